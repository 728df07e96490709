/*
 * Wraps one LiquidSpringAnimationHelper, builds and configures it from a PopupMotionConfig, and
 * turns raw touch events on a view into press, drag and release calls on it. When the helper
 * cannot be built, every method here becomes a no-op. dispatchTouch routes a down to handleDown,
 * which records the raw down point and sets PRESSING. Moves go through checkMoveThreshold, which
 * filters on holdPress, excluded views and a 10-pixel distance before handleMove. Up or cancel
 * goes to handleUp. The fields state, dragStarted and downRawX/downRawY carry the gesture between
 * these calls, and excludedViews holds screen areas where moves, and optionally downs, are
 * ignored.
 */
package app.liquid;

import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import app.anim.DeformBounds;
import app.anim.LiquidSpringAnimationHelper;
import fusion.FusionHost;

/**
 * LiquidDelegate - 高级触摸事件分发器
 * 职责：管理液态效果生命周期、判断滑动区域、分发事件
 */
public class LiquidDelegate implements FusionHost {
    /**
     * Read once when the class loads, with 1 as the fallback value passed to getIntProperty. Any
     * other value makes every delegate built afterwards inert.
     */
    public static final boolean debugEnabled = (SystemPropertiesUtils.getIntProperty("com.torviria.debug.liquid", 1)) == 1;

    public final View view;
    /**
     * Keys are views whose on-screen area suppresses the effect. A null value means the view's own
     * padding bounds the area; otherwise the array holds top, bottom, left, right insets. Adding
     * the same view again replaces its earlier value.
     */
    public final Map<View, int[]> excludedViews = new HashMap<>();

    /**
     * Null whenever the constructor rejects the device or the debug flag; every method checks it
     * before use.
     */
    public final LiquidSpringAnimationHelper effect;
    /**
     * Gates dispatchTouch, pauseAnimation and resumeAnimation; the setters and update methods
     * ignore it.
     */
    public boolean enabled = true;
    public boolean excludeOnPress = false; // 为 true 时，落在排除区域内的按下不触发效果
    /**
     * Becomes PRESSING only in handleDown. It drops back to IDLE in handleUp, forceRelease,
     * cancelAndReset, setEnabled(false) and applyParams during a press.
     */
    public TouchState state = TouchState.IDLE;
    /**
     * True from the first move past the threshold until the gesture ends or a reset clears it;
     * handleMove reads it to call onDragStart only once.
     */
    public boolean dragStarted = false;
    public boolean deferReset = true; // 为 false 时，开始拖动前先取消正在进行的动画

    /**
     * While true, moves during a press never start a drag, so the press shape holds until release.
     */
    public boolean holdPress = false;

    /**
     * Screen coordinates of the last accepted down; checkMoveThreshold measures every move against
     * this point, not against the previous move.
     */
    public float downRawX = 0f;
    public float downRawY = 0f;

    // 锚点提供者接口
    public interface AnchorProvider {
        /**
         * Queried on each accepted down, so the anchor may change between gestures.
         */
        float getAnchorX();
        float getAnchorY();
    }

    /**
     * When null, handleDown sets no pivot and the helper keeps whatever pivot it already had.
     */
    public AnchorProvider anchorProvider;
    /**
     * effect stays null and enabled false when the debug flag is off or AiosUtils.isGlassEffectSupported rejects the
     * context. Every public method checks for null, so all of them do nothing in that case.
     */
    public LiquidDelegate(View view, PopupMotionConfig config) {
        // Stored before either early exit, so the view reference is kept even when no helper is
        // built.
        this.view = view;
        // The flag is checked first, so isGlassEffectSupported is never called when the flag is
        // off.
        if (!debugEnabled) {
            effect = null;
            enabled = false;
            LogUtils.logE("VLiquidDelegate", "com.torviria.liquid == 0");
            return;
        }
        if (AiosUtils.isGlassEffectSupported(view.getContext())) {
            // createEffect only picks the constructor; configureEffect then writes the full
            // parameter set before the helper is stored.
            effect = createEffect(view, config);
            configureEffect(effect, config);
        } else {
            effect = null;
            enabled = false;
        }
    }

    /**
     * Returns this so it can be chained with the other builder-style setters.
     */
    public LiquidDelegate setHoldPress(boolean enable) {
        holdPress = enable;
        // Enabling holdPress in the middof a drag stops it at once with cancelAnimations, so no
        // drag is left half done with no more move events to end it.
        if (holdPress && dragStarted) {
            if (effect != null) {
                effect.cancelAnimations();
            }
            dragStarted = false;
        }
        return this;
    }

    /**
     * Uses the same setLayerElevation setter that applyParams feeds from config.frameCount, so a
     * later applyParams call overwrites this value.
     */
    public void setElevation(int elevation) {
        if (effect != null) {
            effect.setLayerElevation(elevation);
        }
    }

    /**
     * applyParams also calls setEffectEnabled from config.enabled, so whichever of the two runs
     * last decides visibility.
     */
    public void setLiquidVisible(boolean visible) {
        if (effect != null) {
            effect.setEffectEnabled(visible);
        }
    }

    /**
     * Unlike pauseAnimation, this is not gated by enabled and goes through setPaused rather than
     * pause.
     */
    public void setLiquidPaused(boolean paused) {
        if (effect != null) {
            effect.setPaused(paused);
        }
    }
    public void setListener(LiquidSpringAnimationHelper.ExternalTransformCallback callback) {
        if (effect != null) {
            effect.setExternalTransformCallback(callback);
        }
    }
    /**
     * When the helper is null, enabled was already set false by the constructor and this early
     * return keeps it false, so dispatch can never be turned on.
     */
    public void setEnabled(boolean enabled) {
        if (effect == null) {
            return;
        }
        // Only a real change does anything. Turning it off runs cancelAnimations and resetTransform
        // and clears touch state; turning it on leaves state as it is.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (!enabled) {
                effect.cancelAnimations();
                effect.resetTransform();
                state = TouchState.IDLE;
                dragStarted = false;
            }
        }
    }

    /**
     * Passing null clears the provider, so later downs stop setting a pivot.
     */
    public LiquidDelegate setAnchorProvider(AnchorProvider provider) {
        this.anchorProvider = provider;
        return this;
    }

    /**
     * The null value tells isInsidePadded to fall back to isInsideView and use the view's own
     * padding.
     */
    public LiquidDelegate addExcludedView(View view) {
        if (view != null) {
            excludedViews.put(view, null);
        }
        return this;
    }

    /**
     * Insets shrink the hit area inward. Example: a view at screen (100,200), 80 by 40, with all
     * insets 10, gives x from 110 to 170 and y from 210 to 230.
     */
    public LiquidDelegate addExcludedViewWithPadding(View view, int paddingTop, int paddingBottom, int paddingLeft, int paddingRight) {
        if (view != null) {
            excludedViews.put(view, new int[]{paddingTop, paddingBottom, paddingLeft, paddingRight});
        }
        return this;
    }

    /**
     * Rewrites settings on the existing helper without rebuilding it, so config.state, which chose
     * the constructor, is not read again.
     */
    public void applyParams(PopupMotionConfig config) {
        if (effect == null || config == null) {
            return;
        }

        // Params change during a press: cancelAnimations runs and state drops to IDLE, so the rest
        // of the gesture, its up included, never reaches the effect under the old setup.
        if (state == TouchState.PRESSING) {
            effect.cancelAnimations();
            state = TouchState.IDLE;
            dragStarted = false;
        }

        // useBlur takes priority over reverse, and the plain setPress path runs only when neither
        // is set.
        if (config.enabled) {
            effect.setEffectEnabled(true);
            if (config.useBlur) {
                effect.setBlurPress(config.blurRadius, config.blurOffset, config.dampingFactor, config.dampingOffset, config.blurLevel);
            } else if (config.reverse) {
                effect.setReversePressStart(config.hoverScale, config.shadowAlpha, config.offsetX, config.minLevel);
                effect.setReversePressEnd(config.focusScale, config.shadowAlphaHover, config.offsetY, config.maxLevel);
            } else {
                effect.setPress(config.pressScale, config.dampingFactor, config.dampingOffset, config.blurLevel);
            }
            // With reverse set, setElevation is used even when useBlur is set, which matches the
            // setBlurPress branch above.
            if (config.reverse && !config.useBlur) {
                effect.setReverseRotation(config.rotationAngle, config.springAmplitude, config.shadowType);
                effect.setReverseOpacity(config.opacity, config.springOvershoot, config.shadowStyle);
            } else {
                effect.setElevation(config.elevationFactor, config.elevationScale, config.easingType);
            }
        } else {
            effect.setEffectEnabled(false);
        }

        // Unlike configureEffect, this sets setRadii(hoverRadius, focusBlur) and leaves out
        // setPressedRadius and setHasTrail, so those two values are taken only once at
        // construction.
        effect.setClipToBounds(config.clipToBounds)
            .setAlphaRange(config.alphaStart, config.alphaEnd, config.iterations)
            .setLayerElevation(config.frameCount)
            .setRadii(config.hoverRadius, config.focusBlur)
            .setExtraWidth(config.extraWidth)
            .setExtraHeight(config.extraHeight)
            .setUseSpring(config.useSpring);

        // Spring values are written only when useSpring is true. Otherwise the helper keeps
        // whatever spring values it already had.
        if (config.useSpring) {
            effect.setUseSpring(true)
                .setStartAlpha(config.startAlpha)
                .setFlingVelocity(config.flingVelocity)
                .setDampingMin(config.dampingMin)
                .setDampingMax(config.dampingMax)
                .setMaxDistance(config.maxDistance)
                .setMinScale(config.minScale)
                .setMaxScale(config.maxScale)
                .setTiltAngle(config.tiltAngle)
                .setJitterRatio(config.jitterRatio)
                .setTimeout(config.timeoutMs)
                .setMaxRadius(config.maxRadius);
            // keepAlive is read only inside the spring branch, and isRound chooses the
            // five-argument form with slope and offset ratios.
            if (config.keepAlive) {
                if (config.isRound) {
                    effect.setKeepAliveRound(config.velocityRatio, config.frictionRatio, config.slopeRatio, config.offsetRatio, config.maxAlpha);
                } else {
                    effect.setKeepAlive(config.velocityRatio, config.frictionRatio, config.maxAlpha);
                }
            }
        }

        // A null region is skipped by applyRegionByIndex, so that slot keeps its earlier setting
        // instead of being cleared.
        applyRegionByIndex(effect, config.scaleSpringIn, 1);
        applyRegionByIndex(effect, config.scaleSpringOut, 2);
        applyRegionByIndex(effect, config.alphaSpringIn, 3);
        applyRegionByIndex(effect, config.alphaSpringOut, 4);
        applyRegionByIndex(effect, config.rotateSpringIn, 5);
        applyRegionByIndex(effect, config.rotateSpringOut, 6);
        applyRegionByIndex(effect, config.moveSpringIn, 7);
        applyRegionByIndex(effect, config.moveSpringOut, 8);
    }
    /**
     * Forwards even while enabled is false, so geometry stays current and a later setEnabled(true)
     * needs no refresh.
     */
    public void updateBounds(float top, float bottom, float left, float right, float cx, float cy) {
        if (effect != null) {
            effect.updateBounds(top, bottom, left, right, cx, cy);
        }
    }
    public void updateCenter(float centerX, float centerY, float radius) {
        if (effect != null) {
            effect.updateCenter(centerX, centerY, radius);
        }
    }

    public void updateOffset(float offset, float offsetX, float offsetY) {
        if (effect != null) {
            effect.updateOffset(offset, offsetX, offsetY);
        }
    }

    /**
     * All eight cases pass the region's fields in the same order, and only the setter name
     * changes. Callers here use indexes 1 through 8 in fixed order.
     */
    public final void applyRegionByIndex(LiquidSpringAnimationHelper effect, app.anim.Transform region, int index) {
        if (effect == null || region == null) {
            return;
        }
        // Index 1 to 8 picks the matching setter pair. region.hasPivot picks the seven-argument form that
        // takes pivotX and pivotY. Any other index is ignored.
        switch (index) {
            case 1: {
                if (region.hasPivot) {
                    effect.setScaleSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setScaleSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 2: {
                if (region.hasPivot) {
                    effect.setScaleSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setScaleSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 3: {
                if (region.hasPivot) {
                    effect.setAlphaSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setAlphaSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 4: {
                if (region.hasPivot) {
                    effect.setAlphaSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setAlphaSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 5: {
                if (region.hasPivot) {
                    effect.setRotateSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setRotateSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 6: {
                if (region.hasPivot) {
                    effect.setRotateSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setRotateSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 7: {
                if (region.hasPivot) {
                    effect.setMoveSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setMoveSpringIn(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            case 8: {
                if (region.hasPivot) {
                    effect.setMoveSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.pivotX, region.pivotY, region.alpha);
                } else {
                    effect.setMoveSpringOut(region.translateX, region.translateY, region.scaleX, region.scaleY, region.alpha);
                }
                break;
            }
            // An index outside 1 to 8 changes nothing and reports no error.
            default:
                break;
        }
    }
    /**
     * All settings are written in order before setHasTrail(hasTrail), so setHasTrail applies last,
     * after the region setters.
     */
    public final LiquidSpringAnimationHelper configureEffect(LiquidSpringAnimationHelper effect, PopupMotionConfig config) {
        // Works on the helper it is given and returns that same instance. The constructor calls it
        // on a freshly built helper, so config must be non-null here.
        if (config.enabled) {
            effect.setEffectEnabled(true);
            if (config.useBlur) {
                effect.setBlurPress(config.blurRadius, config.blurOffset, config.dampingFactor, config.dampingOffset, config.blurLevel);
            } else if (config.reverse) {
                effect.setReversePressStart(config.hoverScale, config.shadowAlpha, config.offsetX, config.minLevel);
                effect.setReversePressEnd(config.focusScale, config.shadowAlphaHover, config.offsetY, config.maxLevel);
            } else {
                effect.setPress(config.pressScale, config.dampingFactor, config.dampingOffset, config.blurLevel);
            }
            if (config.reverse && !config.useBlur) {
                effect.setReverseRotation(config.rotationAngle, config.springAmplitude, config.shadowType);
                effect.setReverseOpacity(config.opacity, config.springOvershoot, config.shadowStyle);
            } else {
                effect.setElevation(config.elevationFactor, config.elevationScale, config.easingType);
            }
        } else {
            effect.setEffectEnabled(false);
        }

        // Unlike applyParams, this chain sets the pressed radius, hover radius and focus blur
        // through three separate setters.
        effect.setClipToBounds(config.clipToBounds)
            .setAlphaRange(config.alphaStart, config.alphaEnd, config.iterations)
            .setLayerElevation(config.frameCount)
            .setPressedRadius(config.pressedRadius)
            .setHoverRadius(config.hoverRadius)
            .setFocusBlur(config.focusBlur)
            .setExtraWidth(config.extraWidth)
            .setExtraHeight(config.extraHeight)
            .setUseSpring(config.useSpring);

        if (config.useSpring) {
            effect.setUseSpring(true)
                .setStartAlpha(config.startAlpha)
                .setFlingVelocity(config.flingVelocity)
                .setDampingMin(config.dampingMin)
                .setDampingMax(config.dampingMax)
                .setMaxDistance(config.maxDistance)
                .setMinScale(config.minScale)
                .setMaxScale(config.maxScale)
                .setTiltAngle(config.tiltAngle)
                .setJitterRatio(config.jitterRatio)
                .setTimeout(config.timeoutMs)
                .setMaxRadius(config.maxRadius);
            if (config.keepAlive) {
                if (config.isRound) {
                    effect.setKeepAliveRound(config.velocityRatio, config.frictionRatio, config.slopeRatio, config.offsetRatio, config.maxAlpha);
                } else {
                    effect.setKeepAlive(config.velocityRatio, config.frictionRatio, config.maxAlpha);
                }
            }
        }

        // Same slot order as in applyParams, so both paths map each config region to the same
        // setter.
        applyRegionByIndex(effect, config.scaleSpringIn, 1);
        applyRegionByIndex(effect, config.scaleSpringOut, 2);
        applyRegionByIndex(effect, config.alphaSpringIn, 3);
        applyRegionByIndex(effect, config.alphaSpringOut, 4);
        applyRegionByIndex(effect, config.rotateSpringIn, 5);
        applyRegionByIndex(effect, config.rotateSpringOut, 6);
        applyRegionByIndex(effect, config.moveSpringIn, 7);
        applyRegionByIndex(effect, config.moveSpringOut, 8);

        effect.setHasTrail(config.hasTrail);
        return effect;
    }

    /**
     * config.state here is an int chosen by the config, not the TouchState field of this class.
     */
    public final LiquidSpringAnimationHelper createEffect(View view, PopupMotionConfig config) {
        // state from 1 to 3 picks the constructor, and only case 3 passes the view along with running. Any
        // other value uses the view-only constructor.
        switch (config.state) {
            case 1:
                return new LiquidSpringAnimationHelper(config.dialog);
            case 2:
                return new LiquidSpringAnimationHelper(config.popupWindow);
            case 3:
                return new LiquidSpringAnimationHelper(view, config.running);
            default:
                return new LiquidSpringAnimationHelper(view);
        }
    }
    /**
     * 分发触摸事件
     */
    public void dispatchTouch(MotionEvent event) {
        // Events are dropped whole while disabled, so no down, move or release reaches the helper
        // and state does not change.
        if (!enabled || effect == null) {
            return;
        }

        // getActionMasked strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
        // extra finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkMoveThreshold(event);
                break;
            // Cancel is handled like up, so a cancelled gesture that was pressing still plays
            // onRelease.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUp(event);
                break;
            // Pointer events are forwarded whatever the state, even when the first down was
            // excluded.
            case MotionEvent.ACTION_POINTER_DOWN:
                effect.onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                effect.onPointerUp(event);
                break;
            default:
                break;
        }
    }

    /**
     * Public, so callers can start a press directly without going through dispatchTouch or the
     * enabled check.
     */
    public void handleDown(MotionEvent event) {
        if (effect == null) {
            return;
        }
        // An excluded down leaves state unchanged, usually IDLE. checkMoveThreshold then ignores
        // the gesture's moves, and handleUp only resets without calling onRelease.
        if (excludeOnPress && isInExcludedView(event)) {
            return;
        }
        // dragStarted is cleared here so a drag from the previous gesture cannot suppress
        // onDragStart in this one.
        state = TouchState.PRESSING;
        dragStarted = false;
        downRawX = event.getRawX();
        downRawY = event.getRawY();

        // The anchor is set before onDown, so the press animation starts from the anchor point.
        if (anchorProvider != null) {
            effect.setPivot(anchorProvider.getAnchorX(), anchorProvider.getAnchorY());
        }
        effect.onDown(event);
    }

    /**
     * Gate between raw moves and handleMove; it only acts while PRESSING.
     */
    public final void checkMoveThreshold(MotionEvent event) {
        if (state != TouchState.PRESSING) {
            return;
        }

        // holdPress also clears dragStarted, so turning holdPress off mid-press lets the next
        // qualifying move call onDragStart.
        if (holdPress) {
            dragStarted = false;
            return;
        }

        // A move that lands inside an excluded view clears dragStarted, so the next move outside
        // it runs the first-move path again, calling onDragStart once more.
        if (isInExcludedView(event)) {
            dragStarted = false;
            return;
        }

        // Each axis is tested on its own against 10 raw pixels, not by straight-line distance.
        // Example: down at (100,100), a move to (106,109) gives dx 6 and dy 9 and is ignored. A
        // move to (106,110) gives dy 10 and reaches handleMove. Once past the threshold, every
        // later move that stays beyond it is forwarded.
        final float dx = Math.abs(event.getRawX() - downRawX);
        final float dy = Math.abs(event.getRawY() - downRawY);
        if (dx >= 10f || dy >= 10f) {
            handleMove(event);
        }
    }

    /**
     * Does not check state itself; only checkMoveThreshold guards it, so a direct call drives the
     * helper even with no press.
     */
    public final void handleMove(MotionEvent event) {
        if (effect == null) {
            return;
        }
        // onDragStart runs once per gesture, on the first move past the threshold; later moves only
        // feed onMove. When deferReset is false, cancelAnimations runs before onDragStart.
        if (!dragStarted) {
            dragStarted = true;
            if (!deferReset) {
                effect.cancelAnimations();
            }
            effect.onDragStart(event);
        }
        effect.onMove(event);
    }

    /**
     * Public, and reached from dispatchTouch for both up and cancel.
     */
    public void handleUp(MotionEvent event) {
        if (effect == null) {
            return;
        }
        // onRelease runs only for a gesture that began with an accepted down. An up after an
        // excluded down just resets state.
        if (state == TouchState.PRESSING) {
            effect.onRelease(event);
        }
        state = TouchState.IDLE;
        dragStarted = false;
    }

    /**
     * Usable from outside the touch flow, for example when a gesture ends without an up reaching
     * dispatchTouch. It is not gated by enabled.
     */
    public void forceRelease() {
        if (effect == null) {
            return;
        }
        if (LogUtils.DEBUG_LOG) LogUtils.logD("VLiquidDelegate", "forceReleaseIfPressing: state=" + state + ", trigger release animation");
        // Release is always triggered with a null event, whatever the state, unlike handleUp,
        // which only calls onRelease when PRESSING.
        effect.onRelease(null);
        state = TouchState.IDLE;
        dragStarted = false;
    }

    /**
     * 取消动画并立即复位
     */
    public void cancelAndReset() {
        // Ends the gesture with no release animation, unlike forceRelease. It is not gated by
        // enabled.
        if (effect == null) {
            return;
        }
        if (LogUtils.DEBUG_LOG) LogUtils.logD("VLiquidDelegate", "cancelAndReset: state=" + state + ", cancel animation and reset instantly");
        effect.cancelAnimations();
        // hasExternalTransform picks which instant reset is used, resetExternal or resetTransform.
        // cancelAnimations always runs first, so no animation keeps running after the reset.
        if (effect.hasExternalTransform()) {
            effect.resetExternal();
        } else {
            effect.resetTransform();
        }
        state = TouchState.IDLE;
        dragStarted = false;
    }

    /**
     * Stays true only between the first qualifying move and the end or reset of the gesture.
     */
    public boolean isDragStarted() {
        return dragStarted;
    }

    /**
     * Returns null when the constructor rejected the device or flag, so callers must check it.
     */
    public LiquidSpringAnimationHelper getEffect() {
        return effect;
    }

    /**
     * Returns on the first matching entry. HashMap iteration order is unspecified, but any match
     * gives the same result.
     */
    public final boolean isInExcludedView(MotionEvent event) {
        if (excludedViews.isEmpty()) {
            return false;
        }
        for (Map.Entry<View, int[]> entry : excludedViews.entrySet()) {
            if (isInsidePadded(entry.getKey(), entry.getValue(), event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A padding array shorter than four entries is treated like null and falls back to the view's
     * own padding.
     */
    public final boolean isInsidePadded(View v, int[] padding, MotionEvent event) {
        if (v == null) {
            return false;
        }
        if (padding == null || padding.length < 4) {
            return isInsideView(v, event);
        }

        // getLocationOnScreen gives the top-left corner in screen coordinates, the same space as
        // getRawX and getRawY.
        final int[] location = new int[2];
        v.getLocationOnScreen(location);

        final int paddingTop = padding[0];
        final int paddingBottom = padding[1];
        final int paddingLeft = padding[2];
        final int paddingRight = padding[3];

        final float left = location[0] + paddingLeft;
        final float top = location[1] + paddingTop;
        final float right = location[0] + v.getWidth() - paddingRight;
        final float bottom = location[1] + v.getHeight() - paddingBottom;
        // Insets that use up the whole width or height give no hit area. Example: width 20 with
        // left and right insets 10 makes right equal left, so the result is false.
        if (right <= left || bottom <= top) {
            return false;
        }
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        // Edges are inclusive, so a touch exactly on the inset boundary counts as inside.
        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    /**
     * Uses the view's own padding as insets. When the padding exceeds the size, the bounds cross
     * and no point can satisfy both tests, so the result is false.
     */
    public final boolean isInsideView(View v, MotionEvent event) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        return rawX >= location[0] + v.getPaddingLeft()
            && rawX <= location[0] + v.getWidth() - v.getPaddingRight()
            && rawY >= location[1] + v.getPaddingTop()
            && rawY <= location[1] + v.getHeight() - v.getPaddingBottom();
    }

    /**
     * Gated by enabled, so it does nothing while disabled, unlike setLiquidPaused(false).
     */
    public void resumeAnimation() {
        if (enabled && effect != null) {
            effect.resume();
        }
    }

    /**
     * Removing a view that was never added leaves the map unchanged.
     */
    public LiquidDelegate removeExcludedView(View view) {
        if (view != null) {
            excludedViews.remove(view);
        }
        return this;
    }

    /**
     * Calls release on the helper and empties the exclusion map. It does not touch state,
     * dragStarted, enabled or the effect reference.
     */
    public void reset() {
        if (effect != null) {
            effect.release();
        }
        excludedViews.clear();
    }

    /**
     * Like resumeAnimation, it does nothing while enabled is false.
     */
    public void pauseAnimation() {
        if (enabled && effect != null) {
            effect.pause();
        }
    }

    /**
     * Passed to the helper as is; a null helper makes this a no-op, like the other forwarding
     * methods.
     */
    public void setOriginSource(DeformBounds origin) {
        if (effect != null) {
            effect.setOriginSource(origin);
        }
    }

    /**
     * Only two states: no gesture being tracked, or an accepted down whose release is still
     * pending.
     */
    public enum TouchState {
        IDLE,
        PRESSING
    }
}
