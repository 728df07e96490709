/*
 * Keeps the layout attributes parsed from a view's XML and chooses which ResponseAttrs set applies
 * to the current device. The constructor fills androidAttrs and responseAttrs from the same
 * AttributeSet. loadStyle may also build an RxuiStyle holding more candidate sets. resolve picks a
 * set, and the caller can store the chosen set with setActiveAttrs; getNumColumns then reads from
 * the active set. layoutState stays null until resetLayoutState is called.
 */
package responsive.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.libresponsive.R;

import hover.HoverModeAttrs;
import responsive.DeviceInfo2;

public class RxuiAttrs {
    public ResponseAttrs androidAttrs = null;

    public ResponseAttrs responseAttrs = null;
    public ResponseAttrs activeAttrs = null;

    public RxuiStyle rxuiStyle = null;
    public HoverModeAttrs layoutState = null;
    public boolean responsive = false;


    public RxuiAttrs(AttributeSet attrs, boolean hasResponsiveAttrs, Context context) {
        this.responsive = hasResponsiveAttrs;
        this.androidAttrs = ResponsiveAttrParser.parseLayoutAttrs(attrs, context);
        // activeAttrs starts as the same object as responseAttrs, so until setActiveAttrs is
        // called, changes made through one reference are visible through the other.
        this.responseAttrs = this.activeAttrs = ResponsiveAttrParser.parseResponseAttrs(attrs, context);
    }

    public ResponseAttrs getAndroidAttrs() {
        return androidAttrs;
    }

    /**
     * The active set overrides only when responsive is true and its numColumns is positive. For
     * example, with android 2 and active 4 the result is 4; with active 0, or with responsive
     * false, the result is 2.
     */
    public int getNumColumns() {
        int numColumns = getAndroidAttrs().getNumColumns();
        if (isResponsive() == true && getActiveAttrs().getNumColumns() > 0) {
            return getActiveAttrs().getNumColumns();
        }
        return numColumns;
    }

    public HoverModeAttrs getLayoutState() {
        return layoutState;
    }

    public ResponseAttrs getActiveAttrs() {
        return activeAttrs;
    }

    public ResponseAttrs getResponseAttrs() {
        return responseAttrs;
    }

    public RxuiStyle getRxuiStyle() {
        return this.rxuiStyle;
    }

    /**
     * Checks in order: responseAttrs first, then the first matching entry in rxuiStyle. Returns
     * null when neither matches, so callers must handle null.
     */
    public ResponseAttrs resolve(DeviceInfo2 deviceInfo) {
        if (this.responseAttrs.matches(deviceInfo)) {
            return this.responseAttrs;
        }
        if (rxuiStyle != null) {
            ResponseAttrs attrs = this.rxuiStyle.findAttrs(deviceInfo);
            if (attrs != null) {
                return attrs;
            }
        }
        return null;
    }

    public void resetLayoutState() {
        layoutState = new HoverModeAttrs();
    }

    public boolean isResponsive() {
        return this.responsive;
    }

    public void setResponsive(boolean responsive) {
        this.responsive = responsive;
    }

    public boolean hasResponsiveState() {
        if (this.responseAttrs.hasResponsiveState()) {
            return true;
        }
        if (rxuiStyle != null) {
            return this.rxuiStyle.isResponsive();
        }
        return false;
    }

    /**
     * rxuiStyle is created only when the theme returns at least one RxuiStyle attribute; otherwise
     * it keeps its earlier value. The TypedArray is recycled in both cases, after RxuiStyle has
     * read it.
     */
    public void loadStyle(Context context, AttributeSet attrs) {
        if (context != null) {
            TypedArray ar = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.RxuiStyle, 0, 0);
            if (ar != null) {
                if (ar.getIndexCount() > 0) {
                    rxuiStyle = new RxuiStyle(context, ar);
                }
                ar.recycle();
            }
        }
    }

    public void setActiveAttrs(ResponseAttrs attrs) {
        this.activeAttrs = attrs;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("RxuiAttrs{");
        buffer.append(" androidAttrs = ");
        buffer.append(androidAttrs);
        if (responseAttrs != null) {
            buffer.append(", responseAttrs = ");
            buffer.append(responseAttrs);
        }
        if (rxuiStyle != null) {
            buffer.append(", rxuiStyle = ");
            buffer.append(rxuiStyle.toString());
        }
        buffer.append('}');
        String rst = buffer.toString();
        buffer.setLength(0);
        return rst;
    }
}
