/*
 * Row of the cart list. `bind` stores the cart item and fills brand, name, size, quantity,
 * formatted unit price and catalog image. Tapping the quantity offers choices from 1 up to the
 * item's stock and asks `CartActivity` to change the quantity only when a different value is
 * picked. Tapping the trash icon opens the delete dialog for the item. Both handlers cast the
 * context to `CartActivity`, and they need `bind` to have run first.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CartActivity;
import br.com.calvinia.dialog.DeleteProductCart_;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_cart_list_item)
public class CartItemView extends RelativeLayout {

    @ViewById
    TextView itemBrand;

    @ViewById
    TextView itemProductname;

    @ViewById
    TextView itemPrice;

    @ViewById
    TextView itemSize;

    @ViewById
    Button itemQuantity;

    @ViewById
    CustomImageView itemImage;

    @Bean
    Finance finance;

    @Bean
    Environment environment;

    private CartItem cartItem;

    public CartItemView(Context context) {
        super(context);
    }

    public CartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartItemView bind(CartItem cartItem) {
        this.cartItem = cartItem;
        adjustItemLayout();
        return this;
    }

    @Click(R.id.item_quantity)
    void changeQuantity() {

        List<String> quantities = new ArrayList<>();
        // Choices run from 1 to stock inclusive; for example stock 3 gives "1", "2", "3", and a
        // stock of zero gives an empty list.
        for (int i = 1; i <= cartItem.getStock(); i++) {
            quantities.add(String.valueOf(i));
        }

        final CartActivity cartActivity = (CartActivity) getContext();

        Dialogs.List.QUANTITY.show(cartActivity, quantities, new BaseListDialog.ListDialogHandler() {
            @Override
            public void doOnSelect(String clickedItem, int which) {
                // Compared as strings, so picking the quantity already in the cart sends no
                // change.
                if (!clickedItem.equals(String.valueOf(cartItem.getQuantity()))) {
                    cartActivity.changeItemQuantity(cartItem, Integer.valueOf(clickedItem));
                }
            }
        });
    }

    @Click(R.id.item_trash_icon)
    void clickRemoveIcon() {
        DeleteProductCart_.builder().cartItem(cartItem).build().show((CartActivity) getContext());
    }

    private void adjustItemLayout() {
        itemBrand.setText(cartItem.getBrand());

        // A null or empty size is shown as "Único".
        String sizeText = cartItem.getSize() != null && !cartItem.getSize().isEmpty() ? cartItem.getSize() : "Único";
        itemSize.setText(sizeText);

        itemProductname.setText(cartItem.getProductName());
        itemQuantity.setText(String.valueOf(cartItem.getQuantity()));
        // The unit price is shown, not the line total, formatted by the `Finance` bean.
        itemPrice.setText(finance.format(cartItem.getUnitPrice()));

        itemImage.displayImage(cartItem.getProductImage(), CustomImageSuffix.CATALOG);
    }
}
