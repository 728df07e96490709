/*
 * Mutable value holding a hover flag, a fold angle and the folding feature it came from. Its
 * setters return this so they can be chained, and two comparisons tell callers whether the hover
 * flag alone, or either the flag or the angle, differs from another state.
 */
package hover;

import androidx.window.layout.FoldingFeature;

public class HoverState {

    public boolean hover;
    public FoldingFeature foldingFeature;
    public float angle;

    public float getAngle() {
        return angle;
    }

    public FoldingFeature getFoldingFeature() {
        return foldingFeature;
    }

    public boolean isHover() {
        return hover;
    }

    public HoverState setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public HoverState setFoldingFeature(FoldingFeature foldingFeature) {
        this.foldingFeature = foldingFeature;
        return this;
    }

    public HoverState setHover(boolean hover) {
        this.hover = hover;
        return this;
    }
    /**
     * Compares the angle first with exact float inequality, then the hover flag; a null other
     * counts as unchanged. Example: this {hover=true, angle=90} against {hover=true, angle=90.5}
     * returns true on the angle alone.
     */
    public  boolean isStateChanged(HoverState other) {
        if (other != null) {
            float angle31 = other.getAngle();
            float angle32 = this.getAngle();
            if (angle31 != angle32) {
                return true;
            }
            boolean hover31 = other.isHover();
            boolean hover32 = this.isHover();
            if (hover31 != hover32) {
                return true;
            }
        }
        return false;
    }
    /**
     * Ignores the angle, so {true, 90} against {true, 120} is unchanged here but changed for
     * isStateChanged.
     */
    public boolean isHoverChanged(HoverState other) {
        if (other != null) {
            boolean hover31 = other.isHover();
            boolean hover32 = this.isHover();
            if (hover31 != hover32) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("{");
        builder.append("isHover = ");
        builder.append(hover);
        builder.append(", angle = ");
        builder.append(angle);
        builder.append('}');
        String temp = builder.toString();
        builder.setLength(0);
        return temp;
    }
}
