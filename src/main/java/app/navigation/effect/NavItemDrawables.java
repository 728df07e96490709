package app.navigation.effect;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;

/**
 * 导航项图标数据
 * 封装单个导航项的选中和取消选中状态的 Drawable 和对应的资源 ID
 * 支持 Lottie 动画
 */
public class NavItemDrawables {
    /**
     * Only one family of fields is set by each constructor; the others are null or 0. disabledIcon
     * is always null.
     */
    public final int unselectedResId;
    public final LottieDrawable selectedLottie;
    public final int selectedResId;
    public final Drawable disabledIcon;
    public final Drawable selectedDrawable;
    public final Drawable unselectedDrawable;
    public final LottieDrawable unselectedLottie;
    public final Drawable unselectedIcon;
    public final Drawable selectedIcon;

    /**
     * 构造函数 - 通过资源 ID 构建
     *
     * @param selectedResId   选中状态资源 ID
     * @param unselectedResId 取消选中状态资源 ID
     * @param selectedLottie   选中状态 Lottie Drawable
     */
    public NavItemDrawables(int selectedResId, int unselectedResId, LottieDrawable selectedLottie) {
        // The three-argument constructors leave unselectedLottie null.
        this(selectedResId, unselectedResId, selectedLottie, null);
    }

    /**
     * 构造函数 - 通过 Drawable 对象构建
     *
     * @param selectedDrawable   选中状态 Drawable
     * @param unselectedDrawable 取消选中状态 Drawable
     * @param selectedLottie      选中状态 Lottie Drawable
     */
    public NavItemDrawables(Drawable selectedDrawable, Drawable unselectedDrawable, LottieDrawable selectedLottie) {
        this(selectedDrawable, unselectedDrawable, selectedLottie, null);
    }

    /**
     * 构造函数 - 通过资源 ID 构建（支持选中和非选中状态各自的 Lottie）
     *
     * @param selectedResId   选中状态资源 ID
     * @param unselectedResId 取消选中状态资源 ID
     * @param selectedLottie   选中状态 Lottie Drawable
     * @param unselectedLottie 非选中状态 Lottie Drawable
     */
    public NavItemDrawables(int selectedResId, int unselectedResId, LottieDrawable selectedLottie, LottieDrawable unselectedLottie) {
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResId;
        this.selectedLottie = selectedLottie;
        this.disabledIcon = null;
        this.selectedDrawable = null;
        this.unselectedDrawable = null;
        this.unselectedLottie = unselectedLottie;
        this.selectedIcon = null;
        this.unselectedIcon = null;
    }

    /**
     * This form carries plain Drawable icons and never any Lottie.
     */
    public NavItemDrawables(int selectedResId, int unselectedResId, Drawable selectedIcon, Drawable unselectedIcon) {
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResId;
        this.selectedLottie = null;
        this.disabledIcon = null;
        this.selectedDrawable = null;
        this.unselectedDrawable = null;
        this.unselectedLottie = null;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    /**
     * 构造函数 - 通过 Drawable 对象构建（支持选中和非选中状态各自的 Lottie）
     *
     * @param selectedDrawable   选中状态 Drawable
     * @param unselectedDrawable 取消选中状态 Drawable
     * @param selectedLottie      选中状态 Lottie Drawable
     * @param unselectedLottie    非选中状态 Lottie Drawable
     */
    public NavItemDrawables(Drawable selectedDrawable, Drawable unselectedDrawable, LottieDrawable selectedLottie, LottieDrawable unselectedLottie) {
        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
        this.selectedLottie = selectedLottie;
        this.disabledIcon = null;
        // When built from Drawables, both resource IDs are 0, so 0 means no resource ID was given.
        this.selectedResId = 0;
        this.unselectedResId = 0;
        this.unselectedLottie = unselectedLottie;
        this.selectedIcon = null;
        this.unselectedIcon = null;
    }
}
