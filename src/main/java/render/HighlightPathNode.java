package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;
import app.diag.DebugFlags;
import app.vibrancy.PathUtils;
import effects.shaders.AlphaShader;

import java.util.ArrayList;

/**
 * Draws a highlight path either through a plain path node or as a stroked mesh.
 *
 * Mesh modes:
 * 0: fixed stroke width, alpha set through {@link #setMeshAlpha(float)}
 * 1: configurable border width, alpha set through {@link #setBorderAlpha(int)}
 */
public final class HighlightPathNode extends CanvasRenderer.DrawNode {
    /**
     * Starts as the plain path-node name; setPath replaces it with a mesh name once a mesh node is
     * built, and getTypeName returns whatever is current.
     */
    public String nodeName = "drawHLPathNode";
    public CanvasRenderer.PathNode pathNode = null;
    public float alpha = 0.0f;
    /**
     * Multiplier on the mode 1 alpha before it reaches the shader; with debug flags on,
     * setBorderAlpha reloads it from a system property divided by 255.
     */
    public float borderScale = 1.49f;
    public int mode = 0; // mesh mode, 0 or 1
    public float borderWidth = 30.0f; // Stroke width for mode 1
    public float meshAlpha = 1.0f; // Alpha for mode 0 mesh shader
    public CanvasRenderer.MeshNode meshNode = null;
    public final StrokeMesh pathMesher = new StrokeMesh();
    public boolean useMesh = false;
    public Path path;
    public AlphaShader shader;

    public HighlightPathNode(Paint paint, boolean supportMesh, int mode) {
        super(paint);
        this.useMesh = supportMesh;
        this.mode = mode;
    }

    @Override
    public final String getTypeName() {
        return nodeName;
    }
    /**
     * Draws the mesh or the plain path, depending on how the node was set up.
     */
    @Override
    public final void onDraw(Canvas canvas) {

        if (useMesh) {
            // Mesh drawing needs both the mesh node and the path, and setPath sets both together,
            // so nothing is drawn until setPath has run once.
            if (meshNode == null || path == null) return;
            if (mode == 0) {
                // Mode 0: mesh with a fixed stroke width
                ArrayList<float[]> polys = PathUtils.samplePathContours(path);
                // The mesh is rebuilt from the sampled contours on every draw, so path changes
                // show up on the next frame; mode 0 always uses a stroke width of 20.
                pathMesher.buildFromPaths(polys,20,3,true);
                meshNode.setVertices(pathMesher.getVertices());
                meshNode.setTexCoords(pathMesher.getTexCoords());
                meshNode.setIndices(pathMesher.getIndices());
                meshNode.onDraw(canvas);
            } else if(mode == 1){
                // Mode 1: mesh with the border stroke width
                ArrayList<float[]> polys = PathUtils.samplePathContours(path);
                if(DebugFlags.isEnabled()) {
                    // Debug builds can override the border width on each draw; the property falls
                    // back to 30, the same as the field default.
                    borderWidth = SystemProperties.getInt("persist.debug.systemeffect.borderWidth", 30);
                }
                // Unlike mode 0, this passes 0 as the third build argument.
                pathMesher.buildFromPaths(polys, borderWidth,0,true);
                meshNode.setVertices(pathMesher.getVertices());
                meshNode.setTexCoords(pathMesher.getTexCoords());
                meshNode.setIndices(pathMesher.getIndices());
                meshNode.onDraw(canvas);
            }
        } else {
            // Without a mesh, nothing is drawn until setPath has created the path node.
            if(pathNode !=null) {
                pathNode.onDraw(canvas);
            }
        }
    }

    /**
     * Set mesh alpha for mode 0.
     */
    public final void setMeshAlpha(float alpha) {
        // The value is clamped to 0..1 but only stored in mode 0; in any other mode the call does
        // nothing.
        float clamped = Math.max(0.0f, Math.min(1.0f, alpha));
        if (mode == 0) {
            this.meshAlpha = clamped;
            if (shader != null) {
                shader.setAlpha(meshAlpha);
            }
        }
    }
    /**
     * Takes alpha as 0..255, for example 128 gives 128/255, about 0.502, before borderScale is
     * applied; only mode 1 reacts.
     */
    public final void setBorderAlpha(int a) {
        int clamped = Math.max(0, Math.min(255, a));
        if (mode == 1) {
            this.alpha = clamped/255f;
            if (shader != null) {
                if(DebugFlags.isEnabled()) {
                    borderScale = SystemProperties.getInt("persist.debug.systemeffect.alphaScale", 255) / 255f;
                }
                // The product can go above 1 with the default scale of 1.49.
                shader.setAlpha((alpha * borderScale));
            }
        }
    }
    public final void setPath(Path path) {
        if (useMesh) {
            // The mesh node and shader are built only once; each call in mesh mode replaces the
            // stored path.
            this.path = path;
            if (meshNode == null) {
                if (mode == 0) {
                    Paint shaderPainter = new Paint();
                    shader = new AlphaShader();
                    shader.setAlpha(meshAlpha);
                    shaderPainter.setShader(shader);
                    meshNode = new CanvasRenderer.MeshNode(shaderPainter);
                    this.nodeName = "drawHLMeshNode0";
                } else if (mode == 1) {
                    Paint shaderPainter = new Paint();
                    shader = new AlphaShader();
                    // Uses the alpha already stored, which is 0 until setBorderAlpha has been
                    // called in mode 1.
                    shader.setAlpha(alpha * borderScale);
                    shaderPainter.setShader(shader);
                    meshNode = new CanvasRenderer.MeshNode(shaderPainter);
                    this.nodeName = "drawHLMeshNode1";
                }
            }
        } else {
            if(pathNode == null) {
                pathNode = new CanvasRenderer.PathNode(paint);
                this.nodeName = "drawHLPathNode";
            }
            // In path mode each call passes the new path on to the path node.
            pathNode.setPath(path);
        }
    }
}
