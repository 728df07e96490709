package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.ShortcutKeyType;
import com.vivo.remotecontrol.entiy.api.ConfirmFileExistResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.GestureGuideActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import common.ActivityStack;
import common.DeviceUtils;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.model.DialogButtons;

import app.bralenix.BraleNixManager;

import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;

import java.util.List;

import app.cast.PresentationManager;

import state.ControlState;

import app.control.SuspensionListener;

import upload.UploadToPcManager;

import app.util3.ControlMouseListener;
import app.util3.LogUtil2;
import app.util3.SafeHandler;
import app.util3.ToastHelper;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter>
      implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
      CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
   private static final int ACTIVITY_REFRESH_DELAY_MS = 100;
   private static final long DOUBLE_TAP_INTERVAL_MS = 300L;
   private static final long LONG_PRESS_THRESHOLD_MS = 230L;
   private static final long MODE_SWITCH_COOLDOWN_MS = 650L;
   private static final long SCALE_TOAST_COOLDOWN_MS = 800L;
   private static final float PINCH_ZOOM_STEP = 0.5F;
   public SafeHandler delayHandler;
   public int mRotation;
   public List functionItems;
   public int screenWidth;
   public int screenHeight;
   public int availableScreenHeight;
   public int mScreenHeightPx;
   public float lastPointerSpeed;
   @BindView
   CircleWaveView mCircleWaveView;
   @BindView
   CustomizedSurfaceView mControlWindow;
   @BindView
   LinearLayout mF1F12ShortKeyLayout;
   @BindView
   LinearLayout mImeBottomView;
   @BindView
   View mMask;
   @BindView
   ImageView mMousePointer;
   @BindView
   ConstraintLayout mRootView;
   public ShortcutKeyBoardAdapter shortcutAdapter;
   public ShortcutKeyBoardAdapter funAdapter;
   public int leftEdge;
   public int rightEdge;
   public int topEdge;
   public int bottomEdge;
   public RootViewDeferringInsetsCallback insetsCallback;
   public boolean isTouchpadActive = false;
   public boolean isMousePointerMode;
   public boolean isLeftKeyDown;
   public boolean isRightKeyDown;
   public boolean isLockPortrait;
   public boolean isSingleFingerDragMode;
   public boolean isDragging;
   public boolean isCombinationKeyVisible;
   public boolean wasCustomKeyBoardShown;
   public float deviceScreenWidth;
   public float deviceScreenHeight;
   public int mPendingAction;
   public final DialogManager dialogManager;
   public long lastShortcutClickTime;
   public long lastScaleToastTime;
   public boolean pointerSuppressed;
   public BraleNixManager.TaskListener keyListener;
   public int mControlMode;
   public final ControlState controlState;
   public int mScreenState;
   public boolean isPendingClick;
   public float mouseDownX;
   public float mouseDownY;

   /**
    * Posts to the UI thread because pointer views are moved here; nothing runs once the activity
    * is finishing or the root view is not bound.
    */
   public final void isMouseHoverMoveDispatch(final MotionEvent event, final boolean isMove) {
      if (isFinishing() || mRootView == null) {
         return;
      }
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            long currentTime = System.currentTimeMillis();
            float x = event.getX();
            float y = event.getY();
            LogUtil2.d(RemoteControlActivity.getMainTag(RemoteControlActivity.this), "x==" + x + "y==" + y + "rawx==" + event.getRawX() + "rawy==" + event.getRawY());
            // Events above or below the remote picture are dropped, so the pointer never leaves
            // the picture vertically.
            if (y < mControlWindow.getTopEdge() || y > mControlWindow.getBottomEdge()) {
               return;
            }
            if (!isPointerSuppressed(RemoteControlActivity.this)) {
               LogUtil2.d(getXTag(RemoteControlActivity.this), "x===" + x);
               LogUtil2.d(getYTag(RemoteControlActivity.this), "y===" + y);
               LogUtil2.d(getOldXTag(RemoteControlActivity.this), "oldx===" + getOldX(RemoteControlActivity.this));
               LogUtil2.d(getOldYTag(RemoteControlActivity.this), "oldy===" + getOldY(RemoteControlActivity.this));
               LogUtil2.d(getNewXTag(RemoteControlActivity.this), "newx===" + (x - mControlWindow.getLeftEdge()));
               LogUtil2.d(getNewYTag(RemoteControlActivity.this), "newy===" + (y - mControlWindow.getTopEdge()));
               mMousePointer.setX(x);
               mMousePointer.setY(y);
               // Throttle the pointer moves sent to the remote side
               if (currentTime - getLastTouchTime(RemoteControlActivity.this) > LONG_PRESS_THRESHOLD_MS) {
                  ((RemoteControlPresenter) getMovePresenter(RemoteControlActivity.this)).dealMouseMoveSend(RemoteControlActivity.getOldX(RemoteControlActivity.this), RemoteControlActivity.getOldY(RemoteControlActivity.this), x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge());
                  RemoteControlActivity.setLastTouchTime(RemoteControlActivity.this, currentTime);
                  RemoteControlActivity.setLastRelX(RemoteControlActivity.this, x - mControlWindow.getLeftEdge());
                  RemoteControlActivity.setLastRelY(RemoteControlActivity.this, y - mControlWindow.getTopEdge());
               }
               // A second touch within 300 ms of the last down, in hang mode, and within 20 px of
               // the down point on both axes is a tap: the left key is sent at the original down
               // point and the pressed state is cleared.
               if (System.currentTimeMillis() - getTouchDownTime(RemoteControlActivity.this) < DOUBLE_TAP_INTERVAL_MS && isQuaviBexActive(RemoteControlActivity.this) && Math.abs(getDownX(RemoteControlActivity.this) - getOldX(RemoteControlActivity.this)) < 20 && Math.abs(getDownY(RemoteControlActivity.this) - getOldY(RemoteControlActivity.this)) < 20) {
                  ((RemoteControlPresenter) getLongPressPresenter(RemoteControlActivity.this)).dealLeftMouseKey(getDownX(RemoteControlActivity.this), getDownY(RemoteControlActivity.this), true);
                  setPressed(RemoteControlActivity.this, false);
               } else {
                  if (isMove) {
                     ((RemoteControlPresenter) getRelativePresenter(RemoteControlActivity.this)).dealLeftMouseKey(x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge(), true);
                  } else {
                     // On a new down the old position becomes the down point, so the tap test
                     // above compares against it.
                     setMouseDownX(RemoteControlActivity.this, getOldX(RemoteControlActivity.this));
                     setMouseDownY(RemoteControlActivity.this, getOldY(RemoteControlActivity.this));
                     ((RemoteControlPresenter) getClickPresenter(RemoteControlActivity.this)).dealLeftMouseKey(getOldX(RemoteControlActivity.this), getOldY(RemoteControlActivity.this), false);
                     setPressed(RemoteControlActivity.this, true);
                     // Stamped after the press is sent; the next event measures the 300 ms tap
                     // window from here.
                     setTouchDownTime(RemoteControlActivity.this, System.currentTimeMillis());
                  }
               }
               // The wave view is centred on the touch by offsetting half its size.
               setCircleWaveCenter(RemoteControlActivity.this, x - mCircleWaveView.getWidth() / 2, y - mCircleWaveView.getHeight() / 2);
            }
         }
      });
   }

   public int getTopInset() {
      return mScreenHeightPx;
   }

   /**
    * Clicks less than 650 ms after the last accepted one are ignored, which keeps the keyboard
    * layout from being switched again while it is still refreshing.
    */
   public final void onShortcutKeyClick(View view, int position) {
      long now = System.currentTimeMillis();
      if (now - lastShortcutClickTime < MODE_SWITCH_COOLDOWN_MS) {
         return;
      }
      lastShortcutClickTime = now;
      // Captured before position 0 clears it, so other keys remember whether the custom keyboard
      // was open.
      wasCustomKeyBoardShown = isCustomKeyBoardShown();
      // Position 0 toggles the combination-key panel. It does not return, so the key lookup below
      // also runs for it.
      if (position == 0) {
         LogUtil2.i(TAG, "\u70b9\u51fb\u4e86\u201c\u5feb\u6377\u952e\u201d ");
         wasCustomKeyBoardShown = false;
         ((RemoteControlPresenter) presenter).resetKeyState();
         // With Shift not held the panel opens; with Shift held it closes and the previous
         // keyboard state is restored.
         if (!((RemoteControlPresenter) presenter).isShiftHeld()) {
            isCombinationKeyVisible = true;
            RootViewDeferringInsetsCallback callback = insetsCallback;
            // Ctrl is only marked held when the system keyboard is currently visible.
            if (callback != null && callback.isKeyboardVisible()) {
               ((RemoteControlPresenter) presenter).setCtrlHeld(true);
            }
            boolean isShowCustomKeyBoard = isCustomKeyBoardShown();
            hideCustomKeyBoard();
            refreshKeyboardLayout(DeviceUtils.isLandscape(), isShowCustomKeyBoard, false);
            // The layout refresh is deferred 100 ms so it runs after the keyboard has been hidden.
            delayHandler.postDelayed(new ActivityRefreshRunnable(this), ACTIVITY_REFRESH_DELAY_MS);
         } else {
            isCombinationKeyVisible = false;
            restoreKeyboardState();
         }
      }
      ShortcutKeyType shortcutKeyType = (ShortcutKeyType) shortcutAdapter.getData().get(position);
      // This key only toggles the F1 to F12 row and sends nothing to the remote side.
      if (shortcutKeyType.getKey().equals(getString(2131755510))) {
         if (mF1F12ShortKeyLayout.getVisibility() == View.VISIBLE) {
            mF1F12ShortKeyLayout.setVisibility(View.GONE);
         } else {
            mF1F12ShortKeyLayout.setVisibility(View.VISIBLE);
         }
         return;
      }
      // Keys are only sent once the insets callback exists, because the keyboard visibility is
      // read from it.
      if (insetsCallback != null) {
         KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, shortcutKeyType.getKeyCode());
         ((RemoteControlPresenter) presenter).dealKeyEvent(keyEvent, true, insetsCallback.isKeyboardVisible(), true);
      }
   }

   public final void resetImeBottomMargin() {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
      lp.bottomMargin = 0;
      mImeBottomView.setLayoutParams(lp);
   }

   public void applyDefaultSettings() {
      DragAndDropDialog dragAndDropDialog = DragAndDropDialog.getInstance();
      RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) presenter;
      dragAndDropDialog.showUploadDragAndDropCompleteDialog(RemoteControlPresenter.isBackground());
   }

   @Override
   public void enterFullScreenAdapt() {
      ((RemoteControlPresenter) presenter).setFullScreen(true);
      showFullScreenAdaptHint();
   }

   /**
    * The scale change is centred on the middle of the device screen, anchored at the window's
    * current left and top edge.
    */
   public final void zoomControlWindow(boolean plus) {
      CustomizedSurfaceView controlWindow = this.mControlWindow;
      controlWindow.setScaleCenter(controlWindow.getLeftEdge(), this.mControlWindow.getTopEdge(),
            DeviceUtils.getScreenWidth() / 2.0F, DeviceUtils.getScreenHeight() / 2.0F);

      if (plus) {
         mControlWindow.setScale(mControlWindow.getScale() + PINCH_ZOOM_STEP);
      } else {
         mControlWindow.setScale(mControlWindow.getScale() - PINCH_ZOOM_STEP);
      }

      // The limit toasts fire at the minimum scale or at 5.0 and above, at most once every 800 ms,
      // so repeated pinches do not stack toasts.
      if (mControlWindow.getScale() <= CustomizedSurfaceView.scaleMin) {
         if (Math.abs(System.currentTimeMillis() - lastScaleToastTime) > SCALE_TOAST_COOLDOWN_MS) {
            lastScaleToastTime = System.currentTimeMillis();
            showShortToast(getString(2131756026));
         }
      } else if (mControlWindow.getScale() >= 5.0F) {
         if (Math.abs(System.currentTimeMillis() - lastScaleToastTime) > SCALE_TOAST_COOLDOWN_MS) {
            lastScaleToastTime = System.currentTimeMillis();
            showShortToast(getString(2131756283));
         }
      }

      // Runs on every call after the step is applied, including at the limits.
      mControlWindow.rollbackScale();
   }

   public int getBottomInset() {
      return availableScreenHeight;
   }

   /**
    * Same as the portrait path but with no cooldown and no mode switching; the key is sent
    * directly.
    */
   public final void onLandscapeShortcutKeyClick(View view, int position) {
      ShortcutKeyType shortcutKeyType = (ShortcutKeyType) funAdapter.getData().get(position);
      if (insetsCallback != null) {
         KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, shortcutKeyType.getKeyCode());
         ((RemoteControlPresenter) presenter).dealKeyEvent(keyEvent, true, insetsCallback.isKeyboardVisible(), true);
      }
   }

   public final void resetShortcutState() {
      isCombinationKeyVisible = false;
      ((RemoteControlPresenter) presenter).setModifierState(false);
   }

   /**
    * Uploads are stopped and the drag state is reset before the counts are read, so the dialog
    * reflects the state at the moment of failure.
    */
   public final void showUploadDragAndDropErrorDialog(int resId) {
      DragMonitorWrapper.getInstance().setUploading(false);
      UploadToPcManager.getInstance().cancelAll();
      DragMonitorWrapper.getInstance().resetState();
      lastPointerSpeed = 0.0F;
      int allNums = DragMonitorWrapper.getInstance().getAllNums();
      int completeNums = DragMonitorWrapper.getInstance().getCompleteNums();
      LogUtil2.i(TAG, "showUploadDragAndDropErrorDialog, allNums : " + allNums + "  completeNums : " + completeNums);
      // Files not completed count as failed, e.g. 5 in total with 3 complete gives 2 errors.
      int errorNums = allNums - completeNums;
      String title;
      CharSequence message;
      // The detailed summary is used only when more than one file was sent and at least one
      // finished; otherwise only the error text is shown.
      if (allNums > 1 && completeNums != 0) {
         title = getString(2131755402);
         String uploadPath = DragMonitorWrapper.getInstance().getUploadPath();
         String summary;
         // The four strings cover singular and plural for the completed and failed counts.
         if (completeNums > 1) {
            if (errorNums > 1) {
               summary = getString(2131756148, completeNums, uploadPath, errorNums);
            } else {
               summary = getString(2131756147, completeNums, uploadPath, errorNums);
            }
         } else if (errorNums > 1) {
            summary = getString(2131756146, completeNums, uploadPath, errorNums);
         } else {
            summary = getString(2131756145, completeNums, uploadPath, errorNums);
         }
         message = TextUtils.concat(getString(resId), "\n", summary, "\n", (CharSequence)
               parseSimpleText(getString(2131755379)));
      } else {
         title = getString(2131755401);
         message = getString(resId);
      }
      showDialog(title, message);
   }

   /**
    * The position is clamped first, so every branch below works with coordinates inside the
    * window.
    */
   public final void dealSingleFingerMove(MotionEvent event, float eventX, float eventY, float dx, float dy) {
      LogUtil2.d(TAG, "dealSingleFingerMove:eventX=" + eventX + ",eventY=" + eventY + ",dx=" + dx + ",dy=" + dy);
      LogUtil2.d(TAG, "dealSingleFingerMove:isLeftKeyDown=" + isLeftKeyDown + ",isRightKeyDown=" + isRightKeyDown
            + ",isSignerFingerDragMode=" + isSingleFingerDragMode);
      clampMousePosition(eventX, eventY, dx, dy);
      // With no key held and no drag mode, a plain finger scrolls the view and a pointer or hover
      // moves the pointer; otherwise the move becomes a drag.
      if (!isLeftKeyDown && !isRightKeyDown && !isSingleFingerDragMode) {
         if (!isMousePointerMode && !isMouseHoverMove(event)) {
            isDragging = true;
            performScroll(event, dx, dy);
         } else {
            dragMousePointer(dx, dy);
         }
      } else {
         handleDrag(dx, dy);
      }
      updateDottedBoxPosition();
      LogUtil2.d(TAG, "dx=" + dx + " dy=" + dy);
      LogUtil2.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight);
      // Outside pointer mode only the pointer margins are updated and no scroll is sent.
      if (!isMousePointerMode && !isMouseHoverMove(event)) {
         adjustPointerMargins((int) eventX, (int) eventY);
         return;
      }
      // Scroll steps use the inverted finger delta, so content follows the finger.
      int scrollX = (int) -dx;
      int scrollY = (int) -dy;
      // When the video window takes the move, no scroll step or pointer redraw follows.
      if (interceptMoveVideoWindow(event, scrollX, scrollY, leftEdge, rightEdge, topEdge, bottomEdge, true, 200)) {
         return;
      }
      if (isTouchpadActive && mControlWindow.getVisibility() == View.VISIBLE) {
         // Each axis sends a scroll only when it moved more than 10 px, so small jitter is
         // dropped.
         if (Math.abs(dy) > 10.0F) {
            sendScrollStep(0, scrollY);
         }
         if (Math.abs(dx) > 10.0F) {
            sendScrollStep(scrollX, 0);
         }
      }
      drawMousePointerMove(true);
   }

   public final void openGestureGuide() {
      Intent intent = new Intent(this, GestureGuideActivity.class);
      intent.putExtra("from", 1);
      intent.putExtra("isLockPortrait", isLockPortrait);
      intent.putExtra("screenOrientation", mRotation);
      ActivityStack.startActivity(intent);
   }

   public final boolean onControlTouch(View v, MotionEvent event) {
      return handleExternalMouseEvent(event);
   }

   // Sizes the remote surface to the device screen and fits it into a 1920x1080 frame
   public final void adjustSurfaceViewScale() {
       // Nothing is scaled until the presentation surface exists.
       View surfaceView = PresentationManager.getInstance(RemoteControlApplication.getInstance()).getSurfaceView();
       if (surfaceView == null) {
           LogUtil2.d(TAG, "surfaceView is null");
           return;
       }
       ViewGroup.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();

       DeviceScreenInfo.ScreenInfo deviceScreenInfo = ((RemoteControlPresenter) presenter).getDeviceScreenInfo();
       LogUtil2.d(TAG, "deviceScreenInfo==" + deviceScreenInfo);
       // Without screen info the fields keep their previous values for the layout size, while the
       // scale below assumes 1920x1080.
       if (deviceScreenInfo != null) {
           deviceScreenWidth = deviceScreenInfo.getWidth();
           deviceScreenHeight = deviceScreenInfo.getHeight();
       }
       layoutParams.width = (int) deviceScreenWidth;
       layoutParams.height = (int) deviceScreenHeight;
       surfaceView.setLayoutParams(layoutParams);

       float deviceScreenWidth2;
       float deviceScreenHeight2;

       if(deviceScreenInfo != null) {
           deviceScreenWidth2 = deviceScreenInfo.getWidth();
           deviceScreenHeight2 = deviceScreenInfo.getHeight();
       }else{
           deviceScreenWidth2 = 1920;
           deviceScreenHeight2 = 1080;
       }
       LogUtil2.d(TAG, "width: " + deviceScreenWidth2 + " height :" + deviceScreenHeight2);

       float screenWidthF = 1920;
       float screenHeightF = 1080;
       float scale;

       // Fits inside a 1920x1080 frame: a device narrower than 16:9 is fitted by height, a wider
       // one by width. For example, with 1080x2400, 0.45 < 1.78, so the scale is 1080/2400 = 0.45.
       if ((float) deviceScreenWidth2 / deviceScreenHeight2 < (double) screenWidthF / screenHeightF) {
           scale = (float) screenHeightF / deviceScreenHeight2;
       } else {
           scale = (float) screenWidthF / deviceScreenWidth2;
       }

       surfaceView.setScaleX(scale);
       surfaceView.setScaleY(scale);

       float scaledWidth = deviceScreenWidth2 * scale;
       float scaledHeight = deviceScreenHeight2 * scale;

       // Scaling happens about the view centre, so half the size change is added back to align the
       // left edge. For 1080x2400 this is (486-1080)/2 = -297.
       float translateX = (scaledWidth - deviceScreenWidth2) / 2f;
       surfaceView.setTranslationX(translateX);

       float extraOffset = (screenWidthF - scaledWidth) / 2f;
       // This replaces the value set above. It adds centring in the 1920 width: (1920-486)/2 =
       // 717, so the total X offset is 420.
       surfaceView.setTranslationX(translateX + extraOffset);

       // Aligns the top edge after scaling about the centre: for 2400 high, (1080-2400)/2 = -660.
       float translateY = (scaledHeight - deviceScreenHeight2) / 2f;
       surfaceView.setTranslationY(translateY);

       surfaceView.resetPivot();
   }

   public void showDialog(String title, CharSequence message) {
      DragAndDropDialog dragAndDropDialog = DragAndDropDialog.getInstance();
      dragAndDropDialog.showUploadDragAndDropErrorDialog(title, message);
   }

   @Override
   public void showErrorDialog(String msg) {
      // The parameters are cleared first so only this message is stored with the dialog.
      dialogManager.params.clear();
      dialogManager.params.put("msg", msg);
      dialogManager.dialog = showDialog(true, "", msg,
              getString(2131755596), "", "",
              DialogButtons.POSITIVE, true, false, null, null);
      setDismissAnimation(dialogManager.dialog, mMask, null);
   }

   public final void handleConfirmFileExist(ResponseData raw, List remoteFileList, String targetPath,
                                            long operId) {
      // Each returned entry is handled on its own, so every entry with status 3 starts its own
      // upload of the whole list.
      for (ConfirmFileExistResponseValue itemExistResponseValue
            : (List<ConfirmFileExistResponseValue>) raw.getValue()) {
         switch (itemExistResponseValue.getStatus()) {
            case 1:
               ToastHelper.showToast(this, getString(2131756011));
               break;
            case 3:
               // Status 1 shows a toast and status 3 resets the pointer speed before the upload
               // starts; any other status is only logged.
               lastPointerSpeed = 0.0F;
               UploadToPcManager.getInstance().startUpload(remoteFileList, targetPath, 2);
               break;
            default:
               LogUtil2.e(TAG, "ConfirmFileExist onFail status = " +
                     itemExistResponseValue.getStatus() + ", targetPath = " + targetPath);
               break;
         }
      }
   }
}
