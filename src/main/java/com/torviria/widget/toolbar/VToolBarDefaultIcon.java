/*
 * Declares integer codes for the toolbar's built-in menu icons. It resolves a code, together with
 * a context and a scale, to a drawable resource id through VToolbarDefaultIconBaseUtils. ICON_TYPE
 * lets lint check that an annotated int is one of the listed codes, and ICON_NULL (0) means no
 * icon.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Toolbar 菜单默认图标定义
 */
public interface VToolBarDefaultIcon {
    // MenuItem Icon 默认资源
    int ICON_NULL = 0x00;

    /*可以识别出菜单可以做什么操作的*/
    int ICON_SAVE = 0xf10;//保存

    /**
     * Codes do not follow declaration order. For example, EDIT 0xf11 is followed by BACK 0xf13 and
     * then MENU 0xf12, so compare against the named constants rather than relying on numeric
     * ranges.
     */
    int ICON_EDIT = 0xf11;//编辑
    int ICON_BACK = 0xf13;//返回
    int ICON_MENU = 0xf12;//菜单
    int ICON_SHARE = 0xf14;//分享
    int ICON_MORE = 0xf15;//更多
    int ICON_TIMER = 0xf16;//计时器
    int ICON_UNLOCK = 0xf17;//解锁
    int ICON_CONTACT = 0xf18;//联系人
    int ICON_LIST = 0xf19;//列表
    int ICON_SORT = 0xf1a;//排序

    int ICON_SCAN = 0xf1b;//扫描
    int ICON_DELETE = 0xf1c;//删除
    int ICON_NEXT = 0xf1e;//下一个
    int ICON_PREVIOUS = 0xf1d;//上一个
    int ICON_SETTINGS = 0xf1f;//设置
    int ICON_CHOOSE = 0xf26;//选择

    int ICON_VIDEO = 0xf20;//视频

    int ICON_SEARCH = 0xf21;//搜索

    int ICON_ADD = 0xf22;//添加


    /*非通用范围*/
    int ICON_CAMERA = 0xf2c;//拍摄页面

    int ICON_ALL_VIEW = 0xf2a;//全景

    int ICON_BILL = 0xf2b;//账单

    int ICON_CONVERT_DOC = 0xf2d;//格式转换

    int ICON_DELIVERY = 0xf2e;//配送

    int ICON_DETAILS = 0xf2f;//详情

    int ICON_EXPORT = 0xf30;//导出

    int ICON_FILTER = 0xf31; // 过滤器

    int ICON_FUN_DESC = 0xf32;//玩法说明

    int ICON_GAME_DATA = 0xf33;//游戏数据

    int ICON_HELP = 0xf34;

    int ICON_HISTORY = 0xf35;//历史

    int ICON_HOME = 0xf36;

    int ICON_LABEL = 0xf37;//标签

    int ICON_LIKE = 0xf38;//喜欢

    int ICON_LISTEN_OFF = 0xf39;//停止播放（听）

    int ICON_LISTEN_ON = 0xf3a; // 播放（听）

    int ICON_MUSIC_RECOGNIZER = 0xf3b;//歌曲识别

    int ICON_PALACE_GRID = 0xf3c; // 九宫格

    int ICON_PICTURE = 0xf3d;//图片

    int ICON_PROJECTION_SCREEN = 0xf3e;//投影屏幕

    int ICON_SCAN_CARD = 0xf3f;//名片扫描

    int ICON_SCHEDULE = 0xf40;//日历

    int ICON_SHOP_CART = 0xf41;//购物车

    int ICON_TRAFFIC_SWITCH = 0xf42;//流量开关

    int ICON_ADD_MERG_OS = 0xf44;

    int ICON_BACK_MERG_OS = 0xf45;

    int ICON_COMPLETE = 0xf23;

    int ICON_CLOSE_X = 0xf49;

    int ICON_EDIT_MERG_OS = 0xf43; // 编辑icon

    int ICON_WINDOW_SCALE_SMALL = 0xf47;

    int ICON_WINDOW_SCALE_BIG = 0xf48;

    int ICON_RING_BELL = 0xf46;

    int ICON_MESSAGE = 0xf24;

    /**
     * The upper-case 0X prefix is an ordinary Java hex literal with the same value as 0xf50.
     */
    int ICON_COLUMNS  = 0Xf50;

    int ICON_VIDEO_CONVERT  = 0xf52;

    int ICON_VOICE_ON = 0xf51;

    int ICON_ARROW_END = 0xf54;

    int ICON_MENU_STORE = 0xf53;//商店

    int ICON_LIKE_FILL = 0xf56;

    int ICON_4OUTWARD = 0xf55;

    int ICON_ADJUST_FONT = 0xf29; // 调整字体

    int ICON_VOICE = 0xf28; // 语音

    int ICON_EMAIL = 0xf27; // 邮箱

    int ICON_OPTION =  0xf25;//  选项


    /**
     * Static interface methods are not inherited, so callers must qualify them with
     * VToolBarDefaultIcon, even inside implementing classes.
     */
    static int getInternalResourceStatic(int icon, Context context, float scale) {
        return VToolbarDefaultIconBaseUtils.getInternalResourceStatic(icon, context, scale);
    }

    /**
     * Gives the same result as getInternalResourceStatic; when the lookup finds nothing, 0 is
     * returned as is.
     */
    static int getInternalResource(int icon, Context context, float scale) {
        return getInternalResourceStatic(icon, context, scale);
    }

    /**
     * 获取内置图标资源，找不到时返回 defaultIcon
     */
    static int getInternalResource(int icon, Context context, float scale, int defaultIcon) {
        int drawable = getInternalResourceStatic(icon, context, scale);

        // A result of 0 counts as not found and is replaced by defaultIcon; any non-zero resource
        // id passes through unchanged.
        return 0 != drawable ? drawable : defaultIcon;
    }

    /**
     * Source retention makes this a build-time check only, so at run time any int can still reach
     * getInternalResource.
     */
    @IntDef({
            ICON_NULL,
            ICON_SAVE, ICON_EDIT, ICON_BACK, ICON_MENU, ICON_SHARE, ICON_MORE,
            ICON_TIMER, ICON_UNLOCK, ICON_CONTACT, ICON_LIST, ICON_SORT,
            ICON_SCAN, ICON_DELETE, ICON_NEXT, ICON_PREVIOUS, ICON_SETTINGS, ICON_CHOOSE,
            ICON_SEARCH, ICON_ADD,

            ICON_CAMERA, ICON_ALL_VIEW, ICON_BILL, ICON_CONVERT_DOC, ICON_DELIVERY, ICON_DETAILS,
            ICON_EXPORT, ICON_FILTER, ICON_FUN_DESC, ICON_GAME_DATA, ICON_HELP, ICON_HISTORY, ICON_HOME, ICON_LABEL, ICON_LIKE, ICON_ADD_MERG_OS, ICON_COMPLETE, ICON_BACK_MERG_OS, ICON_CLOSE_X, ICON_WINDOW_SCALE_BIG, ICON_WINDOW_SCALE_SMALL, ICON_RING_BELL, ICON_MESSAGE, ICON_EDIT_MERG_OS, ICON_COLUMNS, ICON_VIDEO_CONVERT, ICON_MENU_STORE, ICON_VOICE_ON, ICON_LIKE_FILL, ICON_4OUTWARD, ICON_ARROW_END, ICON_VOICE, ICON_OPTION,
            ICON_LISTEN_OFF, ICON_LISTEN_ON, ICON_MUSIC_RECOGNIZER, ICON_PALACE_GRID, ICON_PICTURE,
            ICON_PROJECTION_SCREEN, ICON_SCAN_CARD, ICON_SCHEDULE, ICON_SHOP_CART, ICON_TRAFFIC_SWITCH,
            ICON_ADJUST_FONT, ICON_VOICE, ICON_EMAIL, ICON_OPTION, ICON_VOICE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ICON_TYPE {
    }
}
