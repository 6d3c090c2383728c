package com.admob.module;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010023;
        public static final int adSizes = 0x7f010024;
        public static final int adUnitId = 0x7f010025;
        public static final int buttonSize = 0x7f0100ea;
        public static final int circleCrop = 0x7f0100c4;
        public static final int colorScheme = 0x7f0100eb;
        public static final int imageAspectRatio = 0x7f0100c3;
        public static final int imageAspectRatioAdjust = 0x7f0100c2;
        public static final int scopeUris = 0x7f0100ec;
    }
    public static final class color {
        public static final int black_color = 0x7f08000c;
        public static final int blue = 0x7f08000d;
        public static final int border_color = 0x7f08000e;
        public static final int bottom_bak_color = 0x7f08000f;
        public static final int common_google_signin_btn_text_dark = 0x7f080104;
        public static final int common_google_signin_btn_text_dark_default = 0x7f08001e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f08001f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f080020;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f080021;
        public static final int common_google_signin_btn_text_light = 0x7f080105;
        public static final int common_google_signin_btn_text_light_default = 0x7f080022;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f080023;
        public static final int common_google_signin_btn_text_light_focused = 0x7f080024;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f080025;
        public static final int common_google_signin_btn_tint = 0x7f080106;
        public static final int corner_color = 0x7f080026;
        public static final int red = 0x7f080095;
        public static final int white_color = 0x7f0800d9;
        public static final int yes_btn_color = 0x7f0800da;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090044;
        public static final int activity_vertical_margin = 0x7f090045;
        public static final int app_icon_height = 0x7f090046;
        public static final int app_icon_width = 0x7f090047;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f02005c;
        public static final int common_google_signin_btn_icon_dark = 0x7f02005d;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02005e;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02005f;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020060;
        public static final int common_google_signin_btn_icon_disabled = 0x7f020061;
        public static final int common_google_signin_btn_icon_light = 0x7f020062;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020063;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020064;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020065;
        public static final int common_google_signin_btn_text_dark = 0x7f020066;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020067;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020068;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020069;
        public static final int common_google_signin_btn_text_disabled = 0x7f02006a;
        public static final int common_google_signin_btn_text_light = 0x7f02006b;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02006c;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02006d;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f02006e;
        public static final int googleg_disabled_color_18 = 0x7f0200a5;
        public static final int googleg_standard_color_18 = 0x7f0200a6;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0b0022;
        public static final int adjust_width = 0x7f0b0023;
        public static final int auto = 0x7f0b002c;
        public static final int dark = 0x7f0b002d;
        public static final int icon_only = 0x7f0b0029;
        public static final int light = 0x7f0b002e;
        public static final int none = 0x7f0b0014;
        public static final int standard = 0x7f0b002a;
        public static final int wide = 0x7f0b002b;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0025;
    }
    public static final class string {
        public static final int accept = 0x7f0d0021;
        public static final int action_settings = 0x7f0d0023;
        public static final int app_name = 0x7f0d0028;
        public static final int common_google_play_services_enable_button = 0x7f0d002a;
        public static final int common_google_play_services_enable_text = 0x7f0d002b;
        public static final int common_google_play_services_enable_title = 0x7f0d002c;
        public static final int common_google_play_services_install_button = 0x7f0d002d;
        public static final int common_google_play_services_install_text = 0x7f0d002e;
        public static final int common_google_play_services_install_title = 0x7f0d002f;
        public static final int common_google_play_services_notification_ticker = 0x7f0d0030;
        public static final int common_google_play_services_unknown_issue = 0x7f0d0031;
        public static final int common_google_play_services_unsupported_text = 0x7f0d0032;
        public static final int common_google_play_services_update_button = 0x7f0d0033;
        public static final int common_google_play_services_update_text = 0x7f0d0034;
        public static final int common_google_play_services_update_title = 0x7f0d0035;
        public static final int common_google_play_services_updating_text = 0x7f0d0036;
        public static final int common_google_play_services_wear_update_text = 0x7f0d0037;
        public static final int common_open_on_phone = 0x7f0d0038;
        public static final int common_signin_button_text = 0x7f0d0039;
        public static final int common_signin_button_text_long = 0x7f0d003a;
        public static final int create_calendar_message = 0x7f0d003c;
        public static final int create_calendar_title = 0x7f0d003d;
        public static final int debug_menu_ad_information = 0x7f0d003f;
        public static final int debug_menu_creative_preview = 0x7f0d0040;
        public static final int debug_menu_title = 0x7f0d0041;
        public static final int debug_menu_troubleshooting = 0x7f0d0042;
        public static final int decline = 0x7f0d0043;
        public static final int hello_world = 0x7f0d004a;
        public static final int store_picture_message = 0x7f0d006e;
        public static final int store_picture_title = 0x7f0d006f;
        public static final int title_activity_loading_animation = 0x7f0d007d;
        public static final int title_activity_main = 0x7f0d007e;
        public static final int title_activity_progress_bar_loading = 0x7f0d007f;
    }
    public static final class style {
        public static final int Presage_Theme_Transparent = 0x7f0e0098;
        public static final int Theme_IAPTheme = 0x7f0e00f8;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010023, 0x7f010024, 0x7f010025 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f0100c2, 0x7f0100c3, 0x7f0100c4 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f0100ea, 0x7f0100eb, 0x7f0100ec };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
