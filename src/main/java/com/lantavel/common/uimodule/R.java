package com.lantavel.common.uimodule;

public final class R {

    public static final class attr {
        public static final int centered = 2130771968;
        public static final int clipPadding = 2130772224;
        public static final int dotColor = 2130772179;
        public static final int dotEnable = 2130772178;
        public static final int dotPadding = 2130772180;
        public static final int dotRadius = 2130772181;
        public static final int fadeDelay = 2130772251;
        public static final int fadeLength = 2130772252;
        public static final int fades = 2130772250;
        public static final int fillColor = 2130772124;
        public static final int footerColor = 2130772225;
        public static final int footerIndicatorHeight = 2130772228;
        public static final int footerIndicatorStyle = 2130772227;
        public static final int footerIndicatorUnderlinePadding = 2130772229;
        public static final int footerLineHeight = 2130772226;
        public static final int footerPadding = 2130772230;
        public static final int gapWidth = 2130772158;
        public static final int linePosition = 2130772231;
        public static final int lineWidth = 2130772157;
        public static final int normalDrawable = 2130772170;
        public static final int pageColor = 2130772125;
        public static final int radius = 2130772126;
        public static final int radiusX = 2130772187;
        public static final int radiusY = 2130772188;
        public static final int selectedBold = 2130772232;
        public static final int selectedColor = 2130771972;
        public static final int selectedDrawable = 2130772171;
        public static final int snap = 2130772127;
        public static final int strokeColor = 2130772128;
        public static final int strokeWidth = 2130771973;
        public static final int titleOffsetDips = 2130772205;
        public static final int titlePadding = 2130772233;
        public static final int topPadding = 2130772234;
        public static final int unselectedColor = 2130771975;
        public static final int vpiCirclePageIndicatorStyle = 2130772258;
        public static final int vpiIconPageIndicatorStyle = 2130772259;
        public static final int vpiLinePageIndicatorStyle = 2130772260;
        public static final int vpiTabPageIndicatorStyle = 2130772262;
        public static final int vpiTitlePageIndicatorStyle = 2130772261;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772263;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131165202;
        public static final int default_circle_indicator_snap = 2131165203;
        public static final int default_line_indicator_centered = 2131165204;
        public static final int default_title_indicator_selected_bold = 2131165205;
        public static final int default_underline_indicator_fades = 2131165206;
    }

    public static final class color {
        public static final int default_circle_indicator_fill_color = 2131230768;
        public static final int default_circle_indicator_page_color = 2131230769;
        public static final int default_circle_indicator_stroke_color = 2131230770;
        public static final int default_line_indicator_selected_color = 2131230771;
        public static final int default_line_indicator_unselected_color = 2131230772;
        public static final int default_title_indicator_footer_color = 2131230773;
        public static final int default_title_indicator_selected_color = 2131230774;
        public static final int default_title_indicator_text_color = 2131230775;
        public static final int default_underline_indicator_selected_color = 2131230776;
        public static final int vpi__background_holo_dark = 2131230929;
        public static final int vpi__background_holo_light = 2131230930;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131230931;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131230932;
        public static final int vpi__bright_foreground_holo_dark = 2131230933;
        public static final int vpi__bright_foreground_holo_light = 2131230934;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131230935;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131230936;
        public static final int vpi__dark_theme = 2131230987;
        public static final int vpi__light_theme = 2131230988;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131296341;
        public static final int default_circle_indicator_stroke_width = 2131296342;
        public static final int default_line_indicator_gap_width = 2131296343;
        public static final int default_line_indicator_line_width = 2131296344;
        public static final int default_line_indicator_stroke_width = 2131296345;
        public static final int default_title_indicator_clip_padding = 2131296347;
        public static final int default_title_indicator_footer_indicator_height = 2131296348;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131296349;
        public static final int default_title_indicator_footer_line_height = 2131296350;
        public static final int default_title_indicator_footer_padding = 2131296351;
        public static final int default_title_indicator_text_size = 2131296352;
        public static final int default_title_indicator_title_padding = 2131296353;
        public static final int default_title_indicator_top_padding = 2131296354;
        public static final int red_dot_default_radius = 2131296437;
        public static final int ui_round_wrapper_radius_x = 2131296527;
        public static final int ui_round_wrapper_radius_y = 2131296528;
    }

    public static final class drawable {
        public static final int recent_icon_default = 2130837841;
        public static final int recent_icon_pressed = 2130837842;
        public static final int rich_simple_indicator_normal = 2130837882;
        public static final int rich_simple_indicator_selected = 2130837883;
        public static final int transparent_drawable = 2130837949;
        public static final int ui_round_wrapper_shadow_bk = 2130837951;
        public static final int vpi__tab_indicator = 2130837976;
        public static final int vpi__tab_selected_focused_holo = 2130837977;
        public static final int vpi__tab_selected_holo = 2130837978;
        public static final int vpi__tab_selected_pressed_holo = 2130837979;
        public static final int vpi__tab_unselected_focused_holo = 2130837980;
        public static final int vpi__tab_unselected_holo = 2130837981;
        public static final int vpi__tab_unselected_pressed_holo = 2130837982;
    }

    public static final class id {
        public static final int bottom = 2131427377;
        public static final int input_drag_view = 2131427440;
        public static final int none = 2131427348;
        public static final int scroll_indicator_icon = 2131427665;
        public static final int scroll_indicator_icon_wrapper = 2131427664;
        public static final int set_default_button = 2131427441;
        public static final int top = 2131427378;
        public static final int triangle = 2131427375;
        public static final int underline = 2131427376;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131492896;
        public static final int default_title_indicator_footer_indicator_style = 2131492897;
        public static final int default_title_indicator_line_position = 2131492898;
        public static final int default_underline_indicator_fade_delay = 2131492899;
        public static final int default_underline_indicator_fade_length = 2131492900;
    }

    public static final class layout {
        public static final int change_size_drag_view = 2130903071;
        public static final int scroll_indicator_item_layout = 2130903143;
    }

    public static final class style {
        public static final int TextAppearance_TabPageIndicator = 2131624159;
        public static final int Theme_PageIndicatorDefaults = 2131624185;
        public static final int Widget = 2131624191;
        public static final int Widget_IconPageIndicator = 2131624262;
        public static final int Widget_TabPageIndicator = 2131624263;
    }

    public static final class styleable {
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int PageIndicator_normalDrawable = 0;
        public static final int PageIndicator_selectedDrawable = 1;
        public static final int RedDot_dotColor = 1;
        public static final int RedDot_dotEnable = 0;
        public static final int RedDot_dotPadding = 2;
        public static final int RedDot_dotRadius = 3;
        public static final int RoundWrapper_radiusX = 0;
        public static final int RoundWrapper_radiusY = 1;
        public static final int SlidingTabLayout_titleOffsetDips = 0;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] CirclePageIndicator = {16842948, 16842964, R.attr.centered, R.attr.strokeWidth, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.snap, R.attr.strokeColor};
        public static final int[] LinePageIndicator = {16842964, R.attr.centered, R.attr.selectedColor, R.attr.strokeWidth, R.attr.unselectedColor, R.attr.lineWidth, R.attr.gapWidth};
        public static final int[] PageIndicator = {R.attr.normalDrawable, R.attr.selectedDrawable};
        public static final int[] RedDot = {R.attr.dotEnable, R.attr.dotColor, R.attr.dotPadding, R.attr.dotRadius};
        public static final int[] RoundWrapper = {R.attr.radiusX, R.attr.radiusY};
        public static final int[] SlidingTabLayout = {R.attr.titleOffsetDips};
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, R.attr.selectedColor, R.attr.clipPadding, R.attr.footerColor, R.attr.footerLineHeight, R.attr.footerIndicatorStyle, R.attr.footerIndicatorHeight, R.attr.footerIndicatorUnderlinePadding, R.attr.footerPadding, R.attr.linePosition, R.attr.selectedBold, R.attr.titlePadding, R.attr.topPadding};
        public static final int[] UnderlinePageIndicator = {16842964, R.attr.selectedColor, R.attr.fades, R.attr.fadeDelay, R.attr.fadeLength};
        public static final int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiIconPageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle};
    }
}
