package com.android.common.inbuymodule;

public final class R
{
  public static final class anim
  {
    public static final int slide_in_bottom = 2130968587;
  }
  
  public static final class attr
  {
    public static final int adSize = 2130772003;
    public static final int adSizes = 2130772004;
    public static final int adUnitId = 2130772005;
    public static final int bottomLeftRound = 2130772185;
    public static final int bottomRightRound = 2130772186;
    public static final int buttonSize = 2130772202;
    public static final int circleCrop = 2130772164;
    public static final int colorScheme = 2130772203;
    public static final int imageAspectRatio = 2130772163;
    public static final int imageAspectRatioAdjust = 2130772162;
    public static final int roundRadius = 2130772182;
    public static final int scopeUris = 2130772204;
    public static final int topLeftRound = 2130772183;
    public static final int topRightRound = 2130772184;
  }
  
  public static final class color
  {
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
    public static final int inbuy_fbnb_action_bk_normal = 2131230941;
    public static final int inbuy_fbnb_action_text_color = 2131230942;
    public static final int inbuy_fbnb_bk = 2131230943;
    public static final int inbuy_fbnb_msg_text_color = 2131230944;
    public static final int inbuy_fbnb_title_text_color = 2131230945;
    public static final int rate_dialog_msg_background_line_color = 2131230865;
    public static final int rate_dialog_msg_text_color = 2131230866;
    public static final int rate_dialog_title_background = 2131230867;
    public static final int rate_dialog_title_text_color = 2131230868;
    public static final int round_color = 2131230904;
    public static final int tb_munion_item_force = 2131230921;
    public static final int white_color = 2131230937;
    public static final int zero_color_normal = 2131230939;
    public static final int zero_color_pressed = 2131230940;
    public static final int zero_dlg_bk_color = 2131230962;
    public static final int zero_dlg_btn_color_normal = 2131230963;
    public static final int zero_dlg_btn_color_pressed = 2131230964;
    public static final int zero_dlg_btn_default_color_pressed = 2131230965;
    public static final int zero_dlg_btn_text_color = 2131230966;
    public static final int zero_dlg_divider_color = 2131230967;
    public static final int zero_dlg_msg_text_color = 2131230968;
    public static final int zero_dlg_title_text_color = 2131230969;
  }
  
  public static final class dimen
  {
	public static final int fb_nativebanner_ads_h = 2131296362;
    public static final int default_radius = 2131296346;
    public static final int inbuy_fbnb_action_min_w = 2131296469;
    public static final int inbuy_fbnb_action_text_size = 2131296470;
    public static final int inbuy_fbnb_msg_text_size = 2131296471;
    public static final int inbuy_fbnb_title_text_size = 2131296472;
    public static final int popup_dialog_height = 2131296416;
    public static final int rate_dialog_btn_height = 2131296418;
    public static final int rate_dialog_btn_text_size = 2131296419;
    public static final int rate_dialog_btn_width = 2131296420;
    public static final int rate_dialog_button_padding = 2131296421;
    public static final int rate_dialog_header_corner_radius = 2131296422;
    public static final int rate_dialog_header_height = 2131296423;
    public static final int rate_dialog_height = 2131296424;
    public static final int rate_dialog_msg_margin = 2131296425;
    public static final int rate_dialog_msg_margin_bottom = 2131296426;
    public static final int rate_dialog_msg_margin_left = 2131296427;
    public static final int rate_dialog_msg_margin_right = 2131296428;
    public static final int rate_dialog_msg_margin_top = 2131296429;
    public static final int rate_dialog_msg_padding = 2131296430;
    public static final int rate_dialog_msg_text_size = 2131296431;
    public static final int rate_dialog_title_height = 2131296432;
    public static final int rate_dialog_title_margin = 2131296433;
    public static final int rate_dialog_title_margin_left = 2131296434;
    public static final int rate_dialog_title_size = 2131296435;
    public static final int rate_dialog_width = 2131296436;
    public static final int zero_ads_dlg_btn_h = 2131296529;
    public static final int zero_ads_dlg_btn_padding = 2131296530;
    public static final int zero_ads_dlg_btn_text_size = 2131296531;
    public static final int zero_ads_dlg_btn_w = 2131296532;
    public static final int zero_ads_dlg_h = 2131296533;
    public static final int zero_ads_dlg_hostview_padding_v = 2131296534;
    public static final int zero_ads_dlg_icon_size = 2131296535;
    public static final int zero_ads_dlg_msg_text_size = 2131296536;
    public static final int zero_ads_dlg_padding_bottom = 2131296537;
    public static final int zero_ads_dlg_padding_left = 2131296538;
    public static final int zero_ads_dlg_padding_right = 2131296539;
    public static final int zero_ads_dlg_padding_top = 2131296540;
    public static final int zero_ads_dlg_padding_v = 2131296541;
    public static final int zero_ads_dlg_title_padding = 2131296542;
    public static final int zero_ads_dlg_title_text_size = 2131296543;
    public static final int zero_ads_dlg_w = 2131296544;
    public static final int zero_corners_radius = 2131296466;
  }
  
  public static final class drawable
  {
    public static final int ads_app_icon_clear_master = 2130837580;
    public static final int ads_app_icon_default = 2130837581;
    public static final int ads_app_icon_emoji_guess = 2130837582;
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
    public static final int default_check_box_icon = 2130837623;
    public static final int default_normal_frame_icon = 2130837624;
    public static final int default_rate_dialog_btn_background = 2130837625;
    public static final int default_rate_dialog_msg_background = 2130837626;
    public static final int default_suggest_background = 2130837628;
    public static final int fb_nativeads_bk = 2130837639;
    public static final int fb_nativeads_icon = 2130837640;
    public static final int googleg_disabled_color_18 = 2130837669;
    public static final int googleg_standard_color_18 = 2130837670;
    public static final int rate_dialog_header_background = 2130837838;
    public static final int rate_dialog_window_background = 2130837839;
    public static final int remote_dlg_bk = 2130837844;
    public static final int tb_munion_icon = 2130837927;
    public static final int tb_munion_item_selector = 2130837928;
    public static final int umeng_common_gradient_green = 2130837952;
    public static final int umeng_common_gradient_orange = 2130837953;
    public static final int umeng_common_gradient_red = 2130837954;
    public static final int umeng_update_btn_check_off_focused_holo_light = 2130837955;
    public static final int umeng_update_btn_check_off_holo_light = 2130837956;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837957;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2130837958;
    public static final int umeng_update_btn_check_on_holo_light = 2130837959;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837960;
    public static final int umeng_update_button_cancel_bg_focused = 2130837961;
    public static final int umeng_update_button_cancel_bg_normal = 2130837962;
    public static final int umeng_update_button_cancel_bg_selector = 2130837963;
    public static final int umeng_update_button_cancel_bg_tap = 2130837964;
    public static final int umeng_update_button_check_selector = 2130837965;
    public static final int umeng_update_button_close_bg_selector = 2130837966;
    public static final int umeng_update_button_ok_bg_focused = 2130837967;
    public static final int umeng_update_button_ok_bg_normal = 2130837968;
    public static final int umeng_update_button_ok_bg_selector = 2130837969;
    public static final int umeng_update_button_ok_bg_tap = 2130837970;
    public static final int umeng_update_close_bg_normal = 2130837971;
    public static final int umeng_update_close_bg_tap = 2130837972;
    public static final int umeng_update_dialog_bg = 2130837973;
    public static final int umeng_update_title_bg = 2130837974;
    public static final int umeng_update_wifi_disable = 2130837975;
    public static final int zero_ads_dlg_btn_close = 2130837983;
    public static final int zero_ads_dlg_btn_close_normal = 2130837984;
    public static final int zero_ads_dlg_btn_close_pressed = 2130837985;
    public static final int zero_click_bk = 2130837986;
    public static final int zero_dlg_bk = 2130837987;
    public static final int zero_dlg_btn_bk = 2130837988;
    public static final int zero_dlg_btn_bk_normal = 2130837989;
    public static final int zero_dlg_btn_bk_pressed = 2130837990;
    public static final int zero_dlg_btn_default_bk = 2130837991;
    public static final int zero_dlg_btn_default_bk_pressed = 2130837992;
    public static final int zero_shape_bk_normal = 2130837993;
    public static final int zero_shape_bk_pressed = 2130837994;
  }
  
  public static final class id
  {
	public static final int inbuy_fb_native_banner = 2131427498;
    public static final int adjust_height = 2131427362;
    public static final int adjust_width = 2131427363;
    public static final int auto = 2131427372;
    public static final int avatar = 2131427463;
    public static final int cancel = 2131427663;
    public static final int container = 2131427464;
    public static final int dark = 2131427373;
    public static final int emoji_image = 2131427625;
    public static final int exit_btn = 2131427439;
    public static final int icon_only = 2131427369;
    public static final int inbuy_fbnb_action = 2131427501;
    public static final int inbuy_fbnb_choice_container = 2131427504;
    public static final int inbuy_fbnb_icon = 2131427499;
    public static final int inbuy_fbnb_info_container = 2131427500;
    public static final int inbuy_fbnb_msg = 2131427503;
    public static final int inbuy_fbnb_title = 2131427502;
    public static final int light = 2131427374;
    public static final int loading = 2131427487;
    public static final int mainLayout = 2131427434;
    public static final int native_ads_action = 2131427466;
    public static final int native_ads_flag = 2131427468;
    public static final int native_ads_flag_icon = 2131427469;
    public static final int native_ads_summary = 2131427467;
    public static final int native_ads_title = 2131427465;
    public static final int none = 2131427348;
    public static final int progress_frame = 2131427678;
    public static final int promoter_frame = 2131427677;
    public static final int remote_hint_dlg_btn_cancel = 2131427590;
    public static final int remote_hint_dlg_btn_ok = 2131427591;
    public static final int remote_hint_dlg_msg = 2131427589;
    public static final int remote_hint_dlg_title = 2131427588;
    public static final int row = 2131427462;
    public static final int scanresult = 2131427662;
    public static final int standard = 2131427370;
    public static final int status_msg = 2131427679;
    public static final int title_container = 2131427536;
    public static final int ttffile = 2131427661;
    public static final int umeng_common_icon_view = 2131427691;
    public static final int umeng_common_notification = 2131427695;
    public static final int umeng_common_notification_controller = 2131427692;
    public static final int umeng_common_progress_bar = 2131427698;
    public static final int umeng_common_progress_text = 2131427697;
    public static final int umeng_common_rich_notification_cancel = 2131427694;
    public static final int umeng_common_rich_notification_continue = 2131427693;
    public static final int umeng_common_title = 2131427696;
    public static final int umeng_update_content = 2131427702;
    public static final int umeng_update_frame = 2131427699;
    public static final int umeng_update_id_cancel = 2131427705;
    public static final int umeng_update_id_check = 2131427703;
    public static final int umeng_update_id_close = 2131427701;
    public static final int umeng_update_id_ignore = 2131427706;
    public static final int umeng_update_id_ok = 2131427704;
    public static final int umeng_update_wifi_indicator = 2131427700;
    public static final int wide = 2131427371;
    public static final int adlayout_fl = 2131427438;
    public static final int ad_image = 2131427676;
    public static final int zero_ads_divider = 2131427533;
    public static final int zero_ads_dlg_bottom = 2131427534;
    public static final int zero_ads_dlg_btn_close = 2131427527;
    public static final int zero_ads_dlg_btn_no = 2131427531;
    public static final int zero_ads_dlg_btn_yes = 2131427530;
    public static final int zero_ads_dlg_msg = 2131427528;
    public static final int zero_ads_dlg_title = 2131427532;
    public static final int zero_hint_dlg_bottom = 2131427529;
    public static final int update_ignore = 2131427708;
    public static final int update_tip_info = 2131427707;
  }
  
  public static final class integer
  {
    public static final int google_play_services_version = 2131492901;
  }
  
  public static final class layout
  {
	public static final int inbuy_fb_native_banner = 2130903091;
    public static final int ad_fl = 2130903067;
    public static final int ad_layout = 2130903068;
    public static final int ads_banner_layout = 2130903069;
    public static final int bottom_banner_ad = 2130903070;
    public static final int custom_preference = 2130903075;
    public static final int fb_normal_native_ads = 2130903081;
    public static final int rate_dialog_layout = 2130903122;
    public static final int scan_ttf = 2130903142;
    public static final int tb_munion_aditem = 2130903155;
    public static final int tb_munion_adview = 2130903156;
    public static final int umeng_common_download_notification = 2130903163;
    public static final int umeng_update_dialog = 2130903164;
    public static final int update_layout = 2130903165;
    public static final int zero_ads_dlg_full_screen = 2130903167;
    public static final int zero_ads_dlg_host_view = 2130903168;
  }
  
  public static final class string
  {
    public static final int ads_clear_master_title = 2131558436;
    public static final int ads_default_title = 2131558437;
    public static final int ads_emoji_guess_title = 2131558438;
    public static final int common_google_play_services_enable_button = 2131558442;
    public static final int common_google_play_services_enable_text = 2131558443;
    public static final int common_google_play_services_enable_title = 2131558444;
    public static final int common_google_play_services_install_button = 2131558445;
    public static final int common_google_play_services_install_text = 2131558446;
    public static final int common_google_play_services_install_title = 2131558447;
    public static final int common_google_play_services_notification_ticker = 2131558448;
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
    public static final int debug_menu_ad_information = 2131558463;
    public static final int debug_menu_creative_preview = 2131558464;
    public static final int debug_menu_title = 2131558465;
    public static final int debug_menu_troubleshooting = 2131558466;
    public static final int decline = 2131558467;
    public static final int store_picture_message = 2131558510;
    public static final int store_picture_title = 2131558511;
    public static final int tb_munion_tip_download_prefix = 2131558516;
    public static final int umeng_common_action_cancel = 2131558542;
    public static final int umeng_common_action_continue = 2131558543;
    public static final int umeng_common_action_info_exist = 2131558544;
    public static final int umeng_common_action_pause = 2131558545;
    public static final int umeng_common_download_failed = 2131558546;
    public static final int umeng_common_download_finish = 2131558547;
    public static final int umeng_common_download_notification_prefix = 2131558548;
    public static final int umeng_common_icon = 2131558549;
    public static final int umeng_common_info_interrupt = 2131558550;
    public static final int umeng_common_network_break_alert = 2131558551;
    public static final int umeng_common_patch_finish = 2131558552;
    public static final int umeng_common_pause_notification_prefix = 2131558553;
    public static final int umeng_common_silent_download_finish = 2131558554;
    public static final int umeng_common_start_download_notification = 2131558555;
    public static final int umeng_common_start_patch_notification = 2131558556;
    public static final int update_tip = 2131558557;
    public static final int zero_ads_install = 2131558558;
    public static final int zero_ads_no_thank = 2131558559;
    public static final int UMAppUpdate = 2131558400;
    public static final int UMBreak_Network = 2131558401;
    public static final int UMDialog_InstallAPK = 2131558402;
    public static final int UMGprsCondition = 2131558403;
    public static final int UMIgnore = 2131558404;
    public static final int UMNewVersion = 2131558405;
    public static final int UMNotNow = 2131558406;
    public static final int UMTargetSize = 2131558407;
    public static final int UMToast_IsUpdating = 2131558408;
    public static final int UMUpdateCheck = 2131558409;
    public static final int UMUpdateContent = 2131558410;
    public static final int UMUpdateNow = 2131558411;
    public static final int UMUpdateSize = 2131558412;
    public static final int UMUpdateTitle = 2131558413;
    public static final int accept = 2131558433;
  }
  
  public static final class style
  {
    public static final int Theme_IAPTheme = 2131624184;
    public static final int ZeroDlgStyle = 2131624264;
  }
  
  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130772003, 2130772004, 2130772005 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = { 2130772162, 2130772163, 2130772164 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] RoundImageView = { 2130772182, 2130772183, 2130772184, 2130772185, 2130772186 };
    public static final int RoundImageView_bottomLeftRound = 3;
    public static final int RoundImageView_bottomRightRound = 4;
    public static final int RoundImageView_roundRadius = 0;
    public static final int RoundImageView_topLeftRound = 1;
    public static final int RoundImageView_topRightRound = 2;
    public static final int[] SignInButton = { 2130772202, 2130772203, 2130772204 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
  
  public static final class xml
  {
    public static final int font_prefs = 2131034112;
  }
}
