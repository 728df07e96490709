/*
 * Finds a hover effect object stored as a tag on the activity's decor view, collects the toolbar's
 * pointer targets with their sizes, and hands them to that effect through reflection.
 * updateHoverTargets schedules a main-thread message 400 ms ahead and drops any pending one. The
 * handler then rebuilds the target lists, compares them with the last lists it registered, and
 * registers again only when something changed. setHoverViewGroup is the only place
 * mTrargetGroupView is assigned, so it should run before targets are registered.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VToolbarLogoView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ResourceUtils;

import ui.pointer.PointerIconHost;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 切片事件管理器，控制和管理切片事件的显示和隐藏，切片数量补充等
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarHoverMananger {

    private static final String TAG = "VToolBarHoverMananger";
    /**
     * One message code is used both to schedule refreshes and to cancel pending ones.
     */
    private static final int MSG_WHAT_UPDATE_HOVER = 0x00ff;
    /**
     * Corner radius in dp used when the toolbar's AIOS UI is off.
     */
    private static final int HOVER_VIEW_RADIUS = 8;
    //离散的切片事件触发列表
    private List<View> mCurTargets = new ArrayList<>();
    /**
     * mCurTargets, mCurWidths and mCurHeights are parallel lists: index i holds a view and its
     * measured width and height in dp, as last registered with the effect.
     */
    private List<Integer> mCurWidths = new ArrayList<>();
    private List<Integer> mCurHeights = new ArrayList<>();
    //切片事件实现类
    private Object mHoverEffect;
    //切片事件是否可用
    private boolean hoverEffectEnable = true;
    //延时刷新切片事件的handler
    private Handler mHandler;
    private ViewGroup mHoverEffectRootView;
    private VToolbar mToolbar;
    private ViewGroup mTrargetGroupView;
    /**
     * Static, so one resolved id is shared by every manager instance.
     */
    private static int sVigourShadowLightBackground;

    public VToolBarHoverMananger(VToolbar vToolbar) {
        // Bound to the main looper, so the reflective calls run on the UI thread whichever thread
        // scheduled the refresh.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (MSG_WHAT_UPDATE_HOVER == msg.what) {
                    //切片事件没有初始化，不可用的情况下不尝试刷新切片事件
                    if (null == mHoverEffect || !isHoverAvailable(VToolBarHoverMananger.this)) {
                        return;
                    }
                    // Fresh lists are built on every pass so they can be compared with the ones
                    // last registered.
                    List<View> targets = new ArrayList<>();
                    List<Integer> widths = new ArrayList<>();
                    List<Integer> heights = new ArrayList<>();
                    Object scene = getHoverParamsScene(VToolBarHoverMananger.this, targets, widths, heights);
                    //目标没有变化时不刷新
                    if (mCurTargets.equals(targets) && mCurWidths.equals(widths) && mCurHeights.equals(heights)) {
                        return;
                    }
                    // If the Scene class cannot be loaded, the pass ends before anything is
                    // cleared, so the earlier targets stay registered.
                    final Class sceneClass = loadClass(VToolBarHoverMananger.this, "com.vivo.widget.hover.base.Scene");
                    if(sceneClass == null){
                        return;
                    }

                    //清除所有自定义目标
                    removeHoverTargets();
                    // removeHoverTargets has just emptied the caches, so here they are refilled
                    // with this pass's lists for the next comparison.
                    ListUtils.copyAll(mCurTargets, targets);
                    ListUtils.copyAll(mCurWidths, widths);
                    ListUtils.copyAll(mCurHeights, heights);
                    // The argument types must match the effect's addHoverTargets signature exactly
                    // because the method is found by name and parameter types. The int is the
                    // radius in dp.
                    CanvasUtils.invokeMethod(mHoverEffect, "addHoverTargets", new Class[]{
                                    List.class, View.class, sceneClass, List.class, List.class, int.class,},
                            new Object[]{
                                    targets, mTrargetGroupView, scene, widths, heights, getHoverRadius(VToolBarHoverMananger.this),
                            });
                    //手动更新所有目标位置
                    CanvasUtils.invokeMethod(mHoverEffect, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                    //刷新光标
                    CanvasUtils.invokeMethod(mHoverEffect, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                }
            }
        };
        mToolbar = vToolbar;
    }

    private boolean checkHoverAvaliable() {
        // All four conditions must hold. A null mResponsiveState, a window mode other than 2, a
        // disabled flag or a detached toolbar each make hover unavailable.
        return getVToolbarInternal().mResponsiveState != null && getVToolbarInternal().mResponsiveState.windowMode == 2
                && hoverEffectEnable && mToolbar.isAttachedToWindow();
    }

    private Class<?> forNameClass(String name) {
        try {
            // Any failure to load, including ClassNotFoundException, gives null, and the handler
            // then skips the refresh.
            return Class.forName(name);
        } catch (Exception e) {
        }
        return null;
    }

    private void addMenuGroupView(ViewGroup parent, List<View> targets, List<Integer> widths, List<Integer> heights) {
        // Direct children are handled by type; a child matching none of these four types adds no
        // targets.
        for (int i = 0; i < ColorUtils2.getChildCount(parent); i++) {
            View view = ColorUtils2.getChildAt(parent, i);
            if (view instanceof VToolbarMenuGroupView) {
                addTargets_vtoolbarMenuGroupView((VToolbarMenuGroupView) view, targets, widths, heights);
            } else if (view instanceof VActionMenuViewInternal) {
                // Action menu views are scanned one level deeper, where group views and pointer
                // hosts are expanded the same way as at the top level.
                addTargets_vactionMenuView((VActionMenuViewInternal) view, targets, widths, heights);
            } else if (view instanceof PointerIconHost) {
                addView2Targets(targets, widths, heights, view);
            } else if (view instanceof VToolbarLogoView) {
                addView2Targets(targets, widths, heights, view);
            }
        }
    }

    private void addTargets_vactionMenuView(VActionMenuViewInternal parent, List<View> targets, List<Integer> widths, List<Integer> heights) {
        for (int j = 0; j < ColorUtils2.getChildCount(parent); j++) {
            View item = ColorUtils2.getChildAt(parent, j);
            if (item instanceof VToolbarMenuGroupView) {
                addTargets_vtoolbarMenuGroupView((VToolbarMenuGroupView) item, targets, widths, heights);
            } else if (item instanceof PointerIconHost) {
                addView2Targets(targets, widths, heights, item);
            }
        }
    }

    private static void addTargets_vtoolbarMenuGroupView(VToolbarMenuGroupView item, List<View> targets, List<Integer> widths, List<Integer> heights) {
        for (int k = 0; k < ColorUtils2.getChildCount(item); k++) {
            View view = ColorUtils2.getChildAt(item, k);
            // Every child of a menu group is passed on, and addView2Targets skips nulls and
            // expands pointer hosts.
            addView2Targets(targets, widths, heights, view);
        }
    }

    private static void addView2Targets(List<View> targets, List<Integer> widths, List<Integer> heights, View view) {
        if (view == null) {
            return;
        }
        // A PointerIconHost is not added itself: it fills its own lists, which are appended in
        // order to the shared ones.
        if (view instanceof PointerIconHost) {
            List<View> childTargets = new ArrayList<>();
            List<Integer> childWidths = new ArrayList<>();
            List<Integer> childHeights = new ArrayList<>();
            ((PointerIconHost) view).setPointerIcons(childTargets, childWidths, childHeights, view);
            ListUtils.addAll(targets, childTargets);
            ListUtils.addAll(widths, childWidths);
            ListUtils.addAll(heights, childHeights);
        } else {
            // A plain view gets the arrow pointer and is added with its measured size converted
            // from px to dp, so the values reflect its last measure pass.
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
            targets.add(view);
            widths.add(ResourceUtils.px2dp(view.getContext(), view.getMeasuredWidth()));
            heights.add(ResourceUtils.px2dp(view.getContext(), view.getMeasuredHeight()));
        }
    }

    private Object getHoverParams_sence(List<View> targets, List<Integer> widths, List<Integer> heights) {
        // Toolbar children are collected before those of the edit layout, so the list order
        // follows that sequence. A new segment scene object is created on every call.
        addMenuGroupView(getVToolbarInternal(), targets, widths, heights);
        addMenuGroupView(getVEditLayout(), targets, widths, heights);
        return CanvasUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    private int getHoverRadiusDP() {
        if (mToolbar.isAIOSUiEnabled()) {
            return VToolbarUtils.getCornerRadius(mToolbar.getContext());
        }
        return HOVER_VIEW_RADIUS;
    }

    private void sendMsgDelay(Message message, boolean removeSimilarMsg, long delayInMillis) {
        if (message == null) {
            return;
        }
        if (removeSimilarMsg) {
            // Cancelling queued messages with the same code collapses rapid calls into one
            // refresh, 400 ms after the last call.
            mHandler.removeMessages(message.what);
        }
        mHandler.sendMessageDelayed(message, delayInMillis);
    }

    private VToolbarInternal getVToolbarInternal(){
        if(mToolbar == null){
            return null;
        }
        return mToolbar.getVToolbarInternal();
    }

    private VEditLayout getVEditLayout(){
        if(mToolbar == null){
            return null;
        }
        return mToolbar.getVEditLayout();
    }

    /**
     * 获取切片事件的实现类
     */
    public void findHoverEffectfromDecorView() {
        // The lookup runs only while no effect is held; once one is found, later calls return at
        // once until setHoverEffect replaces it.
        if (null != mHoverEffect || !checkHoverAvaliable()) {
            return;
        }
        Context context = mToolbar.getContext();
        Activity activity = ColorUtils2.getActivity(context);
        if (null == activity) {
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        View decorView = window.getDecorView();
        //通过约定的资源 id 从 decorView 获取切片事件
        if (0 == sVigourShadowLightBackground) {
            // The id is resolved by name only while the cache is 0, so a failed lookup that
            // returns 0 is tried again on the next call.
            sVigourShadowLightBackground = ContextUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        // The effect is whatever object is tagged on the decor view under that id, and may still
        // be null.
        mHoverEffect = ColorUtils2.getTag(decorView, sVigourShadowLightBackground);
    }

    public Object getHoverEffect() {
        return mHoverEffect;
    }

    /**
     * These static accessors let the anonymous handler reach instance state through an explicit
     * manager reference.
     */
    public static Class loadClass(VToolBarHoverMananger mananger, String name) {
        return mananger.forNameClass(name);
    }

    public static int getHoverRadius(VToolBarHoverMananger mananger) {
        return mananger.getHoverRadiusDP();
    }

    public static Object getHoverEffect2(VToolBarHoverMananger mananger) {
        return mananger.mHoverEffect;
    }

    public static List getCurTargets(VToolBarHoverMananger mananger) {
        return mananger.mCurTargets;
    }

    public static List getCurWidths(VToolBarHoverMananger mananger) {
        return mananger.mCurWidths;
    }

    public static List getCurHeights(VToolBarHoverMananger mananger) {
        return mananger.mCurHeights;
    }

    public static ViewGroup getTargetGroupView(VToolBarHoverMananger mananger) {
        return mananger.mTrargetGroupView;
    }

    public static Object getHoverParamsScene(VToolBarHoverMananger mananger, List targets, List widths, List heights) {
        return mananger.getHoverParams_sence(targets, widths, heights);
    }

    public static boolean isHoverAvailable(VToolBarHoverMananger mananger){
        return mananger.checkHoverAvaliable();
    }

    public void removeHoverTargets() {
        // With no effect, nothing is cleared, including the cached lists.
        if (null == mHoverEffect) {
            return;
        }
        mCurTargets.clear();
        mCurHeights.clear();
        mCurWidths.clear();
        // Only the targets registered under mTrargetGroupView are cleared on the effect.
        CanvasUtils.invokeMethod(mHoverEffect, "clearTargetsByParent", new Class[]{View.class}, new Object[]{mTrargetGroupView});
    }

    public void setHoverEffect(Object hoverEffect) {
        // Targets are cleared on the previous effect before the swap, then a refresh is scheduled
        // for the new one.
        removeHoverTargets();
        mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public void setHoverEffectEnable(boolean enable) {
        // Setting the same value again does nothing. Disabling clears the targets at once;
        // enabling looks up the effect again and schedules a refresh.
        if (hoverEffectEnable == enable) {
            return;
        }
        hoverEffectEnable = enable;
        if (!enable) {
            removeHoverTargets();
            return;
        }
        findHoverEffectfromDecorView();
        updateHoverTargets();
    }

    public void setHoverViewGroup(VToolbar toolbar) {
        mToolbar = toolbar;
        mHoverEffectRootView = (ViewGroup) mToolbar.getRootView();
        // The toolbar itself becomes the parent under which targets are registered and later
        // cleared.
        mTrargetGroupView = toolbar;
    }

    /**
     * The lookup is retried here because earlier calls fail while the toolbar is detached.
     * Registration itself happens later in the handler, not in this call.
     */
    public void updateHoverTargets() {
        //防止过早执行调用逻辑尝试初始化一次。
        findHoverEffectfromDecorView();
        //有任意条件不满足皆不执行初始化切片事件。
        if (!checkHoverAvaliable() || mHoverEffect == null) {
            return;
        }
        //将事件延时发出
        sendMsgDelay(mHandler.obtainMessage(MSG_WHAT_UPDATE_HOVER), true, 400L);
    }

}
