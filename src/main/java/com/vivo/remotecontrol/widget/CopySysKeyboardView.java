/*
 * Adapts the platform's KeyboardView listener to the app's own OnKeyboardActionListener.
 * setOnKeyboardActionListener wraps the given listener in a platform one that forwards each
 * callback under the app's name. Key releases are dropped. Each key event reaches the app listener
 * twice: first as onCodeInput, then as onKeyAction.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The platform keyboard view with its own action listener, whose callbacks carry the names the
 * app's keyboards use.
 */
public class CopySysKeyboardView extends KeyboardView {

    public CopySysKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopySysKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardActionListener(final OnKeyboardActionListener listener) {
        // Every forwarded call uses the listener without a null check, so the listener must not be
        // null.
        super.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                listener.onPressed(primaryCode);
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // onCodeInput gets the full key codes before onKeyAction gets the primary code
                // alone. Both run for every key, in this order.
                listener.onCodeInput(primaryCode, keyCodes);
                listener.onKeyAction(primaryCode);
            }

            @Override
            public void onText(CharSequence text) {
                listener.onTextInput(text);
            }

            @Override
            public void swipeLeft() {
                listener.onSwipeLeft();
            }

            @Override
            public void swipeRight() {
                listener.onSwipeRight();
            }

            @Override
            public void swipeDown() {
                listener.onSwipeDown();
            }

            @Override
            public void swipeUp() {
                listener.onSwipeUp();
            }
        });
    }

    public interface OnKeyboardActionListener {
        void onPressed(int primaryCode);

        void onCodeInput(int primaryCode, int[] keyCodes);

        void onTextInput(CharSequence text);

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();

        void onKeyAction(int primaryCode);
    }
}
