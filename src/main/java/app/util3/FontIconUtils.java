/*
 * Produces icon drawables and binds icons to ImageViews, drawing them from an icon font through
 * FontSymbolHelper when the font engine is usable and from plain drawable resources otherwise. The
 * public getters and setters funnel into a few core methods (getIconDrawable, getIconDrawableSize,
 * applySymbolIcon, applySymbolDrawable, applyStatefulSymbolIcon), and each of these first calls
 * isFontEngineAvailable. Resource ids become font code points through codeMap, which initFontCodes
 * fills, and an id missing from it yields -1. The engine state is cached in static fields, so once
 * the engine has been seen as usable the check stops querying FontSymbolHelper.
 */
package app.util3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evmerel.account.base.R;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.util.HashMap;
import java.util.Map;

import app.control.ViewUtils;
import app.counts.FontSymbolHelper;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

/**
 * 字体图标工具类
 * 设备支持字体图标时使用字体引擎生成图标，否则使用缺省资源图标
 */
public abstract class FontIconUtils {

    private static final String TAG = "FontUtils";

    /**
     * Maps drawable resource ids to hexadecimal font codes. It must be declared above the static
     * block, because that block writes into it while the class is being initialized. Several ids
     * share one code, and looking up an id that is not present gives empty text.
     */
    public static final Map<Integer, String> codeMap = new HashMap<>();

    static {
        // The map and the toolbar registration are filled only if the engine is usable when the
        // class loads. initFontCodes has to run before registerSymbolIcons; otherwise every code
        // that registerSymbolIcons looks up would be -1.
        if (isFontEngineAvailable()) {
            initFontCodes();

            registerSymbolIcons(R.drawable.ic_transfer,
                    R.drawable.ic_search,
                    R.drawable.ic_exit_remote_file);
        } else {
            LogUtil2.logInfo(TAG, "isSymbolEngineEnabled():" + FontSymbolHelper.isSymbolEngineEnabled() + " "
                    + "   getFontVersion:" + FontSymbolHelper.readFontVersion());
        }
    }

    /**
     * 字体图标引擎是否启用（在静态块之后初始化，会重置静态块中读取的状态）
     */
    public static boolean symbolEnabled = false;
    public static int fontVersion = 1;

    /**
     * Returns null for a null context, or when the font helper returns something that is not a
     * Drawable. In the font path the colour is fixed to color_00de and follows the system colour.
     */
    public static Drawable getIconDrawable(Context context, IconStyle style, int iconId) {
        if (context == null) {
            return null;
        }
        if (isFontEngineAvailable()) {
            final int fontUnicode = getFontUnicode(iconId);
            final Object fontDrawable = FontSymbolHelper.getInstance()
                    .createDrawable(context, new FontSymbolHelper.Params().setFontVariation(style)
                            .putColor(0,context.getColor(R.color.color_00de))
                            .setFixedDrawableSize(true)
                            .setColorFollowsSystem(true)
                            .setSymbolCode(fontUnicode)
                            .setDefaultResId(iconId));
            if (fontDrawable instanceof Drawable) {
                return (Drawable) fontDrawable;
            }
        } else {
            // When the engine is not usable, this returns the plain resource behind iconId,
            // untinted, and the style argument has no effect.
            Drawable drawable = context.getResources().getDrawable(iconId);
            if (drawable != null) {
                return drawable;
            } else {
                LogUtil2.logError(TAG, "getDrawable(defaultResId) is null. " + iconId);
            }
        }

        return null;
    }

    /**
     * Works the same as getIconDrawableSize with sizeDp 0, so the drawable keeps the size its
     * container gives it.
     */
    public static Drawable getIconDrawableColor(Context context, IconStyle style, int iconId, int colorResId, boolean isColorFollowSystem){
        return getIconDrawableSize(context, style, iconId, colorResId, isColorFollowSystem, 0);
    }

    /**
     * 功能说明：在获取图标Drawable的基础能力上增加按dp尺寸显示的能力。
     * 影响范围：给输入dp尺寸时，图标尺寸会变成输入的dp尺寸；不给尺寸时维持原有行为按容器规则显示。
     * 使用说明：sizeDp<=0 表示不指定尺寸（保持原有行为）；sizeDp>0 表示按该dp尺寸显示。
     */
    public static Drawable getIconDrawableSize(Context context, IconStyle style, int iconId, int colorResId, boolean isColorFollowSystem, int sizeDp) {
        // Unlike getIconDrawable, this method has no null check, so context must be non-null: both
        // branches dereference it.
        if (isFontEngineAvailable()) {
            final int fontUnicode = getFontUnicode(iconId);
            FontSymbolHelper.Params p = new FontSymbolHelper.Params().setFontVariation(style)
                    .putColor(0,context.getColor(colorResId))
                    .setFixedDrawableSize(true)
                    .setColorFollowsSystem(isColorFollowSystem)
                    .setSymbolCode(fontUnicode)
                    .setDefaultResId(iconId);
            // ViewUtils.getPixelSize converts the dp size to pixels. The size is applied twice:
            // once in the params, and again on the created object together with render type 0.
            // When sizeDp is 0 or less, neither step happens.
            if (sizeDp > 0) {
                p.setSymbolSize(ViewUtils.getPixelSize(context, sizeDp));
            }
            Object fontDrawable = FontSymbolHelper.getInstance().createDrawable(context, p);
            if (fontDrawable != null && sizeDp > 0) {
                final int sizePx = ViewUtils.getPixelSize(context, sizeDp);
                FontSymbolHelper.getInstance().setSymbolSize(fontDrawable, sizePx);
                FontSymbolHelper.getInstance().setRenderType(fontDrawable, 0);
            }
            if (fontDrawable instanceof Drawable) {
                return (Drawable) fontDrawable;
            }
        } else {
            Drawable drawable = context.getResources().getDrawable(iconId);
            if (drawable != null) {
                return drawable;
            } else {
                LogUtil2.logError(TAG, "getDrawable(defaultResId) is null. " + iconId);
            }
        }

        return null;
    }

    /**
     * 获取列表项图标 Drawable，尺寸 20dp。
     */
    public static Drawable getListItemIcon(Context context, int iconId) {
        // List item icons are fixed at 20 dp and use the color_05ad colour, which follows the
        // system colour; getListItemIconAlt differs only in using color_05ac.
        return getIconDrawableSize(context, IconStyle.VLISTITEM_ICON, iconId, R.color.color_05ad, true, 20);
    }

    /**
     * 获取列表项图标 Drawable（另一种颜色），尺寸 20dp。
     */
    public static Drawable getListItemIconAlt(Context context, int iconId) {
        return getIconDrawableSize(context, IconStyle.VLISTITEM_ICON, iconId, R.color.color_05ac, true, 20);
    }

    /**
     * 获取 Tab 副标题图标 Drawable，颜色由 colorResId 指定。
     */
    public static Drawable getTabSubtitleIcon(Context context, int iconId, int colorResId) {
        return getIconDrawableColor(context, IconStyle.VTABLAYOUT_SUBTITLE_ICON, iconId, colorResId, true);
    }

    /**
     * 获取列表项图标 Drawable，颜色由 colorResId 指定。
     */
    public static Drawable getListItemIconColor(Context context, int iconId, int colorResId){
        return getIconDrawableColor(context, IconStyle.VLISTITEM_ICON, iconId, colorResId, true);
    }

    /**
     * 获取 Tab 标题图标 Drawable（默认颜色）。
     */
    public static Drawable getTabTitleIcon(Context context, int iconId) {
        return getIconDrawable(context, IconStyle.VTABLAYOUT_TITLE_ICON, iconId);
    }

    /**
     * 获取 Tab 标题图标 Drawable，颜色由 colorResId 指定。
     */
    public static Drawable getTabTitleIconColor(Context context, int iconId, int colorResId) {
        return getIconDrawableColor(context, IconStyle.VTABLAYOUT_TITLE_ICON, iconId, colorResId, true);
    }

    /**
     * 获取工具条图标 Drawable。
     */
    public static Drawable getToolbarIcon(Context context, int iconId ,int colorResId, boolean isColorFollowSystem) {
        return getIconDrawableColor(context, IconStyle.VTOOLBAR_ICON, iconId, colorResId, isColorFollowSystem);
    }

    /**
     * Empty text is the sign that the id has no font code.
     */
    public static String getFontCode(int iconId) {
        return codeMap.getOrDefault(iconId, "");
    }

    /**
     * Returns -1 both for an id missing from codeMap and for a code that is not valid hexadecimal.
     * The apply methods therefore test a single value, -1, for "no symbol".
     */
    public static int getFontUnicode(int iconId) {
        String fontCode = getFontCode(iconId);
        if (TextUtils.isEmpty(fontCode)) {
            return -1;
        }
        return parseHexCode(fontCode);
    }

    /**
     * Parses the text as base 16, so "1f" gives 31 and "zz" gives -1. Letter case does not matter,
     * so mixed-case entries in the table parse alike.
     */
    public static int parseHexCode(String hexCode) {
        try {
            return Integer.parseInt(hexCode, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 资源 id 与字体图标十六进制编码的对应关系
     */
    public static void initFontCodes() {
        // Map.put overwrites existing entries, so running this again leaves the contents
        // unchanged. The static block calls it only when the engine is usable.
        final Map<Integer, String> map = codeMap;
        map.put(R.drawable.ic_using_help, "1000b4");
        map.put(R.drawable.ic_dropdown, "10352a");
        map.put(R.drawable.item_arrows_right_os6, "103528");
        map.put(R.drawable.icon_create_dir, "100238");
        map.put(R.drawable.edit_btn, "100041");
        map.put(R.drawable.ic_close, "10009E");
        map.put(R.drawable.ic_pwd_hide, "10323a");
        map.put(R.drawable.ic_pwd_show, "103048");
        map.put(R.drawable.copy_icon, "100098");
        map.put(R.drawable.ic_device_del, "10305c");
        map.put(R.drawable.side_view_control, "103073");
        map.put(R.drawable.ic_side_computer_folder, "10300b");
        map.put(R.drawable.ic_side_recent, "103221");
        map.put(R.drawable.icon_file_send, "103106");
        map.put(R.drawable.ic_gesture_guide, "10314d");
        map.put(R.drawable.ic_file_transfer, "10395D");
        map.put(R.drawable.ic_transfer, "10395D");
        map.put(R.drawable.ic_adjust_screen_open, "10396f");
        map.put(R.drawable.ic_adjust_screen_close, "104174");
        map.put(R.drawable.ic_open_sound, "103074");
        map.put(R.drawable.ic_turn_off_sound, "1030E0");
        map.put(R.drawable.ic_auto_spin_on, "10311c");
        map.put(R.drawable.ic_auto_rotate_off, "103c06");
        map.put(R.drawable.ic_task_management, "10317b");
        map.put(R.drawable.ic_screen_switching, "10314f");
        map.put(R.drawable.ic_full_screen_adapt, "1030cb");
        map.put(R.drawable.ic_full_screen_adapt_close, "103c07");
        map.put(R.drawable.ic_end_remote_control, "103094");
        map.put(R.drawable.ic_switch_window, "103104");
        map.put(R.drawable.ic_power_management, "10315c");
        map.put(R.drawable.ic_open_dock, "10316d");
        map.put(R.drawable.ic_launch_pad, "10317C");
        map.put(R.drawable.ic_control_center, "10319A");
        map.put(R.drawable.ic_exit_remote_file, "103072");
        map.put(R.drawable.ic_search, "103009");
        map.put(R.drawable.ic_display_on, "103202");
        map.put(R.drawable.ic_svg_account_gesture, "10314d");
        map.put(R.drawable.ic_save_103, "10305d");
        map.put(R.drawable.ic_set, "10303f");
        map.put(R.drawable.ic_side_folder, "103237");
        map.put(R.drawable.ic_share, "103046");
        map.put(R.drawable.ic_share_press, "103046");
        map.put(R.drawable.ic_remove, "10305c");
        map.put(R.drawable.ic_remove_press, "10305c");
        map.put(R.drawable.ic_save, "10305d");
        map.put(R.drawable.ic_save_press, "10305d");
        map.put(R.drawable.ic_mouse_disable_ban, "103c09");
        map.put(R.drawable.ic_mouse_normal_disable, "103201");
        map.put(R.drawable.ic_mouse_disable, "103c09");
        map.put(R.drawable.ic_mouse_normal, "103201");
        map.put(R.drawable.ic_keyboard_close, "103b72");
        map.put(R.drawable.ic_keypad, "1031FE");
        map.put(R.drawable.ic_more_fun, "10317C");
        map.put(R.drawable.ic_folder_type_driver_pad, "104082");
        map.put(R.drawable.ic_folder_type_desktop_pad, "104083");
        map.put(R.drawable.ic_folder_type_doc_pad, "103066");
        map.put(R.drawable.ic_folder_type_download_pad, "1035b6");
        map.put(R.drawable.ic_folder_type_pic_pad, "103007");
        map.put(R.drawable.ic_folder_type_music_pad, "104084");
        map.put(R.drawable.ic_folder_type_video_pad, "1034d4");
        map.put(R.drawable.ic_folder_type_unknown, "10317C");
    }

    /**
     * 获取图标字体功能是否生效
     */
    public static boolean isFontEngineAvailable() {
        // symbolEnabled is queried again on each call until it becomes true, and then it stays
        // true. The font version is read only while it is still 1 or less and the engine is on.
        // The method returns true only when both conditions hold: with the engine on but a version
        // of 1 read back, it returns false and reads the version again on the next call.
        if (!symbolEnabled) {
            symbolEnabled = FontSymbolHelper.isSymbolEngineEnabled();
        }
        if (fontVersion <= 1 && symbolEnabled) {
            fontVersion = FontSymbolHelper.readFontVersion();
        }
        return symbolEnabled && fontVersion > 1;
    }

    /**
     * Binds an icon from codeMap to the view. A colorResId of 0 selects color_00de, a unit of 0 or
     * less leaves the helper's size unit unset, and keepSize is passed as the fixed-size flag.
     */
    public static void applySymbolIcon(ImageView imageView,
            int iconId,
            int colorResId,
            IconStyle style,
            int unit,
            boolean keepSize) {
        if (isFontEngineAvailable()) {
            final int unicode = getFontUnicode(iconId);
            final FontSymbolHelper.Params params = new FontSymbolHelper.Params();
            params.setFontVariation(style);
            Context context = imageView.getContext();
            final int color;
            if (colorResId == 0) {
                color = context.getColor(R.color.color_00de);
            } else {
                color = context.getColor(colorResId);
            }
            params.putColor(0, color);
            params.setFixedDrawableSize(keepSize);
            params.setColorFollowsSystem(true);
            if (unit > 0) {
                params.setSizeUnit(unit);
            }
            LogUtil2.logInfo(TAG, "color: " + colorResId);
            // When the mapping is missing (-1) or the font lacks the code, the symbol code stays
            // unset, so the params carry only the default resource id set below.
            if (unicode == -1 || !FontSymbolHelper.isSymbolExist(unicode)) {
                LogUtil2.logDebug(TAG, "The unicode does not exist, fontCode:"
                        + getFontCode(iconId) + "    unicode:" + unicode);
            } else {
                params.setSymbolCode(unicode);
            }
            params.setDefaultResId(iconId);
            FontSymbolHelper instance = FontSymbolHelper.getInstance();
            instance.createAndBindDrawable(imageView, params);
        } else {
            // Without the engine, the plain resource is shown untinted, so colorResId, unit and
            // keepSize have no effect here.
            imageView.setImageResource(iconId);
        }
    }

    /**
     * Drawable 方式应用字体图标
     *
     * @param imageView     目标 ImageView
     * @param style         图标字体变体
     * @param fontCode      十六进制 fontCode（如 "103627"）
     * @param defaultDrawable 默认 Drawable（字体图标不可用时使用）
     */
    public static void applySymbolDrawable(ImageView imageView,
            IconStyle style,
            String fontCode,
            Drawable defaultDrawable) {
        // Follows the same flow as applySymbolIcon, except that the code comes directly as hex
        // text and the default is a Drawable instead of a resource id. The colour is always
        // color_00de.
        if (isFontEngineAvailable()) {
            final int unicode = parseHexCode(fontCode);
            final FontSymbolHelper.Params params = new FontSymbolHelper.Params();
            params.setFontVariation(style);
            Context context = imageView.getContext();
            final int color = context.getColor(R.color.color_00de);
            params.putColor(0, color);
            params.setFixedDrawableSize(true);
            params.setColorFollowsSystem(true);
            if (unicode == -1 || !FontSymbolHelper.isSymbolExist(unicode)) {
                LogUtil2.logDebug(TAG, "The unicode does not exist, fontCode:"
                        + fontCode + "    unicode:" + unicode);
            } else {
                params.setSymbolCode(unicode);
            }
            params.setDefaultDrawable(defaultDrawable);
            FontSymbolHelper instance = FontSymbolHelper.getInstance();
            instance.createAndBindDrawable(imageView, params);
        } else {
            // Without the engine, the given default drawable is shown as it is.
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    public static void applyStatefulSymbolIcon(ImageView imageView,
            IconStyle style,
            int iconId,
            int activeColorResId,
            int defaultColorResId) {
        if (isFontEngineAvailable()) {
            final int unicode = getFontUnicode(iconId);
            final FontSymbolHelper.Params params = new FontSymbolHelper.Params();
            params.setFontVariation(style);
            params.setFixedDrawableSize(true);
            params.setColorFollowsSystem(true);
            if (unicode == -1 || !FontSymbolHelper.isSymbolExist(unicode)) {
                LogUtil2.logDebug(TAG, "The unicode does not exist, fontCode:"
                        + getFontCode(iconId) + "    unicode:" + unicode);
            } else {
                params.setSymbolCode(unicode);
            }
            // Render type 2 uses three colour slots: slot 0 gets defaultColorResId, slot 1 is
            // transparent, and slot 2 gets activeColorResId. The colours are set after the symbol
            // check, so they apply whether or not a symbol code was found.
            params.setRenderType(2);
            params.putColor(0, imageView.getContext().getColor(defaultColorResId));
            params.putColor(1, imageView.getContext().getColor(R.color.transparent));
            params.putColor(2, imageView.getContext().getColor(activeColorResId));
            params.setDefaultResId(iconId);
            FontSymbolHelper instance = FontSymbolHelper.getInstance();
            instance.createAndBindDrawable(imageView, params);
        } else {
            imageView.setImageResource(iconId);
        }
    }

    /**
     * 注册工具条图标的字体信息
     *
     * @param iconIds 图标资源 id
     */
    public static void registerSymbolIcons(int... iconIds) {
        // Does nothing when the engine is unusable or the array is null. An id without a mapping
        // is still registered, with unicode -1. Each id is registered with the application's
        // toolbar symbol utilities under family ICON_G2 and the toolbar style.
        if (isFontEngineAvailable() && iconIds != null) {
            VToolbarSymbolBaseUtils iconUtils = VToolbarSymbolIconUtils.get(RemoteControlApplication.getInstance());
            for (int resId : iconIds) {
                int unicode = getFontUnicode(resId);
                iconUtils.putSymbolIconInfos(unicode, IconFontFamily.ICON_G2, IconStyle.VTOOLBAR_ICON, resId);
                LogUtil2.logDebug(TAG, "putSymbolIconInfos fontCode:" + getFontCode(resId) + "    unicode:" + unicode);
            }
        }

    }

    /**
     * 设置工具条的图标
     *
     * @param imageView
     * @param iconId IconId
     */
    public static void setToolbarIcon(ImageView imageView, int iconId) {
        // A colour of 0 selects color_00de inside applySymbolIcon, a unit of 0 keeps the helper's
        // default size, and the icon is held at a fixed size.
        applySymbolIcon(imageView, iconId, 0, IconStyle.VTOOLBAR_ICON, 0, true);
    }

    /**
     * 设置工具条图标
     *
     * @param imageView
     * @param iconId IconId
     * @param unit 图标尺寸
     * @param keepSize 是否控制图标固定大小
     */
    public static void setToolbarIconSize(ImageView imageView, int iconId, int unit, boolean keepSize) {
        applySymbolIcon(imageView, iconId, 0, IconStyle.VTOOLBAR_ICON, unit, keepSize);
    }

    /**
     * 设置侧滑菜单的图标
     *
     * @param imageView
     * @param iconId IconId
     */
    public static void setToolbarSlideIcon(ImageView imageView, int iconId) {
        setToolbarSlideIconColor(imageView, iconId, 0);
    }

    /**
     * 设置侧滑菜单图标
     *
     * @param imageView
     * @param iconId IconId
     * @param colorResId 图标颜色
     */
    public static void setToolbarSlideIconColor(ImageView imageView, int iconId, int colorResId) {
        // Slide menu icons use the VTOOLBAR_ICON_SLIDE style; a colorResId of 0 falls back to
        // color_00de.
        applySymbolIcon(imageView, iconId, colorResId, IconStyle.VTOOLBAR_ICON_SLIDE, 0, true);
    }

    /**
     * @param imageView
     * @param iconId IconId
     * @param unit 图标尺寸
     * @param keepSize 是否控制图标固定大小
     */
    public static void setToolbarSlideIconSize(ImageView imageView, int iconId, int unit, boolean keepSize) {
        applySymbolIcon(imageView, iconId, 0, IconStyle.VTOOLBAR_ICON_SLIDE, unit, keepSize);
    }

    /**
     * 设置列表页的图标
     *
     * @param imageView
     * @param iconId IconId
     */
    public static void setListHeadingIcon(ImageView imageView, int iconId) {
        setListHeadingIconColor(imageView, iconId, 0);
    }

    /**
     * 设置列表页的图标
     *
     * @param imageView
     * @param iconId IconId
     * @param colorResId 图标颜色
     */
    public static void setListHeadingIconColor(ImageView imageView, int iconId, int colorResId) {
        applySymbolIcon(imageView, iconId, colorResId, IconStyle.VLISTHEADING_ICON, 0, true);
    }

    /**
     * 设置列表Itme的前图标
     *
     * @param imageView
     * @param iconId IconId
     */
    public static void setListItemIcon(ImageView imageView, int iconId) {
        applySymbolIcon(imageView, iconId, 0, IconStyle.VLISTITEM_ICON, 0, true);
    }

    public static void setTabTitleIcon(ImageView imageView, int iconId) {
        applySymbolIcon(imageView, iconId, 0, IconStyle.VTABLAYOUT_TITLE_ICON, 0, true);
    }

    /**
     * 设置 TabTitle 有色彩状态的图标
     *
     * @param imageView
     * @param iconId IconId
     * @param activeColorResId 活跃状态的颜色
     * @param defaultColorResId 默认状态的颜色
     */
    public static void setTabTitleStatefulIcon(ImageView imageView, int iconId, int activeColorResId, int defaultColorResId) {
        // The two colours end up in slots 2 and 0 of applyStatefulSymbolIcon, with a transparent
        // slot between them.
        applyStatefulSymbolIcon(imageView,IconStyle.VTABLAYOUT_TITLE_ICON,iconId,activeColorResId, defaultColorResId);
    }

    /**
     * 设置 TabTitle 的图标（按十六进制 fontCode）
     *
     * @param imageView
     * @param fontCode 图标的十六进制 fontCode
     * @param defaultDrawable 默认图标
     */
    public static void setTabTitleIconByCode(ImageView imageView, String fontCode, Drawable defaultDrawable) {
        applySymbolDrawable(imageView, IconStyle.VTABLAYOUT_TITLE_ICON, fontCode, defaultDrawable);
    }

    // The same calls under the names the screens use; their icons are toolbar icons.

    public static Drawable getDrawable(Context context, int iconId) {
        // Uses the toolbar style in color_00de, following the system colour; getIconDrawable
        // describes the cases that return null.
        return getIconDrawable(context, IconStyle.VTOOLBAR_ICON, iconId);
    }

    /** In the theme's icon colour, following the system colour. */
    public static Drawable getThemedDrawable(Context context, int iconId) {
        return getIconDrawableColor(context, IconStyle.VTOOLBAR_ICON, iconId, R.color.color_00de, true);
    }

    public static Drawable getTintedDrawable(Context context, int iconId, int colorResId, boolean followSystem) {
        return getIconDrawableColor(context, IconStyle.VTOOLBAR_ICON, iconId, colorResId, followSystem);
    }

    public static Drawable getEnabledDrawable(Context context, int iconId) {
        Drawable drawable = getDrawable(context, iconId);
        if (drawable != null) {
            // mutate gives this drawable its own state, so changing its alpha does not change
            // other drawables loaded from the same resource.
            drawable = drawable.mutate();
            // An alpha of 255 is full opacity.
            drawable.setAlpha(255);
        }
        return drawable;
    }

    /** Faded to 30 % as a disabled control. */
    public static Drawable getDisabledDrawable(Context context, int iconId) {
        // Returns null when getDrawable does. Otherwise it returns a mutated drawable at alpha 77,
        // which is 77 / 255 ≈ 0.30 of full opacity.
        Drawable drawable = getDrawable(context, iconId);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setAlpha(77);
        }
        return drawable;
    }

    /**
     * These three checks all report the same engine state, so they always return the same answer.
     */
    public static boolean isFontIconEnabled() {
        return isFontEngineAvailable();
    }

    public static boolean isIconSizeAdapted() {
        return isFontEngineAvailable();
    }

    public static boolean isTintEnabled() {
        return isFontEngineAvailable();
    }

    /**
     * Both methods bind the toolbar-style icon in the default colour through applySymbolIcon.
     */
    public static void setIconResource(ImageView imageView, int iconId) {
        setToolbarIcon(imageView, iconId);
    }

    public static void updateImage(ImageView imageView, int iconId) {
        setToolbarIcon(imageView, iconId);
    }

    public static void setIconWithColors(ImageView imageView, int iconId, int activeColorResId, int defaultColorResId) {
        setTabTitleStatefulIcon(imageView, iconId, activeColorResId, defaultColorResId);
    }

    public static Drawable getTintedDrawable(Context context, int iconId, int colorResId) {
        // Sets followSystem to true.
        return getTintedDrawable(context, iconId, colorResId, true);
    }
}
