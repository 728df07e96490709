/*
 * Search bar on top of VSearchView2 that switches between a collapsed state and a showing state,
 * using the text box and button it takes from the superclass. showSearch and hideSearch do nothing
 * while a switch is already shown or running. Otherwise they either play a set of three animators
 * or change the keyboard directly. The show set opens the keyboard when its main animator ends,
 * and the hide set disables the text box while it runs. A TextWatcher caps input at 200 characters
 * and toggles the first image on empty text. The SearchListener routes clear, back and search
 * clicks into these methods.
 */
package com.vivo.remotecontrol.ui.filetransfer.search;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torviria.widget.search.VSearchView2;
import com.vivo.remotecontrol.R;

import app.ui.shell.SplitViewManager;

import app.util3.LogUtil2;

public class SearchView extends VSearchView2 {
    /**
     * Assigned in the constructor before initView, which registers it on the text box.
     */
    public TextWatcher textWatcher;
    /**
     * Starts at 100 and is replaced by the measured width in initView. It is measured again
     * whenever the button's text, text size or background changes.
     */
    public int buttonWidth;
    public com.torviria.widget.search.SearchBarView.SearchListener searchListener;

    public SearchView(Context context) {
        this(context, null);
    }

    /**
     * A new background can change the measured size, so each overload re-measures the button and
     * pins its width.
     */
    public void setButtonBackground(int drawableResId) {
        this.button.setBackgroundResource(drawableResId);
        updateButtonWidth(this.button);
    }

    public void setButtonBackground(Drawable drawable) {
        this.button.setBackground(drawable);
        updateButtonWidth(this.button);
    }

    public void setButtonBackground(Bitmap bitmap) {
        this.button.setBackground(new BitmapDrawable(null, bitmap));
        updateButtonWidth(this.button);
    }

    /**
     * These listener interfaces declare no methods, and the matching setters below accept
     * instances and drop them.
     */
    public interface SearchViewClickListener {
    }

    public interface AnimatorProgressListener {
    }

    public interface AlphaChangeListener {
    }

    public interface RecordingSearchListener {
    }

    public interface HistoricRecordListener {
    }

    public interface SearchEditTextClearListener {
    }

    // The listener setters store nothing, so these always return null.
    public static SearchViewClickListener viewClickListenerOf(SearchView searchView) {
        return null;
    }

    public static AnimatorProgressListener animatorProgressListenerOf(SearchView searchView) {
        return null;
    }

    public static SearchEditTextClearListener editTextClearListenerOf(SearchView searchView) {
        return null;
    }

    /**
     * Every listener and textWatcher must be assigned before initView runs, because initView
     * registers textWatcher and searchListener. initView also overwrites the default buttonWidth
     * of 100.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three update listeners forward to methods that only read the animated value.
        this.mainUpdateListener = (valueAnimator) -> {
            this.onMainUpdate(valueAnimator);
        };
        this.secondUpdateListener = (valueAnimator) -> {
            this.onSecondUpdate(valueAnimator);
        };
        this.thirdUpdateListener = (valueAnimator) -> {
            this.onThirdUpdate(valueAnimator);
        };
        // Attached only to the main animator of the show set, so the keyboard opens when that 500
        // ms animator ends.
        this.showListener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                SearchView.animatorProgressListenerOf(SearchView.this);
            }

            public void onAnimationEnd(Animator animator) {
                SearchView.animatorProgressListenerOf(SearchView.this);
                SearchView.this.showKeyboard();
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        };
        // Disables the text box for the length of the hide set. End and cancel both re-enable it,
        // so an interrupted collapse does not leave it disabled.
        this.hideListener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                SearchView.animatorProgressListenerOf(SearchView.this);
                SearchView.editTextOf(SearchView.this).setEnabled(false);
            }

            public void onAnimationEnd(Animator animator) {
                SearchView.animatorProgressListenerOf(SearchView.this);
                SearchView.editTextOf(SearchView.this).setEnabled(true);
            }

            public void onAnimationCancel(Animator animator) {
                SearchView.editTextOf(SearchView.this).setEnabled(true);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        };
        // With these defaults, a back click hides the search, showSearch and hideSearch take the
        // animated path, and the third show animator runs 0 to 1.
        this.searchShowing = false;
        this.buttonWidth = 100;
        this.closeOnBack = true;
        this.clearingText = false;
        this.animated = true;
        this.changeTopLayer = true;
        this.textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The limit check uses the trimmed length but cuts the untrimmed text. 205 letters
            // become the first 200. Two spaces plus 199 letters (201 chars, 199 trimmed) are kept.
            // The setText below fires this watcher again with 200 chars, which passes the check,
            // so the loop stops.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Editable editable = SearchView.editTextOf(SearchView.this).getText();
                if (editable.toString().trim().length() > 200) {
                    // The cursor end is read before the text is replaced and clamped to the new
                    // length, so a cursor at 205 becomes 200.
                    int position = Selection.getSelectionEnd(editable);
                    String string = editable.toString().substring(0, 200);
                    SearchView.editTextOf(SearchView.this).setText(string);
                    editable = SearchView.editTextOf(SearchView.this).getText();
                    if (position > editable.length()) {
                        position = editable.length();
                    }

                    Selection.setSelection(editable, position);
                }

                // Any edit made while searchOpened is set and currentPage is non-null clears
                // searchOpened.
                if (SearchView.isSearchOpened(SearchView.this) && SearchView.currentPageOf(SearchView.this) != null) {
                    SearchView.setSearchOpened(SearchView.this, false);
                }

            }

            public void afterTextChanged(Editable s) {
                // Runs only when the text becomes empty. The first image is shown if
                // firstImageFlag is false and a context is still held, otherwise it is hidden.
                // After detach the context is null, so it is hidden.
                if ("".equals(s.toString())) {
                    if (!SearchView.isFirstImageFlag(SearchView.this) && SearchView.contextOf(SearchView.this) != null) {
                        SearchView.this.setSearchFirstImageVisible(true);
                    } else {
                        SearchView.this.setSearchFirstImageVisible(false);
                    }
                }

                SearchView.animatorProgressListenerOf(SearchView.this);
            }
        };
        this.searchListener = new com.torviria.widget.search.SearchBarView.SearchListener() {
            @Override
            public void onSearchTextClear() {
                // Setting empty text also fires textWatcher, which then applies the empty-text
                // image rule.
                LogUtil2.logInfo("SearchView", "CLEAR");
                SearchView.viewClickListenerOf(SearchView.this);
                SearchView.editTextClearListenerOf(SearchView.this);
                if (SearchView.editTextOf(SearchView.this) != null) {
                    SearchView.editTextOf(SearchView.this).setText("");
                }

            }

            @Override
            public void onSearchTextChanged(String s) {
            }

            @Override
            public void onBackClick() {
                // Hides only when closeOnBack is set, the search is showing and no animator set is
                // running. Otherwise this click changes nothing here.
                if (SearchView.isCloseOnBack(SearchView.this) && SearchView.isSearchShowing(SearchView.this) && !SearchView.isSearchAnimating(SearchView.this)) {
                    SearchView.this.hideSearch();
                }

                SearchView.viewClickListenerOf(SearchView.this);
            }

            @Override
            public void onSearchClick() {
                // Opens the search when it is collapsed and idle. If it is already showing or
                // mid-animation, only the keyboard is requested.
                if (!SearchView.isSearchShowing(SearchView.this) && !SearchView.isSearchAnimating(SearchView.this)) {
                    SearchView.this.showSearch();
                } else {
                    SearchView.this.showKeyboard();
                }

                SearchView.viewClickListenerOf(SearchView.this);
            }

            @Override
            public boolean onLongClick() {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        };
        this.initView(context);
    }

    /**
     * Configures the superclass's text box and button. The text box starts non-focusable, so only
     * showKeyboard, which turns focusable-in-touch-mode back on, can give it focus.
     */
    private void initView(Context context) {
        this.context = context;
        this.editText = this.getSearchEdit();
        this.editText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        this.editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        this.editText.setSingleLine();
        this.editText.setBackground((Drawable)null);
        this.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.editText.setFocusable(false);
        this.editText.setFocusableInTouchMode(false);
        this.editText.addTextChangedListener(this.textWatcher);
        this.editText.setHint(R.string.file_search);
        this.editText.setHintTextColor(this.getResources().getColor(R.color.color_7D7D7D));
        // With saving off, the text box neither saves nor restores its text through instance
        // state.
        this.editText.setSaveEnabled(false);
        this.editText.setEllipsize(TextUtils.TruncateAt.END);
        this.editText.setIncludeFontPadding(false);
        this.button = this.getSearchButton();
        // Measuring also applies the button's bottom padding and layout params.
        this.buttonWidth = this.measureButtonWidth(this.button);
        this.setSearchFirstImageVisible(true);
        this.setSearchButtonVisibility(true);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        this.setSearchButtonTextSize(2, 16.0F);
        this.setSearchListener(this.searchListener);
        // The empty listener makes the first icon take clicks without acting on them.
        this.setSearchFirstIconOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * These static accessors let the anonymous listeners above read and write this view's fields.
     */
    public static boolean isSearchOpened(SearchView searchView) {
        return searchView.searchOpened;
    }

    public static void setSearchOpened(SearchView searchView, boolean flag) {
        searchView.searchOpened = flag;
    }

    public static String currentPageOf(SearchView searchView) {
        return searchView.currentPage;
    }

    public static boolean isCloseOnBack(SearchView searchView) {
        return searchView.closeOnBack;
    }

    public static boolean isSearchShowing(SearchView searchView) {
        return searchView.searchShowing;
    }

    public static EditText editTextOf(SearchView searchView) {
        return searchView.editText;
    }

    public static Context contextOf(SearchView searchView) {
        return searchView.context;
    }

    public static boolean isFirstImageFlag(SearchView searchView) {
        return searchView.firstImageFlag;
    }

    /**
     * True only while the most recent set is started. It is false before any animation, because
     * animatorSet is null then.
     */
    public static boolean isSearchAnimating(SearchView searchView) {
        return searchView.isAnimating();
    }

    /**
     * Used for InputMethodManager lookups. It is set in initView, cleared on detach and restorable
     * with setContext. While it is null, showKeyboard and hideKeyboard skip the input method
     * calls.
     */
    public Context context;
    public String currentPage;
    public EditText editText;
    public Button button;
    /**
     * Set by showSearch and cleared by an edit while currentPage is non-null.
     */
    public boolean searchOpened;
    /**
     * When true, showSearch hides the first image, and afterTextChanged hides it on empty text.
     */
    public boolean firstImageFlag;
    public boolean closeOnBack;
    /**
     * True only for the duration of the setText call inside clearText.
     */
    public boolean clearingText;
    public void setSearchEditTextClearListener(SearchEditTextClearListener listener) {
    }

    public void setAlphaChnageViewListener(AlphaChangeListener listener) {
    }

    public void setSearchViewClickListener(SearchViewClickListener listener) {
    }

    public void setAnimatorProgressListener(AnimatorProgressListener listener) {
    }

    public void setRecordingSearchListener(RecordingSearchListener listener) {
    }

    public void setHistoricRecordAnimatorProgressListener(HistoricRecordListener listener) {
    }

    @Override
    public String getSearchText() {
        return this.editText.getText().toString();
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The setText fires textWatcher with an empty string.
     */
    public final void clearText() {
        this.clearingText = true;
        this.editText.setText("");
        this.clearingText = false;
    }

    /**
     * Both measure specs are UNSPECIFIED, so the result is the button's natural width, unbounded
     * by any parent. The parameter receives the padding and params, while the width is read from
     * this.button.
     */
    public final int measureButtonWidth(View button) {
        this.applyButtonLayout(button);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.button.measure(unspecified, unspecified);
        return this.button.getMeasuredWidth();
    }

    public EditText getEditText() {
        return this.editText;
    }

    public void setNotFromSearchListFragment(boolean notFromSearchList) {
        this.notFromSearchList = notFromSearchList;
    }

    /**
     * Places the caret at the end of the new text. A null text box or null text leaves things
     * unchanged. setText fires textWatcher first, so text over 200 characters is already cut when
     * the caret is placed.
     */
    public void setEditTextAndSelection(CharSequence text) {
        LogUtil2.logDebug("SearchView", "======text:" + text);
        if (this.editText != null && text != null) {
            this.editText.setText(text);
            if (this.editText.getText() != null) {
                this.editText.setSelection(this.editText.getText().length());
            }

        }
    }

    public void setTextColor(int color) {
        this.editText.setTextColor(color);
    }

    /**
     * The value is taken in sp.
     */
    public void setTextSize(int textSize) {
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)textSize);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        this.editText.setHintTextColor(color);
    }

    @Override
    public void setSearchHint(String hint) {
        this.editText.setHint(hint);
    }

    public void setButtonText(String text) {
        this.button.setText(text);
        this.updateButtonWidth(this.button);
    }

    /**
     * This setter is the only one that checks the button for null.
     */
    public void setButtonTextColor(int color) {
        if (this.button != null) {
            this.button.setTextColor(color);
        }

    }

    public void setButtonTextSize(float textSize) {
        this.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        this.updateButtonWidth(this.button);
    }

    @Override
    public void setSearchListener(com.torviria.widget.search.SearchBarView.SearchListener listener) {
        super.setSearchListener(listener);
    }

    /**
     * Acts only when the search is showing and no set is running. The text is cleared first. Then
     * either the hide set plays, hiding the keyboard at once, or the keyboard is hidden directly.
     * Either way SplitViewManager.collapseStack is called.
     */
    public void hideSearch() {
        LogUtil2.logInfo("SearchView", "hideSearch");
        if (this.searchShowing && !this.isAnimating()) {
            this.searchShowing = false;
            this.clearText();
            if (this.animated) {
                this.resetSearch();
            } else {
                this.hideInput();
            }

            SplitViewManager.getInstance().collapseStack();
        }
    }

    /**
     * Also turns off focusable-in-touch-mode, so a touch cannot refocus the text box until
     * showKeyboard runs.
     */
    public final void hideKeyboard() {
        InputMethodManager service = this.context != null ? (InputMethodManager)this.context.getSystemService("input_method") : null;
        if (service != null) {
            service.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }

        this.editText.setFocusableInTouchMode(false);
    }

    public final void hideInput() {
        this.hideKeyboard();
    }

    /**
     * isStarted stays true through the start delays until the set ends or is canceled.
     */
    public final boolean isAnimating() {
        return this.animatorSet != null ? this.animatorSet.isStarted() : false;
    }

    /**
     * These callbacks only read the value, so the animators change no view properties here.
     */
    public final void onMainUpdate(ValueAnimator valueAnimator) {
        valueAnimator.getAnimatedValue();
    }

    public final void onSecondUpdate(ValueAnimator valueAnimator) {
        valueAnimator.getAnimatedValue();
    }

    public final void onThirdUpdate(ValueAnimator valueAnimator) {
        valueAnimator.getAnimatedValue();
    }

    /**
     * Empty hook called from onDetachedFromWindow before the context is dropped.
     */
    public void onReleaseResources() {
    }

    /**
     * Reads layout params from this.button but applies padding and params to the argument. When
     * none exist, WRAP_CONTENT LinearLayout params are created. The 10 px bottom padding also sets
     * left, top and right padding to 0.
     */
    public final void applyButtonLayout(View button) {
        ViewGroup.LayoutParams lp = this.button.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int shadowMargin = 10;
        button.setPadding(0, 0, 0, shadowMargin);
        button.setLayoutParams((ViewGroup.LayoutParams)lp);
    }

    public final void updateButtonWidth(View button) {
        this.buttonWidth = this.measureButtonWidth(button);
        // applyButtonLayout has assigned layout params just before, so this is non-null. The width
        // stays fixed until the next call.
        button.getLayoutParams().width = this.buttonWidth;
        button.requestLayout();
    }

    /**
     * Turns focusable-in-touch-mode back on before requestFocus, because initView and hideKeyboard
     * turn it off. Then asks the input method to show the keyboard.
     */
    public void showKeyboard() {
        if (this.editText != null) {
            this.editText.setFocusableInTouchMode(true);
            this.editText.requestFocus();
            this.editText.setCursorVisible(true);
        }

        InputMethodManager service = this.context != null ? (InputMethodManager)this.context.getSystemService("input_method") : null;
        if (service != null) {
            service.showSoftInput(this.editText, 0);
        }

    }

    public void showSearch() {
        // searchShowing is set before any animation starts, so calls made while the set runs are
        // ignored.
        if (!this.searchShowing && !this.isAnimating()) {
            this.searchShowing = true;
            if (this.firstImageFlag && this.context != null) {
                this.setSearchFirstImageVisible(false);
            }

            if (this.animated) {
                this.startShowAnimation();
            } else {
                this.showSearchWithoutAnimation();
            }

            this.searchOpened = true;
        }
    }

    public final void showSearchWithoutAnimation() {
        this.showKeyboard();
    }

    public ValueAnimator.AnimatorUpdateListener mainUpdateListener;
    public ValueAnimator.AnimatorUpdateListener secondUpdateListener;
    public ValueAnimator.AnimatorUpdateListener thirdUpdateListener;
    public Animator.AnimatorListener showListener;
    public Animator.AnimatorListener hideListener;
    public AnimatorSet animatorSet;
    public boolean searchShowing;
    public boolean changeTopLayer;
    public boolean notFromSearchList;
    public boolean animated;

    /**
     * Three animators start together. Main runs 0 to 1 over 500 ms. Second runs 0 to 1 over 250 ms
     * after a 150 ms delay, ending at 400 ms. The third runs over 200 ms, 0 to 1 when
     * changeTopLayer is set and 1 to 0 otherwise. The set is stored so isAnimating can see it.
     */
    public final void startShowAnimation() {
        ValueAnimator main = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        main.setInterpolator(new PathInterpolator(0.2F, 0.15F, 0.0F, 1.0F));
        main.addUpdateListener(this.mainUpdateListener);
        main.addListener(this.showListener);
        main.setDuration(500L);
        ValueAnimator second = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        second.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
        second.addUpdateListener(this.secondUpdateListener);
        second.setDuration(250L);
        second.setStartDelay(150L);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator valueAnimator;
        if (this.changeTopLayer) {
            valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        } else {
            valueAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        }

        valueAnimator.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
        valueAnimator.addUpdateListener(this.thirdUpdateListener);
        valueAnimator.setDuration(200L);
        set.playTogether(new Animator[]{main, second, valueAnimator});
        set.start();
        this.animatorSet = set;
    }

    /**
     * Mirrors the show set. Main runs 1 to 0 over 500 ms with hideListener. Second runs 1 to 0
     * over 200 ms with no delay. The third runs over 250 ms after 150 ms, ending at 400 ms,
     * opposite to its show direction. The keyboard is hidden at once, before the set starts.
     */
    @Override
    public void resetSearch() {
        ValueAnimator main = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        main.setInterpolator(new PathInterpolator(0.2F, 0.15F, 0.0F, 1.0F));
        main.addUpdateListener(this.mainUpdateListener);
        main.addListener(this.hideListener);
        main.setDuration(500L);
        this.hideKeyboard();
        ValueAnimator second = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        second.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
        second.addUpdateListener(this.secondUpdateListener);
        second.setDuration(200L);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator valueAnimator;
        if (this.changeTopLayer) {
            valueAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        } else {
            valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        }

        valueAnimator.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
        valueAnimator.addUpdateListener(this.thirdUpdateListener);
        valueAnimator.setDuration(250L);
        valueAnimator.setStartDelay(150L);
        set.playTogether(new Animator[]{main, second, valueAnimator});
        set.start();
        this.animatorSet = set;
    }

    /**
     * Back pressed while the text box has focus is reported unhandled instead of going to
     * VSearchView2. Other keys, and back without focus, go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.editText != null && this.editText.hasFocus()) {
            return false;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.onReleaseResources();
        // After this, keyboard calls skip the input method and empty text hides the first image,
        // until setContext supplies a context again.
        this.context = null;
    }

    public boolean getChangeTopLayer() {
        return this.changeTopLayer;
    }

    /**
     * Read only when the next show or hide set is built, so a set already running keeps its
     * direction.
     */
    public void setChangeTopLayer(boolean changeTopLayer) {
        this.changeTopLayer = changeTopLayer;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
