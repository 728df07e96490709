package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.torviria.widget.sheet.i_2;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import config.FeatureConfig;
import config.PreferenceStore;

import app.model.DialogHelper;
import dialog.DialogStyle;

import app.bralenix.BraleNixManager;

import java.util.List;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.control.SuspensionListener;

import upload.UploadToPcManager;

import app.util3.ControlMouseListener;
import util.DeviceUtils;
import app.util3.KeyboardCover;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils2;

import window.WindowBoundsHelper;

/**
 * 远程控制界面
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener
        , LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener,
        ControlMouseListener.InputEventListener {
    public static boolean fixedPointerMode = false;
    public static boolean imeInterceptActive = false;
    public static boolean sIsKeyMousePadHorizontal = true;
    public float mStartX;
    public i_2 functionSelectDialog;
    public List functionItems;
    public FunctionSelectAdapter functionSelectAdapter;
    public View mContentView;
    public RecyclerView functionRecycleView;
    public int mScreenWidthPx;
    public boolean isFold;
    public int mVirtualMouseBottom;
    public int mScreenHeightPx;
    public int screenHeight;
    public float lastPointerSpeed;
    public float mousePointerX;
    public float mousePointerY;
    @BindView
    CircleWaveView mCircleWaveView;
    @BindView
    LinearLayout mCombinationKeyLayout;
    /**
     * Customized Window View.
     */
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    LinearLayout mCustomKeyBoardLayout;
    @BindView
    RecyclerView mFunRecycleView;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    ImageView mMousePointer;
    @BindView
    ConstraintLayout mShortcutBar;
    @BindView
    RecyclerView mShortcutRecycleView;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public DialogHelper mDisconnectDialog;
    public float mStartY;
    public RootViewDeferringInsetsCallback insetsCallback;
    public DialogHelper mNoticeDialog;
    public boolean mLeftClickFlag = false;
    public boolean mRightClickFlag = false;
    public boolean isMousePointerMode2;
    public boolean imeShownNormal;
    public boolean imeShownFallback;
    public boolean mKeyboardAdjusted;
    public boolean isLockPortrait;
    public boolean isMouseModeActive;
    /**
     * Whether the landscape shortcut menu is displayed.
     */
    public boolean isCombinationKeyVisible;
    public boolean isFunctionKeyboardVisible;
    public float lastTouchX;
    public int mMouseOffset;
    public int mCursorPivotX;
    public int lastFingerY;
    public final WindowBoundsHelper windowBoundsHelper;
    public int[] cornerBounds;
    /**
     * Whether the remote control is connecting.
     */
    public boolean mIsConnecting;
    public boolean mExtraFunctionEnabled;
    public boolean mIgnoreConfigChange;
    public boolean mIsScreenRotating;
    public List mPendingDataList;
    public boolean isMultimediaPending;
    public final UploadToPcManager.UploadItemListener mDeviceListener;
    public BraleNixManager.DownloadItemListener mDownloadListener;
    public boolean isAdjusted;
    public float mLastTranslateY;
    public int mAdjustMode;
    public float mLastAdjustHeight;

    public final void refreshFunctionGrid() {
        Dialog dialog = functionSelectDialog;
        if (dialog != null && dialog.isShowing()) {
            // Phones and folded devices use 4 columns with tighter padding. Pads and unfolded
            // foldables use 5 columns with wider padding. Nothing changes unless the function
            // dialog is showing.
            int spanCount = !DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this) ? 4 : 5;
            GridLayoutManager layoutManager = (GridLayoutManager) functionRecycleView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setSpanCount(spanCount);
            }
            int horizontalPadding;
            if (!DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this)) {
                horizontalPadding = com.torviria.core.utils.x_2.a(8.0F);
            } else {
                horizontalPadding = com.torviria.core.utils.x_2.a(36.0F);
            }
            int bottomPadding = com.torviria.core.utils.x_2.a(
                    !DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this) ? 20.0F : 36.0F);
            mContentView.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
            applySystemFilletLevel();
            functionSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDisconnectDialog() {
        (mDisconnectDialog = new DialogHelper())
                .show(this, DialogStyle.DEFAULT, getString(2131756038),
                getString(com.torviria.core.utils.y_2.u() ? 2131755936 : 2131755935), null, getString(2131755596),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the negative button disconnects. Other buttons return without dismissing
                // here.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    return;
                }
                ((RemoteControlPresenter) RemoteControlActivity.presenterOf(RemoteControlActivity.this)).disconnect();
                dialogInterface.dismiss();
            }
        });
    }

    public final int getPointerCenterX2() {
        int pointX = mMousePointer.getLeft() - mCircleWaveView.getWidth() / 2 + mMousePointer.getWidth() / 2;
        // In fixed-pointer mode the center comes from mMouseOffset instead of half the pointer
        // icon's width. Both are relative to the wave view's center.
        return fixedPointerMode ? mMousePointer.getLeft() - mCircleWaveView.getWidth() / 2 + mMouseOffset : pointX;
    }

    public final void initPrivacyScreenMode() {
        if (presenter != null) {
            // The saved privacy mode is restored only if it was saved, isn't already on, and
            // full-screen adaptation is off. In that case the toggle below always turns it on.
            if (!presenter.isPrivateScreenModeSaved() || presenter.isPrivacyOn() ||
                    presenter.isFullScreenAdapt()) {
                LogUtil2.logInfo(TAG, "ignore initPrivateScreenMode");
                return;
            }
            presenter.setPrivacyOn(!presenter.isPrivacyOn());
            FunctionType functionType = new FunctionType("privacyScreen",
                    presenter.isPrivacyOn(), presenter.isPrivacyOn() ? 1 : 0);
            presenter.sendFunctionMessage(functionType);
            Dialog dialog = functionSelectDialog;
            // When the function menu is open, its items are rebuilt so the privacy entry reflects
            // the new state.
            if (dialog != null && dialog.isShowing()) {
                functionItems.clear();
                functionItems.addAll(presenter.getFunctionItems(isFold, isMousePointerMode2,
                        RemoteControlPresenter.sUseImeFallback ? imeShownFallback : imeShownNormal, FeatureConfig.isEnabled(),
                        isLockPortrait, presenter.isPrivacyOn(), mExtraFunctionEnabled));
                functionSelectAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void postPdOnUiThread(int b, float pdC) {
        runOnUiThread(()-> startMouseScroll(b, pdC));
    }

    public boolean isShortcutBarVisible() {
        return mShortcutBar.getVisibility() == View.VISIBLE;
    }

    public final void applySystemFilletLevel() {
        if (mContentView == null) {
            return;
        }
        ThemeIconManager.getInstance().getSystemFilletLevel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.logInfo(TAG, "onActivityResult, requestCode : " + requestCode + " ,resultCode : " + resultCode);
        // Once Bluetooth connect permission is granted, this preference is set to true.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED) {
            PreferenceStore.getInstance().putBoolean("FIRST_BLUETOOTH_PERMISSION_DENIED", true);
        }
        // Request 101 re-registers the input device listener whatever the result. Request 100 only
        // proceeds with RESULT_OK while the window still exists and the activity isn't finishing.
        if (requestCode == 101) {
            registerInputDeviceListener();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (mControlWindow == null || isFinishing()) {
                return;
            }
            updateSurfaceSize();
            mControlWindow.setVisibility(View.VISIBLE);
            scheduleDelayedHide();

            // Either show the main menu or, when already set up, the gesture guide.
            if (presenter.isPrivateScreenModeSaved() || PrefsUtil.isDialogSetStatus(getBaseContext())) {
                if (PreferenceStore.getInstance().getBoolean("FIRST_ENTER_GESTURE_GUIDE", true)) {
                    showGestureGuide(1);
                }
            } else {
                // On first setup the main menu opens after 500 ms. The post-show work runs at 1000
                // ms, and only if a presenter is still attached.
                mControlWindow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMainMenu();
                    }
                }, 500L);
            }
            mControlWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RemoteControlActivity.currentPresenterOf(RemoteControlActivity.this) != null) {
                        RemoteControlActivity.afterScreenShown(RemoteControlActivity.this);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil2.logInfo(TAG, "onBackPressed");
        // Popups are dismissed before the confirm dialog so they don't stay layered over it. Back
        // never finishes directly.
        dismissPopups();
        showConfirmDialog();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil2.logInfo(TAG, "onConfigurationChanged~~~~~~" + newConfig);
        updateRotation();

        // The keyboard cover is shown before super.onConfigurationChanged runs. Only do this while
        // a multimedia change is pending and a soft or floating keyboard is up, outside
        // multi-window, when the pointer isn't captured and the app isn't backgrounded.
        if (isMultimediaPending && (insetsCallback.isImeVisibleAndOpen() || insetsCallback.isFlowKeyboardShown())
                && !ScreenUtils2.isInMultiWindow() && !isPointerCaptured()) {
            if (!RemoteControlPresenter.isBackground()) {
                KeyboardCover.getInstance().showCover(this);
            }
        }
        super.onConfigurationChanged(newConfig);

        // Drag and keyboard-adjust state is reset because offsets computed for the old orientation
        // are invalid after rotation.
        lastFingerY = 0;
        mLastAdjustHeight = 0f;
        mAdjustMode = 0;
        mLastTranslateY = 0f;
        isAdjusted = false;
        isMouseModeActive = false;
        resetPointerState();
        updateMousePointerMargins();
        saveVirtualMousePosition();
        updateScreenSize(newConfig);
        refreshFunctionGrid();
        updateShortcutBar();
        updateInputMode();
        updateWindowBackground();
        resumeDraggingPads();
        updateBottomPadding();
        // The IME view is resized only while one of the custom keyboards is up. Either keyboard
        // then re-shows so the shortcut bar sits above its height again.
        insetsCallback.setResizeImeView(isFunctionKeyboardVisible || isCombinationKeyVisible);
        if (isFunctionKeyboardVisible) {
            mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());
            showFunctionKeyboard(false, true);
        } else if (isCombinationKeyVisible) {
            mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());
            refreshKeyboardLayout(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT, false, true);
        }

        float surfaceWidth;
        float surfaceHeight;
        // Falls back to a 1920x1080 remote surface when the presenter has no screen info, so
        // initView always gets non-zero dimensions.
        DeviceScreenInfo.ScreenInfo screenInfo = presenter.getDeviceScreenInfo();
        if (screenInfo != null) {
            surfaceWidth = screenInfo.getWidth();
            surfaceHeight = screenInfo.getHeight();
        } else {
            surfaceWidth = 1920;
            surfaceHeight = 1080;
        }

        if (presenter.isSessionReady()) {
            presenter.setSurfaceView(mControlWindow);
        }
        mControlWindow.initView(surfaceWidth, surfaceHeight, mScreenHeightPx,
                windowBoundsHelper.hasBounds() ? cornerBounds[0] : screenHeight,
                windowBoundsHelper.hasBounds() ? cornerBounds[0] : screenHeight);
        // On the lock screen the surface is scaled to twice its minimum above the custom keyboard.
        // It is then repositioned after layout so the password field isn't hidden. The second
        // reposition runs only while the IME is up.
        if (presenter.isLockScreen()) {
            mIsScreenRotating = true;
            mControlWindow.scaleToTwiceMinNow(insetsCallback.getCustomKeyboardHeight());
            mControlWindow.post(new Runnable() {
                @Override
                public void run() {
                    RemoteControlActivity activity = RemoteControlActivity.this;
                    activity.mControlWindow.repositionWithKeyboard(
                            ((RemoteControlPresenter) RemoteControlActivity.attachedPresenterOf(activity)).isBottomPassword(), false);
                    if (RemoteControlActivity.this.isImeShowing()) {
                        RemoteControlActivity activity1 = RemoteControlActivity.this;
                        activity1.mControlWindow.repositionWithKeyboard(
                                ((RemoteControlPresenter) RemoteControlActivity.boundPresenterOf(activity1)).isBottomPassword(), true);
                    }
                }
            });
            if (!imeInterceptActive && isImeShowing() && (DeviceUtils.isFoldable(this)
                    || DeviceUtils.isTablet())) {
                LogUtil2.logInfo(TAG, "currentmShortcutBar : " + mShortcutBar.getTranslationY() + " " +
                        "shortcutBarVisible:" +
                        isShortcutBarVisible());
                mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());

                // When the screen height exceeds the measured pixel height, the shortcut bar and
                // IME bottom view margins are zeroed so they sit flush above the keyboard.
                if (screenHeight > mScreenHeightPx) {
                    ViewGroup.MarginLayoutParams linearParams =
                            (ViewGroup.MarginLayoutParams) mShortcutBar.getLayoutParams();
                    linearParams.setMargins(0, 0, 0, 0);
                    mShortcutBar.setLayoutParams(linearParams);

                    ViewGroup.MarginLayoutParams imeViewParams =
                            (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
                    imeViewParams.setMargins(0, 0, 0, 0);
                    mImeBottomView.setLayoutParams(imeViewParams);
                }
            }
            // The pointer position is divided by the window scale to store it in unscaled surface
            // coordinates. For example, a pointer 600 px in at scale 2.0 is stored as 300.
            mousePointerX = getPointerXInWindow(true) / mControlWindow.getScale();

            mousePointerY = getPointerCenterY(true) / mControlWindow.getScale();
        }

        // Reports the on-screen size of the control window, with the view scale applied. A
        // 1000x500 view at scale 1.5 reports 1500x750.
        presenter.updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()),
                (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
        // On a pad with the IME open while connecting, the rest of this method is skipped.
        // mIgnoreConfigChange stays true for 100 ms so other handlers can ignore the burst of
        // changes the keyboard causes.
        if (insetsCallback.isImeVisibleAndOpen() && mIsConnecting && DeviceUtils.isPad()) {
            mIgnoreConfigChange = true;
            mControlWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIgnoreConfigChange = false;
                }
            }, 100L);
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ShortcutKeyBoardAdapter) mShortcutRecycleView.getAdapter()).setLandscape(true);
            ((ShortcutKeyBoardAdapter) mFunRecycleView.getAdapter()).setLandscape(true);
        } else {
            ((ShortcutKeyBoardAdapter) mShortcutRecycleView.getAdapter()).setLandscape(false);
            ((ShortcutKeyBoardAdapter) mFunRecycleView.getAdapter()).setLandscape(false);
        }

        // The key/mouse pad is vertical only on foldables or tablets in landscape, and horizontal
        // everywhere else. The static flag keeps the last layout so the background and layout are
        // swapped only on a real change.
        boolean isKeyMousePadHorizontal = !((DeviceUtils.isFoldable(this)
                || DeviceUtils.isTablet()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (sIsKeyMousePadHorizontal != isKeyMousePadHorizontal && mKeyMousePadView != null) {
            sIsKeyMousePadHorizontal = isKeyMousePadHorizontal;
            LogUtil2.logInfo(TAG, "mKeyMousePadView mIsKeyMousePadHorizontal=" + sIsKeyMousePadHorizontal);

            if (sIsKeyMousePadHorizontal) {
                mKeyMousePadView.setBackgroundResource(2131232140);
            } else {
                mKeyMousePadView.setBackgroundResource(2131232138);
            }
            mKeyMousePadView.setLayout(sIsKeyMousePadHorizontal);
            mKeyMousePadView.requestLayout();
            mKeyMousePadView.updateBadge();
        }
        // Keyboard height and layout are re-read after a short delay, once the new configuration
        // has been laid out.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                RemoteControlActivity.updateKeyboardHeight(RemoteControlActivity.this);
                RemoteControlActivity.updateKeyboardLayout(RemoteControlActivity.this);
            }

        }, 20);

        // Split-screen, or a freeform window on a foldable or tablet, hides the shortcut bar. Any
        // open custom keyboard is closed and both visibility flags are cleared to match.
        if (ScreenUtils2.isSplitScreen(this) || ((DeviceUtils.isFoldable(this)
                || DeviceUtils.isTablet()) && ScreenUtils2.isFreeformWindow(this))) {
            setShortcutBarVisible(false);
            mShortcutBar.setTranslationY(0);
            if (mCombinationKeyLayout.getVisibility() == View.VISIBLE || mCustomKeyBoardLayout.getVisibility() ==
                    View.VISIBLE) {
                hideInputViews();
                setPadSelected(false);
                mImeBottomView.setTranslationY(0);
                isFunctionKeyboardVisible = false;
                isCombinationKeyVisible = false;
            }

        }

        // Only a change without a pending multimedia change, with the IME showing, ends the
        // rotation state set in the lock-screen branch and re-runs the surface update.
        if (!isMultimediaPending && isImeShowing()) {
            mIsScreenRotating = false;
            onSurfaceChanged();
        }
        // Clears the pending flag on every path that reaches here. The early return above leaves
        // it set, so the next configuration change still sees it.
        isMultimediaPending = false;

    }
}
