/*
 * Callbacks for the start, progress and end of an animation.
 */
package layout.priority;

public interface AnimationCallback {
  void onAnimationStart();

  void onProgress(float progress);
  
  void onAnimationEnd();
}
