/*
 * Shows a password prompt over a BaseActivity and hands the typed text to a PasswordCallback. show
 * picks the title, then either switches a visible dialog to the error state or calls showDialog.
 * showDialog dismisses any old dialog, builds the input view with createView and wires the
 * buttons. The view fields live only as long as that dialog, since dismiss nulls them. saveState
 * and restoreState carry the text, selection and plain-text toggle across a rebuild through
 * savedState; restoreState only acts once createView has set passwordInput again.
 */
package app.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.control.ViewUtils;
import app.util3.DisplayUtils;
import app.util3.DeviceUtils;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.LogUtil2;
import app.util3.ScreenUtils;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.edittext.VEditText;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.widget.RequiredTextView;

import java.util.HashMap;

public class PasswordDialog {

    /**
     * Supplies the strings, colors, layout inflater and context for every dialog this class
     * builds.
     */
    public final BaseActivity activity;

    /**
     * 密码输入框
     */
    public VEditText passwordInput;

    // 是否显示明文
    public boolean isShowPwd = false;

    // 回调
    public PasswordCallback callback;

    /**
     * 输入提示文字
     */
    public RequiredTextView hintText;

    /**
     * 清空按钮
     */
    public ImageView clearButton;

    /**
     * 显示密码按钮
     */
    public ImageView showPwdButton;
    /**
     * Raw map with the keys text, selectionStart, selectionEnd and isShowPwd. saveState fills it,
     * while restoreState and clearInput empty it.
     */
    public final HashMap savedState = new HashMap<>();

    /**
     * 本类使用的对话框
     */
    public Dialog dialog;

    /**
     * 使用对话框使用的对话框生成器
     */
    public DialogHelper dialogBuilder;

    public PasswordDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 切换为密码错误界面
     */
    public final void changeToErrorUI() {
        // Only a visible dialog can be switched to the error state; otherwise the call logs and
        // returns without any change.
        if (dialog == null || !dialog.isShowing()) {
            LogUtil2.logError("PwdInputDialogHelper", "changeToErrorUI error mAlertDialog == null or is not showing!");
            return;
        }
        dialog.setTitle(activity.getString(R.string.pwd_error_title));
        // 获取焦点并全选
        Editable text = passwordInput.getText();
        if (text != null) {
            // Selecting the whole old password lets the next keystroke replace it instead of
            // appending to it.
            passwordInput.setSelection(0, text.length());
        }
        passwordInput.requestFocus();
        // The immediate focus request is followed by a soft keyboard request posted 100 ms later.
        requestFocusDelayed(100L);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // These view fields are cleared with the dialog, so requestFocusDelayed, restoreState,
        // hideInput and clearInput see null and skip the old views; showPwdButton is not cleared
        // here.
        dialog = null;
        passwordInput = null;
        clearButton = null;
        hintText = null;
    }

    /**
     * 获取View
     */
    public final View createView() {
        // Reset so that the new view starts masked, matching the password transformation set just
        // below.
        isShowPwd = false;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.layout_password_input, null);
        passwordInput = (VEditText) dialogView.findViewById(R.id.fcno);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        clearButton = (ImageView) dialogView.findViewById(R.id.iv_clear_button);
        showPwdButton = (ImageView) dialogView.findViewById(R.id.iv_show_pwd_button);
        FontIconUtils.setTabTitleStatefulIcon(clearButton, R.drawable.vigour_ic_clear, R.color.font_icon_default_color,
                R.color.font_icon_pressed_status_color);
        FontIconUtils.setTabTitleIcon(showPwdButton, R.drawable.vigour_ic_show_text);
        ViewUtils.setImageTint(showPwdButton,
                ColorStateList.valueOf(activity.getColor(R.color.font_icon_focused_status_color)));

        hintText = (RequiredTextView) dialogView.findViewById(R.id.tv_hint_password);
        ViewUtils.initRequiredText(activity, hintText);
        // On a screen that is both large or folded and wide, both limits are applied in turn, the
        // one with 4 last.
        if (DeviceUtils.isLargeScreen() || DeviceUtils.isFoldScreen()) {
            FontSizeUtils.limitFontSize(activity, hintText, 3);
        }
        if (DeviceUtils.isWideScreen()) {
            FontSizeUtils.limitFontSize(activity, hintText, 4);
        }
        // 根据布局方向设置输入框的文字方向和对齐
        if (DisplayUtils.isRtlLayout()) {
            passwordInput.setTextDirection(View.TEXT_DIRECTION_RTL);
            passwordInput.setGravity(Gravity.END);
        } else {
            passwordInput.setTextDirection(View.TEXT_DIRECTION_LTR);
            passwordInput.setGravity(Gravity.START);
        }
        ViewUtils.initEditText(passwordInput);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while at least one character is present; for
                // example, deleting the last character disables it again.
                if (s.length() >= 1) {
                    ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
                // The clear button shows only for non-empty text in a focused field, the same rule
                // onFocusChanged applies when focus moves.
                if (s.length() >= 1 && passwordInput.isFocused()) {
                    ViewUtils.setVisibility(clearButton, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(clearButton, View.GONE);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(this::onFocusChanged);
        passwordInput.requestFocus();
        // Focus is taken now, and 100 ms later the soft keyboard is requested through
        // requestFocusDelayed.
        requestFocusDelayed(100L);

        clearButton.setOnClickListener(this::onClearClick);
        showPwdButton.setOnClickListener(this::onShowPwdClick);
        return dialogView;
    }


    /**
     * 返回是否已显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Keeps the hint and the clear button in step with focus. The hint is visible while focused
     * and INVISIBLE otherwise, so its space in the layout is kept. When the application reports a
     * remote device, focusing the field no longer opens the on-screen keyboard.
     */
    public final void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewUtils.setVisibility(hintText, View.VISIBLE);
            if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                passwordInput.setShowSoftInputOnFocus(false);
            } else {
                passwordInput.setShowSoftInputOnFocus(true);
            }
        } else {
            ViewUtils.setVisibility(hintText, View.INVISIBLE);
        }

        if (hasFocus && passwordInput.length() >= 1) {
            ViewUtils.setVisibility(clearButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(clearButton, View.GONE);
        }
    }

    public final void onClearClick(View v) {
        // Setting empty text also runs the TextWatcher, which disables the confirm button and
        // hides the clear button.
        passwordInput.setText("");
    }

    public final void onShowPwdClick(View v) {
        // 显示明文和密文切换
        isShowPwd = !isShowPwd;
        // 记录当前选中的位置
        int start = passwordInput.getSelectionStart();
        int end = passwordInput.getSelectionEnd();
        LogUtil2.logInfo("PwdInputDialogHelper", "mIsShowPwd : " + isShowPwd);
        // The selection read just above is taken before the transformation method changes and is
        // set back below, so the cursor or highlighted range stays where it was.
        if (isShowPwd) {
            passwordInput.setTransformationMethod(null);
            FontIconUtils.setTabTitleIcon(showPwdButton, R.drawable.vigour_ic_text_hidden);
            showPwdButton.setContentDescription(activity.getString(R.string.hide_pwd_label));
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            FontIconUtils.setTabTitleIcon(showPwdButton, R.drawable.vigour_ic_show_text);
            showPwdButton.setContentDescription(activity.getString(R.string.show_pwd_label));
        }
        // A negative value means there was no selection, so nothing is set back; for example,
        // start 2 and end 5 restore the same three-character range.
        if (start >= 0 && end >= 0) {
            passwordInput.setSelection(start, end);
        }
    }

    /**
     * 恢复保存的输入状态
     */
    public void restoreState() {
        // Without a current input view nothing is restored, but the map is still cleared at the
        // end, so saved values are used at most once.
        if (passwordInput != null) {
            Object text = savedState.get("text");
            // The flag and the selection are restored only together with a saved text; a map that
            // holds only isShowPwd changes nothing.
            if (text instanceof String) {
                passwordInput.setText((String) text);
                Object isShowPwd = savedState.get("isShowPwd");
                // The icon is swapped along with the transformation so that the toggle matches the
                // restored masking.
                if (isShowPwd instanceof Boolean && showPwdButton != null) {
                    this.isShowPwd = (boolean) isShowPwd;
                    if (this.isShowPwd) {
                        passwordInput.setTransformationMethod(null);
                        FontIconUtils.setTabTitleIcon(showPwdButton, R.drawable.vigour_ic_text_hidden);
                    } else {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        FontIconUtils.setTabTitleIcon(showPwdButton, R.drawable.vigour_ic_show_text);
                    }
                }
                Object selectionStart = savedState.get("selectionStart");
                Object selectionEnd = savedState.get("selectionEnd");
                // Both values must be present as Integer; they were saved at the same moment as
                // the text, so they belong to the restored content.
                if (selectionStart instanceof Integer && selectionEnd instanceof Integer) {
                    passwordInput.setSelection((int) selectionStart, (int) selectionEnd);
                }
            }
        }
        savedState.clear();
    }

    /**
     * 保存当前的输入状态
     */
    public void saveState() {
        // Starting from an empty map keeps keys from an earlier save from mixing with this one.
        savedState.clear();
        if (passwordInput != null) {
            Editable text = passwordInput.getText();
            if (text != null) {
                // 记录上次输入的密码
                String password = text.toString();
                int selectionStart = passwordInput.getSelectionStart();
                int selectionEnd = passwordInput.getSelectionEnd();
                savedState.put("text", password);
                savedState.put("selectionStart", selectionStart);
                savedState.put("selectionEnd", selectionEnd);
            }
        }
        // Stored even without an input view, but restoreState applies it only when a text was
        // saved as well.
        savedState.put("isShowPwd", isShowPwd);
    }

    /**
     * 显示密码输入弹窗
     *
     * @param eType    为 2 时使用密码错误标题
     * @param callback 回调
     */
    public void show(final int eType, PasswordCallback callback) {
        this.callback = callback;
        // 检查是否已经存在了对话窗
        if (eType == 2) {
            if (dialog != null && dialog.isShowing()) {
                // 密码错误，已经存在这个对话框，改变信息之后就退出
                changeToErrorUI();
                return;
            }
        }
        String title = activity.getString(R.string.enter_password_title);
        // Any eType other than 2, for example 1, opens a new dialog with the normal enter-password
        // title.
        showDialog((eType == 2 ? activity.getString(R.string.pwd_error_title) : title));
    }

    /**
     * 密码输入后的回调
     *
     * @param password 输入的密码
     */
    public interface PasswordCallback {
        void onPasswordInput(String password);
    }

    /**
     * 显示对话框
     */
    public final void showDialog(String title) {
        // Dismissing first keeps a single live dialog and clears the old view fields before
        // createView fills them again.
        dismiss();
        // A new helper is made for each dialog; refreshDialog and the inset listener use this
        // instance for positioning.
        dialogBuilder = new DialogHelper();
        dialog = dialogBuilder.createDialog(activity, DialogButtons.NEGATIVE,
                title,
                activity.getString(R.string.input_pwd_visual_check_device),
                activity.getString(R.string.confirm),
                createView(),
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            String pwd = null;
                            // The password is passed on only when both the input view and the
                            // callback exist. This listener does not dismiss on confirm, so a
                            // later show with eType 2 can find the dialog still showing.
                            if (passwordInput != null && callback != null) {
                                Editable pwdText = passwordInput.getText();
                                if (pwdText != null) {
                                    pwd = pwdText.toString();
                                    // 不管是否正确，都直接回调上层
                                    callback.onPasswordInput(pwd);
                                }
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            // Cancel goes through dismiss so that the view fields are cleared as
                            // well.
                            dismiss();
                            break;

                        default:
                            break;
                    }
                }, true, false, true);
        ((VDialog) dialog).setSoftInputVisible(true);

        // On large screens each inset pass picks dialog offset 0 when the activity has a
        // navigation bar and 1 otherwise, then consumes the system window insets.
        if (DeviceUtils.isLargeScreen()) {
            View root = dialog.getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v,
                        WindowInsetsCompat insets) {
                    if (ScreenUtils.hasNavigationBar(activity)) {
                        dialogBuilder.updateDialogOffset(0);
                    } else {
                        dialogBuilder.updateDialogOffset(1);
                    }
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // Same limits as in createView, applied to the title and both buttons: large or folded
        // screens use 3, and wide screens use 4, applied afterwards.
        if (DeviceUtils.isLargeScreen() || DeviceUtils.isFoldScreen()) {
            FontSizeUtils.limitFontSize(activity, (TextView) dialog.getWindow().findViewById(com.vivo.sdk.vivocastsdk.R.id.alertTitle), 3);
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView(), 3);
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView(), 3);
        }
        if (DeviceUtils.isWideScreen()) {
            FontSizeUtils.limitFontSize(activity, (TextView) dialog.getWindow().findViewById(com.vivo.sdk.vivocastsdk.R.id.alertTitle), 4);
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView(), 4);
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView(), 4);
        }

        // Focus is requested again once the window is shown. The confirm button is then disabled,
        // because the new field starts empty.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                passwordInput.requestFocus();
            }
        });
         ((VDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * 在一定时间延迟请求获取焦点
     *
     * @param delayMillis 延迟时长
     */
    public void requestFocusDelayed(long delayMillis) {
        // Does nothing once dismiss has cleared the field; the keyboard request is posted to the
        // view's own queue and runs after the delay.
        if (passwordInput == null) {
            return;
        }
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showSoftInput(passwordInput);
            }
        }, delayMillis);
    }
    
    /**
     * 更新对话框布局
     */
    public void refreshDialog() {
        // Only repositions a visible dialog, using the helper from the latest showDialog call.
        if (dialog != null && dialog.isShowing()) {
            dialogBuilder.adjustDialogPosition();
        }
    }

    /** The callback under the name some screens use. */
    public interface OnPasswordListener extends PasswordCallback {
        /**
         * Implementers write only onPassword; the default onPasswordInput forwards each confirmed
         * password to it.
         */
        void onPassword(String password);

        @Override
        default void onPasswordInput(String password) {
            onPassword(password);
        }
    }

    public void hideInput() {
        if (passwordInput != null) {
            ViewUtils.hideKeyboard(passwordInput);
        }
    }

    public void clearInput() {
        // Clearing the saved state as well stops a later restoreState from bringing the old
        // password back.
        savedState.clear();
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    public void release() {
        // Besides dismissing, drops the callback so that no further password reaches it.
        dismiss();
        callback = null;
    }

    /**
     * Same as restoreState; call it after show, since it needs the input view that createView
     * sets.
     */
    public void restore() {
        restoreState();
    }

    public void updateLayout() {
        refreshDialog();
    }
}
