/*
 * Carries out the wiring `BottomSheetAddressItemView` declares. The constructors register this
 * view as a listener on its own notifier. The first `onFinishInflate` inflates
 * `item_bottom_sheet_address` and notifies `onViewChanged`, which looks up the name and street
 * text views. The `build` factories construct and call `onFinishInflate` immediately, so `bind`
 * can be called straight after; the `alreadyInflated_` flag stops a later framework call from
 * inflating the layout again.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetAddressItemView_
    extends BottomSheetAddressItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomSheetAddressItemView_(Context context) {
        super(context);
        init_();
    }

    public BottomSheetAddressItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomSheetAddressItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static BottomSheetAddressItemView build(Context context) {
        BottomSheetAddressItemView_ instance = new BottomSheetAddressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_bottom_sheet_address, this);
            // Runs after inflation so the lookups in `onViewChanged` find the newly added
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so registration attaches to it, then
        // restores the previous notifier for any enclosing view under construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BottomSheetAddressItemView build(Context context, AttributeSet attrs) {
        BottomSheetAddressItemView_ instance = new BottomSheetAddressItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetAddressItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BottomSheetAddressItemView_ instance = new BottomSheetAddressItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressName = ((TextView) hasViews.findViewById(R.id.address_name));
        addressStreet = ((TextView) hasViews.findViewById(R.id.address_street));
    }

}
