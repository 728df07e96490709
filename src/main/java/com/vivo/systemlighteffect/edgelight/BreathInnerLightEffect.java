/*
 * Drives a four-layer breathing edge-light shader through a single state machine whose per-frame
 * animation callbacks write the layer alpha. The constructor builds the shader, paint and
 * round-rect node, pushes the layer parameters and registers four animation groups: 1001 fades in,
 * 101 fades out, 102 fades in again and 103 fades out at the end. play() starts group 1001, and
 * each group's end callback applies its target alpha, changes the state and starts the next group,
 * so 101 and 102 alternate until an exit request (alpha state 1002) starts 103, whose end returns
 * to IDLE. Alpha writes from the animation go through applyAlpha, which also keeps the shader's
 * breath flag in step with the state. Debug messages and events retune colors, layers, timings and
 * curves at run time.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import com.vivo.fastrenderengine.base.InnerLightEffect;
import debug.DebugParamListener;
import debug.DebugParamRegistry;
import app.lighteffect6.BreathInnerLightEffect2;
import node.RenderNodes;
import effects.shaders.BreathLightShader;
import app.diag.DebugFlags;
import app.diag.RenderLog;
import app.diag.ScreenUtils;

import java.util.Arrays;

/**
 * 单一状态管理 + per-frame 动画。
 *
 * 所有动画（fadeIn / fadingOut / fadingIn / fadeOutEnd）完全在本类中驱动，
 * 每帧通过 applyAlpha() 写入各图层透明度。
 *
 * 动画链路：play() → fadeIn → fadingOut ↔ fadingIn → setAlpha(1002) → fadeOutEnd → IDLE
 */
public class BreathInnerLightEffect extends InnerLightEffect implements DebugParamListener {

    /**
     * Tag for state and lifecycle log lines; IMPL_TAG marks lines that echo a value being pushed
     * into the shader.
     */
    private static final String TAG = "BreathSurfaceLightEffect";
    private static final String IMPL_TAG = "BreathInnerLightEffectImpl";

    // ====================================================================
    //  状态机
    // ====================================================================

    public enum State { IDLE, FADE_IN, FADING_OUT, FADING_IN, FADE_OUT_END }

    /**
     * Called when the exit fade is over; startAnimationWithListener calls it at once when an exit
     * request is ignored.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Current phase; every frame lambda and end callback checks it first, so a group still running
     * after the state has moved on does nothing.
     */
    public State state = State.IDLE;

    // ====================================================================
    //  绘制参数
    // ====================================================================

    public float width;
    public float height;
    /**
     * Size fraction in 0..1, passed to setShaderSizeByProgress together with width and height;
     * setProgress keeps it clamped.
     */
    public float progress = 1.0f;
    /**
     * Alpha last accepted by applyAlpha and applied to every layer color; the fade-in and exit
     * lambdas read it as their per-frame start value.
     */
    public float alpha = 0.0f;
    public float blurX = 1.0f;
    public float blurY = 1.1f;
    public int bgColor = -15763457;
    /**
     * Per-layer on/off flags, one per shader layer; final, so event 23003 copies new flags into
     * this array in place.
     */
    public final int[] enables = {1, 1, 1, 1};
    public final int[] blendModes = {1, 2, 1, 1};
    /**
     * Base colors of the four layers; each is written to shader slot i + 1 with the current alpha,
     * so shader slots are one-based.
     */
    public int[] colors = {452984831, 452984831, -1, -1275068417};
    public boolean isRtl;
    public final BreathInnerLightEffect2 effectHelper;
    public final BreathLightShader shader;
    public final Paint paint;
    /**
     * Horizontal layer offsets in pixels, converted from dp in the constructor and by event 23005.
     */
    public final float[] offsetX;
    public final float[] blurs;
    public final RenderNodes.RoundRectNode layer;

    // ====================================================================
    //  动画参数（setter 可修改）
    // ====================================================================

    public int fadeInDuration = 1000, fadingOutDuration = 1000;
    /**
     * Durations and delays are in milliseconds; the setters clamp them to 0..2000 and rebuild the
     * matching group config.
     */
    public int fadingInDuration = 800, fadeOutEndDuration = 400;
    public int fadeInDelay = 0, fadingOutDelay = 0;
    public int fadingInDelay = 0, fadeOutEndDelay = 0;

    /**
     * Curves handed to each group's AnimationConfig; assigning a field directly does not reach an
     * already registered config, the setters re-run the setup.
     */
    public Interpolator fadeInInterpolator = new PathInterpolator(0.4f, 0f, 0.4f, 1f);
    public Interpolator fadingOutInterpolator = new PathInterpolator(0.3f, 0f, 0.7f, 1f);
    public Interpolator fadingInInterpolator = new PathInterpolator(0.4f, 0f, 0.4f, 1f);
    public Interpolator fadeOutEndInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    /**
     * Low point of the breathing loop: fading out ends here and fading in starts here.
     */
    public float fadingInAlpha = 0.2f;
    /**
     * High point: fade in and fading in end here and fading out starts here, so with the defaults
     * the loop swings between 0.6 and 0.2.
     */
    public float fadeInAlpha = 0.6f;

    public BreathInnerLightEffect(Context context) {
        super(context);


        effectHelper = new BreathInnerLightEffect2(context);


        // 2. RTL
        isRtl = context.getResources().getConfiguration().getLayoutDirection() == android.util.LayoutDirection.RTL;
        // 3. Shader
        RenderLog.debug(TAG, "[initShadowNode]");
        shader = new BreathLightShader(context);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);

        RenderLog.debug(IMPL_TAG, "[setShaderBgColor] uBgColor=" + Arrays.toString(new float[]{
                Color.alpha(bgColor), Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)}));
        shader.setBackgroundColor(bgColor);

        // width and height are still zero at this point, so the shader gets its real size only
        // once setBounds runs.
        BreathInnerLightEffect2.setShaderSizeByProgress(shader, width, height, progress);

        RenderLog.debug(IMPL_TAG, "[setShaderRadius] uRadius=" + cornerRadius);
        // cornerRadius comes from the base class; setRadius pushes later changes to both the
        // shader and the node.
        shader.setRadius(cornerRadius, cornerRadius);
        RenderLog.debug(IMPL_TAG, "[setShaderEdge] mEdgeFeather=1.0");
        shader.setEdgeFeather(1.0f);
        // 动画启动前显式同步 breathEnabled
        shader.setBreathEnabled(isActive() ? 1 : 0);
        shader.setRtl(isRtl);

        // 各图层的偏移与模糊参数（dp 转 px）
        offsetX = new float[]{
                -ScreenUtils.dpToPx(context, 2f),
                -ScreenUtils.dpToPx(context, 2f),
                -ScreenUtils.dpToPx(context, 6f),
                0
        };

        blurs = new float[]{
                ScreenUtils.dpToPx(context, 6.4f),
                ScreenUtils.dpToPx(context, 6f),
                ScreenUtils.dpToPx(context, 10.4f),
                ScreenUtils.dpToPx(context, 8f)
        };

        effectHelper.setHdr(paint, 0f);
        BreathInnerLightEffect2.applyColorFilter(paint, blurX, blurY);

        // 应用各图层参数
        String colorsText;
        // Formats each color as eight hex digits for the log only, e.g. -1 prints as #FFFFFFFF.
        if (colors == null) {
            colorsText = "null";
        } else if (colors.length == 0) {
            colorsText = "[]";
        } else {
            StringBuilder builder = new StringBuilder("[");
            for (int i = 0; i < colors.length; i++) {
                if (i > 0) builder.append(", ");
                builder.append(String.format("#%08X", colors[i]));
            }
            colorsText = builder.append(']').toString();
        }
        RenderLog.debug(IMPL_TAG, "[applyLayerParams] offX=" + Arrays.toString(offsetX)
                + ", blurs=" + Arrays.toString(blurs) + ", colors=" + colorsText
                + ", blendModes=" + Arrays.toString(blendModes) + " enable=" + Arrays.toString(enables));
        shader.setEnable(enables);
        shader.setOffset(offsetX);
        shader.setBlur(blurs);
        shader.setBlendMode(blendModes);
        // Loops over offsetX.length, so colors needs at least four entries; alpha is still 0 here,
        // so every layer starts at alpha 0 until a fade writes a higher value.
        for (int i = 0; i < offsetX.length; i++) {
            shader.setColorAt(i + 1, colors[i], alpha);
        }

        layer = new RenderNodes.RoundRectNode(paint);
        layer.setTranslate(false);

        addNode(layer);

        // 注册动画（单一状态机，action 直接改 state）
        setupFadeInAnimation();
        setupFadingOutAnimation();
        setupFadingInAnimation();
        setupFadeOutEndAnimation();

        // Only on a debug server, the instance registers under its class name plus hex identity
        // hash, so logMessage and logEvent can receive tuning values.
        if (DebugFlags.isDebugServer()) {
            String key = getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(this));
            DebugParamRegistry.getInstance().registerLiteEffect(key, this);
        }
    }

    /**
     * Action depends on the current state: IDLE fades in, FADE_IN does nothing, either fade out
     * stops all four groups and fades in again, and FADING_IN jumps back to FADING_OUT.
     */
    @Override
    public void play() {
        super.play();
        switch (state) {
            case IDLE:
                startFadeIn();
                break;
            case FADE_IN:
                break;
            case FADING_OUT:
            case FADE_OUT_END:
                RenderLog.debug(TAG, "[cancelFadeOutAndRestart]");
                stopGroup(1001);
                stopGroup(101);
                stopGroup(102);
                stopGroup(103);
                state = State.IDLE;
                startFadeIn();
                break;
            case FADING_IN:
                RenderLog.debug(TAG, "[resumeFromFadingIn]");
                // The state change turns group 102's frames and end callback into no-ops; group
                // 101 computes its alpha from fadeInAlpha, not from the current alpha.
                state = State.FADING_OUT;
                playInGroup(101);
                break;
        }
    }

    public void setBgColor(int color) {
        RenderLog.debug(TAG, "[setColor] mBgColor=" + String.format("#%08X", color));
        bgColor = color;
        if (shader != null) {
            RenderLog.debug(IMPL_TAG, "[setShaderBgColor] uBgColor=" + Arrays.toString(new float[]{
                    Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)}));
            shader.setBackgroundColor(color);
        }

        // invokeCallback runs only in IDLE, when no frame lambda is writing alpha.
        if (!isActive()) invokeCallback();
    }

    public void setLayerAlpha(float alpha) {
        effectHelper.setHdr(paint, alpha);
        if (!isActive()) invokeCallback();
    }

    public void setBlurParams(float x, float y) {
        blurX = x;
        blurY = y;
        BreathInnerLightEffect2.applyColorFilter(paint, blurX, blurY);
        if (!isActive()) invokeCallback();
    }

    public void setProgress(float progress) {
        // Accepts a fraction or a percentage: 50 becomes 0.5, 150 becomes 1.5 and is clamped to 1,
        // -0.2 is clamped to 0.
        if (progress > 1) {
            progress = progress / 100f;
        }
        progress = Math.max(0, Math.min(1, progress));

        // Values within 0.005 of the last accepted one are dropped, so 0.502 after 0.5 changes
        // nothing.
        if (Math.abs(progress - lastProgress) < 0.005f) return;
        lastProgress = progress;
        this.progress = progress;

        BreathInnerLightEffect2.setShaderSizeByProgress(shader, width, height, progress);

        if (!isActive()) invokeCallback();
    }

    @Override
    public void setRadius(float mRadius) {
        // The base call sets cornerRadius, which is then sent to the shader and node; the null
        // checks cover calls made before the constructor has assigned them.
        super.setRadius(mRadius);
        if (shader != null) {
            RenderLog.debug(IMPL_TAG, "[setShaderRadius] uRadius=" + cornerRadius);
            shader.setRadius(cornerRadius, cornerRadius);
        }
        if (layer != null) layer.setCornerRadius(cornerRadius, cornerRadius);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        width = left;
        height = top;
        // Bound changes re-send the size with the current progress, the same call setProgress
        // makes.
        BreathInnerLightEffect2.setShaderSizeByProgress(shader, width, height, progress);
        RenderLog.debug(TAG, "[setNodeParams] mWidth=" + width + " mHeight=" + height + " mRadius=" + cornerRadius);
        if (layer != null) {
            layer.setSize(width, height);
            layer.setCornerRadius(cornerRadius, cornerRadius);
        }
    }

    @Override
    public void setAlpha(int alphaState) {
        // Every alpha-state change goes through startAnimationWithListener without a listener.
        startAnimationWithListener(alphaState, null);
    }


    @Override
    public String getEffectName() {
        return "BreathSurfaceLightEffect";
    }

    public void startAnimationWithListener(int alphaState, AnimationEndListener listener) {
        // Only the exit state 1002 is handled here (the log names it ALPHA_EXIT); any other value
        // goes to the base setAlpha.
        if (alphaState == 1002) {
            // Exit is ignored when already idle or already fading out, and the listener is
            // notified immediately instead of waiting for an animation.
            if (state == State.IDLE || state == State.FADE_OUT_END) {
                RenderLog.debug(TAG, "[startAnimation] ALPHA_EXIT ignored, state=" + state);
                if (listener != null) listener.onAnimationEnd();
                return;
            }
            // Otherwise the listener goes to setAnimationEndListener before group 103 starts.
            setAnimationEndListener(listener);
            startFadeOutEnd();
            return;
        }
        // 其余状态委托 base
        super.setAlpha(alphaState);
    }

    @Override
    public void stop() {
        super.stop();
        RenderLog.debug(TAG, "[reset]");
        // State goes to IDLE before applyAlpha, so that call sets the shader's breath flag to 0.
        state = State.IDLE;
        // Clearing lastAlpha lets applyAlpha(0) pass the 0.01 threshold; with lastAlpha at 0.005
        // the call would be dropped and the layers would keep that alpha.
        lastAlpha = -1f;
        applyAlpha(0f);
    }


    public void setAnimationEndListener(AnimationEndListener listener) {
    }

    @Override
    public void logMessage(String key, String value) {
        RenderLog.debug(TAG, "[onDebugParamChanged] key=" + key + " value=" + value);
        // Handles string tuning values: a color parsed by Color.parseColor, which throws on
        // unknown input, a start flag where "true" plays and anything else requests exit, and a
        // progress value that setProgress treats as a fraction or percent.
        switch (key) {
            case "backgroundColor":
                setBgColor(Color.parseColor(value));
                if (!isActive()) invokeCallback();
                break;
            case "start":
                if ("true".equalsIgnoreCase(value)) {
                    play();
                } else {
                    setAlpha(1002);
                }
                break;
            case "progress":
                setProgress(Float.parseFloat(value));
                break;
            default:
                break;
        }
    }

    @Override
    public void logEvent(int eventType, Object... values) {
        super.logEvent(eventType, values);
        // Each event carries its value in values[0]; 23001 and 23002 set the loop's low and high
        // alpha, while 23003, 23004 and 23019 copy flags, colors and blend modes into the existing
        // arrays.
        switch (eventType) {
            case 23001:
                fadingInAlpha = (float) values[0];
                break;
            case 23002:
                fadeInAlpha = (float) values[0];
                break;
            case 23003:
                // System.arraycopy copies the source length, so a shorter array leaves the
                // remaining entries as they were and a longer one throws.
                System.arraycopy((int[]) values[0], 0, enables, 0, ((int[]) values[0]).length);
                RenderLog.debug(IMPL_TAG, "[applyEnables] enables=" + Arrays.toString(enables));
                if (shader != null) shader.setEnable(enables);
                break;
            case 23004: {
                // New colors are sent with the current alpha, so they show without waiting for the
                // next fade step.
                System.arraycopy((int[]) values[0], 0, colors, 0, ((int[]) values[0]).length);
                if (shader != null) {
                    for (int i = 0; i < colors.length; i++) {
                        shader.setColorAt(i + 1, colors[i], alpha);
                    }
                }
                break;
            }
            case 23005: {
                System.arraycopy((float[]) values[0], 0, offsetX, 0, ((float[]) values[0]).length);
                // The log prints the dp values; conversion to pixels happens afterwards inside the
                // shader check, overwriting the array in place.
                RenderLog.debug(IMPL_TAG, "[applyOffXDp] offX=" + Arrays.toString(offsetX));
                if (shader != null) {
                    for (int i = 0; i < offsetX.length; i++) {
                        offsetX[i] = ScreenUtils.dpToPx(effectHelper.context, offsetX[i]);
                    }
                    shader.setOffset(offsetX);
                }
                break;
            }
            case 23006: {
                System.arraycopy((float[]) values[0], 0, blurs, 0, ((float[]) values[0]).length);
                RenderLog.debug(IMPL_TAG, "[applyBlursDp] blurs=" + Arrays.toString(blurs));
                if (shader != null) {
                    for (int i = 0; i < blurs.length; i++) {
                        blurs[i] = ScreenUtils.dpToPx(effectHelper.context, blurs[i]);
                    }
                    shader.setBlur(blurs);
                }
                break;
            }
            case 23007:
                // Timing values arrive as Float and are truncated, e.g. 1234.7 becomes 1234 ms,
                // before the setter clamps them to 0..2000.
                setFadeInDuration((int) (float) values[0]);
                break;
            case 23008:
                setFadingOutDuration((int) (float) values[0]);
                break;
            case 23009:
                setFadingInDuration((int) (float) values[0]);
                break;
            case 23010:
                setFadeOutEndDuration((int) (float) values[0]);
                break;
            case 23011:
                setFadeInDelay((int) (float) values[0]);
                break;
            case 23012:
                setFadingOutDelay((int) (float) values[0]);
                break;
            case 23013:
                setFadingInDelay((int) (float) values[0]);
                break;
            case 23014:
                setFadeOutEndDelay((int) (float) values[0]);
                break;
            case 23015: {
                // Each curve arrives as four control points x1, y1, x2, y2 for a new
                // PathInterpolator.
                float[] c = (float[]) values[0];
                setFadeInInterpolator(new PathInterpolator(c[0], c[1], c[2], c[3]));
                break;
            }
            case 23016: {
                float[] c = (float[]) values[0];
                setFadingOutInterpolator(new PathInterpolator(c[0], c[1], c[2], c[3]));
                break;
            }
            case 23017: {
                float[] c = (float[]) values[0];
                setFadingInInterpolator(new PathInterpolator(c[0], c[1], c[2], c[3]));
                break;
            }
            case 23018: {
                float[] c = (float[]) values[0];
                setFadeOutEndInterpolator(new PathInterpolator(c[0], c[1], c[2], c[3]));
                break;
            }
            case 23019: {
                System.arraycopy((int[]) values[0], 0, blendModes, 0, ((int[]) values[0]).length);
                RenderLog.debug(IMPL_TAG, "[applyBlendModes] blendModes=" + Arrays.toString(blendModes));
                if (shader != null) shader.setBlendMode(blendModes);
                break;
            }
            case 23020:
                setLayerAlpha((float) values[0]);
                break;
            case 23021:
                // Each blur event changes one axis and keeps the other at its stored value.
                setBlurParams((float) values[0], blurY);
                break;
            case 23022:
                setBlurParams(blurX, (float) values[0]);
                break;
        }
    }

    public void startFadeIn() {
        // currentAlpha is only logged; the fade-in frames read alpha themselves.
        final float currentAlpha = alpha;

        RenderLog.debug(TAG, "[startFadeInFromCurrent] currentAlpha=" + currentAlpha);

        // All four groups are stopped before the state changes, so the fade in starts with no
        // other group running.
        stopGroup(1001);
        stopGroup(101);
        stopGroup(102);
        stopGroup(103);
        state = State.FADE_IN;
        playInGroup(1001);
    }

    public void startFadeOutEnd() {
        RenderLog.debug(TAG, "[startFadeOutEnd] currentAlpha=" + alpha);
        // Only the looping groups 101 and 102 are stopped; if group 1001 is still running, its
        // frames and end callback stop acting once the state is FADE_OUT_END.
        stopGroup(101);
        stopGroup(102);
        state = State.FADE_OUT_END;
        playInGroup(103);
    }

    // ====================================================================
    //  状态 / 透明度
    // ====================================================================

    public final boolean isActive() {
        // Every state except IDLE counts as active, the exit fade included.
        return state != State.IDLE;
    }

    /** applyAlpha: 统一入口，同步 breathEnabled 标志并以该透明度写入各图层颜色。 */
    public void applyAlpha(float alpha) {
        // The breath flag is synced before the threshold check, so a state change reaches the
        // shader even when the alpha is unchanged.
        if (shader != null) shader.setBreathEnabled(isActive() ? 1 : 0);
        // Changes under 0.01 are skipped: after 0.40, a request for 0.405 writes nothing.
        if (Math.abs(alpha - lastAlpha) < 0.01f) return;
        lastAlpha = alpha;
        this.alpha = alpha;

        if (shader != null) {
            for (int i = 0; i < colors.length; i++) {
                shader.setColorAt(i + 1, colors[i], alpha);
            }
        }
    }

    /**
     * The -1 sentinel is at least 1 away from any value in 0..1, so the first applyAlpha or
     * setProgress call passes its threshold; field initializers run before the constructor body
     * despite their position.
     */
    public float lastAlpha = -1f;
    public float lastProgress = -1f;

    // ====================================================================
    //  动画配置
    // ====================================================================

    public final void setupFadeInAnimation() {
        // Each frame moves from the current alpha toward fadeInAlpha; since startAlpha is reread
        // per frame, from 0 a frame at progress 0.5 writes 0.3, and a later frame at 0.8 starts
        // from 0.3 and writes 0.54.
        addEffectToGroup(1001, new AnimationConfig(fadeInDelay, fadeInDuration, fadeInInterpolator,
                progress -> {
                    if (state != State.FADE_IN) return;
                    final float startAlpha = alpha;
                    applyAlpha(startAlpha + (fadeInAlpha - startAlpha) * progress);
                },
                this::onFadeInEnd
        ));
    }

    public final void setupFadingOutAnimation() {
        // Uses fixed endpoints from fadeInAlpha down to fadingInAlpha: with 0.6 and 0.2 at
        // progress 0.5 it writes 0.6 - 0.4 × 0.5 = 0.4.
        addEffectToGroup(101, new AnimationConfig(fadingOutDelay, fadingOutDuration, fadingOutInterpolator,
                progress -> {
                    if (state != State.FADING_OUT) return;
                    final float endAlpha = fadeInAlpha;
                    applyAlpha(endAlpha - (endAlpha - fadingInAlpha) * progress);
                },
                this::onFadingOutEnd
        ));
    }

    public final void setupFadingInAnimation() {
        // Mirrors fading out with fixed endpoints: from 0.2 toward 0.6, progress 0.25 writes 0.3.
        addEffectToGroup(102, new AnimationConfig(fadingInDelay, fadingInDuration, fadingInInterpolator,
                progress -> {
                    if (state != State.FADING_IN) return;
                    final float startAlpha = fadingInAlpha;
                    applyAlpha(startAlpha + (fadeInAlpha - startAlpha) * progress);
                },
                this::onFadingInEnd
        ));
    }

    public final void setupFadeOutEndAnimation() {
        // Scales the current alpha down each frame; with alpha 0.4 and progress 0.25 it writes
        // 0.3, and progress 1 writes 0.
        addEffectToGroup(103, new AnimationConfig(fadeOutEndDelay, fadeOutEndDuration, fadeOutEndInterpolator,
                progress -> {
                    if (state != State.FADE_OUT_END) return;
                    final float startAlpha = alpha;
                    applyAlpha((1f - progress) * startAlpha);
                },
                this::onFadeOutEndReset
        ));
    }

    // ====================================================================
    //  动画回调
    // ====================================================================

    public final void onFadeInEnd() {
        // The guard drops the end callback of a group whose phase was replaced, e.g. by play() or
        // an exit request.
        if (state != State.FADE_IN) return;
        // Snaps to the high point so the loop starts there however far the last frame got.
        float cap = fadeInAlpha ;
        applyAlpha(cap);
        state = State.FADING_OUT;
        playInGroup(101);
    }

    public final void onFadingOutEnd() {
        if (state != State.FADING_OUT) return;
        // Snaps to the low point before handing over to group 102.
        applyAlpha(fadingInAlpha );
        state = State.FADING_IN;
        playInGroup(102);
    }

    public final void onFadingInEnd() {
        // Closes the loop by returning to FADING_OUT, so 101 and 102 alternate until an exit
        // request or stop().
        if (state != State.FADING_IN) return;
        float cap = fadeInAlpha;
        applyAlpha(cap);
        state = State.FADING_OUT;
        playInGroup(101);
    }

    public final void onFadeOutEndReset() {
        // Only a still-current exit fade resets; lastAlpha is cleared so the final applyAlpha(0)
        // is not skipped by the threshold.
        if (state != State.FADE_OUT_END) return;
        RenderLog.debug(TAG, "[reset]");
        state = State.IDLE;
        lastAlpha = -1f;
        applyAlpha(0f);
    }

    // ====================================================================
    //  Setter
    // ====================================================================

    public void setFadeInDuration(int ms) {
        // Clamped to 0..2000 ms, so 2500 becomes 2000 and -5 becomes 0, then group 1001 is
        // registered again with the new value.
        fadeInDuration = Math.max(0, Math.min(2000, ms));
        setupFadeInAnimation();
    }

    public void setFadingOutDuration(int ms) {
        fadingOutDuration = Math.max(0, Math.min(2000, ms));
        setupFadingOutAnimation();
    }

    public void setFadingInDuration(int ms) {
        fadingInDuration = Math.max(0, Math.min(2000, ms));
        setupFadingInAnimation();
    }

    public void setFadeOutEndDuration(int ms) {
        fadeOutEndDuration = Math.max(0, Math.min(2000, ms));
        setupFadeOutEndAnimation();
    }

    public void setFadeInDelay(int ms) {
        // Delays use the same 0..2000 ms clamp as durations.
        fadeInDelay = Math.max(0, Math.min(2000, ms));
        setupFadeInAnimation();
    }

    public void setFadingOutDelay(int ms) {
        fadingOutDelay = Math.max(0, Math.min(2000, ms));
        setupFadingOutAnimation();
    }

    public void setFadingInDelay(int ms) {
        fadingInDelay = Math.max(0, Math.min(2000, ms));
        setupFadingInAnimation();
    }

    public void setFadeOutEndDelay(int ms) {
        fadeOutEndDelay = Math.max(0, Math.min(2000, ms));
        setupFadeOutEndAnimation();
    }

    public void setFadeInInterpolator(Interpolator interpolator) {
        // No clamp or null check here; the interpolator goes straight into a rebuilt group 1001
        // config.
        fadeInInterpolator = interpolator;
        setupFadeInAnimation();
    }

    public void setFadingOutInterpolator(Interpolator interpolator) {
        fadingOutInterpolator = interpolator;
        setupFadingOutAnimation();
    }

    public void setFadingInInterpolator(Interpolator interpolator) {
        fadingInInterpolator = interpolator;
        setupFadingInAnimation();
    }

    public void setFadeOutEndInterpolator(Interpolator interpolator) {
        fadeOutEndInterpolator = interpolator;
        setupFadeOutEndAnimation();
    }
}
