/*
 * A form field for identification input that checks its text as an e-mail address, as a CPF, or as
 * either, depending on the fieldType attribute read in customAttrs. adjustType maps that type to
 * the Validation used by validate and getValueAsLong. For EMAIL_OR_CPF no single Validation fits,
 * so validate tries both. validate reports success through adjustForm and failure through
 * invalidadeForm, and it puts a specific message in erro for each format error.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import br.com.calvinia.R;
import br.com.calvinia.constants.FormInputType;
import br.com.calvinia.utils.Validation;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.form_viewgroup_item)
public class IdentificationViewGroup extends FormItemViewGroup {

    private Validation validationType;
    private FormInputType type;

    public IdentificationViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdentificationViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void customAttrs(TypedArray typedArray) {
        // The fieldType attribute holds the field type; a missing or unknown value leaves
        // type and validationType null.
        String fieldTypeAttribute = typedArray.getString(R.styleable.IdentificationViewGroup__fieldType);
        adjustType(FormInputType.forConstant(fieldTypeAttribute));
    }

    @Override
    public boolean validate() {
        boolean response = false;
        // Optional fields are accepted without any check, even when they are empty or malformed.
        if (!isMandatory()) {
            adjustForm();
            response = true;
        } else if (campo.length() == 0) {
            // An empty mandatory field fails before any format check, and no message text is set
            // on this path.
            invalidadeForm();
        } else if ((validationType == Validation.EMAIL)
                && (!Validation.EMAIL.isValid(campo.getText().toString()))) {
            erro.setText(getResources().getString(R.string.registration_error_email));
            invalidadeForm();
        } else if ((validationType == Validation.CPF)
                && (!Validation.CPF.isValid(campo.getText().toString()))
                && (!Validation.CPF_WITHOUT_PUNCTUATION.isValid(campo.getText().toString()))) {
            // The CPF error is shown only when the text fails both the punctuated and the
            // unpunctuated check; passing either one is enough.
            erro.setText(getResources().getString(R.string.registration_error_cpf));
            invalidadeForm();
        } else {
            // EMAIL_OR_CPF leaves validationType null, so neither branch above applies; the value
            // is tested here against CPF in both forms and against e-mail, and any one match
            // accepts it.
            if (type == FormInputType.EMAIL_OR_CPF) {
                String value = campo.getText().toString();
                boolean isValidTaxIdentification =
                        Validation.CPF.isValid(value) || Validation.CPF_WITHOUT_PUNCTUATION.isValid(value);
                boolean isValidEmail = Validation.EMAIL.isValid(value);
                if (!isValidEmail && !isValidTaxIdentification) {
                    erro.setText(getResources().getString(R.string.registration_error_cpf_email));
                    invalidadeForm();
                    // Returns false, because response was never set to true on this path and
                    // adjustForm is skipped.
                    return response;
                }
            }
            adjustForm();
            response = true;
        }
        return response;
    }

    public String getValue() {
        return getTextField().getText().toString();
    }

    /**
     * Only for CPF fields; the punctuation is dropped, and the 11 digits need a Long.
     */
    public Long getValueAsLong() {
        if (Validation.CPF != validationType) {
            throw new IllegalArgumentException("Filed type is not CPF");
        }
        // \D strips every non-digit, so 123.456.789-09 becomes 12345678909; text with no digits
        // leaves an empty string, which Long.parseLong rejects with NumberFormatException.
        String cpf = getTextField().getText().toString().trim().replaceAll("\\D", "");
        return Long.parseLong(cpf);
    }

    /**
     * Types other than the three in the switch leave validationType as it was; a null type sets
     * only this.type.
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
}
