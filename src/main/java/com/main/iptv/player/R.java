package com.main.iptv.player;

public final class R {
  private R() {
  }

  public static final class bool {
    private bool() {
    }

    public static int windowLightStatusBar = 2131034120;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_chromecast_big = 2131231069;

    public static int ic_full = 2131231091;

    public static int ic_landscape = 2131231131;

    public static int ic_min = 2131231146;

    public static int ic_next = 2131231285;

    public static int ic_pause = 2131231288;

    public static int ic_play = 2131231294;

    public static int ic_prev = 2131231298;

    public static int ic_record_off = 2131231302;

    public static int ic_record_on = 2131231303;

    public static int ic_start_play = 2131231320;

    public static int ic_stop_play = 2131231321;

    public static int ic_time_back = 2131231324;

    public static int ic_time_forward = 2131231325;

    public static int ic_vertical = 2131231332;
  }

  public static final class id {
    private id() {
    }

    public static int container = 2131361980;

    public static int mediaRouteButton = 2131362215;

    public static int media_route_menu_item = 2131362219;

    public static int player = 2131362376;
  }

  public static final class layout {
    private layout() {
    }

    public static int chromecast_button = 2131558438;

    public static int exoplayer_layout = 2131558471;
  }

  public static final class menu {
    private menu() {
    }

    public static int act_menu = 2131689472;

    public static int expanded_controller = 2131689473;
  }

  public static final class string {
    private string() {
    }

    public static int media_route_menu_title = 2131952042;
  }

  public static final class style {
    private style() {
    }

    public static int CustomCastExpandedController = 2132017446;

    public static int CustomCastIntroOverlay = 2132017447;

    public static int CustomCastMiniController = 2132017448;

    public static int TextAppearance_CustomCastIntroOverlay_Button = 2132017699;

    public static int TextAppearance_CustomCastIntroOverlay_Title = 2132017700;
  }

  public static final class xml {
    private xml() {
    }

    public static int provider_paths = 2132148229;
  }
}
