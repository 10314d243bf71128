/*
 * A form field with an input mask for CPF, CEP or phone numbers, whose type comes from the
 * fieldType attribute read in customAttrs. adjustType stores that type and maps it to a
 * Validation. masked applies the matching mask to textField, and validate checks the length for
 * phone and CEP and the CPF rules for CPF fields. Results are reported through adjustForm or
 * invalidadeForm, and getValueAsLong returns the digits of a CPF or CNPJ value.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import br.com.calvinia.R;
import br.com.calvinia.constants.FormInputType;
import br.com.calvinia.utils.Validation;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.form_viewgroup_maskeditem)
public class MaskedViewGroup extends FormMaskedItemViewGroup {

    private Validation validationType;
    private FormInputType type;

    public MaskedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean validate() {
        boolean response = true;
        // Optional fields pass without any check, and response stays true.
        if (!isMandatory()) {
            adjustForm();
        } else if (textField.getText().toString().trim().length() < 13
                && getFieldType() == FormInputType.PHONE) {
            // Phone text under 13 characters fails; the full mask "(##) #########" is 14
            // characters, so "(11) 98765432", with 8 digits after the area code, still passes.
            invalidadeForm();
            response = false;
        } else if (textField.getText().toString().trim().length() < 9
                && getFieldType() == FormInputType.CEP) {
            // The CEP mask "#####-###" is 9 characters long, so only a completely filled CEP
            // passes this check.
            invalidadeForm();
            response = false;
        } else if ((validationType == Validation.CPF)
                && (!Validation.CPF.isValid(textField.getText().toString()))
                && (!Validation.CPF_WITHOUT_PUNCTUATION.isValid((textField.getText().toString())))) {
            // A CPF passes when either the punctuated or the unpunctuated check accepts it; the
            // error text is set only when both reject it.
            textError.setText(getResources().getString(R.string.registration_error_cpf));
            invalidadeForm();
            response = false;
        } else {
            // For EMAIL_OR_CPF the CPF is tested here only in its unpunctuated form, next to the
            // e-mail check, and either match accepts the value.
            if ((validationType == null) && (type == FormInputType.EMAIL_OR_CPF)) {
                String value = textField.getText().toString();
                boolean isValidTaxIdentification = Validation.CPF_WITHOUT_PUNCTUATION.isValid(value);
                boolean isValidEmail = Validation.EMAIL.isValid(value);
                if (!isValidEmail && !isValidTaxIdentification) {
                    textError.setText(getResources().getString(R.string.registration_error_cpf_email));
                    invalidadeForm();
                    // Returns false at once, skipping adjustForm.
                    return false;
                }
            }
            adjustForm();
        }
        return response;
    }

    /**
     * Applies the input mask that matches the field type (CPF, CEP or phone).
     */
    public void masked(final DoOnFocusChangeListener listener) {
        // The checks are separate ifs, but type holds one value, so at most one mask is applied;
        // any other type, including null, leaves textField unmasked.
        if (type == FormInputType.CPF) {
            textField.setMask("###.###.###-##", listener);
        }
        if (type == FormInputType.CEP) {
            textField.setMask("#####-###", listener);
        }
        if (type == FormInputType.PHONE) {
            textField.setMask("(##) #########", listener);
        }
    }

    @Override
    public void masked() {
        // Applies the same masks with a null focus listener passed to setMask.
        masked(null);
    }

    @Override
    public void setTextTitle(String textTitle) {
        this.textTitle.setText(textTitle);
    }

    @Override
    public void setTextError(String textError) {
        this.textError.setText(textError);
    }

    public String getValue() {
        return getTextField().getText().toString();
    }

    /**
     * Only for CPF or CNPJ fields; the mask's punctuation is dropped, and the 11 or 14 digits need
     * a Long.
     */
    public Long getValueAsLong() {
        if (Validation.CPF != validationType && Validation.CNPJ != validationType) {
            throw new IllegalArgumentException("Filed type is not CPF or CNPJ");
        }
        // Non-digits are removed, so 12.345.678/0001-95 gives the 14 digits 12345678000195; text
        // without digits makes Long.parseLong throw NumberFormatException.
        String cpf = getTextField().getText().toString().trim().replaceAll("\\D", "");
        return Long.parseLong(cpf);
    }

    @Override
    protected void customAttrs(TypedArray typedArray) {
        // The fieldType attribute holds the field type; a missing or unknown value leaves
        // type null and applies no mask.
        String fieldTypeAttribute = typedArray.getString(R.styleable.IdentificationViewGroup__fieldType);
        adjustType(FormInputType.forConstant(fieldTypeAttribute));
    }

    /**
     * CEP and PHONE are not in the switch, so they leave validationType as it was, and validate
     * checks them by length through getFieldType instead.
     */
    private void adjustType(final FormInputType type) {
        this.type = type;
        if (type != null) {
            switch (type) {
                case CPF:
                    this.validationType = Validation.CPF;
                    break;
                case EMAIL:
                    this.validationType = Validation.EMAIL;
                    break;
                case EMAIL_OR_CPF:
                    this.validationType = null;
                    break;
            }
        }
    }

    public FormInputType getFieldType() {
        return this.type;
    }

    /**
     * The callback that masked passes, together with the mask, to setMask.
     */
    public interface DoOnFocusChangeListener {

        /**
         * Called when the focus of the masked field changes.
         */
        void doOnEvent(View view, boolean hasFocus);
    }
}
