/*
 * Builds a button as a FrameLayout holding a centred row of an icon and single-line text over a
 * CircleShapeDrawable background; the fill, stroke and corner setters forward to that background.
 * The text view is exposed so callers can style it directly, and most text setters pass straight
 * through to it. setStateButtonColor gives the background a list keyed on selected state but picks
 * the text colour only once. When selection changes, applyNormalTextColor or
 * applySelectedTextColor must be called to swap the text colour. Many of the tab, indicator and
 * follow settings are only stored.
 */
package com.torviria.widget.button;

import android.text.SpannableStringBuilder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.CircleShapeDrawable;

/** A button: its text and icon over a filled, stroked rounded background. */
public class VButton extends FrameLayout {
    /**
     * The row that holds the icon and the text; a custom icon view is inserted at its front.
     */
    private final LinearLayout mContent;
    private final ImageView mIconView;
    private final TextView mButtonTextView;
    private final CircleShapeDrawable mBackground = new CircleShapeDrawable();
    private View mCustomIconView;
    private int mFillColor = Color.TRANSPARENT;
    private int mStrokeColor = Color.TRANSPARENT;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        // The icon starts GONE, so a button with text only centres the text with no gap beside it.
        mIconView.setVisibility(GONE);
        mButtonTextView = new TextView(context);
        mButtonTextView.setGravity(Gravity.CENTER);
        mButtonTextView.setSingleLine(true);
        mButtonTextView.setEllipsize(TextUtils.TruncateAt.END);
        mButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContent.addView(mIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContent.addView(mButtonTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Padding of 12dp on the sides and half that at top and bottom: at density 3 that is 36 px
        // and 18 px.
        int pad = Math.round(getResources().getDisplayMetrics().density * 12);
        setPadding(pad, pad / 2, pad, pad / 2);
        // A minimum height of 40dp, 120 px at density 3; setMinHeight can replace it later.
        setMinimumHeight(Math.round(getResources().getDisplayMetrics().density * 40));
        setClickable(true);
        setFocusable(true);
        setBackground(mBackground);
        // android:text is read straight from attrs; a resource id wins so the string resource is
        // resolved, otherwise the literal text is used.
        if (attrs != null) {
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (textRes != 0) {
                mButtonTextView.setText(textRes);
            } else if (text != null) {
                mButtonTextView.setText(text);
            }
        }
    }

    public TextView getButtonTextView() {
        return mButtonTextView;
    }

    public TextView getTextView() {
        return mButtonTextView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setText(CharSequence text) {
        mButtonTextView.setText(text);
    }

    public void setText(String text) {
        mButtonTextView.setText(text);
    }

    /**
     * Returns the colour it was given.
     */
    public int setTextColor(int color) {
        mButtonTextView.setTextColor(color);
        return color;
    }

    public int setTextColor(ColorStateList colors) {
        // A null list leaves the colour unchanged; in both cases the returned value is the colour
        // now in effect by default.
        if (colors != null) {
            mButtonTextView.setTextColor(colors);
            return colors.getDefaultColor();
        }
        return mButtonTextView.getCurrentTextColor();
    }

    public void setTextSize(int unit, float size) {
        mButtonTextView.setTextSize(unit, size);
    }

    public void setMaxLines(int maxLines) {
        // Only a limit of 1 keeps single-line mode; any other value turns it off so the text can
        // wrap up to maxLines.
        mButtonTextView.setSingleLine(maxLines == 1);
        mButtonTextView.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        mButtonTextView.setMaxWidth(maxWidth);
    }

    public void setIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
        // A null drawable hides the icon with GONE, so it takes no room in the row.
        mIconView.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public void setIcon(int resId) {
        // A resId of 0 clears the icon.
        setIcon(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    public void setCustomIconView(View view) {
        if (mCustomIconView != null) {
            // Removes the earlier custom view first, so the row never holds two custom icons.
            mContent.removeView(mCustomIconView);
        }
        mCustomIconView = view;
        if (view != null) {
            mIconView.setVisibility(GONE);
            // Index 0 places the custom view ahead of the hidden icon and the text.
            mContent.addView(view, 0);
        }
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mBackground.setFillColor(color);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mBackground.setStrokeColor(color, null);
    }

    /** The stroke width in pixels (the stroke shows with a stroke colour). */
    public void setStrokeWidth(int width) {
        // The width is applied directly in pixels, with no density conversion.
        mBackground.setStrokeWidthPx(width);
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mButtonTextView.setEnabled(enabled);
        // A disabled button draws the whole view at 30% opacity, icon and background included.
        setAlpha(enabled ? 1f : 0.3f);
    }

    private SpannableStringBuilder mText;
    private boolean mTabStyle;
    private int mTabLayoutArea;
    private int mNightMode;
    private int mMinWidth;
    private int mMinHeight;
    private boolean mMarqueeIsCoverCN;
    private int mLimitFontSize;
    private boolean mIsInterceptStateColorComp;
    private int mIndicatorOffsetY;
    private int mIndicatorHeight;
    private int mIndicatorColor;
    private int mFontWeight;
    private boolean mFollowSystemColor;
    private boolean mFollowNightSystemColor;
    private boolean mFollowFillet;
    private boolean mFollowColor;
    private int mDrawType;
    private ColorStateList mColors;
    private boolean mAmbientLightLayerEnabled;
    private int mNormalTextColor;
    private int mSelectedTextColor;
    private final int[] mFillets = new int[4];

    public void applyNormalTextColor() {
        mButtonTextView.setTextColor(mNormalTextColor);
    }

    public void applySelectedTextColor() {
        mButtonTextView.setTextColor(mSelectedTextColor);
    }

    /**
     * Returns the stored int boxed as an Integer.
     */
    public Object getDrawType() {
        return mDrawType;
    }

    public Object m(boolean flag) {
        return null;
    }

    public void onTabStateChanged(boolean flag) {
    }

    public Object p() {
        return null;
    }

    /** A text that ran as a marquee while selected ends in an ellipsis again until selected anew. */
    public void prepareSelectedState() {
        mButtonTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Paints the background again with the fill colour set last. */
    public Object refreshFillColor() {
        // Reapplies mFillColor, the colour from the last setFillColor call, and returns it boxed.
        mBackground.setFillColor(mFillColor);
        invalidate();
        return mFillColor;
    }

    public void setAmbientLightLayerEnabled(boolean flag) {
        this.mAmbientLightLayerEnabled = flag;
    }

    public void setColors(ColorStateList colors) {
        this.mColors = colors;
    }

    public void setDrawType(int value) {
        this.mDrawType = value;
    }

    /** The radius of one corner: 1 top start, 2 bottom start, 3 top end, 4 bottom end. */
    public void setFillet(int corner, int radius) {
        // corner must be 1 to 4; other values throw ArrayIndexOutOfBoundsException. The stored
        // radii go to setCornerRadii in the order 1, 3, 2, 4: setFillet(3, 8) stores 8 in slot 2,
        // which is passed as the second argument.
        mFillets[corner - 1] = radius;
        mBackground.setCornerRadii(mFillets[0], mFillets[2], mFillets[1], mFillets[3]);
    }

    public void setFollowColor(boolean flag) {
        this.mFollowColor = flag;
    }

    public void setFollowFillet(boolean flag) {
        this.mFollowFillet = flag;
    }

    public void setFollowNightSystemColor(boolean flag) {
        this.mFollowNightSystemColor = flag;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setFontWeight(int value) {
        this.mFontWeight = value;
        // The weight is stored and also applied to the text view through FontUtils.
        com.torviria.core.utils.FontUtils.setFontWeight(mButtonTextView, value);
    }

    public void setIndicatorColor(int value) {
        this.mIndicatorColor = value;
    }

    public void setIndicatorHeight(int value) {
        this.mIndicatorHeight = value;
    }

    public void setIndicatorOffsetY(int value) {
        this.mIndicatorOffsetY = value;
    }

    public void setIsInterceptStateColorComp(boolean flag) {
        this.mIsInterceptStateColorComp = flag;
    }

    public void setLimitFontSize(int value) {
        this.mLimitFontSize = value;
    }

    /** Lets a text too long for the button scroll instead of ending in an ellipsis. */
    public void setMarquee() {
        mButtonTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls without end; the marquee scrolls only while the text view
        // is selected, so it is selected here.
        mButtonTextView.setMarqueeRepeatLimit(-1);
        mButtonTextView.setSelected(true);
    }

    public void setMarqueeIsCoverCN(boolean flag) {
        this.mMarqueeIsCoverCN = flag;
    }

    public void setMinHeight(int value) {
        this.mMinHeight = value;
        // The stored value is applied right away through setMinimumHeight.
        setMinimumHeight(value);
    }

    public void setMinWidth(int value) {
        this.mMinWidth = value;
        setMinimumWidth(value);
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }

    /** The fill and text colours of the normal and the selected state. */
    public void setStateButtonColor(int normalFillColor, int selectedFillColor, int normalTextColor, int selectedTextColor) {
        // The first matching state spec wins, so the selected entry must come before the empty
        // spec, which matches every state.
        mBackground.setColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedFillColor, normalFillColor}));
        mNormalTextColor = normalTextColor;
        mSelectedTextColor = selectedTextColor;
        // The text colour is chosen once from the current selection; later selection changes don't
        // update it by themselves.
        mButtonTextView.setTextColor(isSelected() ? selectedTextColor : normalTextColor);
    }

    public void setTabLayoutArea(int value) {
        this.mTabLayoutArea = value;
    }

    public void setTabStyle(boolean flag) {
        this.mTabStyle = flag;
    }

    public void setText(SpannableStringBuilder spannableStringBuilder) {
        // Keeps a reference to the builder as well as showing it, so later changes to the builder
        // are not shown until setText is called again.
        this.mText = spannableStringBuilder;
        mButtonTextView.setText(spannableStringBuilder);
    }

    /**
     * An int overload so that int sizes land here; the size goes to the text view unchanged.
     */
    public void setTextSize(int unit, int size) {
        mButtonTextView.setTextSize(unit, size);
    }
}
