/*
 * Shows a bottom banner confirming an item added to the cart. bind fills the name, quantity and
 * size labels and starts loading the product image. Only when that image finishes loading does the
 * listener size the close button and slide the banner in. The end of the slide-in schedules a hide
 * on the shared handler after TIMER_DELAY, and show clears that handler first, so each new showing
 * restarts the countdown. The close button hides the banner and the cart button opens the cart
 * screen.
 */
package br.com.calvinia.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CartActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.displayer.CircleBitmapDisplayer;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.view_product_add_cart)
public class ProductViewAddCart extends LinearLayout {

    @StringRes
    String cartBottomSheetSize;
    @StringRes
    String cartBottomSheetQuantity;
    @ViewById
    ImageView productImage;
    @ViewById
    TextView messageAddCart;
    @ViewById
    TextView productName;
    @ViewById
    TextView productSize;
    @ViewById
    TextView productQuantity;
    @ViewById
    ImageView closeView;
    @AnimationRes
    Animation slideInFromBottom;
    @AnimationRes
    Animation slideOutToBottom;
    @Bean
    Environment environment;

    private static long TIMER_DELAY = 5000; // 5 segundos
    private Handler handler = new Handler(); // Invoca o Runnable com um dado delay.
    /**
     * Each constructor fills this by casting its context, so a context that is not a BaseActivity
     * throws ClassCastException.
     */
    private BaseActivity activity;

    /**
     * The view that show and hide act on. It is set in bind and read later by the image listener,
     * the timer and the close click, so it is null until bind runs.
     */
    private ProductViewAddCart productGroupView;

    public ProductViewAddCart(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }

    public ProductViewAddCart(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }

    public ProductViewAddCart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (BaseActivity) context;
    }

    @TargetApi(21)
    public ProductViewAddCart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (BaseActivity) context;
    }

    /**
     * Cancels the hide still pending from an earlier showing, so it cannot hide this one early.
     */
    public void show(final View view) {
        // A null token removes every pending callback and message on this handler, not only the
        // hide runnable.
        handler.removeCallbacksAndMessages(null);
        view.setVisibility(VISIBLE);
        view.startAnimation(slideInFromBottom);
    }

    public void hide(final View view) {

        // A view that is already GONE is skipped, so a close followed by the timer does not replay
        // the slide-out.
        if (view.getVisibility() != View.GONE) {
            view.startAnimation(slideOutToBottom);
            view.setVisibility(View.GONE);
        }
    }

    public void bind(CartItem product, final ProductViewAddCart productGroupView) {

        this.productGroupView = productGroupView;

        // An Animation keeps one listener, so each bind replaces the previous one. The countdown
        // starts when the slide-in ends, not when bind runs.
        slideInFromBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Esconde a view depois de TIMER_DELAY (5 segundos).
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hide(productGroupView);
                    }
                }, TIMER_DELAY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        productName.setText(product.getProductName());

        // The label text, then ": ", then the quantity, so a quantity of 2 ends the line with ":
        // 2".
        productQuantity.setText(cartBottomSheetQuantity);
        productQuantity.append(": ");
        productQuantity.append(String.valueOf(product.getQuantity()));

        productSize.setText(cartBottomSheetSize);
        productSize.append(": ");
        productSize.append(product.getSize());

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer())
                .build();

        // One fifth of the screen width, for example a 1080 px wide screen gives a 216 by 216
        // image slot. closeView gets the same width in the listener.
        int sizeProduct = activity.getDisplayMetrics().widthPixels / 5;

        productImage.setLayoutParams(new LayoutParams(sizeProduct, sizeProduct));
        // Only onLoadingComplete is overridden, so if loading fails or is cancelled the banner is
        // never shown.
        ImageLoader.getInstance()
                .displayImage(ImageUtils.prefixWithServer(environment, product.getProductImage()),
                productImage, options, simpleImageLoadingListener);


    }

    /**
     * This is initialised at construction, before any bind. It reads productGroupView when the
     * image arrives, so it shows whichever view the latest bind set.
     */
    final private SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
            int size = activity.getDisplayMetrics().widthPixels / 5;
            closeView.setLayoutParams(new LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
            show(productGroupView);
        }
    };

    @Click(R.id.cart_go_button)
    void goCart() {
        // Request code 0; the result goes to the activity's onActivityResult, not to this view.
        CartActivity_.intent(activity).startForResult(0);
    }

    @Click(R.id.close_view)
    void closeView() {
        // This takes the same path as the timer; if the timer fires later, hide sees GONE and does
        // nothing.
        hide(productGroupView);
    }
}
