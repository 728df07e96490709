package androidx.appcompat.widget;

import android.view.View;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import android.content.Context;

import com.torviria.widget.toolbar.VToolbar;

import grid.ResponsiveState;

/**
 * The toolbar inside a VToolbar: an AppCompat Toolbar (this package reaches its internals) that
 * knows the VToolbar holding it.
 */
public class VToolbarInternal extends Toolbar {
    private final VToolbar mVToolbar;
    public ResponsiveState mResponsiveState;

    public VToolbarInternal(Context context, VToolbar vToolbar) {
        super(context);
        this.mVToolbar = vToolbar;
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    private int[] mMultiNavButtonViewExpandCollapseSize;
    private int mFontScaleLevel_TitleView;
    private int mFontScaleLevel_SubTitleView;
    public int Platform;

    public boolean canUseLandStyle() {
        return false;
    }

    public View getMenuGroupActionView() {
        return null;
    }

    public View getMenuLayout() {
        return null;
    }

    public VToolbarMenuGroupView getMultiNavViewGroup() {
        return null;
    }

    public VToolbarMenuGroupView getNavViewGroup() {
        return null;
    }

    public Object getTitleSubtitleWidthSpace() {
        return null;
    }

    public void setFontScaleLevel_SubTitleView(int value) {
        this.mFontScaleLevel_SubTitleView = value;
    }

    public void setFontScaleLevel_TitleView(int value) {
        this.mFontScaleLevel_TitleView = value;
    }

    public void setMultiNavButtonViewExpandCollapseSize(int[] values) {
        this.mMultiNavButtonViewExpandCollapseSize = values;
    }
}
