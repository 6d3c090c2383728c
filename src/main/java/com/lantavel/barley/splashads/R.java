package com.lantavel.barley.splashads;

public final class R {
    public static final class anim {
        public static final int slide_in_bottom=0x7f04000b;
    }
    public static final class attr {
        /**  Maximum ad size, which
             defines the width and height of the view. Use the special size
             "SMART_BANNER" for an ad sized to suit the top or bottom of the
 screen. Can also be set programmatically using the method.
         */
        public static final int adSize=0x7f010023;
        /**  Additional ad sizes which the user could
             be eligible to see (in addition to the maximum size), expressed as a
             comma-separated list of widthxheight values. For example,
             "320x50, 300x250". Can also be set programmatically using the method.
         */
        public static final int adSizes=0x7f010024;
        /**  The ad unit Id, provided by the AdMob
             back-end. Can also be set programmatically using the method.
         */
        public static final int adUnitId=0x7f010025;
        /**  Bottom left corner radius.
         */
        public static final int bottomLeftRound=0x7f0100d9;
        /**  Bottom right corner radius.
         */
        public static final int bottomRightRound=0x7f0100da;
        /**  If circleCrop is true, then the image view will display the image clipped
     to a circle.
         */
        public static final int circleCrop=0x7f0100c4;
        /**  Radius of the four corners, which can be override by corners attributes.
         */
        public static final int roundRadius=0x7f0100d6;
        /**  Top left corner radius.
         */
        public static final int topLeftRound=0x7f0100d7;
        /**  Top right corner radius.
         */
        public static final int topRightRound=0x7f0100d8;
        /**  If imageAspectRatioAdjust is set to adjust_width/adjust_height, then the
     image view will request to have an aspect ratio equal to the product of
     the aspect ratio of the image times this float. This will only be applied
     if the layout width/height is wrap_content. The default is 1.0. Setting
     it to something less than 1.0 will shrink the view while greater than 1.0
     will enlarge it.
         */
        public static final int imageAspectRatio=0x7f0100c3;
        /**  Defines how an image view will adjust its dimensions to handle images of
     differing sizes and aspect ratios. This only takes effect if the layout
     width or height is set as wrap_content.
<p>Must be one of the following constant values.</p>
         */
        public static final int imageAspectRatioAdjust=0x7f0100c2;
        /**  Sets the size for the button. The possible constants
     are the same as those defined for SignInButton.
<p>Must be one of the following constant values.</p>
         */
        public static final int buttonSize=0x7f0100ea;
        /**  Sets the color scheme for the button. The possible constants
     are the same as those defined for SignInButton.
<p>Must be one of the following constant values.</p>
         */
        public static final int colorScheme=0x7f0100eb;
        /**  The scopes used when the sign-in button is clicked. Multiple scopes are
     separated by spaces. The possible values correspond to the default
     constants for Scope.
         */
        public static final int scopeUris=0x7f0100ec;
    }
    public static final class color {
        public static final int black_color=0x7f08000c;
        public static final int blue=0x7f08000d;
        public static final int border_color=0x7f08000e;
        public static final int bottom_bak_color=0x7f08000f;
        public static final int color_loading_text_high_light=0x7f08001b;
        public static final int color_loading_text_normal=0x7f08001c;
        public static final int common_google_signin_btn_text_dark=0x7f080104;
        public static final int common_google_signin_btn_text_dark_default=0x7f08001e;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f08001f;
        public static final int common_google_signin_btn_text_dark_focused=0x7f080020;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f080021;
        public static final int common_google_signin_btn_text_light=0x7f080105;
        public static final int common_google_signin_btn_text_light_default=0x7f080022;
        public static final int common_google_signin_btn_text_light_disabled=0x7f080023;
        public static final int common_google_signin_btn_text_light_focused=0x7f080024;
        public static final int common_google_signin_btn_text_light_pressed=0x7f080025;
        public static final int common_google_signin_btn_tint=0x7f080106;
        public static final int corner_color=0x7f080026;
        public static final int inbuy_fbnb_action_bk_normal=0x7f0800dd;
        public static final int inbuy_fbnb_action_text_color=0x7f0800de;
        public static final int inbuy_fbnb_bk=0x7f0800df;
        public static final int inbuy_fbnb_msg_text_color=0x7f0800e0;
        public static final int inbuy_fbnb_title_text_color=0x7f0800e1;
        public static final int rate_dialog_msg_background_line_color=0x7f080091;
        public static final int rate_dialog_msg_text_color=0x7f080092;
        public static final int rate_dialog_title_background=0x7f080093;
        public static final int rate_dialog_title_text_color=0x7f080094;
        public static final int red=0x7f080095;
        public static final int red_light=0x7f080096;
        public static final int round_color=0x7f0800b8;
        public static final int tb_munion_item_force=0x7f0800c9;
        public static final int white_color=0x7f0800d9;
        public static final int yes_btn_color=0x7f0800da;
        public static final int zero_color_normal=0x7f0800db;
        public static final int zero_color_pressed=0x7f0800dc;
        public static final int zero_dlg_bk_color=0x7f0800f2;
        public static final int zero_dlg_btn_color_normal=0x7f0800f3;
        public static final int zero_dlg_btn_color_pressed=0x7f0800f4;
        public static final int zero_dlg_btn_default_color_pressed=0x7f0800f5;
        public static final int zero_dlg_btn_text_color=0x7f0800f6;
        public static final int zero_dlg_divider_color=0x7f0800f7;
        public static final int zero_dlg_msg_text_color=0x7f0800f8;
        public static final int zero_dlg_title_text_color=0x7f0800f9;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines. 
         */
        public static final int activity_horizontal_margin=0x7f090044;
        public static final int activity_vertical_margin=0x7f090045;
        public static final int app_icon_height=0x7f090046;
        public static final int app_icon_width=0x7f090047;
        public static final int countdown_window_height=0x7f09004b;
        public static final int countdown_window_width=0x7f09004c;
        public static final int default_radius=0x7f09005a;
        public static final int fb_nativebanner_ads_h=0x7f09006a;
        public static final int inbuy_fbnb_action_min_w=0x7f0900d5;
        public static final int inbuy_fbnb_action_text_size=0x7f0900d6;
        public static final int inbuy_fbnb_msg_text_size=0x7f0900d7;
        public static final int inbuy_fbnb_title_text_size=0x7f0900d8;
        public static final int popup_dialog_height=0x7f0900a0;
        public static final int rate_dialog_btn_height=0x7f0900a2;
        public static final int rate_dialog_btn_text_size=0x7f0900a3;
        public static final int rate_dialog_btn_width=0x7f0900a4;
        public static final int rate_dialog_button_padding=0x7f0900a5;
        public static final int rate_dialog_header_corner_radius=0x7f0900a6;
        public static final int rate_dialog_header_height=0x7f0900a7;
        public static final int rate_dialog_height=0x7f0900a8;
        public static final int rate_dialog_msg_margin=0x7f0900a9;
        public static final int rate_dialog_msg_margin_bottom=0x7f0900aa;
        public static final int rate_dialog_msg_margin_left=0x7f0900ab;
        public static final int rate_dialog_msg_margin_right=0x7f0900ac;
        public static final int rate_dialog_msg_margin_top=0x7f0900ad;
        public static final int rate_dialog_msg_padding=0x7f0900ae;
        public static final int rate_dialog_msg_text_size=0x7f0900af;
        public static final int rate_dialog_title_height=0x7f0900b0;
        public static final int rate_dialog_title_margin=0x7f0900b1;
        public static final int rate_dialog_title_margin_left=0x7f0900b2;
        public static final int rate_dialog_title_size=0x7f0900b3;
        public static final int rate_dialog_width=0x7f0900b4;
        public static final int zero_ads_dlg_btn_h=0x7f090111;
        public static final int zero_ads_dlg_btn_padding=0x7f090112;
        public static final int zero_ads_dlg_btn_text_size=0x7f090113;
        public static final int zero_ads_dlg_btn_w=0x7f090114;
        public static final int zero_ads_dlg_h=0x7f090115;
        public static final int zero_ads_dlg_hostview_padding_v=0x7f090116;
        public static final int zero_ads_dlg_icon_size=0x7f090117;
        public static final int zero_ads_dlg_msg_text_size=0x7f090118;
        public static final int zero_ads_dlg_padding_bottom=0x7f090119;
        public static final int zero_ads_dlg_padding_left=0x7f09011a;
        public static final int zero_ads_dlg_padding_right=0x7f09011b;
        public static final int zero_ads_dlg_padding_top=0x7f09011c;
        public static final int zero_ads_dlg_padding_v=0x7f09011d;
        public static final int zero_ads_dlg_title_padding=0x7f09011e;
        public static final int zero_ads_dlg_title_text_size=0x7f09011f;
        public static final int zero_ads_dlg_w=0x7f090120;
        public static final int zero_corners_radius=0x7f0900d2;
    }
    public static final class drawable {
        public static final int default_splash_picture_list=0x7f02007b;
        public static final int ads_app_icon_clear_master=0x7f02004c;
        public static final int ads_app_icon_default=0x7f02004d;
        public static final int ads_app_icon_emoji_guess=0x7f02004e;
        public static final int cancel=0x7f02005b;
        public static final int common_full_open_on_phone=0x7f02005c;
        public static final int common_google_signin_btn_icon_dark=0x7f02005d;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f02005e;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f02005f;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f020060;
        public static final int common_google_signin_btn_icon_disabled=0x7f020061;
        public static final int common_google_signin_btn_icon_light=0x7f020062;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020063;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020064;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f020065;
        public static final int common_google_signin_btn_text_dark=0x7f020066;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020067;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020068;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f020069;
        public static final int common_google_signin_btn_text_disabled=0x7f02006a;
        public static final int common_google_signin_btn_text_light=0x7f02006b;
        public static final int common_google_signin_btn_text_light_focused=0x7f02006c;
        public static final int common_google_signin_btn_text_light_normal=0x7f02006d;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f02006e;
        public static final int countdown_view_background=0x7f02006f;
        public static final int default_check_box_icon=0x7f020077;
        public static final int default_normal_frame_icon=0x7f020078;
        public static final int default_rate_dialog_btn_background=0x7f020079;
        public static final int default_rate_dialog_msg_background=0x7f02007a;
        public static final int default_suggest_background=0x7f02007c;
        public static final int fb_nativeads_bk=0x7f020087;
        public static final int fb_nativeads_icon=0x7f020088;
        public static final int googleg_disabled_color_18=0x7f0200a5;
        public static final int googleg_standard_color_18=0x7f0200a6;
        public static final int ic_launcher=0x7f0200ac;
        public static final int ic_loading=0x7f0200ae;
        public static final int loading_bg=0x7f020129;
        public static final int loading_bg_img=0x7f02012a;
        public static final int rate_dialog_header_background=0x7f02014e;
        public static final int rate_dialog_window_background=0x7f02014f;
        public static final int remote_dlg_bk=0x7f020154;
        public static final int skip_bg=0x7f020182;
        public static final int splash_emoji_icon_1=0x7f02018a;
        public static final int splash_emoji_icon_2=0x7f02018b;
        public static final int tb_munion_icon=0x7f0201a7;
        public static final int tb_munion_item_selector=0x7f0201a8;
        public static final int umeng_common_gradient_green=0x7f0201c0;
        public static final int umeng_common_gradient_orange=0x7f0201c1;
        public static final int umeng_common_gradient_red=0x7f0201c2;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0201c3;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0201c4;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0201c5;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0201c6;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0201c7;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0201c8;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0201c9;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0201ca;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0201cb;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0201cc;
        public static final int umeng_update_button_check_selector=0x7f0201cd;
        public static final int umeng_update_button_close_bg_selector=0x7f0201ce;
        public static final int umeng_update_button_ok_bg_focused=0x7f0201cf;
        public static final int umeng_update_button_ok_bg_normal=0x7f0201d0;
        public static final int umeng_update_button_ok_bg_selector=0x7f0201d1;
        public static final int umeng_update_button_ok_bg_tap=0x7f0201d2;
        public static final int umeng_update_close_bg_normal=0x7f0201d3;
        public static final int umeng_update_close_bg_tap=0x7f0201d4;
        public static final int umeng_update_dialog_bg=0x7f0201d5;
        public static final int umeng_update_title_bg=0x7f0201d6;
        public static final int umeng_update_wifi_disable=0x7f0201d7;
        public static final int zero_ads_dlg_btn_close=0x7f0201df;
        public static final int zero_ads_dlg_btn_close_normal=0x7f0201e0;
        public static final int zero_ads_dlg_btn_close_pressed=0x7f0201e1;
        public static final int zero_click_bk=0x7f0201e2;
        public static final int zero_dlg_bk=0x7f0201e3;
        public static final int zero_dlg_btn_bk=0x7f0201e4;
        public static final int zero_dlg_btn_bk_normal=0x7f0201e5;
        public static final int zero_dlg_btn_bk_pressed=0x7f0201e6;
        public static final int zero_dlg_btn_default_bk=0x7f0201e7;
        public static final int zero_dlg_btn_default_bk_pressed=0x7f0201e8;
        public static final int zero_shape_bk_normal=0x7f0201e9;
        public static final int zero_shape_bk_pressed=0x7f0201ea;
    }
    public static final class id {
        public static final int ad_image=0x7f0b015c;
        public static final int adcancle_btn=0x7f0b00c3;
        public static final int adjust_height=0x7f0b0022;
        public static final int adjust_width=0x7f0b0023;
        public static final int adlayout_fl=0x7f0b006e;
        public static final int ads_image_container=0x7f0b0096;
        public static final int ads_image_view=0x7f0b0097;
        public static final int app_icon=0x7f0b0099;
        public static final int app_name_text=0x7f0b009a;
        public static final int auto=0x7f0b002c;
        public static final int avatar=0x7f0b0087;
        public static final int bottom_view_container=0x7f0b0098;
        public static final int cancel=0x7f0b014f;
        public static final int container=0x7f0b0088;
        public static final int countdown_skip=0x7f0b00c6;
        public static final int countdown_text=0x7f0b00c5;
        public static final int dark=0x7f0b002d;
        public static final int emoji_image=0x7f0b0129;
        public static final int exit_btn=0x7f0b006f;
        public static final int icon_only=0x7f0b0029;
        public static final int inbuy_fb_native_banner=0x7f0b00aa;
        public static final int inbuy_fbnb_action=0x7f0b00ad;
        public static final int inbuy_fbnb_choice_container=0x7f0b00b0;
        public static final int inbuy_fbnb_icon=0x7f0b00ab;
        public static final int inbuy_fbnb_info_container=0x7f0b00ac;
        public static final int inbuy_fbnb_msg=0x7f0b00af;
        public static final int inbuy_fbnb_title=0x7f0b00ae;
        public static final int light=0x7f0b002e;
        public static final int loading=0x7f0b009f;
        public static final int loading_text=0x7f0b009b;
        public static final int mainLayout=0x7f0b006a;
        public static final int native_ad_call_to_action=0x7f0b00c1;
        public static final int native_ad_container=0x7f0b00bb;
        public static final int native_ad_content=0x7f0b00bf;
        public static final int native_ad_icon=0x7f0b00bd;
        public static final int native_ad_mediaview=0x7f0b00bc;
        public static final int native_ad_title=0x7f0b00be;
        public static final int native_ads_action=0x7f0b008a;
        public static final int native_ads_flag=0x7f0b008c;
        public static final int native_ads_flag_icon=0x7f0b008d;
        public static final int native_ads_summary=0x7f0b008b;
        public static final int native_ads_title=0x7f0b0089;
        public static final int none=0x7f0b0014;
        public static final int progress_frame=0x7f0b015e;
        public static final int promoter_frame=0x7f0b015d;
        public static final int rel=0x7f0b00c0;
        public static final int remote_hint_dlg_btn_cancel=0x7f0b0106;
        public static final int remote_hint_dlg_btn_ok=0x7f0b0107;
        public static final int remote_hint_dlg_msg=0x7f0b0105;
        public static final int remote_hint_dlg_title=0x7f0b0104;
        public static final int row=0x7f0b0086;
        public static final int scanresult=0x7f0b014e;
        public static final int skip_ads=0x7f0b00c4;
        public static final int splash_picture=0x7f0b015b;
        public static final int standard=0x7f0b002a;
        public static final int status_msg=0x7f0b015f;
        public static final int title_container=0x7f0b00d0;
        public static final int ttffile=0x7f0b014d;
        public static final int umeng_common_icon_view=0x7f0b016b;
        public static final int umeng_common_notification=0x7f0b016f;
        public static final int umeng_common_notification_controller=0x7f0b016c;
        public static final int umeng_common_progress_bar=0x7f0b0172;
        public static final int umeng_common_progress_text=0x7f0b0171;
        public static final int umeng_common_rich_notification_cancel=0x7f0b016e;
        public static final int umeng_common_rich_notification_continue=0x7f0b016d;
        public static final int umeng_common_title=0x7f0b0170;
        public static final int umeng_update_content=0x7f0b0176;
        public static final int umeng_update_frame=0x7f0b0173;
        public static final int umeng_update_id_cancel=0x7f0b0179;
        public static final int umeng_update_id_check=0x7f0b0177;
        public static final int umeng_update_id_close=0x7f0b0175;
        public static final int umeng_update_id_ignore=0x7f0b017a;
        public static final int umeng_update_id_ok=0x7f0b0178;
        public static final int umeng_update_wifi_indicator=0x7f0b0174;
        public static final int update_ignore=0x7f0b017c;
        public static final int update_tip_info=0x7f0b017b;
        public static final int wide=0x7f0b002b;
        public static final int yes_btn=0x7f0b00c2;
        public static final int zero_ads_divider=0x7f0b00cd;
        public static final int zero_ads_dlg_bottom=0x7f0b00ce;
        public static final int zero_ads_dlg_btn_close=0x7f0b00c7;
        public static final int zero_ads_dlg_btn_no=0x7f0b00cb;
        public static final int zero_ads_dlg_btn_yes=0x7f0b00ca;
        public static final int zero_ads_dlg_msg=0x7f0b00c8;
        public static final int zero_ads_dlg_title=0x7f0b00cc;
        public static final int zero_hint_dlg_bottom=0x7f0b00c9;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0025;
    }
    public static final class layout {
        public static final int ad_fl=0x7f03001b;
        public static final int ad_layout=0x7f03001c;
        public static final int ads_banner_layout=0x7f03001d;
        public static final int bottom_banner_ad=0x7f03001e;
        public static final int custom_preference=0x7f030023;
        public static final int fb_normal_native_ads=0x7f030029;
        public static final int fragment_custom_ads=0x7f03002e;
        public static final int inbuy_fb_native_banner=0x7f030033;
        public static final int native_ads_layout=0x7f030037;
        public static final int rate_dialog_layout=0x7f030052;
        public static final int scan_ttf=0x7f030066;
        public static final int splash_ads_countdown=0x7f030070;
        public static final int splash_content=0x7f030071;
        public static final int tb_munion_aditem=0x7f030073;
        public static final int tb_munion_adview=0x7f030074;
        public static final int umeng_common_download_notification=0x7f03007b;
        public static final int umeng_update_dialog=0x7f03007c;
        public static final int update_layout=0x7f03007d;
        public static final int zero_ads_dlg_full_screen=0x7f03007f;
        public static final int zero_ads_dlg_host_view=0x7f030080;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f0d0000;
        public static final int UMBreak_Network=0x7f0d0001;
        public static final int UMDialog_InstallAPK=0x7f0d0002;
        public static final int UMGprsCondition=0x7f0d0003;
        /**  ignore button 
         */
        public static final int UMIgnore=0x7f0d0004;
        /**  version info 
         */
        public static final int UMNewVersion=0x7f0d0005;
        /**  next time 
         */
        public static final int UMNotNow=0x7f0d0006;
        /**  update size 
         */
        public static final int UMTargetSize=0x7f0d0007;
        public static final int UMToast_IsUpdating=0x7f0d0008;
        /**  check update 
         */
        public static final int UMUpdateCheck=0x7f0d0009;
        /**  update content 
         */
        public static final int UMUpdateContent=0x7f0d000a;
        /**  update now 
         */
        public static final int UMUpdateNow=0x7f0d000b;
        public static final int UMUpdateSize=0x7f0d000c;
        /**  update prompt 
         */
        public static final int UMUpdateTitle=0x7f0d000d;
        public static final int accept=0x7f0d0021;
        public static final int action_settings=0x7f0d0023;
        public static final int ads_clear_master_title=0x7f0d0024;
        public static final int ads_default_title=0x7f0d0025;
        public static final int ads_emoji_guess_title=0x7f0d0026;
        public static final int app_name=0x7f0d0028;
        /**  Strings used for dialogs asking the user to enable Google Play services. 
         */
        public static final int common_google_play_services_enable_button=0x7f0d002a;
        public static final int common_google_play_services_enable_text=0x7f0d002b;
        public static final int common_google_play_services_enable_title=0x7f0d002c;
        /**  Installing google play services dialog strings. 
         */
        public static final int common_google_play_services_install_button=0x7f0d002d;
        public static final int common_google_play_services_install_text=0x7f0d002e;
        public static final int common_google_play_services_install_title=0x7f0d002f;
        /**  Google play services resolution strings. These are displayed in the
 notifications that prompt the user to take action to remedy a connectivity
 error. 
         */
        public static final int common_google_play_services_notification_ticker=0x7f0d0030;
        public static final int common_google_play_services_unknown_issue=0x7f0d0031;
        public static final int common_google_play_services_unsupported_text=0x7f0d0032;
        /**  Strings used for dialogs asking the user to update Google Play services. 
         */
        public static final int common_google_play_services_update_button=0x7f0d0033;
        public static final int common_google_play_services_update_text=0x7f0d0034;
        public static final int common_google_play_services_update_title=0x7f0d0035;
        /**  Strings used for GooglePlayServices dialogs which show progress. 
         */
        public static final int common_google_play_services_updating_text=0x7f0d0036;
        /**  Text which is shown when the user uses this version of Wear but needs to
 upgrade the Wear app. 
         */
        public static final int common_google_play_services_wear_update_text=0x7f0d0037;
        /**  A button to allow the user to open the Play Store on their phone. 
         */
        public static final int common_open_on_phone=0x7f0d0038;
        /**  Strings used as the content of the buttons. These are displayed in various places. 
         */
        public static final int common_signin_button_text=0x7f0d0039;
        public static final int common_signin_button_text_long=0x7f0d003a;
        public static final int create_calendar_message=0x7f0d003c;
        public static final int create_calendar_title=0x7f0d003d;
        public static final int debug_menu_ad_information=0x7f0d003f;
        public static final int debug_menu_creative_preview=0x7f0d0040;
        public static final int debug_menu_title=0x7f0d0041;
        public static final int debug_menu_troubleshooting=0x7f0d0042;
        public static final int decline=0x7f0d0043;
        public static final int hello_world=0x7f0d004a;
        public static final int store_picture_message=0x7f0d006e;
        public static final int store_picture_title=0x7f0d006f;
        public static final int tb_munion_tip_download_prefix=0x7f0d0074;
        public static final int title_activity_loading_animation=0x7f0d007d;
        public static final int title_activity_main=0x7f0d007e;
        public static final int title_activity_progress_bar_loading=0x7f0d007f;
        /**  
        Cancel
         */
        public static final int umeng_common_action_cancel=0x7f0d008e;
        /**  
        Action: continue 
         */
        public static final int umeng_common_action_continue=0x7f0d008f;
        /**  
        Progress Bar Title: Download Info Exist 
         */
        public static final int umeng_common_action_info_exist=0x7f0d0090;
        /**  
        Action: pause 
         */
        public static final int umeng_common_action_pause=0x7f0d0091;
        /**  
        Progress Bar Title: Download Failed 
         */
        public static final int umeng_common_download_failed=0x7f0d0092;
        /**  
        Progress Bar Title: Download Finish 
         */
        public static final int umeng_common_download_finish=0x7f0d0093;
        /**  
        Notification Title: Download 
         */
        public static final int umeng_common_download_notification_prefix=0x7f0d0094;
        /**  
        App Icon 
         */
        public static final int umeng_common_icon=0x7f0d0095;
        /**  
        Progress Bar Title: Download Interrupt 
         */
        public static final int umeng_common_info_interrupt=0x7f0d0096;
        /**  
        Alertdialog: network break 
         */
        public static final int umeng_common_network_break_alert=0x7f0d0097;
        /**  
        Progress Bar Title: Patch Finish 
         */
        public static final int umeng_common_patch_finish=0x7f0d0098;
        /**  
        Notification Title: Pause 
         */
        public static final int umeng_common_pause_notification_prefix=0x7f0d0099;
        /**  
        Progress Bar Title: Silent Download Finish 
         */
        public static final int umeng_common_silent_download_finish=0x7f0d009a;
        /**  
        Start download notification title 
         */
        public static final int umeng_common_start_download_notification=0x7f0d009b;
        /**  
        Start patch notification title 
         */
        public static final int umeng_common_start_patch_notification=0x7f0d009c;
        /**  
        Update Tip Title 
         */
        public static final int update_tip=0x7f0d009d;
        public static final int zero_ads_install=0x7f0d009e;
        public static final int zero_ads_no_thank=0x7f0d009f;
    }
    public static final class style {
        public static final int AppLoadingUI=0x7f0e0004;
        public static final int Presage_Theme_Transparent=0x7f0e0098;
        public static final int Theme_IAPTheme=0x7f0e00f8;
        public static final int ZeroDlgStyle=0x7f0e0148;
    }
    public static final class xml {
        public static final int font_prefs=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.lantavel.barley.splashads:adSize}</code></td><td>Maximum ad size, which
             defines the width and height of the view.</td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.lantavel.barley.splashads:adSizes}</code></td><td>Additional ad sizes which the user could
             be eligible to see (in addition to the maximum size), expressed as a
             comma-separated list of widthxheight values.</td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.lantavel.barley.splashads:adUnitId}</code></td><td>The ad unit Id, provided by the AdMob
             back-end.</td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010023, 0x7f010024, 0x7f010025
        };
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop com.lantavel.barley.splashads:circleCrop}</code></td><td>If circleCrop is true, then the image view will display the image clipped
     to a circle.</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.lantavel.barley.splashads:imageAspectRatio}</code></td><td>If imageAspectRatioAdjust is set to adjust_width/adjust_height, then the
     image view will request to have an aspect ratio equal to the product of
     the aspect ratio of the image times this float.</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.lantavel.barley.splashads:imageAspectRatioAdjust}</code></td><td>Defines how an image view will adjust its dimensions to handle images of
     differing sizes and aspect ratios.</td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f0100c2, 0x7f0100c3, 0x7f0100c4
        };
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Must be one of the following constant values.</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
 <tr><td><code>ADJUST_NONE</code></td><td>0</td><td></td></tr>

 <tr><td><code>ADJUST_WIDTH</code></td><td>1</td><td></td></tr>

 <tr><td><code>ADJUST_HEIGHT</code></td><td>2</td><td></td></tr>

 </table>


         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a RoundImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundImageView_bottomLeftRound com.lantavel.barley.splashads:bottomLeftRound}</code></td><td>Bottom left corner radius.</td></tr>
           <tr><td><code>{@link #RoundImageView_bottomRightRound com.lantavel.barley.splashads:bottomRightRound}</code></td><td>Bottom right corner radius.</td></tr>
           <tr><td><code>{@link #RoundImageView_roundRadius com.lantavel.barley.splashads:roundRadius}</code></td><td>Radius of the four corners, which can be override by corners attributes.</td></tr>
           <tr><td><code>{@link #RoundImageView_topLeftRound com.lantavel.barley.splashads:topLeftRound}</code></td><td>Top left corner radius.</td></tr>
           <tr><td><code>{@link #RoundImageView_topRightRound com.lantavel.barley.splashads:topRightRound}</code></td><td>Top right corner radius.</td></tr>
           </table>
           @see #RoundImageView_bottomLeftRound
           @see #RoundImageView_bottomRightRound
           @see #RoundImageView_roundRadius
           @see #RoundImageView_topLeftRound
           @see #RoundImageView_topRightRound
         */
        public static final int[] RoundImageView = {
            0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9,
            0x7f0100da
        };
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#bottomLeftRound}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_bottomLeftRound = 3;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#bottomRightRound}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_bottomRightRound = 4;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#roundRadius}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_roundRadius = 0;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#topLeftRound}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_topLeftRound = 1;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#topRightRound}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_topRightRound = 2;
        /** Attributes that can be used with a SignInButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SignInButton_buttonSize com.lantavel.barley.splashads:buttonSize}</code></td><td>Sets the size for the button:
 <ul>
   <li><code>SignInButton.SIZE_STANDARD</code>
   <li><code>SignInButton.SIZE_WIDE</code>
   <li><code>SignInButton.SIZE_ICON_ONLY</code>
 </ul>
 <p>Must be one of the following constant values.</p></td></tr>
           <tr><td><code>{@link #SignInButton_colorScheme com.lantavel.barley.splashads:colorScheme}</code></td><td>Sets the color scheme for the button:
 <ul>
   <li><code>SignInButton.COLOR_DARK</code>
   <li><code>SignInButton.COLOR_LIGHT</code>
   <li><code>SignInButton.COLOR_AUTO</code>
 </ul>
 <p>Must be one of the following constant values.</p></td></tr>
           <tr><td><code>{@link #SignInButton_scopeUris com.lantavel.barley.splashads:scopeUris}</code></td><td>The scopes used when the button is clicked.</td></tr>
           </table>
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f0100ea, 0x7f0100eb, 0x7f0100ec
        };
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Must be one of the following constant values.</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
 <tr><td><code>SIZE_STANDARD</code></td><td>0</td><td></td></tr>

 <tr><td><code>SIZE_WIDE</code></td><td>1</td><td></td></tr>

 <tr><td><code>SIZE_ICON_ONLY</code></td><td>2</td><td></td></tr>

 </table>


         */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Must be one of the following constant values.</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
 <tr><td><code>COLOR_DARK</code></td><td>0</td><td></td></tr>

 <tr><td><code>COLOR_LIGHT</code></td><td>1</td><td></td></tr>

 <tr><td><code>COLOR_AUTO</code></td><td>2</td><td></td></tr>

 </table>


         */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link com.lantavel.barley.splashads.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.
         */
        public static final int SignInButton_scopeUris = 2;
    }
}
