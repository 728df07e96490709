package com.vivo.ic.webview.rebound.sybenix.utils.converter;

import android.util.Log;

/**
 * Turns spring tension, friction and mass into a frequency and a decay. decayFromGoogle stores its
 * result in the shared static decay, which the one-argument freqFromGoogle then reads, so that
 * call must come first.
 */
public class AfterEffectValueConversion {
    public static double decay = 0.0;

    private static final String TAG = "AEValueConversion";

    public static double freqFromGoogle(double tension, double friction) {
        double freqSquare = tension - friction * friction;
        // Tension 100 and friction 6 give sqrt(64) = 8, then 8 / 2π / 2.5 ≈ 0.509; a non-positive
        // square yields 0.
        return freqSquare > 0 ? Math.sqrt(freqSquare) / (2 * Math.PI) / 2.5 : 0.0;
    }

    // Uses the decay stored by decayFromGoogle.
    public static double freqFromGoogle(double tension) {
        if (decay == 0.0) {
            // Only logs; the result is still computed with a decay of 0, which is just
            // sqrt(tension) scaled.
            Log.e(TAG, "Please get decay first!!");
        }
        double freqSquare = tension - decay * decay;
        return freqSquare > 0 ? Math.sqrt(freqSquare) / (2 * Math.PI) / 2.5 : 0.0;
    }

    public static double decayFromGoogle(double mass, double friction) {
        // Mass 4 and friction 11 give 11 × 2 / 2.2 = 10, replacing the stored decay.
        decay = friction * Math.sqrt(mass) / 2.2;
        return decay;
    }
}
