/*
 * Builds LottieDrawable icons for toolbar menu item views from asset files and scales them to fit
 * the item's icon size limit. setLottieDrawable returns a drawable at once but loads the
 * composition asynchronously. When it arrives, the listener scales the drawable and restores the
 * earlier progress and running state if the same file was shown before. It then sets the drawable
 * as the item icon. updateLottieDrawableLandstyle rescales an existing Lottie icon for the
 * landscape flag, or builds a new one.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.torviria.core.utils.EffectParams;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarLottieDrawableUtils {

    //设置lottie占位图片
    public static com.airbnb.lottie.LottieDrawable setLottieDrawable(VMenuItemView view, String lotFileNmae, int repeat, boolean isLand){
        // A null view or an empty file name gives null and leaves the icon unchanged.
        if(null ==  view || EffectParams.isEmpty(lotFileNmae)){
            return null;
        }
        //保存Lottie的原始播放进度
        float progress;
        //记录原 Lottie 是否正在播放
        boolean lastlyRunning;
        Drawable drawable = view.getIcon();
        // Progress and playback carry over only when the current icon is a Lottie drawable from
        // the same file name; otherwise the new animation starts at 0 and stays stopped.
        if(drawable instanceof com.airbnb.lottie.LottieDrawable && !EffectParams.isEmpty(view.getItemData().getLottieDrawableFileName()) && TextUtils.equals(lotFileNmae, view.getItemData().getLottieDrawableFileName())){
            com.airbnb.lottie.LottieDrawable lottieDrawable = (com.airbnb.lottie.LottieDrawable) drawable;
            progress = lottieDrawable.getProgress();
            lastlyRunning = lottieDrawable.isRunning();
        } else {
            progress = 0f;
            lastlyRunning = false;
        }

        // This instance is returned before its composition exists, so it has no content until
        // onResult runs.
        com.airbnb.lottie.LottieDrawable lottieDrawable = new com.airbnb.lottie.LottieDrawable();
        LottieCompositionFactory.fromAsset(view.getContext(), lotFileNmae).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                int intrinsicWidth = composition.getBounds().width();
                int intrinsicHeight = composition.getBounds().height();
                // The scale comes from the composition's intrinsic bounds and is set before
                // setComposition; it only shrinks content larger than the limit.
                setScaleLottieDrawable(view.getRealIconSizeLimited(isLand), intrinsicWidth, intrinsicHeight, lottieDrawable);
                lottieDrawable.setComposition(composition);
                // A repeat of 0 or less leaves the drawable's default repeat count in place.
                if(repeat > 0){
                    lottieDrawable.setRepeatCount(repeat);
                }
                lottieDrawable.setProgress(progress);
                view.getItemData().setIcon(lottieDrawable, isLand);
                //原 Lottie 正在播放时继续播放
                if(lastlyRunning && !lottieDrawable.isRunning()){
                    lottieDrawable.start();
                }
            }
        });
        return lottieDrawable;
    }

    public static void setScaleLottieDrawable(int scaledWidth, int width, int height, LottieDrawable lottieDrawable){
        // Content that fits within the limit on both sides keeps its current scale, and a null
        // drawable is ignored.
        if((width > scaledWidth || height > scaledWidth) && null != lottieDrawable){
            // The smaller ratio is used, so both sides fit within the limit; for example,
            // a limit of 24 with content of 48x32 gives a scale of 0.5.
            float max = Math.min(scaledWidth / (float) width, scaledWidth / (float) height);
            lottieDrawable.setScale(max);
        }
    }

    public static void updateLottieDrawableLandstyle(VMenuItemView view , String lottieDrawableFileName, boolean isLand){
        if(!(view.getIcon() instanceof LottieDrawable)){
            // Without a Lottie icon, a new one is built with repeat 0, so the default repeat count
            // applies.
            setLottieDrawable(view, lottieDrawableFileName, 0, isLand);
            return;
        }
        LottieDrawable lottieDrawable = (LottieDrawable) view.getIcon();
        // The current bounds are used instead of the composition's intrinsic size, so the ratio
        // depends on the size the drawable reports now.
        int width = lottieDrawable.getBounds().width();
        int height = lottieDrawable.getBounds().height();
        setScaleLottieDrawable(view.getRealIconSizeLimited(isLand), width, height, lottieDrawable);
        view.getItemData().setIcon(lottieDrawable, isLand);
    }
}
