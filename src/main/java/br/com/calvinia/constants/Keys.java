/*
 * Groups enums that each hold a readable label string, returned by identifier(), for share
 * location, list location, push setup state, login origin and login method.
 */
package br.com.calvinia.constants;

public class Keys {
    public enum ShareLocation {
        PRODUCT_PAGE("Product Page"),
        SEARCH_PAGE("Search Page");

        private String identifier;

        ShareLocation(String identifier) {
            this.identifier = identifier;
        }

        public String identifier() {
            return identifier;
        }
    }

    public enum Location {
        WISHLIST("Wishlist"),
        CART ("Cart");

        private String identifier;

        Location(String identifier) {
            this.identifier = identifier;
        }

        public String identifier() {
            return identifier;
        }
    }

    public enum SetupPush {
        /**
         * The label differs from the constant name: ENABLED reads "enable" and DISABLED reads
         * "disable".
         */
        ENABLED("enable"),
        DISABLED("disable");

        private String identifier;

        SetupPush(String identifier) {
            this.identifier = identifier;
        }

        public String identifier() {
            return identifier;
        }
    }

    /**
     * SIDE_MENU and LOGIN are the values the main menu passes when it sends the user to the login
     * screen.
     */
    public enum LoginLocation {
        CHECKOUT("Checkout"),
        MY_ACCOUNT("My Account"),
        SIDE_MENU("Side menu"),
        UNIT_TEST("Unit Test"),
        WISHLIST("Wishlist"),
        DEEPLINKING("Deep linking"),
        LOGIN("Login");

        private String identifier;

        LoginLocation(String identifier) {
            this.identifier = identifier;
        }

        public String identifier() {
            return identifier;
        }
    }

    public enum LoginMethod {
        EMAIL_AUTH("Email Auth"),
        FACEBOOK("Facebok");

        private String identifier;

        LoginMethod(String identifier) {
            this.identifier = identifier;
        }

        public String identifier() {
            return identifier;
        }
    }
}
