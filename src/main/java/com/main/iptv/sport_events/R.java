package com.main.iptv.sport_events;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bg_event_status_finish = 2131230852;

    public static int bg_event_status_live = 2131230853;

    public static int bg_event_status_not_start = 2131230854;

    public static int ic_banner_noti_collapsed = 2131231052;

    public static int ic_banner_noti_expanded = 2131231053;

    public static int ic_calendar = 2131231055;

    public static int ic_chevron_right = 2131231068;

    public static int ic_event_time = 2131231081;

    public static int ic_go_back = 2131231092;

    public static int ic_icon_notification = 2131231127;

    public static int ic_icon_notification_on = 2131231128;

    public static int ic_radiobutton_off = 2131231299;

    public static int ic_radiobutton_on = 2131231300;

    public static int ic_sp_basketball = 2131231312;

    public static int ic_sp_football = 2131231313;

    public static int ic_sp_handball = 2131231314;

    public static int ic_sp_hockey = 2131231315;

    public static int ic_sp_tennis = 2131231316;

    public static int ic_sp_volleyball = 2131231317;
  }

  public static final class id {
    private id() {
    }

    public static int banner = 2131361897;

    public static int control = 2131361987;

    public static int event_description_notification = 2131362052;

    public static int event_title_notification = 2131362053;

    public static int icon = 2131362146;

    public static int root = 2131362398;

    public static int time = 2131362520;
  }

  public static final class layout {
    private layout() {
    }

    public static int ff = 2131558473;

    public static int notification_collapsed = 2131558551;

    public static int notification_expanded = 2131558552;

    public static int notifications_control = 2131558566;
  }

  public static final class string {
    private string() {
    }

    public static int add_notification = 2131951656;

    public static int all_events = 2131951662;

    public static int attacking = 2131951669;

    public static int basket = 2131951671;

    public static int big_tennis = 2131951674;

    public static int buy_now = 2131951681;

    public static int buy_premium_text = 2131951682;

    public static int canceled = 2131951691;

    public static int d_1_before = 2131951798;

    public static int d_2_before = 2131951799;

    public static int defending = 2131951802;

    public static int delayed = 2131951803;

    public static int error = 2131951824;

    public static int events = 2131951831;

    public static int finished = 2131951898;

    public static int fiv_mins_before = 2131951899;

    public static int football = 2131951900;

    public static int from_composition = 2131951903;

    public static int h_1_before = 2131951913;

    public static int h_2_before = 2131951914;

    public static int handball = 2131951915;

    public static int hockey = 2131951917;

    public static int interrupted = 2131951929;

    public static int league_def = 2131951933;

    public static int leagues_def = 2131951934;

    public static int lineups = 2131951936;

    public static int lineups_formation = 2131951937;

    public static int live = 2131951939;

    public static int m_15_before = 2131952014;

    public static int m_30_before = 2131952015;

    public static int manager = 2131952016;

    public static int match_det_unavailable = 2131952017;

    public static int match_details = 2131952018;

    public static int missing_players = 2131952043;

    public static int not_started = 2131952162;

    public static int notification_deleted = 2131952163;

    public static int overall_player_rating = 2131952182;

    public static int per_year = 2131952191;

    public static int players = 2131952192;

    public static int please_enable_notifications = 2131952198;

    public static int postponed = 2131952205;

    public static int press_retry = 2131952218;

    public static int referee = 2131952236;

    public static int retry = 2131952242;

    public static int sport_events = 2131952266;

    public static int statistic = 2131952273;

    public static int suspended = 2131952279;

    public static int tactical = 2131952282;

    public static int technical = 2131952283;

    public static int ten_mins_before = 2131952285;

    public static int the_notification_has_been = 2131952289;

    public static int timer_cant_be_set_for_the_past = 2131952295;

    public static int volley = 2131952310;

    public static int w_1_before = 2131952311;

    public static int will_continue = 2131952315;

    public static int year = 2131952317;
  }
}
