/*
 * Shows the user's wishlist and keeps it current through EventBus events delivered to this
 * activity. After the views are bound, it registers with the bus and posts a request that a
 * background handler passes to the controller. The resulting list comes back on the main thread
 * and is shown either as a list or as an empty-state message. Posting a WishListItem removes that
 * item; the updated list that follows is redrawn and shows a sliding removal notice. A tapped
 * product opens in the side pane on tablets and in a new screen on phones.
 */
package br.com.calvinia.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.adapters.WishListAdapter;
import br.com.calvinia.bus.Event;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.WishListController;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.WishListItem;

import com.ad4screen.sdk.Tag;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.ColorRes;

@Tag(name = "/wishlist")
@EActivity(R.layout.activity_wish_list)
@OptionsMenu(R.menu.cart)
public class WishlistActivity extends AbstractProductDetailActivity {

    //bean
    @Bean WishListController controller;
    /**
     * Receives the wishlist through init in adjustView; it is set on the ListView only once, the
     * first time a non-empty list arrives.
     */
    @Bean WishListAdapter adapter;

    //view
    @ViewById ProgressBar progressBarWishlist;
    @ViewById TextView textEmptyWishlist;
    @ViewById LinearLayout layoutEmptyWishlist;
    /**
     * Notice shown after an item is removed; it is hidden again by the animation listener set up
     * in afterInject.
     */
    @ViewById TextView textMessageRemove;
    @ViewById(R.id.list_view_wish_list) ListView listView;

    //resources
    @ColorRes int orange;
    @ColorRes int grey;

    @OptionsMenuItem protected MenuItem actionCartMenu; 
    @AnimationRes Animation slideInTop; 
    @AnimationRes Animation slideOutTop;   

    @Override
    public String activityNameForTracking() {
        return Activities.WISHLIST.identifier();
    }    

    @AfterViews void afterViews() {
        // Stored in the field inherited from the base class so that it refers to this screen's
        // layout.
        this.layoutId = R.layout.activity_wish_list;
        if(isTablet()) adjustProductDetailView(this.listView);
        // EventBus raises an error when the same subscriber registers twice, so registration is
        // skipped if this activity is already on the bus.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The spinner stays visible until adjustView hides it, which happens whether the list is
        // empty or not.
        this.progressBarWishlist.setVisibility(VISIBLE);
        // Handled by onEventBackgroundThread(GetWishlistEvent) in this same class, so the fetch
        // runs off the main thread.
        EventBus.getDefault().post(new Event.GetWishlistEvent());
    }

    @AfterInject void afterInject(){
        // When slideOutTop ends, the notice is hidden 5000 ms later and slideInTop is played on
        // it.
        this.slideOutTop.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This runs on the main thread and the Handler is created there, so the delayed
                // Runnable also runs on the main thread and may touch views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WishlistActivity.this.textMessageRemove.setVisibility(View.GONE);
                        WishlistActivity.this.textMessageRemove.startAnimation(WishlistActivity.this.slideInTop);
                    }
                }, 5000);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });   
    }

    /**
     * Shared by the initial load, the reload after removal and the return from another screen;
     * only an empty list switches to the empty-state text.
     */
    private void adjustView(List<WishListItem> list) {
        if(list.isEmpty()){
            adjustEmptyText();
        }else{
            adapter.init(list);
            this.layoutEmptyWishlist.setVisibility(GONE);
            this.listView.setVisibility(VISIBLE);
            // The adapter is attached on the first non-empty list. After that, notifying it is
            // enough, because it already holds the new data from init.
            if(this.listView.getAdapter() == null){
                this.listView.setAdapter(this.adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }

        this.progressBarWishlist.setVisibility(GONE);
    }

    /**
     * Runs when an activity started with request code 0 returns; it redraws from wishList(), which
     * is inherited from the base class.
     */
    @OnActivityResult(0)
    void onResultWishlist(){
        this.adjustView(this.wishList());
    }

    /**
     * Left empty on purpose; the cart item is set up in onCreateOptionsMenu.
     */
    @Override
    protected void adjustMenu(boolean menuOpenedProduct) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        this.menu.adjustCartMenu(menu, this.actionCartMenu);
        return result; 
    }

    @Click(R.id.bt_go_home) void goHome() {
        HomeActivity_.intent(this).start();
    }

    /**
     * Builds a four-part message. The first part is orange and is followed, on the same line, by
     * the grey second part. The third and fourth parts are grey and each sits on its own line. The
     * ListView is hidden so only the message shows.
     */
    private void adjustEmptyText() {
        this.layoutEmptyWishlist.setVisibility(VISIBLE);
        Spannable first = new SpannableString(getString(R.string.first_message_wishlist_empty));
        first.setSpan(new ForegroundColorSpan(orange), 0, getString(R.string.first_message_wishlist_empty).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The leading space separates the second part from the first; its span starts at index 0
        // so the space is grey as well.
        Spannable second = new SpannableString(" " + getString(R.string.second_message_wishlist_empty));
        second.setSpan(new ForegroundColorSpan(grey), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable third = new SpannableString(getString(R.string.third_message_wishlist_empty));
        third.setSpan(new ForegroundColorSpan(grey), 0, getString(R.string.third_message_wishlist_empty).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable fourth = new SpannableString(getString(R.string.fourth_message_wishlist_empty));
        fourth.setSpan(new ForegroundColorSpan(grey), 0, getString(R.string.fourth_message_wishlist_empty).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.textEmptyWishlist.setText(first);
        this.textEmptyWishlist.append(second);
        this.textEmptyWishlist.append("\n");
        this.textEmptyWishlist.append(third);
        this.textEmptyWishlist.append("\n");
        this.textEmptyWishlist.append(fourth);
        this.listView.setVisibility(GONE);
    }

    /**
     * EventBus calls this by parameter type on a background thread, so the controller's fetch
     * stays off the main thread.
     */
    public void onEventBackgroundThread(Event.GetWishlistEvent event){
        this.controller.getWishList();
    }    

    public void onEventMainThread(Event.ListWishList event) {
        this.adjustView(event.getWishList());
    }

    /**
     * A posted WishListItem means that item should be removed; the removal also runs on a
     * background thread.
     */
    public void onEventBackgroundThread(WishListItem event){
        this.controller.removeWishList(event);
    }
    
    /**
     * A plain list is taken as the result of a removal. It is redrawn and the removal notice
     * slides in, and the listener in afterInject then hides the notice.
     */
    public void onEventMainThread(List<WishListItem> lista){
        this.adjustView(lista);
        this.textMessageRemove.setVisibility(View.VISIBLE);
        this.textMessageRemove.startAnimation(this.slideOutTop);
    }
    
    public void onEventMainThread(ProductVO product){
        if(isTablet()){
            this.loadProductDetail(product);
        } else{
            this.goProductActivity(product);
        }
    }
    
    public void onEventMainThread(Event.UpdateMenuCartByWishList event) {
        // Only phones rebind productGroupView with the cart item, while the cart count in the
        // action bar is reset on every device.
        if(!isTablet()) this.productGroupView.bind(event.getCartItem(), productGroupView);
        this.menu.resetCartItemCountActionBar();
    }
}
