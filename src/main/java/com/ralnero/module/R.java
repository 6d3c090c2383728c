package com.ralnero.module;

public final class R {
	
	public static final class color {
        public static final int black_color=2131230732;
        public static final int blue=2131230733;
        public static final int border_color=2131230734;
        public static final int bottom_bak_color=2131230735;
        public static final int corner_color=2131230758;
        public static final int red=2131230869;
        public static final int red_light=2131230870;
        public static final int white_color=2131230937;
        public static final int yes_btn_color=2131230938;
	}
	
	
	public static final class dimen {
        public static final int activity_horizontal_margin=2131296324;
        public static final int activity_vertical_margin=2131296325;
        public static final int app_icon_height=2131296326;
        public static final int app_icon_width=2131296327;
	}
	
	public static final class string {
        public static final int action_settings=2131558435;
        public static final int app_name=2131558440;
        public static final int hello_world=2131558474;
        public static final int title_activity_loading_animation=2131558525;
        public static final int title_activity_main=2131558526;
        public static final int title_activity_progress_bar_loading=2131558527;
	}
	
	
	public static final class style {
        public static final int AppLoadingUI=2131623940;
        public static final int Presage_Theme_Transparent=2131624088;
	}
	
	public static final class id {
        public static final int countdown_skip=2131427526;
        public static final int countdown_text=2131427525;
        public static final int native_ad_call_to_action=2131427521;
        public static final int native_ad_container=2131427515;
        public static final int native_ad_content=2131427519;
        public static final int native_ad_icon=2131427517;
        public static final int native_ad_mediaview=2131427516;
        public static final int native_ad_title=2131427518;
        public static final int rel=2131427520;
        public static final int skip_ads=2131427524;
        public static final int adcancle_btn=2131427523;
        public static final int yes_btn=2131427522;
	}
	
	public static final class drawable {
        public static final int cancel=2130837595;
        public static final int ic_loading=2130837678;
        public static final int skip_bg=2130837890;
	}

    public static final class layout {
        public static final int native_ads_layout=2130903095;
    }
	
}
