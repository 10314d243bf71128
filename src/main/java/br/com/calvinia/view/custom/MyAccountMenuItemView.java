/*
 * Renders one row of the account drawer menu, which a caller reshapes into one of four forms: the
 * logged-in user's name, a row back to home, the account title header, or a plain labelled item.
 * Each bind method first calls setVisibilityAndBG to show exactly one of the label and user-name
 * views and hide the push checkbox, then sets text, colour, icon and click listener, so a reused
 * row carries nothing over from its last form. showPushNotificationsCheckbox can follow a bind to
 * add the checkbox, whose changes this view handles itself and stores in the activity's
 * preferences. The hosting Context must be a BaseActivity.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.MyAccountMenuItem;
import br.com.calvinia.utils.Preferences_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.drawer_menu_myaccount_item)
public class MyAccountMenuItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by the MyAccountMenuItemView_ subclass once the layout is inflated; until then this and
     * the other view fields are null, so bind methods must only run on an inflated instance.
     */
    @ViewById
    TextView itemName;

    @ViewById
    TextView loggedInUser;

    @StringRes(R.string.navigation_myaccount_title)
    String myAccountTitle;

    @StringRes(R.string.navigation_home_title)
    String homeTitle;

    @DrawableRes
    Drawable arrowWhite;

    @ColorRes
    int menuTextGrey, white, black;

    @ViewById
    CheckBox pushNotificationCheck;

    public MyAccountMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyAccountMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAccountMenuItemView(Context context) {
        super(context);
    }

    /**
     * Shows the activity's user name instead of the label and removes any click listener a
     * previous bind left, so tapping this row does nothing; the cast throws ClassCastException if
     * the Context is not a BaseActivity.
     */
    public void bindLoggedInUser(){
        BaseActivity baseActivity = (BaseActivity) getContext();

        setVisibilityAndBG(false, false, true, R.drawable.subcategories_divider);
        loggedInUser.setText(baseActivity.getUserName());

        setOnClickListener(null);
    }

    /**
     * Also sets the text colour and arrow; bindMyAccountTitle and bindItem put back the layout's
     * colour and no arrow, so a row reused after this does not keep white text.
     */
    public void bindBackOption() {
        setVisibilityAndBG(true, false, false, R.drawable.menu_black_gradient);

        itemName.setTextColor(white);
        itemName.setText(homeTitle);

        itemName.setCompoundDrawablesWithIntrinsicBounds(arrowWhite, null, null, null);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).getMenu().updateAdapter();
            }
        });
    }

    public void bindMyAccountTitle() {
        setVisibilityAndBG(true, false, false, R.color.orange);

        itemName.setTextColor(getResources().getColor(R.color.menu_text_color));
        itemName.setText(myAccountTitle);
        itemName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        setOnClickListener(null);
    }

    /**
     * Shows only the item label, so a row last bound as the logged-in user shows it again.
     */
    public void bindItem(final String item) {
        setVisibilityAndBG(true, false, false, R.drawable.subcategories_divider);

        itemName.setTextColor(getResources().getColor(R.color.menu_text_color));
        itemName.setText(item);
        itemName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the menu entry from the label captured when the row was bound, so a
                // reused row acts on its current label; a label with no matching entry gives null
                // and the tap is ignored.
                MyAccountMenuItem menuItem = MyAccountMenuItem.forMenuName(getContext(), item);

                if (menuItem != null) {
                    menuItem.doClick((BaseActivity) getContext());
                }
            }
        });
    }

    public void showPushNotificationsCheckbox() {
        Preferences_ prefs = ((BaseActivity) getContext()).getPrefs();
        // Detaching the listener before setChecked keeps the restore of the stored preference from
        // running onCheckedChanged, which would rewrite the preference, send a tracking event and
        // show a toast on every bind.
        pushNotificationCheck.setOnCheckedChangeListener(null);
        pushNotificationCheck.setChecked(prefs.acceptNotification().get());
        pushNotificationCheck.setOnCheckedChangeListener(this);
        pushNotificationCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only for changes made after showPushNotificationsCheckbox attached it; stores the new
     * choice first, records a newsletter sign-up only when switched on, and shows a short toast
     * whose text is picked by the new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BaseActivity context = (BaseActivity) getContext();

        context.getPrefs().acceptNotification().put(isChecked);

        if (isChecked) { //usuario aceitou notificacoes
            context.track().signUpNewsletter();
        }

        String message = isChecked ? "Notificações habilitadas!" : "Notificações desabilitadas!";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * GONE rather than INVISIBLE, so hidden children take no space and the row's height follows
     * the one child left visible.
     */
    private void setVisibilityAndBG(boolean itemVisibility,
                                    boolean pushVisibility,
                                    boolean loggedInVisibility,
                                    int backgroundResource) {
        itemName.setVisibility(itemVisibility ? View.VISIBLE : View.GONE);
        pushNotificationCheck.setVisibility(pushVisibility ? View.VISIBLE : View.GONE);
        loggedInUser.setVisibility(loggedInVisibility ? View.VISIBLE : View.GONE);
    }
}
