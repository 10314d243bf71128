/*
 * Extends ExchangeItemView to wire it up. The constructor fills the finance and environment beans
 * and registers the view with its own notifier. onFinishInflate is called by build or by the
 * framework after XML inflation. It inflates activity_order_detail_item into the view once and
 * fires onViewChanged, which binds the row's views inherited from ProductItemView so that bind can
 * fill them.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeItemView_
    extends ExchangeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout and binding views twice when onFinishInflate is called
     * more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ExchangeItemView_(Context context) {
        super(context);
        init_();
    }

    public static ExchangeItemView build(Context context) {
        ExchangeItemView_ view = new ExchangeItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_order_detail_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view is registered on its own notifier while that notifier is current; the previous
        // one is restored afterwards for any parent view still under construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are set in the constructor, before inflation and before any bind call.
        finance = Finance_.getInstance_(getContext());
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks that id. ExchangeItemView.bind uses itemName,
        // itemDesc, itemPriceStroke, itemPriceNormal, itemQuantityNumber, itemSize and itemImage,
        // so those ids must be in the layout. item_image must be a CustomImageView for the cast
        // below.
        itemPriceStroke = ((TextView) hasViews.findViewById(R.id.item_price_stroke));
        itemQuantityText = ((TextView) hasViews.findViewById(R.id.item_quantity_text));
        itemSizeLabel = ((TextView) hasViews.findViewById(R.id.item_size_label));
        itemSize = ((TextView) hasViews.findViewById(R.id.item_size));
        itemBuy = ((ImageView) hasViews.findViewById(R.id.item_buy));
        itemQuantityNumber = ((TextView) hasViews.findViewById(R.id.item_quantity_number));
        quantityLayout = ((LinearLayout) hasViews.findViewById(R.id.quantity_layout));
        itemPriceNormal = ((TextView) hasViews.findViewById(R.id.item_price_normal));
        itemTrashIcon = ((ImageView) hasViews.findViewById(R.id.item_trash_icon));
        itemGiftIcon = ((ImageView) hasViews.findViewById(R.id.item_gift_icon));
        itemName = ((TextView) hasViews.findViewById(R.id.item_name));
        itemImage = ((CustomImageView) hasViews.findViewById(R.id.item_image));
        itemDesc = ((TextView) hasViews.findViewById(R.id.item_desc));
        itemWishIcon = ((ImageView) hasViews.findViewById(R.id.item_wish_icon));
    }

}
