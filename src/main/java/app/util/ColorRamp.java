/*
 * Holds a single static helper that tests whether an int equals exactly 1.
 */
package app.util;

public abstract class ColorRamp {

    public static boolean isOne(int value) {
        return value == 1;
    }
}
