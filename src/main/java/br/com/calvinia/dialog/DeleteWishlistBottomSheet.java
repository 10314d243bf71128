/*
 * Bottom sheet confirming removal of a wishlist item, showing its name, its size when present and
 * a round thumbnail. Confirming dismisses the sheet and posts the item on the default EventBus, so
 * the removal itself is left to whatever subscribes to WishListItem events. Cancelling only
 * dismisses.
 */
package br.com.calvinia.dialog;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.dialog.api.BaseDialogBottomSheet;
import br.com.calvinia.displayer.CircleBitmapDisplayer;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_info_bottom_sheet)
public class DeleteWishlistBottomSheet extends BaseDialogBottomSheet{


    @FragmentArg
    WishListItem wishListItem;

    @Bean
    Environment environment;

    @ViewById
    ImageView productImage;

    @ViewById
    TextView productName;

    @ViewById
    TextView productSize;

    @Click(R.id.cancelBtn)
    void cancel() {
        dismiss();
    }

    @Click(R.id.confirmBtn)
    void perform() {
        dismiss();
        // Posted after dismiss, so subscribers run once the sheet is already closing.
        EventBus.getDefault().post(wishListItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        productName.setText(wishListItem.getProduct().getProductName());
        // The label and the size are set whole, so a repeated resume shows the size once.
        if(wishListItem.getProduct().getSize() != null)
            productSize.setText(getString(R.string.cart_bottom_sheet_size) + ": " + wishListItem.getProduct().getSize());

        // The circle displayer draws the loaded image clipped to a circle.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer())
                .build();

        // The thumbnail side is one sixth of the screen width: a 1080 px wide screen gives a 180 ×
        // 180 px square. The host must be a BaseActivity for the cast.
        int size = ((BaseActivity) getActivity()).getDisplayMetrics().widthPixels / 6;
        productImage.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        // The image path is prefixed with the server taken from the environment bean before
        // loading.
        ImageLoader.getInstance().displayImage(ImageUtils.prefixWithServer(environment, wishListItem.getProduct().getProductImage()), productImage, options);
    }

}
