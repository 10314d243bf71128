/*
 * Backs the Preferences declaration with typed accessors over the app's default SharedPreferences
 * file. Each reading method returns a field bound to a fixed key and to the default used when that
 * key is absent. edit() returns a chained editor whose methods write to the same keys. Reads and
 * writes meet only through these key strings, so a key spelled differently on either side would
 * address a separate entry.
 */
package br.com.calvinia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Preferences_
    extends SharedPreferencesHelper
{

    public Preferences_(Context context) {
        // Uses the default preferences file for this context's package, the same file any other
        // code gets when it asks PreferenceManager for the defaults.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public PreferencesEditor_ edit() {
        // A new editor is built on every call. Changes collected on it are written only when that
        // editor is applied, so edits spread over two editors are saved separately.
        return new PreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField userFirstName() {
        // The key is the method name, so renaming it would leave values saved under the old key
        // unread.
        return stringField("userFirstName", "");
    }

    public StringPrefField userLastName() {
        return stringField("userLastName", "");
    }

    public StringPrefField userEmail() {
        // The declared empty default matches the implicit one for unannotated strings, so this
        // behaves like its neighbours.
        return stringField("userEmail", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField userTaxIdentification() {
        return stringField("userTaxIdentification", "");
    }

    public StringPrefField userPassword() {
        return stringField("userPassword", "");
    }

    public StringPrefField sessionToken() {
        return stringField("sessionToken", "");
    }

    public StringPrefField cartVO() {
        // Read back as plain text; any structure inside it is up to the callers.
        return stringField("cartVO", "");
    }

    public StringPrefField wishList() {
        // Defaults to [] instead of an empty string, so a missing entry reads as that
        // two-character text.
        return stringField("wishList", "[]");
    }

    public StringPrefField segments() {
        return stringField("segments", "");
    }

    public IntPrefField userDay() {
        // Integer fields read 0 when never written. Reading a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return intField("userDay", 0);
    }

    public IntPrefField userMonth() {
        return intField("userMonth", 0);
    }

    public IntPrefField userYear() {
        return intField("userYear", 0);
    }

    public StringPrefField userGender() {
        return stringField("userGender", "");
    }

    public BooleanPrefField userNewsletter() {
        // A boolean field returns its default until a value is stored; after that, the stored
        // value is returned even when it equals the default.
        return booleanField("userNewsletter", false);
    }

    public BooleanPrefField isLoggedIn() {
        return booleanField("isLoggedIn", false);
    }

    public BooleanPrefField acceptNotification() {
        // Reads true while unset, so it only turns false once false is stored.
        return booleanField("acceptNotification", true);
    }

    public BooleanPrefField alreadyInstalled() {
        return booleanField("alreadyInstalled", false);
    }

    public BooleanPrefField alreadyRated() {
        return booleanField("alreadyRated", false);
    }

    public BooleanPrefField showDialogRating() {
        return booleanField("showDialogRating", false);
    }

    public StringPrefField utmCampaign() {
        // The utm entries are independent strings, each empty until written.
        return stringField("utmCampaign", "");
    }

    public StringPrefField utmSource() {
        return stringField("utmSource", "");
    }

    public StringPrefField utmMedium() {
        return stringField("utmMedium", "");
    }

    public StringPrefField utmTerm() {
        return stringField("utmTerm", "");
    }

    public StringPrefField utmContent() {
        return stringField("utmContent", "");
    }

    public StringPrefField utmGclid() {
        return stringField("utmGclid", "");
    }

    public BooleanPrefField openedApp() {
        // Also defaults to true, so clearing the preferences file makes it read true again.
        return booleanField("openedApp", true);
    }

    public BooleanPrefField newCustomer() {
        return booleanField("newCustomer", false);
    }

    public LongPrefField lastDateAbandonedCart() {
        // The only long key; it reads 0L until written.
        return longField("lastDateAbandonedCart", 0L);
    }

    public BooleanPrefField stopReceiverAbandonedCart() {
        return booleanField("stopReceiverAbandonedCart", false);
    }

    public BooleanPrefField loadedMenu() {
        return booleanField("loadedMenu", false);
    }

    public BooleanPrefField isOrganicOpen() {
        // The third key with a true default, alongside acceptNotification and openedApp.
        return booleanField("isOrganicOpen", true);
    }

    public StringPrefField lastFilterHome() {
        // Empty default, matching the annotated one in Preferences.
        return stringField("lastFilterHome", "");
    }

    /**
     * The self-typed EditorHelper parameter lets each field setter return this editor, so several
     * writes can be chained before it is applied.
     */
    public static final class PreferencesEditor_
        extends EditorHelper<PreferencesEditor_>
    {

        /**
         * Package-private, so outside code obtains an editor only through edit().
         */
        PreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PreferencesEditor_> userFirstName() {
            // Editor fields take only the key; defaults belong to the reading side and play no
            // part in writing.
            return stringField("userFirstName");
        }

        public StringPrefEditorField<PreferencesEditor_> userLastName() {
            return stringField("userLastName");
        }

        public StringPrefEditorField<PreferencesEditor_> userEmail() {
            return stringField("userEmail");
        }

        public StringPrefEditorField<PreferencesEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<PreferencesEditor_> userTaxIdentification() {
            return stringField("userTaxIdentification");
        }

        public StringPrefEditorField<PreferencesEditor_> userPassword() {
            return stringField("userPassword");
        }

        public StringPrefEditorField<PreferencesEditor_> sessionToken() {
            return stringField("sessionToken");
        }

        public StringPrefEditorField<PreferencesEditor_> cartVO() {
            return stringField("cartVO");
        }

        public StringPrefEditorField<PreferencesEditor_> wishList() {
            // Stores whatever text it is given; nothing here checks it against the [] default.
            return stringField("wishList");
        }

        public StringPrefEditorField<PreferencesEditor_> segments() {
            return stringField("segments");
        }

        public IntPrefEditorField<PreferencesEditor_> userDay() {
            // These keys must keep being written as ints, because the reading side uses intField
            // for them.
            return intField("userDay");
        }

        public IntPrefEditorField<PreferencesEditor_> userMonth() {
            return intField("userMonth");
        }

        public IntPrefEditorField<PreferencesEditor_> userYear() {
            return intField("userYear");
        }

        public StringPrefEditorField<PreferencesEditor_> userGender() {
            return stringField("userGender");
        }

        public BooleanPrefEditorField<PreferencesEditor_> userNewsletter() {
            // Boolean keys follow the same rule and must be written only as booleans.
            return booleanField("userNewsletter");
        }

        public BooleanPrefEditorField<PreferencesEditor_> isLoggedIn() {
            return booleanField("isLoggedIn");
        }

        public BooleanPrefEditorField<PreferencesEditor_> acceptNotification() {
            return booleanField("acceptNotification");
        }

        public BooleanPrefEditorField<PreferencesEditor_> alreadyInstalled() {
            return booleanField("alreadyInstalled");
        }

        public BooleanPrefEditorField<PreferencesEditor_> alreadyRated() {
            return booleanField("alreadyRated");
        }

        public BooleanPrefEditorField<PreferencesEditor_> showDialogRating() {
            return booleanField("showDialogRating");
        }

        public StringPrefEditorField<PreferencesEditor_> utmCampaign() {
            // Each campaign key is written on its own; nothing here ties the six together.
            return stringField("utmCampaign");
        }

        public StringPrefEditorField<PreferencesEditor_> utmSource() {
            return stringField("utmSource");
        }

        public StringPrefEditorField<PreferencesEditor_> utmMedium() {
            return stringField("utmMedium");
        }

        public StringPrefEditorField<PreferencesEditor_> utmTerm() {
            return stringField("utmTerm");
        }

        public StringPrefEditorField<PreferencesEditor_> utmContent() {
            return stringField("utmContent");
        }

        public StringPrefEditorField<PreferencesEditor_> utmGclid() {
            return stringField("utmGclid");
        }

        public BooleanPrefEditorField<PreferencesEditor_> openedApp() {
            return booleanField("openedApp");
        }

        public BooleanPrefEditorField<PreferencesEditor_> newCustomer() {
            return booleanField("newCustomer");
        }

        public LongPrefEditorField<PreferencesEditor_> lastDateAbandonedCart() {
            // Must be written as a long; an int stored under this key would make the longField
            // read fail with ClassCastException.
            return longField("lastDateAbandonedCart");
        }

        public BooleanPrefEditorField<PreferencesEditor_> stopReceiverAbandonedCart() {
            return booleanField("stopReceiverAbandonedCart");
        }

        public BooleanPrefEditorField<PreferencesEditor_> loadedMenu() {
            return booleanField("loadedMenu");
        }

        public BooleanPrefEditorField<PreferencesEditor_> isOrganicOpen() {
            return booleanField("isOrganicOpen");
        }

        public StringPrefEditorField<PreferencesEditor_> lastFilterHome() {
            // The last editor field. Every reading accessor above has a counterpart here with the
            // identical key string, in the same order.
            return stringField("lastFilterHome");
        }
    }
}
