/*
 * Builds one client-identification string from a fixed set of name/value pairs, one per enum
 * constant. Each constant takes its value from the Context, a resource or device build info.
 * generateHeaders walks values() in declaration order, lowercases both name and value, and joins
 * the pairs with ';'.
 */
package br.com.calvinia.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import br.com.calvinia.R;

public enum CustomHeaders {

    OS {
        @Override
        public String getValue(final Context context) {
            return "Android";
        }
    },

    OS_Version {
        @Override
        public String getValue(Context context) {
            return Build.VERSION.RELEASE;
        }
    },

    Device_Model {
        @Override
        public String getValue(Context context) {
            return Build.MODEL;
        }
    },

    Device_Maker {
        @Override
        public String getValue(Context context) {
            return Build.MANUFACTURER;
        }
    },

    App_Version {
        @Override
        public String getValue(Context context) {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(name(), "Could not load package info", e);
            }
            return pInfo.versionName;
        }
    },

    Client_Name {
        @Override
        public String getValue(Context context) {
            return "mobile";
        }
    },

    Device_Type {
        @Override
        public String getValue(Context context) {
            String device;
            // Boolean.valueOf returns true only for the text "true" in any letter case, so any
            // other text, including null, selects smartphone.
            if (Boolean.valueOf(context.getString(R.bool.tablet))) {
                device = "tablet";
            } else {
                device = "smartphone";
            }
            return device;
        }
    };

    /**
     * Each constant must return a non-null value, because generateHeaders calls toLowerCase on it.
     */
    public abstract String getValue(Context context);

    public static String generateHeaders(final Context context) {

        final StringBuilder builder = new StringBuilder();

        // The order of values() sets the order of the pairs, and the constant name becomes the
        // key, e.g. OS_Version becomes os_version, so the string starts os=android;os_version=...
        for(final CustomHeaders customHeader : values()) {
            builder.append(customHeader.name().toLowerCase()).append("=").append(customHeader.getValue(context).toLowerCase());
            // The separator is skipped only after the last constant, so the result has no trailing
            // ';'. values() returns a fresh array on each call.
            if(customHeader != values()[values().length - 1]) {
                builder.append(";");
            }
        }

        return builder.toString();

    }
}
