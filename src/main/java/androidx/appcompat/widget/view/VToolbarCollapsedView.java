/*
 * Collapse button for VToolbar, showing an icon given either as a Drawable or as a resource id. A
 * resource id is resolved through the toolbar symbol icons first. The constructor reads two
 * minimum size pairs, a normal one and a land-style one. Each time the view is attached or the
 * configuration changes, the pair matching mVToolbar.canUseLandStyle() is applied.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

import app.counts.FontSymbolHelper;

/**
 * 此类用于 工具栏折叠按钮
 */
public class VToolbarCollapsedView extends ImageButton {

    private final VToolbar mVToolbar;
    private Drawable mCollapseIcon;
    private Context mContext;

    /**
     * Filled once by initAttr, and zero until then.
     */
    private int mDefaultMinWidth = 0, mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0, mDefaultMinHeightLandstyle = 0;
    private int mCollapseIconResId;

    public VToolbarCollapsedView(Context context, VToolbar vtoolbar) {
        this(context, null, R.attr.vToolbarNavigationButtonStyle, 0, vtoolbar);
    }

    public VToolbarCollapsedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vtoolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mVToolbar = vtoolbar;
        // initAttr reads mVToolbar, so it must run after that field is assigned.
        initAttr();
    }

    public void setCollapseIcon(Drawable icon) {
        mCollapseIcon = icon;
        setImageDrawable(mCollapseIcon);
    }

    public void setCollapseIconResId(int resId) {
        // The id is stored even when the icon ends up coming from getDrawable rather than from the
        // symbol drawable.
        mCollapseIconResId = resId;
        Drawable symbolTempDrawable = VToolbarSymbolIconUtils.get(getContext()).getSymbolDrawable(mContext, mCollapseIconResId);
        // An invalid symbol drawable falls back to loading the resource; otherwise the symbol
        // drawable is used.
        if (!FontSymbolHelper.getInstance().isValidDrawable(symbolTempDrawable)) {
            mCollapseIcon = getContext().getDrawable(mCollapseIconResId);
        } else {
            mCollapseIcon = symbolTempDrawable;
        }
        setImageDrawable(mCollapseIcon);
    }

    public Drawable getCollapseIcon() {
        return mCollapseIcon;
    }

    public int getCollapseIconResId() {
        return mCollapseIconResId;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshWidthHeight();
    }

    /**
     * 根据是否横屏样式刷新最小宽高
     */
    private void refreshWidthHeight() {
        int mMeasuredMinWidth, mMeasuredMinHeight;
        // Re-evaluated on every call, so a configuration change can switch between the normal and
        // land-style pairs.
        boolean canUseLandStyle = mVToolbar.canUseLandStyle();
        mMeasuredMinWidth = canUseLandStyle ? mDefaultMinWidthLandstyle : mDefaultMinWidth;
        mMeasuredMinHeight = canUseLandStyle ? mDefaultMinHeightLandstyle : mDefaultMinHeight;
        ColorUtils2.setWidthHeight(this, mMeasuredMinWidth, mMeasuredMinHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshWidthHeight();
    }

    // 初始化尺寸
    private void initAttr() {
        // Each VToolbarUtils call returns a two-element array read as {width, height}.
        int[] array = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        mDefaultMinWidth = array[0];
        mDefaultMinHeight = array[1];
        int[] landArray = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
        mDefaultMinWidthLandstyle = landArray[0];
        mDefaultMinHeightLandstyle = landArray[1];
    }
}
