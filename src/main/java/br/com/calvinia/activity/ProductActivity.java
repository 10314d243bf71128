/*
 * Shows one product's details and lets the user buy it, share it, and add it to or remove it from
 * a wishlist. After the views are bound, the product is handed to the product controller, and
 * updateUI fills in titles, description, prices, gallery, attribute rows and related items. The
 * buy and wishlist clicks share one size-selection step, which either picks the only size or asks
 * the user. Wishlist work goes through the EventBus: add, remove and fetch run on background
 * threads, and the outcome events update the star icon and a sliding banner on the main thread.
 * The product field and selectedSize are the shared state that every step reads.
 */
package br.com.calvinia.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.RegisterLoginActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.PhotoGalleryAdapter;
import br.com.calvinia.animation.ZoomOutPageTransformer;
import br.com.calvinia.bus.Event;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.CartController;
import br.com.calvinia.controller.ProductController;
import br.com.calvinia.controller.WishListController;
import br.com.calvinia.dialog.InfoNoProductDialog_;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.ErrorVO;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.Size;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.ErrorUtils;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.utils.ImageUtils;
import br.com.calvinia.view.custom.AttributeSetView;
import br.com.calvinia.view.custom.AttributeSetView_;
import br.com.calvinia.view.custom.CirclePageIndicator;
import br.com.calvinia.view.custom.CustomImageView;
import br.com.calvinia.view.custom.CustomImageView_;

import com.ad4screen.sdk.Tag;
import com.cocosw.bottomsheet.BottomSheet;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;
import org.androidannotations.annotations.res.StringRes;

/**
 * Activity showing full product details with option to share and add
 * to cart/wishlist
 * 
 */
@EActivity(R.layout.activity_product_detail)
@Tag(name = "/catalog/product")
@OptionsMenu({ R.menu.search, R.menu.cart })
public class ProductActivity extends BaseActivity {

	// Request code for the login screen opened by processWishList; onActivityResult uses it to
	// retry the wishlist add once login succeeds.
	public static final int PRODUCT_DETAIL_REQUEST_CODE = 11;

	@StringRes
	String appSite;

	@StringRes(R.string.share_download_txt)
	String shareDowloadMessage;

	@StringRes(R.string.share_download_link)
	String shareLinkMessage;

	@StringRes(R.string.share_product)
	String shareProductMessage;

	@Extra
	ProductVO product;

	@ViewById(R.id.view_marketplace)
	LinearLayout viewMarketPlace;

	@ViewById
	TextView textMarketplace;

	@ViewById
	TextView nameMarketplace;

	@ViewById
	TextView prodDetailsTitle;

	@ViewById
	TextView prodResumeDescription;

	@ViewById
	TextView prodDetailsDescription;

	@ViewById
	TextView prodDetailPricePackage;

	@ViewById
	TextView prodDetailPriceNormal;

	@ViewById
	TextView prodDetailPriceDiscount;

	@ViewById
	CirclePageIndicator circlesIndicator;

	@ViewById
	ViewPager prodDetailImage;

	@ViewById
	LinearLayout prodAttributeSet;

	@ViewById
	LinearLayout relatedProductList;

	@ViewById
	LinearLayout sectionRelatedProduct;

	@DimensionPixelOffsetRes
	int productRelatedSize;

	@OptionsMenuItem
	MenuItem actionCartMenu;

	@OptionsMenuItem
	MenuItem actionSearchMenu;

	@StringRes(R.string.dialog_product_already_in_cart)
	String alreadyInCartMessage;

	@StringRes(R.string.dialog_product_not_stock)
	String notStockMessage;

	@Bean
	WishListController wishListController;

	@BooleanRes
	Boolean isTablet;

	@Bean
	Environment environment;

	@Bean
	ProductController productController;

	@Bean
	CartController cartController;

	@Bean
	Finance finance;

	@ViewById(R.id.image_wishlist)
	ImageView wishList;

	@ViewById
	ProgressBar progressWishlist;

	@ViewById
	LinearLayout layoutMessageAddWishlist;

	@ViewById(R.id.text_message_remove)
	TextView textRemoveWishlist;

	@AnimationRes
	Animation slideInTop;

	@AnimationRes
	Animation slideOutTop;

	// Cleared by updateUI when the product has exactly one size, so the buy and wishlist clicks
	// skip the size dialog.
	private boolean shouldShowSizePopUp = true;
	// Size used to build CartItem instances; set by the size dialog or by the single-size case in
	// updateUI, and cleared again by resetSelectionProduct.
	private Size selectedSize;
	private final List<ProductVO> relatedProducts = new ArrayList<>();
	private final List<ProductVO> lookProducts = new ArrayList<>();

	// Holds the shortened description shown while collapsed; updateUI fills it and the see-more
	// toggle restores it.
	private StringBuilder resumedProductDescrition = new StringBuilder();

	@Override
	public boolean showLogo() {
		return false;
	}

	@Override
	public boolean isChildView() {
		return true;
	}

	@Override
	public String activityNameForTracking() {
		// The tracking name is the activity identifier, a slash and the product id, for example
		// "<identifier>/123".
		return Activities.PROD_DETAIL_INFO.identifier() + "/" + product.getProductId();
	}

	@Override
	protected boolean handleCustomAPIError(List<ErrorVO> errors) {
		// An OUT_OF_STOCK error only opens the info dialog and returns false without reaching the
		// base handler. For the other errors, wishlist add and remove codes are reported to
		// trigger first, then the base class decides the result.
		boolean result = false;
		if (ErrorUtils.hasCode("OUT_OF_STOCK", errors)) {
			InfoNoProductDialog_.builder().infoMessage(ErrorUtils.buildMessage(errors)).build().show(this);
		} else {
			if (ErrorUtils.hasCode(errors, "PRODUCT_ID_NOT_SENT", "ITEM_ALREADY_EXISTS", "ERROR_ADDING_ITEM_TO_WISHLIST")) {
				trigger.addToWLError(product.getProductId(), ErrorUtils.buildMessage(errors), ErrorUtils.buildCode(errors));
			} else if (ErrorUtils.hasCode(errors, "PRODUCT_NOT_FOUND_ON_WISHLIST", "PRODUCT_SIMPLE_WRONG_OR_NOT_SENT",
					"CUSTOMER_WISHLIST_ITEM_REMOVE_FAILURE")) {
				trigger.removeFromWLError(product.getProductId(), ErrorUtils.buildMessage(errors), ErrorUtils.buildCode(errors));
			}
			result = super.handleCustomAPIError(errors);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search and cart items are adjusted only after the base class has inflated the menus
		// declared in @OptionsMenu.
		boolean result = super.onCreateOptionsMenu(menu);
		this.menu.adjustSearchMenu(menu, actionSearchMenu);
		this.menu.adjustCartMenu(menu, actionCartMenu);
		this.getMenu().hideLogoToolBar(true);
		return result;
	}


	@AfterInject
	void applyTransition() {
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}

	@AfterViews
	void afterViews() {
		// Sizes the spinner like the star it swaps with. verifyUserWishlist then shows the spinner
		// for logged-in users until the wishlist list event arrives.
		progressWishlist.setMinimumHeight(wishList.getHeight());
		progressWishlist.setMinimumWidth(wishList.getWidth());
		verifyUserWishlist();	
		productController.loadProductInfo(product);
	}

	/**
	 * MARKETPLACE
	 */
	private void adjustFontsMarketPlace() {

		textMarketplace.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		nameMarketplace.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

	}

	/**
	 * BUY
	 */
	@Click(R.id.prod_detail_buy)
	void onBuyClick() {
		// If only one size exists, updateUI has already chosen it, so the cart add runs directly;
		// otherwise the dialog asks for a size first.
		if (product != null) {
			if (shouldShowSizePopUp) {
				showSizesDialog(true, false);
			} else {
				processProduct();
			}
		}
	}

	@Click(R.id.prd_resume_description)
	void productDescritionClicked() {

		// The label text itself is the toggle state: while it reads "see more" the full
		// description is shown, and otherwise the truncated copy comes back.
		if (prodResumeDescription.getText().equals(getString(br.com.calvinia.R.string.label_prod_see_more))) {
			setText(prodDetailsDescription, null, null, product.getDescription());
			setText(prodResumeDescription, null, null, getString(br.com.calvinia.R.string.label_prod_see_minus));
			prodResumeDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(br.com.calvinia.R.drawable.arrow_up_product_description), null);
		} else {
			setText(prodDetailsDescription, null, null, resumedProductDescrition.toString());
			setText(prodResumeDescription, null, null, getString(br.com.calvinia.R.string.label_prod_see_more));
			prodResumeDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(br.com.calvinia.R.drawable.arrow_down_product_description), null);
		}
		// Making the title focusable and requesting focus moves focus onto the title after the
		// description length has changed.
		prodDetailsTitle.setFocusable(true);
		prodDetailsTitle.setFocusableInTouchMode(true);
		prodDetailsTitle.clearFocus();
		prodDetailsTitle.requestFocus();

	}

	@Touch(R.id.prod_detail_image)
	boolean onTouchDetailImage(View v, MotionEvent me) {
		// Stops parent views from taking the touch stream, so horizontal swipes reach the gallery
		// pager; returning false lets the pager handle the event itself.
		prodDetailImage.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	private void fillMarketplace() {
		// The marketplace section appears only when the product has a supplier, and its fonts are
		// loaded from assets each time it is shown.
		if (product.getSupplier() != null) {
			adjustFontsMarketPlace();
			viewMarketPlace.setVisibility(View.VISIBLE);
			nameMarketplace.setText(product.getSupplier().getName());
		} else {
			viewMarketPlace.setVisibility(View.GONE);
		}

	}

	public void updateUI(ProductVO product) {
		// Replaces the product passed in as an extra with the loaded one, so every later step
		// reads the full data.
		this.product = product;

		getMenu().setTitle(product.getBrand());
		getMenu().setSubTitle(product.getProductName());
		getSupportActionBar().setSubtitle(product.getProductName());

		// A wishlist fetch is requested only for logged-in users; its result decides the star
		// state in the ListWishList handler.
		if (isLoggedIn()) {
			EventBus.getDefault().post(new Event.GetWishlistEvent());
		}

		fillMarketplace();
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		track().viewProduct(product);
		
		// Example: if the integer resource were 200, a 350-character description would show its
		// first 200 characters plus "..." and keep the see-more toggle. A 150-character one is
		// shown whole and the toggle is hidden.
		int lenghtResumedDescription = getResources().getInteger(br.com.calvinia.R.integer.size_resumed_text_product);
		
		if(product.getDescription().length() > lenghtResumedDescription){			
			resumedProductDescrition.append(product.getDescription().substring(0, lenghtResumedDescription));
			resumedProductDescrition.append("...");
			setText(prodDetailsDescription, null, null, resumedProductDescrition.toString());
		}else{
			setText(prodDetailsDescription, null, null, product.getDescription());
			prodResumeDescription.setVisibility(View.GONE);
		}
				
		loadAttributeSets();
		adjustPrice();
		loadGallery();
		addRelated();
		addLookProducts();

		// Runs after the views are built. With exactly one size it is preselected and the size
		// dialog is turned off for both buy and wishlist.
		if (product.getSizes() != null && product.getSizes().size() == 1) {
			shouldShowSizePopUp = false;
			selectedSize = product.getSizes().get(0);
		}
	}

	private void adjustPrice() {
		String installmentValue;

		// Without a discount only the original price appears, and INVISIBLE keeps the layout space
		// of the struck-through view. With a discount, the discount price is the main price and
		// the original price is struck through.
		if (!product.isDiscountedProduct()) {
			prodDetailPriceNormal.setText(finance.format(product.getOriginalPrice()));
			prodDetailPriceDiscount.setVisibility(View.INVISIBLE);
		} else {
			prodDetailPriceNormal.setText(finance.format(product.getDiscountPrice()));
			// OR-ing in the strike-through flag keeps the paint flags the view already had.
			prodDetailPriceDiscount.setPaintFlags(prodDetailPriceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			prodDetailPriceDiscount.setText(finance.format(product.getOriginalPrice()));
			prodDetailPriceDiscount.setVisibility(View.VISIBLE);
		}

		installmentValue = finance.format(product.getInstallmentValue());
		// Builds the installment line from the maximum installment count and the formatted value
		// of each installment.
		prodDetailPricePackage.setText(String.format("at\u00e9 %sx de %s", product.getInstallmentMax(), installmentValue));
	}

	private void setText(TextView textView, View view, LinearLayout linearLayout, String productField) {
		// When a layout is passed and the field is null, the row is hidden instead of filled;
		// every call in this class passes null views, so they always set the text.
		if (linearLayout != null && productField == null) {
			view.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		} else {
			textView.setText(productField);
		}
	}

	private void addRelated() {
		// The related section stays in its layout default when there are no related products;
		// otherwise it is shown with one square thumbnail per item.
		if (product.getRelated() == null || product.getRelated().size() == 0) {
			return;
		}

		sectionRelatedProduct.setVisibility(View.VISIBLE);

		for (final ProductVO productRelated : product.getRelated()) {
			CustomImageView imageView = CustomImageView_.build(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(productRelatedSize, productRelatedSize));
			imageView.setPadding(10, 0, 10, 0);
			imageView.displayImage(productRelated.getProductImage(), CustomImageSuffix.CATALOG);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener starts from the base context, which is not an Activity, so
					// FLAG_ACTIVITY_NEW_TASK is needed to start the new product screen.
					ProductActivity_.intent(getBaseContext()).product(productRelated).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
				}
			});

			relatedProductList.addView(imageView);
		}
	}

	private void addLookProducts() {
		// Rebuilt on every call. A look product is kept if at least one of its sizes has stock,
		// and the break adds it only once even when several sizes are in stock.
		lookProducts.clear();

		if (product.getLook() == null || product.getLook().size() == 0) {
			return;
		}

		for (ProductVO productLookRelated : product.getLook()) {			
			for( Size size: productLookRelated.getSizes()){				
				if(size.hasStock()){					
					lookProducts.add(productLookRelated);	
					break;				
				}		
			}				
		}
	}

	private void showSizesDialog(final boolean addToCart, final boolean addToWishlist) {
		// Does nothing once the size is preselected; the callers only reach this method while the
		// popup flag is still set.
		if (!shouldShowSizePopUp) {
			return;
		}
		final List<Size> sizes = product.getSizes();

		if (sizes == null) {
			InfoNoProductDialog_.builder().infoMessage("Produto n\u00e3o est\u00e1 dispon\u00edvel").build().show(this);
		} else if (sizes.size() == 1) {
			selectedSize = sizes.get(0);
			if (addToCart) {
				processProduct();
			} else if (addToWishlist) {
				processWishList();
			}
		} else {
			final List<String> sizesList = new ArrayList<>();
			for (Size size : sizes) {
				// Quantity is compared as a string, so only sizes whose quantity is exactly "0"
				// are left out of the choices.
				if (!size.getQuantity().equals("0")) {
					sizesList.add(size.getSize());
				}
			}
			// If every size is out of stock, the user gets the out-of-stock notice instead of an
			// empty list.
			if (sizesList.size() == 0) {
				Dialogs.TemporaryInfo.NOT_STOCK.show(this, notStockMessage);
			} else {
				Dialogs.List.SIZES.show(this, sizesList, new BaseListDialog.ListDialogHandler() {
					@Override
					public void doOnSelect(String clickedItem, int position) {
						// The chosen label is mapped back to its Size by name, taking the first
						// match, before the requested action runs.
						for (Size size : sizes) {
							if (clickedItem.equals(size.getSize())) {
								selectedSize = size;
								break;
							}
						}
						if (addToCart) {
							processProduct();
						} else if (addToWishlist) {
							processWishList();
						}
					}
				});
			}
		}
	}

	private void processWishList() {
		// Guests are sent to login with this screen as the next activity; on RESULT_OK,
		// onActivityResult calls this method again with the same selectedSize.
		if(!prefs.isLoggedIn().get()){
			RegisterLoginActivity_.intent(this).loginLocation(Keys.LoginLocation.WISHLIST)
			.nextActivityClass(ProductActivity_.class)
			.startForResult(PRODUCT_DETAIL_REQUEST_CODE);
		}else {			
			// Posts an add request for quantity 1; onEventBackgroundThread below passes it to the
			// wishlist controller off the main thread.
			EventBus.getDefault().post(new Event.AddProductWishListEvent(new CartItem(product, selectedSize, 1), product));
		}		
	}

	private void processProduct() {
		CartItem cartItem = new CartItem(product, selectedSize, 1);
		// The stored cart is read as JSON and parsed with Gson. An item already in the cart opens
		// the already-in-cart dialog; otherwise it is added using the cart token.
		String cartString = prefs.cartVO().get();
		CartVO cartVO = rest.getGson().fromJson(cartString, CartVO.class);

		if (cartVO.hasItem(cartItem)) {
			Dialogs.TwoButton.ALREADY_IN_CART.show(this);
		} else {
			cartController.addItemToCart(cartItem, cartVO.getToken());
		}
	}

	private void resetSelectionProduct() {
		// A size chosen in the dialog is cleared, but a single-size product keeps its preselected
		// size because the dialog will not run again.
		if (shouldShowSizePopUp) {
			selectedSize = null;
		}
	}

	private void loadGallery() {

		// A null image list is replaced with an empty one so the adapter always gets a list; the
		// indicator is bound after the adapter is set.
		if (product.getOtherImages() == null) {
			product.setOtherImages(new ArrayList<String>());
		}
		PhotoGalleryAdapter galleryAdapter = new PhotoGalleryAdapter(product.getOtherImages(), product.getZoomImages(), this);

		prodDetailImage.setPageTransformer(true, new ZoomOutPageTransformer());
		prodDetailImage.setAdapter(galleryAdapter);
		circlesIndicator.setViewPager(prodDetailImage);
	}

	private void loadAttributeSets() {

		// Rows alternate background color by index: 0, 2, 4 are light grey and 1, 3 are white.
		for (int i = 0; i < product.getAttributeSet().size(); i++) {
			AttributeSetView attributeSetView = AttributeSetView_.build(this).bind(product.getAttributeSet().get(i));

			if (i % 2 == 0) {
				attributeSetView.setBackgroundResource(br.com.calvinia.R.color.grey_light);
			} else {
				attributeSetView.setBackgroundResource(br.com.calvinia.R.color.white);
			}

			prodAttributeSet.addView(attributeSetView);
		}
	}

	// ======================================
	// SHARE PRODUCT
	// ======================================

	private BottomSheet.Builder getShareActions(BottomSheet.Builder builder) {
		PackageManager pm = getPackageManager();
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, product.getProductName() + " - App calvinia");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareProductMessage + ImageUtils.prefixWithServer(environment, product.getUrl()) + "\n\n" + shareDowloadMessage
				+ shareLinkMessage);
		// One sheet entry per activity that can handle a plain-text send. The entry id is the list
		// index, so `which` in the listener indexes straight back into this list.
		final List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);

		for (int i = 0; i < list.size(); i++) {
			builder.sheet(i, list.get(i).loadIcon(pm), list.get(i).loadLabel(pm));
		}

		builder.listener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityInfo activity = list.get(which).activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				track().shareProduct(product, name.getPackageName());
				// Each choice works on a clone, so the shared base intent is never changed. The
				// clone is made explicit by setting the chosen component.
				Intent newIntent = (Intent) shareIntent.clone();
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				newIntent.setComponent(name);
				startActivity(newIntent);
			}
		});

		return builder;
	}

	public void showProductBottom(final CartItem cartItem) {
		// Returns the cart item to the calling screen under "cart_product" with RESULT_OK, then
		// closes this screen.
		resetSelectionProduct();
		Intent intent = getIntent();
		intent.putExtra("cart_product", cartItem);
		setResult(RESULT_OK, intent);
		finish();
	}

	// =================== ACESSORS

	public ProductVO getProduct() {
		return product;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	public List<ProductVO> getRelatedProducts() {
		return relatedProducts;
	}

	public List<ProductVO> getLookProducts() {
		return lookProducts;
	}

	// =================== CLICKS

	@Click(R.id.share_product)
	void shareProduct() {
		// The share sheet is a grid titled with the product name, and it is capped by the
		// row_number_share integer resource.
		getShareActions(new BottomSheet.Builder(this).grid().title("Compartilhar " + product.getProductName())).limit(R.integer.row_number_share).build().show();
	}

	@Click(R.id.add_wish_list)
	public void addWishList() {

		// The product's wishlist flag decides the action: a product already in the list is
		// removed, and any other product goes through size selection and then the add.
		if (product.isProductWishList()) {
			EventBus.getDefault().post(new Event.RemoveProductWishListEvent());
		} else {
			if (shouldShowSizePopUp) {
				showSizesDialog(false, true);
			} else {
				processWishList();
			}
		}

	}

	public void changeIconWishList(boolean isWishList) {

		if (isWishList) {
			wishList.setImageResource(R.drawable.ic_star_on);
			// The content description reflects the star state for accessibility, "marked" or
			// "unmarked".
			wishList.setContentDescription("marked");
		} else {
			wishList.setImageResource(R.drawable.ic_star_off);
			wishList.setContentDescription("unmarked");
		}
	}

	// =================== RESULTS

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Makes sure this activity is subscribed before processWishList posts an event that only
		// this activity handles.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PRODUCT_DETAIL_REQUEST_CODE: {
				processWishList();
				break;
			}
			}
		}
	}

	// ================== EVENTS

	public void onEventBackgroundThread(Event.AddProductWishListEvent event) {
		// Runs on an EventBus background thread, so the controller's network work stays off the
		// main thread.
		wishListController.addProductWishList(event.getCartItem(), event.getProduct());
	}

	public void onEventMainThread(Event.AddProductWishListSucessEvent event) {
		// A successful add turns the star on and shows the orange banner with the added message.
		changeIconWishList(true);
		layoutMessageAddWishlist.setBackgroundResource(br.com.calvinia.R.color.orange);
		textRemoveWishlist.setText(getString(br.com.calvinia.R.string.message_add_product_wishlist));
		animateLayout();
	}


	private void checkProductWishlist() {
		if (isLoggedIn()) {
			// Only ever sets the flag to true when a wishlist entry has the same product id; it
			// never clears it. Guests only have the star's visibility reset.
			for (WishListItem wish : wishList()) {
				if (product.getProductId().equals(wish.getProduct().getProductId())) {
					product.setProductWishList(true);
					break;
				}
			}
		} else {
			verifyUserWishlist();
		}

	}

	public void animateLayout() {
		// Shows the banner and plays slideOutTop; the listener set in afterInject hides it again.
		layoutMessageAddWishlist.setVisibility(View.VISIBLE);
		layoutMessageAddWishlist.startAnimation(slideOutTop);
	}

	@AfterInject
	void afterInject() {

		slideOutTop.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Five seconds after the slide-out ends, the banner is hidden and slideInTop
				// plays.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						layoutMessageAddWishlist.setVisibility(View.GONE);
						layoutMessageAddWishlist.startAnimation(slideInTop);
					}
				}, 5000);
			}
		});
	}

	private void verifyUserWishlist() {
		// Logged-in users see the spinner in place of the star until the wishlist list arrives;
		// guests see the star at once.
		if (!isLoggedIn()) {
			progressWishlist.setVisibility(View.GONE);
			wishList.setVisibility(View.VISIBLE);
		} else {
			progressWishlist.setVisibility(View.VISIBLE);
			wishList.setVisibility(View.GONE);
		}		
	}

	public void onEventBackgroundThread(Event.GetWishlistEvent event) {
		wishListController.getWishList();
	}

	public void onEventBackgroundThread(Event.RemoveProductWishListEvent event) {
		// Removes only the first wishlist entry whose product id matches; if there is no match,
		// nothing is sent.
		for (WishListItem wish : wishList()) {
			if (product.getProductId().equals(wish.getProduct().getProductId())) {
				wishListController.removeWishList(wish);
				break;
			}
		}
	}

	// Runs for any List of WishListItem posted on the bus. It always shows the removal banner,
	// clears the wishlist flag and turns the star off.
	public void onEventMainThread(List<WishListItem> wishListItems) {
		layoutMessageAddWishlist.setBackgroundResource(R.drawable.bg_mesagem_favorito_removido);
		textRemoveWishlist.setText(getString(R.string.message_remove_product_wishlist));
		product.setProductWishList(false);
		changeIconWishList(false);
		animateLayout();
	}

	public void onEventMainThread(Event.ListWishList event) {
		// The flag is updated before the spinner is swapped back, so the star shows the current
		// state when it appears.
		checkProductWishlist();
		progressWishlist.setVisibility(View.GONE);
		wishList.setVisibility(View.VISIBLE);
		changeIconWishList(product.isProductWishList());
	}
}
