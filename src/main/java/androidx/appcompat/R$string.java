/*
 * Holds integer identifiers for the appcompat library's string resources, one public static final
 * constant per string, so code can name a string with a compile-time constant rather than by its
 * text name. Nothing here is computed at run time, and the class carries no state beyond these
 * fixed values.
 */
package androidx.appcompat;

public final class R$string {
    /**
     * The abc_ identifiers run consecutively, each one greater than the one before, so no two of
     * them share a value.
     */
    public static final int abc_action_bar_home_description = 0x7f100025;
    public static final int abc_action_bar_up_description = 0x7f100026;
    public static final int abc_action_menu_overflow_description = 0x7f100027;
    public static final int abc_action_mode_done = 0x7f100028;
    public static final int abc_activity_chooser_view_see_all = 0x7f100029;
    public static final int abc_activitychooserview_choose_application = 0x7f10002a;
    public static final int abc_capital_off = 0x7f10002b;
    public static final int abc_capital_on = 0x7f10002c;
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
     * This value lies outside the abc_ run and well above abc_toolbar_collapse_description, yet it
     * is still distinct from every other constant here.
     */
    public static final int search_menu_title = 0x7f10057c;

    /**
     * The private constructor stops the class from being instantiated; every member is a static
     * constant read through the class name.
     */
    private R$string() {
    }
}
