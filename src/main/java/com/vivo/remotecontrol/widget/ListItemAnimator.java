/*
 * Sets the durations of DefaultItemAnimator in two groups; setAnimDuration and setMoveAnimDuration
 * are other names for setShortDuration and setLongDuration.
 */
package com.vivo.remotecontrol.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the transfer lists: a short duration for rows added, removed or changed and a
 * longer one for rows moving into place.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    /**
     * Add, remove and change animations share one duration; moves are set separately by
     * setLongDuration.
     */
    public void setShortDuration(long duration) {
        setAddDuration(duration);
        setRemoveDuration(duration);
        setChangeDuration(duration);
    }

    public void setLongDuration(long duration) {
        setMoveDuration(duration);
    }

    public void setAnimDuration(long duration) {
        setShortDuration(duration);
    }

    public void setMoveAnimDuration(long duration) {
        setLongDuration(duration);
    }
}
