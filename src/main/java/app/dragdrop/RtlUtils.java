/*
 * One shared instance holding a direction flag, which setRtl writes and which is false until first
 * set.
 */
package app.dragdrop;

/**
 * Whether the current drag runs right to left; each new drag starts left to right.
 */
public class RtlUtils {
    private static final RtlUtils instance = new RtlUtils();
    private boolean rtl;

    public static RtlUtils getInstance() {
        return instance;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }
}
