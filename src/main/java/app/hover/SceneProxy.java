/*
 * Wraps a possibly null Scene so hover code can query and drive it without null checks. Every
 * method forwards to the scene when one is present. Otherwise it returns a fixed default or does
 * nothing.
 */
package app.hover;

import android.graphics.Rect;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.Map;

public class SceneProxy {
    public final Scene scene;

    public SceneProxy(Scene scene) {
        this.scene = scene;
    }

    public float[] getScaleRange(TargetView targetView) {
        if (this.scene != null) {
            return this.scene.getScaleRange(targetView);
        }
        // With no scene, both bounds are 0.05 and a fresh array is built on each call.
        return new float[]{0.05f, 0.05f};
    }

    public long getDuration(TargetView targetView) {
        if (this.scene != null) {
            return this.scene.getDuration(targetView);
        }
        // Duration used when no scene supplies one.
        return 150L;
    }

    public Scene getTargetScene(TargetView targetView) {
        if (this.scene != null) {
            return this.scene.getTargetScene(targetView);
        }
        // Callers must handle null here when no scene is wrapped.
        return null;
    }

    public boolean isValidPosition(int x, int y, Scene other) {
        if (this.scene != null) {
            return this.scene.containsPoint(x, y, other);
        }
        // With no scene, no position counts as valid.
        return false;
    }

    public void dispatchHover(int distanceX, int distanceY, int latestPositionX, int latestPositionY, Rect rect, TargetView view, AbsHoverView hoverView) {
        if (this.scene != null) {
            this.scene.moveView(distanceX, distanceY, latestPositionX, latestPositionY, rect, view, hoverView);
        }
    }

    public void fillParams(Map params) {
        if (this.scene != null) {
            this.scene.fillParams(params);
        }
    }
}
