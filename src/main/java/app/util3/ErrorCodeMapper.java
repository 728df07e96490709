/*
 * Turns an integer error code into a short report code string through nested checks: a few listed
 * codes map to fixed "G3000nn" values, and any unlisted code yields "ER10000" when NetworkUtils2
 * reports no network or "ER10001" when it does.
 */
package app.util3;

/**
 * Maps an internal error code to the code that is reported for it.
 */
public abstract class ErrorCodeMapper {
    public static String mapErrorCode(int code) {
        if (code != 480) {
            if (code != 1005) {
                if (code != 10010) {
                    if (code == 10015 || code == 10026) {
                        return "G300006";
                    } else {
                        if (code != 10005 && code != 10006) {
                            if (code == 10020) {
                                return "G300003";
                            } else if (code == 10021) {
                                return "G300004";
                            } else {
                                switch (code) {
                                    case 10001:
                                        return "G300002";
                                    case 10002:
                                    case 10003:
                                        // 10002 and 10003 leave the switch and fall to the shared
                                        // return below, giving "G300001" just like 10005, 10006
                                        // and 10010.
                                        break;
                                    default:
                                        // The network state is read only here, so the listed codes
                                        // map the same way offline and online.
                                        if (!NetworkUtils2.isNetworkAvailable()) {
                                            return "ER10000";
                                        } else {
                                            return "ER10001";
                                        }
                                }
                            }
                        }
                    }
                }
                return "G300001";
            } else {
                return "G300007";
            }
        } else {
            return "G300005";
        }
    }
}
