/*
 * Contract between a tab layout and each tab item's view. Implementations must handle indicator
 * geometry, colour, visibility, animation type, area, size and text colours, and must expose their
 * text and icon views. Every other method has an empty default, so an implementation overrides
 * only the features it supports, and calls to the rest do nothing.
 */
package app.tabs;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import ambientlight.AmbientLightDrawable;
import ambientlight.BorderLightDrawable;
import app.tabs2.StartOverEffectCallback;

public interface TabLayoutIndicator {

    void setIndicatorHeight(int height);

    void setIndicatorOffsetY(int height);

    void setIndicatorColor(int color);

    void setIndicatorVisible(boolean visible);

    void setAnimType(int type);

    void setTabLayoutArea(int area);

    void setSize(float size, float margin);

    void setColors(ColorStateList colors);

    TextView getTextView();

    ImageView getIconView();

    /**
     * The light-effect, colour-following, animation, button-style and icon hooks start here, each
     * with an empty default body.
     */
    default void setTabLayoutBorderDrawable(BorderLightDrawable borderLightDrawable) {}

    default void setTabLayoutAmbientDrawable(AmbientLightDrawable ambientLightDrawable) {}

    default void setFollowSystemColor(boolean follow) {}

    default void setAnimationDuration(int duration) {
    }

    default void setFollowNightSystemColor(boolean follow) {}

    default void setLightEffectEnable(boolean enable) {
    }

    default void setStartOverEffectCallback(StartOverEffectCallback callback) {
    }

    default void setButtonStyleColors(int normalFillColor, int pressedFillColor, int normalTextColor, int selectedTextColor) {
    }

    default void setButtonPaddingTopAndBottom(int top, int bottom) {
    }

    default void setAnimatable(boolean animatable) {
    }

    default void onTabStateChanged(boolean state) {
    }

    default void setIcon(Drawable drawable) {
    }
}
