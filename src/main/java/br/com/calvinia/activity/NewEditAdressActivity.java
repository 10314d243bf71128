/*
 * Form screen for creating or editing an account address, with lookup by CEP (postcode). The
 * extras pick the mode: isEditAddress with address prefills the form, while type and addressSize
 * preset the default billing and shipping checkboxes. A complete masked postcode is handed to
 * addressController.loadAddressForCep, updateAddressForCep fills street, neighborhood, city and
 * state from an Address, and resetFields, changeCEP and fillAddressManual cover invalid or unknown
 * postcodes. Saving validates every field, builds a new Address for
 * addressController.saveNewAddress, and finishSendResultLastActivity returns RESULT_ADDRESS_EDITED
 * or RESULT_ADDRESS_CREATED. The loadedCep and callCEP flags carry lookup state from one text
 * event to the next.
 */
package br.com.calvinia.activity;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.AddressType;
import br.com.calvinia.constants.FormInputType;
import br.com.calvinia.controller.AddressController;
import br.com.calvinia.dialog.ConfirmationCEPDialog_;
import br.com.calvinia.dialog.ListDialog;
import br.com.calvinia.dialog.ListDialog_;
import br.com.calvinia.dialog.RedirecFindCEPDialog_;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.ErrorVO;
import br.com.calvinia.utils.ErrorUtils;
import br.com.calvinia.utils.Mask;
import br.com.calvinia.utils.Validation;

import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit.RetrofitError;

@SuppressWarnings("unused")
@EActivity(R.layout.activity_checkout_address_edit)
public class NewEditAdressActivity extends BaseMyAccountActivity {

	/**
	 * Result codes passed to setResult in finishSendResultLastActivity, chosen by isEditAddress;
	 * the activity's own intent goes back as the result data.
	 */
	public static final int RESULT_ADDRESS_EDITED = 1;
	public static final int RESULT_ADDRESS_CREATED = 2;
	
	@StringRes
	String addressTitle;

	@ViewById
	Button cancelButton;

	@ViewById
	Button formState;
	
	@Extra
	AddressType type;
	
	/**
	 * Defaults to 1; when a new address is created with 0, the checkboxes are hidden and both are
	 * forced on, so that address becomes the default for billing and shipping.
	 */
	@Extra 
	int addressSize = 1;

	@ViewById
	MaterialEditText formFirstname;

	@ViewById
	MaterialEditText formLastname;

	@ViewById
	MaterialEditText formPostcode;

	@ViewById
	MaterialEditText formStreet;

	@ViewById
	MaterialEditText formNumber;

	@ViewById
	MaterialEditText formComplement;

	@ViewById
	MaterialEditText formNeighborhood;

	@ViewById
	MaterialEditText formCity;

	@ViewById(R.id.form_phone1)
	MaterialEditText formPhone1;

	@ViewById(R.id.form_phone2)
	MaterialEditText formPhone2;

	@ViewById
	CheckBox addressCheckboxBilling;

	@ViewById
	CheckBox addressCheckboxShipping;

	@ViewById
	ImageView header;

	@Extra
	Boolean isEditAddress = false;

	/**
	 * In create mode this default instance still supplies the id copied into the Address built on
	 * save.
	 */
	@Extra
	Address address = new Address();

	@Bean
	AddressController addressController;

	/**
	 * True once a lookup has been started or its result applied; while it stays true, further text
	 * events at full length start no new lookup.
	 */
	private boolean loadedCep = false;
	/**
	 * True after a first full-length postcode; only then does a shorter value count as an error,
	 * so partial typing before any lookup shows none.
	 */
	private boolean callCEP = false;

	@Override
	public String activityNameForTracking() {
		return this.isEditAddress ? Activities.MY_ADDRESS_EDIT.identifier() : Activities.MY_ADDRESS_NEW.identifier();
	}

	@Override
	public boolean showLogo() {
		return false;
	}

	/**
	 * Example: after "01310-100" starts a lookup, deleting a digit leaves "01310-10" (8 chars),
	 * which sets the error, clears the looked-up fields and drops loadedCep; retyping the digit
	 * reaches 9 again and starts a fresh lookup. Clearing the field resets both flags.
	 */
	@AfterTextChange(R.id.form_postcode)
	void loadCEP(Editable text, TextView textView) {
		//evento é disparado a cada keystroke,
		//o cep é consultado quando completo (9 caracteres com a máscara)
		
		if (this.formPostcode.getValue().trim().length() == 0) {
			this.formPostcode.setError(null);
			this.callCEP = false;
			this.loadedCep = false;
		} 
		
		else if (this.callCEP && this.formPostcode.getValue().trim().length() != 9 ) {
			this.formPostcode.setError("CEP inválido");
			this.resetFields();
			
			// Only the error branch needs loadedCep reset, so the next full postcode is queried
			// again.
			if (!loadedCep) this.callCEP = true;
			
			this.loadedCep = false;
		} 
		
		else if (!this.loadedCep && this.formPostcode.getValue().trim().length() == 9) {
			this.loadedCep = true;
			this.callCEP = true;
			
			addressController.loadAddressForCep(this.formPostcode.getValue());
		}
		
	}

	@AfterViews
	void initForms() {
		this.header.setVisibility(View.GONE);

		this.formPostcode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Treats a release over the right compound drawable as a tap on that icon; the
					// touch and the field's width are both in the field's own coordinates.
					// This throws if the field has no right drawable, since index 2 would be null.
					if (event.getX() >= (formPostcode.getWidth() - formPostcode.getCompoundDrawables()[2]
							.getBounds().width())) {
						RedirecFindCEPDialog_.builder().build().show(NewEditAdressActivity.this);
						return true;
					}
				}
				return false;
			}
		});

		// The masks fix the lengths that later checks rely on: 9 chars for a full postcode, 14 for
		// a full phone.
		this.formPostcode.addTextChangedListener(Mask.insert("#####-###", this.formPostcode));
		this.formPhone1.addTextChangedListener(Mask.insert("(##) #########", this.formPhone1));
		this.formPhone2.addTextChangedListener(Mask.insert("(##) #########", this.formPhone2));
		
		// Enter with an incomplete postcode shows the error, clears the dependent fields and hides
		// the keyboard; with a full one it moves focus to the street, or to the number if the
		// street is already filled. Returning false leaves the key event to the field as well.
		this.formPostcode.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					if (NewEditAdressActivity.this.formPostcode.getValue().trim().length() != 9) {
						NewEditAdressActivity.this.formPostcode.setError("CEP inválido");
						NewEditAdressActivity.this.resetFields();
						
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} else { 
						if (NewEditAdressActivity.this.formStreet.getValue().isEmpty()) {
							NewEditAdressActivity.this.formStreet.requestFocus();
						} else {
							NewEditAdressActivity.this.formNumber.requestFocus();
						}
					} 
				}
				return false;
			}
		});
		
		// Preselects exactly one checkbox to match the requested address type; any other value
		// leaves both unchanged.
		if (this.type != null) {
			if (this.type == AddressType.BILLING) {
				this.addressCheckboxBilling.setChecked(true);
				this.addressCheckboxShipping.setChecked(false);
			} else if (this.type == AddressType.SHIPPING) {
				this.addressCheckboxShipping.setChecked(true);
				this.addressCheckboxBilling.setChecked(false);
			}
		}
		
		if (this.isEditAddress) {
			this.setFormValues();
		} else {
			if(addressSize == 0){
				this.addressCheckboxBilling.setVisibility(View.GONE);
				this.addressCheckboxShipping.setVisibility(View.GONE);
				this.addressCheckboxBilling.setChecked(true);
				this.addressCheckboxShipping.setChecked(true);
			}
		} 
		
	}

	/**
	 * Copies the passed address into the form. Setting the postcode text goes through the field's
	 * text watchers, like typing does. The city field is left disabled, and the cancel button is
	 * shown only in this mode.
	 */
	private void setFormValues() {
		this.formFirstname.setText(this.address.getFirstName());
		this.formLastname.setText(this.address.getLastName());
		this.formPostcode.setText(this.address.getPostcode());
		this.formStreet.setText(this.address.getAddress());
		// A numeric street number is shown as its decimal text.
		this.formNumber.setText(String.valueOf(this.address.getStreetNumber()));
		
		if(this.address.getComplement() !=null){
			this.formComplement.setText(this.address.getComplement());
		}
		
		this.formNeighborhood.setText(this.address.getNeighborhood());
		// The stored region id is turned into its display name, and the save path turns it back
		// into an id.
		this.formState.setText(Address.Region.nameRegionforRegionId(this.address.getRegion()));
		this.formCity.setText(this.address.getCity());
		this.formCity.setEnabled(false);
		this.formPhone1.setText(this.address.getPhone());
		
		if(this.address.getCellPhone() != null){
			this.formPhone2.setText(this.address.getCellPhone());
		}
		
		this.addressCheckboxBilling.setChecked(this.address.isDefaultBilling());
		this.addressCheckboxShipping.setChecked(this.address.isDefaultShipping());
		
		this.cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Only runs when validateForm passes. The trimmed values go into a new Address that keeps the
	 * original id, and saveNewAddress is used both to create and to edit.
	 */
	@Click(R.id.button_save)
	void clickSaveNewAddress() {
		if (this.validateForm()) {

			String firstName = this.formFirstname.getValue().trim();
			String lastName = this.formLastname.getValue().trim();
			String postCode = this.formPostcode.getValue().trim();
			String street = this.formStreet.getValue().trim();
			int number = Integer.parseInt(this.formNumber.getValue().trim());
			String complement = this.formComplement.getValue().trim();
			String neighborhood = this.formNeighborhood.getValue().trim();
			String region = Address.Region.idRegionforRegionName(this.formState.getText().toString());
			String city = this.formCity.getValue().trim();
			String phone1 = this.formPhone1.getValue().trim();
			String phone2 = null;
			
			// The second phone is kept only when it has at least 13 masked chars, e.g. "(11)
			// 98765432"; a shorter entry such as "(11) 9876" is sent as null.
			if(this.formPhone2.getValue().trim().length() >= 13){
				 phone2 = this.formPhone2.getValue().trim();
			}
		
			Address address = new Address();
			address.setId(this.address.getId());
			address.setFirstName(firstName);
			address.setLastName(lastName);
			address.setAddress(street);
			address.setCity(city);
			address.setComplement(complement);
			address.setDefaultBilling(this.addressCheckboxBilling.isChecked());
			address.setDefaultShipping(this.addressCheckboxShipping.isChecked());
			address.setNeighborhood(neighborhood);
			address.setPhone(phone1);
			address.setCellPhone(phone2);
			address.setPostcode(postCode);
			address.setRegion(region);
			address.setStreetNumber(number);

			this.addressController.saveNewAddress(address);

		}
	}

	@Click(R.id.cancel_button)
	void onCancel() {
		this.finish();
	}

	/**
	 * REUSE runs the body right away when already on the UI thread and posts it there otherwise.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	public void finishSendResultLastActivity(Address address) {
		setResult(isEditAddress ? NewEditAdressActivity.RESULT_ADDRESS_EDITED : NewEditAdressActivity.RESULT_ADDRESS_CREATED, getIntent());
		hideDialog();
		finish();
	}

	/**
	 * Marks the postcode as loaded so that text events at full length don't query again. Street
	 * and neighborhood stay editable only when the result left them empty. Focus goes to the
	 * number when a street came back, and to the street otherwise.
	 */
	public void updateAddressForCep(Address address) {
		this.loadedCep = true; 

		updateForm(address.getAddress(), this.formStreet, true);
		updateForm(address.getNeighborhood(), this.formNeighborhood, true);
		updateForm(address.getCity(), this.formCity, false);
		
		if (address.getAddress() != null && !address.getAddress().isEmpty()) {
			this.formNumber.requestFocus();
		} else {
			this.formStreet.requestFocus();
		}

		this.formState.setText(Address.Region.nameRegionforRegionId(address.getRegion()));
	}

	/**
	 * The tapped position indexes Address.Region.values(), so the STATE list dialog must list
	 * regions in that enum order.
	 */
	@Click(R.id.form_state)
	void onStateClick() {
		final ListDialog listDialog = ListDialog_.builder().type(FormInputType.STATE).build();

		listDialog.withOnItemSelectedListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewEditAdressActivity.this.formState.setText(Address.Region.values()[position].getRegionName());
				listDialog.dismiss();
			}
		}).show(this);
	}

	@Override
	public Throwable handleError(RetrofitError re) {
		// The base handling runs first, then any open dialog is closed.
		Throwable t = super.handleError(re);
		this.hideDialog();
		return t;
	}

	/**
	 * An unknown postcode is tracked and answered with a confirmation dialog offering that CEP,
	 * and false is returned instead of the base result; every other error list goes to the base
	 * class. runOnUiThread runs the dialog code at once on the UI thread and posts it otherwise.
	 */
	@Override
	protected boolean handleCustomAPIError(List<ErrorVO> errors) {
		boolean result = true;

		if (ErrorUtils.hasCode("POSTCODE_NOT_FOUND", errors)) {
			this.trigger.postcodeNotFound(this.formPostcode.getValue());
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConfirmationCEPDialog_.builder().cep(NewEditAdressActivity.this.formPostcode.getValue()).build().show(NewEditAdressActivity.this);
				}
			});
			result = false;
		} else {
			result = super.handleCustomAPIError(errors);
		}

		return result;
	}

	/**
	 * Returns focus to the postcode field and toggles the soft keyboard so a different CEP can be
	 * typed.
	 */
	public void changeCEP() {
		this.formPostcode.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Clears the looked-up values and unlocks street, neighborhood, city and state so they can be
	 * typed by hand.
	 */
	public void fillAddressManual() {
		this.resetFields();
		this.enableAllFields();
		this.formStreet.requestFocus();
	}

	/**
	 * Validators are cleared before being added, so repeated saves don't pile up duplicate checks.
	 * The second phone gets a pattern only when it is non-empty, so a blank one passes. Every
	 * field is validated even after a failure, so each one shows and tracks its own error.
	 */
	private boolean validateForm() {
		boolean valid = true;
		this.formFirstname.clearValidators();
		this.formLastname.clearValidators();
		this.formPostcode.clearValidators();
		this.formStreet.clearValidators();
		this.formNumber.clearValidators();
		this.formNeighborhood.clearValidators();
		this.formCity.clearValidators();
		this.formPhone1.clearValidators();
		this.formPhone2.clearValidators();

		this.formFirstname.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formLastname.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formPostcode.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formPostcode.addValidator(new RegexpValidator(this.getString(R.string.cep_invalido), Validation.CEP.getRegex()));
		this.formStreet.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formNumber.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formNeighborhood.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formCity.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
		this.formPhone1.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.PHONE.getRegex()));
		if (!this.formPhone2.getValue().isEmpty()) this.formPhone2.addValidator(new RegexpValidator(this.getResources().getString(R.string.registration_mandatory_field), Validation.PHONE.getRegex()));

		valid = this.validateField(this.formFirstname, valid);
		valid = this.validateField(this.formLastname, valid);
		valid = this.validateField(this.formPostcode, valid);
		valid = this.validateField(this.formStreet, valid);
		valid = this.validateField(this.formNumber, valid);
		valid = this.validateField(this.formNeighborhood, valid);
		valid = this.validateField(this.formCity, valid);
		valid = this.validateField(this.formPhone1, valid);
		valid = this.validateField(this.formPhone2, valid);

		// State is a button outside the validators, so it is checked separately here: its text
		// must name a state, which the placeholder label does not.
		if (this.formState.getText() == null || this.formState.getText().length() <= 0
				|| Address.Region.idRegionforRegionName(this.formState.getText().toString()) == null) valid = false;

		return valid;
	}
	
	/**
	 * When permissionEnable is true, the field can be edited only if the lookup left it empty;
	 * city passes false and keeps its current enabled state.
	 */
	private void updateForm(String text, MaterialEditText form, boolean permissionEnable){
		form.setText(text);
		if (permissionEnable)  form.setEnabled(text == null || text.isEmpty());
	}

	/**
	 * Threads the running result through the calls, so once a field fails the result stays false;
	 * each failure is reported to trigger with the field's label, value and error text.
	 */
	private boolean validateField(MaterialEditText field, boolean valid) {
		if (!field.validate()) {
			this.trigger.errorAddressFill(field.getFloatingLabelText().toString(), field.getValue(), field.getError().toString());
			valid = false;
		}
		return valid;
	}
	
	@Override
	public String getToolBarTitle() {
		return this.addressTitle;
	}
	
	/**
	 * Empties the fields that a lookup fills and locks them until the next lookup result or
	 * fillAddressManual.
	 */
	private void resetFields(){
		this.formStreet.setText("");
		this.formStreet.setEnabled(false);
		
		this.formNeighborhood.setText("");
		this.formNeighborhood.setEnabled(false);
		
		this.formCity.setText("");
		this.formCity.setEnabled(false);
		
		// The state button gets its placeholder label rather than empty text; validateForm fails
		// on it, since it names no state.
		this.formState.setText(getString(R.string.account_address_state));
		this.formState.setEnabled(false);
	}

	private void enableAllFields() {
		this.formStreet.setEnabled(true);
		this.formNeighborhood.setEnabled(true);
		this.formCity.setEnabled(true);
		this.formState.setEnabled(true);
	}
}
