/*
 * Dialog that lets the user pick a card expiration month and year with two NumberPickers, then
 * writes the choice as "month/year" into a MaterialEditText supplied by the caller. Callers set
 * the target field with setEditText and the view to focus next with addNextFocus. They may also
 * preselect a value with expirationSelected, but only before the views are bound. On confirm the
 * text is written and the dialog is closed. isValidDate then compares the picked month with the
 * current month and sets or clears an error on the field.
 */
package br.com.calvinia.view.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import br.com.calvinia.R;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.dialog.api.BaseDialogFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_expiration_date)
public class ExpirationDateDialog extends BaseDialogFragment {

	@ViewById NumberPicker numberPickerMonth;
	@ViewById NumberPicker numberPickerYear;
    Calendar calendar = Calendar.getInstance();
    /**
     * Both stay 0 until expirationSelected is called; afterViews treats a 0 in either one as
     * "nothing preselected".
     */
    int selectedYear, selectedMonth;
    MaterialEditText editText;
    View nextFocus;


    @AfterViews
    void afterViews() {
        numberPickerMonth.setMinValue(1);
        numberPickerMonth.setMaxValue(12);
        numberPickerYear.setMinValue(calendar.get(Calendar.YEAR));
        numberPickerYear.setMaxValue(calendar.get(Calendar.YEAR) + 30);

        if (selectedMonth != 0 && selectedYear != 0) {
            numberPickerMonth.setValue(selectedMonth);
            numberPickerYear.setValue(selectedYear);
        }
        else {
            numberPickerMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        }
    }

    /**
     * Returns 0 before the pickers are bound, so a caller reading early gets 0 rather than an
     * exception.
     */
    public int getMonth() {
        return numberPickerMonth == null ? 0 : numberPickerMonth.getValue();
    }

    public int getYear() {
        return numberPickerYear == null ? 0 : numberPickerYear.getValue();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getActivity().getString(R.string.payment_cc_validate_date));
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);

    }

	@Click (R.id.btnConfirm)
	void confirmClicked() {
        String value = getMonth() + "/" + getYear();
        editText.setText(value);
        dismiss();

        if (isValidDate()) {
            editText.setError(null);
            nextFocus.requestFocus();
        }
	}

	@Click (R.id.btnCancel)
	void cancelClicked() {
		getDialog().dismiss();
	}

    public void setEditText(MaterialEditText editText) {
        this.editText = editText;
    }

    public void addNextFocus(View nextFocus) {
        this.nextFocus = nextFocus;
    }

    public void expirationSelected(int month, int year) {
        this.selectedMonth = month;
        this.selectedYear = year;
    }

    /**
     * Gives the year, then the month right-aligned in two characters with a space pad: month 3
     * gives "Y 3" and month 11 gives "Y11". With four-digit years, string order then matches date
     * order, because a space sorts before any digit.
     */
    private String formatDate(int month, int year) {
        return String.format("%d%2d", year, month);
    }

    public boolean isValidDate() {
        boolean valid = true;
        Calendar calendar = GregorianCalendar.getInstance();
        String selectedDate = formatDate(numberPickerMonth.getValue(), numberPickerYear.getValue());
        String today = formatDate(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));

        // A past month compares lower and fails; the current month compares equal and passes.
        if (selectedDate.compareTo(today) < 0) {
            editText.setError("Data invalida");
            valid = false;
        }
        else {
            editText.setError(null);
        }

        return valid;
    }
}
