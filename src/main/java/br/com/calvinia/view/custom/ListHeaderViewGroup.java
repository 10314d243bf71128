/*
 * A list header row with up to three texts, a first title, a number and a second title, bound from
 * R.layout.custom_list_header. bind always sets the first title and shows or hides the other two
 * depending on whether they have text.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_list_header)
public class ListHeaderViewGroup extends RelativeLayout {

    @ViewById
    TextView listHeaderFirstTitle;
    @ViewById
    TextView listHeaderSecondTitle;
    @ViewById
    TextView listHeaderNumberTitle;

    public ListHeaderViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The int is prefixed with a space, so 12 becomes " 12"; the string is never empty, so this
     * overload always shows the number view.
     */
    public void bind(String firstTitle, int numberTitle, String secondTitle) {
        bind(firstTitle, " " + numberTitle, secondTitle);
    }

    public void bind(String firstTitle, String numberTitle, String secondTitle) {
        // The first title is never hidden, unlike the other two, and it is set even when null.
        listHeaderFirstTitle.setText(firstTitle);

        // A null or empty value hides the view; a value shows it again when the view is reused.
        if(numberTitle != null && !numberTitle.isEmpty()) {
            listHeaderNumberTitle.setText(numberTitle);
            listHeaderNumberTitle.setVisibility(View.VISIBLE);
        } else
            listHeaderNumberTitle.setVisibility(View.GONE);

        if(secondTitle != null && !secondTitle.isEmpty()) {
            listHeaderSecondTitle.setText(secondTitle);
            listHeaderSecondTitle.setVisibility(View.VISIBLE);
        } else
            listHeaderSecondTitle.setVisibility(View.GONE);
    }
}
