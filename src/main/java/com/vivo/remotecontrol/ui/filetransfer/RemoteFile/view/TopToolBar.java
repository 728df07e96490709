/*
 * Builds a toolbar row with a sort drop-down and two right-hand icon buttons, all inflated into
 * the bar when it is constructed. Picking a sort item turns the spinner position into a sort key
 * and an order flag. The pair is saved as one number (order × 10 + key) under the PC or recent
 * preference, reported, and passed on to the registered listener. When items are loaded, the saved
 * number is turned back into a spinner position. Button clicks are forwarded to listeners set by
 * the caller, and the bar dims each button while it is pressed. Edit and normal modes, plus the
 * Mac-root and editable flags, decide which controls are enabled or shown.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.spinner.VSpinner;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.rxui.view.splitview.impl.SplitView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.remotecontrol.RemoteFilePresenter;
import app.widget.OnSpinnerItemSelectedListener;
import app.control.ViewUtils;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.FontIconUtils;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.NightModeUtil;

public class TopToolBar extends ConstraintLayout {

    private static final String TAG = "TopToolBar";
    public String mTitleName;
    public View mRootView;
    /**
     * Sort drop-down; the Mac root list of PC files has seven positions (0 to 6) and every other
     * list has six (0 to 5), as the index maps below show.
     */
    public VSpinner mSortSpinner;
    public ImageView mRightFirstButton;
    public ImageView mRightSecondButton;
    public TopToolBarListener mTopToolbarListener = null;
    public View.OnClickListener mRightFirstButtonListener = null;
    public View.OnClickListener mRightSecondButtonListener = null;
    public int mDefaultSortIndex = 0;
    /**
     * Sort key of the current choice: 1 to 4, or 0 for the first item of the Mac root list. Set in
     * onItemSelected and read by reportSortStat.
     */
    public int mSortIndex = 0;
    /**
     * Order flag, 0 or 1, paired with mSortIndex; both are saved together as mOrderIndex * 10 +
     * mSortIndex.
     */
    public int mOrderIndex = 0;
    public boolean mIsDescending = false;
    public boolean mForceTimeDesc = false;
    /**
     * Width of the content pane, or the shorter side of the display outside RemoteFileActivity,
     * measured in a posted run inside setupSortSpinner.
     */
    public int mScreenSize = 0;
    public boolean mInMultiWindow = false;
    public boolean isAttached = false;
    public boolean mIsPC = false;
    public boolean isMacRoot = false;
    /**
     * When false on a PC listing, normal mode leaves the second button as it is instead of
     * re-enabling it.
     */
    public boolean mEditable = true;



    public TopToolBar(Context context) {
        this(context, null);
    }

    public TopToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * ConstraintLayout 1.1 takes no style resource: defStyleRes goes unused.
     */
    public TopToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // The views are inflated here, so every setter can reach them as soon as the bar is
        // constructed.
        initView(context);
    }

    /**
     * Becomes the return value of the spinner's touch listener; false lets the spinner handle the
     * touch itself after onTouchDown has been sent.
     */
    public boolean shouldInterceptTouch() {
        return false;
    }

    /**
     * Runs from initView after both buttons have been looked up. The touch handlers only change
     * alpha and return false, so the click listeners still fire.
     */
    public void initListeners() {
        setRightFirstButtonIcon(R.drawable.edit_btn);
        if (mRightFirstButton != null) {
            mRightFirstButton.setContentDescription(getResources().getString(R.string.dropdown_list_item_select));
            mRightFirstButton.setOnClickListener(v -> onRightFirstButtonClick(v));
            mRightFirstButton.setOnTouchListener((v, event) -> onRightFirstButtonTouch(v, event));
        }
        if (mRightSecondButton != null) {
            mRightSecondButton.setOnClickListener(v -> onRightSecondButtonClick(v));
            mRightSecondButton.setOnTouchListener((v, event) -> onRightSecondButtonTouch(v, event));
        }
    }

    public ImageView getRightFirstButton() {
        return mRightFirstButton;
    }

    public Object getRightFirstButtonTag() {
        if (mRightFirstButton != null && mRightFirstButton.getTag() != null) {
            return mRightFirstButton.getTag();
        } else {
            return null;
        }
    }

    public void initView(Context context) {
        // Inflating with attachToRoot true puts the layout inside this view, which is why the
        // later findViewById calls on this find the buttons.
        mRootView = LayoutInflater.from(context).inflate(R.layout.top_tool_bar_016f, this, true);
        mSortSpinner = mRootView.findViewById(R.id.sort_spinner);
        NightModeUtil.setViewNightMode(mSortSpinner, 0);
        mRightFirstButton = findViewById(R.id.right_first_button);
        NightModeUtil.setViewNightMode(mRightFirstButton, 0);
        FontIconUtils.setListHeadingIcon(mRightFirstButton, R.drawable.edit_btn);
        mRightSecondButton = findViewById(R.id.right_second_button);
        NightModeUtil.setViewNightMode(mRightSecondButton, 0);
        FontIconUtils.setListHeadingIcon(mRightSecondButton, R.drawable.icon_create_dir);
        setRightFirstButtonTag("switch_view_state");
        initListeners();
    }


    /**
     * Does nothing when the activity or context is null. The width work is posted, so it runs
     * after layout, when the pane's width has been measured.
     */
    public void setupSortSpinner(Activity activity, Context context, boolean isPCFile) {
        if (activity == null || context == null) {
            return;
        }
        mSortSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(VSpinner vSpinner, View view, int which, long id) {
                LogUtil2.logDebug(TAG, "onItemSelected, isPCFile : " + isPCFile + " ,isMacRoot : " + isMacRoot);
                if (mTopToolbarListener != null) {
                    mTopToolbarListener.onSortPreparing();
                }
                // The spinner's own selected index replaces the position that was passed in, so
                // the mapping below uses the item the spinner shows.
                which = vSpinner.getSelectedIndex();
                int oldSort = mSortIndex;
                int oldAscDesc = mOrderIndex;
                mOrderIndex = getOrderIndex(which, isPCFile);
                mSortIndex = getSortIndex(which, isPCFile);
                LogUtil2.logInfo(TAG, "which : " + which + " ==mSortIndex:" + mSortIndex + " ==oldSort:" + oldSort + " ==mOrderIndex:" + mOrderIndex + " ==oldAscDesc:" + oldAscDesc);

                if (isPCFile) {
                    // Example: position 3 of the non-Mac list gives order 1 and key 4, which is
                    // stored as 14. Mac root PC files keep their own stored value.
                    PrefsUtil.setOrderNum(context, mOrderIndex * 10 + mSortIndex, isMacRoot);
                } else {
                    PrefsUtil.setRecentOrderNum(context, mOrderIndex * 10 + mSortIndex);
                }
                //上报排序方式
                reportSortStat();
                // Saving and reporting run on every pick, but the listener hears onSortChanged
                // only when the key or the order differs from before, so picking the same item
                // again raises no onSortChanged.
                if (oldSort != mSortIndex || oldAscDesc != mOrderIndex) {
                    if (mTopToolbarListener != null) {
                        mTopToolbarListener.onSortChanged();
                    }
                }
            }
        });

        mSortSpinner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mTopToolbarListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTopToolbarListener.onTouchDown();
                }
                return shouldInterceptTouch();
            }
        });

        mSortSpinner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof RemoteFileActivity) {
                    // The screen lays its panes out in a side view when it has one, else in its
                    // split view; the width is that of the content pane.
                    if (((RemoteFileActivity) activity).sideView != null) {
                        mScreenSize = ((SplitView) ((RemoteFileActivity) activity).sideView.getISplitView()).getSplitViewHolder().contentContainer.getWidth();
                    } else {
                        mScreenSize = ((RemoteFileActivity) activity).splitView.getSplitViewHolder().contentContainer.getWidth();
                    }
                } else {
                    // Outside RemoteFileActivity the shorter side of the full real display size,
                    // system bars included, is used.
                    Rect realSize = new Rect();
                    Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point point2 = new Point();
                    defaultDisplay.getRealSize(point2);
                    realSize.set(0, 0, point2.x, point2.y);
                    mScreenSize = Math.min(realSize.width(), realSize.height());
                }
                setSpinnerWidth(activity, context);
            }
        });
    }

    /**
     * Only controls that are currently visible are restored; hidden ones stay as they are.
     */
    public void setTopToolbarNormalMode() {
        if (mSortSpinner != null && mSortSpinner.getVisibility() == View.VISIBLE) {
            setSortSpinnerEnable(true);
            mSortSpinner.setAlpha(1f);
        }
        if (mRightSecondButton != null && mRightSecondButton.getVisibility() == View.VISIBLE) {
            // Example: a PC listing made read-only through setEditable(false, …) keeps its second
            // button dimmed after edit mode ends.
            if (mEditable || !mIsPC) {
                mRightSecondButton.setEnabled(true);
                mRightSecondButton.setAlpha(1f);
            }
        }
    }

    /**
     * Disables the visible spinner and second button and drops them to half alpha; the first
     * button is not touched.
     */
    public void setTopToolbarEditMode() {
        if (mSortSpinner != null && mSortSpinner.getVisibility() == View.VISIBLE) {
            setSortSpinnerEnable(false);
            mSortSpinner.setAlpha(0.5f);
        }
        if (mRightSecondButton != null && mRightSecondButton.getVisibility() == View.VISIBLE) {
            mRightSecondButton.setEnabled(false);
            mRightSecondButton.setAlpha(0.5f);
        }
    }


    public final void onRightFirstButtonClick(View view) {
        if (mRightFirstButtonListener != null) {
            mRightFirstButtonListener.onClick(view);
        }
    }

    /**
     * Half alpha on press and full alpha on release. It returns false so the click still reaches
     * onRightFirstButtonClick.
     */
    public final boolean onRightFirstButtonTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRightFirstButton.setAlpha(0.5f);
                mRightFirstButton.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mRightFirstButton.setAlpha(1f);
                mRightFirstButton.invalidate();
                break;
            default:
                break;
        }
        return false;
    }

    public final void onRightSecondButtonClick(View view) {
        if (mRightSecondButtonListener != null) {
            mRightSecondButtonListener.onClick(view);
        }
    }

    /**
     * Same press feedback as the first button, returning false so onRightSecondButtonClick still
     * runs.
     */
    public final boolean onRightSecondButtonTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRightSecondButton.setAlpha(0.5f);
                mRightSecondButton.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mRightSecondButton.setAlpha(1f);
                mRightSecondButton.invalidate();
                break;
            default:
                break;
        }
        return false;
    }

    public void setForceTimeDESC(boolean forceDESC) {
        mForceTimeDesc = forceDESC;
    }

    public void setSortSpinnerEnable(boolean enable) {
        if (mSortSpinner != null) {
            mSortSpinner.setEnabled(enable);
            if (enable) {
                mSortSpinner.setAlpha(1f);
            } else {
                mSortSpinner.setAlpha(0.5f);
            }
        }
    }

    public void setSortSpinnerVisible(int visibility) {
        if (mSortSpinner != null) {
            mSortSpinner.setVisibility(visibility);
        }
    }

    public void updateButtonTint(Context context, boolean nightModeEnable) {
        if (nightModeEnable) {
            ViewUtils.setTint(mRightFirstButton, ColorStateList.valueOf(context.getColor(R.color.color_060d)));
        } else {
            ViewUtils.setTint(mRightFirstButton, ColorStateList.valueOf(context.getColor(R.color.color_060c)));
        }
        FontIconUtils.setListHeadingIcon(mRightFirstButton, R.drawable.edit_btn);
        FontIconUtils.setListHeadingIcon(mRightSecondButton, R.drawable.icon_create_dir);
    }

    public void setSortDataSource(List<String> sortDataSource, boolean isPCFile) {
        if (mSortSpinner != null) {
            // The selection goes to 0 before the items are replaced, then initSortSelected moves
            // it to the saved choice.
            mSortSpinner.setSelectedIndex(0);
            mSortSpinner.setItems(sortDataSource);
            initSortSelected(isPCFile);
        }
    }

    public void initSortSelected(boolean isPcFile) {
        if (mSortSpinner != null) {
            // Splits the saved number into its tens digit (the order) and units digit (the key).
            // For example, 14 gives order 1 and key 4, which toSpinnerIndex maps to position 3 on
            // the non-Mac list.
            int orderAndSortNum = isPcFile ? PrefsUtil.getOrderNum(getContext(), isMacRoot) : PrefsUtil.getRecentOrderNum(getContext());
            int index = toSpinnerIndex(orderAndSortNum / 10, orderAndSortNum % 10, isPcFile);
            LogUtil2.logInfo(TAG, "initSortSelected,isMacRoot : " + isMacRoot + " ,mIsPC : " + isPcFile + " ,index : " + index);
            mSortSpinner.setSelectedIndex(index);
            mSortSpinner.setHighlightStyle(2);
        }
    }

    /**
     * A Mac root hides both right buttons with INVISIBLE, so they keep their layout space.
     * isMacRoot also selects which index map the sort methods use.
     */
    public void setMacRoot(boolean isPC, boolean isMac) {
        mIsPC = isPC;
        isMacRoot = isMac;
        LogUtil2.logInfo(TAG, "setMacRoot " + isMacRoot);
        if (isMacRoot) {
            mRightFirstButton.setVisibility(View.INVISIBLE);
            mRightSecondButton.setVisibility(View.INVISIBLE);
        } else {
            mRightFirstButton.setVisibility(View.VISIBLE);
            mRightSecondButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is always stored. The button is disabled and dimmed only when updateStatus is set
     * and editable is false; in every other case it is enabled at full alpha.
     */
    public void setEditable(boolean editable, boolean updateStatus) {
        this.mEditable = editable;
        if (updateStatus && !editable) {
            mRightSecondButton.setEnabled(false);
            mRightSecondButton.setAlpha(0.5f);
            return;
        }
        mRightSecondButton.setEnabled(true);
        mRightSecondButton.setAlpha(1f);
    }

    public void setRightFirstButtonClickListener(OnClickListener listener) {
        this.mRightFirstButtonListener = listener;
    }

    public void setRightSecondButtonClickListener(OnClickListener listener) {
        this.mRightSecondButtonListener = listener;
    }

    public void setOnTopToolbarClickListener(TopToolBarListener listener) {
        this.mTopToolbarListener = listener;
    }

    /**
     * Changing the icon clears the first button's tag, so getRightFirstButtonTag returns null
     * until a new tag is set.
     */
    public void setRightFirstButtonIcon(int id) {
        setRightFirstButtonTag(null);
        FontIconUtils.setListHeadingIcon(mRightFirstButton, id);
    }

    public void setRightFirstButtonTag(Object view) {
        if (mRightFirstButton != null) {
            mRightFirstButton.setTag(view);
        }
    }

    public void setRightSecondButtonIcon(int resId) {
        mRightSecondButton.setImageResource(resId);
    }

    /**
     * Also forces the button visible, overriding any visibility set earlier by
     * setRightSecondButtonVisible or setMacRoot.
     */
    public void setRightSecondButtonEnable(boolean enable) {
        mRightSecondButton.setEnabled(enable);
        mRightSecondButton.setVisibility(VISIBLE);
        if (enable) {
            mRightSecondButton.setAlpha(1f);
        } else {
            mRightSecondButton.setAlpha(0.5f);
        }
    }

    public void setRightSecondButtonVisible(int visibility) {
        mRightSecondButton.setVisibility(visibility);
    }

    public void setRightFirstButtonVisible(int visibility) {
        mRightFirstButton.setVisibility(visibility);
    }

    public void setSelectIvVisibility(boolean hasSubFolder) {
        if (mRightFirstButton != null) {
            if (hasSubFolder && !isMacRoot) {
                mRightFirstButton.setVisibility(View.VISIBLE);
            } else {
                mRightFirstButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTitleName(String name) {
        mTitleName = name;
    }

    public void setRightSecondButtonDescription(String description) {
        mRightSecondButton.setContentDescription(description);
    }

    // 将保存的排序方式与顺序换算为下拉框中的位置
    public int toSpinnerIndex(int orderIndex, int sortIndex, boolean isPCFile) {

        // The inverse of getSortIndex and getOrderIndex. On the Mac root PC list, keys 1 and 2 sit
        // at positions 1 and 2, key 4 at 3 or 4 and key 3 at 5 or 6, chosen by order. Other lists
        // are shifted down by one: key 2 at 1, key 4 at 2 or 3, key 3 at 4 or 5. Any other key,
        // such as 1 here or 0 on Mac, lands at position 0.
        int index = 0;
        if (isMacRoot && isPCFile) {
            switch (sortIndex) {
                case 1:
                    index = 1;
                    break;
                case 2:
                    index = 2;
                    break;
                case 3:
                    index = (orderIndex == 0) ? 5 : 6;
                    break;
                case 4:
                    index = (orderIndex == 0) ? 3 : 4;
                    break;
            }
        } else {
            switch (sortIndex) {
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = (orderIndex == 0) ? 4 : 5;
                    break;
                case 4:
                    index = (orderIndex == 0) ? 2 : 3;
                    break;
            }
        }

        return index;
    }

    /**
     * Maps a spinner position to its sort key. Example: Mac root position 6 gives key 3, and on
     * other lists position 5 gives key 3. Unknown positions fall back to key 1 on non-Mac lists
     * and 0 on Mac.
     */
    public int getSortIndex(int which, boolean isPCFile) {
        int sortIndex = 0;
        if (isMacRoot && isPCFile) {
            switch (which) {
                case 0:
                    sortIndex = 0;
                    break;
                case 1:
                    sortIndex = 1;
                    break;
                case 2:
                    sortIndex = 2;
                    break;
                case 3:
                case 4:
                    sortIndex = 4;
                    break;
                case 5:
                case 6:
                    sortIndex = 3;
                    break;
            }
        } else {
            switch (which) {
                case 0:
                    sortIndex = 1;
                    break;
                case 1:
                    sortIndex = 2;
                    break;
                case 2:
                case 3:
                    sortIndex = 4;
                    break;
                case 4:
                case 5:
                    sortIndex = 3;
                    break;
                default:
                    sortIndex = 1;
                    break;
            }
        }

        return sortIndex;
    }

    /**
     * Reversed-order items (order 1) are positions 4 and 6 on the Mac root list and 3 and 5 on
     * other lists. Every other known position gives 0; unknown positions give 1 on non-Mac lists
     * and 0 on Mac.
     */
    public int getOrderIndex(int which, boolean isPCFile) {
        int orderIndex = 0;
        if (isMacRoot && isPCFile) {
            switch (which) {
                case 0:
                case 1:
                case 2:
                case 3:
                    orderIndex = 0;
                    break;
                case 4:
                    orderIndex = 1;
                    break;
                case 5:
                    orderIndex = 0;
                    break;
                case 6:
                    orderIndex = 1;
                    break;
            }
        } else {
            switch (which) {
                case 0:
                case 1:
                case 2:
                    orderIndex = 0;
                    break;
                case 3:
                    orderIndex = 1;
                    break;
                case 4:
                    orderIndex = 0;
                    break;
                default:
                    orderIndex = 1;
                    break;
            }
        }
        return orderIndex;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // After the bar's own handling, the change is passed on to the spinner as well.
        super.onConfigurationChanged(newConfig);
        dispatchSpinnerConfigChange();
    }


    /**
     * VBaseSpinner.onConfigurationChanged(Configuration)方法作用域为protected，无法直接调用
     */
    public void dispatchSpinnerConfigChange() {
        if (mSortSpinner != null) {
            try {
                // getDeclaredMethod searches only the spinner's runtime class, not its
                // superclasses. Lookup and call failures are logged and otherwise ignored. The
                // current resource configuration is passed rather than the one
                // onConfigurationChanged received.
                Method method = mSortSpinner.getClass().getDeclaredMethod("onConfigurationChanged", Configuration.class);
                method.setAccessible(true);
                method.invoke(mSortSpinner, getContext().getResources().getConfiguration());
            } catch (NoSuchMethodException e) {
                LogUtil2.logInfo("TopToolBar", e.toString());
            } catch (InvocationTargetException e) {
                LogUtil2.logInfo("TopToolBar", e.toString());
            } catch (IllegalAccessException e) {
                LogUtil2.logInfo("TopToolBar", e.toString());
            }
        }
    }

    public void setSpinnerWidth(Activity activity, Context context) {
        Rect realSize = new Rect();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager != null ? windowManager.getDefaultDisplay() : null;
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        realSize.set(0, 0, point.x, point.y);
        // Shorter side of the full display in pixels; it is used only outside multi-window mode.
        int screenSize = Math.min(realSize.width(), realSize.height());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        int maxWidth;
        // In multi-window mode the activity's display-metrics width is used instead of the shorter
        // physical side.
        if (activity.isInMultiWindowMode()) {
            // Example: if the two insets come to 72 px and 300 px, a 1080 px width gives a 708 px
            // maximum for the spinner.
            maxWidth = screenWidth - ViewUtils.dp2px(context, 24f) - ViewUtils.dp2px(context, 100f);
        } else {
            int max = screenSize;
            maxWidth = max - ViewUtils.dp2px(context, 24f) - ViewUtils.dp2px(context, 100f);
        }
        if (mSortSpinner != null) {
            mSortSpinner.setMaxWidth(maxWidth);
        }
    }

    /**
     * Report codes follow the non-Mac spinner order, where position n reports n + 1; for example,
     * key 4 with order 1 (position 3) reports "4". Key 0, from the first item of the Mac list,
     * matches no branch and sends the initial value.
     */
    public void reportSortStat() {
        String value = "";
        if (mSortIndex == 1) {
            value = "1";
        } else if (mSortIndex == 2) {
            value = "2";
        } else if (mSortIndex == 4) {
            if (mOrderIndex == 0) {
                value = "3";
            } else {
                value = "4";
            }
        } else if (mSortIndex == 3) {
            if (mOrderIndex == 0) {
                value = "5";
            } else {
                value = "6";
            }
        }
        EventTracker.reportSortType(value, RemoteFilePresenter.isMac);
    }


    /**
     * 排序功能事件监听
     */
    public interface TopToolBarListener {
        /**
         * 排序方式开始改变
         */
        void onSortPreparing();

        /**
         * 排序方式选择完成
         */
        default void onSortSelected(int sortType, int sort_order) { }

        /**
         * 排序方式改变
         */
        void onSortChanged();

        /**
         * 按下触摸
         */
        void onTouchDown();
    }

}
