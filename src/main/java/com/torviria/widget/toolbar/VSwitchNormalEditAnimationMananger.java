/*
 * Runs the title bar's switch between normal and edit mode using two pairs of alpha animators.
 * Entering edit mode fades the edit view in and the normal view out, and leaving it does the
 * reverse. The animators only produce an "alpha" float and touch no view, so the listeners held in
 * the shared VSwitchAnimatiorInfo must apply each value. Each pair is created on its first switch
 * and then reused, and every switch re-reads delays, durations and listeners from the info object.
 * A switch that interrupts the opposite one cancels it and starts from the alpha that animation
 * had reached, so reversing mid-fade does not jump.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

/**
 * 标题栏切换普通模式和编辑模式动画管理类
 **/

public class VSwitchNormalEditAnimationMananger {

    /**
     * 从普通模式切换到编辑模式时，“显示编辑模式” 需要的动画
     */
    private ValueAnimator mEditModeAnimator_showEdit;

    /**
     * 从普通模式切换到编辑模式时，“隐藏普通模式” 需要的动画
     */
    private ValueAnimator mEditModeAnimator_hideNormal;


    /**
     * 从编辑模式切换到普通模式时，“隐藏编辑模式” 需要的动画
     */
    private ValueAnimator mNormalModeAnimator_hideEdit;

    /**
     * 从编辑模式切换到普通模式时，“显示普通模式” 需要的动画
     */
    private ValueAnimator mNormalModeAnimator_showNormal;

    /**
     * 标题栏当前正在使用的动画信息
     */
    @NonNull
    private final VSwitchAnimatiorInfo mVSwitchAnimatiorInfo;


    /**
     * 用于携带标题栏模式切换时相关的动画参数：延时、时长、插值器和动画监听
     * 可以使用：
     * {@link #appendEditMode_interpolator} 附加编辑模式时的插值器
     * {@link #appendEditMode_listener}  附加编辑模式时的动画监听
     * {@link #appendEditMode_Time} 附加编辑模式时的延时和动画时间
     * {@link #appendNormalMode_interpolator} 附加普通模式时的插值器
     * {@link #appendNormalMode_listener}  附加普通模式时的动画监听
     * {@link #appendNormalMode_Time} 附加普通模式时的延时和动画时间
     **/
    public static class VSwitchAnimatiorInfo {

        /**
         * Listener fields stay null until set, and a null listener means the matching animator
         * runs with no listener attached.
         */
        private VAnimatorListenerAdapter mEditMode_hideNormalListener;

        private VAnimatorListenerAdapter mEditMode_showEditListener;

        private VAnimatorListenerAdapter mNormalMode_hideEditListener;

        private VAnimatorListenerAdapter mNormalMode_showNormalListener;


        /**
         * 从非编辑模式切换到编辑模式时，“显示编辑模式”动画执行需要延迟的时间
         */
        private long mEditMode_ShowEditDelay = 100;
        /**
         * 从非编辑模式切换到编辑模式时，“隐藏普通”视图动画执行需要延迟的时间
         */
        private long mEditMode_HideNormalDelay = 0;

        /**
         * 从非编辑模式切换到编辑模式时，“显示编辑模式”动画执行动画需要耗费的总时间
         */
        private long mEditMode_ShowEditDuration = 150;
        /**
         * 从非编辑模式切换到编辑模式时，“隐藏普通模式”动画执行需要耗费的总时间
         */
        private long mEditMode_hideNormalDuration = 150;


        /**
         * 从编辑模式切换到普通模式时，“隐藏编辑模式”动画执行需要延迟的时间
         */
        private long mNormalMode_HideEditDelay = 0;

        /**
         * 从编辑模式切换到普通模式时，“显示普通”视图动画执行需要延迟的时间
         */
        private long mNormalMode_ShowNormalDelay = 100;

        /**
         * 从编辑模式切换到普通模式时，“隐藏编辑模式”动画执行动画需要耗费的总时间
         */
        private long mNormalMode_HideEditDuration = 150;
        /**
         * 从编辑模式切换到普通模式时，“显示普通模式”动画执行需要耗费的总时间
         */
        private long mNormalMode_ShowNormalDuration = 150;

        /**
         * 切换到编辑模式 隐藏普通模式 时的插值器 需要从非编辑模式切换到编辑模式
         */
        private Interpolator mEditMode_hideNormalInterPolator;

        /**
         * 切换到编辑模式 显示编辑模式 时的插值器 需要从非编辑模式切换到编辑模式
         */
        private Interpolator mEditMode_showEditInterPolator;


        /**
         * 切换到普通模式 隐藏编辑模式 时的插值器 需要从编辑模式切换到非编辑模式
         */
        private Interpolator mNormalMode_hideEditInterPolator;

        /**
         * 切换到普通模式 显示普通模式 时的插值器 需要从编辑模式切换到非编辑模式
         */
        private Interpolator mNormalMode_showNormalInterPolator;

        /***
         * 附加编辑模式的动画监听
         * @param editMode_hideNormalListener 编辑模式时：  ”隐藏普通模式“的监听
         * @param editMode_showEditListener 编辑模式时：  ”显示编辑模式“的监听
         * @return 返回一个当前更改了编辑模式动画监听的标题栏动画信息
         */
        public VSwitchAnimatiorInfo appendEditMode_listener(VAnimatorListenerAdapter editMode_hideNormalListener, VAnimatorListenerAdapter editMode_showEditListener) {
            // The first argument is the normal view's animation and the second is the edit view's,
            // the same order as appendNormalMode_listener and both interpolator setters; returning
            // this lets the calls be chained on one info object.
            this.mEditMode_hideNormalListener = editMode_hideNormalListener;
            this.mEditMode_showEditListener = editMode_showEditListener;
            return this;
        }

        /***
         * 附加普通模式的动画监听
         * @param normalMode_showNormalListener 普通模式时：  ”显示普通模式“的监听
         * @param normalMode_hideEditListener  普通模式时：  ”隐藏编辑模式“的监听
         * @return 返回一个当前更改了普通模式动画监听的标题栏动画信息
         */
        public VSwitchAnimatiorInfo appendNormalMode_listener(VAnimatorListenerAdapter normalMode_showNormalListener, VAnimatorListenerAdapter normalMode_hideEditListener) {
            // Listeners are re-attached on every switch call, so a change here applies from the
            // next switchNormalMode and not to an animation already running.
            this.mNormalMode_showNormalListener = normalMode_showNormalListener;
            this.mNormalMode_hideEditListener = normalMode_hideEditListener;
            return this;
        }

        /***
         * 附加编辑模式的插值器
         * @param editMode_hideNormal 编辑模式时：  ”隐藏普通模式“的插值器
         * @param editMode_showEdit 编辑模式时：  ”显示编辑模式“的插值器
         * @return 返回一个当前更改了编辑模式动画插值器的标题栏动画信息
         */
        public VSwitchAnimatiorInfo appendEditMode_interpolator(Interpolator editMode_hideNormal, Interpolator editMode_showEdit) {
            // Interpolators are read only when the animator pair is first created, so setting them
            // after the first switchEditModeAnim has no effect on that pair; a null interpolator
            // gives ValueAnimator's linear interpolation.
            this.mEditMode_hideNormalInterPolator = editMode_hideNormal;
            this.mEditMode_showEditInterPolator = editMode_showEdit;
            return this;
        }

        /***
         * 附加普通模式的插值器
         * @param normalMode_showNormal 普通模式时：  ”显示普通模式“的插值器
         * @param normalMode_hideEdit  普通模式时：  ”隐藏编辑模式“的插值器
         * @return 返回一个当前更改了普通模式动画插值器的标题栏动画信息
         */
        public VSwitchAnimatiorInfo appendNormalMode_interpolator(Interpolator normalMode_showNormal, Interpolator normalMode_hideEdit) {
            // These have the same one-time read as the edit-mode interpolators, here for the pair
            // built by the first switchNormalMode call.
            this.mNormalMode_showNormalInterPolator = normalMode_showNormal;
            this.mNormalMode_hideEditInterPolator = normalMode_hideEdit;
            return this;
        }

        /**
         * 附加编辑模式的动画时间
         *
         * @param editMode_ShowEditDelay        切换到编辑模式时，编辑模式需要延迟执行的时间
         * @param editMode_HideNormalDelay      切换到编辑模式时，普通模式需要延迟执行的时间
         * @param editMode_ShowEditDuration     切换到编辑模式时，编辑模式需要的总时长
         * @param editMode_hideNormalDuration   切换到编辑模式时，普通模式需要的总时长
         * @return 返回一个当前更改了编辑模式动画时长的标题栏动画信息
         */
        public VSwitchAnimatiorInfo appendEditMode_Time(long editMode_ShowEditDelay, long editMode_HideNormalDelay,
                                                        long editMode_ShowEditDuration, long editMode_hideNormalDuration) {
            // Unlike the listener and interpolator setters, the edit view's values come first
            // here. With the defaults (100, 0, 150, 150 ms), hide-normal runs from 0 to 150 ms and
            // show-edit from 100 to 250 ms, so the fades overlap for 50 ms. Values are not
            // checked, and a negative duration would make ValueAnimator.setDuration throw at the
            // next switch.
            this.mEditMode_ShowEditDelay = editMode_ShowEditDelay;
            this.mEditMode_HideNormalDelay = editMode_HideNormalDelay;
            this.mEditMode_ShowEditDuration = editMode_ShowEditDuration;
            this.mEditMode_hideNormalDuration = editMode_hideNormalDuration;
            return this;
        }

        /**
         * 附加普通模式的动画时间
         *
         * @param normalMode_HideEditDelay      切换到普通模式时，编辑模式需要延迟执行的时间
         * @param normalMode_ShowNormalDelay      切换到普通模式时，普通模式需要延迟执行的时间
         * @param normalMode_HideEditDuration   切换到普通模式时，编辑模式需要的总时长
         * @param normalMode_ShowNormalDuration   切换到普通模式时，普通模式需要的总时长
         * @return 返回一个当前更改了普通模式动画时长的标题栏动画信息
         */
        public VSwitchAnimatiorInfo appendNormalMode_Time(long normalMode_HideEditDelay, long normalMode_ShowNormalDelay,
                                                        long normalMode_HideEditDuration, long normalMode_ShowNormalDuration) {
            // The edit view's values come first again. With the defaults (0, 100, 150, 150 ms),
            // hide-edit runs from 0 to 150 ms and show-normal from 100 to 250 ms.
            this.mNormalMode_HideEditDelay = normalMode_HideEditDelay;
            this.mNormalMode_ShowNormalDelay = normalMode_ShowNormalDelay;
            this.mNormalMode_HideEditDuration = normalMode_HideEditDuration;
            this.mNormalMode_ShowNormalDuration = normalMode_ShowNormalDuration;
            return this;
        }


        /**
         * 获取从非编辑模式切换到编辑模式时，“显示编辑模式”动画执行需要延迟的时间
         *
         * @param animatiorInfo animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getEditModeShowEditDelay(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            // The getters are static and take the info as an argument. Each one returns the field
            // as stored, which is the initialiser default until an append or set call changes it.
            return animatiorInfo.mEditMode_ShowEditDelay;
        }

        /**
         * 获取从非编辑模式切换到编辑模式时，“隐藏普通”视图动画执行需要延迟的时间
         *
         * @param animatiorInfo animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getEditModeHideNormalDelay(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mEditMode_HideNormalDelay;
        }

        /**
         * 获取从非编辑模式切换到编辑模式时，“显示编辑模式”动画执行动画需要耗费的总时间
         *
         * @param animatiorInfo animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getEditModeShowEditDuration(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mEditMode_ShowEditDuration;
        }

        /**
         * 获取从非编辑模式切换到编辑模式时，“隐藏普通模式”动画执行需要耗费的总时间
         *
         * @param animatiorInfo animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getEditModeHideNormalDuration(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mEditMode_hideNormalDuration;
        }


        /**
         * 获取切换到编辑模式 隐藏普通模式 时的插值器 需要从非编辑模式切换到编辑模式
         *
         * @param animatiorInfo animatiorInfo
         * @return 插值器
         */
        public static Interpolator getEditModeHideNormalInterpolator(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            // Returns null when no interpolator has been appended.
            return animatiorInfo.mEditMode_hideNormalInterPolator;
        }

        /**
         * 获取切换到编辑模式 显示编辑模式 时的插值器 需要从非编辑模式切换到编辑模式
         *
         * @param animatiorInfo animatiorInfo
         * @return 插值器
         */
        public static Interpolator getEditModeShowEditInterpolator(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mEditMode_showEditInterPolator;
        }


        /**
         * 获取切换到编辑模式时，隐藏普通模式动画的监听
         *
         * @param animatiorInfo animatiorInfo
         * @return VAnimatorListenerAdapter 动画监听
         */
        public static VAnimatorListenerAdapter getEditModeHideNormalListener(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            // Returns null until a listener has been given through the append or the static set
            // path.
            return animatiorInfo.mEditMode_hideNormalListener;
        }

        /**
         * 获取切换到编辑模式时，显示编辑模式动画的监听
         *
         * @param animatiorInfo animatiorInfo
         * @return VAnimatorListenerAdapter 动画监听
         */
        public static VAnimatorListenerAdapter getEditModeShowEditListener(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mEditMode_showEditListener;
        }


        /**
         * 获取从编辑模式切换到普通模式时，“隐藏编辑模式”动画执行需要延迟的时间
         *
         * @param animatiorInfo  animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getNormalModeHideEditDelay(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_HideEditDelay;
        }

        /**
         * 获取从编辑模式切换到普通模式时，“显示普通模式”动画执行需要延迟的时间
         *
         * @param animatiorInfo  animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getNormalModeShowNormalDelay(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_ShowNormalDelay;
        }

        /**
         * 获取NormalModeHideEditDuration
         *
         * @param animatiorInfo animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getNormalModeHideEditDuration(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            // This value is read on every switchNormalMode call, and that path has no option to
            // force it to 0, unlike the edit-mode durations.
            return animatiorInfo.mNormalMode_HideEditDuration;
        }


        /**
         * 获取NormalModeShowNormalDuration
         *
         * @param animatiorInfo animatiorInfo
         * @return 时长(毫秒值)
         */
        public static long getNormalModeShowNormalDuration(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_ShowNormalDuration;
        }

        /**
         * 获取切换到普通模式 隐藏编辑模式 时的插值器
         *
         * @param animatiorInfo animatiorInfo
         * @return 插值器
         */
        public static Interpolator getNormalModeHideEditInterpolator(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_hideEditInterPolator;
        }

        /**
         * 获取切换到普通模式时，隐藏编辑模式动画的监听
         *
         * @param animatiorInfo animatiorInfo
         * @return VAnimatorListenerAdapter 动画监听
         */
        public static VAnimatorListenerAdapter getNormalModeHideEditListener(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_hideEditListener;
        }

        /**
         * 获取切换到普通模式 显示普通模式 时的插值器
         *
         * @param animatiorInfo animatiorInfo
         * @return 插值器
         */
        public static Interpolator getNormalModeShowNormalInterpolator(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_showNormalInterPolator;
        }

        /**
         * 获取切换到普通模式时，显示普通模式动画的监听
         *
         * @param animatiorInfo animatiorInfo
         * @return VAnimatorListenerAdapter 动画监听
         */
        public static VAnimatorListenerAdapter getNormalModeShowNormalListener(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
            return animatiorInfo.mNormalMode_showNormalListener;
        }

        /**
         * 设置切换到编辑模式时，隐藏普通模式动画的监听
         *
         * @param animatiorInfo             animatiorInfo
         * @param editMode_hideNormalListener 动画监听
         */
        public static void setEditModeHideNormalListener(@NonNull VSwitchAnimatiorInfo animatiorInfo, VAnimatorListenerAdapter editMode_hideNormalListener) {
            // The static setters write the same fields as the append methods but return nothing;
            // the manager's setEditMode_listener and setNormalMode_listener go through them.
            animatiorInfo.mEditMode_hideNormalListener = editMode_hideNormalListener;
        }

        /**
         * 设置切换到编辑模式时，显示编辑模式动画的监听
         *
         * @param animatiorInfo            animatiorInfo
         * @param editMode_showEditListener 动画监听
         */
        public static void setEditModeShowEditListener(@NonNull VSwitchAnimatiorInfo animatiorInfo, VAnimatorListenerAdapter editMode_showEditListener) {
            animatiorInfo.mEditMode_showEditListener = editMode_showEditListener;
        }

        /**
         * 设置从编辑模式切换到普通模式时，“隐藏编辑模式”动画执行需要的动画监听
         *
         * @param animatiorInfo              animatiorInfo
         * @param normalMode_hideEditListener 动画监听
         */
        public static void setNormalModeHideEditListener(@NonNull VSwitchAnimatiorInfo animatiorInfo, VAnimatorListenerAdapter normalMode_hideEditListener) {
            animatiorInfo.mNormalMode_hideEditListener = normalMode_hideEditListener;
        }

        /**
         * 设置从编辑模式切换到普通模式时，“显示普通模式”动画执行需要的动画监听
         *
         * @param animatiorInfo               animatiorInfo
         * @param normalMode_ShowNormalListener 动画监听
         */
        public static void setNormalModeShowNormalListener(@NonNull VSwitchAnimatiorInfo animatiorInfo, VAnimatorListenerAdapter normalMode_ShowNormalListener) {
            animatiorInfo.mNormalMode_showNormalListener = normalMode_ShowNormalListener;
        }
    }


    /**
     * 标题栏在切换普通模式和编辑模式时的动画监听的父类
     */
    public interface VAnimatorListenerAdapter extends Animator.AnimatorListener,
            Animator.AnimatorPauseListener,
            ValueAnimator.AnimatorUpdateListener {
        /**
         * Every callback has an empty default, so an implementation overrides only the ones it
         * needs. The manager registers one instance as lifecycle, pause and update listener at
         * once.
         */
        @Override
        default void onAnimationStart(Animator animation) {

        }

        @Override
        default void onAnimationEnd(Animator animation) {

        }

        @Override
        default void onAnimationCancel(Animator animation) {

        }

        @Override
        default void onAnimationRepeat(Animator animation) {

        }

        @Override
        default void onAnimationPause(Animator animation) {

        }

        @Override
        default void onAnimationResume(Animator animation) {

        }

        /**
         * Called on each frame of an animator whose only property is "alpha";
         * getAnimatedValue("alpha") gives the current float, for example between 0.4 and 1 after a
         * reversed switch.
         */
        @Override
        default void onAnimationUpdate(ValueAnimator animation) {

        }
    }

    /**
     * 当前是否正在执行切换普通模式和编辑模式的动画
     *
     * @return true:在切换普通模式和编辑模式 false:不在切换普通模式和编辑模式
     */
    public boolean isSwitchAnimationRunning() {
        // Returns true while any of the four animators is past its start delay and not finished,
        // because isRunning excludes the delay.
        return isSwitchEditModeAnimationRunning() || isSwitchNormaModeAnimationRunning();
    }

    /**
     * 当前是否正在执行切换普通模式到编辑模式的动画
     *
     * @return true:在切换普通模式和编辑模式 false:不在切换普通模式和编辑模式
     */
    public boolean isSwitchEditModeAnimationRunning() {
        // Both animators are created together, so this is false only before the first
        // switchEditModeAnim. During the default 100 ms show-edit delay, hide-normal (delay 0) is
        // already running and keeps this true.
        if (mEditModeAnimator_showEdit != null && mEditModeAnimator_hideNormal != null) {
            return mEditModeAnimator_showEdit.isRunning() || mEditModeAnimator_hideNormal.isRunning();
        }
        return false;
    }

    /**
     * 当前是否正在执行切换编辑模式到普通模式的动画
     *
     * @return true:在切换普通模式和编辑模式 false:不在切换普通模式和编辑模式
     */
    public boolean isSwitchNormaModeAnimationRunning() {
        // The same rule applies to the pair built by the first switchNormalMode. If both of its
        // delays are above zero, a switch still waiting out those delays reports false.
        if (mNormalModeAnimator_showNormal != null && mNormalModeAnimator_hideEdit != null) {
            return mNormalModeAnimator_showNormal.isRunning() || mNormalModeAnimator_hideEdit.isRunning();
        }
        return false;
    }

    public boolean isNeedRestTalkbackFocus = false;

    public VSwitchNormalEditAnimationMananger(@NonNull VSwitchAnimatiorInfo switchAnimatiorInfo) {
        // The info is held by reference, so later append or set calls on it reach this manager's
        // next switch.
        mVSwitchAnimatiorInfo = switchAnimatiorInfo;
    }

    /**
     * 设置编辑模式时的动画监听
     *
     * @param hideNormal 隐藏普通模式 监听
     * @param showEdit   显示编辑模式 监听
     * @return 返回一个标题栏动画信息类
     */
    public VSwitchAnimatiorInfo setEditMode_listener(VAnimatorListenerAdapter hideNormal, VAnimatorListenerAdapter showEdit) {
        // Writes into the shared info, then returns it so more append calls can be chained; the
        // change takes effect on the next switch to edit mode.
        VSwitchAnimatiorInfo.setEditModeHideNormalListener(mVSwitchAnimatiorInfo, hideNormal);
        VSwitchAnimatiorInfo.setEditModeShowEditListener(mVSwitchAnimatiorInfo, showEdit);
        return mVSwitchAnimatiorInfo;
    }

    /**
     * 设置正常模式时的动画监听
     *
     * @param showNormal  显示普通模式 监听
     * @param hideEdit    隐藏编辑模式 监听
     * @return 返回一个标题栏动画信息类
     */
    public VSwitchAnimatiorInfo setNormalMode_listener(VAnimatorListenerAdapter showNormal, VAnimatorListenerAdapter hideEdit) {
        // Parameter order matches appendNormalMode_listener, with the normal view's listener
        // first.
        VSwitchAnimatiorInfo.setNormalModeShowNormalListener(mVSwitchAnimatiorInfo, showNormal);
        VSwitchAnimatiorInfo.setNormalModeHideEditListener(mVSwitchAnimatiorInfo, hideEdit);
        return mVSwitchAnimatiorInfo;
    }

    public void switchEditModeAnim() {
        // Uses both configured delays and the configured durations.
        this.switchEditModeAnim(true, true, true);
    }
    public void switchNormalMode() {
        // Applies both delays; on this path the durations are always the configured ones.
        this.switchNormalMode(true, true);
    }

    /**
     * 执行标题栏从普通模式切换到编辑模式动画
     *
     * @param isDelayShowEdit      是否需要“显示编辑模式”延迟，当传入false时，“显示编辑模式”延迟固定为0
     * @param isDelayHideNormal    是否需要“隐藏普通模式”延迟，当传入false时，“隐藏普通模式”延迟固定为0
     * @param isNeedExistDuration  是否使用配置的动画时长，当传入false时，动画时长固定为0
     */
    public void switchEditModeAnim(boolean isDelayShowEdit, boolean isDelayHideNormal, boolean isNeedExistDuration) {
        // The pair is built together, so checking one animator covers both. Interpolators are
        // fixed here and are not refreshed on later calls.
        if (mEditModeAnimator_showEdit == null) {
            mEditModeAnimator_showEdit = new ValueAnimator();
            mEditModeAnimator_showEdit.setInterpolator(VSwitchAnimatiorInfo.getEditModeShowEditInterpolator(mVSwitchAnimatiorInfo));

            mEditModeAnimator_hideNormal = new ValueAnimator();
            mEditModeAnimator_hideNormal.setInterpolator(VSwitchAnimatiorInfo.getEditModeHideNormalInterpolator(mVSwitchAnimatiorInfo));
        }
        // When isDelayShowEdit is false the edit view starts fading in at once. With the defaults,
        // show-edit then runs from 0 to 150 ms instead of from 100 to 250 ms.
        mEditModeAnimator_showEdit.setStartDelay(isDelayShowEdit ? VSwitchAnimatiorInfo.getEditModeShowEditDelay(mVSwitchAnimatiorInfo) : 0);
        // When isNeedExistDuration is false both animators get duration 0, so each jumps to its
        // end value once its delay, if any, has passed.
        mEditModeAnimator_showEdit.setDuration( isNeedExistDuration ? VSwitchAnimatiorInfo.getEditModeShowEditDuration(mVSwitchAnimatiorInfo): 0);
        // Re-registering on every call is safe against duplicates because addVAnimationListener
        // clears the animator's listeners first.
        addVAnimationListener(mEditModeAnimator_showEdit, VSwitchAnimatiorInfo.getEditModeShowEditListener(mVSwitchAnimatiorInfo));

        mEditModeAnimator_hideNormal.setStartDelay(isDelayHideNormal ? VSwitchAnimatiorInfo.getEditModeHideNormalDelay(mVSwitchAnimatiorInfo) : 0);
        mEditModeAnimator_hideNormal.setDuration(isNeedExistDuration ? VSwitchAnimatiorInfo.getEditModeHideNormalDuration(mVSwitchAnimatiorInfo) :0);
        addVAnimationListener(mEditModeAnimator_hideNormal, VSwitchAnimatiorInfo.getEditModeHideNormalListener(mVSwitchAnimatiorInfo));

        //如果隐藏编辑模式动画正在执行，取消该动画，显示编辑模式从它当前的透明度继续执行到1
        //否则编辑模式的透明度直接从0到1
        float startValue = 0.0f;
        if (mNormalModeAnimator_hideEdit != null && mNormalModeAnimator_hideEdit.isRunning()) {
            // The value is read before cancelling. For example, a hide-edit at alpha 0.4 makes
            // show-edit run from 0.4 to 1 instead of from 0 to 1.
            startValue = (float) mNormalModeAnimator_hideEdit.getAnimatedValue("alpha");
            // Cancelling delivers onAnimationCancel and then onAnimationEnd to the hide-edit
            // listener before the new show-edit is started.
            mNormalModeAnimator_hideEdit.cancel();
        }
        // Each call replaces the previous run's values holder, so the range is rebuilt from the
        // current state.
        mEditModeAnimator_showEdit.setValues(PropertyValuesHolder.ofFloat("alpha", startValue, 1f));
        mEditModeAnimator_showEdit.start();

        //如果显示普通模式动画正在执行，取消该动画，隐藏普通模式从它当前的透明度继续执行到0
        //否则普通模式的透明度直接从1到0
        startValue = 1.0f;
        // Same reversal handling for the normal view: a fade-in in progress becomes the starting
        // alpha of the fade-out; one still in its start delay is cancelled, and the fade-out starts
        // from the alpha the last fade-out left. Otherwise the fade-out starts from fully opaque.
        if (mNormalModeAnimator_showNormal != null && mNormalModeAnimator_showNormal.isStarted()) {
            if (mNormalModeAnimator_showNormal.isRunning()) {
                startValue = (float) mNormalModeAnimator_showNormal.getAnimatedValue("alpha");
            } else if (mEditModeAnimator_hideNormal.getValues() != null && mEditModeAnimator_hideNormal.getAnimatedValue("alpha") != null) {
                startValue = (float) mEditModeAnimator_hideNormal.getAnimatedValue("alpha");
            }
            // The animator is cancelled even when it is only waiting in its start delay, so a
            // show-normal that was scheduled but not yet visible never begins after this switch.
            mNormalModeAnimator_showNormal.cancel();
        }
        // For example, a show-normal at alpha 0.7 makes hide-normal run from 0.7 to 0; with
        // nothing interrupted it runs from 1 to 0.
        mEditModeAnimator_hideNormal.setValues(PropertyValuesHolder.ofFloat("alpha", startValue, 0f));
        mEditModeAnimator_hideNormal.start();
    }


    /**
     * 执行标题栏从编辑模式切换到普通模式动画
     *
     * @param isDelayHideEdit      是否需要“隐藏编辑模式”延迟，当传入false时，“隐藏编辑模式”延迟固定为0
     * @param isDelayShowNormal    是否需要“显示普通模式”延迟，当传入false时，“显示普通模式”延迟固定为0
     */
    public void switchNormalMode(boolean isDelayHideEdit, boolean isDelayShowNormal) {
        // Uses the same lazy pairing as edit mode, keyed here on the show-normal animator.
        if (mNormalModeAnimator_showNormal == null) {
            mNormalModeAnimator_hideEdit = new ValueAnimator();
            mNormalModeAnimator_hideEdit.setInterpolator(VSwitchAnimatiorInfo.getNormalModeHideEditInterpolator(mVSwitchAnimatiorInfo));

            mNormalModeAnimator_showNormal = new ValueAnimator();
            mNormalModeAnimator_showNormal.setInterpolator(VSwitchAnimatiorInfo.getNormalModeShowNormalInterpolator(mVSwitchAnimatiorInfo));
        }
        mNormalModeAnimator_hideEdit.setStartDelay(isDelayHideEdit ? VSwitchAnimatiorInfo.getNormalModeHideEditDelay(mVSwitchAnimatiorInfo) : 0);
        // Durations on this path always come from the info; there is no zero-duration option.
        mNormalModeAnimator_hideEdit.setDuration(VSwitchAnimatiorInfo.getNormalModeHideEditDuration(mVSwitchAnimatiorInfo));
        addVAnimationListener(mNormalModeAnimator_hideEdit, VSwitchAnimatiorInfo.getNormalModeHideEditListener(mVSwitchAnimatiorInfo));

        mNormalModeAnimator_showNormal.setStartDelay(isDelayShowNormal ? VSwitchAnimatiorInfo.getNormalModeShowNormalDelay(mVSwitchAnimatiorInfo) : 0);
        mNormalModeAnimator_showNormal.setDuration(VSwitchAnimatiorInfo.getNormalModeShowNormalDuration(mVSwitchAnimatiorInfo));
        addVAnimationListener(mNormalModeAnimator_showNormal, VSwitchAnimatiorInfo.getNormalModeShowNormalListener(mVSwitchAnimatiorInfo));

        //如果显示编辑模式动画正在执行，取消该动画，隐藏编辑模式从它当前的透明度继续执行到0
        //否则编辑模式的透明度直接从1到0
        float hideEditStartAlpha = 1.0f;
        // isStarted also covers a pending start delay, so a show-edit that is not yet visible is
        // cancelled too. In that case the fade-out starts from the alpha the previous hide-edit
        // left, or from 1 if hide-edit has never been given values.
        if (mEditModeAnimator_showEdit != null && mEditModeAnimator_showEdit.isStarted()) {
            if (mEditModeAnimator_showEdit.isRunning()) {
                hideEditStartAlpha = (float) mEditModeAnimator_showEdit.getAnimatedValue("alpha");
            } else if (mNormalModeAnimator_hideEdit.getValues() != null && mNormalModeAnimator_hideEdit.getAnimatedValue("alpha") != null) {
                hideEditStartAlpha = (float) mNormalModeAnimator_hideEdit.getAnimatedValue("alpha");
            }
            // Cancelling delivers the show-edit listener's cancel and end callbacks before the
            // hide-edit fade starts.
            mEditModeAnimator_showEdit.cancel();
        }
        mNormalModeAnimator_hideEdit.setValues(PropertyValuesHolder.ofFloat("alpha", hideEditStartAlpha, 0f));
        mNormalModeAnimator_hideEdit.start();


        //如果隐藏普通模式动画正在执行，取消该动画，显示普通模式从它当前的透明度继续执行到1
        //否则普通模式的透明度直接从0到1
        float showNormalStartAlpha = 0.0f;
        // Only a running hide-normal is taken over. For example, one at alpha 0.3 makes
        // show-normal run from 0.3 to 1.
        if (mEditModeAnimator_hideNormal != null && mEditModeAnimator_hideNormal.isRunning()) {
            showNormalStartAlpha = (float) mEditModeAnimator_hideNormal.getAnimatedValue("alpha");
            mEditModeAnimator_hideNormal.cancel();
        }
        mNormalModeAnimator_showNormal.setValues(PropertyValuesHolder.ofFloat("alpha", showNormalStartAlpha, 1f));
        mNormalModeAnimator_showNormal.start();
    }

    private void addVAnimationListener(ValueAnimator animator, VAnimatorListenerAdapter listener) {
        // A null animator is ignored silently; a null listener leaves no listener attached, so an
        // unset listener in the info object is allowed.
        if (animator == null) {
            return;
        }
        //先移除可能已添加过的监听，避免重复添加
        animator.removeAllListeners();
        // Update listeners are kept in a separate list and need their own removal;
        // removeAllListeners clears the lifecycle and pause listeners.
        animator.removeAllUpdateListeners();
        if (listener == null) {
            return;
        }

        //添加动画监听
        animator.addListener(listener);
        animator.addUpdateListener(listener);
        animator.addPauseListener(listener);
    }
}
