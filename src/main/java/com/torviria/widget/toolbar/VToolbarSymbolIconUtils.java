/*
 * Builds the one shared registry of toolbar icon entries that every symbol lookup in
 * VToolbarSymbolBaseUtils reads. get creates it lazily, using double-checked locking on a volatile
 * field. The constructor keeps the application context and reads the back, normal and title-arrow
 * styles once from VToolbarUtils. It then registers a series of entries, each pairing an ICON_CODE
 * value with the ICON_G2 family, one of those styles and a drawable. Only the context passed on
 * the first get call matters, and it fixes the context and styles for the life of the instance.
 */
package com.torviria.widget.toolbar;

import static ui.icon.IconFontFamily.ICON_G2;

import android.content.Context;

import ui.icon.IconStyle;

/**
 * The constructor is private, so outside code reaches the registry only through get.
 */
public final class VToolbarSymbolIconUtils extends VToolbarSymbolBaseUtils {

    /**
     * Volatile, so a thread that reads the reference outside the lock also sees the fully filled
     * map.
     */
    private static volatile VToolbarSymbolIconUtils instance;

    private VToolbarSymbolIconUtils(Context context) {
        // With a null context, mApplicationContext stays null and the style lookups below receive
        // null.
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }

        // The styles are read once, here; later changes in what VToolbarUtils returns never reach
        // the stored entries.
        IconStyle typeBack = getBackIconSymbolType();
        IconStyle typeNomal = getNormalIconSymbolType();
        IconStyle typeTitleArrow = getSymbolTypeTitleArrow();
        // Overloads without the flag leave mirroring off. Each entry uses its own drawable, so a
        // lookup by resource id finds at most one match.
        putSymbolIconInfos(ICON_CODE_EDIT, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        // The only entry that uses typeBack, and it is mirrored.
        putSymbolIconInfos(ICON_CODE_BACK, ICON_G2, typeBack, R.drawable.torviria_toolbar_icon_back_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_ADD, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_add_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SAVE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_save_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_MENU, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
        putSymbolIconInfos(ICON_CODE_SHARE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
        // Registration order has no effect on lookups, because the map is keyed by entry and
        // scanned in hash order.
        putSymbolIconInfos(ICON_CODE_MORE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_more_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_TIMER, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
        putSymbolIconInfos(ICON_CODE_UNLOCK, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_CONTACT, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_contact_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_LIST, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
        putSymbolIconInfos(ICON_CODE_SORT, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_sort_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SCAN, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_scan_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_DELETE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_delete_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_PREVIOUS, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_previous_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_NEXT, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_next_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SETTINGS, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_settings_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_VIDEO, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_video_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SEARCH, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
        putSymbolIconInfos(ICON_CODE_COMPLETE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
        putSymbolIconInfos(ICON_CODE_MESSAGE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
        putSymbolIconInfos(ICON_CODE_OPTION, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_option_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_CHOOSE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
        putSymbolIconInfos(ICON_CODE_EMAIL, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
        putSymbolIconInfos(ICON_CODE_VOICE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_voice_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_ADJUST_FONT, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_CAMERA, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_camera_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_CONVERT_DOC, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_DELIVERY, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_DETAILS, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_details_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_EXPORT, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_export_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_FILTER, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_filter_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_FUN_DESC, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_GAME_DATA, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_HELP, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
        putSymbolIconInfos(ICON_CODE_HISTORY, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
        putSymbolIconInfos(ICON_CODE_HOME, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_home_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_LABEL, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_label_rom13_5, true);
        // Like and its filled form are separate entries with their own codes and drawables, so
        // switching between them means asking for the other resource id.
        putSymbolIconInfos(ICON_CODE_LIKE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_like_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_LIKE_FILL, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_like_fill_rom13_5, true);
        // The listen-off and listen-on pair is registered without mirroring.
        putSymbolIconInfos(ICON_CODE_LISTEN_OFF, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
        putSymbolIconInfos(ICON_CODE_LISTEN_ON, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
        putSymbolIconInfos(ICON_CODE_MUSIC_RECOGNIZER, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_PALACE_GRID, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_PICTURE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_picture_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_PROJECTION_SCREEN, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SCAN_CARD, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SCHEDULE, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_SHOP_CART, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_TRAFFIC_SWITCH, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5, true);
        putSymbolIconInfos(ICON_CODE_RING_BELL, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5, true);
        // Uses the four-argument overload, so mirroring stays false.
        putSymbolIconInfos(ICON_CODE_CLOSE_X, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);
        // False is passed explicitly here, which gives the same entry as the four-argument
        // overload.
        putSymbolIconInfos(ICON_CODE_COLUMNS, ICON_G2, typeNomal, R.drawable.torviria_vtoolbar_icon_columns_rom13_5,false);
        putSymbolIconInfos(ICON_CODE_MENU_STORE, ICON_G2, typeNomal, R.drawable.torviria_toolbar_icon_store_rom16_0, true);
        // The only entry that uses typeTitleArrow, and it is mirrored.
        putSymbolIconInfos(ICON_CODE_ARROW_END, ICON_G2, typeTitleArrow, R.drawable.torviria_toolbar_icon_end_arrow_rom13_5, true);
        // Uses the public static code from the base class, with mirroring off.
        putSymbolIconInfos(ICON_CODE_4OUTWARD, ICON_G2, typeNomal, R.drawable.torviria_toolbar_icon_4_outward_rom13_5, false);
    }

    /**
     * Returns the shared instance. The context argument matters only on the first call, and a null
     * context at that point builds a registry with no application context.
     */
    public static VToolbarSymbolIconUtils get(Context context) {
        if (instance == null) {
            synchronized (VToolbarSymbolIconUtils.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a registry.
                if (instance == null) {
                    instance = new VToolbarSymbolIconUtils(context);
                }
            }
        }
        return instance;
    }

}
