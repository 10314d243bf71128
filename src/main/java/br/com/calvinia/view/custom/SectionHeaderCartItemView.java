/*
 * Header shown above a group of cart items naming the marketplace seller: bind writes a singular
 * or plural prefix string and then appends the name. Each constructor keeps the context as a
 * BaseActivity so afterViews can load the medium font from its assets once the label is bound.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.section_header_cart_item_view)
public class SectionHeaderCartItemView extends LinearLayout {

    @ViewById(R.id.cart_text_marketplace)
    TextView marketplace;

    /**
     * Set from the context in each constructor; the cast means the view can be created only with a
     * BaseActivity as context.
     */
    BaseActivity activity;

    @AfterViews
    void afterViews() {
        // Reads the font from assets on each call, so every header creates its own Typeface.
        marketplace.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf"));
    }

    public SectionHeaderCartItemView(Context context) {
        super(context);
        this.activity = (BaseActivity) context;
    }

    public SectionHeaderCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
    }

    public SectionHeaderCartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (BaseActivity) context;
    }

    /**
     * setText replaces the prefix before the name is appended, so repeated binds do not stack
     * names; no separator is added between prefix and name here.
     */
    public void bind(String name, boolean isPlural) {

        if(isPlural){
            marketplace.setText(getContext().getString(R.string.text_marketplace_cart_plural));
        }else {
            marketplace.setText(getContext().getString(R.string.text_marketplace_cart));
        }

        marketplace.append(name);
    }

    /**
     * Removes every child, label included, leaving the header empty.
     */
    public void removeViews(){
        removeAllViews();
    }
}
