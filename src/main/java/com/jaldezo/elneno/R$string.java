/*
 * Maps the app's named text resources to the fixed int ids that the Android resource system uses
 * to find them, so that code can name a string with a checked Java identifier instead of a raw
 * number. The type only holds data: apart from the private constructor, every member is a public
 * static final int, and no method runs any logic. An id is used by passing it to a resource lookup
 * such as Context.getString or Resources.getText, which returns the text for the current locale
 * and configuration from the packaged resource table. Every value has 0x7f as its top byte and
 * 0x10 as its next byte. The low 16 bits count up from 0x0000 at Abnormal_screen to 0x06e5 at
 * zoom, in the same order as the names, which run in ASCII order.
 */
package com.jaldezo.elneno;

/**
 * Declared final with only a private constructor, so it cannot be subclassed or usefully
 * instantiated and exists only as a namespace for the constants. Each field is a static final int
 * with a literal initializer, which makes it a compile-time constant under the Java language
 * rules. Classes compiled against it copy the number into their own bytecode, so a value changed
 * here takes effect only in code that is compiled again. Because the fields are constant
 * expressions, they are also legal as switch case labels. A lookup with an int that is absent from
 * the packaged table throws Resources.NotFoundException rather than returning null.
 */
public final class R$string {
  /**
   * Worked decoding of the first id, 0x7f100000: shifting right by 24 leaves 0x7f, the next byte,
   * (id >>> 16) & 0xff, is 0x10, and id & 0xffff is 0, so this is entry 0. Uppercase names come
   * first because 'A' through 'Z' (65 to 90) sort before '_' (95) and the lowercase letters (97 to
   * 122).
   */
  public static final int Abnormal_screen = 0x7f100000;

  /**
   * Entry 1 (0x7f100001). From here on, each field's low 16 bits are one more than the field
   * above, so a name's position in the list gives its entry index directly.
   */
  public static final int Add = 0x7f100001;

  public static final int Add_Monitor = 0x7f100002;

  public static final int Already_have_an_account = 0x7f100003;

  public static final int Communication_failed = 0x7f100004;

  public static final int Create = 0x7f100005;

  /**
   * The digits in a name are not related to its id. Days_Alarm_Storage_Plan_30 holds entry 6 and
   * Days_Continuous_Storage_Plan_7 below it holds entry 7. Their order comes from comparing 'A'
   * with 'C' after the shared prefix "Days_", not from 30 against 7.
   */
  public static final int Days_Alarm_Storage_Plan_30 = 0x7f100006;

  public static final int Days_Continuous_Storage_Plan_7 = 0x7f100007;

  public static final int Found_new_version_please_update_now = 0x7f100008;

  public static final int Found_new_version_update_now = 0x7f100009;

  public static final int Frequent_operation = 0x7f10000a;

  public static final int Intercom_is_occupied = 0x7f10000b;

  public static final int Interface_operation_data_error = 0x7f10000c;

  /**
   * Len_Rotation is entry 0x0d = 13. The_len_rotates_180_degrees further down is a separate entry
   * (0x1a = 26), even though the two names share words, so neither one can stand in for the other.
   */
  public static final int Len_Rotation = 0x7f10000d;

  public static final int Normal_picture = 0x7f10000e;

  /**
   * Entry 0x0f = 15. The next field is 0x10 = 16, so the low half just keeps counting in hex
   * across the digit change. No gap appears at byte or nibble boundaries.
   */
  public static final int Please_check_your_4G_PC_device_status_then_try_again = 0x7f10000f;

  public static final int Please_contact_the_property_manager = 0x7f100010;

  public static final int Please_power_off_the_device_now = 0x7f100011;

  public static final int Please_restart_the_device = 0x7f100012;

  public static final int Renew_the_cloud_service_plan_now = 0x7f100013;

  public static final int Renew_the_cloud_service_plan_now_building = 0x7f100014;

  public static final int Requires_4_8_digits = 0x7f100015;

  /**
   * Reset is entry 0x16 = 22. The field spelled reset, far below, is entry 0x534 = 1332. Java
   * names are case-sensitive, so these are two distinct constants with two distinct ids, and a
   * lookup returns whatever text belongs to the exact name used.
   */
  public static final int Reset = 0x7f100016;

  public static final int SD_capacity = 0x7f100017;

  /**
   * Seven_Days_Alarm_Storage_Plan is entry 0x18 = 24. The lowercase seven_day_storage_plan further
   * down is entry 0x5be = 1470. Similar wording does not make two fields share an id.
   */
  public static final int Seven_Days_Alarm_Storage_Plan = 0x7f100018;

  public static final int Subscription_completed = 0x7f100019;

  public static final int The_len_rotates_180_degrees = 0x7f10001a;

  public static final int Updating_device_information = 0x7f10001b;

  public static final int You_already_added_this_device = 0x7f10001c;

  public static final int You_need_to_restart_the_device_once = 0x7f10001d;

  public static final int Your_4G_IPC_device_has_not_updated_the_data_yet = 0x7f10001e;

  public static final int Your_device_4G_connection_service_has_expired = 0x7f10001f;

  public static final int Your_device_4G_data_service_has_expired = 0x7f100020;

  /**
   * Entry 0x21 = 33, the last uppercase name. That makes 34 uppercase fields, entries 0 through
   * 33, ahead of everything else.
   */
  public static final int Your_device_does_not_support_4G_connection_service_has_expired = 0x7f100021;

  /**
   * The leading underscore is needed because a Java identifier cannot begin with a digit, so a
   * name such as 1_detection_setting would not compile. '_' (95) sorts after the uppercase letters
   * and before the lowercase ones, which puts this field at entry 0x22 = 34, between the two
   * groups.
   */
  public static final int _1_detection_setting = 0x7f100022;

  public static final int _2_alarm_trigger_action = 0x7f100023;

  /**
   * _4g_signal is entry 0x24 = 36. The field s_4g_signal, much further down, is entry 0x550 =
   * 1360. The two differ by one letter and are unrelated ids.
   */
  public static final int _4g_signal = 0x7f100024;

  /**
   * Starts a run of fields sharing the abc_ prefix, from entry 0x25 = 37 to
   * abc_toolbar_collapse_description at 0x3f = 63, which is 27 fields in all. A shared prefix only
   * groups the names here. Each still has its own id.
   */
  public static final int abc_action_bar_home_description = 0x7f100025;

  public static final int abc_action_bar_up_description = 0x7f100026;

  public static final int abc_action_menu_overflow_description = 0x7f100027;

  public static final int abc_action_mode_done = 0x7f100028;

  public static final int abc_activity_chooser_view_see_all = 0x7f100029;

  public static final int abc_activitychooserview_choose_application = 0x7f10002a;

  public static final int abc_capital_off = 0x7f10002b;

  public static final int abc_capital_on = 0x7f10002c;

  /**
   * The abc_menu_*_shortcut_label fields run from entry 0x2d = 45 to abc_menu_sym_shortcut_label
   * at 0x35 = 53. Within a shared prefix, the order is set by the first differing character: alt,
   * ctrl, delete, enter, function, meta, shift, space, sym.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f10002d;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f10002e;

  public static final int abc_menu_delete_shortcut_label = 0x7f10002f;

  public static final int abc_menu_enter_shortcut_label = 0x7f100030;

  public static final int abc_menu_function_shortcut_label = 0x7f100031;

  public static final int abc_menu_meta_shortcut_label = 0x7f100032;

  public static final int abc_menu_shift_shortcut_label = 0x7f100033;

  public static final int abc_menu_space_shortcut_label = 0x7f100034;

  public static final int abc_menu_sym_shortcut_label = 0x7f100035;

  public static final int abc_prepend_shortcut_label = 0x7f100036;

  public static final int abc_search_hint = 0x7f100037;

  public static final int abc_searchview_description_clear = 0x7f100038;

  public static final int abc_searchview_description_query = 0x7f100039;

  public static final int abc_searchview_description_search = 0x7f10003a;

  public static final int abc_searchview_description_submit = 0x7f10003b;

  public static final int abc_searchview_description_voice = 0x7f10003c;

  public static final int abc_shareactionprovider_share_with = 0x7f10003d;

  public static final int abc_shareactionprovider_share_with_application = 0x7f10003e;

  public static final int abc_toolbar_collapse_description = 0x7f10003f;

  /**
   * Entry 0x40 = 64, the first fully lowercase name. It lands 64 entries after Abnormal_screen
   * even though both names begin with the same letters, because 'A' and 'a' are different
   * characters with different ASCII positions.
   */
  public static final int abnormal_sound_alarm = 0x7f100040;

  public static final int abnormal_sound_detection = 0x7f100041;

  public static final int about = 0x7f100042;

  public static final int accept = 0x7f100043;

  public static final int accept_time_out = 0x7f100044;

  public static final int access_duration = 0x7f100045;

  public static final int access_to_geolocation = 0x7f100046;

  public static final int account_already_exists = 0x7f100047;

  public static final int account_does_not_exist = 0x7f100048;

  public static final int account_or_password_wrong = 0x7f100049;

  public static final int accs_permission_description = 0x7f10004a;

  public static final int accs_permission_label = 0x7f10004b;

  public static final int acquisition_failed = 0x7f10004c;

  public static final int action_title = 0x7f10004d;

  /**
   * add_device is entry 0x4e = 78, with add_device_error at 79 and add_device_error2 at 80. A name
   * that is a prefix of another sorts first, so an added suffix always yields a higher entry than
   * the bare name.
   */
  public static final int add_device = 0x7f10004e;

  public static final int add_device_error = 0x7f10004f;

  public static final int add_device_error2 = 0x7f100050;

  public static final int add_device_success = 0x7f100051;

  public static final int add_device_to_user = 0x7f100052;

  public static final int add_door_code_time_tips = 0x7f100053;

  public static final int add_door_code_time_tips_format = 0x7f100054;

  public static final int add_doorcode = 0x7f100055;

  public static final int add_firt_device = 0x7f100056;

  public static final int add_indoor_monitor = 0x7f100057;

  public static final int add_monitor_no_existing_device_tips = 0x7f100058;

  public static final int add_monitor_tips1 = 0x7f100059;

  public static final int add_monitor_tips3 = 0x7f10005a;

  public static final int add_monitor_wired_tips = 0x7f10005b;

  public static final int add_monitor_wireless_tips = 0x7f10005c;

  public static final int add_new_device = 0x7f10005d;

  public static final int add_new_extension_monitor = 0x7f10005e;

  public static final int add_new_period = 0x7f10005f;

  public static final int add_other_face = 0x7f100060;

  public static final int add_other_ways = 0x7f100061;

  public static final int add_rule = 0x7f100062;

  public static final int add_time_period = 0x7f100063;

  public static final int add_to_list = 0x7f100064;

  public static final int added = 0x7f100065;

  public static final int address_need_location_permission = 0x7f100066;

  public static final int admin = 0x7f100067;

  public static final int admob_id = 0x7f100068;

  public static final int advanced_settings = 0x7f100069;

  /**
   * Starts the agc_ run, which goes from entry 0x6a = 106 through 0x92 = 146, 41 fields in all.
   * The long suffixes play no part in the value. Each id comes only from the field's sorted
   * position: here 0x7f100000 + 106.
   */
  public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f10006a;

  public static final int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f10006b;

  public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f10006c;

  public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f10006d;

  public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f10006e;

  public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f10006f;

  public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f100070;

  public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f100071;

  public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f100072;

  public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f100073;

  public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f100074;

  public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f100075;

  public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f100076;

  public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f100077;

  public static final int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f100078;

  public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f100079;

  public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f10007a;

  public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f10007b;

  public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f10007c;

  public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f10007d;

  public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f10007e;

  public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f10007f;

  public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f100080;

  public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f100081;

  public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f100082;

  public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f100083;

  public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f100084;

  public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f100085;

  public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f100086;

  public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f100087;

  public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f100088;

  public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f100089;

  public static final int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f10008a;

  public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f10008b;

  public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f10008c;

  public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f10008d;

  public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f10008e;

  public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f10008f;

  public static final int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f100090;

  public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f100091;

  public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f100092;

  /**
   * Starts the agc_plugin_ run, from entry 0x93 = 147 through 0xb9 = 185, 39 fields in all. It
   * follows the whole agc_ run because, after the shared "agc_", the digits and uppercase letters
   * (48 to 70) sort before 'p' (112). The first field of each run has the same suffix, yet they
   * hold 106 and 147, so the prefix must match exactly to get the intended entry.
   */
  public static final int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f100093;

  public static final int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f100094;

  public static final int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f100095;

  public static final int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f100096;

  public static final int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f100097;

  public static final int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f100098;

  public static final int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f100099;

  public static final int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f10009a;

  public static final int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f10009b;

  public static final int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f10009c;

  public static final int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f10009d;

  public static final int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f10009e;

  public static final int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f10009f;

  public static final int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f1000a0;

  public static final int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f1000a1;

  public static final int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f1000a2;

  public static final int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f1000a3;

  public static final int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f1000a4;

  public static final int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f1000a5;

  public static final int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f1000a6;

  public static final int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f1000a7;

  public static final int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f1000a8;

  public static final int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f1000a9;

  public static final int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f1000aa;

  public static final int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f1000ab;

  public static final int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f1000ac;

  public static final int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f1000ad;

  public static final int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f1000ae;

  public static final int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f1000af;

  public static final int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f1000b0;

  public static final int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f1000b1;

  public static final int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f1000b2;

  public static final int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f1000b3;

  public static final int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f1000b4;

  public static final int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f1000b5;

  public static final int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f1000b6;

  public static final int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f1000b7;

  public static final int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f1000b8;

  public static final int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f1000b9;

  public static final int agoo_permission_description = 0x7f1000ba;

  public static final int agoo_permission_label = 0x7f1000bb;

  /**
   * agree is entry 0xbc = 188. Like every value in this class, 0x7f1000bc has its top bit clear,
   * so it is a positive int and never 0. This lets callers keep 0 as a "no resource" marker
   * without clashing with any field here.
   */
  public static final int agree = 0x7f1000bc;

  public static final int agree_face_agreement = 0x7f1000bd;

  public static final int alarm = 0x7f1000be;

  public static final int alarm_activities_recording_only = 0x7f1000bf;

  public static final int alarm_name_no_null = 0x7f1000c0;

  public static final int alarm_sensitivity = 0x7f1000c1;

  public static final int alarm_sensitivity_tips = 0x7f1000c2;

  public static final int alarm_set = 0x7f1000c3;

  public static final int alarm_set_tips = 0x7f1000c4;

  public static final int alarm_settings_alarm_types = 0x7f1000c5;

  public static final int alarm_sound = 0x7f1000c6;

  public static final int alarm_sound_set = 0x7f1000c7;

  public static final int alarm_sounds_detection_and_trace = 0x7f1000c8;

  public static final int alarm_switch = 0x7f1000c9;

  public static final int alarm_time = 0x7f1000ca;

  public static final int alarm_voice = 0x7f1000cb;

  public static final int alarm_voice_2 = 0x7f1000cc;

  public static final int alarm_voice_set_wifi_4g = 0x7f1000cd;

  public static final int alarm_voice_tips = 0x7f1000ce;

  public static final int alarm_voice_tips2 = 0x7f1000cf;

  public static final int album = 0x7f1000d0;

  public static final int alert_mode = 0x7f1000d1;

  public static final int alert_mode_setting = 0x7f1000d2;

  public static final int alert_mode_setting_human = 0x7f1000d3;

  public static final int alert_mode_setting_human_tips = 0x7f1000d4;

  public static final int alert_mode_setting_notify_phone = 0x7f1000d5;

  public static final int alert_mode_switch = 0x7f1000d6;

  public static final int alert_mode_tips = 0x7f1000d7;

  public static final int alert_period = 0x7f1000d8;

  public static final int alert_setting = 0x7f1000d9;

  public static final int ali_app_key = 0x7f1000da;

  public static final int ali_app_secret = 0x7f1000db;

  public static final int alibaba_interface_returned_an_error = 0x7f1000dc;

  public static final int alive_disconnect = 0x7f1000dd;

  public static final int aliyun_accs_channel_process = 0x7f1000de;

  public static final int aliyun_accs_target_process = 0x7f1000df;

  /**
   * all is entry 0xe0 = 224, and all_day follows at 225. As with add_device, the bare word sorts
   * ahead of its extensions.
   */
  public static final int all = 0x7f1000e0;

  public static final int all_day = 0x7f1000e1;

  public static final int all_day_black_and_white = 0x7f1000e2;

  public static final int all_day_black_and_white_tips = 0x7f1000e3;

  public static final int all_day_color = 0x7f1000e4;

  public static final int all_day_color_tips = 0x7f1000e5;

  public static final int all_day_recording = 0x7f1000e6;

  public static final int all_file = 0x7f1000e7;

  public static final int allow_connect = 0x7f1000e8;

  public static final int already_add_device = 0x7f1000e9;

  public static final int already_config_wifi = 0x7f1000ea;

  public static final int already_latest = 0x7f1000eb;

  public static final int already_the_owner = 0x7f1000ec;

  public static final int already_the_owner_cancel = 0x7f1000ed;

  public static final int america_region = 0x7f1000ee;

  public static final int an_error_occurred_during_task_processing = 0x7f1000ef;

  public static final int and = 0x7f1000f0;

  public static final int androidx_startup = 0x7f1000f1;

  public static final int announcement = 0x7f1000f2;

  public static final int answer = 0x7f1000f3;

  public static final int answered = 0x7f1000f4;

  public static final int ap_configure = 0x7f1000f5;

  public static final int ap_configure_connect_wifi_1 = 0x7f1000f6;

  public static final int ap_configure_connect_wifi_2 = 0x7f1000f7;

  public static final int ap_configure_connect_wifi_3 = 0x7f1000f8;

  public static final int ap_configure_error = 0x7f1000f9;

  public static final int ap_configure_note1 = 0x7f1000fa;

  public static final int ap_configure_note2 = 0x7f1000fb;

  public static final int ap_configure_note3 = 0x7f1000fc;

  public static final int ap_configure_success = 0x7f1000fd;

  public static final int ap_configure_timeout = 0x7f1000fe;

  /**
   * ap_connect_timeout is entry 0xff = 255, the last index that fits in the low byte alone.
   */
  public static final int ap_connect_timeout = 0x7f1000ff;

  /**
   * ap_get_wifilist_timeout is entry 0x100 = 256. The entry index uses the full low 16 bits, so id
   * & 0xff would wrongly give 0 here. Decoding has to use id & 0xffff, which gives 256.
   */
  public static final int ap_get_wifilist_timeout = 0x7f100100;

  public static final int ap_mode_configure = 0x7f100101;

  public static final int ap_mode_first_check_tips = 0x7f100102;

  /**
   * The name is very long but the id is still just entry 0x103 = 259. Name length affects only
   * sort order, not the value.
   */
  public static final int app_is_updating_the_notification_service_if_you_want_to_set_up_the_alarm_mode_please_do_it_later = 0x7f100103;

  public static final int app_manual = 0x7f100104;

  public static final int app_name = 0x7f100105;

  public static final int app_picker_name = 0x7f100106;

  public static final int app_service_filing_number = 0x7f100107;

  public static final int app_update = 0x7f100108;

  public static final int app_version = 0x7f100109;

  public static final int appbar_scrolling_view_behavior = 0x7f10010a;

  public static final int are_you_sure_you_want_to_call_the_property = 0x7f10010b;

  public static final int are_you_sure_you_want_to_logout = 0x7f10010c;

  public static final int asia_region = 0x7f10010d;

  public static final int ask_next_time = 0x7f10010e;

  public static final int asset_statements = 0x7f10010f;

  public static final int assign_account_not_exist = 0x7f100110;

  public static final int assign_change_room_master = 0x7f100111;

  public static final int assign_room_master = 0x7f100112;

  public static final int assign_room_master_tips = 0x7f100113;

  public static final int atleast_1_weekday = 0x7f100114;

  public static final int attention = 0x7f100115;

  public static final int attention_all_data_will_erase = 0x7f100116;

  public static final int audio_recording_permission = 0x7f100117;

  public static final int audio_recording_permission_tips = 0x7f100118;

  public static final int audit_failed = 0x7f100119;

  public static final int authorities = 0x7f10011a;

  public static final int authority = 0x7f10011b;

  public static final int authsdk_app_name = 0x7f10011c;

  public static final int auto_cruise = 0x7f10011d;

  public static final int auto_time = 0x7f10011e;

  public static final int auto_time_interval = 0x7f10011f;

  public static final int automatically_wake_up_at_regular_intervals_app_can_wake_it_up = 0x7f100120;

  public static final int average = 0x7f100121;

  public static final int back_to_device_list = 0x7f100122;

  public static final int backgroudshow_permission = 0x7f100123;

  public static final int baidu_face_licence_id = 0x7f100124;

  public static final int balcony = 0x7f100125;

  public static final int banner_adapter_null_error = 0x7f100126;

  public static final int battery_enough_no_sleep = 0x7f100127;

  public static final int battery_little_sleep_alarm_app_wake_it_up = 0x7f100128;

  public static final int battery_low_sleep_only_app_wake_it_up = 0x7f100129;

  public static final int battery_management = 0x7f10012a;

  public static final int battery_management_policy = 0x7f10012b;

  public static final int battery_power = 0x7f10012c;

  public static final int bedroom = 0x7f10012d;

  public static final int before = 0x7f10012e;

  public static final int before_add_monitor_tips = 0x7f10012f;

  public static final int being_upgraded = 0x7f100130;

  public static final int bind_device_succ = 0x7f100131;

  public static final int bind_fail = 0x7f100132;

  public static final int bind_phone_number = 0x7f100133;

  public static final int bind_success = 0x7f100134;

  public static final int bitstream = 0x7f100135;

  public static final int black_white_image_at_night_by_default_turn_to_color_image_when_an_alarm_trigger = 0x7f100136;

  public static final int bookmark_picker_name = 0x7f100137;

  public static final int bottom_sheet_behavior = 0x7f100138;

  public static final int bugly_id = 0x7f100139;

  public static final int button_add_calendar = 0x7f10013a;

  public static final int button_add_contact = 0x7f10013b;

  public static final int button_book_search = 0x7f10013c;

  /**
   * button_cancel is entry 0x13d = 317, while cancel is 0x166 = 358, dialog_cancel is 0x259 = 601
   * and mtrl_picker_cancel is 0x3f6 = 1014. These four fields can hold different text, so swapping
   * one for another changes what the user sees.
   */
  public static final int button_cancel = 0x7f10013d;

  public static final int button_custom_product_search = 0x7f10013e;

  public static final int button_dial = 0x7f10013f;

  public static final int button_email = 0x7f100140;

  public static final int button_get_directions = 0x7f100141;

  public static final int button_mms = 0x7f100142;

  public static final int button_ok = 0x7f100143;

  public static final int button_open_browser = 0x7f100144;

  public static final int button_product_search = 0x7f100145;

  public static final int button_search_book_contents = 0x7f100146;

  public static final int button_share_app = 0x7f100147;

  public static final int button_share_bookmark = 0x7f100148;

  public static final int button_share_by_email = 0x7f100149;

  public static final int button_share_by_sms = 0x7f10014a;

  public static final int button_share_clipboard = 0x7f10014b;

  public static final int button_share_contact = 0x7f10014c;

  public static final int button_show_map = 0x7f10014d;

  public static final int button_sms = 0x7f10014e;

  public static final int button_web_search = 0x7f10014f;

  public static final int button_wifi = 0x7f100150;

  public static final int cable_connect = 0x7f100151;

  public static final int cable_connect_initial_prompt = 0x7f100152;

  /**
   * call is entry 0x153 = 339 and call_2 is 340. The suffix _2 marks a separate resource, not a
   * variant of the same one.
   */
  public static final int call = 0x7f100153;

  public static final int call_2 = 0x7f100154;

  public static final int call_property = 0x7f100155;

  public static final int calling = 0x7f100156;

  public static final int camera = 0x7f100157;

  public static final int camera_2 = 0x7f100158;

  /**
   * camera_4035_description is entry 0x159 = 345. The number inside the name has no link to the
   * id. Its order against camera_5035_description (346) and camera_999_description (347) comes
   * from comparing the characters '4', '5' and '9' one at a time, not from the numeric values.
   */
  public static final int camera_4035_description = 0x7f100159;

  public static final int camera_5035_description = 0x7f10015a;

  public static final int camera_999_description = 0x7f10015b;

  public static final int camera_a5_description = 0x7f10015c;

  public static final int camera_connect_wifi = 0x7f10015d;

  public static final int camera_flashing_warning_light = 0x7f10015e;

  public static final int camera_gid = 0x7f10015f;

  public static final int camera_has_sim_card = 0x7f100160;

  public static final int camera_permission = 0x7f100161;

  public static final int camera_permission_tips = 0x7f100162;

  public static final int camera_tips1 = 0x7f100163;

  public static final int can_not_search_device = 0x7f100164;

  public static final int can_only_upload_one_face = 0x7f100165;

  public static final int cancel = 0x7f100166;

  public static final int cancel_device_tips = 0x7f100167;

  public static final int cannot_add_unknown_device = 0x7f100168;

  public static final int cannot_be_added = 0x7f100169;

  public static final int cannot_be_found_the_device_please_check_the_device_status_then_try_again = 0x7f10016a;

  public static final int capture_snapshot_success = 0x7f10016b;

  public static final int cctvp2p_tips = 0x7f10016c;

  /**
   * ch1 to ch4 are entries 0x16d to 0x170 (365 to 368). The fields channel_1 to channel_4 below
   * are separate entries, 0x174 to 0x177 (372 to 375).
   */
  public static final int ch1 = 0x7f10016d;

  public static final int ch2 = 0x7f10016e;

  public static final int ch3 = 0x7f10016f;

  public static final int ch4 = 0x7f100170;

  public static final int change_pin_hint = 0x7f100171;

  public static final int change_pwd = 0x7f100172;

  public static final int change_wifi = 0x7f100173;

  public static final int channel_1 = 0x7f100174;

  public static final int channel_2 = 0x7f100175;

  public static final int channel_3 = 0x7f100176;

  public static final int channel_4 = 0x7f100177;

  public static final int channel_name = 0x7f100178;

  public static final int channel_name_for_call = 0x7f100179;

  public static final int channel_name_for_detection = 0x7f10017a;

  public static final int channel_name_for_other = 0x7f10017b;

  public static final int channel_name_is_not_null = 0x7f10017c;

  public static final int channel_name_not_empty = 0x7f10017d;

  public static final int channel_not_supported_by_device = 0x7f10017e;

  public static final int channel_selection = 0x7f10017f;

  public static final int channel_setting = 0x7f100180;

  public static final int channel_type = 0x7f100181;

  public static final int channels = 0x7f100182;

  /**
   * channels_setting is entry 0x183 = 387, channels_setting_ is 388 and channels_settings is 389.
   * The trailing underscore sorts before 's' because '_' is 95 and 's' is 115, which is why the
   * three nearly identical names sit in this order.
   */
  public static final int channels_setting = 0x7f100183;

  public static final int channels_setting_ = 0x7f100184;

  public static final int channels_settings = 0x7f100185;

  public static final int character_counter_content_description = 0x7f100186;

  public static final int character_counter_overflowed_content_description = 0x7f100187;

  public static final int character_counter_pattern = 0x7f100188;

  public static final int check_alarm_device_tips = 0x7f100189;

  public static final int check_empty_wifi_pwd = 0x7f10018a;

  public static final int check_network_status = 0x7f10018b;

  public static final int check_not_encrypt_wifi = 0x7f10018c;

  public static final int check_phone_verify_code = 0x7f10018d;

  public static final int check_running_status = 0x7f10018e;

  public static final int check_update_was_successful = 0x7f10018f;

  public static final int china_region = 0x7f100190;

  public static final int chip_text = 0x7f100191;

  public static final int choose_action = 0x7f100192;

  public static final int choose_alarm_voice = 0x7f100193;

  public static final int choose_another_name = 0x7f100194;

  public static final int choose_bind_device = 0x7f100195;

  public static final int choose_just_4_max = 0x7f100196;

  public static final int choose_ring_tone = 0x7f100197;

  public static final int choose_which_door = 0x7f100198;

  public static final int clear_text_end_icon_content_description = 0x7f100199;

  public static final int click_login = 0x7f10019a;

  public static final int click_start_record = 0x7f10019b;

  public static final int click_to_continue_watching = 0x7f10019c;

  public static final int click_to_mute = 0x7f10019d;

  public static final int click_to_talk = 0x7f10019e;

  public static final int click_to_try_again = 0x7f10019f;

  public static final int click_verification_code = 0x7f1001a0;

  /**
   * close is entry 0x1a1 = 417. Names that differ from another field only by a letter or suffix
   * still need to be picked with care, since the compiler cannot tell a wrong but existing name
   * from a right one.
   */
  public static final int close = 0x7f1001a1;

  public static final int cloud_no_data_anymore = 0x7f1001a2;

  public static final int cloud_no_data_today = 0x7f1001a3;

  public static final int cloud_no_data_today_pull_continue = 0x7f1001a4;

  public static final int cloud_no_permission = 0x7f1001a5;

  public static final int cloud_operate_error = 0x7f1001a6;

  public static final int cloud_parse_file_error = 0x7f1001a7;

  public static final int cloud_plan = 0x7f1001a8;

  public static final int cloud_prepare = 0x7f1001a9;

  public static final int cloud_readiness = 0x7f1001aa;

  public static final int cloud_record = 0x7f1001ab;

  public static final int cloud_record_tip = 0x7f1001ac;

  public static final int cloud_service = 0x7f1001ad;

  public static final int cloud_service_delay = 0x7f1001ae;

  public static final int cloud_service_type_1 = 0x7f1001af;

  public static final int cloud_service_type_7 = 0x7f1001b0;

  public static final int cloud_state_no_return = 0x7f1001b1;

  public static final int collect_again = 0x7f1001b2;

  public static final int color = 0x7f1001b3;

  public static final int color_night_vision = 0x7f1001b4;

  /**
   * comfirm is entry 0x1b5 = 437 and confirm is 0x1d2 = 466. The two spellings are distinct
   * identifiers with distinct ids, so both can be referenced and each returns its own entry.
   */
  public static final int comfirm = 0x7f1001b5;

  public static final int common_google_play_services_enable_button = 0x7f1001b6;

  public static final int common_google_play_services_enable_text = 0x7f1001b7;

  public static final int common_google_play_services_enable_title = 0x7f1001b8;

  public static final int common_google_play_services_install_button = 0x7f1001b9;

  public static final int common_google_play_services_install_text = 0x7f1001ba;

  public static final int common_google_play_services_install_title = 0x7f1001bb;

  public static final int common_google_play_services_notification_channel_name = 0x7f1001bc;

  public static final int common_google_play_services_notification_ticker = 0x7f1001bd;

  public static final int common_google_play_services_unknown_issue = 0x7f1001be;

  public static final int common_google_play_services_unsupported_text = 0x7f1001bf;

  public static final int common_google_play_services_update_button = 0x7f1001c0;

  public static final int common_google_play_services_update_text = 0x7f1001c1;

  public static final int common_google_play_services_update_title = 0x7f1001c2;

  public static final int common_google_play_services_updating_text = 0x7f1001c3;

  public static final int common_google_play_services_wear_update_text = 0x7f1001c4;

  public static final int common_open_on_phone = 0x7f1001c5;

  public static final int common_problem = 0x7f1001c6;

  public static final int common_signin_button_text = 0x7f1001c7;

  public static final int common_signin_button_text_long = 0x7f1001c8;

  public static final int communication_exception_please_check_the_device_status = 0x7f1001c9;

  public static final int config_face_unlock = 0x7f1001ca;

  public static final int configdevice3_sonic_configure_tips1 = 0x7f1001cb;

  public static final int configuration = 0x7f1001cc;

  public static final int configuration_and_service = 0x7f1001cd;

  public static final int configuration_failed = 0x7f1001ce;

  public static final int configure_fail = 0x7f1001cf;

  public static final int configure_success = 0x7f1001d0;

  public static final int configuring_please_wait = 0x7f1001d1;

  /**
   * confirm, entry 466. It is a different field from comfirm above and from confirm_please,
   * exist_confirm and please_confirm elsewhere in the list.
   */
  public static final int confirm = 0x7f1001d2;

  public static final int confirm_email_address = 0x7f1001d3;

  public static final int confirm_information = 0x7f1001d4;

  public static final int confirm_please = 0x7f1001d5;

  public static final int confirm_wifi_password = 0x7f1001d6;

  public static final int connect_2_4g_wifi_tips = 0x7f1001d7;

  public static final int connect_device_failed = 0x7f1001d8;

  public static final int connect_device_try_again = 0x7f1001d9;

  public static final int connecting = 0x7f1001da;

  public static final int connecting_device = 0x7f1001db;

  public static final int connecting_server_timeout = 0x7f1001dc;

  public static final int connectwifierror = 0x7f1001dd;

  public static final int connet_cable = 0x7f1001de;

  public static final int connet_wifi = 0x7f1001df;

  public static final int contact_kefu = 0x7f1001e0;

  public static final int contact_property_mgr = 0x7f1001e1;

  public static final int contents_contact = 0x7f1001e2;

  public static final int contents_email = 0x7f1001e3;

  public static final int contents_location = 0x7f1001e4;

  public static final int contents_phone = 0x7f1001e5;

  public static final int contents_sms = 0x7f1001e6;

  public static final int contents_text = 0x7f1001e7;

  public static final int corridor = 0x7f1001e8;

  public static final int cover = 0x7f1001e9;

  public static final int create_door_code_fail = 0x7f1001ea;

  public static final int create_door_code_success = 0x7f1001eb;

  public static final int create_doorcode = 0x7f1001ec;

  public static final int current_cloud_storage_service_plan = 0x7f1001ed;

  public static final int current_version = 0x7f1001ee;

  public static final int currently_unsupported_commands = 0x7f1001ef;

  public static final int custom_toast = 0x7f1001f0;

  public static final int dark_lights = 0x7f1001f1;

  public static final int dark_lights_tips = 0x7f1001f2;

  public static final int data_has_not_changed = 0x7f1001f3;

  public static final int data_insertion_failed = 0x7f1001f4;

  public static final int data_not_change = 0x7f1001f5;

  public static final int data_service = 0x7f1001f6;

  public static final int datatype_is_not_supported_or_filled_in_incorrectly = 0x7f1001f7;

  public static final int date = 0x7f1001f8;

  public static final int day_color_night_black = 0x7f1001f9;

  public static final int db_name = 0x7f1001fa;

  /**
   * default_alarm_voice_1 to default_alarm_voice_5 take entries 0x1fb to 0x1ff (507 to 511).
   * default_alarm_voice_name follows at 0x200 = 512, because 'n' (110) sorts after the digits '1'
   * to '5'.
   */
  public static final int default_alarm_voice_1 = 0x7f1001fb;

  public static final int default_alarm_voice_2 = 0x7f1001fc;

  public static final int default_alarm_voice_3 = 0x7f1001fd;

  public static final int default_alarm_voice_4 = 0x7f1001fe;

  public static final int default_alarm_voice_5 = 0x7f1001ff;

  public static final int default_alarm_voice_name = 0x7f100200;

  public static final int default_ringtone = 0x7f100201;

  public static final int default_web_client_id = 0x7f100202;

  public static final int del_alarm_voice = 0x7f100203;

  public static final int del_my_account = 0x7f100204;

  /**
   * delete is entry 0x205 = 517. Any int field here can be passed where an int is expected, so the
   * compiler will not stop this string id from being passed to a lookup for another resource type.
   * That mistake shows up only when the lookup runs.
   */
  public static final int delete = 0x7f100205;

  public static final int delete_device = 0x7f100206;

  public static final int delete_device_tips = 0x7f100207;

  public static final int delete_doorcode_failed = 0x7f100208;

  public static final int delete_doorcode_success = 0x7f100209;

  /**
   * delete_indoor_406 is entry 0x20a = 522, and the fields ending in 407, 408 and 411 follow at
   * 523 to 525. The number in the name and the value of the id are unrelated.
   */
  public static final int delete_indoor_406 = 0x7f10020a;

  public static final int delete_indoor_407 = 0x7f10020b;

  public static final int delete_indoor_408 = 0x7f10020c;

  public static final int delete_indoor_411 = 0x7f10020d;

  public static final int delete_recordvoice_tips = 0x7f10020e;

  public static final int delete_share_failure = 0x7f10020f;

  public static final int delete_share_success = 0x7f100210;

  public static final int delete_success = 0x7f100211;

  public static final int description_for_call = 0x7f100212;

  public static final int description_for_detection = 0x7f100213;

  public static final int description_for_other = 0x7f100214;

  public static final int detect_face_in = 0x7f100215;

  public static final int detect_head_down = 0x7f100216;

  public static final int detect_head_left = 0x7f100217;

  public static final int detect_head_right = 0x7f100218;

  public static final int detect_head_up = 0x7f100219;

  public static final int detect_human = 0x7f10021a;

  public static final int detect_keep = 0x7f10021b;

  public static final int detect_left_eye_close = 0x7f10021c;

  public static final int detect_low_light = 0x7f10021d;

  public static final int detect_no_face = 0x7f10021e;

  public static final int detect_occ_chin = 0x7f10021f;

  public static final int detect_occ_face = 0x7f100220;

  public static final int detect_occ_left_check = 0x7f100221;

  public static final int detect_occ_left_eye = 0x7f100222;

  public static final int detect_occ_mouth = 0x7f100223;

  public static final int detect_occ_nose = 0x7f100224;

  public static final int detect_occ_right_check = 0x7f100225;

  public static final int detect_occ_right_eye = 0x7f100226;

  public static final int detect_right_eye_close = 0x7f100227;

  public static final int detect_standard = 0x7f100228;

  public static final int detect_timeout = 0x7f100229;

  public static final int detect_zoom_in = 0x7f10022a;

  public static final int detect_zoom_out = 0x7f10022b;

  public static final int detected_humanoid_tracking = 0x7f10022c;

  public static final int detection_alarm = 0x7f10022d;

  public static final int detection_area_tips = 0x7f10022e;

  public static final int detection_period = 0x7f10022f;

  public static final int detection_period_tips = 0x7f100230;

  public static final int detection_schedule = 0x7f100231;

  public static final int detection_time_period = 0x7f100232;

  public static final int detection_time_period_cannot_be_blank = 0x7f100233;

  public static final int device_add_home_note1 = 0x7f100234;

  public static final int device_add_home_note2 = 0x7f100235;

  public static final int device_config = 0x7f100236;

  public static final int device_configure_fail_tips = 0x7f100237;

  public static final int device_disconnect = 0x7f100238;

  public static final int device_disconnect_err_pwd = 0x7f100239;

  public static final int device_does_exist_in_the_central_database = 0x7f10023a;

  public static final int device_gid = 0x7f10023b;

  public static final int device_has_bind = 0x7f10023c;

  public static final int device_has_exist = 0x7f10023d;

  public static final int device_in_call = 0x7f10023e;

  public static final int device_info_tips = 0x7f10023f;

  public static final int device_is_busy = 0x7f100240;

  public static final int device_library_system_error = 0x7f100241;

  public static final int device_list_empty = 0x7f100242;

  public static final int device_list_upgrade_success = 0x7f100243;

  public static final int device_name = 0x7f100244;

  public static final int device_name_not_empty = 0x7f100245;

  public static final int device_naming = 0x7f100246;

  public static final int device_no_binding_building = 0x7f100247;

  public static final int device_no_sdcard = 0x7f100248;

  public static final int device_not_exist = 0x7f100249;

  public static final int device_not_register = 0x7f10024a;

  public static final int device_offline = 0x7f10024b;

  public static final int device_offline_not_firmware = 0x7f10024c;

  public static final int device_offline_not_synctime = 0x7f10024d;

  public static final int device_offline_sim = 0x7f10024e;

  public static final int device_offline_try_again_later = 0x7f10024f;

  public static final int device_on_connect = 0x7f100250;

  public static final int device_performance_is_overloaded_device_busy = 0x7f100251;

  public static final int device_search_empty = 0x7f100252;

  public static final int device_setting = 0x7f100253;

  public static final int device_side_error_some_callbacks_were_not_registered = 0x7f100254;

  public static final int device_side_error_the_device_is_not_authorized_to_use = 0x7f100255;

  public static final int device_unbingding_building = 0x7f100256;

  public static final int device_update_complete = 0x7f100257;

  public static final int device_update_failed = 0x7f100258;

  public static final int dialog_cancel = 0x7f100259;

  public static final int dialog_delete_cache = 0x7f10025a;

  public static final int dialog_go_setting = 0x7f10025b;

  public static final int dialog_sync_time = 0x7f10025c;

  public static final int disable = 0x7f10025d;

  public static final int display_4_device_time = 0x7f10025e;

  public static final int display_name = 0x7f10025f;

  public static final int distance_camera_tips = 0x7f100260;

  public static final int do_not_power_off_the_device = 0x7f100261;

  public static final int do_you_want_to_restart_this_camera = 0x7f100262;

  public static final int do_you_want_to_synchronize_your_phone_time_to_camera = 0x7f100263;

  public static final int does_not_account = 0x7f100264;

  public static final int does_not_support_two_way_voice = 0x7f100265;

  /**
   * done is entry 0x266 = 614 and done2 is 615, two separate ids.
   */
  public static final int done = 0x7f100266;

  public static final int done2 = 0x7f100267;

  public static final int door_clock_unlock = 0x7f100268;

  public static final int door_code = 0x7f100269;

  public static final int doorbell = 0x7f10026a;

  public static final int doorbell_2 = 0x7f10026b;

  public static final int doorcode = 0x7f10026c;

  public static final int doorcode_copyto_share = 0x7f10026d;

  public static final int doorcode_generation = 0x7f10026e;

  public static final int doorcode_is_invalid = 0x7f10026f;

  public static final int doorcode_not_exist = 0x7f100270;

  public static final int download_progress = 0x7f100271;

  public static final int duration = 0x7f100272;

  public static final int duration_after_unlock = 0x7f100273;

  public static final int edit = 0x7f100274;

  public static final int edit_device = 0x7f100275;

  public static final int edit_device_name = 0x7f100276;

  public static final int edit_device_tips = 0x7f100277;

  public static final int elevator_access = 0x7f100278;

  public static final int elevator_access_failure = 0x7f100279;

  public static final int elevator_access_grant = 0x7f10027a;

  public static final int elevator_access_grant_tips = 0x7f10027b;

  public static final int email_address = 0x7f10027c;

  public static final int email_format_err = 0x7f10027d;

  public static final int email_pwd_error = 0x7f10027e;

  public static final int email_pwd_not_null = 0x7f10027f;

  public static final int email_to_share_access = 0x7f100280;

  /**
   * empty is entry 0x281 = 641. The field only gives the id. Whether the stored text is short or
   * long is not visible from this class.
   */
  public static final int empty = 0x7f100281;

  public static final int enable = 0x7f100282;

  public static final int enable_ability = 0x7f100283;

  public static final int enable_abnormal_sound_detection = 0x7f100284;

  public static final int enable_auto_cruise = 0x7f100285;

  public static final int enable_channel = 0x7f100286;

  public static final int enable_detection = 0x7f100287;

  public static final int enable_face_id = 0x7f100288;

  public static final int enable_full_day_recording = 0x7f100289;

  public static final int enable_human_detection = 0x7f10028a;

  public static final int enable_humanoid_detection_alarm = 0x7f10028b;

  public static final int enable_in_msg = 0x7f10028c;

  public static final int enable_io_alarm = 0x7f10028d;

  public static final int enable_motion_detection = 0x7f10028e;

  public static final int enable_on_board_lock = 0x7f10028f;

  public static final int enable_onvif = 0x7f100290;

  public static final int enable_pir_detection = 0x7f100291;

  public static final int enable_vehicle_detection = 0x7f100292;

  public static final int encoding_not_started = 0x7f100293;

  public static final int encryption_verification_failed = 0x7f100294;

  public static final int end_must_bigger_start = 0x7f100295;

  public static final int enrance = 0x7f100296;

  public static final int enter_4_9_digit_new_doorcode = 0x7f100297;

  public static final int enter_device_name_or_gid = 0x7f100298;

  public static final int enter_four_eight = 0x7f100299;

  public static final int enter_four_eight_doorcode = 0x7f10029a;

  public static final int enter_visitor_name = 0x7f10029b;

  public static final int enter_wifi_password = 0x7f10029c;

  public static final int enter_wifi_pwd_tips = 0x7f10029d;

  public static final int err_channel = 0x7f10029e;

  public static final int err_channel_video = 0x7f10029f;

  public static final int err_device = 0x7f1002a0;

  public static final int err_max_user = 0x7f1002a1;

  public static final int err_wx_version = 0x7f1002a2;

  public static final int err_wxpay_cancel = 0x7f1002a3;

  public static final int err_wxpay_fail = 0x7f1002a4;

  public static final int error_icon_content_description = 0x7f1002a5;

  public static final int error_lbssvr_time = 0x7f1002a6;

  public static final int error_time = 0x7f1002a7;

  public static final int europe_region = 0x7f1002a8;

  public static final int event = 0x7f1002a9;

  public static final int exceeded_maximum_number_of_users = 0x7f1002aa;

  public static final int exist_confirm = 0x7f1002ab;

  public static final int exit_settings = 0x7f1002ac;

  public static final int expected_to_wait = 0x7f1002ad;

  public static final int expiration_formatter = 0x7f1002ae;

  public static final int expiration_of_service = 0x7f1002af;

  public static final int expired = 0x7f1002b0;

  public static final int expired_on = 0x7f1002b1;

  public static final int expired_on_new = 0x7f1002b2;

  public static final int export = 0x7f1002b3;

  public static final int export_failed = 0x7f1002b4;

  public static final int export_success = 0x7f1002b5;

  public static final int exposed_dropdown_menu_content_description = 0x7f1002b6;

  public static final int extension_cannot_modify_playlist = 0x7f1002b7;

  public static final int extension_monitor = 0x7f1002b8;

  public static final int extreme_black_fill_light = 0x7f1002b9;

  public static final int extreme_black_fill_light_tips = 0x7f1002ba;

  public static final int fab_transformation_scrim_behavior = 0x7f1002bb;

  public static final int fab_transformation_sheet_behavior = 0x7f1002bc;

  public static final int face_agreement = 0x7f1002bd;

  public static final int face_collection = 0x7f1002be;

  public static final int face_id = 0x7f1002bf;

  public static final int face_name_not_empty = 0x7f1002c0;

  public static final int face_recognition_for = 0x7f1002c1;

  public static final int face_unlock = 0x7f1002c2;

  /**
   * fail is entry 0x2c3 = 707, separate from fail2add_node_server and the other fail-prefixed
   * fields that follow it.
   */
  public static final int fail = 0x7f1002c3;

  public static final int fail2add_node_server = 0x7f1002c4;

  public static final int fail2add_virtual_building = 0x7f1002c5;

  public static final int fail2add_wrong_produce_type = 0x7f1002c6;

  public static final int failed_to_add_virtual_building = 0x7f1002c7;

  public static final int failed_to_connect_device = 0x7f1002c8;

  public static final int failed_to_download_upgrade_file = 0x7f1002c9;

  public static final int failed_to_get_data = 0x7f1002ca;

  public static final int failed_to_save_image = 0x7f1002cb;

  public static final int fcm_access_key = 0x7f1002cc;

  public static final int fcm_fallback_notification_channel_label = 0x7f1002cd;

  public static final int fcm_project_number = 0x7f1002ce;

  public static final int feedback = 0x7f1002cf;

  public static final int feedback_body_1 = 0x7f1002d0;

  public static final int feedback_body_2 = 0x7f1002d1;

  public static final int feedback_body_3 = 0x7f1002d2;

  public static final int find_new_firmware = 0x7f1002d3;

  public static final int find_new_version = 0x7f1002d4;

  public static final int firmware_download_timeout_failed = 0x7f1002d5;

  public static final int firmware_update = 0x7f1002d6;

  public static final int five_minute_once = 0x7f1002d7;

  public static final int fixed_password_unlock = 0x7f1002d8;

  public static final int for_better_notification_experience_please_enable_app_allow_full_screen_notifications_permission = 0x7f1002d9;

  public static final int for_better_notification_experience_please_enable_app_display_over_other_apps_or_appear_on_top_permission = 0x7f1002da;

  public static final int forget_exclamatory = 0x7f1002db;

  public static final int forget_password = 0x7f1002dc;

  /**
   * format is entry 0x2dd = 733, format2 is 734 and format_h is 735. '2' (50) sorts before '_'
   * (95), which puts format2 ahead of format_h.
   */
  public static final int format = 0x7f1002dd;

  public static final int format2 = 0x7f1002de;

  public static final int format_h = 0x7f1002df;

  public static final int format_not_supported = 0x7f1002e0;

  public static final int format_sd_card = 0x7f1002e1;

  public static final int format_sd_card_tips = 0x7f1002e2;

  public static final int format_success = 0x7f1002e3;

  public static final int found_new_announcement = 0x7f1002e4;

  /**
   * four is entry 0x2e5 = 741. Number words such as one, two and three appear at their
   * alphabetical places, not together.
   */
  public static final int four = 0x7f1002e5;

  public static final int four_g_model_device = 0x7f1002e6;

  public static final int free_trial_expired = 0x7f1002e7;

  /**
   * fri is entry 0x2e8 = 744 and friday is 745. Each day has a short and a long field with
   * adjacent ids.
   */
  public static final int fri = 0x7f1002e8;

  public static final int friday = 0x7f1002e9;

  public static final int from = 0x7f1002ea;

  public static final int front = 0x7f1002eb;

  public static final int full_day_recording = 0x7f1002ec;

  public static final int function_not_ready = 0x7f1002ed;

  public static final int gcm_access_key = 0x7f1002ee;

  public static final int gcm_defaultSenderId = 0x7f1002ef;

  public static final int gd_app_key = 0x7f1002f0;

  public static final int get_device_status_info_failed = 0x7f1002f1;

  public static final int get_share_list_error = 0x7f1002f2;

  public static final int get_verification_code = 0x7f1002f3;

  /**
   * gid is entry 0x2f4 = 756. The fields prefixed gid_ follow it, because a prefix sorts first.
   */
  public static final int gid = 0x7f1002f4;

  public static final int gid_dname_not_null = 0x7f1002f5;

  public static final int gid_does_not_exist = 0x7f1002f6;

  public static final int gid_error = 0x7f1002f7;

  public static final int gid_not_this_account = 0x7f1002f8;

  public static final int go_to_live = 0x7f1002f9;

  public static final int go_to_open = 0x7f1002fa;

  public static final int go_to_setting = 0x7f1002fb;

  public static final int go_to_subscribe = 0x7f1002fc;

  public static final int good_signal = 0x7f1002fd;

  public static final int google_api_key = 0x7f1002fe;

  public static final int google_app_id = 0x7f1002ff;

  public static final int google_crash_reporting_api_key = 0x7f100300;

  public static final int google_storage_bucket = 0x7f100301;

  public static final int got_it = 0x7f100302;

  public static final int gps_no_open = 0x7f100303;

  public static final int gt_host = 0x7f100304;

  public static final int gt_path = 0x7f100305;

  public static final int gt_scheme = 0x7f100306;

  public static final int guest_call = 0x7f100307;

  public static final int hall = 0x7f100308;

  public static final int hand_close = 0x7f100309;

  public static final int hand_close_tips = 0x7f10030a;

  public static final int hand_light = 0x7f10030b;

  public static final int hand_light_tips = 0x7f10030c;

  public static final int hang_up = 0x7f10030d;

  public static final int hang_up_after_unlocking_door_when_answering_a_call = 0x7f10030e;

  public static final int has_been_answered = 0x7f10030f;

  public static final int has_been_bind = 0x7f100310;

  public static final int has_been_shared = 0x7f100311;

  public static final int has_exist_pwd = 0x7f100312;

  public static final int has_registe_and_active = 0x7f100313;

  public static final int has_registe_not_active = 0x7f100314;

  public static final int have_assigned_device = 0x7f100315;

  public static final int have_connected_monitor = 0x7f100316;

  public static final int have_done = 0x7f100317;

  public static final int have_new_message = 0x7f100318;

  public static final int have_not_playlist = 0x7f100319;

  public static final int have_shared_device = 0x7f10031a;

  public static final int hd_high_definition = 0x7f10031b;

  public static final int hd_mode = 0x7f10031c;

  public static final int head_portrait = 0x7f10031d;

  public static final int hear_camera_say = 0x7f10031e;

  public static final int hear_camera_say_connect_success = 0x7f10031f;

  public static final int hear_configure_network = 0x7f100320;

  public static final int help = 0x7f100321;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f100322;

  /**
   * high is entry 0x323 = 803. high_definition (804) and high_tips (805) come next, and
   * higher_video_quality_less_recording_days (806) comes after them because '_' (95) sorts before
   * 'e' (101).
   */
  public static final int high = 0x7f100323;

  public static final int high_definition = 0x7f100324;

  public static final int high_tips = 0x7f100325;

  public static final int higher_video_quality_less_recording_days = 0x7f100326;

  /**
   * hint_EmailAddress is entry 0x327 = 807, hint_Password 808, hint_Verification 809 and
   * hint_phone 810. The uppercase letters after "hint_" sort before lowercase 'p', which is why
   * hint_phone comes last.
   */
  public static final int hint_EmailAddress = 0x7f100327;

  public static final int hint_Password = 0x7f100328;

  public static final int hint_Verification = 0x7f100329;

  public static final int hint_phone = 0x7f10032a;

  public static final int history_clear_one_history_text = 0x7f10032b;

  public static final int history_clear_text = 0x7f10032c;

  public static final int history_email_title = 0x7f10032d;

  public static final int history_empty = 0x7f10032e;

  public static final int history_empty_detail = 0x7f10032f;

  public static final int history_send = 0x7f100330;

  public static final int history_title = 0x7f100331;

  public static final int home_agreement_functional_explain_old_txt = 0x7f100332;

  public static final int home_agreement_functional_explain_txt = 0x7f100333;

  public static final int home_agreement_functional_txt = 0x7f100334;

  public static final int home_agreement_permission_explain_txt = 0x7f100335;

  public static final int home_agreement_permission_txt = 0x7f100336;

  public static final int home_agreement_rmation_security_explaoin_txt = 0x7f100337;

  public static final int home_agreement_rmation_security_txt = 0x7f100338;

  public static final int home_agreement_titlebar_txt = 0x7f100339;

  public static final int home_but_txt = 0x7f10033a;

  public static final int home_greet_sdk_txt = 0x7f10033b;

  public static final int home_greet_txt = 0x7f10033c;

  public static final int home_handset_explain_txt = 0x7f10033d;

  public static final int home_handset_txt = 0x7f10033e;

  public static final int home_light_explain_txt = 0x7f10033f;

  public static final int home_light_txt = 0x7f100340;

  public static final int home_mask_explain_txt = 0x7f100341;

  public static final int home_mask_txt = 0x7f100342;

  public static final int how_long_does_it_take_to_relock_after_unlocking = 0x7f100343;

  public static final int how_to_renew_plan = 0x7f100344;

  public static final int huawei_app_id = 0x7f100345;

  public static final int huawei_app_secret = 0x7f100346;

  public static final int human_detection = 0x7f100347;

  public static final int humanoid_detection_alarm = 0x7f100348;

  public static final int humanoid_detection_alarm_setting = 0x7f100349;

  public static final int humanoid_trace = 0x7f10034a;

  public static final int humanoid_trace_tips = 0x7f10034b;

  public static final int humanoid_tracking = 0x7f10034c;

  public static final int humanoid_tracking_tips = 0x7f10034d;

  public static final int humanoid_tracking_tips2 = 0x7f10034e;

  public static final int i_heard = 0x7f10034f;

  public static final int i_heard_network_connection_failed = 0x7f100350;

  public static final int i_know = 0x7f100351;

  public static final int i_read = 0x7f100352;

  public static final int icon_content_description = 0x7f100353;

  public static final int ignore = 0x7f100354;

  public static final int illegal_mobile_phone_number = 0x7f100355;

  public static final int image_conversion_failed = 0x7f100356;

  public static final int image_flip = 0x7f100357;

  public static final int in_alarm = 0x7f100358;

  public static final int in_call = 0x7f100359;

  public static final int incoming_msg = 0x7f10035a;

  public static final int incomplete_or_incorrect_parameters = 0x7f10035b;

  public static final int indefinite_period = 0x7f10035c;

  public static final int index_out_of_range = 0x7f10035d;

  public static final int indicator_color_error = 0x7f10035e;

  public static final int indicator_light = 0x7f10035f;

  public static final int indoor_monitor = 0x7f100360;

  public static final int indoor_monitor_list = 0x7f100361;

  public static final int infrared = 0x7f100362;

  public static final int infrared_night_vision = 0x7f100363;

  public static final int inmsg_tips = 0x7f100364;

  public static final int input_phone_verify_code = 0x7f100365;

  public static final int input_wifi_pwd = 0x7f100366;

  public static final int input_wifi_pwd2 = 0x7f100367;

  public static final int install_now = 0x7f100368;

  public static final int interfaces = 0x7f100369;

  public static final int io_alarm = 0x7f10036a;

  public static final int is_not_right_account = 0x7f10036b;

  public static final int is_the_latest_version = 0x7f10036c;

  public static final int isit_check_kefu = 0x7f10036d;

  public static final int it_will_take_about_one_minute = 0x7f10036e;

  public static final int it_will_take_some_time_to_update_the_firmware = 0x7f10036f;

  public static final int item_view_role_description = 0x7f100370;

  public static final int keep_sleep = 0x7f100371;

  public static final int keep_sleep_only_app_can_wake_it_up = 0x7f100372;

  public static final int keep_your_face_straight = 0x7f100373;

  public static final int key_for = 0x7f100374;

  public static final int key_name_no_null = 0x7f100375;

  public static final int key_which_door = 0x7f100376;

  public static final int kitchen = 0x7f100377;

  /**
   * label_am is entry 0x378 = 888 and label_pm is 890, with label_clean_cache (889) between them
   * in sort order.
   */
  public static final int label_am = 0x7f100378;

  public static final int label_clean_cache = 0x7f100379;

  public static final int label_pm = 0x7f10037a;

  public static final int label_talk_isfullduplex = 0x7f10037b;

  public static final int label_video_isfullview = 0x7f10037c;

  public static final int lan_mode_first_check_tips = 0x7f10037d;

  public static final int lan_search_device = 0x7f10037e;

  public static final int lansearch = 0x7f10037f;

  public static final int launch_activity_name_fail = 0x7f100380;

  public static final int learn_more = 0x7f100381;

  public static final int lib_version = 0x7f100382;

  public static final int license_information = 0x7f100383;

  public static final int license_information_app_service_filing_number = 0x7f100384;

  public static final int license_information_update_time = 0x7f100385;

  public static final int limit_max_4 = 0x7f100386;

  public static final int link_master_monitor_tips = 0x7f100387;

  public static final int list_null = 0x7f100388;

  public static final int liveness_eye = 0x7f100389;

  public static final int liveness_good = 0x7f10038a;

  public static final int liveness_head_down = 0x7f10038b;

  public static final int liveness_head_left = 0x7f10038c;

  public static final int liveness_head_right = 0x7f10038d;

  public static final int liveness_head_up = 0x7f10038e;

  public static final int liveness_mouth = 0x7f10038f;

  public static final int loading_more = 0x7f100390;

  public static final int lobby = 0x7f100391;

  public static final int local_photo = 0x7f100392;

  public static final int local_storage = 0x7f100393;

  public static final int lock_alarm_io_tf_card = 0x7f100394;

  public static final int lock_name = 0x7f100395;

  public static final int lock_name1 = 0x7f100396;

  public static final int lock_name2 = 0x7f100397;

  public static final int lock_name_not_empty = 0x7f100398;

  public static final int lock_password = 0x7f100399;

  public static final int lock_type_tips0 = 0x7f10039a;

  public static final int lock_type_tips12 = 0x7f10039b;

  /**
   * login is entry 0x39c = 924, and login_fail, login_failed and login_has_failed follow at 925 to
   * 927. The three failure-like names are separate entries, so choosing one over another selects a
   * different resource.
   */
  public static final int login = 0x7f10039c;

  public static final int login_fail = 0x7f10039d;

  public static final int login_failed = 0x7f10039e;

  public static final int login_has_failed = 0x7f10039f;

  public static final int logout = 0x7f1003a0;

  public static final int logout_failure = 0x7f1003a1;

  public static final int long_standby_mode = 0x7f1003a2;

  public static final int loud = 0x7f1003a3;

  public static final int low = 0x7f1003a4;

  public static final int low_power_alarm = 0x7f1003a5;

  public static final int main_channel_selected = 0x7f1003a6;

  public static final int master_monitor_tips = 0x7f1003a7;

  public static final int master_not_exist = 0x7f1003a8;

  /**
   * material_slider_range_end is entry 0x3a9 = 937 and the matching _start field is 938. They come
   * in alphabetical order, not in the order of a range.
   */
  public static final int material_slider_range_end = 0x7f1003a9;

  public static final int material_slider_range_start = 0x7f1003aa;

  public static final int max2_time_period = 0x7f1003ab;

  /**
   * max_end_time_235959 is entry 0x3ac = 940. The digits in the name do not relate to the id.
   */
  public static final int max_end_time_235959 = 0x7f1003ac;

  public static final int memory_allocation_failed = 0x7f1003ad;

  public static final int menu_encode_mecard = 0x7f1003ae;

  public static final int menu_encode_vcard = 0x7f1003af;

  public static final int menu_help = 0x7f1003b0;

  public static final int menu_history = 0x7f1003b1;

  public static final int menu_settings = 0x7f1003b2;

  public static final int menu_share = 0x7f1003b3;

  public static final int message = 0x7f1003b4;

  public static final int message_code_login = 0x7f1003b5;

  public static final int mic_off = 0x7f1003b6;

  public static final int mic_on = 0x7f1003b7;

  public static final int miss_visitor_message = 0x7f1003b8;

  public static final int missing_call = 0x7f1003b9;

  public static final int missing_motion = 0x7f1003ba;

  public static final int mobile_detection_alarm = 0x7f1003bb;

  public static final int mobile_phone_has_been_registered = 0x7f1003bc;

  public static final int mobile_phone_ringtone_during_call = 0x7f1003bd;

  public static final int modify_failed = 0x7f1003be;

  public static final int modify_place = 0x7f1003bf;

  /**
   * mon is entry 0x3c0 = 960 and monday is 961.
   */
  public static final int mon = 0x7f1003c0;

  public static final int monday = 0x7f1003c1;

  public static final int monitor = 0x7f1003c2;

  public static final int monitor_abnormality_please_restart_the_monitor_then_try_again = 0x7f1003c3;

  public static final int monitor_same_network = 0x7f1003c4;

  public static final int monitor_set_success = 0x7f1003c5;

  public static final int monitor_setting = 0x7f1003c6;

  public static final int monitor_sync_time_fail_tips = 0x7f1003c7;

  public static final int monitor_time_sync_tips = 0x7f1003c8;

  public static final int more = 0x7f1003c9;

  public static final int more_rsb_call_tips = 0x7f1003ca;

  public static final int more_set = 0x7f1003cb;

  public static final int motion_answered = 0x7f1003cc;

  public static final int motion_detection = 0x7f1003cd;

  public static final int motion_detection_tips = 0x7f1003ce;

  public static final int motion_humanoid = 0x7f1003cf;

  public static final int motion_schedule_start_bigger_end = 0x7f1003d0;

  public static final int motion_set_error = 0x7f1003d1;

  public static final int motion_set_success = 0x7f1003d2;

  public static final int motion_tracking = 0x7f1003d3;

  public static final int move_your_face_into_the_viewfinder = 0x7f1003d4;

  public static final int msg_bulk_mode_scanned = 0x7f1003d5;

  public static final int msg_camera_framework_bug = 0x7f1003d6;

  public static final int msg_default_format = 0x7f1003d7;

  public static final int msg_default_meta = 0x7f1003d8;

  public static final int msg_default_mms_subject = 0x7f1003d9;

  public static final int msg_default_status = 0x7f1003da;

  public static final int msg_default_time = 0x7f1003db;

  public static final int msg_default_type = 0x7f1003dc;

  public static final int msg_encode_contents_failed = 0x7f1003dd;

  public static final int msg_error = 0x7f1003de;

  public static final int msg_google_books = 0x7f1003df;

  public static final int msg_google_product = 0x7f1003e0;

  public static final int msg_intent_failed = 0x7f1003e1;

  public static final int msg_invalid_value = 0x7f1003e2;

  public static final int msg_redirect = 0x7f1003e3;

  public static final int msg_sbc_book_not_searchable = 0x7f1003e4;

  public static final int msg_sbc_failed = 0x7f1003e5;

  public static final int msg_sbc_no_page_returned = 0x7f1003e6;

  public static final int msg_sbc_page = 0x7f1003e7;

  public static final int msg_sbc_results = 0x7f1003e8;

  public static final int msg_sbc_searching_book = 0x7f1003e9;

  public static final int msg_sbc_snippet_unavailable = 0x7f1003ea;

  public static final int msg_share_explanation = 0x7f1003eb;

  public static final int msg_share_text = 0x7f1003ec;

  public static final int msg_sure = 0x7f1003ed;

  public static final int msg_unmount_usb = 0x7f1003ee;

  /**
   * Starts the mtrl_ run, from entry 0x3ef = 1007 to mtrl_picker_toggle_to_year_selection at 0x411
   * = 1041, which is 35 fields in all.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1003ef;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1003f0;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1003f1;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1003f2;

  /**
   * mtrl_picker_a11y_next_month is entry 0x3f3 = 1011. It sorts after
   * mtrl_exceed_max_badge_number_suffix because 'p' follows 'e'.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f1003f3;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1003f4;

  public static final int mtrl_picker_announce_current_selection = 0x7f1003f5;

  public static final int mtrl_picker_cancel = 0x7f1003f6;

  public static final int mtrl_picker_confirm = 0x7f1003f7;

  public static final int mtrl_picker_date_header_selected = 0x7f1003f8;

  public static final int mtrl_picker_date_header_title = 0x7f1003f9;

  public static final int mtrl_picker_date_header_unselected = 0x7f1003fa;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1003fb;

  public static final int mtrl_picker_invalid_format = 0x7f1003fc;

  public static final int mtrl_picker_invalid_format_example = 0x7f1003fd;

  public static final int mtrl_picker_invalid_format_use = 0x7f1003fe;

  public static final int mtrl_picker_invalid_range = 0x7f1003ff;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f100400;

  public static final int mtrl_picker_out_of_range = 0x7f100401;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f100402;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f100403;

  public static final int mtrl_picker_range_header_selected = 0x7f100404;

  public static final int mtrl_picker_range_header_title = 0x7f100405;

  public static final int mtrl_picker_range_header_unselected = 0x7f100406;

  public static final int mtrl_picker_save = 0x7f100407;

  public static final int mtrl_picker_text_input_date_hint = 0x7f100408;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f100409;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f10040a;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f10040b;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f10040c;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f10040d;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f10040e;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f10040f;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f100410;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f100411;

  public static final int must_be_valid_number = 0x7f100412;

  public static final int must_finish_adreward = 0x7f100413;

  public static final int mute = 0x7f100414;

  public static final int my_access_pin = 0x7f100415;

  public static final int my_account = 0x7f100416;

  public static final int my_pin = 0x7f100417;

  public static final int my_pins = 0x7f100418;

  public static final int my_points = 0x7f100419;

  public static final int name = 0x7f10041a;

  public static final int name_device_monitor_xxxx = 0x7f10041b;

  public static final int native_unit1_id = 0x7f10041c;

  public static final int need_camera_permission = 0x7f10041d;

  public static final int need_gps_service = 0x7f10041e;

  public static final int need_location_permission = 0x7f10041f;

  public static final int need_permissions = 0x7f100420;

  public static final int need_to_open_wifi = 0x7f100421;

  public static final int need_to_subscribe_to_cloud_storage_package = 0x7f100422;

  public static final int need_to_wifi_configure = 0x7f100423;

  public static final int net_request_error = 0x7f100424;

  public static final int network_exception_please_check_your_phone_network = 0x7f100425;

  public static final int network_time_out = 0x7f100426;

  public static final int new_alarm_message = 0x7f100427;

  public static final int new_announcement = 0x7f100428;

  public static final int new_visitor_doorcode = 0x7f100429;

  public static final int newpwd_change_success = 0x7f10042a;

  public static final int newpwd_ten_minutes_effect = 0x7f10042b;

  public static final int next = 0x7f10042c;

  public static final int next_continue = 0x7f10042d;

  public static final int nfc_unlock = 0x7f10042e;

  /**
   * no is entry 0x42f = 1071 and no_2 is 1072, two distinct ids.
   */
  public static final int no = 0x7f10042f;

  public static final int no_2 = 0x7f100430;

  public static final int no_account = 0x7f100431;

  public static final int no_answer_do_you_want_to_call_again = 0x7f100432;

  public static final int no_bingding = 0x7f100433;

  public static final int no_check_alipay_app = 0x7f100434;

  public static final int no_data_in_playlist = 0x7f100435;

  public static final int no_device_found = 0x7f100436;

  public static final int no_device_found_tips_1 = 0x7f100437;

  public static final int no_device_found_tips_2 = 0x7f100438;

  public static final int no_extension_monitor = 0x7f100439;

  public static final int no_history_data = 0x7f10043a;

  public static final int no_lights_on_all_day = 0x7f10043b;

  public static final int no_network = 0x7f10043c;

  public static final int no_notification_record = 0x7f10043d;

  public static final int no_permission_to_operate = 0x7f10043e;

  public static final int no_permission_toadd_ipcdoorbell = 0x7f10043f;

  public static final int no_permission_toadd_monitor = 0x7f100440;

  public static final int no_sel_lock = 0x7f100441;

  public static final int no_sel_week = 0x7f100442;

  public static final int no_share_record = 0x7f100443;

  public static final int no_voice_selected = 0x7f100444;

  public static final int non_shared_device = 0x7f100445;

  public static final int normal_signal = 0x7f100446;

  public static final int normal_video_quality_longer_recording_days = 0x7f100447;

  /**
   * not_24G_wifi is entry 0x448 = 1096. Mixed case inside a name is kept exactly, so any reference
   * must use the capital G.
   */
  public static final int not_24G_wifi = 0x7f100448;

  public static final int not_a_legal_indoor_unit_equipment = 0x7f100449;

  public static final int not_a_pure_number_or_beyond_the_range_of_4_8_digits = 0x7f10044a;

  public static final int not_audio_permission = 0x7f10044b;

  public static final int not_calling = 0x7f10044c;

  public static final int not_confirm = 0x7f10044d;

  public static final int not_confirm_email_address = 0x7f10044e;

  public static final int not_connect_cctvp2p = 0x7f10044f;

  public static final int not_in_use = 0x7f100450;

  public static final int not_need_wifi_configuration = 0x7f100451;

  public static final int not_owner_to_operate = 0x7f100452;

  public static final int not_panel_to_operate = 0x7f100453;

  public static final int not_register_io = 0x7f100454;

  public static final int not_single_doorbell = 0x7f100455;

  public static final int not_support_badge_desc = 0x7f100456;

  public static final int not_support_feature = 0x7f100457;

  public static final int not_supported_types = 0x7f100458;

  public static final int not_the_main_account_not_authorized_to_operate = 0x7f100459;

  public static final int not_the_owner_of_equipment = 0x7f10045a;

  public static final int not_validate_activation = 0x7f10045b;

  public static final int notification = 0x7f10045c;

  public static final int notification_permission_not_enabled = 0x7f10045d;

  public static final int notification_service_set_up_successfully = 0x7f10045e;

  public static final int notification_service_setup_failed_s_please_check_your_network_then_try_again = 0x7f10045f;

  public static final int notification_set_tips = 0x7f100460;

  public static final int notification_setting = 0x7f100461;

  public static final int notify = 0x7f100462;

  public static final int notify_mobile_phone = 0x7f100463;

  public static final int notify_mobile_phone_reminder_tips = 0x7f100464;

  public static final int notify_mobile_phone_time_interval = 0x7f100465;

  public static final int notify_mobile_phone_time_interval_tips = 0x7f100466;

  public static final int notify_mobile_phone_tips = 0x7f100467;

  public static final int notify_phone = 0x7f100468;

  public static final int obtaining_wlan_and_bluetooth = 0x7f100469;

  /**
   * off is entry 0x46a = 1130 and on is 0x46c = 1132. offine lies between them at 1131.
   */
  public static final int off = 0x7f10046a;

  public static final int offine = 0x7f10046b;

  public static final int on = 0x7f10046c;

  /**
   * onConnecting is entry 0x46d = 1133 and sorts before on_authorized (1134) because 'C' is 67 and
   * '_' is 95. Names that differ only in case or separators must be typed exactly.
   */
  public static final int onConnecting = 0x7f10046d;

  public static final int on_authorized = 0x7f10046e;

  public static final int on_board_io_alarm = 0x7f10046f;

  public static final int on_board_lock_setting = 0x7f100470;

  public static final int on_connected = 0x7f100471;

  public static final int on_connecting = 0x7f100472;

  public static final int on_download_file = 0x7f100473;

  /**
   * on_re_Connecting is entry 0x474 = 1140 and ondisconnected follows at 1141, because '_' (95)
   * sorts before 'd' (100).
   */
  public static final int on_re_Connecting = 0x7f100474;

  public static final int ondisconnected = 0x7f100475;

  /**
   * one is entry 0x476 = 1142.
   */
  public static final int one = 0x7f100476;

  public static final int one_click_login_using_local_phone_number = 0x7f100477;

  public static final int one_day_alarm = 0x7f100478;

  public static final int one_period = 0x7f100479;

  public static final int online = 0x7f10047a;

  public static final int online_service = 0x7f10047b;

  public static final int only_detect_humanoid = 0x7f10047c;

  public static final int only_pir_and_app_can_wake_it_up = 0x7f10047d;

  public static final int only_support = 0x7f10047e;

  /**
   * onvif is entry 0x47f = 1151, onvif_ is 1152 and onvif_set_success is 1153. The bare name, the
   * name with a trailing underscore and the longer name are three separate ids.
   */
  public static final int onvif = 0x7f10047f;

  public static final int onvif_ = 0x7f100480;

  public static final int onvif_set_success = 0x7f100481;

  public static final int open_cloud_service = 0x7f100482;

  public static final int open_delay_max_duration = 0x7f100483;

  public static final int open_delay_max_duration_detail = 0x7f100484;

  public static final int open_delay_tips = 0x7f100485;

  public static final int open_door_failure = 0x7f100486;

  public static final int open_door_success = 0x7f100487;

  public static final int open_record = 0x7f100488;

  public static final int open_the_door_fail = 0x7f100489;

  public static final int open_timed_unlock = 0x7f10048a;

  /**
   * operate_master_error_7 is entry 0x48b = 1163 and operate_master_error_8 is 1164. The digits
   * place them next to each other but do not give their values.
   */
  public static final int operate_master_error_7 = 0x7f10048b;

  public static final int operate_master_error_8 = 0x7f10048c;

  public static final int operate_master_failure = 0x7f10048d;

  public static final int operate_master_success = 0x7f10048e;

  public static final int operation_with_caution = 0x7f10048f;

  public static final int oppo_app_key = 0x7f100490;

  public static final int oppo_app_master_secret = 0x7f100491;

  public static final int oppo_app_secret = 0x7f100492;

  public static final int other_alarm = 0x7f100493;

  public static final int other_cloud_storage_plan = 0x7f100494;

  public static final int other_connect = 0x7f100495;

  public static final int other_login = 0x7f100496;

  public static final int other_network = 0x7f100497;

  public static final int other_set = 0x7f100498;

  public static final int other_setting = 0x7f100499;

  public static final int other_time = 0x7f10049a;

  public static final int over_other_apps = 0x7f10049b;

  public static final int over_other_apps_tips = 0x7f10049c;

  public static final int overtime_sendorder = 0x7f10049d;

  public static final int panda_eye_camera = 0x7f10049e;

  public static final int parameter_error = 0x7f10049f;

  public static final int parameter_error_not_support_feature = 0x7f1004a0;

  public static final int password_is_entered_correctly = 0x7f1004a1;

  public static final int password_toggle_content_description = 0x7f1004a2;

  public static final int path_password_eye = 0x7f1004a3;

  public static final int path_password_eye_mask_strike_through = 0x7f1004a4;

  public static final int path_password_eye_mask_visible = 0x7f1004a5;

  public static final int path_password_strike_through = 0x7f1004a6;

  public static final int pay_fail = 0x7f1004a7;

  public static final int pay_now = 0x7f1004a8;

  public static final int pay_result_tip = 0x7f1004a9;

  public static final int pay_succ_10minute = 0x7f1004aa;

  public static final int pay_succ_restart = 0x7f1004ab;

  public static final int permission_camera = 0x7f1004ac;

  public static final int permission_description = 0x7f1004ad;

  public static final int permission_dialog_info = 0x7f1004ae;

  public static final int permission_dialog_title = 0x7f1004af;

  public static final int permission_location = 0x7f1004b0;

  public static final int permission_microphone = 0x7f1004b1;

  public static final int permission_not_support_feature = 0x7f1004b2;

  public static final int permission_photo_albums = 0x7f1004b3;

  public static final int permissions_for_scanning = 0x7f1004b4;

  public static final int personal_information_collection = 0x7f1004b5;

  public static final int phone_number = 0x7f1004b6;

  public static final int phone_number_not_null = 0x7f1004b7;

  public static final int photo = 0x7f1004b8;

  public static final int pir_alarm = 0x7f1004b9;

  public static final int pir_detection_tips = 0x7f1004ba;

  public static final int pir_mode = 0x7f1004bb;

  public static final int play_alarm_sound = 0x7f1004bc;

  public static final int play_an_alarm_sound = 0x7f1004bd;

  public static final int play_end = 0x7f1004be;

  public static final int play_list = 0x7f1004bf;

  public static final int playback = 0x7f1004c0;

  public static final int playlist_data_incomplete = 0x7f1004c1;

  public static final int please_add_doorbell_device_first = 0x7f1004c2;

  public static final int please_choose_devices = 0x7f1004c3;

  public static final int please_confirm = 0x7f1004c4;

  public static final int please_enter_email = 0x7f1004c5;

  public static final int please_make_sure_the_sd_card_is_inserted_into_the_device = 0x7f1004c6;

  public static final int please_recharge = 0x7f1004c7;

  public static final int please_select_item = 0x7f1004c8;

  public static final int please_wait = 0x7f1004c9;

  public static final int plugged_in = 0x7f1004ca;

  public static final int post_notifications_pemission = 0x7f1004cb;

  public static final int power_on_monitor = 0x7f1004cc;

  /**
   * Starts the preferences_ run, from entry 0x4cd = 1229 to preferences_vibrate_title at 0x4f3 =
   * 1267, which is 39 fields in all.
   */
  public static final int preferences_actions_title = 0x7f1004cd;

  public static final int preferences_auto_focus_title = 0x7f1004ce;

  public static final int preferences_auto_open_web_title = 0x7f1004cf;

  public static final int preferences_bulk_mode_summary = 0x7f1004d0;

  public static final int preferences_bulk_mode_title = 0x7f1004d1;

  public static final int preferences_copy_to_clipboard_title = 0x7f1004d2;

  public static final int preferences_custom_product_search_summary = 0x7f1004d3;

  public static final int preferences_custom_product_search_title = 0x7f1004d4;

  /**
   * preferences_decode_1D_industrial_title is entry 0x4d5 = 1237, ahead of _1D_product_title
   * (1238) because 'i' comes before 'p'. preferences_decode_Aztec_title (1239) follows, because
   * the digit '1' (49) sorts before 'A' (65).
   */
  public static final int preferences_decode_1D_industrial_title = 0x7f1004d5;

  public static final int preferences_decode_1D_product_title = 0x7f1004d6;

  public static final int preferences_decode_Aztec_title = 0x7f1004d7;

  public static final int preferences_decode_Data_Matrix_title = 0x7f1004d8;

  public static final int preferences_decode_PDF417_title = 0x7f1004d9;

  public static final int preferences_decode_QR_title = 0x7f1004da;

  public static final int preferences_device_bug_workarounds_title = 0x7f1004db;

  public static final int preferences_disable_barcode_scene_mode_title = 0x7f1004dc;

  public static final int preferences_disable_continuous_focus_summary = 0x7f1004dd;

  public static final int preferences_disable_continuous_focus_title = 0x7f1004de;

  public static final int preferences_disable_exposure_title = 0x7f1004df;

  public static final int preferences_disable_metering_title = 0x7f1004e0;

  public static final int preferences_front_light_auto = 0x7f1004e1;

  public static final int preferences_front_light_off = 0x7f1004e2;

  public static final int preferences_front_light_on = 0x7f1004e3;

  public static final int preferences_front_light_summary = 0x7f1004e4;

  public static final int preferences_front_light_title = 0x7f1004e5;

  public static final int preferences_general_title = 0x7f1004e6;

  public static final int preferences_invert_scan_summary = 0x7f1004e7;

  public static final int preferences_invert_scan_title = 0x7f1004e8;

  public static final int preferences_name = 0x7f1004e9;

  public static final int preferences_orientation_title = 0x7f1004ea;

  public static final int preferences_play_beep_title = 0x7f1004eb;

  public static final int preferences_remember_duplicates_summary = 0x7f1004ec;

  public static final int preferences_remember_duplicates_title = 0x7f1004ed;

  public static final int preferences_result_title = 0x7f1004ee;

  public static final int preferences_scanning_title = 0x7f1004ef;

  public static final int preferences_search_country = 0x7f1004f0;

  public static final int preferences_supplemental_summary = 0x7f1004f1;

  public static final int preferences_supplemental_title = 0x7f1004f2;

  public static final int preferences_vibrate_title = 0x7f1004f3;

  public static final int press_again_exit = 0x7f1004f4;

  public static final int press_to_talk = 0x7f1004f5;

  public static final int privacy_agreement = 0x7f1004f6;

  public static final int privacy_agreement_1 = 0x7f1004f7;

  public static final int privacy_protect = 0x7f1004f8;

  public static final int privacy_protect_tips = 0x7f1004f9;

  public static final int project_id = 0x7f1004fa;

  public static final int prompt_voice = 0x7f1004fb;

  public static final int property_contact = 0x7f1004fc;

  public static final int protocol_parsing_error = 0x7f1004fd;

  public static final int pull_out_load_more = 0x7f1004fe;

  public static final int push_notification_to_phone = 0x7f1004ff;

  public static final int pwd_must_6digits = 0x7f100500;

  public static final int pwd_setting_requirements = 0x7f100501;

  public static final int qr_code_at_the_camera_lens = 0x7f100502;

  public static final int qr_code_in_the_picture = 0x7f100503;

  public static final int qr_code_initial_prompt = 0x7f100504;

  public static final int qr_device_rename = 0x7f100505;

  public static final int quad_view = 0x7f100506;

  public static final int quit = 0x7f100507;

  public static final int radio_btn_property_manager = 0x7f100508;

  public static final int radio_btn_tenant = 0x7f100509;

  public static final int rationale_ask_again = 0x7f10050a;

  public static final int ready_connect_wifi = 0x7f10050b;

  public static final int ready_device_phone = 0x7f10050c;

  public static final int ready_device_phone_tips_1 = 0x7f10050d;

  public static final int ready_device_phone_tips_2 = 0x7f10050e;

  public static final int ready_device_phone_tips_3 = 0x7f10050f;

  public static final int ready_device_phone_tips_4 = 0x7f100510;

  public static final int reamtype_is_not_supported_or_filled_in_incorrectly = 0x7f100511;

  public static final int rear = 0x7f100512;

  /**
   * reboot is entry 0x513 = 1299, with reboot_reset, reboot_success and reboot_tips following at
   * 1300 to 1302.
   */
  public static final int reboot = 0x7f100513;

  public static final int reboot_reset = 0x7f100514;

  public static final int reboot_success = 0x7f100515;

  public static final int reboot_tips = 0x7f100516;

  public static final int reconfigure_wifi_for_the_device = 0x7f100517;

  public static final int record_a_voice = 0x7f100518;

  public static final int record_alarm_sound = 0x7f100519;

  public static final int record_mode = 0x7f10051a;

  public static final int record_settings = 0x7f10051b;

  public static final int recording = 0x7f10051c;

  public static final int recording_set_tips = 0x7f10051d;

  public static final int recording_settings = 0x7f10051e;

  public static final int recording_video_quality = 0x7f10051f;

  public static final int register_failed = 0x7f100520;

  public static final int register_now = 0x7f100521;

  public static final int register_the_failure_in_the_equipment = 0x7f100522;

  public static final int registration_agreement_jdjc = 0x7f100523;

  public static final int release_to_stop = 0x7f100524;

  public static final int reminder = 0x7f100525;

  public static final int remote_fixed_unlock_empty = 0x7f100526;

  public static final int remove_shared_tips = 0x7f100527;

  public static final int rename = 0x7f100528;

  public static final int rename_alarm_voice = 0x7f100529;

  public static final int rename_lock1 = 0x7f10052a;

  public static final int rename_lock2 = 0x7f10052b;

  public static final int renew_4g_data_plan = 0x7f10052c;

  public static final int repeat = 0x7f10052d;

  public static final int repeat_login_tips = 0x7f10052e;

  public static final int report_the_incident_video_to_the_cloud = 0x7f10052f;

  public static final int request_forget_pwd_failed = 0x7f100530;

  public static final int request_forget_pwd_success = 0x7f100531;

  public static final int request_method_not_supported = 0x7f100532;

  public static final int request_share = 0x7f100533;

  /**
   * reset is entry 0x534 = 1332. It is not the same field as Reset at entry 22, and the two can
   * return different text.
   */
  public static final int reset = 0x7f100534;

  public static final int reset_pin = 0x7f100535;

  public static final int reset_pwd = 0x7f100536;

  public static final int reset_pwd_success = 0x7f100537;

  public static final int reset_success = 0x7f100538;

  public static final int reset_tips = 0x7f100539;

  public static final int restart = 0x7f10053a;

  public static final int restart_camera = 0x7f10053b;

  public static final int result_address_book = 0x7f10053c;

  public static final int result_calendar = 0x7f10053d;

  public static final int result_email_address = 0x7f10053e;

  public static final int result_geo = 0x7f10053f;

  public static final int result_isbn = 0x7f100540;

  public static final int result_product = 0x7f100541;

  public static final int result_sms = 0x7f100542;

  public static final int result_tel = 0x7f100543;

  public static final int result_text = 0x7f100544;

  public static final int result_uri = 0x7f100545;

  public static final int result_wifi = 0x7f100546;

  public static final int reward_unit1_id = 0x7f100547;

  public static final int ring_bell = 0x7f100548;

  public static final int ringtone = 0x7f100549;

  public static final int ringtone_setting = 0x7f10054a;

  public static final int rsb_call_end = 0x7f10054b;

  public static final int run_status = 0x7f10054c;

  /**
   * s_4g_data_plan_expire is entry 0x54d = 1357. The s_4g_ fields sit among the s-names, far from
   * _4g_signal at entry 36.
   */
  public static final int s_4g_data_plan_expire = 0x7f10054d;

  public static final int s_4g_forwarding_expire = 0x7f10054e;

  public static final int s_4g_free_experience_is_about_to_expire = 0x7f10054f;

  public static final int s_4g_signal = 0x7f100550;

  public static final int same_master_account = 0x7f100551;

  public static final int same_room_call_again = 0x7f100552;

  public static final int same_room_motion_again = 0x7f100553;

  public static final int same_unlock_code_please_reset_another_one = 0x7f100554;

  public static final int same_value_not_modify = 0x7f100555;

  /**
   * sat is entry 0x556 = 1366 and saturday is 1367. save (1368) follows, because 't' comes before
   * 'v'.
   */
  public static final int sat = 0x7f100556;

  public static final int saturday = 0x7f100557;

  public static final int save = 0x7f100558;

  public static final int sbc_name = 0x7f100559;

  public static final int scan = 0x7f10055a;

  public static final int scan_add_device = 0x7f10055b;

  public static final int scan_and_add_onvif_cameras = 0x7f10055c;

  public static final int scan_now = 0x7f10055d;

  public static final int scan_the_code_to_add = 0x7f10055e;

  /**
   * Starts the scankit_ run, from entry 0x55f = 1375 to scankit_title_qr_level_two at 0x56a =
   * 1386, which is 12 fields in all.
   */
  public static final int scankit_confirm = 0x7f10055f;

  public static final int scankit_light = 0x7f100560;

  public static final int scankit_light_off = 0x7f100561;

  public static final int scankit_no_code_tip = 0x7f100562;

  public static final int scankit_scan_tip = 0x7f100563;

  public static final int scankit_talkback_back = 0x7f100564;

  public static final int scankit_talkback_photo = 0x7f100565;

  public static final int scankit_title = 0x7f100566;

  public static final int scankit_title_all = 0x7f100567;

  public static final int scankit_title_all_level_two = 0x7f100568;

  public static final int scankit_title_qr = 0x7f100569;

  public static final int scankit_title_qr_level_two = 0x7f10056a;

  public static final int scene_all = 0x7f10056b;

  public static final int scene_doorbell = 0x7f10056c;

  public static final int scene_non = 0x7f10056d;

  public static final int schedule_start_same_end = 0x7f10056e;

  public static final int scheme = 0x7f10056f;

  public static final int screenshot_saved_to_the_album = 0x7f100570;

  public static final int sd_card = 0x7f100571;

  public static final int sd_card_record = 0x7f100572;

  public static final int sd_card_set = 0x7f100573;

  public static final int sd_definition = 0x7f100574;

  public static final int sd_mode = 0x7f100575;

  public static final int sd_standard_definition = 0x7f100576;

  public static final int sd_tips = 0x7f100577;

  public static final int sdk_key = 0x7f100578;

  public static final int search = 0x7f100579;

  public static final int search_failed = 0x7f10057a;

  public static final int search_indoor_timeout = 0x7f10057b;

  public static final int search_menu_title = 0x7f10057c;

  public static final int search_time_spans_days = 0x7f10057d;

  public static final int searched_no_ap_wifi = 0x7f10057e;

  public static final int searching_ap_device = 0x7f10057f;

  public static final int searching_device = 0x7f100580;

  public static final int searching_device_please_wait = 0x7f100581;

  public static final int searching_device_please_wait_tips = 0x7f100582;

  public static final int searching_wifi_network_exception = 0x7f100583;

  public static final int select_devices_to_monitor = 0x7f100584;

  public static final int select_end_time_period = 0x7f100585;

  public static final int select_start_time_period = 0x7f100586;

  public static final int select_to_add = 0x7f100587;

  public static final int select_to_configure = 0x7f100588;

  public static final int select_voice_play_time = 0x7f100589;

  public static final int select_your_voice = 0x7f10058a;

  public static final int selected_as_main_channel_tips = 0x7f10058b;

  public static final int send = 0x7f10058c;

  public static final int send_email_failed = 0x7f10058d;

  public static final int send_email_to_reset_pwd = 0x7f10058e;

  public static final int send_info_to_monitor = 0x7f10058f;

  public static final int send_message_notify_phone = 0x7f100590;

  public static final int send_message_notify_phone_tips = 0x7f100591;

  public static final int send_order_fail = 0x7f100592;

  public static final int send_order_success = 0x7f100593;

  public static final int send_phone_to_reset_pwd = 0x7f100594;

  public static final int sending_wifi_connection_informationto_the_device = 0x7f100595;

  /**
   * sensitive is entry 0x596 = 1430 and sensitivity is 1431. Then sensitivity_2 (1432) comes ahead
   * of sensitivity_h (1433), because '2' sorts before 'h'. After that come _high, _low, _medium
   * and _tips.
   */
  public static final int sensitive = 0x7f100596;

  public static final int sensitivity = 0x7f100597;

  public static final int sensitivity_2 = 0x7f100598;

  public static final int sensitivity_h = 0x7f100599;

  public static final int sensitivity_high = 0x7f10059a;

  public static final int sensitivity_low = 0x7f10059b;

  public static final int sensitivity_medium = 0x7f10059c;

  public static final int sensitivity_tips = 0x7f10059d;

  public static final int service_email = 0x7f10059e;

  public static final int set_bell = 0x7f10059f;

  public static final int set_device_name = 0x7f1005a0;

  public static final int set_face_name = 0x7f1005a1;

  public static final int set_fail = 0x7f1005a2;

  public static final int set_lt_multi_push = 0x7f1005a3;

  public static final int set_monitor_name_suc = 0x7f1005a4;

  public static final int set_plan_fail = 0x7f1005a5;

  public static final int set_success = 0x7f1005a6;

  public static final int set_volume = 0x7f1005a7;

  public static final int set_wifi = 0x7f1005a8;

  public static final int setpb_end_time = 0x7f1005a9;

  public static final int setpb_start_time = 0x7f1005aa;

  /**
   * setting is entry 0x5ab = 1451. settings at 0x5ba = 1466 comes 15 entries later, because every
   * setting_ name sorts between them, since '_' (95) comes before 's' (115).
   */
  public static final int setting = 0x7f1005ab;

  public static final int setting_a_fixed_password_is_not_allowed_for_single_doorbells = 0x7f1005ac;

  public static final int setting_actionlive_blink_txt = 0x7f1005ad;

  public static final int setting_actionlive_look_up_txt = 0x7f1005ae;

  public static final int setting_actionlive_nod_txt = 0x7f1005af;

  public static final int setting_actionlive_open_mouth_txt = 0x7f1005b0;

  public static final int setting_actionlive_shake_head_txt = 0x7f1005b1;

  public static final int setting_actionlive_turn_left_txt = 0x7f1005b2;

  public static final int setting_actionlive_turn_right_txt = 0x7f1005b3;

  public static final int setting_actionlive_txt = 0x7f1005b4;

  public static final int setting_announcements_txt = 0x7f1005b5;

  public static final int setting_live_detect_txt = 0x7f1005b6;

  public static final int setting_prompt_txt = 0x7f1005b7;

  public static final int setting_quality_txt = 0x7f1005b8;

  public static final int setting_titlebar_txt = 0x7f1005b9;

  /**
   * settings is entry 1466 and settings_h is 1467. These are different ids from setting above.
   */
  public static final int settings = 0x7f1005ba;

  public static final int settings_h = 0x7f1005bb;

  public static final int setup_playlist = 0x7f1005bc;

  public static final int setup_your_device = 0x7f1005bd;

  /**
   * seven_day_storage_plan is entry 0x5be = 1470. It is not linked to
   * Seven_Days_Alarm_Storage_Plan at entry 24.
   */
  public static final int seven_day_storage_plan = 0x7f1005be;

  public static final int share = 0x7f1005bf;

  public static final int share_access = 0x7f1005c0;

  public static final int share_and_delete = 0x7f1005c1;

  public static final int share_copy = 0x7f1005c2;

  public static final int share_device = 0x7f1005c3;

  public static final int share_device_after_download = 0x7f1005c4;

  public static final int share_device_failure = 0x7f1005c5;

  public static final int share_device_success = 0x7f1005c6;

  public static final int share_device_tips = 0x7f1005c7;

  public static final int share_doorcode_type_tips = 0x7f1005c8;

  public static final int share_email = 0x7f1005c9;

  public static final int share_or_del = 0x7f1005ca;

  public static final int share_other_user = 0x7f1005cb;

  public static final int share_sms = 0x7f1005cc;

  public static final int share_with_friends = 0x7f1005cd;

  public static final int shared_account_not_exist = 0x7f1005ce;

  public static final int shared_doorcode_qrcode = 0x7f1005cf;

  public static final int shared_doorcode_tips = 0x7f1005d0;

  public static final int shared_need_download_app = 0x7f1005d1;

  public static final int shopping = 0x7f1005d2;

  public static final int sign_in_now = 0x7f1005d3;

  public static final int sign_up_fail = 0x7f1005d4;

  public static final int sign_up_success = 0x7f1005d5;

  public static final int signal_unknown = 0x7f1005d6;

  public static final int signup = 0x7f1005d7;

  public static final int signup_setpwd = 0x7f1005d8;

  public static final int signup_success = 0x7f1005d9;

  public static final int sim_card_initial_prompt = 0x7f1005da;

  public static final int single_door_bell_settings = 0x7f1005db;

  public static final int skydoor_bottom_title = 0x7f1005dc;

  public static final int slide_lock_view_open = 0x7f1005dd;

  public static final int slide_lock_view_open_success = 0x7f1005de;

  public static final int smart = 0x7f1005df;

  public static final int smart_mode = 0x7f1005e0;

  public static final int smart_mode_2 = 0x7f1005e1;

  public static final int smart_mode_tips = 0x7f1005e2;

  public static final int smart_night_vision = 0x7f1005e3;

  public static final int sms_sending_failed = 0x7f1005e4;

  public static final int snapshot = 0x7f1005e5;

  public static final int someone_passing = 0x7f1005e6;

  public static final int sonic_configure = 0x7f1005e7;

  public static final int sonic_configure_note1 = 0x7f1005e8;

  public static final int sonic_configure_note2 = 0x7f1005e9;

  public static final int sound_a = 0x7f1005ea;

  public static final int sound_b = 0x7f1005eb;

  public static final int sound_conn_device_timeout = 0x7f1005ec;

  public static final int speaker_off = 0x7f1005ed;

  public static final int speaker_on = 0x7f1005ee;

  public static final int specifi_days = 0x7f1005ef;

  public static final int specifi_time = 0x7f1005f0;

  public static final int specifi_time_period = 0x7f1005f1;

  public static final int specifi_weekday = 0x7f1005f2;

  public static final int specified_period = 0x7f1005f3;

  public static final int ssid_pwd_not_null = 0x7f1005f4;

  /**
   * start is entry 0x5f5 = 1525. start_configuration follows at 1526.
   */
  public static final int start = 0x7f1005f5;

  public static final int start_configuration = 0x7f1005f6;

  public static final int status_bar_notification_info_overflow = 0x7f1005f7;

  public static final int step_1 = 0x7f1005f8;

  public static final int step_1_tips = 0x7f1005f9;

  public static final int stop_configuration = 0x7f1005fa;

  public static final int stop_talk = 0x7f1005fb;

  public static final int storage = 0x7f1005fc;

  public static final int storage_permission = 0x7f1005fd;

  public static final int storage_permission_tips = 0x7f1005fe;

  public static final int storage_permissions_to_read = 0x7f1005ff;

  public static final int subscribe_now = 0x7f100600;

  public static final int subscribe_success = 0x7f100601;

  public static final int success = 0x7f100602;

  public static final int success_please_restart_the_indoor_unit = 0x7f100603;

  /**
   * sun is entry 0x604 = 1540 and sunday is 1541.
   */
  public static final int sun = 0x7f100604;

  public static final int sunday = 0x7f100605;

  public static final int support_24Gwifi_only = 0x7f100606;

  public static final int support_two_doors_at_most = 0x7f100607;

  public static final int sure_add_doorcode = 0x7f100608;

  public static final int sure_del_the_face = 0x7f100609;

  public static final int sure_delete_doorcode = 0x7f10060a;

  public static final int sure_format_sd = 0x7f10060b;

  public static final int sure_phone_tips = 0x7f10060c;

  public static final int sure_reset_unlock_password = 0x7f10060d;

  public static final int sure_same_network = 0x7f10060e;

  public static final int switch_locale = 0x7f10060f;

  public static final int switch_network = 0x7f100610;

  public static final int switch_wifi = 0x7f100611;

  public static final int sync_camera_time = 0x7f100612;

  public static final int sync_device_time = 0x7f100613;

  public static final int sync_time = 0x7f100614;

  public static final int sync_time_fail = 0x7f100615;

  public static final int sync_time_succ = 0x7f100616;

  public static final int sync_time_warming = 0x7f100617;

  public static final int syncing_time = 0x7f100618;

  public static final int system_id = 0x7f100619;

  public static final int system_permission_management = 0x7f10061a;

  public static final int system_recycle_time_out = 0x7f10061b;

  public static final int system_settings = 0x7f10061c;

  public static final int take_photo = 0x7f10061d;

  public static final int talking = 0x7f10061e;

  public static final int tap_to_start = 0x7f10061f;

  public static final int tap_to_stop = 0x7f100620;

  public static final int temporary_password_duplicate = 0x7f100621;

  public static final int temporary_password_length = 0x7f100622;

  public static final int ten_minute_once = 0x7f100623;

  public static final int ten_minutes_effect = 0x7f100624;

  public static final int ten_second_recording = 0x7f100625;

  public static final int test_region = 0x7f100626;

  public static final int testing_title = 0x7f100627;

  public static final int tf_card = 0x7f100628;

  public static final int tf_card_format_and_hd_sd_selection = 0x7f100629;

  public static final int tf_card_record_setting = 0x7f10062a;

  public static final int the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now = 0x7f10062b;

  public static final int the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now = 0x7f10062c;

  public static final int the_channel_is_occupied_used_by_doorbell_multiple_camera_products = 0x7f10062d;

  public static final int the_device_already_exists = 0x7f10062e;

  public static final int the_device_is_already_bound_by_another_user = 0x7f10062f;

  public static final int the_device_is_connecting_please_wait_patiently = 0x7f100630;

  public static final int the_device_is_formatting_the_tf_card_it_will_take_about_1_2_minute = 0x7f100631;

  public static final int the_device_is_not_connected_to_the_network_yet = 0x7f100632;

  public static final int the_device_is_updating_data_please_try_again_later = 0x7f100633;

  /**
   * The longest names in the class get ids the same way as the shortest. This one is entry 0x634 =
   * 1588.
   */
  public static final int the_device_must_have_at_least_one_channel_enabled_you_need_to_enable_other_channels_first_and_then_disable_this_channel = 0x7f100634;

  public static final int the_device_needs_to_update_data_please_unplug_the_device_once = 0x7f100635;

  public static final int the_device_vip_service_is_valid = 0x7f100636;

  public static final int the_firmware_update_has_not_been_completed_yet = 0x7f100637;

  public static final int the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now = 0x7f100638;

  public static final int the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now = 0x7f100639;

  public static final int the_property_has_not_enabled_this_feature_yet = 0x7f10063a;

  public static final int the_request_parameters_are_incorrect = 0x7f10063b;

  public static final int the_sd_card_is_abnormal_or_does_not_exist = 0x7f10063c;

  public static final int the_start_date_cannot_be_less_than_today = 0x7f10063d;

  public static final int the_start_time_cannot_be_equal_to_the_end_time = 0x7f10063e;

  public static final int the_unlock_pin_has_been_used_please_reset_another_one = 0x7f10063f;

  public static final int the_user_is_not_bound_to_the_building = 0x7f100640;

  public static final int the_vip_function_of_your_room_has_been_suspended_please_contact_the_property = 0x7f100641;

  public static final int the_visitor_doorcode_already_exists = 0x7f100642;

  public static final int then_tap_Try_Again = 0x7f100643;

  public static final int there_is_no_such_user = 0x7f100644;

  public static final int there_is_no_video_in_the_current_channel = 0x7f100645;

  public static final int thirty_minute_once = 0x7f100646;

  public static final int this_device_only_supports_one_way_recording_and_alarm_and_the_previous_settings_will_be_overwritten = 0x7f100647;

  public static final int this_node_does_not_allow_adding_devices_of_this_prefix_type = 0x7f100648;

  /**
   * three is entry 0x649 = 1609.
   */
  public static final int three = 0x7f100649;

  public static final int three_minute_once = 0x7f10064a;

  /**
   * thu is entry 0x64b = 1611 and thursday is 1612.
   */
  public static final int thu = 0x7f10064b;

  public static final int thursday = 0x7f10064c;

  public static final int time2start_must_bigger_time1end = 0x7f10064d;

  public static final int time_period = 0x7f10064e;

  public static final int time_period_is_empty = 0x7f10064f;

  public static final int time_sync = 0x7f100650;

  public static final int timed_unlock = 0x7f100651;

  public static final int timed_unlock_hold = 0x7f100652;

  public static final int timeout_fail = 0x7f100653;

  public static final int timeout_please_check_the_device_status = 0x7f100654;

  public static final int timeout_settings_failed = 0x7f100655;

  public static final int tips = 0x7f100656;

  public static final int tips_active_email = 0x7f100657;

  public static final int tips_active_login = 0x7f100658;

  public static final int tips_agreement = 0x7f100659;

  public static final int tips_congratulations = 0x7f10065a;

  public static final int tips_forget = 0x7f10065b;

  public static final int title_settings_dialog = 0x7f10065c;

  public static final int to = 0x7f10065d;

  public static final int tomorrow = 0x7f10065e;

  public static final int torch = 0x7f10065f;

  public static final int track_history = 0x7f100660;

  public static final int track_history_empty = 0x7f100661;

  public static final int trans_file_error = 0x7f100662;

  public static final int try_again = 0x7f100663;

  public static final int try_again_2 = 0x7f100664;

  public static final int try_ap_mode = 0x7f100665;

  public static final int try_sonic_mode = 0x7f100666;

  /**
   * tue is entry 0x667 = 1639 and tuesday is 1640.
   */
  public static final int tue = 0x7f100667;

  public static final int tuesday = 0x7f100668;

  public static final int turn_off_recording = 0x7f100669;

  public static final int turn_on_gps = 0x7f10066a;

  public static final int turn_on_infrared_light_at_night_automatically_with_black_white_image = 0x7f10066b;

  public static final int turn_on_torch = 0x7f10066c;

  public static final int turn_on_white_light = 0x7f10066d;

  public static final int turn_on_white_light_at_night_automatically_with_color_image = 0x7f10066e;

  /**
   * two is entry 0x66f = 1647.
   */
  public static final int two = 0x7f10066f;

  public static final int unbind_indoor_timeout = 0x7f100670;

  public static final int unbind_success = 0x7f100671;

  public static final int under_review = 0x7f100672;

  public static final int uneven_parameters = 0x7f100673;

  public static final int unlock = 0x7f100674;

  public static final int unlock_delay = 0x7f100675;

  public static final int unlock_more_days = 0x7f100676;

  public static final int unlock_timeout = 0x7f100677;

  public static final int unlock_verification_failed = 0x7f100678;

  public static final int unread_notification = 0x7f100679;

  public static final int unsupport_device_model = 0x7f10067a;

  public static final int unsupport_operate = 0x7f10067b;

  public static final int unsupport_password_operate = 0x7f10067c;

  public static final int unsupported_device_model = 0x7f10067d;

  public static final int up_to_4_devices_can_be_selected = 0x7f10067e;

  public static final int update_content = 0x7f10067f;

  public static final int update_device = 0x7f100680;

  public static final int update_face_id = 0x7f100681;

  public static final int update_face_id_fail = 0x7f100682;

  public static final int update_face_id_success = 0x7f100683;

  public static final int update_fail = 0x7f100684;

  public static final int update_failed_tips = 0x7f100685;

  public static final int update_firmware = 0x7f100686;

  public static final int update_firmware_progress = 0x7f100687;

  public static final int update_immediately = 0x7f100688;

  public static final int update_time = 0x7f100689;

  public static final int update_user_authority = 0x7f10068a;

  public static final int upgrade_file_verification_failed = 0x7f10068b;

  public static final int upload_cloud_storage = 0x7f10068c;

  public static final int upload_err_log = 0x7f10068d;

  public static final int upload_head_img_failed = 0x7f10068e;

  public static final int upload_head_img_success = 0x7f10068f;

  public static final int upload_log_err_tips = 0x7f100690;

  public static final int upload_log_success_tips = 0x7f100691;

  public static final int user_account = 0x7f100692;

  public static final int user_agreement = 0x7f100693;

  public static final int user_agreement_1 = 0x7f100694;

  public static final int user_detail = 0x7f100695;

  public static final int user_does_not_exist = 0x7f100696;

  public static final int user_is_logging_out = 0x7f100697;

  public static final int user_privacy = 0x7f100698;

  public static final int user_privacy_tips = 0x7f100699;

  public static final int user_pwd_wrong = 0x7f10069a;

  public static final int username = 0x7f10069b;

  public static final int vaild_day = 0x7f10069c;

  public static final int valid = 0x7f10069d;

  public static final int valid_until = 0x7f10069e;

  public static final int valid_until_new = 0x7f10069f;

  public static final int vehicle_detection = 0x7f1006a0;

  public static final int verification_failed_please_check_the_onvif_username_and_password = 0x7f1006a1;

  public static final int verification_of_permissions_failed = 0x7f1006a2;

  public static final int verification_tips = 0x7f1006a3;

  public static final int verify_code_error = 0x7f1006a4;

  public static final int version_inconsistency = 0x7f1006a5;

  public static final int vibrate_mode = 0x7f1006a6;

  public static final int video = 0x7f1006a7;

  public static final int video_authorized_err = 0x7f1006a8;

  public static final int video_been_saved_to_the_album = 0x7f1006a9;

  public static final int video_playcloud = 0x7f1006aa;

  public static final int video_quality = 0x7f1006ab;

  public static final int video_quick_connection = 0x7f1006ac;

  public static final int view = 0x7f1006ad;

  public static final int viewfinderview_status_text1 = 0x7f1006ae;

  public static final int viewfinderview_status_text2 = 0x7f1006af;

  public static final int vip_service = 0x7f1006b0;

  public static final int virtual_key_unlock = 0x7f1006b1;

  public static final int visitor = 0x7f1006b2;

  public static final int visitor_doorcode_length = 0x7f1006b3;

  public static final int vivo_api_key = 0x7f1006b4;

  public static final int vivo_app_id = 0x7f1006b5;

  public static final int vivo_app_secret = 0x7f1006b6;

  public static final int wait_device_online = 0x7f1006b7;

  public static final int wait_moment = 0x7f1006b8;

  public static final int waiting_for_review = 0x7f1006b9;

  public static final int wake_up_regularly = 0x7f1006ba;

  public static final int warming_delete_device = 0x7f1006bb;

  public static final int warming_delete_extension = 0x7f1006bc;

  public static final int warming_delete_master = 0x7f1006bd;

  public static final int warming_delete_master_device = 0x7f1006be;

  public static final int warming_motion_3_schedule = 0x7f1006bf;

  public static final int warming_motion_atleast_1_schedule = 0x7f1006c0;

  public static final int warming_motion_is_all_time = 0x7f1006c1;

  public static final int warming_schedule_day_has_selected = 0x7f1006c2;

  public static final int warming_schedule_with_overlapping = 0x7f1006c3;

  public static final int warning_agreement = 0x7f1006c4;

  public static final int weak_signal = 0x7f1006c5;

  /**
   * wed is entry 0x6c6 = 1734 and wednesday is 1735.
   */
  public static final int wed = 0x7f1006c6;

  public static final int wednesday = 0x7f1006c7;

  public static final int welcome = 0x7f1006c8;

  public static final int what_lock_type_tips = 0x7f1006c9;

  public static final int what_ways_connect = 0x7f1006ca;

  public static final int when_an_alarm_occurs_enable_the_following_operations = 0x7f1006cb;

  public static final int while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly = 0x7f1006cc;

  public static final int whisper = 0x7f1006cd;

  public static final int whole_day_recording = 0x7f1006ce;

  public static final int wifi_changing_network = 0x7f1006cf;

  public static final int wifi_configuration = 0x7f1006d0;

  public static final int wifi_configuration_failed = 0x7f1006d1;

  public static final int wifi_configuration_succeeded = 0x7f1006d2;

  public static final int wifi_configure_note = 0x7f1006d3;

  public static final int wifi_model_device = 0x7f1006d4;

  public static final int wifi_name = 0x7f1006d5;

  public static final int wifi_no_open = 0x7f1006d6;

  public static final int work_mode = 0x7f1006d7;

  public static final int wx_app_id = 0x7f1006d8;

  public static final int xiaomi_app_id = 0x7f1006d9;

  public static final int xiaomi_app_key = 0x7f1006da;

  public static final int xiaomi_app_secret = 0x7f1006db;

  /**
   * yes is entry 0x6dc = 1756 and yes_2 is 1757, two distinct ids.
   */
  public static final int yes = 0x7f1006dc;

  public static final int yes_2 = 0x7f1006dd;

  public static final int you_are_moving_too_fast = 0x7f1006de;

  public static final int you_can_only_check_the_events_picture_only_within_1_day_now = 0x7f1006df;

  public static final int you_can_only_playback_the_events_within_1_day_now = 0x7f1006e0;

  public static final int you_want_to_call_the_property_now = 0x7f1006e1;

  public static final int your_cloud_service_has_expired_you_cannot_use_this_feature_do_you_want_to_subscribe_to_the_service_now = 0x7f1006e2;

  public static final int your_cloud_service_has_expired_you_cannot_use_this_feature_please_contact_the_property_manager = 0x7f1006e3;

  public static final int your_device_is_already_up_to_date = 0x7f1006e4;

  /**
   * zoom, the last field, is entry 0x6e5 = 1765. That gives 1766 fields, entries 0 through 1765,
   * well inside the 65536 indexes that the 16-bit entry field allows.
   */
  public static final int zoom = 0x7f1006e5;

  /**
   * The only constructor, and it is private, so no code outside this class can create an instance.
   * Together with the final modifier, the class is usable only through its static fields.
   */
  private R$string() {}
}
