/*
 * Mutable snapshot of one layout pass. Each compression step copies it and then edits the copy. It
 * tracks per-group runtime widths, spacing and shown counts, the actions moved to overflow (both
 * as a flat list and per alignment slot), and the one-time leading offset flag. totalWidth holds
 * the last measured width.
 */
package app.actionbar.layout;

import java.util.ArrayList;
import java.util.List;

public final class LayoutState {
    /**
     * Runtime state per group, looked up by group id; only visible entries count toward measured
     * width.
     */
    public final List<GroupState> items;

    public final List<PlacedAction> placedActions;

    public final List<ActionGroupSlot> groups;

    /**
     * -1 by default.
     */
    public int focusIndex;

    /**
     * When non-null, the leading collapse step leaves the first group untouched.
     */
    public String label;

    public CompressionMode mode;

    /**
     * Set by the first collapse so that the trailing reserve is deducted only once; copies carry
     * it forward to later steps.
     */
    public boolean leadingOffsetApplied;

    public boolean overflowPending;

    public int totalWidth;

    public LayoutState() {
        this.focusIndex = -1;
        this.mode = CompressionMode.PRESERVE_GROUPS;
        this.items = new ArrayList<>();
        this.placedActions = new ArrayList<>();
        this.groups = new ArrayList<>();
    }

    /**
     * Items are rebuilt through the GroupState copy constructor, and each slot is recreated with
     * its alignment and collapsed flag. The PlacedAction objects themselves are shared between the
     * original and the clone, both in the flat list and in the slots.
     */
    public LayoutState copy() {
        LayoutState clone = new LayoutState();

        clone.mode = mode;
        for (GroupState item : items) {
            clone.items.add(new GroupState(item));
        }
        clone.placedActions.addAll(placedActions);
        for (ActionGroupSlot group : groups) {
            ActionGroupSlot next = new ActionGroupSlot(group.getAlignment());
            next.setCollapsed(group.isCollapsed());
            next.getItems().addAll(group.getItems());
            clone.groups.add(next);
        }

        clone.leadingOffsetApplied = leadingOffsetApplied;
        clone.overflowPending = overflowPending;
        clone.totalWidth = totalWidth;
        clone.label = label;
        clone.focusIndex = focusIndex;
        return clone;
    }

    /**
     * Returns the first item with the id, or null; callers treat null as "nothing to change".
     */
    public GroupState findItem(int groupId) {
        for (GroupState item : items) {
            if (item.getGroupId() == groupId) {
                return item;
            }
        }
        return null;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public String getLabel() {
        return label;
    }

    public List<ActionGroupSlot> getGroups() {
        return groups;
    }

    public List<PlacedAction> getPlacedActions() {
        return placedActions;
    }

    public List<GroupState> getItems() {
        return items;
    }

    public boolean isLeadingOffsetApplied() {
        return leadingOffsetApplied;
    }

    public boolean isOverflowPending() {
        return overflowPending;
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(CompressionMode mode) {
        this.mode = mode;
    }

    public void setLeadingOffsetApplied(boolean leadingOffsetApplied) {
        this.leadingOffsetApplied = leadingOffsetApplied;
    }

    public void setOverflowPending(boolean overflowPending) {
        this.overflowPending = overflowPending;
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }
}
