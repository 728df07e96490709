/*
 * Helpers that screens call instead of touching views directly; nearly every method returns
 * quietly for a null view. Many names are aliases that delegate to one implementation, so a change
 * to the main method changes all of its aliases. Layout changes go through the view's existing
 * LayoutParams and are written back with setLayoutParams. System bar sizes come from
 * StatusBarUtils and ScreenUtils, and font weights from FontUtils.
 */
package app.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.shell.StatusBarUtils;
import app.util3.FontUtils;
import app.util3.ScreenUtils;

import java.util.Locale;

/**
 * Small view helpers shared by the screens: visibility, sizes, margins and padding, tints,
 * images, text colours and styles, the soft keyboard and the system bar sizes.
 */
public final class ViewUtils {
    /** Two progress values closer than this count as equal. */
    public static final double EPSILON = 1.0E-6d;

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        // Skips the call when the visibility already matches.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    /**
     * Adding 0.5 before the int cast rounds positive sizes to nearest: 10 dp at density 2.75 is
     * 27.5 px, giving 28. For negative values the cast truncates towards zero after the 0.5 is
     * added.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * The int dp widens to float, with the same rounding as dp2px.
     */
    public static int getPixelSize(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 0.1 + 0.2 against 0.3 (a difference near 5.6e-17) counts as equal, while 0.3 against
     * 0.300002 does not.
     */
    public static boolean isDoubleEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * Same test as isDoubleEqual; doubleEquals and isSameValue below are further aliases.
     */
    public static boolean isEqual(double a, double b) {
        return isDoubleEqual(a, b);
    }

    public static boolean doubleEquals(double a, double b) {
        return isDoubleEqual(a, b);
    }

    public static boolean isSameValue(double a, double b) {
        return isDoubleEqual(a, b);
    }

    // Sizes

    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left unchanged.
        if (params != null) {
            params.height = height;
            // Writing the params back is what requests the new layout; changing the field alone
            // would not.
            view.setLayoutParams(params);
        }
    }

    public static void setWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /** Makes the view a square of the given side. */
    public static void setViewDimension(View view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }

    public static void setMinimumHeight(View view, int height) {
        if (view != null) {
            view.setMinimumHeight(height);
        }
    }

    public static void setMinHeight(View view, int height) {
        setMinimumHeight(view, height);
    }

    // Margins and padding

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        // Null for a null view or for params without margins, such as plain
        // ViewGroup.LayoutParams, so every margin setter does nothing in those cases.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static void setStartMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            // Start and end margins follow the layout direction: in a right-to-left layout, start
            // is the right side.
            params.setMarginStart(margin);
            view.setLayoutParams(params);
        }
    }

    public static void setMarginEnd(View view, int margin) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.setMarginEnd(margin);
            view.setLayoutParams(params);
        }
    }

    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.topMargin = margin;
            view.setLayoutParams(params);
        }
    }

    public static void setMarginLeft(View view, int margin) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.leftMargin = margin;
            view.setLayoutParams(params);
        }
    }

    public static void setMarginRight(View view, int margin) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.rightMargin = margin;
            view.setLayoutParams(params);
        }
    }

    public static void setHorizontalMargins(View view, int left, int right) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.leftMargin = left;
            params.rightMargin = right;
            view.setLayoutParams(params);
        }
    }

    /**
     * Uses the relative margins, unlike setHorizontalMargins, which sets absolute left and right.
     */
    public static void setHorizontalMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            view.setLayoutParams(params);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /**
     * Keeps a panel that is shifted sideways by {@code offset} inside its row: its end margin takes
     * the offset, so the shifted content does not run past the row's end.
     */
    public static void setTranslationCompat(View view, int offset) {
        setMarginEnd(view, offset);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** Sets the same start and end padding. */
    public static void setSpacing(View view, int spacing) {
        if (view != null) {
            // Keeps the current top and bottom padding; start and end resolve by layout direction.
            view.setPaddingRelative(spacing, view.getPaddingTop(), spacing, view.getPaddingBottom());
        }
    }

    /** Applies the grid's indent as the layout's start and end padding. */
    public static void applyGridIndent(View view, int indent) {
        setSpacing(view, indent);
    }

    /** Pads the view's top by the status bar height, or removes that padding. */
    public static void applyStatusBarPadding(Context context, View view, boolean padded) {
        if (view == null || context == null) {
            return;
        }
        // Replaces the top padding rather than adding to it: a view with 16 px top padding and a
        // 72 px status bar ends with 72, or with 0 when unpadded.
        int top = padded ? getStatusBarHeight(context) : 0;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    // Backgrounds, tints and images

    public static void setBackgroundRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * setBackgroundResource and updateBackground are aliases of setBackgroundRes.
     */
    public static void setBackgroundResource(View view, int resId) {
        setBackgroundRes(view, resId);
    }

    public static void updateBackground(View view, int resId) {
        setBackgroundRes(view, resId);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setViewColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    /** Gives the view the theme's borderless press feedback, or no background. */
    public static void applyRipple(Context context, View view, boolean enabled) {
        if (view == null || context == null) {
            return;
        }
        if (!enabled) {
            view.setBackground(null);
            return;
        }
        // Resolves the attribute from the context's theme; the TypedArray is recycled in finally,
        // even if setting the background throws.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        try {
            view.setBackground(a.getDrawable(0));
        } finally {
            a.recycle();
        }
    }

    public static void setImageTint(ImageView view, ColorStateList tint) {
        if (view != null) {
            view.setImageTintList(tint);
        }
    }

    /**
     * setImageTintList, setTintList, setTint and applyTint all delegate to setImageTint.
     */
    public static void setImageTintList(ImageView view, ColorStateList tint) {
        setImageTint(view, tint);
    }

    public static void setTintList(ImageView view, ColorStateList tint) {
        setImageTint(view, tint);
    }

    public static void setTint(ImageView view, ColorStateList tint) {
        setImageTint(view, tint);
    }

    public static void applyTint(ImageView view, ColorStateList tint) {
        setImageTint(view, tint);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * The six methods from here to setViewDrawable all delegate to setImageResource.
     */
    public static void setImageRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void applyImageResource(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void updateImage(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setDrawableRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setDrawable(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setViewDrawable(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    /** Clears a pressed or selected look left over from a recycled row. */
    public static void resetViewState(View view) {
        if (view != null) {
            view.setPressed(false);
            // Finishes state-change drawable animations at once, so the reset look shows without a
            // fade.
            view.jumpDrawablesToCurrentState();
        }
    }

    // Text

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void applyTextColor(TextView view, int color) {
        setTextColor(view, color);
    }

    public static void setTextColorValue(TextView view, int color) {
        setTextColor(view, color);
    }

    /** Sets the text colour and the hint colour. */
    public static void setTextColors(TextView view, int textColor, int hintColor) {
        if (view != null) {
            view.setTextColor(textColor);
            view.setHintTextColor(hintColor);
        }
    }

    public static void setTextSizePx(TextView view, int sizePx) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    /** The medium weight used for dialog texts. */
    public static void applyTextStyle(Context context, TextView view) {
        FontUtils.applyTypeface(view, 60);
    }

    public static void setBoldText(Context context, TextView view) {
        FontUtils.applyTypeface(view, 70);
    }

    /** The title weight of a required-field hint. */
    public static void initRequiredText(Context context, TextView view) {
        FontUtils.applyTypeface(view, 60);
    }

    /** Colours each occurrence of {@code keyword} in the text from {@code start} on. */
    public static void highlightKeyword(SpannableStringBuilder builder, String keyword, int color, int start,
                                        boolean ignoreCase) {
        // An empty keyword is rejected here because indexOf with an empty key returns the same
        // index again, so the loop would never end.
        if (builder == null || keyword == null || keyword.isEmpty()) {
            return;
        }
        String text = builder.toString();
        String key = keyword;
        if (ignoreCase) {
            // Locale.ROOT keeps the case folding independent of the device language.
            text = text.toLowerCase(Locale.ROOT);
            key = keyword.toLowerCase(Locale.ROOT);
        }
        // A negative start is treated as 0.
        int index = text.indexOf(key, Math.max(0, start));
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: "aaaa" with "aa" gets
            // spans at 0 and 2.
            index = text.indexOf(key, index + key.length());
        }
    }

    /**
     * Alias of highlightKeyword.
     */
    public static void highlightText(SpannableStringBuilder builder, String keyword, int color, int start,
                                     boolean ignoreCase) {
        highlightKeyword(builder, keyword, color, start, ignoreCase);
    }

    /** One line of text, the cursor at its end. */
    public static void initEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setSingleLine(true);
        // Puts the cursor after the last character; null text counts as length 0.
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }

    /** A hidden-text password field. */
    public static void setupPasswordInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // The password variation is combined with TYPE_CLASS_TEXT; the transformation method shows
        // masked characters in place of the text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    // Keyboard

    public static void showSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus comes first, since the keyboard is shown for the focused editor; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        editText.requestFocus();
        InputMethodManager imm = editText.getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = view.getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            // The view's window token names the window whose keyboard is hidden; flags 0 asks for
            // no special hiding mode.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the soft keyboard covers part of the activity's window. */
    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // When insets are available, the IME visibility is read from them directly.
        if (decor.getRootWindowInsets() != null) {
            return decor.getRootWindowInsets().isVisible(android.view.WindowInsets.Type.ime());
        }
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Fallback: the keyboard counts as shown when the area hidden below the visible frame
        // exceeds a quarter of the root height; a 2400 px root with visible bottom 1500 gives 900
        // > 600.
        return decor.getRootView().getHeight() - visible.bottom > decor.getRootView().getHeight() / 4;
    }

    // System bars

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return ScreenUtils.getNavigationBarHeight(context);
    }

    /** In landscape the navigation bar stands at the side: its width is the bar's thickness. */
    public static int getNavigationBarWidth(Context context) {
        return ScreenUtils.getNavigationBarHeight(context);
    }

    /** How far the activity's content starts below the top of the screen. */
    public static int getTopOffset(Activity activity) {
        // Returns 0 when there is no activity or window.
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top edge of the window's visible display frame.
        return frame.top;
    }
}
