/*
 * Drives the credit-card payment option on the checkout screen. It collects card number, holder,
 * expiry, CVV and installment count. Once four characters are typed, the card brand is looked up
 * from the number. It picks the matching credit-card PaymentMethod of the activity's selected
 * shipping method, defaults to its first installment, and tells both the fragment and the activity
 * to refresh the order summary. validate runs per-field regex validators plus a Luhn check and a
 * holder-length check, and generateCheckoutOrder packs the entered values into a CheckoutOrder.
 * updateUI must have stored the fragment before any brand change reaches updateCreditCardView.
 */
package br.com.calvinia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.adapters.checkout.PaymentOptionView;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.constants.CreditCardHolders;
import br.com.calvinia.dialog.HelpCVVDialog_;
import br.com.calvinia.dialog.ListDialog;
import br.com.calvinia.dialog.ListDialog_;
import br.com.calvinia.dialog.api.InfoDialog_;
import br.com.calvinia.fragments.PaymentOptionsFragment;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.Installment;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.rest.model.PaymentMethod.PaymentType;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.tracking.Trigger;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.utils.MaskedEditText;
import br.com.calvinia.utils.Validation;

import com.fenmelio.bincard.controller.BinCardChecker;
import com.fenmelio.bincard.model.BinCard;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint("DefaultLocale")
@EViewGroup(R.layout.item_checkout_creditcard_payment_method)
public class CreditCardItemView extends RelativeLayout implements PaymentOptionView {

	/**
	 * The hosting Context must be a CheckoutDetailsActivity or this cast, and the one in every
	 * constructor, throws ClassCastException.
	 */
	private CheckoutDetailsActivity activity = (CheckoutDetailsActivity) getContext();

	public CreditCardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (CheckoutDetailsActivity) context;
	}

	public CreditCardItemView(Context context) {
		super(context);
		this.activity = (CheckoutDetailsActivity) context;
	}

	public CreditCardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (CheckoutDetailsActivity) context;
	}

	/**
	 * The resource fields and the views below are filled in by the AndroidAnnotations-generated
	 * subclass, so they are still null while the constructors run.
	 */
	@StringArrayRes
	String[] monthOptions;

	@StringRes
	String dialogErrorTitle;

	@StringRes
	String checkoutCreditcartDialogErrorMessage;

	@StringRes
	String paymentCcTitle;

	@ViewById
	RadioButton paymentOption;

	@ViewById
	ImageView dinersCard;

	@ViewById
	ImageView visaCard;

	@ViewById
	ImageView masterCard;

	@ViewById
	MaskedEditText cardNumber;

	@ViewById
	MaterialEditText cardOwner;

	@ViewById
	MaterialEditText cardCvv;

	@ViewById
	MaterialEditText cardValidateDate;

	@ViewById
	Button paymentCcInstallment;

	@ViewById
	LinearLayout newCreditcardLayout;

	@ViewById
	CheckBox paymentCcSaveCard;

	@Bean
	Trigger trigger;

	@Bean
	Finance finance;

	/**
	 * Month and year are reread from the expiry dialog each time they are used; 0 means nothing
	 * has been chosen yet.
	 */
	private Integer selectedYear;
	private Installment selectedInstallment;
	private List<Installment> installments;
	/**
	 * Credit-card methods of the current shipping method keyed by ccType; null until first built,
	 * and rebuilt by bindPaymentMethod.
	 */
	private Map<String, PaymentMethod> paymentMethods;
	private List<PaymentMethod> creditCards;
	private PaymentMethod selectedMethod;
	private BinCard selectedBinCard;
	private Integer selectedMonth;
	private List<String> years;
	private ExpirationDateDialog expirationDate;
	/**
	 * Set only when validate fails and never reset afterwards, so validationMessage keeps
	 * returning the last failure text.
	 */
	private StringBuilder message;
	private PaymentOptionsFragment fragment;

	@AfterViews
	void afterViews() {
		// The dialog is handed the date field it fills and the CVV field to focus next.
		expirationDate = ExpirationDateDialog_.builder().build();
		this.expirationDate.setEditText(cardValidateDate);
		this.expirationDate.addNextFocus(cardCvv);

		cardNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Next on the keyboard runs the Luhn check; returning false keeps the
				// default focus move to the next field.
				if (EditorInfo.IME_ACTION_NEXT == actionId) {
					cardNumberValidate();
				}
				return false;
			}
		});

		cardCvv.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Touch landed on the right-hand compound drawable (help icon)
					if (event.getX() >= (cardCvv.getWidth() - cardCvv.getCompoundDrawables()[2].getBounds().width())) {
						HelpCVVDialog_.builder().build().show(activity);
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public CheckoutOrder generateCheckoutOrder() {
		// Needs a non-null selectedMethod and selectedInstallment, otherwise it throws
		// NullPointerException; validate checks the installment but not the method.
		CheckoutOrder creditOrder = new CheckoutOrder();

		selectedMonth = this.expirationDate.getMonth();
		selectedYear = this.expirationDate.getYear();

		creditOrder.setPaymentMethod(selectedMethod.getPaymentMethod());
		creditOrder.setCcExpMonth(selectedMonth);
		creditOrder.setCcExpYear(selectedYear);
		// Spaces added by the mask are stripped, e.g. "4111 1111 1111 1111" becomes
		// "4111111111111111".
		creditOrder.setCcNumber(cardNumber.getText().toString().replace(" ", ""));
		creditOrder.setCcHolder(cardOwner.getText().toString());
		creditOrder.setCcType(selectedMethod.getCcType());
		creditOrder.setCcSecurityCode(cardCvv.getText().toString());
		creditOrder.setCcSave(paymentCcSaveCard.isChecked());
		creditOrder.setInstallments(selectedInstallment.getCount());

		return creditOrder;
	}

	@Override
	public boolean validate() {
		// Validators are cleared first so repeated validate calls do not stack duplicate
		// validators on the same field.
		cardNumber.clearValidators();
		cardCvv.clearValidators();
		cardValidateDate.clearValidators();
		cardOwner.clearValidators();

		cardNumber.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));

		cardCvv.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		cardCvv.addValidator(new RegexpValidator("Somente números", "\\d+"));

		cardValidateDate.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));

		cardOwner.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));

		// The flag is threaded through every check instead of returning early, so every field runs
		// its validator and shows its own error in one pass.
		boolean valid = true;
		valid = validateField(cardNumber, valid);
		if (!cardNumberValidate())
			valid = false;
		valid = validateField(cardCvv, valid);
		valid = validateField(cardOwner, valid);
		valid = validateField(cardValidateDate, valid);

		if (selectedInstallment == null) {
			valid = false;
		}

		if (!cardNameValidator())
			valid = false;

		// Without braces this condition guards only the tracking call below it.
		if (selectedInstallment == null)

			trigger.errorPaymentFill("Parcela", "Preencha o número do cartão antes de selecionar as parcelas");

		if (!valid) {
			message = new StringBuilder(checkoutCreditcartDialogErrorMessage);
			// Making the container focusable and requesting focus pulls focus off whichever input
			// held it.
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
			this.clearFocus();
			this.requestFocus();
		}

		return valid;
	}

	/**
	 * Reports a failing field's floating label and error text to tracking; a passing field returns
	 * the incoming flag unchanged, so an earlier failure is never undone.
	 */
	private boolean validateField(MaterialEditText field, boolean valid) {
		if (!field.validate()) {
			trigger.errorPaymentFill(field.getFloatingLabelText().toString(), field.getError().toString());
			valid = false;
		}
		return valid;
	}

	@Override
	public PaymentType type() {
		return PaymentType.CREDIT_CARD_PAYMENT;
	}

	@Override
	public void updateUI(PaymentMethod paymentMethod, PaymentOptionsFragment fragment) {
		// Only the credit-card type expands the form; the stored fragment is what
		// updateCreditCardView later notifies.
		if (paymentMethod.getType() == PaymentType.CREDIT_CARD_PAYMENT) {
			fragment.setSelectedPaymentOption(this);
			this.fragment = fragment;
			newCreditcardLayout.setVisibility(VISIBLE);
			paymentOption.setChecked(true);
			paymentOption.setText(paymentCcTitle);
		} else {
			newCreditcardLayout.setVisibility(GONE);
			paymentOption.setChecked(false);
		}
	}

	@Override
	public void bindPaymentMethod(PaymentMethod method) {
		this.setTag(PaymentType.CREDIT_CARD_PAYMENT);

		// The method argument is not used; the payment methods come from the activity's selected
		// shipping method.
		ShippingMethod shippingMethod = ((CheckoutDetailsActivity) getContext()).getSelectedShippingMethod();

		renewPaymentMethodMap();

		// Reapplies the previous ccType against the rebuilt map, so a brand the new shipping
		// method does not offer clears the method and installment.
		if (selectedMethod != null) {
			updateCreditCardView(selectedMethod.getCcType());
		}

		this.setCreditCards(shippingMethod.getCreditCards());
	}

	@Override
	public PaymentMethod getPaymentMethod() {
		return selectedMethod;
	}

	@Override
	public String validationMessage() {
		return message == null ? null : message.toString();
	}

	@Click(R.id.cardValidateDate)
	void clickedExpirationDate() {
		selectedMonth = this.expirationDate.getMonth();
		selectedYear = this.expirationDate.getYear();
		// Preselects the dialog only when both month and year are set, i.e. neither is 0.
		if (selectedMonth != 0 && selectedYear != 0) {
			this.expirationDate.expirationSelected(selectedMonth, selectedYear);
		}
		this.expirationDate.show((CheckoutDetailsActivity) getContext());
	}

	@FocusChange(R.id.cardValidateDate)
	void selectCardValidateDate(View view, boolean hasFocus) {
		if (hasFocus) {
			selectedMonth = this.expirationDate.getMonth();
			selectedYear = this.expirationDate.getYear();

			if (selectedMonth != 0 && selectedYear != 0) {
				this.expirationDate.expirationSelected(selectedMonth, selectedYear);
			}
			// While the holder field shows an error, focusing the date field does not open the
			// dialog.
			if (cardOwner.getError() != null && cardOwner.getError().length() != 0) {
				return;
			}
			this.expirationDate.show((CheckoutDetailsActivity) getContext());
		}
	}
	
	@FocusChange(R.id.cardOwner)
	void focusChangeCardOwner(View view, boolean hasFocus) {
		if(!hasFocus)
			cardNameValidator();
	}
	@FocusChange(R.id.cardCvv)
	void focusChangeCVV(View view, boolean hasFocus) {
		if(hasFocus){
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	@Click(R.id.paymentCcInstallment)
	void onClickInstallments() {

		final CheckoutDetailsActivity activity = (CheckoutDetailsActivity) getContext();

		// With no method selected the brand has not been matched yet, so there are no installments
		// to list and an info dialog is shown instead.
		if (selectedMethod == null) {
			trigger.errorPaymentFill("Parcela", "Preencha o número do cartão antes de selecionar as parcelas");

			InfoDialog_.builder().infoMessage("Preencha o número do cartão antes de selecionar as parcelas").build().show(activity);
		} else {
			final List<String> installmentLabels = new ArrayList<String>();

			for (Installment installment : this.installments) {
				// Labels follow the list order, e.g. count 3 gives "3x " followed by the value as
				// formatted by finance.
				String value = String.format("%dx %s", installment.getCount(), finance.format(installment.getValue()));
				installmentLabels.add(value);
			}

			showListDialog(installmentLabels, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

					// The tapped position indexes installments directly because the labels were
					// built from it in the same order.
					selectedInstallment = installments.get(position);

					paymentCcInstallment.setText(((TextView) view).getText());

					activity.updateOrderResume(activity.getSelectedShippingMethod());
				}
			});
		}

	}

	private void updateInstallment(Installment installment) {

		String value;

		// A null installment shows the default installment prompt string instead of a count and
		// value.
		if (installment == null) {
			value = getResources().getString(R.string.payment_cc_installments);
		} else {
			value = String.format("%dx %s", installment.getCount(), finance.format(installment.getValue()));
		}

		paymentCcInstallment.setText(value);
	}

	private void showListDialog(List<String> values, AdapterView.OnItemClickListener clickListener) {
		CheckoutDetailsActivity activity = (CheckoutDetailsActivity) getContext();

		ListDialog dialog = ListDialog_.builder().build();
		dialog.withOnItemSelectedListener(clickListener);
		dialog.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, values));
		dialog.show(activity);
	}

	public List<PaymentMethod> getCreditCards() {
		return creditCards;
	}

	public void setCreditCards(List<PaymentMethod> creditCards) {
		this.creditCards = creditCards;
	}

	public Installment getSelectedInstallment() {
		return selectedInstallment;
	}

	public PaymentMethod getSelectedMethod() {
		return selectedMethod;
	}

	public void setSelectedInstallment(Installment selectedInstallment) {
		this.selectedInstallment = selectedInstallment;
	}

	private void adjustMaskCardNumber(BinCard binCard) {

		// When the detected brand uses a different mask, the current text is reset after the new
		// mask so the typed digits are reformatted under it, and the floating label is restored to
		// the hint.
		if (cardNumber.getMask() != binCard.getMask()) {
			String number = cardNumber.getText().toString();
			cardNumber.setMask(binCard.getMask(), null);
			cardNumber.setText(number);
			cardNumber.setFloatingLabelText(cardNumber.getHint());
			cardNumber.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
		}
	}

	/**
	 * Returns true only when the space-stripped number is non-empty and passes Luhn; an earlier
	 * error is not cleared on success.
	 */
	boolean cardNumberValidate() {
		String number = cardNumber.getText().toString().replace(" ", "");
		if (!number.isEmpty()) {
			if (!luhnValidate(number))
				invalidateCardNumber();
			else
				return true;
		} else {
			invalidateCardNumber();
		}
		
		return false;
	}

	private void invalidateCardNumber() {
		cardNumber.setError("Cartão inválido");
	}

	@AfterTextChange(R.id.cardNumber)
	void afterTextChangedOnCardNumber(Editable text, TextView textView) {
		// Registered on every text change; since a View holds one focus listener, each call
		// replaces the previous one.
		cardNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					cardNumberValidate();
				}
			}
		});
		
		// After trim, four or more characters (mask spaces included) trigger a brand lookup, e.g.
		// "4111".
		if (cardNumber.getText().toString().trim().length() >= 4) {

			if (paymentMethods == null)
				createPaymentMethodMap();

			// All brand icons are reset to their disabled image first, so only the detected brand
			// ends up highlighted.
			disabledCardsImages();

			BinCard binCard = BinCardChecker.newInstance().getBinCard(cardNumber.getText().toString());

			if (binCard != null) {
				selectedBinCard = binCard;

				// The CVV length cap follows the brand's maximum and the field is emptied, as a
				// code typed for another brand may be too long.
				InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(binCard.getMaxSecurityCardCode());
				InputFilter[] filters = new InputFilter[1];
				filters[0] = lengthFilter;
				cardCvv.setFilters(filters);
				cardCvv.setText("");

				adjustMaskCardNumber(binCard);

				int resource = CreditCardHolders.viewForName(binCard.getIssuer());

				// Null when the layout has no icon for this issuer, in which case no icon is
				// highlighted.
				ImageView ccView = (ImageView) this.findViewById(resource);

				if (ccView != null)
					ccView.setImageDrawable(getResources().getDrawable(CreditCardHolders.drawableForName(binCard.getIssuer())));

				// If the current shipping method does not offer this brand's ccType, the selection
				// is cleared rather than set.
				updateCreditCardView(CreditCardHolders.ccTypeForName(binCard.getIssuer()));

				activity.updateOrderResume(activity.getSelectedShippingMethod());
			}
		} else if (cardNumber.getText().toString().trim().length() < 4) {
			disabledCardsImages();

			// An empty ccType takes the clearing branch of updateCreditCardView.
			updateCreditCardView("");

			activity.updateOrderResume(activity.getSelectedShippingMethod());
		}
	}

	public void renewPaymentMethodMap() {
		createPaymentMethodMap();
	}

	private void createPaymentMethodMap() {
		// Only credit-card methods are kept; two methods with the same ccType leave the later one
		// in the map.
		this.paymentMethods = new HashMap<String, PaymentMethod>();
		List<PaymentMethod> methods = activity.getSelectedShippingMethod().getPaymentMethods();

		for (PaymentMethod paymentMethod : methods) {
			if (paymentMethod.getType() == PaymentType.CREDIT_CARD_PAYMENT) {
				paymentMethods.put(paymentMethod.getCcType(), paymentMethod);
			}
		}
	}

	private void disabledCardsImages() {
		dinersCard.setImageDrawable(getResources().getDrawable(CreditCardHolders.DINERS.getHolderDrawableDisabled()));
		visaCard.setImageDrawable(getResources().getDrawable(CreditCardHolders.VISA.getHolderDrawableDisabled()));
		masterCard.setImageDrawable(getResources().getDrawable(CreditCardHolders.MASTERCARD.getHolderDrawableDisabled()));
	}

	/**
	 * A null or empty ccType, or one the shipping method does not offer, clears the method and the
	 * installment. Otherwise the method is looked up by ccType and the first installment becomes
	 * the default; the method must have at least one installment, or an IndexOutOfBoundsException
	 * follows. The fragment must also have been set through updateUI first.
	 */
	public void updateCreditCardView(String ccType) {
		// paymentMethods must already be built; both callers in this class build it before getting
		// here.
		if (ccType == null || ccType.isEmpty() || !paymentMethods.containsKey(ccType)) {
			selectedMethod = null;
			selectedInstallment = null;
			updateInstallment(selectedInstallment);
			fragment.setSelectedPaymentMethod(selectedMethod);
		} else {
			selectedMethod = paymentMethods.get(ccType);
			installments = selectedMethod.getInstallments();
			selectedInstallment = installments.get(0);
			updateInstallment(selectedInstallment);
			fragment.setSelectedPaymentMethod(selectedMethod);
		}
	}

	@Override
	public void customInvalidate() {
		// Marks all four inputs with an error regardless of their content, after pulling focus
		// onto the container.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.clearFocus();
		this.requestFocus();

		cardOwner.setError("Verifique o nome do titular");
		cardNumber.setError("Verifique o número do cartão");
		cardValidateDate.setError("Verifique a data de validade");
		cardCvv.setError("Verifique o código de segurança");
	}

	/**
	 * Luhn check: from the second-to-last digit leftwards every other digit is doubled, 9 is
	 * subtracted from results above 9, and the total must be a multiple of 10. Example
	 * "79927398713" sums to 70, so it passes.
	 */
	private boolean luhnValidate(String numberString) {
		char[] charArray = numberString.toCharArray();
		int number[] = new int[charArray.length];
		int total = 0;
		for (int i = 0; i < charArray.length; i++) {
			// Character.getNumericValue gives -1 for characters with no numeric value, which then
			// counts into the total.
			number[i] = Character.getNumericValue(charArray[i]);
		}

		// Starting at length minus 2 keeps the rightmost check digit undoubled whatever the
		// number's length.
		for (int i = number.length - 2; i > -1; i -= 2) {
			number[i] *= 2;
			if (number[i] > 9)
				number[i] -= 9;
		}

		for (int i = 0; i < number.length; i++) {
			total = total + number[i];
		}
		return (total % 10 == 0);
	}

	private boolean cardNameValidator() {
		boolean valid = true;

		// The trimmed holder name must have 2 to 26 characters inclusive, e.g. "A" fails and a
		// 26-character name passes; a passing name does not clear an earlier error.
		if (cardOwner.getValue().trim().length() < 2 || cardOwner.getValue().trim().length() > 26) {
			cardOwner.setError("Nome deve conter entre 2 a 26 caracteres");
			valid = false;
		}
		return valid;
	}
}
