/*
 * Shows one saved credit card as a selectable checkout payment row, with an installment picker and
 * a CVV field, and builds the order for that card. bindPaymentMethod has to run first: it stores
 * the card and fills installmentLabels and selectedInstallment, which the installment dialog,
 * generateCheckoutOrder and updateUI all read. Picking an installment keeps the chosen Installment
 * and the button text in step by list position and asks the host activity to recompute the order
 * summary. validate checks the CVV and keeps the error text that validationMessage later returns,
 * and several methods cast the Context to CheckoutDetailsActivity, so the row must live in that
 * activity.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.adapters.checkout.PaymentOptionView;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.dialog.HelpCVVDialog_;
import br.com.calvinia.dialog.ListDialog;
import br.com.calvinia.dialog.ListDialog_;
import br.com.calvinia.fragments.PaymentOptionsFragment;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.Installment;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.tracking.Trigger;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.utils.Validation;

import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.item_checkout_recurrent_cc_payment_method)
public class RecurrentCardItemView extends RelativeLayout implements PaymentOptionView {

    /**
     * Label row for the card; its checked state is changed in updateUI.
     */
    @ViewById
    RadioButton paymentOption;

    @ViewById
    Button installmentsButton;

    /**
     * CVV entry; its right compound drawable works as a help button and its text goes into the
     * order as typed.
     */
    @ViewById
    MaterialEditText cardCvv;

    /**
     * Shows the subtitle format filled with the last installment label.
     */
    @ViewById(R.id.checkout_details_installments_desc)
    TextView installmentsDesc;

    /**
     * Error text copied into message when validation fails.
     */
    @StringRes
    String checkoutCreditcartDialogErrorMessage;

    /**
     * Format string filled in bindPaymentMethod with the last installment label as its only
     * argument.
     */
    @StringRes(R.string.checkout_details_recurrent_cc_subtitle)
    String installmentsSubtitle;

    @Bean
    Finance finance;

    @Bean
    Trigger trigger;

    /**
     * Last validation error text; null until validate fails once, and a later passing validate
     * leaves the old text in place.
     */
    String message;

    /**
     * Installment sent with the order; null until bindPaymentMethod finds at least one
     * installment.
     */
    private Installment selectedInstallment;
    /**
     * Labels built in the same order as the card's installments, so one list position indexes both
     * lists.
     */
    private List<String> installmentLabels;
    /**
     * Card set by bindPaymentMethod; updateUI, the dialog and generateCheckoutOrder read it, so
     * they need a bind first.
     */
    private PaymentMethod recurrentCard;

    public RecurrentCardItemView(Context context) {
        super(context);
    }

    public RecurrentCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecurrentCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the layout's views are bound, because the listener is attached to cardCvv.
     */
    @AfterViews
    void initializeCvvHelper() {
        cardCvv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right drawable in the left, top, right, bottom array that
                // getCompoundDrawables returns.
                final int DRAWABLE_RIGHT = 2;
                boolean drawableTouched = false;

                // Only the finger-up event is tested, so one tap opens the dialog once instead of
                // on down, move and up.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // getX and getWidth are both in the field's own coordinates, so the hit test
                    // holds wherever the row lies on screen.
                    if(event.getX() >= (cardCvv.getWidth() - cardCvv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // The touch counts as on the icon when its x falls in the rightmost strip
                        // as wide as the drawable; for a 300-px field with a 48-px icon, x from
                        // 252 upward.
                        drawableTouched = true;

                        // The dialog is shown on the host activity, hence the cast of the context.
                        HelpCVVDialog_.builder().build().show((CheckoutDetailsActivity) getContext());
                    }
                }

                // Returning true consumes an icon tap; any other touch returns false and falls
                // through to the field's normal focus and typing.
                return drawableTouched;
            }
        });
    }

    /**
     * Turns each installment into a label of its count, "x " and finance.format of its value, so
     * count 3 gives "3x " followed by the formatted amount; the button starts on the first label
     * and the subtitle uses the last.
     */
    @Override
    public void bindPaymentMethod(PaymentMethod method) {
        this.recurrentCard = method;

        // Tags the row with the same payment type that type() returns, so code holding only the
        // View can tell the row's type.
        setTag(PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT);

        paymentOption.setText(method.getLabel());

        // A fresh list on every bind, so a rebind drops labels from an earlier card.
        installmentLabels = new ArrayList<>();
        for (Installment installment : method.getInstallments()) {
            String value = finance.format(installment.getValue());
            installmentLabels.add(String.format("%dx %s", installment.getCount(), value));
        }

        // With no installments nothing is selected and the button and subtitle keep whatever text
        // they had.
        if (!installmentLabels.isEmpty()) {
            selectedInstallment = method.getInstallments().get(0);
            installmentsButton.setText(installmentLabels.get(0));
            installmentsDesc.setText(String.format(installmentsSubtitle, installmentLabels.get(installmentLabels.size()-1)));
        }
    }

    /**
     * Opens a list dialog over installmentLabels; picking row i stores installment i and label i,
     * which holds only because both lists share one order.
     */
    @Click
    void installmentsButton() {
        final CheckoutDetailsActivity activity = (CheckoutDetailsActivity)getContext();
        ListDialog installmentsDialog = ListDialog_.builder().build().withOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog position indexes the card's installments directly, relying on
                // installmentLabels having the same order and size.
                selectedInstallment = recurrentCard.getInstallments().get(position);
                installmentsButton.setText(installmentLabels.get(position));

                // Lets the activity redo the order summary with the current shipping method now
                // that the installment changed.
                activity.updateOrderResume(activity.getSelectedShippingMethod());
            }
        });
        installmentsDialog.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, installmentLabels));

        installmentsDialog.show((CheckoutDetailsActivity) getContext());
    }

    /**
     * Rebuilds the validators on each call so they do not pile up over repeated checks, then tests
     * the CVV against the mandatory-field pattern and the digits pattern.
     */
    @Override
    public boolean validate() {
        cardCvv.clearValidators();
        cardCvv.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
        cardCvv.addValidator(new RegexpValidator("Somente números", "\\d+"));

        if(cardCvv.validate()) {
            return true;
        }

        // On failure the generic card error is kept for validationMessage, and the field's label
        // and shown error go to tracking.
        message = checkoutCreditcartDialogErrorMessage;
        trigger.errorPaymentFill(cardCvv.getFloatingLabelText().toString(), cardCvv.getError().toString());
        return false;
    }

    @Override
    public void customInvalidate() {}

    /**
     * Builds the order from three sources: the activity's selected shipping method, the bound
     * card's method and recurrent id, and the typed CVV with the chosen installment count.
     */
    @Override
    public CheckoutOrder generateCheckoutOrder() {
        CheckoutOrder checkoutOrder = new CheckoutOrder();
        ShippingMethod shippingMethod = ((CheckoutDetailsActivity)getContext()).getSelectedShippingMethod();

        checkoutOrder.setFreightMethod(shippingMethod.getFreightMethod());
        checkoutOrder.setPaymentMethod(recurrentCard.getPaymentMethod());
        checkoutOrder.setCardRecurrentId(recurrentCard.getCardRecurrentId());
        checkoutOrder.setCcSecurityCode(cardCvv.getText().toString());
        // Reads selectedInstallment, which bindPaymentMethod sets only when the card has
        // installments.
        checkoutOrder.setInstallments(selectedInstallment.getCount());

        return checkoutOrder;
    }


    /**
     * Compares the chosen method with this row's card by equals: the match registers itself as the
     * fragment's selection and shows picker and CVV, any other row unchecks and collapses them
     * with GONE so they take no space.
     */
    @Override
    public void updateUI(PaymentMethod method, PaymentOptionsFragment fragment) {
        if (recurrentCard.equals(method)) {
            fragment.setSelectedPaymentOption(this);

            paymentOption.setChecked(true);
            installmentsButton.setVisibility(View.VISIBLE);
            cardCvv.setVisibility(View.VISIBLE);
        } else {
            paymentOption.setChecked(false);
            installmentsButton.setVisibility(View.GONE);
            cardCvv.setVisibility(View.GONE);
        }
    }

    @Override
    public PaymentMethod.PaymentType type() {
        return PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return recurrentCard;
    }

    @Override
    public String validationMessage() {
        return message;
    }

    /**
     * Setting the installment here does not update the button text.
     */
    public Installment getSelectedInstallment() {
        return selectedInstallment;
    }

    public void setSelectedInstallment(Installment selectedInstallment) {
        this.selectedInstallment = selectedInstallment;
    }
}
