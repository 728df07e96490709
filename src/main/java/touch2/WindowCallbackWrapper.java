/*
 * Stands in front of a window's existing Window.Callback and forwards every callback to it, giving
 * optional interceptors the first chance to consume key and touch events. After each forwarded
 * ACTION_DOWN it looks inside topView for the deepest visible, enabled, long-clickable view under
 * the touch and cancels its pending long press, as long as longPressEnabled is true. Because a
 * touch that finds no interceptor can take the wrapper out of the window, interceptors need to be
 * in place before the first touch for it to stay.
 */
package touch2;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;

import java.util.List;

public class WindowCallbackWrapper implements Window.Callback {

  /**
   * Must be non-null, since every forwarding method calls it without a check.
   */
  public final Window.Callback wrapped;

  public WindowCallbackWrapper(Window.Callback callback) {

    this.wrapped = callback;
  }

  @Override

  public boolean onSearchRequested() {

    return this.wrapped.onSearchRequested();
  }

  @Override

  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

    return this.wrapped.onWindowStartingActionMode(callback);
  }

  @Override

  public boolean onSearchRequested(SearchEvent searchEvent) {

    return this.wrapped.onSearchRequested(searchEvent);
  }

  @Override

  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {

    return this.wrapped.onWindowStartingActionMode(callback, type);
  }

  public boolean longPressEnabled = true;

  /**
   * Walks children from last to first, so the one drawn on top wins. x and y are in the parent's
   * coordinates and are shifted by the child's left and top on each level down.
   */
  public final View findLongClickableChild(ViewGroup parent, float x, float y) {

      for (int i = parent.getChildCount() - 1; i >= 0; i--) {

          View child = parent.getChildAt(i);

          // Bounds are half-open: a point on the right or bottom edge does not belong to this
          // child.
          if(child.getVisibility() == View.VISIBLE &&
                  x >= child.getLeft() && x < child.getRight() &&
                  y >= child.getTop() && y < child.getBottom()) {

              if (child instanceof ViewGroup) {

                  // A matching descendant is preferred over the child itself, so the deepest
                  // long-clickable view is returned.
                  View t = findLongClickableChild((ViewGroup)child, x - child.getLeft(), y - child.getTop());

                  if (t != null) {
                      return t;
                  }
              }

              // The view must also pass ColorUtils2.isVisibleAndAttached to be returned.
              if (child.isEnabled() && child.isLongClickable() && ColorUtils2.isVisibleAndAttached(child)) {

                  return child;
              }
          }
      }

      return null;
  }

  public final View findLongClickableChildAt(ViewGroup parent, MotionEvent event) {

      int[] rootLocation = new int[2];

      parent.getLocationOnScreen(rootLocation);

      // Raw screen coordinates minus the parent's screen position give parent-local ones: with the
      // parent at (0, 200), a raw touch at (100, 350) is searched at (100, 150).
      return findLongClickableChild(parent, event.getRawX() - rootLocation[0], event.getRawY() - rootLocation[1]);
  }

  /**
   * Consulted for every touch before the wrapped callback; returning true consumes the event.
   */
  public TouchInterceptor touchInterceptor;
  public KeyInterceptor keyInterceptor;

  public Window window;

  public View topView;

  public interface TouchInterceptor {
    boolean intercept(MotionEvent event);
  }

  public interface KeyInterceptor {
    boolean intercept(KeyEvent event);
  }

  /**
   * 获取TouchInterceptor-触摸事件拦截器。
   *
   * @return TouchInterceptor
   */
  public TouchInterceptor getTouchInterceptor() {
    return touchInterceptor;
  }

  /**
   * 是否存在触摸事件或按键事件拦截器。
   *
   * @return 如果存在任一拦截器，则返回true；否则返回false。
   */
  public boolean hasInterceptor() {
    return touchInterceptor != null || keyInterceptor != null;
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    return wrapped.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // A key interceptor returning true consumes the event, so the wrapped callback never sees it.
    if (keyInterceptor != null && keyInterceptor.intercept(event)) {
      return true;
    }
    return wrapped.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    return wrapped.dispatchKeyShortcutEvent(event);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    return wrapped.dispatchPopulateAccessibilityEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
      // With no interceptor at all and a known window, the window gets the wrapped callback back,
      // so later events skip this wrapper. This event is still forwarded below.
      if (touchInterceptor != null) {

          // A consumed touch returns before forwarding, so the long-press search below is skipped
          // too.
          if (touchInterceptor.intercept(event)) {

              return true;
          }
      } else if (!hasInterceptor() && window != null) {

          window.setCallback(wrapped);
      }

      // Forwarded before the search so the down event has reached the views before any long press
      // is cancelled; the wrapped result is returned unchanged.
      boolean rs = wrapped.dispatchTouchEvent(event);

      // Only ACTION_DOWN triggers the search, and only when topView is a ViewGroup; a null topView
      // fails the instanceof test.
      if (longPressEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN && topView instanceof ViewGroup) {

          ViewGroup vp = (ViewGroup) topView;

          View v = findLongClickableChildAt(vp, event);

          if (v != null && v.isLongClickable()) {

              LogUtils.logI("WindowCallbackWrapper", "Cancel long press on: " + v);

              v.cancelLongPress();
          }
      }

      return rs;
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    return wrapped.dispatchTrackballEvent(event);
  }

  /**
   * Root of the long-clickable search; touches are located relative to its screen position.
   */
  public void setTopView(View topView) {

      this.topView = topView;
  }

  public void setKeyInterceptor(KeyInterceptor keyInterceptor) {
    this.keyInterceptor = keyInterceptor;
  }

  public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
    this.touchInterceptor = touchInterceptor;
  }

  /**
   * set window
   *
   * @param window window
   */
  public void setWindow(Window window) {
    // Without a window the wrapper never removes itself, even with no interceptors set.
    this.window = window;
  }

  /**
   * This and the remaining callbacks forward unchanged to the wrapped callback.
   */
  @Override
  public void onActionModeFinished(ActionMode actionMode) {
    this.wrapped.onActionModeFinished(actionMode);
  }

  @Override
  public void onActionModeStarted(ActionMode actionMode) {
    this.wrapped.onActionModeStarted(actionMode);
  }

  @Override
  public void onAttachedToWindow() {
    this.wrapped.onAttachedToWindow();
  }

  @Override
  public void onContentChanged() {
    this.wrapped.onContentChanged();
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    return this.wrapped.onCreatePanelMenu(featureId, menu);
  }

  @Override
  public View onCreatePanelView(int featureId) {
    return this.wrapped.onCreatePanelView(featureId);
  }

  @Override
  public void onDetachedFromWindow() {
    this.wrapped.onDetachedFromWindow();
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    return this.wrapped.onMenuItemSelected(featureId, item);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    return this.wrapped.onMenuOpened(featureId, menu);
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    this.wrapped.onPanelClosed(featureId, menu);
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
    this.wrapped.onPointerCaptureChanged(hasCapture);
  }

  @Override
  public boolean onPreparePanel(int featureId, View view, Menu menu) {
    return this.wrapped.onPreparePanel(featureId, view, menu);
  }

  @Override
  public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    this.wrapped.onProvideKeyboardShortcuts(data, menu, deviceId);
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    this.wrapped.onWindowAttributesChanged(attrs);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    this.wrapped.onWindowFocusChanged(hasFocus);
  }

}
