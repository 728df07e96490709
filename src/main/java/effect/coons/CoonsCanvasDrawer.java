/*
 * Draws a gradient shader, read from a raw text resource, through an anti-aliased Paint placed in
 * a canvas render-node tree. initShader builds the shader, the Paint and the TracedPaintDrawer,
 * and the constructor then places that drawer under a BlurNode or an OffscreenNode. Whichever of
 * rootNode and secondaryRoot is non-null decides the branch taken in setRadius, getOutput,
 * setCornerParams and updateRects. Most DaldaTra setters pass their value straight to the shader.
 * setCornerParams sizes the nodes and writes the shader's origin, resolution, offset and canvas
 * fields, and updateRects packs up to 32 rectangles into the shader's block arrays.
 */
package effect.coons;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vivo.systemlighteffect.R;

import app.blur2.CanvasRenderer;
import daldatra.DaldaTra;
import priverix.PriveRix;
import blursource.BlurSource;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.TextResourceReader;
import format.DebugLogger;
import format.FormatHelper;
import format.LogFormatter;
import app.sydavan.SydaVanShader;

import java.lang.reflect.Method;
import java.util.List;

public final class CoonsCanvasDrawer implements DaldaTra {
    /**
     * Anti-aliased Paint that draws through the shader. It stays null if initShader throws before
     * assigning it. setScale writes its alpha and setRadius writes its HDR info.
     */
    public Paint paint;
    /**
     * Extra pixels of shader offset, applied on one axis in the offscreen branch of
     * setCornerParams. It is 30dp on device form type 1 and 0 on any other type.
     */
    public int margin = 0;
    /**
     * Rect node that draws with paint. It is the single child of whichever root node the
     * constructor built.
     */
    public TracedPaintDrawer drawer;
    /**
     * Set only when useBlur is true. Whether it is null is what selects the blur branch in every
     * method that checks it.
     */
    public CanvasRenderer.BlurNode rootNode;
    /**
     * Set only when useBlur is false. It gives updateRects its non-zero blur radius of 4.
     */
    public CanvasRenderer.OffscreenNode secondaryRoot;
    /**
     * Amount the blur-branch node grows on each side, and an amount subtracted from each block's
     * third value in updateRects. It starts at 0.
     */
    public float edgeOffset = 0.0f;
    public SydaVanShader shader;
    public boolean hdrEnabled = false;

    public CoonsCanvasDrawer(Context ctx, boolean useBlur) {
        // This must run before either root is built, because addChild is given this.drawer, and
        // only initShader creates it.
        initShader(ctx);
        if (ScreenUtils.getDeviceFormType() == 1) {
            this.margin = ScreenUtils.dpToPx(ctx, 30.0f);
        }
        // useBlur selects the blur root (16, 39) and returns at once, leaving secondaryRoot null;
        // otherwise an offscreen root (8) is used and rootNode stays null.
        if (useBlur) {
            CanvasRenderer.BlurNode blurNode = new CanvasRenderer.BlurNode(16.0f, 39.0f);
            this.rootNode = blurNode;
            blurNode.addChild(this.drawer);
            return;
        }
        CanvasRenderer.OffscreenNode offscreenNode = new CanvasRenderer.OffscreenNode(8.0f);
        this.secondaryRoot = offscreenNode;
        offscreenNode.addChild(this.drawer);
    }

    @Override // daldatra.DaldaTra
    public final void setSource(BlurSource source) {
        SydaVanShader sydaVanShader = this.shader;
        // Only PriveRix sources are used; any other BlurSource is ignored.
        if (sydaVanShader != null && (source instanceof PriveRix)) {
            sydaVanShader.applyPriveRix((PriveRix) source);
        }
    }

    @Override // daldatra.DaldaTra
    public final void applyBlur(float mode, boolean z) {
        // Both arguments go straight to the shader's dither parameters. The call does nothing when
        // the shader failed to load.
        SydaVanShader sydaVanShader = this.shader;
        if (sydaVanShader != null) {
            sydaVanShader.setDitherParams(mode, z);
        }
    }

    @Override // daldatra.DaldaTra
    public final void setBounds(float x, float y, float z, float w) {
        // The four values become the shader's color axes, in the same order.
        SydaVanShader sydaVanShader = this.shader;
        if (sydaVanShader != null) {
            sydaVanShader.setColorAxes(x, y, z, w);
        }
    }

    @Override // daldatra.DaldaTra
    public final Object getRenderNode() {
        // Null in offscreen mode, because only the blur constructor path assigns rootNode.
        return this.rootNode;
    }

    @Override // daldatra.DaldaTra
    public final void setRadius(float progress) {
        // In blur mode progress is only the node's effect mix. The reflective HDR call below is
        // reached only in offscreen mode.
        CanvasRenderer.BlurNode blurNode = this.rootNode;
        if (blurNode != null) {
            blurNode.setEffectMix(progress);
            return;
        }
        if (this.paint != null) {
            try {
                // Paint.setHdrInfo is not public API, so it is looked up by reflection
                Method declaredMethod = Paint.class.getDeclaredMethod("setHdrInfo", Boolean.TYPE, Float.TYPE);
                declaredMethod.setAccessible(true);
                Paint paint = this.paint;
                // The HDR flag is always TRUE and progress is the value. Any lookup or invoke
                // failure is logged and swallowed.
                declaredMethod.invoke(paint, Boolean.TRUE, Float.valueOf(progress));
            } catch (Exception e) {
                RenderLog.errorWithCause("CanvasDrawer", "setHdrInfo(Paint) error", e);
            }
        }
    }

    @Override // daldatra.DaldaTra
    public final Object getOutput() {
        CanvasRenderer.BlurNode blurNode = this.rootNode;
        // Exactly one root is non-null after construction, so this returns the blur node or the
        // offscreen node.
        return blurNode != null ? blurNode : this.secondaryRoot;
    }

    @Override // daldatra.DaldaTra
    public final void setAlpha(float progress) {
        SydaVanShader sydaVanShader = this.shader;
        if (sydaVanShader != null) {
            // Alpha here means shader brightness. Paint alpha is set by setScale instead.
            sydaVanShader.setBrightness(progress);
        }
    }

    @Override // daldatra.DaldaTra
    public final void setCornerParams(float left, float top, float width, float height, int displayWidth, int displayHeight) {
        // The longer display side becomes both canvas dimensions, so the shader sees a square
        // canvas. For a 1080x2400 display this is 2400.
        int iMax = Math.max(displayWidth, displayHeight);
        if (this.rootNode != null) {
            // The blur branch grows the rect by edgeOffset on every side. With edgeOffset 10, left
            // 100 and width 200, the node sits at x 90 with width 220.
            float f = 2 * this.edgeOffset;
            float f2 = width + f;
            float f3 = height + f;
            float f4 = left - this.edgeOffset;
            float f5 = top - this.edgeOffset;
            TracedPaintDrawer tracedPaintDrawer = this.drawer;
            if (tracedPaintDrawer != null) {
                tracedPaintDrawer.setSize(f2, f3);
            }
            CanvasRenderer.BlurNode blurNode = this.rootNode;
            blurNode.setPosition(f4, f5);
            CanvasRenderer.BlurNode blurNode2 = this.rootNode;
            blurNode2.setSize(f2, f3);
            SydaVanShader sydaVanShader = this.shader;
            if (sydaVanShader != null) {
                // The int casts truncate the fractions. The blur branch uses zero offsets, so
                // margin has no effect here.
                sydaVanShader.originX = (int) f4;
                sydaVanShader.originY = (int) f5;
                sydaVanShader.resolutionWidth = (int) f2;
                sydaVanShader.resolutionHeight = (int) f3;
                sydaVanShader.offsetX = 0;
                sydaVanShader.offsetY = 0;
                sydaVanShader.useOffset = true;
                sydaVanShader.canvasWidth = iMax;
                sydaVanShader.canvasHeight = iMax;
            }
        } else {
            // The offscreen branch uses the rect as given, with no edge growth. If both roots are
            // null, only the final log line runs.
            CanvasRenderer.OffscreenNode offscreenNode = this.secondaryRoot;
            if (offscreenNode != null) {
                offscreenNode.setPosition(left, top);
                offscreenNode.setSize(width, height);
                TracedPaintDrawer tracedPaintDrawer2 = this.drawer;
                if (tracedPaintDrawer2 != null) {
                    tracedPaintDrawer2.setSize(width, height);
                }
                SydaVanShader sydaVanShader2 = this.shader;
                if (sydaVanShader2 != null) {
                    sydaVanShader2.originX = (int) left;
                    sydaVanShader2.originY = (int) top;
                    sydaVanShader2.resolutionWidth = (int) width;
                    sydaVanShader2.resolutionHeight = (int) height;
                    // Landscape puts the margin on Y, portrait on X
                    int px = this.margin;
                    int marginX;
                    int marginY;
                    // A zero or negative display size gives no margin. A square display takes the
                    // landscape path, because the test is >=.
                    if (displayWidth > 0 && displayHeight > 0) {
                        if (displayWidth >= displayHeight) {
                            marginY = px;
                            marginX = 0;
                        } else {
                            marginX = px;
                            marginY = 0;
                        }
                    } else {
                        marginX = 0;
                        marginY = 0;
                    }
                    DebugLogger.debug(FormatHelper.append(LogFormatter.concat("computeMarginXY: screenW=", displayWidth, " screenH=", displayHeight, " px="), px, " -> marginX=", marginX, " marginY="), marginY, "CanvasDrawer");
                    // Keep the margins inside the square canvas
                    int[] iArr = {marginX, marginY};
                    // The room left on the square canvas is iMax - left - width. With iMax 2400,
                    // left 0, width 1080 and px 90 there are 1320 pixels of room, so 90 stays.
                    // With left 2350 and width 100 the room is -50, and max(0, …) turns that into
                    // 0.
                    iArr[0] = Math.max(0, Math.min(iArr[0], (int) ((iMax - left) - width)));
                    iArr[1] = Math.max(0, Math.min(iArr[1], (int) ((iMax - top) - height)));
                    // The warning is logged only when the clamp changed a value.
                    if (iArr[0] != marginX || iArr[1] != marginY) {
                        RenderLog.warn("CanvasDrawer", "clampMargin: UV would overflow, clamped marginX " + marginX + "->" + iArr[0] + " marginY " + marginY + "->" + iArr[1] + " (canvasSize=" + iMax + " left=" + left + " top=" + top + " width=" + width + " height=" + height + ")");
                    }
                    int i3 = iArr[0];
                    int i4 = iArr[1];
                    sydaVanShader2.offsetX = i3;
                    sydaVanShader2.offsetY = i4;
                    sydaVanShader2.useOffset = true;
                    sydaVanShader2.canvasWidth = iMax;
                    sydaVanShader2.canvasHeight = iMax;
                }
            }
        }
        RenderLog.debug("CanvasDrawer", "Coons Canvas Drawer onDisplaySizeChanged,left=" + left + ",top=" + top + ",w=" + width + ", h=" + height);
    }

    /**
     * Any exception, such as a failed resource read, is caught and logged. Fields assigned before
     * the failure keep their values and later ones stay null, which is why every user of the
     * shader, paint or drawer checks for null.
     */
    public final void initShader(Context ctx) {
        try {
            int i = SydaVanShader.NO_FLAGS;
            this.shader = new SydaVanShader(TextResourceReader.readRawText(ctx, R.raw.mesh_gradient_cross_bezier));
            this.paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            this.paint.setShader(this.shader);
            this.drawer = new TracedPaintDrawer(this.paint);
            RenderLog.debug("CanvasDrawer", "Coons Shader initialized successfully");
        } catch (Exception e) {
            RenderLog.error("CanvasDrawer", "Failed to initialize Coons shader: " + e.getMessage());
        }
    }

    @Override // daldatra.DaldaTra
    public final void setScale(float progress) {
        if (this.paint != null) {
            Paint paint = this.paint;
            // Progress maps to 0..255 alpha, and the int cast truncates, so 0.5 gives 127.
            paint.setAlpha((int) (progress * 255));
        }
    }

    @Override // daldatra.DaldaTra
    public final void setOffset(float offset) {
        // Offset here means shader saturation.
        SydaVanShader sydaVanShader = this.shader;
        if (sydaVanShader != null) {
            sydaVanShader.setSaturation(offset);
        }
    }

    /**
     * Nothing is sent when the shader is missing or the list is null or empty, so the shader keeps
     * its previous blocks. Only the first 32 rects are used.
     */
    public final void updateRects(float regionX, float regionY, List<Rect> customRects) {
        if (this.shader != null && customRects != null) {
            int size = Math.min(customRects.size(), 32);
            if (size > 0) {
                // The arrays are always 32 long, and slots at or past size stay 0.
                final float[] innerRef = new float[32];
                final float[] innerRef2 = new float[32];
                final float[] innerRef3 = new float[32];
                final float[] innerRef4 = new float[32];
                for (int i = 0; i < size; i++) {
                    Rect rect = customRects.get(i);
                    // boxSize is the longer side of the rect. mapped holds rect.bottom.
                    final float boxSize = Math.max(rect.width(), rect.height()) * 1.0f;
                    final int top = rect.top;
                    final int mapped = rect.bottom;
                    innerRef[i] = top;
                    innerRef2[i] = mapped;
                    // Take top 100, bottom 300 and width 150. Then boxSize is 200 and this slot is
                    // (200 - 400) / 2 - edgeOffset, which is -100 when edgeOffset is 0.
                    innerRef3[i] = ((boxSize - (top + mapped)) / 2.0f) - this.edgeOffset;
                    innerRef4[i] = boxSize;
                }
                final float blurRadius = this.secondaryRoot != null ? 4.0f : 0.0f;
                SydaVanShader sydaVanShader = this.shader;
                sydaVanShader.setBlocks(size, innerRef, innerRef2, innerRef3, innerRef4, blurRadius);
            }
        }
    }
}
