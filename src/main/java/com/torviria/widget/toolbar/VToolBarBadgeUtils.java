/*
 * Attaches, swaps, hides and positions BadgeDrawable badges on toolbar views. The badge bound to a
 * view is kept as a view tag under one key. replaceOrAttachBadgeDrawable writes that tag after it
 * sets the toolbar offsets and hands attachment to BadgeUtils. The attach, detach and
 * parent-switch calls read the tag back when no drawable is passed to them. setVBadgeDrawableRect
 * works separately: it sets absolute bounds for a menu item badge from dimension resources and the
 * layout direction.
 */
package com.torviria.widget.toolbar;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;

import app.badge.AnimTypes;
import app.badge.BadgeUtils;

/**
 * description: 用于设置toolbar的相关BadgeDrawable<br/>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarBadgeUtils {


    /**
     * 关联BadgeDrawable到指定view，并由指定parent绘制BadgeDrawable。
     *
     * @param attachedView BadgeDrawable的指定关联view
     * @param parent  可以为空
     */
    public static void attachVBadgeDrawableVToolBar(VToolbar toolbar, View attachedView, @Nullable ViewGroup parent, int animType, AnimatorListenerAdapter animListener){
        // Only a badge already stored as this view's tag can be attached here, so a view without
        // one is left unchanged.
        BadgeDrawable badgeDrawable = getVBadgeDrawable(attachedView);
        if(null == badgeDrawable){
            return;
        }

        // A null old drawable means attach without replacing; the same badge is stored under the
        // tag again afterwards.
        replaceOrAttachBadgeDrawable(null, badgeDrawable, attachedView, parent, animType, animListener);
    }

    /**
     * 将 {@link BadgeDrawable} 从指定 attachedView detach 下来 <br/>
     *
     * @param drawable     可以为空；若不传，则会通过 attachedView 取出原 BadgeDrawable
     * @param attachedView :BadgeDrawable 的原 attachedView
     */
    public static void detachVBadgeDrawableVToolBar(Drawable drawable, View attachedView, int animType) {
        // A drawable from the caller takes precedence; otherwise the tag is read, which can give
        // null, and that null is still passed on to hideBadge.
        if(null == drawable){
            drawable = getVBadgeDrawable(attachedView);
        }
        // Both branches hide the badge the same way and differ only in the tag: the instant branch
        // always keeps it.
        if (AnimTypes.isInstant(animType)) {
            BadgeUtils.hideBadge((BadgeDrawable) drawable, attachedView, animType);
        } else {
            // 启动动画隐藏 badge
            BadgeUtils.hideBadge((BadgeDrawable) drawable, attachedView, animType);
            // For an animated hide without remove-on-end, the tag is cleared at once so
            // getVBadgeDrawable no longer finds this badge; with remove-on-end the tag is left in
            // place.
            if (!AnimTypes.isRemoveOnEnd(animType)) {
                ColorUtils2.setTag(attachedView, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, null);
            }
        }

    }
    
    /**
     * 这个辅助方法创建一个用于绑定至 MenuItem 的 BadgeDrawable 的实例
     *
     * @return BadgeDrawable的实例
     */
    public static Drawable getBadgeMarkImportant(Context context) {
        BadgeDrawable badgeMarkImportant = BadgeUtils.createBadgeDrawable(context, 1);
        // TOP|END is neither CENTER nor vertically centered, so setToolbarOffset gives this badge
        // both a horizontal and a vertical offset.
        badgeMarkImportant.setBadgeGravity(Gravity.TOP | Gravity.END);
        return badgeMarkImportant;
    }

    public static Drawable getDrawableMarkImportant(Context context) {
        return ResourceUtils.getDrawable(context, com.torviria.widget.vbadgedrawable.R.drawable.torviria_badgedrawable_mark_important_rom13_5);
    }

    @Nullable
    private static BadgeDrawable getVBadgeDrawable(View view){
        // A missing tag or a tag of any other type gives null instead of a ClassCastException.
        Object tag = ColorUtils2.getTagOrDefault(view, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, null);
        if(!(tag instanceof BadgeDrawable)){
            return null;
        }

        return (BadgeDrawable)tag;
    }

    public static boolean isVBadgeDrawable(Object badgeDrawable){
        return badgeDrawable instanceof BadgeDrawable;
    }
    
    public static void replaceOrAttachBadgeDrawable(@Nullable Drawable oldDrawable, Drawable newDrawable, View attachedView, @Nullable ViewGroup parent, int animType, AnimatorListenerAdapter animListener){
        // newDrawable, and oldDrawable when not null, must be BadgeDrawable instances or these
        // casts throw ClassCastException; isVBadgeDrawable can check first.
        BadgeDrawable badgeDrawable = (BadgeDrawable)newDrawable;

        setToolbarOffset(badgeDrawable, attachedView.getContext());
        BadgeUtils.attachBadgeDrawable((BadgeDrawable)oldDrawable, badgeDrawable, attachedView, parent, animType, animListener);
        // The tag is written after attachment, so the newest drawable is the one later detach and
        // parent-switch calls find.
        ColorUtils2.setTag(attachedView, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, newDrawable);
    }


    public static void setToolbarOffset(BadgeDrawable badge, Context context) {
        int badgeGravity = badge.getBadgeGravity();
        int[] offsets = new int[2];
        // The horizontal offset is zero only for exact CENTER; every other gravity takes the AIOS
        // or the default horizontal dimension.
        if (badgeGravity == Gravity.CENTER) {
            offsets[0] = 0;
        } else if (AiosUtils.isAiosEnabled(context)) {
            offsets[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_badge_hor_offset_rom17_0);
        } else {
            offsets[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_badge_hor_offset_rom13_5);
        }
        // The vertical offset is zero for these three vertically centered gravities, so
        // END|CENTER_VERTICAL keeps only a horizontal shift, while TOP|END gets both offsets from
        // dimensions.
        if (badgeGravity == (Gravity.END | Gravity.CENTER_VERTICAL) || badgeGravity == (Gravity.START | Gravity.CENTER_VERTICAL) || badgeGravity == Gravity.CENTER) {
            offsets[1] = 0;
        } else {

            if (AiosUtils.isAiosEnabled(context)) {
                offsets[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_badge_ver_offset_rom17_0);
            } else {
                offsets[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_badge_ver_offset_rom13_5);
            }
        }
        badge.setHorizontalOffset(offsets[0]);
        badge.setVerticalOffset(offsets[1]);
    }
    
    /**
     * 计算 {@link BadgeDrawable} 在 menu item 上的 bounds
     *
     * @param itemWidth     当前 menu item view 宽度
     */
    public static void setVBadgeDrawableRect(Context context, Drawable badgeDrawable, int itemWidth) {
        // The badge is a square whose side is twice the radius dimension. Example: radius 4, edge
        // 2, horizontal 6, vertical 10 and itemWidth 48 give side 8, edge 1 and top 10 - 4 = 6. In
        // LTR the left edge is 48 - 6 - 4 - 1 = 37, giving bounds (37, 6, 45, 14). In RTL it is 6
        // - 4 + 1 = 3, giving (3, 6, 11, 14).
        int badgeWidth = 2 * ResourceUtils.getDimensionPixelOffset(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_radius_important_rom13_5);
        Rect badgeRect = new Rect(0, 0, badgeWidth, badgeWidth);

        int horizontalOffset_edge = ResourceUtils.getDimensionPixelOffset(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_edge_horizontal_offset_important_rom13_5) / 2;
        int horizontalOffset = ResourceUtils.getDimensionPixelOffset(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5);
        int verticalOffset = ResourceUtils.getDimensionPixelOffset(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5) - (badgeWidth / 2);

        // RTL measures from the item's left edge and LTR from its right edge at itemWidth, so the
        // two rects are mirror images across the item.
        if (RtlUtils.isRtl(context)) {
            badgeRect.offset(horizontalOffset - (badgeWidth / 2) + horizontalOffset_edge, verticalOffset);
        } else {
            badgeRect.offset(itemWidth + (-horizontalOffset - (badgeWidth / 2) - horizontalOffset_edge), verticalOffset);
        }
        badgeDrawable.setBounds(badgeRect);
    }

    /**
     * 切换 vbadge Drawable 的父容器
     */
    public static void switchBadgeParent(BadgeDrawable badgeDrawable, View view, ViewGroup newParent, boolean invisible) {
        // A null badge falls back to the view's tag; if that gives none either, nothing is
        // re-anchored.
        if(null == badgeDrawable){
            badgeDrawable = getVBadgeDrawable(view);
        }
        if(null == badgeDrawable){
            return;
        }

        BadgeUtils.updateBadgeAnchor(badgeDrawable, view, newParent, invisible);
    }
}
