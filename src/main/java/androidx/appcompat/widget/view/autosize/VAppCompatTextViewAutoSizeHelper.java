/*
 * Keeps an ascending array of candidate pixel sizes, built from XML attributes, from min, max and
 * step, or from a preset list. Each configuration change, and every autoSizeText call,
 * binary-searches that array for the largest size whose StaticLayout fits the room. The chosen
 * index is stored, and the size is applied through setTextSizeInternal, which writes the raw size
 * by reflection and falls back to the paint. Turning auto-sizing off resets every field to -1 and
 * the array to empty.
 */
package androidx.appcompat.widget.view.autosize;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Auto text sizing for VFontLimitedTextView: picks, from a list of pixel sizes, the largest one
 * with which the text fits the available room, and applies text sizes to the view's paint
 * directly, because the view's own setTextSize routes back here.
 */
public class VAppCompatTextViewAutoSizeHelper {
    /**
     * loadFromAttributes reads by index: 0 type, 1 step, 2 presets, 3 min, 4 max. Reordering this
     * array breaks those reads.
     */
    private static final int[] AUTO_SIZE_ATTRS = {
            android.R.attr.autoSizeTextType,
            android.R.attr.autoSizeStepGranularity,
            android.R.attr.autoSizePresetSizes,
            android.R.attr.autoSizeMinTextSize,
            android.R.attr.autoSizeMaxTextSize};
    /**
     * Min and max defaults are in sp and are converted with the display metrics; the step default
     * is already in pixels.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE_SP = 12;
    private static final int DEFAULT_MAX_TEXT_SIZE_SP = 112;
    private static final int DEFAULT_STEP_PX = 1;

    private final TextView mTextView;
    private final TextPaint mTempPaint = new TextPaint();
    private int mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    /**
     * -1, and an empty size array, mean not configured.
     */
    private int mAutoSizeMinTextSize = -1;
    private int mAutoSizeMaxTextSize = -1;
    private int mAutoSizeStepGranularity = -1;
    private int[] mAutoSizeTextSizesInPx = new int[0];
    /**
     * Index into mAutoSizeTextSizesInPx of the last size autoSizeText chose; -1 until it runs with
     * room.
     */
    private int mAutoSizeBestSizeIndex = -1;

    public VAppCompatTextViewAutoSizeHelper(TextView textView) {
        mTextView = textView;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mTextView.getContext().obtainStyledAttributes(attrs, AUTO_SIZE_ATTRS, defStyleAttr, 0);
        // The finally block recycles the TypedArray on the early returns too.
        try {
            int type = a.getInt(0, TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            // Any type other than uniform leaves the current configuration untouched; nothing is
            // reset here.
            if (type != TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
                return;
            }
            // A preset list takes precedence over min, max and step.
            int presetId = a.getResourceId(2, 0);
            if (presetId != 0) {
                TypedArray preset = a.getResources().obtainTypedArray(presetId);
                int[] sizes = new int[preset.length()];
                for (int i = 0; i < sizes.length; i++) {
                    // Entries without a value become -1, which the preset setter filters out.
                    sizes[i] = preset.getDimensionPixelSize(i, -1);
                }
                preset.recycle();
                setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
                return;
            }
            DisplayMetrics dm = getDisplayMetrics();
            // All three values come back in pixels, so the COMPLEX_UNIT_PX conversion that follows
            // leaves them unchanged.
            int step = a.getDimensionPixelSize(1, DEFAULT_STEP_PX);
            int min = a.getDimensionPixelSize(3,
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP, dm)));
            int max = a.getDimensionPixelSize(4,
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MAX_TEXT_SIZE_SP, dm)));
            setAutoSizeTextTypeUniformWithConfiguration(min, max, step, TypedValue.COMPLEX_UNIT_PX);
        } finally {
            a.recycle();
        }
    }

    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (autoSizeTextType == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            DisplayMetrics dm = getDisplayMetrics();
            int min = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP, dm));
            int max = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MAX_TEXT_SIZE_SP, dm));
            setAutoSizeTextTypeUniformWithConfiguration(min, max, DEFAULT_STEP_PX, TypedValue.COMPLEX_UNIT_PX);
        } else {
            // Any type other than uniform turns auto-sizing off and clears the whole
            // configuration.
            mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
            mAutoSizeMinTextSize = -1;
            mAutoSizeMaxTextSize = -1;
            mAutoSizeStepGranularity = -1;
            mAutoSizeTextSizesInPx = new int[0];
            mAutoSizeBestSizeIndex = -1;
        }
    }

    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize,
            int autoSizeStepGranularity, int unit) {
        DisplayMetrics dm = getDisplayMetrics();
        // Each value is converted to pixels and rounded, so a step that rounds to 0 px is rejected
        // below.
        int min = Math.round(TypedValue.applyDimension(unit, autoSizeMinTextSize, dm));
        int max = Math.round(TypedValue.applyDimension(unit, autoSizeMaxTextSize, dm));
        int step = Math.round(TypedValue.applyDimension(unit, autoSizeStepGranularity, dm));
        // The exception is thrown before any field changes, so a bad configuration leaves the
        // previous one in force.
        if (min <= 0 || max < min || step <= 0) {
            throw new IllegalArgumentException("Invalid auto-size configuration: min=" + min + " max=" + max + " step=" + step);
        }
        // Example: min 36, max 100, step 10 gives count 7: 36, 46, ... 96. Max itself is included
        // only when max - min is a multiple of step.
        int count = (max - min) / step + 1;
        int[] sizes = new int[count];
        for (int i = 0; i < count; i++) {
            sizes[i] = min + i * step;
        }
        mAutoSizeMinTextSize = min;
        mAutoSizeMaxTextSize = max;
        mAutoSizeStepGranularity = step;
        mAutoSizeTextSizesInPx = sizes;
        mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        // Applies the new range at once; if the view has no room yet, this does nothing.
        autoSizeText();
    }

    /**
     * The sizes arrive already in pixels (the caller converts them for its font level).
     */
    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) {
        // Non-positive sizes are dropped, duplicates merged and the rest sorted, because the
        // binary search needs ascending order. Example: {40, 0, 20, 40} becomes {20, 40}.
        int[] sizes = Arrays.stream(presetSizes).filter(size -> size > 0).distinct().sorted().toArray();
        if (sizes.length == 0) {
            // An empty result turns auto-sizing off instead of keeping an empty range.
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            return;
        }
        mAutoSizeTextSizesInPx = sizes;
        mAutoSizeMinTextSize = sizes[0];
        mAutoSizeMaxTextSize = sizes[sizes.length - 1];
        // -1 because preset sizes need not be evenly spaced.
        mAutoSizeStepGranularity = -1;
        mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        autoSizeText();
    }

    public boolean isAutoSizeEnabled() {
        // Requires both the uniform type and at least one size.
        return mAutoSizeTextType != TextView.AUTO_SIZE_TEXT_TYPE_NONE && mAutoSizeTextSizesInPx.length > 0;
    }

    public int getAutoSizeTextType() {
        return mAutoSizeTextType;
    }

    public int getAutoSizeMinTextSize() {
        return mAutoSizeMinTextSize;
    }

    public int getAutoSizeMaxTextSize() {
        return mAutoSizeMaxTextSize;
    }

    public int getAutoSizeStepGranularity() {
        return mAutoSizeStepGranularity;
    }

    public int[] getAutoSizeTextAvailableSizes() {
        // A copy, so callers cannot alter the helper's sizes.
        return mAutoSizeTextSizesInPx.clone();
    }

    public int getAutoSizeBestSizeIndex() {
        return mAutoSizeBestSizeIndex;
    }

    /**
     * Chooses the largest size whose layout fits the available width and height and applies it.
     * The room comes from IVFontLimitedAutoCallback when the view answers it, else from the view's
     * size minus padding; before the first layout nothing is done.
     */
    public void autoSizeText() {
        if (!isAutoSizeEnabled()) {
            return;
        }
        int width = -1;
        int height = -1;
        if (mTextView instanceof IVFontLimitedAutoCallback) {
            width = ((IVFontLimitedAutoCallback) mTextView).getAvaliableWidthForAutoTextSize();
            height = ((IVFontLimitedAutoCallback) mTextView).getAvaliableHeightForAutoTextSize();
        }
        // A non-positive answer from the callback falls back per dimension: width comes from the
        // measured width, height from the laid-out height.
        if (width <= 0) {
            width = mTextView.getMeasuredWidth() - mTextView.getTotalPaddingLeft() - mTextView.getTotalPaddingRight();
        }
        if (height <= 0) {
            height = mTextView.getHeight() - mTextView.getExtendedPaddingBottom() - mTextView.getExtendedPaddingTop();
        }
        // Without room on either axis, the size and the best index stay as they were.
        if (width <= 0 || height <= 0) {
            return;
        }
        // best starts at 0, so when even the smallest size does not fit, the smallest is used
        // anyway.
        int best = 0;
        int low = 0;
        int high = mAutoSizeTextSizesInPx.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // Assumes that if a size fits, every smaller one fits. Example with {20, 30, 40, 50}
            // where 30 fits and 40 does not: mid 1 fits (best 1, low 2), mid 2 fails (high 1), so
            // the loop ends with 30 px.
            if (fits(mAutoSizeTextSizesInPx[mid], width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        mAutoSizeBestSizeIndex = best;
        float size = mAutoSizeTextSizesInPx[best];
        // Skipped when the view already has this size, which avoids a needless relayout.
        if (size != mTextView.getTextSize()) {
            setTextSizeInternal(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private boolean fits(int size, int width, int height) {
        CharSequence text = mTextView.getText();
        // Empty text fits at any size, so the search ends at the largest.
        if (text == null || text.length() == 0) {
            return true;
        }
        // Sizes a copy of the view's paint, so measuring leaves the view's own paint unchanged.
        mTempPaint.set(mTextView.getPaint());
        mTempPaint.setTextSize(size);
        int maxLines = mTextView.getMaxLines();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), mTempPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(mTextView.getLineSpacingExtra(), mTextView.getLineSpacingMultiplier())
                .setIncludePad(mTextView.getIncludeFontPadding())
                .setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE)
                .build();
        // With a real line limit the layout also fails if it was cut short: its last line must end
        // where the text ends. Without a limit, only the height decides.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            if (layout.getLineCount() > maxLines
                    || layout.getLineEnd(layout.getLineCount() - 1) != text.length()) {
                return false;
            }
        }
        return layout.getHeight() <= height;
    }

    /**
     * Applies a text size to the view without going through its setTextSize (which the view
     * overrides to come back here).
     */
    public void setTextSizeInternal(int unit, float size) {
        float px = TypedValue.applyDimension(unit, size, getDisplayMetrics());
        // An unchanged pixel size returns early and triggers no layout.
        if (px == mTextView.getPaint().getTextSize()) {
            return;
        }
        try {
            // Looked up on every call; any reflective or runtime failure falls through to setting
            // the paint directly.
            Method setRawTextSize = TextView.class.getDeclaredMethod("setRawTextSize", float.class, boolean.class);
            setRawTextSize.setAccessible(true);
            setRawTextSize.invoke(mTextView, px, true);
            return;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Not reachable on this platform: fall back to the paint.
        }
        // The fallback changes only the paint, then requests a layout and a redraw so the view
        // picks up the new size.
        mTextView.getPaint().setTextSize(px);
        mTextView.requestLayout();
        mTextView.invalidate();
    }

    private DisplayMetrics getDisplayMetrics() {
        // Uses the system resources when the view has no context.
        Resources res = mTextView.getContext() != null ? mTextView.getContext().getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }
}
