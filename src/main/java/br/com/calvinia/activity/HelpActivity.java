/*
 * Loads the FAQ once the views are bound. The progress dialog is shown first and hidden only after
 * the list adapter is set. loadFaq runs the request off the UI thread through the base class's
 * retriable wrapper, and hands the result to updateUI on the UI thread. updateUI turns each entry
 * into one group with one child. The call button offers the Call choices in a list dialog and
 * opens the dialer for the one picked.
 */
package br.com.calvinia.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.rest.model.Faq;
import br.com.calvinia.utils.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Help: the FAQ as questions that open to their answers, and a button to call the store.
 */
@EActivity(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    /**
     * One key for both the question maps and the answer maps, and for the adapter's from array, so
     * group and child rows read the same field.
     */
    private static final String TEXT = "text";

    @ViewById
    ExpandableListView faqList;

    @Override
    public String activityNameForTracking() {
        return Activities.HELP.identifier();
    }

    @AfterViews
    void afterViews() {
        showDialog();
        loadFaq();
    }

    @Background
    void loadFaq() {
        executeRetriable(new Retriable() {
            @Override
            public void doWork() {
                // updateUI is annotated @UiThread, so the adapter and dialog are touched on the UI
                // thread even though this runs in the background.
                updateUI(httpClient().getFaq());
            }
        });
    }

    @UiThread
    void updateUI(List<Faq> faqs) {
        List<Map<String, String>> questions = new ArrayList<>();
        List<List<Map<String, String>>> answers = new ArrayList<>();
        for (Faq faq : faqs) {
            // Example: two entries give questions [{text: q1}, {text: q2}] and answers [[{text:
            // a1}], [{text: a2}]], so group i expands to exactly its own answer.
            questions.add(Collections.singletonMap(TEXT, faq.getQuestion()));
            answers.add(Collections.singletonList(Collections.singletonMap(TEXT, faq.getAnswer())));
        }
        String[] from = {TEXT};
        // from and to pair by index: the "text" value is written into android.R.id.text1 of both
        // the group and the child row layouts.
        int[] to = {android.R.id.text1};
        faqList.setAdapter(new SimpleExpandableListAdapter(this,
                questions, android.R.layout.simple_expandable_list_item_1, from, to,
                answers, android.R.layout.simple_list_item_1, from, to));
        hideDialog();
    }

    @Click(R.id.help_call)
    void onCallClick() {
        // getAllStrings supplies the labels shown, and forString maps the clicked label back to
        // its Call value.
        Dialogs.List.CALL.show(this, Call.getAllStrings(getApplicationContext()), new BaseListDialog.ListDialogHandler() {
            @Override
            public void doOnSelect(String clickedItem, int position) {
                // CANCEL only closes the list.
                String number = null;
                switch (Call.forString(HelpActivity.this, clickedItem)) {
                    case SP:
                        number = Constants.PHONE_NUMBER_SP;
                        break;
                    case RJ:
                        number = Constants.PHONE_NUMBER_RJ;
                        break;
                    case BR:
                        number = Constants.PHONE_NUMBER_BR;
                        break;
                    default:
                        break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call. A choice without a number neither tracks nor dials.
                if (number != null) {
                    track().call();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                }
            }
        });
    }

    @Override
    public boolean isChildView() {
        return true;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.navigation_help_title);
    }
}
