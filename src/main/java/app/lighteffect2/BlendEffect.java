/*
 * Immutable bundle of one LightEffectHolder and five delegates. They are public final fields, so a
 * single reference reaches every effect of a host. It adds no behaviour and never calls the
 * delegates itself.
 */
package app.lighteffect2;

/**
 * Groups the surface, render, shadow, border and glow delegates of one host, so they can be driven
 * together; it owns none of their lifecycles.
 */
public class BlendEffect {
    public final LightEffectHolder holder;
    public final SurfaceLightDelegate surfaceDelegate;
    public final RenderEffectDelegate renderDelegate;
    public final ShadowEffect shadowDelegate;
    public final BorderLightDelegate borderDelegate;
    public final GlowEffect glowDelegate;

    /**
     * Stores each argument as given, with no null checks and no check that the delegates wrap this
     * holder.
     */
    public BlendEffect(LightEffectHolder holder, SurfaceLightDelegate surfaceDelegate,
                       RenderEffectDelegate renderDelegate, ShadowEffect shadowDelegate,
                       BorderLightDelegate borderDelegate, GlowEffect glowDelegate) {
        this.holder = holder;
        this.surfaceDelegate = surfaceDelegate;
        this.renderDelegate = renderDelegate;
        this.shadowDelegate = shadowDelegate;
        this.borderDelegate = borderDelegate;
        this.glowDelegate = glowDelegate;
    }
}
