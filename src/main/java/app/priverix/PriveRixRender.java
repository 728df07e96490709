/*
 * Forwards each color plate call to the PriveRixRenderer built in the constructor, so all shader,
 * paint, node and size state lives on that renderer. createPlate builds the chain in order: a
 * shader effect, a Paint using that shader, a paint node drawing with the paint, and a blur node
 * fed by the paint node. Most setters null-check the shader or blur node and do nothing before
 * createPlate. updateBounds reads the shader without a check, so createPlate must run before it.
 * updateBounds rebuilds the mesh only when the display size or layout type changes, then pads and
 * positions the nodes.
 */
package app.priverix;

import android.content.Context;
import android.graphics.Paint;

import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import mesh.MeshAnchor;
import plate.ColorPlateDelegate;
import effects.shaders.BasePriveRixEffect;

import java.util.List;

/**
 * Color plate delegate that forwards every call to one PriveRixRenderer built in the
 * constructor.
 */
public final class PriveRixRender
        implements ColorPlateDelegate {

    /**
     * Holds all plate state; every override reads or writes fields on this renderer.
     */
    public final PriveRixRenderer delegate;

    public PriveRixRender(Context context, int plateId, float scale) {
        this.delegate = new PriveRixRenderer(context, plateId, scale);
    }

    @Override
    public final void createPlate() {
        PriveRixRenderer renderer = this.delegate;
        // The shader takes the context, plate id and scale stored on the renderer, so a scale set
        // earlier through setPriveRixScale is used here.
        renderer.shader = new BasePriveRixEffect(renderer.context, renderer.plateId, renderer.priveRixScale);
        (renderer.paint = new Paint()).setShader(renderer.shader);
        // The paint node must exist before the blur node is made, because the blur node takes it
        // as its source.
        renderer.paintNode = new CanvasRenderer.PaintNode(renderer.paint);
        renderer.refresh();
        // The blur node is seeded with the shader's current timing, or 0 when there is no shader.
        BasePriveRixEffect shader;
        (renderer.blurNode = new CanvasRenderer.BlurNode(16.0F, (shader = renderer.shader) != null ? shader.state.timing : 0.0F, false)).setSourceNode(renderer.paintNode);
    }

    @Override
    public final void recycle() {
        // Releases only the shader, and does nothing if createPlate never ran.
        BasePriveRixEffect shader = this.delegate.shader;
        if (shader != null) {
            shader.release();
        }
    }

    @Override
    public final CanvasRenderer.BlurNode getPriveRix() {
        // Returns null before createPlate; getPlateSettings hands back this same blur node.
        return this.delegate.blurNode;
    }

    @Override
    public final void setProgress(float progress) {
        // Progress goes to the blur node, not the shader.
        CanvasRenderer.BlurNode blurNode = this.delegate.blurNode;
        if (blurNode != null) {
            blurNode.setProgress(progress);
        }
    }

    @Override
    public final CanvasRenderer.DrawNode getPlateSettings() {
        return this.delegate.blurNode;
    }

    @Override
    public final void setSpeed(float speed) {
        BasePriveRixEffect shader = this.delegate.shader;
        if (shader != null) {
            shader.setSpeed(speed);
        }
    }

    @Override
    public final void updateBounds(float centerX, float centerY, float width, float height, int countX, int countY) {
        PriveRixRenderer renderer = this.delegate;
        // Geometry is touched only when the counts differ from the last call's stored size. For
        // example, a second call with the same counts skips straight to the scale and update
        // steps.
        if (countX != renderer.displayWidth || countY != renderer.displayHeight) {
            PriveRixState state = renderer.shader.state;
            PriveRixGeometry geometry = state.geometry;
            geometry.width = countX;
            geometry.height = countY;
            int layoutType = ScreenUtils.getLayoutType(state.context);
            // layout type 6 always rebuilds the mesh anchors
            if (layoutType == 6 || layoutType != state.layoutType) {
                // The new type is stored on both the state and its geometry, so a later call with
                // the same type (other than 6) skips the rebuild.
                state.layoutType = layoutType;
                state.geometry.layoutType = layoutType;
                MeshAnchor[] anchors = state.createAnchors(state.preset.colors);
                MeshAnchor[] currentAnchors = state.anchors;
                // The fresh anchors are copied into the existing array in place, up to the shorter
                // length, and the mesh is rebuilt from that array.
                System.arraycopy(anchors, 0, currentAnchors, 0, Math.min(anchors.length, currentAnchors.length));
                state.mesh = new PlateMesh(state, state.meshConfig, state.preset, state.anchors, state.meshStyle);
            }
        }
        // The size is stored after the comparison, so the next call compares against this one.
        renderer.displayWidth = countX;
        renderer.displayHeight = countY;
        // In dynamic mode the shader's scale is reset from the renderer on every bounds update.
        if (renderer.dynamicScale) {
            BasePriveRixEffect shader = renderer.shader;
            float priveRixScale = renderer.priveRixScale;
            shader.state.scale = priveRixScale;
        }
        // The shader update runs on every call, whether or not the geometry changed.
        renderer.shader.update();
        CanvasRenderer.BlurNode blurNode = renderer.blurNode;
        // Both nodes grow by the padding on each side. For example, padding 10, centerX 100 and
        // width 500 give position x 90 and width 520.
        if (blurNode != null && renderer.paintNode != null) {
            float padding = renderer.padding;
            float doublePadding = 2.0F * padding;
            float paddedWidth = width + doublePadding;
            float paddedHeight = doublePadding + height;
            blurNode.setPosition(centerX - padding, centerY - padding);
            renderer.blurNode.setSize(paddedWidth, paddedHeight);
            renderer.paintNode.setSize(paddedWidth, paddedHeight);
            boolean dynamicScale = renderer.dynamicScale;
            // The stored offsets are written back unchanged, and the shader offset becomes offset
            // / scale - padding. For example, offsetX 200, scale 2 and padding 10 give 90.
            if (dynamicScale) {
                int offsetX = renderer.offsetX;
                int offsetY = renderer.offsetY;
                if (dynamicScale) {
                    renderer.offsetX = offsetX;
                    renderer.offsetY = offsetY;
                    BasePriveRixEffect shader = renderer.shader;
                    if (shader != null) {
                        float priveRixScale = renderer.priveRixScale;
                        float scaledPadding = renderer.padding;
                        shader.setOffset(offsetX / priveRixScale - scaledPadding, offsetY / priveRixScale - scaledPadding);
                    }
                }
            }
        }
    }

    @Override
    public final void setPriveRixScale(float scale) {
        PriveRixRenderer renderer = this.delegate;
        RenderLog.d("PriveRixRender", "[setPriveRixScale] priveRixScale: " + scale);
        // The scale is stored even without a shader, so a later createPlate picks it up.
        renderer.priveRixScale = scale;
        BasePriveRixEffect shader = renderer.shader;
        if (shader != null) {
            shader.state.scale = scale;
            shader.update();
        }
    }

    @Override
    public final void setPlateAlpha(float alpha) {
        Paint paint = this.delegate.paint;
        if (paint != null) {
            // Maps 0..1 onto 0..255 by truncation. For example, 0.5 gives 127.
            paint.setAlpha((int) (alpha * 255.0F));
        }
    }

    @Override
    public final void setPlateBrightness(float brightness) {
        BasePriveRixEffect shader = this.delegate.shader;
        if (shader != null) {
            shader.setBrightness(brightness);
        }
    }

    @Override
    public final void setRenderScene(boolean isNightMode, boolean enableHdr, int requestScene) {
        BasePriveRixEffect shader = this.delegate.shader;
        if (shader != null) {
            // isNightMode is ignored; only the scene and the HDR flag reach the shader.
            shader.setScene(requestScene, enableHdr);
        }
    }

    @Override
    public final void setColorMode(int mode) {
        PriveRixRenderer renderer = this.delegate;
        RenderLog.d("PriveRixRender", "[setColorMode] mode: " + mode);
        BasePriveRixEffect shader = renderer.shader;
        if (shader != null) {
            // The shader is updated and the renderer refreshed only when a shader exists.
            shader.setColorMode(mode, false);
            renderer.shader.update();
            renderer.refresh();
        }
    }

    @Override
    public final void setPlateSaturation(float saturation) {
        CanvasRenderer.BlurNode blurNode = this.delegate.blurNode;
        if (blurNode != null) {
            // Saturation is passed to the blur node as its effect offset.
            blurNode.setEffectOffset(saturation);
        }
    }

    @Override
    public final void setPlateTiming(float value) {
        PriveRixRenderer renderer = this.delegate;
        BasePriveRixEffect shader = renderer.shader;
        if (shader != null) {
            PriveRixState state = shader.state;
            if (state != null) {
                // The timing is stored on the state that createPlate reads, and refresh runs even
                // when there is no shader.
                state.timing = value;
            }
        }
        renderer.refresh();
    }

    @Override
    public final boolean isDynamicScale() {
        return this.delegate.dynamicScale;
    }

    @Override
    public final int getTextureLimit() {
        // A fixed texture limit of 1000000.
        return 1000000;
    }

    @Override
    public final void refreshPlate(float priveRixValue) {
        // The argument is ignored; the call only re-runs the shader update.
        BasePriveRixEffect shader = this.delegate.shader;
        if (shader != null) {
            shader.update();
        }
    }

    /**
     * Neither onDetach nor applyLayers does anything in this delegate.
     */
    @Override
    public final void onDetach() {
    }

    @Override
    public final void applyLayers(float scrollPosition, float overscrollPosition, List rects) {
    }
}
