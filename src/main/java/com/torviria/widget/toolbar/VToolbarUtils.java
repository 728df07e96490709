/*
 * Static helpers for the toolbar widgets: they pick per-style resources and work with the views
 * behind menu items. Most methods read the toolbar's state (rom version, heading level, theme
 * style, responsive device type, land style, AIOS flag). They then walk an if/else chain of
 * AiosUtils style checks, usually rom 17 style first, then the Vos branch, then the older rom
 * branch, and return a dimension, color resource id, color, font weight or {min, max} text size
 * pair. A second group finds VMenuItemImpl data behind menu views by tag or layout params,
 * measures children with their margins, and handles accessibility, synthetic touch cancel and
 * save-state flags. Shared mutable state lives only in static fields: the cached reflective mask
 * method with its looked-up flag, and the cached Boolean behind the marquee check.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.Size;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.breakpoint.VMenuLayoutViewGroup;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;
import androidx.appcompat.widget.view.VToolbarTitleView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.menu.ExpandedActionViewMenuPresenter;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.OrientationUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.annotation.DisablePlusType;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VMenuItemIdOrder;

import app.util.ColorRamp;
import style.GlassEffectModes;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;

import level.LevelWidthUtils;

import ui.icon.BitUtils;
import ui.icon.IconStyle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import grid.GridSystemFactory;
import grid.ResponsiveState;
import grid.ResponsiveUtils;

/**
 * Restricted to the library group; every member is static and no instance state exists, so the
 * class is used only through its static methods.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarUtils {

    private static final String TAG = "VToolbarUtils";
    /**
     * Rom version thresholds published for callers; the two VOS values sit on the small Vos
     * version scale that the Vos branches compare against (5.0, 7.0), the OS values on the
     * 13.5-and-up scale of the rom branches.
     */
    public static final float VOS_14_START = 5.0F;
    public static final float VOS_15_START = 6.0F;
    public static final float OS_13_5_START = 13.5F;
    public static final float OS_14_START = 14.0F;
    /**
     * Reflective handle for the mask helper, filled by the first enabled call to
     * getMaskNumber_custMaskUtil and set back to null if an invoke throws, after which masking is
     * skipped for the rest of the process.
     */
    private static Method getMaskNumber_CustMaskUtil;
    /**
     * Becomes true once the lookup has run, so a lookup that found nothing is not repeated on
     * later calls.
     */
    private static boolean hasCheckMaskNumber;

    /**
     * Pass-through to the menu view's own list; this method neither copies nor filters it.
     */
    public static List<VMenuItemImpl> getCurrentMenuItems(VActionMenuViewInternal menuView) {
        return menuView.getCurrentMenuItems();
    }

    /**
     * Finds the item data for itemId in two passes. The first searches every VToolbarMenuGroupView
     * child with the group overload and stops at the first hit; children of other types are
     * skipped. Only if no group held the item are the menu view's store views scanned, comparing
     * item ids. Null comes back when neither pass matches.
     */
    @Nullable
    public static VMenuItemImpl getMenuItemImpl(VActionMenuViewInternal menuView, int itemId) {
        VMenuItemImpl itemImpl = null;

        for (int i = 0; i < ColorUtils2.getChildCount(menuView); ++i) {
            View child = ColorUtils2.getChildAt(menuView, i);
            if (child instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) child;
                itemImpl = getMenuItemImpl(groupView, itemId);
                if (itemImpl != null) {
                    break;
                }
            }
        }

        if (itemImpl != null) {
            return itemImpl;
        } else {
            // Items held in the store list rather than in a group view can only be found by this
            // id scan.
            List<VMenuItemImpl> storeViews = menuView.getStoreViews();

            for (int i = 0; i < ListUtils.size(storeViews); ++i) {
                VMenuItemImpl storeItem = (VMenuItemImpl) ListUtils.get(storeViews, i);
                if (storeItem.getItemId() == itemId) {
                    return storeItem;
                }
            }

            // itemImpl is still null at this point, so this returns null.
            return itemImpl;
        }
    }

    /**
     * First asks the group for a descendant view whose view id is itemId and reads its data. If
     * that view is missing or carries no data, each direct child's data is checked for the item
     * id, which finds items whose view id differs from their menu item id. Null when neither
     * matches.
     */
    public static VMenuItemImpl getMenuItemImpl(VToolbarMenuGroupView groupView, int itemId) {
        VMenuItemImpl itemImpl = getMenuItemImpl(ColorUtils2.findViewById(groupView, itemId));
        if (itemImpl != null) {
            return itemImpl;
        } else {
            for (int i = 0; i < ColorUtils2.getChildCount(groupView); ++i) {
                VMenuItemImpl childItem = getMenuItemImpl(ColorUtils2.getChildAt(groupView, i));
                if (childItem != null && childItem.getItemId() == itemId) {
                    return childItem;
                }
            }

            return itemImpl;
        }
    }

    /**
     * Reads the item data attached to a view in priority order: the view tag under the item-data
     * tag key, then mMenuItemImpl of VMenuLayoutViewGroup params, then mMenuItemImpl of
     * VToolbarMenuGroupView params. A tag of another type does not stop the search; it falls
     * through to the params. Null view or no match gives null.
     */
    public static VMenuItemImpl getMenuItemImpl(View view) {
        if (view == null) {
            return null;
        } else {
            Object tag = view.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
            if (tag instanceof VMenuItemImpl) {
                return (VMenuItemImpl) tag;
            } else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof VMenuLayoutViewGroup.LayoutParams) {
                    return ((VMenuLayoutViewGroup.LayoutParams) layoutParams).mMenuItemImpl;
                } else {
                    return layoutParams instanceof VToolbarMenuGroupView.LayoutParams ? ((VToolbarMenuGroupView.LayoutParams) layoutParams).mMenuItemImpl : null;
                }
            }
        }
    }

    /**
     * Gives the params only when they are VToolbarMenuGroupView params, so callers can read the
     * group-specific fields without their own cast; null view or other params give null.
     */
    public static VToolbarMenuGroupView.LayoutParams getItemViewLayoutParams(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof VToolbarMenuGroupView.LayoutParams)) {
            return null;
        }
        return (VToolbarMenuGroupView.LayoutParams) layoutParams;
    }

    /**
     * Under rom 17 style overlapping rendering is forced off whatever the caller passed; in other
     * styles hasOverlapping is returned unchanged.
     */
    public static boolean hasOverlappingRendering(Context context, boolean hasOverlapping) {
        return !AiosUtils.isRom17Style(context) ? hasOverlapping : false;
    }

    /**
     * Remaps a background mode when the group has both AIOS and glass effect on: icon modes become
     * 0 and text modes become 4, so the background is not drawn under glass. A background mode
     * that is neither icon nor text, or any case where one of the three conditions fails, returns
     * uiMode unchanged.
     */
    @MenuViewUIMode
    public static int checkMenuViewUIMode(VToolbarMenuGroupInfo groupInfo, @MenuViewUIMode int uiMode) {
        if (MenuViewUIMode.Type.isUIModeNeedBg(uiMode) && groupInfo.isAiosEnabled() && groupInfo.isGlassEffectEnable()) {
            if (MenuViewUIMode.Type.isUIModeIcon(uiMode)) {
                return 0;
            }

            if (MenuViewUIMode.Type.isUIModeTxt(uiMode)) {
                return 4;
            }
        }

        return uiMode;
    }

    /**
     * Uses the same three conditions as checkMenuViewUIMode; when they all hold, glass color mode
     * 1 replaces the group's own color mode, otherwise the group's mode is returned.
     */
    public static int checkMenuGroupGlassEffectMode(VToolbarMenuGroupInfo groupInfo, int uiMode) {
        int glassEffectColorMode = groupInfo.getGlassEffectColorMode();
        return MenuViewUIMode.Type.isUIModeNeedBg(uiMode) && groupInfo.isAiosEnabled() && groupInfo.isGlassEffectEnable() ? 1 : glassEffectColorMode;
    }

    /**
     * Null gives false and any view that is not a group view gives true. A group view gives true
     * only when at least one non-null child is not GONE, so an empty group or one whose children
     * are all GONE gives false.
     */
    public static boolean isMeasureLayoutDealMargins(View view) {
        if (view == null) {
            return false;
        } else if (!(view instanceof VToolbarMenuGroupView)) {
            return true;
        } else {
            VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) view;

            for (int i = 0; i < ColorUtils2.getChildCount(groupView); ++i) {
                View child = ColorUtils2.getChildAt(groupView, i);
                if (child != null && child.getVisibility() != View.GONE) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Vertical space a measured child takes: top margin plus measured height plus bottom margin,
     * as read by ColorUtils2.getMargins. Example: margins 4 and 6 around a measured height of 40
     * give 50. The child must be measured first, since getMeasuredHeight is 0 before that.
     */
    public static int getChildViewMeasure_heightSpace(View view) {
        if (view == null) {
            return 0;
        } else {
            Rect margins = ColorUtils2.getMargins(view);
            return margins.top + view.getMeasuredHeight() + margins.bottom;
        }
    }

    /**
     * Measured width alone, with start and end margins left out; null gives 0.
     */
    public static int getChildViewMeasure_widthSpace_norMarginStartEnd(View view) {
        return view == null ? 0 : view.getMeasuredWidth();
    }

    /**
     * Horizontal counterpart of the height helper: left margin plus measured width plus right
     * margin, e.g. 8 + 48 + 8 = 64; null gives 0.
     */
    public static int getChildViewMeasure_widthSpace(View view) {
        if (view == null) {
            return 0;
        } else {
            Rect margins = ColorUtils2.getMargins(view);
            return margins.left + view.getMeasuredWidth() + margins.right;
        }
    }

    /**
     * Only id 3873 counts; generatorMenuId and generatorMenuGroupOrder both branch on this check.
     */
    public static boolean isSearchMenu(int menuId) {
        return menuId == 3873;
    }

    /**
     * A tag equal to the search id keeps that fixed id. Any other tag, including null or a
     * non-Integer, gets a fresh id from the String hashCode of the current time joined with a
     * random UUID, so the result can be any int, negative ones included.
     */
    public static int generatorMenuId(Object menuTag) {
        int menuId;
        if (menuTag instanceof Integer && isSearchMenu((Integer) menuTag)) {
            menuId = 3873;
        } else {
            menuId = -1;
        }
        // -1 marks that no fixed id was chosen; the concatenated string is built only for its
        // hashCode.
        return menuId == -1 ? (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode() : menuId;
    }

    /**
     * Order 65281 only when the tag is the search id and isSearchGroup is also true; every other
     * combination gets 61441. Example: tag 3873 with isSearchGroup false gives 61441, and a String
     * tag gives 61441 regardless of the flag.
     */
    public static int generatorMenuGroupOrder(boolean isSearchGroup, Object menuTag) {
        return !(menuTag instanceof Integer) || !isSearchMenu((Integer) menuTag) || !isSearchGroup ? 61441 : 65281;
    }

    /**
     * Ids 65521, 3861 and 3923 all map to the same accessibility string resource; every other id
     * gives 0, so the caller gets no string resource for it.
     */
    public static int getMenuItemDefaultContentDes(int itemId) {
        if (itemId == 65521) {
            return R.string.torviria_vtoolbar_accessibility_more_rom14_0;
        } else {
            return itemId == 3861 || itemId == 3923 ? R.string.torviria_vtoolbar_accessibility_more_rom14_0 : 0;
        }
    }

    /**
     * Null toolbar returns at once; otherwise the toolbar's follow-system-color flag and material
     * UI mode are handed with the callback to VThemeIconUtils.setSystemColor.
     */
    public static void refreshSystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 systemColorCallback) {
        if (toolbar == null) {
            return;
        }

        VThemeIconUtils.setSystemColor(context, toolbar.isFollowSystemColor(), systemColorCallback, toolbar.getMaterialUIMode());
    }

    /**
     * Removes both the clickable and long-clickable flags and the matching actions, because
     * AccessibilityNodeInfo keeps the flags and the action list separately; clearing only one
     * would leave the node still reporting a click. Null info is ignored.
     */
    public static void removeViewAccessibilityButton(AccessibilityNodeInfo info) {
        if (info == null) {
            return;
        }
        info.setClickable(false);
        info.setLongClickable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
    }

    /**
     * Tests the event point against the view's hit rect, which is in the parent's coordinates, so
     * the event must be in that same space (for example an event given to the parent). Coordinates
     * are rounded, so x 99.6 counts as 100, and a point on the right or bottom edge falls outside
     * because Rect.contains excludes those edges.
     */
    public static boolean isClickSubView(MotionEvent event, View view) {
        if (view != null && event != null) {
            Rect hitRect = new Rect();
            view.getHitRect(hitRect);
            return hitRect.contains(Math.round(event.getX()), Math.round(event.getY()));
        } else {
            return false;
        }
    }

    /**
     * Returns a new Rect holding a copy of the bounds, so the caller can change it without moving
     * the drawable; null gives an empty Rect, never null.
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect bounds = new Rect();
        if (drawable == null) {
            return bounds;
        } else {
            bounds.set(drawable.getBounds());
            return bounds;
        }
    }

    /**
     * Puts newChild in place of oldChild in parent with the given layout params; newChild is
     * taken from any other parent first. Nothing changes when the two are the same view.
     */
    public static void replaceChild(ViewGroup parent, View oldChild, View newChild, ViewGroup.LayoutParams params) {
        // The same view as old and new is skipped, since removing and re-adding it would change
        // nothing; a null parent or new child leaves the parent untouched.
        if (parent == null || newChild == null || oldChild == newChild) {
            return;
        }
        // A null old child turns this into a plain add.
        if (oldChild != null) {
            parent.removeView(oldChild);
        }
        // addView throws when the child still has a parent, so newChild is detached first; this
        // also covers newChild already sitting in parent at another index.
        ViewParent oldParent = newChild.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(newChild);
        }
        parent.addView(newChild, params);
    }

    /**
     * Null-tolerant setter: nothing happens if either argument is null.
     */
    public static void setDrawableBounds(Drawable drawable, Rect bounds) {
        if (drawable != null && bounds != null) {
            drawable.setBounds(bounds);
        }

    }

    /**
     * Bitmap drawables report their minimum size, others their intrinsic size. Example: a shape
     * with intrinsic size -1 and bounds 0,0,24,24 falls back to {24, 24}. Null gives {0, 0}; the
     * array is always length 2 with width first.
     */
    public static int[] getDrawableWidthHeight(Drawable drawable) {
        int[] widthHeight = new int[2];
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                widthHeight[0] = drawable.getMinimumWidth();
                widthHeight[1] = drawable.getMinimumHeight();
            } else {
                widthHeight[0] = drawable.getIntrinsicWidth();
                widthHeight[1] = drawable.getIntrinsicHeight();
            }
            // Fall back to the bounds when the drawable reports no size of its own
            if (widthHeight[0] <= 0 || widthHeight[1] <= 0) {
                Rect bounds = drawable.getBounds();
                if (bounds != null) {
                    widthHeight[0] = bounds.width();
                    widthHeight[1] = bounds.height();
                    return widthHeight;
                }
            }
        }
        return widthHeight;
    }

    /**
     * Land simply means not portrait as OrientationUtils reports it, so any orientation that is
     * not portrait counts as land here.
     */
    public static boolean isScreenOrientationLand(Context context) {
        return !OrientationUtils.isPortrait(context);
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return OrientationUtils.isPortrait(context);
    }

    /**
     * Resolves the resource to a TypedValue and reports whether it holds a color literal; a
     * resource that cannot be resolved gives false.
     */
    public static boolean isResIdColorType(Context context, int resId) {
        TypedValue typedValue = ResourceUtils.getTypedValue(context, resId);
        if (typedValue == null) {
            return false;
        } else {
            return typedValue.isColorType();
        }
    }

    /**
     * Color resources become a ColorDrawable of the resolved color; any other resource, such as a
     * drawable or a state list, goes through ResourceUtils.getDrawable. The background pickers
     * below pass their ids through here.
     */
    @Nullable
    private static Drawable getViewBackgroudByResId(Context context, int resId) {
        return isResIdColorType(context, resId) ? new ColorDrawable(ResourceUtils.getColor(context, resId)) : ResourceUtils.getDrawable(context, resId);
    }

    /**
     * Rom 17 style chooses the small radius when the system fillet level is 0 and the medium one
     * otherwise. Outside rom 17 style a Vos system uses a fixed 100 dp, which GradientDrawable
     * clamps to half of the shorter side when drawing, and other systems ask VThemeIconUtils for
     * the system radius with argument 102.
     */
    public static int getCornerRadius(Context context) {
        if (AiosUtils.isRom17Style(context)) {
            return ResourceUtils.getDimensionPixelSize(context, VThemeIconUtils.getSystemFilletLevel() == 0 ? R.dimen.torviria_vtoolbar_button_radius_s_rom17_0 : R.dimen.torviria_vtoolbar_button_radius_m_rom17_0);
        } else {
            return CanvasUtils.isVosSystem() ? DensityUtils2.dp2px(context, 100.0F) : VThemeIconUtils.getSystemCornerRadius(context, 102, true);
        }
    }

    /**
     * Builds a rounded background for a menu item: stroke modes get only an outline of the
     * resource stroke width in the given colors, every other mode a solid fill. setSize(-1, -1)
     * leaves the drawable with no intrinsic size, so it takes the size of the view it backs.
     */
    public static GradientDrawable getMenuItemViewModeBg_GradientDrawable(Context context, @MenuViewUIMode int uiMode,
            ColorStateList colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getCornerRadius(context));
        drawable.setSize(-1, -1);
        if (MenuViewUIMode.Type.isUIModeNeedBg_stroke(uiMode)) {
            drawable.setStroke(ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), colors);
            return drawable;
        }
        drawable.setColor(colors);
        return drawable;
    }

    /**
     * Re-colors an existing background in place when the mode changes. Solid modes drop the stroke
     * to width 0 and fill; stroke modes clear the fill to transparent and draw the outline. A mode
     * that is neither keeps its colors and only gets the tint mode. Null drawable is ignored.
     */
    public static void tintViewModeBg(Context context, GradientDrawable drawable, int uiMode, ColorStateList colors) {
        if (drawable != null) {
            // mutate() comes first so the color changes do not spread to other drawables that
            // share the same constant state.
            drawable.mutate();
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
            if (MenuViewUIMode.Type.isUIModeNeedBg_solid(uiMode)) {
                // The stroke is cleared here so a background that was in stroke mode before does
                // not keep its outline under the fill.
                drawable.setStroke(0, 0);
                drawable.setColor(colors);
                return;
            }
            if (MenuViewUIMode.Type.isUIModeNeedBg_stroke(uiMode)) {
                // Fill 0 is transparent, so only the stroke shows after a switch from solid mode.
                drawable.setColor(0);
                drawable.setStroke(ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), colors);
            }
        }
    }

    /**
     * Puts a menu text view in single-line mode. When the marquee check passes and the toolbar
     * enables marquee, the text scrolls with the given repeat limit and a fading edge of the
     * style's fade length; otherwise it ends with an ellipsis and no fading edge. setMaxLines(1)
     * runs first on both paths.
     */
    public static void romMergeMenuView_canMarqueen(VToolbar toolbar, View view, int marqueeRepeatLimit) {
        ColorUtils2.setMaxLines(view, 1);
        if (romMergeMenuView_canMarqueen(toolbar) && toolbar.isMarqueenEnableByRom()) {
            ColorUtils2.setEllipsize(view, TextUtils.TruncateAt.MARQUEE);
            ColorUtils2.setSingleLine(view, true);
            ColorUtils2.setMarqueeRepeatLimit(view, marqueeRepeatLimit);
            // Compared first so an unchanged length is not set again.
            if (view.getFadingEdgeLength() != romMergeMenuview_marqueenFadeLength(toolbar)) {
                view.setFadingEdgeLength(romMergeMenuview_marqueenFadeLength(toolbar));
            }
        } else {
            ColorUtils2.setEllipsize(view, TextUtils.TruncateAt.END);
            ColorUtils2.setSingleLine(view, true);
            view.setFadingEdgeLength(0);
        }

    }

    /**
     * Marquee needs both parts: the cached startMarquee check must be true and the toolbar's
     * context must be rom 16 style. The check is worked out once into isRomApp and then reused for
     * every toolbar.
     */
    private static boolean romMergeMenuView_canMarqueen(VToolbar toolbar) {
        // A ROM build is detected by TextView lacking the "startMarquee" method
        if (isRomApp == null) {
            isRomApp = CanvasUtils.findMethod(TextView.class, "startMarquee", new Class[0]) == null;
        }

        if (!ValueUtils.toBoolean(isRomApp, false)) {
            return false;
        } else {
            return AiosUtils.isRom16Style(toolbar.getContext());
        }
    }

    /**
     * Null until the first marquee check, then the cached result. It is public and non-final, and
     * the lookup only runs while it is null, so a value set elsewhere before the first check is
     * used as it stands.
     */
    public static Boolean isRomApp;
    /**
     * Public repeat count holder; -1 is the TextView marquee value for repeating without end.
     */
    public static int MARQUEEN_LOOPERCOUNT = -1;

    /**
     * Fade edge length for the marquee: a Vos dimension or the rom 16 dimension.
     */
    private static int romMergeMenuview_marqueenFadeLength(VToolbar toolbar) {
        Context context = toolbar.getContext();
        return AiosUtils.isVos() ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0) : ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0);
    }

    /**
     * Public entry point; forwards to the internal resolver with the same arguments.
     */
    @DimenRes
    public static int romMergeVToolbarHeight_dimenResId(VToolbar toolbar, boolean isLandStyle) {
        return romMergeVToolbarHeight_dimenResIdInternal(toolbar, isLandStyle);
    }

    /**
     * Resolves the toolbar height dimension id. A custom height type wins first: 84, 60, 56, 49,
     * 45 and 44 each map to a fixed dimension. Then rom 17 style picks by land style, Vos by
     * tablet and version, and the older rom branch tries land style, tablet, foldable, rom 16
     * style and finally walks down the rom version. Example: no custom type, not rom 17 or Vos,
     * portrait phone, not foldable, not rom 16 style, version 12.5 gives the rom 12 dimension.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @DimenRes
    public static int romMergeVToolbarHeight_dimenResIdInternal(VToolbar toolbar, boolean isLandStyle) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        int heightResId = -1;
        int customType = toolbar.getToolBarHeightCustomType();
        // Any other custom type leaves heightResId at -1, and only an id that passes isValidResId
        // returns early.
        if (customType == 84) {
            heightResId = R.dimen.torviria_vtoolbar_default_height_rom13_5;
        } else if (customType == 60) {
            heightResId = R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14_0;
        } else if (customType == 56) {
            heightResId = R.dimen.torviria_vtoolbar_default_height_type_56dp_rom14_0;
        } else if (customType == 49) {
            heightResId = R.dimen.torviria_vtoolbar_default_height_type_49dp_rom16_0;
        } else if (customType == 45) {
            heightResId = R.dimen.torviria_vtoolbar_default_height_type_45dp_rom16_0;
        } else if (customType == 44) {
            heightResId = R.dimen.torviria_vtoolbar_default_height_type_44dp_rom16_0;
        }

        if (ResourceUtils.isValidResId(heightResId)) {
            return heightResId;
        } else if (AiosUtils.isRom17Style(context)) {
            return isLandStyle ? R.dimen.torviria_vtoolbar_default_height_landstyle_rom17_0 : R.dimen.torviria_vtoolbar_default_height_rom17_0;
        } else if (AiosUtils.isVos()) {
            // deviceType 2 is the value the rest of this class names isPadTablet; Vos tablets
            // split by rom 16 style, Vos phones by version 7.0.
            if (toolbar.getResponsiveState().deviceType == 2) {
                return AiosUtils.isRom16Style(context) ? R.dimen.torviria_vtoolbar_padtablet_default_height_vos7_0 : R.dimen.torviria_vtoolbar_padtablet_default_height_vos5_0;
            } else {
                return romVersion >= 7.0F ? R.dimen.torviria_vtoolbar_default_height_vos7_0 : R.dimen.torviria_vtoolbar_default_height_vos5_0;
            }
        } else {
            // Land style is checked before tablet and foldable here, so a land-style tablet gets
            // the land height rather than the tablet height.
            if (isLandStyle) {
                if (AiosUtils.isRom16Style(context)) {
                    return R.dimen.torviria_vtoolbar_default_height_rom16_0;
                }

                return R.dimen.torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5;
            }

            if (toolbar.getResponsiveState().deviceType == 2) {
                if (romVersion >= 16.0F) {
                    return R.dimen.torviria_vtoolbar_padtablet_default_height_rom16_0;
                }

                return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
            }

            // Foldables are checked before rom 16 style, so a rom 16 foldable phone gets the
            // foldable height.
            if (DeviceUtils.isFoldable(toolbar.getContext())) {
                return R.dimen.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
            }

            if (AiosUtils.isRom16Style(context)) {
                return R.dimen.torviria_vtoolbar_default_height_rom16_0;
            } else if (!(romVersion >= 13.0)) {
                if (!(romVersion >= 12.0)) {
                    if (!(romVersion >= 11.0)) {
                        if (!(romVersion >= 9.0)) {
                            return R.dimen.torviria_vtoolbar_default_height_rom4_5;
                        } else {
                            return R.dimen.torviria_vtoolbar_default_height_rom9;
                        }
                    } else {
                        return toolbar.getHeadingLevel() == 1 ? R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0 : R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0;
                    }
                } else {
                    return R.dimen.torviria_vtoolbar_default_height_rom12;
                }
            } else {
                return R.dimen.torviria_vtoolbar_default_height_rom13_5;
            }
        }
    }

    /**
     * With the global theme on, the color comes from the global resource lookup, seeded with a
     * named system title color and a named fallback; otherwise it is the theme color stored under
     * the menu text key, with the theme main color as default.
     */
    public static int getMenuTintForBlueMode(Context context, boolean isApplyGlobalTheme) {
        if (isApplyGlobalTheme) {
            return ResourceUtils.getColor(context, ContextUtils.getGlobalResId(context, ContextUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        } else {
            return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
        }
    }

    /**
     * AIOS UI never uses the blue tint. Otherwise any one of tablet, blue-style device or rom
     * version 14 and up turns it on. Example: a phone on 13.5 without blue style gives false, and
     * the same phone on 14.0 gives true.
     */
    public static boolean isMenuTextColorForBlueMode(VToolbar toolbar) {
        if (toolbar.isAIOSUiEnabled()) {
            return false;
        } else {
            boolean isBlueMode = false;
            float romVersion = toolbar.getRomVersion();
            if (toolbar.getResponsiveState().deviceType == 2) {
                isBlueMode = true;
            } else if (DeviceUtils.isBlueStyle()) {
                isBlueMode = true;
            } else if (romVersion >= 14.0F) {
                isBlueMode = true;
            }

            return isBlueMode;
        }
    }

    /**
     * AIOS UI uses the no-background menu text color. Otherwise, with the global theme on, the
     * global title button color is used unless it resolves to 0; in that case, and whenever the
     * global theme is off, the theme edit-button color applies, with the theme main color as its
     * default.
     */
    public static int getEditBtnTintForBlueMode(VToolbar toolbar, boolean isApplyGlobalTheme) {
        Context context = toolbar.getContext();
        if (toolbar.isAIOSUiEnabled()) {
            return romMergeTextColorValue_MenuItem_BgNo(toolbar, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        } else {
            if (isApplyGlobalTheme) {
                int color = ResourceUtils.getColor(context, ContextUtils.getGlobalResId(context, -1, true, "title_btn_text_defualt_normal_light"));
                // A resolved 0 counts as no color, so a fully transparent black global value also
                // falls back to the theme color.
                return color == 0 ? VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context)) : color;
            } else {
                return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
            }
        }
    }

    /**
     * Returns the full font extent, bottom minus top, which reaches beyond ascent and descent;
     * example: top -30 and bottom 8 give 38. This is computed only when rom 16 style and a large
     * font size are both on. Every other case, and any view that is not a TextView, gives 0.
     */
    public static float getFontMetricsHeight(VToolbar toolbar, View view) {
        if (!(view instanceof TextView)) {
            return 0.0F;
        }
        Context context = toolbar.getContext();
        if (AiosUtils.isRom16Style(context) && ResourceUtils.isLargeFontSize(context)) {
            Paint.FontMetrics fontMetrics = ((TextView) view).getPaint().getFontMetrics();
            return fontMetrics.bottom - fontMetrics.top;
        }
        return 0.0F;
    }

    /**
     * Passes the text through the system mask helper when masking is enabled and the text is not
     * empty. The helper is found by reflection on the first enabled call and kept in the static
     * fields; if it does not exist, or its result is not a CharSequence, the text comes back
     * unchanged. An exception on invoke drops the cached method, and since the looked-up flag
     * stays true, it is never looked up again.
     */
    public static CharSequence getMaskNumber_custMaskUtil(boolean isMaskEnabled, Context context, CharSequence text) {
        if (isMaskEnabled && !EffectParams.isEmpty("" + text)) {
            // Look the system mask helper up only once
            if (!hasCheckMaskNumber) {
                // Set before the lookup, so a lookup that finds nothing still counts as done.
                hasCheckMaskNumber = true;
                Method method = CanvasUtils.getMethod(CanvasUtils.forName("android.widget.CustMaskUtil"), "getMaskNumber",
                        new Class[]{Context.class, CharSequence.class});
                getMaskNumber_CustMaskUtil = method;
                if (method != null) {
                    // setAccessible lets the call succeed even when the method is not public.
                    method.setAccessible(true);
                }
            }
            // Read into a local because the catch below may clear the field.
            Method maskMethod = getMaskNumber_CustMaskUtil;
            if (maskMethod != null) {
                try {
                    Object masked = maskMethod.invoke(null, context, text);
                    if (masked instanceof CharSequence) {
                        return (CharSequence) masked;
                    }
                } catch (Exception e) {
                    getMaskNumber_CustMaskUtil = null;
                    return text;
                }
            }
        }
        return text;
    }

    /**
     * Start inset of the title when there is no navigation view: 0 under rom 17 style, one Vos
     * dimension, the rom 16 dimension, or the rom 13.5 dimension chosen by land style.
     */
    public static int romMergeNoNavigationInsert_TitleView(float romVersion, Context context, boolean isLandStyle) {
        if (AiosUtils.isRom17Style(context)) {
            return 0;
        } else if (AiosUtils.isVos()) {
            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0);
        } else {
            return AiosUtils.isRom16Style(context) ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom16_0) : (isLandStyle ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5) : ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5));
        }
    }

    /**
     * Returns {start, end} padding for the internal toolbar. Rom 17 style gives {0, 0}. Vos takes
     * a fixed start and picks the end by tablet first, then land style; the rom branch picks the
     * end by land style alone, with no tablet case.
     */
    public static int[] romMergeVToolbarInternal_paddingStartEnd(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean canUseLandStyle = toolbar.canUseLandStyle();
        boolean isPadTablet = false;
        if (toolbar.getResponsiveState().deviceType == 2) {
            isPadTablet = true;
        }

        int[] padding = new int[]{0, 0};
        if (AiosUtils.isRom17Style(context)) {
            return padding;
        } else if (AiosUtils.isVos()) {
            padding[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0);
            if (isPadTablet) {
                padding[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_internaltoolbar_marginend_base_vos7_0);
            } else if (canUseLandStyle) {
                padding[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0);
            } else {
                padding[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0);
            }
            return padding;
        } else {
            padding[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5);
            padding[1] = ResourceUtils.getDimensionPixelSize(context, canUseLandStyle ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5);
            return padding;
        }
    }

    /**
     * Sets the font scale levels of the title and subtitle views by style. Rom 17 style uses 2 on
     * a Vos system and 3 otherwise, for the subtitle only when one exists. Rom 16 style depends on
     * the subtitle, tablets use 4 with a subtitle and 7 without, and phones depend on display size
     * and heading level. Example: rom 16 style on a non-Vos system with a subtitle sets title 3
     * and subtitle 4.
     */
    public static void romMergeFontScaleLevel_title(VToolbar toolbar, boolean hasSubTitle) {
        VToolbarInternal toolbarInternal = toolbar.getVToolbarInternal();
        Context context = toolbar.getContext();
        if (AiosUtils.isRom17Style(context)) {
            toolbarInternal.setFontScaleLevel_TitleView(CanvasUtils.isVosSystem() ? 2 : 3);
            if (hasSubTitle) {
                toolbarInternal.setFontScaleLevel_SubTitleView(CanvasUtils.isVosSystem() ? 2 : 3);
            }

        } else if (AiosUtils.isRom16Style(context)) {
            if (hasSubTitle) {
                toolbarInternal.setFontScaleLevel_TitleView(CanvasUtils.isVosSystem() ? 2 : 3);
                toolbarInternal.setFontScaleLevel_SubTitleView(CanvasUtils.isVosSystem() ? 2 : 4);
            } else {
                toolbarInternal.setFontScaleLevel_TitleView(CanvasUtils.isVosSystem() ? 3 : 4);
                toolbarInternal.setFontScaleLevel_SubTitleView(CanvasUtils.isVosSystem() ? 3 : 4);
            }

        } else if (toolbar.getResponsiveState().deviceType == 2) {
            if (hasSubTitle) {
                toolbarInternal.setFontScaleLevel_TitleView(4);
                toolbarInternal.setFontScaleLevel_SubTitleView(4);
            } else {
                toolbarInternal.setFontScaleLevel_TitleView(7);
                toolbarInternal.setFontScaleLevel_SubTitleView(7);
            }

        } else {
            toolbar.getRomVersion();
            int headingLevel = toolbar.getHeadingLevel();
            // Max display and normal display differ only for second-level headings, 5 versus 6; a
            // first-level title without subtitle sets only the title level and leaves the subtitle
            // level as it was.
            if (isMaxDisplay(context)) {
                if (headingLevel == 1) {
                    if (hasSubTitle) {
                        toolbarInternal.setFontScaleLevel_TitleView(5);
                        toolbarInternal.setFontScaleLevel_SubTitleView(5);
                    } else {
                        toolbarInternal.setFontScaleLevel_TitleView(7);
                    }
                } else {
                    toolbarInternal.setFontScaleLevel_TitleView(5);
                    toolbarInternal.setFontScaleLevel_SubTitleView(5);
                }

            } else if (headingLevel == 1) {
                if (hasSubTitle) {
                    toolbarInternal.setFontScaleLevel_TitleView(5);
                    toolbarInternal.setFontScaleLevel_SubTitleView(5);
                } else {
                    toolbarInternal.setFontScaleLevel_TitleView(7);
                }
            } else {
                toolbarInternal.setFontScaleLevel_TitleView(6);
                toolbarInternal.setFontScaleLevel_SubTitleView(6);
            }
        }
    }

    /**
     * Font scale level for menu text: 2 or 3 under rom 17 style and 4 or 5 under rom 16 style, the
     * lower value on Vos UI; otherwise 5 on a max display and 6 on others.
     */
    public static int romMergeFontScalLevel_MenuView(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (AiosUtils.isRom17Style(context)) {
            return AiosUtils.isVosUi() ? 2 : 3;
        } else if (AiosUtils.isRom16Style(context)) {
            return AiosUtils.isVosUi() ? 4 : 5;
        } else {
            return isMaxDisplay(context) ? 5 : 6;
        }
    }

    /**
     * Edit-mode counterpart: sets levels for the center title, center subtitle and
     * setEditBtnFontScaleLevel, called once with true and once with false. Rom 17 style uses 2 or
     * 3 throughout; rom 16 style uses 3 or 4 for titles and 4 or 5 for buttons, the lower number
     * on a Vos system.
     */
    public static void romMergeFontScaleLevel_edit(VToolbar toolbar, VEditLayout editLayout) {
        if (AiosUtils.isRom17Style(toolbar.getContext())) {
            editLayout.setFontScaleLevel_CenterTitle(CanvasUtils.isVosSystem() ? 2 : 3);
            editLayout.setFontScaleLevel_CenterSubTitle(CanvasUtils.isVosSystem() ? 2 : 3);
            editLayout.setEditBtnFontScaleLevel(true, CanvasUtils.isVosSystem() ? 2 : 3);
            editLayout.setEditBtnFontScaleLevel(false, CanvasUtils.isVosSystem() ? 2 : 3);
        } else {
            boolean isRom16Style = AiosUtils.isRom16Style(toolbar.getContext());
            if (isRom16Style) {
                editLayout.setFontScaleLevel_CenterTitle(CanvasUtils.isVosSystem() ? 3 : 4);
                editLayout.setFontScaleLevel_CenterSubTitle(CanvasUtils.isVosSystem() ? 3 : 4);
                editLayout.setEditBtnFontScaleLevel(true, CanvasUtils.isVosSystem() ? 4 : 5);
                editLayout.setEditBtnFontScaleLevel(false, CanvasUtils.isVosSystem() ? 4 : 5);
            } else {
                // Outside rom 17 and rom 16 style only the center title and the two button calls
                // are set: 6 on tablets, 5 on a max display and 6 otherwise. The center subtitle
                // keeps whatever level it had.
                boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
                if (isPadTablet) {
                    editLayout.setFontScaleLevel_CenterTitle(6);
                    editLayout.setEditBtnFontScaleLevel(true, 6);
                    editLayout.setEditBtnFontScaleLevel(false, 6);
                } else {
                    toolbar.getRomVersion();
                    boolean isMaxDisplay = isMaxDisplay(toolbar.getContext());
                    if (isMaxDisplay) {
                        editLayout.setFontScaleLevel_CenterTitle(5);
                        editLayout.setEditBtnFontScaleLevel(true, 5);
                        editLayout.setEditBtnFontScaleLevel(false, 5);
                    } else {
                        editLayout.setFontScaleLevel_CenterTitle(6);
                        editLayout.setEditBtnFontScaleLevel(true, 6);
                        editLayout.setEditBtnFontScaleLevel(false, 6);
                    }
                }
            }
        }

    }

    /**
     * Chooses a {min, max} dimension pair for the subtitle and applies it with
     * setTextViewTextSize. Branches with one size store the same id in both slots. Rom 17 style
     * splits by heading level 2 or land style, Vos UI by tablet, tablets then by version 16 and
     * land style, and phones by land style.
     */
    public static void romMergeTextSizeResId_subTitle(VToolbar toolbar, VFontLimitedTextView view) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        int[] sizeResIds = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            if (toolbar.getHeadingLevel() == 2 || toolbar.canUseLandStyle()) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom17;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom17;
            } else {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_levelfirst_min_rom17;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_levelfirst_max_rom17;
            }
        } else if (AiosUtils.isVosUi()) {
            if (toolbar.getResponsiveState().deviceType == 2) {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_vos7_0;
            } else {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
            }
        } else if (toolbar.getResponsiveState().deviceType == 2) {
            if (romVersion >= 16.0F) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_rom16_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_rom16_0;
            } else if (toolbar.canUseLandStyle()) {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            } else {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
            }
        } else if (toolbar.canUseLandStyle()) {
            sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
        } else {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }

        setTextViewTextSize(toolbar, view, sizeResIds);
    }

    /**
     * Edit-mode subtitle sizes with no heading or land-style split: rom 17 style, Vos UI split by
     * tablet, and the rom 13.5 pair for every other case.
     */
    public static void romMergeTextSizeResId_subTitle_edit(VToolbar toolbar, TextView view) {
        Context context = toolbar.getContext();
        int[] sizeResIds = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom17;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom17;
        } else if (AiosUtils.isVosUi()) {
            if (toolbar.getResponsiveState().deviceType == 2) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_vos7_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_vos7_0;
            } else {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
            }
        } else {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }

        setTextViewTextSize(toolbar, view, sizeResIds);
    }

    /**
     * Title {min, max} pair. The checks run in this order: rom 17 style, then Vos by tablet,
     * heading level and version 7, then tablet by heading level and versions 16, 15 and 14, then
     * phone first level by version, then phone land style, then phone second level by version.
     * Example: a non-Vos phone on 15.0, second level, no land style, with a subtitle, gets the rom
     * 14 with-subtitle dimension in both slots.
     */
    public static void romMergeTextSizeResId_titleView(VToolbar toolbar, VToolbarTitleView view, boolean hasSubTitle) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        int[] sizeResIds = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            if (AiosUtils.isVos()) {
                // Under rom 17 style the Vos and non-Vos second-level and land-style pairs are the
                // same ids; only the first-level pair differs between them.
                if (toolbar.getHeadingLevel() == 2 || toolbar.canUseLandStyle()) {
                    if (toolbar.canUseLandStyle()) {
                        sizeResIds[0] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_min_rom17_0;
                        sizeResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_max_rom17_0;
                    } else {
                        sizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom17_0;
                        sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom17_0;
                    }
                } else {
                    sizeResIds[0] = R.dimen.torviria_vtoolbar_first_title_text_size_min_vos17_0;
                    sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_max_vos17_0;
                }
            } else if (toolbar.getHeadingLevel() == 2 || toolbar.canUseLandStyle()) {
                if (toolbar.canUseLandStyle()) {
                    sizeResIds[0] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_min_rom17_0;
                    sizeResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_max_rom17_0;
                } else {
                    sizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom17_0;
                    sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom17_0;
                }
            } else {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_first_title_text_size_min_rom17_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_max_rom17_0;
            }
        } else if (AiosUtils.isVos()) {
            if (isPadTablet) {
                if (toolbar.getHeadingLevel() == 1) {
                    sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_vos7_0;
                    sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_vos7_0;
                } else {
                    sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                    sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
                }
            } else if (toolbar.getHeadingLevel() == 1) {
                if (romVersion >= 7.0F) {
                    sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                } else {
                    sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                }
            } else if (romVersion >= 7.0F) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else if (isPadTablet) {
            if (toolbar.getHeadingLevel() == 1) {
                if (romVersion >= 16.0F) {
                    sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_rom16_0;
                    sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_rom16_0;
                } else if (romVersion >= 15.0F) {
                    sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                } else if (romVersion >= 14.0F) {
                    sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                } else {
                    sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                }
            } else if (romVersion >= 16.0F) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
            } else if (romVersion >= 14.0F) {
                // hasSubTitle is read only here, in the phone land-style cases at 16 and 14, and
                // in the phone second-level 14 case; every other branch ignores it.
                sizeResIds[0] = hasSubTitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                sizeResIds[1] = hasSubTitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else if (toolbar.getHeadingLevel() == 1) {
            if (romVersion >= 15.0F) {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom15_0;
            } else if (romVersion >= 14.0F) {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
            }
        } else if (toolbar.canUseLandStyle()) {
            if (romVersion >= 16.0F) {
                sizeResIds[0] = hasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_width_subtitle_rom16_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom16_0;
                sizeResIds[1] = hasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_width_subtitle_rom16_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom16_0;
            } else if (romVersion >= 14.0F) {
                sizeResIds[0] = hasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                sizeResIds[1] = hasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
            }
        } else if (romVersion >= 16.0F) {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom16_0;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom16_0;
        } else if (romVersion >= 14.0F) {
            sizeResIds[0] = hasSubTitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
            sizeResIds[1] = hasSubTitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
        } else {
            sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
        }

        setTextViewTextSize(toolbar, view, sizeResIds);
    }

    /**
     * Edit-mode title pair: rom 17 style, then Vos by tablet and version 7, then tablet by version
     * 16 and 14, then phone by version 16, 15 and 14. Phones below 15 all end on the rom 13.5 edit
     * dimension.
     */
    public static void romMergeTextSizeResId_titleView_edit(VToolbar toolbar, VFontLimitedTextView view) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        int[] sizeResIds = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_min_rom17_0;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_max_rom17_0;
        } else if (AiosUtils.isVos()) {
            if (isPadTablet) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
            } else if (romVersion >= 7.0F) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else if (isPadTablet) {
            if (romVersion >= 16.0F) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
            } else if (romVersion >= 14.0F) {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else if (romVersion >= 16.0F) {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_min_rom16_0;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_max_rom16_0;
        } else if (romVersion >= 15.0F) {
            sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom15_0;
        } else if (romVersion >= 14.0F) {
            sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
        } else {
            sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
        }

        setTextViewTextSize(toolbar, view, sizeResIds);
    }

    /**
     * Menu item text sizes: rom 17 style takes a Vos or non-Vos pair; Vos takes a tablet pair, a
     * version 7 pair or a single Vos 6 size; other systems take a rom 16 pair from 16 up and a
     * single rom 13.5 size below.
     */
    @SuppressLint({"RestrictedApi"})
    public static void romMergeTextSize_menuItemTitle(TextView view, VToolbar toolbar) {
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        int[] sizeResIds = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            if (AiosUtils.isVos()) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_button_text_size_min_vos17_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_button_text_size_max_vos17_0;
            } else {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_button_text_size_min_rom17_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_button_text_size_max_rom17_0;
            }
        } else if (AiosUtils.isVos()) {
            if (isPadTablet) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_min_vos7_0;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_max_vos7_0;
            } else if (romVersion >= 7.0F) {
                sizeResIds[0] = R.dimen.torviria_vtoolbar_button_text_size_min_vos7;
                sizeResIds[1] = R.dimen.torviria_vtoolbar_button_text_size_max_vos7;
            } else {
                sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
            }
        } else if (romVersion >= 16.0F) {
            sizeResIds[0] = R.dimen.torviria_vtoolbar_button_text_size_min_rom16_0;
            sizeResIds[1] = R.dimen.torviria_vtoolbar_button_text_size_max_rom16_0;
        } else {
            sizeResIds[0] = sizeResIds[1] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
        }

        setTextViewTextSize(toolbar, view, sizeResIds);
    }

    /**
     * Menu text weight through DeviceTypeUtils.setFontWeight: Vos passes 600 on tablets and 500
     * elsewhere; other systems pass 60 for tablets from rom 16 and 75 in every other case.
     */
    public static void romMergeTextWeight_MenuText(TextView view, VToolbar toolbar) {
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        if (AiosUtils.isVos()) {
            DeviceTypeUtils.setFontWeight(view, isPadTablet ? 600 : 500);
        } else if (isPadTablet && toolbar.getRomVersion() >= 16.0F) {
            DeviceTypeUtils.setFontWeight(view, 60);
        } else {
            DeviceTypeUtils.setFontWeight(view, 75);
        }
    }

    /**
     * Title weight. Rom 17 style on Vos and plain Vos use setTextWeightCustom with 500 for second
     * level and 600 for first level. Plain Vos drops a first-level phone title below 7.0 to 400.
     * Non-Vos rom 17 style uses setTextWeightRom14 with 60 or 70.
     */
    public static void romMergeTextWeight_title(VFontLimitedTextView view, VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        if (AiosUtils.isRom17Style(context)) {
            if (AiosUtils.isVos()) {
                if (toolbar.getHeadingLevel() == 2) {
                    view.setTextWeightCustom(500);
                } else {
                    view.setTextWeightCustom(600);
                }

            } else {
                if (toolbar.getHeadingLevel() == 2) {
                    view.setTextWeightRom14(60);
                } else {
                    view.setTextWeightRom14(70);
                }

            }
        } else if (AiosUtils.isVos()) {
            float romVersion = toolbar.getRomVersion();
            if (toolbar.getHeadingLevel() == 2) {
                view.setTextWeightCustom(500);
            } else if (!(romVersion >= 7.0F) && !isPadTablet) {
                view.setTextWeightCustom(400);
            } else {
                view.setTextWeightCustom(600);
            }

        } else {
            // The older branch reads the system rom version from AiosUtils rather than the
            // toolbar's own. From 14 it uses setTextWeightRom14; from 13 it sets the bold typeface
            // from DeviceTypeUtils; below 13 it uses Typeface.DEFAULT_BOLD. Second-level tablets
            // below 14 use DeviceTypeUtils.convertWeight(75), while second-level phones use 60 at
            // every version.
            float systemRomVersion = AiosUtils.getRomVersion();
            if (isPadTablet) {
                if (toolbar.getHeadingLevel() == 2) {
                    if (systemRomVersion >= 14.0F) {
                        view.setTextWeightRom14(60);
                    } else {
                        view.setTextWeightRom14(DeviceTypeUtils.convertWeight(75));
                    }

                } else if (systemRomVersion >= 14.0F) {
                    view.setTextWeightRom14(70);
                } else if (systemRomVersion >= 13.0F) {
                    // DeviceTypeUtils may return null here, so DEFAULT_BOLD keeps the title bold
                    // in that case.
                    Typeface typeface = DeviceTypeUtils.getBoldTypeface(view.getContext());
                    if (typeface == null) {
                        typeface = Typeface.DEFAULT_BOLD;
                    }

                    view.setTypeface(typeface);
                } else {
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                }

            } else if (toolbar.getHeadingLevel() == 2) {
                if (systemRomVersion >= 14.0F) {
                    view.setTextWeightRom14(60);
                } else {
                    view.setTextWeightRom14(60);
                }

            } else if (systemRomVersion >= 14.0F) {
                view.setTextWeightRom14(70);
            } else if (systemRomVersion >= 13.0F) {
                Typeface typeface = DeviceTypeUtils.getBoldTypeface(view.getContext());
                if (typeface == null) {
                    typeface = Typeface.DEFAULT_BOLD;
                }

                view.setTypeface(typeface);
            } else {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Subtitle weight: 400 on Vos, in or out of rom 17 style, and 40 for non-Vos rom 17 style.
     * Older rom tablets use 40 from 16, else 60 in land style and 55 otherwise; phones use 60 in
     * land style and 40 otherwise.
     */
    public static void romMergeTextWeight_subTitle(TextView view, VToolbar toolbar) {
        if (AiosUtils.isRom17Style(toolbar.getContext())) {
            if (AiosUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(view, 400);
            } else {
                DeviceTypeUtils.setFontWeight(view, 40);
            }

        } else if (AiosUtils.isVos()) {
            DeviceTypeUtils.setFontWeight(view, 400);
        } else {
            boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
            if (isPadTablet) {
                if (toolbar.getRomVersion() >= 16.0F) {
                    DeviceTypeUtils.setFontWeight(view, 40);
                } else if (toolbar.canUseLandStyle()) {
                    DeviceTypeUtils.setFontWeight(view, 60);
                } else {
                    DeviceTypeUtils.setFontWeight(view, 55);
                }
            } else if (toolbar.canUseLandStyle()) {
                DeviceTypeUtils.setFontWeight(view, 60);
            } else {
                DeviceTypeUtils.setFontWeight(view, 40);
            }

        }
    }

    /**
     * Edit title weight: 500 on Vos, 60 for non-Vos rom 17 style and for tablets from rom 16;
     * every other case uses DeviceTypeUtils.setDefaultTitleWeight.
     */
    public static void romMergeTextWeight_title_Edit(TextView view, VToolbar toolbar) {
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        if (AiosUtils.isRom17Style(toolbar.getContext())) {
            if (AiosUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(view, 500);
            } else {
                DeviceTypeUtils.setFontWeight(view, 60);
            }

        } else if (AiosUtils.isVos()) {
            DeviceTypeUtils.setFontWeight(view, 500);
        } else if (isPadTablet) {
            if (toolbar.getRomVersion() >= 16.0F) {
                DeviceTypeUtils.setFontWeight(view, 60);
            } else {
                DeviceTypeUtils.setDefaultTitleWeight(view);
            }

        } else {
            DeviceTypeUtils.setDefaultTitleWeight(view);
        }
    }

    /**
     * Edit subtitle weight: 400 on Vos; every non-Vos branch ends at 40.
     */
    public static void romMergeTextWeight_subtitle_Edit(TextView view, VToolbar toolbar) {
        if (AiosUtils.isRom17Style(toolbar.getContext())) {
            if (AiosUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(view, 400);
            } else {
                DeviceTypeUtils.setFontWeight(view, 40);
            }

        } else if (AiosUtils.isVos()) {
            DeviceTypeUtils.setFontWeight(view, 400);
        } else {
            boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
            if (isPadTablet) {
                if (toolbar.getRomVersion() >= 16.0F) {
                    DeviceTypeUtils.setFontWeight(view, 40);
                } else {
                    DeviceTypeUtils.setFontWeight(view, 40);
                }

            } else {
                DeviceTypeUtils.setFontWeight(view, 40);
            }
        }
    }

    /**
     * Edit mode shares the gap logic with isEditMode true, which sends first-level headings to the
     * second-level gap.
     */
    public static int romMergeTitleAndSubtitle_verMargin_edit(VToolbar toolbar, boolean hasSubTitle) {
        return romMergeTitleAndSubtitle_verMargin(toolbar, true, hasSubTitle);
    }

    /**
     * Vertical gap between title and subtitle; 0 when there is no subtitle. Rom 17 style uses the
     * first-level gap only for a first-level heading outside edit mode. Vos splits by tablet
     * alone. The older branch splits by tablet, then first level outside edit mode by version 16
     * and 14, and the rest by version 16.
     */
    public static int romMergeTitleAndSubtitle_verMargin(VToolbar toolbar, boolean isEditMode, boolean hasSubTitle) {
        if (!hasSubTitle) {
            return 0;
        } else {
            boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
            float romVersion = toolbar.getRomVersion();
            Context context = toolbar.getContext();
            if (AiosUtils.isRom17Style(context)) {
                int headingLevel = toolbar.getHeadingLevel();
                if (headingLevel == 1 && !isEditMode) {
                    return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom17_0);
                } else {
                    return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom17_0);
                }
            } else if (AiosUtils.isVos()) {
                if (isPadTablet) {
                    return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_vos7_0);
                } else {
                    return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
                }
            } else {
                int headingLevel;
                if (isPadTablet) {
                    headingLevel = toolbar.getHeadingLevel();
                    if (headingLevel == 1 && !isEditMode) {
                        if (romVersion >= 16.0F) {
                            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0);
                        } else if (romVersion >= 14.0F) {
                            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0);
                        } else {
                            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
                        }
                    } else {
                        // Tablets from 16 use the tablet first-level gap even for second level and
                        // edit mode; below 16 they take the phone second-level rom 16 gap.
                        return romVersion >= 16.0F ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0) : ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
                    }
                } else {
                    headingLevel = toolbar.getHeadingLevel();
                    if (headingLevel == 1 && !isEditMode) {
                        if (romVersion >= 16.0) {
                            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom16_0);
                        } else if (romVersion >= 14.0F) {
                            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0);
                        } else {
                            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
                        }
                    } else {
                        return romVersion >= 16.0 ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0) : ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
                    }
                }
            }
        }
    }

    /**
     * Vertical offset of the title block. Rom 17 style passes id 0 to ResourceUtils; Vos UI picks
     * by subtitle. Other systems use the with-subtitle offset when a subtitle exists, else the
     * no-subtitle offset for second level and id 0 for first level.
     */
    public static int romMergeTitleAndSubtitle_verOffset(VToolbar toolbar, boolean hasSubTitle) {
        boolean isFirstLevel = false;
        if (toolbar.getHeadingLevel() == 1) {
            isFirstLevel = true;
        }

        Context context = toolbar.getContext();
        if (AiosUtils.isRom17Style(context)) {
            return ResourceUtils.getDimensionPixelOffset(context, 0);
        } else if (AiosUtils.isVosUi()) {
            if (hasSubTitle) {
                return ResourceUtils.getDimensionPixelOffset(context, R.dimen.torviria_vtoolbar_offset_title_and_subtitle_vos7_0);
            } else {
                return ResourceUtils.getDimensionPixelOffset(context, R.dimen.torviria_vtoolbar_offset_title_no_subtitle_vos7_0);
            }
        } else if (hasSubTitle) {
            return ResourceUtils.getDimensionPixelOffset(context, R.dimen.torviria_vtoolbar_offset_title_and_subtitle_rom13_5);
        } else {
            return !isFirstLevel ? ResourceUtils.getDimensionPixelOffset(context, R.dimen.torviria_vtoolbar_offset_title_no_subtitle_rom13_5) : ResourceUtils.getDimensionPixelOffset(context, 0);
        }
    }

    /**
     * Only Vos UI has edit offsets, split at version 7.0; every other system passes id 0 to
     * ResourceUtils.
     */
    public static int romMergeTitleAndSubtitle_verOffset_edit(VToolbar toolbar, boolean hasSubTitle) {
        Context context = toolbar.getContext();
        if (AiosUtils.isVosUi()) {
            return ResourceUtils.getDimensionPixelOffset(context, toolbar.getRomVersion() >= 7.0 ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0 : R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0);
        } else {
            return ResourceUtils.getDimensionPixelOffset(context, 0);
        }
    }

    /**
     * Decides whether the title is centered. Vos UI and tablets never center. First-level headings
     * center only at version 4.5 or lower. Second level: alignStart or 14 and up gives false, and
     * 13.0 to 13.5 gives true. Otherwise the result is true unless 11 <= version < 13. Example:
     * 12.0 gives false, 10.0 true, 13.7 true.
     */
    public static boolean romMergeTitleCenter(Context context, float romVersion, int headingLevel, boolean alignStart, ResponsiveState responsiveState) {
        if (AiosUtils.isVosUi()) {
            return false;
        } else if (responsiveState != null && responsiveState.deviceType == 2) {
            return false;
        } else if (headingLevel == 1) {
            return !(romVersion > 4.5F);
        } else if (alignStart) {
            return false;
        } else if (romVersion >= 14.0F) {
            return false;
        } else if (romVersion <= 13.5F && romVersion >= 13.0F) {
            return true;
        } else {
            // Negated form of: true unless the version is at least 11 and below 13.
            return !(11.0 <= romVersion) || !(romVersion < 13.0F);
        }
    }

    /**
     * First level highlights only from 13.0 to 13.5; second level from 13.0 to 13.5 and from 14
     * up. Example: 13.8 gives false for both levels, 14.0 true only for second level.
     */
    public static boolean romMergeTitleHighLight(float romVersion, int headingLevel) {
        if (headingLevel == 1) {
            return !(romVersion >= 14.0F) && romVersion <= 13.5F && romVersion >= 13.0F;
        } else {
            return romVersion >= 14.0F ? true : romVersion <= 13.5F && romVersion >= 13.0F;
        }
    }

    /**
     * The edit title is centered exactly when the context is in rom style.
     */
    public static boolean romMergeTitleCenter_Edit(Context context) {
        return !AiosUtils.isRomStyle(context) ? false : true;
    }

    /**
     * Equal start and end margins for the edit title content under AIOS UI; {0, 0} otherwise.
     */
    @Size(2L)
    public static int[] romMergeTitleContent_horMarginStartEnd_edit(VToolbar toolbar) {
        int[] margins = new int[2];
        Context context = toolbar.getContext();
        if (toolbar.isAIOSUiEnabled()) {
            margins[1] = margins[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_margin_titlecontent_editmode_rom17_0);
        }
        return margins;
    }

    /**
     * Resolves the title color resource by theme style. Outside rom style the four known styles
     * map to Vos colors, an unknown style keeps colorResId, and the result then passes through
     * romMergeRamLess_TextColor with the global theme ignored. In rom style each known style picks
     * a rom 16, before-15 or rom 15 color, and an unknown style keeps colorResId.
     */
    public static int romMergeTitle_textcolorResId(VToolbar toolbar, @ColorRes int colorResId) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        int vToolbarCurThemeResId = toolbar.getVToolbarCurThemeResId();
        if (!AiosUtils.isRomStyle(context)) {
            // The base style and BlackStyle share one color set; the NoNight and WhiteStyle
            // variants each have their own.
            if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle
                    && vToolbarCurThemeResId != R.style.Torviria_VToolBar) {
                if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
                } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
                } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
                }
            } else {
                colorResId = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            }
            return romMergeRamLess_TextColor(toolbar, colorResId);
        }
        if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle
                && vToolbarCurThemeResId != R.style.Torviria_VToolBar) {
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (AiosUtils.isRom16Style(context)) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
                } else if (AiosUtils.isBeforeRom15(romVersion)) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
                } else {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
                }
            } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                if (AiosUtils.isRom16Style(context)) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0;
                } else if (AiosUtils.isBeforeRom15(romVersion)) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5;
                } else {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
                }
            } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (AiosUtils.isRom16Style(context)) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
                } else if (AiosUtils.isBeforeRom15(romVersion)) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
                } else {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
                }
            }
        } else if (AiosUtils.isRom16Style(context)) {
            colorResId = R.color.torviria_vtoolbar_title_text_color_rom16_0;
        } else if (AiosUtils.isBeforeRom15(romVersion)) {
            colorResId = R.color.torviria_vtoolbar_title_text_color_rom13_5;
        } else {
            colorResId = R.color.torviria_vtoolbar_title_text_color_rom15_0;
        }
        // With the global theme on, the chosen id is handed to ContextUtils.getGlobalThemeResId
        // together with a named system title color.
        if (applyGlobalTheme) {
            return ContextUtils.getGlobalThemeResId(context, colorResId, applyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        }
        return colorResId;
    }

    /**
     * Edit mode uses the same title colors as normal mode.
     */
    public static int romMergeTitle_textcolorResId_Edit(VToolbar toolbar, @ColorRes int colorResId) {
        return romMergeTitle_textcolorResId(toolbar, colorResId);
    }

    /**
     * Picks the subtitle color by theme style, then by rom 16 style with a Vos 7 variant, then by
     * rom style split on 13.5, else the rom 15 color. An unknown theme style keeps colorResId.
     */
    public static int romMergeSubTitle_textcolorResId(VToolbar toolbar, @ColorRes int colorResId) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        int subTitleResId;
        if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle
                && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
            if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (AiosUtils.isRom16Style(context)) {
                    subTitleResId = AiosUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0
                            : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
                } else if (AiosUtils.isRomStyle(context)) {
                    subTitleResId = AiosUtils.isRom13_5Version(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5
                            : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                } else {
                    subTitleResId = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                }
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                if (AiosUtils.isRom16Style(context)) {
                    subTitleResId = AiosUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0
                            : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
                } else if (AiosUtils.isRomStyle(context)) {
                    subTitleResId = AiosUtils.isRom13_5Version(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5
                            : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                } else {
                    subTitleResId = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                }
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (AiosUtils.isRom16Style(context)) {
                    subTitleResId = AiosUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0
                            : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
                } else if (AiosUtils.isRomStyle(context)) {
                    subTitleResId = AiosUtils.isRom13_5Version(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5
                            : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                } else {
                    subTitleResId = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                }
            } else {
                subTitleResId = colorResId;
            }
        } else if (AiosUtils.isRom16Style(context)) {
            subTitleResId = AiosUtils.isVos7Style(context) ? R.color.torviria_vtoolbar_subtitle_text_color_vos7_0
                    : R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
        } else if (AiosUtils.isRomStyle(context)) {
            subTitleResId = AiosUtils.isRom13_5Version(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_rom13_5
                    : R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
        } else {
            subTitleResId = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
        }
        // Unlike the title, a global theme returns the caller's colorResId and discards the choice
        // made above.
        if (applyGlobalTheme) {
            return colorResId;
        }
        return subTitleResId;
    }

    /**
     * Four title margins in px, for a VToolbar only; any other group, or null, gives zeros. Types
     * 48, 50 and 52 to 56 set all four to 16, 24, 28, 30, 32, 38 or 40 dp in that order. Type 62
     * adds 15 dp on Vos or 18 dp elsewhere to the four paddings from
     * romMergeVToolBar_PaddingStartEnd. Example: type 62 on Vos at density 2 with padding {20, 20,
     * 16, 16} gives {50, 50, 46, 46}.
     */
    @Size(4L)
    public static int[] getTitleMarginDimenPx(ViewGroup group) {
        int[] margins = new int[4];
        if (group instanceof VToolbar) {
            VToolbar toolbar = (VToolbar) group;
            Context context = toolbar.getContext();
            int marginPx = -1;
            ResponsiveState responsiveState = toolbar.getResponsiveState();
            float romVersion = toolbar.getRomVersion();
            int titleMarginDimenType = toolbar.getTitleMarginDimenType();
            if (titleMarginDimenType == 48) {
                marginPx = DensityUtils2.dp2px(context, 16.0F);
            } else if (titleMarginDimenType == 50) {
                marginPx = DensityUtils2.dp2px(context, 24.0F);
            } else if (titleMarginDimenType == 52) {
                marginPx = DensityUtils2.dp2px(context, 28.0F);
            } else if (titleMarginDimenType == 53) {
                marginPx = DensityUtils2.dp2px(context, 30.0F);
            } else if (titleMarginDimenType == 54) {
                marginPx = DensityUtils2.dp2px(context, 32.0F);
            } else if (titleMarginDimenType == 55) {
                marginPx = DensityUtils2.dp2px(context, 38.0F);
            } else if (titleMarginDimenType == 56) {
                marginPx = DensityUtils2.dp2px(context, 40.0F);
            }

            // Unlisted types leave marginPx at -1 and so take the padding path.
            if (marginPx > 0) {
                margins[3] = marginPx;
                margins[2] = marginPx;
                margins[1] = marginPx;
                margins[0] = marginPx;
            } else {
                // The padding is worked out for every unlisted type, but only type 62 writes it
                // into the margins; other types such as 49 or 51 give zeros.
                int[] padding = romMergeVToolBar_PaddingStartEnd(toolbar, romVersion, responsiveState, context);
                if (AiosUtils.isVos()) {
                    marginPx = DensityUtils2.dp2px(context, 15.0F);
                    if (titleMarginDimenType == 62) {
                        margins[0] = padding[0] + marginPx;
                        margins[1] = padding[1] + marginPx;
                        margins[2] = padding[2] + marginPx;
                        margins[3] = padding[3] + marginPx;
                    }
                } else {
                    marginPx = DensityUtils2.dp2px(context, 18.0F);
                    if (titleMarginDimenType == 62) {
                        margins[0] = padding[0] + marginPx;
                        margins[1] = padding[1] + marginPx;
                        margins[2] = padding[2] + marginPx;
                        margins[3] = padding[3] + marginPx;
                    }
                }
            }
        }

        return margins;
    }

    /**
     * Maps margin types 48 to 61 to a dp step added to the paddings, each Vos value 2 dp below the
     * other systems' value; e.g. type 55 gives 12 on Vos and 14 elsewhere. Any other type gives
     * Integer.MIN_VALUE, which the callers test as no step.
     */
    private static int getMarginStep(int titleMarginDimenType) {
        if (titleMarginDimenType == 48) {
            return AiosUtils.isVos() ? -10 : -8;
        } else if (titleMarginDimenType == 49) {
            return AiosUtils.isVos() ? -6 : -4;
        } else if (titleMarginDimenType == 50) {
            return AiosUtils.isVos() ? -2 : 0;
        } else if (titleMarginDimenType == 51) {
            return AiosUtils.isVos() ? 0 : 2;
        } else if (titleMarginDimenType == 52) {
            return AiosUtils.isVos() ? 2 : 4;
        } else if (titleMarginDimenType == 53) {
            return AiosUtils.isVos() ? 4 : 6;
        } else if (titleMarginDimenType == 54) {
            return AiosUtils.isVos() ? 6 : 8;
        } else if (titleMarginDimenType == 55) {
            return AiosUtils.isVos() ? 12 : 14;
        } else if (titleMarginDimenType == 56) {
            return AiosUtils.isVos() ? 14 : 16;
        } else if (titleMarginDimenType == 57) {
            return AiosUtils.isVos() ? 17 : 19;
        } else if (titleMarginDimenType == 58) {
            return AiosUtils.isVos() ? 20 : 22;
        } else if (titleMarginDimenType == 59) {
            return AiosUtils.isVos() ? 74 : 76;
        } else if (titleMarginDimenType == 60) {
            return AiosUtils.isVos() ? 100 : 102;
        } else if (titleMarginDimenType == 61) {
            return AiosUtils.isVos() ? 202 : 204;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns four paddings in px: [0] start and [1] end for normal mode, [2] start and [3] end
     * for edit mode. Each style first reads base dimensions, then adds either the fixed step of
     * the toolbar's margin type or, when the type has none, a step chosen from device and window
     * state plus a land-style extra and the navigation insets. Example: a non-Vos, non-foldable
     * phone on rom 12, not split, no land style, windowStatus 16 takes type 53 (6 dp); at density
     * 3 with base 20 and no insets each side is 38.
     */
    public static int[] romMergeVToolBar_PaddingStartEnd(VToolbar toolbar, float romVersion, ResponsiveState responsiveState, Context context) {
        int titleMarginDimenType = toolbar.getTitleMarginDimenType();
        int[] paddingResIds = new int[]{0, 0};
        int[] editPaddingResIds = new int[]{0, 0};
        boolean canUseLandStyle = toolbar.canUseLandStyle();
        int[] padding = new int[]{0, 0, 0, 0};
        // Left of this Rect is added to the start paddings and right to the end paddings, but only
        // on the no-step path.
        Rect avoidNavigationBar = toolbar.isAvoidNavigationBar();
        int left = avoidNavigationBar.left;
        int right = avoidNavigationBar.right;
        int marginStep;
        int stepPx;
        if (AiosUtils.isRom17Style(context)) {
            if (AiosUtils.isVosUi()) {
                paddingResIds[0] = R.dimen.torviria_vtoolbar_padding_startend_os_vos17_0;
                paddingResIds[1] = paddingResIds[0];
                editPaddingResIds[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_os_vos17_0;
                editPaddingResIds[1] = editPaddingResIds[0];
            } else {
                paddingResIds[0] = R.dimen.torviria_vtoolbar_padding_startend_rom17_0;
                paddingResIds[1] = paddingResIds[0];
                editPaddingResIds[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_rom17_0;
                editPaddingResIds[1] = editPaddingResIds[0];
            }

            padding[0] = ResourceUtils.getDimensionPixelSize(context, paddingResIds[0]);
            padding[2] = ResourceUtils.getDimensionPixelSize(context, editPaddingResIds[0]);
            padding[1] = ResourceUtils.getDimensionPixelSize(context, paddingResIds[1]);
            padding[3] = ResourceUtils.getDimensionPixelSize(context, editPaddingResIds[1]);
            marginStep = getMarginStep(titleMarginDimenType);
            // A margin type with a fixed step wins, and the navigation insets are not added on
            // this path.
            if (marginStep != Integer.MIN_VALUE) {
                stepPx = DensityUtils2.dp2px(context, (float) marginStep);
                padding[0] += stepPx;
                padding[2] += stepPx;
                padding[1] += stepPx;
                padding[3] += stepPx;
            } else {
                int levelStepPx;
                int levelStep;
                int extraPx;
                // Rom 17 style: a small level width takes the type 49 step and other widths type
                // 50; extraPx is a 0 dp term.
                if (LevelWidthUtils.isSmall(toolbar.getLevelWidth())) {
                    levelStep = getMarginStep(49);
                    levelStepPx = DensityUtils2.dp2px(context, (float) levelStep);
                } else {
                    levelStep = getMarginStep(50);
                    levelStepPx = DensityUtils2.dp2px(context, (float) levelStep);
                }

                extraPx = DensityUtils2.dp2px(context, 0.0F);
                padding[0] = padding[0] + (levelStepPx + extraPx) + left;
                padding[2] = padding[2] + (levelStepPx + extraPx) + left;
                padding[1] = padding[1] + (levelStepPx + extraPx) + right;
                padding[3] = padding[3] + (levelStepPx + extraPx) + right;
            }

            return padding;
        } else if (AiosUtils.isVos()) {
            if (AiosUtils.isVos6Style(context)) {
                paddingResIds[0] = R.dimen.torviria_vtoolbar_padding_start_vos6_0;
                paddingResIds[1] = R.dimen.torviria_vtoolbar_padding_end_vos6_0;
            } else {
                paddingResIds[0] = R.dimen.torviria_vtoolbar_padding_start_vos5_0;
                paddingResIds[1] = R.dimen.torviria_vtoolbar_padding_end_vos5_0;
            }

            if (AiosUtils.isVos6Style(context)) {
                editPaddingResIds[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
                editPaddingResIds[1] = editPaddingResIds[0];
            } else {
                editPaddingResIds[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos5_0;
                editPaddingResIds[1] = editPaddingResIds[0];
            }

            padding[0] = ResourceUtils.getDimensionPixelSize(context, paddingResIds[0]);
            padding[2] = ResourceUtils.getDimensionPixelSize(context, editPaddingResIds[0]);
            padding[1] = ResourceUtils.getDimensionPixelSize(context, paddingResIds[1]);
            padding[3] = ResourceUtils.getDimensionPixelSize(context, editPaddingResIds[1]);
            marginStep = getMarginStep(titleMarginDimenType);
            if (marginStep != Integer.MIN_VALUE) {
                stepPx = DensityUtils2.dp2px(context, (float) marginStep);
                padding[0] += stepPx;
                padding[2] += stepPx;
                padding[1] += stepPx;
                padding[3] += stepPx;
            } else {
                int step;
                // Vos: phones use type 51, except deviceType 8 also 51, and windowStatus 16
                // without land style or split UI uses 53. Tablets and desktop mode use 51 for the
                // left split screen and 53 otherwise. Land style adds 3 dp.
                if (responsiveState.deviceType != 2 && !GridSystemFactory.isCustomDesktopMode(context)) {
                    if (responsiveState.deviceType == 8) {
                        step = getMarginStep(51);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    } else if (!canUseLandStyle && !toolbar.isSpliteUI() && responsiveState.windowStatus == 16) {
                        step = getMarginStep(53);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    } else {
                        step = getMarginStep(51);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    }
                } else if (toolbar.isSpliteUI() && toolbar.isLeftSplitScreen()) {
                    step = getMarginStep(51);
                    stepPx = DensityUtils2.dp2px(context, (float) step);
                } else {
                    step = getMarginStep(53);
                    stepPx = DensityUtils2.dp2px(context, (float) step);
                }

                int landStylePx = DensityUtils2.dp2px(context, canUseLandStyle ? 3.0F : 0.0F);
                padding[0] = padding[0] + (stepPx + landStylePx) + left;
                padding[2] = padding[2] + (stepPx + landStylePx) + left;
                padding[1] = padding[1] + (stepPx + landStylePx) + right;
                padding[3] = padding[3] + (stepPx + landStylePx) + right;
            }

            return padding;
        } else {
            paddingResIds[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
            paddingResIds[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
            editPaddingResIds[0] = paddingResIds[0];
            editPaddingResIds[1] = paddingResIds[1];
            padding[0] = ResourceUtils.getDimensionPixelSize(context, paddingResIds[0]);
            padding[2] = ResourceUtils.getDimensionPixelSize(context, editPaddingResIds[0]);
            padding[1] = ResourceUtils.getDimensionPixelSize(context, paddingResIds[1]);
            padding[3] = ResourceUtils.getDimensionPixelSize(context, editPaddingResIds[1]);
            marginStep = getMarginStep(titleMarginDimenType);
            if (marginStep != Integer.MIN_VALUE) {
                stepPx = DensityUtils2.dp2px(context, (float) marginStep);
                padding[0] += stepPx;
                padding[1] += stepPx;
                padding[2] += stepPx;
                padding[3] += stepPx;
            } else {
                int step;
                // Rom branch: foldables use 51 and deviceType 8 uses 50. From version 11 the
                // choice is 53 or 50 under the same window test as Vos; 3.0 and up takes 48, 2.6
                // to below 3.0 takes 50, and older versions 48. Tablets and desktop mode use 50
                // for the left split screen and 53 otherwise. Land style adds 6 dp.
                if (responsiveState.deviceType != 2 && !GridSystemFactory.isCustomDesktopMode(context)) {
                    if (DeviceUtils.isFoldable(context)) {
                        step = getMarginStep(51);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    } else if (responsiveState.deviceType == 8) {
                        step = getMarginStep(50);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    } else if (romVersion >= 11.0F) {
                        if (!canUseLandStyle && !toolbar.isSpliteUI() && responsiveState.windowStatus == 16) {
                            step = getMarginStep(53);
                            stepPx = DensityUtils2.dp2px(context, (float) step);
                        } else {
                            step = getMarginStep(50);
                            stepPx = DensityUtils2.dp2px(context, (float) step);
                        }
                    } else if (romVersion >= 3.0) {
                        step = getMarginStep(48);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    } else if (romVersion >= 2.6) {
                        step = getMarginStep(50);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    } else {
                        step = getMarginStep(48);
                        stepPx = DensityUtils2.dp2px(context, (float) step);
                    }
                } else if (toolbar.isSpliteUI() && toolbar.isLeftSplitScreen()) {
                    step = getMarginStep(50);
                    stepPx = DensityUtils2.dp2px(context, (float) step);
                } else {
                    step = getMarginStep(53);
                    stepPx = DensityUtils2.dp2px(context, (float) step);
                }

                int landStylePx = DensityUtils2.dp2px(context, canUseLandStyle ? 6.0F : 0.0F);
                padding[0] = padding[0] + (stepPx + landStylePx) + left;
                padding[2] = padding[2] + (stepPx + landStylePx) + left;
                padding[1] = padding[1] + (stepPx + landStylePx) + right;
                padding[3] = padding[3] + (stepPx + landStylePx) + right;
            }

            return padding;
        }
    }

    /**
     * Land style needs every one of these: a responsive state; AIOS UI or heading level 2; no
     * split UI; not force-disabled; landscape; window mode not 2 or 8; not mode 16 on display id
     * 1; not multi-window; and orientation value 2 from the configuration. The first failing check
     * returns false.
     */
    public static boolean romMergeLandStyle_canUseLandStyle(VToolbar toolbar, boolean isForceDisabled, boolean isLandscape) {
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        if (responsiveState == null) {
            return false;
        } else if (!toolbar.isAIOSUiEnabled() && toolbar.getHeadingLevel() != 2) {
            return false;
        } else if (toolbar.isSpliteUI()) {
            return false;
        } else if (isForceDisabled) {
            return false;
        } else if (!isLandscape) {
            return false;
        } else if (responsiveState.getWindowMode() == 2) {
            return false;
        } else if (responsiveState.getWindowMode() == 8) {
            return false;
        } else if (responsiveState.getWindowMode() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        } else if (ResponsiveUtils.isMultiWindow(responsiveState.windowStatus)) {
            return false;
        } else if (toolbar.isSpliteUI()) {
            return false;
        } else {
            return ResponsiveUtils.getOrientation(responsiveState.configuration) != 2 ? false : true;
        }
    }

    /**
     * In landscape, land style follows the AIOS UI flag alone.
     */
    public static boolean romMergeLandStyle_whenOrientationLand(VToolbar toolbar) {
        toolbar.getRomVersion();
        return toolbar.isAIOSUiEnabled();
    }

    /**
     * A non-zero size from the caller wins; 0 asks for the default by rom 17 style and then by
     * tablet.
     */
    public static int romMergeLogoViewWidthHeight(VToolbar toolbar, int widthHeight) {
        if (widthHeight != 0) {
            return widthHeight;
        } else {
            ResponsiveState responsiveState = toolbar.getResponsiveState();
            Context context = toolbar.getContext();
            return AiosUtils.isRom17Style(context) ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom17_0) : (responsiveState.deviceType == 2 ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5) : ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5));
        }
    }

    /**
     * Minimum {width, height} of the navigation view in land style, from the rom 17, Vos or rom
     * 13.5 dimensions.
     */
    @Size(2L)
    public static int[] romMergeNavigationView_minWidthHeight_landstyle(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] minWidthHeight = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            minWidthHeight[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom17_0);
            minWidthHeight[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom17_0);
            return minWidthHeight;
        } else if (AiosUtils.isVos()) {
            minWidthHeight[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0);
            minWidthHeight[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0);
            return minWidthHeight;
        } else {
            minWidthHeight[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
            minWidthHeight[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
            return minWidthHeight;
        }
    }

    /**
     * Same as the land-style version but with the normal dimensions.
     */
    @Size(2L)
    public static int[] romMergeNavigationView_minWidthHeight(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] minWidthHeight = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            minWidthHeight[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_rom17_0);
            minWidthHeight[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_rom17_0);
            return minWidthHeight;
        } else if (AiosUtils.isVos()) {
            minWidthHeight[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_vos5_0);
            minWidthHeight[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_vos5_0);
            return minWidthHeight;
        } else {
            minWidthHeight[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5);
            minWidthHeight[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_rom13_5);
            return minWidthHeight;
        }
    }

    /**
     * Maps theme style to a menu icon color resource. Outside rom style each of the four known
     * styles has one Vos color. In rom style each style tries rom 17, then rom 16, then the rom 15
     * color when the version is 15 or later. Anything unmatched, including an unknown style or rom
     * style before 15, returns colorResId.
     */
    public static int romMergeNavigationIcon_Menuicon_colorResId(VToolbar toolbar, @ColorRes int colorResId) {
        int vToolbarCurThemeResId = toolbar.getVToolbarCurThemeResId();
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        if (!AiosUtils.isRomStyle(context)) {
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                    || vToolbarCurThemeResId == R.style.Torviria_VToolBar) {
                return R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            }
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                return R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
            }
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                return R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
            }
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                return R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
            }
        } else if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle
                && vToolbarCurThemeResId != R.style.Torviria_VToolBar) {
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (AiosUtils.isRom17Style(context)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom17_0;
                }
                if (AiosUtils.isRom16Style(context)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
                }
                if (!AiosUtils.isBeforeRom15(romVersion)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
                }
            } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                if (AiosUtils.isRom17Style(context)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_white_style_rom17_0;
                }
                if (AiosUtils.isRom16Style(context)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
                }
                if (!AiosUtils.isBeforeRom15(romVersion)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
                }
            } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (AiosUtils.isRom17Style(context)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom17_0;
                }
                if (AiosUtils.isRom16Style(context)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
                }
                if (!AiosUtils.isBeforeRom15(romVersion)) {
                    return R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
                }
            }
        } else {
            if (AiosUtils.isRom17Style(context)) {
                return R.color.torviria_vtoolbar_menu_icon_color_rom17_0;
            }
            if (AiosUtils.isRom16Style(context)) {
                return R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
            }
            if (!AiosUtils.isBeforeRom15(romVersion)) {
                return R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
            }
        }
        return colorResId;
    }

    /**
     * In rom style the base style and BlackStyle use the rom 13.5 menu text color, the three other
     * known styles use named colors, and an unknown style keeps colorResId. Outside rom style the
     * id is only adjusted by romMergeRamLess_TextColor.
     */
    @ColorRes
    public static int romMergeTextColor_MenuItem_blackcolorResId(VToolbar toolbar, @ColorRes int colorResId) {
        if (!AiosUtils.isRomStyle(toolbar.getContext())) {
            if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle
                    && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar
                    && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle_NoNight
                    && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_WhiteStyle) {
                toolbar.getVToolbarCurThemeResId();
            }
            return romMergeRamLess_TextColor(toolbar, colorResId);
        }
        if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
            if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                return R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
            }
            if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                return R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
            }
            if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                return R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
            }
            return colorResId;
        }
        return R.color.torviria_vtoolbar_menu_text_color_rom13_5;
    }

    /**
     * Swaps in low-RAM text colors only when all three hold: Vos, a RAM-less device, and a valid
     * colorResId. The swap follows theme style, and an unknown style keeps the given id.
     */
    public static int romMergeRamLess_TextColor(VToolbar toolbar, @ColorRes int colorResId) {
        if (AiosUtils.isVos() && DeviceUtils.isRamLess() && ResourceUtils.isValidResId(colorResId)) {
            if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
                if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    colorResId = R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
                } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                    colorResId = R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
                } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    colorResId = R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
                }
            } else {
                colorResId = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            }
        }

        return colorResId;
    }

    /**
     * Resolves a color int for menu text without a background. With the global theme on, non-AIOS
     * UI reads the global title button color seeded by a named system color, while AIOS UI reads
     * that named color directly.
     */
    @ColorInt
    public static int romMergeTextColorValue_MenuItem_BgNo(VToolbar toolbar, @ColorRes int colorResId) {
        Context context = toolbar.getContext();
        toolbar.getRomVersion();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        if (applyGlobalTheme) {
            int titleColorResId = ContextUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo");
            return ResourceUtils.getColor(context, !toolbar.isAIOSUiEnabled() ? ContextUtils.getGlobalResId(context, titleColorResId, true, "title_btn_text_defualt_normal_light") : titleColorResId);
        }
        // Checked first because isMenuTextColorForBlueMode reads the device type from the
        // responsive state.
        if (responsiveState == null) {
            return ResourceUtils.getColor(context, colorResId);
        }
        // applyGlobalTheme is always false by this line, so getMenuTintForBlueMode takes its
        // theme-color path here.
        return isMenuTextColorForBlueMode(toolbar) ? getMenuTintForBlueMode(context, applyGlobalTheme) : ResourceUtils.getColor(context, colorResId);
    }

    /**
     * Minimum edit button width as a fraction: 0.48 under AIOS UI, 0.3 otherwise.
     */
    public static float getMinBtnWidthPercent_editBtn(VToolbar toolbar) {
        return toolbar.isAIOSUiEnabled() ? 0.48F : 0.3F;
    }

    /**
     * Card style needs a non-null toolbar that asks for card style, no global theme, and rom 15
     * style; any failing part gives false.
     */
    public static boolean isCanCardSteyle(VToolbar main) {
        if (main != null) {
            if (!main.isCardStyle()) {
                return false;
            }
            if (main.isApplyGlobalTheme()) {
                return false;
            }
            return AiosUtils.isRom15Style(main.getContext());
        }
        return false;
    }

    /**
     * Display-size check shared by the font scale methods, with 6 as the level passed to
     * FontScaleUtils.
     */
    private static boolean isMaxDisplay(Context context) {
        return FontScaleUtils.isDisplaySizeAtLeast(context, 6);
    }

    /**
     * Sends a synthetic ACTION_CANCEL so the target drops the gesture it is tracking. A null
     * target is ignored. With a source event the cancel copies its down and event times; without
     * one both times are 0. The position is always 0,0.
     */
    public static void sendCancelEventToTarget(View target_MotionEventMayBeNull, MotionEvent motionEventMayBeNullInner) {
        if (null == target_MotionEventMayBeNull)
            return;

        MotionEvent motionEvent;
        if (null == motionEventMayBeNullInner) {
            motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        } else {
            motionEvent = MotionEvent.obtain(motionEventMayBeNullInner.getDownTime(), motionEventMayBeNullInner.getEventTime(),
                    MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        }

        target_MotionEventMayBeNull.dispatchTouchEvent(motionEvent);
        // The event was obtained from the pool, so it is recycled right after dispatch and the
        // target must not keep a reference to it.
        motionEvent.recycle();

    }

    /**
     * A child is laid out only when it is non-null, still a child of this parent and not GONE;
     * INVISIBLE children still take part.
     */
    public static boolean shouldLayout(ViewParent parent, View view) {
        return view != null && view.getParent() == parent && view.getVisibility() != View.GONE;
    }

    /**
     * Group views must also pass isHadVisibilityChildCount(1).
     */
    public static boolean shouldLayoutMenuGroupView(ViewParent parent, VToolbarMenuGroupView view) {
        if (!shouldLayout(parent, view)) {
            return false;
        }
        return view.isHadVisibilityChildCount(1);
    }

    /**
     * Gap between the multi-navigation and normal navigation views: a rom 17 style dimension;
     * every other style passes id 0 to ResourceUtils.
     */
    public static int romMergeMarginBetween_multiNav_normalNav(VToolbar toolbar) {
        final Context context = toolbar.getContext();
        toolbar.getRomVersion();

        int resId = 0;
        if (AiosUtils.isRom17Style(context)) {
            resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom17_0;
        }

        return ResourceUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Gap between the navigation view and the title: rom 17 style, Vos by version 7 and then Vos 6
     * style, or rom 13.5 by land style.
     */
    public static int romMergeMarginBetween_TitleAndNavigation(VToolbar toolbar, boolean isLandStyle) {
        final Context context = toolbar.getContext();
        final float fVer = toolbar.getRomVersion();

        int resId;
        if (AiosUtils.isRom17Style(context)) {
            resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom17_0;
        } else if (AiosUtils.isVos()) {
            if (fVer >= 7.0) {
                resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0;
            } else {
                if (AiosUtils.isVos6Style(context)) {
                    resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0;
                } else {
                    resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0;
                }

            }
        } else {
            if (isLandStyle) {
                resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5;
            } else {
                resId = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5;
            }

        }

        return ResourceUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Start margin of the action menu layout: the rom 17 style dimension, or land-style dimensions
     * for tablets and phones. Cases without land style pass -1 to ResourceUtils.
     */
    public static int romMergeMarginStart_actionMenuLayout(VToolbar toolbar, boolean isLandStyle) {
        Context context = toolbar.getContext();
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        int resId;
        if (AiosUtils.isRom17Style(context)) {
            resId = R.dimen.torviria_vtoolbar_menulayout_marginstart_rom17_0;
        } else if (responsiveState.deviceType == 2) {
            if (isLandStyle) {
                resId = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
            } else {
                resId = -1;
            }
        } else if (isLandStyle) {
            resId = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
        } else {
            resId = -1;
        }
        return ResourceUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Needs a responsive state, else false. AIOS UI and window modes 1 and 4 need level width 8 or
     * more. Mode 16 needs the same except on display id 1, which is always false. Mode 2 also
     * accepts fold mode 1 or 16 at any width, and other modes need width 8 or more.
     */
    public static boolean romMergeAddTalraLinView(VToolbar toolbar) {
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        if (responsiveState == null) {
            return false;
        }
        boolean isAios = toolbar.isAIOSUiEnabled();
        boolean addTalraLin = false;
        int levelWidth = toolbar.getLevelWidth();
        if (isAios) {
            return levelWidth >= 8;
        } else if (responsiveState.getWindowMode() == 1) {
            return levelWidth >= 8;
        } else if (responsiveState.getWindowMode() == 4) {
            return levelWidth >= 8;
        } else if (responsiveState.getWindowMode() == 16) {
            if (responsiveState.display.getDisplayId() == 1) {
                return false;
            } else {
                return levelWidth >= 8;
            }
        } else if (responsiveState.getWindowMode() == 2) {
            boolean isFoldOutWindowMode = false;
            if (responsiveState.getFoldMode() == 1 || responsiveState.getFoldMode() == 16) {
                isFoldOutWindowMode = true;
            }
            if (levelWidth >= 8
                    || isFoldOutWindowMode)
                addTalraLin = true;
        } else {
            if (levelWidth >= 8) {
                addTalraLin = true;
            }
        }

        return addTalraLin;
    }

    /**
     * Horizontal margin between menu items: rom 17 style, one Vos dimension for every Vos case,
     * tablets by version 16, phones by land style.
     */
    public static int romMergeHorMargin_menuItem(VToolbar toolbar, boolean isLandStyle) {
        Context context = toolbar.getContext();
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        float romVersion = toolbar.getRomVersion();

        int resId = 0;
        if (AiosUtils.isRom17Style(context)) {
            resId = R.dimen.torviria_vtoolbar_menu_item_margin_rom17_0;
        } else if (AiosUtils.isVos()) {
            resId = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        } else {
            if (responsiveState.deviceType == 2) {
                if (romVersion >= 16.0F) {
                    resId = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom16_0;
                } else {
                    resId = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
                }

            } else {
                if (isLandStyle) {
                    resId = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5;
                } else {
                    resId = R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5;
                }

            }


        }


        return ResourceUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Extra line spacing for menu text: the rom 13.5 dimension in rom style, the Vos 5 dimension
     * otherwise.
     */
    public static int romMergeMenuView_lineSpace(VToolbar toolbar) {
        Context context = toolbar.getContext();
        return ResourceUtils.getDimensionPixelSize(context, AiosUtils.isRomStyle(toolbar.getContext()) ? R.dimen.torviria_vtoolbar_menu_text_linespacingextra_rom13_5 : R.dimen.torviria_vtoolbar_menu_text_linespacingextra_vos5_0);
    }

    /**
     * Alpha factor for text: 1.0 when enabled; when disabled, 0.5 under rom 17 style and 0.3
     * otherwise.
     */
    public static float getTextColorEnableAlpha(Context context, boolean enabled) {
        if (AiosUtils.isRom17Style(context)) {
            return enabled ? 1.0F : 0.5F;
        } else {
            return enabled ? 1.0F : 0.3F;
        }
    }

    /**
     * Alpha factor for backgrounds: 1.0 when enabled and 0.3 when disabled, in both styles.
     */
    public static float getBgColorEnableAlpha(Context context, boolean enabled) {
        if (AiosUtils.isRom17Style(context)) {
            return enabled ? 1.0F : 0.3F;
        } else {
            return enabled ? 1.0F : 0.3F;
        }
    }

    /**
     * Returns a text layout's size as ints. A null layout or one with no lines gives zeros. A
     * width above 0 and below 1048576 (2^20) is used as is.
     */
    public static int[] getLayoutWidthHeightByEllpsized(Layout layout) {
        float[] fArr = {0.0f, 0.0f};
        if (layout == null) {
            return NumberUtils.roundToIntArray(fArr, 0.0f);
        }
        int lineCount = layout.getLineCount();
        if (lineCount <= 0) {
            return NumberUtils.roundToIntArray(fArr, 0.0f);
        }
        fArr[0] = (float) layout.getWidth();
        fArr[1] = (float) layout.getHeight();
        if (fArr[0] > 0.0f && fArr[0] < 1048576.0f) {
            return NumberUtils.roundToIntArray(fArr, 0.4999f);
        }
        // The layout width is unusable, so measure the widest line instead
        fArr[0] = 0.0f;
        for (int i = 0; i < lineCount; i++) {
            float lineWidth = layout.getLineWidth(i);
            // Each line adds its own width and, when it is ellipsized, the layout's ellipsized
            // width; the largest value over all lines becomes the width.
            fArr[0] = NumberUtils.max(layout.getEllipsisCount(i) > 0 ? (float) layout.getEllipsizedWidth() : 0.0f, lineWidth, fArr[0]);
        }
        return NumberUtils.roundToIntArray(fArr, 0.4999f);
    }

    /**
     * Minimum size of text buttons in edit mode: AIOS UI dimensions, else {0, 0}.
     */
    public static int[] romMergeMenuItemView_textBtn_minWidthHeightPx_editbtn(VToolbar main) {
        int[] iArr = {0, 0};
        Context context = main.getContext();
        if (main.isAIOSUiEnabled()) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_aios_width_rom17_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_aios_height_rom17_0);
        }
        return iArr;
    }

    /**
     * Minimum edit item size: rom 17 style, Vos split at 7.0, else rom split at 16.0.
     */
    public static int[] romMergeMenuItemView_minWidthHeightPx_editbtn(VToolbar main) {
        int[] iArr = {0, 0};
        Context context = main.getContext();
        float version = main.getRomVersion();
        if (AiosUtils.isRom17Style(context)) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_aios_width_rom17_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_aios_height_rom17_0);
        } else if (AiosUtils.isVos()) {
            if (version >= 7.0f) {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos7_0);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            } else {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }
        } else {
            if (version >= 16.0f) {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom16_0);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            } else {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
            }

        }

        return iArr;
    }

    /**
     * Edit button minimum height: a Vos dimension, else the rom 16 dimension for every other
     * style.
     */
    public static int romMergeBtnView_MinHeightPx(Context context) {
        if (AiosUtils.isVos()) {
            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_editmode_button_min_height_vos7_0);
        }
        return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_editmode_button_min_height_rom16_0);
    }

    /**
     * Three icon sizes: [0] normal, [1] land style, [2] with a background. Versions above 15.0 use
     * the rom 16 sizes, so exactly 15.0 still gets rom 13.5.
     */
    @Size(3L)
    public static int[] romMergeMenuItemView_iconSize_porland_bg(VToolbar toolbar) {
        Context context = toolbar.getContext();
        float fVer = toolbar.getRomVersion();
        int[] iArr = new int[3];
        if (AiosUtils.isRom17Style(context)) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_rom17_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom17_0);
            iArr[2] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        } else if (AiosUtils.isVos()) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_vos7_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0);
            iArr[2] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0);
        } else {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, fVer > 15.0d ? R.dimen.torviria_vtoolbar_menu_item_iconsize_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, fVer > 15.0d ? R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
            iArr[2] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        }
        return iArr;
    }

    /**
     * Minimum menu item size. In the Vos branch version 7.0 and up pairs the Vos 5 width with the
     * Vos 7 height; tablets have their own pair.
     */
    public static int[] romMergeMenuItemView_minWidthHeightPx(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        float fVer = toolbar.getRomVersion();
        int[] iArr = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_aios_width_rom17_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_aios_height_rom17_0);
        } else if (AiosUtils.isVos()) {
            if (isPadTablet) {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_width_vos7_0);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_height_vos7_0);
            } else if (fVer >= 7.0f) {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            } else {
                iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }
        } else if (fVer >= 16.0f) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom16_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
        } else {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        }
        return iArr;
    }

    /**
     * Horizontal padding for mode items in edit mode: empty under AIOS UI; otherwise equal start
     * and end checkbox padding, Vos or rom 13.5, with no vertical padding.
     */
    public static Rect romMergeMenuView_PaddingPx_uimodeitem_edit(VToolbar toolbar) {
        Context context = toolbar.getContext();
        Rect rect = new Rect();
        if (toolbar.isAIOSUiEnabled()) {
            rect.setEmpty();
            return rect;
        }
        if (AiosUtils.isVos()) {
            rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_checkbox_vos5_0);
            rect.top = 0;
            rect.bottom = 0;
            return rect;
        }
        rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_checkbox_rom13_5);
        rect.top = 0;
        rect.bottom = 0;
        return rect;
    }

    /**
     * Menu view padding: equal start and end, zero top and bottom; only the Vos value depends on
     * tablet.
     */
    public static Rect romMergeMenuView_PaddingPx(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        Rect rect = new Rect();
        if (AiosUtils.isRom17Style(context)) {
            rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom17_0);
            rect.top = 0;
            rect.bottom = 0;
        } else if (AiosUtils.isVos()) {
            if (isPadTablet) {
                rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_text_padding_start_end_vos7_0);
            } else {
                rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            }
            rect.right = rect.left;
            rect.top = 0;
            rect.bottom = 0;
        } else {
            rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
            rect.top = 0;
            rect.bottom = 0;
        }
        return rect;
    }

    /**
     * Edit-mode menu padding: equal start and end from rom 17, Vos or rom 13.5 dimensions, zero
     * top and bottom.
     */
    public static Rect romMergeMenuView_PaddingPx_edit(VToolbar toolbar) {
        Context context = toolbar.getContext();
        Rect rect = new Rect();
        if (AiosUtils.isRom17Style(context)) {
            rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom17_0);
            rect.top = 0;
            rect.bottom = 0;
        } else if (AiosUtils.isVos()) {
            rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            rect.top = 0;
            rect.bottom = 0;
        } else {
            rect.right = rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
            rect.top = 0;
            rect.bottom = 0;
        }
        return rect;
    }

    /**
     * Padding inside a mode background. Vos from 7.0 and the other systems split text and icon
     * modes, and a mode that is neither leaves the Rect empty. Vos below 7.0 uses one set for
     * every mode.
     */
    public static Rect romMergeMenuView_UIModeBg_PaddingPx(VToolbar toolbar, @MenuViewUIMode int uiMode) {
        Context context = toolbar.getContext();
        float fVer = toolbar.getRomVersion();
        Rect rect = new Rect();
        if (AiosUtils.isVos()) {
            if (fVer >= 7.0f) {
                if (MenuViewUIMode.Type.isUIModeTxt(uiMode)) {
                    rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    rect.right = rect.left;
                    rect.top = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    rect.bottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if (MenuViewUIMode.Type.isUIModeIcon(uiMode)) {
                    rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    rect.right = rect.left;
                    rect.top = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    rect.bottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            } else {
                rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                rect.right = rect.left;
                rect.top = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                rect.bottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
        } else if (MenuViewUIMode.Type.isUIModeTxt(uiMode)) {
            rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
            rect.right = rect.left;
            rect.top = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
            rect.bottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
        } else if (MenuViewUIMode.Type.isUIModeIcon(uiMode)) {
            rect.left = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
            rect.right = rect.left;
            rect.top = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
            rect.bottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
        }
        return rect;
    }

    /**
     * Lead space around menu text: a rom 17 style dimension on both sides, else zero.
     */
    @Size(2L)
    public static int[] romMergeMenuView_textLeadSpace(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] iArr = new int[2];
        if (AiosUtils.isRom17Style(context)) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_leadspace_startend_rom17_0);
            iArr[1] = iArr[0];
            return iArr;
        } else {
            iArr[0] = 0;
            iArr[1] = 0;
            return iArr;
        }
    }

    /**
     * AIOS UI uses fixed text-button dimensions; otherwise the normal menu item minimum size is
     * reused.
     */
    @Size(2L)
    public static int[] romMergeMenuView_textBtn_minWidthHeight(VToolbar main) {
        Context context = main.getContext();
        if (main.isAIOSUiEnabled()) {
            return new int[]{ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_aios_width_rom17_0),
                    ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_aios_height_rom17_0)};
        }
        return romMergeMenuItemView_minWidthHeightPx(main);
    }

    /**
     * Applies a {min, max} pair of dimension ids to a text view. The size is set to the max. When
     * rom 16 style is on, the toolbar enables auto size and the default title size is in use, the
     * pair also becomes the auto-size preset list. Example: 16 px and 20 px give 20 px text with
     * presets {16, 20}.
     */
    private static void setTextViewTextSize(VToolbar toolbar, TextView view, int[] sizeResIds) {
        Context context = toolbar.getContext();
        float[] fArr = {ResourceUtils.getDimension(context, sizeResIds[0]), ResourceUtils.getDimension(context, sizeResIds[1])};
        // getDimension gives pixels, so the sizes are set in pixels.
        int unit = TypedValue.COMPLEX_UNIT_PX;
        ColorUtils2.setTextSize(view, unit, fArr[1]);
        if (AiosUtils.isRom16Style(context) && toolbar.isAutoSizeTextEnableByRom() && toolbar.isUseDefaultTitleTextSize()) {
            ColorUtils2.setAutoSizePresetSizes(view, fArr, unit);
        }
    }

    /**
     * The navigation id resolves through the toolbar's navigation view, cast to VMenuItemView; any
     * other id is searched in the menu layout when it is a VActionMenuViewInternal. Otherwise
     * null.
     */
    @Nullable
    public static VMenuItemImpl getMenuItemImpl(@NonNull VToolbar toolbar, int itemId) {
        if (itemId == VMenuItemIdOrder.DEFAULT_MENUID_NAVI) {
            VMenuItemView navigationView = (VMenuItemView) toolbar.getNavigationView();
            if (navigationView == null) {
                return null;
            }
            return navigationView.getItemData();
        }
        View menuLayout = toolbar.getMenuLayout();
        if (menuLayout instanceof VActionMenuViewInternal) {
            return getMenuItemImpl((VActionMenuViewInternal) menuLayout, itemId);
        }
        return null;
    }

    /**
     * View for the item through its data's getVMenuView; null when no data is found.
     */
    @Nullable
    public static View getMenuItemView(@NonNull VToolbar toolbar, int itemId) {
        VMenuItemImpl itemImpl = getMenuItemImpl(toolbar, itemId);
        if (itemImpl == null) {
            return null;
        }
        return itemImpl.getVMenuView();
    }

    /**
     * {normal, collapsed} margins for group views under AIOS UI; zeros otherwise.
     */
    @Size(2L)
    public static int[] romMergeHorMargin_groupView_normalCollapsed(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] iArr = new int[2];
        if (toolbar.isAIOSUiEnabled()) {
            iArr[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_groupview_margin_normal_rom17_0);
            iArr[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_groupview_margin_collapsed_rom17_0);
        }
        return iArr;
    }

    /**
     * Group view start and end padding: a rom 17 style dimension, else -1 is passed to
     * ResourceUtils.
     */
    public static int romMergePaddingStartEnd_groupView(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int resId = -1;
        if (AiosUtils.isRom17Style(context)) {
            resId = R.dimen.torviria_vtoolbar_menu_groupview_padding_startend_rom17_0;
        }
        return ResourceUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Collects the views that come before the given item: every non-null menu view child before
     * the item's group, then the group's item views as getMenuItemViewByIndex returns them from 0
     * up to the item view's index. A null item, no group info, or a group not in the menu view
     * gives an empty list.
     */
    public static List<View> getStartItemViewOrGroupviews(VActionMenuViewInternal menuView, VMenuItemImpl itemImpl) {
        List<View> views = new ArrayList<>();
        if (itemImpl != null) {
            VToolbarMenuGroupInfo groupInfo = itemImpl.getMenuGroupInfo();
            if (groupInfo == null) {
                return views;
            } else {
                VToolbarMenuGroupView groupView = menuView.getVToolbarGroupViewByGroupId(groupInfo.getGroupViewId());
                int groupIndex = ColorUtils2.indexOfChild(menuView, groupView);
                if (groupIndex < 0) {
                    return views;
                } else {
                    for (int i = 0; i < groupIndex; ++i) {
                        View child = menuView.getChildAt(i);
                        if (child != null) {
                            views.add(child);
                        }
                    }

                    ListUtils.addAll(views, groupView.getMenuItemViewByIndex(0, ColorUtils2.indexOfChild(groupView, itemImpl.getVMenuView())));
                    return views;
                }
            }
        } else {
            return views;
        }
    }

    /**
     * Applies the flag to the view's parent; a non-View target, or a parent that is not a View, is
     * ignored.
     */
    public static void setSaveFromParentEnableForParent(Object target, boolean enabled) {
        if (target instanceof View) {
            View view = (View) target;
            setSaveFromParentEnable(view.getParent(), enabled);
        }
    }

    /**
     * Sets the flag only when it differs; only View targets are handled.
     */
    public static void setSaveFromParentEnable(Object target, boolean enabled) {
        if (target instanceof View) {
            View view = (View) target;
            if (view.isSaveFromParentEnabled() != enabled) {
                view.setSaveFromParentEnabled(enabled);
            }
        }

    }

    /**
     * Sets the save-from-parent flag on the parent of the group action view and of each menu
     * item's view. The menu layout's presenter must be an ExpandedActionViewMenuPresenter, since
     * it is cast without a check.
     */
    public static void setActionViewParentSaveFromParentEnabled(VToolbarInternal toolbarInternal, boolean enabled) {
        if (toolbarInternal != null) {
            VActionMenuViewInternal menuLayout = toolbarInternal.getMenuLayout();
            ExpandedActionViewMenuPresenter menuPresenter = (ExpandedActionViewMenuPresenter) menuLayout.getMenuPresenter();
            setActionViewParentSaveFromParentEnabled(menuPresenter, toolbarInternal.getMenuGroupActionView(), enabled);
            List<VMenuItemImpl> allMenuItem = menuLayout.getAllMenuItem();

            for (int i = 0; i < ListUtils.size(allMenuItem); ++i) {
                VMenuItemImpl menuItem = (VMenuItemImpl) ListUtils.get(allMenuItem, i);
                setActionViewParentSaveFromParentEnabled(menuPresenter, menuItem.getVMenuView(), enabled);
            }
        }

    }

    /**
     * When the view's parent is the toolbar or the menu view, the original parent recorded in the
     * presenter's matching restore state gets the flag instead of that parent; otherwise the
     * current parent gets it. Null view does nothing.
     */
    public static void setActionViewParentSaveFromParentEnabled(ExpandedActionViewMenuPresenter presenter, View view, boolean enabled) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof VToolbarInternal) {
                setSaveFromParentEnable(presenter.getMenuGroupActionViewRestoreState().getOriginalParent(), enabled);
            } else if (parent instanceof VActionMenuViewInternal) {
                setSaveFromParentEnable(presenter.getMenuItemActionViewRestoreState().getOriginalParent(), enabled);
            } else {
                setSaveFromParentEnable(view.getParent(), enabled);
            }

        }
    }

    /**
     * Builds a state list from one color. By disablePlusType the disabled color is the color with
     * the background disabled alpha, a 30 percent mix toward white, each channel scaled to 30
     * percent, or the color itself. The first two slots of createColorStateList take the disabled
     * color and the last the normal one.
     */
    public static ColorStateList bg_generateStateListColorsByColor(Context context, int color, int disablePlusType) {
        int disabledColor;
        if (DisablePlusType.Type.isPlusAlpha(disablePlusType)) {
            disabledColor = ColorUtils2.withAlpha(color, getBgColorEnableAlpha(context, false));
        } else if (DisablePlusType.Type.isPlusWhite(disablePlusType)) {
            disabledColor = colorPlusWhite(color, 0.3F);
        } else if (DisablePlusType.Type.isPlusDark(disablePlusType)) {
            disabledColor = colorPlusDark(color, 0.3F);
        } else {
            disabledColor = color;
        }

        return ColorUtils2.createColorStateList(disabledColor, disabledColor, color);
    }

    /**
     * Same as the background version but with the text disabled alpha, which is 0.5 rather than
     * 0.3 under rom 17 style.
     */
    public static ColorStateList text_generateStateListColorsByColor(Context context, int color, int disablePlusType) {
        int disabledColor;
        if (DisablePlusType.Type.isPlusAlpha(disablePlusType)) {
            disabledColor = ColorUtils2.withAlpha(color, getTextColorEnableAlpha(context, false));
        } else if (DisablePlusType.Type.isPlusWhite(disablePlusType)) {
            disabledColor = colorPlusWhite(color, 0.3F);
        } else if (DisablePlusType.Type.isPlusDark(disablePlusType)) {
            disabledColor = colorPlusDark(color, 0.3F);
        } else {
            disabledColor = color;
        }

        return ColorUtils2.createColorStateList(disabledColor, disabledColor, color);
    }

    /**
     * Mixes each channel toward white and keeps alpha: channel times (1 - ratio) plus 255 times
     * ratio, rounded, since -1 is opaque white. Example: red 100 at ratio 0.3 gives 70 + 76.5 =
     * 146.5, rounded to 147.
     */
    public static int colorPlusWhite(int color, float ratio) {
        float red = (float) Color.red(color) * (1.0F - ratio) + (float) Color.red(-1) * ratio;
        float green = (float) Color.green(color) * (1.0F - ratio) + (float) Color.green(-1) * ratio;
        float blue = (float) Color.blue(color) * (1.0F - ratio) + (float) Color.blue(-1) * ratio;
        return Color.argb(Color.alpha(color), Math.round(red), Math.round(green), Math.round(blue));
    }

    /**
     * Scales each channel by ratio and truncates, keeping alpha: ratio 0.3 turns red 100 into 30
     * and 255 into 76.
     */
    public static int colorPlusDark(int color, float ratio) {
        return Color.argb(Color.alpha(color), (int) ((float) Color.red(color) * ratio), (int) ((float) Color.green(color) * ratio), (int) (ratio * (float) Color.blue(color)));
    }

    public static int checkMenuGroupGlassEffect_placeholder_unused() {
        return 0;
    }

    /**
     * Glass effect policy: BlackStyle_NoNight gives 2, WhiteStyle_NoNight 1, every other style 0.
     * A dynamic light background type of 0 or 1 overrides this with 2 or 1.
     */
    public static int romMergeGlassEffect_uiModePolicy(VToolbar toolbar) {
        int vToolbarCurThemeResId = toolbar.getVToolbarCurThemeResId();
        toolbar.getCurrentUiMode();
        int policy = 0;
        if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle && vToolbarCurThemeResId != R.style.Torviria_VToolBar
                && vToolbarCurThemeResId != R.style.Torviria_VToolBar_WhiteStyle) {
            if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                policy = 2;
            } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                policy = 1;
            }
        }
        int dynamicLicLightBackgroundType = toolbar.getDynamicLicLightBackgroundType();
        if (dynamicLicLightBackgroundType == 0) {
            return 2;
        }
        if (dynamicLicLightBackgroundType == 1) {
            return 1;
        }
        return policy;
    }

    /**
     * Global-theme background for a group view. A page type for which ColorRamp.isOne holds uses a
     * named drawable. Otherwise a named color found through ContextUtils is used when valid. Next
     * the app's own color of that name is tried, unless its value is one of the two listed colors
     * or 0; in that case, or if it is missing, a named status bar color is used.
     */
    private static int getGlobalThemeColorResId_VToolbarGroupView_Bg(Context context, VToolbarMenuGroupInfo groupInfo) {
        if (ColorRamp.isOne(groupInfo.getPageType())) {
            return ContextUtils.getIdentifier(context, "vigour_dialog_full_light", "drawable", "vivo");
        } else {
            int resId = ContextUtils.getIdentifier(context, "torviria_vsearchview_2_content_background_color_rom13_0", "color", "vivo");
            if (ResourceUtils.isValidResId(resId)) {
                return resId;
            } else {
                resId = ResourceUtils.getIdentifier(context, "torviria_vsearchview_2_content_background_color_rom13_0", "color");
                if (ResourceUtils.isValidResId(resId)) {
                    int color = ResourceUtils.getColor(context, resId);
                    if (color != Color.parseColor("#0D000000") && color != Color.parseColor("#26FFFFFF") && color != 0) {
                        return resId;
                    }

                    return ContextUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                } else {
                    return ContextUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
            }
        }
    }

    /**
     * Group view background. Without AIOS UI, tint mode gives the blue-mode tint and any other
     * mode is transparent. AIOS with the global theme gives the tint or the global group color.
     * AIOS without it gives the tint, else a color chosen by theme style and night mode.
     */
    public static Drawable romMergeVToolbarGroupView_BgDrawable(VToolbar main, VToolbarMenuGroupInfo groupInfo) {
        Context context = main.getContext();
        boolean applyGlobalTheme = main.isApplyGlobalTheme();
        boolean aiosUiEnabled = main.isAIOSUiEnabled();
        // Night mode compares the current UI mode to UI_MODE_NIGHT_YES exactly.
        boolean isNightMode = main.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES;
        int vToolbarCurThemeResId = main.getVToolbarCurThemeResId();
        if (!aiosUiEnabled) {
            return (Drawable) (GlassEffectModes.isTintMode(groupInfo.getGlassEffectColorMode()) ? new ColorDrawable(getMenuTintForBlueMode(context, applyGlobalTheme)) : getViewBackgroudByResId(context, android.R.color.transparent));
        } else if (applyGlobalTheme) {
            return (Drawable) (GlassEffectModes.isTintMode(groupInfo.getGlassEffectColorMode()) ? new ColorDrawable(getMenuTintForBlueMode(context, applyGlobalTheme)) : getViewBackgroudByResId(context, getGlobalThemeColorResId_VToolbarGroupView_Bg(context, groupInfo)));
        } else if (GlassEffectModes.isTintMode(groupInfo.getGlassEffectColorMode())) {
            return new ColorDrawable(getMenuTintForBlueMode(context, applyGlobalTheme));
        } else {
            int blackResId = ColorRamp.isOne(groupInfo.getPageType()) ? R.color.torviria_vtoolbar_aiosbg_color_page_bottomsheet_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_aiosbg_color_white_style_nonight_rom15_0;
            int whiteResId = ColorRamp.isOne(groupInfo.getPageType()) ? R.color.torviria_vtoolbar_aiosbg_color_page_bottomsheet_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_aiosbg_color_black_style_nonight_rom15_0;
            int themeResId;
            if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle && vToolbarCurThemeResId != R.style.Torviria_VToolBar) {
                if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    themeResId = blackResId;
                } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                    themeResId = isNightMode ? blackResId : whiteResId;
                } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    themeResId = whiteResId;
                } else {
                    themeResId = blackResId;
                }
            } else {
                themeResId = isNightMode ? whiteResId : blackResId;
            }

            int bgResId = blackResId;
            int dynamicLicLightBackgroundType = main.getDynamicLicLightBackgroundType();
            // Dynamic light type 0 keeps blackResId, 1 takes whiteResId, and any other type takes
            // the theme-based choice.
            if (dynamicLicLightBackgroundType != 0) {
                if (dynamicLicLightBackgroundType == 1) {
                    bgResId = whiteResId;
                } else {
                    bgResId = themeResId;
                }
            }

            // An invalid id falls back to the white nonight color.
            bgResId = !ResourceUtils.isValidResId(bgResId) ? R.color.torviria_vtoolbar_aiosbg_color_white_style_nonight_rom15_0 : bgResId;
            return getViewBackgroudByResId(context, bgResId);
        }
    }

    /**
     * Layer background behind a group. The global theme uses the global group color. Otherwise a
     * layer color is picked per theme style; dynamic type 0 replaces it with the white nonight
     * color and type 1 with the black nonight color, and the black style color covers an invalid
     * id.
     */
    public static Drawable romMergeVToolbarGroupView_BgDrawable_layer(VToolbar toolbar, VToolbarMenuGroupInfo groupInfo) {
        Context context = toolbar.getContext();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        int vToolbarCurThemeResId = toolbar.getVToolbarCurThemeResId();
        if (applyGlobalTheme) {
            return getViewBackgroudByResId(context, getGlobalThemeColorResId_VToolbarGroupView_Bg(context, groupInfo));
        } else {
            int layerResId;
            if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle && vToolbarCurThemeResId != R.style.Torviria_VToolBar) {
                if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_black_style_nonight_rom13_5;
                } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                    layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_white_style_rom13_5;
                } else if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_white_style_nonight_rom13_5;
                } else {
                    layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_black_style_rom13_5;
                }
            } else {
                layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_black_style_rom13_5;
            }

            int dynamicLicLightBackgroundType = toolbar.getDynamicLicLightBackgroundType();
            if (dynamicLicLightBackgroundType == 0) {
                layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_white_style_nonight_rom13_5;
            } else if (dynamicLicLightBackgroundType == 1) {
                layerResId = R.color.torviria_vtoolbar_groupview_layerbg_color_black_style_nonight_rom13_5;
            }

            layerResId = !ResourceUtils.isValidResId(layerResId) ? R.color.torviria_vtoolbar_groupview_layerbg_color_black_style_rom13_5 : layerResId;
            return getViewBackgroudByResId(context, layerResId);
        }
    }

    /**
     * Brings a newly added child to the toolbar's current collapse progress. A percent of -9999 or
     * a state of -1 skips the update, so nothing is applied until both hold real values. Null view
     * or toolbar is ignored.
     */
    public static void flatCollapsingChildView_addView(View view, VToolbar toolbar) {
        if (view != null && toolbar != null) {
            float collapsingPercent = toolbar.getCollapsingPercent();
            int collapseState = toolbar.getCollapseState();
            if (collapsingPercent != -9999.0F && collapseState != -1) {
                CollapseUtils.collapsingViewTree(view, toolbar.getCollapsingPercent(), toolbar.getCollapseState());
            }

        }
    }

    /**
     * Logo size for the expanded and collapsed states: one dimension each, used for both width and
     * height, from Vos UI or rom 16.
     */
    public static void romMergeExpandedCollapsed_logoview_widthHeight(VToolbar toolbar, CollapseItem collapseItem) {
        float[] widthHeightPx = new float[2];
        Context context = toolbar.getContext();
        if (AiosUtils.isVosUi()) {
            widthHeightPx[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            widthHeightPx[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        } else {
            widthHeightPx[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            widthHeightPx[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }

        collapseItem.setExpandedWidthHeight(new float[]{widthHeightPx[0], widthHeightPx[0]});
        collapseItem.setCollapsedWidthHeight(new float[]{widthHeightPx[1], widthHeightPx[1]});
    }

    /**
     * Logo icon size for both states, one dimension per state used for both sides.
     */
    public static void romMergeExpandedCollapsed_logoview_iconSize(VToolbar toolbar, CollapseItem collapseItem) {
        float[] widthHeightPx = new float[2];
        Context context = toolbar.getContext();
        if (AiosUtils.isVosUi()) {
            widthHeightPx[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            widthHeightPx[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        } else {
            widthHeightPx[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            widthHeightPx[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }

        collapseItem.setExpandedIconSize(new float[]{widthHeightPx[0], widthHeightPx[0]});
        collapseItem.setCollapsedIconSize(new float[]{widthHeightPx[1], widthHeightPx[1]});
    }

    /**
     * Subtitle text sizes in px for the expanded and collapsed states, from Vos UI (split by
     * tablet) or rom 16.
     */
    public static void romMergeExpandedCollapsed_subTitleView_textSize(VToolbar toolbar, CollapseItem collapseItem) {
        float[] floatList = new float[2];
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        if (AiosUtils.isVosUi()) {
            if (isPadTablet) {
                floatList[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_subtitle_text_size_vos7_0);
                floatList[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_subtitle_text_size_vos7_0);
            } else {
                floatList[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_vos7_0);
                floatList[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_vos7_0);
            }

        } else {
            floatList[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_rom16_0);
            floatList[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0);
        }

        collapseItem.setSubTitleTextSizes(floatList[0], floatList[1], 0);
    }

    /**
     * Symbol font sizes are set only in rom 16 style, limited by FontScaleUtils.limitFontSize at
     * level 3 on Vos UI or 4 otherwise; outside rom 16 style both stay 0.
     */
    public static void romMergeExpandedCollapsed_menuItemView_symbolFontSize(VToolbar toolbar, CollapseItem collapseItem) {
        float[] floatList = new float[2];
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        if (AiosUtils.isRom16Style(context)) {
            if (AiosUtils.isVosUi()) {
                if (isPadTablet) {
                    floatList[0] = FontScaleUtils.limitFontSize(context, (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_symbol_font_size_vos7_0), 3);
                    floatList[1] = FontScaleUtils.limitFontSize(context, (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_symbol_font_size_vos7_0), 3);
                } else {
                    floatList[0] = FontScaleUtils.limitFontSize(context, (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_vos7_0), 3);
                    floatList[1] = FontScaleUtils.limitFontSize(context, (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0), 3);
                }

            } else {
                floatList[0] = FontScaleUtils.limitFontSize(context, (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_rom16_0), 4);
                floatList[1] = FontScaleUtils.limitFontSize(context, (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0), 4);
            }

        }
        // setSymbolFontSize takes the collapsed size first, then the expanded one.
        collapseItem.setSymbolFontSize(floatList[1], floatList[0]);
    }

    /**
     * Menu icon size for both states, one dimension per state used for both sides, split by Vos UI
     * and tablet.
     */
    public static void romMergeExpandedCollapsed_menuItemView_iconSize(VToolbar toolbar, CollapseItem collapseItem) {
        float[] floatList = new float[2];
        Context context = toolbar.getContext();
        boolean isPadTablet = toolbar.getResponsiveState().deviceType == 2;
        if (AiosUtils.isVosUi()) {
            if (isPadTablet) {
                floatList[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_menuitem_icon_size_vos7_0);
                floatList[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_menuitem_icon_size_vos7_0);
            } else {
                floatList[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0);
                floatList[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0);
            }

        } else {
            floatList[0] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0);
            floatList[1] = (float) ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0);
        }

        collapseItem.setExpandedIconSize(new float[]{floatList[0], floatList[0]});
        collapseItem.setCollapsedIconSize(new float[]{floatList[1], floatList[1]});
    }

    /**
     * Non-icon modes get WRAP_CONTENT (-2) for width and height in both states. Icon modes without
     * a background get a fixed width and height; icon modes with a background keep width
     * WRAP_CONTENT and fix only the height.
     */
    public static void romMergeExpandedCollapsed_menuItemView_widthHeight(VToolbar toolbar, @MenuViewUIMode int uiMode, CollapseItem collapseItem) {
        Context context = toolbar.getContext();
        float[] floatList0 = new float[2];
        float[] floatList1 = new float[2];
        if (!MenuViewUIMode.Type.isUIModeIcon(uiMode)) {
            floatList0 = new float[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
            floatList1 = new float[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
            collapseItem.setExpandedWidthHeight(floatList0);
            collapseItem.setCollapsedWidthHeight(floatList1);
            return;
        }

        if (AiosUtils.isVosUi()) {
            if (MenuViewUIMode.Type.isUIModeIconNoBg(uiMode)) {
                floatList0[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_vos7_0);
                floatList0[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
            } else {
                floatList0[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
                floatList0[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
            }

        } else {
            if (MenuViewUIMode.Type.isUIModeIconNoBg(uiMode)) {
                floatList0[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_rom16_0);
                floatList0[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            } else {
                floatList0[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
                floatList0[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            }

        }

        if (AiosUtils.isVosUi()) {
            if (MenuViewUIMode.Type.isUIModeIconNoBg(uiMode)) {
                floatList1[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0);
                floatList1[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
            } else {
                floatList1[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
                floatList1[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
            }

        } else {
            if (MenuViewUIMode.Type.isUIModeIconNoBg(uiMode)) {
                // In the rom 16 collapsed cases the width dimension is used for the height too.
                floatList1[0] = floatList1[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            } else {
                floatList1[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
                floatList1[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            }

        }

        collapseItem.setExpandedWidthHeight(floatList0);
        collapseItem.setCollapsedWidthHeight(floatList1);
    }

    /**
     * Expanded and collapsed text sizes as {min, max} lists of dimension ids, turned into px by
     * toArrayFloat.
     */
    public static void romMergeExpandedCollapsed_menuItemView_textSize(VToolbar toolbar, CollapseItem collapseItem) {
        List<Integer> e1 = new ArrayList<>();
        List<Integer> e2 = new ArrayList<>();
        Context context = toolbar.getContext();
        if (AiosUtils.isVosUi()) {
            e1.add(R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0);
            e1.add(R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0);
            e2.add(R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0);
            e2.add(R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0);
        } else {
            e1.add(R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0);
            e1.add(R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0);
            e2.add(R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0);
            e2.add(R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0);
        }

        collapseItem.setTextSizes(toArrayFloat(e1, context), toArrayFloat(e2, context), 0);
    }

    /**
     * Expanded title sizes are {min, max}, with a middle size between them in split UI; collapsed
     * is one size. Example: split UI on a Vos phone gives three expanded entries and one
     * collapsed.
     */
    public static void romMergeExpandedCollapsed_TitleView_textSize(VToolbar toolbar, CollapseItem collapseItem) {
        List<Integer> e1 = new ArrayList<>();
        List<Integer> e2 = new ArrayList<>();
        Context context = toolbar.getContext();
        final boolean isSpliteUI = toolbar.isSpliteUI();
        if (AiosUtils.isVosUi()) {
            if (toolbar.getResponsiveState().deviceType == 2) {
                e1.add(R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_min_vos7_0);
                if (isSpliteUI) {
                    e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0);
                }
                e1.add(R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_max_vos7_0);
                e2.add(R.dimen.torviria_vtoolbar_padtablet_collapsed_title_text_size_vos7_0);
            } else {
                e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_min_vos7_0);
                if (isSpliteUI) {
                    e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0);
                }
                e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_max_vos7_0);
                e2.add(R.dimen.torviria_vtoolbar_collapsed_title_text_size_vos7_0);
            }

        } else {
            e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_min_rom16_10);
            if (isSpliteUI) {
                e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10);
            }
            e1.add(R.dimen.torviria_vtoolbar_expanded_title_text_size_max_rom16_10);
            e2.add(R.dimen.torviria_vtoolbar_collapsed_title_text_size_rom16_0);
        }
        // When the toolbar asks for it, the expanded list is replaced by a copy of the collapsed
        // one, so the title keeps one size while collapsing.
        if (toolbar.isExpandedUseCollapsedTextSizeTitleView()) {
            e1.clear();
            e1.addAll(e2);
        }

        collapseItem.setTextSizes(toArrayFloat(e1, context), toArrayFloat(e2, context), 0);
    }

    /**
     * Two lines in split UI, one otherwise.
     */
    public static int romMergeExpanded_titleview_maxlines(VToolbar toolbar) {
        if (toolbar.isSpliteUI()) {
            return 2;
        }
        return 1;
    }

    /**
     * Vertically centers a first-level title with a subtitle only when a responsive state exists,
     * the device is not a tablet, land style is off and rom 16 style is off.
     */
    public static boolean romMergeFirstTitleVerticalCenter_subTitleAppdend(VToolbar toolbar, boolean hasSubTitle, boolean isLandStyle) {
        if (toolbar.getHeadingLevel() != 1) {
            return false;
        } else if (!hasSubTitle) {
            return false;
        } else {
            ResponsiveState responsiveState = toolbar.getResponsiveState();
            if (responsiveState != null) {
                if (responsiveState.deviceType == 2) {
                    return false;
                } else if (isLandStyle) {
                    return false;
                } else {
                    return !AiosUtils.isRom16Style(toolbar.getContext());
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Converts dimension ids to px in list order; getDimensionPixelSize gives whole numbers,
     * stored here as floats.
     */
    private static float[] toArrayFloat(List<Integer> resIds, Context context) {
        int size = ListUtils.size(resIds);
        float[] sizes = new float[size];

        for (int i = 0; i < size; ++i) {
            sizes[i] = (float) ResourceUtils.getDimensionPixelSize(context, resIds.get(i));
        }

        return sizes;
    }

    /**
     * Null when no valid background id is chosen, for instance when the OS background is off.
     */
    public static Drawable romMergeBgDrawable(VToolbar toolbar) {
        int bgDrawableResId = romMergeBgDrawableResId(toolbar);
        if (!ResourceUtils.isValidResId(bgDrawableResId)) {
            return null;
        }
        return getViewBackgroudByResId(toolbar.getContext(), bgDrawableResId);
    }

    /**
     * Only the OS-background option produces an id; otherwise 0. Tablets pick between the rom 13.5
     * tablet pair and the rom 15 card pair, and they never reach the global-theme check. The black
     * or white id of the pair is then chosen by theme style.
     */
    public static int romMergeBgDrawableResId(VToolbar toolbar) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isUseOsBg = toolbar.isUseVToolbarOSBackground();
        boolean isApplyGlobalTheme = toolbar.isApplyGlobalTheme();
        boolean isNightMode = toolbar.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES;
        int vToolbarCurThemeResId = toolbar.getVToolbarCurThemeResId();

        ResponsiveState responsiveState = toolbar.getResponsiveState();
        if (isUseOsBg) {
            int blackResId;
            int whiteResId;
            if (responsiveState.deviceType == 2) {
                if (!AiosUtils.isRom15Style(context)) {
                    blackResId = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    whiteResId = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                } else if (isCanCardSteyle(toolbar)) {
                    blackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    whiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                } else {
                    blackResId = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    whiteResId = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                }
            } else {
                // Phones with the global theme return a named system resource, whose name depends
                // on rom 13.5, or the black nonight rom 15 color when it is missing.
                if (isApplyGlobalTheme) {
                    int globalResId;
                    if (AiosUtils.isRom13_5Version(romVersion)) {
                        globalResId = ContextUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                    } else {
                        globalResId = ContextUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                    }
                    if (ResourceUtils.isValidResId(globalResId)) {
                        return globalResId;
                    }
                    return R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                }
                if (!AiosUtils.isRom15Style(context)) {
                    blackResId = ContextUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                    whiteResId = ContextUtils.getIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
                } else if (isCanCardSteyle(toolbar)) {
                    blackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    whiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                } else {
                    blackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                    whiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
                // Named drawables may be absent, so each side falls back to a rom 15 color.
                if (!ResourceUtils.isValidResId(blackResId)) {
                    blackResId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                }
                if (!ResourceUtils.isValidResId(whiteResId)) {
                    whiteResId = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
            }

            // Base style and BlackStyle pick white at night and black by day, WhiteStyle picks
            // white by day and black at night, BlackStyle_NoNight black, WhiteStyle_NoNight white,
            // and an unknown style 0.
            if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle
                    && vToolbarCurThemeResId != R.style.Torviria_VToolBar) {
                if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    if (vToolbarCurThemeResId != R.style.Torviria_VToolBar_WhiteStyle) {
                        if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                            return whiteResId;
                        }
                        return 0;
                    }
                    if (!isNightMode) {
                        return whiteResId;
                    }
                }
            } else if (isNightMode) {
                return whiteResId;
            }
            return blackResId;
        }

        return 0;//如果不适用视觉背景，则返回0。
    }

    /**
     * Divider height: Vos split at 7.0; tablets and phones each split on rom 13.5 versus rom 15
     * dimensions.
     */
    public static int romMergeDividerHeight(Context context, ResponsiveState responsiveState, float romVersion) {
        if (AiosUtils.isVos()) {
            return ResourceUtils.getDimensionPixelSize(context,
                    romVersion >= 7.0F ? R.dimen.torviria_vtoolbar_horizontal_divider_height_vos7_0
                    : R.dimen.torviria_vtoolbar_horizontal_divider_height_vos5_0);
        }
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return ResourceUtils.getDimensionPixelSize(context, AiosUtils.isRom13_5Version(romVersion)
                    ? R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5
                    : R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0);
        }
        return ResourceUtils.getDimensionPixelSize(context, AiosUtils.isRom13_5Version(romVersion)
                ? R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5
                : R.dimen.torviria_vtoolbar_horizontal_divider_height_rom15_0);
    }

    /**
     * Divider color by theme style. Outside rom style each known style has a Vos 5 or Vos 6 color.
     * In rom style each style picks a rom 15 or rom 13.5 color by rom 15 style, and an unknown
     * style takes the rom 13.5 default.
     */
    @ColorRes
    public static int romMergeDividerColorResId(Context context, float romVersion, int themeResId) {
        if (!AiosUtils.isRomStyle(context)) {
            boolean isVos6 = AiosUtils.isVos6Style(context);
            int defaultResId = !isVos6 ? R.color.torviria_vtoolbar_divider_color_vos5_0
                    : R.color.torviria_vtoolbar_divider_color_vos6_0;
            if (themeResId != R.style.Torviria_VToolBar_BlackStyle && themeResId != R.style.Torviria_VToolBar) {
                if (themeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    if (!isVos6) {
                        return R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos5_0;
                    }
                    return R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos6_0;
                }
                if (themeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                    if (!isVos6) {
                        return R.color.torviria_vtoolbar_divider_color_white_style_vos5_0;
                    }
                    return R.color.torviria_vtoolbar_divider_color_white_style_vos6_0;
                }
                if (themeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    if (!isVos6) {
                        return R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos5_0;
                    }
                    return R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos6_0;
                }
                return defaultResId;
            }
            if (!isVos6) {
                return R.color.torviria_vtoolbar_divider_color_vos5_0;
            }
            return R.color.torviria_vtoolbar_divider_color_vos6_0;
        }
        int defaultResId = R.color.torviria_vtoolbar_divider_color_rom13_5;
        if (themeResId != R.style.Torviria_VToolBar_BlackStyle && themeResId != R.style.Torviria_VToolBar) {
            if (themeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (AiosUtils.isRom15Style(context)) {
                    return R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0;
                }
                return R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
            }
            if (themeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                if (AiosUtils.isRom15Style(context)) {
                    return R.color.torviria_vtoolbar_divider_color_white_style_rom15_0;
                }
                return R.color.torviria_vtoolbar_divider_color_white_style_rom13_5;
            }
            if (themeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (AiosUtils.isRom15Style(context)) {
                    return R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0;
                }
                return R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
            }
        } else if (AiosUtils.isRom15Style(context)) {
            return R.color.torviria_vtoolbar_divider_color_rom15_0;
        }
        return defaultResId;
    }

    /**
     * Returns {circle, point} color ids. Outside rom style it is always the black rom 15 pair. In
     * rom style, styleType 0, 2, -1 and 1 each pick a pair, rom 15 or rom 14 by rom 15 style; any
     * other type leaves {0, 0}.
     */
    public static int[] romMergeLoadingCirclePoint(Context context, float romVersion, int styleType) {
        int[] colorResIds = new int[2];
        if (!AiosUtils.isRomStyle(context)) {
            colorResIds[0] = R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            colorResIds[1] = R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
            return colorResIds;
        }
        if (styleType == 0) {
            colorResIds[0] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_black_style_rom14_0;
            colorResIds[1] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_rom15_0
                    : R.color.torviria_vtoolbar_point_color_black_style_rom14_0;
            return colorResIds;
        }
        if (styleType == 2) {
            colorResIds[0] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
            colorResIds[1] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
            return colorResIds;
        }
        if (styleType == -1) {
            colorResIds[0] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_white_style_rom14_0;
            colorResIds[1] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_rom15_0
                    : R.color.torviria_vtoolbar_point_color_white_style_rom14_0;
            return colorResIds;
        }
        if (styleType == 1) {
            colorResIds[0] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
            colorResIds[1] = AiosUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
        }
        return colorResIds;
    }

    /**
     * Symbol font limit: 0 under rom 17 style, 3 on Vos UI, 4 otherwise.
     */
    public static int romMergeSymbol_fontLimit(Context context) {
        if (AiosUtils.isRom17Style(context)) {
            return 0;
        } else {
            return AiosUtils.isVosUi() ? 3 : 4;
        }
    }

    public static IconStyle romMergeSymbol_SymbolType_backIcon(Context context) {
        return AiosUtils.isRom17Style(context) ? IconStyle.TYPE_ICON_500_22 : IconStyle.TYPE_ICON_500_22;
    }

    /**
     * Title arrow icon style: one style under rom 17 style and another elsewhere.
     */
    public static IconStyle romMergeSymbol_SymbolType_titleArrow(Context context) {
        return AiosUtils.isRom17Style(context) ? IconStyle.TYPE_ICON_600_8 : IconStyle.TYPE_ICON_800_11;
    }

    /**
     * Normal icon style: one style under rom 17 style and another elsewhere.
     */
    public static IconStyle romMergeSymbol_SymbolType_normalIcon(Context context) {
        return AiosUtils.isRom17Style(context) ? IconStyle.TYPE_ICON_500_20 : IconStyle.TYPE_ICON_500_18;
    }

    /**
     * Merges a style value into the symbol code with BitUtils.mergeBits: 256 under rom 17 style,
     * 259 otherwise.
     */
    public static int romMergeSymbol_unicode(Context context, int symbol) {
        return AiosUtils.isRom17Style(context) ? BitUtils.mergeBits(symbol, 256) : BitUtils.mergeBits(symbol, 259);
    }

}
