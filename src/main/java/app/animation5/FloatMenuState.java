/*
 * Holds the expanded flag for one floating menu view, together with a FloatingAnimationScheme
 * created new for each state object.
 */
package app.animation5;

import com.torviria.widget.telrirel.FloatTalraLinView;

/**
 * 浮窗菜单的状态数据。
 */
public class FloatMenuState {

    /**
     * 是否已展开
     */
    public boolean expanded;

    /**
     * 关联的浮窗菜单控件
     */
    public final FloatTalraLinView menuView;

    public final FloatingAnimationScheme animationScheme;

    public FloatMenuState(FloatTalraLinView menuView) {
        this.menuView = menuView;
        animationScheme = new FloatingAnimationScheme();
    }

    public boolean isExpanded() {
        return expanded;
    }
}
