/*
 * Stand-in for androidx.recyclerview.widget.IVivoHelper, a type that the phone maker's build of
 * recyclerview adds (absent from the served artifact): a pager helper that reports the speed of
 * its current page snap.
 */
package androidx.recyclerview.widget;

public interface IVivoHelper {
    float getVPInterpolatorVel();
}
