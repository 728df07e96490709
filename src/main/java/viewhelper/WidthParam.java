/*
 * Caches one instance per view in a static WeakHashMap. Each instance holds its view only weakly,
 * so neither the map nor the instance keeps a detached view alive. A caller records the layout's
 * top with applyBefore after each layout pass, then calls applyAfter; setOffset stores a new
 * offset and reapplies it at once.
 */
package viewhelper;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a vertical offset on a child view across layouts: applyBefore records where the layout
 * put the child, applyAfter moves it from there by the offset. One instance per view.
 */
public final class WidthParam {
    private static final Map<View, WidthParam> PARAMS = new WeakHashMap<>();

    private final WeakReference<View> view;
    private int layoutTop;
    private int offset;

    private WidthParam(View view) {
        this.view = new WeakReference<>(view);
    }

    public static WidthParam of(View view) {
        WidthParam param = PARAMS.get(view);
        if (param == null) {
            param = new WidthParam(view);
            PARAMS.put(view, param);
        }
        return param;
    }

    /** Records the top the layout gave the view. */
    public void applyBefore() {
        View v = view.get();
        if (v != null) {
            layoutTop = v.getTop();
        }
    }

    /** Moves the view to its recorded top plus the offset. */
    public void applyAfter() {
        View v = view.get();
        if (v != null) {
            // Moves by the gap between the wanted and the current displacement. With layoutTop
            // 100, current top 110 and offset 30, it moves by 30 - 10 = 20 to top 130; calling it
            // again moves by 0.
            ViewCompat.offsetTopAndBottom(v, offset - (v.getTop() - layoutTop));
        }
    }

    public boolean setOffset(int offset) {
        if (this.offset == offset) {
            return false;
        }
        this.offset = offset;
        applyAfter();
        return true;
    }

    public int getOffset() {
        return offset;
    }
}
