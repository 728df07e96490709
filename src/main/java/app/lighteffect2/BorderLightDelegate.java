/*
 * Drives a border highlight on the host view in one of two forms, either a version 1
 * BorderHighLightEffect or a version 2 TrailInnerStrokeEffect, each stored as a weak reference on
 * the shared LightEffectHolder. createBorderLight, called directly or through attachBorderLight,
 * works out the version from borderVersion, the system flags and the device capabilities. It
 * builds at most one effect of the chosen kind, because it only builds when the matching host
 * reference is still null. Many setters send one value to both effects through the host's
 * ifBorderEffectNotNull and ifTrailEffectNotNull helpers, and every public method returns this for
 * chaining. removeBorderLight detaches both effects and nulls both references, which lets a later
 * createBorderLight build again.
 */
package app.lighteffect2;

import android.content.Context;
import android.graphics.MaskFilter;
import android.view.View;

import com.selsaro.materialsdk.Scene2;
import com.vivo.systemlighteffect.sydavan.BorderHighLightEffect;
import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

import app.diag.DeviceCapabilities;
import app.diag.RenderLog;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.vibrancy.SystemEffectFlags;

import text.FloatConcat;
import text.IntConcat;

import callMe.LogFormatter;
import callMe.LogBuilderD;

import callYe.BoolConcat;

import app.view.effect.LogUtil2;

import app.effect.EffectUtils;

public class BorderLightDelegate {
    /**
     * Holds the requested version, 1 by default. createBorderLight overwrites it with the version
     * it actually uses. So once a request for 2 has been downgraded to 1, later create calls stay
     * on 1 until setBorderLightVersion sets 2 again.
     */
    public int borderVersion = 1;
    /**
     * Shared state holder: the view, the debug tag, the light speed and the effect references that
     * this delegate reads and replaces.
     */
    public final LightEffectHolder host;

    public BorderLightDelegate(LightEffectHolder host) {
        this.host = host;
    }

    /**
     * Only the version 2 trail effect takes the UI mode and glass setting; a version 1 border
     * effect is left unchanged.
     */
    public BorderLightDelegate setStrokeColors(final Scene2.UiMode uiMode, final Scene2.GlassSetting glassSetting) {
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.activeMaterialGlass(uiMode, glassSetting);
        });
        return this;
    }

    /**
     * Uses the host view's own context for creation; with no view on the host, nothing is built.
     */
    public BorderLightDelegate attachBorderLight() {
        this.host.ifViewNotNull((Consumer<View>) view -> {
            createBorderLight(view.getContext());
        });
        return this;
    }

    /**
     * Version 2 drops to 1 when the device border version is 1 or the space version is below 3.
     * The effect is then told it was forced through setSkipShape(true).
     */
    public BorderLightDelegate createBorderLight(Context context) {
        // Two separate gates return before any effect is built: the system flag and the device
        // capability. The space version is read before the second gate only so it can be used in
        // the downgrade test and the log below.
        if (!SystemEffectFlags.isBorderEnabled()) {
            RenderLog.debug("ViewEffect", "addBorderHL set debug not support so return !");
            return this;
        }
        int spaceVersion = DeviceCapabilities.getInstance().getSpaceVersion();
        if (DeviceCapabilities.getInstance().isBorderLightDisabled()) {
            RenderLog.info("ViewEffect", "addBorderHL not support");
            return this;
        }

        boolean forceVersionOne = false;
        // Example: borderVersion 2, device border light version 2 and space version 2 gives a
        // downgrade, because 2 < 3. A device border version of 1 gives the same result at any
        // space version.
        if (this.borderVersion == 2 &&
                (DeviceCapabilities.getInstance().getBorderLightVersion() == 1 || spaceVersion < 3)) {
            RenderLog.info("ViewEffect", "force set border light version to 1 !");
            this.borderVersion = 1;
            forceVersionOne = true;
        }

        // The stored version is whatever SystemEffectFlags.getBorderVersion returns for the
        // current value, and the branch below follows that stored result.
        this.borderVersion = SystemEffectFlags.getBorderVersion(this.borderVersion);
        RenderLog.debug("ViewEffect",
                "addBorderHL id:" + this.host.debugTag
                        + ", Version:" + this.borderVersion + "; systemSpaceVersion = " + spaceVersion);
        // Only 1 and 2 build anything; any other version falls through and returns without
        // creating an effect.
        int version = this.borderVersion;
        if (1 == version) {
            // forceVersionOne is reassigned above, so it is not effectively final; this copy is
            // what lets the lambda capture it.
            boolean isForce = forceVersionOne;
            this.host.ifViewNotNull((Consumer<View>) view -> {
                // The null check on borderEffectRef keeps a repeated create from stacking a second
                // effect on the view. The flag is checked again at the moment of creation.
                if (this.host.borderEffectRef == null && SystemEffectFlags.isBorderEnabled()) {
                    BorderHighLightEffect effect = new BorderHighLightEffect(context);
                    // The effect is attached to the view with the host's light speed before its
                    // reference is stored and its render node registered. setSkipShape comes last,
                    // so it is applied to an effect that is already attached.
                    EffectUtils.attachEffect(view, effect, this.host.lightSpeed);
                    this.host.borderEffectRef = new WeakReference(effect);
                    this.host.attachRenderNode(effect);
                    effect.setSkipShape(isForce);
                }
            });
        } else if (2 == version) {
            this.host.ifViewNotNull((Consumer<View>) view -> {
                // The trail effect is guarded only by its own reference. It is attached through
                // the clipped variant with false as the last argument.
                if (this.host.trailEffectRef == null) {
                    TrailInnerStrokeEffect effect = new TrailInnerStrokeEffect(context);
                    EffectUtils.attachEffectClipped(view, effect, this.host.lightSpeed, false);
                    this.host.trailEffectRef = new WeakReference(effect);
                    this.host.attachRenderNode(effect);
                }
            });
        }
        return this;
    }

    /**
     * Applies only to the version 2 trail effect; it has no counterpart for the border effect.
     */
    public BorderLightDelegate resetTrailStroke() {
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.applyMaterialGlassBHL();
        });
        return this;
    }



    /**
     * Shorthand that chains down with side 0 and then material group id -1.
     */
    public BorderLightDelegate enableVibrancy(boolean enabled, int type) {
        enableVibrancyWithSide(enabled, type, 0);
        return this;
    }

    public BorderLightDelegate enableVibrancyWithSide(boolean enabled, int type, int side) {
        enableBorderLightVibrancy(enabled, type, side, -1);
        return this;
    }

    public BorderLightDelegate enableBorderLightVibrancy(boolean enabled, final int type,
                                              final int side, final int materialGroupId) {
        // At space level 0 no vibrancy is set on either effect. Only the material group id reaches
        // the trail effect, and only when the host also has a view.
        if (DeviceCapabilities.getInstance().getSpaceLevel() == 0) {
            this.host.ifViewNotNull((Consumer<View>) view -> {
                this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
                    effect.setMaterialGroupId(materialGroupId);
                });
            });
            RenderLog.warn("ViewEffect", "enableBorderLightVibrancy not surpport vibrancy");
            return this;
        }
        final boolean borderEnabled = enabled;
        this.host.ifViewNotNull((Consumer<View>) view -> {
            // The border effect takes the enabled flag and the side as given and decides its own
            // mode.
            this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
                effect.setSceneConfig(view, borderEnabled, type, side);
            });
        });
        LightEffectHolder effectHost = this.host;
        final boolean trailEnabled = enabled;
        this.host.ifViewNotNull((Consumer<View>) view -> {
            effectHost.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
                // 0：关闭；1：side 为 0；2：其他 side
                int mode = 0;
                if (trailEnabled) {
                    if (side == 0) {
                        mode = 1;
                    } else {
                        mode = 2;
                    }
                }
                effect.setVibrancy(view, type, mode, materialGroupId);
            });
        });
        return this;
    }

    /**
     * Only changes visibility; both references stay, so showBorderLight can bring the same effects
     * back.
     */
    public BorderLightDelegate hideBorderLight() {
        LogUtil2.appendAndLog(new StringBuilder("hideBorderHL id:"), this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setVisible(false);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setVisible(false);
        });
        return this;
    }

    /**
     * The two effect kinds use different calls for a redraw: invalidateBorder on version 1 and
     * redrawBorder on version 2.
     */
    public BorderLightDelegate invalidateBorderLight() {
        LogUtil2.appendAndLog(new StringBuilder("invalidateBorderHL id:"), this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.invalidateBorder();
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.redrawBorder();
        });
        return this;
    }

    /**
     * The same animation id is passed to both effects; the id is appended into the log text before
     * the host's debug tag.
     */
    public BorderLightDelegate playBorderLight(final int animationId) {
        LogUtil2.appendAndLog(IntConcat.concat("playBorderHL animationId:", animationId, " id:"),
                this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.playInGroup(animationId);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.playInGroup(animationId);
        });
        return this;
    }

    /**
     * Each reference is cleared even if no view was present to detach through. The trail effect
     * also releases its view state before it is detached.
     */
    public BorderLightDelegate removeBorderLight() {
        LogUtil2.appendAndLog(new StringBuilder("removeBorderHL id:"), this.host.debugTag, "ViewEffect");
        // Release and detach need the host view. Without a view, the effect is neither released
        // nor detached, but its reference is still dropped on the next line.
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            this.host.ifViewNotNull((Consumer<View>) view -> {
                effect.release();
                EffectUtils.detachEffect(view, effect.getViewType());
            });
        });
        // With the reference null, the guard in createBorderLight passes again, so a later create
        // builds a new version 1 effect.
        this.host.borderEffectRef = null;
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            this.host.ifViewNotNull((Consumer<View>) view -> {
                // The trail effect is released twice, first without and then with the view, and
                // both calls happen before the detach by view type.
                effect.release();
                effect.release(view);
                EffectUtils.detachEffect(view, effect.getViewType());
            });
        });
        // Same as for the border reference: this lets a later version 2 create build a new trail
        // effect.
        this.host.trailEffectRef = null;
        return this;
    }

    /**
     * For the version 1 effect, alpha and type are not passed on; only the edge colour list is refreshed.
     */
    public BorderLightDelegate setBorderLightAlpha(final int alpha, final int type) {
        LogUtil2.appendAndLog(LogFormatter.formatInts("setBorderHLAlpha alpha:", alpha, ", type = ", type, ", id = "),
                this.host.debugTag, "ViewEffect");
        // The alpha and type values reach the log and the trail effect only.
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.updateEdgeColorList();
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            // Both arguments are passed unchanged, so the trail effect decides how the type
            // applies the alpha.
            effect.setStrokeAlpha(alpha, type);
        });
        return this;
    }

    /**
     * Reaches only the version 1 effect; the trail effect has no inner or edge alpha split.
     */
    public BorderLightDelegate setBorderLightAlphaV1(final float innerAlpha, final float edgeAlpha) {
        LogUtil2.appendAndLog(FloatConcat.concat("setBorderHLAlphaV1: innerAlpha = ", innerAlpha,
                "; edgeAlpha = ", edgeAlpha, "; id = "), this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.updateInnerAlpha(innerAlpha, edgeAlpha);
        });
        return this;
    }

    /**
     * One flag means something different per effect: it sets fill on the border effect and smooth
     * corners on the trail effect.
     */
    public BorderLightDelegate setBorderLightG2Style(final boolean isG2Style) {
        LogUtil2.appendAndLog(BoolConcat.concatBoolean("setBorderHLG2Style isG2Style:", isG2Style, " id:"),
                this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setFillEnabled(isG2Style);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setSmoothCorners(isG2Style);
        });
        return this;
    }

    /**
     * For the trail effect this matches setBorderLightAlpha(alpha, 1). For the border effect it
     * sets the inner alpha directly instead of refreshing the edge colour list.
     */
    public BorderLightDelegate setBorderLightInnerAlpha(final int alpha) {
        StringBuilder message = new StringBuilder();
        message.append("setBorderHLInnerAlpha id:");
        message.append(this.host.debugTag);
        message.append(", alpha:");
        message.append(alpha);
        RenderLog.debug("ViewEffect", message.toString());
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setInnerAlpha(alpha);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setStrokeAlpha(alpha, 1);
        });
        return this;
    }

    public BorderLightDelegate setBorderLightInnerBlurMaskFilter(final MaskFilter filter) {
        LogUtil2.appendAndLog(new StringBuilder("setBorderHLInnerBlurMaskFilter id:"), this.host.debugTag,
                "ViewEffect");
        // Only the version 1 effect takes a mask filter; the trail effect is untouched.
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setInnerMaskFilter(filter);
        });
        return this;
    }

    public BorderLightDelegate setBorderLightInnerColor(final int color) {
        // The colour is logged as unpadded hex; for example, -16711936 is logged as ff00ff00.
        LogUtil2.appendAndLog(new StringBuilder("setBorderHLInnerColor: color = ").append(Integer.toHexString(color))
                .append("; id = "), this.host.debugTag, "ViewEffect");

        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setInnerColor(color);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            // The trail effect receives the colour together with the fixed type 1.
            effect.setColor(color, 1);
        });
        return this;
    }

    public BorderLightDelegate setBorderLightOpenClipPath(final boolean isOpen) {
        StringBuilder message = new StringBuilder();
        message.append("setBorderHLOpenClipPath id:");
        message.append(this.host.debugTag);
        message.append("; isOpen = ");
        message.append(isOpen);
        RenderLog.debug("ViewEffect", message.toString());
        // Only the border effect is affected: the clip path flag is passed to setFixedSize.
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setFixedSize(isOpen);
        });
        return this;
    }

    /**
     * The same corner radius goes to both effects, through setCornerRadius on version 1 and
     * setRadius on version 2.
     */
    public BorderLightDelegate setBorderLightRectRadius(final float radius) {
        LogUtil2.appendAndLog(new StringBuilder("setBorderHLRectRadius radius:").append(radius).append(" id:"),
                this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setCornerRadius(radius);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setRadius(radius);
        });
        return this;
    }

    /**
     * One radius value drives two different settings: blur on the border effect and rotate offset
     * on the trail effect.
     */
    public BorderLightDelegate setBorderLightRadius(final float radius) {
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.enableBlur(radius);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setRotateOffset(radius);
        });
        return this;
    }

    /**
     * All four configuration ints go unchanged to both effects; the log joins them through two
     * formatting helpers.
     */
    public BorderLightDelegate setBorderLightShapeType(final int shapeType, final int edgeConfig,
                                                final int innerConfig, final int gradientConfig) {
        LogUtil2.appendAndLog(LogBuilderD.appendInts(LogFormatter.formatInts("setBorderHLShapeType shapeType: ",
                shapeType, " edgeConfig:", edgeConfig, " innerConfig:"), innerConfig, " gradientConfig:",
                gradientConfig, " id:"), this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setShapeConfig(shapeType, edgeConfig, innerConfig, gradientConfig);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setShapeType(shapeType, edgeConfig, innerConfig, gradientConfig);
        });
        return this;
    }

    /**
     * Same as setBorderLightShapeType, but with the inner and gradient parts given as on/off
     * flags.
     */
    public BorderLightDelegate setBorderLightShapeTypeWithFlags(final int shapeType,
                                                         final boolean isOpenInnerLight,
                                                         final boolean isOpenGradientLight) {
        LogUtil2.appendAndLog(new StringBuilder("setBorderHLShapeType shapeType:").append(shapeType)
                .append(" isOpenInnerLight:").append(isOpenInnerLight)
                .append(" isOpenGradientLight: ").append(isOpenGradientLight).append(" id:"),
                this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setShapeType(shapeType, isOpenInnerLight, isOpenGradientLight);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setShapeTypeWithFlags(shapeType, isOpenInnerLight, isOpenGradientLight);
        });
        return this;
    }

    /**
     * Only records the request. Existing effects are not rebuilt, and the next createBorderLight
     * may still downgrade 2 to 1.
     */
    public BorderLightDelegate setBorderLightVersion(final int version) {
        LogUtil2.appendAndLog(IntConcat.concat("setBorderHlVersion:", version, " id:"), this.host.debugTag,
                "ViewEffect");
        this.borderVersion = version;
        return this;
    }

    public BorderLightDelegate setBorderLightStrokeMode(final boolean enabled) {
        // Needs both the host view and a trail effect. The view and the flag go to
        // enableRotateBySensor with false as the third argument.
        this.host.ifViewNotNull((Consumer<View>) view -> {
            this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
                effect.enableRotateBySensor(view, enabled, false);
            });
        });
        return this;
    }

    /**
     * The seven values are passed to setMaterialGlassParam in the same order they are received.
     */
    public BorderLightDelegate setTrailStrokeParams(final int mode, final float start,
                                             final float end, final float width, final float alpha,
                                             final int color, final float speed) {
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setMaterialGlassParam(mode, start, end, width, alpha, color, speed);
        });
        return this;
    }

    public BorderLightDelegate setTrailStrokeWidth(final int width) {
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            // The int received here is passed to setSceneMode unchanged.
            effect.setSceneMode(width);
        });
        return this;
    }

    /**
     * Turns visibility back on for effects that are still referenced; after removeBorderLight
     * there is nothing left to show.
     */
    public BorderLightDelegate showBorderLight() {
        LogUtil2.appendAndLog(new StringBuilder("showBorderHL id:"), this.host.debugTag, "ViewEffect");
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.setVisible(true);
        });
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            effect.setVisible(true);
        });
        return this;
    }

    public BorderLightDelegate useBorderLightMeshNode() {
        LogUtil2.appendAndLog(new StringBuilder("useBorderHLMeshNode id:"), this.host.debugTag, "ViewEffect");
        // Only the border effect is affected, through enableAnimator with the fixed value 1.
        this.host.ifBorderEffectNotNull((Consumer<BorderHighLightEffect>) effect -> {
            effect.enableAnimator(1);
        });
        return this;
    }



    public BorderLightDelegate setTrailStrokeClipped(final boolean clipped) {
        // Runs only when both a trail effect and a host view exist; the trail effect is looked up
        // before the view.
        this.host.ifTrailEffectNotNull((Consumer<TrailInnerStrokeEffect>) effect -> {
            this.host.ifViewNotNull((Consumer<View>) view -> {
                effect.initMaterialGlass(view, clipped);
            });
        });
        return this;
    }

}
