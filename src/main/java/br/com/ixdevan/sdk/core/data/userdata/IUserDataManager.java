/*
 * Storage contract for eight kinds of per-user record, each with a getter, a setter and a clear.
 * Managers such as LocalCartManager and LocalLastViewedManager use it read-modify-write: they
 * fetch a record, change it in place, then call the matching setter so the change is kept.
 */
package br.com.ixdevan.sdk.core.data.userdata;

import br.com.ixdevan.sdk.core.data.userdata.model.ApplicationOptions;
import br.com.ixdevan.sdk.core.data.userdata.model.Cart;
import br.com.ixdevan.sdk.core.data.userdata.model.LastViewed;
import br.com.ixdevan.sdk.core.data.userdata.model.RecurringCreditCard;
import br.com.ixdevan.sdk.core.data.userdata.model.SearchHistory;
import br.com.ixdevan.sdk.core.data.userdata.model.SessionToken;
import br.com.ixdevan.sdk.core.data.userdata.model.User;
import br.com.ixdevan.sdk.core.data.userdata.model.WishList;

public interface IUserDataManager {

    SessionToken getSession();
    void setSession(SessionToken token);
    void clearSession();

    User getUser();
    void setUser(User user);
    void clearUser();

    ApplicationOptions getOptions();
    void setOptions(ApplicationOptions options);
    void clearOptions();

    RecurringCreditCard getCreditCard();
    void setCreditCard(RecurringCreditCard creditCard);
    void clearCreditCard();

    void setWishList(WishList wishList);
    WishList getWishList();
    void clearWishList();

    LastViewed getLastViewed();
    void setLastViewed(LastViewed lastViewed);
    void clearLastViewed();

    SearchHistory getSearchHistory();
    void setSearchHistory(SearchHistory searchHistory);
    void clearSearchHistory();

    Cart getCart();
    void setCart(Cart cart);
    void clearCart();

}
