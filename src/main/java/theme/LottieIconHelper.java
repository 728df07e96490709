/*
 * Wraps an icon drawable that may be an animated vector, a plain vector or a Lottie animation,
 * picking the wrapper type in create and createFromDrawable. It starts, stops and tracks callbacks
 * for animated vectors and recolors vector paths from a name-to-color map. Passed as the color
 * receiver to VThemeIconUtils.dispatchSystemColor, it routes day, night and default colors into
 * applyColor, which on AiosUtils.isRom16OrAbove devices paints every key in stringKeys with the
 * new color unless colorOverrides is set. The key and color fields are holders filled by setters
 * before colors arrive.
 */
package theme;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.ListUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 动画支持类，用于帮助获取AnimatedVectorDrawable或LottieDrawable
 */
public class LottieIconHelper implements VThemeIconUtils.ISystemColorRom14 {
    public Context context;
    public boolean dynamicColorEnabled = true;
    /**
     * Last color passed to applyColor; it starts at 0, so a first request for color 0 does
     * nothing.
     */
    public int currentColor = 0;
    /**
     * Kept so unregisterAnimationCallback2 can remove the same callback later.
     */
    public Animatable2.AnimationCallback animationCallback;

    public Drawable drawable;
    /**
     * Leaves context null, so applyColor never builds its color map for helpers made this way.
     */
    public LottieIconHelper(Drawable drawable){
        this(null, drawable);
    }
    public LottieIconHelper(Context context, Drawable drawable){
        this.context = context;
        this.drawable = drawable;
    }
    public static LottieIconHelper create(final Context context, int svgIconRes, String lottieIcon){
        // A name ending in .json wins over svgIconRes; a null or empty name falls through.
        if (!TextUtils.isEmpty(lottieIcon) && lottieIcon.endsWith(".json")) // 当配置lottie动画文件的时候，转为lottie代码兼容
            return new LottieThemeDrawable(context, lottieIcon);
        // mutate gives this helper its own drawable state, so recoloring does not change other
        // users of the same resource.
        if (svgIconRes > 0) // 当配置的是动画srcicon
            return new LottieIconHelper(context, context.getDrawable(svgIconRes).mutate());
        // With neither source the drawable is null and every drawable operation below does
        // nothing.
        return new LottieIconHelper(context, null);
    }

    public static LottieIconHelper createFromDrawable(final Context context, Drawable drawable, boolean lottie){
        if (lottie) // 当配置lottie动画文件的时候，转为lottie代码兼容
            return new LottieThemeDrawable(context, drawable);
        // This branch drops the context.
        return new LottieIconHelper(drawable);
    }

    public Drawable getDrawable() {
        return drawable;
    }
    public void registerAnimationCallback2(Animatable2.AnimationCallback callback){
        // Callbacks are stored and registered only for animated vectors; other drawables ignore
        // them.
        if(drawable instanceof AnimatedVectorDrawable){
            animationCallback = callback;
            ((AnimatedVectorDrawable)drawable).registerAnimationCallback(callback);
        }
    }
    public void setDynamicColorEnabled(boolean enable){
        this.dynamicColorEnabled = enable;
        VThemeIconUtils.dispatchSystemColor(context, enable, this);
    }

    public void applyColor(int color) {
        // Repeats of the current color are skipped.
        if (currentColor != color) {
            currentColor = color;
            if (AiosUtils.isRom16OrAbove(context)) {
                // With stringKeys [a, b] and color C this builds {a: C, b: C}; it runs only while
                // no colorOverrides map is set.
                if (context != null && colorOverrides == null && !ListUtils.isNullOrEmpty(stringKeys)) {
                    HashMap<String, Integer> stringColorMap = new HashMap<String, Integer>();
                    for (String key : stringKeys) {
                        stringColorMap.put(key, color);
                    }
                    applyColorMap(stringColorMap);
                }
            }
        }
    }

    /**
     * colorMap and arrayKeys hold Lottie key paths used by LottieThemeDrawable, colorOverrides and
     * stringKeys hold vector path names used here, and colorValues is stored here and passed on by
     * LottieThemeDrawable.
     */
    public HashMap<String[], Integer> colorMap;
    public HashMap<String, Integer> colorOverrides;
    public List<String> stringKeys;
    public List<Integer> colorValues;
    public List<String[]> arrayKeys;

    public void setColorMap(HashMap<String[], Integer> colorMap){
        this.colorMap = colorMap;
    }

    public void setStringKeys(List<String> keys){
        this.stringKeys = keys;
    }

    public void setColorValues(List<Integer> valueKeys){
        this.colorValues = valueKeys;
    }

    public void setColorOverrides(HashMap<String, Integer> colorOverrides){
        this.colorOverrides = colorOverrides;
        // Overrides apply at once and, once non-null, block the stringKeys recoloring in
        // applyColor.
        applyColorMap(colorOverrides);
    }

    public void setArrayKeys(List<String[]> arrayKeys) {
        this.arrayKeys = arrayKeys;
    }

    public void startAnimation(){
        if(drawable instanceof AnimatedVectorDrawable){
            ((AnimatedVectorDrawable)drawable).start();
        }
    }
    public void stopAnimation(){
        if(drawable instanceof AnimatedVectorDrawable){
            // The callback is unregistered only when a running animation is stopped.
            if(((AnimatedVectorDrawable)drawable).isRunning()){
                ((AnimatedVectorDrawable)drawable).stop();
                unregisterAnimationCallback2();
            }
        }
    }

    public final void applyColorMap(HashMap<String, Integer> colorMap) {
        // Any other drawable, including null, is left alone.
        if(drawable instanceof AnimatedVectorDrawable){
            AnimatedDrawableUtils.setAnimatedPathColors(drawable, colorMap);
        }else if(drawable instanceof VectorDrawable){
            AnimatedDrawableUtils.recolorPaths(drawable, colorMap);
        }
    }
    public void unregisterAnimationCallback2(){
        if(drawable instanceof AnimatedVectorDrawable){
            if(animationCallback != null)
                ((AnimatedVectorDrawable)drawable).unregisterAnimationCallback(animationCallback);
        }
    }
    @Override
    public void setMyDynamicColor() {
        final int colorLight2 = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
        applyColor(colorLight2);
    }
    @Override
    public void setMyDynamicColorNightMode() {
        final int colorLight2 = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
        applyColor(colorLight2);
    }
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorValueArray) {
        // Day mode always takes element 2; the night variant below may take element 1 instead.
        applyColor(systemColorValueArray[2]);
    }
    @Override
    public void setSystemColorNightModeRom14(int[] systemColorValueArray) {
        // With a fourth color present night mode uses element 1; otherwise element 2 is converted
        // by toNightSystemColor.
        if (VThemeIconUtils.hasFourthColor(systemColorValueArray))
            applyColor(systemColorValueArray[1]);
        else {
            final int colorRegionBlurred = VThemeIconUtils.toNightSystemColor(systemColorValueArray[2]);
            applyColor(colorRegionBlurred);
        }
    }
    @Override
    public void setViewDefaultColor() {
        applyColor(VThemeIconUtils.getThemeAccentColor(context));
    }
}
