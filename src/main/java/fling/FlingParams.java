/*
 * Holds ten float tuning values. Each is read once in the static initializer through
 * SystemUtils.getFloatProperty, with a property key and a literal float argument. The fields are
 * static final, so a change to those properties after the class is initialised has no effect until
 * the process starts again.
 */
package fling;

import app.sybenix.SystemUtils;

public abstract class FlingParams {

    public static final float flingFactorEdge;
    public static final float fractionYFactorEdge;
    public static final float factorEdge;
    public static final float outEdgeFlingFactorEdge;
    public static final float reboundYFactorEdge;
    public static final float rollbackFactorEdge;
    public static final float frictionXEdge;
    public static final float frictionYEdge;
    public static final float cubicTensionEdge;
    public static final float cubicFrictionEdge;

    public FlingParams() {
    }

    static {
        // The order of the reads does not matter: each field depends only on its own property.
        flingFactorEdge = SystemUtils.getFloatProperty("persist.debug.test_fling_factor_edge", 8.6f);
        fractionYFactorEdge = SystemUtils.getFloatProperty("persist.debug.test_fraction_y_factor_edge", 8.6f);
        factorEdge = SystemUtils.getFloatProperty("persist.debug.test_factor_edge", 1.8f);
        outEdgeFlingFactorEdge = SystemUtils.getFloatProperty("persist.debug.test_out_edge_fling_factor_edge", 3.3f);
        reboundYFactorEdge = SystemUtils.getFloatProperty("persist.debug.test_rebound_y_factor_edge", 15.5f);
        rollbackFactorEdge = SystemUtils.getFloatProperty("persist.debug.test_rollback_factor_edge", 10.0f);
        frictionXEdge = SystemUtils.getFloatProperty("persist.debug.test_friction_x_edge", 1.7f);
        frictionYEdge = SystemUtils.getFloatProperty("persist.debug.test_friction_y_edge", 2.6f);
        cubicTensionEdge = SystemUtils.getFloatProperty("persist.debug.test_cubic_tension_edge", 186.0f);
        cubicFrictionEdge = SystemUtils.getFloatProperty("persist.debug.test_cubic_friction_edge", 23.0f);
    }

}
