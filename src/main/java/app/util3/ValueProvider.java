/*
 * Declares one no-argument method that supplies an untyped value on request.
 */
package app.util3;

public interface ValueProvider {
    Object get();
}
