/*
 * Holds, per view, the resource ids read at inflation for size, background, margins and paddings,
 * each with an active mode, plus the screen and UI-mode keys they were last applied under. Parsers
 * fill it through the setters, and the start/top/end/bottom overloads build edges that follow the
 * layout direction. A value of 0 means no resource was recorded for that property, since parsers
 * read ids with 0 as the default.
 */
package com.torviria.resmap.attr;

import android.content.res.Configuration;
import android.view.View;

/**
 * The resource ids recorded for one view while it was inflated, kept in its tag so that they can
 * be applied again when the screen or the UI mode changes.
 */
public class BaseViewAttr {
    /**
     * Final and created with the holder, so getConfig never returns null; callers update its two
     * keys in place, and both stay null until first set.
     */
    private final Config config = new Config();
    private int background;
    private int globalBackground;
    private int width;
    private int height;
    private int minWidth;
    private int minHeight;
    private boolean fitSymbol;
    private int fontLimit;
    /**
     * The int-id setters replace this object rather than editing it, so an EdgeParam obtained
     * earlier from getMargins or getPaddings keeps its old values.
     */
    private ParserUtil.EdgeParam margins = new ParserUtil.EdgeParam();
    private ParserUtil.EdgeParam paddings = new ParserUtil.EdgeParam();
    /**
     * All four modes start at ACTIVE_MODE_ON, the only value ViewAttrConstant.isActive accepts.
     */
    private int sizeActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;
    private int paddingActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;
    private int marginActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;
    private int backgroundActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;

    /**
     * The screen and UI mode the recorded values were last applied for.
     */
    public static class Config {
        private String screen;
        private String uiMode;

        /**
         * Joins width dp, height dp, density dpi and orientation: a 411x891 dp portrait screen at
         * 420 dpi gives 411x891-420-1, and a change in any of the four, a rotation included, gives
         * a different string.
         */
        public static String getScreenInfo(View view) {
            Configuration c = view.getResources().getConfiguration();
            return c.screenWidthDp + "x" + c.screenHeightDp + "-" + c.densityDpi + "-" + c.orientation;
        }

        /**
         * The raw uiMode bits as text, so a night-mode switch and a change of UI mode type both
         * give a different string.
         */
        public static String getUiModeInfo(View view) {
            return String.valueOf(view.getResources().getConfiguration().uiMode);
        }

        public String getScreen() {
            return screen;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public String getUiMode() {
            return uiMode;
        }

        public void setUiMode(String uiMode) {
            this.uiMode = uiMode;
        }
    }

    public Config getConfig() {
        return config;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getGlobalBackground() {
        return globalBackground;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public boolean isFitSymbol() {
        return fitSymbol;
    }

    public int getFontLimit() {
        return fontLimit;
    }

    public ParserUtil.EdgeParam getMargins() {
        return margins;
    }

    public void setMargins(ParserUtil.EdgeParam margins) {
        this.margins = margins;
    }

    /**
     * Ids given as start/top/end/bottom, so the margins follow the layout direction.
     */
    public void setMargins(int startId, int topId, int endId, int bottomId) {
        margins = relative(startId, topId, endId, bottomId);
    }

    public ParserUtil.EdgeParam getPaddings() {
        return paddings;
    }

    public void setPaddings(ParserUtil.EdgeParam paddings) {
        this.paddings = paddings;
    }

    /**
     * Same as the margin overload: the ids are start/end-relative and replace the previous
     * EdgeParam.
     */
    public void setPaddings(int startId, int topId, int endId, int bottomId) {
        paddings = relative(startId, topId, endId, bottomId);
    }

    /**
     * Builds a fresh EdgeParam with fitRtl set, so start and end are read as layout-direction
     * edges; only start, top, end and bottom are filled.
     */
    private static ParserUtil.EdgeParam relative(int startId, int topId, int endId, int bottomId) {
        ParserUtil.EdgeParam edge = new ParserUtil.EdgeParam();
        edge.fitRtl = true;
        edge.start = startId;
        edge.top = topId;
        edge.end = endId;
        edge.bottom = bottomId;
        return edge;
    }

    public int getSizeActiveMode() {
        return sizeActiveMode;
    }

    public int getPaddingActiveMode() {
        return paddingActiveMode;
    }

    public int getMarginActiveMode() {
        return marginActiveMode;
    }

    public int getBackgroundActiveMode() {
        return backgroundActiveMode;
    }
}
