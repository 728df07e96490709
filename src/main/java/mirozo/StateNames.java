package mirozo;

/** Names of the light states 1..5 for the logs. */
public final class StateNames {

    private StateNames() {
    }

    public static String toName(int state) {
        switch (state) {
            case 1: return "IDLE";
            case 2: return "GLOW_UP";
            case 3: return "FOLLOW";
            case 4: return "DIM_FOLLOW";
            case 5: return "FADE_OUT";
            default: return "UNKNOWN(" + state + ")";
        }
    }
}
