/*
 * Stand-in for com.vivo.common.animation.SearchView, the search bar of the phone maker's
 * framework (not shipped with apps). Only the members the tree calls: a bar with a search icon,
 * a text field with a hint and a clear mark, and a button; touching the field starts the
 * searching state of its SearchControl, the button's listener is the app's.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {
    /**
     * Lets the app hold the page still while the bar moves; the stand-in doesn't move.
     */
    public interface IScrollLock {
    }

    /**
     * The app's listener of the search; the stand-in hands it nothing beyond keeping it.
     */
    public interface SearchLinstener {
    }

    private final ImageView findMark;
    private final EditText editText;
    private final ImageView clearMark;
    private final TextView button;
    private final View divider;
    private final SearchControl searchControl = new SearchControl();
    private IScrollLock scrollLock;
    private SearchLinstener searchLinstener;
    private int animatorDuration;
    private Drawable disableShadow;
    private float disableShadowProgress;
    private boolean innerButtonClickProcess = true;
    private View.OnClickListener buttonClickListener;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        findMark = new ImageView(context);
        addView(findMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearMark = new ImageView(context);
        clearMark.setVisibility(GONE);
        addView(clearMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button = new TextView(context);
        button.setText(android.R.string.cancel);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setVisibility(GONE);
        clearMark.setOnClickListener(v -> editText.setText(""));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchControl.switchToSearch();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearMark.setVisibility(s == null || s.length() == 0 ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        button.setOnClickListener(v -> {
            if (innerButtonClickProcess) {
                editText.setText("");
                editText.clearFocus();
                searchControl.switchToNormal();
            }
            if (buttonClickListener != null) {
                buttonClickListener.onClick(v);
            }
        });
    }

    public SearchControl getSearchControl() {
        return searchControl;
    }

    /**
     * Starts searching, as a touch on the field does.
     */
    void showSearch() {
        editText.requestFocus();
        searchControl.switchToSearch();
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    public void setQuery(CharSequence query) {
        editText.setText(query);
        if (query != null) {
            editText.setSelection(query.length());
        }
    }

    public void setSearchHint(String hint) {
        editText.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextSize(int sizeSp) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setSoftInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setFindMarkImage(Drawable drawable) {
        findMark.setImageDrawable(drawable);
    }

    public void setClearMarkImage(Drawable drawable) {
        clearMark.setImageDrawable(drawable);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setButtonTextColor(ColorStateList colors) {
        button.setTextColor(colors);
    }

    public void setButtonTextSize(float sizeSp) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setButtonBackground(Drawable drawable) {
        button.setBackground(drawable);
    }

    public void setOnButtonClickLinster(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setEnableInnerButtonClickProcess(boolean enable) {
        this.innerButtonClickProcess = enable;
    }

    public void setSearchContentBackground(Drawable drawable) {
        editText.setBackground(drawable);
    }

    public void setSearchResoultBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setSearchMarginLeft(int margin) {
        LayoutParams lp = (LayoutParams) editText.getLayoutParams();
        lp.leftMargin = margin;
        editText.setLayoutParams(lp);
    }

    public void setSearchMarginRight(int margin) {
        LayoutParams lp = (LayoutParams) editText.getLayoutParams();
        lp.rightMargin = margin;
        editText.setLayoutParams(lp);
    }

    public void setAnimatorDuration(int duration) {
        this.animatorDuration = duration;
    }

    public void setDisableShadow(Drawable drawable) {
        this.disableShadow = drawable;
    }

    public void setDisableShadowProgess(float progress) {
        this.disableShadowProgress = progress;
    }

    public void setScrollLockImp(IScrollLock lock) {
        this.scrollLock = lock;
    }

    public void setSearchLinstener(SearchLinstener linstener) {
        this.searchLinstener = linstener;
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
