/*
 * Draws a glowing trail along a stroke mesh using two mesh nodes. The outer node is painted by a
 * FlowTrial2Shader gradient, the inner node by a FlowTrialHighlightShader highlight. A frame
 * callback rebuilds both meshes from getPoints each frame and gives both shaders the ratio
 * targetLength / contentLength. Four animation groups update the shared growProgress, which both
 * shaders use as alpha. The play and retreat updaters fade it in or out over 500 ms, and the flow
 * updaters also advance flowOffset. handleMessage starts a flow group after stopping its opposite.
 * onStateChanged picks one of three parameter sets, and draw skips all work while growProgress is
 * zero.
 */
package com.vivo.fastrenderengine.effects2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;
import app.vibrancy.ColorUtils2;

import com.vivo.fastrenderengine.base.PriveRixBasedOuterGrowLightEffect;

import effects.shaders.FlowTrial2Shader;
import effects.shaders.FlowTrialHighlightShader;

public class TrailFlowOuterGrowEffect extends PriveRixBasedOuterGrowLightEffect {
    private static final float FIXED_HEIGHT = 200.0f;
    /**
     * Duration of both retreat groups; the updaters also divide deltaTime by 500, so a full fade
     * in or out takes 500 ms of elapsed time.
     */
    private static final int GROW_DURATION = 500;
    private static final int STATE_FLOW = 2001;
    private static final int STATE_FLOW_RETREAT = 2002;
    private static final int STATE_PLAY = 1001;
    private static final int STATE_RETREAT = 1002;
    private static final String TAG = "TrailFlowOuterGrowEffect";
    /**
     * Desired trail length in mesh units; against a 2000-unit path it gives a length ratio of 0.6.
     */
    private static final float TARGET_LENGTH = 1200.0f;
    /**
     * Only used as the size handed to shapeType.setSize in the constructor.
     */
    private static final float VERTICAL_OFFSET = 20.0f;
    public float targetLength;
    /**
     * Overwritten every frame with the mesh length from getPoints; 2000 is the value before the
     * first frame.
     */
    public float contentLength;
    public float flowSpeed;
    public float glowPadding;
    public float alphaScale;
    public float innerAlpha;
    public float outerWidth;
    public float innerWidth;
    public float strokeWidth;
    public FlowTrial2Shader gradientShader = null;
    public CanvasRenderer.MeshNode outerLayer = null;
    /**
     * Kept as a field so onStateChanged can reapply HDR info to the inner paint.
     */
    public final Paint innerPaint;
    public FlowTrialHighlightShader flowShader = null;
    public CanvasRenderer.MeshNode innerLayer = null;
    public float growProgress = 0.0f;
    public float flowOffset = 0.0f;
    public float paintRadius;

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, FIXED_HEIGHT);
        this.targetLength = TARGET_LENGTH;
        this.contentLength = 2000.0f;
        this.flowSpeed = 0.2f;
        this.glowPadding = 47.0f;
        this.alphaScale = 0.7f;
        this.innerAlpha = 1.0f;
        this.outerWidth = 2.0f;
        this.innerWidth = 2.0f;
        this.strokeWidth = 1.4f;
        // The same three control-point arrays are handed to both shaders, so the gradient and the
        // highlight share their shape.
        float[] f = {1.0f, 0.0f, 1.0f, 1.0f};
        float[] f2 = {1.0f, 0.0f, 1.0f, 0.0f};
        float[] f3 = {1.0f, 0.52f, 1.0f, 1.0f};
        this.paintRadius = 2.0f;
        FlowTrial2Shader shader = new FlowTrial2Shader(this.context);
        this.gradientShader = shader;
        // Both shaders start fully transparent at position 0, matching growProgress and
        // flowOffset.
        shader.setAlpha(this.growProgress);
        shader.setPosition(this.flowOffset);
        shader.setVerticalIndentControlPoints(f);
        shader.setVerticalControlPoints(f2);
        shader.setHorizontalControlPoints(f3);
        Paint outerPaint = new Paint();
        outerPaint.setShader(shader);
        CanvasRenderer.MeshNode meshNode = new CanvasRenderer.MeshNode(outerPaint);
        this.outerLayer = meshNode;
        addNode(meshNode);
        setupBlurShader();
        float f4 = this.paintRadius;
        // The outline stroke width comes from paintRadius, which onStateChanged reapplies with the
        // same call.
        this.shapeType.state.paint.setStrokeWidth(f4);
        this.shapeType.setSize(VERTICAL_OFFSET);
        FlowTrialHighlightShader flowShader = new FlowTrialHighlightShader(this.context);
        this.flowShader = flowShader;
        flowShader.setAlpha(this.growProgress);
        flowShader.setColor(-1);
        flowShader.setPosition(this.flowOffset);
        flowShader.setVerticalIndentControlPoints(f);
        flowShader.setVerticalControlPoints(f2);
        flowShader.setHorizontalControlPoints(f3);
        flowShader.setHighlightWidthRatio(this.alphaScale);
        flowShader.setHighlightAlpha(this.innerAlpha);
        this.innerPaint = new Paint();
        this.innerPaint.setShader(flowShader);
        CanvasRenderer.MeshNode innerNode = new CanvasRenderer.MeshNode(this.innerPaint);
        this.innerLayer = innerNode;
        addNode(innerNode);
        float hdrValue = this.strokeWidth;
        // The strokeWidth field is the value passed as HDR info to both the inner paint and its
        // shader.
        ViewHdrUtils.setPaintHdrInfo(this.innerPaint, true, hdrValue);
        ViewHdrUtils.setShaderHdrInfo(flowShader, true, hdrValue);
        setFrameCallback(() -> {
            // The mesh is built with glowPadding, so a padding change affects the next frame's
            // geometry.
            StrokeMesh points = getPoints(1.0f, this.glowPadding, true);
            this.contentLength = points.getLength();
            // With null vertices or a zero-length path, both nodes keep their previous mesh. The
            // positive check also stops the ratio below from dividing by zero.
            if (points.getVertices() != null && this.contentLength > 0.0f) {
                this.outerLayer.setVertices(points.getVertices());
                this.outerLayer.setTexCoords(points.getTexCoords());
                this.outerLayer.setIndices(points.getIndices());
                float lengthRatio = this.targetLength / this.contentLength;
                // On pad devices the ratio is capped: 1200 / 1000 = 1.2 becomes 0.9.
                if (ScreenUtils.isPadDevice()) {
                    lengthRatio = Math.min(0.9f, lengthRatio);
                }
                this.gradientShader.setLength(lengthRatio);
                this.innerLayer.setVertices(points.getVertices());
                this.innerLayer.setTexCoords(points.getTexCoords());
                this.innerLayer.setIndices(points.getIndices());
                this.flowShader.setLength(lengthRatio);
            }
            // Runs whether or not the meshes were updated.
            updateBlurShape();
        });
        // The play and flow groups run for Integer.MAX_VALUE ms and do not end on their own; the
        // retreat groups last GROW_DURATION.
        addEffectToGroup(STATE_PLAY, new AnimationConfig(0, Integer.MAX_VALUE, this::advanceGrow));
        addEffectToGroup(STATE_RETREAT, new AnimationConfig(0, GROW_DURATION, this::retreatGrow));
        addEffectToGroup(STATE_FLOW, new AnimationConfig(0, Integer.MAX_VALUE, this::advanceFlow));
        addEffectToGroup(STATE_FLOW_RETREAT, new AnimationConfig(0, GROW_DURATION, this::retreatFlow));
    }

    public final void advanceGrow(float delta, int deltaTime) {
        // Each frame adds deltaTime / 500, capped at 1: at 16 ms per frame it adds 0.032 and
        // reaches 1 after 32 frames.
        this.growProgress = Math.min(1.0f, this.growProgress + (deltaTime / 500.0f));
        this.gradientShader.setAlpha(this.growProgress);
        this.flowShader.setAlpha(this.growProgress);
        // Every updater resets the outline phase to 0 on each frame, so the phase stays fixed.
        this.shapeType.state.setPhase(0.0f);
    }

    @Override
    public final String getEffectName() {
        return TAG;
    }

    public final void retreatGrow(float delta, int deltaTime) {
        // Clamped at 0; once it reaches 0, draw returns without drawing.
        this.growProgress = Math.max(0.0f, this.growProgress - (deltaTime / 500.0f));
        this.gradientShader.setAlpha(this.growProgress);
        this.flowShader.setAlpha(this.growProgress);
        this.shapeType.state.setPhase(0.0f);
    }

    public final void advanceFlow(float delta, int deltaTime) {
        this.growProgress = Math.min(1.0f, this.growProgress + (deltaTime / 500.0f));
        this.gradientShader.setAlpha(this.growProgress);
        this.flowShader.setAlpha(this.growProgress);
        // The offset moves flowSpeed units per second: 0.2 per 1000 ms, or 0.0032 for a 16 ms
        // frame. It is not wrapped here.
        this.flowOffset += (deltaTime / 1000.0f) * this.flowSpeed;
        this.gradientShader.setPosition(this.flowOffset);
        this.flowShader.setPosition(this.flowOffset);
        this.shapeType.state.setPhase(0.0f);
    }

    public final void retreatFlow(float delta, int deltaTime) {
        this.growProgress = Math.max(0.0f, this.growProgress - (deltaTime / 500.0f));
        this.gradientShader.setAlpha(this.growProgress);
        this.flowShader.setAlpha(this.growProgress);
        // The flow keeps moving while fading out, so the trail retreats in motion.
        this.flowOffset += (deltaTime / 1000.0f) * this.flowSpeed;
        this.gradientShader.setPosition(this.flowOffset);
        this.flowShader.setPosition(this.flowOffset);
        this.shapeType.state.setPhase(0.0f);
    }

    @Override
    public final void onStateChanged(boolean isPlaying, boolean isMirrored, int plateId) {
        float scaleX;
        float scaleY;
        int alpha;
        if (isPlaying) {
            this.paintRadius = 1.0f;
            this.strokeWidth = 1.0f;
            this.glowPadding = 32.0f;
            // markDirty follows the glowPadding change; glowPadding feeds getPoints in the frame
            // callback and the layer bounds in draw.
            markDirty();
            this.alphaScale = 0.39f;
            this.innerAlpha = 0.41f;
            this.outerWidth = 1.0f;
            this.innerWidth = 0.9f;
            setColorMode(302);
            scaleX = 0.8f;
            scaleY = 1.0f;
            alpha = 204;
        } else if (isMirrored) {
            this.paintRadius = 2.0f;
            this.strokeWidth = 1.4f;
            this.glowPadding = 47.0f;
            markDirty();
            this.alphaScale = 0.7f;
            this.innerAlpha = 1.0f;
            this.outerWidth = 2.0f;
            this.innerWidth = 2.0f;
            setColorMode(301);
            scaleX = 1.6f;
            scaleY = 1.6f;
            alpha = 255;
        } else {
            this.paintRadius = 1.0f;
            this.strokeWidth = 1.0f;
            this.glowPadding = 47.0f;
            markDirty();
            this.alphaScale = 0.44f;
            this.innerAlpha = 0.3f;
            this.outerWidth = 1.5f;
            this.innerWidth = 2.0f;
            setColorMode(301);
            scaleX = 1.6f;
            scaleY = 1.1f;
            alpha = 204;
        }
        float f3 = this.paintRadius;
        this.shapeType.state.paint.setStrokeWidth(f3);
        float hdrValue = this.strokeWidth;
        ViewHdrUtils.setPaintHdrInfo(this.innerPaint, true, hdrValue);
        ViewHdrUtils.setShaderHdrInfo(this.flowShader, true, hdrValue);
        this.flowShader.setHighlightWidthRatio(this.alphaScale);
        this.flowShader.setHighlightAlpha(this.innerAlpha);
        // innerWidth and outerWidth are the arguments passed to ColorUtils2.adjustColor to derive
        // the highlight colour.
        this.flowShader.setColor(ColorUtils2.adjustColor(-1, this.innerWidth, this.outerWidth));
        this.shapeType.state.paint.setAlpha(alpha);
        this.shapeType.state.paint.setScale(scaleX);
        // The second scale value chosen above goes to setBlend.
        this.shapeType.state.paint.setBlend(scaleY);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Invisible or fully faded effects skip the layer save entirely.
        if (!isVisible() || this.growProgress <= 0.0f) {
            return;
        }
        // The layer is padded by glowPadding on each side (47 or 32 px depending on state), so the
        // glow outside the bounds is kept.
        canvas.saveLayer(getLeft() - this.glowPadding, getTop() - this.glowPadding, getRight() + this.glowPadding, getBottom() + this.glowPadding, null, 31);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void handleMessage(int messageId) {
        // Each flow message first stops the opposite group, so forward and retreat updaters never
        // both change growProgress and flowOffset in one frame. Other ids are ignored here.
        switch (messageId) {
            case STATE_FLOW:
                stopGroup(STATE_FLOW_RETREAT);
                playInGroup(STATE_FLOW);
                return;
            case STATE_FLOW_RETREAT:
                stopGroup(STATE_FLOW);
                playInGroup(STATE_FLOW_RETREAT);
                return;
            default:
                return;
        }
    }
}
