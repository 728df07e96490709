/*
 * Source-only int codes for how a toolbar menu item draws: its kind (icon or text), its background
 * (none, solid or stroked) and its colour. Type classifies a code by ranges and exact matches. Its
 * overloads that take a VToolbarMenuGroupInfo let a group in tint colour mode recolour its items:
 * every icon or text then counts as white, and the blue and black tests turn false.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a toolbar menu item draws: -1 unknown (custom view), 0..3 and 9 icons, 4..8 texts; 1/5 on a solid background, 2/6 on a stroked one. */
@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewUIMode {
    int UNKNOWN = -1;
    int ICON = 0;
    int ICON_BG_SOLID = 1;
    int ICON_BG_STROKE = 2;
    int ICON_WHITE = 3;
    int TXT = 4;
    int TXT_BG_SOLID = 5;
    int TXT_BG_STROKE = 6;
    int TXT_WHITE = 7;
    int TXT_BLUE = 8;
    int ICON_BLUE = 9;

    final class Type {
        private Type() {
        }

        public static boolean isUIModeUnKnown(int mode) {
            return mode == UNKNOWN;
        }

        /**
         * Icons are the contiguous 0..3 plus ICON_BLUE (9), which sits after the text range; -1 is
         * neither icon nor text.
         */
        public static boolean isUIModeIcon(int mode) {
            return (mode >= ICON && mode <= ICON_WHITE) || mode == ICON_BLUE;
        }

        /**
         * Texts are exactly 4..8, TXT_BLUE included, so 9 is not matched here even though it is
         * the higher number.
         */
        public static boolean isUIModeTxt(int mode) {
            return mode >= TXT && mode <= TXT_BLUE;
        }

        public static boolean isUIModeNeedBg_solid(int mode) {
            return mode == ICON_BG_SOLID || mode == TXT_BG_SOLID;
        }

        public static boolean isUIModeNeedBg_stroke(int mode) {
            return mode == ICON_BG_STROKE || mode == TXT_BG_STROKE;
        }

        /**
         * The white, blue and plain codes (0, 3, 4, 7, 8, 9) and -1 need no background.
         */
        public static boolean isUIModeNeedBg(int mode) {
            return isUIModeNeedBg_solid(mode) || isUIModeNeedBg_stroke(mode);
        }

        /**
         * For example 1 and 2 are true here, while 3 is an icon without a background and gives
         * false.
         */
        public static boolean isUIModeIconNeedBg(int mode) {
            return isUIModeIcon(mode) && isUIModeNeedBg(mode);
        }

        public static boolean isUIModeIconNoBg(int mode) {
            return isUIModeIcon(mode) && !isUIModeNeedBg(mode);
        }

        /**
         * True only for 5 and 6, since those are the only text codes with a background.
         */
        public static boolean isUIModeTxtNeedBg(int mode) {
            return isUIModeTxt(mode) && isUIModeNeedBg(mode);
        }

        public static boolean isUIModeWhiteTxt(int mode) {
            return mode == TXT_WHITE;
        }

        public static boolean isUIModeWhiteIcon(int mode) {
            return mode == ICON_WHITE;
        }

        public static boolean isUIModeBlueTxt(int mode) {
            return mode == TXT_BLUE;
        }

        public static boolean isUIModeBlueIcon(int mode) {
            return mode == ICON_BLUE;
        }

        public static boolean isUIModeBlackTxt(int mode) {
            return mode == TXT;
        }

        public static boolean isUIModeBlackIcon(int mode) {
            return mode == ICON;
        }
    
        /** A menu group in the tint (blue) glass colour mode shows its texts and icons white. */
        private static boolean isGroupTinted(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo) {
            return groupInfo != null && colormode.ColorModeHelper.isTintMode(groupInfo.getGlassEffectColorMode());
        }

        /**
         * Tinting overrides the blue colour: TXT_BLUE (8) in a tinted group gives false here but
         * true from the white-text test.
         */
        public static boolean isUIModeBlueTxt(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo, int mode, com.torviria.widget.toolbar.VToolbar toolbar) {
            return isUIModeBlueTxt(mode) && !isGroupTinted(groupInfo);
        }

        /**
         * White wins either by the explicit TXT_WHITE code or by any text code inside a tinted
         * group, for example 5 in a tinted group gives true.
         */
        public static boolean isUIModeWhiteTxt(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo, int mode) {
            return isUIModeWhiteTxt(mode) || (isUIModeTxt(mode) && isGroupTinted(groupInfo));
        }

        /**
         * The plain-text code (4) counts as black only outside a tinted group.
         */
        public static boolean isUIModeBlackTxt(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo, int mode, com.torviria.widget.toolbar.VToolbar toolbar) {
            return isUIModeBlackTxt(mode) && !isGroupTinted(groupInfo);
        }

        /**
         * ICON_BLUE (9) counts as blue only outside a tinted group.
         */
        public static boolean isUIModeBlueIcon(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo, int mode) {
            return isUIModeBlueIcon(mode) && !isGroupTinted(groupInfo);
        }

        /**
         * Same rule as for text: for example ICON_BG_SOLID (1) in a tinted group is drawn as a
         * white icon.
         */
        public static boolean isUIModeWhiteIcon(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo, int mode) {
            return isUIModeWhiteIcon(mode) || (isUIModeIcon(mode) && isGroupTinted(groupInfo));
        }

        /**
         * Only the plain ICON code (0) outside a tinted group counts as black.
         */
        public static boolean isUIModeBlackIcon(androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo groupInfo, int mode) {
            return isUIModeBlackIcon(mode) && !isGroupTinted(groupInfo);
        }
    }
}
