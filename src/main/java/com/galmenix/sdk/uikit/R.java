package com.galmenix.sdk.uikit;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int pickerview_dialog_scale_in = 2130772025;
        public static int pickerview_dialog_scale_out = 2130772026;
        public static int pickerview_slide_in_bottom = 2130772027;
        public static int pickerview_slide_out_bottom = 2130772028;

        private anim() {
        }
    }

    public static final class attr {
        public static int banner_default_image = 2130968642;
        public static int banner_layout = 2130968643;
        public static int delay_time = 2130968693;
        public static int font = 2130968730;
        public static int fontProviderAuthority = 2130968732;
        public static int fontProviderCerts = 2130968733;
        public static int fontProviderFetchStrategy = 2130968734;
        public static int fontProviderFetchTimeout = 2130968735;
        public static int fontProviderPackage = 2130968736;
        public static int fontProviderQuery = 2130968737;
        public static int fontStyle = 2130968739;
        public static int fontWeight = 2130968741;
        public static int image_scale_type = 2130968852;
        public static int indicator_drawable_selected = 2130968855;
        public static int indicator_drawable_unselected = 2130968856;
        public static int indicator_height = 2130968857;
        public static int indicator_margin = 2130968858;
        public static int indicator_selected_height = 2130968859;
        public static int indicator_selected_width = 2130968860;
        public static int indicator_width = 2130968861;
        public static int is_auto_play = 2130968866;
        public static int scroll_time = 2130968973;
        public static int title_background = 2130969038;
        public static int title_height = 2130969039;
        public static int title_textcolor = 2130969040;
        public static int title_textsize = 2130969041;
        public static int wheelview_dividerColor = 2130969054;
        public static int wheelview_dividerWidth = 2130969055;
        public static int wheelview_gravity = 2130969056;
        public static int wheelview_lineSpacingMultiplier = 2130969057;
        public static int wheelview_textColorCenter = 2130969058;
        public static int wheelview_textColorOut = 2130969059;
        public static int wheelview_textSize = 2130969060;

        private attr() {
        }
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131099858;
        public static int notification_icon_bg_color = 2131099859;
        public static int pickerview_bgColor_default = 2131099860;
        public static int pickerview_bgColor_overlay = 2131099861;
        public static int pickerview_bg_topbar = 2131099862;
        public static int pickerview_timebtn_nor = 2131099863;
        public static int pickerview_timebtn_pre = 2131099864;
        public static int pickerview_topbar_title = 2131099865;
        public static int pickerview_wheelview_textcolor_center = 2131099866;
        public static int pickerview_wheelview_textcolor_divider = 2131099867;
        public static int pickerview_wheelview_textcolor_out = 2131099868;
        public static int primary_text_default_material_dark = 2131099873;
        public static int ripple_material_light = 2131099878;
        public static int secondary_text_default_material_dark = 2131099879;
        public static int secondary_text_default_material_light = 2131099880;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165265;
        public static int compat_button_inset_vertical_material = 2131165266;
        public static int compat_button_padding_horizontal_material = 2131165267;
        public static int compat_button_padding_vertical_material = 2131165268;
        public static int compat_control_corner_material = 2131165269;
        public static int notification_action_icon_size = 2131165383;
        public static int notification_action_text_size = 2131165384;
        public static int notification_big_circle_margin = 2131165385;
        public static int notification_content_margin_start = 2131165386;
        public static int notification_large_icon_height = 2131165387;
        public static int notification_large_icon_width = 2131165388;
        public static int notification_main_column_padding_top = 2131165389;
        public static int notification_media_narrow_margin = 2131165390;
        public static int notification_right_icon_size = 2131165391;
        public static int notification_right_side_padding_top = 2131165392;
        public static int notification_small_icon_background_padding = 2131165393;
        public static int notification_small_icon_size_as_large = 2131165394;
        public static int notification_subtext_size = 2131165395;
        public static int notification_top_pad = 2131165396;
        public static int notification_top_pad_large_text = 2131165397;
        public static int pickerview_textsize = 2131165398;
        public static int pickerview_topbar_btn_textsize = 2131165399;
        public static int pickerview_topbar_height = 2131165400;
        public static int pickerview_topbar_padding = 2131165401;
        public static int pickerview_topbar_title_textsize = 2131165402;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231492;
        public static int notification_bg = 2131231493;
        public static int notification_bg_low = 2131231494;
        public static int notification_bg_low_normal = 2131231495;
        public static int notification_bg_low_pressed = 2131231496;
        public static int notification_bg_normal = 2131231497;
        public static int notification_bg_normal_pressed = 2131231498;
        public static int notification_icon_background = 2131231499;
        public static int notification_template_icon_bg = 2131231501;
        public static int notification_template_icon_low_bg = 2131231502;
        public static int notification_tile_bg = 2131231503;
        public static int notify_panel_notification_icon_bg = 2131231504;
        public static int selector_pickerview_btn = 2131231576;

        private drawable() {
        }
    }

    public static final class id {
        public static int text2 = 2131297012;
        public static int time = 2131297023;
        public static int title = 2131297027;
        public static int tvTitle = 2131297047;
        public static int year = 2131297127;
        public static int action_container = 2131296305;
        public static int action_divider = 2131296307;
        public static int action_image = 2131296308;
        public static int action_text = 2131296314;
        public static int actions = 2131296315;
        public static int async = 2131296340;
        public static int blocking = 2131296346;
        public static int btnCancel = 2131296364;
        public static int btnSubmit = 2131296365;
        public static int center = 2131296398;
        public static int center_crop = 2131296401;
        public static int center_inside = 2131296403;
        public static int chronometer = 2131296423;
        public static int content_container = 2131296439;
        public static int day = 2131296450;
        public static int fit_center = 2131296537;
        public static int fit_end = 2131296538;
        public static int fit_start = 2131296539;
        public static int fit_xy = 2131296540;
        public static int forever = 2131296548;
        public static int hour = 2131296742;
        public static int icon = 2131296756;
        public static int icon_group = 2131296757;
        public static int info = 2131296768;
        public static int italic = 2131296772;
        public static int left = 2131296802;
        public static int line1 = 2131296805;
        public static int line3 = 2131296806;
        public static int matrix = 2131296828;
        public static int min = 2131296836;
        public static int month = 2131296837;
        public static int normal = 2131296846;
        public static int notification_background = 2131296848;
        public static int notification_main_column = 2131296849;
        public static int notification_main_column_container = 2131296850;
        public static int options1 = 2131296856;
        public static int options2 = 2131296857;
        public static int options3 = 2131296858;
        public static int optionspicker = 2131296859;
        public static int outmost_container = 2131296862;
        public static int right = 2131296918;
        public static int right_icon = 2131296921;
        public static int right_side = 2131296922;
        public static int rv_topbar = 2131296930;
        public static int second = 2131296946;
        public static int status_bar_latest_event_content = 2131296979;
        public static int text = 2131297011;
        public static int timepicker = 2131297025;

        private id() {
        }
    }

    public static final class integer {
        public static int animation_default_duration = 2131361794;
        public static int cancel_button_image_alpha = 2131361795;
        public static int status_bar_notification_info_maxnum = 2131361797;

        private integer() {
        }
    }

    public static final class layout {
        public static int hh_include_pickerview_topbar = 2131493014;
        public static int hh_layout_basepickerview = 2131493016;
        public static int hh_pickerview_options = 2131493027;
        public static int hh_pickerview_time = 2131493028;
        public static int notification_action = 2131493070;
        public static int notification_action_tombstone = 2131493071;
        public static int notification_template_custom_big = 2131493072;
        public static int notification_template_icon_group = 2131493073;
        public static int notification_template_part_chronometer = 2131493074;
        public static int notification_template_part_time = 2131493075;

        private layout() {
        }
    }

    public static final class string {
        public static int pickerview_cancel = 2131821316;
        public static int pickerview_day = 2131821317;
        public static int pickerview_hours = 2131821318;
        public static int pickerview_minutes = 2131821319;
        public static int pickerview_month = 2131821320;
        public static int pickerview_seconds = 2131821321;
        public static int pickerview_submit = 2131821322;
        public static int pickerview_year = 2131821323;
        public static int status_bar_notification_info_overflow = 2131821325;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131886355;
        public static int TextAppearance_Compat_Notification_Info = 2131886356;
        public static int TextAppearance_Compat_Notification_Line2 = 2131886357;
        public static int TextAppearance_Compat_Notification_Time = 2131886358;
        public static int TextAppearance_Compat_Notification_Title = 2131886359;
        public static int Widget_Compat_NotificationActionContainer = 2131886477;
        public static int Widget_Compat_NotificationActionText = 2131886478;
        public static int custom_dialog2 = 2131886479;
        public static int picker_view_scale_anim = 2131886527;
        public static int picker_view_slide_anim = 2131886528;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] Banner = new int[]{com.galmenix.sdk.uikit.R.attr.banner_default_image, com.galmenix.sdk.uikit.R.attr.banner_layout, com.galmenix.sdk.uikit.R.attr.delay_time, com.galmenix.sdk.uikit.R.attr.image_scale_type, com.galmenix.sdk.uikit.R.attr.indicator_drawable_selected, com.galmenix.sdk.uikit.R.attr.indicator_drawable_unselected, com.galmenix.sdk.uikit.R.attr.indicator_height, com.galmenix.sdk.uikit.R.attr.indicator_margin, com.galmenix.sdk.uikit.R.attr.indicator_selected_height, com.galmenix.sdk.uikit.R.attr.indicator_selected_width, com.galmenix.sdk.uikit.R.attr.indicator_width, com.galmenix.sdk.uikit.R.attr.is_auto_play, com.galmenix.sdk.uikit.R.attr.scroll_time, com.galmenix.sdk.uikit.R.attr.title_background, com.galmenix.sdk.uikit.R.attr.title_height, com.galmenix.sdk.uikit.R.attr.title_textcolor, com.galmenix.sdk.uikit.R.attr.title_textsize};
        public static int Banner_banner_default_image = 0;
        public static int Banner_banner_layout = 1;
        public static int Banner_delay_time = 2;
        public static int Banner_image_scale_type = 3;
        public static int Banner_indicator_drawable_selected = 4;
        public static int Banner_indicator_drawable_unselected = 5;
        public static int Banner_indicator_height = 6;
        public static int Banner_indicator_margin = 7;
        public static int Banner_indicator_selected_height = 8;
        public static int Banner_indicator_selected_width = 9;
        public static int Banner_indicator_width = 10;
        public static int Banner_is_auto_play = 11;
        public static int Banner_scroll_time = 12;
        public static int Banner_title_background = 13;
        public static int Banner_title_height = 14;
        public static int Banner_title_textcolor = 15;
        public static int Banner_title_textsize = 16;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int pickerview_wheelview_dividerColor = 0;
        public static int pickerview_wheelview_dividerWidth = 1;
        public static int pickerview_wheelview_gravity = 2;
        public static int pickerview_wheelview_lineSpacingMultiplier = 3;
        public static int pickerview_wheelview_textColorCenter = 4;
        public static int pickerview_wheelview_textColorOut = 5;
        public static int pickerview_wheelview_textSize = 6;
        public static int[] FontFamily = new int[]{2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738};
        public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968730, 2130968739, 2130968740, 2130968741, 2130969050};
        public static int[] pickerview;

        private styleable() {
        }

        static {
            pickerview = new int[]{com.galmenix.sdk.uikit.R.attr.wheelview_dividerColor, com.galmenix.sdk.uikit.R.attr.wheelview_dividerWidth, com.galmenix.sdk.uikit.R.attr.wheelview_gravity, com.galmenix.sdk.uikit.R.attr.wheelview_lineSpacingMultiplier, com.galmenix.sdk.uikit.R.attr.wheelview_textColorCenter, com.galmenix.sdk.uikit.R.attr.wheelview_textColorOut, com.galmenix.sdk.uikit.R.attr.wheelview_textSize};
        }
    }
}
