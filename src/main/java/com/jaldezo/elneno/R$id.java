/*
 * Holds a table of named int constants whose values climb by exactly one from each field to the
 * next, from 2131296256 for ALT to 2131298334 for zoomLayoutMain, so each value also marks the
 * field's position in the list. Names mostly run in Unicode code-point order, which puts capitals
 * and digits before lowercase letters and the underscore between them, though elneno_about_iv and
 * elneno_name_tv sit among the names beginning with d. The class has no state, methods or
 * instances; other code reads the fields statically and compares or passes the numbers. The fields
 * are compile-time constants, so their values are copied into every class that reads them, and
 * those readers must be rebuilt whenever a value here changes.
 */
package com.jaldezo.elneno;

/**
 * Final with only a private constructor, so the type serves purely as a holder for its fields: it
 * cannot be subclassed or instantiated from outside, and every member is reached as R$id.name.
 * Reading one of these constant fields is resolved at compile time and does not by itself
 * initialise the class.
 */
public final class R$id {
  /**
   * Private and never invoked here, so no instance is ever made; removing it would make the
   * compiler supply a public no-argument constructor, since the class is public.
   */
  private R$id() {
  }

  /**
   * Starting value of the run. Every later field equals 2131296256 plus the number of fields
   * declared before it, so BOTTOM_END, the next field, is 2131296257, and TOP_START, eighteen
   * fields later, is 2131296274.
   */
  public static final int ALT = 2131296256;

  /**
   * BOTTOM_END precedes BOTTOM_START because, after the shared prefix, 'E' (69) sorts below 'S'
   * (83), which gives 2131296257 and 2131296258; TOP_END and TOP_START repeat the same order at
   * 2131296273 and 2131296274.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * Values among the all-capital names follow spelling only: ALT 2131296256, CTRL 2131296259,
   * FUNCTION 2131296260, META 2131296265, SHIFT 2131296268, SYM 2131296272. The gap between any
   * two, such as 9 between ALT and META, is just the number of names that sort between them plus
   * one.
   */
  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  /**
   * A mixed-case name is not set apart: GreenRect is placed purely by its first character, 'G'
   * after FUNCTION's 'F', so it takes 2131296261, five above ALT, and the following ItemImage
   * takes 2131296262.
   */
  public static final int GreenRect = 2131296261;

  public static final int ItemImage = 2131296262;

  /**
   * ItemImage is a prefix of ItemImage_play, so it sorts first at 2131296262 and ItemImage_play
   * comes next at 2131296263; ItemText follows at 2131296264 because 'I' sorts below 'T' in the
   * fifth character.
   */
  public static final int ItemImage_play = 2131296263;

  public static final int ItemText = 2131296264;

  public static final int META = 2131296265;

  public static final int NO_DEBUG = 2131296266;

  /**
   * RlUpdateParent and the lowercase rlUpdateLog are separate fields because Java names are
   * case-sensitive. The capital 'R' places this one among the capital names at 2131296267, while
   * rlUpdateLog lands at 2131297626, 1359 higher.
   */
  public static final int RlUpdateParent = 2131296267;

  public static final int SHIFT = 2131296268;

  /**
   * SHIFT at 2131296268 sits just below SHOW_ALL at 2131296269 because 'I' (73) sorts before 'O'
   * (79) in the third character; SHOW_ALL, SHOW_PATH and SHOW_PROGRESS then follow in letter order
   * at 2131296269 to 2131296271.
   */
  public static final int SHOW_ALL = 2131296269;

  public static final int SHOW_PATH = 2131296270;

  public static final int SHOW_PROGRESS = 2131296271;

  /**
   * SYM follows the SHOW_ names at 2131296272 because 'Y' (89) sorts above 'H' (72) in the second
   * character.
   */
  public static final int SYM = 2131296272;

  public static final int TOP_END = 2131296273;

  /**
   * Last of the names that begin with a capital. accelerate, the first name beginning with a
   * lowercase letter, takes the next value 2131296275, because every capital from 'A' (65) to 'Z'
   * (90) sorts below 'a' (97).
   */
  public static final int TOP_START = 2131296274;

  /**
   * Value 2131296275 is 19 above ALT, so the nineteen capital-initial names fill 2131296256 to
   * 2131296274, and every field declared after this one is higher still.
   */
  public static final int accelerate = 2131296275;

  public static final int accept_btn_layout = 2131296276;

  public static final int accept_talk_tips = 2131296277;

  public static final int access_duration_tv = 2131296278;

  public static final int accessibility_action_clickable_span = 2131296279;

  /**
   * Begins a run of 32 suffixed names, 0 through 31, that fill 2131296280 to 2131296311 without
   * gaps. They are ordered by characters rather than by number: 0, 1, 10 to 19, 2, 20 to 29, 3,
   * 30, 31, then 4 to 9. A suffix therefore cannot be turned into a value by adding it to this
   * field.
   */
  public static final int accessibility_custom_action_0 = 2131296280;

  public static final int accessibility_custom_action_1 = 2131296281;

  /**
   * Worked example of the character ordering: action_0 is 2131296280, and adding 2 gives
   * 2131296282, which is this field, action_10, not action_2. The shorter action_1 precedes it
   * because a prefix sorts first.
   */
  public static final int accessibility_custom_action_10 = 2131296282;

  public static final int accessibility_custom_action_11 = 2131296283;

  public static final int accessibility_custom_action_12 = 2131296284;

  public static final int accessibility_custom_action_13 = 2131296285;

  public static final int accessibility_custom_action_14 = 2131296286;

  public static final int accessibility_custom_action_15 = 2131296287;

  public static final int accessibility_custom_action_16 = 2131296288;

  public static final int accessibility_custom_action_17 = 2131296289;

  public static final int accessibility_custom_action_18 = 2131296290;

  /**
   * action_19 at 2131296291 closes the ten two-digit names that start with 1. The next field is
   * action_2 at 2131296292, not action_20, because action_2 is a prefix of action_20 and every
   * other name starting with 2.
   */
  public static final int accessibility_custom_action_19 = 2131296291;

  /**
   * Sits 12 above action_0 even though its suffix is 2, because the ten names action_10 to
   * action_19 sort between action_1 and this one.
   */
  public static final int accessibility_custom_action_2 = 2131296292;

  public static final int accessibility_custom_action_20 = 2131296293;

  public static final int accessibility_custom_action_21 = 2131296294;

  public static final int accessibility_custom_action_22 = 2131296295;

  public static final int accessibility_custom_action_23 = 2131296296;

  public static final int accessibility_custom_action_24 = 2131296297;

  public static final int accessibility_custom_action_25 = 2131296298;

  public static final int accessibility_custom_action_26 = 2131296299;

  public static final int accessibility_custom_action_27 = 2131296300;

  public static final int accessibility_custom_action_28 = 2131296301;

  public static final int accessibility_custom_action_29 = 2131296302;

  public static final int accessibility_custom_action_3 = 2131296303;

  /**
   * action_3 at 2131296303, action_30 at 2131296304 and action_31 at 2131296305 are the names
   * whose suffix starts with 3, since no suffix goes past 31; action_4 follows at 2131296306.
   */
  public static final int accessibility_custom_action_30 = 2131296304;

  public static final int accessibility_custom_action_31 = 2131296305;

  public static final int accessibility_custom_action_4 = 2131296306;

  public static final int accessibility_custom_action_5 = 2131296307;

  public static final int accessibility_custom_action_6 = 2131296308;

  public static final int accessibility_custom_action_7 = 2131296309;

  public static final int accessibility_custom_action_8 = 2131296310;

  /**
   * action_9 at 2131296311 is the highest value of the run even though 31 is the largest suffix,
   * because the single-digit names 4 to 9 sort after every name that starts with 3.
   */
  public static final int accessibility_custom_action_9 = 2131296311;

  /**
   * account_layout follows at 2131296312 because 'o' sorts above 'e' in the fourth character
   * ('acco' against 'acce'). The whole accessibility block therefore lies between
   * access_duration_tv at 2131296278 and this field.
   */
  public static final int account_layout = 2131296312;

  public static final int account_tv = 2131296313;

  /**
   * actionDown, actionDownUp and actionUp at 2131296314 to 2131296316 come before action_bar
   * because 'D' (68) and 'U' (85) both sort below the underscore (95). actionDown precedes
   * actionDownUp because it is a prefix of it.
   */
  public static final int actionDown = 2131296314;

  public static final int actionDownUp = 2131296315;

  public static final int actionUp = 2131296316;

  /**
   * action_bar at 2131296317 opens the names that begin with action_, which run to action_text at
   * 2131296333. actions comes next at 2131296334 because '_' (95) sorts below 's' (115).
   */
  public static final int action_bar = 2131296317;

  public static final int action_bar_activity_content = 2131296318;

  public static final int action_bar_container = 2131296319;

  public static final int action_bar_root = 2131296320;

  public static final int action_bar_spinner = 2131296321;

  public static final int action_bar_subtitle = 2131296322;

  public static final int action_bar_title = 2131296323;

  public static final int action_container = 2131296324;

  public static final int action_context_bar = 2131296325;

  public static final int action_divider = 2131296326;

  public static final int action_image = 2131296327;

  public static final int action_menu_divider = 2131296328;

  public static final int action_menu_presenter = 2131296329;

  public static final int action_mode_bar = 2131296330;

  public static final int action_mode_bar_stub = 2131296331;

  public static final int action_mode_close_button = 2131296332;

  public static final int action_text = 2131296333;

  public static final int actions = 2131296334;

  public static final int activity_chooser_view_content = 2131296335;

  /**
   * The bare name add at 2131296336 precedes every add_ name because a name that is a prefix of
   * another sorts first. The add_ run then climbs from add_camera_layout at 2131296337 to
   * add_time_period_tv at 2131296359.
   */
  public static final int add = 2131296336;

  public static final int add_camera_layout = 2131296337;

  /**
   * add_device and its longer forms fill 2131296338 to 2131296345 in letter order of the suffix.
   * That puts add_device_layout (2131296340) between add_device_exist_iv and add_device_new_iv,
   * rather than beside add_device_tv (2131296343).
   */
  public static final int add_device = 2131296338;

  public static final int add_device_exist_iv = 2131296339;

  public static final int add_device_layout = 2131296340;

  public static final int add_device_new_iv = 2131296341;

  public static final int add_device_not_wifi = 2131296342;

  public static final int add_device_tv = 2131296343;

  public static final int add_device_tv_layout = 2131296344;

  public static final int add_device_wifi_configuration = 2131296345;

  public static final int add_door_code_iv = 2131296346;

  public static final int add_door_code_layout = 2131296347;

  public static final int add_doorbell_layout = 2131296348;

  /**
   * add_monitor_by_wired precedes add_monitor_by_wireless, at 2131296349 and 2131296350, because
   * it is a prefix of it.
   */
  public static final int add_monitor_by_wired = 2131296349;

  public static final int add_monitor_by_wireless = 2131296350;

  public static final int add_monitor_com_tv = 2131296351;

  public static final int add_monitor_com_tv_layout = 2131296352;

  public static final int add_monitor_layout = 2131296353;

  public static final int add_monitor_no_existing_device_tips = 2131296354;

  public static final int add_monitor_wired_tv = 2131296355;

  public static final int add_monitor_wired_tv_layout = 2131296356;

  /**
   * add_time_period, add_time_period_layout and add_time_period_tv take 2131296357 to 2131296359:
   * the bare prefix comes first, and 'l' sorts below 't' for the other two.
   */
  public static final int add_time_period = 2131296357;

  public static final int add_time_period_layout = 2131296358;

  public static final int add_time_period_tv = 2131296359;

  public static final int adjust_height = 2131296360;

  public static final int adjust_width = 2131296361;

  public static final int after_iv = 2131296362;

  public static final int after_tv = 2131296363;

  /**
   * alarmSoundSetLayout at 2131296364 comes before alarm_info_layout at 2131296365 because 'S'
   * (83) sorts below '_' (95) in the sixth character.
   */
  public static final int alarmSoundSetLayout = 2131296364;

  public static final int alarm_info_layout = 2131296365;

  public static final int alarm_note_layout = 2131296366;

  public static final int alarm_time = 2131296367;

  public static final int alarm_tips_layout = 2131296368;

  public static final int alarm_type = 2131296369;

  /**
   * alertTitle at 2131296370 follows alarm_type at 2131296369 because 'e' sorts above 'a' in the
   * third character, and it precedes aligned at 2131296371 because 'e' sorts below 'i' in that
   * same position.
   */
  public static final int alertTitle = 2131296370;

  public static final int aligned = 2131296371;

  /**
   * all (2131296372), allStates (2131296373), all_day_black_and_white_layout (2131296374) and
   * allow_enter_tv (2131296376) show three rules in one place: a prefix comes first, capital 'S'
   * sorts below '_', and '_' sorts below 'o'.
   */
  public static final int all = 2131296372;

  public static final int allStates = 2131296373;

  public static final int all_day_black_and_white_layout = 2131296374;

  public static final int all_day_color_layout = 2131296375;

  public static final int allow_enter_tv = 2131296376;

  /**
   * always sits at 2131296377 and never at 2131297377. The gap of 1000 only means that 999 fields
   * are declared between them.
   */
  public static final int always = 2131296377;

  public static final int animateToEnd = 2131296378;

  public static final int animateToStart = 2131296379;

  /**
   * antiClockwise at 2131296380 precedes anticipate at 2131296381 because capital 'C' (67) sorts
   * below lowercase 'c' (99); clockwise is at 2131296569, 189 higher.
   */
  public static final int antiClockwise = 2131296380;

  public static final int anticipate = 2131296381;

  /**
   * The ap_ names (2131296382 to 2131296386) precede the app_ names (2131296387 to 2131296390)
   * because '_' (95) sorts below 'p' (112) in the third character.
   */
  public static final int ap_configure = 2131296382;

  public static final int ap_device_list = 2131296383;

  public static final int ap_list_layout = 2131296384;

  public static final int ap_searched_ssid_tv = 2131296385;

  public static final int ap_wifi_layout = 2131296386;

  public static final int app_configure = 2131296387;

  public static final int app_faceid = 2131296388;

  public static final int app_manual_layout = 2131296389;

  public static final int app_version_tv = 2131296390;

  /**
   * area_all_cancel and area_all_select are adjacent at 2131296391 and 2131296392, ordered by
   * their first differing letter, 'c' before 's'.
   */
  public static final int area_all_cancel = 2131296391;

  public static final int area_all_select = 2131296392;

  public static final int area_control_layout = 2131296393;

  /**
   * asConfigured at 2131296394 precedes assign_master_tips at 2131296395 because 'C' (67) sorts
   * below 's' (115); async follows the assign_ names at 2131296398.
   */
  public static final int asConfigured = 2131296394;

  public static final int assign_master_tips = 2131296395;

  public static final int assign_room_master = 2131296396;

  public static final int assign_room_master_et = 2131296397;

  public static final int async = 2131296398;

  /**
   * The authsdk_ names form one unbroken block of eighteen values, 2131296399 to 2131296416, from
   * authsdk_back_btn to authsdk_webview, ordered by their suffixes.
   */
  public static final int authsdk_back_btn = 2131296399;

  public static final int authsdk_checkbox_view = 2131296400;

  public static final int authsdk_iv_loading = 2131296401;

  public static final int authsdk_lly_loading = 2131296402;

  public static final int authsdk_login_view = 2131296403;

  public static final int authsdk_logorl_view = 2131296404;

  public static final int authsdk_nologobg_view = 2131296405;

  public static final int authsdk_number_view = 2131296406;

  public static final int authsdk_privacy_body_view = 2131296407;

  public static final int authsdk_privacy_protocol_view = 2131296408;

  public static final int authsdk_privacy_title_view = 2131296409;

  /**
   * authsdk_progressBar (2131296410) lies after authsdk_privacy_title_view (2131296409) because
   * 'o' follows 'i' in the third letter of the suffix. The capital 'B' inside it plays no part,
   * since the names differ earlier.
   */
  public static final int authsdk_progressBar = 2131296410;

  public static final int authsdk_protocol_view = 2131296411;

  public static final int authsdk_switch_view = 2131296412;

  public static final int authsdk_title_rl = 2131296413;

  public static final int authsdk_title_tv = 2131296414;

  public static final int authsdk_title_view = 2131296415;

  public static final int authsdk_webview = 2131296416;

  /**
   * auto, autoComplete, autoCompleteToEnd, autoCompleteToStart, autoCruiseLayout and auto_focus
   * take 2131296417 to 2131296422. The capital-letter continuations all precede auto_focus because
   * the underscore sorts above every capital.
   */
  public static final int auto = 2131296417;

  public static final int autoComplete = 2131296418;

  public static final int autoCompleteToEnd = 2131296419;

  public static final int autoCompleteToStart = 2131296420;

  public static final int autoCruiseLayout = 2131296421;

  public static final int auto_focus = 2131296422;

  /**
   * back_img_in, back_layout and back_layout_landscape take 2131296423 to 2131296425; back_layout
   * precedes back_layout_landscape because it is its prefix.
   */
  public static final int back_img_in = 2131296423;

  public static final int back_layout = 2131296424;

  public static final int back_layout_landscape = 2131296425;

  /**
   * banner at 2131296426 is followed by banner_data_key and banner_pos_key at 2131296427 and
   * 2131296428, ordered 'd' before 'p'.
   */
  public static final int banner = 2131296426;

  public static final int banner_data_key = 2131296427;

  public static final int banner_pos_key = 2131296428;

  public static final int barrier = 2131296429;

  public static final int baseline = 2131296430;

  public static final int before_iv = 2131296431;

  public static final int beginOnFirstDraw = 2131296432;

  /**
   * beginning at 2131296433 comes after beginOnFirstDraw at 2131296432 because capital 'O' (79)
   * sorts below lowercase 'n' (110) in the sixth character.
   */
  public static final int beginning = 2131296433;

  public static final int bestChoice = 2131296434;

  public static final int bi_slide_unlock_view = 2131296435;

  public static final int blocking = 2131296436;

  /**
   * bottom (2131296437) and BOTTOM_END (2131296257) are unrelated fields to the compiler. They are
   * 180 apart because the capital form sorts with the uppercase names at the start.
   */
  public static final int bottom = 2131296437;

  /**
   * bounce and its three extensions, bounceBoth, bounceEnd and bounceStart, occupy 2131296438 to
   * 2131296441: the bare name first, then the rest ordered by their capitals B, E and S.
   */
  public static final int bounce = 2131296438;

  public static final int bounceBoth = 2131296439;

  public static final int bounceEnd = 2131296440;

  public static final int bounceStart = 2131296441;

  /**
   * bt_SD at 2131296442 precedes bt_continue at 2131296443 because capital 'S' (83) sorts below
   * lowercase 'c' (99); the bt_ names end with bt_update at 2131296444.
   */
  public static final int bt_SD = 2131296442;

  public static final int bt_continue = 2131296443;

  public static final int bt_update = 2131296444;

  /**
   * The btn names begin at 2131296445, after all bt_ names, because '_' (95) sorts below 'n' (110)
   * in the third character. The camel-case btn names end at btnUpdateImmediately (2131296457),
   * before any btn_ name.
   */
  public static final int btnConfirm = 2131296445;

  public static final int btnConnect = 2131296446;

  public static final int btnContinue = 2131296447;

  public static final int btnGetIO = 2131296448;

  public static final int btnGetLock = 2131296449;

  public static final int btnIKnow = 2131296450;

  public static final int btnLogin = 2131296451;

  public static final int btnSearch = 2131296452;

  public static final int btnSetIO = 2131296453;

  public static final int btnSetLock = 2131296454;

  public static final int btnUnlock = 2131296455;

  /**
   * btnUpdate (2131296456) and bt_update (2131296444) are distinct fields 12 apart. Callers must
   * use the exact spelling: either one compiles, and each yields its own number.
   */
  public static final int btnUpdate = 2131296456;

  public static final int btnUpdateImmediately = 2131296457;

  /**
   * btn_clound_snapshot at 2131296458 opens the btn_ names, which run to btn_timeline_off at
   * 2131296470; btn_timeline precedes btn_timeline_off because it is its prefix.
   */
  public static final int btn_clound_snapshot = 2131296458;

  public static final int btn_doorcode = 2131296459;

  public static final int btn_history_records = 2131296460;

  public static final int btn_keyboard = 2131296461;

  public static final int btn_login_signup_forget = 2131296462;

  public static final int btn_next_continue = 2131296463;

  public static final int btn_play = 2131296464;

  public static final int btn_sdcard_or_oss = 2131296465;

  public static final int btn_setting = 2131296466;

  public static final int btn_snapshot = 2131296467;

  public static final int btn_speaker = 2131296468;

  public static final int btn_timeline = 2131296469;

  public static final int btn_timeline_off = 2131296470;

  /**
   * butStartGather (2131296471) precedes buttonPanel (2131296472) because 'S' sorts below 't' in
   * the fourth character. Both follow every btn name because 'u' sorts above 't' in the second
   * character.
   */
  public static final int butStartGather = 2131296471;

  public static final int buttonPanel = 2131296472;

  /**
   * cLayout4GExpireTips and cLayoutBanner at 2131296473 and 2131296474 lead the c names because
   * capital 'L' sorts below every lowercase letter in the second character. Between the two, '4'
   * (52) sorts below 'B' (66).
   */
  public static final int cLayout4GExpireTips = 2131296473;

  public static final int cLayoutBanner = 2131296474;

  public static final int cable_connect_page1_layout = 2131296475;

  public static final int cable_model_layout = 2131296476;

  public static final int cache_amount = 2131296477;

  public static final int cache_measures = 2131296478;

  public static final int callMeasure = 2131296479;

  /**
   * cance at 2131296480 precedes cancel_bt (2131296481) and cancel_button (2131296482) because it
   * is a prefix of both. The two cancel_ names differ at 't' versus 'u'.
   */
  public static final int cance = 2131296480;

  public static final int cancel_bt = 2131296481;

  public static final int cancel_button = 2131296482;

  public static final int capture_button = 2131296483;

  public static final int capture_imageview_back = 2131296484;

  public static final int carryVelocity = 2131296485;

  /**
   * The cb names start here at 2131296486 because the digit '4' sorts below any capital. The
   * camel-case cb run ends at cbWarnLed (2131296517), and the cb_ names follow from 2131296518.
   */
  public static final int cb4GSignal = 2131296486;

  public static final int cbAlarmSwitch = 2131296487;

  public static final int cbAlarmVoice = 2131296488;

  public static final int cbAlertModeSwitch = 2131296489;

  public static final int cbAllDay = 2131296490;

  public static final int cbAutoCruise = 2131296491;

  public static final int cbBitStream = 2131296492;

  /**
   * cbChannel1 and cbChannel2 at 2131296493 and 2131296494 are one apart because nothing sorts
   * between them; cb_enable_channel (2131296518) is a separate field among the cb_ names.
   */
  public static final int cbChannel1 = 2131296493;

  public static final int cbChannel2 = 2131296494;

  public static final int cbDetectHuman = 2131296495;

  public static final int cbEnableDetection = 2131296496;

  public static final int cbEye = 2131296497;

  public static final int cbFaceAgreement = 2131296498;

  public static final int cbFiveMinuteOnce = 2131296499;

  public static final int cbHDMode = 2131296500;

  /**
   * cbHigh, cbLow and cbMedium (2131296501, 2131296504, 2131296505) are separate from
   * cb_sensitivity_high, cb_sensitivity_low and cb_sensitivity_medium (2131296533 to 2131296535).
   * Both sets follow alphabetical order, high before low before medium. cbHumanDetection and
   * cbHumanoidTracking fall between cbHigh and cbLow.
   */
  public static final int cbHigh = 2131296501;

  public static final int cbHumanDetection = 2131296502;

  public static final int cbHumanoidTracking = 2131296503;

  public static final int cbLow = 2131296504;

  public static final int cbMedium = 2131296505;

  public static final int cbMotionTracking = 2131296506;

  public static final int cbNotifyMobilePhone = 2131296507;

  public static final int cbOnvif = 2131296508;

  public static final int cbOtherTime = 2131296509;

  public static final int cbPlayAlarmSound = 2131296510;

  public static final int cbSDMode = 2131296511;

  public static final int cbTenMinuteOnce = 2131296512;

  public static final int cbThirtyMinuteOnce = 2131296513;

  public static final int cbThreeMinuteOnce = 2131296514;

  public static final int cbTurnOffRecording = 2131296515;

  public static final int cbTurnOnWhiteLight = 2131296516;

  public static final int cbWarnLed = 2131296517;

  public static final int cb_enable_channel = 2131296518;

  public static final int cb_enable_detection = 2131296519;

  public static final int cb_enable_full_day_recording = 2131296520;

  public static final int cb_enable_humanoid_detection_alarm = 2131296521;

  public static final int cb_enable_on_board_lock = 2131296522;

  public static final int cb_indicator_light = 2131296523;

  public static final int cb_notify_mobile_phone = 2131296524;

  /**
   * cb_phone_pswisshow (2131296525), cb_prompt_voice (2131296526) and cb_pswisshow (2131296527)
   * are ordered by the letter after 'p': h, r, s. The bare cb_pswisshow then precedes its _1, _2
   * and _3 forms at 2131296528 to 2131296530.
   */
  public static final int cb_phone_pswisshow = 2131296525;

  public static final int cb_prompt_voice = 2131296526;

  public static final int cb_pswisshow = 2131296527;

  public static final int cb_pswisshow_1 = 2131296528;

  public static final int cb_pswisshow_2 = 2131296529;

  public static final int cb_pswisshow_3 = 2131296530;

  public static final int cb_push_notification_to_phone = 2131296531;

  public static final int cb_report_the_incident_video_to_the_cloud = 2131296532;

  public static final int cb_sensitivity_high = 2131296533;

  public static final int cb_sensitivity_low = 2131296534;

  public static final int cb_sensitivity_medium = 2131296535;

  public static final int cb_sound_a = 2131296536;

  public static final int cb_sound_b = 2131296537;

  public static final int cb_upload_cloud_storage = 2131296538;

  public static final int cb_user_agreement = 2131296539;

  public static final int cb_video_quick_connection = 2131296540;

  /**
   * center, center_horizontal, center_mipmap_layout and center_vertical fill 2131296541 to
   * 2131296544, ordered by the letter after the underscore: h, m, v.
   */
  public static final int center = 2131296541;

  public static final int center_horizontal = 2131296542;

  public static final int center_mipmap_layout = 2131296543;

  public static final int center_vertical = 2131296544;

  /**
   * chain, chain2 and chains sit at 2131296545 to 2131296547: the bare name first, then the digit
   * '2' (50), which sorts below the letter 's' (115).
   */
  public static final int chain = 2131296545;

  public static final int chain2 = 2131296546;

  public static final int chains = 2131296547;

  public static final int change_pin_et = 2131296548;

  public static final int change_wifi_layout = 2131296549;

  public static final int checkbox = 2131296550;

  public static final int checkbox_1 = 2131296551;

  public static final int checkbox_2 = 2131296552;

  public static final int checkbox_front = 2131296553;

  public static final int checkbox_front_tv = 2131296554;

  public static final int checkbox_rear = 2131296555;

  public static final int checkbox_rear_tv = 2131296556;

  /**
   * checked (2131296557) and unchecked (2131298218) sit 1661 apart because order depends on the
   * first letter. Any offset between them changes whenever names are added that sort between them.
   */
  public static final int checked = 2131296557;

  /**
   * chip, chip1, chip2, chip3 and chip_group run from 2131296558 to 2131296562. The digits (49 to
   * 51) sort below the underscore (95), so the numbered forms come before chip_group.
   */
  public static final int chip = 2131296558;

  public static final int chip1 = 2131296559;

  public static final int chip2 = 2131296560;

  public static final int chip3 = 2131296561;

  public static final int chip_group = 2131296562;

  public static final int choose_device_name_recycler_view = 2131296563;

  public static final int choose_time_layout = 2131296564;

  public static final int chronometer = 2131296565;

  public static final int clear_text = 2131296566;

  public static final int clip_horizontal = 2131296567;

  public static final int clip_vertical = 2131296568;

  public static final int clockwise = 2131296569;

  public static final int closest = 2131296570;

  public static final int cloud_btn_layout = 2131296571;

  public static final int cloud_history_root_layout = 2131296572;

  public static final int cloud_iv = 2131296573;

  public static final int cloud_or_sdcard_layout = 2131296574;

  public static final int cloud_service_deadline_tv = 2131296575;

  public static final int cloud_service_layout = 2131296576;

  public static final int cloud_service_next = 2131296577;

  public static final int cloud_service_status_tv = 2131296578;

  public static final int cloud_service_tv = 2131296579;

  public static final int cloud_service_type_tv = 2131296580;

  public static final int cloud_window = 2131296581;

  public static final int cloudservice_layout = 2131296582;

  public static final int code_length_tv = 2131296583;

  public static final int collapseActionView = 2131296584;

  public static final int common_cloud_view = 2131296585;

  public static final int common_cloud_view_layout = 2131296586;

  public static final int common_viewholder_layout = 2131296587;

  public static final int common_viewholder_layout_2 = 2131296588;

  public static final int compatible = 2131296589;

  public static final int configuration_tv = 2131296590;

  public static final int confirm_btn = 2131296591;

  public static final int confirm_button = 2131296592;

  public static final int connected_img = 2131296593;

  public static final int connector_iv = 2131296594;

  public static final int constraint = 2131296595;

  public static final int container = 2131296596;

  public static final int content = 2131296597;

  public static final int contentPanel = 2131296598;

  public static final int continuousVelocity = 2131296599;

  public static final int coordinator = 2131296600;

  /**
   * cos at 2131296601 and sin at 2131297762 are 1161 apart. As with every pair here, their
   * distance depends only on how many names sort between them.
   */
  public static final int cos = 2131296601;

  public static final int cover_eye_iv = 2131296602;

  public static final int cover_iv = 2131296603;

  public static final int cover_layout = 2131296604;

  public static final int cover_tv = 2131296605;

  public static final int create_doorcode_btn = 2131296606;

  public static final int create_doorcode_tv = 2131296607;

  public static final int cry_face = 2131296608;

  public static final int cry_face_iv = 2131296609;

  public static final int currentState = 2131296610;

  public static final int current_cloud_service_tv = 2131296611;

  public static final int current_time_tv = 2131296612;

  public static final int custom = 2131296613;

  public static final int customPanel = 2131296614;

  public static final int customScrollView = 2131296615;

  public static final int cut = 2131296616;

  public static final int cycledays_layout = 2131296617;

  public static final int dark = 2131296618;

  /**
   * dataBinding at 2131296619 precedes data_service_layout (2131296620) because 'B' (66) sorts
   * below '_' (95) in the fifth character.
   */
  public static final int dataBinding = 2131296619;

  public static final int data_service_layout = 2131296620;

  public static final int data_service_tv = 2131296621;

  public static final int date_picker_actions = 2131296622;

  public static final int date_selector = 2131296623;

  public static final int date_selector_layout = 2131296624;

  public static final int date_str_tv = 2131296625;

  public static final int decelerate = 2131296626;

  public static final int decelerateAndComplete = 2131296627;

  public static final int decor_content_parent = 2131296628;

  public static final int default_activity_button = 2131296629;

  public static final int del_device_layout = 2131296630;

  public static final int delay_duration_tips = 2131296631;

  public static final int delete_device_layout = 2131296632;

  public static final int delete_device_tv = 2131296633;

  public static final int delete_face_id_one_iv = 2131296634;

  public static final int delete_face_id_two_iv = 2131296635;

  public static final int delete_shared_account_iv = 2131296636;

  public static final int deltaRelative = 2131296637;

  public static final int demarcation_line_layout = 2131296638;

  public static final int dependency_ordering = 2131296639;

  public static final int design_bottom_sheet = 2131296640;

  public static final int design_menu_item_action_area = 2131296641;

  public static final int design_menu_item_action_area_stub = 2131296642;

  public static final int design_menu_item_text = 2131296643;

  public static final int design_navigation_view = 2131296644;

  public static final int detect_close = 2131296645;

  public static final int detect_face_round = 2131296646;

  public static final int detect_layout = 2131296647;

  public static final int detect_layout_tips = 2131296648;

  public static final int detect_result_image_layout = 2131296649;

  public static final int detect_result_image_layout2 = 2131296650;

  public static final int detect_result_tv = 2131296651;

  public static final int detect_root_layout = 2131296652;

  public static final int detect_sound = 2131296653;

  public static final int detect_success_image = 2131296654;

  public static final int detect_surface_layout = 2131296655;

  public static final int detect_top_tips = 2131296656;

  public static final int device_config_layout = 2131296657;

  public static final int device_info_layout = 2131296658;

  public static final int device_layout = 2131296659;

  public static final int device_list = 2131296660;

  public static final int device_name = 2131296661;

  public static final int device_name_edt = 2131296662;

  public static final int device_name_et = 2131296663;

  public static final int device_name_layout = 2131296664;

  public static final int device_name_spinner = 2131296665;

  public static final int device_name_spinner_down = 2131296666;

  public static final int device_name_tv = 2131296667;

  public static final int device_on_connect_tv = 2131296668;

  public static final int device_spinner = 2131296669;

  public static final int device_spinner_down = 2131296670;

  public static final int device_spinner_layout = 2131296671;

  public static final int device_type_iv = 2131296672;

  public static final int dialog_ap_listview = 2131296673;

  public static final int dialog_button = 2131296674;

  public static final int dialog_message = 2131296675;

  public static final int dialog_negative = 2131296676;

  public static final int dialog_positive = 2131296677;

  public static final int dialog_sure_btn = 2131296678;

  /**
   * dialog_tilte (2131296679) and dialog_title (2131296680) are separate adjacent fields, ordered
   * by 'l' before 't' in the third letter after the underscore. Each compiles to its own number,
   * so the two cannot be swapped for each other; dialog_title_tv follows at 2131296681.
   */
  public static final int dialog_tilte = 2131296679;

  public static final int dialog_title = 2131296680;

  public static final int dialog_title_tv = 2131296681;

  public static final int dimensions = 2131296682;

  public static final int direct = 2131296683;

  public static final int disableHome = 2131296684;

  public static final int disableIntraAutoTransition = 2131296685;

  public static final int disablePostScroll = 2131296686;

  public static final int disableScroll = 2131296687;

  /**
   * The door_ names run from door_btn_layout (2131296688) to door_lock_layout (2131296698).
   * doorcode_qr_iv follows at 2131296699 because '_' (95) sorts below 'c' (99) in the fifth
   * character.
   */
  public static final int door_btn_layout = 2131296688;

  public static final int door_code_delete_iv = 2131296689;

  public static final int door_code_item_layout = 2131296690;

  public static final int door_code_list = 2131296691;

  public static final int door_code_list_layout = 2131296692;

  public static final int door_code_name_tv = 2131296693;

  public static final int door_code_share_iv = 2131296694;

  public static final int door_code_tv = 2131296695;

  public static final int door_code_tv_layout = 2131296696;

  public static final int door_layout_btn = 2131296697;

  public static final int door_lock_layout = 2131296698;

  public static final int doorcode_qr_iv = 2131296699;

  /**
   * elneno_about_iv takes 2131296700, right after doorcode_qr_iv and before down_iv, so it sits
   * outside the spelling order its neighbours keep. Its value comes from where it is declared, not
   * from its letters.
   */
  public static final int elneno_about_iv = 2131296700;

  /**
   * elneno_name_tv follows at 2131296701, so the two elneno names stay adjacent and in letter
   * order with each other ('a' before 'n').
   */
  public static final int elneno_name_tv = 2131296701;

  /**
   * down_iv at 2131296702 resumes the d names straight after the elneno pair, and the values stay
   * one apart across the break: 2131296699, 2131296700, 2131296701, 2131296702.
   */
  public static final int down_iv = 2131296702;

  /**
   * The eight drag names fill 2131296703 to 2131296710 in the order Anticlockwise, Clockwise,
   * Down, End, Left, Right, Start, Up, which is alphabetical by the capital after drag.
   */
  public static final int dragAnticlockwise = 2131296703;

  public static final int dragClockwise = 2131296704;

  public static final int dragDown = 2131296705;

  public static final int dragEnd = 2131296706;

  public static final int dragLeft = 2131296707;

  public static final int dragRight = 2131296708;

  public static final int dragStart = 2131296709;

  public static final int dragUp = 2131296710;

  /**
   * drawerLayout at 2131296711 follows dragUp because 'g' (103) sorts below 'w' (119) in the
   * fourth character.
   */
  public static final int drawerLayout = 2131296711;

  public static final int dropdown_menu = 2131296712;

  public static final int duration_detail_tv = 2131296713;

  public static final int duration_spinner = 2131296714;

  public static final int duration_spinner_down = 2131296715;

  public static final int duration_spinner_layout = 2131296716;

  public static final int duration_type_tv = 2131296717;

  /**
   * easeIn, easeInOut and easeOut take 2131296718 to 2131296720. easeIn comes first as a prefix of
   * easeInOut, and 'I' sorts below 'O', which puts both ahead of easeOut.
   */
  public static final int easeIn = 2131296718;

  public static final int easeInOut = 2131296719;

  public static final int easeOut = 2131296720;

  /**
   * east (2131296721), north (2131297398), south (2131297783) and west (2131298296) are spread
   * through the table by first letter, so none of these names can be reached from another by a
   * small offset.
   */
  public static final int east = 2131296721;

  public static final int edit_add = 2131296722;

  public static final int edit_delete = 2131296723;

  public static final int edit_device_layout = 2131296724;

  public static final int edit_layout = 2131296725;

  public static final int edit_lock_layout_1 = 2131296726;

  public static final int edit_lock_layout_2 = 2131296727;

  public static final int edit_playlist_tv = 2131296728;

  public static final int edit_query = 2131296729;

  public static final int edit_tool_layout = 2131296730;

  /**
   * edtDeviceName (2131296731) is distinct from device_name_edt (2131296662), device_name_et
   * (2131296663), tvDeviceName (2131298038) and tv_device_name (2131298159). Each spelling is its
   * own constant with its own number.
   */
  public static final int edtDeviceName = 2131296731;

  public static final int edtDoorcode = 2131296732;

  public static final int edtFaceName = 2131296733;

  /**
   * edtGid1 to edtGid4 take 2131296734 to 2131296737, so edtGidN equals 2131296733 plus N for N
   * from 1 to 4. edtGidPassword1 follows at 2131296738 because digit '4' (52) sorts below 'P'
   * (80).
   */
  public static final int edtGid1 = 2131296734;

  public static final int edtGid2 = 2131296735;

  public static final int edtGid3 = 2131296736;

  public static final int edtGid4 = 2131296737;

  /**
   * Likewise edtGidPasswordN equals 2131296737 plus N for N from 1 to 4, for example 2131296739
   * for edtGidPassword2. This holds only while no name sorts between these fields.
   */
  public static final int edtGidPassword1 = 2131296738;

  public static final int edtGidPassword2 = 2131296739;

  public static final int edtGidPassword3 = 2131296740;

  public static final int edtGidPassword4 = 2131296741;

  public static final int edtMac = 2131296742;

  public static final int edtMyPin = 2131296743;

  public static final int edtPassword = 2131296744;

  public static final int edtPhoneNumber = 2131296745;

  public static final int edtSearchLetter = 2131296746;

  public static final int edtUserName = 2131296747;

  public static final int edtVerificationCode = 2131296748;

  /**
   * edt_channel_1 to edt_channel_4 sit at 2131296749 to 2131296752, after every camel-case edt
   * name, because the underscore sorts above the capitals.
   */
  public static final int edt_channel_1 = 2131296749;

  public static final int edt_channel_2 = 2131296750;

  public static final int edt_channel_3 = 2131296751;

  public static final int edt_channel_4 = 2131296752;

  public static final int edt_onvif_admin = 2131296753;

  public static final int edt_onvif_password = 2131296754;

  public static final int edt_wifi_password = 2131296755;

  public static final int elevator_access_dialog_close = 2131296756;

  public static final int elevator_access_time_tv = 2131296757;

  public static final int elevator_slide_layout = 2131296758;

  public static final int elevator_slide_view = 2131296759;

  /**
   * end (2131296760) and start (2131297810) are 1050 apart. end also precedes end_valid_date_tv
   * (2131296761) and end_valid_date_tv_2 (2131296762) as their shared prefix.
   */
  public static final int end = 2131296760;

  public static final int end_valid_date_tv = 2131296761;

  public static final int end_valid_date_tv_2 = 2131296762;

  /**
   * enterAlways precedes enterAlwaysCollapsed, at 2131296763 and 2131296764, because it is a
   * prefix of it.
   */
  public static final int enterAlways = 2131296763;

  public static final int enterAlwaysCollapsed = 2131296764;

  /**
   * The et_ names run from et_account (2131296765) to et_verification_code (2131296775). Each
   * _layout form comes right after its base name, for example et_password at 2131296769 and
   * et_password_layout at 2131296770.
   */
  public static final int et_account = 2131296765;

  public static final int et_account_layout = 2131296766;

  public static final int et_confirm_email_address = 2131296767;

  public static final int et_confirm_email_address_layout = 2131296768;

  public static final int et_password = 2131296769;

  public static final int et_password_layout = 2131296770;

  public static final int et_phone_password = 2131296771;

  public static final int et_phone_password_layout = 2131296772;

  public static final int et_register_phone_account = 2131296773;

  public static final int et_register_phone_account_layout = 2131296774;

  public static final int et_verification_code = 2131296775;

  /**
   * event_item_layout and event_item_layout2 at 2131296776 and 2131296777, and event_type_iv and
   * event_type_iv2 at 2131296779 and 2131296780, show a trailing 2 placing a name right after its
   * base when nothing else sorts between them.
   */
  public static final int event_item_layout = 2131296776;

  public static final int event_item_layout2 = 2131296777;

  public static final int event_time_tv = 2131296778;

  public static final int event_type_iv = 2131296779;

  public static final int event_type_iv2 = 2131296780;

  public static final int event_type_tv2 = 2131296781;

  public static final int existing_device_item_check_box = 2131296782;

  public static final int existing_device_item_divider = 2131296783;

  public static final int existing_device_item_iv = 2131296784;

  public static final int existing_device_item_layout = 2131296785;

  public static final int existing_device_item_tv = 2131296786;

  public static final int existing_device_layout = 2131296787;

  public static final int existing_device_list = 2131296788;

  public static final int exit = 2131296789;

  public static final int exitUntilCollapsed = 2131296790;

  public static final int expand_activities_button = 2131296791;

  public static final int expanded_menu = 2131296792;

  public static final int extension_layout = 2131296793;

  public static final int extension_mgr_item_delete = 2131296794;

  public static final int extension_mgr_item_divider = 2131296795;

  public static final int extension_mgr_item_name = 2131296796;

  public static final int extension_mgr_item_name_abbreviation = 2131296797;

  public static final int extension_next = 2131296798;

  public static final int extension_number_tv = 2131296799;

  public static final int eye_iv = 2131296800;

  /**
   * fLayout (2131296801) precedes face_id_layout (2131296802) because capital 'L' sorts below
   * lowercase 'a' in the second character.
   */
  public static final int fLayout = 2131296801;

  public static final int face_id_layout = 2131296802;

  public static final int face_id_one_iv = 2131296803;

  public static final int face_id_tv = 2131296804;

  public static final int face_id_two_iv = 2131296805;

  public static final int fade = 2131296806;

  public static final int feedback_layout = 2131296807;

  public static final int file_recycler_view = 2131296808;

  /**
   * fill, fillCenter, fillEnd, fillStart, fill_horizontal and fill_vertical take 2131296809 to
   * 2131296814: the capital suffixes come first, then the underscore forms.
   */
  public static final int fill = 2131296809;

  public static final int fillCenter = 2131296810;

  public static final int fillEnd = 2131296811;

  public static final int fillStart = 2131296812;

  public static final int fill_horizontal = 2131296813;

  public static final int fill_vertical = 2131296814;

  /**
   * filled (2131296815) comes after fill_vertical rather than straight after fill, because the
   * underscore (95) sorts below 'e' (101).
   */
  public static final int filled = 2131296815;

  public static final int firmware_update_layout = 2131296816;

  public static final int first_check_img = 2131296817;

  public static final int first_check_tips = 2131296818;

  public static final int first_pwd_et = 2131296819;

  /**
   * fitCenter, fitEnd and fitStart take 2131296820 to 2131296822, and fitToContents comes after
   * them at 2131296823 because 'T' sorts above 'S'.
   */
  public static final int fitCenter = 2131296820;

  public static final int fitEnd = 2131296821;

  public static final int fitStart = 2131296822;

  public static final int fitToContents = 2131296823;

  public static final int fixed = 2131296824;

  public static final int flContentMenu = 2131296825;

  public static final int flContentRoot = 2131296826;

  public static final int flash_light_layout = 2131296827;

  public static final int flash_light_ll = 2131296828;

  public static final int flash_light_text = 2131296829;

  public static final int flip = 2131296830;

  public static final int flip_image_iv = 2131296831;

  public static final int floating = 2131296832;

  public static final int foot_view_item_tv = 2131296833;

  public static final int forever = 2131296834;

  public static final int format_sdcard_layout = 2131296835;

  public static final int four_model_layout = 2131296836;

  public static final int fragment_container_view_tag = 2131296837;

  public static final int fragment_layout = 2131296838;

  /**
   * friday_item (2131296839), monday_item (2131297328), saturday_item (2131297645), sunday_item
   * (2131297824), thursday_item (2131297881), tuesday_item (2131297983) and wednesday_item
   * (2131298286) follow the alphabet, not the week, so there is no constant step from one day's
   * value to the next day's.
   */
  public static final int friday_item = 2131296839;

  public static final int from_where_tv = 2131296840;

  public static final int front_door_layout = 2131296841;

  public static final int front_door_tv = 2131296842;

  public static final int frost = 2131296843;

  public static final int functional_image = 2131296844;

  public static final int functional_layout = 2131296845;

  public static final int functional_txt = 2131296846;

  public static final int gallery_Layout = 2131296847;

  public static final int gallery_Layout_landscape = 2131296848;

  public static final int ghost_view = 2131296849;

  public static final int ghost_view_holder = 2131296850;

  /**
   * gid_edt, gid_key and gid_value sit at 2131296851 to 2131296853, ordered e, k, v by the letter
   * after the underscore.
   */
  public static final int gid_edt = 2131296851;

  public static final int gid_key = 2131296852;

  public static final int gid_value = 2131296853;

  public static final int glide_custom_view_target_tag = 2131296854;

  public static final int gloolLayout = 2131296855;

  public static final int go_to_live = 2131296856;

  public static final int go_to_subscribe_layout = 2131296857;

  /**
   * gone (2131296858), invisible (2131296936) and visible (2131298277) are three unrelated
   * constants. invisible precedes visible by first letter even though it ends with visible.
   */
  public static final int gone = 2131296858;

  public static final int goto_switch_wifi = 2131296859;

  public static final int goto_wifi_configure_layout = 2131296860;

  public static final int graph = 2131296861;

  public static final int graph_wrap = 2131296862;

  public static final int grid = 2131296863;

  public static final int group_divider = 2131296864;

  public static final int grouping = 2131296865;

  public static final int groups = 2131296866;

  public static final int guest_call_layout = 2131296867;

  public static final int guideline_1 = 2131296868;

  /**
   * hScrollView at 2131296869 precedes every h_ name because capital 'S' (83) sorts below '_'
   * (95).
   */
  public static final int hScrollView = 2131296869;

  public static final int h_iv_play = 2131296870;

  public static final int h_iv_playback = 2131296871;

  public static final int h_iv_speaker = 2131296872;

  public static final int h_list_layout = 2131296873;

  public static final int h_press_iv = 2131296874;

  public static final int h_press_layout = 2131296875;

  public static final int h_press_tv = 2131296876;

  /**
   * The five h_ptz_ctrl_ names take 2131296877 to 2131296881 in the order bottom, center, left,
   * right, top. The same order repeats for ptz_ctrl_ at 2131297481 to 2131297485 and for
   * v_ptz_ctrl_ at 2131298233 to 2131298237, so within each set top is 4 above bottom.
   */
  public static final int h_ptz_ctrl_bottom = 2131296877;

  public static final int h_ptz_ctrl_center = 2131296878;

  public static final int h_ptz_ctrl_left = 2131296879;

  public static final int h_ptz_ctrl_right = 2131296880;

  public static final int h_ptz_ctrl_top = 2131296881;

  public static final int h_ptz_layout = 2131296882;

  public static final int h_talk_iv = 2131296883;

  public static final int h_talk_layout = 2131296884;

  public static final int h_talk_tv = 2131296885;

  public static final int h_tools_layout = 2131296886;

  public static final int handset_image = 2131296887;

  public static final int handset_layout = 2131296888;

  public static final int handset_txt = 2131296889;

  public static final int hangup_btn_layout = 2131296890;

  public static final int head_Image = 2131296891;

  public static final int head_img_rela = 2131296892;

  public static final int head_rela = 2131296893;

  public static final int hideable = 2131296894;

  public static final int home = 2131296895;

  public static final int homeAsUp = 2131296896;

  public static final int honorRequest = 2131296897;

  /**
   * horizon1, horizon2, horizontal and horizontal_only take 2131296898 to 2131296901. The digits
   * sort below 't', and horizontal precedes horizontal_only as its prefix.
   */
  public static final int horizon1 = 2131296898;

  public static final int horizon2 = 2131296899;

  public static final int horizontal = 2131296900;

  public static final int horizontal_only = 2131296901;

  public static final int humanoid_detect_layout = 2131296902;

  public static final int humanoid_trace_layout = 2131296903;

  public static final int icon = 2131296904;

  public static final int icon_group = 2131296905;

  public static final int icon_only = 2131296906;

  public static final int ifRoom = 2131296907;

  public static final int ignore = 2131296908;

  public static final int ignoreRequest = 2131296909;

  public static final int ignore_btn_layout = 2131296910;

  public static final int ima_gou = 2131296911;

  public static final int image = 2131296912;

  public static final int image_flip_layout = 2131296913;

  public static final int img_audio = 2131296914;

  public static final int img_btn = 2131296915;

  public static final int img_capture = 2131296916;

  public static final int img_content = 2131296917;

  public static final int img_switch_screen = 2131296918;

  public static final int immediateStop = 2131296919;

  public static final int immersion_fits_layout_overlap = 2131296920;

  public static final int immersion_navigation_bar_view = 2131296921;

  public static final int immersion_status_bar_view = 2131296922;

  public static final int included = 2131296923;

  public static final int incoming_msg_btn = 2131296924;

  public static final int incoming_msg_layout = 2131296925;

  public static final int incoming_msg_tips_tv = 2131296926;

  public static final int indoor_monitor = 2131296927;

  public static final int indoor_monitor_list = 2131296928;

  public static final int indoor_monitor_tv = 2131296929;

  public static final int info = 2131296930;

  public static final int input_pwd_layout = 2131296931;

  public static final int input_wifi_layout = 2131296932;

  public static final int input_wifi_pwd_et = 2131296933;

  public static final int input_wifi_pwd_et_layout = 2131296934;

  public static final int input_wifi_pwd_layout = 2131296935;

  public static final int invisible = 2131296936;

  public static final int is_pooling_container_tag = 2131296937;

  public static final int italic = 2131296938;

  public static final int itemView = 2131296939;

  public static final int item_check_box = 2131296940;

  public static final int item_main_name = 2131296941;

  public static final int item_name = 2131296942;

  public static final int item_status = 2131296943;

  public static final int item_touch_helper_previous_elevation = 2131296944;

  /**
   * iv4GServiceNext and iv4GSignal open the iv names at 2131296945 and 2131296946 because '4'
   * sorts below every capital; between the two, 'e' in Service sorts below 'i' in Signal.
   */
  public static final int iv4GServiceNext = 2131296945;

  public static final int iv4GSignal = 2131296946;

  public static final int ivAd = 2131296947;

  public static final int ivAddAlarmSound = 2131296948;

  public static final int ivAddDevice = 2131296949;

  public static final int ivAlarmSetBack = 2131296950;

  public static final int ivAlarmTimeNext = 2131296951;

  public static final int ivAlarmType = 2131296952;

  public static final int ivAlarmVoiceNext = 2131296953;

  public static final int ivAlbum = 2131296954;

  public static final int ivAllDayBlackWhite = 2131296955;

  public static final int ivAllDayColor = 2131296956;

  public static final int ivAnimation = 2131296957;

  public static final int ivBack = 2131296958;

  public static final int ivCall = 2131296959;

  /**
   * ivCh1ChannelType to ivCh4ChannelType take 2131296960 to 2131296963, one apart, because 'ivChN'
   * differs from 'ivChannel' at the fifth character, where a digit sorts below 'a'.
   */
  public static final int ivCh1ChannelType = 2131296960;

  public static final int ivCh2ChannelType = 2131296961;

  public static final int ivCh3ChannelType = 2131296962;

  public static final int ivCh4ChannelType = 2131296963;

  /**
   * ivChannel1 is 2131296964, and each of ivChannel1 to ivChannel4 is followed by its AlarmStatus,
   * Play and RecordStatus forms. So ivChannelN equals 2131296964 plus 4 times (N minus 1):
   * ivChannel3 gives 2131296964 + 8 = 2131296972.
   */
  public static final int ivChannel1 = 2131296964;

  public static final int ivChannel1AlarmStatus = 2131296965;

  public static final int ivChannel1Play = 2131296966;

  /**
   * ivChannel1RecordStatus at 2131296967 is the last of channel 1's four names, because A, P and R
   * order AlarmStatus, Play and RecordStatus; ivChannel2 starts at 2131296968.
   */
  public static final int ivChannel1RecordStatus = 2131296967;

  public static final int ivChannel2 = 2131296968;

  public static final int ivChannel2AlarmStatus = 2131296969;

  public static final int ivChannel2Play = 2131296970;

  public static final int ivChannel2RecordStatus = 2131296971;

  public static final int ivChannel3 = 2131296972;

  public static final int ivChannel3AlarmStatus = 2131296973;

  public static final int ivChannel3Play = 2131296974;

  public static final int ivChannel3RecordStatus = 2131296975;

  public static final int ivChannel4 = 2131296976;

  public static final int ivChannel4AlarmStatus = 2131296977;

  public static final int ivChannel4Play = 2131296978;

  public static final int ivChannel4RecordStatus = 2131296979;

  /**
   * ivChannelSetting (2131296980) lands after all the numbered channel names because 'S' (83)
   * sorts above every digit.
   */
  public static final int ivChannelSetting = 2131296980;

  public static final int ivCheck = 2131296981;

  public static final int ivCheckBox = 2131296982;

  public static final int ivCloudServiceNext = 2131296983;

  public static final int ivConfig = 2131296984;

  public static final int ivDarkLights = 2131296985;

  public static final int ivDel = 2131296986;

  public static final int ivDetectHumanNext = 2131296987;

  public static final int ivDeviceType = 2131296988;

  public static final int ivDown = 2131296989;

  public static final int ivFixedLens = 2131296990;

  public static final int ivFlash = 2131296991;

  public static final int ivFormatNext = 2131296992;

  /**
   * ivHScaleAdd and ivHScaleReduce are adjacent at 2131296993 and 2131296994, as are ivPScaleAdd
   * and ivPScaleReduce at 2131297008 and 2131297009; within each pair 'A' precedes 'R'.
   */
  public static final int ivHScaleAdd = 2131296993;

  public static final int ivHScaleReduce = 2131296994;

  public static final int ivHandClose = 2131296995;

  public static final int ivHandLight = 2131296996;

  public static final int ivLabeledNext = 2131296997;

  public static final int ivLastFrame = 2131296998;

  public static final int ivLastFrameChannel = 2131296999;

  /**
   * ivLeft is 2131297000, exactly 744 above ALT, which means 744 fields are declared before it;
   * ivRight is at 2131297019, 19 higher.
   */
  public static final int ivLeft = 2131297000;

  public static final int ivMainLastFrame = 2131297001;

  public static final int ivMicStatus = 2131297002;

  public static final int ivMonitor = 2131297003;

  public static final int ivMusic = 2131297004;

  public static final int ivNext = 2131297005;

  public static final int ivNotificationIcon = 2131297006;

  public static final int ivNotifyPhoneNext = 2131297007;

  public static final int ivPScaleAdd = 2131297008;

  public static final int ivPScaleReduce = 2131297009;

  public static final int ivPinTypeDown = 2131297010;

  public static final int ivPlay = 2131297011;

  public static final int ivPortrait = 2131297012;

  public static final int ivPower = 2131297013;

  public static final int ivPtzLens = 2131297014;

  public static final int ivQrCode = 2131297015;

  public static final int ivRecord = 2131297016;

  public static final int ivResetPassword = 2131297017;

  public static final int ivResetPic = 2131297018;

  public static final int ivRight = 2131297019;

  public static final int ivSave = 2131297020;

  public static final int ivScan = 2131297021;

  public static final int ivSearch = 2131297022;

  public static final int ivSearchBack = 2131297023;

  public static final int ivSearchDel = 2131297024;

  public static final int ivSelectItem = 2131297025;

  public static final int ivSensitivityNext = 2131297026;

  public static final int ivShareDelNext = 2131297027;

  public static final int ivSmart = 2131297028;

  public static final int ivSpeakerStatus = 2131297029;

  public static final int ivTorch = 2131297030;

  public static final int ivUpdateStatus = 2131297031;

  /**
   * The iv_ names start at 2131297032, after the last camel-case iv name, ivUpdateStatus
   * (2131297031), because 'U' (85) sorts below '_' (95).
   */
  public static final int iv_add_extension_monitor = 2131297032;

  public static final int iv_add_onvif = 2131297033;

  public static final int iv_afer_page = 2131297034;

  public static final int iv_alarm_activities_recording_only = 2131297035;

  public static final int iv_alarm_time_next = 2131297036;

  public static final int iv_alarm_voice_next = 2131297037;

  public static final int iv_app = 2131297038;

  public static final int iv_before_page = 2131297039;

  public static final int iv_channels = 2131297040;

  public static final int iv_close_search_onvif = 2131297041;

  public static final int iv_definition = 2131297042;

  public static final int iv_delete = 2131297043;

  public static final int iv_device_next = 2131297044;

  public static final int iv_device_select_status = 2131297045;

  public static final int iv_device_type = 2131297046;

  public static final int iv_hd_high_definition = 2131297047;

  public static final int iv_long_standby_mode = 2131297048;

  public static final int iv_master_monitor_spinner_down = 2131297049;

  public static final int iv_normalscreen = 2131297050;

  public static final int iv_pir_mode = 2131297051;

  public static final int iv_record = 2131297052;

  public static final int iv_screen = 2131297053;

  public static final int iv_sd_standard_definition = 2131297054;

  public static final int iv_sdcard = 2131297055;

  public static final int iv_sensitivity_next = 2131297056;

  public static final int iv_share_next = 2131297057;

  public static final int iv_slide = 2131297058;

  public static final int iv_smart_mode = 2131297059;

  public static final int iv_snapshot = 2131297060;

  public static final int iv_speaker = 2131297061;

  public static final int iv_spinner_down = 2131297062;

  public static final int iv_vip_service_next = 2131297063;

  public static final int iv_wake_up_regularly = 2131297064;

  public static final int iv_wake_up_time_next = 2131297065;

  public static final int iv_whole_day_recording = 2131297066;

  public static final int iv_work_mode_spinner_down = 2131297067;

  /**
   * jczn_not_device_layout (2131297068) and not_device_layout (2131297399) are independent fields
   * 331 apart; a shared ending gives no shared numeric relation.
   */
  public static final int jczn_not_device_layout = 2131297068;

  public static final int jumpToEnd = 2131297069;

  public static final int jumpToStart = 2131297070;

  public static final int key_name_et = 2131297071;

  public static final int key_type_spinner = 2131297072;

  /**
   * The lLayout names begin at 2131297073 and end with lLayoutWifi at 2131297141. They all precede
   * the l_layout names, which start at 2131297142, because capital 'L' (76) sorts below '_' (95).
   */
  public static final int lLayoutAlarmConfig = 2131297073;

  public static final int lLayoutAlarmSet = 2131297074;

  public static final int lLayoutAllDay = 2131297075;

  public static final int lLayoutAlreadyWifi = 2131297076;

  public static final int lLayoutAnswer = 2131297077;

  public static final int lLayoutAuditFailed = 2131297078;

  public static final int lLayoutAutoTime = 2131297079;

  public static final int lLayoutCall = 2131297080;

  public static final int lLayoutCancel = 2131297081;

  public static final int lLayoutCancelOrAnswer = 2131297082;

  /**
   * lLayoutChannel1 to lLayoutChannel4 take 2131297083 to 2131297086 with no names between them,
   * so lLayoutChannelN equals 2131297082 plus N for N from 1 to 4.
   */
  public static final int lLayoutChannel1 = 2131297083;

  public static final int lLayoutChannel2 = 2131297084;

  public static final int lLayoutChannel3 = 2131297085;

  public static final int lLayoutChannel4 = 2131297086;

  public static final int lLayoutChannelParent = 2131297087;

  public static final int lLayoutChannelSetting = 2131297088;

  public static final int lLayoutChannelType = 2131297089;

  /**
   * lLayoutChannels at 2131297090 follows lLayoutChannelType because capital 'T' sorts below
   * lowercase 's'. The capital-suffixed forms Parent, Setting and Type fill 2131297087 to
   * 2131297089 before it.
   */
  public static final int lLayoutChannels = 2131297090;

  public static final int lLayoutChooseChannelType = 2131297091;

  public static final int lLayoutChooseRingTone = 2131297092;

  public static final int lLayoutConfirmInformation = 2131297093;

  public static final int lLayoutConnectWiFiTips = 2131297094;

  public static final int lLayoutControl = 2131297095;

  public static final int lLayoutCustomPinParent = 2131297096;

  public static final int lLayoutEditFaceName = 2131297097;

  public static final int lLayoutEnterPin = 2131297098;

  public static final int lLayoutEventParent = 2131297099;

  public static final int lLayoutExtensionMonitor = 2131297100;

  /**
   * lLayoutFiveMinuteOnce (2131297101), lLayoutTenMinuteOnce (2131297137), lLayoutThirtyMinuteOnce
   * (2131297138) and lLayoutThreeMinuteOnce (2131297139) are ordered by spelling, so Thirty comes
   * before Three. cbTenMinuteOnce, cbThirtyMinuteOnce and cbThreeMinuteOnce repeat that order at
   * 2131296512 to 2131296514.
   */
  public static final int lLayoutFiveMinuteOnce = 2131297101;

  public static final int lLayoutHScale = 2131297102;

  public static final int lLayoutHangup = 2131297103;

  public static final int lLayoutHangupParent = 2131297104;

  public static final int lLayoutHigh = 2131297105;

  public static final int lLayoutHumanDetection = 2131297106;

  public static final int lLayoutInputWifiMessage = 2131297107;

  public static final int lLayoutInterfaces = 2131297108;

  public static final int lLayoutItem = 2131297109;

  public static final int lLayoutLeft = 2131297110;

  public static final int lLayoutLow = 2131297111;

  public static final int lLayoutMedium = 2131297112;

  public static final int lLayoutMic = 2131297113;

  public static final int lLayoutNotificationParent = 2131297114;

  public static final int lLayoutOtherFace = 2131297115;

  public static final int lLayoutOtherSet = 2131297116;

  public static final int lLayoutOtherTime = 2131297117;

  public static final int lLayoutPScale = 2131297118;

  public static final int lLayoutQrCode = 2131297119;

  public static final int lLayoutRecharge = 2131297120;

  public static final int lLayoutRecord = 2131297121;

  public static final int lLayoutRecordingSet = 2131297122;

  public static final int lLayoutReminder = 2131297123;

  public static final int lLayoutRight = 2131297124;

  public static final int lLayoutSearch = 2131297125;

  public static final int lLayoutSearchParent = 2131297126;

  public static final int lLayoutSearchTips = 2131297127;

  public static final int lLayoutSetBell = 2131297128;

  public static final int lLayoutSetName = 2131297129;

  public static final int lLayoutSettings = 2131297130;

  public static final int lLayoutShare = 2131297131;

  public static final int lLayoutShareAccess = 2131297132;

  public static final int lLayoutSound = 2131297133;

  public static final int lLayoutSpeaker = 2131297134;

  public static final int lLayoutSpecifiedDate = 2131297135;

  public static final int lLayoutSystemSetting = 2131297136;

  public static final int lLayoutTenMinuteOnce = 2131297137;

  public static final int lLayoutThirtyMinuteOnce = 2131297138;

  public static final int lLayoutThreeMinuteOnce = 2131297139;

  public static final int lLayoutVipService = 2131297140;

  public static final int lLayoutWifi = 2131297141;

  /**
   * The l_layout names run from 2131297142 to l_layout_work_mode_parent at 2131297226, 85 values.
   * labeled follows at 2131297227 because '_' (95) sorts below 'a' (97).
   */
  public static final int l_layout_abnormal_sound_detection = 2131297142;

  public static final int l_layout_access_to_geolocation = 2131297143;

  public static final int l_layout_add_onvif = 2131297144;

  public static final int l_layout_advanced_settings = 2131297145;

  public static final int l_layout_alarm_activities_recording_only = 2131297146;

  public static final int l_layout_alarm_set = 2131297147;

  public static final int l_layout_alarm_setting_parent = 2131297148;

  public static final int l_layout_audio_recording_permission = 2131297149;

  public static final int l_layout_battery_management = 2131297150;

  public static final int l_layout_camera_permission = 2131297151;

  /**
   * l_layout_ch1 to l_layout_ch4 take 2131297152 to 2131297155; l_layout_channel_name follows at
   * 2131297156 because the digits sort below 'a'.
   */
  public static final int l_layout_ch1 = 2131297152;

  public static final int l_layout_ch2 = 2131297153;

  public static final int l_layout_ch3 = 2131297154;

  public static final int l_layout_ch4 = 2131297155;

  public static final int l_layout_channel_name = 2131297156;

  public static final int l_layout_channel_selection = 2131297157;

  public static final int l_layout_channel_setting_parent = 2131297158;

  public static final int l_layout_channel_type = 2131297159;

  public static final int l_layout_channels_setting = 2131297160;

  public static final int l_layout_check_network_status = 2131297161;

  public static final int l_layout_check_running_status = 2131297162;

  public static final int l_layout_control_parent = 2131297163;

  public static final int l_layout_device_list_parent = 2131297164;

  public static final int l_layout_device_name = 2131297165;

  public static final int l_layout_enable_channel = 2131297166;

  public static final int l_layout_enable_detection = 2131297167;

  public static final int l_layout_enable_full_day_recording = 2131297168;

  public static final int l_layout_enable_on_board_lock = 2131297169;

  public static final int l_layout_firmware_update = 2131297170;

  public static final int l_layout_full_day_recording = 2131297171;

  public static final int l_layout_hd_high_definition = 2131297172;

  public static final int l_layout_human_detection = 2131297173;

  public static final int l_layout_indicator_light = 2131297174;

  public static final int l_layout_io_alarm = 2131297175;

  public static final int l_layout_lock_name = 2131297176;

  public static final int l_layout_lock_parent = 2131297177;

  public static final int l_layout_long_standby_mode = 2131297178;

  public static final int l_layout_master_monitor_parent = 2131297179;

  public static final int l_layout_miss_visitor_message = 2131297180;

  public static final int l_layout_motion_detection = 2131297181;

  public static final int l_layout_notification_status = 2131297182;

  public static final int l_layout_on_board_io_alarm = 2131297183;

  public static final int l_layout_on_board_lock_setting = 2131297184;

  public static final int l_layout_on_board_lock_setting_parent = 2131297185;

  public static final int l_layout_onvif_parent = 2131297186;

  public static final int l_layout_over_other_apps = 2131297187;

  public static final int l_layout_page_parent = 2131297188;

  public static final int l_layout_period_time = 2131297189;

  public static final int l_layout_pir_mode = 2131297190;

  public static final int l_layout_play_alarm_sound = 2131297191;

  public static final int l_layout_prompt_voice = 2131297192;

  public static final int l_layout_push_notification_to_phone = 2131297193;

  public static final int l_layout_recording_video_quality = 2131297194;

  public static final int l_layout_rename = 2131297195;

  public static final int l_layout_reset = 2131297196;

  public static final int l_layout_restart = 2131297197;

  public static final int l_layout_restart_camera = 2131297198;

  public static final int l_layout_sd_standard_definition = 2131297199;

  public static final int l_layout_search_onvif = 2131297200;

  public static final int l_layout_select_main_channel = 2131297201;

  /**
   * l_layout_sensitivity at 2131297202 precedes its _high, _low and _medium forms (2131297203 to
   * 2131297205) as their prefix.
   */
  public static final int l_layout_sensitivity = 2131297202;

  public static final int l_layout_sensitivity_high = 2131297203;

  public static final int l_layout_sensitivity_low = 2131297204;

  public static final int l_layout_sensitivity_medium = 2131297205;

  public static final int l_layout_share_device = 2131297206;

  public static final int l_layout_smart_mode = 2131297207;

  public static final int l_layout_sound_a = 2131297208;

  public static final int l_layout_sound_b = 2131297209;

  public static final int l_layout_storage_permission = 2131297210;

  public static final int l_layout_sync_camera_time = 2131297211;

  public static final int l_layout_sync_device_time = 2131297212;

  public static final int l_layout_tf_card = 2131297213;

  public static final int l_layout_tf_card_record_setting = 2131297214;

  public static final int l_layout_timed_unlock_hold = 2131297215;

  public static final int l_layout_unlock_delay = 2131297216;

  public static final int l_layout_update_firmware = 2131297217;

  public static final int l_layout_upload_cloud_storage = 2131297218;

  public static final int l_layout_vehicle_detection = 2131297219;

  /**
   * l_layout_video_12 and l_layout_video_34 at 2131297220 and 2131297221 precede
   * l_layout_video_parent because digits sort below letters.
   */
  public static final int l_layout_video_12 = 2131297220;

  public static final int l_layout_video_34 = 2131297221;

  public static final int l_layout_video_parent = 2131297222;

  public static final int l_layout_video_quick_connection = 2131297223;

  public static final int l_layout_wake_up_regularly = 2131297224;

  public static final int l_layout_whole_day_recording = 2131297225;

  public static final int l_layout_work_mode_parent = 2131297226;

  /**
   * labeled (2131297227) and unlabeled (2131298220) differ by 993, because a leading un moves a
   * name to a different part of the table.
   */
  public static final int labeled = 2131297227;

  public static final int lan_search_layout = 2131297228;

  public static final int largeLabel = 2131297229;

  /**
   * layout, layout1 to layout4, layoutUserPrivacy and layout_tips_agreement run from 2131297230 to
   * 2131297236: the bare name, then the digits (49 to 52), then capital 'U' (85), then '_' (95).
   */
  public static final int layout = 2131297230;

  public static final int layout1 = 2131297231;

  public static final int layout2 = 2131297232;

  public static final int layout3 = 2131297233;

  public static final int layout4 = 2131297234;

  public static final int layoutUserPrivacy = 2131297235;

  public static final int layout_tips_agreement = 2131297236;

  public static final int layout_tips_signup_success = 2131297237;

  /**
   * left (2131297238) and right (2131297603) are 365 apart, and top (2131297949) and bottom
   * (2131296437) are 1512 apart; these gaps come only from name order.
   */
  public static final int left = 2131297238;

  public static final int left_tv_hint = 2131297239;

  public static final int legacy = 2131297240;

  public static final int lib_version_tv = 2131297241;

  public static final int light = 2131297242;

  public static final int light_control_iv = 2131297243;

  public static final int light_control_layout = 2131297244;

  public static final int light_image = 2131297245;

  public static final int light_layout = 2131297246;

  public static final int light_txt = 2131297247;

  /**
   * line, line1, line3, line_l1, line_l2, line_p1, line_p2 and linear take 2131297248 to
   * 2131297255, so line3 is directly after line1 at 2131297250. linear comes after the underscore
   * names because '_' (95) sorts below 'a' (97).
   */
  public static final int line = 2131297248;

  public static final int line1 = 2131297249;

  public static final int line3 = 2131297250;

  public static final int line_l1 = 2131297251;

  public static final int line_l2 = 2131297252;

  public static final int line_p1 = 2131297253;

  public static final int line_p2 = 2131297254;

  public static final int linear = 2131297255;

  public static final int listMode = 2131297256;

  public static final int listView = 2131297257;

  public static final int list_item = 2131297258;

  /**
   * The liveness_ names (2131297259 to 2131297264) share the suffixes close, face_round,
   * root_layout, sound, surface_layout and top_tips with detect_ names such as detect_close at
   * 2131296645. Each group is numbered by its own place in the order.
   */
  public static final int liveness_close = 2131297259;

  public static final int liveness_face_round = 2131297260;

  public static final int liveness_root_layout = 2131297261;

  public static final int liveness_sound = 2131297262;

  public static final int liveness_surface_layout = 2131297263;

  public static final int liveness_top_tips = 2131297264;

  public static final int llCable = 2131297265;

  public static final int llKeyboardLayout = 2131297266;

  public static final int llModifyPlace = 2131297267;

  public static final int llNewMode = 2131297268;

  public static final int llOldMode = 2131297269;

  public static final int llSdCardLayout = 2131297270;

  public static final int llSettingLayout = 2131297271;

  public static final int llWifi = 2131297272;

  public static final int ll_top = 2131297273;

  public static final int local_to_network = 2131297274;

  /**
   * The lock1_ names (2131297275 to 2131297277) come before the lock2_ names (2131297278 to
   * 2131297280), and both come before lock_divider at 2131297281, because '1' and '2' sort below
   * '_'.
   */
  public static final int lock1_cb = 2131297275;

  public static final int lock1_name_layout = 2131297276;

  public static final int lock1_name_tv = 2131297277;

  public static final int lock2_cb = 2131297278;

  public static final int lock2_name_layout = 2131297279;

  public static final int lock2_name_tv = 2131297280;

  public static final int lock_divider = 2131297281;

  public static final int lock_layout = 2131297282;

  public static final int lock_name_1 = 2131297283;

  public static final int lock_name_2 = 2131297284;

  public static final int lock_name_tv = 2131297285;

  public static final int lock_tips_1 = 2131297286;

  public static final int lock_tips_2 = 2131297287;

  public static final int lock_type_layout = 2131297288;

  public static final int lock_type_spinner = 2131297289;

  public static final int lock_type_spinner_down = 2131297290;

  public static final int lock_type_textview = 2131297291;

  public static final int lock_type_tips = 2131297292;

  public static final int lock_view_layout = 2131297293;

  public static final int logout_iv = 2131297294;

  public static final int logout_layout = 2131297295;

  public static final int logout_tv = 2131297296;

  public static final int lv_sd = 2131297297;

  public static final int main_layout = 2131297298;

  public static final int main_scroll_view = 2131297299;

  public static final int mask_image = 2131297300;

  public static final int mask_layout = 2131297301;

  public static final int mask_txt = 2131297302;

  public static final int masked = 2131297303;

  public static final int master_monitor_layout = 2131297304;

  public static final int master_monitor_name_tv = 2131297305;

  public static final int master_monitor_spinner = 2131297306;

  public static final int master_monitor_spinner_down = 2131297307;

  /**
   * match_constraint and match_parent are adjacent at 2131297308 and 2131297309, ordered 'c'
   * before 'p'.
   */
  public static final int match_constraint = 2131297308;

  public static final int match_parent = 2131297309;

  public static final int message = 2131297310;

  public static final int middle = 2131297311;

  public static final int middle_line = 2131297312;

  public static final int middle_line_2 = 2131297313;

  public static final int middle_line_2_text = 2131297314;

  public static final int middle_line_3 = 2131297315;

  public static final int middle_line_text = 2131297316;

  public static final int middle_line_text_3 = 2131297317;

  public static final int middle_slide_iv = 2131297318;

  public static final int middle_space = 2131297319;

  public static final int middle_space_2 = 2131297320;

  public static final int middle_space_3 = 2131297321;

  public static final int middle_to = 2131297322;

  public static final int middle_view = 2131297323;

  public static final int mini = 2131297324;

  public static final int mode_home = 2131297325;

  public static final int mode_out = 2131297326;

  public static final int mode_ring = 2131297327;

  public static final int monday_item = 2131297328;

  public static final int monitor_list = 2131297329;

  public static final int monitor_name = 2131297330;

  public static final int monitor_setting = 2131297331;

  public static final int monitor_success_img = 2131297332;

  public static final int month_grid = 2131297333;

  public static final int month_navigation_bar = 2131297334;

  public static final int month_navigation_fragment_toggle = 2131297335;

  public static final int month_navigation_next = 2131297336;

  public static final int month_navigation_previous = 2131297337;

  public static final int month_title = 2131297338;

  public static final int motion_area_layout = 2131297339;

  public static final int motion_base = 2131297340;

  public static final int motion_close_layout = 2131297341;

  public static final int motion_detect_layout = 2131297342;

  public static final int motion_detection_layout = 2131297343;

  public static final int motion_view_layout = 2131297344;

  /**
   * The mtrl_ names form an unbroken block from 2131297345 to mtrl_picker_title_text at
   * 2131297365, twenty-one values ordered by suffix, with the calendar names before the card,
   * child, internal, motion and picker names.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131297345;

  public static final int mtrl_calendar_days_of_week = 2131297346;

  public static final int mtrl_calendar_frame = 2131297347;

  public static final int mtrl_calendar_main_pane = 2131297348;

  public static final int mtrl_calendar_months = 2131297349;

  public static final int mtrl_calendar_selection_frame = 2131297350;

  public static final int mtrl_calendar_text_input_frame = 2131297351;

  public static final int mtrl_calendar_year_selector_frame = 2131297352;

  public static final int mtrl_card_checked_layer_id = 2131297353;

  public static final int mtrl_child_content_container = 2131297354;

  public static final int mtrl_internal_children_alpha_tag = 2131297355;

  public static final int mtrl_motion_snapshot_view = 2131297356;

  public static final int mtrl_picker_fullscreen = 2131297357;

  public static final int mtrl_picker_header = 2131297358;

  public static final int mtrl_picker_header_selection_text = 2131297359;

  public static final int mtrl_picker_header_title_and_selection = 2131297360;

  public static final int mtrl_picker_header_toggle = 2131297361;

  public static final int mtrl_picker_text_input_date = 2131297362;

  public static final int mtrl_picker_text_input_range_end = 2131297363;

  public static final int mtrl_picker_text_input_range_start = 2131297364;

  public static final int mtrl_picker_title_text = 2131297365;

  public static final int multi_video_window = 2131297366;

  public static final int multiple_search_device_item_divider = 2131297367;

  public static final int multiple_search_device_item_iv = 2131297368;

  public static final int multiple_search_device_item_layout = 2131297369;

  public static final int multiple_search_device_item_tv = 2131297370;

  public static final int multiply = 2131297371;

  public static final int myScrollView = 2131297372;

  public static final int my_pin_layout = 2131297373;

  public static final int my_pin_next = 2131297374;

  public static final int name_tips = 2131297375;

  public static final int navigation_header_container = 2131297376;

  public static final int never = 2131297377;

  public static final int neverCompleteToEnd = 2131297378;

  public static final int neverCompleteToStart = 2131297379;

  public static final int newVersionPoint = 2131297380;

  public static final int new_timeperiod_end_hour = 2131297381;

  public static final int new_timeperiod_end_minute = 2131297382;

  public static final int new_timeperiod_start_hour = 2131297383;

  public static final int new_timeperiod_start_minute = 2131297384;

  public static final int next_continue_btn = 2131297385;

  public static final int next_tv = 2131297386;

  /**
   * no (2131297387) and yes (2131298329) differ by 942. no precedes noScroll and noState
   * (2131297388, 2131297389) as their prefix, and those precede no_configure_btn_layout because
   * capitals sort below '_'.
   */
  public static final int no = 2131297387;

  public static final int noScroll = 2131297388;

  public static final int noState = 2131297389;

  public static final int no_configure_btn_layout = 2131297390;

  public static final int no_configure_layout = 2131297391;

  public static final int no_found_layout = 2131297392;

  public static final int no_history_iv = 2131297393;

  public static final int no_play_iv = 2131297394;

  public static final int none = 2131297395;

  public static final int normal = 2131297396;

  public static final int normal_picture_layout = 2131297397;

  public static final int north = 2131297398;

  public static final int not_device_layout = 2131297399;

  public static final int notificationLeftView = 2131297400;

  public static final int notification_background = 2131297401;

  public static final int notification_main_column = 2131297402;

  public static final int notification_main_column_container = 2131297403;

  /**
   * off (2131297404) and on (2131297405) are adjacent because 'f' sorts below 'n' in the second
   * character and no other name falls between them; onAttachStateChangeListener follows at
   * 2131297406, with on as its prefix.
   */
  public static final int off = 2131297404;

  public static final int on = 2131297405;

  public static final int onAttachStateChangeListener = 2131297406;

  public static final int onDateChanged = 2131297407;

  public static final int onInterceptTouchReturnSwipe = 2131297408;

  public static final int online_service_layout = 2131297409;

  public static final int online_service_tv = 2131297410;

  public static final int only_support_tv = 2131297411;

  public static final int onvifLayout = 2131297412;

  public static final int open_delay_layout = 2131297413;

  public static final int open_delay_value = 2131297414;

  public static final int open_record_layout = 2131297415;

  public static final int operation_tips_tv = 2131297416;

  public static final int operation_title_iv = 2131297417;

  public static final int operation_title_tv = 2131297418;

  public static final int other_connect_iv = 2131297419;

  public static final int other_connect_layout = 2131297420;

  public static final int outline = 2131297421;

  public static final int overdue_mask_view = 2131297422;

  public static final int overlay = 2131297423;

  public static final int overshoot = 2131297424;

  public static final int packed = 2131297425;

  /**
   * page1, page2, page2_layout, page2_scan_now_layout, page3 and page3_layout run from 2131297426
   * to 2131297431. The digit orders the pages first, and within each page the bare prefix comes
   * before its longer forms.
   */
  public static final int page1 = 2131297426;

  public static final int page2 = 2131297427;

  public static final int page2_layout = 2131297428;

  public static final int page2_scan_now_layout = 2131297429;

  public static final int page3 = 2131297430;

  public static final int page3_layout = 2131297431;

  public static final int parallax = 2131297432;

  /**
   * parent, parentPanel, parentRelative, parent_bottom_layout and parent_matrix take 2131297433 to
   * 2131297437: the bare name, then the capital-suffixed forms with P before R, then the
   * underscore forms with b before m.
   */
  public static final int parent = 2131297433;

  public static final int parentPanel = 2131297434;

  public static final int parentRelative = 2131297435;

  public static final int parent_bottom_layout = 2131297436;

  public static final int parent_matrix = 2131297437;

  public static final int password_toggle = 2131297438;

  public static final int path = 2131297439;

  public static final int pathRelative = 2131297440;

  public static final int peekHeight = 2131297441;

  public static final int percent = 2131297442;

  public static final int performance = 2131297443;

  public static final int permission_image = 2131297444;

  public static final int permission_layout = 2131297445;

  public static final int permission_txt = 2131297446;

  public static final int phone_accept = 2131297447;

  public static final int phone_ignore = 2131297448;

  public static final int phone_talk = 2131297449;

  public static final int pin = 2131297450;

  public static final int pin_tv = 2131297451;

  public static final int pir_detect_layout = 2131297452;

  public static final int planLayout = 2131297453;

  public static final int play = 2131297454;

  public static final int play_list_layout = 2131297455;

  public static final int pns_nav_return = 2131297456;

  public static final int pns_nav_title = 2131297457;

  public static final int pns_optional_layer_container = 2131297458;

  public static final int pns_protocol_checkbox = 2131297459;

  public static final int pns_protocol_textview = 2131297460;

  public static final int pooling_container_listener_holder_tag = 2131297461;

  public static final int position = 2131297462;

  public static final int postLayout = 2131297463;

  public static final int pre_configure_layout = 2131297464;

  public static final int pre_configure_layout_2 = 2131297465;

  public static final int pre_search_tips_layout = 2131297466;

  public static final int precreate_tips = 2131297467;

  public static final int precreate_tips_layout = 2131297468;

  public static final int press_btn_iv = 2131297469;

  public static final int press_btn_layout = 2131297470;

  public static final int press_btn_tv = 2131297471;

  public static final int press_talk = 2131297472;

  /**
   * previewView (2131297473) and preview_view (2131297474) are adjacent but distinct constants;
   * capital 'V' (86) sorts below '_' (95), which decides which one is lower.
   */
  public static final int previewView = 2131297473;

  public static final int preview_view = 2131297474;

  /**
   * progressBar, progressBar1, progressBarView, progress_circular, progress_horizontal and
   * progressbar run from 2131297475 to 2131297480. progressBar and progressbar differ only by case
   * yet are five apart, because capital 'B' sorts below '_' while lowercase 'b' sorts above it.
   */
  public static final int progressBar = 2131297475;

  public static final int progressBar1 = 2131297476;

  public static final int progressBarView = 2131297477;

  public static final int progress_circular = 2131297478;

  public static final int progress_horizontal = 2131297479;

  public static final int progressbar = 2131297480;

  public static final int ptz_ctrl_bottom = 2131297481;

  public static final int ptz_ctrl_center = 2131297482;

  public static final int ptz_ctrl_left = 2131297483;

  public static final int ptz_ctrl_right = 2131297484;

  public static final int ptz_ctrl_top = 2131297485;

  public static final int purchase_cloud_btn = 2131297486;

  public static final int purchase_service_view = 2131297487;

  public static final int qr_code_in_the_picture_iv = 2131297488;

  public static final int qr_code_in_the_picture_layout = 2131297489;

  public static final int quit_btn = 2131297490;

  /**
   * The rLayout names run unbroken from 2131297491 to rLayoutWheelViewParent at 2131297555,
   * sixty-five values, starting with the 4G names because '4' sorts below every capital.
   */
  public static final int rLayout4GService = 2131297491;

  public static final int rLayout4GSignal = 2131297492;

  public static final int rLayoutAction = 2131297493;

  public static final int rLayoutAlarmSet = 2131297494;

  public static final int rLayoutAlarmSwitch = 2131297495;

  public static final int rLayoutAlarmTime = 2131297496;

  public static final int rLayoutAlarmVoice = 2131297497;

  public static final int rLayoutAlarmVoiceParent = 2131297498;

  public static final int rLayoutAlertDetailParent = 2131297499;

  public static final int rLayoutAlertMode = 2131297500;

  public static final int rLayoutAnnouncement = 2131297501;

  public static final int rLayoutBitStream = 2131297502;

  public static final int rLayoutCallProperty = 2131297503;

  /**
   * rLayoutChannel1 to rLayoutChannel4 take 2131297504 to 2131297507, so rLayoutChannelN equals
   * 2131297503 plus N for N from 1 to 4.
   */
  public static final int rLayoutChannel1 = 2131297504;

  public static final int rLayoutChannel2 = 2131297505;

  public static final int rLayoutChannel3 = 2131297506;

  public static final int rLayoutChannel4 = 2131297507;

  public static final int rLayoutClickTryAgain = 2131297508;

  public static final int rLayoutCloudService = 2131297509;

  public static final int rLayoutContinue = 2131297510;

  public static final int rLayoutDelDevice = 2131297511;

  public static final int rLayoutDetect = 2131297512;

  public static final int rLayoutDetectTimeParent = 2131297513;

  public static final int rLayoutDeviceName = 2131297514;

  public static final int rLayoutEnableDetection = 2131297515;

  /**
   * rLayoutEndTime (2131297516) lies 28 below rLayoutStartTime (2131297544) because 'E' sorts
   * below 'S'; tvEndTime (2131298042) and tvStartTime (2131298107) show the same order, 65 apart.
   */
  public static final int rLayoutEndTime = 2131297516;

  public static final int rLayoutFaceUnlock = 2131297517;

  public static final int rLayoutFullDuplex = 2131297518;

  public static final int rLayoutHumanDetection = 2131297519;

  public static final int rLayoutHumanoidTracking = 2131297520;

  public static final int rLayoutInterval = 2131297521;

  public static final int rLayoutLicenseInformation = 2131297522;

  public static final int rLayoutLightControl = 2131297523;

  public static final int rLayoutListView = 2131297524;

  public static final int rLayoutMoreSet = 2131297525;

  public static final int rLayoutMotionTracking = 2131297526;

  public static final int rLayoutNotificationTips = 2131297527;

  public static final int rLayoutNotifyMobilePhone = 2131297528;

  public static final int rLayoutPasswordUnlock = 2131297529;

  public static final int rLayoutPlay = 2131297530;

  public static final int rLayoutPlayParent = 2131297531;

  public static final int rLayoutPrivacy = 2131297532;

  public static final int rLayoutPtzParent = 2131297533;

  public static final int rLayoutResetPassword = 2131297534;

  public static final int rLayoutSave = 2131297535;

  public static final int rLayoutScrollViewParent = 2131297536;

  public static final int rLayoutSelectTime = 2131297537;

  public static final int rLayoutSelectTimeParent = 2131297538;

  public static final int rLayoutSensitivity = 2131297539;

  public static final int rLayoutSetBell = 2131297540;

  public static final int rLayoutSetVolume = 2131297541;

  public static final int rLayoutShareDel = 2131297542;

  public static final int rLayoutShopping = 2131297543;

  public static final int rLayoutStartTime = 2131297544;

  public static final int rLayoutSyncTime = 2131297545;

  public static final int rLayoutTimeSlot = 2131297546;

  public static final int rLayoutTitleBarParent = 2131297547;

  public static final int rLayoutTurnOnWhiteLight = 2131297548;

  public static final int rLayoutUser = 2131297549;

  public static final int rLayoutVideo = 2131297550;

  public static final int rLayoutVoiceNameParent = 2131297551;

  public static final int rLayoutVolumeItem = 2131297552;

  public static final int rLayoutWait = 2131297553;

  public static final int rLayoutWarnLed = 2131297554;

  public static final int rLayoutWheelViewParent = 2131297555;

  /**
   * r_Layout_sensitivity_Parent at 2131297556 is the first r_ name, ahead of
   * r_layout_add_onvif_parent at 2131297557, because capital 'L' sorts below lowercase 'l' in the
   * third character.
   */
  public static final int r_Layout_sensitivity_Parent = 2131297556;

  public static final int r_layout_add_onvif_parent = 2131297557;

  public static final int r_layout_alarm_time_parent = 2131297558;

  public static final int r_layout_choose_channel_parent = 2131297559;

  public static final int r_layout_format = 2131297560;

  public static final int r_layout_h_press = 2131297561;

  public static final int r_layout_item = 2131297562;

  public static final int r_layout_notify_mobile_phone = 2131297563;

  public static final int r_layout_personal_information_collection = 2131297564;

  public static final int r_layout_report_the_incident_video_to_the_cloud = 2131297565;

  public static final int r_layout_system_permission_management = 2131297566;

  public static final int r_layout_vip_service = 2131297567;

  public static final int r_layout_wake_up_time = 2131297568;

  /**
   * radio follows r_layout_wake_up_time at 2131297569 because '_' (95) sorts below 'a' (97) in the
   * second character. radioBtn_group and the other radioBtn_ names then precede radioGroup
   * (2131297574) because 'B' sorts below 'G'.
   */
  public static final int radio = 2131297569;

  public static final int radioBtn_group = 2131297570;

  public static final int radioBtn_indefinite = 2131297571;

  public static final int radioBtn_one_day = 2131297572;

  public static final int radioBtn_specified = 2131297573;

  public static final int radioGroup = 2131297574;

  public static final int ratio = 2131297575;

  public static final int rbLock1 = 2131297576;

  public static final int rbLock2 = 2131297577;

  public static final int rear_door_layout = 2131297578;

  public static final int rear_door_tv = 2131297579;

  public static final int reboot_layout = 2131297580;

  public static final int reboot_reset_layout = 2131297581;

  public static final int reconfigure_wifi_for_the_device = 2131297582;

  public static final int record_control_iv = 2131297583;

  public static final int record_remaining_time_tv = 2131297584;

  public static final int record_tips_tv = 2131297585;

  public static final int record_voice_list = 2131297586;

  public static final int rectangles = 2131297587;

  public static final int recyclerViewAlarmDevice = 2131297588;

  public static final int recyclerViewDevice = 2131297589;

  public static final int recyclerViewRingTone = 2131297590;

  public static final int recyclerViewSound = 2131297591;

  public static final int recycler_inspection = 2131297592;

  public static final int recycler_view = 2131297593;

  public static final int redView = 2131297594;

  public static final int region_spinner = 2131297595;

  public static final int region_spinner_down = 2131297596;

  public static final int region_spinner_layout = 2131297597;

  public static final int register_phone_layout = 2131297598;

  public static final int relative_add_image_view = 2131297599;

  public static final int relative_agree = 2131297600;

  public static final int reset_layout = 2131297601;

  public static final int reverseSawtooth = 2131297602;

  public static final int right = 2131297603;

  public static final int right_icon = 2131297604;

  public static final int right_side = 2131297605;

  public static final int right_tv_hint = 2131297606;

  public static final int ring_accepted_layout = 2131297607;

  public static final int ring_coming_layout = 2131297608;

  public static final int ringtone_call = 2131297609;

  public static final int ringtone_call_layout = 2131297610;

  public static final int ringtone_call_type_tips = 2131297611;

  public static final int ringtone_list = 2131297612;

  public static final int ringtone_other_alarm = 2131297613;

  public static final int ringtone_other_alarm_layout = 2131297614;

  public static final int ringtone_other_alarm_type_tips = 2131297615;

  public static final int ringtone_setting = 2131297616;

  public static final int rlAlbum = 2131297617;

  public static final int rlDarkLights = 2131297618;

  public static final int rlDownload = 2131297619;

  public static final int rlHandClose = 2131297620;

  public static final int rlHandLight = 2131297621;

  public static final int rlHistoryLayout = 2131297622;

  public static final int rlModifyPlace = 2131297623;

  public static final int rlSmart = 2131297624;

  public static final int rlTorch = 2131297625;

  public static final int rlUpdateLog = 2131297626;

  /**
   * rl_root (2131297627), root (2131297630) and root_view (2131297631) are separate fields;
   * rl_root follows rlUpdateLog because capital 'U' sorts below '_'.
   */
  public static final int rl_root = 2131297627;

  public static final int rmation_security_image = 2131297628;

  public static final int rmation_security_layout = 2131297629;

  public static final int root = 2131297630;

  public static final int root_view = 2131297631;

  public static final int rounded = 2131297632;

  public static final int row1 = 2131297633;

  public static final int row2 = 2131297634;

  public static final int row_index_key = 2131297635;

  public static final int rsb_accept_timer = 2131297636;

  public static final int rvAdminDevice = 2131297637;

  public static final int rvChannelList = 2131297638;

  public static final int rvDeviceName = 2131297639;

  public static final int rvFaceList = 2131297640;

  public static final int rv_device_list = 2131297641;

  public static final int rv_monitor_list = 2131297642;

  public static final int rv_onvif_list = 2131297643;

  public static final int rv_time_period = 2131297644;

  public static final int saturday_item = 2131297645;

  public static final int save = 2131297646;

  public static final int save_iv = 2131297647;

  public static final int save_layout = 2131297648;

  public static final int save_non_transition_alpha = 2131297649;

  public static final int save_overlay_view = 2131297650;

  public static final int save_select_device_iv = 2131297651;

  public static final int save_select_layout = 2131297652;

  public static final int save_tv = 2131297653;

  public static final int sawtooth = 2131297654;

  public static final int scale = 2131297655;

  public static final int scale_panel = 2131297656;

  public static final int scale_panel_layout = 2131297657;

  public static final int scanLayout = 2131297658;

  public static final int scan_now_tv = 2131297659;

  public static final int scan_parent_view = 2131297660;

  public static final int scan_title = 2131297661;

  public static final int scan_title_landscape = 2131297662;

  public static final int scan_title_layout = 2131297663;

  /**
   * The scankit_ names form a twelve-value block from 2131297664 to
   * scankit_title_scan_land_level_two at 2131297675; scankit_title_scan_land precedes its
   * _level_two form as a prefix.
   */
  public static final int scankit_back_img_in_land = 2131297664;

  public static final int scankit_decode = 2131297665;

  public static final int scankit_decode_failed = 2131297666;

  public static final int scankit_decode_succeeded = 2131297667;

  public static final int scankit_img_btn_in_land = 2131297668;

  public static final int scankit_launch_product_query = 2131297669;

  public static final int scankit_quit = 2131297670;

  public static final int scankit_restart_preview = 2131297671;

  public static final int scankit_return_scan_result = 2131297672;

  public static final int scankit_title_frame = 2131297673;

  public static final int scankit_title_scan_land = 2131297674;

  public static final int scankit_title_scan_land_level_two = 2131297675;

  /**
   * The schedule_item_ names run from 2131297676 to 2131297688 in letter order of their suffix.
   * After delete and divider come friday, monday, saturday, sunday and thursday, then the time
   * names, then tuesday and wednesday.
   */
  public static final int schedule_item_delete = 2131297676;

  public static final int schedule_item_divider = 2131297677;

  public static final int schedule_item_friday = 2131297678;

  public static final int schedule_item_monday = 2131297679;

  public static final int schedule_item_saturday = 2131297680;

  public static final int schedule_item_sunday = 2131297681;

  public static final int schedule_item_thursday = 2131297682;

  /**
   * schedule_item_time_1 to _3 sit at 2131297683 to 2131297685, and schedule_item_time_layout at
   * 2131297686, between thursday and tuesday, because 'ti' sorts between 'th' and 'tu'.
   */
  public static final int schedule_item_time_1 = 2131297683;

  public static final int schedule_item_time_2 = 2131297684;

  public static final int schedule_item_time_3 = 2131297685;

  public static final int schedule_item_time_layout = 2131297686;

  public static final int schedule_item_tuesday = 2131297687;

  public static final int schedule_item_wednesday = 2131297688;

  public static final int schedule_list = 2131297689;

  public static final int screen = 2131297690;

  public static final int scroll = 2131297691;

  public static final int scrollIndicatorDown = 2131297692;

  public static final int scrollIndicatorUp = 2131297693;

  /**
   * scrollView (2131297694), customScrollView (2131296615), myScrollView (2131297372) and
   * hScrollView (2131296869) each stand alone; a shared word inside names creates no numeric
   * grouping.
   */
  public static final int scrollView = 2131297694;

  public static final int scrollable = 2131297695;

  public static final int sd_card_item_iv = 2131297696;

  public static final int sd_or_cloud_item = 2131297697;

  public static final int sdcard_storage_layout = 2131297698;

  public static final int search_badge = 2131297699;

  public static final int search_bar = 2131297700;

  public static final int search_button = 2131297701;

  public static final int search_close_btn = 2131297702;

  public static final int search_edit_frame = 2131297703;

  public static final int search_go_btn = 2131297704;

  public static final int search_mag_icon = 2131297705;

  public static final int search_plate = 2131297706;

  public static final int search_scan_iv = 2131297707;

  public static final int search_src_text = 2131297708;

  public static final int search_voice_btn = 2131297709;

  public static final int searched_device_layout = 2131297710;

  public static final int searched_device_list = 2131297711;

  public static final int searched_device_tips = 2131297712;

  public static final int searching_iv = 2131297713;

  public static final int searching_layout = 2131297714;

  public static final int searching_wait_layout = 2131297715;

  public static final int searching_wait_tv = 2131297716;

  public static final int second_pwd_et = 2131297717;

  public static final int second_tips_layout = 2131297718;

  public static final int seconds_suffix = 2131297719;

  public static final int security_spinner_down = 2131297720;

  public static final int security_type_spinner = 2131297721;

  public static final int security_type_tv = 2131297722;

  public static final int seekBar = 2131297723;

  public static final int select_area_plane = 2131297724;

  public static final int select_dialog_listview = 2131297725;

  public static final int select_when_spinner = 2131297726;

  public static final int select_when_spinner_down = 2131297727;

  public static final int select_when_spinner_tv = 2131297728;

  public static final int selected = 2131297729;

  public static final int self_define_network_layout = 2131297730;

  public static final int self_wifi_name_et = 2131297731;

  public static final int self_wifi_pwd_et = 2131297732;

  public static final int self_wifi_pwd_layout = 2131297733;

  public static final int sensitivityLayout = 2131297734;

  public static final int sensitivity_level_seekbar = 2131297735;

  public static final int server_layout = 2131297736;

  public static final int service_time_tv = 2131297737;

  public static final int set_code_length_layout = 2131297738;

  public static final int set_device_name_layout = 2131297739;

  public static final int set_lock_password_layout = 2131297740;

  public static final int set_master_layout = 2131297741;

  public static final int setpb_date_layout = 2131297742;

  public static final int share_copy = 2131297743;

  public static final int share_delete_layout = 2131297744;

  public static final int share_delete_tv = 2131297745;

  public static final int share_device = 2131297746;

  public static final int share_device_tips = 2131297747;

  public static final int share_doorcode_type_layout = 2131297748;

  public static final int share_mail = 2131297749;

  public static final int share_other_user_layout = 2131297750;

  public static final int share_sms = 2131297751;

  public static final int share_tv = 2131297752;

  public static final int share_user_list = 2131297753;

  /**
   * sharedValueSet and sharedValueUnset are adjacent at 2131297754 and 2131297755, ordered 'S'
   * before 'U'.
   */
  public static final int sharedValueSet = 2131297754;

  public static final int sharedValueUnset = 2131297755;

  public static final int shared_account_tv = 2131297756;

  public static final int shortcut = 2131297757;

  public static final int showCustom = 2131297758;

  public static final int showHome = 2131297759;

  public static final int showTitle = 2131297760;

  public static final int sim_card_page1_layout = 2131297761;

  public static final int sin = 2131297762;

  public static final int single_device_layout = 2131297763;

  public static final int single_device_name_tv = 2131297764;

  public static final int single_device_type_iv = 2131297765;

  public static final int single_tip_tv = 2131297766;

  public static final int skipCollapsed = 2131297767;

  public static final int skipped = 2131297768;

  public static final int slide = 2131297769;

  public static final int slide_unlock_tips = 2131297770;

  public static final int slide_unlock_view = 2131297771;

  public static final int slidemenu_about = 2131297772;

  public static final int slidemenu_album = 2131297773;

  public static final int smallLabel = 2131297774;

  public static final int snackbar_action = 2131297775;

  public static final int snackbar_text = 2131297776;

  public static final int snap = 2131297777;

  public static final int snapMargins = 2131297778;

  public static final int sonic_iv = 2131297779;

  public static final int sound_searched_iv = 2131297780;

  public static final int sound_searching_iv = 2131297781;

  public static final int sound_searching_layout = 2131297782;

  public static final int south = 2131297783;

  public static final int space = 2131297784;

  public static final int spacer = 2131297785;

  public static final int special_effects_controller_view_tag = 2131297786;

  public static final int specific_days_layout = 2131297787;

  public static final int spinnerDoorcodeGeneration = 2131297788;

  public static final int spinnerPinType = 2131297789;

  public static final int spinner_channel = 2131297790;

  public static final int spinner_master_monitor = 2131297791;

  public static final int spinner_play_alarm_sound = 2131297792;

  public static final int spinner_recording_video_quality = 2131297793;

  public static final int spinner_sensitivity = 2131297794;

  public static final int spinner_unlock_delay = 2131297795;

  public static final int spinner_wake_up_time = 2131297796;

  public static final int spinner_work_mode = 2131297797;

  public static final int spline = 2131297798;

  public static final int split_action_bar = 2131297799;

  /**
   * spread (2131297800) precedes spread_inside (2131297801) as its prefix, and spring follows at
   * 2131297802 because 'e' sorts below 'i'.
   */
  public static final int spread = 2131297800;

  public static final int spread_inside = 2131297801;

  public static final int spring = 2131297802;

  public static final int square = 2131297803;

  /**
   * src_atop, src_in and src_over take 2131297804 to 2131297806, ordered a, i, o by the letter
   * after the underscore.
   */
  public static final int src_atop = 2131297804;

  public static final int src_in = 2131297805;

  public static final int src_over = 2131297806;

  public static final int ssid_name_layout = 2131297807;

  public static final int ssid_name_tv = 2131297808;

  public static final int standard = 2131297809;

  /**
   * start precedes startHorizontal and startVertical (2131297811, 2131297812) as their prefix, and
   * start_valid_date_tv (2131297813) comes after them because capitals sort below '_'.
   * end_valid_date_tv sits at 2131296761, 1052 lower.
   */
  public static final int start = 2131297810;

  public static final int startHorizontal = 2131297811;

  public static final int startVertical = 2131297812;

  public static final int start_valid_date_tv = 2131297813;

  public static final int staticLayout = 2131297814;

  public static final int staticPostLayout = 2131297815;

  public static final int statusBarView = 2131297816;

  public static final int step_next = 2131297817;

  public static final int step_view_pager = 2131297818;

  public static final int step_view_pager_indicator = 2131297819;

  public static final int stop = 2131297820;

  public static final int stretch = 2131297821;

  public static final int submenuarrow = 2131297822;

  public static final int submit_area = 2131297823;

  public static final int sunday_item = 2131297824;

  public static final int supportScrollUp = 2131297825;

  public static final int sure_bt = 2131297826;

  public static final int sure_change_pin_iv = 2131297827;

  public static final int sure_change_room_master_iv = 2131297828;

  public static final int sure_rl = 2131297829;

  public static final int surfaceView = 2131297830;

  public static final int sync_time_layout = 2131297831;

  public static final int tabLayout = 2131297832;

  public static final int tabMode = 2131297833;

  /**
   * The tag_ names fill 2131297834 to tag_window_insets_animation_callback at 2131297846, thirteen
   * consecutive values, with the four accessibility names first.
   */
  public static final int tag_accessibility_actions = 2131297834;

  public static final int tag_accessibility_clickable_spans = 2131297835;

  public static final int tag_accessibility_heading = 2131297836;

  public static final int tag_accessibility_pane_title = 2131297837;

  public static final int tag_on_apply_window_listener = 2131297838;

  public static final int tag_on_receive_content_listener = 2131297839;

  public static final int tag_on_receive_content_mime_types = 2131297840;

  public static final int tag_screen_reader_focusable = 2131297841;

  public static final int tag_state_description = 2131297842;

  public static final int tag_transition_group = 2131297843;

  public static final int tag_unhandled_key_event_manager = 2131297844;

  public static final int tag_unhandled_key_listeners = 2131297845;

  public static final int tag_window_insets_animation_callback = 2131297846;

  public static final int talk_btn_iv = 2131297847;

  public static final int talk_btn_layout = 2131297848;

  public static final int talk_btn_tv = 2131297849;

  public static final int temp_passwd_tv = 2131297850;

  /**
   * test_ToggleButton (2131297851) opens the test_ names because capital 'T' sorts below 'c' and
   * 'r', which puts it ahead of the checkbox and radiobutton entries at 2131297852 to 2131297855.
   */
  public static final int test_ToggleButton = 2131297851;

  public static final int test_checkbox_android_button_tint = 2131297852;

  public static final int test_checkbox_app_button_tint = 2131297853;

  public static final int test_radiobutton_android_button_tint = 2131297854;

  public static final int test_radiobutton_app_button_tint = 2131297855;

  /**
   * text, text1, text2, textEnd, textSpacerNoButtons, textSpacerNoTitle, textStart, textView,
   * textView_ap, textWatcher and text_1 run from 2131297856 to 2131297866. text1 and text_1 are
   * different fields nine apart, because digits sort below capitals and '_' sorts above them.
   */
  public static final int text = 2131297856;

  public static final int text1 = 2131297857;

  public static final int text2 = 2131297858;

  public static final int textEnd = 2131297859;

  public static final int textSpacerNoButtons = 2131297860;

  public static final int textSpacerNoTitle = 2131297861;

  public static final int textStart = 2131297862;

  public static final int textView = 2131297863;

  public static final int textView_ap = 2131297864;

  public static final int textWatcher = 2131297865;

  public static final int text_1 = 2131297866;

  public static final int text_input_end_icon = 2131297867;

  public static final int text_input_start_icon = 2131297868;

  public static final int text_key = 2131297869;

  public static final int text_title = 2131297870;

  public static final int text_value = 2131297871;

  public static final int textinput_counter = 2131297872;

  public static final int textinput_error = 2131297873;

  public static final int textinput_helper_text = 2131297874;

  public static final int textinput_placeholder = 2131297875;

  public static final int textinput_prefix_text = 2131297876;

  public static final int textinput_suffix_text = 2131297877;

  public static final int tgbtn_horizontal_type = 2131297878;

  public static final int thumbnail = 2131297879;

  public static final int thumbnail_iv = 2131297880;

  public static final int thursday_item = 2131297881;

  public static final int time = 2131297882;

  /**
   * The time1_period_ names (2131297883 to 2131297888) precede the time2_period_ names (2131297889
   * to 2131297894), and both precede time_counter (2131297895) and the time_period_ names, because
   * '1' and '2' sort below '_'.
   */
  public static final int time1_period_delete_iv = 2131297883;

  public static final int time1_period_end_tv = 2131297884;

  public static final int time1_period_layout = 2131297885;

  public static final int time1_period_middle = 2131297886;

  public static final int time1_period_start_tv = 2131297887;

  public static final int time1_period_tv = 2131297888;

  public static final int time2_period_delete_iv = 2131297889;

  public static final int time2_period_end_tv = 2131297890;

  public static final int time2_period_layout = 2131297891;

  public static final int time2_period_middle = 2131297892;

  public static final int time2_period_start_tv = 2131297893;

  public static final int time2_period_tv = 2131297894;

  public static final int time_counter = 2131297895;

  /**
   * time_period_1 at 2131297896 starts a group in which time_period_1_delete_iv, _info_tv and
   * _layout follow; time_period_1tv comes last at 2131297900 because '_' (95) sorts below 't'
   * (116).
   */
  public static final int time_period_1 = 2131297896;

  public static final int time_period_1_delete_iv = 2131297897;

  public static final int time_period_1_info_tv = 2131297898;

  public static final int time_period_1_layout = 2131297899;

  public static final int time_period_1tv = 2131297900;

  public static final int time_period_2 = 2131297901;

  public static final int time_period_2_delete_iv = 2131297902;

  public static final int time_period_2_info_tv = 2131297903;

  public static final int time_period_2_layout = 2131297904;

  /**
   * Each time_period_N group spans five values, for example time_period_2 at 2131297901 to
   * time_period_2_tv at 2131297905, so time_period_N equals 2131297891 plus 5N for N from 1 to 3.
   */
  public static final int time_period_2_tv = 2131297905;

  public static final int time_period_3 = 2131297906;

  public static final int time_period_3_delete_iv = 2131297907;

  public static final int time_period_3_info_tv = 2131297908;

  public static final int time_period_3_layout = 2131297909;

  public static final int time_period_3_tv = 2131297910;

  public static final int time_period_edit_iv = 2131297911;

  public static final int time_period_layout = 2131297912;

  public static final int time_period_select_confirm = 2131297913;

  public static final int time_period_select_layout = 2131297914;

  public static final int time_viewholder_layout = 2131297915;

  public static final int time_viewholder_tv = 2131297916;

  public static final int timed_unlock_cb = 2131297917;

  public static final int timed_unlock_info_layout = 2131297918;

  public static final int timed_unlock_layout = 2131297919;

  public static final int timeperiod_label = 2131297920;

  public static final int tips_layout = 2131297921;

  /**
   * title (2131297922), titleBar (2131297923), titleDividerNoCustom (2131297924) and title_bar
   * (2131297925) show titleBar and title_bar as two constants two apart, with the capital forms
   * sorted before the underscore one.
   */
  public static final int title = 2131297922;

  public static final int titleBar = 2131297923;

  public static final int titleDividerNoCustom = 2131297924;

  public static final int title_bar = 2131297925;

  public static final int title_bar_view = 2131297926;

  public static final int title_name = 2131297927;

  public static final int title_scan = 2131297928;

  public static final int title_scan_level_two = 2131297929;

  public static final int title_template = 2131297930;

  public static final int title_tv = 2131297931;

  public static final int toast_tv = 2131297932;

  /**
   * toggle precedes the toggleBtn_ names (2131297934 to 2131297943) as their prefix. Inside that
   * group, toggleBtn_humanoid precedes toggleBtn_humanoid_trace and toggleBtn_isFull precedes
   * toggleBtn_isFullDuplex for the same reason.
   */
  public static final int toggle = 2131297933;

  public static final int toggleBtn_faceid = 2131297934;

  public static final int toggleBtn_hang_up_call = 2131297935;

  public static final int toggleBtn_humanoid = 2131297936;

  public static final int toggleBtn_humanoid_trace = 2131297937;

  public static final int toggleBtn_inmsg_switch = 2131297938;

  public static final int toggleBtn_isFull = 2131297939;

  public static final int toggleBtn_isFullDuplex = 2131297940;

  public static final int toggleBtn_motion_switch = 2131297941;

  public static final int toggleBtn_pir_detection = 2131297942;

  public static final int toggleBtn_vibrate_switch = 2131297943;

  public static final int toolbar_iv_left = 2131297944;

  public static final int toolbar_iv_right = 2131297945;

  public static final int toolbar_middle_layout = 2131297946;

  public static final int toolbar_tv_title = 2131297947;

  public static final int tools_layout = 2131297948;

  public static final int top = 2131297949;

  public static final int topPanel = 2131297950;

  public static final int torch_iv = 2131297951;

  public static final int touch_outside = 2131297952;

  public static final int track_history_item_line = 2131297953;

  public static final int track_history_item_line_2 = 2131297954;

  public static final int track_history_item_msg_body = 2131297955;

  public static final int track_history_item_msg_body_2 = 2131297956;

  public static final int track_history_item_msg_sub = 2131297957;

  public static final int track_history_item_msg_title = 2131297958;

  public static final int track_history_item_msg_title_2 = 2131297959;

  public static final int track_history_item_play = 2131297960;

  public static final int track_history_item_play_2 = 2131297961;

  public static final int track_history_item_play_layout = 2131297962;

  public static final int track_history_item_play_layout_2 = 2131297963;

  public static final int track_history_item_time = 2131297964;

  public static final int track_history_item_time_layout = 2131297965;

  public static final int track_history_item_type = 2131297966;

  public static final int track_history_item_type_2 = 2131297967;

  /**
   * The track_history_item_ names (2131297953 to 2131297967) come before track_history_list
   * (2131297968) because 'i' sorts below 'l'. Within them each _2 form follows its base name, for
   * example track_history_item_play at 2131297960 and track_history_item_play_2 at 2131297961.
   */
  public static final int track_history_list = 2131297968;

  public static final int track_history_list_layout = 2131297969;

  public static final int transitionToEnd = 2131297970;

  public static final int transitionToStart = 2131297971;

  public static final int transition_current_scene = 2131297972;

  public static final int transition_layout_save = 2131297973;

  public static final int transition_position = 2131297974;

  public static final int transition_scene_layoutid_cache = 2131297975;

  public static final int transition_transform = 2131297976;

  public static final int triangle = 2131297977;

  public static final int try_again_btn = 2131297978;

  public static final int try_ap_mode_iv = 2131297979;

  public static final int try_ap_mode_layout = 2131297980;

  public static final int try_sonic_mode_iv = 2131297981;

  public static final int try_sonic_mode_layout = 2131297982;

  public static final int tuesday_item = 2131297983;

  public static final int turn_on_torch_layout = 2131297984;

  /**
   * tv4GService and tv4GServiceTime open the tv names at 2131297985 and 2131297986. tv_4g_signal
   * only arrives at 2131298128, after every camel-case tv name, because 'W' in tvWifiName sorts
   * below '_'.
   */
  public static final int tv4GService = 2131297985;

  public static final int tv4GServiceTime = 2131297986;

  public static final int tvAccount = 2131297987;

  public static final int tvAddShareTips = 2131297988;

  public static final int tvAgree = 2131297989;

  public static final int tvAlarmSwitch = 2131297990;

  public static final int tvAlarmTime = 2131297991;

  public static final int tvAlarmVoice = 2131297992;

  public static final int tvAlarmVoiceTips = 2131297993;

  public static final int tvAlertModeSwitch = 2131297994;

  public static final int tvAlertModeTips = 2131297995;

  public static final int tvAllDayBlackWhite = 2131297996;

  public static final int tvAllDayBlackWhiteHint = 2131297997;

  public static final int tvAllDayColor = 2131297998;

  public static final int tvAllDayColorHint = 2131297999;

  public static final int tvAllDayRecording = 2131298000;

  public static final int tvAnnouncement = 2131298001;

  public static final int tvAnnouncementTitle = 2131298002;

  public static final int tvAutoCruise = 2131298003;

  public static final int tvCall = 2131298004;

  public static final int tvCallingOrTime = 2131298005;

  public static final int tvCameraGid = 2131298006;

  public static final int tvCancel = 2131298007;

  public static final int tvChannel = 2131298008;

  public static final int tvChannel1 = 2131298009;

  public static final int tvChannel1Name = 2131298010;

  public static final int tvChannel2 = 2131298011;

  public static final int tvChannel2Name = 2131298012;

  public static final int tvChannel3 = 2131298013;

  public static final int tvChannel3Name = 2131298014;

  public static final int tvChannel4 = 2131298015;

  public static final int tvChannel4Name = 2131298016;

  public static final int tvChannelAll = 2131298017;

  public static final int tvChannelSetting = 2131298018;

  public static final int tvClickContinue = 2131298019;

  public static final int tvCloudService = 2131298020;

  public static final int tvCloudServiceDeadline = 2131298021;

  public static final int tvCloudServiceType = 2131298022;

  public static final int tvCommonProblem = 2131298023;

  public static final int tvConfigurationAndService = 2131298024;

  public static final int tvConfigurationTips = 2131298025;

  public static final int tvConfirm = 2131298026;

  public static final int tvContent = 2131298027;

  public static final int tvCurrentProgress = 2131298028;

  public static final int tvDarkLights = 2131298029;

  public static final int tvDarkLightsHint = 2131298030;

  public static final int tvDelMyAccount = 2131298031;

  public static final int tvDeleteDevice = 2131298032;

  public static final int tvDetectHuman = 2131298033;

  public static final int tvDetectHumanSensitivity = 2131298034;

  public static final int tvDetectHumanTime = 2131298035;

  public static final int tvDetectionPeriod = 2131298036;

  public static final int tvDetectionPeriodTips = 2131298037;

  public static final int tvDeviceName = 2131298038;

  public static final int tvDownloadProgress = 2131298039;

  public static final int tvEmail = 2131298040;

  public static final int tvEnableDetectionSwitch = 2131298041;

  public static final int tvEndTime = 2131298042;

  public static final int tvEventTime = 2131298043;

  public static final int tvFaceAgreement = 2131298044;

  public static final int tvFaceName = 2131298045;

  public static final int tvFaceRecognitionFor = 2131298046;

  public static final int tvFormatSDCard = 2131298047;

  public static final int tvGetVerification = 2131298048;

  public static final int tvGoSwitchWifi = 2131298049;

  public static final int tvHDMode = 2131298050;

  public static final int tvHandClose = 2131298051;

  public static final int tvHandCloseHint = 2131298052;

  public static final int tvHandLight = 2131298053;

  public static final int tvHandLightHint = 2131298054;

  public static final int tvHangupStatus = 2131298055;

  /**
   * tvHighDefinition (2131298056), tvHDMode (2131298050) and tv_hd_high_definition (2131298167)
   * are three distinct constants. tvHDMode sorts earliest because capital 'D' (68) sorts below the
   * lowercase 'a' of tvHandClose.
   */
  public static final int tvHighDefinition = 2131298056;

  public static final int tvHighTips = 2131298057;

  public static final int tvHistory = 2131298058;

  public static final int tvHumanDetection = 2131298059;

  public static final int tvHumanoidTracking = 2131298060;

  public static final int tvIHeard = 2131298061;

  public static final int tvIHeardConFailed = 2131298062;

  public static final int tvIP = 2131298063;

  public static final int tvKeyboard = 2131298064;

  /**
   * tvLatestVersion (2131298065) and tv_latest_version (2131298171) are 106 apart; the same words
   * in camel-case and underscore spelling give unrelated values.
   */
  public static final int tvLatestVersion = 2131298065;

  public static final int tvLearnMore = 2131298066;

  public static final int tvMessage = 2131298067;

  public static final int tvMicStatus = 2131298068;

  public static final int tvMiddleTo = 2131298069;

  public static final int tvModifyPassword = 2131298070;

  public static final int tvMonitorName = 2131298071;

  public static final int tvMyPin = 2131298072;

  public static final int tvMyPoints = 2131298073;

  public static final int tvNewMessageNum = 2131298074;

  public static final int tvNext = 2131298075;

  public static final int tvNightVisionMode = 2131298076;

  public static final int tvNotInUse = 2131298077;

  public static final int tvNotifyMobilePhone = 2131298078;

  public static final int tvNotifyTime = 2131298079;

  public static final int tvNotifyTimeInterval = 2131298080;

  public static final int tvOtherFace = 2131298081;

  public static final int tvOtherWays = 2131298082;

  public static final int tvPassword = 2131298083;

  public static final int tvPermissionTips = 2131298084;

  public static final int tvPinType = 2131298085;

  public static final int tvPlaceName = 2131298086;

  public static final int tvPower = 2131298087;

  public static final int tvPrivacyAgreement = 2131298088;

  public static final int tvProgress = 2131298089;

  public static final int tvPropertyName = 2131298090;

  public static final int tvRechargeTips = 2131298091;

  public static final int tvRemark = 2131298092;

  public static final int tvSDCard = 2131298093;

  public static final int tvSDCardSet = 2131298094;

  public static final int tvSDDefinition = 2131298095;

  public static final int tvSDMode = 2131298096;

  public static final int tvSDTips = 2131298097;

  public static final int tvSave = 2131298098;

  public static final int tvScanNow = 2131298099;

  public static final int tvSensitivity = 2131298100;

  public static final int tvSetHead = 2131298101;

  public static final int tvShareDel = 2131298102;

  public static final int tvSmart = 2131298103;

  public static final int tvSmartHint = 2131298104;

  public static final int tvSpeakerStatus = 2131298105;

  public static final int tvStartRecord = 2131298106;

  public static final int tvStartTime = 2131298107;

  public static final int tvStatus = 2131298108;

  public static final int tvStep1 = 2131298109;

  public static final int tvTenRecording = 2131298110;

  public static final int tvTime = 2131298111;

  public static final int tvTimeConfirm = 2131298112;

  public static final int tvTitle = 2131298113;

  public static final int tvToOpen = 2131298114;

  public static final int tvTurnOffRecording = 2131298115;

  public static final int tvUnderReview = 2131298116;

  public static final int tvUpdateContent = 2131298117;

  public static final int tvUpdateHint = 2131298118;

  public static final int tvUpdateStatus = 2131298119;

  public static final int tvUserAgreement = 2131298120;

  public static final int tvUserPrivacy = 2131298121;

  public static final int tvVersion = 2131298122;

  public static final int tvVoiceName = 2131298123;

  public static final int tvVolumeName = 2131298124;

  public static final int tvWaitTime = 2131298125;

  public static final int tvWarnLed = 2131298126;

  public static final int tvWifiName = 2131298127;

  public static final int tv_4g_signal = 2131298128;

  /**
   * tv_SD_capacity (2131298129) and tv_sd_capacity (2131298191) differ only in case yet are 62
   * apart, because the capital 'S' puts the first among the earliest tv_ names.
   */
  public static final int tv_SD_capacity = 2131298129;

  public static final int tv_SD_title = 2131298130;

  public static final int tv_abnormal_sound_detection_status = 2131298131;

  public static final int tv_add_new_extension_monitor = 2131298132;

  public static final int tv_add_new_period = 2131298133;

  public static final int tv_add_to_list = 2131298134;

  public static final int tv_advanced_settings = 2131298135;

  public static final int tv_agreement = 2131298136;

  public static final int tv_alarm_set = 2131298137;

  public static final int tv_alarm_sound = 2131298138;

  public static final int tv_alarm_time = 2131298139;

  public static final int tv_alarm_voice = 2131298140;

  public static final int tv_app = 2131298141;

  public static final int tv_battery_management_policy = 2131298142;

  public static final int tv_battery_power = 2131298143;

  public static final int tv_cache_amount = 2131298144;

  /**
   * tv_ch1_name through tv_ch4_status fill 2131298145 to 2131298152, two per channel, so
   * tv_chN_name equals 2131298143 plus 2N for N from 1 to 4.
   */
  public static final int tv_ch1_name = 2131298145;

  public static final int tv_ch1_status = 2131298146;

  public static final int tv_ch2_name = 2131298147;

  public static final int tv_ch2_status = 2131298148;

  public static final int tv_ch3_name = 2131298149;

  public static final int tv_ch3_status = 2131298150;

  public static final int tv_ch4_name = 2131298151;

  public static final int tv_ch4_status = 2131298152;

  public static final int tv_channel_name = 2131298153;

  public static final int tv_channel_type = 2131298154;

  public static final int tv_current_progress = 2131298155;

  public static final int tv_current_version = 2131298156;

  public static final int tv_delete_device = 2131298157;

  public static final int tv_device_gid = 2131298158;

  public static final int tv_device_name = 2131298159;

  public static final int tv_enable_channel = 2131298160;

  public static final int tv_enable_detection = 2131298161;

  public static final int tv_enable_humanoid_detection_alarm = 2131298162;

  public static final int tv_extension_number = 2131298163;

  public static final int tv_format = 2131298164;

  /**
   * tv_fri, tv_mon, tv_sat, tv_sun, tv_thu, tv_tue and tv_wed are scattered between 2131298165 and
   * 2131298214 among other tv_ names, so the steps are irregular: tv_mon minus tv_fri is 14, and
   * tv_tue minus tv_thu is 7.
   */
  public static final int tv_fri = 2131298165;

  public static final int tv_go_to_open = 2131298166;

  public static final int tv_hd_high_definition = 2131298167;

  public static final int tv_hint = 2131298168;

  public static final int tv_human_detection_status = 2131298169;

  public static final int tv_io_alarm_status = 2131298170;

  public static final int tv_latest_version = 2131298171;

  public static final int tv_line1 = 2131298172;

  public static final int tv_line2 = 2131298173;

  public static final int tv_loading = 2131298174;

  public static final int tv_lock_name = 2131298175;

  public static final int tv_main_channel = 2131298176;

  public static final int tv_master_monitor_name = 2131298177;

  public static final int tv_mode_name = 2131298178;

  public static final int tv_mon = 2131298179;

  public static final int tv_motion_detection_status = 2131298180;

  public static final int tv_no_existing_device_tips = 2131298181;

  public static final int tv_notify_mobile_phone = 2131298182;

  public static final int tv_onvif_mac = 2131298183;

  public static final int tv_other_login = 2131298184;

  public static final int tv_page = 2131298185;

  public static final int tv_record_settings = 2131298186;

  public static final int tv_rename = 2131298187;

  public static final int tv_repeat = 2131298188;

  public static final int tv_report_the_incident_video_to_the_cloud = 2131298189;

  public static final int tv_sat = 2131298190;

  public static final int tv_sd_capacity = 2131298191;

  public static final int tv_sd_standard_definition = 2131298192;

  public static final int tv_sensitivity = 2131298193;

  public static final int tv_share_or_del = 2131298194;

  public static final int tv_sun = 2131298195;

  public static final int tv_switch_locale = 2131298196;

  public static final int tv_switch_network = 2131298197;

  public static final int tv_talk = 2131298198;

  public static final int tv_tf_card = 2131298199;

  public static final int tv_thu = 2131298200;

  public static final int tv_time_period = 2131298201;

  public static final int tv_tips1 = 2131298202;

  public static final int tv_tips2 = 2131298203;

  public static final int tv_title_channel_name = 2131298204;

  public static final int tv_tomorrow = 2131298205;

  public static final int tv_total_progress = 2131298206;

  public static final int tv_tue = 2131298207;

  public static final int tv_vehicle_detection_status = 2131298208;

  public static final int tv_verification_tips = 2131298209;

  public static final int tv_video_quick_connection = 2131298210;

  public static final int tv_vip_service = 2131298211;

  public static final int tv_vip_service_time = 2131298212;

  public static final int tv_wake_up_time = 2131298213;

  public static final int tv_wed = 2131298214;

  public static final int tv_week = 2131298215;

  public static final int tv_wifi_name = 2131298216;

  public static final int tv_work_mode_name = 2131298217;

  public static final int unchecked = 2131298218;

  public static final int uniform = 2131298219;

  public static final int unlabeled = 2131298220;

  public static final int unlock_view_layout = 2131298221;

  public static final int up = 2131298222;

  public static final int update_app = 2131298223;

  public static final int upload_error_log = 2131298224;

  public static final int useLogo = 2131298225;

  /**
   * The v_ names fill 2131298226 to 2131298240, and valid_layout follows at 2131298241 because '_'
   * (95) sorts below 'a' (97).
   */
  public static final int v_iv_definition = 2131298226;

  public static final int v_iv_play = 2131298227;

  public static final int v_iv_playback = 2131298228;

  public static final int v_iv_record = 2131298229;

  public static final int v_iv_snapshot = 2131298230;

  public static final int v_iv_speaker = 2131298231;

  public static final int v_press_btn_iv = 2131298232;

  public static final int v_ptz_ctrl_bottom = 2131298233;

  public static final int v_ptz_ctrl_center = 2131298234;

  public static final int v_ptz_ctrl_left = 2131298235;

  public static final int v_ptz_ctrl_right = 2131298236;

  public static final int v_ptz_ctrl_top = 2131298237;

  public static final int v_ptz_layout = 2131298238;

  public static final int v_talk_btn_iv = 2131298239;

  public static final int v_tools_layout = 2131298240;

  public static final int valid_layout = 2131298241;

  public static final int valid_ornot_tv = 2131298242;

  public static final int validtype2_layout = 2131298243;

  public static final int validtype2_timeperiod1_tv = 2131298244;

  public static final int validtype2_timeperiod2_tv = 2131298245;

  public static final int validtype3_layout = 2131298246;

  public static final int value_seek_bar = 2131298247;

  public static final int verification_layout = 2131298248;

  public static final int vertical = 2131298249;

  public static final int vertical_only = 2131298250;

  public static final int video_btn_layout = 2131298251;

  public static final int video_parent = 2131298252;

  public static final int video_thumbnail = 2131298253;

  /**
   * video_view1 to video_view4 take 2131298254 to 2131298257, so video_viewN equals 2131298253
   * plus N for N from 1 to 4; video_thumbnail holds 2131298253, just below.
   */
  public static final int video_view1 = 2131298254;

  public static final int video_view2 = 2131298255;

  public static final int video_view3 = 2131298256;

  public static final int video_view4 = 2131298257;

  /**
   * video_window (2131298258) precedes video_window1 to video_window4 (2131298259 to 2131298262)
   * as their prefix. video_window_channel and video_window_main follow at 2131298263 and
   * 2131298264 because digits sort below '_'.
   */
  public static final int video_window = 2131298258;

  public static final int video_window1 = 2131298259;

  public static final int video_window2 = 2131298260;

  public static final int video_window3 = 2131298261;

  public static final int video_window4 = 2131298262;

  public static final int video_window_channel = 2131298263;

  public static final int video_window_main = 2131298264;

  /**
   * view, viewMiddle and viewPager precede view_bg (2131298268) because capitals sort below '_';
   * the view_tree_ names then take 2131298271 to 2131298274.
   */
  public static final int view = 2131298265;

  public static final int viewMiddle = 2131298266;

  public static final int viewPager = 2131298267;

  public static final int view_bg = 2131298268;

  public static final int view_offset_helper = 2131298269;

  public static final int view_transition = 2131298270;

  public static final int view_tree_lifecycle_owner = 2131298271;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131298272;

  public static final int view_tree_saved_state_registry_owner = 2131298273;

  public static final int view_tree_view_model_store_owner = 2131298274;

  /**
   * viewfinderView (2131298275) and viewfinder_view (2131298276) are adjacent distinct constants,
   * ordered capital 'V' before '_', as with previewView and preview_view.
   */
  public static final int viewfinderView = 2131298275;

  public static final int viewfinder_view = 2131298276;

  public static final int visible = 2131298277;

  public static final int visible_removing_fragment_view_tag = 2131298278;

  public static final int voice_item_delete = 2131298279;

  public static final int voice_item_divider = 2131298280;

  public static final int voice_item_name = 2131298281;

  public static final int voice_item_selected = 2131298282;

  /**
   * webView (2131298283) and webview (2131298284) differ only in the case of one letter. Java
   * treats them as separate fields, and capital 'V' (86) sorts below lowercase 'v' (118), so
   * webView is the lower.
   */
  public static final int webView = 2131298283;

  public static final int webview = 2131298284;

  public static final int webview_loading_pgb = 2131298285;

  public static final int wednesday_item = 2131298286;

  public static final int weekday_layout = 2131298287;

  public static final int weekdays_layout = 2131298288;

  /**
   * The weeks_ names run fri, mon, sat, sun, thu, tus, wed at 2131298289 to 2131298295, so
   * weeks_mon_iv is 2131298290 while weeks_tus_iv is 2131298294, four above it rather than one.
   */
  public static final int weeks_fri_iv = 2131298289;

  public static final int weeks_mon_iv = 2131298290;

  public static final int weeks_sat_iv = 2131298291;

  public static final int weeks_sun_iv = 2131298292;

  public static final int weeks_thu_iv = 2131298293;

  public static final int weeks_tus_iv = 2131298294;

  public static final int weeks_wed_iv = 2131298295;

  public static final int west = 2131298296;

  /**
   * wheelViewEndHour, wheelViewEndMinute, wheelViewStartHour and wheelViewStartMinute take
   * 2131298297 to 2131298300: End sorts before Start, and Hour before Minute.
   */
  public static final int wheelViewEndHour = 2131298297;

  public static final int wheelViewEndMinute = 2131298298;

  public static final int wheelViewStartHour = 2131298299;

  public static final int wheelViewStartMinute = 2131298300;

  /**
   * The wheel_ names follow the alphabet, not time units: ampm, day, hour, layout, minute, month,
   * year at 2131298301 to 2131298307, so wheel_layout (2131298304) lies between wheel_hour and
   * wheel_minute.
   */
  public static final int wheel_ampm = 2131298301;

  public static final int wheel_day = 2131298302;

  public static final int wheel_hour = 2131298303;

  public static final int wheel_layout = 2131298304;

  public static final int wheel_minute = 2131298305;

  public static final int wheel_month = 2131298306;

  public static final int wheel_year = 2131298307;

  /**
   * wheelview_123 at 2131298308 comes after every wheel_ name because lowercase 'v' (118) sorts
   * above '_' (95), whereas wheelViewEndHour, with capital 'V' (86), came before them.
   */
  public static final int wheelview_123 = 2131298308;

  public static final int which_door_layout = 2131298309;

  public static final int wide = 2131298310;

  public static final int wifi_iv = 2131298311;

  public static final int wifi_layout = 2131298312;

  public static final int wifi_list = 2131298313;

  public static final int wifi_model_layout = 2131298314;

  public static final int windowView = 2131298315;

  public static final int wired_tips = 2131298316;

  public static final int wireless_tips = 2131298317;

  public static final int withText = 2131298318;

  public static final int withinBounds = 2131298319;

  public static final int work_mode_layout = 2131298320;

  public static final int work_mode_name_tv = 2131298321;

  public static final int work_mode_spinner = 2131298322;

  public static final int work_mode_spinner_down = 2131298323;

  /**
   * wrap, wrap_content and wrap_content_constrained take 2131298324 to 2131298326, each a prefix
   * of the next, which holds them in that order.
   */
  public static final int wrap = 2131298324;

  public static final int wrap_content = 2131298325;

  public static final int wrap_content_constrained = 2131298326;

  public static final int x_left = 2131298327;

  public static final int x_right = 2131298328;

  /**
   * yes precedes yes_or_no_rl (2131298330) as its prefix.
   */
  public static final int yes = 2131298329;

  public static final int yes_or_no_rl = 2131298330;

  public static final int zero_corner_chip = 2131298331;

  /**
   * zoomLayout, zoomLayoutChannel and zoomLayoutMain take 2131298332 to 2131298334: the prefix
   * first, then 'C' before 'M'. zero_corner_chip, just below at 2131298331, sorts earlier because
   * 'e' comes before 'o'.
   */
  public static final int zoomLayout = 2131298332;

  public static final int zoomLayoutChannel = 2131298333;

  /**
   * Highest value in the table at 2131298334, 2078 above ALT, so 2078 fields precede it. It is
   * still 16185313 below Integer.MAX_VALUE (2147483647), so every value here is positive and
   * signed int comparisons keep declaration order.
   */
  public static final int zoomLayoutMain = 2131298334;
}
