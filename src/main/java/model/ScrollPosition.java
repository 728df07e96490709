package model;

/**
 * A saved list scroll position: the first visible item and its offset from the list's top.
 */
public class ScrollPosition {
    private final int position;
    private final int offset;

    public ScrollPosition(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
