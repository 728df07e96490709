/*
 * Static formulas over frequency, amplitude and energy inputs.
 */
package rxui.math;

public abstract class ResonanceMath {
    
    /**
     * Also writes the result to lastValue, shared by every caller.
     */
    public static double computeAndStore(double frequency, double amplitude) {
        return lastValue = amplitude * Math.sqrt(frequency) / 2.2;
    }

    /**
     * Returns 0 unless e exceeds threshold squared; e 13 and threshold 2 give √9 = 3, then
     * 3/(2π)/2.5 ≈ 0.19.
     */
    public static double computeExcess(double e, double threshold) {
        double delta = e - threshold * threshold;
        if (delta > 0) {
            double energy = Math.sqrt(delta);
            energy = (energy / (2 * Math.PI)) / 2.5;
            return energy;
        }
        return 0.0;
    }

    public static double lastValue;

}
