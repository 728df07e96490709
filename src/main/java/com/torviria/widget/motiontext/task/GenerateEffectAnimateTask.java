/*
 * A helper starts a task once through start, which captures the base text, animates a float
 * progress from the valid start to the text length and rebuilds the view's text on every frame.
 * Whether it ends on its own or through interrupt, finish runs once: it writes the final text,
 * reports it through the callback and then tells the end listener, which may start the next task.
 * getTextStart and getShownLength let a helper find the reveal point in the view's text.
 */
package com.torviria.widget.motiontext.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;

/**
 * Reveals a text in a TextView over the configured duration, the newest character fading in.
 * Type 0 appends the text to what the view shows, type 1 replaces it.
 */
public class GenerateEffectAnimateTask {

    /** Told how many characters of the text are shown when a task is interrupted. */
    public interface IGenerateInterruptHandler {
        void onInterrupting(int shownLength);
    }

    public interface OnTaskEndListener {
        void onTaskEnd(GenerateEffectAnimateTask task);
    }

    protected final int mType;
    protected final CharSequence mText;
    protected final GenerateTextEffectConfig mConfig;
    protected final TextView mTextView;
    protected final GeneratedTextStateCallback mCallback;
    /**
     * Text kept in front of this task's text; empty unless the type is 0.
     */
    protected CharSequence mBase = "";
    /**
     * Characters visible from the first frame; set only through setValidStart.
     */
    protected int mValidStart;
    /**
     * The whole part is the number of characters shown, and the fraction is the alpha of the next
     * one.
     */
    protected float mProgress;
    private ValueAnimator mAnimator;
    private OnTaskEndListener mEndListener;
    /**
     * Set once by finish and guards against a second finish.
     */
    private boolean mEnded;

    public GenerateEffectAnimateTask(int type, CharSequence text, GenerateTextEffectConfig config,
                                     TextView textView, GeneratedTextStateCallback callback) {
        mType = type;
        // A null text becomes empty, so length and append calls never see null.
        mText = text == null ? "" : text;
        mConfig = config;
        mTextView = textView;
        mCallback = callback;
    }

    public void setValidStart(int validStart) {
        // Clamped to 0 through the text length: -3 gives 0, and 20 with an 8-character text gives
        // 8.
        mValidStart = Math.max(0, Math.min(validStart, mText.length()));
    }

    protected long getDuration() {
        long duration = mConfig == null ? 300 : mConfig.getDuration();
        return Math.max(0, duration);
    }

    public void start(OnTaskEndListener endListener) {
        mEndListener = endListener;
        // Type 0 keeps the view's current text as the base, so its text is appended; any other
        // type starts from empty and replaces it.
        mBase = mType == 0 && mTextView.getText() != null ? mTextView.getText() : "";
        if (mCallback != null) {
            mCallback.onGenerateStart(mText);
        }
        // Example: valid start 2 and a 6-character text give progress from 2 to 6, so the first
        // two characters show at once.
        mAnimator = ValueAnimator.ofFloat(mValidStart, mText.length());
        mAnimator.setDuration(getDuration());
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            showProgress(mProgress);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A natural end always shows the whole text.
                finish(mText.length());
            }
        });
        mAnimator.start();
    }

    public boolean isRunning() {
        // False before start, since mAnimator is still null, and after finish.
        return !mEnded && mAnimator != null;
    }

    /** The number of characters of this task's text shown now. */
    public int getShownLength() {
        return mEnded ? mText.length() : (int) Math.floor(mProgress);
    }

    /** Index in the view's text where this task's text begins. */
    public int getTextStart() {
        return mBase.length();
    }

    protected void showProgress(float progress) {
        // Clamped so a progress past either end never indexes outside the text.
        int shown = Math.max(0, Math.min((int) Math.floor(progress), mText.length()));
        SpannableStringBuilder builder = new SpannableStringBuilder(mBase);
        builder.append(mText, 0, shown);
        if (shown < mText.length()) {
            // The next character fades in with the fraction reached towards it.
            int start = builder.length();
            builder.append(mText, shown, shown + 1);
            int color = mTextView.getCurrentTextColor();
            // The fraction towards the next character scales the colour's own alpha: progress 3.4
            // with alpha 255 shows 3 characters plus the fourth at alpha (int)(0.4 × 255) = 102.
            int alpha = (int) (Math.max(0f, progress - shown) * ((color >>> 24) & 0xFF));
            builder.setSpan(new ForegroundColorSpan((alpha << 24) | (color & 0x00FFFFFF)), start,
                    builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(builder);
    }

    /**
     * Stops the task. Immediate keeps the characters shown so far, otherwise the whole text is
     * shown; the handler is told the length that stays.
     */
    public void interrupt(IGenerateInterruptHandler handler, boolean immediate) {
        // Example: 4.7 of 10 characters reached gives 4 when immediate and 10 otherwise; the
        // handler hears this before the text is written.
        int length = immediate ? getShownLength() : mText.length();
        if (handler != null) {
            handler.onInterrupting(length);
        }
        finish(length);
    }

    private void finish(int length) {
        if (mEnded) {
            return;
        }
        mEnded = true;
        if (mAnimator != null) {
            // Listeners are removed first so that cancel does not call back into this task.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mProgress = length;
        SpannableStringBuilder builder = new SpannableStringBuilder(mBase);
        builder.append(mText, 0, length);
        // The final text carries no span, so no half-faded character is left behind.
        mTextView.setText(builder);
        if (mCallback != null) {
            // The callback receives the view's whole text, base included, not only this task's
            // text.
            mCallback.onGenerateFinished(builder);
        }
        if (mEndListener != null) {
            // Called last so the listener sees the view already updated and this task no longer
            // running.
            mEndListener.onTaskEnd(this);
        }
    }
}
