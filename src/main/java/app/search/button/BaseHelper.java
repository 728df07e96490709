package app.search.button;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.uidesign.dynamicinvert.InvertTarget;
import search.style.LazySearchSubView;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDrawable;

/**
 * Base for search sub-view helpers that forward actions to an optional ActionCallback.
 */
public abstract class BaseHelper extends LazySearchSubView implements InvertTarget {
    public ActionCallback callback;
    public int layoutStyle;
    public int layoutType;

    /**
     * The layout type defaults to 0.
     */
    public BaseHelper(Context context, ViewGroup parent, boolean autoFocus, boolean serviceRight, View.OnClickListener listener, ActionCallback delegator) {
        this(context, parent, autoFocus, serviceRight, 0, listener, delegator);
    }

    public BaseHelper(Context context, ViewGroup parent, boolean autoFocus, boolean serviceRight, int layoutType, View.OnClickListener listener, ActionCallback delegator) {
        super(context, parent, autoFocus, serviceRight, listener);
        this.layoutStyle = layoutType;
        this.callback = delegator;
    }

    /**
     * Both wrappers need a current drawable and color list. Then either the drawable is default or
     * symbol, the color is global, or both are custom.
     */
    public boolean isSearchAvailable(SearchViewDrawable drawableWrapper, SearchViewColorStateConfig colorWrapper) {
        return drawableWrapper != null && colorWrapper != null && drawableWrapper.getCurrentDrawable() != null && colorWrapper.getColorStateList() != null && (drawableWrapper.isCurrentDefaultOrSymbolDrawable() || colorWrapper.isGlobalColorStateList() || (drawableWrapper.isCurrentCustomDrawable() && colorWrapper.isCustomColorStateList()));
    }

    /**
     * Returns false before inflation.
     */
    public boolean isSameView(View view) {
        return isInflated() && this.contentView.equals(view);
    }

    /**
     * Always forces the update.
     */
    public void updateLayout(int layoutType) {
        onUpdateLayout(layoutType, true);
    }

    public void onUpdateLayout(int layoutType, boolean force) {
    }

    /**
     * Hook for a show animation of the view; the base has nothing to show.
     */
    public void onShow(int durationMillis, boolean isSearchState) {
    }

    /**
     * Hook for a theme colour change; the base view has no themed parts.
     */
    public void onThemeColorChanged(int themeColor) {
    }

    /**
     * Every load adds the view to its parent; subclasses that refresh the view call this first.
     */
    @Override
    public void onViewInflated() {
        addToParent();
    }

    /**
     * Creates the view if needed; subclasses add it to their parent with their own layout params.
     */
    public void addToParent() {
        getView();
    }

    public void setSearchLayoutType(int layoutType) {
        if (this.layoutType != layoutType) {
            this.layoutType = layoutType;
        }
    }
}
