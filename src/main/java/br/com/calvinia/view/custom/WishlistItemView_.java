/*
 * Subclass of WishlistItemView that supplies everything its annotations request. Each constructor
 * runs init_, which, while this view's own notifier is current, creates the Preferences_, fetches
 * CartController, Rest, Finance and Environment through getInstance_ and registers the view as a
 * listener; the previous notifier is then restored. onFinishInflate inflates the wishlist row
 * layout once and fires the notifier, and onViewChanged looks up the six views by id and attaches
 * click listeners that forward to the parent's handlers. The build methods construct and inflate
 * in one step, so bind can be called on what they return.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.controller.CartController_;
import br.com.calvinia.rest.Rest_;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;
import br.com.calvinia.utils.Preferences_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WishlistItemView_ extends WishlistItemView implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Guards inflation so the layout's children are added only once per instance.
	 */
	private boolean alreadyInflated_ = false;

	public WishlistItemView_(Context context) {
		super(context);
		init_();
	}

	public WishlistItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public WishlistItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static WishlistItemView build(Context context) {
		WishlistItemView_ instance = new WishlistItemView_(context);
		// Views built in code receive no framework onFinishInflate, so this call inflates them and
		// binds fields before the caller can use them.
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.activity_wishlist_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// A new Preferences_ is made for each row, while the beans below come from getInstance_.
		prefs = new Preferences_(getContext());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		cartController = CartController_.getInstance_(getContext());
		rest = Rest_.getInstance_(getContext());
		finance = Finance_.getInstance_(getContext());
		environment = Environment_.getInstance_(getContext());
		// Restoring the earlier notifier limits the registration above to this view's inflation.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static WishlistItemView build(Context context, AttributeSet attrs) {
		WishlistItemView_ instance = new WishlistItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static WishlistItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
		WishlistItemView_ instance = new WishlistItemView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup yields null if the inflated layout has no view with that id, which is why
		// every listener below is attached only after a null check.
		itemPriceStroke = (TextView) hasViews.findViewById(R.id.item_price_stroke);
		itemPriceNormal = (TextView) hasViews.findViewById(R.id.item_price_normal);
		itemImage = (CustomImageView) hasViews.findViewById(R.id.item_image);
		itemBrand = (TextView) hasViews.findViewById(R.id.item_brand);
		itemName = (TextView) hasViews.findViewById(R.id.item_name);
		itemBuy = (ImageView) hasViews.findViewById(R.id.item_buy);
		// A tap on the image opens the product, the same as a tap on the description container
		// below.
		if (itemImage != null) {
			itemImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openProductByImage();
				}
			});
		}
		View optionsDescriptionContainer = hasViews.findViewById(R.id.options_description_container);
		if (optionsDescriptionContainer != null) {
			optionsDescriptionContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openProductByProductInfo();
				}
			});
		}
		View layoutItemRemove = hasViews.findViewById(R.id.layout_item_remove);
		if (layoutItemRemove != null) {
			layoutItemRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					removeItem();
				}
			});
		}
		if (itemBuy != null) {
			// The buy button forwards to addToCart, which ignores taps once the item is in the
			// cart.
			itemBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					addToCart();
				}
			});
		}
	}

}
