/*
 * Hosts a product detail screen that swaps places with a second view. After its views are bound,
 * it adds a ProductDetailFragment into its container and forwards product loading, UI updates and
 * wishlist actions to it. showView and hideView slide this group in and out while toggling the
 * other view the opposite way, and each also hides the menu's cart popup. Wishlist events from
 * EventBus show a coloured banner over the top area that slides out, waits five seconds and slides
 * back.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.bus.Event;
import br.com.calvinia.fragments.ProductDetailFragment;
import br.com.calvinia.fragments.ProductDetailFragment_;
import br.com.calvinia.rest.model.ProductVO;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EViewGroup(R.layout.view_group_product)
public class ProductViewGroup extends LinearLayout{

    private ProductVO product;

    /**
     * Set by casting the constructor's context, so the context must be a BaseActivity; setActivity
     * can replace it for later calls.
     */
    private BaseActivity activity;
    /**
     * Null until afterViews runs, and every forwarding method dereferences it.
     */
    private ProductDetailFragment productDetailFragment;
    /**
     * This must be set through setOtherView before showView, renewView or hideView, since each
     * changes its visibility.
     */
    private View otherView;

    @ViewById
    LinearLayout layoutTopProduct;
    @ViewById
    LinearLayout layoutMessageAddWishlist;
    @ViewById(R.id.text_message_remove)
    TextView textRemoveWishlist;

    @AnimationRes
    Animation slideInTop;
    @AnimationRes
    Animation slideInFromBottom;
    @AnimationRes
    Animation slideOutToBottom;
    @AnimationRes
    Animation slideOutTop;

    public ProductViewGroup(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }

    public ProductViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }

    public ProductViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (BaseActivity) context;
    }

    @AfterViews
    void afterViews(){
        inflateFragment();
        setAnimationOnProductView();
    }

    private void inflateFragment(){
        productDetailFragment = ProductDetailFragment_.builder().build();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.product_detail_tag, productDetailFragment);
        // The transaction is queued rather than run at once. Allowing state loss means adding the
        // fragment does not throw if the activity has already saved its state.
        ft.commitAllowingStateLoss();
    }

    /*
        Quando ProductViewGroup desaparecer, a outra view deve aparecer
     */
    private void setAnimationOnProductView(){

        this.slideOutToBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The swap happens when the animation starts, and GONE removes this group from
                // layout. hideView relies on this, since it never sets visibility itself.
                otherView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void loadProduct(ProductVO product){
        this.product = product;
        productDetailFragment.loadProduct(this.product);
    }

    public void renewProduct(final ProductVO product){
        this.product = product;
        productDetailFragment.renewProduct(this.product);
    }

    public void updateUI(ProductVO product){
        activity.getMenu().hidePopUpCart();
        productDetailFragment.updateUI(product);
    }

    public void showView(){
        // The slide-in starts before visibility is set, and the other view vanishes at once
        // instead of animating.
        startAnimation(slideInFromBottom);
        setVisibility(ProductViewGroup.VISIBLE);
        otherView.setVisibility(View.GONE);
        activity.getMenu().hidePopUpCart();
    }

    public void renewView(){
        // The same swap as showView, but without the slide-in animation.
        setVisibility(ProductViewGroup.VISIBLE);
        otherView.setVisibility(View.GONE);
        activity.getMenu().hidePopUpCart();
    }

    public void hideView(){
        // The visibility changes come from the slideOutToBottom listener when this animation
        // starts.
        startAnimation(slideOutToBottom);
        activity.getMenu().hidePopUpCart();
    }

    public void setOtherView(View otherView){
        this.otherView = otherView;
    }

    public void setActivity(BaseActivity baseActivity){
        this.activity = baseActivity;
    }

    public void changeIconWishList(boolean isInWishList){
        this.productDetailFragment.changeIconWishList(isInWishList);
    }

    public void addWishList(){
        this.productDetailFragment.addWishList();
    }

    public void processWishList(){
        this.productDetailFragment.processWishList();
    }

    public void onEventMainThread(Event.ShowSuccessMessageAddWhistListEvent event){
        // The banner's height is matched to the top area as measured now; before the first layout
        // pass, getHeight returns 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutTopProduct.getHeight());
        layoutMessageAddWishlist.setLayoutParams(layoutParams);
        textRemoveWishlist.setText(getContext().getString(R.string.message_add_product_wishlist));
        layoutMessageAddWishlist.setBackgroundResource(R.color.orange);
        animateLayout();
        // Only the add path posts this reset; removal leaves the product options as they are.
        EventBus.getDefault().post(new Event.ResetSelectionOptionsProduct());
    }

    public void onEventMainThread(Event.ShowSuccessMessageRemoveWhistListEvent event){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutTopProduct.getHeight());
        layoutMessageAddWishlist.setLayoutParams(layoutParams);
        layoutMessageAddWishlist.setBackgroundResource(R.drawable.bg_mesagem_favorito_removido);
        textRemoveWishlist.setText(getContext().getString(R.string.message_remove_product_wishlist));
        animateLayout();
    }

    private void animateLayout(){
        layoutMessageAddWishlist.setVisibility(View.VISIBLE);
        // The banner stays visible after this animation; slideOutTop's listener hides it five
        // seconds after the animation ends.
        layoutMessageAddWishlist.startAnimation(slideOutTop);
    }

    @AfterInject
    void afterInject(){
        // This runs from the constructor right after the animations load, so slideOutTop is not
        // null here. A new Handler is made for each end event, so banners shown in quick
        // succession each schedule their own hide.
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        layoutMessageAddWishlist.setVisibility(View.GONE);
                        layoutMessageAddWishlist.startAnimation(slideInTop);
                    }
                }, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
}
