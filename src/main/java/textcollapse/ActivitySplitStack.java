/*
 * Setters store one appearance value and call recalculate. When the view has a size, or when
 * forced, recalculate measures the expanded title's line count and then runs
 * calculateCurrentOffsets. That method derives the paints, text layouts and top-left positions for
 * the current fraction and invalidates the view. draw only replays that cached result.
 * setExpansionFraction goes straight to calculateCurrentOffsets. Bounds setters recalculate
 * nothing, so bounds must be set before the next recalculate or fraction change to take effect. A
 * state array from updateState overrides the view's drawable state when colors are picked.
 */
package textcollapse;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * Draws the title (and an optional subtitle) of a collapsing header. At expansion fraction 0 the
 * texts sit in the expanded bounds at their expanded sizes and colours; at 1 they sit in the
 * collapsed bounds at their collapsed ones; in between size, place and colour follow the
 * fraction. In collapsing (fade) mode the texts stay in their expanded place and size and only
 * fade, the collapsed title being the toolbar's own.
 */
public class ActivitySplitStack {
    /**
     * The order of this array fixes the indices read below: 0 is text size, 1 typeface, 2 text
     * style, 3 text color.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor};

    private final View view;
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private final TextPaint subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    /**
     * A separate paint for measuring, so counting lines at the expanded size never changes the
     * size or typeface titlePaint draws with.
     */
    private final TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    private final Rect expandedBounds = new Rect();
    private final Rect collapsedBounds = new Rect();
    /**
     * Stays empty until set. While empty, getTitleBounds falls back to expandedBounds.
     */
    private final Rect titleLayoutBounds = new Rect();
    private int expandedGravity = Gravity.BOTTOM | Gravity.START;
    private int collapsedGravity = Gravity.CENTER_VERTICAL | Gravity.START;

    private float expandedTextSize;
    private float collapsedTextSize;
    private float expandedSubtitleTextSize;
    private float collapsedSubtitleTextSize;
    private ColorStateList expandedTextColor;
    private ColorStateList collapsedTextColor;
    private ColorStateList expandedSubtitleTextColor;
    private ColorStateList collapsedSubtitleTextColor;
    private Typeface expandedTypeface = Typeface.DEFAULT;
    private Typeface collapsedTypeface = Typeface.DEFAULT;
    private Typeface expandedSubtitleTypeface = Typeface.DEFAULT;
    private Typeface collapsedSubtitleTypeface = Typeface.DEFAULT;

    private CharSequence title;
    private CharSequence subtitle;
    private int maxLines = 1;
    private int subtitleMaxLines = 1;
    private float lineSpacingAdd;
    private float lineSpacingMultiplier = 1f;
    private int hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE;
    private int expandedSubtitleMarginTop;
    private int collapsedSubtitleMarginTop;

    /**
     * The fraction is clamped to 0..1, where 0 is fully expanded and 1 fully collapsed.
     */
    private float expansionFraction;
    /**
     * The default of 1 means collapsing mode hides the texts only at full collapse.
     */
    private float scrimFraction = 1f;
    private int topOffset;
    private boolean collapsingMode;
    /**
     * This alpha runs 0..255 and scales the paint alpha only inside draw. It is never baked into
     * the paints.
     */
    private int expandedTextAlpha = 255;
    private TimeInterpolator textSizeInterpolator;
    private TimeInterpolator positionInterpolator;
    /**
     * Stays null until updateState runs. Until then colors use the view's own drawable state.
     */
    private int[] state;

    private StaticLayout titleLayout;
    private StaticLayout subtitleLayout;
    /**
     * These cached results of calculateCurrentOffsets are what draw uses: the top-left corner of
     * the title and the top of the subtitle, in view pixels.
     */
    private float currentX;
    private float currentY;
    private float currentSubtitleY;
    private int expandedLineCount;

    public ActivitySplitStack(View view) {
        this.view = view;
        // scaledDensity makes the defaults follow the user's font scale. At scaledDensity 3, for
        // example, the expanded title defaults to 30 × 3 = 90 px.
        float density = view.getResources().getDisplayMetrics().scaledDensity;
        expandedTextSize = 30 * density;
        collapsedTextSize = 16 * density;
        expandedSubtitleTextSize = 14 * density;
        collapsedSubtitleTextSize = 12 * density;
    }

    // ---------- gravity and bounds ----------

    public void setExpandedTextGravity(int gravity) {
        // The equality guard skips a relayout when the gravity is unchanged.
        if (expandedGravity != gravity) {
            expandedGravity = gravity;
            recalculate(false);
        }
    }

    public int getExpandedGravity() {
        return expandedGravity;
    }

    public void setCollapsedTextGravity(int gravity) {
        if (collapsedGravity != gravity) {
            collapsedGravity = gravity;
            recalculate(false);
        }
    }

    public int getCollapsedGravity() {
        return collapsedGravity;
    }

    public void setExpandedBounds(Rect bounds) {
        // No recalculate here. The new bounds take effect at the next recalculate or fraction
        // change.
        expandedBounds.set(bounds);
    }

    public void setCollapsedBounds(int left, int top, int right, int bottom) {
        collapsedBounds.set(left, top, right, bottom);
    }

    /** The area the expanded title may be laid out in (its width limits the title's lines). */
    public void setTitleLayoutBounds(Rect bounds) {
        titleLayoutBounds.set(bounds);
    }

    /** The area the expanded title is measured in: the title layout bounds when given. */
    public Rect getTitleBounds() {
        // isEmpty is true for zero width or height, so unset or degenerate title bounds fall back
        // to expandedBounds.
        return titleLayoutBounds.isEmpty() ? expandedBounds : titleLayoutBounds;
    }

    // ---------- text appearance ----------

    public void setExpandedTextAppearance(int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, TEXT_APPEARANCE_ATTRS);
        // When the appearance has no textSize, the current size is passed as the default and kept.
        expandedTextSize = a.getDimension(0, expandedTextSize);
        expandedTypeface = readTypeface(a, expandedTypeface);
        // A color is replaced only when the appearance defines one. Otherwise the earlier color
        // stays.
        if (a.hasValue(3)) {
            expandedTextColor = a.getColorStateList(3);
        }
        // The TypedArray is recycled only after every read, since reading a recycled array fails.
        a.recycle();
        recalculate(false);
    }

    public void setCollapsedTextAppearance(int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, TEXT_APPEARANCE_ATTRS);
        collapsedTextSize = a.getDimension(0, collapsedTextSize);
        collapsedTypeface = readTypeface(a, collapsedTypeface);
        if (a.hasValue(3)) {
            collapsedTextColor = a.getColorStateList(3);
        }
        a.recycle();
        recalculate(false);
    }

    public void setExpandedSubtitleTextAppearance(int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, TEXT_APPEARANCE_ATTRS);
        expandedSubtitleTextSize = a.getDimension(0, expandedSubtitleTextSize);
        expandedSubtitleTypeface = readTypeface(a, expandedSubtitleTypeface);
        if (a.hasValue(3)) {
            expandedSubtitleTextColor = a.getColorStateList(3);
        }
        a.recycle();
        recalculate(false);
    }

    public void setCollapsedSubtitleTextAppearance(int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, TEXT_APPEARANCE_ATTRS);
        collapsedSubtitleTextSize = a.getDimension(0, collapsedSubtitleTextSize);
        collapsedSubtitleTypeface = readTypeface(a, collapsedSubtitleTypeface);
        if (a.hasValue(3)) {
            collapsedSubtitleTextColor = a.getColorStateList(3);
        }
        a.recycle();
        recalculate(false);
    }

    private static Typeface readTypeface(TypedArray a, Typeface fallback) {
        // With neither typeface nor textStyle in the appearance, the current typeface is kept.
        if (!a.hasValue(1) && !a.hasValue(2)) {
            return fallback;
        }
        Typeface family;
        // These are the android:typeface values. Serif (2) and monospace (3) get their families,
        // and any other value, or none, gets sans serif.
        switch (a.getInt(1, 0)) {
            case 2:
                family = Typeface.SERIF;
                break;
            case 3:
                family = Typeface.MONOSPACE;
                break;
            default:
                family = Typeface.SANS_SERIF;
                break;
        }
        // The style defaults to NORMAL when the appearance gives only a family.
        return Typeface.create(family, a.getInt(2, Typeface.NORMAL));
    }

    public float getExpandedTextSize() {
        return expandedTextSize;
    }

    public void setExpandedTextSize(float textSize) {
        if (expandedTextSize != textSize) {
            expandedTextSize = textSize;
            recalculate(false);
        }
    }

    public void setCollapsedTextSize(float textSize) {
        if (collapsedTextSize != textSize) {
            collapsedTextSize = textSize;
            recalculate(false);
        }
    }

    public void setExpandedSubtitleTextSize(float textSize) {
        // This setter has no equality guard, so it recalculates even for an unchanged size.
        expandedSubtitleTextSize = textSize;
        recalculate(false);
    }

    public void setCollapsedSubtitleTextSize(float textSize) {
        collapsedSubtitleTextSize = textSize;
        recalculate(false);
    }

    public void setExpandedTextColor(ColorStateList color) {
        expandedTextColor = color;
        recalculate(false);
    }

    public void setCollapsedTextColor(ColorStateList color) {
        collapsedTextColor = color;
        recalculate(false);
    }

    public void setExpandedSubtitleTextColor(ColorStateList color) {
        expandedSubtitleTextColor = color;
        recalculate(false);
    }

    public void setCollapsedSubtitleTextColor(ColorStateList color) {
        collapsedSubtitleTextColor = color;
        recalculate(false);
    }

    public Typeface getExpandedTypeface() {
        return expandedTypeface;
    }

    public void setExpandedTypeface(Typeface typeface) {
        // A null typeface falls back to Typeface.DEFAULT, so the paints always get a typeface.
        expandedTypeface = typeface != null ? typeface : Typeface.DEFAULT;
        recalculate(false);
    }

    public Typeface getCollapsedTypeface() {
        return collapsedTypeface;
    }

    public void setCollapsedTypeface(Typeface typeface) {
        collapsedTypeface = typeface != null ? typeface : Typeface.DEFAULT;
        recalculate(false);
    }

    public void setCollapsedSubtitleTypeface(Typeface typeface) {
        collapsedSubtitleTypeface = typeface != null ? typeface : Typeface.DEFAULT;
        recalculate(false);
    }

    public void setExpandedSubtitleMarginTop(int margin) {
        expandedSubtitleMarginTop = margin;
        recalculate(false);
    }

    public void setCollapsedSubtitleMarginTop(int margin) {
        collapsedSubtitleMarginTop = margin;
        recalculate(false);
    }

    // ---------- lines ----------

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            // Values below 1 become 1. The guard compares the raw value, so 0 passes it even when
            // maxLines is already 1.
            this.maxLines = Math.max(1, maxLines);
            // The recalculation is forced so the line count updates even before the view has a
            // size.
            recalculate(true);
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setSubtitleMaxLines(int maxLines) {
        subtitleMaxLines = Math.max(1, maxLines);
        recalculate(true);
    }

    public float getLineSpacingAdd() {
        return lineSpacingAdd;
    }

    public void setLineSpacingAdd(float spacingAdd) {
        lineSpacingAdd = spacingAdd;
        recalculate(true);
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public void setLineSpacingMultiplier(float spacingMultiplier) {
        lineSpacingMultiplier = spacingMultiplier;
        recalculate(true);
    }

    /** The space (pixels) one more expanded title line adds beyond the text size. */
    public float getLineSpacingExtra() {
        // Worked example: add 4 px, multiplier 1.2, expanded size 90 px gives 4 + 0.2 × 90 = 22 px
        // per extra line.
        return lineSpacingAdd + (lineSpacingMultiplier - 1f) * expandedTextSize;
    }

    public int getHyphenationFrequency() {
        return hyphenationFrequency;
    }

    public void setTitleHyphenationFrequency(int frequency) {
        hyphenationFrequency = frequency;
        recalculate(true);
    }

    /** Lines the title takes at its expanded size (at most maxLines). */
    public int getExpandedLineCount() {
        return expandedLineCount;
    }

    /** Lines the title is drawn in now. */
    public int getLineCount() {
        return titleLayout != null ? titleLayout.getLineCount() : 0;
    }

    /** Lines text would take at textSize in the title bounds' width, without a line limit. */
    public int measureLineCount(CharSequence text, float textSize) {
        int width = getTitleBounds().width();
        // Empty text, or bounds with no width, returns 0 without building a layout.
        if (TextUtils.isEmpty(text) || width <= 0) {
            return 0;
        }
        // Copying titlePaint carries over its flags and other settings, then typeface and size are
        // overridden for this measurement.
        measurePaint.set(titlePaint);
        measurePaint.setTypeface(expandedTypeface);
        measurePaint.setTextSize(textSize);
        // Integer.MAX_VALUE lines lets the layout count every line instead of ellipsizing.
        return buildLayout(text, measurePaint, width, Integer.MAX_VALUE).getLineCount();
    }

    // ---------- texts ----------

    public void setTitle(CharSequence title) {
        // TextUtils.equals treats two nulls as equal, so repeating the same title, or null, does
        // no work.
        if (!TextUtils.equals(this.title, title)) {
            this.title = title;
            recalculate(true);
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setSubtitle(CharSequence subtitle) {
        if (!TextUtils.equals(this.subtitle, subtitle)) {
            this.subtitle = subtitle;
            recalculate(true);
        }
    }

    // ---------- motion ----------

    public void setTextSizeInterpolator(TimeInterpolator interpolator) {
        textSizeInterpolator = interpolator;
        recalculate(false);
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        positionInterpolator = interpolator;
        recalculate(false);
    }

    /** 0 fully expanded, 1 fully collapsed. */
    public void setExpansionFraction(float fraction) {
        // Out-of-range input is clamped, so 1.3 becomes 1 and -0.2 becomes 0.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // An unchanged fraction skips relayout. Calls on every scroll frame cost nothing while the
        // header is still.
        if (fraction != expansionFraction) {
            expansionFraction = fraction;
            calculateCurrentOffsets();
        }
    }

    /** In collapsing mode the texts are not drawn once the fraction reaches this one (where the scrim covers them). */
    public void setScrimFraction(float fraction) {
        scrimFraction = fraction;
    }

    /** How much of the header is still expanded (pixels). */
    public void setTopOffset(int offset) {
        // Only stored and returned by getCurrentHeight. Positions in this class never read it.
        topOffset = offset;
    }

    public float getCurrentHeight() {
        return topOffset;
    }

    public float getCollapsedHeight() {
        return collapsedBounds.height();
    }

    public void setCollapsingMode(boolean collapsingMode) {
        if (this.collapsingMode != collapsingMode) {
            this.collapsingMode = collapsingMode;
            recalculate(false);
        }
    }

    public void setExpandedTextAlpha(int alpha) {
        if (expandedTextAlpha != alpha) {
            expandedTextAlpha = alpha;
            // Alpha is applied only at draw time, so invalidating is enough and no relayout is
            // needed.
            view.invalidate();
        }
    }

    /** Takes the view's drawable state for the text colours; true when a colour changed with it. */
    public boolean updateState(int[] state) {
        this.state = state;
        // Only stateful color lists can change with state. Returning true tells the caller the
        // colors were recomputed and a redraw is due.
        if (isStateful(expandedTextColor) || isStateful(collapsedTextColor)
                || isStateful(expandedSubtitleTextColor) || isStateful(collapsedSubtitleTextColor)) {
            recalculate(false);
            return true;
        }
        return false;
    }

    private static boolean isStateful(ColorStateList colors) {
        return colors != null && colors.isStateful();
    }

    // ---------- layout and drawing ----------

    public void recalculate(boolean force) {
        // && binds tighter than ||, so a forced call always runs and other calls wait until the
        // view has a size.
        if (force || view.getHeight() > 0 && view.getWidth() > 0) {
            Rect bounds = getTitleBounds();
            // The expanded line count always uses the expanded size and typeface, capped at
            // maxLines, whatever the current fraction.
            if (!TextUtils.isEmpty(title) && bounds.width() > 0) {
                measurePaint.set(titlePaint);
                measurePaint.setTypeface(expandedTypeface);
                measurePaint.setTextSize(expandedTextSize);
                expandedLineCount = buildLayout(title, measurePaint, bounds.width(), maxLines).getLineCount();
            } else {
                expandedLineCount = 0;
            }
            calculateCurrentOffsets();
        }
    }

    private void calculateCurrentOffsets() {
        // Collapsing mode pins the fraction to 0, so the texts keep their expanded size, place and
        // color and only fade or hide in draw.
        float fraction = collapsingMode ? 0f : expansionFraction;
        // Size and position get separate interpolators, so text can shrink at a different rate
        // than it moves. Without an interpolator the fraction is used as is.
        float sizeFraction = textSizeInterpolator != null ? textSizeInterpolator.getInterpolation(fraction) : fraction;
        float positionFraction = positionInterpolator != null ? positionInterpolator.getInterpolation(fraction) : fraction;
        // The state array from updateState wins over the view's current drawable state.
        int[] drawState = state != null ? state : view.getDrawableState();

        titlePaint.setTextSize(lerp(expandedTextSize, collapsedTextSize, sizeFraction));
        // The typeface cannot be blended, so it switches at the midpoint of the size fraction.
        titlePaint.setTypeface(sizeFraction < 0.5f ? expandedTypeface : collapsedTypeface);
        // Color follows the position fraction, not the size fraction, so color and place change
        // together.
        titlePaint.setColor(blend(expandedTextColor, collapsedTextColor, drawState, positionFraction));
        subtitlePaint.setTextSize(lerp(expandedSubtitleTextSize, collapsedSubtitleTextSize, sizeFraction));
        subtitlePaint.setTypeface(sizeFraction < 0.5f ? expandedSubtitleTypeface : collapsedSubtitleTypeface);
        subtitlePaint.setColor(blend(expandedSubtitleTextColor, collapsedSubtitleTextColor, drawState, positionFraction));

        Rect expanded = getTitleBounds();
        // Worked example: expanded width 1000, collapsed width 600, fraction 0.25 gives round(1000
        // − 400 × 0.25) = 900 px.
        int width = Math.round(lerp(expanded.width(), collapsedBounds.width(), positionFraction));
        // With nothing to lay out, both layouts are cleared. draw then returns early on the null
        // titleLayout.
        if (TextUtils.isEmpty(title) || width <= 0) {
            titleLayout = null;
            subtitleLayout = null;
            view.invalidate();
            return;
        }
        // The title may wrap to maxLines until the position fraction reaches 0.5. After that it
        // gets one ellipsized line.
        titleLayout = buildLayout(title, titlePaint, width, positionFraction < 0.5f ? maxLines : 1);
        subtitleLayout = TextUtils.isEmpty(subtitle) ? null : buildLayout(subtitle, subtitlePaint, width, subtitleMaxLines);
        float margin = lerp(expandedSubtitleMarginTop, collapsedSubtitleMarginTop, positionFraction);
        // The subtitle and its margin count toward the block height, so vertical gravity places
        // title and subtitle together as one block.
        float blockHeight = titleLayout.getHeight() + (subtitleLayout != null ? margin + subtitleLayout.getHeight() : 0f);

        float expandedX = horizontalPosition(expanded, expandedGravity, titleLayout);
        float expandedY = verticalPosition(expanded, expandedGravity, blockHeight);
        float collapsedX = horizontalPosition(collapsedBounds, collapsedGravity, titleLayout);
        float collapsedY = verticalPosition(collapsedBounds, collapsedGravity, blockHeight);
        // Both end positions are computed from the same layout, then blended, so the text moves in
        // a straight line between them.
        currentX = lerp(expandedX, collapsedX, positionFraction);
        currentY = lerp(expandedY, collapsedY, positionFraction);
        // The subtitle always sits one title height plus the blended margin below the title's top.
        currentSubtitleY = currentY + titleLayout.getHeight() + margin;
        view.invalidate();
    }

    private float horizontalPosition(Rect bounds, int gravity, StaticLayout layout) {
        float textWidth = 0f;
        // The widest line is the text width used for horizontal gravity. The layout itself may be
        // wider than the text.
        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        // Where the text starts inside its layout: right-to-left text is laid out at the layout's end.
        float textStart = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? layout.getWidth() - textWidth : 0f;
        // getAbsoluteGravity turns START and END into LEFT or RIGHT for the view's layout
        // direction.
        int absolute = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Worked example: bounds centerX 500, text width 200, LTR (textStart 0) gives 500 − 100 =
        // 400.
        if (absolute == Gravity.CENTER_HORIZONTAL) {
            return bounds.centerX() - textWidth / 2f - textStart;
        }
        if (absolute == Gravity.RIGHT) {
            return bounds.right - textWidth - textStart;
        }
        // LEFT, and any horizontal gravity not handled above, aligns the text start with the left
        // edge.
        return bounds.left - textStart;
    }

    private static float verticalPosition(Rect bounds, int gravity, float blockHeight) {
        // Only BOTTOM and TOP are handled explicitly. CENTER_VERTICAL, or no vertical gravity,
        // centers the block. For BOTTOM with bounds.bottom 300 and a block height of 80, the top
        // is 220.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                return bounds.bottom - blockHeight;
            case Gravity.TOP:
                return bounds.top;
            default:
                return bounds.centerY() - blockHeight / 2f;
        }
    }

    private StaticLayout buildLayout(CharSequence text, TextPaint paint, int width, int lines) {
        // In right-to-left layouts lines align opposite, to the right edge, which is why
        // horizontalPosition subtracts textStart.
        Layout.Alignment alignment = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        // Math.max keeps a negative width from reaching the builder. Padding is excluded so layout
        // heights match the text alone. Text past the line limit ends in an ellipsis.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(0, width))
                .setAlignment(alignment)
                .setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
                .setHyphenationFrequency(hyphenationFrequency)
                .setIncludePad(false)
                .setMaxLines(lines)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
    }

    public void draw(Canvas canvas) {
        // In collapsing mode the texts vanish once the fraction reaches scrimFraction. Otherwise
        // they draw at every fraction that has a layout.
        if (titleLayout == null || (collapsingMode && expansionFraction >= scrimFraction)) {
            return;
        }
        int saveCount = canvas.save();
        // The paint alphas are saved and restored, because expandedTextAlpha is applied fresh on
        // each draw and would otherwise compound. Worked example: paint alpha 255 and
        // expandedTextAlpha 128 give 255 × 128 / 255 = 128.
        int titleAlpha = titlePaint.getAlpha();
        int subtitleAlpha = subtitlePaint.getAlpha();
        titlePaint.setAlpha(titleAlpha * expandedTextAlpha / 255);
        subtitlePaint.setAlpha(subtitleAlpha * expandedTextAlpha / 255);
        canvas.translate(currentX, currentY);
        titleLayout.draw(canvas);
        if (subtitleLayout != null) {
            // The canvas already sits at currentY, so it moves only by the difference to reach the
            // subtitle's top.
            canvas.translate(0f, currentSubtitleY - currentY);
            subtitleLayout.draw(canvas);
        }
        titlePaint.setAlpha(titleAlpha);
        subtitlePaint.setAlpha(subtitleAlpha);
        // Restoring to the saved count undoes both translations for the view's later drawing.
        canvas.restoreToCount(saveCount);
    }

    private static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    private static int blend(ColorStateList from, ColorStateList to, int[] state, float fraction) {
        // A missing start color defaults to opaque black, and a missing end color copies the
        // start, so the color then stays fixed across the fraction.
        int fromColor = from != null ? from.getColorForState(state, from.getDefaultColor()) : 0xFF000000;
        int toColor = to != null ? to.getColorForState(state, to.getDefaultColor()) : fromColor;
        // blendARGB interpolates each channel, alpha included, linearly by the fraction.
        return ColorUtils.blendARGB(fromColor, toColor, fraction);
    }
}
