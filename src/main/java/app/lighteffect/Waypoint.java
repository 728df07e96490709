/*
 * A timed point that pairs a required data object with lists of active color and position indexes.
 * The constructor copies both lists and turns null into an empty list, so later changes to the
 * caller's lists do not reach the waypoint.
 */
package app.lighteffect;

import java.util.ArrayList;
import java.util.List;

import priverix.PriveRix;

public final class Waypoint {
    public final float time;
    public final PriveRix data;
    public final ArrayList<Integer> activeColorIndexes;
    public final ArrayList<Integer> activePositionIndexes;

    public Waypoint(float time, PriveRix data, List<Integer> activeColorIndexes, List<Integer> activePositionIndexes) {
        if (data == null) {
            throw new IllegalArgumentException("waypoint data must not be null");
        }
        this.time = time;
        this.data = data;
        // The copies are themselves public and mutable through these fields.
        this.activeColorIndexes = activeColorIndexes == null ? new ArrayList<>() : new ArrayList<>(activeColorIndexes);
        this.activePositionIndexes = activePositionIndexes == null ? new ArrayList<>() : new ArrayList<>(activePositionIndexes);
    }

    @Override public final String toString() {
        return "Waypoint{t=" + time + ", activeColorIndexes=" + activeColorIndexes + ", activePositionIndexes=" + activePositionIndexes + ", data=" + data + "}";
    }
}
