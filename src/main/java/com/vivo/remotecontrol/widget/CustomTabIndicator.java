/*
 * TabLayout that uses reflection on its private slidingTabIndicator field to give the indicator
 * strip bottom padding and a wrap-content height. On configuration changes it sets the left margin
 * of every tab after the first according to orientation and device type. The field is looked up
 * once for the class; if that lookup fails, resizeIndicator's exception is caught and logged.
 * onConfigurationChanged relies on the static tabTitles being set and on each adjusted tab having
 * a custom view.
 */
package com.vivo.remotecontrol.widget;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Objects;

import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import com.vivo.remotecontrol.R;

public class CustomTabIndicator extends TabLayout {
    public static final String TAG = "CustomTabIndicator";

    /**
     * Resolved once when the class loads; null if the lookup fails.
     */
    public static final Field slidingTabIndicatorField = getTabIndicatorField();
    /**
     * Static, so it is shared by all instances. Its length sets how many tabs
     * onConfigurationChanged visits, and it must be assigned before the first configuration
     * change.
     */
    public static String[] tabTitles;
    public final int minTabPadding;
    public Context context;
    public LinearLayout.LayoutParams tabLayoutParams;
    /**
     * Read only in the portrait foldable branch, to ask whether the device is unfolded.
     */
    public Activity activity;

    public CustomTabIndicator(Context context) {
        this(context, null);
    }

    public CustomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        minTabPadding=getResources().getDimensionPixelOffset(R.dimen.dimen_020f);
        // Runs during construction, before any tabs are added.
        resizeIndicator();
    }

    /**
     * 获取TabLayout的slidingTabIndicator字段
     *
     * @return slidingTabIndicator字段，获取失败时为null
     */
    private static Field getTabIndicatorField() {
        Field field = null;
        try {
            // The name must match the private field in the Material TabLayout in use, or the
            // lookup fails.
            field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
        } catch (Exception e) {
            LogUtil2.logError(TAG, "get slidingTabIndicator failed: " + e);
        }
        return field;
    }

    /**
     * 修改指示线的位置及高度
     */
    public final void resizeIndicator() {
        try {
            // Reads this instance's indicator strip through the static Field.
            ViewGroup slidingTabIndicator = (ViewGroup) slidingTabIndicatorField.get(this);
            //指示线距离上padding距离及高度修改
            slidingTabIndicator.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_0210));
            // Edits the existing layout params in place; no layout is requested here.
            slidingTabIndicator.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } catch (Exception e) {
            LogUtil2.logError(TAG, "resizeIndicator failed: " + e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Index 0 is skipped, so the first tab keeps its margin.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i > 0) {
                // The custom view's parent is the tab's own view inside the strip. A missing tab
                // or custom view throws here, outside any try block.
                View tabView = (View) Objects.requireNonNull(Objects.requireNonNull(this.getTabAt(i)).getCustomView()).getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // The params are edited in place. After the loop the field holds the last tab's
                // params.
                tabLayoutParams = layoutParams;
                // Landscape: pads get 90+193+42 = 325 dp and foldables 106 dp; other devices keep
                // their current margin. Portrait: pads and unfolded foldables get 106 dp, and
                // folded foldables and phones get 16 dp.
                if (ScreenUtils.isLandscape()) {
                    if (DeviceUtils.isPad()) {
                        tabLayoutParams.leftMargin = DensityUtils.dpToPx(90f + 193f + 42f);
                    } else if (DeviceUtils.isFoldable()) {
                        tabLayoutParams.leftMargin = DensityUtils.dpToPx(90f + 16f);
                    }
                }else {
                    if (DeviceUtils.isPad()) {
                        tabLayoutParams.leftMargin = DensityUtils.dpToPx(90f + 16f);
                    } else if (DeviceUtils.isFoldable()) {
                        if (DeviceUtils.isUnfolded(activity)) {
                            tabLayoutParams.leftMargin = DensityUtils.dpToPx(90f + 16f);
                        } else {
                            tabLayoutParams.leftMargin = DensityUtils.dpToPx(16f);
                        }
                    } else {
                        tabLayoutParams.leftMargin = DensityUtils.dpToPx(16f);
                    }
                }
            }
        }
    }
}
