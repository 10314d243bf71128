/*
 * Catalog of the app's dialogs, grouped by kind. Each constant of the List and TwoButton enums
 * overrides newInstance to build a fresh instance of its generated AndroidAnnotations subclass.
 * The show helpers then configure that instance and attach it to a BaseActivity. TemporaryInfo
 * constants instead build an info dialog through its builder, with a message and a timeout.
 */
package br.com.calvinia.dialog.api;

import android.util.Log;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.dialog.AlreadyInCartDialog_;
import br.com.calvinia.dialog.CallDialog_;
import br.com.calvinia.dialog.CatalogOrderDialog_;
import br.com.calvinia.dialog.DeleteAddressDialog_;
import br.com.calvinia.dialog.FreightListDialog_;
import br.com.calvinia.dialog.NoConnectionDialog_;
import br.com.calvinia.dialog.ProductSizeDialog_;
import br.com.calvinia.dialog.QuantityDialog_;
import br.com.calvinia.dialog.RestExceptionDialog_;

public interface Dialogs<T> {

    /**
     * Returns a new dialog on every call. Instances are never reused between shows.
     */
    public T newInstance();

    enum List implements Dialogs<BaseListDialog> {

        CATALOG_ORDER {
            @Override
            public BaseListDialog newInstance() {
                return new CatalogOrderDialog_();
            }
        },

        SIZES {
            @Override
            public BaseListDialog newInstance() {
                return new ProductSizeDialog_();
            }
        },

        FREIGHT {
            @Override
            public BaseListDialog newInstance() {
                return new FreightListDialog_();
            }
        },

        QUANTITY {
            @Override
            public BaseListDialog newInstance() {
                return new QuantityDialog_();
            }
        },

        CALL {
            @Override
            public BaseListDialog newInstance() {
                return new CallDialog_();
            }
        };


        /**
         * The data and handler are set before show, because BaseListDialog reads them when its
         * views are built and when an item is tapped.
         */
        public BaseListDialog show(BaseActivity activity, java.util.List<String> listData, BaseListDialog.ListDialogHandler handler) {
            BaseListDialog baseListDialog = newInstance();
            baseListDialog.setListData(listData);
            baseListDialog.setHandler(handler);
            try {
                baseListDialog.show(activity);
            } catch (IllegalStateException e) {
                // An IllegalStateException from the fragment transaction is logged, not thrown, so
                // the caller continues without a dialog on screen.
                Log.e("Dialogs" , "Illegal State Exception on dialog show", e);
            }
            // The dialog is returned even if showing failed, so callers can still reach its data
            // and handler.
            return baseListDialog;
        }


    }

    enum TwoButton implements Dialogs<BaseTwoButtonDialog> {

        NO_CONNECTION {
            @Override
            public BaseTwoButtonDialog newInstance() {
                return new NoConnectionDialog_();
            }
        },

        REST_EXCEPTION {
            @Override
            public BaseTwoButtonDialog newInstance() {
                return new RestExceptionDialog_();
            }
        },

        DELETE_ADDRESS {
            @Override
            public BaseTwoButtonDialog newInstance() {
                return new DeleteAddressDialog_();
            }
        },

        ALREADY_IN_CART {
            @Override
            public BaseTwoButtonDialog newInstance() {
                return new AlreadyInCartDialog_();
            }
        };

        /**
         * Nothing is passed in, so each two-button subclass takes its text and actions from its
         * own overrides.
         */
        public void show(BaseActivity activity) {
            try {
                newInstance().show(activity);
            } catch (IllegalStateException e) {
                Log.e("Dialogs" , "Illegal State Exception on dialog show", e);
            }
        }

    }

    enum TemporaryInfo {

        ADDED_TO_CART(null),

        ALREADY_IN_CART(null),

        NOT_STOCK(null);

        /**
         * Default timeout, overridden only by a non-null constructor argument. All three constants
         * pass null, so each uses 2500.
         */
        private int timeout = 2500;

        TemporaryInfo(Integer timeout) {
            if(timeout != null) {
                this.timeout = timeout;
            }
        }

        public void show(BaseActivity activity, String message) {
            // Unlike the other show helpers, an exception thrown here reaches the caller.
            BaseInformationDialog_.builder().timeout(timeout).message(message).build().show(activity);
        }

    }

}
