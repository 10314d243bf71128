/*
 * Builds the catalog filter header by inflating R.layout.header_catalog_filter into itself and
 * then binding catalogCategorySizeFilter from that layout. Each constructor runs init_, which
 * registers the instance as a listener on its own OnViewChangedNotifier. onFinishInflate later
 * inflates the layout and fires that notifier, which calls onViewChanged to look up the view. When
 * the view comes from XML, the framework calls onFinishInflate. The static build methods call it
 * themselves, so instances created in code are bound before they are returned.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeaderCatalogFilter_
        extends HeaderCatalogFilter
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HeaderCatalogFilter_(Context context) {
        super(context);
        init_();
    }

    public HeaderCatalogFilter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HeaderCatalogFilter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HeaderCatalogFilter build(Context context) {
        HeaderCatalogFilter_ instance = new HeaderCatalogFilter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only on the first call, so a second onFinishInflate does
        // not add the layout's children again; every call still reaches the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.header_catalog_filter, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own while registering, so the
        // listener lands on onViewChangedNotifier_; the previous notifier is then put back,
        // leaving it in place for other views being built.
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static HeaderCatalogFilter build(Context context, AttributeSet attrs) {
        HeaderCatalogFilter_ instance = new HeaderCatalogFilter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HeaderCatalogFilter build(Context context, AttributeSet attrs, int defStyleAttr) {
        HeaderCatalogFilter_ instance = new HeaderCatalogFilter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast expects the view with this id to be a TextView; if the layout lacks the id, the
        // field stays null.
        catalogCategorySizeFilter = (TextView) hasViews.findViewById(R.id.catalog_category_size_filter);
    }

}
