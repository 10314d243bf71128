/*
 * Abstract base for a form row built on a MaskedEditText, working like the plain form row but
 * reading only the hint and mandatory attributes. After the views are bound, setDefaultTextError
 * adds a colored asterisk to the hint of mandatory rows and sets the shared mandatory-field
 * message as the error text. Subclasses provide validate, masked and setTextTitle. They use
 * invalidadeForm and adjustForm to show or clear the error state.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.constants.FormInputType;
import br.com.calvinia.utils.MaskedEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public abstract class FormMaskedItemViewGroup extends LinearLayout {
    @ViewById (R.id.mandatory) protected TextView textMandatory;
	@ViewById (R.id.campo) protected MaskedEditText textField;
	@ViewById (R.id.erro) protected TextView textError;
    @ViewById (R.id.texto) protected TextView textTitle;

    protected boolean isMandatory = true;
    private String hint;


	public FormMaskedItemViewGroup (Context context, AttributeSet attrs) {
		super(context, attrs);
		prepareAttrs(context, attrs);
	}

	/**
	 * Skipped in the layout editor preview. customAttrs lets subclasses read more attributes
	 * before the TypedArray is recycled.
	 */
	protected void prepareAttrs(Context context, AttributeSet attrs) {
        if(!this.isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IdentificationViewGroup_);

            hint = typedArray.getString(R.styleable.IdentificationViewGroup__hint);
            isMandatory = typedArray.getBoolean(R.styleable.IdentificationViewGroup__isMandatory, true);

            customAttrs(typedArray);

            typedArray.recycle();
        }
    }

    protected void customAttrs(TypedArray typedArray) {
    }

    @AfterViews
    void setDefaultTextError() {
        // The asterisk index is taken from the hint string itself: "CPF" becomes "CPF * ", colored
        // from index 4 to 5. isMandatory is read at this point, so calling setMandatory after the
        // views are bound changes the flag but not the hint.
        if(textField != null && hint != null) {
            if(this.isMandatory()) {
                hint = hint.concat(" * ");
            }

            textField.setHintTextColor(getResources().getColor(R.color.grey));

            Spannable spanHint = new SpannableString(hint);

            textField.setHint(hint);
            if(this.isMandatory()) {
                int start =  hint.indexOf("*");
                int end = start + 1;
                spanHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mandatory)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textField.setHint(spanHint);
        }

        // Always uses the shared mandatory-field string here; any row-specific message has to be
        // set later by a subclass.
        textError.setText(getResources().getString(R.string.registration_mandatory_field));
    }

	@Touch (R.id.campo)
    boolean touchForm(MotionEvent event) {
        textField.setTextColor(getResources().getColor(R.color.black));
        return false;
    }

    public abstract boolean validate();
    public abstract void masked();
    public abstract void setTextTitle(String title);

	public boolean isMandatory() {
		return isMandatory;
	}

    /**
     * Does nothing at this level, like setFieldType below; subclasses override it to take effect.
     */
    public void setTextError (String string) { }

	public void invalidadeForm() {
        textError.setVisibility(View.VISIBLE);
        textField.setTextColor(getResources().getColor(R.color.mandatory));
    }
    
    public void adjustForm() {
        textField.setTextColor(getResources().getColor(R.color.black));
        textError.setVisibility(View.GONE);
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    /**
     * Forwards to the bound field, so the views must be inflated first.
     */
    public void setInputType(int inputType) {
        textField.setInputType(inputType);
    }

    public void setFieldType(FormInputType type) { }

	public MaskedEditText getTextField() {
		return textField;
	}
}
