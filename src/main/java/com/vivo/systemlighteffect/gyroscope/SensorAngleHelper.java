/*
 * Keeps a sensor-angle callback registered with the shared SensorAngleManager only while a given
 * View is enabled, attached and shown on a visible window. enableSensor stores the view weakly
 * together with the callback and installs an attach-state listener. Once the view is attached it
 * also adds global-layout and window-visibility listeners, and each event re-checks visibility to
 * register or unregister. mRegisterState makes both calls act only on a change of state; each
 * posts its manager call to a background thread and, when the blur flag is set, updates
 * GPU-frequency suppression for the view.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnWindowVisibilityChangeListener;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.diag.RenderLog;

import java.lang.ref.WeakReference;

@Keep
public final class SensorAngleHelper {
    private static final String TAG = "SensorAngleHelper";
    private boolean mEnableSensor = false;
    private SensorAngleManager.SensorAngleCallback mCallback;
    private WeakReference<View> mViewRef;
    /**
     * Set from the last enableSensor call; GPU-frequency suppression is updated only while this is
     * true.
     */
    private boolean mSuppressedBlurFlag = false;
    /**
     * Whether the callback counts as registered; register and unregister post work only when this
     * flips.
     */
    private boolean mRegisterState = false;
    /**
     * Marks that the tree listeners and the registration must be rebuilt on the next attach,
     * because enableSensor ran on a detached view or a recyclable view was detached.
     */
    private boolean mAttachRegister = false;
    /**
     * Volatile because setRecyclable may be called from a different thread than the one that runs
     * the detach callback.
     */
    private volatile boolean mRecyclable = false;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    private ViewTreeObserver.OnWindowVisibilityChangeListener mOnWindowVisibilityChangeListener = null;

    @Keep
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Keep
        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            RenderLog.d(TAG, "onViewAttachedToWindow(): enableSensor=" + mEnableSensor
                    + ", attachRegister=" + mAttachRegister + ", " + v);
            // Old listeners are removed before new ones are added so none is attached twice;
            // mRegisterState is cleared so the registration is posted again.
            if (mEnableSensor && mAttachRegister) {
                // 重新注册控件监听
                mAttachRegister = false;
                removeViewListeners(v);
                addViewListeners(v);
                if (isViewVisible(v)) {
                    mRegisterState = false;
                    registerSensorAngleManager(v, mCallback);
                }
            }
        }

        @Keep
        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
            RenderLog.d(TAG, "onViewDetachedFromWindow(): mRecyclable=" + mRecyclable + ", " + v);

            // A recyclable view keeps its weak reference and attach listener, so attaching it
            // again restores the tree listeners through mAttachRegister.
            if (mRecyclable) {
                if (mEnableSensor) {
                    unregisterSensorAngleManager(v, mCallback);
                }

                removeViewListeners(v);

                // 下次 attach 时重新注册控件监听
                mAttachRegister = true;

                return;
            }

            if (mEnableSensor) {
                unregisterSensorAngleManager(v, mCallback);
            }

            // A view that is not recyclable is forgotten entirely, and nothing happens on a later
            // attach until enableSensor is called again.
            mViewRef = null;

            removeAttachListener(v);
            removeViewListeners(v);
        }
    };

    private void addAttachListener(View v) {
        if (v == null) {
            return;
        }
        // 添加控件监听
        v.addOnAttachStateChangeListener(mAttachListener);
    }

    @Keep
    private OnGlobalLayoutListener createOnGlobalLayoutListener() {
        return new OnGlobalLayoutListener() {
            @Keep
            @Override
            public void onGlobalLayout() {
                // The weak reference may be cleared; a null view counts as not visible and takes
                // the unregister branch, which accepts null.
                final View v = getRefValue(SensorAngleHelper.this.mViewRef);
                final boolean isViewVisible = isViewVisible(v);

                if (SensorAngleUtils.logDebug) {
                    RenderLog.d(TAG, "OnGlobalLayoutChange: enableSensor=" + mEnableSensor + ", viewVisible="
                            + isViewVisible + ", " + v);
                }

                if (mEnableSensor && isViewVisible) {
                    registerSensorAngleManager(v, mCallback);
                } else {
                    unregisterSensorAngleManager(v, mCallback);
                }
            }
        };
    }

    @Keep
    private OnWindowVisibilityChangeListener createOnWindowVisibilityChangeListener() {
        return new OnWindowVisibilityChangeListener() {
            @Keep
            @Override
            public void onWindowVisibilityChanged(int visibility) {
                final View v = getRefValue(SensorAngleHelper.this.mViewRef);
                // isShown also needs the view and all its ancestors to be visible, so both checks
                // must pass before registering.
                final boolean isWindowVisible = visibility == View.VISIBLE;
                final boolean isViewVisible = isViewVisible(v);

                if (SensorAngleUtils.logDebug) {
                    RenderLog.d(TAG, "OnWindowVisibilityChange: enableSensor=" + mEnableSensor + ", windowVisible=" + isWindowVisible
                            + ", viewVisible=" + isViewVisible + ", " + v);
                }

                if (mEnableSensor && isWindowVisible && isViewVisible) {
                    registerSensorAngleManager(v, mCallback);
                } else {
                    unregisterSensorAngleManager(v, mCallback);
                }
            }
        };
    }

    private void addViewListeners(View v) {
        // Adding to or removing from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, so a dead observer is skipped.
        if (v == null || !v.getViewTreeObserver().isAlive()) {
            return;
        }
        // Listeners are created lazily and reused until removeViewListeners nulls them, so the
        // same instances are removed later.
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = createOnGlobalLayoutListener();
        }
        v.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        if (mOnWindowVisibilityChangeListener == null) {
            mOnWindowVisibilityChangeListener = createOnWindowVisibilityChangeListener();
        }
        v.getViewTreeObserver().addOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
    }

    private <T> T getRefValue(WeakReference<T> ref) {
        T value = null;
        if (ref != null) {
            value = ref.get();
        }
        return value;
    }

    private boolean isViewVisible(View v) {
        return v != null && v.isShown();
    }

    private void registerSensorAngleManager(@NonNull View v, SensorAngleManager.SensorAngleCallback callback) {
        // Repeated layout events while the view stays visible post nothing; only the first one
        // after an unregister posts the registration.
        if (!mRegisterState) {
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().registerCallback(v.getContext(), callback)
            );

            // Turns suppression on at once (no delay); unregistering turns it off with a delay.
            updateMaterialUpdateSuppressed(true, false);
        }
        mRegisterState = true;
    }

    private void removeAttachListener(View v) {
        if (v == null) {
            return;
        }
        v.removeOnAttachStateChangeListener(mAttachListener);
    }

    private void removeViewListeners(View v) {
        if (v == null || !v.getViewTreeObserver().isAlive()) {
            return;
        }
        if (mOnGlobalLayoutListener != null) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mOnGlobalLayoutListener = null;
        }
        if (mOnWindowVisibilityChangeListener != null) {
            v.getViewTreeObserver().removeOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
            mOnWindowVisibilityChangeListener = null;
        }
    }

    private void unregisterSensorAngleManager(@Nullable View v, SensorAngleManager.SensorAngleCallback callback) {
        if (mRegisterState) {
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().unregisterCallback(v != null ? v.getContext() : null, callback)
            );

            updateMaterialUpdateSuppressed(false, true);
        }
        mRegisterState = false;
    }

    @Keep
    public void enableSensor(View v, SensorAngleManager.SensorAngleCallback callback, boolean enableSensor, boolean bSuppressedBlurFlag) {
        mEnableSensor = enableSensor;
        // Suppression is cleared when the blur flag goes from true to false, or on any disable.
        // For example, a previous flag of true and a new flag of false calls
        // setMaterialSuppressedGpuFreq(v, false).
        if ((mSuppressedBlurFlag && !bSuppressedBlurFlag) || !enableSensor) {
            SensorAngleManager.getInstance().setMaterialSuppressedGpuFreq(v, false);
        }
        mSuppressedBlurFlag = bSuppressedBlurFlag;
        if (enableSensor) {
            if (v == null || v.getContext() == null) {
                RenderLog.e(TAG, "enableSensor(): view or context is null, view=" + v);
                return;
            }

            View oldView = getRefValue(mViewRef);
            // A change of view or of callback unregisters the old pair first, so the new pair's
            // registration is not blocked by mRegisterState.
            if (oldView != v || mCallback != callback) {
                unregisterSensorAngleManager(oldView, mCallback);
            }
            // The old view's listeners are removed only when the view itself changes; the same
            // view has them rebuilt below.
            if (oldView != null && oldView != v) {
                removeAttachListener(oldView);
                removeViewListeners(oldView);
            }

            mViewRef = new WeakReference<>(v);
            mCallback = callback;

            // Removing before adding keeps repeated enableSensor calls from stacking attach
            // listeners on the same view.
            removeAttachListener(v);
            addAttachListener(v);

            if (v.isAttachedToWindow()) {
                mAttachRegister = false;

                removeViewListeners(v);
                addViewListeners(v);

                // 注册陀螺仪监听器
                if (isViewVisible(v)) {
                    // Cleared so a repeat enable on a visible view posts the registration again.
                    mRegisterState = false;
                    registerSensorAngleManager(v, mCallback);
                }

            } else {
                // attach 时重新注册监听器
                mAttachRegister = true;
            }

        } else {
            // Forced to true so the unregister below always posts, whatever state the helper held.
            mRegisterState = true;

            // 取消注册陀螺仪监听器
            unregisterSensorAngleManager(v, mCallback != null ? mCallback : callback);

            // 移除控件监听
            removeAttachListener(v);
            // The weak reference and callback are cleared after this, so later
            // updateMaterialUpdateSuppressed calls find no view and do nothing.
            removeViewListeners(v);

            mViewRef = null;
            mCallback = null;
        }
    }

    @Keep
    public void setRecyclable(boolean recyclable) {
        // Read only in onViewDetachedFromWindow, so a change takes effect at the next detach.
        mRecyclable = recyclable;
    }

    @Keep
    public void updateMaterialUpdateSuppressed(boolean isWorking, boolean delay) {
        View v = getRefValue(mViewRef);
        // Does nothing if the view has been collected, disabled or cleared, or if the blur flag is
        // off.
        if (v != null && mSuppressedBlurFlag) {
            SensorAngleManager.getInstance().setMaterialSuppressedGpuFreq(v, isWorking, delay);
        }
    }
}
