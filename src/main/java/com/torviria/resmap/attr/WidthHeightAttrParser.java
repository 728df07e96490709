/*
 * Reads layout_width, layout_height, minWidth and minHeight as resource ids and sets mapped
 * minimums at once. Width and height wait for a one-shot attach listener, because layout params
 * exist only once the view sits in a parent. The ids are also copied onto the view's BaseViewAttr.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

/**
 * Records the size resource ids from layout attributes and applies their mapped values once the
 * view has its layout params, that is when it attaches to a window.
 */
public class WidthHeightAttrParser implements BaseAttrParser<View> {
    /**
     * Ids from the last parserAttrIds call; the attach listener reads these fields when it fires,
     * not values copied at parse time.
     */
    int width;
    int height;
    int minWidth;
    int minHeight;

    @Override
    public int[] getStyleableAttr() {
        return R.styleable.WidthHeightAttr;
    }

    @Override
    public void parserAttrIds(View view, TypedArray ta, final ResourcesBridge bridge) {
        // 0 when the attribute is a literal such as match_parent or 48dp rather than a resource
        // reference.
        width = ta.getResourceId(R.styleable.WidthHeightAttr_android_layout_width, 0);
        height = ta.getResourceId(R.styleable.WidthHeightAttr_android_layout_height, 0);
        minWidth = ta.getResourceId(R.styleable.WidthHeightAttr_android_minWidth, 0);
        minHeight = ta.getResourceId(R.styleable.WidthHeightAttr_android_minHeight, 0);

        // Minimum sizes are view properties, so they can be set now, with no layout params needed.
        final ParserUtil.MapVal minWidthVal = new ParserUtil.MapVal(bridge, minWidth);
        if (minWidthVal.changed()) {
            view.setMinimumWidth(minWidthVal.getMapDimen());
        }
        final ParserUtil.MapVal minHeightVal = new ParserUtil.MapVal(bridge, minHeight);
        if (minHeightVal.changed()) {
            view.setMinimumHeight(minHeightVal.getMapDimen());
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removed first so the sizes are applied only on the first attach, not again after
                // a detach and reattach.
                v.removeOnAttachStateChangeListener(this);
                final ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp == null) {
                    return;
                }
                final ParserUtil.MapVal widthVal = new ParserUtil.MapVal(bridge, width);
                final ParserUtil.MapVal heightVal = new ParserUtil.MapVal(bridge, height);
                // Each call gets the current layout size as its argument.
                lp.width = widthVal.getMapDimen(lp.width);
                lp.height = heightVal.getMapDimen(lp.height);
                // requestLayout only when a value changed, to avoid a needless layout pass.
                if (widthVal.changed() || heightVal.changed()) {
                    v.requestLayout();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // Null means the view has no holder, and the ids are then not recorded.
        BaseViewAttr viewAttr = ParserUtil.getBaseViewAttr(view);
        if (viewAttr != null) {
            viewAttr.setWidth(width);
            viewAttr.setHeight(height);
            viewAttr.setMinWidth(minWidth);
            viewAttr.setMinHeight(minHeight);
        }
    }
}
