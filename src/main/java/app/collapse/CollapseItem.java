/*
 * Holds the collapse state of one view: a percent where 0 is expanded, -1 is collapsed and -9999
 * is unset, plus the expanded and collapsed endpoints for its width and height, text sizes, icon
 * sizes, symbol font size and auto-size steps. Endpoints start at the -9999 sentinel. Most getLerp
 * methods blend each endpoint pair by the current percent through lerpSizes or
 * lerpVarOverStartEnd. Callers fill the endpoints and the view first, then call setPercent on each
 * frame, then read the blended values, which CollapseUtils applies to the view.
 */
package app.collapse;

import android.animation.TimeInterpolator;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.ObjectUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import ui.anim.PowerOutInterpolator;

import java.util.Objects;

public class CollapseItem {
    public int index =-1;
    public boolean enabled =false;
    public boolean textSizeEnabled =true;
    public boolean widthHeightEnabled =true;
    public boolean visible;
    /**
     * Collapse progress: 0 is expanded, -1 is collapsed and values between them are mid-collapse.
     * Values above 0 are over-expanded and values below -1 are over-collapsed; -9999 means the
     * percent was never set.
     */
    public float percent = -9999f;
    public int lineCount = 0,alignment=0,textStyle;
    /**
     * Each two-float endpoint starts as {-9999, -9999}. The matching setter copies values in only
     * while both entries still hold that sentinel. The position arrays carry width and height, as
     * setExpandedWidthHeight and setCollapsedWidthHeight show.
     */
    public float[] startPosition = {-9999f, -9999f};
    public float[] endPosition = {-9999f, -9999f};
    public float[] startSize = {-9999f, -9999f};
    public float[] endSize = {-9999f, -9999f};
    public float collapsedTextSize = -9999,expandedTextSize =-9999;
    public float endValue= -9999,startValue= -9999;
    public CharSequence title,subtitle;
    public int lineIndex = 0,stepIndex = 0;
    /**
     * Auto-size text steps: from holds the expanded end and to holds the collapsed end, as
     * setTextSizes passes them. Both are empty until setSizes runs, so hasSizes stays false.
     */
    public float[] fromSizes = new float[0], toSizes = new float[0];
    public View view;
    /**
     * A single instance is shared by every item; lerpVarOverStartEnd uses it only for percents
     * above 0.
     */
    public static final TimeInterpolator LERP_INTERPOLATOR = new PowerOutInterpolator();

    public CollapseItem() {
    }
    public int getLineCount() {
        return lineCount;
    }
    public CharSequence getTitle() {
        return title;
    }
    public CharSequence getSubtitle() {
        return subtitle;
    }
    public View getView() {
        return view;
    }

    public boolean hasSizes() {
        return ListUtils.size(fromSizes) > 0 && ListUtils.size(toSizes) > 0;
    }

    public boolean isCloseCollapsed() {
        // Uses the 0.001 tolerance, so a percent that lands at -0.9995 still counts as fully
        // collapsed, and anything below -1 counts too.
        return isOverCollapsed() || CollapseUtils.isFloatEqual(percent, -1f);
    }

    public boolean isCloseExpanded() {
        return isOverExpanded() || CollapseUtils.isFloatEqual(percent, 0f);
    }
    public boolean isVisible(){
        return visible;
    }
    public boolean isTextSizeEnabled() {
        return enabled && textSizeEnabled;
    }
    public boolean isWidthHeightEnabled() {
        return enabled && widthHeightEnabled;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isUnset() {
        return percent == -9999f;
    }

    public boolean isOverCollapsed() {
        return percent < -1f;
    }

    public boolean isOverExpanded() {
        return percent > 0f;
    }

    public void setSizes(float[] fromSizes, float[] toSizes, int lineCount) {
        this.lineCount = lineCount;
        this.fromSizes = fromSizes;
        this.toSizes = toSizes;
    }
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Does nothing unless the visible flag is set. At or past -1 the view is GONE; at every other
     * percent, including unset, it is VISIBLE. Needs a non-null view.
     */
    public void applyVisibilityAndAlpha(float alpha){
        if(!visible){return;}
        if (isCloseCollapsed()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
        getView().setAlpha(alpha);
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }
    public void setTextSizeEnabled(boolean textSizeEnabled) {
        this.textSizeEnabled = textSizeEnabled;
    }
    public void setWidthHeightEnabled(boolean widthHeightEnabled) {
        this.widthHeightEnabled = widthHeightEnabled;
    }
    public void setStartSize(float[] mStartSize) {
        // First write wins: once either entry leaves -9999, later calls are ignored because no
        // shown method resets these arrays.
        if(this.startSize[0] ==-9999f&&this.startSize[1] ==-9999f){
            this.startSize[0] = mStartSize[0];
            this.startSize[1] = mStartSize[1];
        }
    }
    public void setStartPosition(float[] mStartPosition) {
        if(this.startPosition[0] ==-9999f&&this.startPosition[1] ==-9999f){
            this.startPosition[0] = mStartPosition[0];
            this.startPosition[1] = mStartPosition[1];
        }
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public float[] getFromSizes() {
        return fromSizes;
    }
    public void setPercent(float percent) {
        this.percent = percent;
    }
    public float[] getToSizes() {
        return toSizes;
    }
    public void setEndSize(float[] mEndSize) {
        if(this.endSize[0] ==-9999f&&this.endSize[1] ==-9999f){
            this.endSize[0] = mEndSize[0];
            this.endSize[1] = mEndSize[1];
        }
    }
    public float[] getLerpSize() {
        // Swaps a whole step array instead of blending: collapsed steps only at or past -1,
        // expanded steps in every other case, including unset.
        if(isUnset()){
            return getFromSizes();
        }else if (isCloseCollapsed()) {
            return getToSizes();
        } else if (isCloseExpanded()) {
            return getFromSizes();
        } else {
            return getFromSizes();
        }
    }
    public void setEndPosition(float[] mEndPosition) {
        if(this.endPosition[0] ==-9999f&&this.endPosition[1] ==-9999f){
            this.endPosition[0] = mEndPosition[0];
            this.endPosition[1] = mEndPosition[1];
        }
    }
    public float getCloseTextSize() {
        // Snaps to an endpoint: the collapsed size at or past -1 and the expanded size anywhere
        // else. An unset percent gives -9999, which applyTextSize skips.
        if(isUnset()){
            return -9999;
        }else if (isCloseCollapsed()) {
            return getCollapsedTextSize();
        } else if (isCloseExpanded()) {
            return getExpandedTextSize();
        } else {
            return getExpandedTextSize();
        }
    }
    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }
    public int getAlignment() {
        return alignment;
    }
    public void setValues( float mStartValue, float mEndValue) {
        this.endValue = mEndValue;
        this.startValue = mStartValue;
    }
    public int getIndex() {
        return index;
    }
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }
    public int getLineIndex() {
        return lineIndex;
    }
    public void setTitle(CharSequence title, int index) {
        // Compares string forms, so a new CharSequence with the same characters but different
        // spans keeps the old object.
        if(Objects.equals(""+this.title,""+title)){
            return;
        }
        this.title = title;
    }
    public float[] getStartSize() {
        return startSize;
    }
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }
    public float getCollapsedTextSize() {
        return collapsedTextSize;
    }
    public void setView(View view) {
        this.view = view;
    }
    public float[] getStartPosition() {
        return startPosition;
    }
    public void setTextSizes(float expandedTextSize, float collapsedTextSize, int lineCount) {
        this.collapsedTextSize = collapsedTextSize;
        this.expandedTextSize = expandedTextSize;
        this.lineCount = lineCount;
    }
    public float getPercent() {
        // Maps NaN to the unset sentinel, so callers that compare getPercent() to -9999 treat NaN
        // as unset.
        if(Float.isNaN(percent)){
            return -9999f;
        }
        return percent;
    }
    public float[] getEndSize() {
        return endSize;
    }
    public float getExpandedTextSize() {
        return expandedTextSize;
    }
    public float[] getEndPosition() {
        return endPosition;
    }
    /**
     * 宽高和位置偏移的缩放系数
     */
    public float getLerpRatio() {
        return computeRatio(false);
    }
    public float computeRatio(boolean ignoreCollapsedPercent) {
        float lerpWidth = getEndSize()[0];
        float startWidth = getStartSize()[0];
        // Returns 1 while either width or the percent is unset. Otherwise it blends from 1 toward
        // startSize[0]/endSize[0]; for example, widths 200 and 100 give a target of 0.5.
        if (lerpWidth == -9999f || startWidth == -9999f || getPercent() == -9999f) {
            return 1f;
        }
        // With ignoreCollapsedPercent, a percent at or past -1 returns the neutral scale 1 instead
        // of the ratio.
        if (ignoreCollapsedPercent && isCloseCollapsed()) {
            return 1f;
        }
        return lerpVarOverStartEnd(1f, startWidth / lerpWidth, getPercent(), true);
    }

    public float[] getLerpSizeValues() {
        return lerpSizes(getEndSize(), getStartSize(), true);
    }
    public float computeRatioFor(float lerpWidth, float startWidth) {
        // Like computeRatio with the collapsed check always on. It does not test for an unset
        // percent itself.
        if (lerpWidth == -9999f || startWidth == -9999f) {
            return 1f;
        }
        if (isCloseCollapsed()) {
            return 1f;
        }
        return lerpVarOverStartEnd(1f, startWidth / lerpWidth, getPercent(), true);
    }
    public float getLerpValueOffset() {
        // Equal endpoints mean no offset, including both being -9999.
        if (startValue == endValue) {
            return 0f;
        }
        // Blends startValue toward endValue, formats the result with %.0f to get a whole number,
        // then reads it back with 0 as the fallback. An unset percent makes lerpSizes yield -9999
        // here.
        return EffectParams.toFloat(ObjectUtils.formatAsFloat("%.0f", lerpSizes(new float[]{startValue},new float[]{endValue},false)[0]), 0f);
    }
    public float getLerpTextSize() {
        // Blends from the expanded to the collapsed text size with the same whole-number rounding.
        // It is -9999 when either size or the percent is unset.
        return EffectParams.toFloat(ObjectUtils.formatAsFloat("%.0f", lerpSizes(new float[]{getExpandedTextSize()},new float[]{getCollapsedTextSize()},false)[0]), 0f);
    }

    public float getLerpTextSizeScaleRadio() {
        if (getView() instanceof AutoSizeableTextView && getView() instanceof TextView && hasSizes()) {
            AutoSizeableTextView view = (AutoSizeableTextView) getView();
            TextView textView = (TextView) getView();
            int[] autoSizeTextAvailableSizes = view.getAutoSizeTextAvailableSizes();
            // Truncates the paint's pixel size so it can be matched against the integer auto-size
            // steps. If nothing matches, pos stays 0, the first step.
            int curSize = (int) textView.getPaint().getTextSize();
            int pos = 0;
            for (int i = 0; i < autoSizeTextAvailableSizes.length; i += 1) {
                if (CollapseUtils.isFloatEqual(curSize, autoSizeTextAvailableSizes[i])) {
                    pos = i;
                    break;
                }
            }
            // ListUtils.getFloat supplies a fallback for a missing index: first element 0, then the -9999
            // sentinel, which makes computeRatioFor return 1.
            float lerpWidth = ListUtils.getFloat(getFromSizes(), pos, ListUtils.getFloat(getFromSizes(), 0, -9999f));
            float startWidth = ListUtils.getFloat(getToSizes(), pos, ListUtils.getFloat(getToSizes(), 0, -9999f));
            return computeRatioFor(lerpWidth, startWidth);
        }
        return computeRatioFor(getExpandedTextSize(), getCollapsedTextSize());
    }

    public float[] lerpSizes(float[] from, float[] to, boolean ignoreCollapsedPercent) {
        // Returns null when the lengths differ. Otherwise each element is blended separately.
        if (ListUtils.size(from) != ListUtils.size(to)) {
            return null;
        }
        float[] arr = new float[from.length];
        float percent = getPercent();
        for (int i = 0; i < from.length; i++) {
            // Any unset input yields -9999 for that element, which getLerpWidthHeight and the
            // apply methods treat as "leave as is".
            if (from[i] == -9999 || to[i] == -9999 || percent == -9999) {
                arr[i] = -9999;
            }else{
                // A -1 or -2 at either end cannot be blended, so the collapsed-end value is taken
                // as it is.
                if(from[i] == -2 || from[i] == -1|| to[i] == -2 || to[i] == -1){
                    arr[i] = to[i];
                }else{
                    arr[i] = lerpVarOverStartEnd(from[i], to[i], percent, ignoreCollapsedPercent);
                }
            }
        }
        return arr;
    }
    public static float lerpVarOverStartEnd(float start, float end, float collapsingPercent, boolean ignoreCollapsed) {
        float fraction = collapsingPercent;
        // Only over-expanded percents are reshaped. The percent is scaled by 1.0799999 and capped
        // at 1, so 0.5 becomes 0.54 and 1 becomes 1, then passed through LERP_INTERPOLATOR.
        if (collapsingPercent > 0f) {
            float fractionMinmus = Math.min(collapsingPercent * 1.0799999f, 1f);
            fraction = com.torviria.core.utils.LerpUtils.interpolate(0F, 1.0799999f, fractionMinmus, LERP_INTERPOLATOR);
            if (CollapseUtils.DEBUG) LogUtils.logD("VCollapseItem", "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = 【" + collapsingPercent + ", " + fractionMinmus + ", " + fraction + "】;");
        }
        // Passes 0 and -1, the expanded and collapsed percents, as the range that fraction is read
        // against.
        return com.torviria.core.utils.LerpUtils.lerp(start, end, 0f, -1f, fraction, false);
    }
    public float[] getLerpWidthHeight() {
        // Blends from the expanded (end) to the collapsed (start) width and height. On each axis a
        // -9999 result falls back to the view's current layout param.
        float[] lerpWidthHeight = lerpSizes(getEndPosition(), getStartPosition(), false);
        if (getView() == null || getView().getLayoutParams() == null) {
            return lerpWidthHeight;
        }
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        float[] originWidthHeight = {params.width, params.height};
        if (lerpWidthHeight[0] != -9999) {
            originWidthHeight[0] = lerpWidthHeight[0];
        }
        if (lerpWidthHeight[1] != -9999) {
            originWidthHeight[1] = lerpWidthHeight[1];
        }
        return originWidthHeight;
    }

    /**
     * Returns the text anchor inside the view as {x, y}. It stays {0, 0} with no view or with an
     * alignment outside 0 to 4.
     */
    public float[] getLerpTextPosition() {
        float[] arr = new float[2];
        if (getView() == null) {
            return arr;
        }
        int alignment = getAlignment();
        // The first two entries are used as the view's width and height.
        int[] widthHeight = ColorUtils2.getVerticalMarginSizes(getView());
        float textX;
        float textRight;
        float viewY = 1.0F * widthHeight[1] / 2; // 默认：文字居于View中间
        // Measures a TextView that has non-empty text and a laid-out Layout from its first line.
        // Any other view falls back to the padded edges.
        if (getView() instanceof TextView && ObjectUtils.isNotEmpty("" + ((TextView) getView()).getText())
                && ((TextView) getView()).getLayout() != null) {
            TextView textView = (TextView) getView();
            Layout layout = textView.getLayout();
            // 文字的左右位置
            textX = layout.getLineLeft(0);
            textRight = layout.getLineRight(0);
            Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
            if (fontMetricsInt != null) {
                // Integer division: for example, top -30 and bottom 8 give 38 / 2 = 19.
                viewY = (fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            }else {
                viewY = 1.0F * widthHeight[1] / 2; // 默认：文字居于View中间
            }
        } else {
            textX = getView().getPaddingLeft();
            textRight = widthHeight[0] - getView().getPaddingRight();
        }
        // Alignment 0 anchors at the start edge and 4 at the end edge, both flipped for
        // right-to-left layouts. Alignments 1 to 3 anchor at the horizontal centre.
        if (alignment == 0) {
            arr[0] = getView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? textX : textRight; // 水平位置
            arr[1] = viewY; // 垂直位置居中
        } else if (alignment == 1) {
            arr[0] = 1.0F * widthHeight[0] / 2; // 水平位置
            arr[1] = viewY; // 垂直位置居中
        } else if (alignment == 2) {
            arr[0] = 1.0F * widthHeight[0] / 2; // 水平位置
            arr[1] = viewY; // 垂直位置居中
        } else if (alignment == 3) {
            arr[0] = 1.0F * widthHeight[0] / 2; // 水平位置
            arr[1] = viewY; // 垂直位置居中
        } else if (alignment == 4) {
            arr[0] = getView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? textRight : textX; // 水平位置
            arr[1] = viewY; // 垂直位置居中
        }
        return arr;
    }
    public int getStepIndex() {
        return stepIndex;
    }
    public int getTextStyle() {
        return textStyle;
    }

    // Toolbar items: icon sizes, symbol font sizes, subtitle sizes and how the content collapses.
    public float[] expandedIconSize = {-9999f, -9999f};
    public float[] collapsedIconSize = {-9999f, -9999f};
    public float expandedSymbolFontSize = -9999f, collapsedSymbolFontSize = -9999f;
    public float expandedSubTitleTextSize = -9999f, collapsedSubTitleTextSize = -9999f;
    public int subTitleLineCount;
    public boolean contentCollapseEnabled = true;
    public int scaleMode;
    public int collapseState = -1;
    public CharSequence sourceText, ellipsizedText;
    public int ellipsizedLineCount;

    /** Width and height at the expanded end; -1/-2 (layout-param constants) are taken as they are. */
    public void setExpandedWidthHeight(float[] widthHeight) {
        this.endPosition = widthHeight.clone();
    }

    /** Width and height at the collapsed end. */
    public void setCollapsedWidthHeight(float[] widthHeight) {
        this.startPosition = widthHeight.clone();
    }

    public void setExpandedIconSize(float[] widthHeight) {
        this.expandedIconSize = widthHeight.clone();
    }

    public void setCollapsedIconSize(float[] widthHeight) {
        this.collapsedIconSize = widthHeight.clone();
    }

    public void setSymbolFontSize(float collapsedFontSize, float expandedFontSize) {
        this.collapsedSymbolFontSize = collapsedFontSize;
        this.expandedSymbolFontSize = expandedFontSize;
    }

    public void setSubTitleTextSizes(float expandedTextSize, float collapsedTextSize, int lineCount) {
        this.expandedSubTitleTextSize = expandedTextSize;
        this.collapsedSubTitleTextSize = collapsedTextSize;
        this.subTitleLineCount = lineCount;
    }

    /**
     * Per-step text sizes (auto-size steps) at the expanded and collapsed ends; the single sizes
     * become the largest expanded step and the first collapsed step.
     */
    public void setTextSizes(float[] expandedTextSizes, float[] collapsedTextSizes, int lineCount) {
        // The from/to steps are stored as given. The single sizes come out as, for example, {24,
        // 20, 16} giving an expanded size of 24, plus the first collapsed step. An empty expanded
        // array leaves -9999.
        setSizes(expandedTextSizes, collapsedTextSizes, lineCount);
        float expandedMax = -9999f;
        for (float size : expandedTextSizes) {
            expandedMax = Math.max(expandedMax, size);
        }
        this.expandedTextSize = expandedMax;
        this.collapsedTextSize = ListUtils.getFloat(collapsedTextSizes, 0, -9999f);
    }

    /** The text size steps for the current percent. */
    public float[] getTextSizeMax() {
        float[] lerp = lerpSizes(getFromSizes(), getToSizes(), false);
        // A null result means the step arrays differ in length; the expanded steps are used then.
        return lerp == null ? getFromSizes() : lerp;
    }

    /** The expanded text size steps; the item's background scaling carries the collapse. */
    public float[] getTextSizeScaleMax() {
        return getFromSizes();
    }

    public int getMaxLineCount() {
        return lineCount;
    }

    public void setContentCollapseEnabled(boolean contentCollapseEnabled) {
        this.contentCollapseEnabled = contentCollapseEnabled;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setCollapseState(int collapseState) {
        this.collapseState = collapseState;
    }

    public int getCollapseMode() {
        return collapseState;
    }

    /** True while a percent between the expanded and collapsed ends (or past them) is applied. */
    public boolean isCollapsing() {
        return enabled && !isUnset() && !CollapseUtils.isFloatEqual(getPercent(), 0f);
    }

    /** Icon width and height for the current percent; unset sizes give -9999. */
    public float[] getLerpIconWidthHeight() {
        float[] lerp = lerpSizes(expandedIconSize, collapsedIconSize, true);
        // lerpSizes gives null only on a length mismatch. The fallback is a copy, so callers
        // cannot change the stored expanded size.
        return lerp == null ? expandedIconSize.clone() : lerp;
    }

    /** Icon scale for the current percent relative to the expanded size (1 when sizes are unset). */
    public float getLerpIconScale() {
        // Compares widths only. It returns 1 when either is unset or when the percent is at or
        // past -1.
        return computeRatioFor(expandedIconSize[0], collapsedIconSize[0]);
    }

    public float getLerpSymbolFontSize() {
        // When anything is unset, this returns the expanded size if known, else 0.
        if (expandedSymbolFontSize == -9999f || collapsedSymbolFontSize == -9999f || getPercent() == -9999f) {
            return expandedSymbolFontSize == -9999f ? 0f : expandedSymbolFontSize;
        }
        return lerpVarOverStartEnd(expandedSymbolFontSize, collapsedSymbolFontSize, getPercent(), true);
    }

    /** The point the item scales about: its text anchor (a new array each call). */
    public float[] getPivotXY() {
        return getLerpTextPosition();
    }

    public CharSequence getSourceText() {
        return sourceText;
    }

    public void setSourceText(CharSequence sourceText) {
        this.sourceText = sourceText;
    }

    public void setEllipsizedText(CharSequence ellipsizedText, int lineCount) {
        this.ellipsizedText = ellipsizedText;
        this.ellipsizedLineCount = lineCount;
    }
}
