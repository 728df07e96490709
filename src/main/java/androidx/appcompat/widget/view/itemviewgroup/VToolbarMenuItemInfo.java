/*
 * Describes one toolbar menu item: its content (icon resource, drawable, lottie file name, title
 * text or custom view), id, order, view type, UI and animation modes, and content description.
 * Items are built only through the createMenu and createLottie factories, which set the content
 * type and fill the matching field. They are then adjusted with chained width* setters that mutate
 * and return the same instance.
 */
package androidx.appcompat.widget.view.itemviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntRange;

import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewAnimationMode;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VMenuItemContentType;
import com.torviria.widget.toolbar.annotation.VMenuItemViewType;

public final class VToolbarMenuItemInfo {
    @MenuViewAnimationMode
    private int mAnimationType;
    private CharSequence mContentDesprition;
    private int mContentDespritionResId;
    private View mCustomView;
    private String mFileNameLottie;
    private Drawable mIcon;
    @MenuViewUIMode
    private int mMenuViewUIMode = 0;
    private CharSequence mTitle;
    /**
     * Public and also readable through isKeepShowItems(); the factory sets it to 1 for custom
     * views, and widthAnimationType may also set it.
     */
    public int isKeepShowItems = 0;
    private int mViewGroupUIMode = 0;
    @VMenuItemViewType
    private int mViewType = 1;
    @VMenuItemContentType
    private int mMenuItemContentType = -1;
    private int mMenuIDSource = 0;
    private int mIconResId = 0;
    private int mAnimationRepeatcount = 1;
    /**
     * Field default from generatorMenuId(null); content type 0 replaces it with an id generated
     * from the icon resource id.
     */
    private int mMenuId = VToolbarUtils.generatorMenuId(null);
    @IntRange(from = 0, to = 65534)
    private int mOrder = 0;

    public int getAnimationRepeatcount() {
        return this.mAnimationRepeatcount;
    }

    @MenuViewAnimationMode
    public int getAnimationType() {
        return this.mAnimationType;
    }

    public CharSequence getContentDesprition(Context context) {
        // Concatenating with an empty string would turn a null description into the text "null",
        // so null is ruled out before this check.
        if (this.mContentDesprition != null && EffectParams.isNotEmpty("" + ((Object) this.mContentDesprition))) {
            return this.mContentDesprition;
        } else if (!ResourceUtils.isValidResId(this.mContentDespritionResId)) {
            return null;
        } else {
            CharSequence description = ResourceUtils.getString(context, this.mContentDespritionResId);
            // Caches the resolved string so later calls return it without another resource lookup.
            this.mContentDesprition = description;
            return description;
        }
    }

    public View getCustomView() {
        return this.mCustomView;
    }

    public String getFileNameLottie() {
        return this.mFileNameLottie;
    }

    public Drawable getIcon() {
        return this.mIcon;
    }

    public int getIconResId() {
        return this.mIconResId;
    }

    public int getMenuIDSource() {
        return this.mMenuIDSource;
    }

    public int getMenuId() {
        return this.mMenuId;
    }

    @VMenuItemContentType
    public int getMenuItemContentType() {
        return this.mMenuItemContentType;
    }

    @MenuViewUIMode
    public int getMenuViewUIMode() {
        return this.mMenuViewUIMode;
    }

    public int getOrder() {
        return this.mOrder;
    }

    public CharSequence getTitle() {
        return this.mTitle;
    }

    public int getViewGroupUIMode() {
        return this.mViewGroupUIMode;
    }

    @VMenuItemViewType
    public int getViewType() {
        return this.mViewType;
    }

    public int isKeepShowItems() {
        return this.isKeepShowItems;
    }

    public VToolbarMenuItemInfo widthAnimationRepeatcount(int animationRepeatcount) {
        this.mAnimationRepeatcount = animationRepeatcount;
        return this;
    }

    public VToolbarMenuItemInfo widthAnimationType(@MenuViewAnimationMode int animationType) {
        this.mAnimationType = animationType;
        // Reads the icon resource id, which only content type 0 sets, so for other items this
        // never forces keep-show; animation type 1 with icon id 3889 turns keep-show on.
        if (1 == animationType && getIconResId() == 3889) {
            widthKeepShowItem(1);
        }
        return this;
    }

    /**
     * Explicit text takes precedence over the resource id in getContentDesprition.
     */
    public VToolbarMenuItemInfo widthContentDescription(String contentDescription) {
        this.mContentDesprition = contentDescription;
        return this;
    }

    public VToolbarMenuItemInfo widthKeepShowItem(int isKeepShowItems) {
        this.isKeepShowItems = isKeepShowItems;
        return this;
    }

    public VToolbarMenuItemInfo widthMenuContentType(@VMenuItemContentType int menuItemContentType) {
        this.mMenuItemContentType = menuItemContentType;
        return this;
    }

    public VToolbarMenuItemInfo widthMenuIDSource(int menuIDSource) {
        this.mMenuIDSource = menuIDSource;
        return this;
    }

    public VToolbarMenuItemInfo widthMenuId(int menuId) {
        this.mMenuId = menuId;
        return this;
    }

    public VToolbarMenuItemInfo widthMenuViewUIMode(@MenuViewUIMode int menuViewUIMode) {
        this.mMenuViewUIMode = menuViewUIMode;
        return this;
    }

    public VToolbarMenuItemInfo widthOrder(@IntRange(from = 0, to = 65534) int order) {
        this.mOrder = order;
        return this;
    }

    public VToolbarMenuItemInfo widthViewGroupUIMode(int viewGroupUIMode) {
        this.mViewGroupUIMode = viewGroupUIMode;
        return this;
    }

    public VToolbarMenuItemInfo widthViewTye(@VMenuItemViewType int viewType) {
        this.mViewType = viewType;
        return this;
    }

    public static VToolbarMenuItemInfo createMenu(Object content) {
        // Chooses the type by runtime class: Integer 0, Drawable 1, CharSequence 4, View 5,
        // anything else -1. A String therefore goes to 4, never 2, so lottie files need
        // createLottie.
        return createMenu(content, content instanceof Integer ? 0 : content instanceof Drawable ? 1 : content instanceof CharSequence ? 4 : content instanceof View ? 5 : -1);
    }

    public static VToolbarMenuItemInfo createLottie(Object content) {
        // Forces type 2; the name is stored only if the content is a String.
        return createMenu(content, 2);
    }

    private VToolbarMenuItemInfo() {
    }

    // Content types: 0 icon resource, 1 drawable, 2 lottie file, 4 text title, 5 custom view.
    public static VToolbarMenuItemInfo createMenu(Object content, @VMenuItemContentType int menuItemContentType) {
        // Each branch fills only its own content field and sets the UI mode; a mismatched content
        // object leaves that field at its default.
        VToolbarMenuItemInfo vToolbarMenuItemInfo = new VToolbarMenuItemInfo();
        vToolbarMenuItemInfo.mMenuItemContentType = menuItemContentType;
        // Type -1 or any unlisted type matches no branch, so only the content type is set and all
        // other defaults remain.
        if (menuItemContentType == 0) {
            // Converts the content to a resource id, passing 0 as the fallback, then derives the
            // menu id and default description resource from it.
            int iconResId = EffectParams.toInt(content, 0);
            vToolbarMenuItemInfo.mIconResId = iconResId;
            vToolbarMenuItemInfo.mMenuId = VToolbarUtils.generatorMenuId(iconResId);
            vToolbarMenuItemInfo.mContentDespritionResId = VToolbarUtils.getMenuItemDefaultContentDes(vToolbarMenuItemInfo.mIconResId);
            vToolbarMenuItemInfo.mMenuViewUIMode = 0;
        } else if (menuItemContentType == 1) {
            if (content instanceof Drawable) {
                vToolbarMenuItemInfo.mIcon = (Drawable) content;
            }
            vToolbarMenuItemInfo.mMenuViewUIMode = 0;
        } else if (menuItemContentType == 2) {
            if (content instanceof String) {
                vToolbarMenuItemInfo.mFileNameLottie = (String) content;
            }
            vToolbarMenuItemInfo.mMenuViewUIMode = 0;
        } else if (menuItemContentType == 4) {
            if (content instanceof CharSequence) {
                vToolbarMenuItemInfo.mTitle = (CharSequence) content;
                if (EffectParams.isEmpty("" + ((Object) vToolbarMenuItemInfo.mContentDesprition))) {
                    vToolbarMenuItemInfo.mContentDesprition = vToolbarMenuItemInfo.mTitle;
                }
                // UI mode 4 is set only when the content really is text; otherwise the mode stays
                // 0.
                vToolbarMenuItemInfo.mMenuViewUIMode = 4;
            }
        } else if (menuItemContentType == 5) {
            if (content instanceof View) {
                vToolbarMenuItemInfo.mCustomView = (View) content;
                // Custom views are kept shown; the mode -1 below applies even when the content is
                // not a View.
                vToolbarMenuItemInfo.isKeepShowItems = 1;
            }
            vToolbarMenuItemInfo.mMenuViewUIMode = -1;
        }
        return vToolbarMenuItemInfo;
    }
}
