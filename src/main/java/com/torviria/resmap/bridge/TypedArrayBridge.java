/*
 * Wraps a TypedArray obtained for a ContextBridge. For each resource-typed getter it reads the
 * attribute's raw resource id and asks the ResourcesBridge whether that id maps. If it does, the
 * value is resolved from the mapped id through the bridge; otherwise, and for all raw-value
 * getters, the wrapped array answers. When the given resources are not a ResourcesBridge, every
 * call just delegates.
 */
package com.torviria.resmap.bridge;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A TypedArray whose resource-backed values are read through the ContextBridge's mapped
 * resources; everything else comes from the wrapped array.
 */
public class TypedArrayBridge extends TypedArray {
    private final TypedArray array;
    private final ResourcesBridge bridge;

    public TypedArrayBridge(ContextBridge context, TypedArray array, Resources resources) {
        super(resources);
        this.array = array;
        // Any other Resources leaves bridge null, which makes mapped return 0 for every index.
        this.bridge = resources instanceof ResourcesBridge ? (ResourcesBridge) resources : null;
    }

    /**
     * Returns the mapped id, or 0 when the attribute holds no resource reference or its id does
     * not map; callers read 0 as a signal to use the wrapped array. For example, an attribute
     * referencing a dimen that maps to another dimen yields the second dimen's id.
     */
    private int mapped(int index) {
        int id = array.getResourceId(index, 0);
        return bridge != null && id != 0 && bridge.hasMapId(id) ? bridge.map(id) : 0;
    }

    @Override
    public int length() {
        return array.length();
    }

    @Override
    public int getIndexCount() {
        return array.getIndexCount();
    }

    @Override
    public int getIndex(int at) {
        return array.getIndex(at);
    }

    @Override
    public boolean hasValue(int index) {
        return array.hasValue(index);
    }

    @Override
    public int getResourceId(int index, int defValue) {
        int id = mapped(index);
        // An unmapped attribute keeps its original id, or defValue when it holds none.
        return id != 0 ? id : array.getResourceId(index, defValue);
    }

    @Override
    public int getColor(int index, int defValue) {
        int id = mapped(index);
        // Mapped colours are resolved with no theme; unmapped ones keep the wrapped array's own
        // resolution.
        return id != 0 ? bridge.getColor(id, null) : array.getColor(index, defValue);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        int id = mapped(index);
        return id != 0 ? bridge.getColorStateList(id, null) : array.getColorStateList(index);
    }

    @Override
    public float getDimension(int index, float defValue) {
        int id = mapped(index);
        return id != 0 ? bridge.getDimension(id) : array.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? bridge.getDimensionPixelSize(id) : array.getDimensionPixelSize(index, defValue);
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? bridge.getDimensionPixelOffset(id) : array.getDimensionPixelOffset(index, defValue);
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        int id = mapped(index);
        // A mapped id yields the mapped dimension in px in place of the original reference;
        // literal match_parent or wrap_content never map, because getResourceId gives 0 for them.
        return id != 0 ? bridge.getDimensionPixelSize(id) : array.getLayoutDimension(index, name);
    }

    @Override
    public int getLayoutDimension(int index, int defValue) {
        int id = mapped(index);
        // Same as the name overload, with defValue used only when the attribute is unmapped.
        return id != 0 ? bridge.getDimensionPixelSize(id) : array.getLayoutDimension(index, defValue);
    }

    @Override
    public Drawable getDrawable(int index) {
        int id = mapped(index);
        return id != 0 ? bridge.getDrawable(id, null) : array.getDrawable(index);
    }

    @Override
    public CharSequence getText(int index) {
        int id = mapped(index);
        return id != 0 ? bridge.getText(id) : array.getText(index);
    }

    @Override
    public String getString(int index) {
        int id = mapped(index);
        return id != 0 ? bridge.getString(id) : array.getString(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        // Not mapped: text arrays always come from the wrapped array.
        return array.getTextArray(index);
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        int id = mapped(index);
        return id != 0 ? bridge.getBoolean(id) : array.getBoolean(index, defValue);
    }

    @Override
    public int getInt(int index, int defValue) {
        // Left unmapped, unlike getInteger below, so only getInteger follows a mapped integer
        // resource.
        return array.getInt(index, defValue);
    }

    @Override
    public int getInteger(int index, int defValue) {
        int id = mapped(index);
        return id != 0 ? bridge.getInteger(id) : array.getInteger(index, defValue);
    }

    @Override
    public float getFloat(int index, float defValue) {
        // Float, fraction, type and raw values come straight from the wrapped array, so getValue
        // and peekValue still report the original resource.
        return array.getFloat(index, defValue);
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        return array.getFraction(index, base, pbase, defValue);
    }

    @Override
    public int getType(int index) {
        return array.getType(index);
    }

    @Override
    public boolean getValue(int index, TypedValue outValue) {
        return array.getValue(index, outValue);
    }

    @Override
    public TypedValue peekValue(int index) {
        return array.peekValue(index);
    }

    @Override
    public int getChangingConfigurations() {
        return array.getChangingConfigurations();
    }

    @Override
    public void recycle() {
        // Recycles the wrapped array, so neither it nor this wrapper may be read afterwards.
        array.recycle();
    }

    @Override
    public void close() {
        array.close();
    }
}
