/*
 * Holds the list of ResponseAttrs sets declared through the RxuiStyle attributes, each loaded from
 * a referenced style. loadAttrs fills the list once, from the constructor. findAttrs, isResponsive
 * and hasAutoSize each walk the list in insertion order and stop at the first entry that
 * qualifies. Null entries are skipped by every reader.
 */
package responsive.attr;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.vivo.libresponsive.R;

import java.util.ArrayList;
import java.util.Iterator;

import responsive.DeviceInfo2;

public class RxuiStyle {
    public final String TAG = "RxuiStyle";
    /**
     * A raw list whose elements are ResponseAttrs; readers cast each element. Order follows the
     * attribute indices of the TypedArray, which decides which entry findAttrs returns first.
     */
    public ArrayList attrsList = new ArrayList();

    public RxuiStyle(Context context, TypedArray typedArray) {
        loadAttrs(context, typedArray);
    }

    /**
     * When more than one entry matches the device, the earliest in the list wins.
     */
    public ResponseAttrs findAttrs(DeviceInfo2 deviceInfo) {
        if (attrsList.size() > 0) {
            Iterator iterator = attrsList.iterator();
            while (iterator.hasNext()) {
                ResponseAttrs item = (ResponseAttrs) iterator.next();
                if (item != null && item.matches(deviceInfo)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean isResponsive() {
        if (attrsList.size() > 0) {
            Iterator iterator = attrsList.iterator();
            while (iterator.hasNext()) {
                ResponseAttrs item = (ResponseAttrs) iterator.next();
                if (item != null && item.hasResponsiveState()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Each attribute value is read as a style reference, and its resourceId is resolved against
     * the theme using the ResponseAttr styleable. Only styles with at least one attribute and a
     * non-null parse result are added. The list is appended to, not cleared, so calling this again
     * adds duplicates.
     */
    public void loadAttrs(Context context, TypedArray typedArray) {
        if (typedArray != null && context != null) {
            int indexCount = typedArray.getIndexCount();
            if (indexCount > 0) {
                Resources.Theme theme = context.getTheme();
                for (int i = 0; i < indexCount; i++) {
                    int attr = typedArray.getIndex(i);
                    TypedValue styleValue = new TypedValue();
                    typedArray.getValue(attr, styleValue);
                    TypedArray ar = theme.obtainStyledAttributes(styleValue.resourceId, R.styleable.ResponseAttr);
                    if (ar != null) {
                        if (ar.getIndexCount() > 0) {
                            ResponseAttrs attrs = ResponsiveAttrParser.readResponseAttrs(context, ar);
                            if (attrs != null) {
                                attrsList.add(attrs);
                            }
                        }
                        // Only the inner arrays obtained here are recycled; the typedArray passed
                        // in belongs to the caller, which recycles it itself, as
                        // RxuiAttrs.loadStyle does.
                        ar.recycle();
                    }
                }
            }
        }
    }

    public boolean hasAutoSize() {
        if (attrsList.size() > 0) {
            Iterator iterator = this.attrsList.iterator();
            while (iterator.hasNext()) {
                ResponseAttrs responseAttrs = (ResponseAttrs) iterator.next();
                if (null != responseAttrs) {
                    if (responseAttrs.isAutoSize()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append('{');
        if (attrsList.size() > 0) {
            Iterator iterator = this.attrsList.iterator();
            while (iterator.hasNext()) {
                ResponseAttrs responseAttrs = (ResponseAttrs) iterator.next();
                if (null != responseAttrs) {
                    sb.append(" responseAttrs : ");
                    sb.append(responseAttrs.toString());
                }
            }
        }
        sb.append('}');
        String rst = sb.toString();
        sb.setLength(0);
        return rst;
    }
}
