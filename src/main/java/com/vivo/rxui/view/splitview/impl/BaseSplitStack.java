/*
 * Holds the shared state of a split-screen fragment stack: the main fragment, a focus type,
 * whether split mode is shown, a tag list, and the SplitViewHolder taken from a bound BaseView.
 * The static factory chooses a concrete stack from whichever fragment manager it can reach. The
 * sub-fragment callbacks here only log, then set focus type 2 and ask the holder to hide its empty
 * container; reset, popSpecifySubFragment and backToMainShow only log. Every holder call is
 * guarded, so before bindBaseView finds a SplitViewHolder, the show, hide and focus methods change
 * fields but touch no views.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.rxui.view.base.BaseView;
import rxui.util.RxuiLog;
import ui.fragment.SplitStack;
import ui.fragment.ViewStateListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplitStack implements SplitStack {
  public final Object lock = new Object(); // 同步对象锁
  public List<Object> subFragments = new ArrayList<>();
  public SplitViewHolder splitViewHolder = null; // 分屏容器视图管理对象
  /**
   * Starts at 0. Type 1 is the only value that makes the holder show focus; any other value hides
   * it.
   */
  public int focusType = 0; // 焦点类型
  public Object mainFragment; // 主fragment

  /**
   * Set by bindBaseView and by updateSplitState.
   */
  public boolean splitShown = false; // true=分屏效果生效、false=分屏效果未生效

  public BaseView baseView; // 分屏容器对象

  /**
   * Ordered list. addTag keeps entries non-empty and unique, and popLastTag takes from the end.
   */
  public List<String> tags = new ArrayList<>();

  /**
   * The support FragmentManager is tried first: a passed fragmentMgr of that type wins, otherwise
   * the FragmentActivity's own, and a ConnectionHelper is built on it. If that throws, or no
   * support manager is found, an Activity context falls back to a DefaultSplitStack on the
   * platform FragmentManager. The result is null when neither path applies, for example a plain
   * non-Activity Context with a fragmentMgr that is not a FragmentManager.
   */
  public static SplitStack createSplitStack(Context context, Object fragmentMgr, BaseView baseView,
                                            boolean nightMode) {
    RxuiLog.verbose("BaseSplitStack", "createBaseSplitStack context : " + context + ", "
        + baseView + ", " + fragmentMgr);
    SplitStack mSplitViewMgr = null;
    try {
      FragmentManager fragmentManager = null;
      if (fragmentMgr instanceof FragmentManager) {
        fragmentManager = (FragmentManager) fragmentMgr;
      }
      if (fragmentManager == null && context instanceof FragmentActivity) {
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
      }
      if (fragmentManager != null) {
        mSplitViewMgr = new ConnectionHelper(fragmentManager, baseView, nightMode);
      }
    } catch (Throwable e) {
      RxuiLog.error("BaseSplitStack", "createBaseSplitStack e : " + e);
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        // Building the fallback here leaves the result non-null, so the finally block does not
        // build a second one.
        mSplitViewMgr = new DefaultSplitStack(activity.getFragmentManager(), baseView, nightMode);
      }
    } finally {
      // 无法使用support FragmentManager时，退回到原生FragmentManager
      if (mSplitViewMgr == null && context instanceof Activity) {
        Activity activity = (Activity) context;
        mSplitViewMgr = new DefaultSplitStack(activity.getFragmentManager(), baseView, nightMode);
      }
    }
    return mSplitViewMgr;
  }

  @Override
  public boolean isSplitting() {
    return false;
  }

  @Override
  public void reset() {
    RxuiLog.verbose("BaseSplitStack", "popBackStack");
  }

  public void popSpecifySubFragment(String tag) {
    RxuiLog.verbose("BaseSplitStack", "popSpecifySubFragment tag:" + tag);
  }

  @Override
  public void startSubFragment(Object fragment, String tag, boolean nightMode, int animResNoFromCurrent,
                               int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
    RxuiLog.verbose("BaseSplitStack", "startSubFragment fragment" + fragment + ", tag:" + tag
        + ", back:" + nightMode + ", reuseFlag:" + animResNoFromCurrent +
            ", enter:" + enterAnim + ", exit:" + exitAnim +
            ", popEnter:" + popEnterAnim + ", popExit:" + popExitAnim);
    // Opening a sub fragment moves focus to type 2, so if the type changed the holder gets
    // showFocus(false); the empty container is then hidden.
    updateFocusType(2);
    notifySplitViewShow();
  }


  @Override
  public void onStackChanged(Object fragment) {
    RxuiLog.verbose("BaseSplitStack", "addMainFragment fragment : " + fragment);
    // Only records the fragment; no fragment transaction happens here.
    this.mainFragment = fragment;
  }

  public Object getMainFragment() {
    return mainFragment;
  }

  /**
   * Hides the holder's empty container. Does nothing until a SplitViewHolder is bound.
   */
  public void notifySplitViewShow() {
    if (null != splitViewHolder) {
      splitViewHolder.hideEmptyContainer();
    }
  }

  /**
   * Shows the holder's fragment mask. Does nothing before binding.
   */
  public void notifySplitViewHide() {
    if (null != splitViewHolder) {
      splitViewHolder.showFragmentMask();
    }
  }

  public void startSubFragmentHide(Object fragment, String tag, boolean isNightMode,
                                   int animResNoFromCurrent, boolean fromLeftToRight,
                                   boolean fromLeftToRightSubNition) {
    RxuiLog.verbose("BaseSplitStack", "startSubFragment fragment" + fragment + ", tag:" + tag
        + ", back:" + isNightMode + ", reuseFlag:" + animResNoFromCurrent +
            ", animate:" + fromLeftToRight +
            ",hide:" + fromLeftToRightSubNition);
    updateFocusType(2);
    notifySplitViewShow();
  }

  @Override
  public void updateTransition(Object fragment, String tag, boolean isNightMode, int animResNoFromCurrent,
                               boolean fromLeftToRight) {
    RxuiLog.verbose("BaseSplitStack", "startSubFragment fragment" + fragment + ", tag:" + tag
        + ", back:" + isNightMode + ", reuseFlag:" + animResNoFromCurrent
          + ", animate:" + fromLeftToRight);
    updateFocusType(2);
    notifySplitViewShow();
  }

  /**
   * Null or empty tags and duplicates are ignored, so each tag appears at most once.
   */
  public void addTag(String tag) {
    if (!TextUtils.isEmpty(tag)) {
      if (!tags.contains(tag)) {
        RxuiLog.debug("BaseSplitStack", "addTag" + tag);
        tags.add(tag);
      }
    }
  }

  /**
   * Removes only the first matching entry. Null or empty tags are ignored.
   */
  public void removeTag(String tag) {
    if (!TextUtils.isEmpty(tag)) {
      RxuiLog.debug("BaseSplitStack", "removeTag" + tag);
      tags.remove(tag);
    }
  }

  /**
   * Takes the newest tag from the end of the list. An empty list is left as is.
   */
  public void popLastTag() {
    if (tags.size() > 0) {
      int index = tags.size();
      String tag = tags.remove(index - 1);
      RxuiLog.debug("BaseSplitStack", "popLastTag" + tag);
      tags.remove(tag);
    }
  }

  /**
   * baseView and splitShown are always overwritten. The holder is replaced only when the view's
   * holder is a SplitViewHolder; a null view or another holder type keeps any earlier holder.
   */
  public void bindBaseView(BaseView baseView, boolean splitShown) {
    this.baseView = baseView;
    this.splitShown = splitShown;
    if (null != baseView && baseView.getBaseViewHolder() instanceof SplitViewHolder) {
      this.splitViewHolder = (SplitViewHolder) baseView.getBaseViewHolder();
      RxuiLog.verbose("BaseSplitStack", "bindBaseView mSplitViewHolder :"
          + splitViewHolder + " , this : " + this);
    }
  }

  public void backToMainShow(ViewStateListener onFocusChangeListener) {
    RxuiLog.verbose("BaseSplitStack", "backToMainShow mFocusType :" + focusType + ", " + onFocusChangeListener);
  }

  // 返回主界面
  public void backToMain() {
    backToMainShow(null);
  }

  public void onSplitShow() {
    RxuiLog.debug("BaseSplitStack", "onSplitShow");
    updateSplitState(true);
  }

  public void onSplitHide() {
    RxuiLog.debug("BaseSplitStack", "onSplitHide");
    updateSplitState(false);
  }

  /**
   * Returns true only when the state flips. For example, false to true returns true, and a
   * repeated true returns false without logging.
   */
  public final boolean updateSplitState(boolean show) {
    if (this.splitShown != show) {
      RxuiLog.debug("BaseSplitStack", "updateSplitState from :" + this.splitShown + ", to " + show);
      splitShown = show;
      return true;
    }
    return false;
  }

  public int getFocusType() {
    return focusType;
  }

  public boolean updateFocusType(int type) { // 更新焦点类型
    RxuiLog.debug("BaseSplitStack", "updateFocusType type :" + type);
    return updateFocusTypeWithCallback(type, null);
  }

  /**
   * On a change, the method stores the type, asks the holder to show focus only for type 1, passes
   * the listener on, and returns true. If no holder is bound, the listener is not called on a
   * change. When the type is unchanged, nothing is redrawn, onEnter runs at once, and the method
   * returns false. Example: with focusType 0, type 2 gives showFocus(false, listener) and true;
   * repeating type 2 gives onEnter() and false.
   */
  public boolean updateFocusTypeWithCallback(int type, ViewStateListener onFocusChangeListener) {
    if (this.focusType != type) {
      RxuiLog.verbose("BaseSplitStack", "updateFocusType onFocusChangeCallBack from :" + this.focusType + ", to " + type);
      this.focusType = type;
      if (null != this.splitViewHolder) {
        if (type == 1) {
          this.splitViewHolder.showFocus(true, onFocusChangeListener);
        } else {
          this.splitViewHolder.showFocus(false, onFocusChangeListener);
        }
      }
      return true;
    } else {
      // 焦点未变化，直接回调
      if (null != onFocusChangeListener) {
        onFocusChangeListener.onEnter();
      }
    }
    return false;
  }

  /**
   * Shows the holder's empty container, the reverse of notifySplitViewShow.
   */
  public void onSplitEnter() {
    if (splitViewHolder != null) {
      splitViewHolder.showEmptyContainer();
    }
  }

  /**
   * Removes the fragment mask that notifySplitViewHide shows.
   */
  public void onSplitExit() {
    if (splitViewHolder != null) {
      splitViewHolder.hideFragmentMask();
    }
  }
}
