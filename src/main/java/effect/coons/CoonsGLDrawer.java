/*
 * Implements DaldaTra by feeding values to a CoonsPriveRixRenderNode instead of a Paint. The
 * constructor builds no nodes. Each setCornerParams call destroys and recreates the node and,
 * unless offScreen is set, also a LocationEffect and a CrossBezierLocateRoot that joins the two.
 * The other setters write into the current node or effect and do nothing until setCornerParams has
 * run once. Values they wrote sit on the node that the next setCornerParams replaces. getOutput
 * returns the bare node in offScreen mode and the root otherwise.
 */
package effect.coons;

import android.content.Context;
import android.graphics.RectF;

import daldatra.DaldaTra;
import priverix.PriveRix;
import blursource.BlurSource;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import format.DebugLogger;
import format.FormatHelper;
import format.LogFormatter;
import glrender.ShapeNode;
import effect.locate.LocationEffect;
import app.sydavan.CoonsPriveRixRenderNode;

import java.lang.reflect.Method;

public final class CoonsGLDrawer implements DaldaTra {
    /**
     * Built only in setCornerParams and only when offScreen is false.
     */
    public CrossBezierLocateRoot rootNode;
    public Context context;
    /**
     * Last height given to setCornerParams. It sizes the new node and effect.
     */
    public float height;
    /**
     * Read by setCornerParams, getOutput and setScale to choose between bare-node and root output.
     */
    public boolean offScreen = false;
    /**
     * Passed to setFboScale on each newly created node.
     */
    public float radius = 16.0f;
    public CoonsPriveRixRenderNode coonsNode;
    public LocationEffect locateEffect;
    /**
     * 30dp on device form type 1, otherwise 0. It becomes dstX or dstY after the clamp.
     */
    public int margin = 0;
    public float width;

    public CoonsGLDrawer(Context context) {
        this.context = context;
        if (ScreenUtils.getDeviceFormType() == 1) {
            this.margin = ScreenUtils.dpToPx(context, 30.0f);
        }
    }

    @Override // daldatra.DaldaTra
    public final void setSource(BlurSource source) {
        // The source is stored on the node, its gradient mode is copied across and hasOffset is
        // raised. Non-PriveRix sources and calls made before the node exists are ignored.
        if (this.coonsNode != null && (source instanceof PriveRix)) {
            CoonsPriveRixRenderNode coonsPriveRixRenderNode = this.coonsNode;
            PriveRix priveRix = (PriveRix) source;
            coonsPriveRixRenderNode.priveRix = priveRix;
            coonsPriveRixRenderNode.gradientMode = priveRix.getGradientMode();
            coonsPriveRixRenderNode.hasOffset = true;
        }
    }

    @Override // daldatra.DaldaTra
    public final void setBounds(float x, float y, float z, float w) {
        CoonsPriveRixRenderNode coonsPriveRixRenderNode = this.coonsNode;
        if (coonsPriveRixRenderNode != null) {
            // x and y become the node's origin, and z and w become offsetX2 and offsetY2.
            coonsPriveRixRenderNode.originX = x;
            coonsPriveRixRenderNode.originY = y;
            coonsPriveRixRenderNode.offsetX2 = z;
            coonsPriveRixRenderNode.offsetY2 = w;
        }
    }

    @Override // daldatra.DaldaTra
    public final Object getRenderNode() {
        // Always null. Callers get this drawer's node through getOutput.
        return null;
    }

    @Override // daldatra.DaldaTra
    public final void setRadius(float progress) {
        CoonsPriveRixRenderNode coonsPriveRixRenderNode = this.coonsNode;
        if (coonsPriveRixRenderNode != null) {
            try {
                // setHdrInfo is not visible here, so it is looked up by reflection
                Method declaredMethod = ShapeNode.class.getDeclaredMethod("setHdrInfo", Boolean.TYPE, Float.TYPE);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(coonsPriveRixRenderNode, Boolean.TRUE, Float.valueOf(progress));
            } catch (Exception e) {
                RenderLog.errorWithCause("coonsPriveRixRenderNode", "setHdrInfo(Paint) error", e);
            }
        }
    }

    @Override // daldatra.DaldaTra
    public final Object getOutput() {
        return this.offScreen ? this.coonsNode : this.rootNode;
    }

    @Override // daldatra.DaldaTra
    public final void setAlpha(float progress) {
        CoonsPriveRixRenderNode coonsPriveRixRenderNode = this.coonsNode;
        if (coonsPriveRixRenderNode != null) {
            coonsPriveRixRenderNode.brightness = progress;
        }
    }

    @Override // daldatra.DaldaTra
    public final void setCornerParams(float left, float top, float width, float height, int displayWidth, int displayHeight) {
        // The size is stored before the node is rebuilt, because the constructor below reads these
        // fields.
        this.width = width;
        this.height = height;
        CoonsPriveRixRenderNode coonsPriveRixRenderNode = this.coonsNode;
        if (coonsPriveRixRenderNode != null) {
            // The previous node is destroyed before its replacement is created, so only one node
            // is live at a time.
            coonsPriveRixRenderNode.destroy();
            this.coonsNode = null;
        }
        CoonsPriveRixRenderNode coonsPriveRixRenderNode2 = new CoonsPriveRixRenderNode(this.context, (int) this.width, (int) this.height);
        this.coonsNode = coonsPriveRixRenderNode2;
        coonsPriveRixRenderNode2.setFboScale(this.radius);
        // The longer display side is used for both canvas axes, the same square rule the canvas
        // drawer uses.
        int iMax = Math.max(displayWidth, displayHeight);
        // Landscape puts the margin on Y, portrait on X
        int px = this.margin;
        int marginX;
        int marginY;
        // Landscape, including square, puts px on Y and portrait puts it on X. A non-positive
        // display size gives no margin.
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
        DebugLogger.debug(FormatHelper.append(LogFormatter.concat("computeMarginXY: screenW=", displayWidth, " screenH=", displayHeight, " px="), px, " -> marginX=", marginX, " marginY="), marginY, "CoonsGLDrawer");
        // Keep the margins inside the square canvas
        int[] iArr = {marginX, marginY};
        // Margins are clamped to the room left on the square canvas, iMax - left - width, and
        // never go below 0.
        iArr[0] = Math.max(0, Math.min(iArr[0], (int) ((iMax - left) - width)));
        iArr[1] = Math.max(0, Math.min(iArr[1], (int) ((iMax - top) - height)));
        if (iArr[0] != marginX || iArr[1] != marginY) {
            RenderLog.warn("CoonsGLDrawer", "clampMargin: UV would overflow, clamped marginX " + marginX + "->" + iArr[0] + " marginY " + marginY + "->" + iArr[1] + " (canvasSize=" + iMax + " left=" + left + " top=" + top + " width=" + width + " height=" + height + ")");
        }
        CoonsPriveRixRenderNode coonsPriveRixRenderNode3 = this.coonsNode;
        int i3 = iArr[0];
        int i4 = iArr[1];
        // The clamped margins become the node's destination offset, and dirty flags the change.
        coonsPriveRixRenderNode3.dstX = i3;
        coonsPriveRixRenderNode3.dstY = i4;
        coonsPriveRixRenderNode3.dirty = true;
        coonsPriveRixRenderNode3.canvasX = iMax;
        coonsPriveRixRenderNode3.canvasY = iMax;
        if (!this.offScreen) {
            LocationEffect locationEffect = this.locateEffect;
            if (locationEffect != null) {
                locationEffect.destroy();
                this.locateEffect = null;
            }
            LocationEffect locationEffectCreate = new LocationEffect(this.context, this.width, this.height);
            this.locateEffect = locationEffectCreate;
            // These override the effect's defaults of radius 20 and selectedIndex -1.
            locationEffectCreate.radius = 0.0f;
            locationEffectCreate.selectedIndex = 0;
            CrossBezierLocateRoot crossBezierLocateRoot = this.rootNode;
            if (crossBezierLocateRoot != null) {
                crossBezierLocateRoot.destroy();
                this.rootNode = null;
            }
            // The root is built only after both the new node and the new effect exist, and the old
            // root is destroyed first.
            this.rootNode = new CrossBezierLocateRoot(this.coonsNode, this.locateEffect);
            CoonsPriveRixRenderNode coonsPriveRixRenderNode4 = this.coonsNode;
            if (coonsPriveRixRenderNode4 != null) {
                // Here offsetX and offsetY receive the truncated width and height, not the
                // margins.
                coonsPriveRixRenderNode4.offsetX = (int) width;
                coonsPriveRixRenderNode4.offsetY = (int) height;
            }
            LocationEffect locationEffect4 = this.locateEffect;
            if (locationEffect4 != null) {
                // The clip rect is the target rect in absolute coordinates, from (left, top) to
                // (left + width, top + height).
                locationEffect4.updateClipRect(new RectF(left, top, left + width, top + height));
            }
        } else {
            CoonsPriveRixRenderNode coonsPriveRixRenderNode7 = this.coonsNode;
            // In offScreen mode the node's resolutionX and resolutionY receive left and top. The
            // early return skips the on-screen log.
            coonsPriveRixRenderNode7.resolutionX = (int) left;
            coonsPriveRixRenderNode7.resolutionY = (int) top;
            coonsPriveRixRenderNode7.offsetX = (int) width;
            coonsPriveRixRenderNode7.offsetY = (int) height;
            RenderLog.debug("CoonsGLDrawer", "offScreen onDisplaySizeChanged, w=" + width + ", h=" + height);
            return;
        }
        RenderLog.debug("CoonsGLDrawer", "Coons GL Drawer onDisplaySizeChanged,left=" + left + ",top=" + top + ",w=" + width + ", h=" + height);
    }

    @Override // daldatra.DaldaTra
    public final void setScale(float progress) {
        // Scale applies only to the LocationEffect, which does not exist in offScreen mode.
        if (this.offScreen) {
            return;
        }
        LocationEffect locationEffect = this.locateEffect;
        if (locationEffect != null) {
            locationEffect.scale = progress;
        }
    }

    @Override // daldatra.DaldaTra
    public final void setOffset(float offset) {
        CoonsPriveRixRenderNode coonsPriveRixRenderNode = this.coonsNode;
        if (coonsPriveRixRenderNode != null) {
            // Offset here means the node's saturation.
            coonsPriveRixRenderNode.saturation = offset;
        }
    }
}
