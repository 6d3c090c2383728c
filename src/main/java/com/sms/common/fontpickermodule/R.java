package com.sms.common.fontpickermodule;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int guide_download=0x7f04000a;
    }
    public static final class attr {
        public static final int bottomLeftRound=0x7f0100d9;
        public static final int bottomRightRound=0x7f0100da;
        public static final int roundRadius=0x7f0100d6;
        public static final int topLeftRound=0x7f0100d7;
        public static final int topRightRound=0x7f0100d8;
    }
    public static final class color {
        public static final int color_transparent=0x7f08001d;
        public static final int flip_font_text_color=0x7f080041;
        public static final int font_item_selected_color=0x7f080042;
        public static final int font_item_title_color_normal=0x7f080043;
        public static final int font_item_title_color_selected=0x7f080044;
        public static final int font_pick_item_background_normal=0x7f080045;
        public static final int font_pick_item_line_color_normal=0x7f080046;
        public static final int font_picker_normal_color=0x7f080047;
        public static final int font_picker_outline_color_selected=0x7f080048;
        public static final int font_picker_outline_color_unselected=0x7f080049;
        public static final int font_picker_pressed_color=0x7f08004a;
        public static final int font_picker_preview_text_color=0x7f08004b;
        public static final int font_picker_title_divider_color=0x7f08004c;
        public static final int round_color=0x7f0800b8;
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
        public static final int default_radius=0x7f09005a;
        public static final int font_picker_default_preview_text_size=0x7f09006b;
        public static final int font_picker_font_name_padding=0x7f09006c;
        public static final int font_picker_gridview_column_width=0x7f09006d;
        public static final int font_picker_gridview_padding_left_to_right=0x7f09006e;
        public static final int font_picker_gridview_padding_top_to_bottom=0x7f09006f;
        public static final int font_picker_gridview_spacing=0x7f090070;
        public static final int font_picker_icon_select_margin=0x7f090071;
        public static final int font_picker_item_padding_bottom=0x7f090072;
        public static final int font_picker_item_padding_left=0x7f090073;
        public static final int font_picker_item_padding_right=0x7f090074;
        public static final int font_picker_item_padding_top=0x7f090075;
        public static final int font_picker_item_radius=0x7f090076;
        public static final int font_picker_name_text_size=0x7f090077;
        public static final int font_picker_preview_text_size=0x7f090078;
        public static final int font_picker_preview_textpadding=0x7f090079;
        public static final int font_picker_preview_textview_height=0x7f09007a;
        public static final int new_font_picker_item_margin=0x7f090096;
        public static final int new_font_picker_item_title_size=0x7f090097;
        public static final int new_font_picker_list_view_padding=0x7f090098;
        public static final int new_font_picker_title_height=0x7f090099;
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
        public static final int font_picker_list_item_selector=0x7f02008b;
        public static final int font_picker_outline_selected=0x7f02008c;
        public static final int font_picker_outline_unselected=0x7f02008d;
        public static final int font_picker_setting_icon_selected=0x7f02008e;
        public static final int font_preview=0x7f02008f;
        public static final int ic_guide_download_pressed=0x7f0200aa;
        public static final int new_font_list_item_background=0x7f020140;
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
        public static final int font_icon_download=0x7f0b0091;
        public static final int font_picker_font_name_preview=0x7f0b0092;
        public static final int font_picker_gridview=0x7f0b008e;
        public static final int font_picker_item_container=0x7f0b00cf;
        public static final int font_preview=0x7f0b008f;
        public static final int font_preview_icon_select=0x7f0b0090;
        public static final int title_container=0x7f0b00d0;
        public static final int zero_ads_divider=0x7f0b00cd;
        public static final int zero_ads_dlg_bottom=0x7f0b00ce;
        public static final int zero_ads_dlg_btn_close=0x7f0b00c7;
        public static final int zero_ads_dlg_btn_no=0x7f0b00cb;
        public static final int zero_ads_dlg_btn_yes=0x7f0b00ca;
        public static final int zero_ads_dlg_msg=0x7f0b00c8;
        public static final int zero_ads_dlg_title=0x7f0b00cc;
        public static final int zero_hint_dlg_bottom=0x7f0b00c9;
    }
    public static final class layout {
        public static final int font_picker_fragment=0x7f03002a;
        public static final int font_picker_griditem=0x7f03002b;
        public static final int new_font_picker_griditem=0x7f03003a;
        public static final int zero_ads_dlg_full_screen=0x7f03007f;
        public static final int zero_ads_dlg_host_view=0x7f030080;
    }
    public static final class string {
        public static final int download=0x7f0d0048;
        public static final int guide_download_font_dialog_message=0x7f0d0049;
        public static final int pref_title_font_size=0x7f0d005e;
        public static final int title_font_setting=0x7f0d0080;
        public static final int zero_ads_install=0x7f0d009e;
        public static final int zero_ads_no_thank=0x7f0d009f;
    }
    public static final class style {
    public static final int ZeroDlgStyle=0x7f0e0148;
    }
    public static final class styleable {
        /** Attributes that can be used with a RoundImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundImageView_bottomLeftRound com.zero.common.widget.imageview:bottomLeftRound}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundImageView_bottomRightRound com.zero.common.widget.imageview:bottomRightRound}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundImageView_roundRadius com.zero.common.widget.imageview:roundRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundImageView_topLeftRound com.zero.common.widget.imageview:topLeftRound}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundImageView_topRightRound com.zero.common.widget.imageview:topRightRound}</code></td><td></td></tr>
           </table>
           @see #RoundImageView_bottomLeftRound
           @see #RoundImageView_bottomRightRound
           @see #RoundImageView_roundRadius
           @see #RoundImageView_topLeftRound
           @see #RoundImageView_topRightRound
         */
        public static final int[] RoundImageView = {
            0x7f0100d6, 0x7f0100d7, 0x7f0100d8,
            0x7f0100d9, 0x7f0100da
        };
        /**
          <p>This symbol is the offset where the {@link com.zero.common.widget.imageview.R.attr#bottomLeftRound}
          attribute's value can be found in the {@link #RoundImageView} array.


          <p>Must be a dimension value, which
     is a floating point number appended with a units abbreviation.
     Examples of units include "dp" for density-indepdent pixels and
     "in" for inches.








          @attr name com.zero.common.widget.imageview:bottomLeftRound
        */
        public static final int RoundImageView_bottomLeftRound = 3;
        /**
          <p>This symbol is the offset where the {@link com.zero.common.widget.imageview.R.attr#bottomRightRound}
          attribute's value can be found in the {@link #RoundImageView} array.


          <p>Must be a dimension value, which
     is a floating point number appended with a units abbreviation.
     Examples of units include "dp" for density-indepdent pixels and
     "in" for inches.








          @attr name com.zero.common.widget.imageview:bottomRightRound
        */
        public static final int RoundImageView_bottomRightRound = 4;
        /**
          <p>This symbol is the offset where the {@link com.zero.common.widget.imageview.R.attr#roundRadius}
          attribute's value can be found in the {@link #RoundImageView} array.


          <p>Must be a dimension value, which
     is a floating point number appended with a units abbreviation.
     Examples of units include "dp" for density-indepdent pixels and
     "in" for inches.








          @attr name com.zero.common.widget.imageview:roundRadius
        */
        public static final int RoundImageView_roundRadius = 0;
        public static final int RoundImageView_topLeftRound = 1;
        /**
          <p>This symbol is the offset where the {@link com.zero.common.widget.imageview.R.attr#topRightRound}
          attribute's value can be found in the {@link #RoundImageView} array.


          <p>Must be a dimension value, which
     is a floating point number appended with a units abbreviation.
     Examples of units include "dp" for density-indepdent pixels and
     "in" for inches.








          @attr name com.zero.common.widget.imageview:topRightRound
        */
        public static final int RoundImageView_topRightRound = 2;
    };
}
