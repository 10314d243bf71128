/*
 * Subclass of CategoryGroupView that inflates R.layout.category_item_group into itself, resolves
 * the orange and white colours, assigns the parent's view fields and routes header clicks to
 * imageClick. Construction runs init_, which registers this object on its own notifier while that
 * notifier is briefly the static current one, then restores the previous notifier. The build
 * overloads construct and call onFinishInflate at once; that first call inflates the layout and
 * fires the notifier, which runs onViewChanged. The parent's bind relies on those fields, so it
 * must come after build.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryGroupView_
    extends CategoryGroupView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is never inflated twice into the same group.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryGroupView_(Context context) {
        super(context);
        init_();
    }

    public CategoryGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryGroupView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CategoryGroupView build(Context context) {
        CategoryGroupView_ instance = new CategoryGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_item_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colours are read once as int values; the parent uses them for header background and
        // title text.
        Resources resources_ = getContext().getResources();
        orange = resources_.getColor(R.color.orange);
        white = resources_.getColor(R.color.white);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryGroupView build(Context context, AttributeSet attrs) {
        CategoryGroupView_ instance = new CategoryGroupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryGroupView build(Context context, AttributeSet attrs, int defStyle) {
        CategoryGroupView_ instance = new CategoryGroupView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        categoryHeaderView = ((LinearLayout) hasViews.findViewById(R.id.category_header_view));
        categoryTitleText = ((TextView) hasViews.findViewById(R.id.category_title_text));
        expandableListArrow = ((ImageView) hasViews.findViewById(R.id.expandable_list_arrow));
        categorySubView = ((LinearLayout) hasViews.findViewById(R.id.category_sub_view));
        headerViewSeparator = hasViews.findViewById(R.id.header_view_separator);
        // The header is looked up again only to attach the click listener; if the layout has no
        // such view, header clicks do nothing.
        View view_category_header_view = hasViews.findViewById(R.id.category_header_view);
        if (view_category_header_view!= null) {
            view_category_header_view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CategoryGroupView_.this.imageClick();
                }

            }
            );
        }
    }

}
