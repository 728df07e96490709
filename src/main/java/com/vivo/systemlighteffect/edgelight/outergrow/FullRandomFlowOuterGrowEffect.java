/*
 * Renders an outer glow as two mesh layers that share one stroke mesh. The mesh is rebuilt each
 * frame from getPoints(innerOffset, outerRadius). The glow layer is shaded with
 * FlowFullRandomShadow and drawn straight onto the canvas. The flow layer, shaded with
 * FullRandomFlowShader, is the only one of the two registered with addNode, and it draws inside a
 * saveLayer padded by outerRadius. Animation 1001 ramps progress up over 500 ms, keeps advancing
 * shader time and runs until replaced; animation 1002 ramps progress down over 500 ms.
 * onStateChanged tunes plate and shader settings per scene, night mode and colour gamut, while
 * logEvent applies debug parameters by op code and then invalidates.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.animation3.AnimationConfig;
import com.vivo.fastrenderengine.base.PriveRixBasedOuterGrowLightEffect;
import debug.DebugLogger;
import debug.DebugParamRegistry;
import app.diag.DebugFlags;
import app.diag.DeviceCapabilities;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.TraceUtils;
import motion2.SpringInterpolator3;
import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;
import effects.shaders.FlowFullRandomShadow;
import effects.shaders.FullRandomFlowShader;

import java.util.Arrays;

public class FullRandomFlowOuterGrowEffect extends PriveRixBasedOuterGrowLightEffect implements DebugLogger {
    private static final String TAG = "FullRandomFlowOuterGrowEffect";

    /**
     * Op codes read by logEvent; ops 3001, 3005, 3026 and 4001–4013 are matched by literal
     * instead.
     */
    private static final int SCENE_UPDATE_PLATE_TIMING = 3002;        // 光环曲线时间
    private static final int SCENE_UPDATE_PLATE_ALPHA = 3003;         // 全局透明度
    private static final int SCENE_UPDATE_HL_CP = 3006;               // 高亮波色板
    private static final int SCENE_UPDATE_DIF_CP = 3007;              // 扩散波色板
    private static final int SCENE_UPDATE_DIFHEIGHT = 3008;           // 扩散波厚度
    private static final int SCENE_UPDATE_DIFENABLE = 3009;           // 扩散波开关
    private static final int SCENE_UPDATE_SHADOW_SIZE = 3010;         // 阴影尺寸
    private static final int SCENE_UPDATE_SHADOW_INTENSITY = 3011;    // 阴影强度
    private static final int SCENE_UPDATE_MIN_DURATION = 3012;        // 周期时长范围
    private static final int SCENE_UPDATE_MAX_DURATION = 3013;        // 周期时长范围
    private static final int SCENE_UPDATE_MIN_AMPLITUDE = 3014;       // 垂直高度
    private static final int SCENE_UPDATE_MAX_AMPLITUDE = 3015;       // 垂直高度
    private static final int SCENE_UPDATE_MIN_HIGHLIGHT_AMPLITUDE = 3016; // 高光垂直偏移
    private static final int SCENE_UPDATE_MAX_HIGHLIGHT_AMPLITUDE = 3017; // 高光垂直偏移
    private static final int SCENE_UPDATE_MIN_LEN_RATIO = 3018;        // 占比
    private static final int SCENE_UPDATE_MAX_LEN_RATIO = 3019;        // 占比
    private static final int SCENE_UPDATE_MIN_MID_LEN_RATIO = 3020;    // mid
    private static final int SCENE_UPDATE_MAX_MID_LEN_RATIO = 3021;    // mid
    private static final int SCENE_UPDATE_MIN_PAUSE_TIME = 3022;       // pause
    private static final int SCENE_UPDATE_MAX_PAUSE_TIME = 3023;       // pause
    private static final int SCENE_UPDATE_START_POS = 3024;            // flow start pos
    private static final int SCENE_UPDATE_END_POS = 3025;              // flow end pos

    /**
     * Used as the flow width, as the outer distance of the mesh, and as the saveLayer padding in
     * drawNodes.
     */
    public final float outerRadius = 200f;  // 最外层 halo 外扩距离
    /**
     * Fixed in the constructor at either 5 or 20 px.
     */
    public final float innerOffset; // 内圈偏移距离

    public FullRandomFlowShader flowShader = null;
    public CanvasRenderer.MeshNode flowLayer = null;
    public FlowFullRandomShadow gradientShader = null;
    public CanvasRenderer.MeshNode glowLayer = null;

    // 动画状态
    public final SpringInterpolator3 sizeInterpolator = new SpringInterpolator3(0, 1, 0.3f, 1f, 1);
    public final SpringInterpolator3 alphaInterpolator = new SpringInterpolator3(0, 1f, 1f, 1f, 1);

    public float strokeWidth = 24f;
    /**
     * Flow shader alpha in the range 0–1; entry resets it to 0 and the enter and exit steps move
     * it by delta / 500.
     */
    public float progress = 0f;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 200f);

        final float[] hlCP = new float[]{1.0f, 0.1f, 1.0f, 0.2f};
        final float[] difCP = new float[]{1.0f, 0.0f, 1.0f, 0.24f};

        // The smaller offset of 5 is used only when device capabilities report no system effect
        // and the display is not in desk mode; otherwise the offset is 20.
        boolean isLessInnerOffset = DeviceCapabilities.getInstance().isSystemEffectNone()
                && !ScreenUtils.isDeskModeDisplay(context);
        innerOffset = isLessInnerOffset ? 5.0f: 20.0f;
        RenderLog.info(TAG, "FullRandomFlowOuterGrowEffect: isLessInnerOffset = " + isLessInnerOffset
                + "; mInnerOffset = " + innerOffset);

        // This shader's paint goes to glowLayer, which is never added as a node; drawNodes draws
        // it directly.
        gradientShader = new FlowFullRandomShadow(context);
        gradientShader.setShadowSize(0.1f);
        gradientShader.setShadowIntensity(0.3f);

        Paint mode1Paint = new Paint();
        mode1Paint.setShader(gradientShader);

        glowLayer = new CanvasRenderer.MeshNode(mode1Paint);

        // 流光层
        flowShader = new FullRandomFlowShader(context);
        // progress is still 0 here, so the flow layer starts fully transparent.
        flowShader.setAlpha(progress);
        flowShader.setFlowWidth(outerRadius);
        flowShader.setHighlightWaveAmplitude(20.0f);
        flowShader.setHlCP(hlCP);
        flowShader.setDiffusionEnable(1.0f);
        flowShader.setDiffusionHeight(36.0f);
        flowShader.setDifCP(difCP);

        Paint mode3Paint = new Paint();
        mode3Paint.setShader(flowShader);
        flowLayer = new CanvasRenderer.MeshNode(mode3Paint);
        addNode(flowLayer);

        setupBlurShader();

        // 光环变化曲线
        shape.setPlateTiming(26f);
        // 注册帧回调：更新顶点坐标
        setFrameCallback(() -> {
            // Both layers receive the same vertex, texcoord and index arrays. If getPoints yields
            // null vertices, each layer keeps its previous mesh. updateBlurShape runs either way.
            StrokeMesh strokeMesh = this.getPoints(innerOffset, outerRadius, true);
            if (strokeMesh.getVertices() != null) {
                float[] strokeVertices = strokeMesh.getVertices();
                float[] strokeTexCoords = strokeMesh.getTexCoords();
                short[] strokeIndices = strokeMesh.getIndices();
                flowLayer.setVertices(strokeVertices);
                flowLayer.setTexCoords(strokeTexCoords);
                flowLayer.setIndices(strokeIndices);
                glowLayer.setVertices(strokeVertices);
                glowLayer.setTexCoords(strokeTexCoords);
                glowLayer.setIndices(strokeIndices);
            }
            updateBlurShape();
        });

        // 注册播放的动画
        AnimationConfig.LifecycleListener lifecycleListener = () -> {
            // 进入前重置为0
            progress = 0f;
        };
        AnimationConfig.EndListener endListener = () -> {};
        // Integer.MAX_VALUE makes the enter animation effectively endless, so onEnterStep keeps
        // calling flowShader.update after progress reaches 1.
        addEffectToGroup(1001, new AnimationConfig(
                0, Integer.MAX_VALUE,
                lifecycleListener, this::onEnterStep, endListener));
        // 500 ms matches the 500 divisor in onExitStep, so a full progress of 1 reaches 0 as the
        // animation ends.
        addEffectToGroup(1002, new AnimationConfig(0, 500, this::onExitStep));

        if (DebugFlags.isDebugServer()) {
            String effectName = this.getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(this));
            DebugParamRegistry.getInstance().registerLiteEffect(effectName, this);
            RenderLog.debug(TAG, "DebugParamRegistry registeredLite: " + effectName);
        }
    }

    public final void onEnterStep(float fraction, int deltaTime) {
        // A 16 ms frame adds 0.032, so full alpha arrives after about 31 frames. Plate scale is
        // held at 0 on every step.
        progress = Math.min(1f, progress + deltaTime / 500f);
        flowShader.setAlpha(progress);
        flowShader.update(deltaTime);
        shape.plate.setPlateScale(0.0f);
    }

    public final void onExitStep(float fraction, int deltaTime) {
        // No flowShader.update happens here, so the flow's time stays frozen while it fades.
        progress = Math.max(0f, progress - deltaTime / 500f);
        flowShader.setAlpha(progress);
        shape.plate.setPlateScale(0.0f);
    }

    @Override
    public String getEffectName() {
        return TAG;
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        // 绘制发光外晕层 - 在图层之下
        TraceUtils.traceBegin(glowLayer.getTypeName());
        // Drawn before the layer opens, so the glow lands on the canvas beneath the composited
        // flow layer.
        glowLayer.draw(canvas);
        TraceUtils.traceEnd();

        // 开启图层
        canvas.saveLayer(
                getLeft() - outerRadius, getTop() - outerRadius,
                getRight() + outerRadius, getBottom() + outerRadius,
                null, Canvas.ALL_SAVE_FLAG);

        // 调用基类绘制各 Node
        super.drawNodes(canvas);
        canvas.restore(); // 合并图层
    }

    @Override
    public void setOpacity(int animationId) {
        switch (animationId) {
            case 1001:
                // 重置流光状态
                flowShader.flowState.active = false;
                flowShader.time = 0f;
                playInGroup(1001);
                break;
            case 1002:
                playInGroup(1002);
                break;
            default:
                break;
        }
    }

    /**
     * 外部控制“流光”整体引擎的亮度。
     */
    public void setFlowIntensity(float intensity) {
        // The intensity becomes the plate alpha.
        shape.plate.config.setPlateAlpha(intensity);
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean isWideColorGamut, int scene) {
        super.onStateChanged(isNightMode, isWideColorGamut, scene);
        RenderLog.info(TAG, "[setEffectEnv] isNightMode:" + isNightMode
            + ", enableHdr:" + isWideColorGamut
            + ", requestScene:" + scene);
        switch (scene) {
            case 1000:
            case 3000:
            case 1001:
                // Since && binds tighter than ||, the night value is 0.4 for scene 1001, or for
                // scene 1000 without wide gamut. Otherwise it is 0.54, e.g. scene 3000. By day the
                // value is 0.8 for 1001 and 1 for the rest.
                setFlowIntensity(isNightMode
                        ? (scene == 1000 && !isWideColorGamut || scene == 1001 ? 0.4f : 0.54f)
                        : (scene == 1001 ? 0.8f : 1f));

                // Wide gamut pairs plate progress 2 with saturation 1; otherwise progress 1 pairs
                // with a stronger saturation of 1.54.
                if (isWideColorGamut) {
                    shape.plate.config.setPlateProgress(2f);
                    shape.setPlateSaturation(1f);
                } else {
                    shape.plate.config.setPlateProgress(1f);
                    shape.setPlateSaturation(1.54f);
                }
                // Scene 1001 alone switches to colour mode 106 and sets plate speed and brightness
                // to 1.2 at night and 1.5 by day.
                if (scene == 1001) {
                    setColorMode(106);
                    if (isNightMode) {
                        if (shape != null) {
                            shape.plate.config.setPlateSpeed(1.2f);
                        }
                        if (shape != null) {
                            shape.plate.config.setPlateBrightness(1.2f);
                        }
                    } else {
                        if (shape != null) {
                            shape.plate.config.setPlateSpeed(1.5f);
                        }
                        if (shape != null) {
                            shape.plate.config.setPlateBrightness(1.5f);
                        }
                    }
                }
                break;
            // Scene 3001 uses colour mode 210 at night or 201 by day, and a lower intensity of
            // 0.35 or 0.45. The plate timing, progress and saturation change only when edgePaint
            // is non-null.
            case 3001:
                setColorMode(isNightMode ? 210 : 201);
                setFlowIntensity(isNightMode ? 0.35f : 0.45f);
                if (edgePaint != null) {
                    shape.setPlateTiming(24f);
                    shape.plate.config.setPlateProgress(1f);
                    shape.setPlateSaturation(1f);
                }
                if (flowShader != null) {
                    // Night gives a thicker diffusion of 40, a palette last value of 0.24 and
                    // height offset 0; day gives 30, 0.44 and 1.
                    flowShader.setDiffusionHeight(isNightMode ? 40f : 30f);
                    flowShader.setDifCP(new float[]{1.0f, 0.19f, 1.0f, isNightMode ? 0.24f : 0.44f});
                    flowShader.setHeightOffset(isNightMode ? 0.0f : 1.0f);
                }
                if (gradientShader != null) {
                    gradientShader.setShadowSize(0.2f);
                    gradientShader.setShadowIntensity(isNightMode ? 0.3f : 0.2f);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void logEvent(int type, Object... params) {
        // Each op reads params[0]. An empty params array throws ArrayIndexOutOfBoundsException,
        // and a boxed value of the wrong type throws ClassCastException.
        RenderLog.debug(TAG, "[onDebug] op=" + type + ", p=" + Arrays.toString(params));
        switch (type) {
            case SCENE_UPDATE_PLATE_TIMING:
            // Ops 3002 and 4001 both set the plate timing.
            case 4001:
                shape.setPlateTiming((float) params[0]);
                break;
            // Op 4002 only logs a warning and changes no state.
            case 4002:
                RenderLog.warn("ProviderPriveRixDelegate",
                        "Unsupported legacy method (no-op): ".concat("debugSurfaceLightBallColor"));
                break;
            case SCENE_UPDATE_PLATE_ALPHA:
                shape.plate.config.setPlateAlpha((float) params[0]);
                break;
            case 3001:
                flowShader.flowMode = (int) params[0];
                break;
            case 3005:
                shape.plate.config.setPlateProgress((float) params[0]);
                break;
            case SCENE_UPDATE_HL_CP:
                float[] hlCP = (float[]) params[0];
                flowShader.setHlCP(hlCP);
                break;
            case SCENE_UPDATE_DIF_CP:
                float[] difCP = (float[]) params[0];
                flowShader.setDifCP(difCP);
                break;
            case 4012:
                float speedScale = (float) params[0];
                if (shape != null) {
                    shape.plate.config.setPlateSpeed(speedScale);
                }
                break;
            case 4013:
                float baseScale = (float) params[0];
                if (shape != null) {
                    shape.plate.config.setPlateBrightness(baseScale);
                }
                break;
            case SCENE_UPDATE_DIFHEIGHT:
                // Ops 3008 and 3009 cast to int, so their parameter must be a boxed Integer, not a
                // Float.
                flowShader.setDiffusionHeight((int) params[0]);
                break;
            case SCENE_UPDATE_DIFENABLE:
                flowShader.setDiffusionEnable((int) params[0]);
                break;
            case SCENE_UPDATE_SHADOW_SIZE:
                gradientShader.setShadowSize((float) params[0]);
                break;
            case SCENE_UPDATE_SHADOW_INTENSITY:
                gradientShader.setShadowIntensity((float) params[0]);
                break;
            // The range bounds are written straight into public shader fields; this method does
            // not compare each min against its max.
            case SCENE_UPDATE_MIN_DURATION:
                flowShader.minDuration = (float) params[0];
                break;
            case SCENE_UPDATE_MAX_DURATION:
                flowShader.maxDuration = (float) params[0];
                break;
            case SCENE_UPDATE_MIN_AMPLITUDE:
                flowShader.minAmplitude = (float) params[0];
                break;
            case SCENE_UPDATE_MAX_AMPLITUDE:
                flowShader.maxAmplitude = (float) params[0];
                break;
            case SCENE_UPDATE_MIN_HIGHLIGHT_AMPLITUDE:
                flowShader.minHighlightAmplitude = (float) params[0];
                break;
            case SCENE_UPDATE_MAX_HIGHLIGHT_AMPLITUDE:
                flowShader.maxHighlightAmplitude = (float) params[0];
                break;
            case SCENE_UPDATE_MIN_LEN_RATIO:
                flowShader.minLenRatio = (float) params[0];
                break;
            case SCENE_UPDATE_MAX_LEN_RATIO:
                flowShader.maxLenRatio = (float) params[0];
                break;
            case SCENE_UPDATE_MIN_MID_LEN_RATIO:
                flowShader.minMidLenRatio = (float) params[0];
                break;
            case SCENE_UPDATE_MAX_MID_LEN_RATIO:
                flowShader.maxMidLenRatio = (float) params[0];
                break;
            case SCENE_UPDATE_MIN_PAUSE_TIME:
                flowShader.minPauseTime = (float) params[0];
                break;
            case SCENE_UPDATE_MAX_PAUSE_TIME:
                flowShader.maxPauseTime = (float) params[0];
                break;
            case SCENE_UPDATE_START_POS:
                flowShader.startPos = (float) params[0];
                break;
            case SCENE_UPDATE_END_POS:
                flowShader.endPos = (float) params[0];
                break;
            case 3026:
                flowShader.setHeightOffset((float) params[0]);
                break;
            default:
                break;
        }
        // Runs after every op, including 4002 and unknown op codes.
        invalidateEffect();
    }

    @Override
    public void logMessage(String key, String valueStr) {
        // Only logs the key and value; no effect state changes.
        RenderLog.debug(TAG, "onDebugParamChanged key=" + key + " value=" + valueStr);
    }
}
