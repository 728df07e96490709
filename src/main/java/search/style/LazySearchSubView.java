/*
 * Wraps a view that is built only on first use: getView calls the subclass's createView once,
 * stores the result in contentView and runs the onViewCreated hook, and later calls return the
 * same instance. load also runs onViewInflated on every call, while inflateIfNeeded only builds.
 * The accessibility setters do nothing until the view exists.
 */
package search.style;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 懒加载控件
 */
public abstract class LazySearchSubView {
    public View contentView;
    public Context context;
    public boolean enabledFlag;
    public boolean focusable;
    public View.OnClickListener clickListener;
    public ViewGroup parentView;

    public LazySearchSubView(Context context, ViewGroup parentView, boolean enabled, boolean focusable, View.OnClickListener clickListener) {
        this.context = context;
        this.parentView = parentView;
        this.enabledFlag = enabled;
        this.focusable = focusable;
        this.clickListener = clickListener;
    }

    public void inflateIfNeeded() {
        if (!isInflated()) {
            getView();
        }
    }

    /**
     * Measures with an unconstrained spec in both directions, so the result is the view's natural
     * width. A view without layout params first gets WRAP_CONTENT in both directions.
     */
    public int measureWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setLayoutParams(lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) : lp);
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public View getView() {
        if (contentView == null) {
            contentView = createView();
            onViewCreated();
        }
        return contentView;
    }

    public void onViewInflated() {

    }

    public void onViewCreated() {

    }

    public abstract View createView();

    /**
     * True only when the view has been built and has a parent; an unbuilt view counts as detached
     * instead of failing on a null view.
     */
    public boolean isAttached() {
        return isInflated() && contentView.getParent() != null;
    }

    public boolean isInflated() {
        return contentView != null;
    }


    /**
     * Looks only at the last line. A TextView not yet laid out has a null layout and reports
     * false. Otherwise the text counts as ellipsized when that line has any elided characters.
     */
    public boolean isEllipsized(TextView text) {
        Layout layout = text.getLayout();
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    public void setAccessibilityLabel(String contentDescription) {
        if (isInflated()) {
            contentView.setFocusable(true);
            contentView.setContentDescription(contentDescription);
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void setImportantForAccessibility(int mode) {
        if (isInflated()) {
            contentView.setImportantForAccessibility(mode);
        }
    }

    /**
     * Only records the flag; the focusability of a view that is already built is not changed here.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void load() {
        if (!isInflated()) {
            getView();
        }
        onViewInflated();
    }

    /**
     * Attaching is possible when the view is not already in a parent (an unbuilt view qualifies)
     * and a parent was supplied.
     */
    public boolean canAttachToParent() {
        return !isAttached() && parentView != null;
    }
}
