/*
 * Logo image for VToolbar that scales with toolbar collapsing. Its single CollapseItem targets
 * this view and is loaded with sizes from VToolbarUtils, which are reloaded on configuration
 * changes. On each collapse step the image matrix is rescaled by the item's lerp ratio around its
 * lerp position. As a MeasureCacheView it records its last measure specs while caching is enabled.
 * Click listeners are wrapped by the toolbar before ImageView sees them.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.view.menu.VToolbarChildViewWrapClickListener;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;
import app.collapse.CollapsingCallback;
import app.view.measure.MeasureCacheView;

import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

/**
 * 此类用于 Logo， 用来实现mCollapsingItem
 */
public class VToolbarLogoView extends ImageView implements CollapsingCallback, MeasureCacheView {

    private final VToolbar mVToolbar;
    private final CollapseItem mCollapsingItem = new CollapseItem();
    private Matrix mDrawMatrix = null;
    /**
     * Read by initCollapsedItem and getCollapsingItem, so the setting survives re-initialisation
     * on configuration changes.
     */
    private boolean isLogoCollapsingScaleEnable = true;
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE;  // 未被设置过
    private int mOldHeightMeasureSpec = Integer.MIN_VALUE; // 未被设置过

    public VToolbarLogoView(Context context, VToolbar vToolbar) {
        super(context);
        mVToolbar = vToolbar;
        initCollapsedItem();

        setId(R.id.torviria_vtoolbar_logoview_rom14_0);
    }

    /**
     * Width and height are loaded only without a side navigation icon; in that case
     * setExpandCollapseSize supplies the positions instead.
     */
    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_logoview_iconSize(mVToolbar, mCollapsingItem);

        if (!mVToolbar.isSideNavigationIcon()) {
            VToolbarUtils.romMergeExpandedCollapsed_logoview_widthHeight(mVToolbar, mCollapsingItem);
        }

        mCollapsingItem.setEnabled(isLogoCollapsingScaleEnable);
        mCollapsingItem.setAlignment(0);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(VToolbarChildViewWrapClickListener.getWrapListener(mVToolbar, listener));
    }

    @Override
    public CollapseItem getCollapsingItem(float progress, int index) {
        // Re-applies the enable flag on every call before returning the shared item.
        mCollapsingItem.setIndex(index);
        mCollapsingItem.setEnabled(isLogoCollapsingScaleEnable);
        return mCollapsingItem;
    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    @Override
    public void collapsingPrepare(View v) {
        // 文本视图的内部Layout可能尚未更新，这里重新计算
        if (v instanceof TextView) {
            Layout vl = ((TextView) v).getLayout();
            if (vl instanceof VCollapseTextViewLayout) {
                ((VCollapseTextViewLayout) vl).recalculate(true);
            }
        }
    }

    /**
     * 按当前缩放比例更新图片矩阵
     */
    private void updateIconWidthHeight() {
        // Scale stays 1 unless the item has a target view. A lerp ratio of 0.75 shrinks the image
        // to three quarters about the point tpos.
        float sxy[] = new float[2];
        sxy[0] = sxy[1] = 1.0f;
        if (mCollapsingItem != null && mCollapsingItem.getView() != null) {

            // The matrix is created once and reused on every collapse step.
            if (mDrawMatrix == null) {
                mDrawMatrix = new Matrix();
            }
            sxy[0] = sxy[1] = mCollapsingItem.getLerpRatio();
            float tpos[] = mCollapsingItem.getLerpTextPosition();
            mDrawMatrix.setScale(sxy[0], sxy[1], tpos[0], tpos[1]);
            setImageMatrix(mDrawMatrix);
        }
    }

    @Override
    public void collapsingOthers(float progress, int index) {
        updateIconWidthHeight();
    }

    public float[] getCurrentIconWidthHeight() {
        if (mCollapsingItem == null) {
            return new float[2];
        }
        return mCollapsingItem.getLerpWidthHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the sizes for the new configuration, then pushes the item back through
        // CollapseUtils.
        initCollapsedItem();
        CollapseUtils.applyCollapsingItem(this, mCollapsingItem);
    }

    /**
     * 侧边导航图标时设置展开/折叠尺寸
     *
     * @param wh 展开与折叠尺寸
     */
    public void setExpandCollapseSize(int[] wh) {
        // Requires a side navigation icon and exactly two values. Example: {24, 32} sets the end
        // position to {24, 24} and the start to {32, 32}.
        if (!mVToolbar.isSideNavigationIcon() || wh == null || wh.length != 2) {
            return;
        }
        mCollapsingItem.setEndPosition(new float[]{wh[0], wh[0]});
        mCollapsingItem.setStartPosition(new float[]{wh[1], wh[1]});
    }

    public void setLogoCollapsingScaleEnable(boolean scaleEnable) {
        isLogoCollapsingScaleEnable = scaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        mCollapsingItem.setEnabled(scaleEnable);
    }

    @Override
    public int[] getOldMeasureSpecWidthHeight() {
        // Returns a new array each call. Integer.MIN_VALUE entries mean no spec has been recorded
        // yet.
        return new int[]{mOldWidthMeasureSpec, mOldHeightMeasureSpec};
    }

    private boolean shouldCacheMeasureSpec = true;

    public boolean isShouldCacheMeasureSpec() {
        return shouldCacheMeasureSpec;
    }

    @Override
    public void setShouldCacheMeasureSpec(boolean shouldCacheMeasureSpec) {
        this.shouldCacheMeasureSpec = shouldCacheMeasureSpec;
    }

    public void jusMeasureForDimen_prepare(View view) {
        MeasureCacheView.MeasureCacheHelper.disableMeasureCache(view);
    }

    public void jusMeasureForDimen_restore(View view) {
        MeasureCacheView.MeasureCacheHelper.restoreMeasureCache(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded only while caching is on, so turning it off keeps the last recorded pair.
        if (isShouldCacheMeasureSpec()) {
            mOldWidthMeasureSpec = widthMeasureSpec;
            mOldHeightMeasureSpec = heightMeasureSpec;
        }
        collapsingPrepare(this);
    }
}
