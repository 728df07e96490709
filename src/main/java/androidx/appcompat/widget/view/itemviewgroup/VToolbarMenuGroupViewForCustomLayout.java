/*
 * Group view for custom title layouts that remembers the width and height specs of its last
 * measure pass and reports them through MeasureCacheView. Recording can be switched off with
 * setShouldCacheMeasureSpec, in which case the previously recorded specs are kept.
 */
package androidx.appcompat.widget.view.itemviewgroup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.widget.toolbar.VToolbar;

import app.view.measure.MeasureCacheView;

public class VToolbarMenuGroupViewForCustomLayout extends VToolbarMenuGroupView implements MeasureCacheView {
    private int mOldHeightMeasureSpec;
    private int mOldWidthMeasureSpec;
    private boolean shouldCacheMeasureSpec;

    public VToolbarMenuGroupViewForCustomLayout(Context context, @NonNull VToolbarMenuGroupInfo vToolbarMenuGroupInfo, VToolbar vToolbar) {
        super(context, vToolbarMenuGroupInfo, vToolbar);
        // Integer.MIN_VALUE marks that no measure has been recorded yet.
        this.mOldWidthMeasureSpec = Integer.MIN_VALUE;
        this.mOldHeightMeasureSpec = Integer.MIN_VALUE;
        this.shouldCacheMeasureSpec = true;
    }

    @Override // app.view.measure.MeasureCacheView
    public int[] getOldMeasureSpecWidthHeight() {
        // Builds a new array on each call, width first, so callers cannot alter the stored specs.
        return new int[]{this.mOldWidthMeasureSpec, this.mOldHeightMeasureSpec};
    }

    public boolean isShouldCacheMeasureSpec() {
        return this.shouldCacheMeasureSpec;
    }

    /**
     * Delegates to MeasureCacheHelper for a child view; pair each prepare with a matching restore.
     */
    public void jusMeasureForDimen_prepare(View view) {
        MeasureCacheView.MeasureCacheHelper.disableMeasureCache(view);
    }

    public void jusMeasureForDimen_restore(View view) {
        MeasureCacheView.MeasureCacheHelper.restoreMeasureCache(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isShouldCacheMeasureSpec()) {
            // While caching is off, these fields keep the specs from the last recorded pass.
            this.mOldWidthMeasureSpec = widthMeasureSpec;
            this.mOldHeightMeasureSpec = heightMeasureSpec;
        }
    }

    @Override // app.view.measure.MeasureCacheView
    public void setShouldCacheMeasureSpec(boolean shouldCacheMeasureSpec) {
        this.shouldCacheMeasureSpec = shouldCacheMeasureSpec;
    }
}
