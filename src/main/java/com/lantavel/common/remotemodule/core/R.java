package com.lantavel.common.remotemodule.core;

public final class R {
	public static final class attr {
		public static final int bottomLeftRound = 0x7f0100d9;
		public static final int bottomRightRound = 0x7f0100da;
		public static final int roundRadius = 0x7f0100d6;
		public static final int topLeftRound = 0x7f0100d7;
		public static final int topRightRound = 0x7f0100d8;
	}
	public static final class color {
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
		public static final int zero_corners_radius = 0x7f0900d2;
		public static final int zero_ads_dlg_h = 0x7f090115;
		public static final int zero_ads_dlg_w = 0x7f090120;
		public static final int zero_ads_dlg_icon_size = 0x7f090117;
		public static final int zero_ads_dlg_btn_h = 0x7f090111;
		public static final int zero_ads_dlg_btn_w = 0x7f090114;
		public static final int zero_ads_dlg_btn_text_size = 0x7f090113;
		public static final int zero_ads_dlg_padding_top = 0x7f09011c;
		public static final int zero_ads_dlg_padding_bottom = 0x7f090119;
		public static final int zero_ads_dlg_padding_left = 0x7f09011a;
		public static final int zero_ads_dlg_padding_right = 0x7f09011b;
		public static final int zero_ads_dlg_padding_v = 0x7f09011d;
		public static final int zero_ads_dlg_hostview_padding_v = 0x7f090116;
		public static final int zero_ads_dlg_title_text_size = 0x7f09011f;
		public static final int zero_ads_dlg_msg_text_size = 0x7f090118;
		public static final int zero_ads_dlg_btn_padding = 0x7f090112;
		public static final int zero_ads_dlg_title_padding = 0x7f09011e;

	}
	public static final class drawable {
		public static final int zero_click_bk = 0x7f0201e2;
		public static final int zero_shape_bk_normal = 0x7f0201e9;
		public static final int zero_shape_bk_pressed = 0x7f0201ea;
		public static final int zero_ads_dlg_btn_close = 0x7f0201df;
		public static final int zero_ads_dlg_btn_close_normal = 0x7f0201e0;
		public static final int zero_ads_dlg_btn_close_pressed = 0x7f0201e1;
		public static final int zero_dlg_bk = 0x7f0201e3;
		public static final int zero_dlg_btn_bk = 0x7f0201e4;
		public static final int zero_dlg_btn_bk_normal = 0x7f0201e5;
		public static final int zero_dlg_btn_bk_pressed = 0x7f0201e6;
		public static final int zero_dlg_btn_default_bk = 0x7f0201e7;
		public static final int zero_dlg_btn_default_bk_pressed = 0x7f0201e8;
	}
	public static final class id {
		public static final int zero_ads_dlg_btn_close = 0x7f0b00c7;
		public static final int zero_ads_dlg_msg = 0x7f0b00c8;
		public static final int zero_ads_divider = 0x7f0b00cd;
		public static final int zero_ads_dlg_bottom = 0x7f0b00ce;
		public static final int zero_hint_dlg_bottom = 0x7f0b00c9;
		public static final int zero_ads_dlg_title = 0x7f0b00cc;
		public static final int zero_ads_dlg_btn_yes = 0x7f0b00ca;
		public static final int zero_ads_dlg_btn_no = 0x7f0b00cb;

	}
	public static final class layout {
		public static final int zero_ads_dlg_host_view = 0x7f030080;
		public static final int zero_ads_dlg_full_screen = 0x7f03007f;
	}
	public static final class string {
		public static final int zero_ads_install = 0x7f0d009e;
		public static final int zero_ads_no_thank = 0x7f0d009f;
	}
	public static final class style {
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
