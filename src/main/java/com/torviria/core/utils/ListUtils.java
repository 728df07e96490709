package com.torviria.core.utils;

import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.view.View;
import java.util.List;

public class ListUtils {

    public static void add(List list, Object object) {
    }

    public static void addAll(Object object, Object object2) {
    }

    public static void clear(List list) {
    }

    public static boolean contains(List list, Object object) {
        return false;
    }

    public static void copyAll(List list, List list2) {
    }

    public static void e(List list, List list2) {
    }

    public static int g(float[] values, int value, float value2) {
        return 0;
    }

    public static View get(List list, int value) {
        return null;
    }

    public static boolean getArrayItem(Object object, int value) {
        return false;
    }

    public static int getInt(int[] values, int value, int value2) {
        return 0;
    }

    public static int getIntOrDefault(int[] values, int value, int value2) {
        return 0;
    }

    public static Object getItem(Drawable[] drawables, int value, Object object) {
        return null;
    }

    public static int getOrDefault(Object object, int value, float value2) {
        return 0;
    }

    public static boolean isEmpty(List list) {
        return false;
    }

    public static Object l(List list, int value) {
        return null;
    }

    public static int length(String[] texts) {
        return 0;
    }

    public static Object n(Object object, int value) {
        return null;
    }

    public static int o(Integer[] intValues, int value, int value2) {
        return 0;
    }

    public static boolean p(List list) {
        return false;
    }

    public static boolean remove(List list, Object object) {
        return false;
    }

    public static void replaceAll(List list, List list2) {
    }

    public static int size(Object object) {
        return 0;
    }

    public static float t(List list) {
        return 0f;
    }

    public static int u(float[] values) {
        return 0;
    }

    public static int w(Object object) {
        return 0;
    }

    public static Object x(List list, PropertyValuesHolder[] propertyValuesHolders) {
        return null;
    }
}
