package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CanvasUtils {

    public static void afterDispatchDraw(Canvas canvas, int value) {
    }

    public static void applyCanvasFlags(Canvas canvas, int value) {
    }

    public static void applyCanvasMode(Canvas canvas, int value) {
    }

    public static void applyStyle(View view, int value) {
    }

    public static void applyViewMode(TextView textView, int value) {
    }

    public static Object createInstance(String text, Class<?>[] types, Object[] objects) {
        return null;
    }

    public static Method f(Object object, String text, Object object2) {
        return null;
    }

    public static Object findMethod(Class<?> type, String text, Class<?>[] types) {
        return null;
    }

    public static Method forName(String text) {
        return null;
    }

    public static Field getField(Object object, String text) {
        return null;
    }

    public static Object getFieldValue(Object object, String text) {
        return null;
    }

    public static Method getMethod(Object object, String text, Class<?>[] types) {
        return null;
    }

    public static void initCanvasDrawFlag(Canvas canvas, int value) {
    }

    public static void initViewDrawFlag(TextView textView, int value) {
    }

    public static void initViewStyle(ViewGroup group, int value) {
    }

    public static boolean invoke(Object object, Object object2, Object object3) {
        return false;
    }

    public static void invoke(View view, String text, Object object, Object object2) {
    }

    public static Object invokeMethod(Object object, String text, Class<?>[] types, Object[] objects) {
        return null;
    }

    public static Object invokeMethod(TextView textView, String text, Class<?>[] types, Object[] objects, Boolean boolValue) {
        return null;
    }

    public static Object invokeMethod(View view, String text, Float floatValue, Float floatValue2, Integer intValue, Float floatValue3, Integer intValue2, Integer intValue3, Float floatValue4, Integer intValue4, Integer intValue5, Float floatValue5, Integer intValue6, Float floatValue6, Integer intValue7) {
        return null;
    }

    public static Object invokeStatic(String text, String text2, Class<?>[] types, Object[] objects) {
        return null;
    }

    public static Object invokeStaticMethod(String text, String text2, Class<?>[] types, Object[] objects) {
        return null;
    }

    public static void invokeWithTypes(View view, String text, Class<?>[] types, Object[] objects) {
    }

    public static boolean isAlternateRom() {
        return Platform.feature("isAlternateRom");
    }

    public static boolean isBoloStyle() {
        return Platform.feature("isBoloStyle");
    }

    public static boolean isFilletDisabled() {
        return Platform.feature("isFilletDisabled");
    }

    public static boolean isFoldable() {
        return Platform.isFoldable();
    }

    public static boolean isFos() {
        return Platform.feature("isFos");
    }

    public static boolean isFullRoundStyle() {
        return Platform.feature("isFullRoundStyle");
    }

    public static boolean isLargeScreen() {
        return Platform.screenWidthDp(null) >= 600;
    }

    public static boolean isLargeTextStyle() {
        return Platform.fontScale(null) > 1.15f;
    }

    public static boolean isLegacyStyle() {
        return Platform.feature("isLegacyStyle");
    }

    public static boolean isNewSystemVersion() {
        return Platform.feature("isNewSystemVersion");
    }

    public static boolean isOverseas() {
        return Platform.isOverseas();
    }

    public static boolean isRcEdition() {
        return Platform.feature("isRcEdition");
    }

    public static boolean isRom14OrLater() {
        return Platform.romVersion() >= 14f;
    }

    public static boolean isRoundCornerSupported() {
        return Platform.feature("isRoundCornerSupported");
    }

    public static boolean isSmallFontLevel() {
        return Platform.feature("isSmallFontLevel");
    }

    public static boolean isSmallPriorityScale() {
        return Platform.feature("isSmallPriorityScale");
    }

    public static boolean isStateTextColorEnabled() {
        return Platform.feature("isStateTextColorEnabled");
    }

    public static boolean isSupportLightEffect() {
        return Platform.feature("isSupportLightEffect");
    }

    public static boolean isSupported() {
        return Platform.feature("isSupported");
    }

    public static boolean isTitleOffsetNeeded() {
        return Platform.feature("isTitleOffsetNeeded");
    }

    public static boolean isVos() {
        return Platform.isVos();
    }

    public static boolean isVos6Style() {
        return Platform.isVos() && Platform.osVersion() >= 6f;
    }

    public static boolean isVos7() {
        return Platform.isVos() && Platform.osVersion() >= 7f;
    }

    public static boolean isVosStyle() {
        return Platform.isVos();
    }

    public static boolean isVosSystem() {
        return Platform.isVos();
    }

    public static Drawable l(Context context, int value) {
        return null;
    }

    public static void n(Object object, String text, Class<?>[] types, Object[] objects) {
    }

    public static Object newInstance(String text, Class<?>[] types, Object[] objects) {
        return null;
    }

    public static void prepareCanvas(Canvas canvas, int value) {
    }

    public static void r(View view, String text) {
    }

    public static void r(View view, String text, Float floatValue) {
    }

    public static void r(View view, String text, int value, int value2) {
    }

    public static void r(View view, String text, float value, float value2, float value3, float value4) {
    }

    public static void r(View view, String text, Float floatValue, Float floatValue2, Integer intValue, Float floatValue3, Integer intValue2, Integer intValue3, Float floatValue4, Integer intValue4, Integer intValue5, Float floatValue5, Integer intValue6, Float floatValue6, Integer intValue7) {
    }

    public static void setAutoNightModeValue(View view, int value) {
    }

    public static void setCanvasMode(Canvas canvas, int value) {
    }

    public static void setCanvasNightMode(Canvas canvas, int value) {
    }

    public static void setField(Layout layout, String text, boolean flag) {
    }

    public static void setForceDark(View view, int value) {
    }

    public static void setLayerType(View view, int value) {
    }

    public static void setNightMode(Object object, int value) {
    }

    public static void setViewMode(View view, int value) {
    }

    public static void setViewNightMode(View view, int value) {
    }

    public static boolean shouldAnimateAppName() {
        return Platform.feature("shouldAnimateAppName");
    }

    public static boolean u() {
        return false;
    }

    public static boolean useLargeMinHeight() {
        return Platform.feature("useLargeMinHeight");
    }

    public static Object v(Context context, int value) {
        return null;
    }

    public static Object v(String text, Class<?>[] types, Object[] objects) {
        return null;
    }

    public static void w(Canvas canvas, int value) {
    }

    public static void y(View view, int value) {
    }

    public static boolean z(int value) {
        return false;
    }
}
