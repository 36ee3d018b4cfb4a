package com.android.imageload;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

  public static final class attr {
    public static int alpha=0x7f03004a;
    public static int coordinatorLayoutStyle=0x7f0301c9;
    public static int font=0x7f0302cb;
    public static int fontProviderAuthority=0x7f0302cd;
    public static int fontProviderCerts=0x7f0302ce;
    public static int fontProviderFetchStrategy=0x7f0302d0;
    public static int fontProviderFetchTimeout=0x7f0302d1;
    public static int fontProviderPackage=0x7f0302d2;
    public static int fontProviderQuery=0x7f0302d3;
    public static int fontStyle=0x7f0302d5;
    public static int fontVariationSettings=0x7f0302d6;
    public static int fontWeight=0x7f0302d7;
    public static int keylines=0x7f03034c;
    public static int layout_anchor=0x7f030361;
    public static int layout_anchorGravity=0x7f030362;
    public static int layout_behavior=0x7f030363;
    public static int layout_dodgeInsetEdges=0x7f030394;
    public static int layout_insetEdge=0x7f03039e;
    public static int layout_keyline=0x7f0303a4;
    public static int statusBarBackground=0x7f0305ab;
    public static int ttcIndex=0x7f030687;
  }
  public static final class color {
    public static int notification_action_color_filter=0x7f06031c;
    public static int notification_icon_bg_color=0x7f06031d;
    public static int ripple_material_light=0x7f06033a;
    public static int secondary_text_default_material_light=0x7f06033d;
  }
  public static final class dimen {
    public static int compat_button_inset_horizontal_material=0x7f07006b;
    public static int compat_button_inset_vertical_material=0x7f07006c;
    public static int compat_button_padding_horizontal_material=0x7f07006d;
    public static int compat_button_padding_vertical_material=0x7f07006e;
    public static int compat_control_corner_material=0x7f07006f;
    public static int compat_notification_large_icon_max_height=0x7f070070;
    public static int compat_notification_large_icon_max_width=0x7f070071;
    public static int notification_action_icon_size=0x7f070358;
    public static int notification_action_text_size=0x7f070359;
    public static int notification_big_circle_margin=0x7f07035a;
    public static int notification_content_margin_start=0x7f07035b;
    public static int notification_large_icon_height=0x7f07035c;
    public static int notification_large_icon_width=0x7f07035d;
    public static int notification_main_column_padding_top=0x7f07035e;
    public static int notification_media_narrow_margin=0x7f07035f;
    public static int notification_right_icon_size=0x7f070360;
    public static int notification_right_side_padding_top=0x7f070361;
    public static int notification_small_icon_background_padding=0x7f070362;
    public static int notification_small_icon_size_as_large=0x7f070363;
    public static int notification_subtext_size=0x7f070364;
    public static int notification_top_pad=0x7f070365;
    public static int notification_top_pad_large_text=0x7f070366;
  }
  public static final class drawable {
    public static int default_img=0x7f0801bf;
    public static int notification_action_background=0x7f080473;
    public static int notification_bg=0x7f080474;
    public static int notification_bg_low=0x7f080475;
    public static int notification_bg_low_normal=0x7f080476;
    public static int notification_bg_low_pressed=0x7f080477;
    public static int notification_bg_normal=0x7f080478;
    public static int notification_bg_normal_pressed=0x7f080479;
    public static int notification_icon_background=0x7f08047a;
    public static int notification_template_icon_bg=0x7f08047c;
    public static int notification_template_icon_low_bg=0x7f08047d;
    public static int notification_tile_bg=0x7f08047e;
    public static int notify_panel_notification_icon_bg=0x7f08047f;
  }
  public static final class id {
    public static int action_container=0x7f090052;
    public static int action_divider=0x7f090054;
    public static int action_image=0x7f090055;
    public static int action_text=0x7f09005b;
    public static int actions=0x7f09005c;
    public static int async=0x7f090080;
    public static int blocking=0x7f0900ac;
    public static int bottom=0x7f0900ad;
    public static int chronometer=0x7f09015d;
    public static int end=0x7f090206;
    public static int forever=0x7f090264;
    public static int glide_custom_view_target_tag=0x7f090285;
    public static int icon=0x7f0902df;
    public static int icon_group=0x7f0902e1;
    public static int info=0x7f09034a;
    public static int italic=0x7f090353;
    public static int left=0x7f090406;
    public static int line1=0x7f09041c;
    public static int line3=0x7f09041e;
    public static int none=0x7f09079e;
    public static int normal=0x7f09079f;
    public static int notification_background=0x7f0907a1;
    public static int notification_main_column=0x7f0907a2;
    public static int notification_main_column_container=0x7f0907a3;
    public static int right=0x7f0908a3;
    public static int right_icon=0x7f0908a7;
    public static int right_side=0x7f0908aa;
    public static int start=0x7f090966;
    public static int tag_transition_group=0x7f0909b4;
    public static int tag_unhandled_key_event_manager=0x7f0909b5;
    public static int tag_unhandled_key_listeners=0x7f0909b6;
    public static int text=0x7f0909be;
    public static int text2=0x7f0909bf;
    public static int time=0x7f0909f6;
    public static int title=0x7f0909ff;
    public static int top=0x7f090a06;
  }
  public static final class integer {
    public static int status_bar_notification_info_maxnum=0x7f0a0046;
  }
  public static final class layout {
    public static int notification_action=0x7f0c0247;
    public static int notification_action_tombstone=0x7f0c0248;
    public static int notification_template_custom_big=0x7f0c024f;
    public static int notification_template_icon_group=0x7f0c0250;
    public static int notification_template_part_chronometer=0x7f0c0254;
    public static int notification_template_part_time=0x7f0c0255;
  }
  public static final class string {
    public static int app_name=0x7f110099;
    public static int status_bar_notification_info_overflow=0x7f11027d;
  }
  public static final class style {
    public static int TextAppearance_Compat_Notification=0x7f1201f3;
    public static int TextAppearance_Compat_Notification_Info=0x7f1201f4;
    public static int TextAppearance_Compat_Notification_Line2=0x7f1201f6;
    public static int TextAppearance_Compat_Notification_Time=0x7f1201f9;
    public static int TextAppearance_Compat_Notification_Title=0x7f1201fb;
    public static int Widget_Compat_NotificationActionContainer=0x7f120364;
    public static int Widget_Compat_NotificationActionText=0x7f120365;
    public static int Widget_Support_CoordinatorLayout=0x7f120494;
  }
  public static final class styleable {

    public static int[] ColorStateListItem={
      0x010101a5, 0x0101031f, 0x01010647, 0x7f03004a,
      0x7f03034d
    };
    public static int ColorStateListItem_android_color=0;
    public static int ColorStateListItem_android_alpha=1;
    public static int ColorStateListItem_android_lStar=2;
    public static int ColorStateListItem_alpha=3;
    public static int ColorStateListItem_lStar=4;
    public static int[] CoordinatorLayout={
      0x7f03034c, 0x7f0305ab
    };
    public static int CoordinatorLayout_keylines=0;
    public static int CoordinatorLayout_statusBarBackground=1;
    public static int[] CoordinatorLayout_Layout={
      0x010100b3, 0x7f030361, 0x7f030362, 0x7f030363,
      0x7f030394, 0x7f03039e, 0x7f0303a4
    };
    public static int CoordinatorLayout_Layout_android_layout_gravity=0;
    public static int CoordinatorLayout_Layout_layout_anchor=1;
    public static int CoordinatorLayout_Layout_layout_anchorGravity=2;
    public static int CoordinatorLayout_Layout_layout_behavior=3;
    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;
    public static int CoordinatorLayout_Layout_layout_insetEdge=5;
    public static int CoordinatorLayout_Layout_layout_keyline=6;
    public static int[] FontFamily={
      0x7f0302cd, 0x7f0302ce, 0x7f0302cf, 0x7f0302d0,
      0x7f0302d1, 0x7f0302d2, 0x7f0302d3, 0x7f0302d4
    };
    public static int FontFamily_fontProviderAuthority=0;
    public static int FontFamily_fontProviderCerts=1;
    public static int FontFamily_fontProviderFallbackQuery=2;
    public static int FontFamily_fontProviderFetchStrategy=3;
    public static int FontFamily_fontProviderFetchTimeout=4;
    public static int FontFamily_fontProviderPackage=5;
    public static int FontFamily_fontProviderQuery=6;
    public static int FontFamily_fontProviderSystemFontFamily=7;
    public static int[] FontFamilyFont={
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0302cb, 0x7f0302d5, 0x7f0302d6,
      0x7f0302d7, 0x7f030687
    };
    public static int FontFamilyFont_android_font=0;
    public static int FontFamilyFont_android_fontWeight=1;
    public static int FontFamilyFont_android_fontStyle=2;
    public static int FontFamilyFont_android_ttcIndex=3;
    public static int FontFamilyFont_android_fontVariationSettings=4;
    public static int FontFamilyFont_font=5;
    public static int FontFamilyFont_fontStyle=6;
    public static int FontFamilyFont_fontVariationSettings=7;
    public static int FontFamilyFont_fontWeight=8;
    public static int FontFamilyFont_ttcIndex=9;
    public static int[] GradientColor={
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
      0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    public static int GradientColor_android_startColor=0;
    public static int GradientColor_android_endColor=1;
    public static int GradientColor_android_type=2;
    public static int GradientColor_android_centerX=3;
    public static int GradientColor_android_centerY=4;
    public static int GradientColor_android_gradientRadius=5;
    public static int GradientColor_android_tileMode=6;
    public static int GradientColor_android_centerColor=7;
    public static int GradientColor_android_startX=8;
    public static int GradientColor_android_startY=9;
    public static int GradientColor_android_endX=10;
    public static int GradientColor_android_endY=11;
    public static int[] GradientColorItem={
      0x010101a5, 0x01010514
    };
    public static int GradientColorItem_android_color=0;
    public static int GradientColorItem_android_offset=1;
  }
}
