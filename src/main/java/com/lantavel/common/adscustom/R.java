package com.lantavel.common.adscustom;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772003;
        public static final int adSizes = 2130772004;
        public static final int adUnitId = 2130772005;
        public static final int buttonSize = 2130772202;
        public static final int circleCrop = 2130772164;
        public static final int colorScheme = 2130772203;
        public static final int imageAspectRatio = 2130772163;
        public static final int imageAspectRatioAdjust = 2130772162;
        public static final int scopeUris = 2130772204;
    }

    public static final class layout {
        public static final int custom_activty_layout = 2130903072;
        public static final int custom_ads_layout = 2130903074;
        public static final int own_activity_layout = 2130903120;
        public static final int own_app_view_layout = 2130903121;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131230980;
        public static final int common_google_signin_btn_text_dark_default = 2131230750;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230751;
        public static final int common_google_signin_btn_text_dark_focused = 2131230752;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230753;
        public static final int common_google_signin_btn_text_light = 2131230981;
        public static final int common_google_signin_btn_text_light_default = 2131230754;
        public static final int common_google_signin_btn_text_light_disabled = 2131230755;
        public static final int common_google_signin_btn_text_light_focused = 2131230756;
        public static final int common_google_signin_btn_text_light_pressed = 2131230757;
        public static final int common_google_signin_btn_tint = 2131230982;
        public static final int custom_ads_action_bg_color = 2131230759;
        public static final int custom_ads_action_exit_bg_color = 2131230760;
        public static final int custom_ads_action_exit_normal_text_color = 2131230761;
        public static final int custom_ads_action_exit_pressed_text_color = 2131230762;
        public static final int custom_ads_action_exit_text_color = 2131230763;
        public static final int custom_ads_action_install_normal_text_color = 2131230764;
        public static final int custom_ads_action_install_pressed_text_color = 2131230765;
        public static final int custom_ads_view_details = 2131230766;
        public static final int custom_ads_view_name = 2131230767;
        public static final int transparent = 2131230928;
    }

    public static final class dimen {
        public static final int ab_native_express_real_height = 2131296256;
        public static final int custom_ads_btn_corners_radius = 2131296333;
        public static final int custom_ads_btn_margin_leftandright = 2131296334;
        public static final int custom_ads_btn_margin_topandbottom = 2131296335;
        public static final int custom_ads_btn_text_padding = 2131296336;
        public static final int custom_ads_btn_text_size = 2131296337;
        public static final int custom_ads_view_contact_icon_size = 2131296338;
        public static final int custom_ads_view_divider_padding = 2131296339;
        public static final int custom_ads_view_padding_left = 2131296340;
    }

    public static final class drawable {
        public static final int app_poster = 2130837584;
        public static final int common_full_open_on_phone = 2130837596;
        public static final int common_google_signin_btn_icon_dark = 2130837597;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837598;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837599;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837600;
        public static final int common_google_signin_btn_icon_disabled = 2130837601;
        public static final int common_google_signin_btn_icon_light = 2130837602;
        public static final int common_google_signin_btn_icon_light_focused = 2130837603;
        public static final int common_google_signin_btn_icon_light_normal = 2130837604;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837605;
        public static final int common_google_signin_btn_text_dark = 2130837606;
        public static final int common_google_signin_btn_text_dark_focused = 2130837607;
        public static final int common_google_signin_btn_text_dark_normal = 2130837608;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837609;
        public static final int common_google_signin_btn_text_disabled = 2130837610;
        public static final int common_google_signin_btn_text_light = 2130837611;
        public static final int common_google_signin_btn_text_light_focused = 2130837612;
        public static final int common_google_signin_btn_text_light_normal = 2130837613;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837614;
        public static final int custom_ads_action_exit_bg = 2130837616;
        public static final int custom_ads_action_exit_click_bg = 2130837617;
        public static final int custom_ads_action_exit_text_color = 2130837618;
        public static final int custom_ads_action_install_bg = 2130837619;
        public static final int custom_ads_action_install_click_bg = 2130837620;
        public static final int custom_ads_action_install_text_color = 2130837621;
        public static final int custom_ic_ads = 2130837622;
        public static final int googleg_disabled_color_18 = 2130837669;
        public static final int googleg_standard_color_18 = 2130837670;
        public static final int ic_loading = 2130837678;
    }

    public static final class id {
        public static final int adjust_height = 2131427362;
        public static final int adjust_width = 2131427363;
        public static final int ads_ll;
        public static final int ab_native_advanced_ads_ll = 2131427447;
        public static final int custom_ads_avatar;
        public static final int ab_native_advanced_ads_title = 2131427448;
        public static final int ab_native_advanced_ads_flag = 2131427449;
        public static final int ab_native_advanced_ads_summary = 2131427450;
        public static final int custom_ads_poster;
        public static final int custom_btn_container;
        public static final int ab_native_advanced_ads_action = 2131427453;
        public static final int auto = 2131427372;
        public static final int none = 2131427348;
        public static final int standard = 2131427370;
        public static final int wide = 2131427371;
        public static final int icon_only = 2131427369;
        public static final int light = 2131427374;
        public static final int dark = 2131427373;
        public static final int custom_ads_container;
        public static final int loading_error_exit_btn;
        public static final int loading_ic;
        public static final int exit_btn = 2131427439;
        public static final int own_app_container = 2131427620;
        public static final int own_app_poster = 2131427621;
        public static final int own_app_btn_container = 2131427622;
        public static final int own_app_install_btn = 2131427623;
        public static final int own_app_exit_btn = 2131427624;

        static {
            ads_ll = 2131427445;
            custom_ads_avatar = 2131427446;
            custom_ads_poster = 2131427451;
            custom_btn_container = 2131427452;
            custom_ads_container = 2131427442;
            loading_error_exit_btn = 2131427443;
            loading_ic = 2131427444;
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131558449;
        public static final int common_google_play_services_unsupported_text = 2131558450;
        public static final int common_google_play_services_update_button = 2131558451;
        public static final int common_google_play_services_update_text = 2131558452;
        public static final int common_google_play_services_update_title = 2131558453;
        public static final int common_google_play_services_updating_text = 2131558454;
        public static final int common_google_play_services_wear_update_text = 2131558455;
        public static final int common_open_on_phone = 2131558456;
        public static final int common_signin_button_text = 2131558457;
        public static final int common_signin_button_text_long = 2131558458;
        public static final int create_calendar_message = 2131558460;
        public static final int create_calendar_title = 2131558461;
        public static final int custom_ads_btn_exit = 2131558462;
        public static final int decline = 2131558467;
        public static final int debug_menu_title = 2131558465;
        public static final int accept = 2131558433;
        public static final int common_google_play_services_enable_button = 2131558442;
        public static final int common_google_play_services_enable_text = 2131558443;
        public static final int common_google_play_services_enable_title = 2131558444;
        public static final int common_google_play_services_install_button = 2131558445;
        public static final int common_google_play_services_install_text = 2131558446;
        public static final int common_google_play_services_install_title = 2131558447;
        public static final int common_google_play_services_notification_ticker = 2131558448;
        public static final int store_picture_message = 2131558510;
        public static final int store_picture_title = 2131558511;
        public static final int debug_menu_creative_preview = 2131558464;
        public static final int debug_menu_ad_information = 2131558463;
        public static final int debug_menu_troubleshooting = 2131558466;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492901;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131624184;
        public static final int myTransparent = 2131624265;
        public static final int CustomAdsViewSummaryStyle = 2131624071;
        public static final int CustomAdsViewTextStyle = 2131624072;
        public static final int CustomAdsViewTitleStyle = 2131624073;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130772003, 2130772004, 2130772005};
        public static final int[] LoadingImageView = {2130772162, 2130772163, 2130772164};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772202, 2130772203, 2130772204};
    }
}
