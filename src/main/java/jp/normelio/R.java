package jp.normelio;

public final class R {
  private R() {}

  public static final class anim {
    public static final int close_accordion = 2130771992;

    public static final int fade_in = 2130771997;

    public static final int fade_out = 2130771998;

    public static final int fast_fade_in = 2130771999;

    public static final int fast_fade_out = 2130772000;

    public static final int keep_position = 2130772003;

    public static final int left_enter = 2130772004;

    public static final int left_exit = 2130772005;

    public static final int open_accordion = 2130772009;

    public static final int padlock_close = 2130772010;

    public static final int padlock_open = 2130772011;

    public static final int right_enter = 2130772012;

    public static final int right_exit = 2130772013;

    public static final int rotate_0to180 = 2130772014;

    public static final int rotate_0to45 = 2130772015;

    public static final int rotate_180to0 = 2130772016;

    public static final int rotate_45to0 = 2130772017;

    public static final int scale_in_center = 2130772018;

    public static final int scale_in_top = 2130772019;

    public static final int scale_out_center = 2130772020;

    public static final int scale_out_top = 2130772021;

    public static final int top_enter = 2130772022;

    public static final int top_exit = 2130772023;

    private anim() {}
  }

  public static final class array {
    public static final int convenience_spinner_item = 2130903040;

    public static final int prefecture_spinner_item = 2130903041;

    public static final int withdraw_personal_info = 2130903042;

    private array() {}
  }

  public static final class attr {
    public static final int htmlText = 2130969017;

    private attr() {}
  }

  public static final class color {
    public static final int C1 = 2131099648;

    public static final int C10 = 2131099649;

    public static final int C11 = 2131099650;

    public static final int C12 = 2131099651;

    public static final int C12_no_active = 2131099652;

    public static final int C2 = 2131099653;

    public static final int C3 = 2131099654;

    public static final int C3_2 = 2131099655;

    public static final int C4 = 2131099656;

    public static final int C5 = 2131099657;

    public static final int C6 = 2131099658;

    public static final int C7 = 2131099659;

    public static final int C8 = 2131099660;

    public static final int C8_2 = 2131099661;

    public static final int C9 = 2131099662;

    public static final int action_bar_background = 2131099690;

    public static final int black = 2131099697;

    public static final int black_alpha90 = 2131099698;

    public static final int black_overlay_profile = 2131099699;

    public static final int colorAccent = 2131099713;

    public static final int colorPrimary = 2131099714;

    public static final int colorPrimaryDark = 2131099715;

    public static final int coupon_card_select = 2131099727;

    public static final int dark_gray = 2131099728;

    public static final int default_background = 2131099729;

    public static final int divider = 2131099772;

    public static final int divider_dark = 2131099773;

    public static final int divider_light = 2131099774;

    public static final int footer_bottom_navigation_color = 2131099777;

    public static final int gray = 2131099780;

    public static final int high_light = 2131099781;

    public static final int icon_darker_gray = 2131099784;

    public static final int indicator_green = 2131099785;

    public static final int light_gray = 2131099786;

    public static final int no_active_gray = 2131099860;

    public static final int notification_background = 2131099862;

    public static final int orange = 2131099865;

    public static final int product_page_caution_boarder = 2131099874;

    public static final int product_page_caution_inner = 2131099875;

    public static final int red = 2131099876;

    public static final int tag_blue = 2131099889;

    public static final int tag_body = 2131099890;

    public static final int tag_green = 2131099891;

    public static final int tag_purple = 2131099892;

    public static final int tag_red = 2131099893;

    public static final int tag_yellow = 2131099894;

    public static final int white = 2131099899;

    private color() {}
  }

  public static final class dimen {
    public static final int action_bar_height = 2131165265;

    public static final int activity_horizontal_margin = 2131165267;

    public static final int activity_vertical_margin = 2131165268;

    public static final int choose_create_trade_type_button_height = 2131165273;

    public static final int choose_create_trade_type_button_text_size = 2131165274;

    public static final int design_bottom_navigation_active_text_size = 2131165286;

    public static final int design_bottom_navigation_text_size = 2131165294;

    public static final int dimen_14dp = 2131165329;

    public static final int dimen_16dp = 2131165330;

    public static final int dimen_4dp = 2131165331;

    public static final int divider_line = 2131165334;

    public static final int first_sms_text_size = 2131165338;

    public static final int first_time_page_movie_height = 2131165339;

    public static final int list_margin = 2131165384;

    public static final int stock_normelio_decide_button_text_size = 2131165550;

    public static final int stock_list_height = 2131165551;

    public static final int tab_height = 2131165556;

    public static final int tab_shadow_height = 2131165557;

    public static final int trade_list_height = 2131165567;

    public static final int user_evaluation_padding = 2131165568;

    public static final int user_evaluation_pic_size = 2131165569;

    private dimen() {}
  }

  public static final class drawable {
    public static final int about_category_icon = 2131230805;

    public static final int alert_icon = 2131230806;

    public static final int android_calender_icon = 2131230807;

    public static final int android_clock_icon = 2131230808;

    public static final int android_profile_edit = 2131230809;

    public static final int arrow_down_gray = 2131230810;

    public static final int azukari_logo_alpha = 2131230813;

    public static final int azukari_logo_circle = 2131230814;

    public static final int azukari_no_record = 2131230815;

    public static final int azukari_no_transaction = 2131230816;

    public static final int breakline_c10 = 2131230817;

    public static final int breakline_c6 = 2131230818;

    public static final int btn_bg_high_right = 2131230819;

    public static final int btn_bg_white = 2131230820;

    public static final int btn_oblong_bg_c12 = 2131230825;

    public static final int btn_oblong_bg_c7 = 2131230826;

    public static final int btn_oblong_bg_dark_gray = 2131230827;

    public static final int btn_oblong_bg_white = 2131230828;

    public static final int btn_oblong_bg_white_frame_c12 = 2131230829;

    public static final int btn_oblong_bg_white_frame_darkgray = 2131230830;

    public static final int btn_ripple_bg_white_frame_darkgray = 2131230835;

    public static final int buy = 2131230836;

    public static final int buy_2step_title = 2131230837;

    public static final int buy_memo_two_step = 2131230838;

    public static final int buy_step1 = 2131230839;

    public static final int buy_step2 = 2131230840;

    public static final int card_background = 2131230841;

    public static final int card_shadow = 2131230842;

    public static final int category_icon01_off = 2131230843;

    public static final int category_icon01_on = 2131230844;

    public static final int category_icon02_off = 2131230845;

    public static final int category_icon02_on = 2131230846;

    public static final int category_icon03_off = 2131230847;

    public static final int category_icon03_on = 2131230848;

    public static final int category_icon04_off = 2131230849;

    public static final int category_icon04_on = 2131230850;

    public static final int category_icon05_off = 2131230851;

    public static final int category_icon05_on = 2131230852;

    public static final int category_icon06_off = 2131230853;

    public static final int category_icon06_on = 2131230854;

    public static final int category_icon07_off = 2131230855;

    public static final int category_icon07_on = 2131230856;

    public static final int category_icon08_off = 2131230857;

    public static final int category_icon08_on = 2131230858;

    public static final int category_icon_service_01_off = 2131230859;

    public static final int category_icon_service_01_on = 2131230860;

    public static final int category_icon_service_02_off = 2131230861;

    public static final int category_icon_service_02_on = 2131230862;

    public static final int category_icon_service_03_off = 2131230863;

    public static final int category_icon_service_03_on = 2131230864;

    public static final int category_icon_service_04_off = 2131230865;

    public static final int category_icon_service_04_on = 2131230866;

    public static final int category_icon_service_05_off = 2131230867;

    public static final int category_icon_service_05_on = 2131230868;

    public static final int category_icon_service_06_off = 2131230869;

    public static final int category_icon_service_06_on = 2131230870;

    public static final int category_icon_service_07_off = 2131230871;

    public static final int category_icon_service_07_on = 2131230872;

    public static final int check_box_frame = 2131230873;

    public static final int check_icon = 2131230874;

    public static final int check_icon_off = 2131230875;

    public static final int check_icon_on = 2131230876;

    public static final int circle_icon = 2131230877;

    public static final int copy_icon = 2131230897;

    public static final int coupon_ba_gradation = 2131230898;

    public static final int coupon_code_frame = 2131230899;

    public static final int coupon_detail_frame = 2131230900;

    public static final int coupon_icon = 2131230901;

    public static final int coupon_main = 2131230902;

    public static final int coupon_share_btn = 2131230903;

    public static final int couponget_all = 2131230904;

    public static final int custom_radio_button = 2131230908;

    public static final int d_coupon_icon = 2131230909;

    public static final int d_help_icon = 2131230910;

    public static final int d_invitation_icon = 2131230911;

    public static final int d_qr_icon = 2131230912;

    public static final int d_share_icon = 2131230913;

    public static final int dummy = 2131230920;

    public static final int entry_plus_icon = 2131230921;

    public static final int exclamation_mark = 2131230922;

    public static final int exclamation_mark_icon = 2131230923;

    public static final int filter_icon = 2131230924;

    public static final int filter_icon_base = 2131230925;

    public static final int first_balloon_active = 2131230926;

    public static final int first_balloon_no_active = 2131230927;

    public static final int first_launch_img = 2131230928;

    public static final int first_memo_active = 2131230929;

    public static final int first_memo_no_active = 2131230930;

    public static final int first_ttl_active = 2131230931;

    public static final int first_ttl_no_active = 2131230932;

    public static final int frame_c12 = 2131230933;

    public static final int frame_white = 2131230934;

    public static final int header_normelio_logo = 2131230937;

    public static final int header_coupon_icon = 2131230938;

    public static final int header_help_icon = 2131230939;

    public static final int help_icon_blue = 2131230940;

    public static final int help_img = 2131230941;

    public static final int homepic = 2131230942;

    public static final int ic_actionbar_guide = 2131230943;

    public static final int ic_add_c12_24dp = 2131230944;

    public static final int ic_add_white_24dp = 2131230945;

    public static final int ic_arrow_back_black_24dp = 2131230946;

    public static final int ic_baseline_add_circle_24 = 2131230947;

    public static final int ic_baseline_check_24 = 2131230948;

    public static final int ic_baseline_remove_circle_24 = 2131230949;

    public static final int ic_blue_circle_24dp = 2131230950;

    public static final int ic_center_focus_strong_black_24dp = 2131230952;

    public static final int ic_check_box_black_24dp = 2131230953;

    public static final int ic_chevron_right_black_24dp = 2131230954;

    public static final int ic_circle_24dp = 2131230955;

    public static final int ic_circle_red_24dp = 2131230956;

    public static final int ic_close_black_24dp = 2131230958;

    public static final int ic_close_white_24dp = 2131230959;

    public static final int ic_done_black_24dp = 2131230960;

    public static final int ic_expand_less_black_24dp = 2131230962;

    public static final int ic_expand_more_black_24dp = 2131230963;

    public static final int ic_home_search = 2131230964;

    public static final int ic_launcher = 2131230967;

    public static final int ic_lightgray_circle_24dp = 2131230968;

    public static final int ic_more_horiz_c4_24dp = 2131230971;

    public static final int ic_reply_black_24dp = 2131230976;

    public static final int ic_sample_logo = 2131230977;

    public static final int ic_search_c6_24dp = 2131230978;

    public static final int ic_stat_notify = 2131230979;

    public static final int ic_tab_normelio = 2131230980;

    public static final int ic_tab_home = 2131230981;

    public static final int ic_tab_setting = 2131230982;

    public static final int ic_tab_wallet = 2131230983;

    public static final int ic_white_circle_20dp = 2131230984;

    public static final int individual = 2131230985;

    public static final int launcher_icon = 2131230987;

    public static final int left_cate_tab_selector = 2131230988;

    public static final int memo_box_set = 2131230989;

    public static final int memo_card_body = 2131230990;

    public static final int memo_card_head = 2131230991;

    public static final int memo_create_btn = 2131230992;

    public static final int memo_exclamation_mark_icon = 2131230993;

    public static final int memo_help_icon = 2131230994;

    public static final int menu_buy_icon_off = 2131230995;

    public static final int menu_buy_icon_on = 2131230996;

    public static final int menu_icon = 2131230997;

    public static final int menu_sell_icon_off = 2131230998;

    public static final int menu_sell_icon_on = 2131230999;

    public static final int minus_icon = 2131231000;

    public static final int modal_alert_icon = 2131231001;

    public static final int modal_info_icon = 2131231002;

    public static final int modal_push_icon = 2131231003;

    public static final int modal_ques_icon = 2131231004;

    public static final int mw_agreement_close_icon = 2131231014;

    public static final int mw_agreement_img = 2131231015;

    public static final int nickname_icon = 2131231017;

    public static final int no_coupon_all = 2131231018;

    public static final int no_coupon_icon = 2131231019;

    public static final int no_image_medium = 2131231020;

    public static final int no_image_small = 2131231021;

    public static final int notification_badge = 2131231023;

    public static final int offer_service_icon_01_off = 2131231035;

    public static final int offer_service_icon_01_on = 2131231036;

    public static final int offer_service_icon_02_off = 2131231037;

    public static final int offer_service_icon_02_on = 2131231038;

    public static final int offer_service_icon_03_off = 2131231039;

    public static final int offer_service_icon_03_on = 2131231040;

    public static final int offer_service_icon_04_off = 2131231041;

    public static final int offer_service_icon_04_on = 2131231042;

    public static final int oval_c12 = 2131231043;

    public static final int oval_white = 2131231044;

    public static final int padlock_bg_01 = 2131231045;

    public static final int padlock_bg_02 = 2131231046;

    public static final int padlock_bg_03 = 2131231047;

    public static final int padlock_icon_01 = 2131231048;

    public static final int padlock_icon_02 = 2131231049;

    public static final int padlock_icon_03 = 2131231050;

    public static final int padlock_icon_04 = 2131231051;

    public static final int padlock_icon_05 = 2131231052;

    public static final int padlock_icon_06 = 2131231053;

    public static final int padlock_icon_07 = 2131231054;

    public static final int padlock_payment_btn_icon = 2131231055;

    public static final int padlock_unlock_btn_icon = 2131231056;

    public static final int padlock_withdraw_btn_icon = 2131231057;

    public static final int payment_ok = 2131231058;

    public static final int plus_icon = 2131231059;

    public static final int product_page_caution_yellow = 2131231060;

    public static final int progress_custom = 2131231061;

    public static final int qr6 = 2131231062;

    public static final int required_icon = 2131231063;

    public static final int right_cate_tab_selector = 2131231064;

    public static final int round_border_bg_white = 2131231065;

    public static final int round_border_c4 = 2131231066;

    public static final int round_border_color_divider_bg_white = 2131231067;

    public static final int round_corner_15dp_c10 = 2131231068;

    public static final int round_corner_bg_black = 2131231069;

    public static final int round_corner_bg_black_alpha = 2131231070;

    public static final int round_corner_bg_c11 = 2131231071;

    public static final int round_corner_bg_c11_radius15 = 2131231072;

    public static final int round_corner_bg_gray = 2131231073;

    public static final int round_corner_bg_white = 2131231074;

    public static final int round_corner_bg_white_dialog = 2131231075;

    public static final int round_corner_c12 = 2131231076;

    public static final int round_corner_c3 = 2131231077;

    public static final int round_corner_c6_frame_c4 = 2131231078;

    public static final int round_corner_c8_2 = 2131231079;

    public static final int round_corner_c8_frame_c4 = 2131231080;

    public static final int round_corner_c8_frame_c6_divider_radius_4 = 2131231081;

    public static final int round_corner_frame_c5 = 2131231082;

    public static final int round_corner_red = 2131231083;

    public static final int round_corner_white_frame_c12 = 2131231084;

    public static final int round_corner_white_frame_c7 = 2131231085;

    public static final int search_icon = 2131231086;

    public static final int selector_view_pager = 2131231087;

    public static final int sell_coupon_btn_close = 2131231088;

    public static final int sell_coupon_icon = 2131231089;

    public static final int send_memo_btn_icon = 2131231090;

    public static final int shadow_up_xml = 2131231091;

    public static final int shadow_xml = 2131231092;

    public static final int share_icon = 2131231093;

    public static final int sort_icon = 2131231094;

    public static final int sort_icon_base = 2131231095;

    public static final int splash_screen = 2131231096;

    public static final int square_corner_white_frame_c12 = 2131231097;

    public static final int stock = 2131231098;

    public static final int stock_box_set = 2131231099;

    public static final int stock_first = 2131231100;

    public static final int switch_custom_thumb = 2131231101;

    public static final int swtich_custom_track = 2131231102;

    public static final int tag_body_frame = 2131231103;

    public static final int tag_frame = 2131231104;

    public static final int text_under_line_bold = 2131231107;

    public static final int trade_message_icon = 2131231110;

    public static final int trashcan_icon = 2131231111;

    public static final int user_feedback_01 = 2131231112;

    public static final int user_feedback_01_inactive = 2131231113;

    public static final int user_feedback_02 = 2131231114;

    public static final int user_feedback_02_inactive = 2131231115;

    public static final int user_feedback_03 = 2131231116;

    public static final int user_feedback_03_inactive = 2131231117;

    public static final int user_icon_large = 2131231118;

    public static final int user_icon_medium = 2131231119;

    public static final int user_icon_small = 2131231120;

    public static final int verified_user_icon = 2131231121;

    public static final int wallet_card_bg = 2131231122;

    public static final int wallet_card_light_bg = 2131231123;

    public static final int wallet_no_record = 2131231124;

    public static final int wallet_no_transaction = 2131231125;

    public static final int wallet_tab_icon_01_off = 2131231126;

    public static final int wallet_tab_icon_01_on = 2131231127;

    public static final int wallet_tab_icon_02_off = 2131231128;

    public static final int wallet_tab_icon_02_on = 2131231129;

    public static final int yen = 2131231130;

    private drawable() {}
  }

  public static final class id {
    public static final int Text = 2131296273;

    public static final int about_cate_btn = 2131296274;

    public static final int about_cate_btn_cate_reselect = 2131296275;

    public static final int about_document_layout = 2131296276;

    public static final int about_editing_delivery_destination_caution = 2131296277;

    public static final int about_float = 2131296278;

    public static final int about_memo_btn = 2131296279;

    public static final int about_stock_btn = 2131296280;

    public static final int above_first_point_text = 2131296281;

    public static final int above_fourth_point_text = 2131296282;

    public static final int above_second_point_text = 2131296283;

    public static final int above_third_point_text = 2131296284;

    public static final int acceptingBtn = 2131296286;

    public static final int account_number = 2131296320;

    public static final int account_number_layout = 2131296321;

    public static final int account_type = 2131296322;

    public static final int account_type_title = 2131296323;

    public static final int action_area_layout = 2131296328;

    public static final int action_bar_layout = 2131296332;

    public static final int action_bar_left_img = 2131296333;

    public static final int action_bar_left_img2 = 2131296334;

    public static final int action_bar_left_img2_badge = 2131296335;

    public static final int action_bar_left_img2_text = 2131296336;

    public static final int action_bar_left_text = 2131296337;

    public static final int action_bar_right_img1 = 2131296338;

    public static final int action_bar_right_img1_badge = 2131296339;

    public static final int action_bar_right_img2 = 2131296340;

    public static final int action_bar_right_img3 = 2131296341;

    public static final int action_bar_right_text = 2131296342;

    public static final int action_bar_shadow = 2131296344;

    public static final int action_bar_title = 2131296347;

    public static final int action_bar_title_img = 2131296348;

    public static final int action_bar_trade_message_icon = 2131296349;

    public static final int action_btn_img = 2131296350;

    public static final int action_btn_layout = 2131296351;

    public static final int action_btn_text = 2131296352;

    public static final int actionj_bar_parent_layout = 2131296363;

    public static final int activity_switch = 2131296366;

    public static final int addImg = 2131296368;

    public static final int add_description = 2131296369;

    public static final int add_description_img1 = 2131296370;

    public static final int add_description_img2 = 2131296371;

    public static final int add_description_img3 = 2131296372;

    public static final int add_description_img4 = 2131296373;

    public static final int add_description_reason = 2131296374;

    public static final int add_description_reason_text = 2131296375;

    public static final int add_description_text = 2131296376;

    public static final int add_refresh_time = 2131296377;

    public static final int add_tag_btn = 2131296378;

    public static final int add_tag_btn_text = 2131296379;

    public static final int added_category_layout = 2131296380;

    public static final int added_description_expand = 2131296381;

    public static final int added_description_img1 = 2131296382;

    public static final int added_description_img2 = 2131296383;

    public static final int added_description_img3 = 2131296384;

    public static final int added_description_img4 = 2131296385;

    public static final int added_description_img_layout = 2131296386;

    public static final int added_description_list = 2131296387;

    public static final int added_description_text = 2131296388;

    public static final int added_description_title = 2131296389;

    public static final int added_tag_list = 2131296390;

    public static final int addr1_spinner = 2131296391;

    public static final int addr2_txt = 2131296392;

    public static final int addr3_txt = 2131296393;

    public static final int addr4_txt = 2131296394;

    public static final int addr_register_explain_txt = 2131296395;

    public static final int age_limit = 2131296398;

    public static final int age_limit_layout = 2131296399;

    public static final int age_limit_radio_group = 2131296400;

    public static final int age_limit_select_layout = 2131296401;

    public static final int age_limit_text = 2131296402;

    public static final int age_limit_title = 2131296403;

    public static final int age_no_limit = 2131296404;

    public static final int age_r_18 = 2131296405;

    public static final int age_r_20 = 2131296406;

    public static final int agree_btn = 2131296407;

    public static final int agree_btn_layout = 2131296408;

    public static final int agree_layout = 2131296409;

    public static final int agree_limit_text = 2131296410;

    public static final int agreement_transition_btn = 2131296411;

    public static final int aikotoba_supplement = 2131296412;

    public static final int alertImg = 2131296413;

    public static final int alertSubText = 2131296414;

    public static final int alertSubTextLeft = 2131296415;

    public static final int alertTagText = 2131296416;

    public static final int alertText = 2131296417;

    public static final int already_read_check_mark = 2131296422;

    public static final int already_registered_mail_address = 2131296423;

    public static final int already_registered_mail_address_layout = 2131296424;

    public static final int amazon_caution = 2131296426;

    public static final int amazon_gift_number_btn = 2131296427;

    public static final int amount = 2131296428;

    public static final int amount_mark = 2131296429;

    public static final int anata_layout = 2131296430;

    public static final int anonymous_area = 2131296433;

    public static final int anonymous_delivery_caution_layout = 2131296434;

    public static final int anonymous_delivery_caution_text = 2131296435;

    public static final int anonymous_delivery_error_layout = 2131296436;

    public static final int anonymous_delivery_error_text = 2131296437;

    public static final int anonymous_delivery_fee = 2131296438;

    public static final int anonymous_delivery_fee_layout = 2131296439;

    public static final int anonymous_delivery_fee_price = 2131296440;

    public static final int anonymous_delivery_type = 2131296441;

    public static final int app_logo = 2131296444;

    public static final int applying_withdraw_method = 2131296445;

    public static final int asteriskedRequired = 2131296447;

    public static final int attached = 2131296449;

    public static final int attention_img = 2131296450;

    public static final int attention_text = 2131296451;

    public static final int auto_input = 2131296456;

    public static final int normelio_lock = 2131296457;

    public static final int normelio_look = 2131296458;

    public static final int normelio_look_layout = 2131296459;

    public static final int normelio_trade_list_layout = 2131296460;

    public static final int azkarimemo_layout = 2131296461;

    public static final int back_btn = 2131296462;

    public static final int background = 2131296463;

    public static final int background_color_view = 2131296464;

    public static final int bad = 2131296465;

    public static final int bad_img = 2131296466;

    public static final int bad_layout = 2131296467;

    public static final int bad_radio = 2131296468;

    public static final int bad_text = 2131296469;

    public static final int badge = 2131296470;

    public static final int balance = 2131296471;

    public static final int ballet_paragraph_about_each_identifier_caution = 2131296472;

    public static final int ballet_paragraph_title = 2131296473;

    public static final int bank_account_or_mail_address_contents = 2131296474;

    public static final int bank_account_or_mail_address_contents_layout = 2131296475;

    public static final int bank_account_or_mail_address_title = 2131296476;

    public static final int bank_name = 2131296477;

    public static final int bank_name_layout = 2131296478;

    public static final int bank_or_contact_info_as_withdrawal_destination_layout = 2131296479;

    public static final int bank_scroll_layout = 2131296480;

    public static final int bank_transfer_btn = 2131296481;

    public static final int base_layout = 2131296483;

    public static final int below_first_point_text = 2131296487;

    public static final int below_fourth_point_text = 2131296488;

    public static final int below_second_point_text = 2131296489;

    public static final int below_third_point_text = 2131296490;

    public static final int birth_input_supplement = 2131296492;

    public static final int birth_input_text = 2131296493;

    public static final int birth_layout = 2131296494;

    public static final int birth_send_btn = 2131296495;

    public static final int birthday_text = 2131296496;

    public static final int blue_circleImg = 2131296498;

    public static final int bottom_agree_layout = 2131296500;

    public static final int bottom_area_layout = 2131296501;

    public static final int bottom_button_layout = 2131296502;

    public static final int bottom_navigation_layout = 2131296503;

    public static final int bottom_navigation_menu = 2131296504;

    public static final int bottom_share = 2131296505;

    public static final int bottom_space = 2131296506;

    public static final int bottom_stock_first_layout = 2131296507;

    public static final int branch_name = 2131296512;

    public static final int branch_name_layout = 2131296513;

    public static final int breakdown_head = 2131296514;

    public static final int breakdown_linear_layout = 2131296515;

    public static final int breakline_first_half = 2131296516;

    public static final int breakline_layout = 2131296517;

    public static final int breakline_second_half = 2131296518;

    public static final int building_name = 2131296519;

    public static final int building_word_counter = 2131296520;

    public static final int buy_btn_product = 2131296522;

    public static final int buy_intro_indicator = 2131296523;

    public static final int buy_intro_pager = 2131296524;

    public static final int buy_notice_layout = 2131296525;

    public static final int buy_notice_text = 2131296526;

    public static final int buy_notice_text_title = 2131296527;

    public static final int buy_sell_select = 2131296528;

    public static final int buy_sell_select_text = 2131296529;

    public static final int buyer = 2131296530;

    public static final int buyer_delivery_explain = 2131296531;

    public static final int buyer_delivery_layout = 2131296532;

    public static final int buyer_delivery_price = 2131296533;

    public static final int buyer_delivery_text = 2131296534;

    public static final int buyer_payment_price = 2131296535;

    public static final int buyer_product_price = 2131296536;

    public static final int buyer_shipfrom_settings = 2131296537;

    public static final int buyer_tax_included = 2131296538;

    public static final int buyer_text = 2131296539;

    public static final int buyer_usage_fee = 2131296540;

    public static final int calender_button = 2131296542;

    public static final int callNumber1 = 2131296544;

    public static final int callNumber2 = 2131296545;

    public static final int callNumber3 = 2131296546;

    public static final int callNumber_detail = 2131296547;

    public static final int cancel = 2131296548;

    public static final int cancel_balance = 2131296550;

    public static final int cancel_policy_link = 2131296552;

    public static final int cancel_text = 2131296553;

    public static final int category_img = 2131296555;

    public static final int category_layout = 2131296556;

    public static final int category_name = 2131296557;

    public static final int category_name_layout = 2131296558;

    public static final int category_reselect = 2131296559;

    public static final int category_reselect_txt = 2131296560;

    public static final int category_text = 2131296561;

    public static final int category_text_title = 2131296562;

    public static final int category_title = 2131296563;

    public static final int category_title_text = 2131296564;

    public static final int cation_toggle_icon = 2131296565;

    public static final int caution_by_operating_company = 2131296566;

    public static final int caution_text = 2131296567;

    public static final int caution_text_when_amazon_gift = 2131296568;

    public static final int caution_toggle_title_layout = 2131296569;

    public static final int caution_txt_1 = 2131296570;

    public static final int caution_txt_2 = 2131296571;

    public static final int check_blue = 2131296580;

    public static final int check_green = 2131296581;

    public static final int check_mark = 2131296582;

    public static final int check_purple = 2131296583;

    public static final int check_red = 2131296584;

    public static final int check_yellow = 2131296585;

    public static final int checkbox = 2131296586;

    public static final int circleImg = 2131296591;

    public static final int city_word_counter = 2131296592;

    public static final int clear = 2131296593;

    public static final int clearBtn = 2131296594;

    public static final int clear_invoice_number_Btn = 2131296595;

    public static final int click_view = 2131296597;

    public static final int clock_button = 2131296600;

    public static final int closeBtn = 2131296602;

    public static final int close_btn = 2131296603;

    public static final int close_button_on_complete_withdrawal_fragment = 2131296604;

    public static final int close_button_on_mail_register_complete_fragment = 2131296605;

    public static final int close_button_on_uri_timeout_fragment = 2131296606;

    public static final int close_img = 2131296607;

    public static final int code_frame = 2131296609;

    public static final int code_text = 2131296610;

    public static final int commerceBtn = 2131296612;

    public static final int commerce_link = 2131296613;

    public static final int commodity_price = 2131296614;

    public static final int condition_text = 2131296615;

    public static final int confirm_completion_of_shipping_chk = 2131296617;

    public static final int confirm_no = 2131296618;

    public static final int confirm_no_text = 2131296619;

    public static final int confirm_pass_layout = 2131296620;

    public static final int confirmation_counter = 2131296621;

    public static final int confirmation_pass = 2131296622;

    public static final int confirmation_pass_title = 2131296623;

    public static final int consent_day = 2131296624;

    public static final int container = 2131296626;

    public static final int content = 2131296627;

    public static final int content_frame = 2131296629;

    public static final int conv_link_list = 2131296631;

    public static final int convenience_and_call_number = 2131296632;

    public static final int convenience_list = 2131296633;

    public static final int convenience_name = 2131296634;

    public static final int copy = 2131296636;

    public static final int copy_btn = 2131296637;

    public static final int copy_code_btn = 2131296638;

    public static final int copy_diver = 2131296639;

    public static final int copy_url_btn = 2131296640;

    public static final int counter = 2131296642;

    public static final int coupon_amount = 2131296643;

    public static final int coupon_amount_text = 2131296644;

    public static final int coupon_attach_text = 2131296645;

    public static final int coupon_badge_image = 2131296646;

    public static final int coupon_badge_text = 2131296647;

    public static final int coupon_bar = 2131296648;

    public static final int coupon_bar_badge = 2131296649;

    public static final int coupon_bar_btn = 2131296650;

    public static final int coupon_bar_btn_image = 2131296651;

    public static final int coupon_bar_close = 2131296652;

    public static final int coupon_bar_text = 2131296653;

    public static final int coupon_card = 2131296654;

    public static final int coupon_code_main = 2131296655;

    public static final int coupon_count = 2131296656;

    public static final int coupon_detail = 2131296657;

    public static final int coupon_detail_layout = 2131296658;

    public static final int coupon_discount_price = 2131296659;

    public static final int coupon_discount_price_layout = 2131296660;

    public static final int coupon_flow_title = 2131296661;

    public static final int coupon_header = 2131296662;

    public static final int coupon_header_container = 2131296663;

    public static final int coupon_heading = 2131296664;

    public static final int coupon_icon = 2131296665;

    public static final int coupon_icon_text = 2131296666;

    public static final int coupon_input = 2131296667;

    public static final int coupon_input_text = 2131296668;

    public static final int coupon_item_layout = 2131296669;

    public static final int coupon_layout = 2131296670;

    public static final int coupon_limit = 2131296671;

    public static final int coupon_list = 2131296672;

    public static final int coupon_list_item = 2131296673;

    public static final int coupon_list_item_add = 2131296674;

    public static final int coupon_list_radio_btn = 2131296675;

    public static final int coupon_mail_switch = 2131296676;

    public static final int coupon_menu_layout = 2131296677;

    public static final int coupon_name = 2131296678;

    public static final int coupon_name_layout = 2131296679;

    public static final int coupon_price = 2131296680;

    public static final int coupon_price_layout = 2131296681;

    public static final int coupon_registration = 2131296682;

    public static final int coupon_switch = 2131296683;

    public static final int coupon_target = 2131296684;

    public static final int coupon_target_layout = 2131296685;

    public static final int coupon_text = 2131296686;

    public static final int coupon_use_btn_float = 2131296687;

    public static final int coupon_use_date = 2131296688;

    public static final int coupon_use_date_layout = 2131296689;

    public static final int coupon_use_frame_float = 2131296690;

    public static final int coupon_use_text_float = 2131296691;

    public static final int coupon_used_icon = 2131296692;

    public static final int custom_switch = 2131296703;

    public static final int custom_switch_off = 2131296704;

    public static final int custom_switch_on = 2131296705;

    public static final int custom_toast_textview = 2131296706;

    public static final int customer_name = 2131296707;

    public static final int customer_telnumber = 2131296708;

    public static final int data_text = 2131296711;

    public static final int date_order_day_layout = 2131296712;

    public static final int date_order_layout = 2131296713;

    public static final int date_order_radio_btn = 2131296714;

    public static final int date_order_text = 2131296715;

    public static final int date_order_time_layout = 2131296716;

    public static final int day = 2131296718;

    public static final int decide_btn = 2131296721;

    public static final int decision = 2131296722;

    public static final int decisionBtn = 2131296723;

    public static final int decisionBtn_cate_reselect = 2131296724;

    public static final int decision_disabled = 2131296725;

    public static final int defect_product_info_btn = 2131296728;

    public static final int defect_product_info_layout = 2131296729;

    public static final int defect_product_no_approval_btn = 2131296730;

    public static final int defect_product_no_approval_layout = 2131296731;

    public static final int delete = 2131296732;

    public static final int delete_all_conditions = 2131296733;

    public static final int delete_btn = 2131296734;

    public static final int delete_diver = 2131296735;

    public static final int delete_img = 2131296736;

    public static final int delete_img_layout = 2131296737;

    public static final int delivery = 2131296738;

    public static final int delivery_body = 2131296739;

    public static final int delivery_buyer_layout = 2131296740;

    public static final int delivery_caution = 2131296741;

    public static final int delivery_company_name = 2131296742;

    public static final int delivery_cooperation_guide_page = 2131296743;

    public static final int delivery_from_icon = 2131296744;

    public static final int delivery_from_layout = 2131296745;

    public static final int delivery_help_list = 2131296746;

    public static final int delivery_info_layout = 2131296747;

    public static final int delivery_info_register_check = 2131296748;

    public static final int delivery_prefecture = 2131296749;

    public static final int delivery_price = 2131296750;

    public static final int delivery_scheduled_day = 2131296751;

    public static final int delivery_sell_arrange_warning = 2131296752;

    public static final int delivery_sell_text = 2131296753;

    public static final int delivery_seller_layout = 2131296754;

    public static final int delivery_ship_no = 2131296755;

    public static final int delivery_status_confirmation_yamato_web = 2131296756;

    public static final int delivery_status_indicator = 2131296757;

    public static final int delivery_status_text = 2131296758;

    public static final int delivery_status_title = 2131296759;

    public static final int delivery_subtitle_text = 2131296760;

    public static final int delivery_title = 2131296761;

    public static final int delivery_type = 2131296762;

    public static final int delivery_type_icon = 2131296763;

    public static final int delivery_type_layout = 2131296764;

    public static final int delivery_type_right_img = 2131296765;

    public static final int delivery_warning = 2131296766;

    public static final int departure_and_arrival_area = 2131296768;

    public static final int description = 2131296770;

    public static final int description_clear_button = 2131296771;

    public static final int description_img1 = 2131296772;

    public static final int description_img2 = 2131296773;

    public static final int description_img3 = 2131296774;

    public static final int description_img4 = 2131296775;

    public static final int description_img_layout = 2131296776;

    public static final int description_notification = 2131296777;

    public static final int description_text = 2131296778;

    public static final int description_title = 2131296779;

    public static final int description_title_red_star = 2131296780;

    public static final int description_write_caution = 2131296781;

    public static final int detail_btn = 2131296787;

    public static final int detail_dialog_view = 2131296788;

    public static final int details_info = 2131296789;

    public static final int device_name = 2131296790;

    public static final int dialog_bottom_divider = 2131296791;

    public static final int dialog_contents = 2131296793;

    public static final int dialog_title = 2131296794;

    public static final int display_order_i = 2131296801;

    public static final int display_trade_id = 2131296802;

    public static final int diver = 2131296803;

    public static final int diver_top = 2131296804;

    public static final int do_not_use_delivery = 2131296805;

    public static final int do_not_use_delivery_text = 2131296806;

    public static final int done_btn = 2131296807;

    public static final int done_button = 2131296808;

    public static final int double_circle = 2131296809;

    public static final int drawer_layout = 2131296818;

    public static final int drawer_layout_content = 2131296819;

    public static final int drawer_menu_item_icon = 2131296820;

    public static final int drawer_menu_item_layout = 2131296821;

    public static final int drawer_menu_item_title = 2131296822;

    public static final int edit = 2131296828;

    public static final int editText1 = 2131296829;

    public static final int editText2 = 2131296830;

    public static final int editText3 = 2131296831;

    public static final int editText4 = 2131296832;

    public static final int edit_base_scroll = 2131296833;

    public static final int edit_btn = 2131296834;

    public static final int edit_delivery_layout = 2131296835;

    public static final int edit_diver = 2131296836;

    public static final int edit_item_layout = 2131296837;

    public static final int empty_layout = 2131296839;

    public static final int empty_text = 2131296840;

    public static final int enable_btn = 2131296841;

    public static final int end_date = 2131296843;

    public static final int estimate_shipping_chkbox = 2131296847;

    public static final int estimate_shipping_date_txt = 2131296848;

    public static final int estimate_shipping_layout = 2131296849;

    public static final int estimate_shipping_num_edit = 2131296850;

    public static final int estimate_shipping_setting_layout = 2131296851;

    public static final int estimate_shipping_text = 2131296852;

    public static final int estimate_shipping_title = 2131296853;

    public static final int evaluate_text = 2131296854;

    public static final int evaluation = 2131296855;

    public static final int evaluation_img = 2131296856;

    public static final int evaluation_list = 2131296857;

    public static final int evaluation_text = 2131296858;

    public static final int exclamation_icon = 2131296859;

    public static final int existingForgetPassBtn = 2131296860;

    public static final int expand_icon = 2131296863;

    public static final int expiration_date_time = 2131296865;

    public static final int explain_pic_layout = 2131296866;

    public static final int explain_usage_fee = 2131296867;

    public static final int explanation_for_delivery_fee_text = 2131296868;

    public static final int explanation_text = 2131296869;

    public static final int explanation_title = 2131296870;

    public static final int f_and_q_text = 2131296871;

    public static final int family_mart = 2131296873;

    public static final int faq = 2131296874;

    public static final int faq_layout = 2131296875;

    public static final int fee = 2131296876;

    public static final int fee_detail = 2131296877;

    public static final int fee_link = 2131296878;

    public static final int fee_page_img = 2131296879;

    public static final int first_divider = 2131296885;

    public static final int first_half_phone_number = 2131296886;

    public static final int first_img = 2131296887;

    public static final int first_name = 2131296888;

    public static final int first_name_kana = 2131296889;

    public static final int first_number = 2131296890;

    public static final int first_point = 2131296891;

    public static final int first_point_layout = 2131296892;

    public static final int first_setting_mail_pass_layout = 2131296893;

    public static final int first_text = 2131296894;

    public static final int firstname_word_counter = 2131296895;

    public static final int fix_limit = 2131296899;

    public static final int fix_limit_over_caution = 2131296900;

    public static final int fix_limit_text = 2131296901;

    public static final int forgeLoginPassBtn = 2131296905;

    public static final int fourth_point = 2131296906;

    public static final int frameLayout = 2131296908;

    public static final int frameLayout5 = 2131296909;

    public static final int frameLayout7 = 2131296910;

    public static final int gallary_pager = 2131296912;

    public static final int get_code_btn = 2131296913;

    public static final int get_code_frame = 2131296914;

    public static final int get_code_text = 2131296915;

    public static final int get_date = 2131296916;

    public static final int go_to_address_edit_image_button = 2131296920;

    public static final int go_to_payment_button = 2131296921;

    public static final int good = 2131296923;

    public static final int good_img = 2131296924;

    public static final int good_layout = 2131296925;

    public static final int good_radio = 2131296926;

    public static final int good_text = 2131296927;

    public static final int gray_circleImg = 2131296930;

    public static final int gray_out_layout = 2131296931;

    public static final int gray_out_layout2 = 2131296932;

    public static final int gray_square = 2131296933;

    public static final int gray_squareImg = 2131296934;

    public static final int green_squareImg = 2131296935;

    public static final int guide = 2131296939;

    public static final int guide_item = 2131296940;

    public static final int gyousei_change_caution = 2131296941;

    public static final int gyousei_change_message = 2131296942;

    public static final int gyousei_change_title = 2131296943;

    public static final int haraikomi_url = 2131296944;

    public static final int haraikomi_url_text = 2131296945;

    public static final int head_text = 2131296946;

    public static final int header_question = 2131296947;

    public static final int health_insurance_caution_layout = 2131296948;

    public static final int health_insurance_caution_txt = 2131296949;

    public static final int health_insurance_sample_img = 2131296950;

    public static final int help_list = 2131296951;

    public static final int help_page = 2131296952;

    public static final int help_page_layout = 2131296953;

    public static final int help_page_on_complete_withdrawal_fragment = 2131296954;

    public static final int hidden_qr_code_area = 2131296955;

    public static final int hidden_when_category_is_other = 2131296956;

    public static final int hide_trade_content = 2131296957;

    public static final int hide_trade_contents_sw = 2131296958;

    public static final int history_chk = 2131296960;

    public static final int history_item = 2131296961;

    public static final int home_top_list = 2131296964;

    public static final int hour = 2131296967;

    public static final int how_given_service_layout = 2131296968;

    public static final int how_given_service_txt = 2131296969;

    public static final int how_to_write_layout = 2131296970;

    public static final int icon = 2131296971;

    public static final int icon_and_lock_images = 2131296972;

    public static final int icon_arrow_down_gray = 2131296973;

    public static final int icon_btn = 2131296974;

    public static final int icon_list = 2131296976;

    public static final int identified_icon = 2131296978;

    public static final int identifier_backside_img = 2131296979;

    public static final int image = 2131296983;

    public static final int imageView = 2131296984;

    public static final int img = 2131296985;

    public static final int img1 = 2131296986;

    public static final int img1text = 2131296987;

    public static final int img2 = 2131296988;

    public static final int img2text = 2131296989;

    public static final int important_notice = 2131296991;

    public static final int important_notice_layout = 2131296992;

    public static final int important_notice_title = 2131296993;

    public static final int include = 2131296994;

    public static final int indicator_layout = 2131296996;

    public static final int info_base_layout = 2131296998;

    public static final int info_layout = 2131296999;

    public static final int info_text = 2131297000;

    public static final int input_description_img1 = 2131297001;

    public static final int input_description_img2 = 2131297002;

    public static final int input_description_img3 = 2131297003;

    public static final int input_description_img4 = 2131297004;

    public static final int input_description_text = 2131297005;

    public static final int input_invoice_number = 2131297006;

    public static final int input_mail = 2131297007;

    public static final int input_pass = 2131297008;

    public static final int input_price_text = 2131297009;

    public static final int input_product_title = 2131297010;

    public static final int introduce_layout = 2131297011;

    public static final int introduce_layout_buy = 2131297012;

    public static final int introduce_layout_sell = 2131297013;

    public static final int invitation_body = 2131297015;

    public static final int invitation_container = 2131297016;

    public static final int invitation_flow = 2131297017;

    public static final int invitation_flow_expand = 2131297018;

    public static final int invitation_flow_main = 2131297019;

    public static final int invitation_image = 2131297020;

    public static final int invitation_item = 2131297021;

    public static final int invoice_number_counter = 2131297022;

    public static final int isDelivery_buyer_text = 2131297042;

    public static final int isDelivery_seller_text = 2131297043;

    public static final int isDelivery_seller_text_layout = 2131297044;

    public static final int is_accept_item_checkbox = 2131297045;

    public static final int is_delivery_layout_memo_card = 2131297046;

    public static final int is_delivery_select = 2131297047;

    public static final int is_delivery_text = 2131297048;

    public static final int is_tpl_delivery_layout_memo_card = 2131297049;

    public static final int is_tpl_delivery_text = 2131297050;

    public static final int item = 2131297052;

    public static final int item1 = 2131297053;

    public static final int item2 = 2131297054;

    public static final int item3 = 2131297055;

    public static final int item4 = 2131297056;

    public static final int item5 = 2131297057;

    public static final int item_bottom = 2131297058;

    public static final int item_name = 2131297059;

    public static final int item_name_edit_text = 2131297060;

    public static final int item_name_layout = 2131297061;

    public static final int item_name_word_counter = 2131297062;

    public static final int item_service_category_grid_recycler = 2131297063;

    public static final int item_title = 2131297064;

    public static final int kobetsu = 2131297068;

    public static final int last_name = 2131297071;

    public static final int last_name_kana = 2131297072;

    public static final int lastname_word_counter = 2131297073;

    public static final int latest_message_date_tv = 2131297074;

    public static final int latter_half_phone_number = 2131297075;

    public static final int left_how_to_trade = 2131297078;

    public static final int license_list = 2131297080;

    public static final int license_text = 2131297081;

    public static final int light_img = 2131297083;

    public static final int limit_period_spinner = 2131297084;

    public static final int line = 2131297085;

    public static final int line_first_left = 2131297088;

    public static final int line_first_right = 2131297089;

    public static final int line_second_left = 2131297090;

    public static final int line_second_right = 2131297091;

    public static final int line_third_left = 2131297092;

    public static final int line_third_right = 2131297093;

    public static final int linearLayout = 2131297095;

    public static final int linearLayout10 = 2131297096;

    public static final int linearLayout4 = 2131297097;

    public static final int linearLayout5 = 2131297098;

    public static final int linearLayout7 = 2131297099;

    public static final int linearLayout9 = 2131297100;

    public static final int link_layout = 2131297101;

    public static final int linked_text_on_wallet_withdrawal = 2131297102;

    public static final int linktext = 2131297103;

    public static final int list_icon = 2131297105;

    public static final int list_pay_limit = 2131297107;

    public static final int list_subtext = 2131297108;

    public static final int list_text = 2131297109;

    public static final int list_text_layout = 2131297110;

    public static final int list_trade_tpl_layout = 2131297111;

    public static final int listview_top_progress = 2131297112;

    public static final int lock = 2131297113;

    public static final int lock_data = 2131297114;

    public static final int lock_img = 2131297115;

    public static final int loginBtn = 2131297116;

    public static final int login_attention = 2131297117;

    public static final int logo = 2131297118;

    public static final int mail_confirm_result_content = 2131297119;

    public static final int mail_register_button = 2131297120;

    public static final int mail_setting = 2131297121;

    public static final int mail_text = 2131297122;

    public static final int main_contents = 2131297123;

    public static final int main_item = 2131297124;

    public static final int make_memo_fab = 2131297125;

    public static final int mask = 2131297126;

    public static final int maximum_order_quantity = 2131297130;

    public static final int maximum_order_quantity_layout = 2131297131;

    public static final int maximum_order_quantity_title = 2131297132;

    public static final int mei = 2131297134;

    public static final int mei_layout = 2131297135;

    public static final int memo_card = 2131297136;

    public static final int memo_card_body = 2131297137;

    public static final int memo_card_inner = 2131297138;

    public static final int memo_cumulative_layout = 2131297139;

    public static final int memo_cumulative_text = 2131297140;

    public static final int memo_search = 2131297141;

    public static final int memo_search_diver = 2131297142;

    public static final int memo_search_history_list = 2131297143;

    public static final int memo_search_layout = 2131297144;

    public static final int menu_container = 2131297145;

    public static final int menu_counter = 2131297146;

    public static final int menu_icon = 2131297147;

    public static final int menu_icon_layout = 2131297148;

    public static final int menu_layout = 2131297149;

    public static final int menu_line = 2131297150;

    public static final int menu_status = 2131297151;

    public static final int menu_text = 2131297152;

    public static final int message_badge = 2131297154;

    public static final int message_count_on_badge = 2131297155;

    public static final int message_list_recycler_view = 2131297156;

    public static final int message_list_trade_id = 2131297157;

    public static final int minute = 2131297160;

    public static final int money_history = 2131297161;

    public static final int month = 2131297162;

    public static final int mushimegane_img = 2131297191;

    public static final int name = 2131297192;

    public static final int name_detail = 2131297193;

    public static final int name_kana = 2131297194;

    public static final int name_kana_detail = 2131297195;

    public static final int narrow_down_button = 2131297196;

    public static final int necessary_layout = 2131297198;

    public static final int nekopos_qr_img = 2131297199;

    public static final int nested_scroll = 2131297200;

    public static final int network_provider = 2131297201;

    public static final int new_counter = 2131297205;

    public static final int new_mail_address_edit_text = 2131297206;

    public static final int new_mail_address_title_layout = 2131297207;

    public static final int new_pass = 2131297208;

    public static final int new_pass_layout = 2131297209;

    public static final int new_pass_title = 2131297210;

    public static final int nextBtn = 2131297211;

    public static final int next_btn = 2131297212;

    public static final int next_withdraw_date = 2131297213;

    public static final int next_withdraw_price = 2131297214;

    public static final int next_withdraw_schedule_layout = 2131297215;

    public static final int nickname_icon = 2131297216;

    public static final int nickname_layout = 2131297217;

    public static final int nickname_send_btn = 2131297218;

    public static final int nickname_text = 2131297219;

    public static final int nickname_txt = 2131297220;

    public static final int noBtn = 2131297221;

    public static final int no_adult_caution = 2131297224;

    public static final int no_approval_layout = 2131297225;

    public static final int no_login_attention_text = 2131297226;

    public static final int no_message_group = 2131297227;

    public static final int no_message_text_guideline = 2131297228;

    public static final int no_message_txt = 2131297229;

    public static final int no_record_img = 2131297230;

    public static final int no_record_text = 2131297231;

    public static final int none_coupon = 2131297233;

    public static final int none_coupon_text = 2131297234;

    public static final int normal = 2131297235;

    public static final int normal_fee = 2131297236;

    public static final int normal_fee_layout = 2131297237;

    public static final int normal_img = 2131297238;

    public static final int normal_layout = 2131297239;

    public static final int normal_radio = 2131297240;

    public static final int normal_registration = 2131297241;

    public static final int normal_text = 2131297242;

    public static final int not_use_coupon = 2131297244;

    public static final int notice_float = 2131297245;

    public static final int notice_layout = 2131297246;

    public static final int notice_modal_layout = 2131297247;

    public static final int notice_switch = 2131297248;

    public static final int notice_text = 2131297249;

    public static final int notification = 2131297250;

    public static final int now_counter = 2131297254;

    public static final int now_pass = 2131297255;

    public static final int now_pass_layout = 2131297256;

    public static final int number_text = 2131297257;

    public static final int okBtn = 2131297259;

    public static final int one_line_info_red_circle = 2131297263;

    public static final int order_i = 2131297264;

    public static final int order_num = 2131297265;

    public static final int order_num_layout = 2131297266;

    public static final int order_num_title = 2131297267;

    public static final int order_title = 2131297268;

    public static final int oreder_limit_txt = 2131297269;

    public static final int os_version = 2131297270;

    public static final int parent = 2131297276;

    public static final int partner = 2131297280;

    public static final int partner_nickname = 2131297281;

    public static final int pass = 2131297282;

    public static final int pass_layout = 2131297283;

    public static final int pass_register_button = 2131297284;

    public static final int pass_setting = 2131297285;

    public static final int pass_text = 2131297286;

    public static final int pass_text_title = 2131297287;

    public static final int password = 2131297288;

    public static final int pay_amount = 2131297292;

    public static final int pay_info_card_layout = 2131297293;

    public static final int pay_limit = 2131297294;

    public static final int pay_limit_caution = 2131297295;

    public static final int pay_limit_date = 2131297296;

    public static final int pay_limit_day_layout = 2131297297;

    public static final int pay_limit_layout = 2131297298;

    public static final int pay_limit_text = 2131297299;

    public static final int pay_limit_text_layout = 2131297300;

    public static final int pay_limit_time_layout = 2131297301;

    public static final int pay_limit_title = 2131297302;

    public static final int payment_consent_layout = 2131297303;

    public static final int payment_date = 2131297304;

    public static final int payment_date_layout = 2131297305;

    public static final int payment_deal_day = 2131297306;

    public static final int payment_deal_layout = 2131297307;

    public static final int payment_detail_layout = 2131297308;

    public static final int payment_diver = 2131297309;

    public static final int payment_done_layout = 2131297310;

    public static final int payment_limit_date = 2131297311;

    public static final int payment_method = 2131297312;

    public static final int period_order_layout = 2131297315;

    public static final int period_order_radio_btn = 2131297316;

    public static final int period_order_text = 2131297317;

    public static final int phone_number = 2131297318;

    public static final int pic_title = 2131297319;

    public static final int pic_title_layout = 2131297320;

    public static final int pic_title_red_star = 2131297321;

    public static final int popup_text = 2131297323;

    public static final int position = 2131297324;

    public static final int postal_code = 2131297326;

    public static final int pr_txt = 2131297327;

    public static final int prefecture_word_counter = 2131297328;

    public static final int prefix_phone_number = 2131297329;

    public static final int price = 2131297330;

    public static final int price1 = 2131297331;

    public static final int price2 = 2131297332;

    public static final int price3 = 2131297333;

    public static final int price4 = 2131297334;

    public static final int price5 = 2131297335;

    public static final int price6 = 2131297336;

    public static final int price7 = 2131297337;

    public static final int price8 = 2131297338;

    public static final int price_detail = 2131297339;

    public static final int price_detail_btn = 2131297340;

    public static final int price_detail_expand = 2131297341;

    public static final int price_detail_viewpager = 2131297342;

    public static final int price_info = 2131297343;

    public static final int price_list = 2131297344;

    public static final int price_text = 2131297345;

    public static final int price_text_title = 2131297346;

    public static final int privacy_policy = 2131297347;

    public static final int process2 = 2131297348;

    public static final int product_category = 2131297349;

    public static final int product_caution = 2131297350;

    public static final int product_name = 2131297351;

    public static final int product_number = 2131297352;

    public static final int product_page = 2131297353;

    public static final int product_page_delete = 2131297354;

    public static final int product_page_layout = 2131297355;

    public static final int product_page_url = 2131297356;

    public static final int product_page_url_layout = 2131297357;

    public static final int product_page_url_title = 2131297358;

    public static final int product_price = 2131297359;

    public static final int product_size_layout = 2131297360;

    public static final int product_size_spinner = 2131297361;

    public static final int product_status = 2131297362;

    public static final int product_status_text = 2131297363;

    public static final int product_title = 2131297364;

    public static final int product_title_text = 2131297365;

    public static final int product_url = 2131297366;

    public static final int profile_image = 2131297367;

    public static final int profile_image_edit = 2131297368;

    public static final int profile_image_edit_layout = 2131297369;

    public static final int profile_main_layout = 2131297370;

    public static final int profile_share_btn = 2131297371;

    public static final int profile_text = 2131297372;

    public static final int progress = 2131297373;

    public static final int promise_memo_transition = 2131297376;

    public static final int provide_date = 2131297377;

    public static final int qr = 2131297378;

    public static final int qr_close = 2131297379;

    public static final int qr_img = 2131297380;

    public static final int qr_text = 2131297381;

    public static final int qrcode_scanner = 2131297382;

    public static final int quantity = 2131297383;

    public static final int quantity_layout = 2131297384;

    public static final int question = 2131297385;

    public static final int question_caution_explain_detail_layout = 2131297386;

    public static final int question_caution_explain_layout = 2131297387;

    public static final int question_caution_explain_text_layout = 2131297388;

    public static final int question_caution_text_1 = 2131297389;

    public static final int question_caution_text_2 = 2131297390;

    public static final int question_caution_text_3 = 2131297391;

    public static final int question_caution_text_4 = 2131297392;

    public static final int question_form_title_layout = 2131297393;

    public static final int question_layout = 2131297394;

    public static final int question_text = 2131297395;

    public static final int question_text_counter = 2131297396;

    public static final int question_text_view = 2131297397;

    public static final int question_type_select = 2131297398;

    public static final int question_type_title = 2131297399;

    public static final int radio_button_titles = 2131297401;

    public static final int radio_group = 2131297402;

    public static final int radio_group_how_service = 2131297403;

    public static final int receipt_no = 2131297405;

    public static final int receipt_number = 2131297406;

    public static final int red_colored_text = 2131297409;

    public static final int refine_anonymous_deli_switch = 2131297410;

    public static final int refine_anonymous_deli_switch_layout = 2131297411;

    public static final int refine_menu = 2131297412;

    public static final int refine_menu_title_layout = 2131297413;

    public static final int registerBtn = 2131297414;

    public static final int register_another_shipping_address = 2131297415;

    public static final int register_login_confirm_password = 2131297416;

    public static final int register_login_confirm_password_counter = 2131297417;

    public static final int register_login_mail_address = 2131297418;

    public static final int register_login_password = 2131297419;

    public static final int register_login_password_counter = 2131297420;

    public static final int rejectionBtn = 2131297421;

    public static final int remittance_btn = 2131297422;

    public static final int required_text = 2131297423;

    public static final int reselect_delivery_destination = 2131297424;

    public static final int resignBtn = 2131297425;

    public static final int resignBtnLayout = 2131297426;

    public static final int resign_executed_text = 2131297427;

    public static final int resign_reason_select = 2131297428;

    public static final int resign_text = 2131297429;

    public static final int resign_type_layout = 2131297430;

    public static final int resign_type_title = 2131297431;

    public static final int right_arrow = 2131297434;

    public static final int right_how_to_trade = 2131297435;

    public static final int sale_item_category_image_grid_tab = 2131297439;

    public static final int sale_item_category_image_grid_tab_cate_reselect = 2131297440;

    public static final int sale_item_category_image_grid_viewpager = 2131297441;

    public static final int sale_item_category_image_grid_viewpager_cate_reselect = 2131297442;

    public static final int scrollView = 2131297451;

    public static final int scroll_view = 2131297452;

    public static final int scroll_view_home_description_input = 2131297453;

    public static final int scroll_view_product_input = 2131297454;

    public static final int search_address_from_postal_code_button = 2131297456;

    public static final int search_edit = 2131297461;

    public static final int search_edit_text = 2131297463;

    public static final int search_empty_layout = 2131297464;

    public static final int search_icon = 2131297466;

    public static final int search_layout = 2131297467;

    public static final int search_view_layout = 2131297471;

    public static final int search_word = 2131297473;

    public static final int second_divider = 2131297474;

    public static final int second_number = 2131297475;

    public static final int second_point = 2131297476;

    public static final int second_point_layout = 2131297477;

    public static final int second_text = 2131297478;

    public static final int sei = 2131297479;

    public static final int sei_layout = 2131297480;

    public static final int select_all = 2131297481;

    public static final int select_all_check_mark = 2131297482;

    public static final int select_already_read = 2131297483;

    public static final int select_coupon_text = 2131297484;

    public static final int select_delivery_usage_btn = 2131297485;

    public static final int select_order_num = 2131297487;

    public static final int select_order_num_layout = 2131297488;

    public static final int select_shipping_address_area = 2131297489;

    public static final int select_shipping_address_recycler_view = 2131297490;

    public static final int select_store_radio_group = 2131297491;

    public static final int select_unread = 2131297492;

    public static final int select_way_to_send_item = 2131297493;

    public static final int select_where_to_ship = 2131297494;

    public static final int selected_shipping_place_text = 2131297496;

    public static final int selected_withdrawal_method_text = 2131297497;

    public static final int sell_btn_kobetsu = 2131297498;

    public static final int sell_btn_zaiko = 2131297499;

    public static final int sell_buy_title = 2131297500;

    public static final int sell_buy_title_layout = 2131297501;

    public static final int sell_on_caution_title = 2131297502;

    public static final int sell_on_expand_btn = 2131297503;

    public static final int sell_on_explain_expand = 2131297504;

    public static final int sell_on_explain_inner_layout = 2131297505;

    public static final int sell_on_explain_layout = 2131297506;

    public static final int sell_start_layout = 2131297507;

    public static final int sell_start_sw = 2131297508;

    public static final int sell_stock_description_bottom = 2131297509;

    public static final int sell_stock_head_list = 2131297510;

    public static final int sell_stock_limit_explain_layout = 2131297511;

    public static final int sell_stock_limit_layout = 2131297512;

    public static final int sell_stock_limit_title_layout = 2131297513;

    public static final int sell_stock_num_edit = 2131297514;

    public static final int sell_stock_num_explain_layout = 2131297515;

    public static final int sell_stock_num_show_btn_explain_layout = 2131297516;

    public static final int sell_stock_num_show_btn_layout = 2131297517;

    public static final int sell_stock_num_show_sw = 2131297518;

    public static final int sell_stock_num_title = 2131297519;

    public static final int sell_stock_num_unit_title_layout = 2131297520;

    public static final int sell_stock_product_page_layout = 2131297521;

    public static final int sell_stock_unit_edit = 2131297522;

    public static final int sell_stock_unit_title = 2131297523;

    public static final int seller = 2131297524;

    public static final int seller_product_price = 2131297525;

    public static final int seller_receive_price = 2131297526;

    public static final int seller_shipfrom_settings = 2131297527;

    public static final int seller_tax_included = 2131297528;

    public static final int seller_text = 2131297529;

    public static final int seller_usage_fee = 2131297530;

    public static final int sendBtn = 2131297531;

    public static final int sendSmsBtn = 2131297532;

    public static final int send_memo_icon = 2131297533;

    public static final int send_shipping_notification_for_buyer_btn = 2131297534;

    public static final int service_caution_layout = 2131297535;

    public static final int service_caution_text1 = 2131297536;

    public static final int service_caution_text2 = 2131297537;

    public static final int service_day_and_time_memo_card = 2131297538;

    public static final int service_day_and_time_title_memo_card = 2131297539;

    public static final int service_detail_date_layout = 2131297540;

    public static final int service_detail_layout = 2131297541;

    public static final int service_detail_method_layout = 2131297542;

    public static final int service_layout = 2131297543;

    public static final int service_memo_layout = 2131297544;

    public static final int service_place_counter = 2131297545;

    public static final int service_place_divider = 2131297546;

    public static final int service_place_memo_card = 2131297547;

    public static final int service_place_title_memo_card = 2131297548;

    public static final int service_provide_layout = 2131297549;

    public static final int service_provide_layout_list = 2131297550;

    public static final int service_way_memo_card = 2131297551;

    public static final int service_way_title_memo_card = 2131297552;

    public static final int setting_login_mail_layout = 2131297553;

    public static final int setting_login_pass_layout = 2131297554;

    public static final int setting_login_process_layout = 2131297555;

    public static final int share_btn = 2131297556;

    public static final int share_btn_layout = 2131297557;

    public static final int share_frame = 2131297558;

    public static final int share_icon = 2131297559;

    public static final int share_layout = 2131297560;

    public static final int share_text = 2131297561;

    public static final int ship_schedule = 2131297564;

    public static final int ship_schedule_layout = 2131297565;

    public static final int ship_schedule_title = 2131297566;

    public static final int ship_type_radio_group = 2131297567;

    public static final int ship_type_text = 2131297568;

    public static final int shipfrom_details_cannot_be_changed_message = 2131297569;

    public static final int shipfrom_layout = 2131297570;

    public static final int shipfrom_method_layout = 2131297571;

    public static final int shipfrom_method_txt = 2131297572;

    public static final int shipfrom_prefecture = 2131297573;

    public static final int shipping_address_radio = 2131297574;

    public static final int shipping_address_recycler_view = 2131297575;

    public static final int shipping_item_size = 2131297576;

    public static final int shipping_location_asterisk = 2131297577;

    public static final int shipping_place_right_icon = 2131297578;

    public static final int showPaymentDetailBtn = 2131297582;

    public static final int show_code = 2131297584;

    public static final int show_qr_code_for_delivery_btn_active = 2131297585;

    public static final int show_qr_code_for_delivery_btn_inactive = 2131297586;

    public static final int single_message_list_view = 2131297588;

    public static final int sms_help_page = 2131297593;

    public static final int sns_or_user_name_contents = 2131297598;

    public static final int sns_or_user_name_contents_layout = 2131297599;

    public static final int sns_or_user_name_title = 2131297600;

    public static final int space = 2131297602;

    public static final int start_btn = 2131297618;

    public static final int start_btn_layout = 2131297619;

    public static final int start_questionnaire_btn = 2131297620;

    public static final int status_layout = 2131297624;

    public static final int status_text = 2131297625;

    public static final int status_text_add = 2131297626;

    public static final int step1 = 2131297627;

    public static final int step1_notice = 2131297628;

    public static final int step1_text = 2131297629;

    public static final int step2 = 2131297630;

    public static final int step2_notice = 2131297631;

    public static final int step2_text = 2131297632;

    public static final int step3 = 2131297633;

    public static final int step3_text = 2131297634;

    public static final int stock_info_layout = 2131297635;

    public static final int stock_left_side_layout = 2131297636;

    public static final int stock_limit_input_layout = 2131297637;

    public static final int stock_limit_spinner = 2131297638;

    public static final int stock_num = 2131297639;

    public static final int stock_num_input_layout = 2131297640;

    public static final int stock_right_side_layout = 2131297641;

    public static final int stock_search_layout = 2131297642;

    public static final int stock_start_btn = 2131297643;

    public static final int stock_text = 2131297644;

    public static final int stock_text_title = 2131297645;

    public static final int stock_ticket_check_box = 2131297646;

    public static final int stock_ticket_check_layout = 2131297647;

    public static final int stock_ticket_rule_cation = 2131297648;

    public static final int stock_ticket_rule_link = 2131297649;

    public static final int stock_unit_input_layout = 2131297650;

    public static final int street_word_counter = 2131297652;

    public static final int sub_text = 2131297654;

    public static final int sub_text_bottom = 2131297655;

    public static final int subheading = 2131297656;

    public static final int tabLayout = 2131297660;

    public static final int tabLayout2 = 2131297661;

    public static final int tag = 2131297663;

    public static final int tag_blue = 2131297668;

    public static final int tag_blue_frame = 2131297669;

    public static final int tag_color = 2131297670;

    public static final int tag_color_layout = 2131297671;

    public static final int tag_green = 2131297672;

    public static final int tag_green_frame = 2131297673;

    public static final int tag_icon = 2131297674;

    public static final int tag_icon_layout = 2131297675;

    public static final int tag_layout = 2131297676;

    public static final int tag_menu_btn = 2131297677;

    public static final int tag_purple = 2131297681;

    public static final int tag_purple_frame = 2131297682;

    public static final int tag_red = 2131297683;

    public static final int tag_red_frame = 2131297684;

    public static final int tag_text = 2131297687;

    public static final int tag_text_input = 2131297688;

    public static final int tag_yellow = 2131297693;

    public static final int tag_yellow_frame = 2131297694;

    public static final int term_layout = 2131297695;

    public static final int termsBtn = 2131297696;

    public static final int text = 2131297699;

    public static final int textInputLayout = 2131297702;

    public static final int textView10 = 2131297706;

    public static final int textView11 = 2131297707;

    public static final int textView12 = 2131297708;

    public static final int textView13 = 2131297709;

    public static final int textView14 = 2131297710;

    public static final int textView15 = 2131297711;

    public static final int textView21 = 2131297712;

    public static final int textView23 = 2131297713;

    public static final int textView25 = 2131297714;

    public static final int textView26 = 2131297715;

    public static final int textView3 = 2131297716;

    public static final int textView6 = 2131297717;

    public static final int textView7 = 2131297718;

    public static final int textView8 = 2131297719;

    public static final int textView9 = 2131297720;

    public static final int textView_category = 2131297721;

    public static final int text_left_dot1 = 2131297724;

    public static final int text_left_dot2 = 2131297725;

    public static final int text_left_dot3 = 2131297726;

    public static final int text_left_dot4 = 2131297727;

    public static final int text_right_icon = 2131297728;

    public static final int text_view_age_limit = 2131297729;

    public static final int text_view_pass = 2131297730;

    public static final int text_view_pay_limit = 2131297731;

    public static final int text_view_price = 2131297732;

    public static final int text_view_product_title = 2131297733;

    public static final int text_view_required = 2131297734;

    public static final int text_view_sell_start = 2131297735;

    public static final int text_view_stock_show = 2131297736;

    public static final int third_point = 2131297740;

    public static final int third_point_layout = 2131297741;

    public static final int third_text = 2131297742;

    public static final int ticket_check_box = 2131297743;

    public static final int ticket_check_layout = 2131297744;

    public static final int ticket_rule_cation = 2131297745;

    public static final int ticket_rule_link = 2131297746;

    public static final int title = 2131297748;

    public static final int title_layout = 2131297750;

    public static final int title_text = 2131297752;

    public static final int todo_date = 2131297753;

    public static final int todo_empty_msg = 2131297754;

    public static final int toolbar = 2131297756;

    public static final int toolbar_layout = 2131297757;

    public static final int top_diver = 2131297760;

    public static final int top_img = 2131297761;

    public static final int top_line = 2131297762;

    public static final int top_message = 2131297763;

    public static final int top_text = 2131297764;

    public static final int total = 2131297765;

    public static final int total_amount = 2131297766;

    public static final int tpl_after_agree_quantity = 2131297768;

    public static final int tpl_after_agree_unit_price = 2131297769;

    public static final int tpl_after_agree_unit_price_quantity_layout = 2131297770;

    public static final int tpl_agree_age_limit = 2131297771;

    public static final int tpl_agree_age_limit_layout = 2131297772;

    public static final int tpl_agree_age_limit_title = 2131297773;

    public static final int tpl_agree_category_layout = 2131297774;

    public static final int tpl_agree_category_name = 2131297775;

    public static final int tpl_delivery_warning = 2131297776;

    public static final int tpl_id = 2131297777;

    public static final int tpl_trade_buy_agree_button = 2131297778;

    public static final int tpl_trade_detail_layout = 2131297779;

    public static final int trade_Partner_icon = 2131297780;

    public static final int trade_id = 2131297781;

    public static final int trade_item_img = 2131297782;

    public static final int trade_item_name_tv = 2131297783;

    public static final int trade_list = 2131297784;

    public static final int trade_list_layout = 2131297785;

    public static final int trade_message_caution_title = 2131297786;

    public static final int trade_message_caution_txt1 = 2131297787;

    public static final int trade_message_caution_txt2 = 2131297788;

    public static final int trade_message_caution_txt3 = 2131297789;

    public static final int trade_message_caution_txt4 = 2131297790;

    public static final int trade_message_guide_title = 2131297791;

    public static final int trade_message_guide_title_under = 2131297792;

    public static final int trade_message_search_background = 2131297793;

    public static final int trade_message_search_text_background = 2131297794;

    public static final int trade_message_search_word_edit_txt = 2131297795;

    public static final int trade_opponent_nick_name_tv = 2131297796;

    public static final int trade_partner = 2131297797;

    public static final int trade_pic = 2131297798;

    public static final int trade_position_tv = 2131297799;

    public static final int trade_price = 2131297800;

    public static final int trade_process_progress_indicator = 2131297801;

    public static final int trade_product_price = 2131297802;

    public static final int trade_status_indicator = 2131297803;

    public static final int trade_status_pic = 2131297804;

    public static final int trade_status_pic_layout = 2131297805;

    public static final int trade_title = 2131297806;

    public static final int trade_top_viewpager = 2131297807;

    public static final int trade_total_price = 2131297808;

    public static final int trade_total_title = 2131297809;

    public static final int trade_user_pic = 2131297810;

    public static final int transaction_id = 2131297811;

    public static final int tv_end_guideline = 2131297820;

    public static final int tv_start_guideline = 2131297821;

    public static final int type = 2131297822;

    public static final int under_amazon_gift_btn_caution_text = 2131297824;

    public static final int under_cate_tab_caution = 2131297825;

    public static final int under_cate_tab_caution_cate_reselect = 2131297826;

    public static final int under_cate_tab_caution_upper = 2131297827;

    public static final int under_cate_tab_caution_upper_cate_reselect = 2131297828;

    public static final int unit_price = 2131297830;

    public static final int unit_price_layout = 2131297831;

    public static final int unit_price_title = 2131297832;

    public static final int unread_check_mark = 2131297834;

    public static final int unread_red_circle_iv = 2131297835;

    public static final int unused = 2131297836;

    public static final int unused_coupon_text = 2131297837;

    public static final int update_date = 2131297839;

    public static final int url_copy_btn = 2131297840;

    public static final int url_expired_text = 2131297841;

    public static final int usage_fee = 2131297842;

    public static final int use_delivery = 2131297844;

    public static final int use_delivery_text = 2131297845;

    public static final int user = 2131297846;

    public static final int user_address = 2131297847;

    public static final int user_card = 2131297848;

    public static final int user_evaluate_card = 2131297849;

    public static final int user_icon = 2131297850;

    public static final int user_icon_circle_img = 2131297851;

    public static final int user_info_layout = 2131297852;

    public static final int user_name = 2131297853;

    public static final int using_price = 2131297854;

    public static final int using_title = 2131297855;

    public static final int version = 2131297856;

    public static final int waiting_layout = 2131297866;

    public static final int wallet_balance = 2131297867;

    public static final int wallet_card = 2131297868;

    public static final int wallet_history_viewpager = 2131297869;

    public static final int wallet_no_record = 2131297870;

    public static final int webview = 2131297871;

    public static final int webview_container = 2131297872;

    public static final int when_given_service_layout = 2131297874;

    public static final int when_given_service_txt = 2131297875;

    public static final int when_item_content_title = 2131297876;

    public static final int when_service_item_content_title = 2131297877;

    public static final int where_given_service_edited_txt = 2131297878;

    public static final int where_given_service_layout = 2131297879;

    public static final int where_given_service_txt = 2131297880;

    public static final int white_circleImg = 2131297881;

    public static final int white_square = 2131297882;

    public static final int withdraw_btn_icon = 2131297885;

    public static final int withdraw_btn_text = 2131297886;

    public static final int withdraw_help_pages = 2131297887;

    public static final int withdraw_help_pages_on_select_withdraw_method = 2131297888;

    public static final int withdraw_help_pages_on_wallet_withdrawal = 2131297889;

    public static final int withdraw_method = 2131297890;

    public static final int withdraw_schedule = 2131297891;

    public static final int withdrawal_amount = 2131297892;

    public static final int withdrawal_btn = 2131297893;

    public static final int withdrawal_btn_layout = 2131297894;

    public static final int withdrawal_caution_text = 2131297895;

    public static final int withdrawal_fee = 2131297896;

    public static final int withdrawal_request_btn = 2131297897;

    public static final int withdrawal_txt = 2131297898;

    public static final int yamato_office = 2131297904;

    public static final int year = 2131297905;

    public static final int yesBtn = 2131297906;

    public static final int yes_no_layout = 2131297907;

    public static final int zaiko = 2131297908;

    public static final int zip_txt1 = 2131297909;

    public static final int zip_txt2 = 2131297910;

    private id() {}
  }

  public static final class integer {
    public static final int expandable_animation_duration = 2131361800;

    public static final int tab_active_animation_duration = 2131361825;

    public static final int transition_animation_duration = 2131361826;

    private integer() {}
  }

  public static final class layout {
    public static final int action_bar = 2131492892;

    public static final int activity_contents_main = 2131492893;

    public static final int activity_mail_confirm = 2131492894;

    public static final int activity_main = 2131492895;

    public static final int activity_permission_error = 2131492896;

    public static final int activity_second = 2131492897;

    public static final int add_description_history_item = 2131492898;

    public static final int add_description_item = 2131492899;

    public static final int add_tag_layout = 2131492900;

    public static final int normelio_add_description = 2131492901;

    public static final int normelio_add_description_history = 2131492902;

    public static final int normelio_add_description_reason = 2131492903;

    public static final int normelio_addinfo_category_reselect = 2131492904;

    public static final int normelio_buyer_delivery_destination_confirmation = 2131492905;

    public static final int normelio_cancel = 2131492906;

    public static final int normelio_cancel_answer = 2131492907;

    public static final int normelio_delivery_progress_circle = 2131492908;

    public static final int normelio_delivery_register_addr = 2131492909;

    public static final int normelio_delivery_status = 2131492910;

    public static final int normelio_evaluate = 2131492911;

    public static final int normelio_introduce = 2131492912;

    public static final int normelio_introduce_buy = 2131492913;

    public static final int normelio_lock = 2131492914;

    public static final int normelio_lock_action_btn_layout = 2131492915;

    public static final int normelio_lock_info = 2131492916;

    public static final int normelio_lock_pic = 2131492917;

    public static final int normelio_make_delivery_qr = 2131492918;

    public static final int normelio_memo = 2131492919;

    public static final int normelio_memo_refine = 2131492920;

    public static final int normelio_memo_search = 2131492921;

    public static final int normelio_partner = 2131492922;

    public static final int normelio_pay_convenience = 2131492923;

    public static final int normelio_pay_info = 2131492924;

    public static final int normelio_pay_method = 2131492925;

    public static final int normelio_pay_register_information = 2131492926;

    public static final int normelio_payment = 2131492927;

    public static final int normelio_re_agree = 2131492928;

    public static final int normelio_remittance = 2131492929;

    public static final int normelio_tag = 2131492930;

    public static final int normelio_trade_list = 2131492931;

    public static final int normelio_trade_list_item = 2131492932;

    public static final int normelio_trade_top = 2131492933;

    public static final int base_trade_top = 2131492934;

    public static final int complete_withdrawal_application = 2131492935;

    public static final int coupon_invitation_friend = 2131492936;

    public static final int coupon_list_item = 2131492937;

    public static final int coupon_use_list = 2131492938;

    public static final int custom_3line_dialog = 2131492941;

    public static final int custom_agree_dialog = 2131492942;

    public static final int custom_alert_dialog = 2131492943;

    public static final int custom_alert_gallery = 2131492944;

    public static final int custom_on_off_switch = 2131492946;

    public static final int delivery_addr_new_register = 2131492947;

    public static final int delivery_indicator_four_points = 2131492948;

    public static final int delivery_indicator_three_points = 2131492949;

    public static final int detail_dialog = 2131492965;

    public static final int diver = 2131492966;

    public static final int evaluate_dialog = 2131492967;

    public static final int evaluation_list_item = 2131492968;

    public static final int first_admission_questionnaire = 2131492969;

    public static final int first_birthday_error = 2131492970;

    public static final int first_birthday_input = 2131492971;

    public static final int first_inheriting = 2131492972;

    public static final int first_nickname_input = 2131492973;

    public static final int first_number_overlap = 2131492974;

    public static final int first_overlap_question = 2131492975;

    public static final int first_question = 2131492976;

    public static final int first_sms_certification = 2131492977;

    public static final int first_sms_number_input = 2131492978;

    public static final int first_time_page = 2131492979;

    public static final int fragment_normelio_trade_message_list = 2131492980;

    public static final int fragment_normelio_trade_message_refine = 2131492981;

    public static final int fragment_base_invoice_registrant = 2131492982;

    public static final int fragment_buy_intro = 2131492983;

    public static final int fragment_contents_page = 2131492984;

    public static final int fragment_home_top_webview = 2131492985;

    public static final int guide_indicator = 2131492986;

    public static final int guide_page = 2131492987;

    public static final int home_category_item = 2131492988;

    public static final int home_choose_create_buyer = 2131492989;

    public static final int home_choose_create_seller = 2131492990;

    public static final int home_choose_create_trade_type = 2131492991;

    public static final int home_description_input = 2131492992;

    public static final int home_edit = 2131492993;

    public static final int home_etc_input = 2131492994;

    public static final int home_guide = 2131492995;

    public static final int home_image_slider_item = 2131492996;

    public static final int home_memo = 2131492997;

    public static final int home_memo_shipping_settings = 2131492998;

    public static final int home_memo_shipping_size = 2131492999;

    public static final int home_pass_input = 2131493000;

    public static final int home_pay_limit = 2131493001;

    public static final int home_price_input = 2131493002;

    public static final int home_price_tab_detail = 2131493003;

    public static final int home_product_info_input = 2131493004;

    public static final int home_select_buy_sell = 2131493005;

    public static final int home_select_delivery = 2131493006;

    public static final int home_select_ship_type = 2131493007;

    public static final int home_select_ship_type_item = 2131493008;

    public static final int home_shared_memo = 2131493009;

    public static final int home_todo = 2131493010;

    public static final int home_todo_list_item = 2131493011;

    public static final int home_top = 2131493012;

    public static final int inform_mail_register_completed = 2131493013;

    public static final int initial_activation = 2131493014;

    public static final int item_service_list_container_property = 2131493021;

    public static final int license_list_item = 2131493022;

    public static final int license_text = 2131493023;

    public static final int list_menu_item_double_line = 2131493024;

    public static final int list_menu_item_single_line = 2131493025;

    public static final int list_menu_profile_item = 2131493026;

    public static final int list_registered_delivery_address_line = 2131493027;

    public static final int mail_registrant = 2131493028;

    public static final int memo_cumulative = 2131493029;

    public static final int memo_search_history_list_item = 2131493030;

    public static final int menu_dialog = 2131493031;

    public static final int news_dialog = 2131493060;

    public static final int notice_modal_sample = 2131493061;

    public static final int notice_sent_confirming_mail = 2131493062;

    public static final int notification_badge = 2131493065;

    public static final int parts_edit_delivery_item = 2131493079;

    public static final int parts_edit_item = 2131493080;

    public static final int pay_info_card = 2131493081;

    public static final int payment_deal_layout = 2131493082;

    public static final int product_page_bottom_agree = 2131493083;

    public static final int product_page_bottom_share = 2131493084;

    public static final int product_page_caution = 2131493085;

    public static final int product_page_delete = 2131493086;

    public static final int product_page_info = 2131493087;

    public static final int progress = 2131493088;

    public static final int progress_dialog = 2131493089;

    public static final int promise_memo_card = 2131493090;

    public static final int qr_code_reading = 2131493091;

    public static final int qr_dialog = 2131493092;

    public static final int radio_button_dialog = 2131493093;

    public static final int search_box = 2131493094;

    public static final int select_shipping_address_recycler_property = 2131493098;

    public static final int select_store_to_delivery = 2131493099;

    public static final int sell_stock_add_description = 2131493100;

    public static final int sell_stock_add_description_history = 2131493101;

    public static final int sell_stock_age_limit = 2131493102;

    public static final int sell_stock_buy_notice = 2131493103;

    public static final int sell_stock_edit = 2131493104;

    public static final int sell_stock_edit_caution = 2131493105;

    public static final int sell_stock_estimate_shipping = 2131493106;

    public static final int sell_stock_introduce = 2131493107;

    public static final int sell_stock_list_item = 2131493108;

    public static final int sell_stock_num_unit = 2131493109;

    public static final int sell_stock_order_limit = 2131493110;

    public static final int sell_stock_pay_limit = 2131493111;

    public static final int sell_stock_product_page = 2131493112;

    public static final int sell_top_stock = 2131493113;

    public static final int setting_license = 2131493114;

    public static final int settings_account = 2131493115;

    public static final int settings_address = 2131493116;

    public static final int settings_bank_account = 2131493117;

    public static final int settings_birthday = 2131493118;

    public static final int settings_delivery_register_addr = 2131493119;

    public static final int settings_identification = 2131493120;

    public static final int settings_maill_passwd_register = 2131493121;

    public static final int settings_notice = 2131493122;

    public static final int settings_pass = 2131493123;

    public static final int settings_personal = 2131493124;

    public static final int settings_phone_number = 2131493125;

    public static final int settings_profile = 2131493126;

    public static final int settings_profile_share = 2131493127;

    public static final int settings_question = 2131493128;

    public static final int settings_question_select = 2131493129;

    public static final int settings_resign_confirmation = 2131493130;

    public static final int settings_resign_explanation = 2131493131;

    public static final int settings_resign_reason_input = 2131493132;

    public static final int settings_resign_reason_select = 2131493133;

    public static final int settings_takeover = 2131493134;

    public static final int settings_top = 2131493135;

    public static final int shadow = 2131493136;

    public static final int single_checkbox_item = 2131493137;

    public static final int single_navigation_drawer_menu_item = 2131493138;

    public static final int single_text_item = 2131493139;

    public static final int spinner_text = 2131493140;

    public static final int spinner_text_14sp = 2131493141;

    public static final int spinner_text_20sp = 2131493142;

    public static final int spinner_text_order_num = 2131493143;

    public static final int splash_layout = 2131493144;

    public static final int stock_menu_icon = 2131493145;

    public static final int tag_layout = 2131493147;

    public static final int tag_menu = 2131493148;

    public static final int terms_of_service_fragment = 2131493149;

    public static final int trade_message_list_item = 2131493162;

    public static final int url_timeout_for_mail_confirm = 2131493163;

    public static final int use_coupon_list_item = 2131493164;

    public static final int user_card = 2131493165;

    public static final int user_icon = 2131493166;

    public static final int wallet_current = 2131493167;

    public static final int wallet_current_list = 2131493168;

    public static final int wallet_history = 2131493169;

    public static final int wallet_history_breakdown_list = 2131493170;

    public static final int wallet_history_list_item = 2131493171;

    public static final int wallet_no_record = 2131493172;

    public static final int wallet_select_withdraw_method = 2131493173;

    public static final int wallet_top = 2131493174;

    public static final int wallet_withdrawal = 2131493175;

    public static final int wallet_withdrawal_list_item = 2131493176;

    public static final int webview = 2131493177;

    private layout() {}
  }

  public static final class menu {
    public static final int item_footer_bottom_navigation = 2131558401;

    public static final int popup_after_agree = 2131558402;

    public static final int popup_before_agree = 2131558403;

    private menu() {}
  }

  public static final class raw {
    public static final int android_software = 2131689472;

    public static final int apache_license = 2131689473;

    public static final int apps_flyer_license = 2131689474;

    public static final int lock = 2131689476;

    public static final int repro_license = 2131689477;

    public static final int toppic01 = 2131689478;

    public static final int unlock = 2131689479;

    private raw() {}
  }

  public static final class string {
    public static final int R_18 = 2131755008;

    public static final int R_20 = 2131755009;

    public static final int about_amazon_gift_ticket = 2131755037;

    public static final int about_category_btn = 2131755038;

    public static final int about_delivery_pay_explain = 2131755039;

    public static final int about_editing_delivery_destination_caution = 2131755040;

    public static final int about_editing_delivery_destination_caution2 = 2131755041;

    public static final int about_editing_delivery_destination_caution_custom = 2131755042;

    public static final int about_mail_message1 = 2131755043;

    public static final int about_memo_delivery_addr_save_explain = 2131755044;

    public static final int about_memo_shipping_settings_explain = 2131755045;

    public static final int above_qr_text1 = 2131755046;

    public static final int above_qr_text2 = 2131755047;

    public static final int add_description_sell_stock_text = 2131755048;

    public static final int add_description_text = 2131755049;

    public static final int add_product_info_limit_invalid_caution = 2131755050;

    public static final int add_product_info_limit_stop_caution = 2131755051;

    public static final int aikotoba_supplement = 2131755052;

    public static final int already_provided_service = 2131755053;

    public static final int amazon_gift_number = 2131755054;

    public static final int amazon_gift_number_button_title = 2131755055;

    public static final int anonymous_delivery_off = 2131755057;

    public static final int anonymous_delivery_on = 2131755058;

    public static final int any_text = 2131755059;

    public static final int app_name = 2131755060;

    public static final int asset_statements = 2131755062;

    public static final int bank_transfer = 2131755063;

    public static final int bank_transfer_button_title = 2131755064;

    public static final int buy_notice_clear = 2131755066;

    public static final int buyer_delivery_pay = 2131755067;

    public static final int buyer_text = 2131755068;

    public static final int cannot_amazon_gift_withdraw = 2131755069;

    public static final int cannot_amazon_gift_withdraw_if_cancel_only = 2131755070;

    public static final int category_service_caution1 = 2131755071;

    public static final int category_service_caution2 = 2131755072;

    public static final int caution_input_invoice_number = 2131755073;

    public static final int changed_delivery_data = 2131755074;

    public static final int check_delivery_status_yamato_text = 2131755078;

    public static final int compare_withdraw_methods = 2131755099;

    public static final int complete_withdrawal_amazon_caution = 2131755100;

    public static final int complete_withdrawal_application = 2131755101;

    public static final int courier_compact_service = 2131755102;

    public static final int courier_service = 2131755103;

    public static final int debug_mail_html = 2131755112;

    public static final int debug_msg = 2131755113;

    public static final int default_notification_channel_id = 2131755114;

    public static final int default_notification_channel_name = 2131755115;

    public static final int default_web_client_id = 2131755116;

    public static final int defect_product_info = 2131755117;

    public static final int defect_product_info_no_approval = 2131755118;

    public static final int description_clear = 2131755119;

    public static final int device_error_message = 2131755120;

    public static final int do_not_use_delivery_text = 2131755121;

    public static final int edit_discard = 2131755122;

    public static final int error_msg_activity_not_found = 2131755124;

    public static final int explanation_for_delivery_error = 2131755125;

    public static final int explanation_for_delivery_fee = 2131755126;

    public static final int explanation_for_shipping1 = 2131755127;

    public static final int explanation_for_shipping2 = 2131755128;

    public static final int explanation_for_shipping3 = 2131755129;

    public static final int explanation_for_shipping4 = 2131755130;

    public static final int external_dialog_msg = 2131755132;

    public static final int f_and_q_text = 2131755133;

    public static final int family_mart = 2131755136;

    public static final int firebase_database_url = 2131755138;

    public static final int for_comfortable_safety_trade_text = 2131755139;

    public static final int for_comfortable_safety_trade_title = 2131755140;

    public static final int gcm_defaultSenderId = 2131755141;

    public static final int google_api_key = 2131755142;

    public static final int google_app_id = 2131755143;

    public static final int google_crash_reporting_api_key = 2131755144;

    public static final int google_storage_bucket = 2131755145;

    public static final int hello_blank_fragment = 2131755146;

    public static final int hide_contents_description = 2131755148;

    public static final int howto_trade_product = 2131755149;

    public static final int id_pw_register_dialog_txt = 2131755151;

    public static final int info_about_faq = 2131755152;

    public static final int invitation_step1_notice = 2131755153;

    public static final int invitation_step1_text = 2131755154;

    public static final int invitation_step2_notice = 2131755155;

    public static final int invitation_step2_text = 2131755156;

    public static final int invitation_step3_text = 2131755157;

    public static final int item_name_max_length_over_alert = 2131755159;

    public static final int license_and_appcompat = 2131755160;

    public static final int license_and_material = 2131755161;

    public static final int license_android_image_cropper = 2131755162;

    public static final int license_appsflyer = 2131755163;

    public static final int license_constraintlayout = 2131755164;

    public static final int license_core_kotlin_extensions = 2131755165;

    public static final int license_firebase_analytics = 2131755166;

    public static final int license_glide = 2131755167;

    public static final int license_gson = 2131755168;

    public static final int license_legacy_support_v4 = 2131755169;

    public static final int license_okhttp = 2131755170;

    public static final int license_repro = 2131755171;

    public static final int license_vector_drawable = 2131755172;

    public static final int license_viewpager2 = 2131755173;

    public static final int license_zxing_android_embedded = 2131755174;

    public static final int mail_confirm_process_bar_complete = 2131755175;

    public static final int mail_confirm_process_bar_receiving = 2131755176;

    public static final int mail_confirm_process_bar_select = 2131755177;

    public static final int mail_format_error = 2131755178;

    public static final int mail_length_error = 2131755179;

    public static final int mail_register_completed = 2131755180;

    public static final int mail_send_chk = 2131755181;

    public static final int make_qr_item_name_is_not_inputted_alert = 2131755182;

    public static final int make_qr_place_is_not_selected_alert = 2131755183;

    public static final int make_qr_ticket_alert = 2131755184;

    public static final int memo_add_description_hint = 2131755185;

    public static final int memo_copy_error_old_ver = 2131755186;

    public static final int memo_delivery_caution_txt = 2131755187;

    public static final int memo_delivery_error_txt = 2131755188;

    public static final int memo_description_hint = 2131755189;

    public static final int memo_edit_error_old_ver = 2131755190;

    public static final int memo_search_hint = 2131755191;

    public static final int neko_service = 2131755226;

    public static final int network_error_msg = 2131755227;

    public static final int no_age_limit = 2131755228;

    public static final int number_overlap_text = 2131755229;

    public static final int order_limit_caution1 = 2131755230;

    public static final int order_limit_caution2 = 2131755231;

    public static final int overlap_question_notes = 2131755232;

    public static final int pass_double_chk_error = 2131755233;

    public static final int pass_length_error = 2131755234;

    public static final int payment_register_callNumber = 2131755240;

    public static final int payment_register_info = 2131755241;

    public static final int payment_register_notice = 2131755242;

    public static final int picture_chk_error = 2131755244;

    public static final int play_store_scheme = 2131755245;

    public static final int please_select_withdraw_method_title = 2131755246;

    public static final int plz_select = 2131755247;

    public static final int popup_menu_copy = 2131755248;

    public static final int popup_menu_delete = 2131755249;

    public static final int popup_menu_edit = 2131755250;

    public static final int popup_menu_qr = 2131755251;

    public static final int price_input_hint = 2131755252;

    public static final int price_list = 2131755253;

    public static final int product_edit_disable_items = 2131755254;

    public static final int product_search_hint = 2131755255;

    public static final int prohibited_char_error = 2131755256;

    public static final int prohibited_items_webview_url = 2131755257;

    public static final int project_id = 2131755258;

    public static final int promise_memo_delivery_price = 2131755259;

    public static final int promise_memo_delivery_text = 2131755260;

    public static final int push_dialog_btn_negative = 2131755261;

    public static final int push_dialog_btn_positive = 2131755262;

    public static final int push_dialog_title = 2131755263;

    public static final int qr_code_hint = 2131755264;

    public static final int question_invoice_caution_text1 = 2131755265;

    public static final int question_invoice_caution_text2 = 2131755266;

    public static final int question_invoice_caution_text3 = 2131755267;

    public static final int question_invoice_caution_text4 = 2131755268;

    public static final int question_text_hint = 2131755269;

    public static final int question_text_invoice_template = 2131755270;

    public static final int required_text = 2131755271;

    public static final int resign_executed_message = 2131755272;

    public static final int resign_explanation = 2131755273;

    public static final int select_delivery_title_text = 2131755275;

    public static final int sell_on_caution_body = 2131755276;

    public static final int sell_on_expand_minus_btn = 2131755277;

    public static final int sell_on_expand_plus_btn = 2131755278;

    public static final int sell_stock_num_edit_hint = 2131755279;

    public static final int sell_stock_unit_edit_hint = 2131755280;

    public static final int seller_delivery_pay = 2131755281;

    public static final int seller_text = 2131755282;

    public static final int seller_under_18_caution = 2131755283;

    public static final int seller_under_18_caution_marked = 2131755284;

    public static final int sent_confirming_mail_content = 2131755285;

    public static final int sent_confirming_mail_title = 2131755286;

    public static final int service_under_18_caution = 2131755287;

    public static final int service_under_18_caution_cate_tab = 2131755288;

    public static final int service_under_18_caution_cate_tab_upper = 2131755289;

    public static final int shipfrom_address = 2131755290;

    public static final int shipfrom_details_cannot_be_changed_message = 2131755291;

    public static final int shipfrom_registration_top_message = 2131755292;

    public static final int shipping_address = 2131755293;

    public static final int show_qr_code_for_delivery_btn_txt = 2131755294;

    public static final int spinner_init = 2131755295;

    public static final int tab_normelio = 2131755297;

    public static final int tab_buy = 2131755298;

    public static final int tab_home = 2131755299;

    public static final int tab_sell = 2131755300;

    public static final int tab_settings = 2131755301;

    public static final int tab_wallet = 2131755302;

    public static final int takeover_screen_text = 2131755303;

    public static final int ticket_rule_caution_link = 2131755304;

    public static final int ticket_rule_caution_text = 2131755305;

    public static final int title_dashboard = 2131755306;

    public static final int title_home = 2131755307;

    public static final int title_notifications = 2131755308;

    public static final int trade_agreement_tag_message = 2131755309;

    public static final int trade_creation_tag_message = 2131755310;

    public static final int trade_message_caution1 = 2131755311;

    public static final int trade_message_caution2 = 2131755312;

    public static final int trade_message_caution3 = 2131755313;

    public static final int trade_message_caution4 = 2131755314;

    public static final int transaction_delivery_caution = 2131755315;

    public static final int under_qr_text = 2131755316;

    public static final int unlock_caution = 2131755317;

    public static final int unlock_caution_item_pre = 2131755318;

    public static final int unlock_caution_service_pre = 2131755319;

    public static final int url_timeout_error_message1 = 2131755320;

    public static final int url_timeout_error_message2 = 2131755321;

    public static final int url_timeout_error_message3 = 2131755322;

    public static final int use_delivery_text = 2131755323;

    public static final int wait_withdrawal_until_complete_identify_chk = 2131755324;

    public static final int whether_to_change_delivery_data = 2131755325;

    public static final int withdraw_process_bar_complete = 2131755326;

    public static final int withdraw_process_bar_confirm = 2131755327;

    public static final int withdraw_process_bar_select = 2131755328;

    public static final int withdraw_process_period = 2131755329;

    public static final int withdraw_refund_caution = 2131755330;

    public static final int withdrawal_caution_text = 2131755331;

    public static final int withdrawal_linked_text = 2131755332;

    public static final int yamato_office = 2131755333;

    private string() {}
  }

  public static final class style {
    public static final int ActionBarIconLeftStyle = 2131820544;

    public static final int ActionBarIconRightStyle = 2131820545;

    public static final int ActionBarItemLeftStyle = 2131820546;

    public static final int ActionBarItemRightStyle = 2131820547;

    public static final int ActionBarTextStyle = 2131820548;

    public static final int AppTheme = 2131820556;

    public static final int CheckBoxColorControl = 2131820769;

    public static final int CustomSwitch = 2131820770;

    public static final int DeliveryProgressLineStyle = 2131820771;

    public static final int DividerStyle = 2131820772;

    public static final int EditTextColorControl = 2131820773;

    public static final int EditTextStyle = 2131820774;

    public static final int HintColorControl = 2131820776;

    public static final int SCBSwitch = 2131820818;

    public static final int SettingAsterisk = 2131820819;

    public static final int TabText = 2131820840;

    public static final int TextEditTheme = 2131820936;

    public static final int VerticalDividerStyle = 2131821059;

    private style() {}
  }

  public static final class styleable {
    public static final int HtmlTextView_htmlText = 0;

    public static final int[] HtmlTextView = new int[] {
        2130969017};

    private styleable() {}
  }

  public static final class xml {
    public static final int network_security_config = 2131951617;

    public static final int paths = 2131951618;

    private xml() {}
  }
}
