/*
 * Stores user-related model objects in a private SharedPreferences file, each serialized to JSON
 * with Gson under its own key. Every typed getter and setter goes through getObject and setObject,
 * which share the one preferences instance, editor and Gson created in the constructor. The
 * constructor then writes a default object for any key whose getter returns null. The clear
 * methods overwrite the stored value with a fresh default instead of deleting the key.
 */
package br.com.ixdevan.sdk.core.data.userdata.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;
import br.com.ixdevan.sdk.core.data.userdata.model.ApplicationOptions;
import br.com.ixdevan.sdk.core.data.userdata.model.Cart;
import br.com.ixdevan.sdk.core.data.userdata.model.LastViewed;
import br.com.ixdevan.sdk.core.data.userdata.model.RecurringCreditCard;
import br.com.ixdevan.sdk.core.data.userdata.model.SearchHistory;
import br.com.ixdevan.sdk.core.data.userdata.model.SessionToken;
import br.com.ixdevan.sdk.core.data.userdata.model.User;
import br.com.ixdevan.sdk.core.data.userdata.model.WishList;

import com.google.gson.Gson;

public class PreferencesUserDataManager implements IUserDataManager {

    /**
     * Name of the preferences file. Opening it with MODE_PRIVATE restricts it to the calling app.
     */
    private static final String ID = "_USERDATA";

    private static final String KEY_USER = "_USER";
    private static final String KEY_OPTIONS = "_APP_OPTIONS";
    private static final String KEY_SESSION = "_SESSION";
    private static final String KEY_SEARCH_HISTORY = "_SEARCH_HISTORY";
    private static final String KEY_CART = "_CART";
    private static final String KEY_LAST_VIEWED = "_LAST_VIEWED";
    private static final String KEY_WISHLIST = "_WISHLIST";
    private static final String KEY_CREDIT_CARD = "_CREDIT_CARD";

    private SharedPreferences mPreferences;
    /**
     * One editor is reused for every write, and each setObject call commits its change right away.
     */
    private SharedPreferences.Editor mEditor;
    private Gson mGson;

    public PreferencesUserDataManager(Context context) {
        this.mGson = new Gson();
        this.mPreferences = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
        this.mEditor = this.mPreferences.edit();
        // Must run after the preferences, editor and Gson are assigned, because the seeding goes
        // through getObject and setObject.
        initializeEmptyObjects();
    }

    /**
     * Returns null when the key was never written. Otherwise it parses the stored JSON into a new
     * instance of classOfT, so callers must pass any change to a setter to persist it.
     */
    private <T> T getObject(final String key, final Class<T> classOfT) {
        T instance = null;
        if (mPreferences.contains(key)) {
            // The null default passed to getString is not reached here, because contains was
            // checked first.
            instance = mGson.fromJson(mPreferences.getString(key, null), classOfT);
        }
        return instance;
    }

    private void setObject(final String key, Object object) {
        mEditor.putString(key, mGson.toJson(object));
        // commit writes synchronously before returning, blocking the calling thread until the file
        // is saved.
        mEditor.commit();
    }

    @Override
    public User getUser() {
        User user = getObject(KEY_USER, User.class);
        // Falls back to an empty User when nothing is stored, unlike the other getters, which
        // return null for an absent key.
        return user != null ? user : new User();
    }

    @Override
    public void setUser(User user) {
        setObject(KEY_USER, user);
    }

    @Override
    public void clearUser() {
        // Writes an empty User rather than removing the key, so the key stays present afterwards.
        setUser(new User());
    }

    @Override
    public ApplicationOptions getOptions() {
        return getObject(KEY_OPTIONS, ApplicationOptions.class);
    }

    @Override
    public void setOptions(ApplicationOptions options) {
        setObject(KEY_OPTIONS, options);
    }

    @Override
    public void clearOptions() {
        setOptions(new ApplicationOptions());
    }

    @Override
    public SessionToken getSession() {
        return getObject(KEY_SESSION, SessionToken.class);
    }

    @Override
    public void setSession(SessionToken sessionToken) {
        setObject(KEY_SESSION, sessionToken);
    }

    @Override
    public void clearSession() {
        setSession(new SessionToken());
    }

    @Override
    public SearchHistory getSearchHistory() {
        return getObject(KEY_SEARCH_HISTORY, SearchHistory.class);
    }

    @Override
    public void setSearchHistory(SearchHistory searchHistory) {
        setObject(KEY_SEARCH_HISTORY, searchHistory);
    }

    @Override
    public void clearSearchHistory() {
        setSearchHistory(new SearchHistory());
    }

    @Override
    public Cart getCart() {

        return getObject(KEY_CART, Cart.class);
    }

    @Override
    public void setCart(Cart cart) {
        setObject(KEY_CART, cart);
    }

    @Override
    public void clearCart() {
        setCart(new Cart());
    }

    @Override
    public LastViewed getLastViewed() {
        return getObject(KEY_LAST_VIEWED, LastViewed.class);
    }

    @Override
    public void setLastViewed(LastViewed lastViewed) {
        setObject(KEY_LAST_VIEWED, lastViewed);
    }

    @Override
    public void clearLastViewed() {
        setLastViewed(new LastViewed());
    }

    @Override
    public WishList getWishList() {
        return getObject(KEY_WISHLIST, WishList.class);
    }

    @Override
    public void setWishList(WishList wishList) {
        setObject(KEY_WISHLIST, wishList);
    }

    @Override
    public void clearWishList() {
        setWishList(new WishList());
    }

    @Override
    public RecurringCreditCard getCreditCard() {
        return getObject(KEY_CREDIT_CARD, RecurringCreditCard.class);
    }

    @Override
    public void setCreditCard(RecurringCreditCard recurringCreditCard) {
        setObject(KEY_CREDIT_CARD, recurringCreditCard);
    }

    @Override
    public void clearCreditCard() {
        // As in the other clear methods, a default RecurringCreditCard replaces the stored one and
        // the key is kept.
        setCreditCard(new RecurringCreditCard());
    }

    /**
     * Writes a default object under a key only when its getter returns null, so stored data is
     * left untouched. For example, on a first run with an empty file, getCart returns null and an
     * empty Cart is serialized and committed.
     */
    private void initializeEmptyObjects() {

        if (getUser() == null) setUser(new User());
        if (getOptions() == null) setOptions(new ApplicationOptions());
        if (getSession() == null) setSession(new SessionToken());
        if (getSearchHistory() == null) setSearchHistory(new SearchHistory());
        if (getCart() == null) setCart(new Cart());
        if (getLastViewed() == null) setLastViewed(new LastViewed());
        if (getCreditCard() == null) setCreditCard(new RecurringCreditCard());
        if (getWishList() == null) setWishList(new WishList());
    }

}
