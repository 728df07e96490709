/*
 * Static helpers that scale an amplitude value.
 */
package rxui.math;

public abstract class AmplitudeMath {

    public static double identity(double value) {
        return value;
    }
    
    /**
     * Returns 2·√scale·value; scale 4 and value 3 give 12.
     */
    public static double scaleBySqrt(double value, double scale) {
        return 2.0 * Math.sqrt(scale) * value;
    }
    
}
