/*
 * Keyboard view built on CopySysKeyboardView that loads a KeyboardLayout from a layout resource
 * and forwards only key actions to a single OnKeyPressListener. setupKeyboard must be called
 * before key presses can reach the listener. The listener can be set before or after setup, since
 * it is read at each press.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CustomKeyBoardView extends CopySysKeyboardView {
    public OnKeyPressListener keyPressListener;
    /**
     * Kept so setupKeyboard can build KeyboardLayout instances after construction.
     */
    public Context context;


    public CustomKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;

    }
    public void setupKeyboard(int layoutResId, int keyHeight) {
        KeyboardLayout keyboard;
        // A positive keyHeight uses the longer KeyboardLayout constructor, which receives that
        // height. Zero or a negative value falls back to the two-argument constructor.
        if (keyHeight > 0) {
            keyboard = new KeyboardLayout(context, layoutResId, 0, true, keyHeight);
        } else {
            keyboard = new KeyboardLayout(context, layoutResId);
        }
        setKeyboard(keyboard);
        // Turns off the key preview popup.
        setPreviewEnabled(false);

        // Each setup call installs a new action listener. Every callback except onKeyAction
        // ignores its input.
        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onPressed(int primaryCode) {
            }

            @Override
            public void onCodeInput(int primaryCode, int[] keyCodes) {
            }

            @Override
            public void onTextInput(CharSequence text) {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }

            @Override
            public void onKeyAction(int primaryCode) {
                // Read at press time, so a listener set after setup still receives presses; with
                // none set, presses are dropped.
                if (keyPressListener != null) {
                    keyPressListener.onKeyPress(primaryCode);
                }
            }
        });
    }
    public void setOnKeyPressListener(OnKeyPressListener listener) {
        this.keyPressListener = listener;
    }

    public interface OnKeyPressListener {
        void onKeyPress(int keyCode);
    }
}
