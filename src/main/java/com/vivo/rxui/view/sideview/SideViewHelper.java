/*
 * Manages split-screen sub-pages as fragments added to a back stack, in either the side or the
 * main container, and keeps the newest one in nowFragment. Adds and pops are guarded by two
 * timestamps. addContentSubFragment is refused within 350 ms of a pop, and popBackStackAfterDelay
 * postpones a pop that comes within 450 ms of an animated add, using the main-thread handler.
 * Before each pop, notifyBackStackChanged works out which fragment will end up on top and records
 * it as nowFragment. With sideTransitionEnabled, fragments get FragmentSlideTransition objects
 * instead of the resource animations.
 */
package com.vivo.rxui.view.sideview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.core.utils.LogUtils;
import com.vivo.libresponsive.R;

import animation2.AnimParam;
import animation2.SplitConfig;
import rxui.util.RxuiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分屏 Fragment 管理辅助类
 * 提供 Fragment 增删、过渡动画与回退栈管理逻辑，用于分屏场景下的子页面处理
 */
public class SideViewHelper {
    public final String tag = "SideViewHelper";

    /**
     * When true, notifyBackStackChanged skips a fragment tagged SideFragmentTAG while choosing the
     * fragment that lies under the top; setNested sets it.
     */
    public boolean sideFragmentEnabled; // 是否过滤 SideFragment
    /**
     * When false, an animated addContentSubFragment falls back to the four resource animations
     * below.
     */
    public boolean sideTransitionEnabled; // 是否使用分屏过渡动画
    /**
     * The latest fragment added or returned to. updateNowFragment never sets it to null; only
     * clearNow does.
     */
    public Fragment nowFragment = null;
    public boolean useSideContainer; // 是否使用分屏专属容器（container_side_content），否则使用 container_content

    // ===== PopBackStack 防冲突机制 =====
    // 记录最后一次 add fragment 的时间戳，用于判断是否需要延迟 pop
    public long lastAddTime = 0;
    // 记录最后一次 popBackStack 的时间戳，用于防止连续 back 操作
    public long lastBackTime = 0;
    // 主线程 Handler，用于延迟执行 pop 操作
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Used when useSideContainer is false; both add methods choose between this and
     * container_side_content on each call.
     */
    public static final int CONTENT_CONTAINER_ID = R.id.container_content;

    // 默认过渡动画
    public static final int ENTER_ANIM = R.anim.enter_right;
    /**
     * Passed to setCustomAnimations in enter, exit, popEnter, popExit order.
     */
    public static final int EXIT_ANIM = R.anim.exit_left;
    public static final int POP_ENTER_ANIM = R.anim.finish_enter_left;
    public static final int POP_EXIT_ANIM = R.anim.finish_exit_right;

    /**
     * Serializes notifyBackStackChanged only; the timestamps and nowFragment are read and written
     * without it.
     */
    public final Object lock = new Object();
    public List pendingCallbacks = new ArrayList<>();

    /**
     * 启动分屏子页面（带动画参数）
     */
    public void startContentSubFragment(FragmentManager fragmentManager, Fragment fragment, String fragTag, int enter, int exit, int popEnter, int popExit) {
        if (fragmentManager == null) {
            return;
        }
        // Any fragment already holding this tag is removed in its own transaction, committed
        // first, so a later findFragmentByTag finds the new fragment rather than the old one.
        Fragment takeOutFragment = fragmentManager.findFragmentByTag(fragTag);
        if (takeOutFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(takeOutFragment);
            ft.commitAllowingStateLoss();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The caller's animations apply both to this add and to its later pop. This path never
        // sets lastAddTime, so a pop right after it is not delayed.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        if (useSideContainer) {
            // 使用分屏专属容器
            transaction.add(R.id.container_side_content, fragment, fragTag);
        } else {
            transaction.add(CONTENT_CONTAINER_ID, fragment, fragTag);
        }
        // The back stack entry is named after fragTag, which is how notifyBackStackChanged and a
        // named popBackStack find it.
        transaction.addToBackStack(fragTag);
        transaction.commitAllowingStateLoss();
        LogUtils.debug(tag, "startContentSubFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
        //记录当前最新的 fragment
        updateNowFragment(fragment);
    }


    /**
     * 添加分屏子页面（可选是否播放过渡动画）
     *
     * @param fragment     要添加的 fragment
     * @param animation    是否播放过渡动画
     */
    public void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment, String fragTag, boolean animation) {
        if (fragmentManager == null) {
            return;
        }
        // Within 350 ms of the last pop the call returns before removing or committing anything,
        // so the add is simply lost.
        if (isRecentlyPopped()) {
            LogUtils.warn(tag, "LastBackTime is to close, ignore" +
                    " add fragment");
            return;
        }
        Fragment takeOutFragment = fragmentManager.findFragmentByTag(fragTag);
        if (takeOutFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(takeOutFragment);
            ft.commitAllowingStateLoss();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animation) {
            // With side transitions the animation comes from Transition objects on the fragments
            // rather than from setCustomAnimations. The outgoing nowFragment gets exit and reenter
            // transitions only if it has neither yet.
            if (sideTransitionEnabled) {
                // 为当前 fragment 补充退出过渡，并给新 fragment 设置分屏过渡
                if (nowFragment != null) {
                    checkFragmentTransition(nowFragment);
                }
                applySideTransitions(fragment, false);
            } else {
                transaction.setCustomAnimations(ENTER_ANIM, EXIT_ANIM, POP_ENTER_ANIM, POP_EXIT_ANIM);
            }
        }
        if (useSideContainer) {
            // 使用分屏专属容器
            transaction.add(R.id.container_side_content, fragment, fragTag);
        } else {
            transaction.add(CONTENT_CONTAINER_ID, fragment, fragTag);
        }
        transaction.addToBackStack(fragTag);
        transaction.commitAllowingStateLoss();
        LogUtils.debug(tag, "startContentSubFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
        //记录当前最新的 fragment
        updateNowFragment(fragment);
        // Only animated adds stamp lastAddTime, so hasSubContent and popBackStackAfterDelay treat
        // an unanimated add as not recent.
        if (animation) {
            lastAddTime = System.currentTimeMillis();
            if (LogUtils.DEBUG) {
                LogUtils.debug("PopBackStack_Debug", "addContentSubFragment called: tag=" + fragTag + ", time=" + lastAddTime + ", mLastBackTime=" + lastBackTime);
            }
        }
    }

    /**
     * 清除当前 fragment
     */
    public void clearNow() {
        LogUtils.debug(tag, "clearNow");
        nowFragment = null;
    }

    /**
     * 执行实际的 popBackStack 操作
     */
    public final void popBackStackNow(FragmentManager manager, String popTag, int flags) {
        // Stamped before popping so that an add in the next 350 ms is refused.
        // notifyBackStackChanged runs before popBackStack so it still sees the entries about to be
        // removed.
        lastBackTime = System.currentTimeMillis();
        notifyBackStackChanged(manager, popTag);
        manager.popBackStack(popTag, flags);
    }

    /**
     * 检查是否存在子页面
     */
    public boolean hasSubContent(FragmentManager fragmentManager) {
        int backStackEntryCount = fragmentManager != null ? fragmentManager.getBackStackEntryCount() : 0;
        LogUtils.debug(tag, "judge exist sub content. count is " + backStackEntryCount + " just add new fragment: " + isRecentlyAdded());
        // Also true with an empty back stack for 450 ms after an animated add, since the commit is
        // asynchronous and the count may not include it yet. A null manager counts as zero
        // entries.
        return backStackEntryCount > 0 ||
                isRecentlyAdded();
    }

    /**
     * 判断是否刚刚 add 了 fragment（450ms内）
     * 用于判断是否需要延迟 pop
     */
    public boolean isRecentlyAdded() {
        // While lastAddTime is still 0 the difference is the whole clock value, so this is false
        // until the first animated add.
        return (System.currentTimeMillis() - lastAddTime) < 450;
    }

    public final boolean isRecentlyPopped() {
        // Example: a pop stamped at t = 1000 ms makes any check before t = 1350 return true. Since
        // lastBackTime starts at 0, this is false before the first pop.
        boolean passedTime = (System.currentTimeMillis() - lastBackTime) < 350;
        if (passedTime) {
            LogUtils.warn(tag, "LastBackTime is to close, ignore" +
                    " add fragment");
            return true;
        }
        return false;
    }

    /**
     * Finds the fragment that will be on top after the pop and passes it to updateNowFragment. It
     * returns early, leaving nowFragment unchanged, whenever no candidate is found.
     */
    public void notifyBackStackChanged(FragmentManager fragmentManager, String popFragTag) {
        synchronized (lock) {
            if (fragmentManager == null) {
                RxuiLog.warn("AlexTest", "null!");
            } else {
                List<Fragment> list = fragmentManager.getFragments();
                int totalSize = list.size();
                int size = fragmentManager.getBackStackEntryCount();
                LogUtils.debug(tag, "size:" + size + ",totalSize:" + totalSize);
                boolean isSelectedFragment = false;
                Fragment fragment = null;
                // With no back stack entries or no fragments, nothing is recorded.
                if (size != 0 && totalSize != 0) {
                    // A named pop with flags 0 keeps the named entry, so the fragment with that
                    // tag becomes the top. The name must be in the back stack or the method
                    // returns.
                    if (!TextUtils.isEmpty(popFragTag)) {
                        for (int i = 0; i < size; i++) {
                            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                            if (entry != null && TextUtils.equals(entry.getName(), popFragTag)) {
                                isSelectedFragment = true;
                                break;
                            }
                        }
                        if (!isSelectedFragment) {
                            return;
                        }
                    } else {
                        // For an unnamed pop the entry under the top, at size - 2, becomes the
                        // top; with three entries that is index 1. Its name becomes the tag to
                        // look up, and an unnamed entry stops the search.
                        if (size > 1) {
                            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(size - 2);
                            if (entry != null) {
                                isSelectedFragment = true;
                                popFragTag = entry.getName();
                                if (TextUtils.isEmpty(popFragTag)) {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else if (totalSize > 1) {
                            fragment = list.get(totalSize - 2);
                            if (fragment != null) {
                                if (sideFragmentEnabled && "SideFragmentTAG".equals(fragment.getTag())) { //过滤sideFragment
                                    if (totalSize - 3 >= 0) {
                                        fragment = list.get(totalSize - 3);
                                    }
                                }
                            }
                            if (fragment != null) {
                                isSelectedFragment = true;
                                popFragTag = fragment.getTag();
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }

                    // Scans all fragments for the tag. If none matches, isSelectedFragment ends
                    // false and nowFragment is left as it is; a tag taken from the list just finds
                    // that same fragment again.
                    if (!TextUtils.isEmpty(popFragTag)) {
                        isSelectedFragment = false;
                        for (int i = 0; i < list.size(); i++) {
                            fragment = list.get(i);
                            if (fragment != null && TextUtils.equals(fragment.getTag(), popFragTag)) {
                                isSelectedFragment = true;
                                break;
                            }
                        }
                    }
                    LogUtils.debug(tag, "notify hasFragment : " + isSelectedFragment + " , fragment : " + fragment);
                    if (isSelectedFragment) {
                        //记录当前最新的 fragment
                        updateNowFragment(fragment);
                        if (pendingCallbacks.size() > 0) {
                            for (int i = 0; i < pendingCallbacks.size(); i++) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 延迟执行 popBackStack 操作（核心防冲突机制）
     * <p>
     * 当检测到 450ms 内有 fragment add 时，会延迟 350ms 再执行 pop。
     *
     * @param manager 要操作的 FragmentManager
     * @param popTag  要 pop 的 fragment tag
     * @param flags   pop 标志（未使用，始终以 0 执行）
     */
    public final void popBackStackAfterDelay(final FragmentManager manager, final String popTag, final int flags) {
        // No animated add in the last 450 ms, so the pop runs at once.
        if (!isRecentlyAdded()) {
            if (LogUtils.DEBUG) {
                LogUtils.debug("PopBackStack_Debug", ">> Do pop backstack RIGHT NOW, tag=" + popTag);
            }
            popBackStackNow(manager, popTag, 0);
            return;
        }
        // The stamp is set now, so adds are refused while the pop waits. Example: add at t = 0 and
        // pop request at t = 100 means the pop runs at t = 450, and an add at t = 300 is ignored.
        lastBackTime = System.currentTimeMillis();
        // 延迟 350ms 再执行 pop
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed manager drops the pending pop without retrying.
                if (manager.isDestroyed()) {
                    return;
                }
                // A saved state cannot be popped, so the pop waits until the screen is started
                // again.
                if (manager.isStateSaved()) {
                    // The same Runnable is posted again, so it polls every 350 ms with no limit
                    // until the state is no longer saved or the manager is destroyed.
                    handler.postDelayed(this, 350);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long waitTime = currentTime - lastAddTime;
                if (LogUtils.DEBUG) {
                    LogUtils.debug("PopBackStack_Debug", ">> Delayed pop EXECUTING, tag=" + popTag +
                            ", executeTime=" + currentTime + ", totalWaitSinceAdd=" + waitTime + "ms" +
                            ", backStackCount=" + (manager != null ? manager.getBackStackEntryCount() : -1));
                }
                lastBackTime = System.currentTimeMillis();
                popBackStackNow(manager, popTag, 0);
            }
        }, 350);
    }


    /**
     * 弹出回退栈中顶层 fragment（带防冲突机制）
     * <p>
     * 如果检测到最近有 fragment add 操作，
     * 会自动延迟 350ms 再执行，避免与 transaction 提交产生冲突。
     *
     * @param fragmentManager 要操作的 FragmentManager
     */
    public void popTopBackStack(FragmentManager fragmentManager) {
        // A null manager is ignored. Otherwise this is an unnamed pop of the top entry, so
        // notifyBackStackChanged picks the entry or fragment under it.
        if (fragmentManager == null) {
            return;
        }
        // 使用延迟 pop 机制，防止与 add 操作冲突
        popBackStackAfterDelay(fragmentManager, null, 0);
    }


    public void setLastBackTime(long lastBackTime) {
        // Moves the 350 ms add block; passing 0 lifts it because the elapsed time then far exceeds
        // 350.
        this.lastBackTime = lastBackTime;
    }

    /**
     * A nested side view keeps its side fragment in the same back stack, so it is filtered out
     * when choosing the fragment to pop back to.
     */
    public void setNested(boolean nested) {
        this.sideFragmentEnabled = nested;
    }

    public void setUseSideContainer(boolean userSide) {
        // Read on each add, so it affects only fragments added afterwards; fragments already
        // committed stay in their container.
        this.useSideContainer = userSide;
    }

    /**
     * 为未设置过渡的 fragment 补充退出与重新进入过渡
     */
    public void checkFragmentTransition(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Object exitTransition = fragment.getExitTransition();
        Object enterTransition = fragment.getReenterTransition();
        // Fills in only when both exit and reenter are null, so transitions already set, including
        // those from applySideTransitions, are kept. The pair matches the exit and reenter that
        // applySideTransitions uses.
        if (exitTransition == null && enterTransition == null) {
            RxuiLog.verbose(tag, "checkFragmentTransition setExitTransition fragment : " + fragment);
            FragmentSlideTransition OverSpringFadeOutTransition = new FragmentSlideTransition(3,
                    new AnimParam(AnimParam.STATE_START, 0.0f, 0.3f,
                            SplitConfig.standardEasing)
                    , 350);
            fragment.setExitTransition(OverSpringFadeOutTransition);
            FragmentSlideTransition OverSpringFadeInTransition = new FragmentSlideTransition(3,
                    new AnimParam(AnimParam.STATE_END, 0.0f, 0.3f,
                            SplitConfig.emphasizedEasing)
                    , 250);
            fragment.setReenterTransition(OverSpringFadeInTransition);
        }
    }

    /**
     * Sets all four transitions of the fragment. With isPause the enter transition is cleared so
     * the fragment appears without its entry animation, while exit, reenter and return are still
     * set.
     */
    public void applySideTransitions(final Fragment fragment, boolean isPause) {
        if (!isPause) {
            FragmentSlideTransition OverSpringFadeInTransition = new FragmentSlideTransition(5,
                    new AnimParam(AnimParam.STATE_NONE, 0.0f, 1.0f,
                            SplitConfig.emphasizedDecelerate)
                    , 350);
            fragment.setEnterTransition(OverSpringFadeInTransition);
        } else {
            fragment.setEnterTransition(null);
        }
        FragmentSlideTransition OverSpringFadeOutTransition = new FragmentSlideTransition(3,
                new AnimParam(AnimParam.STATE_START, 0.0f, 0.3f,
                        SplitConfig.standardEasing)
                , 350);
        fragment.setExitTransition(OverSpringFadeOutTransition);
        FragmentSlideTransition OverSpringFadeInTransition = new FragmentSlideTransition(3,
                new AnimParam(AnimParam.STATE_END, 0.0f, 0.3f,
                        SplitConfig.emphasizedEasing)
                , 250);
        fragment.setReenterTransition(OverSpringFadeInTransition);
        FragmentSlideTransition OverSpringFadeFinishTransition = new FragmentSlideTransition(5,
                new AnimParam(AnimParam.STATE_CANCEL, 0.0f, 1.0f,
                        SplitConfig.emphasizedAccelerate)
                , 250);
        fragment.setReturnTransition(OverSpringFadeFinishTransition);
    }

    public void updateNowFragment(Fragment fragment) {
        LogUtils.debug(tag, "updateNowFragment nowFragment : " + nowFragment + " , fragment : " + fragment);
        // Null is ignored, so a lookup that finds nothing never clears the current fragment.
        if (fragment != null) {
            nowFragment = fragment;
        }
    }
}
