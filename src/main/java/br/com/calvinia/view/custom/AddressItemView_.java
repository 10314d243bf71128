/*
 * Builds the address row. The constructors inject the warning string and the address controller
 * and register for view-change notification. onFinishInflate inflates the row layout once and
 * triggers onViewChanged, which looks up the five child views and attaches click listeners that
 * route to editAddress, changeAddress and removeAddress. The build methods call onFinishInflate
 * themselves, so rows made in code are bound and clickable on return.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.controller.AddressController_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressItemView_
    extends AddressItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call does not add the row layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressItemView_(Context context) {
        super(context);
        init_();
    }

    public AddressItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AddressItemView build(Context context) {
        AddressItemView_ instance = new AddressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_address, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, then restores whatever
        // notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved during construction, so the warning text is ready before any click reaches
        // changeAddress.
        checkoutChangeAddressWarning = getContext().getResources().getString(R.string.checkout_change_address_warning);
        // Injected here so the selection handler in changeAddress can save through it.
        addressController = AddressController_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AddressItemView build(Context context, AttributeSet attrs) {
        AddressItemView_ instance = new AddressItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressButtonEdit = ((ImageView) hasViews.findViewById(R.id.address_button_edit));
        addressButtonChange = ((ImageView) hasViews.findViewById(R.id.address_button_change));
        addressButtonRemove = ((ImageView) hasViews.findViewById(R.id.address_button_remove));
        addressName = ((TextView) hasViews.findViewById(R.id.address_name));
        addressStreet = ((TextView) hasViews.findViewById(R.id.address_street));
        // Each listener is attached only if its view exists in the layout. A missing id leaves
        // that button without a click handler instead of throwing.
        if (addressButtonChange != null) {
            addressButtonChange.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressItemView_.this.changeAddress();
                }

            });
        }
        if (addressButtonRemove != null) {
            addressButtonRemove.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressItemView_.this.removeAddress();
                }

            });
        }
        if (addressButtonEdit != null) {
            addressButtonEdit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressItemView_.this.editAddress();
                }

            });
        }
    }

}
