package com.umeng.res;

public final class R
{
  public static final class color
  {
    public static final int tb_munion_item_force = 2131230921;
  }

  public static final class drawable
  {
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
  }

  public static final class id
  {
    public static final int ad_image = 2131427676;
    public static final int loading = 2131427487;
    public static final int progress_frame = 2131427678;
    public static final int promoter_frame = 2131427677;
    public static final int status_msg = 2131427679;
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
  }

  public static final class layout
  {
    public static final int tb_munion_aditem = 2130903155;
    public static final int tb_munion_adview = 2130903156;
    public static final int umeng_common_download_notification = 2130903163;
    public static final int umeng_update_dialog = 2130903164;
  }

  public static final class string
  {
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
  }
}
