/*
 * Callback that receives the animated target once every property group of an animation has
 * finished.
 */
package animation.core;

public interface CompletionListener {

	void onComplete(Object target);
}
