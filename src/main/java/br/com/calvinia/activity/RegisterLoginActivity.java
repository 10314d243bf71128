/*
 * Hosts both the login form and the registration form in one screen. In layouts that have the
 * radio group, only one form is shown at a time, and checking an option swaps them. Login input is
 * checked against the validators and then sent to the controller. API errors are reported to
 * tracking as a login or a registration failure, depending on which form is visible. During
 * checkout login the screen also shows a header and a menu item that opens the sales phone
 * numbers.
 */
package br.com.calvinia.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseRegisterLoginActivity;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.fragments.RegistrationFragment;
import br.com.calvinia.rest.model.ErrorVO;
import br.com.calvinia.rest.model.Login;
import br.com.calvinia.utils.Call;
import br.com.calvinia.utils.ErrorUtils;
import br.com.calvinia.utils.Validation;

import com.ad4screen.sdk.Tag;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/*
 * Os formularios de login e registrao ocupam a mesma activity.
 */
@Tag(name = "/login")
@EActivity(R.layout.activity_register_login) 
@OptionsMenu(R.menu.sales_call)
public class RegisterLoginActivity extends BaseRegisterLoginActivity {

    //view
    @ViewById ImageView header;
    /**
     * Present only in layouts where the two forms are switched; afterViews checks it for null
     * because other layouts lack it.
     */
    @ViewById RadioGroup checkboxesContainer;
    @ViewById LinearLayout formLogin;
    @ViewById LinearLayout formRegister;
    @FragmentById RegistrationFragment registerFragment;
    @ViewById MaterialEditText formLoginEmail;
    @ViewById MaterialEditText formLoginPassword;
    @ViewById(R.id.regist_login_user_forgot_pass) TextView forgotButton;
    
    //menu
    @OptionsMenuItem protected MenuItem salesCallMenu;
    
    // extra
    @Extra("false") boolean fromPush;
    
    //resources
    @StringRes String forgotPassowordUrl;
    @StringRes String fieldLabelEmail;
    @StringRes String fieldLabelSenha;

    @AfterViews void afterViews(){
        // With the switcher, only the login form starts visible. Without it, both forms remain
        // visible together.
        if(this.checkboxesContainer != null)
            this.formRegister.setVisibility(GONE);
        if(this.isCheckoutLogin)
            this.header.setVisibility(VISIBLE);
        // Opened from a push notification, the screen moves focus to the registration form. The
        // form is first made focusable because a LinearLayout does not take focus by default.
        if(fromPush){
            if(isTablet()){
                this.formRegister.clearFocus();
                this.formRegister.setFocusable(true);
                this.formRegister.setFocusableInTouchMode(true);
                this.formRegister.requestFocus();
            }else{
                // Checking the register option unchecks the login option in the same RadioGroup.
                // That fires onLoginClick with check = false, which hides formLogin and shows
                // formRegister before focus is requested.
                this.checkboxesContainer.check(R.id.form_register_option);
                this.formRegister.clearFocus();
                this.formRegister.setFocusable(true);
                this.formRegister.setFocusableInTouchMode(true);
                this.formRegister.requestFocus();
            }   
        }
    }

    @Click(R.id.regist_login_user_enter) 
    void onEnterClick(){
        // Nothing is sent unless both fields pass validation; the failing field shows its own
        // error message.
        if(validateForm()){
            Login requestBody = new Login();
            requestBody.setLogin(this.formLoginEmail.getValue());
            requestBody.setPassword(this.formLoginPassword.getValue());
            // loginLocation comes from the base class and is passed along with the credentials.
            this.controller.doLogin(requestBody, this.loginLocation);
        }
    }

    @Click(R.id.regist_login_user_forgot_pass) 
    void forgotPassword(){
        Intent httpIntent = new Intent(Intent.ACTION_VIEW);
        // The address comes from a string resource and opens in whatever app handles ACTION_VIEW
        // for it.
        httpIntent.setData(Uri.parse(this.forgotPassowordUrl));
        startActivity(httpIntent);
        // The activity finishes after handing off to the browser, so pressing back from the
        // browser does not return to this form.
        finish();
    }

    /**
     * Bound only to the login option. Checking the register option still reaches this method
     * through the login option's uncheck event.
     */
    @CheckedChange(R.id.form_login_option) 
    void onLoginClick(CompoundButton checkBox, boolean check){
        this.formLogin.setVisibility(check ? VISIBLE : GONE) ;
        this.formRegister.setVisibility(check ? GONE : VISIBLE) ;
    }

    private boolean validateForm(){
        boolean formIsValid = true;
        // Validators are cleared on every submit; without this, each press of Enter would add
        // another copy of the same rules to the fields.
        this.formLoginEmail.clearValidators();
        this.formLoginPassword.clearValidators();

        this.formLoginEmail.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field),Validation.REQUIRED.getRegex()));
        if(this.formLoginEmail.getText().toString().contains("."))
            this.formLoginEmail.addValidator(new RegexpValidator(getResources().getString(R.string.registration_error_cpf_email),Validation.EMAIL_OR_CPF.getRegex()));
        else
            this.formLoginEmail.addValidator(new RegexpValidator(getResources().getString(R.string.registration_error_cpf_email),Validation.CPF_WITHOUT_PUNCTUATION.getRegex()));
        this.formLoginPassword.addValidator(new RegexpValidator(getResources().getString(R.string.registration_mandatory_field),Validation.REQUIRED.getRegex()));

        // The two checks are separate ifs rather than a short-circuit, so both fields show their
        // errors in the same pass.
        if(!this.formLoginEmail.validate()){
            formIsValid = false;
        }
        if(!this.formLoginPassword.validate()){
            formIsValid = false;
        }

        return formIsValid;
    }

    @Override
    public String activityNameForTracking() {
        // Tracking uses a different screen name when the login was reached from checkout.
        return isCheckoutLogin ? Activities.CHECKOUT_LOGIN.identifier() : Activities.LOGIN.identifier();
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return "Entrar";
    }

    @Override
    public boolean isChildView() {
        return true;
    }    

    @Override
    protected boolean handleCustomAPIError(List<ErrorVO> errors) {
        String message = ErrorUtils.buildMessage(errors);
        // When the switcher is absent, both forms are visible, so one error is reported as both a
        // login failure and a registration failure.
        if(this.formLogin.getVisibility() == VISIBLE)
            track().loginFailed(message);
        if (this.formRegister.getVisibility() == VISIBLE)
            track().registerFailed(message);
        // Actual error handling and its return value are left to the base class; this override
        // only adds tracking.
        return super.handleCustomAPIError(errors);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The sales call item exists in the menu resource but is shown only during checkout login.
        this.salesCallMenu.setVisible(isCheckoutLogin);
        // Returns true whatever the base class returned, so the menu is always displayed.
        return true;
    }

    @OptionsItem(R.id.sales_call_menu)
    protected void onSalesCallClick() {
        // The dialog lists every Call label; the chosen label is mapped back to a Call value in
        // doOnSelect.
        Dialogs.List.CALL.show(RegisterLoginActivity.this, Call.getAllStrings(getApplicationContext()), new BaseListDialog.ListDialogHandler() {

            @Override
            public void doOnSelect(String clickedItem, int position) {
                Call callItem = Call.forString(RegisterLoginActivity.this, clickedItem);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);

                // Each known region logs a call event and then opens the dialer with its number;
                // any other value closes the dialog without dialing.
                switch (callItem) {
                    case SP:
                        track().call();
                        intent.setData(Uri.parse("tel:(11) 5555-0100"));
                        startActivity(intent);
                        break;

                    case RJ:
                        track().call();
                        intent.setData(Uri.parse("tel:0800 555 0199"));
                        startActivity(intent);
                        break;
                    case BR:
                        track().call();
                        intent.setData(Uri.parse("tel:(11) 5555-0100"));
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
}
