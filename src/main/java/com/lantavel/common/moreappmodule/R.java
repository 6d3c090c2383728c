package com.lantavel.common.moreappmodule;

public final class R {
	public static final class attr {
		public static final int bottomLeftRound = 0x7f0100d9;
		public static final int bottomRightRound = 0x7f0100da;
		public static final int roundRadius = 0x7f0100d6;
		public static final int topLeftRound = 0x7f0100d7;
		public static final int topRightRound = 0x7f0100d8;
	}
	public static final class color {
		public static final int app_name_color_purple1 = 0x7f080007;
		public static final int more_app_background = 0x7f08006a;
		public static final int more_app_default_emoji_plugin_bk = 0x7f08006b;
		public static final int more_app_dldbtn_blue_normal = 0x7f08006c;
		public static final int more_app_dldbtn_blue_pressed = 0x7f08006d;
		public static final int more_app_dldbtn_purple_normal = 0x7f08006e;
		public static final int more_app_dldbtn_purple_pressed = 0x7f08006f;
		public static final int more_app_emoji_plugin_selected = 0x7f080070;
		public static final int more_app_item_main_color = 0x7f080071;
		public static final int more_app_item_text_color_normal = 0x7f080072;
		public static final int more_app_listdivider_color = 0x7f080073;
		public static final int more_app_material_color_accent = 0x7f080074;
		public static final int more_app_material_color_accent_preview = 0x7f080075;
		public static final int more_app_material_color_normal = 0x7f080076;
		public static final int more_app_material_color_normal_preview = 0x7f080077;
		public static final int more_app_material_color_pressed = 0x7f080078;
		public static final int more_app_material_color_pressed_preview = 0x7f080079;
		public static final int more_app_material_color_primary = 0x7f08007a;
		public static final int more_app_material_color_primary_dark = 0x7f08007b;
		public static final int more_app_material_color_primary_dark_preview = 0x7f08007c;
		public static final int more_app_material_color_primary_preview = 0x7f08007d;
		public static final int more_app_material_text_color_dark = 0x7f08007e;
		public static final int more_app_material_text_color_dark_preview = 0x7f08007f;
		public static final int more_app_material_text_color_primary = 0x7f080080;
		public static final int more_app_material_text_color_primary_preview = 0x7f080081;
		public static final int more_app_name_color_blue = 0x7f080082;
		public static final int more_app_name_color_purple = 0x7f080083;
		public static final int round_color = 0x7f0800b8;
		public static final int zero_color_normal = 0x7f0800db;
		public static final int zero_color_pressed = 0x7f0800dc;
		public static final int zero_dlg_bk_color = 0x7f0800f2;
		public static final int zero_dlg_btn_color_normal = 0x7f0800f3;
		public static final int zero_dlg_btn_color_pressed = 0x7f0800f4;
		public static final int zero_dlg_btn_default_color_pressed = 0x7f0800f5;
		public static final int zero_dlg_btn_text_color = 0x7f0800f6;
		public static final int zero_dlg_divider_color = 0x7f0800f7;
		public static final int zero_dlg_msg_text_color = 0x7f0800f8;
		public static final int zero_dlg_title_text_color = 0x7f0800f9;
	}
	public static final class dimen {
		public static final int default_radius = 0x7f09005a;
		public static final int more_app_btn_text_padding = 0x7f090089;
		public static final int more_app_freetx_size = 0x7f09008a;
		public static final int more_app_item_padding = 0x7f09008b;
		public static final int more_app_item_padding_height = 0x7f09008c;
		public static final int more_app_item_padding_width = 0x7f09008d;
		public static final int more_app_item_radius = 0x7f09008e;
		public static final int more_app_list_divider_height = 0x7f09008f;
		public static final int more_app_list_margin_left_padding = 0x7f090090;
		public static final int more_app_list_margin_top_padding = 0x7f090091;
		public static final int more_app_material_corners_radius = 0x7f090092;
		public static final int more_app_text_btn_view_height = 0x7f090093;
		public static final int more_app_view_padding = 0x7f090094;
		public static final int more_app_width_height_ratio = 0x7f090095;
		public static final int new_more_app_freetx_size = 0x7f09009a;
		public static final int zero_ads_dlg_btn_h = 0x7f090111;
		public static final int zero_ads_dlg_btn_padding = 0x7f090112;
		public static final int zero_ads_dlg_btn_text_size = 0x7f090113;
		public static final int zero_ads_dlg_btn_w = 0x7f090114;
		public static final int zero_ads_dlg_h = 0x7f090115;
		public static final int zero_ads_dlg_hostview_padding_v = 0x7f090116;
		public static final int zero_ads_dlg_icon_size = 0x7f090117;
		public static final int zero_ads_dlg_msg_text_size = 0x7f090118;
		public static final int zero_ads_dlg_padding_bottom = 0x7f090119;
		public static final int zero_ads_dlg_padding_left = 0x7f09011a;
		public static final int zero_ads_dlg_padding_right = 0x7f09011b;
		public static final int zero_ads_dlg_padding_top = 0x7f09011c;
		public static final int zero_ads_dlg_padding_v = 0x7f09011d;
		public static final int zero_ads_dlg_title_padding = 0x7f09011e;
		public static final int zero_ads_dlg_title_text_size = 0x7f09011f;
		public static final int zero_ads_dlg_w = 0x7f090120;
		public static final int zero_corners_radius = 0x7f0900d2;
	}
	public static final class drawable {
		public static final int emoji_poster_default = 0x7f020085;
		public static final int more_app_action_bar__bk = 0x7f02012c;
		public static final int more_app_action_bar_preview = 0x7f02012d;
		public static final int more_app_background = 0x7f02012e;
		public static final int more_app_dldbtn_blue_selector = 0x7f02012f;
		public static final int more_app_dldbtn_purple_selector = 0x7f020130;
		public static final int more_app_ic_download_normal = 0x7f020131;
		public static final int more_app_ic_downloaded = 0x7f020132;
		public static final int more_app_ic_load_error = 0x7f020133;
		public static final int more_app_ic_loading = 0x7f020134;
		public static final int more_app_ic_selected = 0x7f020135;
		public static final int more_app_item_background = 0x7f020136;
		public static final int more_app_item_bk = 0x7f020137;
		public static final int more_app_item_selected = 0x7f020138;
		public static final int more_app_title_background = 0x7f020139;
		public static final int more_app_view_selected = 0x7f02013a;
		public static final int new_more_app_view_selected = 0x7f020141;
		public static final int zero_ads_dlg_btn_close = 0x7f0201df;
		public static final int zero_ads_dlg_btn_close_normal = 0x7f0201e0;
		public static final int zero_ads_dlg_btn_close_pressed = 0x7f0201e1;
		public static final int zero_click_bk = 0x7f0201e2;
		public static final int zero_dlg_bk = 0x7f0201e3;
		public static final int zero_dlg_btn_bk = 0x7f0201e4;
		public static final int zero_dlg_btn_bk_normal = 0x7f0201e5;
		public static final int zero_dlg_btn_bk_pressed = 0x7f0201e6;
		public static final int zero_dlg_btn_default_bk = 0x7f0201e7;
		public static final int zero_dlg_btn_default_bk_pressed = 0x7f0201e8;
		public static final int zero_shape_bk_normal = 0x7f0201e9;
		public static final int zero_shape_bk_pressed = 0x7f0201ea;
	}
	public static final class id {
		public static final int down_emoji = 0x7f0b00b8;
		public static final int mainLayout = 0x7f0b006a;
		public static final int more_app_btn_title = 0x7f0b00b9;
		public static final int more_app_comtainer = 0x7f0b00b2;
		public static final int more_app_download_btn = 0x7f0b00ba;
		public static final int more_app_emoji_plugin_pressed_view = 0x7f0b00b6;
		public static final int more_app_img_background = 0x7f0b00b5;
		public static final int more_app_img_container = 0x7f0b00b4;
		public static final int more_app_list = 0x7f0b00b3;
		public static final int more_app_tag_position = 0x7f0b0006;
		public static final int more_app_tag_url = 0x7f0b0007;
		public static final int select_emoji = 0x7f0b00b7;
		public static final int zero_ads_divider = 0x7f0b00cd;
		public static final int zero_ads_dlg_bottom = 0x7f0b00ce;
		public static final int zero_ads_dlg_btn_close = 0x7f0b00c7;
		public static final int zero_ads_dlg_btn_no = 0x7f0b00cb;
		public static final int zero_ads_dlg_btn_yes = 0x7f0b00ca;
		public static final int zero_ads_dlg_msg = 0x7f0b00c8;
		public static final int zero_ads_dlg_title = 0x7f0b00cc;
		public static final int zero_hint_dlg_bottom = 0x7f0b00c9;
	}
	public static final class integer {
		public static final int more_app_tag_drawable = 0x7f0c002b;
	}
	public static final class layout {
		public static final int more_app_fragment = 0x7f030035;
		public static final int more_app_list_item = 0x7f030036;
		public static final int new_more_app_list_item = 0x7f03003c;
		public static final int zero_ads_dlg_full_screen = 0x7f03007f;
		public static final int zero_ads_dlg_host_view = 0x7f030080;
	}
	public static final class string {
		public static final int zero_ads_install = 0x7f0d009e;
		public static final int zero_ads_no_thank = 0x7f0d009f;
	}
	public static final class style {
		public static final int MoreAppMaterialTheme = 0x7f0e008c;
		public static final int MoreAppMaterialTheme_ActionBarStyle = 0x7f0e008d;
		public static final int MoreAppMaterialTheme_ActionBarStyle_Preview = 0x7f0e008e;
		public static final int MoreAppMaterialTheme_ActionBarStyle_TitleStyle = 0x7f0e008f;
		public static final int MoreAppMaterialTheme_ActionBarStyle_TitleStyle_Preview = 0x7f0e0090;
		public static final int MoreAppMaterialTheme_Preview = 0x7f0e0091;
		public static final int Setting_ActionBar = 0x7f0e00ad;
		public static final int ZeroDlgStyle = 0x7f0e0148;
	}
	public static final class styleable {
		public static final int[] RoundImageView = { 0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da };
		public static final int RoundImageView_bottomLeftRound = 3;
		public static final int RoundImageView_bottomRightRound = 4;
		public static final int RoundImageView_roundRadius = 0;
		public static final int RoundImageView_topLeftRound = 1;
		public static final int RoundImageView_topRightRound = 2;
	}
}
