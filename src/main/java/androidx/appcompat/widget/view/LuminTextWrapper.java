/*
 * Drives animated text effects on one TextView through two helpers that are created on first use.
 * GenerateTextEffectHelper handles generated text, appended or set whole or per character.
 * ReplaceTextEffectHelper handles a loading state and returns a LoadingInterceptor. The owning
 * view must route its drawing through draw(). A generate request is dropped while a replacement is
 * loading. When DebugUtils turns effects off, most calls fall back to plain setText or immediate
 * callbacks.
 */
package androidx.appcompat.widget.view;

import android.graphics.Canvas;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;
import com.torviria.widget.motiontext.config.LoadingTextEffectConfig;
import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;
import com.torviria.widget.motiontext.task.GenerateEffectAnimateTask;
import com.torviria.widget.motiontext.task.PerTextGenerateEffectAnimateTask;
import com.torviria.widget.motiontext.util.DebugUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class LuminTextWrapper {

    private static final String TAG = "LuminTextWrapper";
    private TextView mLuminTextView;
    private GenerateTextEffectHelper mGenerateTextEffectHelper;
    private ReplaceTextEffectHelper mReplaceTextEffectHelper;
    /**
     * Last interceptor returned by setTextLoading, kept so resetTask can finish a pending
     * replacement with the view's current text.
     */
    private LoadingInterceptor mVToolbarLoadingInterceptor;


    public LuminTextWrapper(TextView view) {
        mLuminTextView = view;
    }

    /**
     * Generated text is drawn first, so anything the replacement helper draws lands on top of it.
     */
    public void draw(Canvas canvas) {
        if (mGenerateTextEffectHelper != null) {
            mGenerateTextEffectHelper.onDraw(canvas);
        }
        if (mReplaceTextEffectHelper != null) {
            mReplaceTextEffectHelper.onDraw(canvas);
        }
    }

    /**
     * A loading replacement is finished by handing the current text to the saved interceptor,
     * whose start callback calls interceptorReplacing at once. A loading generate task is
     * interrupted immediately with no handler. Loading helpers are dropped so the next request
     * builds a fresh one, while idle helpers are kept.
     */
    public void resetTask() {
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            if (mVToolbarLoadingInterceptor != null) {
                mVToolbarLoadingInterceptor.interceptLoading(mLuminTextView.getText(), new ReplacingTextStateCallback() {
                    public void onStartReplacing(ReplacingInterceptor replacingInterceptor) {
                        replacingInterceptor.interceptorReplacing();
                    }
                    @Override
                    public void onReplacingTextFinished() {

                    }
                });
                mVToolbarLoadingInterceptor = null;
            }
            mReplaceTextEffectHelper = null;
        }
        if (mGenerateTextEffectHelper != null && mGenerateTextEffectHelper.isLoading()) {
            mGenerateTextEffectHelper.interruptCurrentTask(null, true);
            mGenerateTextEffectHelper = null;
        }
    }

    /**
     * Before the first generate request there is no helper, so the value is discarded, not stored.
     */
    public void setPerTextEffectValidStart(int len) {
        if (mGenerateTextEffectHelper != null) {
            mGenerateTextEffectHelper.setPerTextEffectValidStart(len);
        }
    }

    // 参数以 Object 传入，内部转换为具体类型
    public void appendGeneratedText(CharSequence text, Object config, Object callback) {
        appendGeneratedText(text, (GenerateTextEffectConfig) config, (GeneratedTextStateCallback) callback);
    }

    private void appendGeneratedText(CharSequence text, GenerateTextEffectConfig config,
                                     GeneratedTextStateCallback callback) {
        // While a replacement is loading the request is only logged, and the callback is never
        // called.
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            LogUtils.e("Can't loading two text at same time");
            return;
        }
        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new GenerateTextEffectHelper(mLuminTextView);
        }
        // Queued with first argument 0, where setGeneratedText passes 1. Append skips the
        // DebugUtils switches, so it animates even with effects off.
        mGenerateTextEffectHelper.addGeneratedTask(new GenerateEffectAnimateTask(
                0,
                text, config, mLuminTextView, callback));
    }

    public void setGeneratedText(CharSequence text, Object config, Object callback) {
        setGeneratedText(text, (GenerateTextEffectConfig) config, (GeneratedTextStateCallback) callback);
    }

    private void setGeneratedText(CharSequence text, GenerateTextEffectConfig config,
                                  GeneratedTextStateCallback callback) {
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            LogUtils.e("Can't loading two text at same time");
            return;
        }
        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new GenerateTextEffectHelper(mLuminTextView);
        }
        // 类型 2 为逐字生成效果
        if (config.getGenerateType() == 2) {
            // With the per-text switch off, the text appears at once and the callback never fires.
            if (!DebugUtils.isApplyPerTextEffect()) {
                LogUtils.d(TAG, "PerText effect disabled");
                mLuminTextView.setText(text);
                return;
            }
            mGenerateTextEffectHelper.applyPerTextGenerateTask(new PerTextGenerateEffectAnimateTask(text,
                    config, mLuminTextView, callback));
        } else {
            // Any type other than 2 is gated by the general effect switch, not the per-text one.
            if (!DebugUtils.isApplyEffect()) {
                LogUtils.d(TAG, "Lumin effect disabled");
                mLuminTextView.setText(text);
                return;
            }
            mGenerateTextEffectHelper.addGeneratedTask(new GenerateEffectAnimateTask(
                    1,
                    text, config, mLuminTextView, callback));
        }
    }

    public Object setTextLoading(Object config) {
        return setTextLoading((LoadingTextEffectConfig) config);
    }

    /**
     * Returns null when effects are on and either helper is already loading, so callers must
     * check. The replace helper is created before the switch test.
     */
    private LoadingInterceptor setTextLoading(LoadingTextEffectConfig config) {
        if (mReplaceTextEffectHelper == null) {
            mReplaceTextEffectHelper = new ReplaceTextEffectHelper(mLuminTextView);
        }
        if (!DebugUtils.isApplyEffect()) {
            // Fallback interceptor swaps the text in without animation and reports completion at
            // once. A null text leaves both the view and the callback untouched.
            mVToolbarLoadingInterceptor = new LoadingInterceptor() {
                @Override
                public void interceptLoading(CharSequence text, ReplacingTextStateCallback callback) {
                    if (text != null) {
                        mLuminTextView.setText(text);
                        if (callback != null)
                            callback.onReplacingTextFinished();
                    }
                }
            };
            return mVToolbarLoadingInterceptor;
        }
        // This busy check comes after the fallback branch, so with effects off a new interceptor
        // is returned even during a pending load.
        if ((mReplaceTextEffectHelper.isLoading())
            || (mGenerateTextEffectHelper != null && mGenerateTextEffectHelper.isLoading())) {
            LogUtils.e("Can't loading two text at same time");
            return null;
        }
        mVToolbarLoadingInterceptor = mReplaceTextEffectHelper.startLoading(config);
        return mVToolbarLoadingInterceptor;
    }

    public boolean interruptCurrentTask(Object handler, boolean immediate) {
        return interruptCurrentTask((GenerateEffectAnimateTask.IGenerateInterruptHandler) handler, immediate);
    }

    /**
     * Returns false until a generate helper exists. With effects off, the handler gets the full
     * text length as the interrupt point, e.g. 12 for a 12-character text, and true is returned.
     */
    private boolean interruptCurrentTask(GenerateEffectAnimateTask.IGenerateInterruptHandler handler, boolean immediate) {
        if (mGenerateTextEffectHelper == null) {
            return false;
        }
        if (!DebugUtils.isApplyEffect()) {
            handler.onInterrupting(mLuminTextView.getText().length());
            return true;
        }
        return mGenerateTextEffectHelper.interruptCurrentTask(handler, immediate);
    }
}
