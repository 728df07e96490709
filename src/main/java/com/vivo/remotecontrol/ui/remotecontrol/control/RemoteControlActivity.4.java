package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mvp.BasePresenter;

import butterknife.BindView;
import com.torviria.widget.sheet.i_2;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.api.DragDownLoadInfo;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.SuspensionListener;
import app.control.ViewUtils;
import app.control.GestureGuidePopup;

import app.model.DialogHelper;
import app.model.VersionTipDialog;

import app.quavibex.QuaviBexHelper;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import app.bralenix.BraleNixManager;
import app.dragdrop.DragMonitorWrapper;

import settings.FeatureSettings;

import upload.UploadToPcManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import app.util3.ScreenUtils2;
import util.DeviceUtils;
import app.util3.NetworkUtils2;
import app.util3.ControlMouseListener;
import util.ThreadUtils;
import app.util3.HoverEventHandler;
import app.util3.LogUtil2;
import app.util3.SafeHandler;
import app.util3.ToastHelper;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    public float mMouseLeft, mouseRight, mouseBottom, mMouseTop;

    @BindView(R.id.mouse_pointer)
    ImageView mMousePointer;
    @BindView(R.id.mouse_touchpad)
    VirtualMouseView mVirtualMouseView;
    @BindView(R.id.control_window)
    CustomizedSurfaceView mControlWindow;

    @BindView(R.id.connect_status_tv)
    TextView mConnectStatusTv;
    @BindView(R.id.root)
    ConstraintLayout mRootView;

    @BindView(R.id.top_rect_cl)
    ConstraintLayout mTopRectCl;
    @BindView(R.id.key_mouse_shortcut_bar)
    ConstraintLayout mShortcutBar;
    @BindView(R.id.combination_key_layout)
    LinearLayout mCombinationKeyLayout;

    @BindView(R.id.key_mouse_pad)
    DragMoveLayout2 mKeyMousePadView;

    @BindView(R.id.touchpad_key_mouse_pad)
    KeyMousePadView mTouchpadKeyMousePadView;

    @BindView(R.id.ime_bottom_view)
    LinearLayout mImeBottomView;

    @BindView(R.id.custom_keyboard)
    LinearLayout mCustomKeyBoardLayout;

    @BindView(R.id.input_intercept_edit_text)
    ImeInterceptView mInputInterceptEditText;

    public float mouseDownX, secondPointerDownY;
    public ScheduledFuture hideFuture;
    public CombinationKeyAdapter combinationKeyAdapter;
    public i_2 functionSelectDialog;
    public FunctionSelectAdapter functionSelectAdapter;
    public List functionItems;
    public boolean isFold;
    public GestureGuidePopup mFloatPopupWindow;
    public int screenHeight, availableScreenHeight;
    public boolean extraFunctionEnabled;
    public boolean mIsDragging = false;
    public float lastPointerSpeed;
    public static int duplicationOffsetX = 15, duplicationSOffsetX = 5;
    public static boolean sKeyboardShowing = false;
    public DialogHelper inputHelper2;
    public RootViewDeferringInsetsCallback insetsCallback;
    public boolean isMousePointerMode2;
    public float lastY;
    public float lastTouchY2;
    public float mScrollSpeed;
    public boolean imeShownNormal;
    public int lastFingerY;


    public boolean imeShownFallback;
    public float mMouseDownY;
    public float mAccumulatedOffset;
    public boolean isDraggingSelection;
    public VersionTipDialog inputHelper;
    public float lastMouseMoveX, lastMouseMoveY;
    public float lastEventX;
    public float mousePointerX, mousePointerY;

    public boolean isLockPortrait;
    public final QuaviBexHelper quaviBexHelper;
    public int[] cornerBounds;
    public HoverEventHandler hoverHandler;
    public boolean wasOnClickMouse;
    public SafeHandler delayedTaskRunner;
    public boolean isConnecting;
    public float cursorScale;
    public int lastKeyboardShowHeight;
    public int mPendingAction;
    public boolean mIgnoreConfigChange;
    public int screenWidth;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public Handler mHandler;
    public final UploadToPcManager.Listener uploadListener;
    public BraleNixManager.TaskListener keyListener;
    public DragMonitorWrapper.Callback inputCallback;
    public long touchDownTime, lastTouchTime;
    public int mAdjustMode;
    public boolean quaviBexActive;
    public int topEdge, leftEdge;

    private void showDragDownloadDialog(int n) {
        // Drag state is cleared and all pending drag downloads are cancelled before the counts are
        // read and the dialog text is built.
        DragMonitorWrapper.getInstance().setDragAndDropping(false);
        BraleNixManager.getInstance().cancelAllDragAndDrop();
        lastPointerSpeed = 0;
        int filesAllNums = DragMonitorWrapper.getInstance().getFilesAllNums();
        int fileCompleteNums = DragMonitorWrapper.getInstance().getFileCompleteNums();
        // Number of files still outstanding, e.g. 5 total and 2 complete gives 3.
        int n2 = filesAllNums - fileCompleteNums;
        CharSequence concat;
        String s;
        // The detailed message is built only when more than one file was sent and at least one
        // finished; otherwise only the plain message for n is shown.
        if (filesAllNums > 1 && fileCompleteNums != 0) {
            s = getString(2131755402);
            CharSequence string;
            // The string choice depends on three binary factors: more than one completed file, pad
            // or phone, and more than one remaining file, giving eight variants.
            if (fileCompleteNums > 1) {
                if (DeviceUtils.isPad()) {
                    if (n2 > 1) {
                        string = getString(2131755396, fileCompleteNums, n2, "");
                    } else {
                        string = getString(2131755393, fileCompleteNums, n2, "");
                    }
                } else if (n2 > 1) {
                    string = getString(2131755395, fileCompleteNums, n2, "");
                } else {
                    string = getString(2131755392, fileCompleteNums, n2, "");
                }
            } else if (DeviceUtils.isPad()) {
                if (n2 > 1) {
                    string = getString(2131755390, fileCompleteNums, n2, "");
                } else {
                    string = getString(2131755387, fileCompleteNums, n2, "");
                }
            } else if (n2 > 1) {
                string = getString(2131755389, fileCompleteNums, n2, "");
            } else {
                string = getString(2131755386, fileCompleteNums, n2, "");
            }
            concat = TextUtils.concat(
                    getString(n),
                    "\n",
                    string,
                    parseRichText(getString(2131755378)),
                    "\n",
                    parseSimpleText(getString(2131755379)));
        } else {
            s = getString(2131755401);
            concat = getString(n);
        }
        sendText(s, concat);
    }

    public static boolean isQuaviBexActive(RemoteControlActivity activity) {
        return activity.quaviBexActive;
    }

    public static void setLastKeyboardShowHeight(RemoteControlActivity activity, int value) {
        activity.lastKeyboardShowHeight = value;
    }

    public static String getPlatformNameOf(RemoteControlActivity activity) {
        return activity.getPlatformName();
    }

    public static void callApplyPointerLayout(RemoteControlActivity activity) {
        activity.applyPointerLayout();
    }

    public static String getTag(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static BasePresenter getPresenter(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagName(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagLabel(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static VersionTipDialog getInputHelper(RemoteControlActivity activity) {
        return activity.inputHelper;
    }

    public static void setLastTouchTime(RemoteControlActivity activity, long lastTouchTime) {
        activity.lastTouchTime = lastTouchTime;
    }

    public static int getOrientationTypeOf(RemoteControlActivity activity) {
        return activity.getOrientationType();
    }

    public static void callSetPointerRotation(RemoteControlActivity activity, int value) {
        activity.setPointerRotation(value);
    }

    public static BasePresenter getPresenterRef(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter getPresenterHolder(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagText(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagValue(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static FunctionSelectAdapter getFunctionSelectAdapter(RemoteControlActivity activity) {
        return activity.functionSelectAdapter;
    }

    public static void setTouchDownTime(RemoteControlActivity activity, long touchDownTime) {
        activity.touchDownTime = touchDownTime;
    }

    public static int getPointerXOf(RemoteControlActivity activity, boolean includeOffset) {
        return activity.getPointerXInWindow(includeOffset);
    }

    public static void callToggleInputPanel(RemoteControlActivity activity) {
        activity.toggleInputPanel();
    }

    public static String getTagString(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagKey(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagId(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagOrigin(RemoteControlActivity activity) {
        return activity.tag;
    }

    private String getPlatformName() {
        return "desk";
    }

    public static i_2 getFunctionSelectDialog(RemoteControlActivity activity) {
        return activity.functionSelectDialog;
    }

    public static void setPendingAction(RemoteControlActivity activity, int value) {
        activity.mPendingAction = value;
    }

    public static int getPointerCenterXOf(RemoteControlActivity activity) {
        return activity.getPointerCenterX();
    }

    public static void callShowCombinationKeys(RemoteControlActivity activity, boolean z2, boolean z3) {
        activity.showCombinationKeys(z2, z3);
    }

    public static BasePresenter getPresenterValue(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagSource(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagCode(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagEntry(RemoteControlActivity activity) {
        return activity.tag;
    }

    private void openAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this app's details page; the result comes back under request code 101.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    public static GestureGuidePopup getFloatPopupWindow(RemoteControlActivity activity) {
        return activity.mFloatPopupWindow;
    }

    public static void setLastEventX(RemoteControlActivity activity, float lastEventX) {
        activity.lastEventX = lastEventX;
    }

    public static int getPointerCenterYOf(RemoteControlActivity activity, boolean includeOffset) {
        return activity.getPointerCenterY(includeOffset);
    }

    public static void callApplySystemFilletLevel(RemoteControlActivity activity) {
        activity.applySystemFilletLevel();
    }

    public static String getTagHolder(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static BasePresenter getPresenterCopy(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagRef(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagBox(RemoteControlActivity activity) {
        return activity.tag;
    }

    @Override
    public void refreshFunctionItems() {
        // Items are rebuilt only while the selection dialog is open; otherwise nothing changes.
        if (functionSelectDialog != null && functionSelectDialog.isShowing()) {
            functionItems.clear();
            functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(
                    isFold, isMousePointerMode2, RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal,
                    FeatureSettings.isEnabled(), isLockPortrait, ((RemoteControlPresenter) presenter).isLandscapeMode(),
                    extraFunctionEnabled));
            functionSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the same listener objects that are held in fields, so these fields must not be
     * replaced while registered.
     */
    public void unregisterListeners() {
        UploadToPcManager.getInstance().removeListener(uploadListener);
        BraleNixManager.getInstance().removeTaskListener(keyListener);
        DragMonitorWrapper.getInstance().removeCallback(inputCallback);
    }

    /**
     * Pointer x relative to the left edge of the control window, without scaling back to remote
     * coordinates.
     */
    public final int getPointerXInWindow(boolean includeOffset) {
        int x = mMousePointer.getLeft() - mControlWindow.getLeftEdge();
        if (includeOffset) {
            // Extra horizontal offset depends on the orientation type
            switch (getOrientationType()) {
                case 0:
                    x = mMousePointer.getLeft() - mControlWindow.getLeftEdge() + duplicationOffsetX;
                    break;
                case 2:
                    x = mMousePointer.getLeft() - mControlWindow.getLeftEdge() + duplicationSOffsetX;
                    break;
            }
        }
        return x;
    }

    /**
     * 判断当前发送拖入文件的时候，网络是否断开、文件夹、内存等判断
     *
     * @return true 所有判断满足 ，false 否则
     */
    public final boolean checkDragDownloadInfo() {
        List<DragDownLoadInfo> dragDownLoadInfos2 = DragMonitorWrapper.getInstance().getDragDownLoadInfos();
        // An empty drag list fails before any toast is shown; only the later checks report to the
        // user.
        if (dragDownLoadInfos2.size() == 0) {
            LogUtil2.logInfo(tag, "DragDownLoadInfo is null");
            return false;
        }
        // The count limit is checked before any sizes are summed, so an oversized batch is
        // rejected without iterating it.
        if (dragDownLoadInfos2.size() > ((RemoteControlPresenter) presenter).maxFileCount) {
            ToastHelper.showToast(this, getResources().getQuantityString(2131623952, (int) ((RemoteControlPresenter) presenter).maxFileCount, (int) ((RemoteControlPresenter) presenter).maxFileCount));
            return false;
        }
        boolean b = false;
        boolean b2 = false;
        long longValue = 0L;
        // Sizes are summed only up to the first folder or application link; the loop then stops,
        // so the total is partial in those cases, but they are rejected anyway before the total is
        // used.
        for (DragDownLoadInfo value : dragDownLoadInfos2) {
            longValue += value.getSize();
            if ("folder".equals(value.getType())) {
                b = true;
                break;
            }
            if (!"application_lnk".equals(value.getType())) {
                continue;
            }
            b2 = true;
            break;
        }
        if (b) {
            showShortToast(getString(2131756113));
            return false;
        }
        if (b2) {
            showShortToast(getString(2131756115));
            return false;
        }
        // The total size is compared against the presenter limit first, then against free bytes on
        // external storage, so the size message wins when both would fail.
        if (longValue > ((RemoteControlPresenter) presenter).maxFileSize) {
            showShortToast(getString(2131756112));
            return false;
        }
        if (longValue > new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes()) {
            showShortToast(DeviceUtils.isPad() ? getString(2131756120) : getString(2131756121));
            return false;
        }
        // Network state is checked last, so a local limit failure is reported even while offline.
        if (!NetworkUtils2.isNetworkConnected()) {
            showShortToast(getString(2131756114));
            return false;
        }
        return true;
    }

    public final void scrollHorizontally(float scrollAmount) {
        // Scroll distance is the speed factor times the input amount, e.g. 2.0 times 3 gives 6.
        float distance = mScrollSpeed * scrollAmount;
        LogUtil2.logInfo(tag, "performHorizontalScroll distance=" + distance);
        // A pending delayed task is cancelled before the scroll is sent.
        cancelPendingTask();
        if (isMousePointerMode2) {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), distance, 0.0F);
        } else {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerXFloat(), getPointerYFloat(), distance, 0.0F);
        }
    }

    public final void hideKeyMousePadIfNeeded(boolean force) {
        // Hides only when forced or while the file transfer bubble is shown.
        if (!(force || ((RemoteControlPresenter) presenter).isFileTransferBubbleShown())) {
            return;
        }
        if (mKeyMousePadView.isShown()) {

            mKeyMousePadView.hide();

        }
    }

    public void resetPresenterState() {
        ((RemoteControlPresenter) presenter).resetState();
    }

    @Override
    public void onStateChange(int availableHeight, boolean isFlowKeyboard, boolean isHeightChange) {
        LogUtil2.logInfo(tag, "=========> onKeyboardOpened, height:" + availableHeight + " mScreenHeight:" + screenHeight + " isFlowKeyboard:" + isFlowKeyboard
                + " isHeightChange:" + isHeightChange + " ignoreNextOpen:" + mIgnoreConfigChange);
        // While this flag is set, every keyboard state change is ignored.
        if (mIgnoreConfigChange) {
            return;
        }
        if (isFlowKeyboard && !mInputInterceptEditText.hasFocus()) {
            requestInputFocus();
        }
        int keyboardHeight2 = 0;
        if (insetsCallback != null) {
            keyboardHeight2 = insetsCallback.getCustomKeyboardHeight();
            if (isHeightChange) {
                mControlWindow.setmKeyBoardHeight(keyboardHeight2);
            }
            setPadSelected(true);
            // Stops here when the IME is not visible and open, after the keyboard height and pad
            // selection were already updated.
            if (!insetsCallback.isImeVisibleAndOpen()) {
                LogUtil2.logInfo(tag, "isKeyBoardShown=false onKeyboardOpened return");
                return;
            }
        }
        if (insetsCallback != null) {
            insetsCallback.setResizeImeView(false);
        }
        if (!isFlowKeyboard) {

            updateImeBottomViewMargin(getWindow().getDecorView().getRootWindowInsets());

            mImeBottomView.requestLayout();
            mImeBottomView.bringToFront();
        } else {
            ((RemoteControlPresenter) presenter).resetKeyState();
        }
        if (isHeightChange) {
            // Layout changes are skipped while the insets animation runs.
            if (insetsCallback != null && !insetsCallback.isAnimating()) {
                LogUtil2.logInfo(tag, "keyboard HeightChange");
                // In hang mode the first corner bound replaces the computed height; otherwise the
                // keyboard, status bar and nav bar are subtracted from screen height.
                availableScreenHeight = quaviBexHelper.isInQuaviBex() ? cornerBounds[0] : screenHeight - availableHeight - getStatusBarHeight() - getNavBarHeight();
                adjustControlWindowPosition(availableHeight);
                onKeyboardHeightChanged(mControlWindow.getMoveY());
                mShortcutBar.setTranslationY(-availableHeight);

            }
        }
        if (isFlowKeyboard && mShortcutBar.getVisibility() != View.VISIBLE) {
            if (insetsCallback != null && !insetsCallback.isAnimating()) {
                LogUtil2.logInfo(tag, "reset mControlWindow positon ");
                // For the floating keyboard only the keyboard height is subtracted, without the
                // status bar and nav bar.
                availableScreenHeight = quaviBexHelper.isInQuaviBex() ? cornerBounds[0] : screenHeight - availableHeight;
                mControlWindow.resetAvailableScreenSize(screenWidth, availableScreenHeight, true);
                onKeyboardHeightChanged(mControlWindow.getMoveY());
                mAdjustMode = 0;
                lastFingerY = 0;
            }
        }
        LogUtil2.logInfo(tag, "lastKeyboardShowHeight : " + lastKeyboardShowHeight + "  " + keyboardHeight2);
        // Re-layout when the shown keyboard changed height or the shortcut bar is out of place
        if ((sKeyboardShowing && lastKeyboardShowHeight > 0 && lastKeyboardShowHeight != keyboardHeight2 && mImeBottomView.getVisibility() == View.VISIBLE) ||
                (sKeyboardShowing && isShortcutBarVisible() && mShortcutBar.getTranslationY() != -keyboardHeight2 && insetsCallback != null && !insetsCallback.isAnimating()) ||
                (isConnecting && mCombinationKeyLayout.getVisibility() != View.VISIBLE && mCustomKeyBoardLayout.getVisibility() != View.VISIBLE) ||
                ScreenUtils2.isLandscape(this)
        ) {
            LogUtil2.logInfo(tag, "keyboardShowHeightChange");
            int keyboardHeight = keyboardHeight2;
            cancelHideTimer();
            this.availableScreenHeight = quaviBexHelper.isInQuaviBex() ? cornerBounds[0] : screenHeight - keyboardHeight - getStatusBarHeight() - getNavBarHeight();
            // Posted so the new height and move offset are applied after the control window's
            // pending layout.
            mControlWindow.post(new Runnable() {
                @Override
                public void run() {
                    setKeyboardShowHeight(RemoteControlActivity.this, keyboardHeight);
                    setMoveYOffset(RemoteControlActivity.this, mControlWindow.getMoveY());
                    mShortcutBar.setTranslationY(-keyboardHeight);
                }
            });
        }
        // The height is remembered only while the keyboard is showing, so the next show with any
        // height counts as a change.
        lastKeyboardShowHeight = sKeyboardShowing ? keyboardHeight2 : 0;
        LogUtil2.logInfo(tag, "onKeyBoardOpened, mShortcutBarY:" + mShortcutBar.getTranslationY() + " shortcutBarVisible:" + isShortcutBarVisible());
    }

    @Override
    public void showConnectStatus(int connectState) {
        if (!isFinishing()) {
            if (mRootView != null) {
                // The state value is formatted into a resource string; the text is set on the UI
                // thread because this may be called from another thread.
                String connectStatusContent = String.format(getString(2131755278), String.valueOf(connectState));
                runOnUiThread(() -> mConnectStatusTv.setText(connectStatusContent));
            }
        }
    }



    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }


    public final void adjustMousePosition(float mousePointerX, float mousePointerY) {
        LogUtil2.logInfo(tag, "adjustMousePosition mousePointerX = " + mousePointerX + ", mousePointerY = " + mousePointerY);
        this.mousePointerX = mousePointerX;
        this.mousePointerY = mousePointerY;
        lastMouseMoveX = mousePointerX;
        lastMouseMoveY = mousePointerY;
        int leftEdge1 = mControlWindow.getLeftEdge();
        int topEdge1 = mControlWindow.getTopEdge();
        // Remote coordinates are scaled into view space and shifted by the window's edge, e.g. x
        // 100 at scale 0.5 with left edge 20 gives 70.
        mMouseLeft = (int) (this.mousePointerX * mControlWindow.getScale() + leftEdge1);
        mouseRight = mMouseLeft + mMousePointer.getWidth();
        mMouseTop = (int) (this.mousePointerY * mControlWindow.getScale() + topEdge1);
        mouseBottom = mMouseTop + mMousePointer.getHeight();

        drawMousePointerMove(false);
        // The touchpad view follows the pointer by translation relative to its laid-out position,
        // not by changing its layout.
        mVirtualMouseView.setTranslationX(mMouseLeft - mVirtualMouseView.getLeft());
        mVirtualMouseView.setTranslationY(mMouseTop - mVirtualMouseView.getTop());
    }

    public final int getClampedPointerX(boolean includeDuplication) {
        // Returns 0 when the control window is not bound yet.
        if (mControlWindow == null) {
            return 0;
        }

        // If the pointer lies outside the scaled window width, the window's horizontal centre is
        // used instead, e.g. width 800 gives 400.
        int pointerX = getPointerXInWindow(includeDuplication);
        int scaleWidth = mControlWindow.getScaleWidth();

        if (pointerX >= 0 && pointerX <= scaleWidth) {
            return pointerX;
        }

        return scaleWidth / 2;
    }

    public final boolean isTouchMode() {
        return hoverHandler != null && hoverHandler.getMode() == HoverEventHandler.HoverMode.TOUCH;
    }

    // 拖动鼠标指针（会区分鼠标指针模式和触摸模式）
    public final void dragMousePointer(float dx, float dy) {
        // In pointer mode the drag starts at the pointer's current position; otherwise the
        // previous point is rebuilt by subtracting the delta from the current one.
        if (isMousePointerMode2) {
            float currentX = getPointerCenterX();
            float currentY = getPointerY();
            ((RemoteControlPresenter) presenter).dealMouseDrag(
                    currentX, currentY, currentX + dx, currentY + dy
            );
        } else if (!isDraggingSelection) {
            float previousX = mMouseLeft - leftEdge - dx;
            float previousY = mMouseTop - topEdge - dy;
            float currentX = mMouseLeft - leftEdge;
            float currentY = mMouseTop - topEdge;
            ((RemoteControlPresenter) presenter).dealMouseDrag(
                    previousX, previousY, currentX, currentY
            );
        }
    }

    public final void hideTouchpadKeyMousePad(boolean force) {
        // Same rule as the key-mouse pad: acts only when forced or while the transfer bubble is
        // shown.
        if (!(force || ((RemoteControlPresenter) presenter).isFileTransferBubbleShown())) {
            return;
        }
        if (mTouchpadKeyMousePadView.isShown()) {
            KeyMousePadView touchpadKeyMousePadView;

            touchpadKeyMousePadView = mTouchpadKeyMousePadView;

            touchpadKeyMousePadView.hide();
        }
    }

    public final void adjustTopRectClHeight(int height, boolean enterQuaviBex) {
        LogUtil2.logInfo(tag, "adjustTopRectClHeight height = " + height);

        // Pointer positions are captured in remote coordinates before the height changes, so they
        // can be restored after the window is rebuilt.
        final float preMousePointerX = enterQuaviBex
                ? (wasOnClickMouse ? getFullScaleWidth() : getHalfScaleWidth()) / mControlWindow.getScale()
                : getClampedPointerX(false) / mControlWindow.getScale();

        final float preMousePointerY = enterQuaviBex
                ? (wasOnClickMouse ? getFullScaleHeight() : getHalfScaleHeight()) / mControlWindow.getScale()
                : getClampedOffset(false) / mControlWindow.getScale();

        LogUtil2.logInfo(tag, "preMousePointerX = " + preMousePointerX
                + ", preMousePointerY = " + preMousePointerY + ", isEnterQuaviBex = " + enterQuaviBex + ", getScale = " + mControlWindow.getScale());

        // Height 0 or less means the full screen height is available.
        ViewUtils.setHeight(mTopRectCl, height);

        if (height > 0) {
            availableScreenHeight = height;
        } else {
            availableScreenHeight = screenHeight;
        }
        // Delayed by 20 ms so the new top area height is laid out before the window is
        // initialised.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mControlWindow.initView(getMousePointerX(RemoteControlActivity.this), getMousePointerY(RemoteControlActivity.this),
                        getScreenWidthOf(RemoteControlActivity.this), getAvailableScreenHeightOf(RemoteControlActivity.this),
                        getQuaviBexHelperOf(RemoteControlActivity.this).isInQuaviBex() ? getCornerBounds(RemoteControlActivity.this)[0] : getCurrentHeight(RemoteControlActivity.this));
                ((RemoteControlPresenter) getPresenterOf(RemoteControlActivity.this)).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                setMousePointerPosition(RemoteControlActivity.this, preMousePointerX, preMousePointerY);

                //调整完topRectCl高度后，调整控制端位置
                if (sKeyboardShowing && getInsetsCallback(RemoteControlActivity.this) != null) {
                    setAvailableScreenHeight(RemoteControlActivity.this, getCurrentHeight(RemoteControlActivity.this) - getInsetsCallback(RemoteControlActivity.this).getCustomKeyboardHeight() - getStatusBarHeight() - getKeyboardOffset(RemoteControlActivity.this));
                    mControlWindow.resetAvailableScreenSize(getScreenWidthOf(RemoteControlActivity.this), getAvailableScreenHeightOf(RemoteControlActivity.this), true);
                    setMoveYOffset(RemoteControlActivity.this, mControlWindow.getMoveY());
                }
            }
        }, 20L);
    }
}
