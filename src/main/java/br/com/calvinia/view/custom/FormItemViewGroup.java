/*
 * Abstract base for a labelled form row built around an EditText (campo) and an error TextView
 * (erro). Construction reads the row's XML attributes into fields. Once the child views are bound,
 * adjustViews applies them to campo: a hint with a colored asterisk for mandatory rows, the input
 * type, a length limit, the next-focus id, read-only and single-line modes, and the error text.
 * Subclasses supply validate, which typically calls invalidadeForm to show the error and tint the
 * text, or adjustForm to undo both. A touch on campo also resets the text color.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup
public abstract class FormItemViewGroup extends LinearLayout {
	@ViewById protected EditText campo;
	@ViewById protected TextView erro;
	@ViewById LinearLayout labelLayout;
	@ViewById LinearLayout dataLayout;

	protected boolean isMandatory = true;
    protected boolean editable = true;
	private String hint;
	private String label;
	private String errorMessage;
	/**
	 * inputType, maxLength and nextFocusForward use -1 to mean "attribute absent", and adjustViews
	 * skips each one that is still -1.
	 */
	private int inputType;
	private int maxLength;
	private int nextFocusForward;
    protected boolean singleLine = false;

	@StringRes (R.string.registration_mandatory_field) 
	String mandatoryField;

	public FormItemViewGroup (Context context, AttributeSet attrs) {
		super(context, attrs);
		prepareAttrs(context, attrs);
	}

	public FormItemViewGroup (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prepareAttrs(context, attrs);
	}

	protected void prepareAttrs(Context context, AttributeSet attrs) {
		// Attributes are not read in the layout editor preview. Otherwise the defaults are
		// mandatory and editable true, single line false.
		if(!this.isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IdentificationViewGroup_);

			label = typedArray.getString(R.styleable.IdentificationViewGroup__label);
			hint = typedArray.getString(R.styleable.IdentificationViewGroup__hint);
			errorMessage = typedArray.getString(R.styleable.IdentificationViewGroup__errorMessage);
			isMandatory = typedArray.getBoolean(R.styleable.IdentificationViewGroup__isMandatory, true);
			inputType = typedArray.getInteger(R.styleable.IdentificationViewGroup__android_inputType, -1);
			maxLength = typedArray.getInteger(R.styleable.IdentificationViewGroup__maxLength, -1);
            editable = typedArray.getBoolean(R.styleable.IdentificationViewGroup__editable, true);
			nextFocusForward = typedArray.getInt(R.styleable.IdentificationViewGroup__android_nextFocusForward, -1);
            singleLine = typedArray.getBoolean(R.styleable.IdentificationViewGroup__singleLine, false);

            // Subclasses read their own attributes from the same TypedArray here, before it is
            // recycled. This runs inside the superclass constructor, before a subclass's own field
            // initializers. An initializer on a field set here would therefore overwrite the value
            // afterwards.
            customAttrs(typedArray);

			typedArray.recycle();			
		}
	}

	protected void customAttrs(TypedArray typedArray) {
	}

	/**
	 * Stacks the label above the field and widens both to the parent's width; the child views must
	 * already be bound.
	 */
	public void changeOrientationToVertical() {
		dataLayout.setOrientation(LinearLayout.VERTICAL);
		campo.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		labelLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
	}

    @AfterViews
    void adjustViews() {
        // A mandatory hint "Nome" becomes "Nome * ", and its asterisk at index 5 is colored over
        // the span 5 to 6. The plain hint is set first so that campo.getHint() holds the text
        // being searched; it is then replaced by the colored version.
        if(campo != null && hint != null) {
            if(this.isMandatory()) {
                hint = hint.concat(" * ");
            }

            campo.setHintTextColor(getResources().getColor(R.color.grey));

            Spannable spanHint = new SpannableString(hint);

            campo.setHint(hint);
            if(this.isMandatory()) {
                int start =  campo.getHint().toString().indexOf("*");
                int end = start + 1;
                spanHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mandatory)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            campo.setHint(spanHint);
        }

		if(inputType != -1) {
			campo.setInputType(inputType);
    	}

    	if(maxLength != -1) {
    		campo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    	}

    	if (nextFocusForward != -1) {
    		campo.setNextFocusForwardId(nextFocusForward);
    	}

        // Removing the key listener stops typing, while the field still shows its text.
        if (editable == false) {
            campo.setKeyListener(null);
        }

        if (singleLine == true) {
            campo.setSingleLine();
        }

    	// The row's own errorMessage attribute takes precedence over the shared mandatory-field
    	// string.
    	erro.setText((errorMessage != null) ? errorMessage : mandatoryField);
    }

	@Touch (R.id.campo)
    boolean touchForm(MotionEvent event) {
        campo.setTextColor(getResources().getColor(R.color.black));
        return false;
    }

	public abstract boolean validate();

	public boolean isMandatory() {
		return isMandatory;
	}

	public void invalidadeForm() {
        erro.setVisibility(View.VISIBLE);
        campo.setTextColor(getResources().getColor(R.color.mandatory));
    }
    
    public void adjustForm() {
        campo.setTextColor(getResources().getColor(R.color.black));
        erro.setVisibility(View.GONE);
    }

	public EditText getTextField() {
		return campo;
	}
}
