package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.accountauth.AccountAuthResult;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeNode;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.SuspensionListener;
import app.model.DialogButtons;
import app.model.DialogHelper;
import display.DensityUtils;
import app.bralenix.BraleNixManager;
import app.dragdrop.DragMonitorWrapper;
import app.dragdrop.MobileNetworkUtils;
import permission.StoragePermissionHelper;
import app.remotecontrol.ui.RemoteControlPresenter;
import presenter.RemoteControlView;
import upload.UploadToPcManager;
import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.FileUtils2;
import app.util3.HoverEventHandler;
import app.util3.LogUtil2;
import app.util3.SafeHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteControlActivity
        extends BaseActivity<RemoteControlPresenter>
        implements RemoteControlView, SuspensionListener,
        LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener

{

    public int type;
    public int mRotation;
    public int virtualMouseLeft;
    public int virtualMouseRight;
    public int virtualMouseBottom;
    public int virtualMouseTop;
    public int leftEdge;
    public int topEdge;
    public int rightEdge;
    public int bottomEdge;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.full_screen_adapt)
    ConstraintLayout mFullScreenAdapt;
    @BindView(R.id.full_screen_adapt_body)
    TextView mFullScreenAdaptBody;
    @BindView(R.id.full_screen_adapt_title)
    TextView mFullScreenAdaptTitle;
    @BindView(R.id.full_screen_adapt_lottie)
    LottieAnimationView mFullScreenAdaptImage;

    public int availableScreenHeight;
    public int screenWidth;

    @BindView(R.id.mouse_pointer)
    ImageView mMousePointer;

    @BindView(R.id.control_window)
    CustomizedSurfaceView mControlWindow;


    public boolean isRightKeyDown;



    @BindView(R.id.mask)
    View mMask;

    public SafeHandler delayedTaskRunner;


    @BindView(R.id.virtualTouch_View)
    VirtualMouseView mVirtualMouseView;

    //鼠标按下 距离边界距离
    public float mMouseLeft;
    //鼠标按下 距离边界距离
    public float mMouseTop;

    public int mMouseOffset;
    public int mMouseOffsetY;
    //鼠标优化模式开启
    public static boolean fixedPointerMode = false;

    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetY = 21;

    public float downX;

    /**
     * LeftRightMouseView 回调上一次触摸点位
     */
    public static int lastTouchX;
    public static int lastTouchY;

    public DialogHelper mNoticeDialog;

    @Override
    public int getLayoutId() {
        return 2131492907;
    }


    public final DialogManager mAlertDialogHolder;



    public int clickedItemPosition;

    /**
     * 是否是 鼠标操作模式2 开启标记
     */
    public boolean isMousePointerMode2;

    public final DialogManager deviceInfoHelper;


    public final UploadToPcManager.UploadItemListener deviceListener;

    public BraleNixManager.TaskListener keyListener;


    public RootViewDeferringInsetsCallback insetsCallback;

    /**
     * Insets are deferred while the IME is open or an input is visible. Before the callback
     * exists, they never are.
     */
    public final boolean shouldDeferInsets() {
        if (insetsCallback == null) {
            return false;
        }
        return insetsCallback.isImeVisibleAndOpen() || isInputVisible();
    }


    /**
     * 已有全部文件访问权限时直接执行回调，否则请求权限
     */
    public void checkStoragePermission(StoragePermissionHelper.Callback2 run) {
        // Only all-files access counts as granted. Without it the callback is dropped and a hint
        // dialog is shown instead.
        if (Environment.isExternalStorageManager()) {
            run.run();
            return;
        }
        showCastHintDialog();
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Subtracts delta from startX, then adds the per-orientation offset for types 0 and 2. In
     * fixedPointerMode it also adds mMouseOffsetY. Example: startX 300, delta 20, type 0 with
     * default offset 21 gives 301.
     */
    public final float computeAdjustedX(float startX, float delta, int dir) {
        float ret = startX - delta;
        switch (getOrientationType()) {
            case 0:
                ret += duplicationOffsetY;
                break;
            case 2:
                ret += duplicationSOffsetY;
                break;
            default:
                break;
        }
        if (fixedPointerMode) {
            ret += mMouseOffsetY;
        }
        return ret;
    }

    /**
     * <p>拦截移动视频窗口</p>
     * @param x
     * @param y
     * @param leftEdge
     * @param rightEdge
     * @param topEdge
     * @param bottomEdge
     * @param protectArea
     * @param protectLen
     *
     * @return 动作是否被消费
     */
    public final boolean interceptMoveVideoWindow(MotionEvent event, int x, int y, int leftEdge, int rightEdge,
                                                  int topEdge, int bottomEdge, boolean protectArea, int protectLen) {
        // Each side counts as movable only if the window overflows that side and the motion moves
        // it back inward. With protectArea set, the press point must also lie within protectLen of
        // that side.
        boolean leftSide = false, rightSide = false;
        boolean topSide = false, bottomSide = false;
        if (leftEdge < 0 && x > 0) {
            if (!protectArea || mMouseLeft < protectLen) {
                leftSide = true;
            }
        }
        if (rightEdge > screenWidth && x < 0) {
            if (!protectArea || mMouseLeft > (screenWidth - protectLen)) {
                rightSide = true;
            }
        }
        if (topEdge < 0 && y > 0) {
            if (!protectArea || mMouseTop < protectLen) {
                topSide = true;
            }
        }
        LogUtil2.logDebug(tag, "mMouseTop=" + mMouseTop + " limitEdge=" + protectLen);
        if (bottomEdge > availableScreenHeight && y < 0) {
            if (!protectArea || mMouseTop > (availableScreenHeight - protectLen)) {
                bottomSide = true;
            }
        }

        LogUtil2.logDebug(tag, "isPicLeftMovable=" + leftSide + " isPicRightMovable=" + rightSide);
        LogUtil2.logDebug(tag, "isPicTopMovable=" + topSide + " isPicBottomMovable=" + bottomSide);

        //只有当当前识别到dx,dy可移动方向，后面的代码中才会修改dx,dy的位置，因此做了拦截处理
        boolean protect = false;
        // Only runs when an edge is movable. First clamps dx so the window never exposes a gap:
        // leftEdge -50 with dx 80 becomes dx 50, and the left edge lands on 0.
        if (leftSide || rightSide) {
            if (leftEdge + x > 0) {
                x = -leftEdge;
            } else if (rightEdge + x < screenWidth) {
                x = screenWidth - rightEdge;
            }
            // For hover moves without the primary button, dx is scaled by the share of the
            // remaining overflow over the pointer's distance to the screen edge. This keeps the
            // window edge reaching the screen edge as the pointer does.
            if (isMouseHoverMove(event)) {
                // 鼠标移动限制较大，无法接近边界
                if (x > 0) {
                    // Example: leftEdge -100, event x 150, dx 50 gives offset = 50 * (100 / 200) =
                    // 25.
                    int offset = (int) (x * (Math.abs(leftEdge) / (event.getX() + x)));
                    // Within 40 px of the left side, the whole remaining overflow is taken so the
                    // edge snaps flush.
                    if (event.getX() < 40.0f) {
                        offset = -leftEdge;
                    }
                    x = offset;
                    LogUtil2.logDebug(tag, "dx:" + x + " leftEdge:" + leftEdge + " rightEdge:" + rightEdge);
                } else {
                    // Mirror of the left case. It uses the overflow past screenWidth and the
                    // pointer's distance to the right side.
                    int offset = (int) (x * (Math.abs(rightEdge - screenWidth) / (screenWidth - event.getX() - x)));
                     if ((screenWidth - event.getX()) < 40.0f) {
                        offset = -(Math.abs(rightEdge - screenWidth));
                     }
                    x = offset;
                    LogUtil2.logDebug(tag, "dx:" + x + " availableWidth:" + screenWidth + " rightEdge:" + rightEdge);
                }
            }
            mControlWindow.moveBy(x, 0f);
            protect = true;
        }

        // Vertical counterpart of the horizontal clamp. It is bounded by availableScreenHeight
        // instead of screenWidth.
        if (topSide || bottomSide) {
            LogUtil2.logDebug(tag, "before dy:" + y + " topEdge:" + topEdge + " bottomEdge:" + bottomEdge
                    + " availableHeight:" + availableScreenHeight);
            if (topEdge + y > 0) {
                y = -topEdge;
            } else if (bottomEdge + y < availableScreenHeight) {
                y = availableScreenHeight - bottomEdge;
            }

            if (isMouseHoverMove(event)) {
                // 鼠标移动限制较大，无法接近边界
                if (y > 0) {
                    // The top case has no near-edge snap. Only the bottom case below snaps, within
                    // 100 px.
                    int offset = (int) (y * (Math.abs(topEdge) / (event.getY() + y)));
                    y = offset;
                } else {
                    int offset = (int) (y * (Math.abs(bottomEdge - availableScreenHeight) / (availableScreenHeight - event.getY() - y)));
                    if (availableScreenHeight - event.getY() < 100) {
                        offset = -(Math.abs(bottomEdge - availableScreenHeight));
                    }
                    y = offset;
                }
            }
            LogUtil2.logDebug(tag, "after dy:" + y + " topEdge:" + topEdge + " bottomEdge:" + bottomEdge
                    + " availableHeight:" + availableScreenHeight);

            // Horizontal and vertical moves are applied separately, so a diagonal gesture can move
            // both axes in one call.
            mControlWindow.moveBy(0f, y);
            protect = true;
        }
        LogUtil2.logInfo(tag, "InterceptMoveVideoWindow result=" + protect);
        // True when either axis moved the window. The caller then treats the event as consumed.
        return protect;
    }


    public final int getPointerCenterX() {
        int pointerLeft = mMousePointer.getLeft();
        int pointerRight = mMousePointer.getRight();
        int pointerLeftRelate = pointerLeft - mControlWindow.getLeftEdge();
        int pointerRightRelate = pointerRight - mControlWindow.getLeftEdge();
        // Midpoint of the pointer image relative to the control window's left edge.
        int pointerRealX = pointerLeftRelate + (pointerRightRelate - pointerLeftRelate) / 2;
        // In fixedPointerMode the hotspot is the pointer's left side plus mMouseOffset, not its
        // center.
        if (fixedPointerMode) {
            pointerRealX = mMousePointer.getLeft() - mControlWindow.getLeftEdge();
            pointerRealX += mMouseOffset;
        }
        return pointerRealX;
    }

    public final int getPointerCenterY(boolean isPointerMode2) {
        int pointerTop = mMousePointer.getTop();
        int pointerTopRelate = pointerTop - mControlWindow.getTopEdge();
        // The orientation offset is added only in mode 2 and only for orientation types 0 and 2.
        // Other types use the raw top.
        if (isPointerMode2) {
            switch (getOrientationType()) {
                case 0:
                    pointerTopRelate = mMousePointer.getTop() - mControlWindow.getTopEdge() + duplicationOffsetY;
                    break;
                case 2:
                    pointerTopRelate = mMousePointer.getTop() - mControlWindow.getTopEdge() + duplicationSOffsetY;
                    break;
                default:
                    break;
            }
        }
        return pointerTopRelate;
    }


    /**
     * 纵向滚动速度系数
     */
    public float mScrollSpeed;


    public final boolean isMouseHoverMove(MotionEvent event) {
        // Hover-style move: one of two input sources, a MOVE action, and a button state other than
        // primary alone. A primary-button drag is excluded.
        return ((event.getSource() == 12290 || event.getSource() == HoverEventHandler.defaultSource) && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getButtonState() != MotionEvent.BUTTON_PRIMARY);
    }

    /***
     * 根据手势方向执行水平或纵向滚动
     * @param touchEvent
     * @param disX
     * @param disY
     */
    public final void performScroll(MotionEvent touchEvent, float disX, float disY) {
        // Only operations 2 (horizontal) and 3 (vertical) scroll. Any other result is ignored.
        int action = mControlWindow.detectOperation(touchEvent);
        LogUtil2.logInfo(tag, "performScroll: dx=" + disX + " dy=" + disY + " action=" + action);
        switch (action) {
            case 2:
                scrollHorizontally(disX);
                break;
            case 3:
                performVerticalScroll(disY);
                break;
            default:
                break;
        }
    }


    /**
     * 纵向滚动
     *
     * @param disY 纵向距离
     */
    public final void performVerticalScroll(float disY) {
        //滚动速度计算
        disY = mScrollSpeed * disY;
        LogUtil2.logInfo(tag, "performVerticalScroll distance=" + disY);
        // Pending delayed work is cancelled before each scroll is forwarded.
        cancelPendingTask();
        // Mode 2 takes coordinates from the on-screen pointer; otherwise from the virtual mouse.
        if (isMousePointerMode2) {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), 0f, disY);
        } else {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getVirtualPointerX(), getVirtualPointerY(), 0f, disY);
        }
    }

    public final boolean isVirtualMouseVisible() {
        return mVirtualMouseView.getVisibility() == View.VISIBLE;
    }

    public final void updateVirtualMousePosition(int dx, int dy) {
        // Uses layout position plus translation, so the proposed position includes any moves
        // already applied as translation.
        virtualMouseLeft = (int) (mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX() + dx);
        virtualMouseTop = (int) (mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY() + dy);
        // First clamp keeps the last touch point (lastTouchX/Y inside the view) within the edges.
        // The later checks override this so the view never leaves the screen. Screen bounds win on
        // conflict because they run last.
        if (virtualMouseTop + lastTouchY < topEdge) {
            virtualMouseTop = topEdge - lastTouchY;
        }
        if (virtualMouseTop + lastTouchY > bottomEdge) {
            virtualMouseTop = bottomEdge - lastTouchY;
        }
        if (virtualMouseLeft + lastTouchX < leftEdge) {
            virtualMouseLeft = leftEdge - lastTouchX;
        }
        if (virtualMouseLeft + lastTouchX > rightEdge) {
            virtualMouseLeft = rightEdge - lastTouchX;
        }
        if (virtualMouseTop + lastTouchY < 0) {
            virtualMouseTop = 0 - lastTouchY;
        }
        // Top and left clamps use the touch point, but bottom and right clamps use the full view
        // size. The view may hang partly off the top or left, but never off the bottom or right.
        if (virtualMouseTop + mVirtualMouseView.getHeight() > availableScreenHeight) {
            virtualMouseTop = availableScreenHeight - mVirtualMouseView.getHeight();
        }
        if (virtualMouseLeft + lastTouchX < 0) {
            virtualMouseLeft = 0 - lastTouchX;
        }
        if (virtualMouseLeft + mVirtualMouseView.getWidth() > screenWidth) {
            virtualMouseLeft = screenWidth - mVirtualMouseView.getWidth();
        }
        virtualMouseRight = virtualMouseLeft + mVirtualMouseView.getWidth();
        virtualMouseBottom = virtualMouseTop + mVirtualMouseView.getHeight();
    }

    @Override
    public void onAccountAuthResult(AccountAuthResult result) {
    }

    public void showConfirmDialog() {
        mAlertDialogHolder. dialog = showDialog(
                true,
                getString(2131755468),
                "",
                getString(2131756095),
                "",
                getString(2131755930),
                -3,
                true,
                false,
                null,
                this::onFinishRemoteControlClick
        );
        if (mAlertDialogHolder.dialog != null) {
            // With the mask already showing, the dialog dim is turned off so the screen is not
            // darkened twice.
            if (mMask != null && mMask.isShown()) {
                mAlertDialogHolder.dialog.getWindow().setDimAmount(0f);
            }
            mAlertDialogHolder.dialog.setOnDismissListener(dialog -> onNoticeDialogDismissed(this));
        }
    }

    public final void showChoiceDialog() {
        mNoticeDialog = new DialogHelper();
        mNoticeDialog.showDialogWithSubtitle(
                this,
                DialogButtons.POSITIVE,
                getString(2131756118),
                getString(DeviceUtils.isPad() ? 2131755831 : 2131755863),
                null,
                getString(2131755596),
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
        );
    }

    public void showErrorDialog(String title, String message) {
        deviceInfoHelper.cache.clear();
        deviceInfoHelper.cache.put("title", title);
        deviceInfoHelper.cache.put("msg", message);

        // Every error except this one message resets the session. Its OK button also skips the
        // dismiss and error handling below.
        if (!message.equals(getString(2131755881))) {
            ((RemoteControlPresenter) presenter).resetSession();
        }
        deviceInfoHelper.dialog = showDialog(true, title, message, getString(2131755596),
                "", "", DialogButtons.POSITIVE, false, false, null, (dialog1, which) -> {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        return;
                    }
                    if (message.equals(getString(2131755881))) {
                        return;
                    }
                    dialog1.dismiss();
                    // Error handling runs 100 ms after dismiss, after the dialog has left the
                    // screen.
                    mRootView.postDelayed(() -> ((RemoteControlPresenter) getPresenter(this)).dealRemoteControlError(), 100L);
                });
    }

    /**
     * 检查拖入的文件，过滤正在上传或不可读取的文件
     */
    public final void checkDroppedFiles(List list, long timestamp, float x, float y) {
        List acceptedFiles = new ArrayList<>();
        Iterator iterator = list.iterator();
        String firstRejectedName = "";
        int acceptedCount = 0;
        int rejectedCount = 0;
        boolean hasUploading = false;
        boolean hasInaccessible = false;
        // A file that is both uploading and unreadable counts once, as uploading, because of the
        // continue.
        while (iterator.hasNext()) {
            TreeNode node = (SendObject) iterator.next();
            if (UploadToPcManager.getInstance().isUploading(node.local_path)) {
                rejectedCount++;
                // Only the first rejected file's name is kept for the message.
                if (firstRejectedName.isEmpty()) {
                    firstRejectedName = FileUtils2.getFileName(node.local_path);
                }
                hasUploading = true;
                continue;
            }
            if (!FileUtils2.isFileAccessible(node.local_path)) {
                rejectedCount++;
                if (firstRejectedName.isEmpty()) {
                    firstRejectedName = FileUtils2.getFileName(node.local_path);
                }
                hasInaccessible = true;
                continue;
            }
            acceptedCount++;
            acceptedFiles.add(node);
        }
        // When no file is accepted, the user sees a notice and nothing is uploaded.
        if (acceptedCount == 0) {
            String message = getString(2131755447, buildTipText(hasUploading, hasInaccessible));
            showInfo(getString(2131755446), message);
            return;
        }
        if (rejectedCount > 0) {
            // Names over 12 characters are shortened to first 6 + "..." + last 6. For example,
            // "abcdefghijklmnop" becomes "abcdef...klmnop".
            if (firstRejectedName.length() > 12) {
                int length = firstRejectedName.length();
                firstRejectedName = firstRejectedName.substring(0, 6) + "..." + firstRejectedName.substring(length - 6);
            }
            String tipText = buildTipText(hasUploading, hasInaccessible);
            // A single rejection uses a plain string. Several use a plural resource keyed on
            // rejectedCount.
            String message = rejectedCount == 1 ? getString(2131755837, firstRejectedName, tipText)
                    : getResources().getQuantityString(2131623948, rejectedCount, firstRejectedName, rejectedCount, tipText);
            showDialog(true, getString(2131755836), message, getString(2131756129), "", getString(2131755173),
                    DialogButtons.POSITIVE_AND_NEGATIVE, true, false, null,
                    (dialog, which) -> onConfirmSelection(acceptedFiles, timestamp, x, y, dialog, which));
            return;
        }
        // This path is reached only when nothing was rejected, so the full list equals the
        // accepted one.
        uploadDraggedFiles(list, timestamp, x, y);
    }

    /**
     * 显示全屏适配引导动画
     */
    public void showFullScreenAdaptHint() {
        hideFullScreenMask();
        mFullScreenAdaptTitle.setText(2131755480);
        mFullScreenAdaptBody.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFullScreenAdaptTitle.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dpToPx(6f);
        mFullScreenAdaptTitle.setLayoutParams(layoutParams);
        if (DeviceUtils.isPad()) {
            mFullScreenAdaptImage.setAnimation("half_to_full_anim_pad.json");
        } else {
            mFullScreenAdaptImage.setAnimation("half_to_full_anim.json");
        }
        mFullScreenAdaptImage.setRepeatCount(ValueAnimator.INFINITE);
        mFullScreenAdaptImage.setRepeatMode(ValueAnimator.RESTART);
        mFullScreenAdaptImage.q();
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        mFullScreenAdapt.startAnimation(alphaAnimation);
        mFullScreenAdapt.setVisibility(View.VISIBLE);
        // Auto-hides the hint after 6 s. The checks skip the work if the activity is gone or the
        // hint was already hidden.
        delayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFullScreenAdapt == null
                        || isDestroyed()
                        || mFullScreenAdapt.getVisibility() == View.INVISIBLE) {
                    return;
                }
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(250);
                mFullScreenAdapt.startAnimation(alphaAnimation);
                mFullScreenAdapt.setVisibility(View.INVISIBLE);
                mFullScreenAdaptImage.h();
                hideFullScreenMask2();
            }
        }, 6000L);
    }

    @Override
    public void showExitDragAndDropDialog() {
        boolean isDraging = DragMonitorWrapper.getInstance().isDragAndroping();
        boolean isWindowChange = DragMonitorWrapper.getInstance().isWindowChangeState();
        boolean inMultiTaskState = MobileNetworkUtils.isInVivoMultiTaskMode(this);
        LogUtil2.logInfo(tag, "showExitDragAndDropDialog, isDragAndDroping : " + isDraging
                + " ,isWindowChange : " + isWindowChange
                + " ,isInVivoMultiTaskMode : " + inMultiTaskState
                + " " + DragMonitorWrapper.getInstance().isInMultiTaskState());

        // The window change is triggered only during an active drag, with no window change already
        // in progress and outside multi-task mode.
        if (isDraging && !isWindowChange && !inMultiTaskState) {
            DragMonitorWrapper.getInstance().callWindowChange();
        }
    }
}
