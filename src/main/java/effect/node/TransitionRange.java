/*
 * Holds four start/end angle pairs in degrees, filled in by VisibleArcCalculator.calculate. owner
 * points back to that calculator.
 */
package effect.node;

/**
 * 过渡角度范围
 */
public final class TransitionRange {
    public float trStart, trEnd, brStart, brEnd, blStart, blEnd, tlStart, tlEnd;
    public final VisibleArcCalculator owner;

    public TransitionRange(VisibleArcCalculator visibleArcCalculator) {
        this.owner = visibleArcCalculator;
    }

    @Override
    public String toString() {
        return "TransitionRange{" +
                "trStart=" + trStart +
                ", trEnd=" + trEnd +
                ", brStart=" + brStart +
                ", brEnd=" + brEnd +
                ", blStart=" + blStart +
                ", blEnd=" + blEnd +
                ", tlStart=" + tlStart +
                ", tlEnd=" + tlEnd +
                '}';
    }
}
