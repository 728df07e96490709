package mirozo;

/** Names of the command types 1..4 for the logs. */
public final class CommandNames {

    private CommandNames() {
    }

    public static String toName(int type) {
        switch (type) {
            case 1: return "CREATE";
            case 2: return "UPDATE_POINTER";
            case 3: return "STATE";
            case 4: return "CANCEL";
            default: return "UNKNOWN(" + type + ")";
        }
    }
}
