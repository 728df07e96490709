/*
 * Drives the screen where the user enters a remote device's code and password and starts a
 * remote-control or file-transfer session through RemoteControlPresenter. Text watchers regroup
 * the code into spaced digit blocks, and they drop a saved hashed password once its placeholder
 * text is edited. updateButtonsState enables the two start buttons from the field contents, the
 * lock state and the accessibility state. Historical devices arrive through showHistoricalDevices,
 * feed the drop-down adapter and pre-fill the fields, and a launch intent carrying a peer code can
 * fill the form and start a transfer without a tap. Lock status comes from a saved end-time map or
 * a server query and drives a once-a-second countdown. Listeners registered in initListener and
 * initView (event bus, theme color, system fillet, accessibility) are removed again in
 * onDestroyView.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.zalrinix.BlurCallback2;
import app.zalrinix.ScrollViewZalriNix;

import butterknife.BindView;

import button.ButtonResources;

import com.google.android.material.textfield.TextInputLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.event.BackgroundCloseEvent;
import com.vivo.remotecontrol.event.UpdateHistoricalDeviceEvent;
import com.vivo.remotecontrol.helper.BaseKeyboardHelper;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.helper.KeyboardHelper;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.widget.CustomAutoCompleteTextView;
import com.vivo.remotecontrol.widget.CustomImageView;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.RequiredTextView;
import com.vivo.upgradelibrary.R;

import common.DensityUtils;
import prefs.PreferenceStore;
import common.ScreenHelper;

import app.model.DialogButtons;
import app.model.DialogHelper;
import dialog.LoadingDialogHelper;

import effect.HoverConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import grid.GridDelegate;
import grid.GridIndentListener;

import hover.HoverEffect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mvp.LifecycleListener;

import org.greenrobot.eventbus.ThreadMode;

import app.account.privacy.AccountController;

import remote.RemoteDataManager;
import remote.ResultCallback;

import remotecontrol.control.RemoteControlPresenter;
import remotecontrol.control.RemoteControlView;

import app.scroll.SpringEffectHelper;

import app.ui.shell.StatusBarUtils;

import uikit.ScaleTarget;
import app.control.ViewUtils;

import app.util3.AccessibilityUtils;
import app.util3.AntiShakeUtils;
import app.util3.DeviceUtils;
import app.util3.DigestUtil;
import app.util3.DisplayUtils;
import app.util3.EventTracker;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.NightModeUtil;
import app.util3.NightModeUtils;
import app.util3.PrefsUtil;
import app.util3.SafeHandler;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.SystemPropertyUtils;
import app.util3.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.VersionUtils;

import vivo.app.themeicon.SystemFilletListener;

/**
 * Implements RemoteControlView so the presenter can call back into the fragment for dialogs,
 * toasts, launching intents and device lists. It also implements BlurCallback2, so the scroll
 * helper bound in adjustScroll can report bottom-bar blur progress to it.
 */
public class RCConnectFragment extends BaseFragment<RemoteControlPresenter>
        implements RemoteControlView, View.OnClickListener, BlurCallback2 {

    /**
     * The first historical device's nickname, trimmed and wrapped in full-width parentheses.
     * showConfirmDialog builds it for the save-device dialog text, so it is only valid after that
     * method has run.
     */
    public String deviceNickNameText;
    /**
     * Dialog returned by the host activity's showDialog. Keeping it lets a second
     * showConfirmDialog call be ignored while it is still showing, and lets the night-mode change
     * and onDestroyView dismiss it.
     */
    public Dialog saveDeviceDialog;
    public float materialAlpha = 0.0F;
    //是否弹出下拉框
    public boolean dropDownShowing = false;
    // position before a deleted space separator, consumed by the next reformat
    public int deleteIndex = -1;
    //密码是否可见
    public boolean passwordVisible = false;
    /**
     * Wall-clock millis of the last popup dismissal. Only onDropDownDismiss stamps it, and
     * onToggleDropDownClick ignores taps that come within 300 ms of it.
     */
    public long lastDropDownToggleTime = 0L;
    /**
     * Pixel cap on the popup height, taken by adjustScreenLayout from a dimension resource for the
     * current screen type. It is 0 until then, and updateDropDownSize applies the cap only when it
     * is positive.
     */
    public int dropDownMaxHeight = 0;
    /**
     * Set to true each time a saved hashed password is loaded and the field text is replaced by
     * the placeholder string.
     */
    public boolean passwordFilled = false;
    public int keyboardOffset = 0;
    /**
     * How far mRcView is currently lifted, applied as a negative translationY, so the password
     * tips stay above the keyboard. The keyboard-hidden callback animates back from this value and
     * then resets it to 0.
     */
    public int translationOffset = 0;
    /**
     * While true, onKeyboardShown records the keyboard height but does not lift the form.
     */
    public boolean skipKeyboardOpen = false;
    public int pendingOffset = 0;
    /**
     * True when the code field's last editor action was IME_ACTION_NEXT. The listener still
     * returns false, so the default action handling goes ahead.
     */
    public boolean editorDone = false;
    /**
     * Records, when the code field gains focus, whether a keyboard was already showing at that
     * moment (keyboardHeight above 0).
     */
    public boolean keyboardOpened = false;
    public ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    /**
     * Registered in initView and removed in onDestroyView. On a system fillet setting change it
     * refreshes the help dialog if it is showing, then calls resetThemeFromCallback.
     */
    public SystemFilletListener systemFilletListener
            = new SystemFilletListener() {
        @Override
        public void onSystemFilletChanged(int ignoredFilletSetting, int filletAmount) {
            if (loadingDialogHolder != null && loadingDialogHolder.isDialogShowing()) {
                loadingDialogHolder.refresh();
            }
            resetThemeFromCallback();
        }
    };

    @BindView(R.id.id_02a4)
    VButton mStartRemoteControlASBtn;
    @BindView(2131296937)
    TextView mUseRcTv;
    //远程控制
    @BindView(2131296933)
    LinearLayout mStartRemoteControlRl;
    //远程传输文件
    @BindView(2131296935)
    LinearLayout mStartRemoteTransFileRl;

    /**
     * Device code input. Its text becomes "code（nickname）" when a device with a nickname is filled
     * in and accessibility is off, which is why getDeviceCode2 cuts the text at the first
     * non-digit.
     */
    @BindView(2131296385)
    CustomAutoCompleteTextView mDeviceCodeAt;
    @BindView(2131296934)
    VButton mStartRemoteTransferFileASBtn;
    @BindView(2131296549)
    RequiredTextView mPasswordTips;
    @BindView(2131296598)
    TextInputLayout mTILPassword;
    /**
     * Password input. It holds either typed text or the R.string.ciphertext placeholder, which
     * means a saved hash is kept in password.
     */
    @BindView(2131296597)
    VEditText mPasswordEt;
    @BindView(2131296426)
    TextView mDeviceCode;
    @BindView(2131296284)
    ConstraintLayout mCLayoutDeviceCode;
    @BindView(2131297157)
    TextView mPasswordTitleTv;
    @BindView(2131297248)
    ImageView mUsingHelp;
    @BindView(2131296475)
    LinearLayout mDeviceLockedLl;
    @BindView(2131296472)
    ImageView mCodeDeleteBtn;
    @BindView(2131297335)
    ImageView mPwdDeleteBtn;
    /**
     * Show/hide toggle for the password. It is set GONE while the placeholder for a saved hash is
     * in the field, and the password watcher uses that state to detect edits to the placeholder.
     */
    @BindView(R.id.id_0390)
    CustomImageView mPwdShowBtn;

    @BindView(2131296476)
    ImageView mDeviceLockedIv;

    @BindView(2131296478)
    TextView mDeviceLockedTv;
    /**
     * Scroll view that is translated upward while the keyboard covers the password tips. It is
     * also bound to scrollHelper for the bottom-bar blur.
     */
    @BindView(2131296730)
    ScrollView mRcView;
    @BindView(2131296736)
    LinearLayout mUseRcTipsLayout;
    @BindView(2131296402)
    ImageView mDropdownBtn;

    @BindView(2131295954)
    ImageView mLogoIv;
    @BindView(2131296420)
    View mFillSpaceLayout;
    @BindView(2131296360)
    VGridRelativeLayout mLayoutParent;
    @BindView(2131296738)
    LinearLayout mLlRcConnect;
    @BindView(2131296629)
    ConstraintLayout mRemote_control_title_layout;
    @BindView(2131297114)
    TextView mTitleTv;
    @BindView(2131296557)
    RelativeLayout rlCover;
    @BindView(2131296933)
    RelativeLayout rootView;

    /**
     * Registered in initListener. launchIntent starts activities through it, so their results come
     * back in onActivityResultReceived.
     */
    public ActivityResultLauncher activityResultLauncher;
    /**
     * Set in onAttach. Several methods cast it, or getActivity(), to TabActivity, so the host is
     * expected to be a TabActivity.
     */
    public Activity activity;
    public Context context;

    /**
     * Static reference to the host window. onCreateView overwrites it, so it always holds the
     * window of the most recently created instance.
     */
    public static Window hostWindow;

    /**
     * Static bridge that gives code holding only a fragment reference access to that fragment's
     * presenter.
     */
    public static RemoteControlPresenter getBasePresenter(RCConnectFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Static bridge to the given instance's showDeviceDropDown.
     */
    public static void showDropDownFromCallback(RCConnectFragment fragment) {
        fragment.showDeviceDropDown();
    }

    /**
     * Static bridge to the given instance's startRemoteControl, which skips the network and
     * mobile-data checks done by the button click.
     */
    public static void startRemoteControlFromCallback(RCConnectFragment fragment) {
        fragment.startRemoteControl();
    }
    /**
     * onScreenModeChanged dismisses its dialog if one is showing.
     */
    public final DialogManager dialogManager = new DialogManager();
    /**
     * The last list passed to showHistoricalDevices. onResume hands it to handleIntentDevice, and
     * it can still be null there if no list has arrived yet.
     */
    public List historicalDevices;
    /**
     * True while a lock countdown runs. It disables both start buttons in updateButtonsState and
     * makes refreshDeviceIfNeeded do nothing.
     */
    public boolean deviceLocked = false;
    public float visibleOffset = 0.0f;
    /**
     * 20 dp in pixels, set in initZalriNix. It is used as the scroll helper's top and bottom
     * margin and is added to the tab bar height to get the form's bottom padding.
     */
    public int marginTopBottom = 0;
    public SafeHandler safeHandler = new SafeHandler();

    /**
     * Created in initZalriNix. adjustScroll binds it again on every scroll, tab-bar layout change,
     * configuration change and unhide.
     */
    public ScrollViewZalriNix scrollHelper;
    public AccessibilityManager.AccessibilityStateChangeListener accessibilityStateListener;
    public AccessibilityManager accessibilityManager;

    /**
     * Created by showUsingHelpDialog. The fillet listener refreshes it, a night-mode change
     * rebuilds it, and onDestroyView dismisses it and sets it to null.
     */
    public LoadingDialogHelper loadingDialogHolder;

    /**
     * Hashed password sent to the presenter. It is copied from a historical device or a server
     * result, or computed from the typed text by the start methods when it is empty.
     * Single-character edits in the password field set it back to null.
     */
    public String password;

    /**
     * The countdown for the current lock. refreshDeviceLockStatus and onDestroyView cancel it.
     */
    public CountDownTimer lockCountDownTimer;
    /**
     * Registered with SettingsManager in initListener and unregistered in onDestroyView.
     */
    public ThreeIntCallback themeColorListener;
    /**
     * -1 until initView reads the settings; initView only tints the cursor when the value is not
     * -1. It colors the tips link and the code field's cursor.
     */
    public int primaryColor = -1;
    /**
     * While true, the control button stays disabled and nicknames are left out of the code field
     * text. It is re-read on accessibility changes and on configuration changes.
     */
    public boolean accessibilityEnabled = false;
    /**
     * Tablet-mode state from the last check. onConfigurationChanged compares it with the current
     * state to decide whether to delay the re-layout.
     */
    public boolean isLargeScreen = false;
    /**
     * True when the launch intent carried a non-empty peer code. In that case the first list load
     * skips handleIntentDevice, and the flag is then cleared.
     */
    public boolean peerDeviceCodePending = false;
    /**
     * Created once, on the first showHistoricalDevices call; later lists are passed to it through
     * setDevices.
     */
    public HistoricalDeviceAdapter historicalDeviceAdapter;

    /**
     * Set by createPresenter to the presenter it returns, so the anonymous listeners here can call
     * it directly.
     */
    public RemoteControlPresenter remoteControlPresenter;

    public KeyboardHelper keyboardHelper;
    /**
     * Keyboard height from the insets callback; 0 while the keyboard is hidden.
     */
    public int keyboardHeight;

    @Override
    public RemoteControlPresenter createPresenter() {
        return remoteControlPresenter = new RemoteControlPresenter(this, getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.rc_connect_fragment;
    }

    @Override
    public void showConfirmDialog(String title, String message) {
        super.showConfirmDialog(title, message);
    }

    /**
     * Both fields must hold text. The password field also counts as filled when it holds only the
     * placeholder for a saved hash.
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(mDeviceCodeAt.getText()) && !TextUtils.isEmpty(mPasswordEt.getText());
    }

    /**
     * Asks RemoteDataManager for the device's state and starts a countdown only when the device
     * reports a lock with remaining time above 0. A success value that is not a RemoteDevice is
     * routed to onError, which only logs.
     */
    private void queryDeviceLockStatus(String deviceCode) {
        RemoteDataManager.getInstance(context).queryDirect(deviceCode, 2, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof RemoteDevice) {
                    RemoteDevice remoteDevice = (RemoteDevice) data;
                    if (remoteDevice.getDeviceIsLock()) {
                        if (remoteDevice.getLockStatusInfo() != null
                                && remoteDevice.getLockStatusInfo().getRemainLockTime() > 0) {
                            // The remaining lock time comes in seconds and CountDownTimer takes
                            // milliseconds, so 45 becomes 45000.
                            startDeviceLock(remoteDevice.getLockStatusInfo().getRemainLockTime() * 1000);
                        }
                    }
                } else {
                    onError(-1, "", null);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage, Object raw) {
                LogUtil2.logError("RCConnectFragment", "getDeviceLockedStatus onError code=" + errorCode + " error=" + errorMessage);
            }
        });
    }

    /**
     * Shows the lock banner, sets deviceLocked so both buttons are disabled, and starts a
     * countdown that ticks every second. Each tick refreshes the banner text, and onFinish hides
     * the banner and enables the buttons again. The new timer replaces lockCountDownTimer without
     * cancelling an older one; refreshDeviceLockStatus cancels the old timer before it gets here.
     */
    private void startDeviceLock(long lockTime) {
        this.mDeviceLockedLl.setVisibility(View.VISIBLE);
        this.deviceLocked = true;
        this.updateButtonsState();
        this.lockCountDownTimer = new CountDownTimer(lockTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (RCConnectFragment.this.getActivity() != null && RCConnectFragment.this.mDeviceLockedTv != null) {
                    // Formats the remaining time as mm:ss. For example, 125000 ms is 125 s, which
                    // gives 125/60 = 2 and 125%60 = 5, shown as "02:05".
                    int seconds = (int) (millisUntilFinished / 1000L);
                    String time = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
                    RCConnectFragment.this.mDeviceLockedTv.setText(RCConnectFragment.this.getString(R.string.device_locked_time, time));
                }
            }

            @Override
            public void onFinish() {
                // The timer can outlive the host activity; without an activity it returns before
                // touching views or button state.
                if (RCConnectFragment.this.getActivity() == null) {
                    return;
                }
                deviceLocked = false;
                mDeviceLockedLl.setVisibility(View.GONE);
                updateButtonsState();
            }
        }.start();
    }

    /**
     * Records whether a peer code arrived with the launch intent before asking the presenter for
     * the device history. showHistoricalDevices reads that flag when the list arrives.
     */
    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("extra_peer_device_code")) {
            this.peerDeviceCodePending = !TextUtils.isEmpty(intent.getStringExtra("extra_peer_device_code"));
        }
        presenter.loadHistoricalDevices();
    }

    @Override
    public void initListener() {
        // Paired with the unregister in onDestroyView; it delivers BackgroundCloseEvent and
        // UpdateHistoricalDeviceEvent to the @Subscribe methods below.
        EventBus.getDefault().register(this);
        this.keyboardHelper = new KeyboardHelper();
        this.keyboardHelper.setupInsetsListener(this.activity, new BaseKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardHidden() {
                LogUtil2.logInfo("RCConnectFragment", "onKeyboardClosed");
                keyboardHeight = 0;
                // Only undoes a lift made by onKeyboardShown. The view animates from the lifted
                // offset back to 0 over 285 ms, and the offset is cleared at once so a later open
                // starts from 0.
                if (translationOffset > 0) {
                    ValueAnimator animator = ValueAnimator.ofFloat(translationOffset, 0.0F);
                    animator.setDuration(285L);
                    animator.setInterpolator(new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float floatValue = (Float) animation.getAnimatedValue();
                            mRcView.setTranslationY(-floatValue);
                        }
                    });
                    animator.start();
                    translationOffset = 0;
                }
            }

            @Override
            public void onKeyboardShown(int height) {
                LogUtil2.logInfo("RCConnectFragment", "onKeyboardOpened, skipKeyboardOpen : " + skipKeyboardOpen
                        + " ,mKeyBoardHeight : " + keyboardHeight);
                keyboardHeight = height;
                keyboardOffset = keyboardHeight - ScreenUtils.getNavigationBarHeight(activity);
                // The form is lifted only for a non-zero keyboard while the password field has
                // focus, or while the code field has focus with the input method that
                // isFacemojiInputMethod checks for, and never while skipKeyboardOpen is set.
                if (keyboardHeight > 0 && (mPasswordEt.isFocused()
                        || mDeviceCodeAt.isFocused() && isFacemojiInputMethod())
                        && !skipKeyboardOpen) {
                    // Compares the bottom of the password tips with the screen height left above
                    // the keyboard. For example, a 2400 px screen with a 900 px keyboard leaves
                    // 1500. Tips at y 1450 that are 60 px tall end at 1510, so the view lifts by
                    // 1510 - 1500 + 10 = 20 px.
                    int visibleHeight = ScreenHelper.getScreenHeight() - keyboardHeight;
                    int[] location = new int[2];
                    mPasswordTips.getLocationInWindow(location);
                    int tipsY = location[1];
                    LogUtil2.logInfo("RCConnectFragment", "onKeyboardOpened visibleHeight " + visibleHeight + " tipsY " + tipsY
                            + " TipsHeight()" + mPasswordTips.getHeight());
                    if (visibleHeight > 0 && mPasswordTips.getHeight() + tipsY > visibleHeight) {
                        translationOffset = tipsY + mPasswordTips.getHeight() - visibleHeight + 10;
                        LogUtil2.logInfo("RCConnectFragment", "onKeyboardOpened move " + translationOffset);
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, translationOffset);
                        animator.setDuration(285L);
                        animator.setInterpolator(new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float floatValue = (Float) animation.getAnimatedValue();
                                mRcView.setTranslationY(-floatValue);
                                // Sends a content-change accessibility event on each frame so
                                // accessibility services see the moved layout.
                                mRcView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
                            }
                        });
                        animator.start();
                    }
                }
            }
        });
        // Button fill and text colors are looked up through ResMapManager for the ROM version.
        // onScreenModeChanged applies them again.
        mStartRemoteControlASBtn.setFillColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueColor()));
        mStartRemoteControlASBtn.setTextColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueTextColor()));
        mStartRemoteControlASBtn.setOnClickListener(view -> onStartRemoteControlClick(view));
        mStartRemoteTransferFileASBtn.setFillColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueColor()));
        mStartRemoteTransferFileASBtn.setTextColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueTextColor()));
        mStartRemoteTransferFileASBtn.setOnClickListener(view -> onStartTransferFileClick(view));
        // Handles Enter and Tab on the code field so the keyboard can move focus to the password
        // field. Returning false hands every other key to the default handling.
        mDeviceCodeAt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter moves to the password field only when the caret sits collapsed at the end
                // of non-empty text, and the caret is placed at the end of the password. Enter
                // anywhere else in the code is not consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mDeviceCodeAt != null) {
                        int selectionStart = mDeviceCodeAt.getSelectionStart();
                        int selectionEnd = mDeviceCodeAt.getSelectionEnd();
                        String text = mDeviceCodeAt.getText().toString();
                        if (!TextUtils.isEmpty(text) && selectionStart == selectionEnd && selectionStart == text.length()) {
                            if (mPasswordEt != null) {
                                mPasswordEt.requestFocus();
                                CharSequence pwdText = mPasswordEt.getText();
                                if (pwdText != null) {
                                    mPasswordEt.setSelection(pwdText.length());
                                }
                                return true;
                            }
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_TAB && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPasswordEt != null) {
                        mPasswordEt.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        // groups the device code digits with spaces while typing
        mDeviceCodeAt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs first so the buttons match the new text. It runs again at the end when the
                // code becomes empty and the lock state is cleared.
                updateButtonsState();
                // Clearing the code also clears the password, so a saved hash is never left in
                // place for a different device.
                if (editable.length() == 0) {
                    mPasswordEt.setText("");
                }
                if (editable.length() >= 1 && mDeviceCodeAt.isFocused()) {
                    mCodeDeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    mCodeDeleteBtn.setVisibility(View.INVISIBLE);
                }
                // The lock banner belongs to the entered device, so it is removed only when no
                // digits remain before any nickname.
                if (getDeviceCode2().length() >= 1) {
                    return;
                }
                mDeviceLockedLl.setVisibility(View.GONE);
                deviceLocked = false;
                updateButtonsState();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                LogUtil2.logDebug("RCConnectFragment", "s=" + sequence + " start=" + start + " after=" + after + " count=" + count);
                // A one-character delete of a space records the index of the character before it.
                // onTextChanged then removes that character too, so a backspace over a group gap
                // deletes a digit instead of a space that would just be re-inserted.
                if (count == 1 && after == 0 && sequence.charAt(start) == ' ') {
                    deleteIndex = start - 1;
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // In the oversea layout, the first digit stands alone and the rest follow in
                // groups of three, for example "1 234 567". The other layout uses plain groups of
                // three, for example "123 456 7".
                if (SystemPropertyUtils.isOversea()) {
                    LogUtil2.logDebug("RCConnectFragment",
                            "isOversea()s=" + sequence + " start=" + start + " befor=" + before + " count=" + count);
                    if (sequence != null && sequence.length() != 0) {
                        int end = start + count;
                        boolean midEdit = end < sequence.length();
                        // The text is reformatted on any edit before the end, on a paste of more
                        // than one character, or when the length reaches 1, 6, 10 and so on.
                        // Typing "1" gives "1 ", and "1 2345" (length 6) becomes "1 234 5".
                        boolean needFormat = !midEdit && sequence.length() > 0
                                && ((sequence.length() - 2) % 4 == 0 || sequence.length() == 1) || count > 1;
                        if (midEdit || needFormat) {
                            String text = sequence.toString();
                            // Applies the delete recorded in beforeTextChanged. For example,
                            // backspacing the space in "1 23" records index 0, so "123" first
                            // becomes "23".
                            if (deleteIndex != -1) {
                                text = text.substring(0, deleteIndex) + text.substring(deleteIndex + 1);
                                deleteIndex = -1;
                            }
                            String digits = text.replace(" ", "");
                            StringBuilder builder = new StringBuilder();
                            // A non-digit marks the start of a nickname suffix. Spaces are only
                            // inserted before that point, and the suffix is copied in
                            // three-character pieces with no gaps.
                            Matcher matcher = Pattern.compile("[^0-9]").matcher(digits);
                            if (matcher.find()) {
                                int nextIndex;
                                for (int index = 0; index < digits.length(); index = nextIndex) {
                                    // Places the first digit alone; a single digit still gets a
                                    // trailing space from the step below.
                                    if (index == 0 && digits.length() == 1) {
                                        builder.append(digits);
                                        index++;
                                    }
                                    if (index == 0 && digits.length() > 1) {
                                        builder.append(digits.substring(0, 1));
                                        index++;
                                    }
                                    if (index > 0 && index < matcher.start()) {
                                        builder.append(" ");
                                    }
                                    nextIndex = index + 3;
                                    if (nextIndex <= digits.length()) {
                                        builder.append(digits.substring(index, nextIndex));
                                    } else {
                                        builder.append(digits.substring(index, digits.length()));
                                    }
                                }
                            } else {
                                int nextIndex;
                                for (int index = 0; index < digits.length(); index = nextIndex) {
                                    if (index == 0 && digits.length() == 1) {
                                        builder.append(digits);
                                        index++;
                                    }
                                    if (index == 0 && digits.length() > 1) {
                                        builder.append(digits.substring(0, 1));
                                        index++;
                                    }
                                    if (index > 0) {
                                        builder.append(" ");
                                    }
                                    nextIndex = index + 3;
                                    if (nextIndex <= digits.length()) {
                                        builder.append(digits.substring(index, nextIndex));
                                    } else {
                                        builder.append(digits.substring(index, digits.length()));
                                    }
                                }
                            }
                            // setText re-enters this watcher with count equal to the whole length.
                            // That pass formats again, gets the same string and stops at this
                            // equality check, so there is no endless loop.
                            if (!sequence.toString().equals(builder.toString())) {
                                mDeviceCodeAt.setText(builder);
                                // After typing at the end, or after a paste, the caret goes to the
                                // end of the new text.
                                if (!midEdit || count > 1) {
                                    mDeviceCodeAt.setSelection(builder.length());
                                    return;
                                }
                                if (midEdit) {
                                    if (count == 0) {
                                        // Caret placement after a deletion inside the text. It
                                        // lands one place later than start - before, capped at the
                                        // text length, unless the deleted position was at a group
                                        // boundary (start 2, or start - before - 1 a multiple of
                                        // 4). In that case it stays at start - before, clamped to
                                        // 0.
                                        if (start != 2 && (start - 2 - before + 1) % 4 != 0) {
                                            int position = start - before + 1;
                                            mDeviceCodeAt.setSelection(position > builder.length() ? builder.length() : position);
                                            return;
                                        }
                                        int position = start - before;
                                        mDeviceCodeAt.setSelection(position > 0 ? position : 0);
                                        return;
                                    }
                                    // Caret placement after a one-character insert inside the
                                    // text. When the insert fills a group, the +1 steps over the
                                    // space that was just added.
                                    if ((start - before + count) % 4 == 0) {
                                        int position = end - before + 1;
                                        mDeviceCodeAt.setSelection(position >= builder.length() ? builder.length() : position);
                                        return;
                                    }
                                    mDeviceCodeAt.setSelection(end - before);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    LogUtil2.logDebug("RCConnectFragment", "s=" + sequence + " start=" + start + " befor=" + before + " count=" + count);
                    if (sequence != null && sequence.length() != 0) {
                        int end = start + count;
                        boolean midEdit = end < sequence.length();
                        // The text is reformatted on a length that is a multiple of 4, an edit
                        // inside the text, or a paste. For example, typing a fourth digit turns
                        // "1234" into "123 4", and the eighth turns "123 4567" into "123 456 7".
                        boolean needFormat = !midEdit && sequence.length() > 0 && sequence.length() % 4 == 0 || count > 1;
                        if (midEdit || needFormat) {
                            String text = sequence.toString();
                            if (deleteIndex != -1) {
                                text = text.substring(0, deleteIndex) + text.substring(deleteIndex + 1);
                                deleteIndex = -1;
                            }
                            String digits = text.replace(" ", "");
                            StringBuilder builder = new StringBuilder();
                            // Same grouping as the oversea branch but without the lone first
                            // digit: "123456789（Home）" keeps its suffix and becomes "123 456
                            // 789（Home）".
                            Matcher matcher = Pattern.compile("[^0-9]").matcher(digits);
                            if (matcher.find()) {
                                int nextIndex;
                                for (int index = 0; index < digits.length(); index = nextIndex) {
                                    if (index > 0 && index < matcher.start()) {
                                        builder.append(" ");
                                    }
                                    nextIndex = index + 3;
                                    if (nextIndex <= digits.length()) {
                                        builder.append(digits.substring(index, nextIndex));
                                    } else {
                                        builder.append(digits.substring(index, digits.length()));
                                    }
                                }
                            } else {
                                int nextIndex;
                                for (int index = 0; index < digits.length(); index = nextIndex) {
                                    if (index > 0) {
                                        builder.append(" ");
                                    }
                                    nextIndex = index + 3;
                                    if (nextIndex <= digits.length()) {
                                        builder.append(digits.substring(index, nextIndex));
                                    } else {
                                        builder.append(digits.substring(index, digits.length()));
                                    }
                                }
                            }
                            if (!sequence.toString().equals(builder.toString())) {
                                mDeviceCodeAt.setText(builder);
                                // Only a single-character edit inside the text keeps a caret near
                                // the edit; appends and pastes go to the end.
                                if (midEdit && count <= 1) {
                                    if (midEdit) {
                                        // Caret placement after a deletion inside the text. For
                                        // example, backspacing the space in "123 4" (deleteIndex
                                        // 2) leaves "124"; start - before = 2 and 2 + 1 is not a
                                        // multiple of 4, so the caret goes to 3, capped at the
                                        // length.
                                        if (count == 0) {
                                            int position = start - before;
                                            int nextPosition = position + 1;
                                            if (nextPosition % 4 == 0) {
                                                mDeviceCodeAt.setSelection(position > 0 ? position : 0);
                                                return;
                                            }
                                            mDeviceCodeAt.setSelection(nextPosition > builder.length()
                                                    ? builder.length() : nextPosition);
                                            return;
                                        }
                                        // Caret placement after a one-character insert. Inserting
                                        // "9" at index 3 of "123 456" gives "123 945 6"; (3 + 1) %
                                        // 4 == 0, so the caret goes to end + 1 = 5, right after
                                        // the 9 and past the new space. Inserting at index 1 gives
                                        // (1 + 1) % 4 != 0, so the caret goes to 2.
                                        if ((start - before + count) % 4 == 0) {
                                            int position = end - before + 1;
                                            mDeviceCodeAt.setSelection(position >= builder.length() ? builder.length() : position);
                                            return;
                                        }
                                        mDeviceCodeAt.setSelection(end - before);
                                        return;
                                    }
                                } else {
                                    mDeviceCodeAt.setSelection(builder.length());
                                }
                            }
                        }
                    }
                }
            }
        });
        ViewUtils.initEditText(mPasswordEt);
        // Hidden from the start, as the watcher below keeps it: a change of transformation while
        // typing would put the cursor back at 0.
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Manages the placeholder that stands for a saved hash. Any typed change drops the hash,
        // and an edit to the placeholder clears the whole field.
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonsState();
                // The clear button shows only while the field has focus and holds text. When it is
                // hidden, the show/hide toggle comes back if the placeholder had removed it.
                if (editable.length() >= 1 && mPasswordEt.isFocused()) {
                    mPwdDeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    mPwdDeleteBtn.setVisibility(View.INVISIBLE);
                    if (mPwdShowBtn.getVisibility() == View.GONE) {
                        mPwdShowBtn.setVisibility(View.VISIBLE);
                    }
                }
                // The toggle is GONE only while a saved hash is loaded. Text that no longer equals
                // the placeholder means the user edited it, so the field is emptied. That nested
                // change comes back here with empty text and makes the toggle visible again.
                if (mPwdShowBtn.getVisibility() == View.GONE
                        && !getString(R.string.ciphertext).equals(mPasswordEt.getText().toString())) {
                    mPasswordEt.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // A one-character replace or delete means the user is changing the password, so
                // the saved hash is dropped and the start methods hash the typed text. The
                // transformation is set again to follow passwordVisible.
                if (count == 1) {
                    password = null;
                    if (passwordVisible) {
                        mPasswordEt.setTransformationMethod(null);
                    } else {
                        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    updatePasswordGravity();
                }
                LogUtil2.logInfo("RCConnectFragment", " start=" + start + " after=" + after + " count=" + count);
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Same handling for a one-character insert. Edits of several characters at once do
                // not pass these count == 1 checks.
                if (count == 1) {
                    password = null;
                    if (passwordVisible) {
                        mPasswordEt.setTransformationMethod(null);
                    } else {
                        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    updatePasswordGravity();
                }
                LogUtil2.logInfo("RCConnectFragment", " start=" + start + " before=" + before + " count=" + count);
            }
        });
        // Hints are cleared while a field already holds text at setup; the focus handlers put them
        // back when the field loses focus.
        if (!Objects.equals(mDeviceCodeAt.getText().toString(), "")) {
            mDeviceCodeAt.setHint("");
        }
        mDeviceCodeAt.setOnFocusChangeListener((view, hasFocus) -> onDeviceCodeFocusChange(view, hasFocus));
        if (!Objects.equals(mPasswordEt.getText().toString(), "")) {
            mPasswordEt.setHint("");
        }
        mDeviceCodeAt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                editorDone = actionId == EditorInfo.IME_ACTION_NEXT;
                return false;
            }
        });
        mPasswordEt.setOnFocusChangeListener((view, hasFocus) -> onPasswordFocusChange(view, hasFocus));
        mCodeDeleteBtn.setOnClickListener(view -> onClearDeviceCodeClick(view));
        mPwdDeleteBtn.setOnClickListener(view -> onClearPasswordClick(view));
        mPwdShowBtn.setOnClickListener(view -> onTogglePasswordClick(view));
        mDropdownBtn.setContentDescription(getResources().getString(R.string.dropdown_btn_open));
        AccessibilityUtils.setContentDescription(mDropdownBtn, getResources().getString(R.string.dropdown_btn_open));
        mDropdownBtn.setOnClickListener(view -> onToggleDropDownClick(view));
        AccessibilityUtils.setClassName(mDropdownBtn, Button.class.getName());
        // Dismissal from any cause, such as an outside tap or item selection, resets the drop-down
        // button through onDropDownDismiss.
        mDeviceCodeAt.setOnDismissListener(() -> onDropDownDismiss());
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResultReceived(result));
        setupUseRcTips();
        mUsingHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUsingHelpDialog();
            }
        });
        // colorType 0 means the default primary color; any other type uses the color passed in.
        // The tips link, which reads primaryColor in updateDrawState, is rebuilt and the code
        // field's cursor is tinted with the new color.
        themeColorListener = new ThreeIntCallback() {
            @Override
            public void onResult(int colorType, int color, int extra) {
                LogUtil2.logDebug("RCConnectFragment", "primaryColor:" + color);
                if (colorType == 0) {
                    primaryColor = VersionUtils.getDefaultPrimaryColor();
                } else {
                    primaryColor = color;
                }
                setupUseRcTips();
                mDeviceCodeAt.getTextCursorDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                resetThemeFromCallback();
            }
        };
        SettingsManager.getInstance().registerThemeColorListener(themeColorListener);
        // Seeds the accessibility flag from the application context. The listener below keeps it
        // updated and is removed in onDestroyView.
        accessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
        accessibilityManager = (AccessibilityManager) RemoteControlApplication.getInstance()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityStateListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                // The flag is true only when AccessibilityUtils reports accessibility on and the
                // callback's enabled is true, so a false enabled always clears it.
                accessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance()) && enabled;
                updateButtonsState();
                // Re-fills the form from the first historical device so the code text gains or
                // loses its nickname for the new accessibility state. The hash is reloaded as the
                // placeholder.
                List devices = remoteControlPresenter.getHistoricalDevices();
                if (devices != null && !devices.isEmpty()) {
                    HistoricalDevice lastDevice = (HistoricalDevice) devices.get(0);
                    if (!TextUtils.isEmpty(lastDevice.getNickName()) && !accessibilityEnabled) {
                        mDeviceCodeAt.setText(lastDevice.getDeviceCode() + "（" + lastDevice.getNickName() + "）");
                    } else {
                        mDeviceCodeAt.setText(lastDevice.getDeviceCode());
                    }
                    password = lastDevice.getPassword();
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordEt.setText(getString(R.string.ciphertext));
                    mPwdShowBtn.setVisibility(View.GONE);
                    passwordFilled = true;
                }
            }
        };
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateListener);
        // The lifecycle callback's open value is passed straight on as the accessibility enabled
        // state.
        setListener(new LifecycleListener() {
            @Override
            public void onStateChanged(boolean open) {
                LogUtil2.logInfo("RCConnectFragment", "open : " + open);
                accessibilityStateListener.onAccessibilityStateChanged(open);
            }
        });
        // Long-click is turned off on the code field, so long-pressing it does nothing.
        mDeviceCodeAt.setLongClickable(false);
    }

    @Override
    public void initView() {
        // Styles the form once the views are bound. It sets fonts, colors, icons and hover
        // effects, sizes the layout through adjustScreenLayout, and registers the fillet listener
        // that onDestroyView removes.
        ViewUtils.setImageTint(mDeviceLockedIv, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        ((GridDelegate) mLayoutParent.getGridContainer()).refreshGrid();
        // Below ROM 15 the grid indent is applied as equal left and right padding on the parent
        // layout.
        if (!AiosUtils.isRom15OrAbove(context)) {
            mLayoutParent.getGridContainer().setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndent(int indent, boolean changed) {
                    ViewUtils.setPadding(mLayoutParent, indent, mLayoutParent.getPaddingTop(), indent,
                            mLayoutParent.getPaddingBottom());
                    return false;
                }
            });
        }
        // The oversea build shows a different app name and draws both field labels at 17 sp with
        // weight 400.
        if (!SystemPropertyUtils.isOversea()) {
            mTitleTv.setText(context.getString(R.string.app_name));
        } else {
            mTitleTv.setText(context.getString(R.string.app_name_EX));
            mDeviceCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
            com.torviria.core.utils.FontUtils.setFontWeight(mDeviceCode, 400);
            mPasswordTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
            com.torviria.core.utils.FontUtils.setFontWeight(mPasswordTitleTv, 400);
        }
        mStartRemoteTransFileRl.setVisibility(View.VISIBLE);
        SpringEffectHelper.setSpringEffect(context, mRcView, true);
        FontSizeUtils.limitFontSize(context, mStartRemoteControlASBtn.getButtonTextView(), 3);
        FontSizeUtils.limitFontSize(context, mStartRemoteTransferFileASBtn.getButtonTextView(), 3);
        FontSizeUtils.limitFontSize(context, mDeviceLockedTv, 4);
        updateTransferButtonText();
        if (VersionUtils.getRomVersion() < VersionUtils.VARIABLE_FONT_VERSION) {
            mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // On ROMs with variable fonts, the title, labels and lock text use weight 500 at different
        // optical sizes. A null typeface falls back to the default bold.
        if (VersionUtils.getRomVersion() >= VersionUtils.VARIABLE_FONT_VERSION && FontUtils.isVariableFontSupported()) {
            Typeface titleTypeface = FontUtils.getTypeface("'wght' 500,'opsz' 22");
            mTitleTv.setTypeface(titleTypeface == null ? Typeface.DEFAULT_BOLD : titleTypeface);
            Typeface labelTypeface = FontUtils.getTypeface("'wght' 500,'opsz' 16");
            mDeviceCode.setTypeface(labelTypeface == null ? Typeface.DEFAULT_BOLD : labelTypeface);
            mPasswordTitleTv.setTypeface(labelTypeface == null ? Typeface.DEFAULT_BOLD : labelTypeface);
            Typeface lockedTypeface = FontUtils.getTypeface("'wght' 500,'opsz' 12");
            mDeviceLockedTv.setTypeface(lockedTypeface == null ? Typeface.DEFAULT_BOLD : lockedTypeface);
        }
        // The same choice the theme color listener makes: colorType 0 means the default primary
        // color.
        if (SettingsManager.getInstance().getColorType() == 0) {
            primaryColor = VersionUtils.getDefaultPrimaryColor();
        } else {
            primaryColor = SettingsManager.getInstance().getPrimaryColor();
        }
        mDeviceCodeAt.setDropDownBackgroundResource(R.drawable.vigour_popup_background2);
        Drawable cursorDrawable = getResources().getDrawable(R.drawable.text_cursor);
        // The cursor drawable is tinted only once a primary color is known; -1 leaves the
        // drawable's own color.
        if (primaryColor != -1) {
            cursorDrawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            resetThemeFromCallback();
        }
        mDeviceCodeAt.setTextCursorDrawable(cursorDrawable);
        updateButtonsState();
        adjustScreenLayout();
        themeIconManager.registerSystemFilletChangeListener(systemFilletListener);
        if (mLogoIv != null) {
            NightModeUtil.setViewNightMode(mLogoIv, 0);
        }
        AccessibilityUtils.requestFocusDelayed(mTitleTv, 100L);
        DeviceUtils.isPad();
        // Stored so onConfigurationChanged can tell whether tablet mode changed and delay the
        // re-layout if so.
        isLargeScreen = DeviceUtils.isTabletMode(getActivity());
        ViewUtils.setImageTint(mDropdownBtn, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        ViewUtils.setImageTint(mPwdShowBtn, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        ViewUtils.setImageTint(mUsingHelp, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        initZalriNix();
        FontIconUtils.setIconResource(mUsingHelp, R.drawable.ic_using_help);
        FontIconUtils.setIconWithColors(mCodeDeleteBtn, R.drawable.ic_close, R.color.color_00d9, R.color.color_00da);
        FontIconUtils.setTabTitleIcon(mDropdownBtn, R.drawable.ic_dropdown);
        FontIconUtils.setIconWithColors(mPwdDeleteBtn, R.drawable.ic_close, R.color.color_00d9, R.color.color_00da);
        FontIconUtils.setTabTitleIcon(mPwdShowBtn, R.drawable.ic_pwd_hide);
        setInputBackgrounds();
        AccessibilityUtils.setHintDescription(mDeviceCodeAt, getActivity().getString(R.string.device_code));
        HoverEffect.getInstance().attach(mStartRemoteControlASBtn,
                new HoverConfig.Builder().setTarget(new ScaleTarget(mStartRemoteControlASBtn)).build(), false);
        HoverEffect.getInstance().attach(mStartRemoteTransferFileASBtn,
                new HoverConfig.Builder().setTarget(new ScaleTarget(mStartRemoteTransferFileASBtn)).build(), false);
        mPwdShowBtn.setVisibilityListener(new CustomImageView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // The clear button's end margin is 52 dp while the show/hide toggle is visible and
                // 14 dp otherwise, so it sits beside the toggle or takes its place.
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) mPwdDeleteBtn.getLayoutParams();
                layoutParams.setMarginEnd(DensityUtils2.dp2pxBySystem(getContext(), visible ? 52.0F : 14.0F));
                mPwdDeleteBtn.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Sets up scrolling under the status bar and above the tab bar. The top padding equals the
     * status bar height, and the bottom padding follows the tab bar's height. Each scroll and each
     * tab-bar layout change binds scrollHelper again through adjustScroll.
     */
    public final void initZalriNix() {
        mRcView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        ViewUtils.setMinimumHeight(rlCover, StatusBarUtils.getStatusBarHeight(getContext()));
        marginTopBottom = DensityUtils2.dip2px(20.0F);
        scrollHelper = new ScrollViewZalriNix();
        mRcView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                adjustScroll();
            }
        });
        ((TabActivity) activity).getTabLayout().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom padding is the tab bar height plus marginTopBottom. For example, a
                // 168 px bar and 20 dp at density 3 (60 px) give 228 px. The rebind is posted so
                // it runs after the new padding is laid out.
                Rect rect = new Rect(left, top, right, bottom);
                int paddingBottom = rect.height() + marginTopBottom;
                LogUtil2.logInfo("RCConnectFragment", "paddingBottom=" + paddingBottom + "px, navHeight=" + rect.height()
                        + ", marginTopBottom=" + marginTopBottom);
                mLayoutParent.setPadding(mLayoutParent.getPaddingLeft(), 0, mLayoutParent.getPaddingRight(), paddingBottom);
                mLayoutParent.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustScroll();
                    }
                });
            }
        });
    }

    /**
     * Applied at setup and again on night-mode change, so both inputs pick up the drawable for the
     * current mode.
     */
    public final void setInputBackgrounds() {
        ViewUtils.setBackgroundRes(mCLayoutDeviceCode, R.drawable.bg_rc_input);
        ViewUtils.setBackgroundRes(mTILPassword, R.drawable.bg_rc_input);
    }

    public float getVisibleOffset() {
        return visibleOffset;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_02a4) {
            throw null;
        }
        if (id == R.id.id_0390) {
            throw null;
        }
        if (id == R.id.id_0451) {
            throw null;
        }
    }

    /**
     * The code watcher then also empties the password field and clears the lock banner.
     */
    private void onClearDeviceCodeClick(View view) {
        this.mDeviceCodeAt.setText("");
    }

    /**
     * Moves the caret to 0 and sets the transformation again to match the current visibility, then
     * realigns the text for RTL.
     */
    private void onClearPasswordClick(View view) {
        this.mPasswordEt.setText("");
        this.mPasswordEt.setSelection(0);
        if (this.passwordVisible) {
            this.mPasswordEt.setTransformationMethod(null);
        } else {
            this.mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        this.updatePasswordGravity();
    }

    /**
     * Repeat taps are filtered out. Without a network the user gets a toast and an event is
     * tracked. On mobile data, when the USE_MOBILE_NETWORK_CONTROL preference (default true) is
     * false, a confirmation dialog comes first; otherwise the session starts at once.
     */
    private void onStartRemoteControlClick(View view) {
        if (AntiShakeUtils.isRepeatClick(view)) return;

        if (!NetworkUtils2.isNetworkConnected()) {
            this.showToast(this.getString(R.string.toast_net_not_connect));
            LogUtil2.logDebug("RCConnectFragment", "Click mStartRemoteControlASBtn: isNetworkConnected = false");
            EventTracker.track("9");
        } else {
            boolean useMobile = PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
            LogUtil2.logInfo("RCConnectFragment", "use mobile network open : " + useMobile);
            if (NetworkUtils2.isMobileNetworkConnected() && !useMobile) {
                ((TabActivity) this.activity).showDialog(true, this.getString(R.string.use_mobile_network_contorl_confirm),
                        this.getString(R.string.use_mobile_network_contorl_dialog_content_new),
                        this.getString(R.string.always_open), this.getString(R.string.this_time_open),
                        this.getString(R.string.cancel),
                        DialogButtons.POSITIVE, true, false, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // In this listener, BUTTON_POSITIVE only dismisses and
                                // BUTTON_NEGATIVE starts the session and dismisses. Other results
                                // do nothing here.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    dialog.dismiss();
                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    startRemoteControl();
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                this.startRemoteControl();
            }
        }
    }

    /**
     * Repeat taps are filtered out. The network check is done inside startRemoteTransfer, and
     * there is no mobile-data confirmation for transfers.
     */
    private void onStartTransferFileClick(View view) {
        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.startRemoteTransfer();
    }

    public void scrollToTop() {
        if (this.mRcView != null) {
            this.mRcView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * On focus the hint is cleared, and the soft keyboard is suppressed while
     * RemoteControlApplication reports hasRemoteDevice. On blur the hint comes back, except when
     * accessibility is on and the field has text. That case returns early, before the clear-button
     * update.
     */
    private void onDeviceCodeFocusChange(View view, boolean hasFocus) {
        this.updateHintForFocus(hasFocus, this.keyboardHeight);
        LogUtil2.logInfo("RCConnectFragment", "mDeviceCodeAt focus : " + hasFocus);
        if (hasFocus) {
            this.keyboardOpened = this.keyboardHeight > 0;
            this.mDeviceCodeAt.setHint("");
            if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                this.mDeviceCodeAt.setShowSoftInputOnFocus(false);
                LogUtil2.logInfo("RCConnectFragment", "mDeviceCodeAt.setShowSoftInputOnFocus(false)");
            } else {
                this.mDeviceCodeAt.setShowSoftInputOnFocus(true);
            }
        } else {
            if (accessibilityEnabled && !Objects.equals(this.mDeviceCodeAt.getText().toString(), "")) {
                return;
            }
            this.mDeviceCodeAt.setHint(this.getString(R.string.hint_device_code));
        }

        // The clear button shows only for a focused field with at least one character.
        if ((!hasFocus) || this.mDeviceCodeAt.length() < 1) {
            this.mCodeDeleteBtn.setVisibility(View.INVISIBLE);
        } else {
            this.mCodeDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While the password field has focus, the tips line shows and the code field's caret moves to
     * its end. On blur the tips are hidden, and the hint comes back unless accessibility is on and
     * the field has text, which returns before the clear-button update.
     */
    public final void onPasswordFocusChange(View view, boolean hasFocus) {
        LogUtil2.logInfo("RCConnectFragment", "mPasswordEt focus : " + hasFocus);
        if (hasFocus) {
            this.mPasswordTips.setVisibility(View.VISIBLE);
            this.mPasswordEt.setHint("");
            this.mDeviceCodeAt.setSelection(this.mDeviceCodeAt.length());
            LogUtil2.logInfo("RCConnectFragment", "mPasswordEt isKeyBoardConnected="
                    + RemoteControlApplication.getInstance().hasRemoteDevice());
            if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                this.mDeviceCodeAt.setShowSoftInputOnFocus(false);
                LogUtil2.logInfo("RCConnectFragment", "mDeviceCodeAt.setShowSoftInputOnFocus(false)");
            } else {
                this.mDeviceCodeAt.setShowSoftInputOnFocus(true);
            }
        } else {
            this.mPasswordTips.setVisibility(View.INVISIBLE);
            if (accessibilityEnabled && !Objects.equals(this.mPasswordEt.getText().toString(), "")) {
                return;
            }
            this.mPasswordEt.setHint(this.getString(R.string.hint_device_pass));
        }
        // The clear button shows only for a focused, non-empty password field.
        if (hasFocus && this.mPasswordEt.length() >= 1) {
            this.mPwdDeleteBtn.setVisibility(View.VISIBLE);
            return;
        }
        this.mPwdDeleteBtn.setVisibility(View.INVISIBLE);
    }

    public final void updateHintForFocus(boolean hasFocus, int keyboardHeight) {
    }

    //复制密码到编辑框
    public final void fillDeviceInfo(HistoricalDevice historicalDevice) {
        // The code is set before the password because the code watcher empties the password
        // whenever the code becomes empty. With no saved hash, the password field is left as it
        // is. Otherwise the placeholder is shown, the caret goes to its end and the show/hide
        // toggle is hidden, since the hash cannot be revealed.
        if (TextUtils.isEmpty(historicalDevice.getNickName()) || this.accessibilityEnabled) {
            this.mDeviceCodeAt.setText(historicalDevice.getDeviceCode());
        } else {
            this.mDeviceCodeAt.setText(historicalDevice.getDeviceCode() + "（" + historicalDevice.getNickName() + "）");
        }
        this.password = historicalDevice.getPassword();
        if (TextUtils.isEmpty(this.password)) {
            LogUtil2.logInfo("RCConnectFragment", "mSha256Pwd is empty ");
        } else {
            this.mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String str = this.getString(R.string.ciphertext);
            this.mPasswordEt.setText(str);
            this.mPasswordEt.setSelection(str.length());
            this.mPwdShowBtn.setVisibility(View.GONE);
            this.passwordFilled = true;
        }
    }

    /**
     * True when the default input method's package name, as ImeInterceptView reports it, contains
     * a fixed substring. In that case onKeyboardShown also lifts the form for the code field.
     */
    private boolean isFacemojiInputMethod() {
        String currentInputMethod = ImeInterceptView.getDefaultInputMethodPkgName();
        return currentInputMethod != null && currentInputMethod.contains("facemoji");
    }

    /**
     * Flips passwordVisible and swaps the transformation, the icon and the accessibility
     * description to match. Changing the transformation moves the caret, so the selection end read
     * beforehand is put back when it is non-negative.
     */
    private void onTogglePasswordClick(View view) {
        int selectionEnd;
        this.passwordVisible = !this.passwordVisible;
        selectionEnd = this.mPasswordEt.getSelectionEnd();

        if (this.passwordVisible) {
            this.mPasswordEt.setTransformationMethod(null);
            FontIconUtils.setTabTitleIcon(this.mPwdShowBtn, R.drawable.ic_pwd_show);
            this.mPwdShowBtn.setContentDescription(this.getResources().getString(R.string.password_show_btn_hide));
        } else {
            this.mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            FontIconUtils.setTabTitleIcon(this.mPwdShowBtn, R.drawable.ic_pwd_hide);
            this.mPwdShowBtn.setContentDescription(this.getResources().getString(R.string.password_show_btn_view));
        }

        this.updatePasswordGravity();
        if (selectionEnd >= 0) {
            this.mPasswordEt.setSelection(selectionEnd);
        }
    }

    /**
     * Only right-to-left layouts change here: visible text aligns to START and hidden text to END.
     * In left-to-right layouts the gravity set in onResume stays.
     */
    public final void updatePasswordGravity() {
        if (DisplayUtils.isRtlLayout()) {
            int gravityFlags = this.passwordVisible ? Gravity.START : Gravity.END;
            this.mPasswordEt.setGravity(gravityFlags | Gravity.CENTER_VERTICAL);
        }
    }

    private void onToggleDropDownClick(View view) {
        long now = System.currentTimeMillis();
        // Taps within 300 ms after the last dismissal are ignored. Because onDropDownDismiss
        // stamps that time, a tap that closed the popup by touching outside it does not reopen it
        // straight away.
        if (now - this.lastDropDownToggleTime < 300L) return;

        if (this.dropDownShowing) {
            this.dropDownShowing = false;
            this.mDeviceCodeAt.dismissDropDown();
            return;
        }

        this.dropDownShowing = true;
        // With the keyboard up, it is hidden first and the popup opens 200 ms later.
        // updateDropDownSize, run before showing, then measures the visible frame with the
        // keyboard gone.
        if (keyboardHeight > 0) {
            ViewUtils.hideKeyboard(this.mDeviceCodeAt);
            mDeviceCodeAt.postDelayed(() -> {
                this.showDeviceDropDown();
                // The arrow flips and the description changes to "close" only when the adapter has
                // entries to show.
                if (this.historicalDeviceAdapter != null && this.historicalDeviceAdapter.getCount() > 0) {
                    this.mDropdownBtn.setRotation(180f);
                    this.mDropdownBtn.setContentDescription(this.getResources().getString(R.string.dropdown_btn_close));
                    AccessibilityUtils.setContentDescription(this.mDropdownBtn,
                            this.getResources().getString(R.string.dropdown_btn_close));
                }
            }, 200);
        } else {
            this.showDeviceDropDown();
            if (this.historicalDeviceAdapter != null && this.historicalDeviceAdapter.getCount() > 0) {
                this.mDropdownBtn.setRotation(180f);
                this.mDropdownBtn.setContentDescription(this.getResources().getString(R.string.dropdown_btn_close));
                AccessibilityUtils.setContentDescription(this.mDropdownBtn,
                        this.getResources().getString(R.string.dropdown_btn_close));
            }
        }
    }

    /**
     * Rotating to 360 degrees draws the arrow the same as 0, pointing closed again.
     */
    public final void onDropDownDismiss() {
        this.dropDownShowing = false;
        this.lastDropDownToggleTime = System.currentTimeMillis();
        this.mDropdownBtn.setRotation(360f);
        this.mDropdownBtn.setContentDescription(this.getResources().getString(R.string.dropdown_btn_open));
        AccessibilityUtils.setContentDescription(this.mDropdownBtn,
                this.getResources().getString(R.string.dropdown_btn_open));
    }

    /**
     * RESULT_OK with remote_control_finish == 1 shows and enables the transfer button when
     * PrefsUtil.getHasUseWin is positive, then shows the user protocol dialog after 800 ms. Result
     * code 300 shows the message dialog, and 301 reloads the lock state.
     */
    public final void onActivityResultReceived(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            LogUtil2.logInfo("RCConnectFragment", "finish OK");
            Intent data = result.getData();
            if (data.hasExtra("remote_control_finish") && data.getIntExtra("remote_control_finish", 0) == 1) {
                if (PrefsUtil.getHasUseWin(this.context) > 0) {
                    this.mStartRemoteTransferFileASBtn.setEnabled(true);
                    this.mStartRemoteTransFileRl.setVisibility(View.VISIBLE);
                    ViewUtils.setMarginTop(this.mStartRemoteControlRl, this.context.getResources().getDimensionPixelSize(R.dimen.dimen_0b30));
                }
                this.mStartRemoteTransFileRl.postDelayed(() -> {
                    ((TabActivity) this.getActivity()).showUserProtocolDialog();
                }, 800);
                return;
            }
        } else if (result.getResultCode() == 300) {
            ((TabActivity) this.getActivity()).showMessageDialog();
            return;
        } else if (result.getResultCode() == 301) {
            refreshDeviceLockStatus();
        }
    }

    /**
     * Both buttons stay disabled until both fields hold text. After that, the transfer button
     * follows only the lock state, while the control button also stays disabled when accessibility
     * is on. The control button is kept clickable in every case.
     */
    public final void updateButtonsState() {
        if (this.isInputComplete()) {
            LogUtil2.logInfo("RCConnectFragment", "Accessibility: " + this.accessibilityEnabled);
            if (this.accessibilityEnabled) {
                this.mStartRemoteControlASBtn.setClickable(true);
                this.mStartRemoteControlASBtn.setEnabled(false);
            } else {
                this.mStartRemoteControlASBtn.setClickable(true);
                if (!this.deviceLocked) {
                    this.mStartRemoteControlASBtn.setEnabled(true);
                } else {
                    this.mStartRemoteControlASBtn.setEnabled(false);
                }
            }

            if (!this.deviceLocked) {
                this.mStartRemoteTransferFileASBtn.setEnabled(true);
            } else {
                this.mStartRemoteTransferFileASBtn.setEnabled(false);
            }
        } else {
            this.mStartRemoteControlASBtn.setClickable(true);
            this.mStartRemoteControlASBtn.setEnabled(false);
            this.mStartRemoteTransferFileASBtn.setEnabled(false);
        }
    }

    /**
     * Sets the title bar height and the popup height cap for the device. On a pad the title is 75
     * dp when the window's max bounds are wider than tall and 150 dp otherwise. Tablet-mode and
     * pad devices with a screen type from ScreenUtils2 each take their own pair of dimension
     * resources for the popup cap and the connect layout height.
     */
    private void adjustScreenLayout() {
        int titleHeight = DensityUtils2.dip2px(44.0F);
        if (DeviceUtils.isPad()) {
            Rect maxBounds = getResources().getConfiguration().windowConfiguration.getMaxBounds();
            titleHeight = maxBounds.width() > maxBounds.height() ? DensityUtils2.dip2px(75.0F) : DensityUtils2.dip2px(150.0F);
        }
        ViewUtils.setHeight(mRemote_control_title_layout, titleHeight);
        CanvasUtils.isPad();
        ScreenUtils2.isSupported();
        if (ScreenUtils2.isSupported()) {
            if (DeviceUtils.isTabletMode(getActivity())) {
                int screenType = ScreenUtils2.getScreenType();
                if (screenType == 6) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0106);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0105));
                    return;
                }
                if (screenType == 7) {
                    if (ScreenUtils2.isCompactType()) {
                        dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_00fe);
                        ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_00fd));
                        return;
                    }
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0117);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0116));
                    return;
                }
                if (screenType == 8) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_010e);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_010d));
                    return;
                }
                if (screenType == 9) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_011f);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_011e));
                }
                return;
            }
            if (DeviceUtils.isPad()) {
                int screenType = ScreenUtils2.getScreenType();
                if (screenType == 6) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0ac2);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0ac1));
                    return;
                }
                if (screenType == 7) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0aba);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0ab9));
                    return;
                }
                if (screenType == 8) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0aca);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0ac9));
                    return;
                }
                if (screenType == 9) {
                    dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0ada);
                    ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0ad9));
                    return;
                }
                dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0ad2);
                ViewUtils.setHeight(mLlRcConnect, getResources().getDimensionPixelSize(R.dimen.dimen_0ad1));
                return;
            }
        }
        // Fallback when no screen-type branch returned: pads without the special screen, or with a
        // font level of 3 or lower, and ordinary single-window phones share one cap; multi-window
        // mode uses another.
        if (DeviceUtils.isPad() && (!ScreenHelper.isSpecialScreen() || FontSizeUtils.getFontLevel(getContext()) <= 3)) {
            dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0aed);
            return;
        }
        if (DeviceUtils.isInMultiWindow(getActivity())) {
            dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0127);
            return;
        }
        dropDownMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_0aed);
    }

    private void resetThemeFromCallback() {
    }

    /**
     * Binds the scroll view, its margins and the tab activity's bottom bar container to
     * scrollHelper, with this fragment as the blur callback. Any exception, for example from a
     * host that is not a TabActivity, is only logged.
     */
    private void adjustScroll() {
        try {
            this.scrollHelper.bind(this.mRcView, this.marginTopBottom, this.marginTopBottom, null,
                    ((TabActivity) getActivity()).getBottomBarContainer(), this);
        } catch (Exception e) {
            LogUtil2.logInfo("RCConnectFragment", e.getMessage());
        }
    }

    /**
     * hideSoftInputFromWindow needs a window token, so when nothing has focus a hidden zero-size
     * EditText tagged "keyboardTagView" is used as the focus holder. It is added to the decor view
     * only once and found again by its tag afterwards.
     */
    private void hideKeyboard() {
        Window window = getActivity().getWindow();
        View focusView = window.getCurrentFocus();
        if (focusView == null) {
            View decorView = window.getDecorView();
            focusView = decorView.findViewWithTag("keyboardTagView");
            if (focusView == null) {
                focusView = new EditText(window.getContext());
                focusView.setTag("keyboardTagView");
                ((ViewGroup) decorView).addView(focusView, 0, 0);
            }
            focusView.requestFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    // device code without the spaces and without the nickname suffix
    public final String getDeviceCode2() {
        EditText deviceCodeView = this.mDeviceCodeAt;
        if (deviceCodeView == null) {
            return "";
        }
        // Spaces are removed, then the text is cut at the first non-digit. For example, "123 456
        // 789（Home）" becomes "123456789". The result is digits only, and empty when the text
        // starts with a non-digit.
        String code = deviceCodeView.getText().toString().replace(" ", "");
        Matcher matcher = Pattern.compile("[^0-9]").matcher(code);
        return matcher.find() ? code.substring(0, matcher.start()) : code;
    }

    /**
     * True for a non-empty string of ASCII digits only. Since getDeviceCode2 already strips
     * everything after the first non-digit, in the start methods this fails only for an empty
     * code.
     */
    public boolean isNumericCode(String code) {
        if (code.length() > 0) {
            if (!Pattern.compile("[0-9]*").matcher(code).matches()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Asks the adapter to restore its items before opening, then styles the list once it exists.
     */
    public final void showDeviceDropDown() {
        if (this.mDeviceCodeAt == null) return;
        if (this.historicalDeviceAdapter != null) {
            this.getDeviceCode2();
            this.historicalDeviceAdapter.restoreItems();
        }

        this.mDeviceCodeAt.showDropDown();
        this.customizeDropDownScrollbar();
    }

    /**
     * Reaches the popup's list through the private AutoCompleteTextView.mPopup and
     * ListPopupWindow.mDropDownList fields to turn on a colored vertical scrollbar. The list
     * exists only after showDropDown, and any reflection failure is printed and otherwise ignored.
     */
    public final void customizeDropDownScrollbar() {
        try {
            Field mPopupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            mPopupField.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) mPopupField.get(this.mDeviceCodeAt);
            Field mDropDownListField = ListPopupWindow.class.getDeclaredField("mDropDownList");
            mDropDownListField.setAccessible(true);
            ListView dropDownList = (ListView) mDropDownListField.get(popupWindow);
            NightModeUtil.setViewNightMode(dropDownList, 0);
            dropDownList.setVerticalScrollBarEnabled(true);
            dropDownList.setVerticalScrollbarThumbDrawable(new ColorDrawable(getResources().getColor(R.color.color_05b8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(final String message) {
        this.showToast2(message);
    }

    /**
     * Builds the save-device dialog with a checkbox and shows it through the host activity, only
     * when that activity is a BaseActivity. It needs a non-empty device history whose first entry
     * has a non-null nickname. A call is ignored while the previous dialog is still showing.
     */
    @Override
    public void showConfirmDialog(final View.OnClickListener mOnConfirmClickListener, boolean custom) {
        LogUtil2.logDebug("RCConnectFragment", "--showSaveDeviceDialog--");
        if (null != this.saveDeviceDialog && this.saveDeviceDialog.isShowing()) {
            LogUtil2.logDebug("RCConnectFragment", "mSaveDeviceDialog alredy show");
            return;
        }

        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.rc_connect_fragment_013f, null);
        VCheckBox cb = (VCheckBox) view.findViewById(R.id.cb);
        String positiveText = this.getString(R.string.add);
        // A non-custom request labels the positive button login_and_add instead of add.
        if (!custom) {
            positiveText = this.getString(R.string.login_and_add);
        }
        this.deviceNickNameText = "（" + ((HistoricalDevice) remoteControlPresenter.getHistoricalDevices().get(0)).getNickName().trim() + "）";
        TextView cbTv = (TextView) view.findViewById(R.id.cb_tv);
        cbTv.setText(this.getString(R.string.add_device_dialog_content, this.deviceNickNameText));

        if (this.activity != null && this.activity instanceof BaseActivity) {
            this.saveDeviceDialog = ((BaseActivity) this.activity).showDialog(true, this.getString(R.string.add_device_dialog_title), "",
                    positiveText, "", this.getString(R.string.not_added_temporarily),
                    DialogButtons.NEGATIVE, false, false, view, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button deletes the peer device through the presenter
                            // only when the checkbox is ticked. The positive button passes the
                            // inflated dialog view to the caller's listener. Both then dismiss the
                            // dialog if it is still showing.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                if (cb.isChecked()) {
                                    presenter.deletePeerDevice();
                                }
                                if (null != saveDeviceDialog && saveDeviceDialog.isShowing()) {
                                    saveDeviceDialog.dismiss();
                                }
                            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (mOnConfirmClickListener != null) {
                                    mOnConfirmClickListener.onClick(view);
                                }
                                if (null != saveDeviceDialog && saveDeviceDialog.isShowing()) {
                                    saveDeviceDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 启动远程控制，如果已经连接，则提示框提示
     */
    public final void startRemoteControl() {
        // While the presenter reports a connection in progress, the call only shows the "too fast"
        // toast. Otherwise the code is checked, the keyboard hidden, and a loaded hash is used as
        // is. Without one, the typed text with a fixed suffix is hashed by DigestUtil.sha256. The
        // button shows a progress view until showFileTransferPage, onPause or onResume clears it.
        if (!presenter.isConnecting()) {
            String deviceCode = this.getDeviceCode2();
            LogUtil2.logDebug("RCConnectFragment", "deviceCode=" + deviceCode);
            String pwd = this.mPasswordEt.getText().toString();

            if (!isNumericCode(deviceCode)) {
                this.showToast(this.getString(R.string.device_code_error_tips));
                return;
            }
            this.hideKeyboard();
            if (TextUtils.isEmpty(this.password)) {
                this.password = DigestUtil.sha256(pwd + "salt");
            }

            View progressView = LayoutInflater.from(this.context).inflate(R.layout.remote_control_activity_0184, null, false);
            this.mStartRemoteControlASBtn.setCustomIconView(progressView);
            presenter.startRemoteControl(deviceCode, this.password);
        } else {
            this.showToast(this.getString(R.string.operation_too_fast_tips));
        }
    }

    /**
     * 启动远程文件传输，如果已经连接。则提示框提示
     */
    public final void startRemoteTransfer() {
        // Same flow as startRemoteControl, with its own network check first, since
        // handleIntentDevice also calls it directly. The progress view goes on the transfer
        // button.
        if (!NetworkUtils2.isNetworkConnected()) {
            this.showToast(this.getString(R.string.toast_net_not_connect));
            LogUtil2.logDebug("RCConnectFragment", "Click mStartRemoteTransferFileASBtn: isNetworkConnected = false");
            EventTracker.track("9");
        } else {
            if (!presenter.isConnecting()) {
                String deviceCode = this.getDeviceCode2();
                LogUtil2.logDebug("RCConnectFragment", "deviceCode=" + deviceCode);
                String pwd = this.mPasswordEt.getText().toString();

                if (!isNumericCode(deviceCode)) {
                    this.showToast(this.getString(R.string.device_code_error_tips));
                    return;
                }
                this.hideKeyboard();
                if (TextUtils.isEmpty(this.password)) {
                    this.password = DigestUtil.sha256(pwd + "salt");
                }

                View progressView = LayoutInflater.from(this.context).inflate(R.layout.remote_control_activity_0184, null, false);
                this.mStartRemoteTransferFileASBtn.setCustomIconView(progressView);
                presenter.startRemoteTransfer(deviceCode, this.password);
            } else {
                this.showToast(this.getString(R.string.operation_too_fast_tips));
            }
        }
    }

    /**
     * Goes through the registered launcher so the result arrives in onActivityResultReceived.
     */
    @Override
    public void launchIntent(Intent intent) {
        this.activityResultLauncher.launch(intent);
    }

    /**
     * Removes the progress views that the start methods put on both buttons.
     */
    @Override
    public void showFileTransferPage() {
        mStartRemoteControlASBtn.setCustomIconView(null);
        mStartRemoteTransferFileASBtn.setCustomIconView(null);
    }

    /**
     * @param historicalDevices History devices' list.
     */
    @Override
    public void showHistoricalDevices(List historicalDevices) {
        // The first list creates the adapter with item-click and delete handlers, and runs
        // handleIntentDevice unless a peer code is pending. Later lists only replace the adapter's
        // data. Hints are set again from the field contents, and the drop-down button is shown
        // only for a non-empty list.
        LogUtil2.logDebug("RCConnectFragment", "loadHistoricalDevice---");
        this.historicalDevices = historicalDevices;
        if (this.historicalDeviceAdapter == null) {
            this.historicalDeviceAdapter = new HistoricalDeviceAdapter(this.getContext(),
                    R.layout.rc_connect_fragment_005c, historicalDevices, new HistoricalDeviceAdapter.OnDeviceActionListener() {
                @Override
                public void onItemClick(int index, HistoricalDevice selectedDevice) {
                    // Fills the fields like fillDeviceInfo, except that the placeholder is set
                    // even when the device has no saved hash. A revealed password is switched back
                    // to hidden so the toggle matches the masked placeholder.
                    if (!TextUtils.isEmpty(selectedDevice.getNickName()) && !accessibilityEnabled) {
                        mDeviceCodeAt.setText(selectedDevice.getDeviceCode() + "（" + selectedDevice.getNickName() + "）");
                    } else {
                        mDeviceCodeAt.setText(selectedDevice.getDeviceCode());
                    }
                    password = selectedDevice.getPassword();
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordEt.setText(getString(R.string.ciphertext));
                    mPwdShowBtn.setVisibility(View.GONE);
                    passwordFilled = true;
                    if (passwordVisible) {
                        passwordVisible = false;
                        FontIconUtils.setTabTitleIcon(mPwdShowBtn, R.drawable.ic_pwd_hide);
                        mPwdShowBtn.setContentDescription(getResources().getString(R.string.password_show_btn_view));
                    }
                }

                @Override
                public void onDeleteClick(int index, HistoricalDevice targetDevice) {
                    // The form is emptied only when the removed entry is the device currently
                    // entered. The popup is then resized for the shorter list.
                    String currentCode = getDeviceCode2();
                    if (!TextUtils.isEmpty(currentCode) && targetDevice.getDeviceCode().equals(currentCode)) {
                        mDeviceCodeAt.setText("");
                    }
                    presenter.removeHistoricalDevice(targetDevice);
                    updateDropDownSize();
                }
            });
            this.mDeviceCodeAt.setAdapter(this.historicalDeviceAdapter);
            // With a pending peer code, the intent is handled on resume instead; with none, the
            // most recent device is filled in now.
            if (!this.peerDeviceCodePending) {
                handleIntentDevice(historicalDevices);
            }
            this.peerDeviceCodePending = false;
            // Each time before the popup opens, its size and direction are recalculated from the
            // current list and screen position.
            this.mDeviceCodeAt.setOnPreShowDropDownListener(new CustomAutoCompleteTextView.OnPreShowDropDownListener() {
                @Override
                public void onPreShowDropDown() {
                    updateDropDownSize();
                }
            });
        } else {
            this.historicalDeviceAdapter.setDevices(historicalDevices);
        }
        if (!Objects.equals(mDeviceCodeAt.getText().toString(), "")) {
            mDeviceCodeAt.setHint("");
        } else {
            mDeviceCodeAt.setHint(this.getString(R.string.hint_device_code));
        }
        if (Objects.equals(mPasswordEt.getText().toString(), "")) {
            mPasswordEt.setHint(this.getString(R.string.hint_device_pass));
        }
        if (historicalDevices.size() > 0) {
            this.mDropdownBtn.setVisibility(View.VISIBLE);
        } else {
            this.mDropdownBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the peer code, file search and come-from extras to the presenter, even when none
     * are present. Without a peer code it fills the first historical device and clears the secure
     * remote_control_state setting. With one, the extras are removed from the activity's intent so
     * the code is acted on once, and the form is filled from a matching history entry or from a
     * server lookup.
     */
    public final void handleIntentDevice(List deviceList) {
        Intent intent = getActivity().getIntent();
        HistoricalDevice matchedDevice = null;
        String peerCode = null;
        if (intent != null) {
            try {
                Intent forwardIntent = new Intent();
                if (intent.hasExtra("extra_peer_device_code")) {
                    peerCode = intent.getStringExtra("extra_peer_device_code");
                    forwardIntent.putExtra("extra_peer_device_code", peerCode);
                }
                if (intent.hasExtra("extra_file_search")) {
                    forwardIntent.putExtra("extra_file_search", intent.getStringExtra("extra_file_search"));
                }
                if (intent.hasExtra("extra_come_from")) {
                    forwardIntent.putExtra("extra_come_from", intent.getIntExtra("extra_come_from", -1));
                }
                presenter.handleIntent(forwardIntent);
            } catch (Exception e) {
                LogUtil2.logError("RCConnectFragment", e.getMessage());
            }
        }
        LogUtil2.logInfo("RCConnectFragment", "extra code = " + peerCode + "deviceList " + deviceList);
        if (peerCode == null) {
            if (deviceList != null && !deviceList.isEmpty()) {
                fillDeviceInfo((HistoricalDevice) deviceList.get(0));
            }
            Settings.Secure.putString(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_state", null);
            return;
        }
        // Removing the extras matters because onResume calls this method on every resume.
        Intent currentIntent = getActivity().getIntent();
        currentIntent.removeExtra("extra_peer_device_code");
        currentIntent.removeExtra("extra_come_from");
        currentIntent.removeExtra("extra_file_search");
        getActivity().setIntent(currentIntent);
        if (deviceList != null) {
            for (Object item : deviceList) {
                HistoricalDevice device = (HistoricalDevice) item;
                if (device.getDeviceCode().equals(peerCode)) {
                    matchedDevice = device;
                    break;
                }
            }
        }
        if (matchedDevice != null) {
            fillDeviceInfo(matchedDevice);
            // A matching history entry with a saved hash starts a file transfer straight away;
            // without a hash the user has to enter the password.
            if (!TextUtils.isEmpty(matchedDevice.getPassword())) {
                startRemoteTransfer();
            }
        } else {
            mDeviceCodeAt.setText(peerCode);
            if (matchedDevice == null) {
                LogUtil2.logInfo("RCConnectFragment", "start queryDevice ");
                mDeviceCodeAt.setText(peerCode);
                final String code = peerCode;
                // For an unknown code the server is asked for the device. A RemoteDevice result is
                // turned into a HistoricalDevice, filled in, and started when it carries a
                // password. An error leaves only the code and an empty password. Other success
                // values are ignored.
                RemoteDataManager.getInstance(context).queryDirect(peerCode, 2, new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage, Object raw) {
                        LogUtil2.logInfo("RCConnectFragment", "onError " + raw);
                        mDeviceCodeAt.setText(code);
                        mPasswordEt.setText(null);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof RemoteDevice) {
                            LogUtil2.logInfo("RCConnectFragment", "SUCCESS " + data);
                            RemoteDevice remoteDevice = (RemoteDevice) data;
                            HistoricalDevice historicalDevice = new HistoricalDevice(remoteDevice.getDeviceCode(),
                                    remoteDevice.getPassword(), remoteDevice.getNickName());
                            fillDeviceInfo(historicalDevice);
                            if (!TextUtils.isEmpty(historicalDevice.getPassword())) {
                                startRemoteTransfer();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the usage tip with the link text inserted into the format string and makes that part
     * clickable to open the user guides. The span starts at the first occurrence of the link text,
     * so the formatted string must contain it. Otherwise indexOf returns -1 and setSpan is given a
     * negative start. It is rebuilt on theme changes so the link takes the new primaryColor.
     */
    public final void setupUseRcTips() {
        String linkText = getResources().getString(R.string.how_to_use_remote_control_new2);
        String contentFullText = getResources().getString(R.string.how_to_use_remote_control_new1, linkText);
        SpannableString linkTextSpan = new SpannableString(contentFullText);
        linkTextSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                remoteControlPresenter.openUserGuides();
            }

            /**
             * Function: Change the color of the clickable text on the UpdateDrawState of the ClickableSpan
             * @param textPaint Text's paint.
             */
            @Override
            public void updateDrawState(TextPaint textPaint) {
                // The link is drawn in primaryColor without an underline, read each time the span
                // is drawn.
                textPaint.setUnderlineText(false);
                textPaint.setColor(RCConnectFragment.this.primaryColor);
            }
        }, contentFullText.indexOf(linkText),
                contentFullText.indexOf(linkText) + linkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mUseRcTv.setText(linkTextSpan);
        // ClickableSpan only receives taps when the TextView uses a link movement method.
        this.mUseRcTv.setMovementMethod(new LinkMovementMethod());
    }


    @Override
    public void showReloginRequired() {
        this.showNetworkErrorDialog();
        refreshDeviceLockStatus();
    }

    @Override
    public void onTopBlurChanged(float blurProgress) {
    }

    @Override
    public void onBottomBlurChanged(float blurProgress) {
        materialAlpha = blurProgress;
    }

    /**
     * The bottom bar's blur progress, last reported through onBottomBlurChanged.
     */
    public float getMaterialAlpha() {
        return materialAlpha;
    }

    /**
     * Re-applies every mode-dependent drawable, tint and text color. A showing help dialog is
     * rebuilt. A showing save-device dialog is dismissed and presenter.saveToMyDevice is called
     * again with the activity. A dialog held by dialogManager is dismissed.
     */
    @Override
    public void onScreenModeChanged(boolean nightMode) {
        super.onScreenModeChanged(nightMode);
        DialogHelper dialogHelper = this.loadingDialogHolder;
        if (dialogHelper != null && dialogHelper.isDialogShowing()) {
            this.loadingDialogHolder.rebuild();
        }
        Dialog dialog = this.saveDeviceDialog;
        if (dialog != null && dialog.isShowing()) {
            this.saveDeviceDialog.dismiss();
            presenter.saveToMyDevice(getActivity());
        }
        setInputBackgrounds();
        ViewUtils.setImageTint(mDropdownBtn, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        ViewUtils.setImageTint(mPwdShowBtn, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        ViewUtils.setImageTint(mUsingHelp, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        ViewUtils.setImageRes(mLogoIv, R.drawable.ic_home);
        ViewUtils.setImageTint(mDeviceLockedIv, ColorStateList.valueOf(getResources().getColor(R.color.color_00e0)));
        FontIconUtils.setTabTitleIcon(mDropdownBtn, R.drawable.ic_dropdown);
        FontIconUtils.setTabTitleIcon(mPwdShowBtn, passwordVisible ? R.drawable.ic_pwd_show : R.drawable.ic_pwd_hide);
        FontIconUtils.setTabTitleIcon(mUsingHelp, R.drawable.ic_using_help);
        mStartRemoteControlASBtn.setFillColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueColor()));
        mStartRemoteControlASBtn.setTextColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueTextColor()));
        mStartRemoteTransferFileASBtn.setFillColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueColor()));
        mStartRemoteTransferFileASBtn.setTextColor(ResMapManager.byRomVer(requireContext()).getColor(ButtonResources.getFillBlueTextColor()));
        mPasswordTips.setTextColor(getResources().getColor(R.color.color_00b0));
        mUseRcTv.setTextColor(getResources().getColor(R.color.color_00b0));
        if (this.mDeviceCodeAt != null) {
            this.mDeviceCodeAt.setDropDownBackgroundResource(R.drawable.vigour_popup_background2);
        }
        if (this.mDeviceLockedTv != null) {
            this.mDeviceLockedTv.setTextColor(getResources().getColor(R.color.color_05fd));
        }
        ViewUtils.setTextColors(this.mDeviceCodeAt, getResources().getColor(R.color.color_00b1), getResources().getColor(R.color.color_00b0));
        ViewUtils.setTextColors(mPasswordEt, getResources().getColor(R.color.color_00b1), getResources().getColor(R.color.color_00b0));
        FontIconUtils.setIconWithColors(mCodeDeleteBtn, R.drawable.ic_close, R.color.color_00d9, R.color.color_00da);
        FontIconUtils.setIconWithColors(mPwdDeleteBtn, R.drawable.ic_close, R.color.color_00d9, R.color.color_00da);
        setupUseRcTips();
        resetThemeFromCallback();
        LogUtil2.logInfo("RCConnectFragment", "invalidate!!!!!");
        rootView.invalidate();
        if (dialogManager.isDialogShowing()) {
            dialogManager.dialog.dismiss();
        }
        // Night mode uses a light text and icon color for the inputs, the help icon and the
        // drop-down button; day mode uses a dark one.
        if (nightMode) {
            this.mDeviceCodeAt.setTextColor(getResources().getColor(R.color.vivo_upgrade_D1D1D1));
            mPasswordEt.setTextColor(getResources().getColor(R.color.vivo_upgrade_D1D1D1));
            mPasswordTips.setTextColor(getResources().getColor(R.color.color_00b0));
            mUseRcTv.setTextColor(getResources().getColor(R.color.color_00b0));
            mUsingHelp.setColorFilter(getResources().getColor(R.color.vivo_upgrade_D1D1D1));
            mDropdownBtn.setColorFilter(getResources().getColor(R.color.vivo_upgrade_D1D1D1));
        } else {
            this.mDeviceCodeAt.setTextColor(getResources().getColor(R.color.color_002b));
            mPasswordEt.setTextColor(getResources().getColor(R.color.color_002b));
            mUsingHelp.setColorFilter(getResources().getColor(R.color.color_002b));
            mDropdownBtn.setColorFilter(getResources().getColor(R.color.color_002b));
            mPasswordTips.setTextColor(getResources().getColor(R.color.color_00b0));
            mUseRcTv.setTextColor(getResources().getColor(R.color.color_00b0));
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.color_006b));
        rlCover.setBackgroundColor(getResources().getColor(R.color.color_006b));
        mTitleTv.setTextColor(getResources().getColor(R.color.color_05ac));
        mDeviceCode.setTextColor(getResources().getColor(R.color.color_05ff));
        mPasswordTitleTv.setTextColor(getResources().getColor(R.color.color_05ff));
    }

    /**
     * Captures the context and the static host window before the superclass creates the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = this.getContext();
        hostWindow = this.getActivity().getWindow();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Removes the start buttons' progress views whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        mStartRemoteControlASBtn.setCustomIconView(null);
        mStartRemoteTransferFileASBtn.setCustomIconView(null);
    }

    /**
     * Sets the text direction and gravity for the layout direction. In right-to-left layouts the
     * popup is shifted 62 dp, matching the extra popup width set in updateDropDownSize. Everything
     * after the privacy check runs only once privacy has been agreed.
     */
    @Override
    public void onResume() {
        LogUtil2.logInfo("RCConnectFragment", "onResume");
        super.onResume();
        if (DisplayUtils.isRtlLayout()) {
            this.mDeviceCodeAt.setDropDownHorizontalOffset(-DensityUtils2.dip2px(62.0F));
            this.mDeviceCodeAt.setTextDirection(View.TEXT_DIRECTION_RTL);
            this.mPasswordEt.setTextDirection(View.TEXT_DIRECTION_RTL);
            this.mPasswordEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            this.mDeviceCodeAt.setDropDownHorizontalOffset(0);
            this.mDeviceCodeAt.setTextDirection(View.TEXT_DIRECTION_LTR);
            this.mPasswordEt.setTextDirection(View.TEXT_DIRECTION_LTR);
            this.mPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        NightModeUtil.setViewNightMode(this.mCLayoutDeviceCode, 0);
        NightModeUtil.setViewNightMode(this.mTILPassword, 0);
        boolean agreed = PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false);
        if (!agreed) return;
        boolean nightMode = NightModeUtils.isNightMode(getContext());
        // The inherited isLandscape flag is compared with the current night mode; when they differ
        // it takes the new value and onScreenModeChanged re-applies the colors.
        if (this.isLandscape != nightMode) {
            this.isLandscape = nightMode;
            this.onScreenModeChanged(nightMode);
        }

        this.updateButtonsState();
        // Resets the presenter's connecting state on resume, so a session that has ended no longer
        // makes the start methods show the "too fast" toast.
        this.presenter.setConnectingState(false);
        this.mStartRemoteTransferFileASBtn.setCustomIconView(null);
        handleIntentDevice(historicalDevices);
    }

    /**
     * Clears the current lock, then checks the locally saved end time for the entered code. A
     * future end time starts the countdown locally with no server call. A past one is removed from
     * the saved map, and then, as with no entry, the server is asked.
     */
    public void refreshDeviceLockStatus() {
        CountDownTimer timer = this.lockCountDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.mDeviceLockedLl.setVisibility(View.GONE);
        this.deviceLocked = false;
        this.updateButtonsState();
        HashMap lockTimeMap = PrefsUtil.getLockTimeMap(this.context);
        String lockEndTime = (String) lockTimeMap.get(getDeviceCode2());
        // The map stores the end time as a string of epoch milliseconds. For example, an end time
        // 90000 ms after now starts a 90-second countdown that first shows "01:29".
        if (lockEndTime != null && Long.valueOf(lockEndTime) > System.currentTimeMillis()) {
            startDeviceLock(Long.valueOf(lockEndTime) - System.currentTimeMillis());
            return;
        }
        if (lockEndTime != null) {
            lockTimeMap.remove(getDeviceCode2());
            PrefsUtil.saveLockTimeMap(this.context, lockTimeMap);
        }
        queryDeviceLockStatus(getDeviceCode2());
    }

    /**
     * Handles a configuration change by re-showing the popup, re-laying out the screen and
     * rebinding the scroll helper after the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateHintForFocus(this.mDeviceCodeAt.isFocused(), this.keyboardHeight);
        // On a pad, an open popup is closed and reopened 300 ms later, so it is shown again under
        // the new configuration.
        if (DeviceUtils.isPad() && this.mDeviceCodeAt != null && this.mDeviceCodeAt.isPopupShowing()) {
            this.mDeviceCodeAt.dismissDropDown();
            this.mDeviceCodeAt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDeviceCodeAt.showDropDown();
                }
            }, 300L);
        }
        // When tablet mode changed, the re-layout waits 100 ms; otherwise it runs at once.
        // isLargeScreen is updated afterwards for the next comparison.
        if (DeviceUtils.isScreenAdaptSupported() && DeviceUtils.isTabletMode(getActivity()) != this.isLargeScreen) {
            LogUtil2.logInfo("RCConnectFragment", "delay setScreenAdapt");
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustScreenLayout();
                }
            }, 100L);
        } else {
            this.adjustScreenLayout();
        }

        this.isLargeScreen = DeviceUtils.isTabletMode(getActivity());
        this.accessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
        this.updateButtonsState();
        this.updateTransferButtonText();
        // The scroll helper is rebound after 250 ms, once the new layout is in place.
        this.mRcView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustScroll();
            }
        }, 250L);
    }

    /**
     * Sets the text of the "remote transfer file" button.
     */
    public final void updateTransferButtonText() {
        SpannableStringBuilder transferTextBuilder = new SpannableStringBuilder();
        transferTextBuilder.append(new SpannableString(this.getString(R.string.remote_control_asbtn_start_remote_trans_file)));
        this.mStartRemoteTransferFileASBtn.setText(transferTextBuilder);
    }

    /**
     * When the fragment becomes visible again, the tab activity's material alpha is reset to 0 and
     * the scroll helper is rebound.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((TabActivity) this.getActivity()).updateMaterialAlpha(0);
            this.adjustScroll();
        }
    }

    /**
     * Skips the refresh while a countdown already runs or when no code is entered.
     */
    public void refreshDeviceIfNeeded() {
        if (!this.deviceLocked && this.getDeviceCode2().length() > 0) {
            refreshDeviceLockStatus();
        }
    }

    public void showNetworkErrorDialog() {
        // Shows the lock dialog with a no-op button listener.
        this.showDialog(this.getString(R.string.device_locked_dialog_title), this.getResources().
                        getQuantityString(R.plurals.plurals_0008, 3, Integer.valueOf(3)),
                (dialogInterface, which) -> {
                });
    }

    /**
     * A new helper is created on each call and kept in loadingDialogHolder, so the fillet and
     * night-mode callbacks can refresh it and onDestroyView can dismiss it. Without a context
     * nothing is shown.
     */
    public final void showUsingHelpDialog() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        this.loadingDialogHolder = new LoadingDialogHelper(ctx);
        this.loadingDialogHolder.show();
    }

    /**
     * Undoes what the setup registered. It cancels the countdown, leaves the event bus, and
     * dismisses and drops both dialogs. It also removes the fillet, accessibility and theme-color
     * listeners that initView and initListener added.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.lockCountDownTimer != null) {
            this.lockCountDownTimer.cancel();
            this.lockCountDownTimer = null;
        }

        EventBus.getDefault().unregister(this);
        if (null != this.saveDeviceDialog && this.saveDeviceDialog.isShowing()) {
            this.saveDeviceDialog.dismiss();
        }
        this.saveDeviceDialog = null;
        if (this.loadingDialogHolder != null && this.loadingDialogHolder.isDialogShowing()) {
            this.loadingDialogHolder.dismissDialog();
        }
        this.loadingDialogHolder = null;
        this.themeIconManager.unregisterSystemFilletChangeListener(this.systemFilletListener);
        this.accessibilityManager.removeAccessibilityStateChangeListener(this.accessibilityStateListener);
        SettingsManager.getInstance().unregisterThemeColorListener(this.themeColorListener);
    }

    /**
     * Delivered on the main thread. The long-run tip dialog is shown only while this fragment is
     * hidden and neither detached nor being removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackgroundCloseEvent event) {
        LogUtil2.logError("RCConnectFragment", "onMessageEvent BackgroundCloseEvent:" + event);
        if (!isDetached() && !isRemoving() && isHidden()) {
            showDialog(
                    getString(R.string.run_long_time_tips),
                    null,
                    (dialogInterface, i) -> dialogInterface.dismiss());
        }
    }

    /**
     * Applies an updated history entry only when it matches the code currently entered. The code
     * text is rewritten with the new nickname, and a changed password hash replaces the field with
     * the placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHistoricalDeviceEvent(UpdateHistoricalDeviceEvent event) {

        if (event == null) {
            return;
        }
        HistoricalDevice historicalDevice = event.getHistoricalDevice();

        if (historicalDevice == null) {
            return;
        }
        String currentCode = this.getDeviceCode2();

        if (TextUtils.isEmpty(currentCode)
                || !currentCode.equals(historicalDevice.deviceCode)) {
            return;
        }
        if (TextUtils.isEmpty(historicalDevice.getNickName()) || this.accessibilityEnabled) {
            this.mDeviceCodeAt.setText(historicalDevice.getDeviceCode());
        } else {
            this.mDeviceCodeAt.setText(historicalDevice.getDeviceCode() + "（" + historicalDevice.getNickName() + "）");
        }

        Editable currentPwdText = this.mPasswordEt.getText();
        String newPwd = historicalDevice.getPassword();
        if (currentPwdText == null || TextUtils.isEmpty(newPwd)) {
            return;
        }
        String enteredPwd = currentPwdText.toString().trim();
        String finalPwd;
        // The current hash is the loaded one when present. Otherwise it is the hash of the trimmed
        // typed text, or null when nothing is typed. A new hash that differs from it, which
        // includes the null case, is loaded.
        if (!TextUtils.isEmpty(this.password) || TextUtils.isEmpty(enteredPwd)) {
            finalPwd = this.password;
        } else {
            finalPwd = DigestUtil.sha256(enteredPwd + "salt");
        }

        if (!newPwd.equals(finalPwd)) {
            this.password = newPwd;
            this.mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.mPasswordEt.setText(this.getString(R.string.ciphertext));
            this.mPwdShowBtn.setVisibility(View.GONE);
            this.passwordFilled = true;
        }

    }

    /**
     * True only when the host is a TabActivity whose current tab index is 0.
     */
    @Override
    public boolean refreshAccountState() {
        if (getActivity() != null && getActivity() instanceof TabActivity) {
            TabActivity tabActivity = (TabActivity) getActivity();
            tabActivity.getCurrentTabIndex();
            if (tabActivity.getCurrentTabIndex() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes the history popup and chooses whether it opens below or above the code field. It
     * returns early without a field, adapter or activity, and uses wrap-content height for an
     * empty list.
     */
    public final void updateDropDownSize() {
        FragmentActivity activity = this.getActivity();
        if (mDeviceCodeAt == null) {
            return;
        }
        if (historicalDeviceAdapter == null || activity == null) {
            return;
        }
        int adapterCount = historicalDeviceAdapter.getCount();
        int finalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置默认的下拉框高度和宽度
        if (adapterCount <= 0) {
            mDeviceCodeAt.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        int viewPadding = this.getResources().getDimensionPixelSize(R.dimen.dimen_0bb7);
        // The height is 48 dp per entry plus padding above and below, capped by dropDownMaxHeight.
        // For example, 3 entries at density 3 with 24 px padding give 3 * 144 + 48 = 480 px.
        int dropDownHeight = ViewUtils.dp2px(mDeviceCodeAt.getContext(), 48.0F) * adapterCount + (viewPadding * 2);
        int maxHeight = dropDownMaxHeight;
        if (maxHeight > 0 && dropDownHeight > maxHeight) {
            dropDownHeight = maxHeight;
        }

        int location[] = new int[2];
        this.mDeviceCodeAt.getLocationInWindow(location);
        int dropDownStartY = location[1] + this.mDeviceCodeAt.getHeight();
        // 获取可视界面的底部高度(不包含键盘高度)
        Rect rect = new Rect();
        mDeviceCodeAt.getWindowVisibleDisplayFrame(rect);
        int visibileBottom = rect.bottom;
        boolean isKeyBoardShown = ViewUtils.isKeyboardShown(activity);
        // Without a keyboard, the 60 dp bottom tab bar is taken off the visible bottom so the
        // popup does not cover it.
        if (!isKeyBoardShown) {
            // 非键盘显示，需要去掉底部TapMenu
            int tabHeight = ViewUtils.dp2px(mDeviceCodeAt.getContext(), 60.0F);
            visibileBottom -= tabHeight;
            LogUtil2.logInfo("RCConnectFragment", "tabHeight = " + tabHeight);
        }

        LogUtil2.logInfo("RCConnectFragment", "start = " + dropDownStartY + ", height = " + dropDownHeight + ", visibileBottom = " + visibileBottom
                + ", isKeyBoardShown = " + isKeyBoardShown);
        // When the popup would end below the visible bottom, it opens upward, limited to the space
        // between the status bar and the field's top. For example, a field at y 1800 that is 150
        // px tall starts the popup at 1950. A 480 px popup would end at 2430, past a bottom of
        // 2220, so the offset becomes -(150 + 480) = -630.
        if (dropDownStartY + dropDownHeight > visibileBottom) {
            // 空间不够，需要设置到往上弹出
            int statusBar = ViewUtils.getStatusBarHeight(mDeviceCodeAt.getContext());
            int availableSpace = location[1] - statusBar;
            if (dropDownHeight > availableSpace) {  // 仍然无法展示完全，只能限制高度
                dropDownHeight = availableSpace;
            }
            mDeviceCodeAt.setDropDownVerticalOffset(-(mDeviceCodeAt.getHeight() + dropDownHeight));
        } else {
            mDeviceCodeAt.setDropDownVerticalOffset(ViewUtils.dp2px(mDeviceCodeAt.getContext(), 7.0F));
        }

        // The popup is 62 dp wider than the field; onResume shifts it by the same 62 dp in
        // right-to-left layouts.
        int dropDownWidth = mDeviceCodeAt.getWidth() + DensityUtils.dpToPx(62.0F);
        // A computed height below zero falls back to wrap-content.
        if (dropDownHeight >= 0) {
            finalHeight = dropDownHeight;
        }
        mDeviceCodeAt.setDropDownHeight(finalHeight);
        mDeviceCodeAt.setDropDownWidth(dropDownWidth);
        LogUtil2.logInfo("RCConnectFragment", "onPreShowDropDown count = " + adapterCount + ", height = " + finalHeight +
                " ,width = " + dropDownWidth + ", VerticalOffset = " + mDeviceCodeAt.getDropDownVerticalOffset());
    }
}
