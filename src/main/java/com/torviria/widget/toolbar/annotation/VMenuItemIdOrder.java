/*
 * Source-only fixed ids for the toolbar's default menu groups and built-in items, all kept in the
 * 0xF000 block.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Ids of the toolbar's menu groups and built-in menu items. */
@Retention(RetentionPolicy.SOURCE)
public @interface VMenuItemIdOrder {
    /**
     * Group ids are 0xF000 plus the VMenuGroupViewSource value; 0xF008 and 0xF009 have no source
     * code of their own.
     */
    int DEFAULT_GROUPID_MULTI_NAVI = 0xF000;
    int DEFAULT_GROUPID_NAVI = 0xF001;
    int DEFAULT_GROUPID_TITLE = 0xF002;
    int DEFAULT_GROUPID_MENU = 0xF004;
    int DEFAULT_GROUPID_EDIT_LEFT = 0xF005;
    int DEFAULT_GROUPID_EDIT_END = 0xF007;
    int DEFAULT_EMPHASIZE_GROUPID_MENU = 0xF008;
    int DEFAULT_ACTION_GROUPID_MENU = 0xF009;
    /**
     * Item ids start at 0xF101, so they never clash with the group ids 0xF000..0xF009.
     */
    int DEFAULT_MENUID_NAVI = 0xF101;
    int DEFAULT_MENUID_VCHECKBOX = 0xF102;
    int DEFAULT_MENUID_EDITBTN_START = 0xF103;
    int DEFAULT_MENUID_EDITBTN_END = 0xF104;
}
