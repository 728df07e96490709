/*
 * Drives an ImageView icon whose drawable and tint live in two lazily created helpers, a
 * SearchViewDrawable and a SearchViewColorStateConfig, kept in public fields. Icon and tint
 * setters change a helper first and then call updateIconDrawable and/or updateTint. Those touch
 * the view only once isInflated reports true, so state set earlier is pushed later by
 * onViewCreated. Wherever both are pushed, the drawable goes first, because the fallback tint path
 * swaps a tinted drawable into the view. mIconType picks the top or bottom style for the close and
 * back glyphs.
 */
package app.search.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.search.R;
import app.counts.FontSymbolHelper;
import ui.icon.IconStyle;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDrawable;
import search.view.ToolbarIconHelper;

/**
 * 图标控件帮助类
 */
public class ImageIconHelper extends ContentLinkageHelper {
    /**
     * 图标绘制
     */
    public SearchViewDrawable iconHelper;

    /**
     * 图标内容描述
     */
    public String description;

    /**
     * 图标着色配置
     */
    public SearchViewColorStateConfig tintHelper;

    /**
     * 目标图标类型
     */
    public int mIconType;

    /**
     * @param isAios 是否AIOS
     * @param type   目标图标类型
     */
    public ImageIconHelper(Context context, ContainerProvider containerProvider, boolean isAios, boolean isNewAdaptation, boolean isRefresh, int type, View.OnClickListener clickListener, ActionCallback actionCallback) {
        // The type is kept only here and is read each time getCloseIcon or getBackIcon is called.
        super(context, containerProvider, isAios, isNewAdaptation, isRefresh, clickListener, actionCallback);
        mIconType = type;
    }

    /**
     * 组件刷新
     */
    @Override
    public void onViewCreated() {
        // The base step runs first, then the drawable is pushed before the tint; the reverse order
        // would let setImageDrawable overwrite a tinted drawable from the fallback path.
        super.onViewCreated();
        //刷新图标Drawable
        updateIconDrawable();
        //刷新图标辅助着色
        updateTint();
    }

    /**
     * 获取关闭按钮对应的字体配置参数
     */
    public FontSymbolHelper.Params getCloseIcon() {
        //类型2和5使用底部关闭样式，其余使用顶部关闭样式
        IconStyle iconStyle = mIconType == 2 || mIconType == 5 ? IconStyle.VSEARCHVIEW_AIOS_BOTTOM_CLOSE : IconStyle.VSEARCHVIEW_AIOS_TOP_CLOSE;
        // Close uses the normal-weight config, while getBackIcon uses the emphasize config with
        // the same type-based style.
        return ToolbarIconHelper.getInstance().createNormalConfig(iconStyle, R.drawable.torviria_vsearchview_close_icon_rom17_0);
    }

    /**
     * 获取图标绘制
     */
    public SearchViewDrawable getIconHelper() {
        // Created on first use and cached; a value assigned directly to the public field is
        // returned as is.
        if (null == iconHelper) {
            iconHelper = new SearchViewDrawable(context);
        }
        return iconHelper;
    }

    /**
     * 获取图标着色配置
     */
    public final SearchViewColorStateConfig getTintHelper() {
        if (null == tintHelper) {
            // Defaults to the AIOS icon color resource until setTintColor or the reset methods
            // change it.
            tintHelper = new SearchViewColorStateConfig(context, R.color.torviria_vsearchview_aios_icon_color_rom17_0);
        }
        return tintHelper;
    }

    /**
     * 获取图标着色颜色
     */
    public ColorStateList getTintList() {
        return getTintHelper().getColorStateList();
    }

    /**
     * 获取图标内容描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取后退按钮对应的字体配置参数
     */
    public FontSymbolHelper.Params getBackIcon() {
        //类型2和5使用底部关闭样式，其余使用顶部关闭样式
        IconStyle iconStyle = mIconType == 2 || mIconType == 5 ? IconStyle.VSEARCHVIEW_AIOS_BOTTOM_CLOSE : IconStyle.VSEARCHVIEW_AIOS_TOP_CLOSE;
        // The back glyph reuses the close IconStyle choice, e.g. type 5 gives the bottom style,
        // type 3 the top style.
        return ToolbarIconHelper.getInstance().createEmphasizeConfig(iconStyle, R.drawable.torviria_vsearchview_back_icon_rom13_5);
    }

    /**
     * 是否拥有Icon
     *
     * @return 拥有Icon
     */
    public boolean hasIcon() {
        // Calling this creates the icon helper if it does not exist yet.
        return null != getIconHelper().getCurrentDrawable();
    }

    /**
     * 展示关闭状态
     */
    public void showCloseIcon() {
        getIconHelper().setFontSymbolParams(getCloseIcon());
    }

    /**
     * 展示返回状态
     */
    public void showBackIcon() {
        getIconHelper().setFontSymbolParams(getBackIcon());
    }

    /**
     * 创建ImageView
     *
     * @return ImageView
     */
    @Override
    public ImageView createView() {
        ImageView imageView = new ImageView(context);
        // CENTER draws the icon at its intrinsic size in the middle of the view without scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    /**
     * 清除系统着色
     */
    public void clearTintColor() {
        getTintHelper().resetSystemColor();
        updateTint();
    }

    /**
     * 恢复着色状态
     */
    public void restoreTint() {
        getTintHelper().refreshColor();
        updateTint();
    }

    /**
     * 重置Icon和颜色
     */
    public void resetIcons() {
        // Both helpers are reset and each is pushed right after, drawable before tint.
        getIconHelper().reset();
        updateIconDrawable();
        getTintHelper().reset();
        updateTint();
    }

    /**
     * 根据图标资源ID设置当前图标
     *
     * @param lvDrawable 图标ID
     */
    public void setIconLevel(int lvDrawable) {
        getIconHelper().setCustomDrawableRes(lvDrawable);
        //更新图标信息
        updateIconDrawable();
        //更新Tint
        updateTint();
    }

    /**
     * 设置当前Icon Drawable
     *
     * @param iconDrawable 当前Icon
     */
    public void setIconDrawable(Drawable iconDrawable) {
        getIconHelper().setCustomDrawable(iconDrawable);
        //更新图标信息
        updateIconDrawable();
        //更新Tint
        updateTint();
    }

    /**
     * 设置图标内容描述
     *
     * @param description 图标描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 更新图标状态
     */
    public final void updateIconDrawable() {
        // Before inflation nothing happens; the drawable stays in the helper until onViewCreated
        // pushes it.
        if (isInflated()) {
            ((ImageView) contentView).setImageDrawable(getIconHelper().getCurrentDrawable());
        }
    }

    /**
     * 设置ICON的Tintcolor
     *
     * @param colorRes 颜色资源ID
     */
    public void setTintColor(int colorRes) {
        // Resolved through Context.getColorStateList, so an unknown resource ID throws
        // Resources.NotFoundException.
        getTintHelper().setSystemColorStateList(context.getColorStateList(colorRes));
        //更新Tint
        updateTint();
    }

    /**
     * 同步当前ImageIcon着色渲染状态
     */
    public final void updateTint() {
        //设置ImageView着色
        ColorStateList tintList = getTintHelper().getColorStateList();
        PorterDuff.Mode tintMode = getTintHelper().getTintMode();
        //判断是否需要着色
        boolean isAios = isSearchAvailable(getIconHelper(), getTintHelper());
        // Tint is applied only when isSearchAvailable accepts both helpers; otherwise the view
        // keeps its current drawable and tint.
        if (isAios) {
            //应用着色
            applyTint(getIconHelper().getCurrentDrawable(), tintList, tintMode);
        }
    }

    /**
     * 着色服务
     */
    public final void applyTint(Drawable target, ColorStateList tintList, PorterDuff.Mode tintMode) {
        if (isInflated()) {
            // Drawables that FontSymbolHelper recognizes get the color list set on index 0 in
            // place; any other drawable is replaced in the view by the result of
            // ColorUtils2.getTintedDrawable.
            if (!FontSymbolHelper.getInstance().isValidDrawable(target)) {
                //兜底逻辑，着色图标
                ((ImageView) contentView).setImageDrawable(ColorUtils2.getTintedDrawable(target, tintList, tintMode));
                // Returning here skips the in-place color update and invalidate meant for
                // font-symbol drawables.
                return;
            }
            FontSymbolHelper.getInstance().setColorStateLists(target, 0, tintList);
            ((ImageView) contentView).invalidateDrawable(target);
        }
    }

    /**
     * 仅设置Icon可见特性
     *
     * @param visibility 可见特性
     */
    public void setIconVisible(boolean visibility) {
        if (isInflated()) {
            // Hidden means GONE rather than INVISIBLE, so the icon also gives up its layout space.
            ColorUtils2.setViewVisibility(contentView, visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 添加目标View到父控件中
     */
    @Override
    public void addToParent() {
        super.addToParent();
        // The base step runs first; the view is added only when canAttachToParent allows it.
        if (canAttachToParent()) {
            // The icon fills the parent and, with the CENTER scale type, stays centered;
            // FrameLayout params expect a FrameLayout-compatible parent.
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonParams.gravity = Gravity.CENTER;
            parentView.addView(contentView, buttonParams);
        }
    }

}
