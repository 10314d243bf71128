/*
 * Form for registering a new customer or editing the stored profile; setup is driven by the
 * annotations. initForms prepares the birthday dialog, password masking and the CPF field, and in
 * edit mode it fills the form from saved preferences and locks the CPF and birthday fields. The
 * birthday arrives through DateDialog calling onDateSet, which stores the date and shows it, while
 * the gender buttons set selectedGender. onSubmit runs validateForm, which rebuilds every regex
 * validator before checking the fields. If every check passes, it builds a Customer and hands it
 * to RegisterLoginController together with the edit flag.
 */
package br.com.calvinia.fragments;

import android.app.DatePickerDialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.RegisterLoginController;
import br.com.calvinia.dialog.DateDialog;
import br.com.calvinia.dialog.DateDialog_;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.Mask;
import br.com.calvinia.utils.Validation;

import com.rengwuxian.materialedittext.validation.RegexpValidator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_register)
public class RegistrationFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * One dialog instance is shared by the click and focus handlers. initForms sets this fragment
     * as its listener, so the chosen date comes back through onDateSet.
     */
    private final DateDialog dateDialog = new DateDialog_();
    @Bean
    RegisterLoginController controller;
    /**
     * These field values are the defaults used when the matching argument is absent: HomeActivity_
     * as the next activity, not editing, and an empty email.
     */
    @FragmentArg("next_activity")
    Class<?> nextActivityClass = HomeActivity_.class;
    @FragmentArg
    ProductVO product;
    @FragmentArg
    Keys.LoginLocation loginLocation;
    @FragmentArg
    Boolean isEditCustomer = false;
    @FragmentArg(value = "register_email")
    String newUserEmail = "";
    @StringArrayRes(value = R.array.gender_options)
    String[] genderOptions;
    @StringRes
    String genderFeminino, genderMasculino, genderMale, genderFemale, registrationUserEmailCpf,
            registrationUserButtonSaveEdit, accountEditWarningPasswords;
    @ViewById
    MaterialEditText formBirthday;
    @ViewById
    MaterialEditText formCpf;
    @ViewById
    MaterialEditText formEmail;
    @ViewById
    MaterialEditText formPassword;
    @ViewById
    MaterialEditText formPasswordConfirm;
    @ViewById
    MaterialEditText formFirstName;
    @ViewById
    MaterialEditText formLastName;
    @ViewById
    CheckBox checkboxNewsletter;
    @ViewById
    Button formGenderMale;
    @ViewById
    Button formGenderFemale;
    @ViewById
    TextView formGenderErro;
    @ViewById
    Button registerButton;
    @ViewById
    Button cancelButton;
    /**
     * Stays null until a gender button is pressed or edit values are loaded. onSubmit then falls
     * back to genderMale.
     */
    protected String selectedGender;
    /**
     * The birthday parts are zero until a date is set. monthOfYear is stored 1-based.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The dialog receives the original 0-based month, not the adjusted one.
        dateDialog.setDate(year, monthOfYear, dayOfMonth);
        this.year = year;
        this.monthOfYear = monthOfYear + 1;
        this.dayOfMonth = dayOfMonth;
        formBirthday.setText(this.dayOfMonth + "/"
                + this.monthOfYear + "/" + this.year);
    }

    @Click(R.id.register_button)
    void onSubmit() {
        // Nothing is sent when any check fails, and the failing fields show their errors from
        // their validate calls.
        if (validateForm()) {
            Customer customer = new Customer();
            customer.setEmail(formEmail.getValue());
            customer.setFirstName(formFirstName.getValue());
            customer.setLastName(formLastName.getValue());
            customer.setTaxIdentification(formCpf.getValue());
            // The date is sent as day-month-year joined by hyphens with no padding, e.g.
            // "15-3-1990", unlike the slashes in the displayed field.
            customer.setBirthday(dayOfMonth + "-" + monthOfYear + "-" + year);
            customer.setGender(selectedGender == null ? genderMale : selectedGender);
            customer.setIsNewsletterSubscribed(checkboxNewsletter.isChecked());
            customer.setPassword(formPassword.getValue());
            // The same call serves both registration and editing; the controller gets
            // isEditCustomer to tell them apart.
            controller.registerNewUser(customer, isEditCustomer);
        }
    }

    @Click(R.id.cancel_button)
    void onCancel() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Click(R.id.form_birthday)
    void clickFormBirthday() {
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        dateDialog.show((BaseActivity) getActivity());
    }

    @FocusChange(R.id.form_birthday)
    void focusChangemBirthday(View view, boolean hasFocus) {
        if (hasFocus) {
            dateDialog.show((BaseActivity) getActivity());
        }
    }

    @AfterViews
    public void initForms() {
        dateDialog.setListener(this);
        // This replaces the click listener set during view binding with one that calls the same
        // method.
        formBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFormBirthday();
            }
        });
        formPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        formPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The phone input type brings up a numeric keypad. CPF editing is disabled when editing a
        // profile.
        formCpf.setInputType(InputType.TYPE_CLASS_PHONE);
        formCpf.setEnabled(!isEditCustomer);
        if (isEditCustomer) {
            setupEditFormValues();
        }
        // The mask watcher is attached after setupEditFormValues, so the stored CPF is already
        // written before the watcher exists.
        formCpf.addTextChangedListener(Mask.insert("###.###.###-##", formCpf));
    }

    @Click(R.id.form_gender_male)
    void onMaleGenderClick() {
        selectedGender = genderMale;
        // The switch_on and switch_off backgrounds mark which of the two gender buttons is
        // selected.
        formGenderMale.setBackgroundResource(R.drawable.switch_on);
        formGenderFemale.setBackgroundResource(R.drawable.switch_off);
    }

    @Click(R.id.form_gender_female)
    void onFemaleGenderClick() {
        selectedGender = genderFemale;
        formGenderMale.setBackgroundResource(R.drawable.switch_off);
        formGenderFemale.setBackgroundResource(R.drawable.switch_on);
    }

    /**
     * In edit mode the password fields are hidden, and validateForm skips them because
     * isEditCustomer is true.
     */
    private void setupEditFormValues() {
        formBirthday.setEnabled(false);
        formCpf.setText(prefs.userTaxIdentification().get());
        formEmail.setText(prefs.userEmail().get());
        formPassword.setVisibility(View.GONE);
        formPasswordConfirm.setVisibility(View.GONE);
        formFirstName.setText(prefs.userFirstName().get());
        formLastName.setText(prefs.userLastName().get());
        // The stored month is 1-based, so subtracting one matches onDateSet's 0-based input, which
        // adds the one back.
        onDateSet(null, prefs.userYear().get(), prefs.userMonth().get() - 1, prefs.userDay().get());

        // Any stored gender other than the genderMale string, including an empty one, selects
        // female.
        if (genderMale.equals(prefs.userGender().get())) {
            selectedGender = genderMale;
            formGenderMale.setBackgroundResource(R.drawable.switch_on);
            formGenderFemale.setBackgroundResource(R.drawable.switch_off);
        } else {
            selectedGender = genderFemale;
            formGenderMale.setBackgroundResource(R.drawable.switch_off);
            formGenderFemale.setBackgroundResource(R.drawable.switch_on);
        }

        checkboxNewsletter.setChecked(prefs.userNewsletter().get());
        cancelButton.setVisibility(View.VISIBLE);
        registerButton.setText(registrationUserButtonSaveEdit);
    }

    private boolean validateForm() {
        boolean allFormsIsValid = true;

        // Validators are cleared on each submit, so repeated submits do not stack duplicate
        // validators.
        formEmail.clearValidators();
        formPassword.clearValidators();
        formPasswordConfirm.clearValidators();
        formCpf.clearValidators();
        formFirstName.clearValidators();
        formLastName.clearValidators();
        formBirthday.clearValidators();
        formEmail.addValidator(new RegexpValidator(getResources().getString(R.string.registration_error_email), Validation.EMAIL.getRegex()));
        formPassword.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
        formPasswordConfirm.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field), Validation.REQUIRED.getRegex()));
        formFirstName.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field),
                Validation.REQUIRED.getRegex()));
        formLastName.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field),
                Validation.REQUIRED.getRegex()));
        formBirthday.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field),
                Validation.REQUIRED.getRegex()));

        // The CPF pattern depends on whether a dot is present. Masked input such as
        // "123.456.789-09" is checked against CPF, and plain digits against
        // CPF_WITHOUT_PUNCTUATION.
        if (formCpf.getValue().contains(".")) {
            formCpf.addValidator(new RegexpValidator(getResources().getString(R.string.registration_error_cpf),
                    Validation.CPF.getRegex()));
        } else {
            formCpf.addValidator(new RegexpValidator(getResources().getString(R.string.registration_error_cpf),
                    Validation.CPF_WITHOUT_PUNCTUATION.getRegex()));
        }
        // Every field's validate is called, with no early return, so all invalid fields show their
        // errors in a single pass.
        if (!formEmail.validate()) {
            allFormsIsValid = false;
        }
        // Password checks apply only when registering, since the password fields are hidden when
        // editing.
        if (!isEditCustomer) {
            if (!formPassword.validate()) {
                allFormsIsValid = false;
            }
            if (!formPasswordConfirm.validate()) {
                allFormsIsValid = false;
            }
            if (!validatePassword()) {
                allFormsIsValid = false;
            }
        }
        if (!formCpf.validate()) {
            allFormsIsValid = false;
        }
        if (!formFirstName.validate()) {
            allFormsIsValid = false;
        }
        if (!formLastName.validate()) {
            allFormsIsValid = false;
        }
        if (!formBirthday.validate()) {
            allFormsIsValid = false;
        }

        return allFormsIsValid;
    }

    private boolean validatePassword() {
        String password = formPassword.getValue();
        String passwordConfirm = formPasswordConfirm.getValue();
        // The comparison is exact. On a mismatch, both fields show the same warning and the form
        // fails.
        if (!password.equals(passwordConfirm)) {
            formPassword.setError(accountEditWarningPasswords);
            formPasswordConfirm.setError(accountEditWarningPasswords);
            return false;
        } else {
            return true;
        }
    }

    public Boolean getIsEditCustomer() {
        return isEditCustomer;
    }

    /**
     * Changing the flag after initForms affects only later validation and submission, not the
     * form's layout.
     */
    public void setIsEditCustomer(Boolean isEditCustomer) {
        this.isEditCustomer = isEditCustomer;
    }

}
