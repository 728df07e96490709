/*
 * Empty abstract type; DialogLifecycleManager passes a null of it to ActivityCallbacks.
 */
package app.dialog;

public abstract class Base {

}
