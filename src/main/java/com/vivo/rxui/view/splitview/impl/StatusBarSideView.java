/*
 * Draws a split divider and its mask in one of two ways. Without side mode, it styles the sideView
 * and sideMaskView passed in. In side mode, it inflates its own layout holding a split view, a
 * split line and a content mask, hides the passed views, and attaches that layout to the
 * activity's decor view. Each setter routes to the view for the current mode: line calls go to
 * sideView or splitLine, and mask calls go to sideMaskView or contentEditMask. syncWithView
 * records the anchor's window bounds and posts updateStatusBarView, which sizes the split view to
 * match.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import rxui.util.RxuiLog;
import rxui.util.UiUtils;

public class StatusBarSideView {

  public Context context;
  public View sideView;
  public View sideMaskView;
  public View statusBarView;
  public FrameLayout decorView;
  public View splitView;
  /**
   * The last anchor bounds seen by syncWithView, compared on each call so unchanged bounds cause
   * no update.
   */
  public float sideWindowX;
  public float sideWindowY;
  public int sideHeight;
  public int sideWidth;
  /**
   * Fixed at construction; it decides which views each setter touches.
   */
  public boolean sideMode;

  public View splitLine;
  public View contentEditMask;
  public final String tag = "StatusBarSideView";

  /**
   * In non-side mode, sideView and sideMaskView are used without null checks. In side mode they
   * are hidden only for an Activity context; otherwise decorView stays null, so syncWithView never
   * attaches the overlay and postUpdate skips the redraw.
   */
  public StatusBarSideView(Context context, View sideView, View sideMaskView, boolean sideMode,
                           View.OnClickListener clickListener) {
    this.context = context;
    this.sideView = sideView;
    this.sideMaskView = sideMaskView;
    this.sideMode = sideMode;
    if (sideMode) {
      statusBarView = LayoutInflater.from(context).inflate(R.layout.status_side_view, null, false);
      if (statusBarView != null) {
        // The overlay layout is set non-focusable, including in touch mode.
        statusBarView.setFocusableInTouchMode(false);
        statusBarView.setFocusable(false);
        splitView = statusBarView.findViewById(R.id.statusbar_splitview);
        splitLine = statusBarView.findViewById(R.id.statusbar_split_line);
        contentEditMask = statusBarView.findViewById(R.id.statusbar_content_edit_mask);
        // The line and mask, with their children, are hidden from accessibility services.
        splitLine.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        contentEditMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Taps on the mask go to the caller's listener, which is checked for null at click time.
        contentEditMask.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (clickListener != null) {
              clickListener.onClick(view);
            }
          }
        });
      }
      if (context instanceof Activity) {
        decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        if (sideMode) {
          sideView.setVisibility(View.GONE);
          sideMaskView.setVisibility(View.GONE);
        }
      } else {
        RxuiLog.error(tag, "StatusBarSideView status error ,content not activity ! context : " + context);
      }
    } else {
      sideView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
      sideMaskView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

      sideMaskView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (clickListener != null) {
            clickListener.onClick(view);
          }
        }
      });
    }
  }

  public boolean isSideMode() {
    return sideMode;
  }

  public View getSplitLine() {
    return splitLine;
  }

  public void syncWithView(View anchorView) {
    // Does nothing outside side mode. Work happens only when the anchor's size or window position
    // differs from the recorded values. For example, an anchor at window (0, 96) sized 600×2000
    // triggers an update the first time, and an identical second call posts nothing.
    if (sideMode && anchorView != null) {
      int[] location = new int[]{0, 0};
      anchorView.getLocationInWindow(location);
      float x = location[0];
      float y = location[1];
      if (anchorView.getHeight() != sideHeight || anchorView.getWidth() != sideWidth
          || x != sideWindowX || y != sideWindowY) {
        postUpdate(anchorView, x, y);
        // The overlay is added only when it has no parent and is not already a direct child of the
        // decor view, so it is attached at most once.
        if (statusBarView != null && decorView != null && statusBarView.getParent() == null) {
          int count = decorView.getChildCount();
          for (int i = 0; i < count; i++) {
            if (decorView.getChildAt(i) == statusBarView) {
              return;
            }
          }
          RxuiLog.verbose(tag, "StatusBarSideView addView statusBarView : " + statusBarView);
          decorView.addView(statusBarView);
        }
      }
    }
  }

  /**
   * The mode decides which mask is read; a missing mask counts as alpha 0.
   */
  public float getSideAlpha() {
    if (!isSideMode()) {
      if (sideMaskView != null) {
        return sideMaskView.getAlpha();
      }
      return 0f;
    } else {
      if (contentEditMask != null) {
        return contentEditMask.getAlpha();
      }
      return 0f;
    }
  }

  public void setSideAlpha(float alpha) {
    if (!isSideMode()) {
      if (sideMaskView != null) {
        sideMaskView.setAlpha(alpha);
      }
    } else {
      if (contentEditMask != null) {
        contentEditMask.setAlpha(alpha);
      }
    }
  }

  /**
   * Applies to the mask, not the line; setSideViewVisibility handles the line.
   */
  public void setSideVisibility(int visibility) {
    if (!isSideMode()) {
      if (sideMaskView != null) {
        sideMaskView.setVisibility(visibility);
      }
    } else {
      if (contentEditMask != null) {
        contentEditMask.setVisibility(visibility);
      }
    }
  }

  /**
   * A missing mask counts as not visible.
   */
  public boolean isSideVisible() {
    if (!isSideMode()) {
      if (sideMaskView != null) {
        return sideMaskView.getVisibility() == View.VISIBLE;
      }
      return false;
    } else {
      if (contentEditMask != null) {
        return contentEditMask.getVisibility() == View.VISIBLE;
      }
      return false;
    }
  }


  public void setSideViewVisibility(int visibility) {
    if (!isSideMode()) {
      if (sideView != null) {
        sideView.setVisibility(visibility);
      }
    } else {
      if (splitLine != null) {
        splitLine.setVisibility(visibility);
      }
    }
  }

  /**
   * A null drawable falls back to the default line color, after UiUtils.disableDarkModes is
   * applied to that view.
   */
  public void setSideBackground(Drawable drawable) {
    if (!isSideMode()) {
      if (drawable != null) {
        sideView.setBackground(drawable);
      } else {
        UiUtils.disableDarkModes(sideView);
        sideView.setBackgroundColor(context.getResources().getColor(R.color.default_sideview_line));
      }
    } else {
      if (drawable != null) {
        splitLine.setBackground(drawable);
      } else {
        UiUtils.disableDarkModes(splitLine);
        splitLine.setBackgroundColor(context.getResources().getColor(R.color.default_sideview_line));
      }
    }
  }

  /**
   * The line view for the current mode and its layout params must exist; only the width changes.
   */
  public void setSideWidth(int width) {
    if (isSideMode()) {
      ViewGroup.LayoutParams params = splitLine.getLayoutParams();
      params.width = width;
      splitLine.setLayoutParams(params);
    } else {
      ViewGroup.LayoutParams params = sideView.getLayoutParams();
      params.width = width;
      sideView.setLayoutParams(params);
    }
  }

  /**
   * Moves the line; setSideX moves the mask.
   */
  public void setSideViewX(float x) {
    if (!isSideMode()) {
      if (sideView != null) {
        sideView.setX(x);
      }
    } else {
      if (splitLine != null) {
        splitLine.setX(x);
      }
    }
  }

  /**
   * Takes whole pixels and moves the mask for the current mode.
   */
  public void setSideX(int x) {
    if (!isSideMode()) {
      if (sideMaskView != null) {
        sideMaskView.setX(x);
      }
    } else {
      if (contentEditMask != null) {
        contentEditMask.setX(x);
      }
    }
  }

  /**
   * A null drawable falls back to the default mask color, with no disableDarkModes call.
   */
  public void setMaskBackground(Drawable drawable) {
    if (isSideMode()) {
      if (contentEditMask != null) {
        if (drawable != null) {
          contentEditMask.setBackground(drawable);
        } else {
          contentEditMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
        }
      }
    } else {
      if (sideMaskView != null) {
        if (drawable != null) {
          sideMaskView.setBackground(drawable);
        } else {
          sideMaskView.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
        }
      }
    }
  }

  // 记录锚点视图的尺寸与窗口位置，并在下一帧更新状态栏视图
  public void postUpdate(View anchorView, float x, float y) {
    sideHeight = anchorView.getHeight();
    sideWidth = anchorView.getWidth();
    sideWindowX = x;
    sideWindowY = y;
    // Bounds are stored even without a decor view, so the change check in syncWithView still
    // works; only the redraw is skipped.
    if (decorView == null) {
      return;
    }
    // Deferred through the decor view's message queue rather than applied during the caller's
    // call.
    decorView.post(new Runnable() {
      @Override
      public void run() {
        updateStatusBarView();
      }
    });
  }

  /**
   * Needs the split view from the inflated side-mode layout. The view is shifted by the anchor's
   * window X and given the anchor's width. Its height is the anchor height plus its window Y, so
   * it reaches from the window top to the anchor's bottom edge. Example: an anchor at y 96 that is
   * 2000 tall and 600 wide gives 600×2096.
   */
  public final void updateStatusBarView() {
    RxuiLog.verbose(tag, "updateStatusBarView mSideViewHeight : " + sideHeight
        + " , mSideViewWidth : " + sideWidth + " , mSideViewWindowY : " + sideWindowY
        + " , mSideViewWindowX : " + sideWindowX
        + " ,x: " + splitView.getX() + " ,left: " + splitView.getLeft() + " ,TranslationX: " + splitView.getTranslationX());
    splitView.setTranslationX(sideWindowX);
    ViewGroup.LayoutParams layoutParams = splitView.getLayoutParams();
    int sideWindowY = (int) this.sideWindowY;
    // With no params yet, new ones are built with the same width and height.
    if (layoutParams == null) {
      layoutParams = new ViewGroup.LayoutParams(sideWidth, (sideHeight + sideWindowY));
    } else {
      layoutParams.height = sideHeight + sideWindowY;
      layoutParams.width = sideWidth;
    }
    splitView.setLayoutParams(layoutParams);
  }

}
