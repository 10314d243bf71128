/*
 * Concrete text form row on the form_viewgroup_item layout that adds character restrictions, value
 * accessors and a mandatory-only validate. A non-mandatory row is always valid; a mandatory one is
 * valid when campo holds any text.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import br.com.calvinia.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.form_viewgroup_item)
public class GenericFormViewGroup extends FormItemViewGroup {

	@StringRes String onlyLetters;
    public GenericFormViewGroup (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericFormViewGroup allowDigits (String numbers) {
        // setKeyListener also switches the input type to the listener's numeric one. Calling
        // setRawInputType afterwards restores a text keyboard with capitalized words while keeping
        // the character filter. Swapping the two calls would lose the text keyboard. Returns this
        // so calls can be chained.
        campo.setKeyListener(DigitsKeyListener.getInstance(numbers));
        campo.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        return this;
    }

    public GenericFormViewGroup allowOnlyLetters () {
        // Works like allowDigits, with the only_letters string resource as the set of allowed
        // characters.
        campo.setKeyListener(DigitsKeyListener.getInstance(onlyLetters));
        campo.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        return this;
    }

    @Override
    public boolean validate() {
        boolean isValid = true;
    	if(!isMandatory()) {
    		adjustForm();
        } else if(campo.length() == 0) {
    		invalidadeForm();
    		isValid = false;
        } else {
    		adjustForm();
		}
    	
    	return isValid;
    }

    public String getValue() {
    	return getTextField().getText().toString();
    }

    public void setValue(String value) {
        getTextField().setText(value);
    }

    public Integer getValueAsInteger() {
        // Throws NumberFormatException on empty or non-numeric text, such as "" or "12a".
        return Integer.valueOf(getTextField().getText().toString());
    }

    public Boolean getValueAsBoolean() {
        // Gives true only for "true" in any letter case; any other text, including empty, gives
        // false.
        return Boolean.valueOf(getTextField().getText().toString());
    }

    public void setTransformationMethod(PasswordTransformationMethod instance) {
        campo.setTransformationMethod(instance);
    }

    @UiThread
    public void setText(String value) {
        campo.setText(value);
    }

    public void setTextError(String text) {
        erro.setText(text);
    }

    @Touch (R.id.form_item_layout)
    void onTouch(MotionEvent event) {
        campo.requestFocus();
    }
}
