/*
 * Lottie-backed form of the icon helper: the drawable is a LottieDrawable loaded from an asset
 * name or supplied directly, and colors are applied as COLOR value callbacks on key paths rather
 * than by recoloring vector paths. setColorMap and applyColor both feed tintLottieColors, the
 * first with an explicit map and the second with each entry of arrayKeys mapped to one color.
 * Start and stop act on the LottieDrawable when present and otherwise fall back to the parent's
 * animated-vector handling.
 */
package theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ListUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LottieThemeDrawable extends LottieIconHelper {
    public LottieThemeDrawable(Context context, String lottieName) {
        // super(null) leaves the parent's context and drawable null; both are set right after.
        super(null);
        this.context = context;
        drawable = loadLottieDrawable(context, lottieName);
    }

    public LottieThemeDrawable(Context context, Drawable lottieDrawable) {
        super(null);
        this.context = context;
        drawable = lottieDrawable;
    }

    @Override
    public void applyColor(int color) {
        if (AiosUtils.isRom16OrAbove(context)) {
            // Used only while no explicit colorMap is set; with arrayKeys [[a, b]] and color C the
            // map is {[a, b]: C}.
            if (context != null && colorMap == null && !ListUtils.isNullOrEmpty(arrayKeys)) {
                HashMap<String[], Integer> stringColorMap = new HashMap<String[], Integer>();
                for (String[] key : arrayKeys) {
                    stringColorMap.put(key, color);
                }
                tintLottieColors(stringColorMap);
            }
        }
    }

    @Override
    public void setColorMap(HashMap<String[], Integer> colorMap) {
        super.setColorMap(colorMap);
        // The map is stored first, and from then on it stops applyColor from building its own map.
        tintLottieColors(colorMap);
    }

    @Override
    public void setColorValues(List<Integer> valueKeys) {
        super.setColorValues(valueKeys);
        applyListEffects(valueKeys);
    }

    @Override
    public void startAnimation() {
        // Each start adds an end and cancel listener that sets progress to 1, so the drawable
        // rests on its last frame after finishing or being cancelled.
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).start();
            ((LottieDrawable) drawable).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((LottieDrawable) drawable).setProgress(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ((LottieDrawable) drawable).setProgress(1.0f);
                }
            });
        } else {
            super.startAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        if (drawable instanceof LottieDrawable) {
            if (((LottieDrawable) drawable).isRunning()) {
                ((LottieDrawable) drawable).stop();
            }
        } else {
            super.stopAnimation();
        }
    }

    public LottieDrawable loadLottieDrawable(Context context, String url) {
        // The drawable is returned empty; setComposition runs later from the load listener, so it
        // draws nothing until the asset has loaded.
        LottieDrawable lottieDrawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, url);
        LottieComposition.Factory.fromAssetFileName(context, url, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieDrawable.setComposition(composition);
            }
        });
        return lottieDrawable;
    }

    public final void tintLottieColors(HashMap<String[], Integer> colorMap) {
        // Keys are String arrays, which a HashMap compares by identity, so each array instance is
        // its own entry.
        if (!(drawable instanceof LottieDrawable) || colorMap == null)
            return;
        LottieDrawable lottieDrawable = (LottieDrawable) drawable;
        Iterator iterator = colorMap.keySet().iterator();
        while (iterator.hasNext()) {
            String[] k = (String[]) iterator.next();
            KeyPath keyPath = new KeyPath(k);
            // The color is captured as a final int so the callback returns the same value on every
            // frame.
            final int color = colorMap.get(k);
            lottieDrawable.addValueCallback(keyPath, com.airbnb.lottie.LottieProperty.COLOR, frameInfo -> color);
        }
    }

    public final void applyListEffects(List<Integer> valueKeys) {
        if (!(drawable instanceof LottieDrawable) || valueKeys == null) {
            return;
        }
        Iterator iterator = valueKeys.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw null;
        }
    }
}
