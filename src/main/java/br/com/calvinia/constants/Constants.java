/*
 * Holds app-wide constants: an emulator flag, image suffix, document URL, phone numbers, intent
 * extra keys, network timeouts and a launch-source enum.
 */
package br.com.calvinia.constants;

import android.os.Build;

public interface Constants {
    /**
     * Computed once, when the interface is first initialised, from the prefix of the device build
     * fingerprint.
     */
    boolean IS_EMULATOR = Build.FINGERPRINT.startsWith("generic");
    String IMAGE_SUFFIX = ".jpg";
    String PURCHASE_AGREEMENT_URL = "https://static.store.example/docs/purchase-agreement.pdf";

    String PHONE_NUMBER_SP = "(11) 5555-0100";
    String PHONE_NUMBER_BR = "(11) 5555-0100";
    String PHONE_NUMBER_RJ = "0800 555 0199";

    interface Intent {
        String APP_NAME = "br.com.calvinia";
        String NEXT_ACTIVITY = "next_activity";
        String NEXT_REGISTER_ACTIVITY = "next_register_activity";
        String REGISTER_EMAIL = "register_email";
        String LOGIN_LOCATION = "loginLocation";
    }

    interface Network {
        int CONNECTION_TIMEOUT = 20000;
        int SOCKET_TIMEOUT = 0;
    }

    interface Ad4Push {
        String UTM_CAMPAIGN = "utm_campaign";
    }

    /**
     * Names the ways the app can have been launched.
     */
    enum LaunchLocation {
        PushNotification,
        Organic,
        Deeplink,
        AdWord
    }
}
