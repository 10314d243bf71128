/*
 * Carries out the wiring `BottomSheetAddressGroup` declares. Construction loads the two header
 * strings and both slide animations from resources, and obtains the adapter and
 * `AddressController` beans, so these exist before any view does. The first `onFinishInflate`
 * inflates `bottom_sheet_address` and notifies `onViewChanged`, which looks up the list and header
 * and routes list item clicks to `chooseAddress`. The `build` factories construct and inflate at
 * once; `init` still has to be called afterwards to load addresses.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.calvinia.R;
import br.com.calvinia.adapters.BottomSheetAddressAdapter_;
import br.com.calvinia.controller.AddressController_;
import br.com.calvinia.rest.model.Address;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetAddressGroup_
    extends BottomSheetAddressGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated again, which would duplicate children and re-attach the
     * click listener to a new list.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomSheetAddressGroup_(Context context) {
        super(context);
        init_();
    }

    public BottomSheetAddressGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomSheetAddressGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static BottomSheetAddressGroup build(Context context) {
        BottomSheetAddressGroup_ instance = new BottomSheetAddressGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.bottom_sheet_address, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while the listener registers and the resources
        // load; the previous one is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        accountAddressTextFirst = resources_.getString(R.string.account_address_text_first);
        accountAddressTextSecond = resources_.getString(R.string.account_address_text_second);
        slideOutToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        slideInFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        adapter = BottomSheetAddressAdapter_.getInstance_(getContext());
        addressController = AddressController_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BottomSheetAddressGroup build(Context context, AttributeSet attrs) {
        BottomSheetAddressGroup_ instance = new BottomSheetAddressGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetAddressGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        BottomSheetAddressGroup_ instance = new BottomSheetAddressGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listBottomSheetAddress = ((ListView) hasViews.findViewById(R.id.list_bottom_sheet_address));
        headerTitle = ((ListHeaderViewGroup) hasViews.findViewById(R.id.total_address_header));
        // If the layout has no view with this id, no click handling is attached and choosing
        // addresses never happens.
        if (listBottomSheetAddress!= null) {
            listBottomSheetAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row is fetched from the adapter by position and cast to
                    // `Address`, so the adapter's items must be `Address` objects.
                    BottomSheetAddressGroup_.this.chooseAddress(((Address) parent.getAdapter().getItem(position)));
                }
            }
            );
        }
    }

}
