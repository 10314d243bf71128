/*
 * Wraps the platform date picker in a dialog fragment that opens on a preset or computed date. It
 * can hide the day column, and it hides the soft keyboard when the date is confirmed. Callers set
 * the listener, and optionally the date, before showing the dialog, because onCreateDialog reads
 * them once to build the picker; getDate later reads back the stored fields.
 */
package br.com.calvinia.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import br.com.calvinia.dialog.api.BaseDialogFragment;

import java.util.Calendar;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class DateDialog extends BaseDialogFragment {

    /**
     * When set, it overrides any year given through setDate, because onCreateDialog applies it
     * first.
     */
    @FragmentArg
    Integer defaultYear;
    @FragmentArg
    boolean visibleDay = true;
    @FragmentArg
    String title;

    private CustomDatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener listener;
    /**
     * Calendar-style fields where month is zero-based, as both Calendar.MONTH and DatePickerDialog
     * expect; null means not chosen yet.
     */
    private Integer year;
    private Integer month;
    private Integer day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();

        if (defaultYear != null) {
            year = defaultYear;
        }
        // With no year given, the picker opens eighteen years before the current year, on today's
        // month and day.
        if (year == null) {
            year = calendar.get(Calendar.YEAR) - 18;
        }
        if (month == null) {
            month = calendar.get(Calendar.MONTH);
        }
        if (day == null) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The listener is bound here, so calling setListener after the dialog is built does not
        // change this picker.
        datePickerDialog = new CustomDatePickerDialog(getActivity(), listener, year, month, day);
        updateTitle(title);

        if (!visibleDay) {
            hideDayPicker();
        }
        return datePickerDialog;
    }

    private void adjustButtonPositive(){
        Button buttonPositive = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.onClick(datePickerDialog, DialogInterface.BUTTON_POSITIVE);
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // The activity's window, not its focused view, so this works when nothing holds focus.
                inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setDate(Integer year, Integer month, Integer day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Starts from the current time and overwrites only the fields that are set; a set day also
     * moves the hour to 23. For example, setDate(y, 0, 15) gives the 15th of January of year y at
     * hour 23, with the current minutes. The user's pick in the picker is not reflected here
     * unless something calls setDate with it.
     */
    public Calendar getDate(){
        Calendar date = Calendar.getInstance();
        if(year != null) date.set(Calendar.YEAR, year);
        if(month != null) date.set(Calendar.MONTH, month);
        if(day != null) {
            date.set(Calendar.DAY_OF_MONTH, day);
            date.set(Calendar.HOUR_OF_DAY, 23);
        }
        return date;
    }

    /**
     * Finds the framework's day spinner by resource name: before Lollipop through the activity's
     * resources, from Lollipop on through system resources. On the newer path an id of 0 or a
     * missing view is skipped, and the day column stays.
     */
    private void hideDayPicker() {
        if (datePickerDialog != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog.getDatePicker().
                        findViewById(getActivity().getResources().getIdentifier("android:id/day",
                                null, null)).setVisibility(View.GONE);
            } else {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");

                if (daySpinnerId != 0) {
                    View daySpinner = datePickerDialog.getDatePicker().findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A null title keeps the title the platform dialog sets itself.
     */
    private void updateTitle(String title) {
        if(title != null){
            datePickerDialog.setTitle(title);
        }
    }

    private class CustomDatePickerDialog extends DatePickerDialog {

        public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        public CustomDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
        }

        /**
         * Once the base class has handled the click, a positive click also hides the soft keyboard
         * using the window token of the activity's decor view.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            if(which == BUTTON_POSITIVE){
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
