/*
 * Maps icon type codes to default drawable resources per ROM version, through a lazily created
 * singleton whose constructor fills the table with putDefaultIconInfos. getDefaultIconInfos first
 * calls ensureMergOs, which, guarded by a flag on the singleton, can add entries for three types
 * drawn from an external resource package. It then scans defaultIconMaps for entries whose type or
 * resource id equals the request. An exact ROM version match wins; otherwise the entry with the
 * highest version is used. Types registered with resource 0, like unknown types, resolve to 0.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ResourceUtils;

public class VToolbarDefaultIconUtils extends VToolbarDefaultIconBaseUtils implements VToolBarDefaultIcon {

    /**
     * Volatile, so the double-checked get() hands other threads only a fully constructed instance.
     */
    private static volatile VToolbarDefaultIconUtils instance = null;

    public VToolbarDefaultIconUtils() {
        // These three types are registered at 14 here. ensureMergOs can add further entries for
        // them at the caller's ROM version.
        putDefaultIconInfos(3907, 14f, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putDefaultIconInfos(3909, 14f, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putDefaultIconInfos(3908, 14f, R.drawable.torviria_vtoolbar_icon_add_rom13_5);

        // A second group of type codes at 14, reusing the same three drawables.
        putDefaultIconInfos(3857, 14f, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putDefaultIconInfos(3859, 14f, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putDefaultIconInfos(3874, 14f, R.drawable.torviria_vtoolbar_icon_add_rom13_5);

        //添加ROM135 ICON
        putDefaultIconInfos(3856, 13.5f, R.drawable.torviria_vtoolbar_icon_save_rom13_5);
        // The entries below are registered at 13.5. Requests for any other version fall back to
        // them when they are the only entry for the type.
        putDefaultIconInfos(3858, 13.5f, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
        putDefaultIconInfos(3860, 13.5f, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
        putDefaultIconInfos(3861, 13.5f, R.drawable.torviria_vtoolbar_icon_more_rom13_5);
        putDefaultIconInfos(3862, 13.5f, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
        putDefaultIconInfos(3863, 13.5f, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5);
        putDefaultIconInfos(3864, 13.5f, R.drawable.torviria_vtoolbar_icon_contact_rom13_5);
        putDefaultIconInfos(3865, 13.5f, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
        putDefaultIconInfos(3866, 13.5f, R.drawable.torviria_vtoolbar_icon_sort_rom13_5);
        putDefaultIconInfos(3867, 13.5f, R.drawable.torviria_vtoolbar_icon_scan_rom13_5);
        putDefaultIconInfos(3868, 13.5f, R.drawable.torviria_vtoolbar_icon_delete_rom13_5);
        putDefaultIconInfos(3869, 13.5f, R.drawable.torviria_vtoolbar_icon_previous_rom13_5);
        putDefaultIconInfos(3870, 13.5f, R.drawable.torviria_vtoolbar_icon_next_rom13_5);
        putDefaultIconInfos(3871, 13.5f, R.drawable.torviria_vtoolbar_icon_settings_rom13_5);
        putDefaultIconInfos(3872, 13.5f, R.drawable.torviria_vtoolbar_icon_video_rom13_5);
        putDefaultIconInfos(3873, 13.5f, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
        putDefaultIconInfos(3875, 13.5f, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
        putDefaultIconInfos(3876, 13.5f, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
        putDefaultIconInfos(3877, 13.5f, R.drawable.torviria_vtoolbar_icon_option_rom13_5);
        putDefaultIconInfos(3878, 13.5f, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
        putDefaultIconInfos(3879, 13.5f, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
        putDefaultIconInfos(3880, 13.5f, R.drawable.torviria_vtoolbar_icon_voice_rom13_5);
        putDefaultIconInfos(3881, 13.5f, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5);
        putDefaultIconInfos(3884, 13.5f, R.drawable.torviria_vtoolbar_icon_camera_rom13_5);
        putDefaultIconInfos(3885, 13.5f, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5);
        putDefaultIconInfos(3886, 13.5f, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5);
        putDefaultIconInfos(3887, 13.5f, R.drawable.torviria_vtoolbar_icon_details_rom13_5);
        putDefaultIconInfos(3888, 13.5f, R.drawable.torviria_vtoolbar_icon_export_rom13_5);
        putDefaultIconInfos(3889, 13.5f, R.drawable.torviria_vtoolbar_icon_filter_rom13_5);
        putDefaultIconInfos(3890, 13.5f, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5);
        putDefaultIconInfos(3891, 13.5f, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5);
        putDefaultIconInfos(3892, 13.5f, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
        putDefaultIconInfos(3893, 13.5f, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
        putDefaultIconInfos(3894, 13.5f, R.drawable.torviria_vtoolbar_icon_home_rom13_5);
        putDefaultIconInfos(3895, 13.5f, R.drawable.torviria_vtoolbar_icon_label_rom13_5);
        putDefaultIconInfos(3896, 13.5f, R.drawable.torviria_vtoolbar_icon_like_rom13_5);
        putDefaultIconInfos(3926, 13.5f, R.drawable.torviria_vtoolbar_icon_like_fill_rom13_5);
        putDefaultIconInfos(3897, 13.5f, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
        putDefaultIconInfos(3898, 13.5f, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
        putDefaultIconInfos(3899, 13.5f, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5);
        putDefaultIconInfos(3900, 13.5f, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5);
        putDefaultIconInfos(3901, 13.5f, R.drawable.torviria_vtoolbar_icon_picture_rom13_5);
        putDefaultIconInfos(3902, 13.5f, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5);
        putDefaultIconInfos(3903, 13.5f, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5);
        putDefaultIconInfos(3904, 13.5f, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5);
        putDefaultIconInfos(3905, 13.5f, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5);
        putDefaultIconInfos(3906, 13.5f, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5);
        putDefaultIconInfos(3910, 13.5f, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5);
        putDefaultIconInfos(3913, 13.5f, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);
        putDefaultIconInfos(3920, 13.5f, R.drawable.torviria_vtoolbar_icon_columns_rom13_5);
        putDefaultIconInfos(3923, 14f, R.drawable.torviria_toolbar_icon_store_rom16_0);
        putDefaultIconInfos(3924, 14f, R.drawable.torviria_toolbar_icon_end_arrow_rom13_5);
        putDefaultIconInfos(3925, 13.5f, R.drawable.torviria_toolbar_icon_4_outward_rom13_5);
        //没有默认图标
        putDefaultIconInfos(3882, 13.5f, 0);
        putDefaultIconInfos(3883, 13.5f, 0);
        putDefaultIconInfos(3921, 13.5f, 0);
        putDefaultIconInfos(3922, 13.5f, 0);
        putDefaultIconInfos(3911, 13.5f, 0);
        putDefaultIconInfos(3912, 13.5f, 0);


    }

    public static VToolbarDefaultIconUtils get() {
        // The outer check avoids locking once the instance exists. The inner check, under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (VToolbarDefaultIconUtils.class) {
                if (instance == null) {
                    instance = new VToolbarDefaultIconUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 根据图标类型和ROM版本获取默认图片
     *
     * @param iconType   图标类型或资源ID
     * @param context    用户context 用于获取ICON资源
     * @param romVersion ROM版本
     * @return 图片资源ID
     */
    public int getDefaultIconInfos(int iconType , Context context, float romVersion) {
        // Runs before the scan so that entries added for this ROM version can be found as the
        // exact match.
        ensureMergOs(context, romVersion);
        VToolbarDefaultIconInfo oldIconInfo = null;
        VToolbarDefaultIconInfo newIconInfo = null;

        // Order follows the map's values(). Because of the >= below, the last entry met wins among
        // entries that share the highest version.
        for (VToolbarDefaultIconInfo item : defaultIconMaps.values()) {
            // iconType 在item中匹配到或 iconType 是ResId值都可以使用
            if (iconType == item.getIconType() || iconType == item.getIconResId()) {
                // An exact version match ends the search at once. Example: a request for 3856 at
                // 13.5 returns R.drawable.torviria_vtoolbar_icon_save_rom13_5 directly. At 15
                // there is no exact match, so the 13.5 entry is used as the highest one.
                if (item.getRomversion() == romVersion) {
                    oldIconInfo = item;
                    break;
                }

                // Example: a request for 3907 at 15, where 3907 has a 14 entry from the
                // constructor and a 13.0 entry from an earlier ensureMergOs at 13.0, keeps the 14
                // entry and returns the edit drawable.
                if (newIconInfo == null || item.getRomversion() >= newIconInfo.getRomversion()) {
                    newIconInfo = item;
                }
            }
        }
        if (oldIconInfo != null) {
            return oldIconInfo.getIconResId();
        }
        if (newIconInfo != null) {
            return newIconInfo.getIconResId();
        }
        // 0 when no entry matches either the type or the resource id.
        return 0;
    }

    //是否添加了合并OS图标
    private boolean hasAddMergOsIcon = false;

    /**
     * The flag on the singleton is set before the version check. Only the ROM version of the first
     * call decides whether these entries are ever added, and every later call returns at once.
     */
    private synchronized void ensureMergOs(Context mContext, float romVersion) {
        if (get().hasAddMergOsIcon) return;
        get().hasAddMergOsIcon = true;
        // Above 13.5 the constructor's own entries for these types are left as the only ones.
        if (romVersion > 13.5f) return;
        // Looks up three drawables by name in an external package via ContextUtils.getIdentifier.
        // Any id that ResourceUtils.isValidResId rejects falls back to the bundled drawable the
        // constructor uses for the same type. The results are registered under the caller's
        // romVersion, so a later request at exactly that version gets them instead of the 14
        // entries.
        int createCenterInternetLight = ContextUtils.getIdentifier(mContext, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
        int backCenterInternetLight = ContextUtils.getIdentifier(mContext, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
        int newCenterInternetLight = ContextUtils.getIdentifier(mContext, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
        if (!ResourceUtils.isValidResId(createCenterInternetLight)) {
            createCenterInternetLight = R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
        }
        if (!ResourceUtils.isValidResId(backCenterInternetLight)) {
            backCenterInternetLight = R.drawable.torviria_toolbar_icon_back_rom13_5;
        }
        if (!ResourceUtils.isValidResId(newCenterInternetLight)) {
            newCenterInternetLight = R.drawable.torviria_vtoolbar_icon_add_rom13_5;
        }
        get().putDefaultIconInfos(3907, romVersion, createCenterInternetLight);
        get().putDefaultIconInfos(3909, romVersion, backCenterInternetLight);
        get().putDefaultIconInfos(3908, romVersion, newCenterInternetLight);
    }
}
