package app.edittext;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 简化适配器：合并 updateListener 和 AnimatorListenerAdapter
 * <p>
 * ValueAnimator 支持同时使用 ValueAnimator.AnimatorUpdateListener 和 AnimatorListener，
 * 这个适配器提供了两者合一的基类。
 *
 * @see ValueAnimator#addUpdateListener
 * @see ValueAnimator#addListener
 */
public abstract class ViewAnimatorAdapter extends AnimatorListenerAdapter
        implements ValueAnimator.AnimatorUpdateListener {
}
