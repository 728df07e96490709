/*
 * Runs a two-pane split layout on one FragmentManager: a main fragment sits in the focus
 * container, and content fragments stack in the content container. The first content fragment
 * becomes the root through startContentRootFragmentInternal, which clears the back stack and any
 * fragment still holding a root tag. Later ones go through addContentSubFragment, which hides the
 * current content fragment and adds, attaches or shows the new one. Back navigation (reset,
 * doPopBackStack, popSpecifySubFragment) first asks getNotifyTag which fragment becomes current,
 * records it in contentFragment, and only then pops. Lifecycle callbacks registered in the
 * constructor tag each fragment view and defer a focus update for fragments resumed under the
 * resume-change-focus tag.
 */
package com.vivo.rxui.view.splitview.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.base.BaseView;

import animation2.AnimParam;
import animation2.SplitTransition;
import ui.fragment.ViewStateListener;
import rxui.util.RxuiLog;

import java.util.List;

/**
 * splitview基础能力实现类，实现基类BaseSplitStack
 */
public class ConnectionHelper extends BaseSplitStack {
    /**
     * Log tag for all logging here, including from the inner callbacks; methods whose parameter is
     * also called tag reach it as this.tag.
     */
    public final String tag = "SupportSplitStack";
    public final int defaultIndex = -1;

    public FragmentManager fragmentManager;
    /**
     * Set only through updateContentFragment; addContentSubFragment hides or detaches it on the
     * next switch. It is null before the first add and again after backToMainShow.
     */
    public Fragment contentFragment = null; // 正显示中的fragment
    /**
     * Changes only when updateContentFragment is called with isRoot true. While it is null,
     * setSplitLayout and startSubFragmentHide check the content container to decide whether the
     * next fragment starts a new root.
     */
    public Fragment rootFragment = null; // 默认
    /**
     * Wall-clock milliseconds of the last addContentSubFragment commit; reset compares it with 350
     * ms to decide whether to pop now or later.
     */
    public long lastChangeTime = 0;

    /**
     * Bound to the main looper, so the pop that reset defers runs on the UI thread, where fragment
     * transactions belong.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered with recursive set to false, so only fragments managed directly by
     * fragmentManager reach these callbacks, not those of child fragment managers.
     */
    public FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentResumed(final FragmentManager fm, final Fragment f) {
            if (f != null) {
                RxuiLog.verbose(tag, "onFragmentResumed f : " + f + " , mSplitState : " + splitShown + " , view : " + f.getView());
                // Only fragments added under the resume-change-focus tag react on resume. The flag
                // set in onFragmentViewCreated is reset to false before the post, so one created
                // view triggers at most one focus update.
                if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                    final View view = f.getView();
                    if (view != null) {
                        final Object obj = view.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                        if (obj instanceof Boolean && (Boolean) obj) {
                            view.setTag(R.id.tag_rxui_view_fragment_resume_focue, false);
                            // Deferred with view.post, so the focus change runs after the current
                            // resume pass. The fragment can pause before then, which is why
                            // isResumed is checked again inside.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (f.isResumed()) {
                                        if (f instanceof ViewStateListener) {
                                            ((ViewStateListener) f).onExit();
                                        }
                                        // The fragment sees onExit before the focus change, and
                                        // its onEnter is handed over as the callback instead of
                                        // being called here, so exit and enter bracket the update.
                                        updateFocusTypeWithCallback(2, new ViewStateListener() {
                                            @Override public void onEnter() {
                                                if (f instanceof ViewStateListener) {
                                                    ((ViewStateListener) f).onEnter();
                                                }
                                            }
                                        });
                                    } else {
                                        RxuiLog.verbose(tag, "onFragmentResumed updateFocusType fail,no resume ,f : " + f);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            if (f != null && v != null) {
                // Built from the hash codes of the fragment and its view; for example hash codes
                // 123 and 456 give "RXUI_TransitionName_f123_v456". Each fragment/view pair
                // therefore carries its own name for the split transitions.
                final String transitionName = "RXUI_TransitionName" + "_" + ("f" + f.hashCode()) + "_" + ("v" + v.hashCode());
                RxuiLog.verbose(tag, "onFragmentViewCreated f:" + f + " , v:" + v + ",name:" + transitionName);
                v.setTransitionName(transitionName);
                // Makes the whole view group move as one unit in a transition instead of animating
                // its children separately.
                if (v instanceof ViewGroup) {
                    ((ViewGroup) v).setTransitionGroup(true);
                }

                // Stores the fragment itself on its view as the focus-change listener, so code
                // that holds only the view can reach it. onFragmentViewDestroyed clears it.
                if (f instanceof ViewStateListener) {
                    final ViewStateListener listener = (ViewStateListener) f;
                    RxuiLog.verbose(tag, "onFragmentViewCreated onFocusChangeCallBack = " + listener);
                    v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback, listener);
                }

                // When getView returns a different view than the one just created, the created
                // view is stored on the getView view so it can be found from there.
                if (f.getView() != null && f.getView() != v) {
                    RxuiLog.verbose(tag, "onFragmentViewCreated v != getView : " + f.getView());
                    f.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview, v);
                }

                // The resume-focus flag goes on whichever view getView returns, because
                // onFragmentResumed reads it back from f.getView().
                if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                    if (f.getView() != null && f.getView() != v) {
                        f.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                    } else {
                        v.setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                    }
                }
            }
        }

        @Override public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            // Clears the two tags set in onFragmentViewCreated, so the view no longer holds the
            // listener or the inner view. A fragment without a view is skipped.
            final View v = f.getView();
            if (v != null) {
                RxuiLog.verbose(tag, "onFragmentViewDestroyed f:" + f + " , v:" + v);
                v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback, null);
                v.setTag(R.id.tag_rxui_fragment_getview_oncreateview, null);
            }
        }
    };

    public final void addContentSubFragmentSimple(final FragmentManager fragmentManager, final Fragment fragment, int containerViewId,
        String stackTag, boolean hasTransition, boolean addToBackStack, boolean hideSelf, boolean detachSelf) {
        // Passing -1 for all four animation ids means none is above zero, so when hasTransition is
        // true the split transitions are used instead of custom animations.
        addContentSubFragment(fragmentManager, fragment, containerViewId, stackTag, hasTransition, addToBackStack, hideSelf, detachSelf, -1, -1, -1, -1);
    }

    /**
     * 动画转场时需要删掉重复的Fragment
     *
     * @param fragmentManager  FragmentManager
     * @param fragment
     * @param containerViewId
     * @param stackTag         入栈tag
     * @param hasTransition    是否有转场
     */
    public final void addContentSubFragment(final FragmentManager fragmentManager, final Fragment fragment, int containerViewId,
        String stackTag, boolean hasTransition, boolean addToBackStack, boolean hideSelf, boolean detachSelf, int enter, int exit, int popEnter, int popExit) {
        // The parameter must be non-null to proceed. The tag lookup and old-fragment removal below
        // go through this.fragmentManager, while the main transaction uses the parameter; callers
        // in this class pass the same manager.
        if (fragmentManager == null) {
            return;
        }
        // The log dereferences fragment, so fragment must be non-null.
        RxuiLog.verbose(tag, "addContentSubFragment fragment = " + fragment + " . now : " + this.contentFragment + " , tag : " + stackTag
            + " isAdded : " + fragment.isAdded() + " , isHidden : " + fragment.isHidden() + " , isDetached : " + fragment.isDetached());

        // 如果正在动画中不添加
        if (isFragmentAnimating(stackTag)) {
            return;
        }

        // 检测老的tag
        final Fragment oldTagContentSubFragment = this.fragmentManager.findFragmentByTag(stackTag);
        RxuiLog.debug(tag, "addContentSubFragment oldTagContentSubFragment = " + oldTagContentSubFragment);
        if (oldTagContentSubFragment != null) {
            RxuiLog.debug(tag, "addContentSubFragment oldTagContentSubFragment = " + oldTagContentSubFragment.isAdded() + " , isHidden : " + oldTagContentSubFragment.isHidden() + " , isDetached : " + oldTagContentSubFragment.isDetached());
        }
        // A different, still-added fragment holding stackTag is removed synchronously first, so
        // the add below never leaves two fragments under one tag. commitNow is allowed here
        // because this removal is not put on the back stack. If it is the same fragment, the
        // re-add branch below handles it.
        if (oldTagContentSubFragment != null && oldTagContentSubFragment != fragment && oldTagContentSubFragment.isAdded()) {
            FragmentTransaction oldTransaction = this.fragmentManager.beginTransaction();
            oldTransaction.remove(oldTagContentSubFragment);
            oldTransaction.commitNowAllowingStateLoss();
        }

        // 检测ID
        if (this.contentFragment == null) {
            // With no tracked content fragment, whatever already sits in the container is adopted
            // so it gets hidden or detached below. The target and the fragment just removed are
            // excluded.
            final Fragment idContentFragment = fragmentManager.findFragmentById(containerViewId);
            RxuiLog.debug(tag, "addContentSubFragment idFragment = " + idContentFragment);
            if (idContentFragment != null && idContentFragment != fragment && idContentFragment != oldTagContentSubFragment) {
                this.contentFragment = idContentFragment;
            }
        }

        // Initialize 开始事务
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (hasTransition) {
            // Custom animations apply only when at least one id is above zero. With (-1,-1,-1,-1)
            // or all zeros, the outgoing fragment gets an exit transition only if it has none, and
            // the incoming one gets the full sub-fragment set.
            if (!(enter > 0 || exit > 0 || popEnter > 0 || popExit > 0)) {
                applyExitTransition(this.contentFragment);
                setFragmentTransitions(fragment, false);
            } else {
                ft.setCustomAnimations(enter, exit, popEnter, popExit);
            }
        } else {
            // 立刻被隐藏
            notifySplitViewHide();
        }

        // 处理之前显示的fragment
        if (this.contentFragment != null && this.contentFragment != fragment) {
            // hide fragment only if it isn't currently hidden and is added.
            if (hideSelf) {
                // 隐藏老的
                if (hasTransition) {
                    // onSplitExit runs only when the old fragment is hidden with a transition.
                    onSplitExit();
                }
                // Hide and detach each touch the old fragment only while it is still added and not
                // already hidden or detached; both can apply in one transaction.
                if (!this.contentFragment.isHidden() && this.contentFragment.isAdded()) {
                    ft.hide(this.contentFragment);
                }
            }
            if (detachSelf) {
                // detach fragment only if it isn't currently detached.
                if (!this.contentFragment.isDetached() && this.contentFragment.isAdded()) {
                    ft.detach(this.contentFragment);
                }
            }
        }
        // 添加、重新附加或重新显示目标fragment
        {
            // The state is read before the commit, so exactly one case runs. A new fragment is
            // added with stackTag. A detached one is attached, and shown if hidden. An added
            // hidden one is shown. An added visible one is removed and re-added with stackTag in
            // the same transaction.
            if (!fragment.isAdded() && !fragment.isDetached()) {
                ft.add(containerViewId, fragment, stackTag);
            }
            if (!fragment.isAdded() && fragment.isDetached()) {
                ft.attach(fragment);
                if (fragment.isHidden()) {
                    ft.show(fragment);
                }
            } else if (fragment.isAdded() && fragment.isHidden()) {
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.remove(fragment);
                ft.add(containerViewId, fragment, stackTag);
            }
        }

        // stackTag is recorded whether or not it goes on the back stack; doPopBackStack and
        // popSpecifySubFragment take tags back out.
        addTag(stackTag);

        if (addToBackStack) {
            ft.addToBackStack(stackTag);
        }

        // 异步提交优先
        ft.commitAllowingStateLoss();

        lastChangeTime = System.currentTimeMillis();
        updateContentFragment(fragment, false);
    }

    /**
     * Sets an exit transition only when the fragment has none, so transitions set earlier through
     * setFragmentTransitions are kept. A null fragment or a missing splitViewHolder does nothing.
     */
    public void applyExitTransition(Fragment fragment) {
        if (this.splitViewHolder == null) {
            RxuiLog.error(tag, "setFragmentTransition mSplitViewHolder null ");
            return;
        }
        if (fragment != null && fragment.getExitTransition() == null) {
            RxuiLog.verbose(tag, "checkFragmentTransition setExitTransition fragment : " + fragment);
            // True when the content container is R.id.main_container; the result is passed to
            // SplitTransition unchanged.
            boolean isMainWindows = this.splitViewHolder.getContentContainerId() == R.id.main_container;
            fragment.setExitTransition(new SplitTransition(3,
                new AnimParam(AnimParam.STATE_START, 0.0f, 0.3f, this.splitViewHolder.slideInterpolatorB),
                350, isMainWindows));
        }
    }

    /**
     * Order matters: the notify tag is computed, and contentFragment updated, while the back stack
     * and fragment list still hold the entry being left. popLastTag and the asynchronous
     * popBackStack come after.
     */
    public void doPopBackStack() {
        if (this.fragmentManager != null) {
            // The caller is trying to commit after the FragmentManager state has already been saved.
            if (this.fragmentManager.isStateSaved()) {
                RxuiLog.verbose(tag, "doPopBackStack isStateSaved return");
                return;
            }

            final String notifyTag = getNotifyTag(this.fragmentManager, null, false);
            // Pops when there is nothing to notify or the fragment about to return is not
            // mid-slide. notifyFragmentTag recomputes the tag itself.
            if (TextUtils.isEmpty(notifyTag) || !isFragmentAnimating(notifyTag)) {
                // 正常返回时，退前检查该fragment是否正在动画中，没有才退
                notifyFragmentTag(this.fragmentManager, null);
                popLastTag();
                this.fragmentManager.popBackStack();
            }
        }
    }

    /**
     * @param tag         指定的返回栈tag，为空时取当前返回栈中的上一个
     * @return 需要通知的fragment的tag
     */
    public final String getNotifyTag(FragmentManager fragmentManager, String tag, boolean isForBgm) {
        // Works in two phases. First it picks a candidate tag from the back stack or, with a
        // single entry, from the fragment list. Then it finds the first fragment in getFragments
        // carrying that tag and, when isForBgm is set, steps back one or two places. It returns
        // that fragment's tag unless it is already the current content fragment; every other
        // outcome is null.
        if (fragmentManager != null) {

            String notifyTag = null;
            boolean hasFragment = false;
            final List<Fragment> fragments = fragmentManager.getFragments();
            final int totalSize = fragments.size();
            final int size = fragmentManager.getBackStackEntryCount();
            RxuiLog.verbose(this.tag, "getNotifyTag size:" + size + ",totalSize:" + totalSize);
            // An empty back stack or fragment list gives null, so callers neither notify nor pop.
            if (size == 0 || totalSize == 0) {
                return null;
            }

            // 指定拉起时，指定tag必须存在于返回栈中
            Fragment fragment = null;
            // An explicit tag counts only if some back stack entry has exactly that name.
            if (!TextUtils.isEmpty(tag)) {
                for (int i = 0; i < size; i++) {
                    final FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                    if (entry != null && TextUtils.equals(entry.getName(), tag)) {
                        notifyTag = tag;
                        hasFragment = true;
                        break;
                    }
                }
            } else {
                // The second-to-last entry is the one left on top after a pop; for example with
                // entries [A, B, C] this picks "B".
                if (size > 1) {
                    final FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(size - 2);
                    if (entry != null) {
                        notifyTag = entry.getName();
                        if (!TextUtils.isEmpty(notifyTag)) {
                            hasFragment = true;
                        }
                    }
                } else {
                    // With one entry, the fragment list decides instead. Example: fragments [root,
                    // main, sub] give the main-tagged one at index 1, so the code skips to index
                    // 0, the root. The lookup at index totalSize - 3 is safe because totalSize is
                    // at least 3.
                    if (totalSize > 2) {
                        final Fragment f = fragments.get(totalSize - 2);
                        if (f != null) {
                            fragment = f;
                            notifyTag = f.getTag();
                            final Fragment lf = fragments.get(totalSize - 1);
                            if (TextUtils.equals(notifyTag, "tag_split_main_fragment")
                                || TextUtils.equals(lf.getTag(), "tag_split_main_fragment")) {
                                fragment = fragments.get(totalSize - 3);
                                notifyTag = fragment.getTag();
                                RxuiLog.verbose(this.tag, "getNotifyTag totalSize:" + totalSize + ",position:0,tag:" + notifyTag);
                            }
                            hasFragment = true;
                        }
                    } else if (totalSize > 1) {
                        final Fragment f = fragments.get(totalSize - 2);
                        if (f != null && (TextUtils.equals(f.getTag(), "tag_split_root_content_fragment") || TextUtils.equals(f.getTag(), "tag_split_root_content_fragment_resumeChangeFocus"))) {
                            fragment = f;
                            notifyTag = f.getTag();
                            hasFragment = true;
                        }
                    }
                }
            }

            if (hasFragment) {
                if (!TextUtils.isEmpty(notifyTag)) {
                    // Resetting hasFragment makes the result depend on actually finding notifyTag
                    // in the list. If it is not found, the last fragment examined stays in
                    // fragment, but the false flag stops it being returned.
                    hasFragment = false;
                    for (int j = 0; j < fragments.size(); j++) {
                        fragment = fragments.get(j);
                        if (fragment != null) {
                            RxuiLog.verbose(this.tag, "getNotifyTag fragment : " + fragment + ",j:" + j);
                            if (TextUtils.equals(fragment.getTag(), notifyTag)) {
                                // 此处返回上一个Fragment
                                if (isForBgm && j > 0) {
                                    fragment = fragments.get(j - 1);
                                    // getTag有可能返回null，因此推荐使用equals
                                    if (fragment != null && TextUtils.equals(fragment.getTag(), "tag_split_main_fragment") && j > 1) {
                                        RxuiLog.verbose(this.tag, "getNotifyTag main,return last, fragment : " + fragment + ",j:" + j);
                                        fragment = fragments.get(j - 2);
                                    }
                                }
                                hasFragment = true;
                                break;
                            }
                        }
                    }
                }
                RxuiLog.verbose(this.tag, "getNotifyTag hasFragment : " + hasFragment + " , fragment : " + fragment);
                if (hasFragment) {
                    // The returned tag can differ from notifyTag when isForBgm stepped back, and
                    // it is null if the chosen fragment has no tag.
                    if (fragment != getCurrentContentFragment()) {
                        return fragment.getTag();
                    }
                }
            }
        } else {
            RxuiLog.warn(this.tag, "getNotifyTag null!");
        }
        return null;
    }

    public final Fragment getCurrentContentFragment() {
        // Gives the base class's main fragment only when it is a Fragment; anything else counts as
        // no current fragment.
        if (getMainFragment() instanceof Fragment) {
            return (Fragment) getMainFragment();
        }
        return null;
    }

    /**
     * 按tag将已添加fragment的视图设为不可见
     *
     * @param tag
     */
    public final void hideFragmentByTag(String tag) {
        // Only the view is made INVISIBLE. The fragment stays added and not hidden as far as the
        // FragmentManager knows, and its view keeps its layout space.
        if (this.fragmentManager != null) {
            // 检测老的tag
            final Fragment oldTagContentSubFragment = this.fragmentManager.findFragmentByTag(tag);
            if (oldTagContentSubFragment != null && oldTagContentSubFragment.isAdded() && oldTagContentSubFragment.getView() != null) {
                oldTagContentSubFragment.getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    // 根据视图的x位置判断该tag的fragment是否处于转场动画中
    public boolean isFragmentAnimating(String Tag) {
        // Treats the fragment as moving when its view's x lies strictly between -0.3 × width and
        // width and is not 0. Example: w = 1000 gives end = -300; x = 500 is moving; x = 0, x =
        // -300 and x = 1000 are not. A null or empty tag, a missing fragment or view, or a zero
        // width gives false. fragmentManager must be non-null.
        if (!TextUtils.isEmpty(Tag)) {
            final Fragment tagFragment = this.fragmentManager.findFragmentByTag(Tag);
            if (tagFragment != null && tagFragment.getView() != null) {
                final int w = tagFragment.getView().getWidth();
                final float x = tagFragment.getView().getX();
                final float end = -0.3f * w;
                RxuiLog.verbose(tag, "isFragmentAnimating tag : " + Tag + " , tagFragment.x:" + x + ", W:" + w + ",end:" + end);
                if (w > 0 && x != 0 && x < w && x > end) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void notifyFragmentTag(FragmentManager fragmentManager, String tag) {
        // Ordinary back navigation: no step back past the matched fragment.
        notifyFragmentTagLocked(fragmentManager, tag, false);
    }

    public final void notifyFragmentTagLocked(FragmentManager fragmentManager, String tag, boolean isForBgm) {
        // The lookup and the contentFragment update run under the base class's lock.
        synchronized (lock) {
            if (fragmentManager != null) {

                final List<Fragment> fragments = fragmentManager.getFragments();
                final int totalSize = fragments.size();
                final int size = fragmentManager.getBackStackEntryCount();
                RxuiLog.debug(this.tag, "size:" + size + ",totalSize:" + totalSize);
                if (size == 0 || totalSize == 0) {
                    return;
                }

                // 指定拉起，获取tag前一个，指定tag必须存在
                String notifyTag = getNotifyTag(fragmentManager, tag, isForBgm);
                if (TextUtils.isEmpty(notifyTag)) {
                    RxuiLog.verbose(this.tag, "notify tag null, :" + tag + ",isLast:" + isForBgm);
                    return;
                }

                Fragment fragment = null;
                boolean hasFragment = false;
                if (!TextUtils.isEmpty(notifyTag)) {
                    for (int j = 0; j < fragments.size(); j++) {
                        fragment = fragments.get(j);
                        if (fragment != null) {
                            RxuiLog.verbose(this.tag, "notify fragment : " + fragment + ",j:" + j);
                            if (TextUtils.equals(fragment.getTag(), notifyTag)) {
                                hasFragment = true;
                                break;
                            }
                        }
                    }
                }
                RxuiLog.verbose(this.tag, "notify hasFragment : " + hasFragment + " , fragment : " + fragment);
                if (hasFragment) {
                    if (fragment != getCurrentContentFragment()) {
                        // The found fragment becomes the content fragment but not the root.
                        updateContentFragment(fragment, false);
                        if (subFragments.size() > 0) {
                            for (int i = 0; i < subFragments.size(); i++) {
                            }
                        }
                    }
                }
            } else {
                RxuiLog.warn(this.tag, "null!");
            }
        }
    }

    @Override
    public boolean isSplitting() {
        super.isSplitting();
        // True only when a manager exists and its back stack is empty; a null manager or any entry
        // gives false.
        if (this.fragmentManager != null && this.fragmentManager.getBackStackEntryCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 请使用SupportFragment
     *
     * @param manager
     */
    public ConnectionHelper(FragmentManager manager, BaseView baseView, boolean bgmEnable) {
        // Field initializers, including handler, lifecycleCallbacks and delayedEndAnimation, run
        // after super() and before this body, so the callbacks exist by the time they are
        // registered.
        super();
        RxuiLog.debug(tag, "SupportSplitStack init");
        this.fragmentManager = manager;
        bindBaseView(baseView, bgmEnable);
        if (this.fragmentManager != null) {
            this.fragmentManager.registerFragmentLifecycleCallbacks(this.lifecycleCallbacks, false);
        }
    }

    /**
     * 支持默认转场，不显示fragment
     *
     * @param fragment
     * @param tag
     * @param addToBackStack
     * @param type
     * @param hasTransition
     */
    @Override
    public void updateTransition(Object fragment, String tag, boolean addToBackStack, int type, boolean hasTransition) {
        super.updateTransition(fragment, tag, addToBackStack, type, hasTransition);
        // Forwards with addToBackStack as needInner and hideSelf true, so the outgoing content
        // fragment is hidden rather than detached.
        startSubFragmentHide(fragment, tag, addToBackStack, type, hasTransition, true);
    }

    @Override
    public void onStackChanged(Object target) {
        super.onStackChanged(target);
        // Places the target in the focus container under the main tag. Before that, it picks the
        // focus type by whether the content container already holds a fragment: with one, the
        // split view is shown; without one, onSplitEnter runs.
        if (target instanceof Fragment) {
            final Fragment fragment = (Fragment) target;
            if (this.fragmentManager != null && splitViewHolder != null) {
                final Fragment idContentFragment = fragmentManager.findFragmentById(this.splitViewHolder.getContentContainerId());
                RxuiLog.debug(tag, "addMainFragment idContentFragment = " + idContentFragment);
                if (idContentFragment != null) {
                    updateFocusType(2);
                    notifySplitViewShow();
                } else {
                    updateFocusType(1);

                    onSplitEnter();
                }

                // 检测老的tag
                final Fragment oldTagMainFragment = this.fragmentManager.findFragmentByTag("tag_split_main_fragment");
                RxuiLog.debug(tag, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
                // An older main-tagged fragment is removed synchronously wherever it sits. This
                // happens before the replace, so only one fragment ever holds the main tag.
                if (oldTagMainFragment != null && oldTagMainFragment != fragment && oldTagMainFragment.isAdded()) {
                    FragmentTransaction oldTransaction = this.fragmentManager.beginTransaction();
                    oldTransaction.remove(oldTagMainFragment);
                    oldTransaction.commitNowAllowingStateLoss();
                }

                final FragmentTransaction ft = this.fragmentManager.beginTransaction();
                // replace also clears any other fragment in the focus container.
                ft.replace(this.splitViewHolder.getFocusViewId(), fragment, "tag_split_main_fragment");
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Overwrites all four transitions, unlike applyExitTransition. Enter and exit run for 350,
     * reenter and return for 250. A root (isMainContainer true) gets no enter transition; it
     * relies on the open animation set in startContentRootFragmentInternal. fragment must be
     * non-null.
     */
    public void setFragmentTransitions(Fragment fragment, boolean isMainContainer) {

        if (this.splitViewHolder == null) {
            RxuiLog.error(tag, "setFragmentTransition mSplitViewHolder null ");
            return;
        }
        boolean isMainWindow = this.splitViewHolder.getContentContainerId() == R.id.main_container;
        if (!isMainContainer) {
            fragment.setEnterTransition(new SplitTransition(5,
                new AnimParam(AnimParam.STATE_END, 0f, 1f, this.splitViewHolder.slideInterpolatorA), 350, isMainWindow));
        } else {
            fragment.setEnterTransition(null);
        }
        fragment.setExitTransition(new SplitTransition(3,
            new AnimParam(AnimParam.STATE_START, 0f, 0.3f, this.splitViewHolder.slideInterpolatorB),
            350, isMainWindow));
        fragment.setReenterTransition(new SplitTransition(3,
            new AnimParam(AnimParam.STATE_END, 0f, 0.3f, this.splitViewHolder.slideInterpolatorC),
            250, isMainWindow));
        fragment.setReturnTransition(
            new SplitTransition(5, new AnimParam(AnimParam.STATE_CANCEL, 0f, 1f, this.splitViewHolder.slideInterpolatorD),
                250, isMainWindow));
    }

    public final void addRootContentFragment(final Fragment fragment, String tag, int enter, int exit, int popEnter, int popExit) {
        // Needs a non-null splitViewHolder. The fragment is recorded as both content and root
        // right after the commit is requested.
        startContentRootFragment(this.fragmentManager, fragment, this.splitViewHolder.getContentContainerId(), enter, exit, popEnter, popExit, true, tag);
        updateContentFragment(fragment, true);
    }

    public final void addRootContentFragmentSimple(final Fragment fragment, String tag, boolean addAnimation) {
        // The -1 ids let the root path choose the default open animation and split transitions
        // when addAnimation is true.
        startContentRootFragment(this.fragmentManager, fragment, this.splitViewHolder.getContentContainerId(), -1, -1, -1, -1, addAnimation, tag);
        updateContentFragment(fragment, true);
    }

    /**
     * 动画转场时需要删掉重复的Fragment
     *
     * @param fragmentManager  FragmentManager
     * @param fragment
     * @param containerViewId
     * @param useAnimation     是否开启了动画
     */
    public final void startContentRootFragment(final FragmentManager fragmentManager, final Fragment fragment, int containerViewId, int enter, int exit, int popEnter,
        int popExit, boolean useAnimation, String stackTag) {
        // Goes through with addToBackStack false, so a root started here always sits beneath the
        // back stack.
        startContentRootFragmentInternal(fragmentManager, fragment, containerViewId, enter, exit, popEnter, popExit, useAnimation, stackTag, false);
    }

    /**
     * 动画转场时需要删掉重复的Fragment
     *
     * @param fragmentManager  FragmentManager
     * @param fragment
     * @param containerViewId
     * @param useAnimation     是否开启了动画
     */
    public final void startContentRootFragmentInternal(final FragmentManager fragmentManager, final Fragment fragment, int containerViewId, int enterAnim, int exitAnim,
        int popExitAnim, int popEnterAnim, boolean useAnimation, String stackTag, boolean addToBackStack) {
        // stackTag must also be non-null, because equals is called on it below.
        if (fragmentManager == null || fragment == null) {
            return;
        }
        { // 独立根Fragment,清空之前未回退的Fragment
            // A new root clears the whole back stack first, by name when the bottom entry has one,
            // else by its id inclusive. The pop is immediate so the tag lookups below see the
            // cleaned state. Failures are logged and ignored.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                try {
                    FragmentManager.BackStackEntry entry = this.fragmentManager.getBackStackEntryAt(0);
                    RxuiLog.verbose(tag, "startContentRootFragment BackStackEntryCount = " + this.fragmentManager.getBackStackEntryCount() + " , " + entry);
                    if (entry != null && !TextUtils.isEmpty(entry.getName())) {
                        this.fragmentManager.popBackStackImmediate(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        this.fragmentManager.popBackStackImmediate(entry != null ? entry.getId() : 0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // The fragment still holding stackTag is made invisible, so it does not show
                    // while the transaction below that removes it is pending.
                    hideFragmentByTag(stackTag);
                } catch (Throwable e) {
                    // Any failure while popping is logged, and the new root is still added.
                    RxuiLog.error(tag, "startContentRootFragment popBackStackImmediate : " + e.getMessage());
                }
            }
        }

        // 检测老的tag
        final Fragment oldTagRootContentFragment = this.fragmentManager.findFragmentByTag(stackTag);
        // Both shared root tags are checked as well as stackTag. A lookup that would repeat
        // stackTag is skipped as null, because oldTagRootContentFragment already covers it.
        final Fragment oldResemeTagRootContentFragment = stackTag.equals("tag_split_root_content_fragment_resumeChangeFocus") ? null
            : this.fragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
        final Fragment oldDefaultTagRootContentFragment = stackTag.equals("tag_split_root_content_fragment") ? null : this.fragmentManager.findFragmentByTag("tag_split_root_content_fragment");
        RxuiLog.verbose(tag, "startContentRootFragment oldTagRootContentFragment = " + oldTagRootContentFragment + ", fragment:" + fragment + ", oldResemeTagRootContentFragment:"
            + oldResemeTagRootContentFragment + ", oldDefaultTagRootContentFragment:" + oldDefaultTagRootContentFragment);

        // 开启启动动画
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (useAnimation) {
            if (!(enterAnim > 0 || exitAnim > 0 || popExitAnim > 0 || popEnterAnim > 0)) {
                // The default open animation is used only while the split is shown; the split
                // transitions are set either way.
                if (splitShown) {
                    ft.setCustomAnimations(R.anim.rxui_split_default_activity_open_enter, 0, 0, 0);
                }
                setFragmentTransitions(fragment, true);
            } else {
                ft.setCustomAnimations(enterAnim, exitAnim, popExitAnim, popEnterAnim);
            }

            // In both branches an old root is removed only if it differs from the new fragment and
            // is still added; all removals and the add share one transaction.
            if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                ft.remove(oldTagRootContentFragment);
            }

            if (oldResemeTagRootContentFragment != null && oldResemeTagRootContentFragment != fragment && oldResemeTagRootContentFragment.isAdded()) {
                ft.remove(oldResemeTagRootContentFragment);
            }

            if (oldDefaultTagRootContentFragment != null && oldDefaultTagRootContentFragment != fragment && oldDefaultTagRootContentFragment.isAdded()) {
                ft.remove(oldDefaultTagRootContentFragment);
            }

        } else {

            if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                ft.remove(oldTagRootContentFragment);
            }

            if (oldResemeTagRootContentFragment != null && oldResemeTagRootContentFragment != fragment && oldResemeTagRootContentFragment.isAdded()) {
                ft.remove(oldResemeTagRootContentFragment);
            }

            if (oldDefaultTagRootContentFragment != null && oldDefaultTagRootContentFragment != fragment && oldDefaultTagRootContentFragment.isAdded()) {
                ft.remove(oldDefaultTagRootContentFragment);
            }
        }

        addTag(stackTag);
        // The new root is added under stackTag after the removals, in the same transaction.
        ft.add(containerViewId, fragment, stackTag);
        if (addToBackStack) {
            ft.addToBackStack(stackTag);
        }
        ft.commitAllowingStateLoss();
    }

    public final void updateContentFragment(Fragment fragment, boolean isRoot) {
        RxuiLog.verbose(tag, "updateContentFragment contentFragment : " + this.contentFragment + " , fragment : " + fragment + " ,isRoot:" + isRoot);
        // A plain assignment; null is accepted, and backToMainShow passes null with isRoot true to
        // clear both fields.
        this.contentFragment = fragment;
        if (isRoot) {
            this.rootFragment = fragment;
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (this.fragmentManager != null) {
            // Pops at once if 350 ms or more have passed since the last sub-fragment commit.
            // Otherwise delayedEndAnimation is posted a full 350 ms later; for example, a change
            // 100 ms ago pops about 450 ms after that change.
            long duration = System.currentTimeMillis() - lastChangeTime;
            if (duration >= 350L) {
                doPopBackStack();
            } else {
                RxuiLog.verbose(tag, "popBackStack duration:" + duration);
                handler.postDelayed(delayedEndAnimation, 350L);
            }
        }
    }

    public Runnable delayedEndAnimation = new Runnable() {
        @Override
        public void run() {
            RxuiLog.verbose(tag, "delayedEndAnimation run");
            // Posts once more to the same main-thread handler instead of popping directly, so the
            // pop runs as a separate later message.
            getHandler(ConnectionHelper.this).post(new Runnable() {
                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };

    @Override
    public void setSplitLayout(Object fragment, String tag, boolean addToBackStack, int type, int enter, int exit, int popEnter, int popExit) {
        super.startSubFragment(fragment, tag, addToBackStack, type, enter, exit, popEnter, popExit);
        if (fragment instanceof Fragment) {
            final Fragment f = (Fragment) fragment;
            if (this.fragmentManager != null && splitViewHolder != null) {
                // The container is consulted only while rootFragment is null, so a non-null
                // rootFragment always takes the sub-fragment path.
                final Fragment idContentFragment = this.rootFragment == null ? this.fragmentManager.findFragmentById(this.splitViewHolder.getContentContainerId()) : null;
                if (this.rootFragment == null && idContentFragment == null) {
                    addRootContentFragment(f, tag, enter, exit, popEnter, popExit);
                } else {
                    // 已经加入过了，需要Pop
                    if ((type == 1)) {
                        if (f.isAdded()) {
                            popSpecifySubFragment(tag);
                            return;
                        }
                    }
                    // Sub-fragments added here always use a transition and hide, never detach, the
                    // previous content fragment; the caller's animation ids decide between custom
                    // animations and split transitions.
                    addContentSubFragment(this.fragmentManager, f, splitViewHolder.getContentContainerId(), tag, true, addToBackStack, true, false, enter, exit, popEnter, popExit);
                }
            }
        }
    }

    @Override
    public void startSubFragmentHide(Object fragment, String tag, boolean needInner, int type, boolean hasTransition, boolean hideSelf) {
        super.startSubFragmentHide(fragment, tag, needInner, type, hasTransition, hideSelf);
        if (fragment instanceof Fragment) {
            final Fragment f = (Fragment) fragment;
            if (this.fragmentManager != null && splitViewHolder != null) {
                final Fragment idContentFragment = this.rootFragment == null ? this.fragmentManager.findFragmentById(this.splitViewHolder.getContentContainerId()) : null;
                if (this.rootFragment == null && idContentFragment == null) {
                    addRootContentFragmentSimple(f, tag, hasTransition);
                } else {
                    // 已经加入过了，需要Pop
                    if ((type == 1)) {
                        if (f.isAdded()) {
                            popSpecifySubFragment(tag);
                            return;
                        }
                    }
                    // needInner is passed as addToBackStack, and a root started here uses
                    // hasTransition as its animation switch.
                    addContentSubFragmentSimple(this.fragmentManager, f, splitViewHolder.getContentContainerId(), tag, hasTransition, needInner, hideSelf, false);
                }
            }
        }
    }

    @Override
    public void onSplitShow() {
        super.onSplitShow();
    }

    @Override
    public void backToMainShow(final ViewStateListener listener) {
        super.backToMainShow(listener);
        ViewStateListener l = null;
        if (this.fragmentManager != null) {
            if (this.splitViewHolder != null) {
                // With a content fragment present, a listener is built that, on enter, calls
                // onSplitEnter, removes that fragment and then informs the caller. Without one,
                // the caller's listener is called immediately.
                final Fragment mainF = this.fragmentManager.findFragmentById(this.splitViewHolder.getContentContainerId());
                if (mainF != null) {
                    l = new ViewStateListener() {
                        @Override public void onEnter() {
                            RxuiLog.verbose(tag, "backToMainShow onBackToMainCallBack:" + mainF);
                            onSplitEnter();
                            if (mainF != null && mainF.isAdded()) {
                                // The manager is read again when the callback runs, and the
                                // removal is asynchronous.
                                final FragmentTransaction ft = getFragmentManager(ConnectionHelper.this).beginTransaction();
                                ft.remove(mainF);
                                ft.commitAllowingStateLoss();
                            }

                            if (listener != null) {
                                listener.onEnter();
                            }
                        }
                    };
                } else {
                    if (listener != null) {
                        listener.onEnter();
                    }
                }
                // Content and root are cleared right away, before the focus update, so the next
                // sub-fragment request starts a new root.
                updateContentFragment(null, true);
            }
        }
        // l stays null when there is no content fragment or no manager or holder.
        updateFocusTypeWithCallback(1, l);
    }

    @Override
    public void onSplitHide() {
        super.onSplitHide();
    }

    public static Handler getHandler(final ConnectionHelper connectionHelper) {
        // The argument must be non-null; these accessors let the anonymous classes reach the
        // fields of the enclosing instance.
        return connectionHelper.handler;
    }

    public static FragmentManager getFragmentManager(final ConnectionHelper connectionHelper) {
        return connectionHelper.fragmentManager;
    }

    /**
     * 按tag返回到指定的子Fragment
     *
     * @param tag
     */
    @Override
    public void popSpecifySubFragment(String tag) {
        super.popSpecifySubFragment(tag);
        if (this.fragmentManager != null) {
            // The caller is trying to commit after the FragmentManager state has already been saved.
            if (this.fragmentManager.isStateSaved()) {
                RxuiLog.verbose(this.tag, "popSpecifySubFragment isStateSaved return");
                return;
            }

            // Order matters: the notify tag is resolved while the back stack still holds the
            // entries above tag. A null or empty tag skips the animation check.
            if (TextUtils.isEmpty(tag) || !isFragmentAnimating(tag)) {
                notifyFragmentTag(this.fragmentManager, tag);
                removeTag(tag);
                // Flag 0 pops everything above the entry named tag and keeps that entry; a null
                // name pops only the top entry.
                this.fragmentManager.popBackStack(tag, 0);
            }
        }
    }
}
