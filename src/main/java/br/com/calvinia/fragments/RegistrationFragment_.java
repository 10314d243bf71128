/*
 * Subclass of RegistrationFragment that fills its resource strings, helper objects, fragment
 * arguments and view fields, and routes clicks and focus changes to the parent's handlers.
 * onCreate temporarily installs this fragment's OnViewChangedNotifier so that init_ registers the
 * fragment on it. init_ loads strings, reads the argument bundle and obtains the controller, all
 * before super.onCreate runs. onViewCreated then fires the notifier, and onViewChanged binds views
 * from the root kept by onCreateView before calling baseAfterViews and initForms. The builder
 * writes arguments under the same keys that injectFragmentArguments_ reads back.
 */
package br.com.calvinia.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.RegisterLoginController_;
import br.com.calvinia.rest.Rest_;
import br.com.calvinia.rest.model.ProductVO;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFragment_
    extends RegistrationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the injector. The builder methods use the same literal strings, and
     * "register_email" and "next_activity" differ from their field names.
     */
    public static final String NEW_USER_EMAIL_ARG = "register_email";
    public static final String PRODUCT_ARG = "product";
    public static final String IS_EDIT_CUSTOMER_ARG = "isEditCustomer";
    public static final String LOGIN_LOCATION_ARG = "loginLocation";
    public static final String NEXT_ACTIVITY_CLASS_ARG = "next_activity";
    /**
     * Cleared in onDestroyView, so findViewById returns null whenever no view hierarchy exists.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so this one is made current around
        // init_ and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_register is inflated only when the parent supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        genderFeminino = resources_.getString(R.string.gender_feminino);
        genderMale = resources_.getString(R.string.gender_male);
        genderFemale = resources_.getString(R.string.gender_female);
        registrationUserEmailCpf = resources_.getString(R.string.registration_user_email_cpf);
        registrationUserButtonSaveEdit = resources_.getString(R.string.registration_user_button_save_edit);
        accountEditWarningPasswords = resources_.getString(R.string.account_edit_warning_passwords);
        genderMasculino = resources_.getString(R.string.gender_masculino);
        genderOptions = resources_.getStringArray(R.array.gender_options);
        // Arguments are read after the strings and before the helper objects. A field keeps its
        // declared default when its key is missing.
        injectFragmentArguments_();
        rest = Rest_.getInstance_(getActivity());
        controller = RegisterLoginController_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so lookups search the finished contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegistrationFragment_.FragmentBuilder_ builder() {
        return new RegistrationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks the id, and the null checks below skip
        // wiring for views that are missing.
        formPasswordConfirm = ((MaterialEditText) hasViews.findViewById(R.id.form_password_confirm));
        registerButton = ((Button) hasViews.findViewById(R.id.register_button));
        formGenderMale = ((Button) hasViews.findViewById(R.id.form_gender_male));
        cancelButton = ((Button) hasViews.findViewById(R.id.cancel_button));
        formBirthday = ((MaterialEditText) hasViews.findViewById(R.id.form_birthday));
        formGenderErro = ((TextView) hasViews.findViewById(R.id.form_gender_erro));
        formGenderFemale = ((Button) hasViews.findViewById(R.id.form_gender_female));
        formLastName = ((MaterialEditText) hasViews.findViewById(R.id.form_last_name));
        formEmail = ((MaterialEditText) hasViews.findViewById(R.id.form_email));
        formCpf = ((MaterialEditText) hasViews.findViewById(R.id.form_cpf));
        checkboxNewsletter = ((CheckBox) hasViews.findViewById(R.id.checkbox_newsletter));
        formFirstName = ((MaterialEditText) hasViews.findViewById(R.id.form_first_name));
        formPassword = ((MaterialEditText) hasViews.findViewById(R.id.form_password));
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.onCancel();
                }

            }
            );
        }
        if (registerButton!= null) {
            registerButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.onSubmit();
                }

            }
            );
        }
        if (formGenderFemale!= null) {
            formGenderFemale.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.onFemaleGenderClick();
                }

            }
            );
        }
        if (formGenderMale!= null) {
            formGenderMale.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.onMaleGenderClick();
                }

            }
            );
        }
        // The birthday field gets both a click and a focus-change listener. initForms later
        // replaces this click listener with one calling the same method.
        if (formBirthday!= null) {
            formBirthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.clickFormBirthday();
                }

            }
            );
            formBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    RegistrationFragment_.this.focusChangemBirthday(view, hasFocus);
                }

            }
            );
        }
        // This runs last because initForms uses the bound fields, such as formBirthday and
        // formCpf, without null checks.
        baseAfterViews();
        initForms();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle at all, every argument field keeps its default.
        if (args_!= null) {
            if (args_.containsKey(NEW_USER_EMAIL_ARG)) {
                newUserEmail = args_.getString(NEW_USER_EMAIL_ARG);
            }
            if (args_.containsKey(PRODUCT_ARG)) {
                // The key is present, so the stored value is cast back to its field type; a value
                // of another type would throw ClassCastException.
                product = ((ProductVO) args_.getSerializable(PRODUCT_ARG));
            }
            if (args_.containsKey(IS_EDIT_CUSTOMER_ARG)) {
                isEditCustomer = ((Boolean) args_.getSerializable(IS_EDIT_CUSTOMER_ARG));
            }
            if (args_.containsKey(LOGIN_LOCATION_ARG)) {
                loginLocation = ((Keys.LoginLocation) args_.getSerializable(LOGIN_LOCATION_ARG));
            }
            if (args_.containsKey(NEXT_ACTIVITY_CLASS_ARG)) {
                // Class is Serializable, which lets the target activity class travel in the
                // bundle.
                nextActivityClass = ((Class<?> ) args_.getSerializable(NEXT_ACTIVITY_CLASS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegistrationFragment_.FragmentBuilder_, RegistrationFragment>
    {


        @Override
        public RegistrationFragment build() {
            // Always builds this subclass so the wiring above runs, and attaches the bundle filled
            // by the setters below.
            RegistrationFragment_ fragment_ = new RegistrationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RegistrationFragment_.FragmentBuilder_ newUserEmail(String newUserEmail) {
            // The email is stored as a string and read back with getString, while the other
            // arguments use putSerializable and getSerializable.
            args.putString("register_email", newUserEmail);
            return this;
        }

        public RegistrationFragment_.FragmentBuilder_ product(ProductVO product) {
            args.putSerializable("product", product);
            return this;
        }

        /**
         * A Boolean, not a primitive, is stored, which matches the Boolean cast in
         * injectFragmentArguments_.
         */
        public RegistrationFragment_.FragmentBuilder_ isEditCustomer(Boolean isEditCustomer) {
            args.putSerializable("isEditCustomer", isEditCustomer);
            return this;
        }

        public RegistrationFragment_.FragmentBuilder_ loginLocation(Keys.LoginLocation loginLocation) {
            args.putSerializable("loginLocation", loginLocation);
            return this;
        }

        public RegistrationFragment_.FragmentBuilder_ nextActivityClass(Class<?> nextActivityClass) {
            args.putSerializable("next_activity", nextActivityClass);
            return this;
        }

    }

}
