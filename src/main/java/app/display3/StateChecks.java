/*
 * Equality tests on the int type of the add-more view, with no state of their own.
 */
package app.display3;

/**
 * Checks on the title's add-more view type: 0 no extra view, 1 a search view, 2 a custom
 * layout given by the caller.
 */
public final class StateChecks {
    private StateChecks() {
    }

    public static boolean isStateZero(int type) {
        return type == 0;
    }

    public static boolean isStateOne(int type) {
        return type == 1;
    }

    public static boolean isStateTwo(int type) {
        return type == 2;
    }

    /**
     * True for 0 and for any value other than 1 or 2, such as -1 or 3.
     */
    public static boolean isAddMoreViewAbsent(int type) {
        return type != 1 && type != 2;
    }
}
