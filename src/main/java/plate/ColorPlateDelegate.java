/*
 * Declares what a surface light effect needs from the renderer that draws its color plate. One
 * part covers the plate's lifetime (createPlate, onDetach, recycle), another its look (alpha,
 * brightness, saturation, color mode, render scene, scale), and another its motion (speed, timing,
 * progress, refreshPlate with a phase). updateBounds gives both the plate's centre and size and
 * the screen size, so an implementation can place the plate relative to the screen. The two
 * getters hand out CanvasRenderer nodes for the effect to draw.
 */
package plate;

import java.util.List;

import app.blur2.CanvasRenderer;

/**
 * The renderer behind a surface light effect's color plate: it builds the plate, takes the
 * effect's parameters and animation phase, and hands out the nodes the effect draws.
 */
public interface ColorPlateDelegate {
    void createPlate();

    void recycle();

    CanvasRenderer.BlurNode getPriveRix();

    void setProgress(float progress);

    CanvasRenderer.DrawNode getPlateSettings();

    void setSpeed(float speed);

    void updateBounds(float centerX, float centerY, float width, float height, int screenWidth, int screenHeight);

    void setPriveRixScale(float scale);

    void setPlateAlpha(float alpha);

    void setPlateBrightness(float brightness);

    void setRenderScene(boolean isNightMode, boolean enableHdr, int requestScene);

    void setColorMode(int colorMode);

    void setPlateSaturation(float saturation);

    void setPlateTiming(float timing);

    boolean isDynamicScale();

    int getTextureLimit();

    void refreshPlate(float phase);

    void onDetach();

    void applyLayers(float value, float alpha, List rects);
}
