/*
 * Abstract frame container that shows one child view chosen by mViewGroupUIMode: 1 shows a
 * VToolbarCheckBox, 2 shows a VToolbarProgressbar, and any other value shows the subclass's view
 * from createChildView. ensureChild creates each kind on first use and keeps it for reuse. It then
 * replaces the current first child with that view and reapplies the stored click listener, the
 * enabled state and the accessibility settings. setViewGroupUIMode switches modes; custom check
 * colours and the click listener are kept in fields so they can be reapplied after a switch.
 * Night-mode configuration changes and visibility changes trigger a toolbar colour refresh.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ViewPropertyUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarCheckBox.OnCheckTypeChangedListener;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

/**
 * 框架layout合并VCheckBox内部制作
 *
 * @hide
 */
public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View>
        extends FrameLayout
        implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VToolbarFrameLayoutMergVCheckBox";
    protected Context mContext;
    /**
     * 1 selects the check box, 2 the progress bar, and any other value the subclass child. It is
     * changed only through setViewGroupUIMode.
     */
    protected int mViewGroupUIMode = 0;
    protected final VToolbar mVToolbar;
    private int mCurrentUiMode;
    protected View mVCheckBox, mVProgressBar;
    private OnCheckTypeChangedListener mVCheckTypeChangedListener;
    private OnClickListener mOnClickListener;

    /**
     * 0 means no custom colour has been set, so ensureChild skips reapplying it; a colour value of
     * 0 therefore cannot be restored.
     */
    private int mCustomCheckBackgroundColor = 0;
    private int mCustomCheckFrameColor = 0;

    protected ChildView mChildView;

    public ChildView getChildView() {
        return mChildView;
    }

    public CharSequence getChildViewContentDescription() {
        return mChildView.getContentDescription();
    }

    public abstract ChildView createChildView();

    public VToolbarFrameLayoutMergVCheckBox(Context context, VToolbar vToolbar, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        mContext = context;
        mVToolbar = vToolbar;
        // Keeps only the night-mode bits so onConfigurationChanged can tell a day/night switch
        // from other configuration changes.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initAttr();
        ViewUtils.setVersionTag(this, "6.0.2.7");
    }

    private void initAttr() {
        DensityUtils2.setNightMode(this, 0);
        setFocusable(true);
        // Must come before ensureChild, because the subclass's getChildViewLayoutPrams reads these
        // layout params.
        setLayoutParams(new VToolbarInternal.LayoutParams(VToolbarInternal.LayoutParams.WRAP_CONTENT, VToolbarInternal.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewPropertyUtils.q0(this);
        // The mode is still 0 at construction, so this creates the subclass child through
        // createChildView before the subclass constructor body runs.
        ensureChild();
    }

    private void ensureChild() {
        View singleChild = getChildAt(0);
        View childView;
        if (mViewGroupUIMode == 1) {
            // The instanceof test also fails on null, so the check box is created once and reused
            // whenever mode 1 is entered again.
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                VToolbarCheckBox.preLoadCheckFrameColor(mVToolbar);
                mVCheckBox = new VToolbarCheckBox(mVToolbar, getContext());
                mVCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                ((VToolbarCheckBox) mVCheckBox).setCheckTypeChangedListener(new OnCheckTypeChangedListener() {

                    @Override
                    public void onStatusChanged(CompoundButton checkbox, int checkType) {
                        // Forwards only while mode 1 is active, so callbacks from a check box kept
                        // after switching away are dropped.
                        if (mVCheckTypeChangedListener != null && mVCheckBox != null && mViewGroupUIMode == 1) {
                            mVCheckTypeChangedListener.onStatusChanged(checkbox, checkType);
                        }
                    }
                });
            }
            childView = mVCheckBox;
            VToolbarCheckBox checkBox = (VToolbarCheckBox) childView;
            checkBox.setGravity(Gravity.CENTER);
            checkBox.requestLayout();
            // 应用已设置的自定义勾选颜色
            if (mCustomCheckFrameColor != 0) {
                checkBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
            }
            if (mCustomCheckBackgroundColor != 0) {
                checkBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
            }
        } else if (mViewGroupUIMode == 2) {
            if (!(mVProgressBar instanceof VProgressBar)) {
                mVProgressBar = new VToolbarProgressbar(mVToolbar, getContext());
                mVProgressBar.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            }
            childView = mVProgressBar;
        } else {
            if (mChildView == null) {
                mChildView = createChildView();
            }
            childView = mChildView;
        }
        // Swaps the current first child for the chosen view, using the subclass's layout params
        // for that view.
        VToolbarUtils.replaceChild(this, singleChild, childView, getChildViewLayoutPrams(childView));
        ViewPropertyUtils.setOnClickListener(childView, mOnClickListener);
        ViewPropertyUtils.setEnabled(childView, isEnabled());
        ViewPropertyUtils.q0(childView);
        ViewPropertyUtils.setFocusable(childView, false);
        // The container itself is hidden from accessibility and the child is exposed instead,
        // while only the container stays focusable.
        ViewPropertyUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewPropertyUtils.setImportantForAccessibility(childView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public VToolbarCheckBox getVCheckBox() {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) mVCheckBox;
    }

    private VProgressBar getVProgressBar() {
        if (!(mVProgressBar instanceof VProgressBar)) {
            return null;
        }
        return (VProgressBar) mVProgressBar;
    }

    public abstract LayoutParams getChildViewLayoutPrams(View view);

    public int getVCheckBoxSelectType() {
        // -1 means no check box has been created yet.
        if (getVCheckBox() == null) {
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return mViewGroupUIMode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode != newUiMode) {
            // 夜间模式变化时刷新系统颜色
            mCurrentUiMode = newUiMode;
            // The colour refresh runs only when the toolbar opts in to following configuration
            // changes.
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }


    public void setChildViewContentDes(CharSequence text) {
        ViewPropertyUtils.setContentDescription(mChildView, text);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        ViewPropertyUtils.setContentDescription(mChildView, contentDescription);
    }

    /**
     * 设置背景勾选背景色
     */
    public void setCustomCheckBackgroundColor(int color) {
        // Ignored, and not stored, until a check box exists. After that, the colour is kept and
        // reapplied by ensureChild whenever mode 1 is shown again.
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox = (VToolbarCheckBox) mVCheckBox;
        mCustomCheckBackgroundColor = color;
        checkBox.setCustomCheckBackgroundColor(color);
    }

    /**
     * 设置背景勾选边框色
     */
    public void setCustomCheckFrameColor(int color) {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox = (VToolbarCheckBox) mVCheckBox;
        mCustomCheckFrameColor = color;
        checkBox.setCustomCheckFrameColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Also updates a check box that is not currently shown, so its state is already correct
        // after the next switch.
        ViewPropertyUtils.setEnabled(mVCheckBox, enabled);
        ViewPropertyUtils.setEnabled(mChildView, enabled);
    }

    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        mOnClickListener = listener;
        // Stored so that ensureChild can give the same listener to whichever child it installs
        // later.
        ViewPropertyUtils.setOnClickListener(mVCheckBox, mOnClickListener);
        ViewPropertyUtils.setOnClickListener(mChildView, mOnClickListener);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {

    }

    public void setVCheckBoxSelectType(@VCheckboxSelectType int checkedMode, OnCheckTypeChangedListener checkedListener) {
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().setVCheckBoxSelectType(checkedMode, checkedListener);
    }

    public void setVCheckTypeChangedListener(OnCheckTypeChangedListener listener) {
        mVCheckTypeChangedListener = listener;
    }

    @Override
    public void setViewDefaultColor() {
    }

    public void setViewGroupUIMode(int viewGroupUIMode) {
        // Returning early for the same mode avoids rebuilding the child.
        if (mViewGroupUIMode == viewGroupUIMode) {
            return;
        }
        mViewGroupUIMode = viewGroupUIMode;
        // Runs before ensureChild, so on the first switch to mode 1 no check box exists yet and
        // this call returns without effect.
        setVCheckBoxSelectType(30, new OnCheckTypeChangedListener() {

            @Override
            public long getCheckBoxAnimDelay() {
                return 0;
            }
        });
        ensureChild();
    }
}
