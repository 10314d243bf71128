/*
 * Header for a group of items in the order summary naming the marketplace seller, using the same
 * layout and label id as the cart header. bind chooses the singular or plural prefix and appends
 * the name, and afterViews applies the medium font from the activity's assets once the label is
 * bound. Each constructor stores the context as a BaseActivity for that font lookup.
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

/**
 * Shares the cart header layout, so both headers find their label under cart_text_marketplace.
 */
@EViewGroup(R.layout.section_header_cart_item_view)
public class SectionHeaderOrderResumeItemView extends LinearLayout {

    @ViewById(R.id.cart_text_marketplace)
    TextView marketplace;

    /**
     * Set from the context in each constructor; the cast needs a BaseActivity as context.
     */
    BaseActivity activity;

    @AfterViews
    void afterViews() {
        marketplace.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf"));
    }

    public SectionHeaderOrderResumeItemView(Context context) {
        super(context);
        this.activity = (BaseActivity) context;
    }

    public SectionHeaderOrderResumeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
    }

    public SectionHeaderOrderResumeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (BaseActivity) context;
    }

    /**
     * setText replaces any earlier prefix and the name is appended right after it, with no
     * separator added here.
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
