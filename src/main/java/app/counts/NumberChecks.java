/*
 * Static predicates for testing whether an int is zero or positive.
 */
package app.counts;

public abstract class NumberChecks {
    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }
}
