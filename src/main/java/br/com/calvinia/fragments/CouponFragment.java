/*
 * Shows the coupon step of checkout: either the applied coupon's discount or a form for entering a
 * code. updateUI picks which view to show from the shipping method's coupons. selectCoupon turns
 * the typed code into a Coupon request, and invalidCoupon marks the field with an error.
 */
package br.com.calvinia.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calvinia.R;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.Coupon;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.utils.Finance;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checkout_coupon)
public class CouponFragment extends BaseFragment {

    @ViewById
    TextView checkoutDetailsFormViewCoupon;

    @ViewById
    MaterialEditText checkoutDetailsFormInsertCoupon;

    @ViewById
    LinearLayout formInsertCoupon, formListCoupon;

    @Bean
    Finance finance;

    private Coupon coupon;


    public void updateUI(ShippingMethod shippingMethod) {
    	List<Coupon> coupons = shippingMethod.getCoupons();
    	// Only the first coupon of the shipping method is shown, and a null or empty list counts
    	// as no coupon.
    	if(coupons != null && !coupons.isEmpty()){
    		coupon = coupons.get(0);
    	}else{
    		coupon = null;
    	}
    	if(coupon != null){
		    checkoutDetailsFormViewCoupon.setText(finance.format(coupon.getDiscount().toString()));
		    formInsertCoupon.setVisibility(View.GONE);
		    formListCoupon.setVisibility(View.VISIBLE);
		    // The success toast appears on every updateUI call that finds a coupon.
		    Toast.makeText(getActivity(), R.string.message_success_insert_coupon, Toast.LENGTH_LONG).show();
    	}else{
    		checkoutDetailsFormInsertCoupon.setText(null);
    		checkoutDetailsFormViewCoupon.setText(null);
    		formInsertCoupon.setVisibility(View.VISIBLE);
		    formListCoupon.setVisibility(View.GONE);
    	}

    }

	public Coupon selectCoupon() {
		String couponCode = checkoutDetailsFormInsertCoupon.getText().toString();

		// Replaces the stored coupon with a new one that carries only the type and the typed code,
		// which may be empty.
		coupon = new Coupon();
		coupon.setType("coupon");
		coupon.setCode(couponCode);
		return coupon;
    }

	public void invalidCoupon() {
		checkoutDetailsFormInsertCoupon.setError("Cupom inválido");
	}

}
