/*
 * A lazily created singleton holds two parallel caches. The primary cache has a Bounds key and a
 * target list; the secondary cache has a RoundRectKey, a target list and a flag that is set once
 * it is filled. Both store shapes per id in a PathConfig along with their start and end fractions
 * and their closed and reversed flags. Callers can check matchesPrimary or matchesSecondary for an
 * exact fit before reusing a shape from getPrimaryShape or getSecondaryShape. None of the maps or
 * lists are synchronized.
 */
package app.lighteffect5;

import java.util.ArrayList;
import java.util.HashMap;

import app.blur2.StrokeMesh;

import telrirel.motion.Bounds;
import telrirel.motion.PathConfig;
import geometry.RoundRectKey;

/**
 * Process-wide cache of stroke meshes and target lists for a primary set keyed by Bounds and a
 * secondary set keyed by RoundRectKey.
 */
public class SurfaceEffectManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public static volatile SurfaceEffectManager instance;
    public ArrayList primaryTargets;
    public Bounds primaryKey;
    public final String tag = getClass().getSimpleName();
    public final HashMap primaryEntries = new HashMap();
    public final HashMap secondaryEntries = new HashMap();
    /**
     * Becomes true on the first setSecondary and is not reset here.
     */
    public boolean hasSecondary = false;
    public ArrayList secondaryTargets = new ArrayList();
    public RoundRectKey secondaryKey;

    /**
     * Only a caller that still finds it null inside the lock creates the instance; later calls
     * skip the lock entirely.
     */
    public static SurfaceEffectManager getInstance() {
        if (SurfaceEffectManager.instance == null) {
            synchronized (SurfaceEffectManager.class) {
                if (SurfaceEffectManager.instance == null) {
                    SurfaceEffectManager.instance = new SurfaceEffectManager();
                }
            }
        }

        return SurfaceEffectManager.instance;
    }

    /**
     * Packs the first four booleans into a 4-bit value, with states[0] as 8, states[1] as 4,
     * states[2] as 2 and states[3] as 1; for example, {true, false, true, true} gives 11. A null
     * or shorter array gives 0, and extra elements are ignored.
     */
    public int toFlags(boolean[] states) {
        int flags = 0;
        if(states != null && states.length >= 4) {
            int upperFlags = states[0] ? 8 : 0;
            if(states[1]) {
                upperFlags |= 4;
            }

            if(states[2]) {
                flags = 2;
            }

            return flags | upperFlags | (states[3] ? 1 : 0);
        }

        return flags;
    }

    /**
     * Returns null when no entry exists for the id.
     */
    public StrokeMesh getSecondaryShape(int id) {
        PathConfig entry = (PathConfig)this.secondaryEntries.get(Integer.valueOf(id));
        return entry == null ? null : entry.path;
    }

    public ArrayList getPrimaryTargets() {
        return this.primaryTargets;
    }

    public StrokeMesh getPrimaryShape(int id) {
        PathConfig entry = (PathConfig)this.primaryEntries.get(Integer.valueOf(id));
        return entry == null ? null : entry.path;
    }

    public ArrayList getSecondaryTargets() {
        return this.secondaryTargets;
    }

    /**
     * Fractions are compared with exact float equality, so any difference counts as a mismatch,
     * and a missing entry never matches.
     */
    public boolean matchesSecondary(int id, float startFraction, float endFraction, boolean closed, boolean reversed) {
        PathConfig entry = (PathConfig)this.secondaryEntries.get(Integer.valueOf(id));
        return entry != null && entry.startFraction == startFraction && entry.endFraction == endFraction && entry.closed == closed && entry.reversed == reversed;
    }

    /**
     * True only for an equal key with a non-empty target list.
     */
    public boolean hasPrimaryTarget(Bounds key) {
        return this.primaryKey != null && this.primaryKey.equals(key) && this.primaryTargets != null && !this.primaryTargets.isEmpty();
    }

    public boolean matchesPrimary(int id, float startFraction, float endFraction, boolean closed, boolean reversed) {
        PathConfig entry = (PathConfig)this.primaryEntries.get(Integer.valueOf(id));
        return entry != null && entry.startFraction == startFraction && entry.endFraction == endFraction && entry.closed == closed && entry.reversed == reversed;
    }

    public boolean isSecondaryKey(RoundRectKey key) {
        return this.hasSecondary && this.secondaryKey != null && this.secondaryKey.equals(key);
    }

    /**
     * Replaces any entry already stored under the same id.
     */
    public void putSecondary(int id, StrokeMesh shape, float startFraction, float endFraction, boolean closed, boolean reversed) {
        this.secondaryEntries.put(Integer.valueOf(id), new PathConfig(shape, startFraction, endFraction, closed, reversed));
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the cache.
     */
    public void setPrimary(Bounds key, ArrayList targets) {
        this.primaryKey = key;
        this.primaryTargets = new ArrayList(targets);
    }

    public void putPrimary(int id, StrokeMesh shape, float startFraction, float endFraction, boolean closed, boolean reversed) {
        this.primaryEntries.put(Integer.valueOf(id), new PathConfig(shape, startFraction, endFraction, closed, reversed));
    }

    public void setSecondary(RoundRectKey key, ArrayList targets) {
        this.secondaryKey = key;
        this.secondaryTargets = new ArrayList(targets);
        this.hasSecondary = true;
    }
}
