/*
 * Holds warmUp, an empty hook called before each buffer renderer is created.
 */
package app.blur2;

public abstract class RenderCompat {

    public static void warmUp() {
    }
}
