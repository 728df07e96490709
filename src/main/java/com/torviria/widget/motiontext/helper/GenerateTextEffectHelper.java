/*
 * Keeps one running GenerateEffectAnimateTask and a first-in, first-out queue of waiting ones: a
 * task added while another runs waits until the running one reports its end through onTaskEnd,
 * which starts the next. A per-character task empties the queue and stops the running task,
 * keeping only what that task had shown. The owning TextView must call onDraw while drawing; it
 * draws the glow at the reveal point and requests the next frame for as long as a task runs.
 */
package com.torviria.widget.motiontext.helper;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.widget.TextView;

import com.torviria.widget.motiontext.task.GenerateEffectAnimateTask;
import com.torviria.widget.motiontext.task.PerTextGenerateEffectAnimateTask;

import java.util.ArrayDeque;

/**
 * Runs generated-text tasks on a TextView one after another and draws a soft glow at the end of
 * the text being revealed.
 */
public class GenerateTextEffectHelper implements GenerateEffectAnimateTask.OnTaskEndListener {
    private final TextView mTextView;
    private final ArrayDeque<GenerateEffectAnimateTask> mPending = new ArrayDeque<>();
    private final Paint mGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null when idle; set only by startNext and cleared when the current task ends or is cut off.
     */
    private GenerateEffectAnimateTask mCurrent;
    /**
     * Number of characters a per-character task shows at once; setValidStart clamps it to that
     * task's text length.
     */
    private int mPerTextEffectValidStart;

    public GenerateTextEffectHelper(TextView textView) {
        mTextView = textView;
    }

    public boolean isLoading() {
        // Counts queued tasks too, so this stays true between the end of one task and the start of
        // the next.
        return (mCurrent != null && mCurrent.isRunning()) || !mPending.isEmpty();
    }

    public void setPerTextEffectValidStart(int len) {
        mPerTextEffectValidStart = len;
    }

    public void addGeneratedTask(GenerateEffectAnimateTask task) {
        mPending.add(task);
        // Starts the task only when idle; otherwise it waits for the running task to end.
        if (mCurrent == null) {
            startNext();
        }
    }

    /** A per-character task replaces whatever is queued or running. */
    public void applyPerTextGenerateTask(PerTextGenerateEffectAnimateTask task) {
        mPending.clear();
        if (mCurrent != null) {
            GenerateEffectAnimateTask running = mCurrent;
            // Cleared before interrupting because finish calls onTaskEnd synchronously; with
            // mCurrent already null that call is ignored instead of advancing the queue.
            mCurrent = null;
            running.interrupt(null, true);
        }
        task.setValidStart(mPerTextEffectValidStart);
        mPending.add(task);
        startNext();
    }

    public boolean interruptCurrentTask(GenerateEffectAnimateTask.IGenerateInterruptHandler handler,
                                        boolean immediate) {
        if (mCurrent == null) {
            return false;
        }
        mPending.clear();
        GenerateEffectAnimateTask running = mCurrent;
        // The task's finish calls onTaskEnd, which clears mCurrent and, with the queue just
        // emptied, leaves the helper idle before this returns.
        running.interrupt(handler, immediate);
        return true;
    }

    private void startNext() {
        mCurrent = mPending.poll();
        if (mCurrent != null) {
            mCurrent.start(this);
        }
        // Invalidates even when nothing is left to run, so the last frame's glow is erased.
        mTextView.invalidate();
    }

    @Override
    public void onTaskEnd(GenerateEffectAnimateTask task) {
        // An end reported by a task that is no longer current is ignored.
        if (task == mCurrent) {
            mCurrent = null;
            startNext();
        }
    }

    public void onDraw(Canvas canvas) {
        GenerateEffectAnimateTask task = mCurrent;
        Layout layout = mTextView.getLayout();
        if (task == null || !task.isRunning() || layout == null) {
            return;
        }
        // Example: a 10-character base with 3 characters shown gives offset 13; the min keeps the
        // offset inside the view's text.
        int offset = Math.min(task.getTextStart() + task.getShownLength(), mTextView.getText().length());
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + mTextView.getTotalPaddingLeft() - mTextView.getScrollX();
        float top = layout.getLineTop(line) + mTextView.getTotalPaddingTop() - mTextView.getScrollY();
        float bottom = layout.getLineBottom(line) + mTextView.getTotalPaddingTop() - mTextView.getScrollY();
        // The glow's half-width equals the text size, at least 1 px: with 40 px text it spans x -
        // 40 to x + 40.
        float width = Math.max(1f, mTextView.getTextSize());
        // Alpha 0 at both ends and 0x40 at the centre, all in the text's own colour, so the glow
        // fades out sideways.
        int color = mTextView.getCurrentTextColor() & 0x00FFFFFF;
        mGlowPaint.setShader(new LinearGradient(x - width, 0, x + width, 0,
                new int[]{color, 0x40000000 | color, color}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x - width, top, x + width, bottom, mGlowPaint);
        // Asks for another frame; the loop stops once the task ends, because the early return
        // above then skips this line.
        mTextView.postInvalidateOnAnimation();
    }
}
