package com.main.iptv.base;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131099681;

    public static int purple_200 = 2131100489;

    public static int purple_500 = 2131100490;

    public static int purple_700 = 2131100491;

    public static int teal_200 = 2131100507;

    public static int teal_700 = 2131100508;

    public static int white = 2131100514;

    private color() {}
  }

  public static final class drawable {
    public static int ic_alert = 2131231046;

    public static int ic_arrow_r = 2131231049;

    public static int ic_burger_menu = 2131231054;

    public static int ic_channels = 2131231062;

    public static int ic_check = 2131231063;

    public static int ic_chevron_left = 2131231067;

    public static int ic_chevron_right = 2131231068;

    public static int ic_close = 2131231072;

    public static int ic_close_paywall = 2131231073;

    public static int ic_contact_us = 2131231074;

    public static int ic_cross = 2131231075;

    public static int ic_dialog_close = 2131231076;

    public static int ic_dots = 2131231079;

    public static int ic_fav_off = 2131231082;

    public static int ic_fav_on = 2131231083;

    public static int ic_flim_slate = 2131231089;

    public static int ic_folder = 2131231090;

    public static int ic_home = 2131231126;

    public static int ic_info = 2131231129;

    public static int ic_link = 2131231134;

    public static int ic_mail = 2131231138;

    public static int ic_media_folder = 2131231139;

    public static int ic_no_ads = 2131231286;

    public static int ic_no_videos = 2131231287;

    public static int ic_pen = 2131231289;

    public static int ic_perm_req = 2131231290;

    public static int ic_pip = 2131231291;

    public static int ic_playlists = 2131231295;

    public static int ic_plus = 2131231296;

    public static int ic_plus_rounded = 2131231297;

    public static int ic_record_broadcasts = 2131231301;

    public static int ic_screencast = 2131231304;

    public static int ic_search = 2131231305;

    public static int ic_settings = 2131231307;

    public static int ic_share = 2131231308;

    public static int ic_shield = 2131231309;

    public static int ic_show_password = 2131231310;

    public static int ic_single_stream = 2131231311;

    public static int ic_sport_events = 2131231318;

    public static int ic_star = 2131231319;

    public static int ic_stream_content = 2131231322;

    public static int ic_theme = 2131231323;

    public static int ic_trash = 2131231326;

    public static int ic_trolley = 2131231327;

    public static int ic_unified_paywall_no_ads = 2131231329;

    public static int ic_unlimited_sport_events = 2131231330;

    public static int ic_user_review = 2131231331;

    public static int ic_video_folder = 2131231333;

    public static int ic_video_player = 2131231334;

    public static int ic_xmark = 2131231343;

    public static int ic_xtream_playlist = 2131231344;

    public static int img_ad_button_back = 2131231345;

    public static int img_unified_paywall = 2131231357;

    public static int round_ad_img = 2131231507;

    private drawable() {}
  }

  public static final class font {
    public static int roboto_bold = 2131296256;

    public static int roboto_extrabold = 2131296257;

    public static int roboto_light = 2131296258;

    public static int roboto_medium = 2131296259;

    public static int roboto_regular = 2131296261;

    public static int roboto_semibold = 2131296262;

    public static int roboto_thin = 2131296263;

    private font() {}
  }

  public static final class id {
    public static int ad_root_view = 2131361868;

    public static int banner = 2131361897;

    public static int button_ad = 2131361922;

    public static int button_text = 2131361924;

    public static int callToActionText = 2131361927;

    public static int cardView = 2131361930;

    public static int image_app = 2131362155;

    public static int media_content = 2131362217;

    public static int nativeHolder = 2131362315;

    public static int root_ad_view = 2131362399;

    public static int textView11 = 2131362506;

    public static int text_description = 2131362507;

    public static int text_header = 2131362508;

    private id() {}
  }

  public static final class layout {
    public static int banner = 2131558429;

    public static int native_ad = 2131558546;

    public static int native_ad_big = 2131558547;

    private layout() {}
  }

  public static final class style {
    public static int AdAttribution = 2132017152;

    public static int Theme_IPTV_7 = 2132017808;

    private style() {}
  }

  public static final class string {
    public static int _1_search_the_iptv_playlist_github = 2131951616;

    public static int _2_click_on_the_link = 2131951617;

    public static int _3_go_back_to_the_app_paste_the_link_to_add_playlists_window = 2131951618;

    public static int _4_click_upload_and_enjoy_watching_iptv = 2131951619;

    public static int _sport_events = 2131951620;

    public static int accept = 2131951649;

    public static int access_to_all_features = 2131951650;

    public static int add_a_link = 2131951653;

    public static int add_a_xtream = 2131951654;

    public static int add_file_from_device = 2131951655;

    public static int add_playlist = 2131951657;

    public static int add_playlist_by_link = 2131951658;

    public static int add_playlist_from_device_storage = 2131951659;

    public static int all = 2131951660;

    public static int all_channels = 2131951661;

    public static int allow = 2131951663;

    public static int allow_access_to_videos_and_photos = 2131951664;

    public static int allow_access_to_videos_and_photos_24 = 2131951665;

    public static int app_name = 2131951667;

    public static int best_streaming_experience = 2131951672;

    public static int best_value = 2131951673;

    public static int cancel = 2131951690;

    public static int channels = 2131951737;

    public static int channels_ = 2131951738;

    public static int check_your_internet_connection = 2131951742;

    public static int choose_plan = 2131951743;

    public static int choose_your = 2131951744;

    public static int chosen = 2131951745;

    public static int click_to_add_permission = 2131951747;

    public static int contact_us = 2131951792;

    public static int continue_for_free = 2131951793;

    public static int continue_text = 2131951794;

    public static int delete = 2131951804;

    public static int delete_selected_playlists_with_playlists = 2131951805;

    public static int description = 2131951806;

    public static int did_you_like_our_iptv = 2131951807;

    public static int done = 2131951809;

    public static int download_error = 2131951810;

    public static int download_failed = 2131951811;

    public static int download_success = 2131951812;

    public static int email = 2131951814;

    public static int email_was_sent = 2131951815;

    public static int emma_w = 2131951816;

    public static int end_processing = 2131951817;

    public static int enjoy_all_sports_events_without_limits = 2131951818;

    public static int enter_link = 2131951819;

    public static int enter_new_email = 2131951820;

    public static int enter_new_name = 2131951821;

    public static int enter_playlist_name = 2131951822;

    public static int enter_your_name = 2131951823;

    public static int error_while_downloading_file = 2131951829;

    public static int ethan_j = 2131951830;

    public static int favorites = 2131951894;

    public static int find_playlist = 2131951896;

    public static int find_playlist_online = 2131951897;

    public static int forever = 2131951901;

    public static int free = 2131951902;

    public static int get_a_n_discount = 2131951905;

    public static int get_permission = 2131951906;

    public static int get_premium = 2131951907;

    public static int get_premium_access_to_all_features = 2131951908;

    public static int home = 2131951918;

    public static int how_to_add_a_playlist = 2131951919;

    public static int how_to_watch_tv = 2131951920;

    public static int incorrect_email = 2131951924;

    public static int incorrect_name = 2131951925;

    public static int info = 2131951927;

    public static int instruction = 2131951928;

    public static int invalid_link = 2131951930;

    public static int iptv_player = 2131951931;

    public static int lily_a = 2131951935;

    public static int link = 2131951938;

    public static int m3u_file_has_been_processed_successfully = 2131952013;

    public static int no_ads_all_caps = 2131952150;

    public static int no_ads_just_your_content = 2131952151;

    public static int no_internet_connection = 2131952153;

    public static int no_payment_now = 2131952154;

    public static int no_video = 2131952155;

    public static int not_chosen = 2131952156;

    public static int not_now = 2131952157;

    public static int not_purchased = 2131952158;

    public static int not_required = 2131952159;

    public static int onboarding_text1 = 2131952175;

    public static int onboarding_text1_subtitle = 2131952176;

    public static int onboarding_text2 = 2131952177;

    public static int onboarding_text2_subtitle = 2131952178;

    public static int onboarding_text3 = 2131952179;

    public static int onboarding_text3_subtitle = 2131952180;

    public static int one_time_payment = 2131952181;

    public static int password = 2131952183;

    public static int paste_playlist_link_here = 2131952185;

    public static int paste_url_here = 2131952186;

    public static int playlist = 2131952193;

    public static int playlist_name = 2131952194;

    public static int playlists = 2131952195;

    public static int please_describe_your_problem = 2131952196;

    public static int please_describe_your_problem_more_detailed_that_we_will_be_able_to_help_you = 2131952197;

    public static int please_enter_link_with_channels = 2131952199;

    public static int please_enter_password = 2131952200;

    public static int please_enter_user_name = 2131952201;

    public static int please_select_a_file = 2131952202;

    public static int please_wait = 2131952203;

    public static int popular = 2131952204;

    public static int premium_feature_1 = 2131952207;

    public static int premium_feature_2 = 2131952208;

    public static int premium_feature_3 = 2131952209;

    public static int premium_feature_4 = 2131952210;

    public static int premium_lifetime = 2131952211;

    public static int premium_lifetime_subtext = 2131952212;

    public static int premium_month = 2131952213;

    public static int premium_month_subtext = 2131952214;

    public static int premium_week = 2131952215;

    public static int premium_week_subtext = 2131952216;

    public static int press_again_to_exit = 2131952217;

    public static int price_week = 2131952219;

    public static int privacy_no_translatable = 2131952220;

    public static int privacy_policy = 2131952221;

    public static int processing_error = 2131952222;

    public static int protected_by_google_play = 2131952224;

    public static int purchase_details = 2131952225;

    public static int purchase_details_formatted = 2131952226;

    public static int purchase_not_found = 2131952227;

    public static int purchase_premium_to_remove_ads_and_unlock_all_features = 2131952228;

    public static int rate_us = 2131952231;

    public static int recent = 2131952234;

    public static int record_broadcasts = 2131952235;

    public static int rename = 2131952237;

    public static int rename_playlist = 2131952238;

    public static int restore = 2131952239;

    public static int restore_no_translatable = 2131952240;

    public static int restore_purcahse = 2131952241;

    public static int save_percents = 2131952250;

    public static int save_your_favorite_shows_and_watch_anytime = 2131952251;

    public static int search = 2131952252;

    public static int send = 2131952258;

    public static int settings = 2131952259;

    public static int share = 2131952260;

    public static int share_app = 2131952261;

    public static int share_app_text = 2131952262;

    public static int single_stream = 2131952265;

    public static int start_download = 2131952267;

    public static int start_processing = 2131952268;

    public static int stream_content_to_tv = 2131952275;

    public static int stream_link = 2131952276;

    public static int subscription_terms = 2131952277;

    public static int terms_no_translatable = 2131952286;

    public static int terms_of_use = 2131952287;

    public static int text = 2131952288;

    public static int theme = 2131952290;

    public static int there_is_no_channels_yet = 2131952291;

    public static int there_is_no_playlist_yet = 2131952292;

    public static int this_is_a_guide_of_how_to_watch_tv_and_movies = 2131952293;

    public static int three_days_trial = 2131952294;

    public static int to_play_video_from_your_device_provide_the_application_with_access_to_the_video_and_photo_on_your_device = 2131952296;

    public static int to_play_video_from_your_device_provide_the_application_with_access_to_the_video_and_photo_on_your_device_24 = 2131952297;

    public static int unified_paywall_text_desc = 2131952300;

    public static int unlimited_sports_events = 2131952302;

    public static int user_name = 2131952303;

    public static int user_review_1 = 2131952304;

    public static int user_review_2 = 2131952305;

    public static int user_review_3 = 2131952306;

    public static int video_player = 2131952309;

    public static int watch_your_favorite_shows_on_the_big_screen = 2131952312;

    public static int week = 2131952314;

    public static int xtream_playlist = 2131952316;

    public static int you_need_to_allow = 2131952320;

    private string() {}
  }
}
