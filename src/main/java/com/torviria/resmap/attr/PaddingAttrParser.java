/*
 * Reads a view's padding attribute ids, re-resolves them through ResourcesBridge mappings and
 * reapplies the padding when any of them is mapped. parserAttrIds fills the shared paddings field
 * and then calls doNewAttrs. doNewAttrs builds a MapVal for each side and uses getMapPadding to
 * choose each side's pixel size. A true result triggers requestLayout, and a copy of the ids is
 * then stored on the view's BaseViewAttr tag.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

public class PaddingAttrParser implements BaseAttrParser<View> {

    final ParserUtil.EdgeParam paddings = new ParserUtil.EdgeParam();


    /**
     * 根据映射后的资源重新设置内边距
     *
     * @param view
     * @param resources
     * @return 是否发生了变化
     */
    private boolean doNewAttrs(View view, ResourcesBridge resources) {
        // A single android:padding overrides the per-side values and is applied to all four sides
        // only when the bridge maps its id.
        if (paddings.useEdge) {
            if (!resources.hasMapId(paddings.edge)) {
                return false;
            }
            final int padding = resources.getDimensionPixelSize(paddings.edge);
            view.setPadding(padding, padding, padding, padding);
        } else {
            // A side counts as changed only if its id is valid and mapped, and the padding is
            // rewritten only when some side changed. For example, with only top mapped and the
            // other ids 0, setPadding gets the mapped top and the view's current other three
            // sides.
            final ParserUtil.MapVal top = new ParserUtil.MapVal(resources, paddings.top);
            final int paddingTop = getMapPadding(top, resources, paddings.top, view.getPaddingTop());
            final boolean topChf = top.changed();

            final ParserUtil.MapVal bottom = new ParserUtil.MapVal(resources, paddings.bottom);
            final int paddingBottom = getMapPadding(bottom, resources, paddings.bottom, view.getPaddingBottom());
            final boolean vChf = topChf || bottom.changed();
            if (paddings.fitRtl) {
                final ParserUtil.MapVal start = new ParserUtil.MapVal(resources, paddings.start);
                final int paddingStart = getMapPadding(start, resources, paddings.start, view.getPaddingStart());
                final boolean startChf = start.changed();

                final ParserUtil.MapVal end = new ParserUtil.MapVal(resources, paddings.end);
                final int paddingEnd = getMapPadding(end, resources, paddings.end, view.getPaddingEnd());
                final boolean endChf = end.changed();
                final boolean hChf = startChf || vChf;
                final boolean hEndChf = endChf || hChf;
                if (hEndChf) {
                    view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
                }
                return hEndChf;
            } else {
                final ParserUtil.MapVal left = new ParserUtil.MapVal(resources, paddings.left);
                final int paddingLeft = getMapPadding(left, resources, paddings.left, view.getPaddingLeft());
                final boolean leftChf = left.changed();
                final boolean hChf = leftChf || vChf;

                final ParserUtil.MapVal right = new ParserUtil.MapVal(resources, paddings.right);
                final int paddingRight = getMapPadding(right, resources, paddings.right, view.getPaddingRight());
                final boolean rightChf = right.changed();
                final boolean paddingsChf = rightChf || hChf;
                if (paddingsChf) {
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
                return paddingsChf;
            }
        }
        return true;
    }


    /**
     * The pixel size comes from the mapped dimension first, then from the size of the original id
     * if it passes isValidResId, and otherwise from defPadding, the side's current padding. An id
     * of 0 therefore leaves that side as it is.
     */
    private int getMapPadding(ParserUtil.MapVal mapVal,
                              ResourcesBridge resources,
                              int paddingId,
                              int defPadding) {
        int padding;
        if (mapVal.changed()) {
            padding = mapVal.getMapDimen();
        } else if (ParserUtil.isValidResId(paddingId)) {
            padding = resources.getDimensionPixelSize(paddingId);
        } else {
            padding = defPadding;
        }
        return padding;
    }


    @Override
    public int[] getStyleableAttr() {
        return R.styleable.LayoutAttr;
    }

    @Override
    public void parserAttrIds(View view, TypedArray ta, ResourcesBridge resources) {
        //先存储 attribute id
        paddings.edge = ta.getResourceId(R.styleable.LayoutAttr_android_padding, 0);
        // hasValue, not a non-zero id, decides useEdge: a literal dimension makes getResourceId
        // return 0 yet still sets useEdge.
        paddings.useEdge = ta.hasValue(R.styleable.LayoutAttr_android_padding);
        if (!paddings.useEdge) {
            paddings.top = ta.getResourceId(R.styleable.LayoutAttr_android_paddingTop, 0);
            paddings.bottom = ta.getResourceId(R.styleable.LayoutAttr_android_paddingBottom, 0);
            // Either paddingStart or paddingEnd switches the view to relative padding, and
            // left/right are then not read. With only paddingStart set, end is 0, so the current
            // end padding is kept.
            if (ta.hasValue(R.styleable.LayoutAttr_android_paddingStart)
                    || ta.hasValue(R.styleable.LayoutAttr_android_paddingEnd)) {
                paddings.start = ta.getResourceId(R.styleable.LayoutAttr_android_paddingStart, 0);
                paddings.end = ta.getResourceId(R.styleable.LayoutAttr_android_paddingEnd, 0);
                paddings.fitRtl = true;
            } else {
                paddings.left = ta.getResourceId(R.styleable.LayoutAttr_android_paddingLeft, 0);
                paddings.right = ta.getResourceId(R.styleable.LayoutAttr_android_paddingRight, 0);
                paddings.fitRtl = false;
            }
        }
        final boolean paddingsChf = doNewAttrs(view, resources);
        if (paddingsChf) {
            view.requestLayout();
        }
        BaseViewAttr viewAttr = ParserUtil.getBaseViewAttr(view);
        if (viewAttr != null) {
            // Stored as a copy because the next parserAttrIds call writes into the same paddings
            // instance.
            viewAttr.setPaddings(paddings.copy());
        }
    }
}
