/*
 * Turns registered toolbar icon entries into font-symbol drawables and keeps their size and weight
 * up to date, falling back to ordinary drawable resources when no symbol drawable is produced.
 * Entries live in defaultIconMaps and are added through putSymbolIconInfos. Lookups by resource id
 * always go through the VToolbarSymbolIconUtils singleton, so getDrawableForId, getSymbolDrawable
 * and getSymbolDrawableSize read that instance's map whichever object they are called on.
 * getSymbolDrawable packs an entry's code, colour, style and mirror flag into FontSymbolHelper
 * parameters. refreshSymbolDrawable and invalidSymbolDrawable later change the size or weight of
 * drawables that already exist.
 */
package com.torviria.widget.toolbar;

import static ui.icon.IconStyle.VTOOLBAR_ICON_SLIDE;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SizeF;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;

import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

import java.util.HashMap;
import java.util.Map;

import app.counts.FontSymbolHelper;
import app.counts.NumberChecks;

public class VToolbarSymbolBaseUtils {
    /**
     * Public and static, unlike the codes below, which are instance fields that a subclass reads
     * in its constructor when it registers entries.
     */
    public static final int ICON_CODE_4OUTWARD = 1063831;
    /**
     * Each code is passed as the unicode argument of putSymbolIconInfos, and getSymbolDrawable
     * maps it through romMergeUnicode before drawing.
     */
    int ICON_CODE_SAVE = 1060957;//保存
    int ICON_CODE_EDIT = 1060928;//编辑
    int ICON_CODE_MENU = 1060954; //菜单
    int ICON_CODE_BACK = 1060959; //返回
    int ICON_CODE_SHARE = 1060934; //分享
    int ICON_CODE_MORE = 1060881; //更多
    int ICON_CODE_TIMER = 1060941; //计时
    int ICON_CODE_UNLOCK = 1060948; //解锁
    int ICON_CODE_CONTACT = 1061430; //联系人
    int ICON_CODE_LIST = 1060952; //列表
    int ICON_CODE_SORT = 1060953; //排序
    int ICON_CODE_SCAN = 1060939; //扫码
    int ICON_CODE_DELETE = 1060956; //删除
    int ICON_CODE_PREVIOUS = 1060931; //上一项
    int ICON_CODE_NEXT = 1060932; //下一项
    int ICON_CODE_SETTINGS = 1060927; //设置
    int ICON_CODE_VIDEO = 1060951; //视频
    int ICON_CODE_SEARCH = 1060873; //搜索
    int ICON_CODE_ADD = 1060930; //添加
    int ICON_CODE_COMPLETE = 1060960; //完成
    int ICON_CODE_MESSAGE = 1060946; //消息
    int ICON_CODE_OPTION = 1060935; //选项
    int ICON_CODE_CHOOSE = 1060929; //择选
    int ICON_CODE_EMAIL = 1060949; //邮件
    int ICON_CODE_VOICE = 1060942; //语音
    int ICON_CODE_ADJUST_FONT = 1060961;//调整字体
    int ICON_CODE_CAMERA = 1061117;//相机
    int ICON_CODE_CONVERT_DOC = 1060958;//转文档
    int ICON_CODE_DELIVERY = 1060969;//配送
    int ICON_CODE_DETAILS = 1060968;//详情
    int ICON_CODE_EXPORT = 1060974;//导出
    int ICON_CODE_FILTER = 1060964;//筛选
    int ICON_CODE_FUN_DESC = 1060933;//功能介绍
    int ICON_CODE_GAME_DATA = 1060955;//游戏资料
    int ICON_CODE_HELP = 1060972;//帮助
    int ICON_CODE_HISTORY = 1060973;//历史
    int ICON_CODE_HOME = 1060970;//主页
    int ICON_CODE_LABEL = 1060962;//标签
    int ICON_CODE_LIKE = 1060967;//点赞
    int ICON_CODE_LIKE_FILL = 1060880;//点赞已点
    int ICON_CODE_LISTEN_OFF = 1060944;//关闭电话听筒
    int ICON_CODE_LISTEN_ON = 1060943;//打开电话听筒
    int ICON_CODE_MUSIC_RECOGNIZER = 1060963;//音乐识别
    int ICON_CODE_PALACE_GRID = 1061236;//九宫格
    int ICON_CODE_PICTURE = 1060950;//图片
    int ICON_CODE_PROJECTION_SCREEN = 1061510;//投屏
    int ICON_CODE_SCAN_CARD = 1060940;//扫描卡片
    int ICON_CODE_SCHEDULE = 1060965;//日程表
    int ICON_CODE_SHOP_CART = 1060947;//购物车
    int ICON_CODE_TRAFFIC_SWITCH = 1060945;//流量开关
    /**
     * These hold the same values as ICON_CODE_EDIT and ICON_CODE_ADD, so an entry built from
     * either name equals one built from the other when the remaining fields match.
     */
    int ICON_CODE_EDIT_MERG_OS = 1060928;//编辑
    int ICON_CODE_ADD_MERG_OS = 1060930;//添加
    int ICON_CODE_RING_BELL = 1060975;//响铃
    int ICON_CODE_CLOSE_X = 1060978;
    int ICON_CODE_COLUMNS = 1060979;
    int ICON_CODE_MENU_STORE = 1062602;
    int ICON_CODE_ARROW_END = 1062184;
    /**
     * Set by the subclass constructor and left null if that constructor got a null context; the
     * style and code lookups below pass it to VToolbarUtils.
     */
    protected Context mApplicationContext;
    /**
     * Static, so a change applies to every instance; both flags go to createFontSymbolDrawable
     * only when a drawable is created, and nothing here pushes a change into drawables that
     * already exist.
     */
    protected static boolean mIsAutoRefreshEnable = true;
    protected static boolean mIsFastDraw = false;
    /**
     * Each entry is its own key. Equality ignores the mirror flag, so putting an entry that
     * differs only in that flag keeps the old key and stores the new value. Field initialisers run
     * before the subclass constructor body, so the map already exists when that constructor
     * registers entries.
     */
    protected final Map<VToolbarSymbolIconInfo, VToolbarSymbolIconInfo> defaultIconMaps = new HashMap<>();

    public IconStyle getBackIconSymbolType(){
        return VToolbarUtils.romMergeSymbol_SymbolType_backIcon(mApplicationContext);
    }

    /**
     * Returns null for an invalid id. Otherwise it prefers the font-symbol drawable and falls back
     * to the resource drawable whenever getSymbolDrawable returns null or a drawable that
     * isSymbolDrawable rejects.
     */
    public Drawable getDrawableForId(Context context, int iconResId, boolean autoMirror) {
        if (!ResourceUtils.isValidResId(iconResId)) {
            return null;
        }
        // Goes through the singleton rather than this object, so the singleton's registrations
        // decide the result.
        Drawable drawable = VToolbarSymbolIconUtils.get(context).getSymbolDrawable(context, iconResId);
        if (isSymbolDrawable(drawable)) {
            return drawable;
        }
        return ResourceUtils.getDrawable(context, iconResId, autoMirror);
    }

    public IconStyle getNormalIconSymbolType(){
        return VToolbarUtils.romMergeSymbol_SymbolType_normalIcon(mApplicationContext);
    }

    /**
     * Returns null unless the context is non-null, iconResId is non-negative, symbols are enabled,
     * the context is not restricted, the font version is above 1 and an entry is registered for
     * iconResId.
     */
    public Drawable getSymbolDrawable(Context context, int iconResId) {
        if (context == null || iconResId < 0 || !AiosUtils.isSymbolEnabled(context)
                || ContextUtils.isRestrictedContext(context)) {
            return null;
        }
        if (FontSymbolHelper.readFontVersion() <= 1) {
            return null;
        }
        final VToolbarSymbolIconInfo info = getSymbolInfo(iconResId);
        if (info == null) {
            return null;
        }
        // The resource id goes in as the default, alongside the merged code, the colour family,
        // the mirror flag and the size limit for this context.
        FontSymbolHelper.Params params = new FontSymbolHelper.Params()
                .setAutoMirror(info.isAutoMirror())
                .setSymbolCode(info.romMergeUnicode(context))
                .setColorRef(info.getColorRes())
                .setFixedDrawableSize(true)
                .setSizeUnit(VToolbarUtils.romMergeSymbol_fontLimit(context))
                .setDefaultResId(iconResId);

        // When explicit symbol sizing is supported, the style's weight and its dp size converted
        // to px are set one by one; otherwise the whole style is handed over as a font variation.
        if (DeviceUtils.isSymbolSizeSupported() && AiosUtils.isSymbolEnabled(context)) {
            params.setWeight(info.getType().getWght());
            params.setSymbolSize(DensityUtils2.dp2pxWithContext(context,info.getType().getSize()));
        } else {
            params.setFontVariation(info.getType());
        }

        Object object =  FontSymbolHelper.getInstance().createFontSymbolDrawable(
                context, params, mIsFastDraw, mIsAutoRefreshEnable);
        // The helper returns Object, so any result that is not a Drawable yields null.
        if (object instanceof Drawable){
            return  (Drawable) object;
        }
        return null;
    }

    /**
     * Returns {0, 0} when symbols are off, the context is restricted, the id is negative or
     * unregistered, or measuring gives null. Otherwise the float width and height are cast to int,
     * which truncates, so 23.9 by 24.2 becomes {23, 24}.
     */
    public int[] getSymbolDrawableSize(Context context, int iconResId) {
        int[] size = new int[2];
        if (iconResId < 0 || !AiosUtils.isSymbolEnabled(context) || ContextUtils.isRestrictedContext(context)) {
            return size;
        }
        final VToolbarSymbolIconInfo info = getSymbolInfo(iconResId);
        if (info == null) {
            return size;
        }
        FontSymbolHelper.getInstance();
        SizeF symbolSize = FontSymbolHelper.measureSymbolSize(info.romMergeUnicode(context),0,0);
        if (symbolSize == null){
            return size;
        }
        return new int[]{(int) symbolSize.getWidth(), (int) symbolSize.getHeight()};
    }

    /**
     * Scans the values one by one and returns the first entry whose resource id matches. HashMap
     * order is unspecified, so if two entries share a resource id, either one may be returned.
     */
    public VToolbarSymbolIconInfo getSymbolIconInfo(int iconResId) {
        for (VToolbarSymbolIconInfo info : defaultIconMaps.values()){
            if ( iconResId == info.getIconResId() ) {
                return info;
            }
        }
        return null;
    }

    /**
     * The argument is compared against resource ids in the singleton's map, not against symbol
     * codes.
     */
    public VToolbarSymbolIconInfo getSymbolInfo(int code) {
        return VToolbarSymbolIconUtils.get(mApplicationContext).getSymbolIconInfo(code);
    }

    public IconStyle getSymbolTypeTitleArrow(){
        return VToolbarUtils.romMergeSymbol_SymbolType_titleArrow(mApplicationContext);
    }

    public int getUnicodeRomMerge(int unicode){
        return VToolbarUtils.romMergeSymbol_unicode(mApplicationContext,unicode);
    }

    /**
     * Non-symbol drawables are ignored. A symbol drawable gets the VTOOLBAR_ICON_SLIDE weight
     * whatever style it was built with, and is then redrawn.
     */
    public static void invalidSymbolDrawable(Drawable icon) {
        if (!isSymbolDrawable(icon)) {
            return;
        }
        FontSymbolHelper.getInstance().setWeight(
                icon,VTOOLBAR_ICON_SLIDE.getWght());
        icon.invalidateSelf();
    }

    public static boolean isAutoRefreshEnable() {
        return mIsAutoRefreshEnable;
    }

    public static boolean isFastDraw() {
        return mIsFastDraw;
    }

    /**
     * Matches on the runtime class name, so a subclass whose name lacks that text is not
     * recognised, and null never counts.
     */
    public static boolean isSymbolDrawable(Object obj) {
        return obj != null && obj.getClass().getName().contains("FontSymbolDrawable");
    }

    /**
     * Unregistered ids fall back to the VTOOLBAR_ICON_SLIDE style. A positive size limit sends the
     * px size through getLimitedScaleSize with that limit, zero sends it through toScaledSize, and
     * any other value keeps the plain converted size; scaled results are cast to int.
     */
    public static void refreshSymbolDrawable(Context context, Drawable drawable, int iconResId) {
        if (!isSymbolDrawable(drawable)) {
            return;
        }
        final VToolbarSymbolIconInfo info = VToolbarSymbolIconUtils.get(context).getSymbolInfo(iconResId);
        IconStyle type = info != null ? info.getType() : VTOOLBAR_ICON_SLIDE;
        int sizeUnit = VToolbarUtils.romMergeSymbol_fontLimit(context);
        int defaultSize = DensityUtils2.dp2pxWithContext(context,type.getSize());
        if (NumberChecks.isPositive(sizeUnit)) {
            defaultSize = (int) FontScaleUtils.getLimitedScaleSize(context, defaultSize, sizeUnit);
        } else if (NumberChecks.isZero(sizeUnit)) {
            defaultSize = (int) DensityUtils2.toScaledSize(context,defaultSize);
        }
        // Size and weight are both set before invalidateSelf, so the redraw uses the new values.
        FontSymbolHelper.getInstance().setSymbolSize(drawable, defaultSize);
        FontSymbolHelper.getInstance().setWeight(drawable,type.getWght());
        drawable.invalidateSelf();
    }

    public static void setAutoRefreshEnable(boolean isAutoRefreshEnable) {
        VToolbarSymbolBaseUtils.mIsAutoRefreshEnable = isAutoRefreshEnable;
    }

    public static void setFastDraw(boolean isFastDraw) {
        VToolbarSymbolBaseUtils.mIsFastDraw = isFastDraw;
    }

    /**
     * Synchronized on the instance. Returns the entry previously stored under an equal key, or
     * null if there was none; this overload leaves the mirror flag false.
     */
    public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int unicode,IconFontFamily colorRes,IconStyle type,
                                                                  int iconResId) {
        VToolbarSymbolIconInfo iconInfo = new VToolbarSymbolIconInfo(unicode,colorRes,type,iconResId);
        return this.defaultIconMaps.put(iconInfo, iconInfo);
    }

    /**
     * Same as the overload above, except that the mirror flag is set on the entry before it is
     * stored.
     */
    public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int unicode,IconFontFamily colorRes,IconStyle type,
                                                                  int iconResId,boolean isAutoMirror) {
        VToolbarSymbolIconInfo iconInfo = new VToolbarSymbolIconInfo(unicode,colorRes,type,iconResId)
                .setAutoMirror(isAutoMirror);
        return this.defaultIconMaps.put(iconInfo, iconInfo);
    }
}
