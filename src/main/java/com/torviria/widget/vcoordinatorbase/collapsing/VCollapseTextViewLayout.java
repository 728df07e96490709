/*
 * Draws a TextView's text as a collapsing title that can be scaled, shifted and cross-faded, by
 * subclassing StaticLayout and forwarding nearly every metric query to a delegate layout.
 * getDelegateLayout caches that delegate: either the TextView's original layout, or a StaticLayout
 * rebuilt from the view's current text and settings. recalculate copies the scale, scale pivot and
 * canvas offset from the CollapseItem into fields that drawContent reads, so it has to run again
 * (with true to drop the cached delegate) whenever the collapse state or text changes. Marquee
 * scrolling is handled by reaching the TextView's private marquee object through CanvasUtils
 * reflection, with each looked-up Method cached. draw pops one canvas save level, clips to a
 * widened rect, then drawContent translates and scales before drawing.
 */
package com.torviria.widget.vcoordinatorbase.collapsing;

import android.annotation.NonNull;
import android.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;

import app.collapse.CollapseItem;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class VCollapseTextViewLayout extends StaticLayout {
    /**
     * Delegate returned by getDelegateLayout; null until the first call, and reset to null by
     * recalculate(true) so the next call rebuilds it.
     */
    public Layout cachedLayout;
    public CollapseItem collapsingInfo;
    /**
     * Offset {x, y} applied in drawContent, computed by computeCanvasTranslate from the view's
     * paddings and gravity.
     */
    public int[] canvasTranslateXY = new int[2];
    /**
     * Reflection lookups for the marquee; each is filled on first successful lookup and reused
     * afterwards.
     */
    public Method canMarqueeMethod;
    public Method ghostOffsetMethod;
    public Method isRunningMethod;
    /**
     * Scale factor applied around scaleCenter in drawContent and used to widen the clip in
     * adjustClipBounds.
     */
    public float lerpTextSizeScale = 1.0f;
    public Object marqueeObject;
    public Layout originalLayout;
    public float[] scaleCenter = new float[2];
    public Method shouldDrawGhostMethod;
    public TextPaint textPaint;
    public TextView textView;
    public Object textLayoutHelper;
    /**
     * Only updated when getDelegateLayout rebuilds a StaticLayout; stays 0 when the original
     * layout is reused.
     */
    public float ellipsisWidth = 0.0f;

    public VCollapseTextViewLayout(Layout sourceLayout, TextView textView, CollapseItem titleCollapsingParamsEx, BoringLayout.Metrics metrics, BoringLayout.Metrics metrics2) {
        // Super is built from the source layout's text, paint, width and alignment plus the
        // TextView's line spacing, with font padding turned off.
        super(sourceLayout.getText(), sourceLayout.getPaint(), sourceLayout.getWidth(), sourceLayout.getAlignment(), textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
        this.originalLayout = sourceLayout;
        // Clears the source layout's private mIncludePad by reflection, so when it is reused as
        // the delegate its padding matches the false passed to super.
        CanvasUtils.setField(sourceLayout, "mIncludePad", false);
        this.collapsingInfo = titleCollapsingParamsEx;
        this.textView = textView;
        // Layout.getPaint returns the layout's own paint, so the alpha changes made in drawContent
        // act on the paint the delegate draws with.
        TextPaint paint = this.originalLayout.getPaint();
        this.textPaint = paint;
        paint.setFlags(paint.getFlags() | 129);
        // Runs last because recalculate reads collapsingInfo and textView, which must already be
        // assigned.
        recalculate(true);
    }

    public void recalculate(boolean dropCachedLayout) {
        if (dropCachedLayout) {
            this.cachedLayout = null;
        }
        // Fills the delegate cache first; computeCanvasTranslate below needs the delegate's height
        // through getVerticalGravityOffset.
        getDelegateLayout();
        // While collapsing is enabled the paint is forced to smooth, subpixel-positioned glyph
        // rendering so text stays even while scaled.
        if (this.collapsingInfo.isEnabled()) {
            Paint paint = getPaint();
            if (!paint.isAntiAlias()) {
                paint.setAntiAlias(true);
            }
            if (!paint.isSubpixelText()) {
                paint.setSubpixelText(true);
            }
            if (!paint.isLinearText()) {
                paint.setLinearText(true);
            }
            if (!paint.isFilterBitmap()) {
                paint.setFilterBitmap(true);
            }
        }
        this.scaleCenter = this.collapsingInfo.getLerpTextPosition();
        this.canvasTranslateXY = computeCanvasTranslate();
        this.lerpTextSizeScale = this.collapsingInfo.getLerpTextSizeScaleRadio();
    }

    @Override
    public int getEllipsisCount(int line) {
        return getDelegateLayout().getEllipsisCount(line);
    }

    @Override
    public int getEllipsisStart(int line) {
        return getDelegateLayout().getEllipsisStart(line);
    }

    @Override
    public int getEllipsizedWidth() {
        return getDelegateLayout().getEllipsizedWidth();
    }

    @Override
    public int getHeight() {
        return getDelegateLayout().getHeight();
    }

    @Override
    public int getLineBounds(int line, Rect rect) {
        return getDelegateLayout().getLineBounds(line, rect);
    }

    @Override
    public boolean getLineContainsTab(int line) {
        return getDelegateLayout().getLineContainsTab(line);
    }

    @Override
    public int getLineCount() {
        return getDelegateLayout().getLineCount();
    }

    @Override
    public int getBottomPadding() {
        return getDelegateLayout().getBottomPadding();
    }

    @Override
    public int getTopPadding() {
        return getDelegateLayout().getTopPadding();
    }

    @Override
    public int getLineDescent(int line) {
        return getDelegateLayout().getLineDescent(line);
    }

    @Override
    public int getLineForVertical(int vertical) {
        return getDelegateLayout().getLineForVertical(vertical);
    }

    @Override
    public int getLineLetterSpacingUnitCount(int line, boolean includeTrailingWhitespace) {
        return super.getLineLetterSpacingUnitCount(line, includeTrailingWhitespace);
    }

    @Override
    public float getLineLeft(int line) {
        return getDelegateLayout().getLineLeft(line);
    }

    @Override
    public float getLineRight(int line) {
        return getDelegateLayout().getLineRight(line);
    }

    @Override
    public int getLineStart(int line) {
        return getDelegateLayout().getLineStart(line);
    }

    @Override
    public int getLineTop(int line) {
        return getDelegateLayout().getLineTop(line);
    }

    @Override
    public int getLineVisibleEnd(int line) {
        return getDelegateLayout().getLineVisibleEnd(line);
    }

    @Override
    public float getLineWidth(int line) {
        // Width is measured over the visible part of the line, from its start to its last
        // non-trailing character.
        int lineStart = getLineStart(line);
        int lineVisibleEnd = getLineVisibleEnd(line);
        // The helper is read from the original layout's mTextLayoutHelper field once and then
        // reused.
        if (this.textLayoutHelper == null) {
            this.textLayoutHelper = CanvasUtils.getField(this.originalLayout, "mTextLayoutHelper");
        }
        Object obj = this.textLayoutHelper;
        Class[] clsArr = {Integer.TYPE, Integer.TYPE};
        // Subtracts the extra advance returned by the helper's getRunAdvanceAddWidth for that
        // range; 0 is the fallback given to EffectParams.toFloat when the call yields no number.
        return getDelegateLayout().getLineWidth(line) - EffectParams.toFloat(CanvasUtils.invokeMethod(obj, "getRunAdvanceAddWidth", clsArr, new Object[]{Integer.valueOf(lineStart), Integer.valueOf(lineVisibleEnd - lineStart)}), 0.0f);
    }

    @Override
    public int getParagraphDirection(int line) {
        return getDelegateLayout().getParagraphDirection(line);
    }

    /**
     * Chooses the cross-fade path in drawContent and doubles the clip height in adjustClipBounds.
     */
    public final boolean isMultiline() {
        return this.collapsingInfo.isEnabled() && this.textView.getLineCount() > 1;
    }

    public final void drawLayout(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path path, Paint paint, int cursorOffsetVertical) {
        // From API 34 the overload taking highlight lists is used; on older releases those lists
        // are dropped and only the single path and paint reach the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getDelegateLayout().draw(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        } else {
            getDelegateLayout().draw(canvas, path, paint, cursorOffsetVertical);
        }
    }

    public final Method getCanMarqueeMethod() {
        if (getMarqueeObject() == null) {
            return null;
        }
        // The TextView's canMarquee method is found once by name and kept in canMarqueeMethod.
        if (this.canMarqueeMethod == null) {
            this.canMarqueeMethod = CanvasUtils.getMethod(this.textView, "canMarquee", new Class[0]);
        }
        return this.canMarqueeMethod;
    }

    /**
     * False when no marquee object is found or its isRunning method cannot be looked up.
     */
    public final boolean isMarqueeRunning() {
        Object marqueeObject = getMarqueeObject();
        if (marqueeObject == null) {
            return false;
        }
        Method isRunningMethod2 = getIsRunningMethod();
        if (isRunningMethod2 == null) {
            return false;
        }
        return EffectParams.toBoolean(CanvasUtils.invoke(marqueeObject, isRunningMethod2, new Object[0]), false);
    }

    public final Method getIsRunningMethod() {
        Object marqueeObject = getMarqueeObject();
        if (marqueeObject == null) {
            return null;
        }
        if (this.isRunningMethod == null) {
            this.isRunningMethod = CanvasUtils.getMethod(marqueeObject, "isRunning", new Class[0]);
        }
        return this.isRunningMethod;
    }

    public final boolean isMarqueeEnabled() {
        if (this.textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        Method canMarqueeMethod2 = getCanMarqueeMethod();
        if (canMarqueeMethod2 == null) {
            return false;
        }
        return EffectParams.toBoolean(CanvasUtils.invoke(this.textView, canMarqueeMethod2, new Object[0]), false);
    }

    public final Object getMarqueeObject() {
        if (this.textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return true;
        }
        // Reads the TextView's private mMarquee field; a null result is not cached, so the read is
        // repeated on later calls until it succeeds.
        if (this.marqueeObject == null) {
            this.marqueeObject = CanvasUtils.getField(this.textView, "mMarquee");
        }
        return this.marqueeObject;
    }

    public final Method getShouldDrawGhostMethod() {
        Object marqueeObject = getMarqueeObject();
        if (marqueeObject == null) {
            return null;
        }
        if (this.shouldDrawGhostMethod == null) {
            this.shouldDrawGhostMethod = CanvasUtils.getMethod(marqueeObject, "shouldDrawGhost", new Class[0]);
        }
        return this.shouldDrawGhostMethod;
    }

    // Shifts the canvas by the marquee ghost offset when the ghost copy has to be drawn.
    public final boolean translateForGhost(Canvas canvas) {
        Object marqueeObject = getMarqueeObject();
        if (marqueeObject == null) {
            return false;
        }
        Method shouldDrawGhostMethod2 = getShouldDrawGhostMethod();
        if (shouldDrawGhostMethod2 == null) {
            return false;
        }
        Object shouldDrawGhost = CanvasUtils.invoke(marqueeObject, shouldDrawGhostMethod2, new Object[0]);
        if (!EffectParams.toBoolean(shouldDrawGhost, false)) {
            return false;
        }
        Method ghostOffsetMethod2 = getGhostOffsetMethod();
        if (ghostOffsetMethod2 == null) {
            return false;
        }
        float y = EffectParams.toFloat(CanvasUtils.invoke(marqueeObject, ghostOffsetMethod2, new Object[0]), 0.0f);
        // The paragraph direction is 1 for left-to-right and -1 for right-to-left, so an offset of
        // 120 moves the ghost copy 120 right or 120 left.
        canvas.translate(((float) getParagraphDirection(0)) * y, 0.0f);
        return true;
    }

    public final Method getGhostOffsetMethod() {
        Object marqueeObject = getMarqueeObject();
        if (marqueeObject == null) {
            return null;
        }
        if (this.ghostOffsetMethod == null) {
            this.ghostOffsetMethod = CanvasUtils.getMethod(marqueeObject, "getGhostOffset", new Class[0]);
        }
        return this.ghostOffsetMethod;
    }

    /**
     * Only applies while the marquee reports it is running; otherwise the canvas is left
     * untouched.
     */
    public final void translateForScroll(Canvas canvas) {
        if (!isMarqueeRunning()) {
            return;
        }
        // The scroll is negated so the text moves against the scroll; with scroll 40 the canvas
        // moves -40 on a left-to-right line and +40 on a right-to-left one.
        float y = -EffectParams.toFloat(CanvasUtils.invokeMethod(getMarqueeObject(), "getScroll", new Class[0], new Object[0]), 0.0f);
        canvas.translate(((float) getParagraphDirection(0)) * y, 0.0f);
    }

    @Override
    public RectF computeDrawingBoundingBox() {
        return getDelegateLayout().computeDrawingBoundingBox();
    }

    @Override
    public void draw(Canvas canvas) {
        // Both shorter overloads funnel into the six-argument draw, so every path gets the same
        // clip and transforms.
        draw(canvas, (Path) null, (Paint) null, 0);
    }

    @Override
    public void draw(Canvas canvas, Path path, Paint paint, int cursorOffsetVertical) {
        draw(canvas, (List<Path>) null, (List<Paint>) null, path, paint, cursorOffsetVertical);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @Nullable List<Path> highlightPaths, @Nullable List<Paint> highlightPaints, @Nullable Path path, @Nullable Paint paint, int cursorOffsetVertical) {
        if (LogUtils.debugEnabled) {
            LogUtils.debug("VCollapseTextViewLayout", "draw: sb = " + new StringBuffer().append("shouldTitleDrawMultiline  = " + isMultiline() + ";").append("canvasTranslateXY  = " + Arrays.toString(this.canvasTranslateXY) + ";").append("lerpTextSizeScaleValue  = " + this.lerpTextSizeScale + ";").append("getCollapsingPercent  = " + this.collapsingInfo.getPercent() + ";"));
        }
        // Pops one save level before drawing, so the clip that level applied does not cut the
        // scaled text; the count read is used afterwards to push a level back for the caller's
        // matching restore.
        int restoreCanvasSave = restoreCanvasSave(canvas);
        int save = canvas.save();
        // The current clip is enlarged by adjustClipBounds before use, so scaled-up or shifted
        // glyphs are not cut off.
        Rect clipBounds = canvas.getClipBounds();
        adjustClipBounds(this.lerpTextSizeScale, clipBounds);
        canvas.clipRect(clipBounds);
        drawContent(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        // Restoring to the local save drops this method's clip, translation and scale before
        // returning.
        canvas.restoreToCount(save);
        if (restoreCanvasSave > 0) {
            canvas.save();
        }
    }

    /**
     * x is the left compound padding; y is the extended top padding plus the gravity offset. With
     * left 16, top 8, content height 100 and a centred layout 60 high, the result is {16, 28}.
     */
    public final int[] computeCanvasTranslate() {
        int[] iArr = new int[2];
        iArr[0] = this.textView.getCompoundPaddingLeft();
        this.textView.getCompoundPaddingRight();
        this.textView.getCompoundPaddingTop();
        this.textView.getCompoundPaddingBottom();
        int extendedPaddingTop = this.textView.getExtendedPaddingTop();
        this.textView.getExtendedPaddingBottom();
        this.textView.getScrollX();
        this.textView.getScrollY();
        iArr[1] = extendedPaddingTop + getVerticalGravityOffset();
        return iArr;
    }

    public final void drawContent(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path path, Paint paint, int cursorOffsetVertical) {
        // The percent is read live here, unlike the scale and offset stored by recalculate;
        // clamping it into [-1, 0] and taking its absolute value gives a progress from 0 to 1.
        float percent = this.collapsingInfo.getPercent();
        if (isMultiline()) {
            int lineTop = getLineTop(0);
            int lineBottom = getLineBottom(0);
            int height = (lineBottom - lineTop) / 2;
            // Distance from the first line's centre to the view's centre; with line top 0, bottom
            // 40 and view height 100 it is 20 - 50 = -30, so at percent -0.5 the y shift is 15.
            int height2 = (lineTop + height) - (this.textView.getHeight() / 2);
            canvas.translate((float) this.canvasTranslateXY[0], Math.abs(Math.max(-1.0f, Math.min(percent, 0.0f))) * ((float) Math.abs(height2)));
        } else {
            int[] iArr = this.canvasTranslateXY;
            canvas.translate((float) iArr[0], (float) iArr[1]);
        }
        // The marquee scroll is applied after the base offset and before the scale.
        translateForScroll(canvas);
        if (needsLeftOffset()) {
            // The shift is percent times getLineIndex, truncated toward zero, or 0 when
            // isCloseExpanded; at percent -0.5 and line index 30 it is -15, moving the canvas down
            // 15.
            int lineIndex = this.collapsingInfo.isCloseExpanded() ? 0 : (int) (this.collapsingInfo.getPercent() * this.collapsingInfo.getLineIndex());
            canvas.translate((float) this.canvasTranslateXY[0], (float) (-lineIndex));
            // At full collapse (percent -1) the second translate undoes the vertical shift: -30
            // then +30 nets to 0.
            if (this.collapsingInfo.getPercent() <= -1.0f) {
                canvas.translate((float) this.canvasTranslateXY[0], (float) lineIndex);
            }
        }
        float f = this.lerpTextSizeScale;
        float[] fArr = this.scaleCenter;
        // Scaling comes after all translations, so scaleCenter is taken in the already translated
        // coordinates.
        canvas.scale(f, f, fArr[0], fArr[1]);
        if (isMultiline()) {
            // Cross-fade the multiline layout with the single-line title while collapsing.
            float abs = Math.abs(Math.max(-1.0f, Math.min(percent, 0.0f))) * 255.0f;
            // Layout and title alphas sum to about 255; at percent -0.25 the progress value is
            // 63.75, giving 191 for the multiline layout and 63 for the single title.
            this.textPaint.setAlpha((int) (255.0f - abs));
            drawLayout(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
            this.textPaint.setAlpha((int) abs);
            CharSequence title = this.collapsingInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // The title is placed at the delegate's first-line left edge and baseline, so it
                // lands where the first line of the multiline text sits.
                float lineLeft = getDelegateLayout().getLineLeft(0);
                float lineBaseline = (float) getDelegateLayout().getLineBaseline(0);
                canvas.drawText(title, 0, title.length(), lineLeft, lineBaseline, this.textPaint);
                return;
            }
            return;
        }
        drawLayout(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        // For a marquee, the layout is drawn again after the ghost shift to show the
        // wrapped-around copy.
        if (translateForGhost(canvas)) {
            drawLayout(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        }
    }

    /**
     * Grows the rect by a horizontal factor f3 and a vertical factor f2, each at least the scale.
     * With a marquee both equal max(scale, 1); otherwise the horizontal factor depends on width
     * buckets and the vertical one is at least 1.5.
     */
    public final void adjustClipBounds(float scale, Rect rect) {
        float f2;
        float f3;
        int width = rect.width();
        int height = rect.height();
        float max = Math.max(scale, 1.0f);
        if (isMarqueeEnabled()) {
            f3 = Math.max(max, 1.0f);
            f2 = f3;
        } else {
            // A zero or negative width keeps the factor at max, which is already at least 1.
            if (width <= 0) {
                f3 = Math.max(max, 0.0f);
            } else if (width < 100) {
                f3 = Math.max(max, 1.5f);
            } else if (width < 300) {
                f3 = Math.max(max, 1.3f);
            } else {
                f3 = Math.max(max, 1.1f);
            }
            f2 = Math.max(max, 1.5f);
        }
        int round = Math.round(((float) width) * f3);
        int round2 = Math.round(((float) height) * f2);
        int[] iArr = {0, 0};
        // When the text is not scaled up and the index is 2 or -1 or a marquee is enabled, both
        // factors are applied a second time and the compound paddings are taken back from each
        // side.
        if (scale <= 1.0f && (this.collapsingInfo.getIndex() == 2 || this.collapsingInfo.getIndex() == -1 || isMarqueeEnabled())) {
            round = Math.round(((float) round) * f3);
            round2 = Math.round(((float) round2) * f2);
            iArr[0] = this.textView.getCompoundPaddingLeft();
            iArr[1] = this.textView.getCompoundPaddingRight();
        }
        // Doubled height gives room for the vertical shifts that drawContent applies in these two
        // cases.
        if (needsLeftOffset() || isMultiline()) {
            round2 *= 2;
        }
        // Half of the growth goes to each side, with 0.4 added so rounding leans upward. Width
        // 200, height 40, scale 1, no marquee, index 0: 260 by 60, so left -30, right +30, top
        // -10, bottom +10.
        int round3 = Math.round((((float) (round - width)) / 2.0f) + 0.4f);
        int round4 = Math.round((((float) (round2 - height)) / 2.0f) + 0.4f);
        if (this.textView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            rect.left = (rect.left + iArr[0]) - round3;
            rect.right = (rect.right - iArr[1]) + round3;
        } else {
            rect.left = (rect.left + iArr[0]) - round3;
            rect.right = (rect.right - iArr[1]) + round3;
        }
        rect.top -= round4;
        rect.bottom += round4;
        int[] iArr2 = {0, 0};
        if (this.collapsingInfo.getAlignment() == 0) {
            iArr2[0] = 0;
            iArr2[1] = 0;
        } else if (this.collapsingInfo.getAlignment() == 1) {
            iArr2[0] = 0;
            iArr2[1] = 0;
        } else if (this.collapsingInfo.getAlignment() == 2) {
            iArr2[0] = 0;
            iArr2[1] = 0;
        } else if (this.collapsingInfo.getAlignment() == 3) {
            iArr2[0] = 0;
            iArr2[1] = 0;
        } else if (this.collapsingInfo.getAlignment() == 4) {
            iArr2[0] = 0;
            iArr2[1] = 0;
        }
        rect.offset(iArr2[0], iArr2[1]);
    }

    public final float measureEllipsisWidth(TextUtils.TruncateAt truncateAt, Paint paint) {
        // Uses the two-dot leader for END_SMALL and the single ellipsis character for every other
        // mode, measured with the given paint.
        return paint.measureText(truncateAt == TextUtils.TruncateAt.END_SMALL ? "‥" : "…");
    }

    public final Layout getDelegateLayout() {
        CharSequence text = this.textView.getText();
        // Letter spacing on the shared paint is reset on every call, before the cache check, so
        // even cached returns leave it at 0.
        this.textPaint.setLetterSpacing(0.0f);
        Layout layout = this.cachedLayout;
        if (layout != null) {
            return layout;
        }
        // A dynamic or static original is reused as is; any other kind, such as a BoringLayout, is
        // rebuilt below from the TextView's current text.
        if (this.originalLayout instanceof DynamicLayout) {
            this.cachedLayout = this.originalLayout;
            return this.originalLayout;
        } else if (this.originalLayout instanceof StaticLayout) {
            this.cachedLayout = this.originalLayout;
            return this.originalLayout;
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            // The rebuild copies width, alignment and spacing from the original layout and takes
            // max lines and ellipsize mode from the TextView.
            StaticLayout.Builder lineSpacing = StaticLayout.Builder.obtain(text, 0, text.length(), this.textPaint, this.originalLayout.getWidth()).setIncludePad(false).setAlignment(this.originalLayout.getAlignment()).setLineSpacing(this.originalLayout.getSpacingAdd(), this.originalLayout.getSpacingMultiplier());
            lineSpacing.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
            StaticLayout.Builder ellipsizedWidth = lineSpacing.setMaxLines(this.textView.getMaxLines()).setEllipsize(this.textView.getEllipsize()).setEllipsizedWidth(this.originalLayout.getEllipsizedWidth());
            if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                ellipsizedWidth.setUseBoundsForWidth(this.originalLayout.getUseBoundsForWidth());
            }
            this.ellipsisWidth = measureEllipsisWidth(this.textView.getEllipsize(), this.textPaint);
            // If the ellipsized width cannot fit even one ellipsis glyph, the text is emptied:
            // width 8 against an ellipsis 12 wide builds an empty layout.
            if (this.originalLayout.getEllipsizedWidth() < this.ellipsisWidth) {
                ellipsizedWidth.setText("");
            }
            this.cachedLayout = this.originalLayout instanceof StaticLayout ? ellipsizedWidth.build() : ellipsizedWidth.build();
            return this.cachedLayout;
        }
    }

    public final boolean needsLeftOffset() {
        // Applies only with collapsing enabled, a nonzero line index, and the view's left edge
        // less than 20dp from its parent's left.
        return this.collapsingInfo.isEnabled() && this.collapsingInfo.getLineIndex() != 0 && this.textView.getLeft() < DensityUtils2.dp2px(20.0f);
    }

    /**
     * Top gravity, or a layout at least as tall as the content area, gives 0. With content 100 and
     * layout 60, bottom gravity gives 40 and any other gravity half the gap, 20.
     */
    public int getVerticalGravityOffset() {
        int gravity = this.textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity != Gravity.TOP) {
            int contentHeight = getContentHeight();
            int height = getDelegateLayout().getHeight();
            if (height < contentHeight) {
                if (gravity == Gravity.BOTTOM) {
                    return (contentHeight - height) + 0;
                }
                return ((contentHeight - height) >> 1) + 0;
            }
        }
        return 0;
    }

    public final int getContentHeight() {
        // Content height is the measured height minus the extended top and bottom paddings.
        int extendedPaddingBottom = this.textView.getExtendedPaddingBottom() + this.textView.getExtendedPaddingTop();
        return this.textView.getMeasuredHeight() - extendedPaddingBottom;
    }

    /**
     * Returns the count read before popping; a level is popped whenever the count is at least 1,
     * and draw treats any positive result as a level to push back.
     */
    public final int restoreCanvasSave(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        if (saveCount > 1) {
            canvas.restore();
            return saveCount;
        } else if (saveCount != 1) {
            return saveCount;
        } else {
            canvas.restore();
            return saveCount;
        }
    }
}
