/*
 * Shows one product's detail screen and handles its buy, wishlist and share actions. The host
 * AbstractProductDetailActivity drives it: loadProduct stores the product and asks
 * ProductController for its info, renewProduct hands it back to the activity, and updateUI fills
 * every section (description, prices, gallery, attributes, related items, supplier). Buy and
 * wishlist taps go through showSizesDialog, which sets selectedSize and then calls processProduct
 * (checked against the cart JSON kept in prefs, added through CartController) or processWishList
 * (posted on EventBus). Wishlist state comes back through EventBus handlers that swap the loading
 * spinner for the star icon. The product, selectedSize and shouldShowSizePopUp are shared by all
 * of these paths.
 */
package br.com.calvinia.fragments;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.AbstractProductDetailActivity;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.RegisterLoginActivity_;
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
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.Size;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.utils.ImageUtils;
import br.com.calvinia.view.custom.AttributeSetView;
import br.com.calvinia.view.custom.AttributeSetView_;
import br.com.calvinia.view.custom.CirclePageIndicator;
import br.com.calvinia.view.custom.CustomImageView;
import br.com.calvinia.view.custom.CustomImageView_;

import com.cocosw.bottomsheet.BottomSheet;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_product_detail)
public class ProductDetailFragment extends BaseFragment {

    /**
     * Request code used when a logged-out user taps the wishlist and the login screen is started
     * for a result.
     */
    public static final int PRODUCT_FRAGMENT_REQUEST_CODE = 10;

    private final List<ProductVO> relatedProducts = new ArrayList<>();

    /**
     * Cleared and refilled by addLookProducts on each updateUI, holding only look items with at
     * least one size in stock.
     */
    private final List<ProductVO> lookProducts = new ArrayList<>();

    /**
     * Current product, replaced by loadProduct, renewProduct and updateUI; only onBuyClick and
     * checkProductWishlist check it for null, so the other handlers need one to be set.
     */
    ProductVO product;
    /**
     * Set by the size dialog, or preselected in updateUI when the product has exactly one size;
     * resetSelectionProduct clears it only while the size dialog is enabled.
     */
    private Size selectedSize;
    /**
     * Truncated description built by updateUI only when the text is longer than the limit; the
     * see-more toggle uses it to collapse the text again.
     */
    private StringBuilder resumedProductDescrition;
    private DisplayMetrics metrics = new DisplayMetrics();

    @BooleanRes
    Boolean isTablet;

    @Bean
    CartController cartController;

    @Bean
    ProductController productController;

    @Bean
    WishListController wishListController;

    @Bean
    Environment environment;

    @Bean
    Finance finance;

    /**
     * False only while the current product has exactly one size, in which case buy and wishlist
     * skip the dialog and use the preselected size.
     */
    private boolean shouldShowSizePopUp = true;

    @ViewById
    TextView prodDetailsTitle;

    @ViewById
    ProgressBar progressWishlist;

    @ViewById
    TextView prodDetailsDescription;

    @ViewById
    TextView prodResumeDescription;

    @ViewById
    ViewPager prodDetailImage;

    @ViewById
    TextView prodDetailPriceNormal;

    @ViewById
    TextView prodDetailPriceDiscount;

    @ViewById
    TextView prodDetailPricePackage;

    @ViewById
    CirclePageIndicator circlesIndicator;

    @ViewById
    LinearLayout relatedProductList;

    @ViewById
    LinearLayout sectionRelatedProduct;

    @ViewById
    LinearLayout prodAttributeSet;

    @ViewById
    TextView relatedProductTitle;

    @ViewById(R.id.image_wishlist)
    ImageView wishList;

    @ViewById
    TextView nameMarketplace;

    @ViewById
    TextView textMarketplace;

    @ViewById(R.id.view_marketplace)
    LinearLayout viewMarketPlace;

    @DimensionPixelOffsetRes
    int productRelatedSize;

    @StringRes
    String appSite;

    @StringRes(R.string.share_product)
    String shareProductMessage;

    @StringRes(R.string.share_download_txt)
    String shareDowloadMessage;

    @StringRes(R.string.share_download_link)
    String shareLinkMessage;

    @StringRes(R.string.dialog_product_not_stock)
    String notStockMessage;

    @StringRes(R.string.dialog_product_already_in_cart)
    String alreadyInCartMessage;

    @AfterViews
    void afterViews(){
        // Gives the spinner at least the star's size, because verifyUserWishlist and the wishlist
        // handlers swap one for the other in the same place.
        progressWishlist.setMinimumHeight(wishList.getHeight());
        progressWishlist.setMinimumWidth(wishList.getWidth());
        // When logged in this shows the spinner until a ListWishList event arrives; when logged
        // out it shows the star directly.
        verifyUserWishlist();
    }


    private void adjustFontsMarketPlace() {
        // Both typefaces are read from the assets folder on every call, which happens each time a
        // product with a supplier is shown.
        textMarketplace.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf"));
        nameMarketplace.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf"));
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AbstractProductDetailActivity) activity).renewProduct();
    }

    /**
     * Also used by the related-product thumbnails, so tapping one reloads this same fragment; the
     * screen is tracked as the detail identifier, a slash and the product id, and the info request
     * goes out before the product view is tracked.
     */
    public void loadProduct(ProductVO product) {
        this.product = product;
        verifyUserWishlist();
        String trackView = Activities.PROD_DETAIL_INFO.identifier() + "/" + product.getProductId();
        activity.track().openScreen(trackView);
        productController.loadProductInfo(this.product);
        activity.track().viewProduct(product);
    }

    public void renewProduct(ProductVO product) {
        this.product = product;
        // The star follows the product's own wishlist flag here, without waiting for the wishlist
        // to be fetched.
        changeIconWishList(product.isProductWishList());
        ((AbstractProductDetailActivity) activity).renewUI(this.product);
    }

    @Click(R.id.product_buy)
    void onBuyClick(){
        // Taps before any product is loaded are ignored.
        if(product != null){
            if (shouldShowSizePopUp) {
                showSizesDialog(true, false);
            } else {
                processProduct();
            }
        }
    }

    @Click(R.id.prod_detail_resume_description)
    void productDescritionClicked(){
        // The current label text decides the direction: "see more" shows the full description,
        // anything else collapses to the truncated text. The label is visible only when updateUI
        // built that truncated text.
        if (prodResumeDescription.getText().equals(getString(R.string.label_prod_see_more))) {
            setText(prodDetailsDescription, null, null, product.getDescription());
            setText(prodResumeDescription, null, null, getString(R.string.label_prod_see_minus));
            prodResumeDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_product_description), null);
        } else {
            setText(prodDetailsDescription, null, null, resumedProductDescrition.toString());
            setText(prodResumeDescription, null, null, getString(R.string.label_prod_see_more));
            prodResumeDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_product_description), null);
        }
        // After the text length changes, focus is moved back onto the title by making it focusable
        // and requesting focus again.
        prodDetailsTitle.setFocusable(true);
        prodDetailsTitle.setFocusableInTouchMode(true);
        prodDetailsTitle.clearFocus();
        prodDetailsTitle.requestFocus();
    }

    @Touch(R.id.prod_detail_image)
    boolean onTouchDetailImage(View v, MotionEvent me){
        // Keeps the enclosing parent from taking over the gesture, so horizontal swipes reach the
        // gallery; returning false lets the pager still handle the event.
        prodDetailImage.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    private void fillMarketplace() {
        // The supplier box is shown only for products with a supplier, and its fonts are set just
        // before it becomes visible.
        if (product.getSupplier() != null) {
            adjustFontsMarketPlace();
            viewMarketPlace.setVisibility(View.VISIBLE);
            nameMarketplace.setText(product.getSupplier().getName());
        } else {
            viewMarketPlace.setVisibility(View.GONE);
        }
    }

    public void updateUI(ProductVO product) {
        this.product = product;
        relatedProductList.removeAllViews();
        if (activity.isLoggedIn()) {
            // For logged-in users this starts the wishlist fetch; the answer arrives as
            // ListWishList and sets the star.
            EventBus.getDefault().post(new Event.GetWishlistEvent());
        }
        fillMarketplace();
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.hideDialog();
        // Example: with a limit of 100 and a 250-character description, the first 100 characters
        // plus "..." are shown and the see-more label appears; at 100 characters or fewer the full
        // text shows and the label is hidden. The description must not be null.
        int lenghtResumedDescription = activity.getResources().getInteger(R.integer.size_resumed_text_product);
        if (product.getDescription().length() > lenghtResumedDescription) {
            resumedProductDescrition = new StringBuilder(product.getDescription().substring(0, lenghtResumedDescription));
            resumedProductDescrition.append("...");
            setText(prodDetailsDescription, null, null, resumedProductDescrition.toString());
            prodResumeDescription.setVisibility(View.VISIBLE);
        } else {
            setText(prodDetailsDescription, null, null, product.getDescription());
            prodResumeDescription.setVisibility(View.GONE);
        }
        loadAttributeSets();
        adjustPrice();
        loadGallery();
        addRelated();
        addLookProducts();
        // With exactly one size, it is preselected and the size dialog is turned off for buy and
        // wishlist clicks; any other product loaded later in the same fragment turns it back on.
        if (product.getSizes() != null && product.getSizes().size() == 1) {
            shouldShowSizePopUp = false;
            selectedSize = product.getSizes().get(0);
        } else {
            shouldShowSizePopUp = true;
        }
        prodDetailImage.clearFocus();
        prodDetailImage.requestFocus();
    }


    private void adjustPrice() {
        // A discounted product shows its discount price in the main view and the original price
        // struck through beside it; otherwise the second view is made INVISIBLE, so it keeps its
        // space.
        if (!product.isDiscountedProduct()) {
            prodDetailPriceNormal.setText(finance.format(product.getOriginalPrice()));
            prodDetailPriceDiscount.setVisibility(View.INVISIBLE);
        } else {
            prodDetailPriceNormal.setText(finance.format(product.getDiscountPrice()));
            prodDetailPriceDiscount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            prodDetailPriceDiscount.setText(finance.format(product.getOriginalPrice()));
            prodDetailPriceDiscount.setVisibility(View.VISIBLE);
        }

        String installmentValue = finance.format(product.getInstallmentValue());
        // Builds the installment line, e.g. a maximum of 10 and a formatted value of "R$ 19,90"
        // give "até 10x de R$ 19,90".
        prodDetailPricePackage.setText(String.format("até %sx de %s", product.getInstallmentMax(), installmentValue));
    }

    private void setText(TextView textView, View labelView, LinearLayout container, String text) {
        // With no container the text is always set, even when null; with a container, a null text
        // hides both the label and the container instead. Every call in this class passes a null
        // container.
        if (container == null || text != null) {
            textView.setText(text);
        } else if (text == null) {
            labelView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }


    private void addRelated(){
        // An empty or missing related list hides the whole section; otherwise old thumbnails are
        // removed before new ones are added.
        if (product.getRelated() == null || product.getRelated().size() == 0) {
            sectionRelatedProduct.setVisibility(View.GONE);
            return;
        } else {
            relatedProductList.removeAllViews();
            sectionRelatedProduct.setVisibility(View.VISIBLE);
        }

        for (final ProductVO productRelated : product.getRelated()) {
            CustomImageView imageView = CustomImageView_.build(activity);
            // Each thumbnail is a square of productRelatedSize pixels with 10 pixels of padding on
            // the left and right.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(productRelatedSize, productRelatedSize));
            imageView.setPadding(10, 0, 10, 0);
            imageView.displayImage(productRelated.getProductImage(), CustomImageSuffix.CATALOG);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadProduct(productRelated);
                }
            });

            relatedProductList.addView(imageView);
        }
    }


    private void addLookProducts() {
        // Cleared first so look items from a previously shown product don't linger.
        lookProducts.clear();
        if (product.getLook() == null || product.getLook().size() == 0) {
            return;
        }

        for (ProductVO productLookRelated : product.getLook()) {
            // A look item is kept only if at least one of its sizes has stock, so one with no size
            // list is left out. The inner break stops it from being added twice.
            if (productLookRelated.getSizes() == null) {
                continue;
            }
            for (Size size : productLookRelated.getSizes()) {
                if (size.hasStock()) {
                    lookProducts.add(productLookRelated);
                    break;
                }
            }
        }
    }

    private void showSizesDialog(final boolean addToCart, final boolean addToWishlist) {
        // Does nothing while the dialog is disabled; callers check the same flag and go straight
        // to processing in that case.
        if (shouldShowSizePopUp) {
            final List<Size> sizes = product.getSizes();
            if (sizes == null) {
                InfoNoProductDialog_.builder().infoMessage("Produto não está disponível").build().show(activity);
                return;
            } else if (sizes.size() == 1) {
                selectedSize = sizes.get(0);
                if (addToCart) {
                    processProduct();
                } else if (addToWishlist) {
                    processWishList();
                }
                return;
            }

            List<String> sizesList = new ArrayList<>();
            for (Size size : sizes) {
                // A size is listed unless its quantity string is exactly "0"; when none remain,
                // the out-of-stock message is shown instead of the list.
                if (!size.getQuantity().equals("0"))
                    sizesList.add(size.getSize());
            }
            if(sizesList.size() == 0){
                Dialogs.TemporaryInfo.NOT_STOCK.show(activity, notStockMessage);
            }else {
                Dialogs.List.SIZES.show(activity, sizesList, new BaseListDialog.ListDialogHandler() {
                    @Override
                    public void doOnSelect(String clickedItem, int position) {
                        // The chosen label is mapped back to a Size by name; the first size with
                        // that name wins.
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

    public void processWishList() {
        // Logged-out users are sent to login with the wishlist as the login location and the
        // catalog as the next screen; logged-in users post an add event carrying a one-unit
        // CartItem for the selected size.
        if (!prefs.isLoggedIn().get()) {
            RegisterLoginActivity_.intent(activity).loginLocation(Keys.LoginLocation.WISHLIST).nextActivityClass(CatalogActivity_.class).startForResult(PRODUCT_FRAGMENT_REQUEST_CODE);
        } else {
            EventBus.getDefault().post(new Event.AddProductWishListEvent(new CartItem(product, selectedSize, 1), product));
        }
    }

    private void processProduct() {
        // The stored cart JSON is parsed with Gson and must give a cart; an item the cart already
        // holds shows the already-in-cart dialog, and a new item is added with the cart's token.
        CartItem cartItemToBeAdded = new CartItem(product, selectedSize, 1);
        String cartString = prefs.cartVO().get();
        CartVO cart = rest.getGson().fromJson(cartString, CartVO.class);
        if (cart.hasItem(cartItemToBeAdded)) {
            Dialogs.TwoButton.ALREADY_IN_CART.show(activity);
        } else {
            cartController.addItemToCart(cartItemToBeAdded, cart.getToken());
        }
    }

    public void resetSelectionProduct() {
        // While a single size is preselected the dialog is off, so that preselection survives a
        // reset.
        if (shouldShowSizePopUp) {
            selectedSize = null;
        }
    }

    private void loadGallery() {
        // A new adapter is made for every product, and the indicator is bound only after the pager
        // has it.
        PhotoGalleryAdapter galleryAdapter = new PhotoGalleryAdapter(product.getOtherImages(), product.getZoomImages(), activity);
        prodDetailImage.setPageTransformer(true, new ZoomOutPageTransformer());
        prodDetailImage.setAdapter(galleryAdapter);
        circlesIndicator.setViewPager(prodDetailImage);
    }

    private void loadAttributeSets() {
        prodAttributeSet.removeAllViews();
        for (int i = 0; i < product.getAttributeSet().size(); i++) {
            AttributeSetView attributeSetView = AttributeSetView_.build(activity).bind(product.getAttributeSet().get(i));
            // Rows alternate backgrounds by index: 0 grey, 1 white, 2 grey, and so on.
            if (i % 2 == 0) {
                attributeSetView.setBackgroundResource(R.color.grey_light);
            } else {
                attributeSetView.setBackgroundResource(R.color.white);
            }
            prodAttributeSet.addView(attributeSetView);
        }
    }

    @Click(R.id.image_wishlist)
    public void addWishList() {
        // A product already in the wishlist is removed; otherwise a size is chosen first unless it
        // is preselected.
        if (product.isProductWishList()) {
            EventBus.getDefault().post(new Event.RemoveProductWishListEvent());
        } else if (shouldShowSizePopUp) {
            showSizesDialog(false, true);
        } else {
            processWishList();
        }
    }

    @Click(R.id.product_share)
    void shareProduct() {
        final BottomSheet.Builder builder = new BottomSheet.Builder(activity).grid().title("Compartilhar "+product.getProductName());
        // The number of grid rows comes from an integer resource.
        getShareActions(builder).limit(R.integer.row_number_share).build().show();
    }

    private BottomSheet.Builder getShareActions(BottomSheet.Builder builder) {
        final PackageManager pm = activity.getPackageManager();
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, product.getProductName()+" - App calvinia");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareProductMessage + ImageUtils.prefixWithServer(environment, product.getUrl())+ "\n\n" +  shareDowloadMessage +shareLinkMessage);
        // Each activity that accepts a plain-text send becomes one sheet item whose id is its list
        // index, which lets the listener map the clicked id back to the same ResolveInfo.
        final List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);
        for (int i = 0; i < list.size(); i++) {
            builder.sheet(i, list.get(i).loadIcon(pm), list.get(i).loadLabel(pm));
        }
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int i) {
                ActivityInfo info = list.get(i).activityInfo;
                ComponentName name=new ComponentName(info.applicationInfo.packageName, info.name);
                activity.track().shareProduct(product,name.getPackageName());
                // The shared intent is cloned so each pick gets its own copy, then aimed at the
                // chosen component and started in a new task.
                Intent intent = (Intent) shareIntent.clone();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(name);
                startActivity(intent);
            }
        };
        builder.listener(listener);
        return builder;
    }

    public void changeIconWishList(boolean isWishList) {
        if (isWishList) {
            wishList.setImageResource(R.drawable.ic_star_on);
            // The content description tells the two states apart in a way that does not depend on
            // the image.
            wishList.setContentDescription("marked");
        } else {
            wishList.setImageResource(R.drawable.ic_star_off);
            wishList.setContentDescription("unmarked");
        }
    }

    private void checkProductWishlist() {
        // This only ever sets the flag to true when a matching id is found; clearing it happens in
        // the removal handler. Logged-out users just get the views reset.
        if(!activity.isLoggedIn()) {
            verifyUserWishlist();
        } else if (product != null) {
            for (WishListItem wishLisItem : activity.wishList()) {
                if (product.getProductId().equals(wishLisItem.getProduct().getProductId())) {
                    product.setProductWishList(true);
                    break;
                }
            }
        }
    }

    private void verifyUserWishlist(){
        // Logged-in users see the spinner in place of the star until the wishlist arrives.
        if (!activity.isLoggedIn()) {
            progressWishlist.setVisibility(View.GONE);
            wishList.setVisibility(View.VISIBLE);
        } else {
            progressWishlist.setVisibility(View.VISIBLE);
            wishList.setVisibility(View.GONE);
        }
    }


    /**
     * Under EventBus naming, the onEventMainThread methods run on the UI thread and the
     * onEventBackgroundThread methods run off it, so network calls are made in the latter.
     */
    public void onEventMainThread(Event.ResetSelectionOptionsProduct event) {
        resetSelectionProduct();
    }

    public void onEventBackgroundThread(Event.GetWishlistEvent event) {
        wishListController.getWishList();
    }

    public void onEventBackgroundThread(Event.RemoveProductWishListEvent event) {
        // Removes the first wishlist entry whose product id matches the current product.
        for (WishListItem wishLisItem : activity.wishList()) {
            if (product.getProductId().equals(wishLisItem.getProduct().getProductId())) {
                wishListController.removeWishList(wishLisItem);
                break;
            }
        }
    }

    /**
     * Any posted list of wishlist items is taken as the end of a removal: the flag and the star
     * are cleared and a success event is posted.
     */
    public void onEventMainThread(List<WishListItem> wishListItems){
        product.setProductWishList(false);
        changeIconWishList(false);
        EventBus.getDefault().post(new Event.ShowSuccessMessageRemoveWhistListEvent());
    }

    public void onEventMainThread(Event.ListWishList event) {
        // Marks the product if the fetched wishlist holds it, then swaps the spinner for the star
        // in its current state.
        checkProductWishlist();
        progressWishlist.setVisibility(View.GONE);
        wishList.setVisibility(View.VISIBLE);
        changeIconWishList(product.isProductWishList());
    }
}
