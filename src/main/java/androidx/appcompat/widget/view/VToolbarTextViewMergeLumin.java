/*
 * Toolbar title text view that passes generated-text, loading and per-character effect calls to a
 * LuminTextWrapper. The wrapper exists only if the toolbar had title motion text enabled when this
 * view was constructed. Without it, each call does nothing and returns false or null where a value
 * is expected. With it, the wrapper also draws before the normal text and has its task reset when
 * the view is detached.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

/**
 * Desc: 标题使用flow文字动画效果
 */
public class VToolbarTextViewMergeLumin extends VFontLimitedTextView {

    protected VToolbar mVToolbar;
    /**
     * The field is typed Object and set only in the constructor, so every delegating method guards
     * against null before casting.
     */
    private Object mLuminTextWrapper;

    public VToolbarTextViewMergeLumin(Context context, VToolbar toolbar){
        super(context);
        mVToolbar = toolbar;
        // The flag is read once here; enabling motion text later does not create a wrapper.
        if(mVToolbar.isEnableTitleMotionText()) {
            mLuminTextWrapper = new LuminTextWrapper(this);
        }
    }

    public boolean interruptCurrentTask(Object handler, boolean progressDependsText) {
        if(mLuminTextWrapper != null && mLuminTextWrapper instanceof LuminTextWrapper) {
            return ((LuminTextWrapper) mLuminTextWrapper).interruptCurrentTask(handler, progressDependsText);
        }
        return false;
    }

    public void appendGeneratedText(CharSequence text, Object paint, Object builder) {
        if(mLuminTextWrapper != null && mLuminTextWrapper instanceof LuminTextWrapper) {
            ((LuminTextWrapper) mLuminTextWrapper).appendGeneratedText(text, paint, builder);
        }
    }

    public Object setTextLoading(Object startGoriginator) {
        if(mLuminTextWrapper != null && mLuminTextWrapper instanceof LuminTextWrapper) {
            return ((LuminTextWrapper) mLuminTextWrapper).setTextLoading(startGoriginator);
        }
        return null;
    }

    public void setGeneratedText(CharSequence baseText, Object basePaint, Object endGoriginator) {
        // This method checks only for null before casting, which holds because the field is only
        // ever assigned a LuminTextWrapper.
        if(mLuminTextWrapper != null) {
            ((LuminTextWrapper)mLuminTextWrapper).setGeneratedText(baseText, basePaint, endGoriginator);
        }
    }

    public void setPerTextEffectValidStart(int perTextEffectValidStart) {
        if(mLuminTextWrapper != null && mLuminTextWrapper instanceof LuminTextWrapper) {
            ((LuminTextWrapper) mLuminTextWrapper).setPerTextEffectValidStart(perTextEffectValidStart);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The wrapper's task is reset after the parent's detach handling, so no work stays pending
        // once the view leaves the window.
        if(mLuminTextWrapper != null && mLuminTextWrapper instanceof LuminTextWrapper) {
            ((LuminTextWrapper) mLuminTextWrapper).resetTask();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The flag is checked again on every draw, so turning it off stops the wrapper from
        // drawing even though the wrapper still exists.
        if(mVToolbar.isEnableTitleMotionText()) {
            if(mLuminTextWrapper != null && mLuminTextWrapper instanceof LuminTextWrapper) {
                ((LuminTextWrapper)mLuminTextWrapper).draw(canvas);
            }
        }
        // The parent draws after the wrapper, so the normal text is painted over whatever the
        // wrapper drew.
        super.onDraw(canvas);
    }
}
