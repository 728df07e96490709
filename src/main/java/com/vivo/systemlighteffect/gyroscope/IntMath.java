package com.vivo.systemlighteffect.gyroscope;

public abstract class IntMath {

    /**
     * Returns the smallest integer that is >= the exact quotient {@code p / q}.
     */
    public static int ceilDiv(int p, int q) {
        int div = p / q;
        int rem = p % q;
        // The quotient is rounded up only when there is a remainder and p and q have the same
        // sign. Example: 7/2 gives 4, but -7/2 stays -3, since truncation already rounded it up. q
        // == 0 throws.
        if (rem != 0 && (p ^ q) >= 0) {
            return div + 1;
        }
        return div;
    }
}
