/*
 * Describes one toolbar menu group: its view id, ordering value, source code, classify mode and
 * glass, blur, page and centering settings. Instances only come from the static factories, since
 * the constructor is private. Each factory starts from the constructor defaults and overrides the
 * id and source, and sometimes the order and classify mode. The width* setters change the instance
 * in place and return it for chaining, and clone() gives an independent copy because every field
 * is a primitive.
 */
package androidx.appcompat.widget.view.itemviewgroup;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.AiosUtils;
import com.torviria.widget.toolbar.annotation.VMenuItemIdOrder;

public final class VToolbarMenuGroupInfo implements Cloneable {
    private float mBlurAlpha;
    private int mGlassEffectColorMode;
    private int mGroupClassifyMode;
    private int mGroupViewId;
    private int mGroupViewOrder;
    /**
     * Set only by the factories, with no setter: 0 multi-navi, 1 navi, 2 custom title, 4 normal, 5
     * edit left, 7 edit right.
     */
    private int mGroupViewSource;
    private boolean mIsAiosEnabled;
    private int mPageType;
    /**
     * Glass effect and group view start enabled and centering starts disabled; the constructor
     * sets the remaining non-zero defaults.
     */
    private boolean isGlassEffectEnable = true;
    private boolean isMenuGroupShowCenter = false;
    private boolean isGroupViewEnable = true;

    public static VToolbarMenuGroupInfo createNormalMenuGroup() {
        // Matches the constructor defaults for id and order, and adds source 4 and classify mode
        // 4.
        return createNormalMenuGroup(VMenuItemIdOrder.DEFAULT_GROUPID_MENU, 61441, 4);
    }

    public float getBlurAlpha() {
        return this.mBlurAlpha;
    }

    public int getGlassEffectColorMode() {
        return this.mGlassEffectColorMode;
    }

    public int getGroupClassifyMode() {
        return this.mGroupClassifyMode;
    }

    public int getGroupViewId() {
        return this.mGroupViewId;
    }

    public int getGroupViewOrder() {
        return this.mGroupViewOrder;
    }

    public int getGroupViewSource() {
        return this.mGroupViewSource;
    }

    public int getPageType() {
        return this.mPageType;
    }

    public boolean isAiosEnabled() {
        return this.mIsAiosEnabled;
    }

    public boolean isGlassEffectEnable() {
        return this.isGlassEffectEnable;
    }

    public boolean isGroupViewEnable() {
        return this.isGroupViewEnable;
    }

    public boolean isMenuGroupShowCenter() {
        return this.isMenuGroupShowCenter;
    }

    /**
     * Setters mutate this instance, so applying them to an info that is held elsewhere changes it
     * for every holder; clone first when a variant is needed.
     */
    public VToolbarMenuGroupInfo widthAiosEnabled(boolean isAiosEnabled) {
        this.mIsAiosEnabled = isAiosEnabled;
        return this;
    }

    public VToolbarMenuGroupInfo widthGroupClassifyMode(int groupClassifyMode) {
        this.mGroupClassifyMode = groupClassifyMode;
        return this;
    }

    public VToolbarMenuGroupInfo widthGroupGlassEffectColorMode(int glassEffectColorMode) {
        this.mGlassEffectColorMode = glassEffectColorMode;
        return this;
    }

    public VToolbarMenuGroupInfo widthGroupGlassEffectEnable(boolean isGlassEffectEnable) {
        this.isGlassEffectEnable = isGlassEffectEnable;
        return this;
    }

    public VToolbarMenuGroupInfo widthGroupViewEnable(boolean isGroupViewEnable) {
        this.isGroupViewEnable = isGroupViewEnable;
        return this;
    }

    public VToolbarMenuGroupInfo widthGroupViewId(int groupViewId) {
        this.mGroupViewId = groupViewId;
        return this;
    }

    public VToolbarMenuGroupInfo widthGroupViewOrder(int groupViewOrder) {
        this.mGroupViewOrder = groupViewOrder;
        return this;
    }

    public VToolbarMenuGroupInfo widthMenuGroupGlassBlurAlpha(float blurAlpha) {
        this.mBlurAlpha = blurAlpha;
        return this;
    }

    public VToolbarMenuGroupInfo widthMenuGroupPageType(int pageType) {
        this.mPageType = pageType;
        return this;
    }

    public VToolbarMenuGroupInfo widthMenuGroupShowCenter(boolean isMenuGroupShowCenter) {
        this.isMenuGroupShowCenter = isMenuGroupShowCenter;
        return this;
    }

    @Override // java.lang.Object
    public VToolbarMenuGroupInfo clone() {
        try {
            // Object.clone copies field by field, and with no reference fields the copy shares no
            // state with the original.
            return (VToolbarMenuGroupInfo) super.clone();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The title, edit, navi and multi-navi factories keep the constructor's order 61441 and
     * classify mode 0, changing only the id and source.
     */
    public static VToolbarMenuGroupInfo createCustomTitleLayoutGroup() {
        VToolbarMenuGroupInfo vToolbarMenuGroupInfo = new VToolbarMenuGroupInfo();
        vToolbarMenuGroupInfo.mGroupViewId = VMenuItemIdOrder.DEFAULT_GROUPID_TITLE;
        vToolbarMenuGroupInfo.mGroupViewSource = 2;
        return vToolbarMenuGroupInfo;
    }

    public static VToolbarMenuGroupInfo createEditMenuGroupLeft() {
        VToolbarMenuGroupInfo vToolbarMenuGroupInfo = new VToolbarMenuGroupInfo();
        vToolbarMenuGroupInfo.mGroupViewId = VMenuItemIdOrder.DEFAULT_GROUPID_EDIT_LEFT;
        vToolbarMenuGroupInfo.mGroupViewSource = 5;
        return vToolbarMenuGroupInfo;
    }

    public static VToolbarMenuGroupInfo createEditMenuGroupRight() {
        VToolbarMenuGroupInfo vToolbarMenuGroupInfo = new VToolbarMenuGroupInfo();
        vToolbarMenuGroupInfo.mGroupViewId = VMenuItemIdOrder.DEFAULT_GROUPID_EDIT_END;
        vToolbarMenuGroupInfo.mGroupViewSource = 7;
        return vToolbarMenuGroupInfo;
    }

    public static VToolbarMenuGroupInfo createNormalMenuGroupEmphasize() {
        // Same as the normal group but with the emphasize id and order 65282.
        return createNormalMenuGroup(VMenuItemIdOrder.DEFAULT_EMPHASIZE_GROUPID_MENU, 65282, 4);
    }

    public static VToolbarMenuGroupInfo createNormalMenuGroupMultiNavi() {
        VToolbarMenuGroupInfo vToolbarMenuGroupInfo = new VToolbarMenuGroupInfo();
        vToolbarMenuGroupInfo.mGroupViewId = VMenuItemIdOrder.DEFAULT_GROUPID_MULTI_NAVI;
        vToolbarMenuGroupInfo.mGroupViewSource = 0;
        return vToolbarMenuGroupInfo;
    }

    public static VToolbarMenuGroupInfo createNormalMenuGroupNavi() {
        VToolbarMenuGroupInfo vToolbarMenuGroupInfo = new VToolbarMenuGroupInfo();
        vToolbarMenuGroupInfo.mGroupViewId = VMenuItemIdOrder.DEFAULT_GROUPID_NAVI;
        vToolbarMenuGroupInfo.mGroupViewSource = 1;
        return vToolbarMenuGroupInfo;
    }

    /**
     * Source is fixed at 4 whatever id, order or mode the caller passes.
     */
    public static VToolbarMenuGroupInfo createNormalMenuGroup(int groupViewId, int groupViewOrder, int groupClassifyMode) {
        VToolbarMenuGroupInfo vToolbarMenuGroupInfo = new VToolbarMenuGroupInfo();
        vToolbarMenuGroupInfo.mGroupViewSource = 4;
        vToolbarMenuGroupInfo.mGroupClassifyMode = groupClassifyMode;
        vToolbarMenuGroupInfo.mGroupViewOrder = groupViewOrder;
        vToolbarMenuGroupInfo.mGroupViewId = groupViewId;
        return vToolbarMenuGroupInfo;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static VToolbarMenuGroupInfo createNormalMenuGroup_defaultActionView(Context context) {
        // Without the Aios feature this is the plain normal group; with it, the group uses the
        // action id and order 65281 and has the glass effect turned off.
        return !AiosUtils.isAiosEnabled(context) ? createNormalMenuGroup() : createNormalMenuGroup(VMenuItemIdOrder.DEFAULT_ACTION_GROUPID_MENU, 65281, 4).widthGroupGlassEffectEnable(false);
    }

    /**
     * Defaults: id DEFAULT_GROUPID_MENU, order 61441, blur alpha 1.0, glass colour mode 0, page
     * type 0 and Aios off; source and classify mode stay 0.
     */
    private VToolbarMenuGroupInfo() {
        this.mIsAiosEnabled = false;
        this.mGlassEffectColorMode = 0;
        this.mGroupViewOrder = 61441;
        this.mGroupViewId = VMenuItemIdOrder.DEFAULT_GROUPID_MENU;
        this.mBlurAlpha = 1.0f;
        this.mPageType = 0;
    }
}
