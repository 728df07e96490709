/*
 * Marks the bottom region of a page, the tab bar plus the navigation-bar area, as a blur-capable
 * linear layout whose blur and bottom divider start switched off. The constructor reads two
 * boolean attributes, each defaulting to true. When insetFitEnable is set, onApplyWindowInsets
 * stores the navigation-bar insets in navBarRect and pads this view's bottom by their height. It
 * then passes on insets with the navigation bar's top and bottom zeroed, so descendants are not
 * given that bottom inset again. getNavigationBarHeight reads the same rect, so it reports 0 until
 * insets with a height have been applied.
 */
package com.torviria.widget.vcoordinatorlayout.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.vcoordinatorlayout.R;

/**
 * 这个view是fragment页面底部的内容区域标识，并不是真正的底部区域；其包括tab栏和底部导航栏，一般情况下，其也被用来设置为毛玻璃效果区域
 * 有下面可能性：
 * 1、tab栏和底部安全区域都被包括、都被计算、都需要支持获取大小
 * 2、tab栏和底部安全区域都被包括、但只有tab栏被计算、但其需要支持获取真实大小得其中包含了底部安全区域
 */
public class VBottomFrakeView extends VBlurLinearLayout {
    /**
     * Starts as (-1,-1,-1,-1), whose height() is 0; onApplyWindowInsets compares each new rect
     * against it and re-pads only on a change.
     */
    public Rect navBarRect = new Rect(-1, -1, -1, -1);
    public boolean insetFitBottom = true;
    public boolean insetFitEnable = true;

    public VBottomFrakeView(@NonNull Context context) {
        this(context, null);
    }

    public VBottomFrakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomFrakeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray options = context.obtainStyledAttributes(attrs, R.styleable.VBottomFrakeView);
        insetFitBottom = options.getBoolean(R.styleable.VBottomFrakeView_vfrakeInsetFitBottom, true);
        insetFitEnable = options.getBoolean(R.styleable.VBottomFrakeView_vfrakeInsetFitEnable, true);
        options.recycle();

        setBlurEnabled(false);
        setDividerBottom(false);

        ColorUtils2.setImportantForAccessibility(this, IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Bottom minus top of the stored navigation-bar insets: insets (0, 0, 0, 48) are stored as
     * that rect and give 48.
     */
    public int getNavigationBarHeight() {
        return navBarRect.height();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (insetFitEnable) {
            WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(super.onApplyWindowInsets(insets));
            StringBuffer sb = new StringBuffer();
            sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
            sb.append("curRect  = " + navBarRect + ";");
            final Rect rect = new Rect();
            Insets navInsets = compat.getInsets(WindowInsetsCompat.Type.navigationBars());
            rect.set(navInsets.left, navInsets.top, navInsets.right, navInsets.bottom);
            // 导航栏只向下传递左右insets，底部由本view通过底部间距消费
            WindowInsetsCompat.Builder compatBuilder = new WindowInsetsCompat.Builder(compat);
            compatBuilder.setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(rect.left, 0, rect.right, 0));
            compat = compatBuilder.build();
            sb.append("toRect  = " + rect + ";");
            LogUtils.info("VBottomBlurFrakeView", "onApplyWindowInsets: sb = " + sb);
            // Skipping the padding call when the rect is unchanged keeps repeated inset dispatches
            // from setting the same padding again.
            if (!rect.equals(navBarRect)) {
                navBarRect.set(rect);
                ColorUtils2.setPaddingBottom(this, navBarRect.height() != 0 ? navBarRect.height() : 0);
            }
            return compat.toWindowInsets();
        }
        // With fitting disabled the insets pass through unmodified, and navBarRect and the padding
        // keep their last values.
        return super.onApplyWindowInsets(insets);
    }
}
