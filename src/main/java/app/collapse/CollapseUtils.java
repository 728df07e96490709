/*
 * Drives collapsing through a view hierarchy. collapsingViewTree walks the tree, gets each
 * CollapsingCallback view's item and stores the percent in it. For enabled items it runs
 * collapsingPrepare, then applyCollapsing, then collapsingOthers, then invalidate. applyCollapsing
 * sets the blended width and height first, then the text size: a single blended size, an auto-size
 * step array, or a snapped endpoint size. applyCollapsingItem repeats that sequence for one view
 * using the item's stored percent.
 */
package app.collapse;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.Arrays;

public abstract class CollapseUtils {
    public static final float DEFAULT_SCALE = 1f;
    public static final boolean DEBUG = SystemPropertiesUtils.getIntProperty("com.torviria.debug.collapse", 0) == 1;

    public static void collapsingViewTree(View view, float percentF, int type) {
        // An unset percent leaves the whole subtree untouched.
        if(percentF == -9999){
            return;
        }
        if (view instanceof CollapsingCallback) {
            CollapsingCallback stepCallback = (CollapsingCallback) view;
            final CollapseItem item = stepCallback.getCollapsingItem(percentF,type);
            // The percent is stored before the enabled check so disabled items still record it. A
            // disabled callback view returns here, so its children are not visited.
            item.setPercent(percentF);
            if(!item.isEnabled()){
                return;
            }
            stepCallback.collapsingPrepare(view);
            applyCollapsing(item, percentF);
            stepCallback.collapsingOthers(percentF,type);
            view.invalidate();
        }
        // Non-callback groups and enabled callback groups pass the same percent and type to each
        // child.
        if (view instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view);
            for (int i = 0; i < group.getChildCount(); i++) {
                collapsingViewTree(group.getChildAt(i),percentF,type);
            }
        }
    }

    public static void applyCollapsing(CollapseItem item,float percentF) {
        if(item==null||!item.isEnabled()){
            return;
        }
        final View view = item.getView();
        StringBuffer sb = new StringBuffer();
        // Building the log string, and every getter it calls, happens only when DEBUG is on.
        if (CollapseUtils.DEBUG) LogUtils.logD("VCollapseUtils", "collapsingChildViewInternal: " + "sb = " + sb.append("view  = " + ResourceUtils.getViewName(view)+",id="+ ResourceUtils.describeId(view)+";")
                .append("percentF  = " + percentF+";")
                .append("【isCollapseViewWidthHeightEnable  = " + item.isWidthHeightEnabled() + ";").append("lerpViewWidthHeight  = " + Arrays.toString(item.getLerpWidthHeight()) + "】;")
                .append("【isCollapseTextSizeEnable  = " + item.isTextSizeEnabled() + ";").append("getLerpTextSizeScaleRadio  = " + item.getLerpTextSizeScaleRadio() + ";").append("getCloseTextSize  = " + item.getCloseTextSize() + ";").append("getExpandedTextSize  = " + item.getExpandedTextSize() + ";").append("getCollapsedTextSize  = " + item.getCollapsedTextSize() + ";")
                .append("isCloseCollapsed  = " + item.isCloseCollapsed() + ";").append("isCloseExpanded  = " + item.isCloseExpanded() + ";").append("getLerpTextSize  = " + item.getLerpTextSize() + ";】")
        );
        if(CollapseUtils.DEBUG&&percentF == 0f){
            LogUtils.logD("VCollapseUtils","collapsingChildViewInternal: " +"展开完毕");
        }else if(CollapseUtils.DEBUG&&percentF == -1f){
            LogUtils.logD("VCollapseUtils","collapsingChildViewInternal: " +"折叠完毕");
        }
        // Width and height are applied before the text-size checks, so the early return below does
        // not undo them.
        if (item.isWidthHeightEnabled()) {
            float[] lerpWidthHeight = item.getLerpWidthHeight();
            if(ListUtils.size(lerpWidthHeight)>=2) {
                float width = lerpWidthHeight[0];
                float height = lerpWidthHeight[1];
                ColorUtils2.setViewSize(view,(int)width,(int)height);
            }
        }
        if (!item.isTextSizeEnabled()) {
            return;
        }
        if(view instanceof TextView) {
            TextView textView = (TextView)view;
            // Expects the item's TextView to also implement CollapsingCallback. Without that
            // layout mode the text size is blended continuously.
            if(!((CollapsingCallback) view).isUseVCollapseTextViewLayout()){
                applyTextSize(item, item.getLerpTextSize());
                return;
            }
            // With step arrays, a whole array is swapped in. Otherwise the unit is switched to
            // pixels and the size snaps to an endpoint.
            if (item.hasSizes()) {
                float[] textSizes = item.getLerpSize();
                applyLerpTextSizes(item, textSizes, item.getLineCount());
            } else {
                ColorUtils2.setTextSizeUnit(textView, TypedValue.COMPLEX_UNIT_PX);
                applyTextSize(item,item.getCloseTextSize());
            }
        }
    }

    public static void applyLerpTextSizes(CollapseItem item, float[] fromSizes, int lineCount) {
        if (!(item.getView() instanceof TextView)) {
            return;
        }
        // A single unset step aborts the change, so partial arrays are never applied.
        if (!allValid(fromSizes)) {
            return;
        }
        if (item.getLineCount() == -9999 || lineCount == -9999) {
            return;
        }
        ColorUtils2.setAutoSizeSteps(item.getView(), fromSizes, lineCount);
    }

    public static void applyTextSize(CollapseItem item, float textSize) {
        if (!(item.getView() instanceof TextView)||!item.isTextSizeEnabled()) {
            return;
        }
        // Skips -9999, which the lerp and snap getters return for an unset percent.
        if (item.getLineCount() == -9999||textSize==-9999) {
            return;
        }
        ColorUtils2.setTextSizeAndLines((TextView) item.getView(), item.getLineCount(), textSize);
    }

    public static void applyCollapsingItem(View view, CollapseItem item) {
        if (view instanceof CollapsingCallback) {
            CollapsingCallback stepCallback = (CollapsingCallback) view;
            if(item.isEnabled()){
                // Reuses the percent already stored in the item and its index as the type. Unlike
                // the tree walk, it does not recurse into children.
                float percentF = item.getPercent();
                int type = item.getIndex();
                stepCallback.collapsingPrepare(view);
                applyCollapsing(item, percentF);
                stepCallback.collapsingOthers(percentF,type);
                view.invalidate();
            }
        }
    }

    public static boolean allValid(float[] arr) {
        // An empty array passes as valid.
        for (int i = 0; i < ListUtils.size(arr); i++) {
            if (ListUtils.getFloat(arr, i, -9999f) == -9999) {
                return false;
            }
        }
        return true;
    }

    public static boolean isFloatEqual(float a, float b) {
        // Absolute tolerance 0.001: for example, -0.9995 equals -1, but -0.998 does not.
        return Math.abs(a - b) < 0.001f;
    }
}
