/*
 * Plays an animated vector drawable set as this view's image, either the platform
 * AnimatedVectorDrawable or the AndroidX compat one. Two XML attributes drive it: autoStart starts
 * playback on attach, when the view becomes visible and when a new image resource is set, and a
 * repeatCount of -1 installs an end callback that restarts the drawable on the main thread so it
 * loops. stopAnimation sets stopped, removes that callback and stops the drawable. The next
 * startAnimation clears stopped and runs updateDrawable again so the callback is re-registered.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.vivo.remotecontrol.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnimatedVectorImageView extends AppCompatImageView {

    // AnimatedVectorDrawable
    public AnimatedVectorDrawable vector;
    // AnimatedVectorDrawableCompat
    public AnimatedVectorDrawableCompat vectorCompat;

    /**
     * Created once and kept so stopAnimation can unregister the same instance that
     * registerCallbacks added.
     */
    public Animatable2.AnimationCallback vectorCallback;
    public Animatable2Compat.AnimationCallback compatCallback;

    public boolean autoStart;
    public int repeatCount;

    /**
     * Bound to the main looper, so restarts posted from the end callbacks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by stopAnimation and cleared by startAnimation, which uses it to know the looping
     * callback was removed and must be registered again.
     */
    public volatile boolean stopped = false;

    /**
     * Skips parseAttributes, so autoStart stays false, repeatCount stays 0 and no drawable is
     * cached until setImageResource is called.
     */
    public AnimatedVectorImageView(Context context) {
        super(context);
    }

    public AnimatedVectorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    public final void parseAttributes(AttributeSet attrs) {
        // switch autofill importance from auto to yes
        if (getImportantForAutofill() == IMPORTANT_FOR_AUTOFILL_AUTO) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_YES);
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedVectorImageView);
            saveAttributeDataForStyleable(getContext(), R.styleable.AnimatedVectorImageView, attrs, typedArray, 0, 0);
            // Indices follow the styleable array: index 1 is read as autoStart (default false) and
            // index 0 as repeatCount (default 0).
            autoStart = typedArray.getBoolean(1, false);
            repeatCount = typedArray.getInteger(0, 0);
            typedArray.recycle();
        }
        updateDrawable();
    }

    public final void updateDrawable() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            vectorCompat = (AnimatedVectorDrawableCompat) drawable;
        } else if (drawable instanceof AnimatedVectorDrawable) {
            vector = (AnimatedVectorDrawable) drawable;
        }

        // -1 repeats the animation forever
        if (repeatCount == -1) {
            // Any other value, 0 included, registers no callback, so the drawable plays once per
            // start.
            registerCallbacks();
        }
    }

    public final void registerCallbacks() {
        WeakReference<Handler> handlerRef = new WeakReference<>(handler);
        if (vector != null) {
            if (vectorCallback == null) {
                vectorCallback = new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        Handler h = handlerRef.get();
                        if (h != null && drawable instanceof AnimatedVectorDrawable) {
                            WeakReference<AnimatedVectorDrawable> vectorRef =
                                    new WeakReference<>((AnimatedVectorDrawable) drawable);
                            // The restart is posted rather than run inline, so start() runs after
                            // the end notification returns, and only if the drawable is still
                            // reachable.
                            h.post(() -> {
                                AnimatedVectorDrawable vector = vectorRef.get();
                                if (vector != null) {
                                    vector.start();
                                }
                            });
                        }
                    }
                };
            }
            vector.registerAnimationCallback(vectorCallback);
        } else if (vectorCompat != null) {
            if (compatCallback == null) {
                compatCallback = new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        Handler h = handlerRef.get();
                        if (h != null) {
                            h.post(() -> {
                                // Reads the vectorCompat field when the post runs, not the
                                // drawable passed in, so after a new image is cached the newer
                                // compat drawable is restarted.
                                AnimatedVectorDrawableCompat vector = vectorCompat;
                                if (vector != null) {
                                    vector.start();
                                }
                            });
                        }
                    }
                };
            }
            vectorCompat.registerAnimationCallback(compatCallback);
        }

    }

    public void startAnimation() {
        // A prior stop removed the looping callback, so updateDrawable runs again to re-register
        // it when repeatCount is -1.
        if (stopped) {
            stopped = false;
            updateDrawable();
        }
        if (vector != null) {
            // forceAnimationOnUI is looked up by reflection on the platform class; if it is
            // missing or fails, the exception is swallowed and start() still runs.
            try {
                @SuppressWarnings("JavaReflectionMemberAccess") Method forceAnimationOnUIMethod =
                        Class.forName("android.graphics.drawable.AnimatedVectorDrawable")
                                .getMethod("forceAnimationOnUI");
                forceAnimationOnUIMethod.invoke(vector);
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException e) {

            }
            vector.start();
        } else if (vectorCompat != null) {
            vectorCompat.start();
        }
    }

    public void stopAnimation() {
        stopped = true;
        if (vector != null) {
            vector.unregisterAnimationCallback(vectorCallback);
            vector.stop();
        } else if (vectorCompat != null) {
            vectorCompat.unregisterAnimationCallback(compatCallback);
            vectorCompat.stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops even without autoStart, so a looping drawable's callback is removed once the view
        // leaves the window.
        stopAnimation();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (autoStart) {
            // Without autoStart, visibility changes are ignored; with it, VISIBLE re-caches the
            // drawable and starts, and any other visibility stops.
            if (visibility == View.VISIBLE) {
                updateDrawable();
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Must follow super so updateDrawable caches the newly set drawable, not the previous one.
        super.setImageResource(resId);
        updateDrawable();
        if (autoStart) {
            startAnimation();
        }
    }
}
