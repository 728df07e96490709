/*
 * Reads margin resource ids from layout attributes into a shared EdgeParam. Applying them is
 * deferred until the view is first attached to a window. At that point each id is mapped through
 * the ResourcesBridge and written into the view's MarginLayoutParams. A separate margins.copy() is
 * also stored on the view's BaseViewAttr, where ConfigAttrParser's onMarginChanged reads it back
 * on configuration changes.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

public class MarginAttrParser implements BaseAttrParser<View> {

    /**
     * A single instance field that each parse call overwrites. The listener and the attr each
     * receive margins.copy() instead of this field.
     */
    final ParserUtil.EdgeParam margins = new ParserUtil.EdgeParam();

    /**
     * Returns true only if some mapped value reports changed(); without MarginLayoutParams it
     * returns false. In edge mode nothing is written unless the edge value changed. Otherwise top,
     * bottom, left and right pass their current margin to getMapDimen. Start and end are written
     * only when changed.
     */
    private boolean doNewAttrs(final View view, ResourcesBridge bridge, final ParserUtil.EdgeParam margins) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        final ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) lp);

        if (margins.useEdge) {
            final ParserUtil.MapVal edgeVal = new ParserUtil.MapVal(bridge, margins.edge);
            if (edgeVal.changed()) {
                final int edge = edgeVal.getMapDimen();
                mlp.leftMargin = edge;
                mlp.rightMargin = edge;
                mlp.bottomMargin = edge;
                mlp.topMargin = edge;
                return true;
            }
        } else {
            boolean changed = false;
            final ParserUtil.MapVal topVal = new ParserUtil.MapVal(bridge, margins.top);
            mlp.topMargin = topVal.getMapDimen(mlp.topMargin);
            changed |= topVal.changed();

            final ParserUtil.MapVal bottomVal = new ParserUtil.MapVal(bridge, margins.bottom);
            mlp.bottomMargin = bottomVal.getMapDimen(mlp.bottomMargin);
            changed |= bottomVal.changed();

            if (margins.fitRtl) {
                final ParserUtil.MapVal startVal = new ParserUtil.MapVal(bridge, margins.start);
                if (startVal.changed()) {
                    mlp.setMarginStart(startVal.getMapDimen());
                    changed = true;
                }

                final ParserUtil.MapVal endVal = new ParserUtil.MapVal(bridge, margins.end);
                if (endVal.changed()) {
                    mlp.setMarginEnd(endVal.getMapDimen());
                    changed = true;
                }
            } else {
                final ParserUtil.MapVal leftVal = new ParserUtil.MapVal(bridge, margins.left);
                mlp.leftMargin = leftVal.getMapDimen(mlp.leftMargin);
                changed |= leftVal.changed();

                final ParserUtil.MapVal rightVal = new ParserUtil.MapVal(bridge, margins.right);
                mlp.rightMargin = rightVal.getMapDimen(mlp.rightMargin);
                changed |= rightVal.changed();
            }
            return changed;
        }
        return false;
    }

    @Override
    public int[] getStyleableAttr() {
        return R.styleable.LayoutAttr;
    }

    @Override
    public void parserAttrIds(View view, TypedArray ta, final ResourcesBridge bridge) {
        // hasValue is true for any layout_margin value. A literal dimension therefore still
        // selects edge mode, even though the edge id read next is 0.
        margins.useEdge = ta.hasValue(R.styleable.LayoutAttr_android_layout_margin);
        margins.edge = ta.getResourceId(R.styleable.LayoutAttr_android_layout_margin, 0);
        if (!margins.useEdge) {

            margins.left = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginLeft, 0);

            margins.right = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginRight, 0);

            margins.top = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginTop, 0);

            margins.bottom = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginBottom, 0);

            margins.start = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginStart, 0);

            margins.end = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginEnd, 0);

            // Any start or end id switches to RTL mode, and doNewAttrs then ignores left and right
            // entirely.
            margins.fitRtl = margins.start != 0 || margins.end != 0;

            int margin4Horizontal = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginHorizontal, 0);

            int margin4Vertical = ta.getResourceId(R.styleable.LayoutAttr_android_layout_marginVertical, 0);

            // Horizontal and vertical override the individual sides. Horizontal only fills left
            // and right, so it is not applied when fitRtl is set.
            if (ParserUtil.isValidResId(margin4Horizontal)) {
                margins.left = margin4Horizontal;
                margins.right = margin4Horizontal;
            }

            if (ParserUtil.isValidResId(margin4Vertical)) {
                margins.top = margin4Vertical;
                margins.bottom = margin4Vertical;
            }
        }

        final ParserUtil.EdgeParam attachMargins = margins.copy();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself first, so the margins are applied on the first
                // attach only.
                v.removeOnAttachStateChangeListener(this);
                if (doNewAttrs(v, bridge, attachMargins)) {
                    // A layout pass is requested only when doNewAttrs reports a change.
                    v.requestLayout();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        BaseViewAttr baseViewAttr = ParserUtil.getBaseViewAttr(view);
        if (baseViewAttr != null) {
            baseViewAttr.setMargins(margins.copy());
        }
    }


}
