/*
 * Posted by StateAnimatorListener after a hide, it calls applyTranslationX with isForward false
 * and progress 0, which sets the view's translation to zero.
 */
package com.torviria.widget.search.helper.child;

public class ResetRunnable implements Runnable {
   public final StateAnimatorListener stateListener;

   public ResetRunnable(StateAnimatorListener stateListener) {
      this.stateListener = stateListener;
   }

   @Override
   public void run() {
      StateAnimatorListener listener = this.stateListener;
      VSearchFunctionButtonEffectHelper.translateEffectView(listener.helper, false, listener.distance, 0.0F);
   }
}
