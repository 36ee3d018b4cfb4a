package com.welneza.view;

/** Application-specific resources. */
public final class R {

  public static final class attr {

    public static int la_colors = 0x7f03034e;

    public static int la_duration = 0x7f03034f;

    public static int la_k = 0x7f030350;

    public static int la_play_mode = 0x7f030351;

    public static int la_positions = 0x7f030352;

    public static int la_radius = 0x7f030353;

    public static int la_repeat = 0x7f030354;

    public static int la_w = 0x7f030355;
  }

  public static final class id {

    public static int auto = 0x7f080089;

    public static int manual = 0x7f080716;
  }

  public static final class styleable {

    public static int[] LightingAnimationView = {
      0x7f03034e, 0x7f03034f, 0x7f030350, 0x7f030351, 0x7f030352,
      0x7f030353, 0x7f030354, 0x7f030355
    };

    public static int LightingAnimationView_la_colors = 0;

    public static int LightingAnimationView_la_duration = 1;

    public static int LightingAnimationView_la_k = 2;

    public static int LightingAnimationView_la_play_mode = 3;

    public static int LightingAnimationView_la_positions = 4;

    public static int LightingAnimationView_la_radius = 5;

    public static int LightingAnimationView_la_repeat = 6;

    public static int LightingAnimationView_la_w = 7;
  }
}
