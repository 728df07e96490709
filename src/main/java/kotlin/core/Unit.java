/*
 * A shared INSTANCE whose toString always returns the same fixed text.
 */
package kotlin.core;

public final class Unit {

    public static final Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
