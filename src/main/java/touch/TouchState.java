/*
 * Holds touch gesture settings and a GridOperation listener, with plain getters and setters and no
 * validation. Most limits default to Integer.MAX_VALUE. scaleStep and mode default to 2, state to
 * 0 and listener to null. minDistance has a setter but no getter, so it can only be read through
 * the public field.
 */
package touch;

import grid3.GridOperation;

/**
 * touch state
 */
public class TouchState {

    /**
     * Stays null until setListener is called, so callers of getListener must handle null.
     */
    public GridOperation listener = null;
    /**
     * Only setMinDistance changes this. No getter exposes it.
     */
    public int minDistance = Integer.MAX_VALUE;
    public int startX = Integer.MAX_VALUE;
    public int scaleStep = 2;
    /**
     * Starts at 2, the same default as scaleStep.
     */
    public int mode = 2;
    public int limit = Integer.MAX_VALUE;
    public int endX = Integer.MAX_VALUE;
    public int spanLimit = Integer.MAX_VALUE;
    /**
     * Starts at 0. setState accepts any int.
     */
    public int state = 0;


    public int getMode() {
        return mode;
    }

    public int getScaleStep() {
        return scaleStep;
    }

    public int getEndX() {
        return endX;
    }

    public GridOperation getListener() {
        return listener;
    }

    public int getLimit() {
        return limit;
    }

    public int getState() {
        return state;
    }

    public int getStartX() {
        return startX;
    }

    public int getSpanLimit() {
        return spanLimit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setScaleStep(int scaleStep) {
        this.scaleStep = scaleStep;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setListener(GridOperation listener) {
        this.listener = listener;
    }

    /**
     * Accepts any value, including negatives. No check is made against the other limits.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setSpanLimit(int spanLimit) {
        this.spanLimit = spanLimit;
    }
}
