/*
 * Treats several child scenes as one. fillParams groups target views by their scene, asks each
 * scene for its hotspot rectangles, and stores one enclosing box per scene in sceneBounds. Each
 * later query goes to the child whose box holds the point or hotspot, so getDuration,
 * getScaleRange, containsPoint and moveView answer with that child's values. When no child matches
 * they fall back to this group's own values. fillParams must run before any lookup, since
 * sceneBounds starts empty.
 */
package hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupScene extends Scene {
    /**
     * Maps each scene to its list of hotspot Rects and is rebuilt on each non-null fillParams
     * call; if two map keys share one scene, only the list put last is kept.
     */
    public final Map sceneLists = new HashMap();
    /**
     * Maps each scene to the one Rect enclosing all its hotspots; only scenes with at least one
     * hotspot get an entry.
     */
    public final Map sceneBounds = new HashMap();

    @Override
    public long getDuration(TargetView target) {
        Scene scene = this.getTargetScene(target);
        return scene != null ? scene.getDuration() : super.getDuration(target);
    }

    @Override
    public Scene getTargetScene(TargetView target) {
        Rect hotspot = target.getHotSpot();
        Scene result = null;

        // Returns the first scene whose box fully contains the hotspot. If none does, result keeps
        // the last entry visited, so a non-empty map always yields a scene and only an empty map
        // yields null; HashMap order decides which.
        for(Map.Entry entry : (Set<Map.Entry>) this.sceneBounds.entrySet()) {
            result = (Scene)entry.getKey();
            Rect bound = (Rect)entry.getValue();
            if (bound.contains(hotspot)) {
                return result;
            }
        }

        return result;
    }

    @Override
    public float[] getScaleRange(TargetView target) {
        Scene scene = this.getTargetScene(target);
        return scene != null ? new float[]{scene.getDecorCoefficientX(), scene.getDecorCoefficientY()} : super.getScaleRange(target);
    }

    @Override
    public List getRects() {
        return null;
    }

    @Override
    public boolean containsPoint(int speedX, int speedY, Scene scene) {
        // A given scene is asked directly; otherwise the child box under the point picks the
        // scene, and no box there gives false.
        if (scene != null) {
            return scene.containsPoint(speedX, speedY, scene);
        } else {
            scene = this.findSceneAt(speedX, speedY);
            return scene != null ? scene.containsPoint(speedX, speedY, scene) : false;
        }
    }

    @Override
    public void moveView(int speedX, int speedY, int centerX, int centerY, Rect offSide, TargetView target, AbsHoverView view) {
        // The center point picks the scene, while the speeds only scale the shift: speedX 10 with
        // a coefficient of 0.5 moves the view 5 px right.
        Scene scene = this.findSceneAt(centerX, centerY);
        float accelerateX = this.decorMoveCoefficientX;
        float accelerateY = this.decorMoveCoefficientY;
        if (scene != null) {
            accelerateX = scene.getDecorMoveCoefficientX();
            accelerateY = scene.getDecorMoveCoefficientY();
        }

        view.setTranslationX(view.getTranslationX() + (float)speedX * accelerateX);
        view.setTranslationY(view.getTranslationY() + (float)speedY * accelerateY);
    }

    @Override
    public void updateBounds(List offSide) {
    }

    @Override
    public void fillParams(Map targetViewMap) {
        if (targetViewMap != null) {
            this.sceneLists.clear();

            for(Map.Entry entry : (Set<Map.Entry>) targetViewMap.entrySet()) {
                if (entry.getValue() != null && !((List)entry.getValue()).isEmpty()) {
                    Scene scene = ((TargetView)((List)entry.getValue()).get(0)).getScene();
                    List targets = (List)entry.getValue();
                    if (scene != null && targets != null) {
                        scene.updateBounds(targets);
                        List hotspots = scene.getRects();
                        this.sceneLists.put(scene, hotspots);
                    }
                }
            }

            this.sceneBounds.clear();

            for(Map.Entry entry : (Set<Map.Entry>) this.sceneLists.entrySet()) {
                Scene scene = (Scene)entry.getKey();
                List hotspots = (List)entry.getValue();
                // Unions the rects, seeding min/max from the first: (0,0,10,10) and (20,5,30,40)
                // give (0,0,30,40).
                if (hotspots != null && !hotspots.isEmpty()) {
                    Rect bounds = (Rect)hotspots.get(0);
                    int left = bounds.left;
                    int top = bounds.top;
                    int right = bounds.right;
                    int bottom = bounds.bottom;

                    for(Rect rect : (List<Rect>) hotspots) {
                        left = Math.min(left, rect.left);
                        top = Math.min(top, rect.top);
                        right = Math.max(right, rect.right);
                        bottom = Math.max(bottom, rect.bottom);
                    }

                    Rect bounds1 = new Rect(left, top, right, bottom);
                    this.sceneBounds.put(scene, bounds1);
                }
            }
        }

    }

    public final Scene findSceneAt(int point_x, int point_y) {
        for(Map.Entry entry : (Set<Map.Entry>) this.sceneBounds.entrySet()) {
            Rect bounds = (Rect)entry.getValue();
            if (bounds.contains(point_x, point_y)) {
                return (Scene)entry.getKey();
            }
        }

        return null;
    }
}
