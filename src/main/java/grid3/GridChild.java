/*
 * Plain holder for a child view's span, column and gutter, with getters and no setters.
 */
package grid3;

public class GridChild {

    //子视图占的列数和间隔数
    public float span;
    /**
     * span and column are floats, so fractional values are allowed; gutter is an int.
     */
    public float column;
    public int gutter;

    public float getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSpan() {
        return span;
    }

    @Override
    public String toString() {
        return "GridChild{" +
                ", childSpan=" + span +
                ", childColumn=" + column +
                ", childGutter=" + gutter +
                '}';
    }

}
