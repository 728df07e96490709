/*
 * An interface with a single getter that returns an Object.
 */
package kotlin.core;

public interface Lazy {

    Object getValue();
}
