/*
 * Keeps a stack of android.app fragments for a split layout: root fragments replace whatever is in
 * the content container, sub fragments are added on top with the previous one hidden or detached,
 * and back navigation pops the FragmentManager back stack. The current content fragment and the
 * root fragment are held in fields that each open, add and pop updates, and each sub-fragment add
 * is timestamped so reset can defer a pop that follows too soon. Pops and adds are refused while
 * the tagged fragment's view sits mid-slide, judged from its X position. Before each pop,
 * findNotifyTag predicts which fragment will be uncovered so notifyStackChanged can record it
 * first. A lifecycle callback registered in the constructor labels every fragment view and, for
 * one root tag, runs a focus update after resume.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;
import animation2.AnimParam;
import animation2.SplitConfig;
import animation2.SplitTransition;
import ui.fragment.ViewStateListener;
import rxui.util.RxuiLog;
import com.vivo.rxui.view.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Works against a single FragmentManager; the fragment tags used as fixed strings here
 * ("tag_split_main_fragment" and the two root-content tags) are how fragments are found again
 * across calls.
 */
public class DefaultSplitStack extends BaseSplitStack {

    public final String TAG = "DefaultSplitStack";

    /**
     * Several public methods also take a FragmentManager argument, but the tag lookups and
     * removals in addContentSubFragment and replaceContentRootFragment, and isFragmentAnimating,
     * always go through this field.
     */
    public FragmentManager fragmentManager;

    /**
     * Fragment last recorded as shown in the content container; null until the first open, and set
     * back to null by backToMainShow, in which case addContentSubFragment recovers it from the
     * container by view id.
     */
    public Fragment contentFragment = null;
    /**
     * Set only by updateContentFragment with isRoot true; setSplitLayout and startSubFragmentHide
     * treat a non-null value as proof that a root exists, so new fragments are stacked instead of
     * opened as root.
     */
    public Fragment rootFragment = null;

    /**
     * Wall-clock milliseconds of the last commit in addContentSubFragment; reset measures its 350
     * ms guard from this value.
     */
    public long lastOperationTime = 0;
    /**
     * Bound to the main looper so delayed pops run on the UI thread, where the fragment
     * transactions are made.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scheduled by reset with a 350 ms delay; when it fires it posts again to the same handler, so
     * doPopBackStack runs on a later main-loop message after the delay has passed.
     */
    public Runnable delayedPopRunnable = new Runnable() {
        @Override
        public void run() {
            RxuiLog.verbose(TAG, "delayedEndAnimation run");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };


    /**
     * Hands the view and initial split flag to bindBaseView before registering callbacks; with a
     * null manager nothing is registered and no view gets the labels below.
     */
    public DefaultSplitStack(FragmentManager fragmentManager, BaseView srcBaseView, boolean splitShown) {
        super();
        this.fragmentManager = fragmentManager;
        bindBaseView(srcBaseView, splitShown);
        if (this.fragmentManager != null) {
            // The false argument makes the callbacks non-recursive, so fragments in child managers
            // are not labelled.
            this.fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    if (null != f && null != v) {
                        // Built from both hash codes, e.g. a fragment hash 123 and view hash 456
                        // give "RXUI_TransitionName_f123_v456", so each fragment and view pair
                        // gets its own transition name.
                        String transitionName = "RXUI_TransitionName_f" + f.hashCode() + "_v" + v.hashCode();
                        RxuiLog.verbose(TAG, "onFragmentViewCreated f:" + f + " , v:" + v + ",name:" + transitionName);
                        v.setTransitionName(transitionName);
                        // Lets code that only holds the view get back to its fragment;
                        // onFragmentViewDestroyed clears this tag again.
                        v.setTag(R.id.tag_rxui_view_fragment_object, f);
                        if (v instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) v;
                            // A transition group is moved by a transition as one unit instead of
                            // having its children animated separately.
                            viewGroup.setTransitionGroup(true);
                        }
                        // When getView returns a different view from the one just created, the
                        // created view is linked from it so it can still be found.
                        if (null != f.getView() && f.getView() != v) {
                            RxuiLog.verbose(TAG, "onFragmentViewCreated v != getView : " + f.getView());
                            f.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview, v);
                        }
                        // Only the root fragment added under this tag is marked; the flag goes on
                        // getView when that differs from v, so it lands on the view
                        // onFragmentResumed reads.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            //标记需要在onResume后修改焦点
                            if (null != f.getView()
                                    && f.getView() != v) {
                                f.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                            } else {
                                v.setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                            }
                        }
                    }
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    // Clears both tags set at creation so the detached view no longer points back
                    // at the fragment.
                    if(null != f) {
                        View view = f.getView();
                        if (null != view) {
                            RxuiLog.verbose(TAG, "onFragmentViewDestroyed f:" + f + " , v:" + view);
                            view.setTag(R.id.tag_rxui_view_fragment_object, null);
                            view.setTag(R.id.tag_rxui_fragment_getview_oncreateview, null);
                        }
                    }
                }

                @Override
                public void onFragmentResumed(FragmentManager fm, final Fragment f) {
                    if (null != f) {
                        RxuiLog.verbose(TAG, "onFragmentResumed f : " + f + " , mSplitState : "
                                + DefaultSplitStack.this.splitShown
                                + " , view : " + f.getView());
                        // The flag is a one-shot: it is read, set to false, and the focus work is
                        // posted to the view so it runs after the resume pass, not inside it.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            final View view = f.getView();
                            if (null != view) {
                                Object tag = view.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                                if (tag instanceof Boolean) {
                                    boolean attrsChange = (boolean) tag;
                                    if (attrsChange) {
                                        view.setTag(R.id.tag_rxui_view_fragment_resume_focue, false);
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Re-checked because the fragment may have paused
                                                // between the post and the run; in that case only a
                                                // log line is written.
                                                if (f.isResumed()) {
                                                    if (f instanceof ViewStateListener) {
                                                        ((ViewStateListener) f).onExit();
                                                    }
                                                    // The fragment is told onExit before the focus
                                                    // change and onEnter only from the callback that
                                                    // updateFocusTypeWithCallback invokes.
                                                    updateFocusTypeWithCallback(2, new ViewStateListener() {
                                                        @Override
                                                        public void onEnter() {
                                                            if (f instanceof ViewStateListener) {
                                                                ((ViewStateListener) f).onEnter();
                                                            }
                                                        }
                                                    });

                                                } else {
                                                    RxuiLog.verbose(TAG, "onFragmentResumed updateFocusType fail,no resume ,f : " + f);
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * Same as addContentSubFragment with the activity open and close animator resources; these
     * take effect only on the animated path when SplitConfig.animationsEnabled is false.
     */
    public final void addContentSubFragmentDefault(FragmentManager fragmentManager, Fragment fragment, int viewId,
            String tag, boolean animate, boolean addToBackStack, boolean isShowLastFragment,
            boolean isDetachLast) {
        addContentSubFragment(fragmentManager, fragment, viewId, tag, animate, addToBackStack, isShowLastFragment, isDetachLast,
                R.animator.activity_open_enter, R.animator.activity_open_exit,
                R.animator.activity_close_enter, R.animator.activity_close_exit
        );
    }

    /**
     * 在当前内容上添加子fragment，按需hide或detach掉上层fragment
     */
    public final void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment, int viewId,
            String tag, boolean animate, boolean addToBackStack, boolean isShowLastFragment,
            boolean isDetachLast,
            int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim
    ) {
        // The fragment argument must be non-null, since the log line below dereferences it.
        if (null == fragmentManager) {
            return;
        }
        RxuiLog.verbose(TAG,
                "addContentSubFragment fragment = " + fragment
                        + " . now : " + contentFragment + " , tag : " + tag
                        + " isAdded : " + fragment.isAdded()
                        + " , isHidden : " + fragment.isHidden()
                        + " , isDetached : " + fragment.isDetached());
        // A fragment already under this tag that is mid-slide makes the whole call a no-op, so a
        // repeated tap during the animation is dropped and lastOperationTime is left unchanged.
        if (isFragmentAnimating(tag)) {
            return;
        }
        // A different fragment holding the same tag is removed with a synchronous commit, so the
        // add below does not leave two added fragments with one tag.
        Fragment oldTagContentSubFragment = this.fragmentManager.findFragmentByTag(tag);
        RxuiLog.debug(TAG, "addContentSubFragment oldTagContentSubFragment = " + oldTagContentSubFragment);
        if (null != oldTagContentSubFragment
                && oldTagContentSubFragment != fragment
                && oldTagContentSubFragment.isAdded()) {
            //标签已存在
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.remove(oldTagContentSubFragment);
            transaction.commitNowAllowingStateLoss();
        }
        // When no content fragment is recorded, the fragment now in the container becomes the one
        // to hide or detach, unless it is the incoming fragment or the one just removed.
        if (null == contentFragment) {
            //从id中找到顶层Fragment
            Fragment idFragment = fragmentManager.findFragmentById(viewId);
            RxuiLog.debug(TAG, "addContentSubFragment idFragment = " + idFragment);
            if (null != idFragment
                    && idFragment != fragment
                    && idFragment != oldTagContentSubFragment) {
                contentFragment = idFragment;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With animation and SplitConfig.animationsEnabled, transitions are set on the outgoing
        // fragment (exit only if it has none) and on the incoming one; without
        // SplitConfig.animationsEnabled the four animator ids are used; without animation
        // notifySplitViewHide is called and nothing is animated.
        if (animate) {
            //动画显示
            if (SplitConfig.animationsEnabled) {
                applyExitTransition(contentFragment);
                setFragmentTransitions(fragment, false);
            } else {
                transaction.setCustomAnimations(openEnterAnim, openExitAnim, closeEnterAnim, closeExitAnim);
            }
        } else {
            //立即显示
            notifySplitViewHide();
        }
        // The previous fragment is hidden when isShowLastFragment, keeping it added so a pop shows
        // it again, and detached when isDetachLast, destroying its view but keeping the instance;
        // both can apply in one transaction, and onSplitExit runs only on the animated hide path.
        if (null != contentFragment && contentFragment != fragment) {
            if (isShowLastFragment) {
                if (animate) {
                    onSplitExit();
                }
                if (!contentFragment.isHidden() && contentFragment.isAdded()) {
                    //展示新的fragment，不结束当前contentContainer的生命周期
                    transaction.hide(contentFragment);
                }
            }
            if (isDetachLast) {
                if (!contentFragment.isDetached() && contentFragment.isAdded()) {
                    transaction.detach(contentFragment);
                }
            }
        }
        // Incoming fragment states: neither added nor detached means add with the tag; detached
        // means attach (and show if hidden); added and hidden means show; added and visible means
        // detach then attach, which rebuilds its view.
        if (!fragment.isAdded() && !fragment.isDetached()) {
            //未添加到任何地方,需要add
            transaction.add(viewId, fragment, tag);
        }
        if (!fragment.isAdded() && fragment.isDetached()) {
            //未添加到任何地方,需要attach
            transaction.attach(fragment);
            if (fragment.isHidden()) {
                transaction.show(fragment);
            }
        } else if (fragment.isAdded() && fragment.isHidden()) {
            //fragment已经合入,需要取消隐藏，让resume
            transaction.show(fragment);
        } else if (fragment.isAdded() && !fragment.isDetached()) {
            transaction.detach(fragment);
            transaction.attach(fragment);
        }
        // The back stack entry is named by the tag, which is how findNotifyTag and
        // popSpecifySubFragment find it later.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // The commit is asynchronous, yet the time stamp and contentFragment are updated at once,
        // so they describe the queued state rather than what is on screen yet.
        transaction.commitAllowingStateLoss();
        lastOperationTime = System.currentTimeMillis();
        updateContentFragment(fragment, false);
    }

    /**
     * Sets an exit transition only when the fragment has none, so one already set by
     * setFragmentTransitions is kept; with no view holder it only logs.
     */
    public void applyExitTransition(Fragment f) {
        if (null == splitViewHolder) {
            RxuiLog.error(TAG, "setFragmentTransition splitViewHolder null ");
            return;
        }
        if (f != null && null == f.getExitTransition()) {
            RxuiLog.verbose(TAG, "checkFragmentTransition setExitTransition fragment : " + f);
            // True when the content container is R.id.main_container; passed to every
            // SplitTransition built here.
            boolean isMainBaseLOverTurn = splitViewHolder.getContentContainerId() == R.id.main_container;
            f.setExitTransition(
                    new SplitTransition(3,
                            new AnimParam(AnimParam.STATE_START, 0f, 0.3f,
                                    splitViewHolder.slideInterpolatorB),
                            350, isMainBaseLOverTurn
                    )
            );
        }
    }

    /**
     * Pops one entry, first recording the fragment that will be uncovered so contentFragment
     * matches before the asynchronous pop runs.
     */
    public void doPopBackStack() {
        if (null != fragmentManager) {
            // popBackStack throws IllegalStateException once the manager has saved its state, so
            // the pop is skipped instead.
            if (fragmentManager.isStateSaved()) {
                RxuiLog.verbose(TAG, "doPopBackStack isStateSaved return");
                return;
            }
            String notifyTag = findNotifyTag(fragmentManager, null, false);
            // The pop is skipped while the uncovered fragment's view is still mid-slide; an empty
            // tag never blocks it.
            if (TextUtils.isEmpty(notifyTag) || !isFragmentAnimating(notifyTag)) {
                notifyStackChanged(fragmentManager, null);
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * Returns the tag of the fragment expected on top after a pop, or null. With no tag and two or
     * more entries it names the second-to-last entry, e.g. entries A, B, C give "B"; with one
     * entry it reads getFragments positions instead. With a tag it only checks that an entry of
     * that name exists. The name is then looked up in the fragment list; null comes back when the
     * result is the fragment from getCurrentFragment.
     */
    public final String findNotifyTag(FragmentManager fragmentManager, String tag, boolean isHasAddToBackStack) {
        if (null == fragmentManager) {
            RxuiLog.warn(TAG, "getNotifyTag null!");
            return null;
        }
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList = fragmentManager.getFragments();
        int totalSize = fragmentList.size();
        int fragmentStackSize = fragmentManager.getBackStackEntryCount();
        RxuiLog.verbose(TAG, "getNotifyTag size:" + fragmentStackSize + ",totalSize:" + totalSize);
        // An empty back stack or empty fragment list means nothing can be uncovered.
        if (0 == fragmentStackSize || 0 == totalSize) {
            return null;
        }
        String hasBackByFragmentName = tag;
        boolean hasBackTrack = false;
        boolean hasFragment = false;
        Fragment fragment = null;
        if (TextUtils.isEmpty(tag)) {
            if (fragmentStackSize > 1) {
                FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentStackSize - 2);
                if (backEntry == null) {
                    return null;
                }
                hasBackByFragmentName = backEntry.getName();
                if (TextUtils.isEmpty(hasBackByFragmentName)) {
                    return null;
                }
                hasBackTrack = true;
            } else {
                // Needs more than two fragments; with one entry and two or fewer fragments the
                // result is null.
                if (totalSize > 2) {
                    fragment = fragmentList.get(totalSize - 2);
                    if (null != fragment) {
                        hasBackByFragmentName = fragment.getTag();
                        hasBackTrack = true;
                        Fragment fragmentTop = fragmentList.get(totalSize - 1);
                        // Skips past the main fragment: e.g. with three fragments where the middle
                        // one or the top one carries the main tag, index 0 is used instead of
                        // index 1.
                        if (TextUtils.equals(hasBackByFragmentName, "tag_split_main_fragment")
                                || TextUtils.equals(fragmentTop.getTag(), "tag_split_main_fragment")) {
                            fragment = fragmentList.get(totalSize - 3);
                            hasBackByFragmentName = fragment.getTag();
                            RxuiLog.verbose(TAG, "getNotifyTag totalSize:" + totalSize + ",position:0,tag:" + hasBackByFragmentName);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < fragmentStackSize; i++) {
                FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(i);
                if (backEntry != null && TextUtils.equals(backEntry.getName(), tag)) {
                    hasBackTrack = true;
                    break;
                }
            }
        }
        if (hasBackTrack) {
            if (!TextUtils.isEmpty(hasBackByFragmentName)) {
                for (int j = 0; j < fragmentList.size(); j++) {
                    fragment = fragmentList.get(j);
                    if(null != fragment) {
                        RxuiLog.verbose(TAG, "getNotifyTag fragment : " + fragment + ",j:" + j);
                        if (TextUtils.equals(fragment.getTag(), hasBackByFragmentName)) {
                            // With isHasAddToBackStack the fragment below the match is taken,
                            // skipping one more when that one carries the main tag and at least
                            // two fragments lie beneath the match.
                            if (isHasAddToBackStack && j > 0) {
                                //取上一层的fragment，跳过主界面fragment
                                fragment = fragmentList.get(j - 1);
                                if (null != fragment
                                        && TextUtils.equals(fragment.getTag(), "tag_split_main_fragment")
                                        && j > 1) {
                                    RxuiLog.verbose(TAG, "getNotifyTag main,return last, fragment : " + fragment + ",j:" + j);
                                    fragment = fragmentList.get(j - 2);
                                }
                            }
                            hasFragment = true;
                            break;
                        }
                    }
                }
            } else {
                // An empty name with a found entry still counts as found; the fragment picked
                // earlier, if any, is used.
                hasFragment = true;
            }
            RxuiLog.verbose(TAG, "getNotifyTag hasFragment : " + hasFragment + " , fragment : " + fragment);
            if (hasFragment && fragment != getCurrentFragment()) {
                return fragment.getTag();
            }
        }
        return null;
    }

    /**
     * Returns getMainFragment only when it is an android.app Fragment, so any other type yields
     * null and never matches a stack fragment.
     */
    public final Fragment getCurrentFragment() {
        if (getMainFragment() instanceof Fragment) {
            Fragment fragment = (Fragment) getMainFragment();
            return fragment;
        }
        return null;
    }


    /**
     * Infers a running slide from the view's X: true when width is positive, X is not 0, and X
     * lies strictly between -0.3 times width and width. With width 1000: X 500 or -200 gives true;
     * X 0, -300 or 1000 gives false. An empty tag or a fragment without a view gives false; the
     * same 0.3 factor appears in the exit and reenter SplitTransition params.
     */
    public boolean isFragmentAnimating(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (null != fragment && null != fragment.getView()) {
                int w = fragment.getView().getWidth();
                float fragmentViewX = fragment.getView().getX();
                float end = -0.3f * w;
                RxuiLog.verbose(TAG, "isFragmentAnimating tag : " + tag + " , tagFragment.x:" + fragmentViewX + ", W:" + w + ",end:" + end);
                if (w > 0 && fragmentViewX != 0 && fragmentViewX < w && fragmentViewX > end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses isHasAddToBackStack false, so findNotifyTag returns the matched fragment itself, not
     * the one beneath it.
     */
    public final void notifyStackChanged(FragmentManager fragmentManager, String tag) {
        notifyStackChanged(fragmentManager, tag, false);
    }

    /**
     * Held under the inherited lock; recomputes the target tag, finds the first fragment carrying
     * it, and records it as the content fragment unless it is already the main fragment. The
     * empty-stack check repeats the one in findNotifyTag so nothing is searched without a stack.
     */
    public final void notifyStackChanged(FragmentManager fragmentManager, String tag, boolean isHasAddToBackStack) {
        synchronized (lock) {
            if (null == fragmentManager) {
                RxuiLog.warn(TAG, "null!");
                return;
            }
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList = fragmentManager.getFragments();
            int totalSize = fragmentList.size();
            int fragmentStackSize = fragmentManager.getBackStackEntryCount();
            RxuiLog.debug(TAG, "size:" + fragmentStackSize + ",totalSize:" + totalSize);
            if (0 == fragmentStackSize || 0 == totalSize) {
                return;
            }
            String hasBackByFragmentName = findNotifyTag(fragmentManager, tag, isHasAddToBackStack);
            if (TextUtils.isEmpty(hasBackByFragmentName)) {
                RxuiLog.verbose(TAG, "notify tag null, :" + tag + ",isLast:" + isHasAddToBackStack);
                return;
            }
            boolean hasFragment = false;
            Fragment fragment = null;
            if (!TextUtils.isEmpty(hasBackByFragmentName)) {
                // Stops at the first fragment whose tag matches; if none matches, hasFragment ends
                // false and nothing is recorded.
                for (int j = 0; j < fragmentList.size(); j++) {
                    fragment = fragmentList.get(j);
                    if(null != fragment) {
                        RxuiLog.verbose(TAG, "notify fragment : " + fragment + ",j:" + j);
                        if (TextUtils.equals(fragment.getTag(), hasBackByFragmentName)) {
                            hasFragment = true;
                            break;
                        } else {
                            hasFragment = false;
                        }
                    }
                }
            }
            RxuiLog.verbose(TAG, "notify hasFragment : " + hasFragment + " , fragment : " + fragment);
            if (hasFragment && fragment != getCurrentFragment()) {
                updateContentFragment(fragment, false);
                if (subFragments.size() > 0) {
                    for (int i = 0; i < subFragments.size(); i++) {
                    }
                }
            }
        }
    }

    /**
     * Sets all four transitions on the fragment: enter and exit run 350, reenter and return 250.
     * For a root fragment the enter transition is cleared so the first content fragment appears
     * without sliding in; the other three are the same either way. With no view holder nothing is
     * set.
     */
    public void setFragmentTransitions(Fragment f, boolean isRoot) {

        if (null == splitViewHolder) {
            RxuiLog.error(TAG, "setFragmentTransition splitViewHolder null ");
            return;
        }
        boolean isMainBaseLOverTurn = splitViewHolder.getContentContainerId() == R.id.main_container;
        if (!isRoot) {
            //当子视图入场时的属性
            f.setEnterTransition(
                    new SplitTransition(5,
                            new AnimParam(AnimParam.STATE_NONE, 0f, 1.0f,
                                    splitViewHolder.slideInterpolatorA),
                            350, isMainBaseLOverTurn
                    )
            );
        } else {
            //如果是第一个子视图，入场动画需要特殊处理
            f.setEnterTransition(
                    null
            );
        }
        //当子视图退场时的属性
        f.setExitTransition(
                new SplitTransition(3,
                        new AnimParam(AnimParam.STATE_START, 0f, 0.3f,
                                splitViewHolder.slideInterpolatorB),
                        350, isMainBaseLOverTurn
                )
        );
        //重新进入fragment的属性
        f.setReenterTransition(
                new SplitTransition(3,
                        new AnimParam(AnimParam.STATE_END, 0f, 0.3f,
                                splitViewHolder.slideInterpolatorC),
                        250, isMainBaseLOverTurn
                )
        );
        //当退回到之前的子视图时候
        f.setReturnTransition(new SplitTransition(5,
                new AnimParam(AnimParam.STATE_CANCEL, 0f, 1.0f,
                        splitViewHolder.slideInterpolatorD),
                250, isMainBaseLOverTurn
        ));
    }

    /**
     * Replaces the content root without pushing a back stack entry.
     */
    public final void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment,
            int containerViewId,
            int enter, int exit, int popEnter, int popExit,
            boolean isAnimator, String tag) {

        replaceContentRootFragment(fragmentManager, fragment, containerViewId,
                enter, exit, popEnter, popExit, isAnimator, tag, false);
    }

    /**
     * Does nothing for a null manager or fragment. The back stack is cleared first; that pop is
     * queued, so the replace committed below runs after it.
     */
    public final void replaceContentRootFragment(FragmentManager fragmentManager, Fragment fragment,
            int containerViewId,
            int enter, int exit, int popEnter, int popExit,
            boolean isAnimator, String tag, boolean isAddToBackStack) {
        if (null == fragmentManager || null == fragment) {
            return;
        }
        //清空回退栈
        if (fragmentManager.getBackStackEntryCount() > 0) {
            RxuiLog.debug(TAG, "startContentRootFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
            // Popping inclusively from the bottom entry's id clears the whole back stack, so the
            // new root starts with an empty stack.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Fragments under either root tag, other than the new one, are removed so only the new
        // root holds a root tag.
        Fragment oldTagRootContentSubFragment = this.fragmentManager.findFragmentByTag("tag_split_root_content_fragment");
        Fragment oldResumeTagRootContentFragment = this.fragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
        RxuiLog.debug(TAG,
                "startContentRootFragment oldTagRootContentFragment = " + oldTagRootContentSubFragment
                        + ", fragment:" + fragment
                        + ", oldResumeTagRootContentFragment:" + oldResumeTagRootContentFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Animation applies only when requested and the split is shown; in that case old root
        // fragments are removed right away in their own synchronous commits, otherwise the removal
        // rides in the same transaction as the replace.
        if (isAnimator && splitShown) {
            if (SplitConfig.animationsEnabled) {
                setFragmentTransitions(fragment, true);
            } else {
                transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            }
            if (null != oldTagRootContentSubFragment
                    && oldTagRootContentSubFragment != fragment
                    && oldTagRootContentSubFragment.isAdded()) {
                //标签已存在
                FragmentTransaction removeTransaction = this.fragmentManager.beginTransaction();
                removeTransaction.remove(oldTagRootContentSubFragment);
                removeTransaction.commitNowAllowingStateLoss();
            }
            if (null != oldResumeTagRootContentFragment
                    && oldResumeTagRootContentFragment != fragment
                    && oldResumeTagRootContentFragment.isAdded()) {
                //标签已存在
                FragmentTransaction removeTransaction = this.fragmentManager.beginTransaction();
                removeTransaction.remove(oldResumeTagRootContentFragment);
                removeTransaction.commitNowAllowingStateLoss();
            }
        } else {
            if (null != oldTagRootContentSubFragment
                    && oldTagRootContentSubFragment != fragment
                    && oldTagRootContentSubFragment.isAdded()) {
                //标签已存在
                transaction.remove(oldTagRootContentSubFragment);
            }
            if (null != oldResumeTagRootContentFragment
                    && oldResumeTagRootContentFragment != fragment
                    && oldResumeTagRootContentFragment.isAdded()) {
                //标签已存在
                transaction.remove(oldResumeTagRootContentFragment);
            }
        }
        // Replace removes every fragment in the container and adds the new one under the given
        // tag.
        transaction.replace(containerViewId, fragment, tag);
        if (isAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the activity open and close animator resources as the custom animations.
     */
    public final void startRootFragmentDefault(
            FragmentManager fragmentManager, Fragment fragment,
            int containerViewId,
            boolean isAnimator, String tag) {
        startContentRootFragment(fragmentManager, fragment, containerViewId,
                R.animator.activity_open_enter, R.animator.activity_open_exit,
                R.animator.activity_close_enter, R.animator.activity_close_exit, isAnimator, tag);
    }

    /**
     * Opens an animated root into the content container and records it as both content and root;
     * without a manager or view holder nothing happens.
     */
    public final void openRootFragment(Fragment fragment, int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim, String tag) {
        if (null != fragmentManager
                && null != splitViewHolder) {
            //第一层的fragment
            startContentRootFragment(fragmentManager, fragment, splitViewHolder.getContentContainerId(),
                    openEnterAnim, openExitAnim,
                    closeEnterAnim, closeExitAnim, true, tag);
            updateContentFragment(fragment, true);
        }
    }

    /**
     * Passes isAnimator false, so neither transitions nor custom animations are applied to the new
     * root.
     */
    public final void openRootFragmentDefault(Fragment fragment, String tag) {
        if (null != fragmentManager
                && null != splitViewHolder) {
            //第一层的fragment
            startRootFragmentDefault(fragmentManager, fragment, splitViewHolder.getContentContainerId(), false, tag);
            updateContentFragment(fragment, true);
        }
    }

    /**
     * With isRoot false only contentFragment changes; a null fragment is accepted and, with isRoot
     * true, clears both fields.
     */
    public final void updateContentFragment(Fragment fragment, boolean isRoot) {
        RxuiLog.verbose(TAG, "updateContentFragment contentFragment : " + contentFragment + " , fragment : " + fragment+" ,isRoot:"+isRoot);
        this.contentFragment = fragment;
        if (isRoot) {
            rootFragment = fragment;
        }
    }

    @Override
    public boolean isSplitting() {
        super.isSplitting();
        boolean isSplitting = false;
        // The result depends only on this manager: true only when the back stack is empty, e.g.
        // one pushed sub fragment makes it false.
        isSplitting = null != fragmentManager && fragmentManager.getBackStackEntryCount() == 0;
        return isSplitting;
    }

    @Override
    public void reset() {
        super.reset();
        // Example: an add at time t and reset at t+100 gives 100 ms, so the pop is scheduled for a
        // full 350 ms later, not the remaining 250; at 350 ms or more it pops at once.
        long operationTime = System.currentTimeMillis() - lastOperationTime;
        if (operationTime >= 350L) {
            doPopBackStack();
        } else {
            RxuiLog.verbose(TAG, "popBackStack duration:" + operationTime);
            handler.postDelayed(delayedPopRunnable, 350L);
        }
    }

    @Override
    public void setSplitLayout(Object o, String tag, boolean isHasAddToBackStack, int isNotReplace,
            int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim) {
        // After the inherited startSubFragment, a root in the content container means the fragment
        // is either popped back to (isNotReplace 1 and already added) or added on top with
        // animation, hiding the previous fragment without detaching it; with no root it is opened
        // as root and isHasAddToBackStack is not used.
        super.startSubFragment(o, tag, isHasAddToBackStack, isNotReplace,
                openEnterAnim, openExitAnim, closeEnterAnim, closeExitAnim);
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment fragment = (Fragment) o;
        if (null == fragmentManager || null == splitViewHolder) {
            return;
        }
        Fragment idContentFragment = null;
        // The container is searched only when no root is recorded, so a recorded root is enough to
        // take the stacking path.
        if (null == rootFragment) {
            idContentFragment = fragmentManager.findFragmentById(splitViewHolder.getContentContainerId());
        }
        if (null != rootFragment || null != idContentFragment) {
            if (1 == isNotReplace
                    && fragment.isAdded()) {
                popSpecifySubFragment(tag);
            } else {
                addContentSubFragment(fragmentManager, fragment,
                        splitViewHolder.getContentContainerId(), tag,
                        true, isHasAddToBackStack, true, false,
                         openEnterAnim, openExitAnim, closeEnterAnim, closeExitAnim
                );
            }
        } else {
            //还没有父布局，是第一层，直接添加，不能推入回退栈
            openRootFragment(fragment,
                    openEnterAnim, openExitAnim, closeEnterAnim, closeExitAnim, tag);
        }
    }

    @Override
    public void updateTransition(Object o, String tag, boolean isHasAddToBackStack, int isNotReplace, boolean isAnim) {
        super.updateTransition(o, tag, isHasAddToBackStack, isNotReplace, isAnim);
        // Routes to startSubFragmentHide with hideThis true, so the previous content fragment is
        // hidden rather than left visible.
        startSubFragmentHide(o, tag, isHasAddToBackStack, isNotReplace, isAnim, true);
    }

    @Override
    public void onStackChanged(Object o) {
        super.onStackChanged(o);
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment fragment = (Fragment) o;
        if (null == fragmentManager || null == splitViewHolder) {
            return;
        }
        // The focus type is chosen from whether the content container holds a fragment: 2 with
        // notifySplitViewShow when it does, 1 with onSplitEnter when it does not.
        Fragment idContentFragment = fragmentManager.findFragmentById(splitViewHolder.getContentContainerId());
        RxuiLog.debug(TAG, "addMainFragment idContentFragment = " + idContentFragment);
        if (null != idContentFragment) {
            //fragment正在显示
            updateFocusType(2);
            notifySplitViewShow();
        } else {
            //fragment没有显示
            updateFocusType(1);
            onSplitEnter();
        }
        Fragment oldTagMainFragment = fragmentManager.findFragmentByTag("tag_split_main_fragment");
        RxuiLog.debug(TAG, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
        // Any other fragment under the main tag is removed synchronously first, so the replace
        // below leaves exactly one main-tagged fragment.
        if (null != oldTagMainFragment
                && oldTagMainFragment != fragment) {
            //标签已存在
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            removeTransaction.remove(oldTagMainFragment);
            removeTransaction.commitNowAllowingStateLoss();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike the content fragments, the main fragment goes into the focus view container.
        transaction.replace(splitViewHolder.getFocusViewId(), fragment, "tag_split_main_fragment");
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void backToMainShow(ViewStateListener listener) {
        super.backToMainShow(listener);
        ViewStateListener onBackToMainCallBack = null;
        if (null != fragmentManager && null != splitViewHolder) {
            // When the content container holds a fragment, its removal is deferred into the
            // callback, after onSplitEnter, and then the caller's listener runs; with no fragment
            // there the listener runs immediately.
            Fragment currentFragment = fragmentManager.findFragmentById(splitViewHolder.getContentContainerId());
            if (null != currentFragment) {
                onBackToMainCallBack = new ViewStateListener() {
                    @Override
                    public void onEnter() {
                        RxuiLog.verbose(TAG, "backToMainShow onBackToMainCallBack:" + currentFragment);
                        onSplitEnter();
                        if (null != currentFragment && currentFragment.isAdded()) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.remove(currentFragment);
                            transaction.commitAllowingStateLoss();
                        }
                        if (null != listener) {
                            listener.onEnter();
                        }
                    }
                };
            } else {
                if (null != listener) {
                    listener.onEnter();
                }
            }
            // Clears both content and root records before the focus update, even though the
            // fragment itself is removed later.
            updateContentFragment(null, true);
        }
        // The callback is null when there was no content fragment or no manager or view holder; in
        // the latter case this method never calls the listener.
        updateFocusTypeWithCallback(1, onBackToMainCallBack);
    }

    @Override
    public void onSplitHide() {
        super.onSplitHide();
    }

    @Override
    public void onSplitShow() {
        super.onSplitShow();
    }

    @Override
    public void popSpecifySubFragment(String tag) {
        super.popSpecifySubFragment(tag);
        if (null != fragmentManager) {
            if (fragmentManager.isStateSaved()) {
                RxuiLog.verbose(TAG, "popSpecifySubFragment isStateSaved return");
                return;
            }
            // popBackStack with flag 0 pops every entry above the newest one named tag, leaving
            // that entry on top; a null tag pops only the top entry. A tagged fragment still
            // mid-slide blocks the pop.
            if (TextUtils.isEmpty(tag) || !isFragmentAnimating(tag)) {
                notifyStackChanged(fragmentManager, tag);
                fragmentManager.popBackStack(tag, 0);
            }
        }

    }

    @Override
    public void startSubFragmentHide(Object o, String tag, boolean isHasAddToStack, int isNotReplace, boolean isAnim, boolean hideThis) {
        // Same routing as setSplitLayout, but using the default animators, animating only when
        // isAnim, and hiding the previous fragment only when hideThis.
        super.startSubFragmentHide(o, tag, isHasAddToStack, isNotReplace, isAnim, hideThis);
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment fragment = (Fragment) o;
        if (null == fragmentManager || null == splitViewHolder) {
            return;
        }
        Fragment idContentFragment = null;
        if (null == rootFragment) {
            idContentFragment = fragmentManager.findFragmentById(splitViewHolder.getContentContainerId());
        }
        if (null != rootFragment || null != idContentFragment) {
            if (1 == isNotReplace
                    && fragment.isAdded()) {
                popSpecifySubFragment(tag);
            } else {
                addContentSubFragmentDefault(fragmentManager, fragment,
                        splitViewHolder.getContentContainerId(), tag,
                        isAnim, isHasAddToStack, hideThis, false);
            }
        } else {
            //还没有父布局，是第一层，直接添加，不能推入回退栈
            openRootFragmentDefault(fragment, tag);
        }
    }
}
