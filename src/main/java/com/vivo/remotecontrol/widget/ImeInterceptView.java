/*
 * Sits between the keyboard or input method and an InputInterceptor, turning key presses, IME
 * calls and local text edits into key events and symbol text for the interceptor to send on. Each
 * branch depends on which input method is the default, read from Settings.Secure on every check.
 * Hardware keys pass through onKeyPreIme, then dispatchKeyEvent and onKeyDown. IME calls go
 * through InterceptInputConnection, and the edits they make reach onTextChanged, which compares
 * them with mLastSendInput to emit back keys and replacement text. onKeyPreIme writes mKeyReleased
 * and the connection's sendKeyEvent reads it. setInterceptor must be called before input arrives,
 * since many of these paths call the interceptor without a null check.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.vivo.remotecontrol.RemoteControlApplication;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.util3.LogUtil2;

/**
 * 根据输入法设置可监测软键盘文本输入的组件
 */
public final class ImeInterceptView extends AppCompatEditText {
    private static final String TAG = "ImeInterceptView";
    /**
     * Compared for exact equality with the default IME package in onTextChanged.
     */
    public final String BAIDU_PACKAGE = "com.baidu.input_vivo";
    public final String FACEMOJI_PACKAGE = "com.facemoji.lite.vivo";
    /**
     * Receives every forwarded key and symbol; assigned only through setInterceptor.
     */
    public InputInterceptor mInterceptor;

    // 上次发送的内容
    public CharSequence mLastSendInput;

    /**
     * False from a key's ACTION_DOWN until its ACTION_UP as seen by onKeyPreIme; the connection's
     * sendKeyEvent forwards keys from unlisted IMEs only while this is true.
     */
    public boolean mKeyReleased = true;

    /**
     * 输入事件拦截器
     */
    public interface InputInterceptor {

        /**
         * 发送按键事件
         *
         * @param event           键值
         * @param sendAsAndroidKey 是否发送为Android键盘事件
         * @return 是否处理成功
         */
        boolean sendKey(KeyEvent event, boolean sendAsAndroidKey);

        /**
         * 处理符号事件
         *
         * @param key 符号字符
         * @return 是否处理成功
         */
        boolean onSymbolText(CharSequence key);

        /**
         * 输入法处理按键之前回调
         *
         * @return 是否处理成功
         */
        boolean onPreInput();
    }

    public ImeInterceptView(Context context) {
        super(context);
        setupFocusable();
    }

    public ImeInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocusable();
    }

    public ImeInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFocusable();
    }

    /**
     * 默认输入法是否是谷歌
     */
    public static boolean isGoogleLatinIme() {
        // Matches a substring of the package, so any package containing the full name counts;
        // false when no default is set.
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("com.google.android.inputmethod.latin");
    }

    /**
     * The setting holds a component string of the form package/class, and this returns the part
     * before the first slash, so "com.example.ime/.Service" gives "com.example.ime". Returns null
     * when the setting is null or empty. Every IME check calls this, so each check reads the
     * setting again.
     */
    public static String getDefaultInputMethodPkgName() {
        String deftIme = Settings.Secure.getString(RemoteControlApplication.getInstance()
            .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(deftIme)) {
            return deftIme.split("/")[0];
        }
        return null;
    }

    /**
     * 拦截器设置监听
     *
     * @param interceptor 拦截器
     */
    public void setInterceptor(InputInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    private InputMethodManager getInputManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 打开键盘
     */
    public void showKeyboard() {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideKeyboard.
        getInputManager().showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard() {
        getInputManager().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Called by each constructor; focus in touch mode lets the view hold focus, and so the soft
     * keyboard and key events, after a touch.
     */
    private void setupFocusable() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil2.logInfo(TAG, "dispatchKeyEvent event=" + event);
        // Events with device id -1 skip all forwarding here and in onKeyPreIme and get only the
        // default handling.
        if (event.getDeviceId() == -1) {
            return super.dispatchKeyEvent(event);
        }
        // Only ACTION_DOWN is inspected; up events always fall through to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Space and Enter are not forwarded here; the default handling passes them to
                // onKeyDown and the text-change paths.
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_ENTER:
                    break;
                // For IMEs outside the four checked, Delete is sent as Back and consumed, so the
                // local text is not changed.
                case KeyEvent.KEYCODE_DEL:
                    // 当前为vivo输入法时，不屏蔽并发送按键
                    if (!isVivoAiIme() && !isBaiduIme() && !isSogouIme() && !isGoogleLatinIme()) {
                        mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK), false);
                        return true;
                    }
                    break;
                // Forward delete becomes Back in remote file mode and Delete otherwise, and is
                // consumed for the same IMEs as Delete.
                case KeyEvent.KEYCODE_FORWARD_DEL: // 向前删除
                    if (!isVivoAiIme() && !isBaiduIme() && !isSogouIme() && !isGoogleLatinIme()) {
                        if (RemoteControlPresenter.isRemoteFileMode) {
                            mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK), false);
                        } else {
                            mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DEL), false);
                        }
                        return true;
                    }
                    break;
                // Ctrl is swallowed without forwarding; Alt and Shift reach the default dispatch
                // but are not forwarded.
                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT:
                    return true;
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    break;
                default:
                    // Any other key is forwarded unchanged and still reaches the default dispatch
                    // after the switch.
                    mInterceptor.sendKey(event, false);
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Like the other IME checks, matches a substring of the default package, so every package
     * containing it counts; false when no default is set.
     */
    public final boolean isBaiduIme() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("baidu");
    }

    public final boolean isFacemojiIme() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("facemoji");
    }

    public final boolean isIflytekIme() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("iflytek");
    }

    public final boolean isVivoAiIme() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("com.vivo.ai");
    }

    public final boolean isSogouIme() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("sogou");
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // 设置输入连接包装类
        InputConnectionWrapper connectionWrapper = new InterceptInputConnection(null, true);
        connectionWrapper.setTarget(super.onCreateInputConnection(outAttrs));
        return connectionWrapper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil2.logError(TAG, "onKeyDown keyCode=" + keyCode + ",event=" + event);
        // With no interceptor, every key gets only the default handling.
        if (mInterceptor == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Enter with a remote device and isVivoAiIme sends a new Enter down as an Android key; the
        // other listed IMEs let the default handling edit the text, which onTextChanged then sees;
        // any other IME forwards the original event. The send branches consume the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            boolean connected = RemoteControlApplication.getInstance().hasRemoteDevice();
            if (connected && isVivoAiIme()) {
                mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), true);
            } else if (isVivoAiIme() || isBaiduIme() || isSogouIme()|| isGoogleLatinIme() || isFacemojiIme() || isYandex()) {
                return super.onKeyDown(keyCode, event);
            } else {
                mInterceptor.sendKey(event, true);
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // Same pattern as Enter, except Delete is sent as Back, and isGoogleLatinIme joins
            // isVivoAiIme in the connected branch.
            boolean connected = RemoteControlApplication.getInstance().hasRemoteDevice();
            if (connected && (isVivoAiIme() || isGoogleLatinIme())) {
                mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
            } else if (isVivoAiIme() || isBaiduIme() || isSogouIme() || isGoogleLatinIme() || isFacemojiIme() || isYandex()) {
                return super.onKeyDown(keyCode, event);
            } else {
                mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        LogUtil2.logInfo(TAG, "onKeyPreIme event.isPrintingKey()=" + event.isPrintingKey()
                + ",event = " + event.toString());
        // Runs before the IME sees the key; device id -1 events skip forwarding, as in
        // dispatchKeyEvent.
        if (event.getDeviceId() == -1) {
            return super.onKeyPreIme(keyCode, event);
        }
        // Relative-mouse events are forwarded raw and consumed, so they never reach the IME or
        // onPreInput.
        if (event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
            mInterceptor.sendKey(event, false);
            return true;
        }
        // 输入法输入之前
        mInterceptor.onPreInput();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 接收到按键按下
            mKeyReleased = false;
            switch (event.getKeyCode()) {
                // A modifier pressed alone is not forwarded; the interceptor receives it only
                // alongside a key, in the default branch below.
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT:
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    // 忽略ctrl,alt,shift
                    LogUtil2.logInfo(TAG, "ignore ctrl or alt or shift");
                    return super.onKeyPreIme(keyCode, event);
                case KeyEvent.KEYCODE_BACK:
                    // Only an exact SOURCE_KEYBOARD source takes this branch; Back from any other
                    // source falls through to the ESCAPE case, which sends the same Escape key.
                    if (event.getSource() == InputDevice.SOURCE_KEYBOARD) {
                        mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ESCAPE), false);
                        LogUtil2.logInfo(TAG, "pad keyboard press ESC key");
                        return true;
                    }
                    // 其他来源的返回键按ESC处理
                case KeyEvent.KEYCODE_ESCAPE: // ESC
                    mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ESCAPE), false);
                    LogUtil2.logInfo(TAG, "press ESC key");
                    return true;
                case KeyEvent.KEYCODE_TAB: // TAB
                    // Consumed so neither the IME nor the view acts on Tab locally.
                    mInterceptor.sendKey(event, false);
                    return true;
                default:
                    // 不忽略其他功能键
                    if (event.isAltPressed() || event.isCtrlPressed() || event.isMetaPressed() || event.isShiftPressed()) {
                        if (event.isCtrlPressed()) {
                            mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CTRL_LEFT), false);
                        }
                        if (event.isAltPressed()) {
                            mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ALT_LEFT), false);
                        }
                        if (event.isShiftPressed()) {
                            mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_SHIFT_LEFT), false);
                        }
                        if (event.isPrintingKey()) {
                            // Shift with a printing key: Alt+Shift+letter sends the display label;
                            // Ctrl+Shift+grave from SOURCE_KEYBOARD sends Escape; any other
                            // combination resends the modifiers and lets the IME type the
                            // character, such as an uppercase letter.
                            if (event.isShiftPressed()) {
                                if (event.isAltPressed() && keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                                    String symbol = String.valueOf(event.getDisplayLabel());
                                    mInterceptor.onSymbolText(symbol);
                                    LogUtil2.logInfo(TAG, "onSymbol1:" + symbol);
                                } else {
                                    if (event.isCtrlPressed() && event.getSource() == InputDevice.SOURCE_KEYBOARD && keyCode == KeyEvent.KEYCODE_GRAVE) {
                                        mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ESCAPE), false);
                                    } else {
                                        resetHotPressed(event);
                                        return super.onKeyPreIme(keyCode, event);
                                    }
                                }
                            } else {
                                String symbol = String.valueOf(event.getDisplayLabel());
                                mInterceptor.onSymbolText(symbol);
                                LogUtil2.logInfo(TAG, "onSymbol1:" + symbol);
                            }
                        } else if (event.getKeyCode() >= KeyEvent.KEYCODE_A && event.getKeyCode() <= KeyEvent.KEYCODE_Z) {
                            String symbol = String.valueOf(event.getDisplayLabel());
                            mInterceptor.onSymbolText(symbol);
                            LogUtil2.logInfo(TAG, "onSymbol2:" + symbol);
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) {
                            mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DEL), false);
                        } else {
                            mInterceptor.sendKey(event, false);
                        }
                        // True whenever Ctrl, Alt or Shift is held, consuming the key; with only
                        // Meta held this is false, so the switch breaks and the key also reaches
                        // the IME.
                        if (resetHotPressed(event)) {
                            return true;
                        }
                    } else {
                        // Keys with no modifier go to the IME, and their text reaches the remote
                        // through the connection or onTextChanged.
                        LogUtil2.logInfo(TAG, "not hot key");
                        return super.onKeyPreIme(keyCode, event);
                    }
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            mKeyReleased = true;
        } // 接收到按键松开
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Sends one event per held Ctrl, Alt or Shift, using the action of the incoming event, and
     * returns whether any was held; Meta alone returns false and sends nothing.
     */
    public final boolean resetHotPressed(KeyEvent event) {
        LogUtil2.logError(TAG, "resetHotPressed:" + event);
        if (event.isCtrlPressed() || event.isAltPressed() || event.isShiftPressed()) {
            if (event.isCtrlPressed()) {
                mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CTRL_LEFT), false);
            }
            if (event.isAltPressed()) {
                mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ALT_LEFT), false);
            }
            if (event.isShiftPressed()) {
                mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_SHIFT_LEFT), false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        LogUtil2.logInfo(TAG, "onTextChanged" + " text=" + text + ",start=" + start + ",lengthBefore=" + lengthBefore
                + ",lengthAfter=" + lengthAfter);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // str is the text that now fills the changed range, from start to start + lengthAfter.
        int end = start + lengthAfter;
        CharSequence str = text.subSequence(start, end);
        // With a remote device and isGoogleLatinIme, every replacement is resent in full:
        // replacing "helo" with "hello" at start 0 sends 4 Back keys and then "hello".
        if (RemoteControlApplication.getInstance().hasRemoteDevice() && isGoogleLatinIme() && lengthBefore > 0) {
            for (int i = 0; i < lengthBefore; i++) {
                mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
            }
            String symbol = text.subSequence(start, end).toString();
            mInterceptor.onSymbolText(symbol);
            mLastSendInput = str;
            return;
        }
        // Shrinking edits with a remote device: the exact BAIDU_PACKAGE erases everything sent
        // last time and resends the new text; other IMEs send one Back per removed character, so
        // "abc" becomes "a" with 2 Backs. The exact Sogou package and other isBaiduIme packages
        // send nothing.
        if (RemoteControlApplication.getInstance().hasRemoteDevice() && lengthBefore > lengthAfter) {
            if (BAIDU_PACKAGE.equals(getDefaultInputMethodPkgName())) {
                LogUtil2.logInfo(TAG, "baidu mLastSendInput:" + mLastSendInput);
                for (int j = 0; j < mLastSendInput.length(); j++) {
                    mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
                }
                String symbol = text.subSequence(start, end).toString();
                if (!isYandex()) {
                    mInterceptor.onSymbolText(symbol);
                }
            } else if(!isSogouPkgExact() && !isBaiduIme()){
                for (int i = 0; i < (lengthBefore - lengthAfter); i++) { //删除数
                    mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
                }
            }
            mLastSendInput = str;
        } else if (lengthBefore < lengthAfter) {
            // A single added space is sent as a Space key; a single newline sends nothing, since
            // Enter comes through commitText or onKeyDown.
            if ((lengthBefore + 1) == lengthAfter && str.length() > 0 && str.charAt(0) == ' ' && !isYandex()) {
                mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE), true);
            } else if ((lengthBefore + 1) == lengthAfter && str.length() > 0 && str.charAt(0) == '\n') {
                LogUtil2.logInfo(TAG, "add enter");
            } else if (!isYandex()) {
                LogUtil2.logInfo(TAG, "!isYandex()    NO.1");
                CharSequence tempstr = text.subSequence(start + lengthBefore, end);
                mInterceptor.onSymbolText(tempstr);
            }
            mLastSendInput = str;
        } else if (!str.equals(mLastSendInput)) {
            if (lengthBefore == lengthAfter) {
                if (isYandex()) {
                    return;
                }
                for (int j = 0; j < str.length(); j++) {
                    LogUtil2.logInfo(TAG, "onTextChange mLastSendInput length -> " + mLastSendInput.length()
                            + " i " + j + " str -> " + str.length());
                    if (j < mLastSendInput.length() && (str.charAt(j) != mLastSendInput.charAt(j))) {
                        CharSequence tempstr = str.subSequence(j, str.length());
                        for (int i = 0; i < tempstr.length(); i++) {
                            mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
                        }
                        LogUtil2.logInfo(TAG, "!isYandex()    NO.2");
                        mInterceptor.onSymbolText(tempstr);
                        return;
                    }
                }
            }
            mLastSendInput = str;
        }
    }

    /**
     * Unlike isSogouIme, requires the whole package name to match.
     */
    public final boolean isSogouPkgExact() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.equals("com.sohu.inputmethod.sogou");
    }

    public final boolean isYandex() {
        String pkgName = getDefaultInputMethodPkgName();
        return pkgName != null && pkgName.contains("yandex");
    }

    /**
     * Inner class, so it shares mInterceptor and mKeyReleased with the enclosing view.
     */
    public final class InterceptInputConnection extends InputConnectionWrapper {
        public InterceptInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            LogUtil2.logInfo(TAG, "commitText text = " + text);
            // A committed newline is sent as Enter and returns false without editing the view;
            // without an interceptor it is committed normally.
            if ("\n".contentEquals(text)) {
                if (mInterceptor != null) {
                    mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), true);
                    return false;
                }
            } else if (isYandex()) {
                mInterceptor.onSymbolText(text);
            }
            return super.commitText(text, newCursorPosition);
        }


        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            LogUtil2.logInfo(TAG, "setComposingText=" + text + "  length = " + text.length());
            return super.setComposingText(text, newCursorPosition);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            LogUtil2.logInfo(TAG, "deleteSurroundingText beforeLength = " + beforeLength + " afterLength " + afterLength);
            // A single-character backward delete is sent as Back and reported as done without
            // removing local text, so onTextChanged never sees it; other sizes edit the view and
            // are reconciled there.
            if (beforeLength == 1 && afterLength == 0) {
                if (mInterceptor != null) {
                    mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
                }
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean finishComposingText() {
            LogUtil2.logInfo(TAG, "finishComposingText");
            return super.finishComposingText();
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            LogUtil2.logInfo(TAG, "sendKeyEvent=" + event);
            // Delete is always sent as Back; under isGoogleLatinIme it is consumed, otherwise it
            // also reaches the view.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK), true);
                if (isGoogleLatinIme()) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) { // 向前删除键
                if (RemoteControlPresenter.isRemoteFileMode) {
                    mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK), false);
                } else {
                    mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DEL), false);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                mInterceptor.sendKey(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER), true);
            } else if (isVivoAiIme()) {
                mInterceptor.sendKey(event, true);
            } else if (isSogouIme() || isBaiduIme() || isIflytekIme() || mKeyReleased) {
                // 不发送回车
                if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    mInterceptor.sendKey(event, true);
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean performEditorAction(int actionCode) {
            LogUtil2.logError(TAG, "performEditorAction=" + actionCode);
            // Every editor action code is sent as Enter and consumed, so the view's own editor
            // action handling never runs.
            mInterceptor.sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), true);
            return true;
        }
    }
}
