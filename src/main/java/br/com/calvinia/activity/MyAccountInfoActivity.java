/*
 * Shows the signed-in user's account details read-only and opens the edit screen. afterViews asks
 * MyAccountController to load the user info. updateUI fills every field from the preference values
 * held by the base class, so it shows whatever those values hold when it runs. After editing,
 * onResult calls updateUI again, but only when the edit screen returns RESULT_OK.
 */
package br.com.calvinia.activity;

import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.MyAccountController;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_account_info)
public class MyAccountInfoActivity extends BaseMyAccountActivity {

    @Bean
    MyAccountController myAccountController;

    /**
     * Used as the request code that pairs the startForResult call in editInfo with the onResult
     * handler.
     */
    public static final int RESULT_CODE_EDIT_ACCOUNT = 1;

    @StringRes
    String genderMale;
    @StringRes
    String genderMasculino;
    @StringRes
    String genderFeminino;
    @StringRes
    String no;
    @StringRes
    String yes;
    @StringRes
    String activityTitleMyaccount;
    @ViewById(R.id.account_info_cpf_text)
    TextView infoCPF;
    @ViewById(R.id.account_info_name_1)
    TextView infoFirstName;
    @ViewById(R.id.account_info_name_2)
    TextView infoLastName;
    @ViewById(R.id.account_info_birthdate)
    TextView infoBirthday;
    @ViewById(R.id.account_info_sex)
    TextView infoGender;
    @ViewById
    TextView accountInfoEmail;
    @ViewById
    TextView taxIdentificationLabel;
    @ViewById(R.id.account_info_password_1)
    TextView infoPassword;
    @ViewById(R.id.account_info_newsletter)
    TextView infoNewsletter;

    @Override
    public String activityNameForTracking() {
        return Activities.MY_INFO_ACCOUNT.identifier();
    }

    @AfterViews
    void afterViews() {
        myAccountController.loadUserInfo();
    }

    public void updateUI() {
        accountInfoEmail.setText(prefs.userEmail().get());
        infoCPF.setText(prefs.userTaxIdentification().get());
        infoFirstName.setText(prefs.userFirstName().get());
        infoLastName.setText(prefs.userLastName().get());
        // The three stored parts are joined as they are with "/", so day 5, month 3 and year 1990
        // show as 5/3/1990, with no zero padding added here.
        infoBirthday.setText(prefs.userDay().get() + "/" + prefs.userMonth().get() + "/" + prefs.userYear().get());
        // Any stored gender that does not match genderMale, ignoring case, shows genderFeminino,
        // and that includes an empty value.
        infoGender.setText( prefs.userGender().get().equalsIgnoreCase(genderMale) ? genderMasculino : genderFeminino);
        infoNewsletter.setText((prefs.userNewsletter().get())?yes:no);
    }

    @Click(2131689625)
    void editInfo() {
        MyAccountEditActivity_.intent(this).startForResult(RESULT_CODE_EDIT_ACCOUNT);
    }

    @OnActivityResult(RESULT_CODE_EDIT_ACCOUNT)
    void onResult(int resultCode){
        if (resultCode == RESULT_OK ) {
            updateUI();
        }
    }


    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return activityTitleMyaccount;
    }

}
