/*
 * INSTANCE is created when the class loads. The class has no fields or methods of its own.
 */
package kotlin.core;

public final class Companion {
    public static final Companion INSTANCE = new Companion();
}
