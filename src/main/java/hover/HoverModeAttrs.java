/*
 * Holds whether a view currently responds to hover, with a listener set and two lists, and decides
 * from ResponseAttrs whether hover may be entered. setResponse acts only when the flag actually
 * changes. It logs the transition, stores the new value, then visits listeners, and any exception
 * along the way goes to the error log instead of to the caller.
 */
package hover;

import android.util.ArraySet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import responsive.attr.ResponseAttrs;

import rxui.util.RxuiLog;

public class HoverModeAttrs {
    public boolean response = false;

    public ArraySet listeners = new ArraySet<>();

    public ArrayList primaryList ;
    public ArrayList secondaryList;


    /**
     * Enter hover only if the responsive state has constraints, a status mask, and that mask takes
     * status 2; all three must hold.
     */
    public boolean canEnterHover(ResponseAttrs responseAttrs){
        return responseAttrs.getResponsiveState().hasAnyConstraint() && responseAttrs.getResponsiveState().status > 0 && responseAttrs.getResponsiveState().matchesStatus(2);
    }
    public ArrayList getPrimaryList() {
        return primaryList;
    }

    public ArrayList getSecondaryList() {
        return secondaryList;
    }
    public void setResponse(View view, boolean response) {
        try {
            // Setting the same value again is a no-op, so repeated calls neither log nor touch
            // listeners.
            if (this.response != response) {
                RxuiLog.debug("HoverModeAttrs", "setResponse，from :" + this.response + " , to : " + response);
                // The new value is stored before listeners are visited, so the flag holds the
                // requested value even if a later step throws.
                this.response = response;
                if (response) {
                    Iterator iterator = listeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                } else {
                    Iterator iterator = listeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            }
        } catch (Exception e) {
            RxuiLog.errorWithCause("HoverModeAttrs", "setResponse Exception:", e);
        }
    }




}
