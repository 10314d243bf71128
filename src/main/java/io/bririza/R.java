package io.bririza;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772350;
        public static final int circleCrop = 2130772260;
        public static final int colorScheme = 2130772351;
        public static final int imageAspectRatio = 2130772259;
        public static final int imageAspectRatioAdjust = 2130772258;
        public static final int scopeUris = 2130772352;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131558599;
        public static final int common_google_signin_btn_text_dark_default = 2131558451;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558452;
        public static final int common_google_signin_btn_text_dark_focused = 2131558453;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558454;
        public static final int common_google_signin_btn_text_light = 2131558600;
        public static final int common_google_signin_btn_text_light_default = 2131558455;
        public static final int common_google_signin_btn_text_light_disabled = 2131558456;
        public static final int common_google_signin_btn_text_light_focused = 2131558457;
        public static final int common_google_signin_btn_text_light_pressed = 2131558458;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837722;
        public static final int common_google_signin_btn_icon_dark = 2130837723;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837724;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837725;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837726;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837727;
        public static final int common_google_signin_btn_icon_light = 2130837728;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837729;
        public static final int common_google_signin_btn_icon_light_focused = 2130837730;
        public static final int common_google_signin_btn_icon_light_normal = 2130837731;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837732;
        public static final int common_google_signin_btn_text_dark = 2130837733;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837734;
        public static final int common_google_signin_btn_text_dark_focused = 2130837735;
        public static final int common_google_signin_btn_text_dark_normal = 2130837736;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837737;
        public static final int common_google_signin_btn_text_light = 2130837738;
        public static final int common_google_signin_btn_text_light_disabled = 2130837739;
        public static final int common_google_signin_btn_text_light_focused = 2130837740;
        public static final int common_google_signin_btn_text_light_normal = 2130837741;
        public static final int common_google_signin_btn_text_light_pressed = 2130837742;
        public static final int common_ic_googleplayservices = 2130837743;
    }

    public static final class id {
        public static final int adjust_height = 2131689536;
        public static final int adjust_width = 2131689537;
        public static final int auto = 2131689518;
        public static final int dark = 2131689553;
        public static final int icon_only = 2131689550;
        public static final int light = 2131689554;
        public static final int none = 2131689501;
        public static final int standard = 2131689551;
        public static final int wide = 2131689552;
    }

    public static final class integer {
        public static final int bririza_port = 2131427348;
        public static final int google_play_services_version = 2131427350;
    }

    public static final class string {
        public static final int app_name = 2131230902;
        public static final int common_google_play_services_enable_button = 2131230755;
        public static final int common_google_play_services_enable_text = 2131230756;
        public static final int common_google_play_services_enable_title = 2131230757;
        public static final int common_google_play_services_install_button = 2131230758;
        public static final int common_google_play_services_install_text_phone = 2131230759;
        public static final int common_google_play_services_install_text_tablet = 2131230760;
        public static final int common_google_play_services_install_title = 2131230761;
        public static final int common_google_play_services_notification_ticker = 2131230762;
        public static final int common_google_play_services_unknown_issue = 2131230763;
        public static final int common_google_play_services_unsupported_text = 2131230764;
        public static final int common_google_play_services_unsupported_title = 2131230765;
        public static final int common_google_play_services_update_button = 2131230766;
        public static final int common_google_play_services_update_text = 2131230767;
        public static final int common_google_play_services_update_title = 2131230768;
        public static final int common_google_play_services_updating_text = 2131230769;
        public static final int common_google_play_services_updating_title = 2131230770;
        public static final int common_google_play_services_wear_update_text = 2131230771;
        public static final int common_open_on_phone = 2131230772;
        public static final int common_signin_button_text = 2131230773;
        public static final int common_signin_button_text_long = 2131230774;
        public static final int bririza_scheme = 2131231079;
        public static final int bririza_host = 2131231078;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = new int[]{2130772258, 2130772259, 2130772260};
        public static final int[] SignInButton = new int[]{2130772350, 2130772351, 2130772352};
    }
}
