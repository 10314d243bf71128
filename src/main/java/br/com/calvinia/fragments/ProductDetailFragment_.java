/*
 * Subclass of ProductDetailFragment that fills the parent's resource strings, helper objects and
 * view fields, and routes click and touch events to the parent's methods. onCreate briefly
 * installs this fragment's OnViewChangedNotifier so that init_ can register the fragment as a
 * listener on it. Later, onViewCreated fires that notifier, and onViewChanged looks up every view
 * inside the root kept by onCreateView. Only after all views and listeners are set does it call
 * baseAfterViews and then afterViews, so those parent methods can rely on the view fields. The
 * static builder creates instances that carry an argument bundle.
 */
package br.com.calvinia.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.controller.CartController_;
import br.com.calvinia.controller.ProductController_;
import br.com.calvinia.controller.WishListController_;
import br.com.calvinia.rest.Rest_;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;
import br.com.calvinia.view.custom.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductDetailFragment_
    extends ProductDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. findViewById searches only inside it, so lookups before
     * onCreateView or after onDestroyView return null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds the listener registered in init_. Calling notifyViewChanged
     * on it triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the previous one.
        // Registration in init_ goes to whichever notifier is current, so the swap must surround
        // init_, and restoring the previous one afterwards leaves the shared current notifier as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees the loaded
        // strings and helper objects.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view there is nothing to search, so null is returned instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. fragment_product_detail is inflated only
        // when the parent returns null, with attachToRoot false because the fragment manager
        // attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later findViewById calls return null rather than searching
        // a torn-down hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() must be non-null here, which holds because onCreate runs while the
        // fragment is attached.
        Resources resources_ = getActivity().getResources();
        shareLinkMessage = resources_.getString(R.string.share_download_link);
        appSite = resources_.getString(R.string.app_site);
        alreadyInCartMessage = resources_.getString(R.string.dialog_product_already_in_cart);
        shareDowloadMessage = resources_.getString(R.string.share_download_txt);
        shareProductMessage = resources_.getString(R.string.share_product);
        notStockMessage = resources_.getString(R.string.dialog_product_not_stock);
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        // Converted to whole pixels, which the parent can use directly for sizing related-product
        // views.
        productRelatedSize = resources_.getDimensionPixelOffset(R.dimen.product_related_size);
        // Helper objects come from their getInstance_ factories, each given the host activity.
        rest = Rest_.getInstance_(getActivity());
        environment = Environment_.getInstance_(getActivity());
        cartController = CartController_.getInstance_(getActivity());
        wishListController = WishListController_.getInstance_(getActivity());
        finance = Finance_.getInstance_(getActivity());
        productController = ProductController_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated. Because this fragment is passed as the HasViews, each
        // lookup in onViewChanged goes through findViewById into contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductDetailFragment_.FragmentBuilder_ builder() {
        return new ProductDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id. Fields may then stay null, and the
        // listeners below are attached only to views that exist.
        prodDetailPriceDiscount = ((TextView) hasViews.findViewById(R.id.prod_detail_price_discount));
        nameMarketplace = ((TextView) hasViews.findViewById(R.id.name_marketplace));
        prodDetailImage = ((ViewPager) hasViews.findViewById(R.id.prod_detail_image));
        wishList = ((ImageView) hasViews.findViewById(R.id.image_wishlist));
        progressWishlist = ((ProgressBar) hasViews.findViewById(R.id.progress_wishlist));
        relatedProductTitle = ((TextView) hasViews.findViewById(R.id.related_product_title));
        relatedProductList = ((LinearLayout) hasViews.findViewById(R.id.related_product_list));
        prodDetailsTitle = ((TextView) hasViews.findViewById(R.id.prod_details_title));
        textMarketplace = ((TextView) hasViews.findViewById(R.id.text_marketplace));
        prodDetailPriceNormal = ((TextView) hasViews.findViewById(R.id.prod_detail_price_normal));
        prodDetailsDescription = ((TextView) hasViews.findViewById(R.id.prod_details_description));
        viewMarketPlace = ((LinearLayout) hasViews.findViewById(R.id.view_marketplace));
        prodAttributeSet = ((LinearLayout) hasViews.findViewById(R.id.prod_attribute_set));
        prodDetailPricePackage = ((TextView) hasViews.findViewById(R.id.prod_detail_price_package));
        sectionRelatedProduct = ((LinearLayout) hasViews.findViewById(R.id.section_related_product));
        prodResumeDescription = ((TextView) hasViews.findViewById(R.id.prod_resume_description));
        circlesIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circles_indicator));
        if (wishList!= null) {
            wishList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailFragment_.this.addWishList();
                }

            }
            );
        }
        if (prodResumeDescription!= null) {
            prodResumeDescription.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailFragment_.this.productDescritionClicked();
                }

            }
            );
        }
        {
            // The share and buy views are not kept in fields; only their clicks are wired, through
            // this local lookup.
            View view = hasViews.findViewById(R.id.image_share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProductDetailFragment_.this.shareProduct();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.prod_detail_button_buy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProductDetailFragment_.this.onBuyClick();
                    }

                }
                );
            }
        }
        if (prodDetailImage!= null) {
            // The listener returns the parent's result. When that result is true, the event is
            // consumed and the ViewPager's own touch handling does not receive it.
            prodDetailImage.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return ProductDetailFragment_.this.onTouchDetailImage(view, event);
                }

            }
            );
        }
        // baseAfterViews runs before afterViews, and both run only after every field and listener
        // above is in place.
        baseAfterViews();
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProductDetailFragment_.FragmentBuilder_, ProductDetailFragment>
    {


        @Override
        public ProductDetailFragment build() {
            // The instance is always this subclass, so the wiring above applies even though the
            // return type is the parent class. Only the bundle collected by the base builder is
            // attached.
            ProductDetailFragment_ fragment_ = new ProductDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
