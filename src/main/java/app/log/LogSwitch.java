/*
 * Process-wide switch and minimum level for RtcLog: a level is logged only while enabled is true
 * and the level is at least minLevel.
 */
package app.log;

public abstract class LogSwitch {
    public static int minLevel = 2;
    public static boolean enabled = true;

    public static boolean isEnabled(){
        return enabled;
    }

    public static boolean isLevelEnabled(int level){
        return isEnabled() && level >= minLevel;
    }

}
