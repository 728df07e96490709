/*
 * getStyleableAttr names the styleable to obtain, and parserAttrIds then reads that TypedArray,
 * may apply values mapped through the bridge, and records the ids.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;

import com.torviria.resmap.bridge.ResourcesBridge;

/**
 * A parser that AttrParserFactory creates per view: it names the styleable it reads and records
 * the resource ids it finds on the view's attribute holder.
 */
public interface BaseAttrParser<T> {
    int[] getStyleableAttr();

    void parserAttrIds(T view, TypedArray ta, ResourcesBridge bridge);
}
