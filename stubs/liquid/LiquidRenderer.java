/*
 * Stand-in for liquid.LiquidRenderer, the host system's liquid-glass renderer that draws the glass
 * and fusion shapes behind a view (a native renderer of the phone maker's framework, absent here).
 * Only the members the tree calls. It keeps each view's liquid state, as the renderer would, and
 * asks the view to redraw when that state changes; it draws nothing itself.
 */
package liquid;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class LiquidRenderer {
    private static final LiquidRenderer INSTANCE = new LiquidRenderer();

    /** A view's liquid state as last set. */
    private static final class State {
        int blurLevel;
        boolean materialSupported;
        boolean fusionEnabled;
        boolean algorithmG2;
        float opacity = 1f;
        float progress;
        int shapeCount;
        float[] shapes = new float[0];
        float[] boundsStart;
        float[] boundsStartColors;
        float[] boundsEnd;
        float[] boundsEndColors;
        float[] stopStart;
        int[] stopStartColors;
        int[] stopEndColors;
        float[] stopEnd;
    }

    private final Map<View, State> states = new WeakHashMap<>();

    private LiquidRenderer() {
    }

    public static LiquidRenderer getInstance() {
        return INSTANCE;
    }

    private State state(View view) {
        State state = states.get(view);
        if (state == null) {
            state = new State();
            states.put(view, state);
        }
        return state;
    }

    public void attach(View view, int blurLevel, boolean materialSupported, boolean fusionEnabled) {
        State state = state(view);
        state.blurLevel = blurLevel;
        state.materialSupported = materialSupported;
        state.fusionEnabled = fusionEnabled;
        view.invalidate();
    }

    public void setAlgorithmG2(View view, boolean enabled) {
        state(view).algorithmG2 = enabled;
    }

    /** shapeData holds five floats per shape: left, top, right, bottom, radius. */
    public void updateShapes(View view, float progress, int shapeCount, float[] shapeData) {
        State state = state(view);
        state.progress = progress;
        state.shapeCount = shapeCount;
        state.shapes = shapeData.clone();
        view.invalidate();
    }

    public void setOpacity(View view, float opacity) {
        state(view).opacity = opacity;
        view.invalidate();
    }

    public void setBounds(View view, float[] startPoint, float[] startColors, float[] endPoint, float[] endColors) {
        State state = state(view);
        state.boundsStart = startPoint;
        state.boundsStartColors = startColors;
        state.boundsEnd = endPoint;
        state.boundsEndColors = endColors;
        view.invalidate();
    }

    public void setColorStops(View view, float[] startPositions, int[] startColors, int[] endColors, float[] endPositions) {
        State state = state(view);
        state.stopStart = startPositions;
        state.stopStartColors = startColors;
        state.stopEndColors = endColors;
        state.stopEnd = endPositions;
        view.invalidate();
    }
}
