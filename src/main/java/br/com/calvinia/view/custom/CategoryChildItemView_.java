/*
 * Subclass of CategoryChildItemView that inflates R.layout.category_item_view into itself and
 * assigns categoryText. Each of the three constructors calls init_, which only registers this
 * object with its private notifier inside a swap-and-restore of the static current notifier. The
 * first onFinishInflate inflates the layout and fires that notifier, so onViewChanged runs. The
 * build overloads mirror the constructors and call onFinishInflate straight away, so a view made
 * in code is ready for bind at once.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryChildItemView_
    extends CategoryChildItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation, which would add a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryChildItemView_(Context context) {
        super(context);
        init_();
    }

    public CategoryChildItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryChildItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CategoryChildItemView build(Context context) {
        CategoryChildItemView_ instance = new CategoryChildItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier only because it is the current one at this
        // point; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryChildItemView build(Context context, AttributeSet attrs) {
        CategoryChildItemView_ instance = new CategoryChildItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryChildItemView build(Context context, AttributeSet attrs, int defStyle) {
        CategoryChildItemView_ instance = new CategoryChildItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        categoryText = ((TextView) hasViews.findViewById(R.id.category_text));
    }

}
