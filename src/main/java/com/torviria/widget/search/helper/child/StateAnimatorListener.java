/*
 * Listens to the translation animator built by animateTranslationFull. While the animator runs it
 * sets the helper's notifying flag, so updateVisibility changes visibility without calling back.
 * It shows the button before a show animation and hides it after a hide, then passes start and end
 * on to an optional caller listener.
 */
package com.torviria.widget.search.helper.child;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class StateAnimatorListener extends AnimatorListenerAdapter {
   public final boolean show;
   public final int distance;
   public final Animator.AnimatorListener listener;
   public final VSearchFunctionButtonEffectHelper helper;

   public StateAnimatorListener(VSearchFunctionButtonEffectHelper helper, boolean show, Animator.AnimatorListener listener, int distance) {
      this.helper = helper;
      this.show = show;
      this.listener = listener;
      this.distance = distance;
   }

   @Override
   public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
      VSearchFunctionButtonEffectHelper.setNotifying(this.helper, true);
      if(this.show) {
         this.helper.setFirstVisibility(true);
      }

      this.helper.resetGroupTransform();
      if(this.listener != null) {
         this.listener.onAnimationStart(animation);
      }

   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      VSearchFunctionButtonEffectHelper.setNotifying(this.helper, false);
      if(!this.show) {
         this.helper.setFirstVisibility(false);
         // Posting runs the zero-translation reset from the view's message queue after this
         // callback and the caller's listener return.
         VSearchFunctionButtonEffectHelper.getEffectView(this.helper).post(new ResetRunnable(this));
      }

      if(this.listener != null) {
         this.listener.onAnimationEnd(animation);
      }

   }

   @Override
   public void onAnimationCancel(Animator animation) {
      super.onAnimationCancel(animation);
      // A cancel only clears notifying here; Android's animators then call onAnimationEnd, which
      // does the visibility change and forwards to the caller.
      VSearchFunctionButtonEffectHelper.setNotifying(this.helper, false);
   }
}
