/*
 * Per-character variant: it always replaces the view's text (type 1) and multiplies the configured
 * duration by the number of characters still to reveal, so progress advances one character per
 * configured duration. Example: 50 ms, 10 characters and valid start 4 give 6 × 50 = 300 ms, with
 * progress running from 4 to 10.
 */
package com.torviria.widget.motiontext.task;

import android.widget.TextView;

import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;

/**
 * Replaces the view's text character by character, each character taking the configured
 * duration; characters before the valid start show at once.
 */
public class PerTextGenerateEffectAnimateTask extends GenerateEffectAnimateTask {

    public PerTextGenerateEffectAnimateTask(CharSequence text, GenerateTextEffectConfig config,
                                            TextView textView, GeneratedTextStateCallback callback) {
        super(1, text, config, textView, callback);
    }

    @Override
    protected long getDuration() {
        return super.getDuration() * Math.max(0, mText.length() - mValidStart);
    }
}
