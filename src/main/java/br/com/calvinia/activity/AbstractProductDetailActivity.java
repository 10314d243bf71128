/*
 * Base activity that shows one product's detail in a ProductViewGroup layout and keeps the toolbar
 * and menu in step with it. loadProductDetail stores the product and hands it to the layout.
 * updateProductDetailUI marks it open and puts brand and name in the toolbar. returnFromProduct
 * undoes that. The openedProduct and renewProduct flags are the shared state: a configuration
 * change sets renewProduct so the next renewProduct() call redraws the open product. Subclasses
 * supply adjustMenu, and wish-list results arrive through EventBus handlers and onActivityResult.
 */
package br.com.calvinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.View;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.WishListController;
import br.com.calvinia.dialog.InfoNoProductDialog_;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.ErrorVO;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.ErrorUtils;
import br.com.calvinia.view.custom.ProductViewAddCart;
import br.com.calvinia.view.custom.ProductViewGroup;

import com.ad4screen.sdk.A4S;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class AbstractProductDetailActivity extends BaseActivity {

    @Bean
    WishListController wishListController;

    @ViewById
    protected ProductViewGroup layoutProductDetail;

    @ViewById
    protected ProductViewAddCart productGroupView;

    /**
     * Layout resource reapplied on configuration change; the default 0 leaves the content view
     * untouched.
     */
    protected int layoutId;
    protected boolean renewProduct = false;
    /**
     * True while a product detail is shown; it drives the toolbar titles, tablet back handling and
     * whether renewProduct() acts.
     */
    protected boolean openedProduct = false;
    /**
     * Read without a null check in renewProduct and in the wish-list error branches, so a product
     * must be set before those paths run.
     */
    protected ProductVO selectedProduct;

    /**
     * An OUT_OF_STOCK code shows the no-product dialog and returns false, skipping the base
     * handler. Otherwise wish-list add or remove codes are first reported to trigger, and the base
     * class decides the result.
     */
    @Override
    protected boolean handleCustomAPIError(List<ErrorVO> errors) {
        boolean result = false;

        if (ErrorUtils.hasCode("OUT_OF_STOCK", errors)) {
            InfoNoProductDialog_.builder()
                    .infoMessage(ErrorUtils.buildMessage(errors))
                    .build()
                    .show(this);
        } else {
            if (ErrorUtils.hasCode(errors, "PRODUCT_ID_NOT_SENT", "ITEM_ALREADY_EXISTS", "ERROR_ADDING_ITEM_TO_WISHLIST")) {
                //Error when adding item to Whislist
                trigger.addToWLError(selectedProduct.getProductId(), ErrorUtils.buildMessage(errors), ErrorUtils.buildCode(errors));

            } else if (ErrorUtils.hasCode(errors, "PRODUCT_NOT_FOUND_ON_WISHLIST", "PRODUCT_SIMPLE_WRONG_OR_NOT_SENT", "CUSTOMER_WISHLIST_ITEM_REMOVE_FAILURE")) {
                //Error when removing item to Whislist
                trigger.removeFromWLError(selectedProduct.getProductId(), ErrorUtils.buildMessage(errors), ErrorUtils.buildCode(errors));

            }

            result = super.handleCustomAPIError(errors);
        }

        return result;
    }

    /**
     * Runs after the views are bound, so layoutProductDetail is non-null here.
     */
    @AfterViews
    void registerViews() {
    	registerView(layoutProductDetail);
    }

    /**
     * Always restores the toolbar for an open product, but rebuilds the layout only after a
     * configuration change. The flag is then cleared, so later calls skip the rebuild; with no
     * product open the flag stays set.
     */
    public void renewProduct() {
        if (openedProduct) {
            getMenu().hideLogoToolBar(true);
            getMenu().setTitle(selectedProduct.getBrand());
            getMenu().setSubTitle(selectedProduct.getProductName());
        }

        if (renewProduct && openedProduct) {
            layoutProductDetail.renewProduct(selectedProduct);
            renewProduct = false;
        }

    }

    public void updateProductDetailUI(ProductVO product) {
        this.selectedProduct = product;
        this.openedProduct = true;
        getMenu().hideLogoToolBar(true);
        getMenu().setTitle(product.getBrand());
        getMenu().setSubTitle(product.getProductName());
        layoutProductDetail.updateUI(selectedProduct);
        layoutProductDetail.showView();
        adjustMenu(true);
    }

    /**
     * Refreshes the layout without changing openedProduct or the toolbar titles.
     */
    public void renewUI(ProductVO product) {
        this.selectedProduct = product;
        layoutProductDetail.updateUI(selectedProduct);
        layoutProductDetail.renewView();
        adjustMenu(true);
    }

    public void loadProductDetail(ProductVO product) {
        A4S.get(this).setView("/catalog/product");
        this.selectedProduct = product;
        layoutProductDetail.loadProduct(product);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registers only when not already registered, since EventBus rejects a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Only RESULT_OK is handled. Request code 10 reruns the wish-list step; any other code,
        // including 0 from goProductActivity, is treated as a return from the cart whose data must
        // carry a CartItem under cart_product.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 10)
                this.layoutProductDetail.processWishList();
            else {
                //Return from cart - add to cart
                CartItem cartItem = (CartItem) data.getSerializableExtra("cart_product");

                productGroupView.bind(cartItem, productGroupView);

            }
        }
    }

    public void goProductActivity(ProductVO product) {
        ProductActivity_.intent(this).product(product).startForResult(0);
    }

    /**
     * Called with true when a product detail is shown and false otherwise.
     */
    protected abstract void adjustMenu(boolean menuOpenedProduct);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean result = super.onCreateOptionsMenu(menu);

        // The menu is reset to non-product mode each time it is created, even if a product is
        // open.
        adjustMenu(false);

        return result;
    }

    /**
     * Does nothing unless a product is open; otherwise it reverses updateProductDetailUI step by
     * step.
     */
    @Click(R.id.ivBackProduct)
    public void returnFromProduct() {
        if (openedProduct) {
            openedProduct = false;
            adjustMenu(false);
            layoutProductDetail.hideView();
            this.getMenu().hideLogoToolBar(false);
            this.getMenu().setTitle(null);
            this.getMenu().setSubTitle(null);
        }

    }


    public boolean isOpenedProduct() {
        return openedProduct;
    }

    protected void adjustProductDetailView(View bottomView) {
        layoutProductDetail.setOtherView(bottomView);

    }

    @Override
    public void onBackPressed() {
        // On tablets, back closes an open product before it can leave the activity.
        if (isTablet() && openedProduct){
            returnFromProduct();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The flag is set before the layout is reinflated so the following renewProduct() call
        // redraws the product.
        renewProduct = true;
        if (layoutId != 0)
            setContentView(layoutId);

        super.onConfigurationChanged(newConfig);
    }

    //==========================
    //========= EventBus =======
    //==========================

    public void onEventBackgroundThread(Event.AddProductWishListEvent event) {
        // Runs on an EventBus background thread, keeping the controller call off the main thread.
        wishListController.addProductWishList(event.getCartItem(), event.getProduct());
    }

    /**
     * After a successful wish-list add, the layout is registered again, its icon is marked as in
     * the list, and a success-message event is posted.
     */
    public void onEventMainThread(Event.AddProductWishListSucessEvent event) {
        registerView(layoutProductDetail);
        this.layoutProductDetail.changeIconWishList(true);
        EventBus.getDefault().post(new Event.ShowSuccessMessageAddWhistListEvent());

    }

}
