/*
 * Three shape kinds; allShapes builds a new array of all three on each call.
 */
package app.control;

public enum ShapeType {
   Rectangle,
    Circle,
    Oval;

    private ShapeType() {
    }

    public static ShapeType[] allShapes() {
        return new ShapeType[]{Rectangle, Circle, Oval};
    }
}
