/*
 * Runs one screen that either adds a new remote device or edits a saved one; which mode applies
 * depends on whether a RemoteDevice parcelable arrived in the launching intent. It has three
 * inputs: device code, password and alias. Text watchers and focus listeners keep their hints,
 * delete buttons and the toolbar Save button in step. Save collects the fields, hashes the
 * password unless a stored hash is being reused, and hands everything to RemoteDevicePresenter.
 * The presenter answers through the RemoteDeviceView methods, and updateDevice closes the screen
 * with a result. A lock query to RemoteDataManager can start a countdown that keeps Save disabled.
 * remoteDevice, password, keyboardHeight, deviceLocked and primaryColor are shared by most
 * methods, and the add/edit checks only work once initViews has filled remoteDevice.
 */
package com.vivo.remotecontrol.ui.devicemanager.edit;

import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.BarUtils;
import display.ScreenSizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;

import remote.RemoteDataManager;
import remote.ResultCallback;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.event.RemoteDeviceEvent;
import com.vivo.remotecontrol.helper.BaseKeyboardHelper;
import com.vivo.remotecontrol.helper.KeyboardHelper;
import com.vivo.remotecontrol.widget.CircleImageView;
import com.vivo.remotecontrol.widget.RequiredTextView;

import app.control.ViewUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.zalrinix.BlurCallback2;
import app.zalrinix.ScrollViewZalriNix;

import app.remote.device.RemoteDevicePresenter;
import app.remote.device.RemoteDeviceView;

import app.scroll.SpringEffectHelper;

import grid.GridIndentListener;

import app.util3.AccessibilityUtils;
import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.DigestUtil;
import app.util3.DisplayUtils;
import app.util3.EventTracker;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.SeparatorUtils;
import app.util3.SettingsManager;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.ThreeIntCallback;
import app.util3.VersionUtils;
import app.util3.VivoAccountManager;
import app.util3.NightModeUtil;

/**
 * Implements RemoteDeviceView so the presenter can report results and errors back, and
 * BlurCallback2 so the scroll helper can push the top blur alpha into this screen.
 */
public class DeviceEditActivity extends BaseActivity<RemoteDevicePresenter> implements RemoteDeviceView, BlurCallback2 {
    /**
     * Shown only on a pad in edit mode; its visibility decides whether llContent gets an 87 dp or
     * a 67 dp top margin in initListeners.
     */
    @BindView(2131296814)
    LinearLayout llInfo;
    /**
     * Stored password value copied from the saved device in edit mode. While it is non-empty,
     * saving reuses it instead of hashing the field. It is set to null once the user starts
     * retyping over the placeholder.
     */
    private String password;
    /**
     * Only the edit branch of initListeners assigns this, so on the add page addDevice receives
     * the int default of 0.
     */
    private int deviceType;
    /**
     * Registered in initData and removed in onDestroy; the same instance must be passed to both
     * calls.
     */
    private ThreeIntCallback primaryColorListener;
    /**
     * Created in initData. onDestroy calls it without a null check, so initData must have run
     * before the activity is destroyed.
     */
    private KeyboardHelper softInputHelper;
    /**
     * Keyboard height from the insets callback, and 0 while the keyboard is hidden;
     * scrollToFocusedInput does nothing while this is 0 or less.
     */
    private int keyboardHeight;
    /**
     * Present only while a lock countdown has been started; resetLockState cancels it before
     * querying again.
     */
    private CountDownTimer lockCountDown;
    /**
     * Flipped by the eye button; onPwdDeleteClick reads it so that clearing the field keeps the
     * current masking.
     */
    private boolean passwordVisible = false;
    /**
     * Length of the password text just before each edit, captured in beforeTextChanged; -1 until
     * the first edit.
     */
    private int prevPasswordLength = -1;
    /**
     * True while a lock countdown is running. It keeps Save disabled and makes both back and
     * Cancel return result 301.
     */
    private boolean deviceLocked = false;
    /**
     * Set by the three focus handlers from keyboardHeight; in this class it is only read for
     * logging in onKeyboardHidden.
     */
    private boolean keyboardShown = false;
    @BindView(2131296818)
    LinearLayout llContent;
    @BindView(2131297358)
    TextView tvName;
    @BindView(2131297376)
    TextView tvState;
    /**
     * Time of the last alias-length toast, so the input filter shows that toast at most once per
     * second.
     */
    private long lastToastTime = 0;
    /**
     * Background color of the online-state badge; -1 until initListeners or the color listener
     * sets it.
     */
    private int primaryColor = -1;
    @BindView(R.id.scroll_view)
    ScrollView mDeviceEditScroll;
    @BindView(2131296367)
    ImageView mLogoIv;
    @BindView(2131297109)
    VToolbar mHeader;
    @BindView(R.id.cl_device_code_input)
    ConstraintLayout mDeviceCodeInputCl;
    @BindView(R.id.device_code_tag)
    TextView mDeviceCodeTag;
    @BindView(R.id.password_tag)
    TextView mPassWordTag;
    @BindView(R.id.device_code_input)
    VEditText mDeviceCodeInput;
    @BindView(R.id.code_delete_btn)
    ImageView mCodeDeleteBtn;
    @BindView(R.id.csl_pwd_cl)
    ConstraintLayout mCslPwdCl;
    @BindView(R.id.password_cl)
    ConstraintLayout mPasswordCl;
    @BindView(R.id.tv_pwd_title_tag)
    TextView mTvPwdTitleTag;
    @BindView(R.id.password_input)
    VEditText mPasswordInput;
    @BindView(R.id.pwd_show_btn)
    ImageView mPwdShowBtn;
    @BindView(2131296809)
    ImageView mPwdDeleteBtn;
    @BindView(2131296378)
    ImageView mAliasDeleteBtn;
    @BindView(2131296805)
    ImageView mLockIv;
    @BindView(2131296807)
    TextView mDeviceLockedTv;
    @BindView(2131296806)
    LinearLayout mDeviceLockedLl;
    @BindView(2131296380)
    VEditText mAliasInput;
    /**
     * Shown only while the password field has focus. Its bottom edge, not the field's, is what
     * scrollToFocusedInput keeps above the keyboard.
     */
    @BindView(R.id.arrows_iv)
    RequiredTextView passwordTips;
    @BindView(2131296385)
    RequiredTextView aliasTips;
    /**
     * Made visible by showDefaultError and hidden again by resetCodeCursorTint, which runs on
     * every change to the device code.
     */
    @BindView(R.id.til_password)
    RequiredTextView havethePCTips;
    @BindView(R.id.device_layout_parent)
    ConstraintLayout mDeviceLayoutParent;
    /**
     * Filler view, 350 dp tall or 500 dp on large screens. On API 35 and above it is visible only
     * while the keyboard is up, which gives the scroll view room to lift the focused field.
     */
    @BindView(R.id.device_edit_scroll)
    View mFillSpaceLayout;
    @BindView(R.id.device_user_avatar)
    CircleImageView mUserAvatar;
    @BindView(R.id.device_edit_linear)
    VGridLinearLayout mDeviceEditLinear;
    @BindView(R.id.device_code_root)
    View rootView;
    @BindView(R.id.ll_top_blur_view)
    VBlurLinearLayout mTopBlurViewContainer;
    /**
     * Null means the add page and non-null means the edit page; nearly every branch below checks
     * this.
     */
    private RemoteDevice remoteDevice;

    /**
     * The presenter is built with this activity as its view, so its results come back through
     * updateDevice, showError, showRetryTimes and the other overrides.
     */
    @Override
    public RemoteDevicePresenter createPresenter() {
        return new RemoteDevicePresenter(this, getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_edit;
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    /**
     * If reading the parcelable throws, the error is logged and remoteDevice stays null, so the
     * screen falls back to add mode.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("remote_device")) {
            try {
                this.remoteDevice = (RemoteDevice) intent.getParcelableExtra("remote_device");
            } catch (Exception e) {
                LogUtil2.logError("DeviceEditActivity", "initData error=" + e.getMessage());
            }
        }
    }

    @Override
    public void onBottomBlurChanged(float alpha) {
    }

    /**
     * The alpha is pushed through BlurUtils and also set on the container directly. The null check
     * covers scroll callbacks that arrive before binding or after teardown.
     */
    @Override
    public void onTopBlurChanged(float alpha) {
        VBlurLinearLayout vBlurLinearLayout = this.mTopBlurViewContainer;
        if (vBlurLinearLayout != null) {
            BlurUtils.applyBlurAlpha(vBlurLinearLayout, alpha);
            this.mTopBlurViewContainer.setBlurAlpha(alpha);
        }
    }

    /**
     * A running lock countdown is reported to the caller as result 301; otherwise whatever result
     * was already set goes back. The toolbar's left button follows the same rule.
     */
    @Override
    public void onBackPressed() {
        if (deviceLocked) {
            setResult(301);
        }
        super.onBackPressed();
    }

    /**
     * After a rotation or size change, this re-applies the constraints, scrolls the focused field
     * above the keyboard again and redraws the pad-only state badge.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
        scrollToFocusedInput();
        updateStateView();
    }

    /**
     * The window animation is set before super.onCreate and chosen again afterwards. Each style is
     * looked up by name, and an identifier of 0 means the style is absent, so it is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int resId = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (resId != 0) {
            getWindow().setWindowAnimations(resId);
        }
        super.onCreate(savedInstanceState);
        // With the new design, the window, the root view and (off pad) the status and navigation
        // bars all share one foreground color.
        if (VListBase.checkNewDesign(this)) {
            if (!CanvasUtils.isPad()) {
                setStatusBarColor2(getResources().getColor(R.color.vivo_foreground_bg_color_for_vigour, null));
                setNavigationBarColor2(getResources().getColor(R.color.vivo_foreground_bg_color_for_vigour, null));
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.vivo_foreground_bg_color_for_vigour)));
            this.rootView.setBackgroundColor(getResources().getColor(R.color.vivo_foreground_bg_color_for_vigour, null));
        }
        // On the add page only, the animation is replaced with the weak variant when the system
        // reduced-effects setting reads 1. A missing setting reads as 0 and keeps the normal
        // variant.
        if (this.remoteDevice == null) {
            if (Settings.System.getInt(getContentResolver(), "reduced_dynamic_effects", 0) == 1) {
                int resId2 = getResources().getIdentifier("vigourNewBuildActivityWeak", "style", "android");
                if (resId2 != 0) {
                    getWindow().setWindowAnimations(resId2);
                }
            } else {
                int resId3 = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
                if (resId3 != 0) {
                    getWindow().setWindowAnimations(resId3);
                }
            }
        }
    }

    /**
     * Detaching the presenter stops later callbacks from reaching a destroyed view. The color
     * listener is removed using the instance that initData registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RemoteDevicePresenter remoteDevicePresenter = this.presenter;
        if (remoteDevicePresenter != null) {
            remoteDevicePresenter.detachView();
        }
        this.softInputHelper.clearCallback();
        SettingsManager.getInstance().removePrimaryColorListener(this.primaryColorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Success callback from the presenter. It returns the device under be_controlled_device with
     * result 100 and closes the screen.
     */
    @Override
    public void updateDevice(RemoteDevice controlledDevice) {
        Intent intent = new Intent();
        intent.putExtra("be_controlled_device", controlledDevice);
        setResult(100, intent);
        finish();
    }

    /**
     * Wires every listener. Several callbacks read remoteDevice, password and keyboardHeight,
     * which initViews and initListeners set, so their effects depend on those having run.
     */
    @Override
    public void initData() {
        // Source 0 means the theme color is used; any other source gives the supplied code. Only
        // the field is updated, so the badge picks up the new color the next time updateStateView
        // runs.
        this.primaryColorListener = new ThreeIntCallback() {
            @Override
            public void onResult(int source, int colorCode, int result) {
                LogUtil2.logDebug("DeviceEditActivity", "primaryColor:" + colorCode);
                if (source == 0) {
                    primaryColor = VersionUtils.getThemeColor();
                } else {
                    primaryColor = colorCode;
                }
            }
        };
        SettingsManager.getInstance().addPrimaryColorListener(this.primaryColorListener);
        this.softInputHelper = new KeyboardHelper();
        this.softInputHelper.setupInsetsListener(this, new BaseKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardHidden() {
                LogUtil2.logInfo("DeviceEditActivity", "activeSwitch " + keyboardShown);
                softInputHelper.setIgnoreClose(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && mFillSpaceLayout != null) {
                    mFillSpaceLayout.setVisibility(View.GONE);
                }
                keyboardHeight = 0;
            }

            @Override
            public void onKeyboardShown(int height) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && mFillSpaceLayout != null) {
                    mFillSpaceLayout.setVisibility(View.VISIBLE);
                }
                keyboardHeight = height;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToFocusedInput();
                    }
                }, 100);
            }
        });

        // Cancel behaves like back: result 301 while locked, then finish.
        this.mHeader.setLeftButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (deviceLocked) {
                    setResult(301);
                }

                finish();
            }
        });

        // initListeners tags the button 1 on the add page and 0 on the edit page.
        if (((Integer) mHeader.getRightButton().getTag()) == 1) {
            this.mHeader.setRightButtonClickListener(v -> onAddDeviceClick(v));
        } else {
            this.mHeader.setRightButtonClickListener(v -> onEditDeviceClick(v));
        }

        this.mDeviceCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An empty, unfocused code field shows its hint; a focused one has its hint
                // cleared in afterTextChanged so the caret sits on a blank line.
                if (s.length() == 0 && !mDeviceCodeInput.isFocused()) {
                    mDeviceCodeInput.setHint(getString(R.string.device_code_hint_text));
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Any change to the code clears the red cursor and error tip left by
                // showDefaultError.
                resetCodeCursorTint();
                if (mDeviceCodeInput == null) {
                    LogUtil2.logInfo("DeviceEditActivity", "mDeviceCodeInput == null1");
                    return;
                }
                // The clear button appears only when the code field is focused and holds at least
                // one character.
                if (s.length() < 1 || !mDeviceCodeInput.isFocused()) {
                    mCodeDeleteBtn.setVisibility(View.GONE);
                } else {
                    mCodeDeleteBtn.setVisibility(View.VISIBLE);
                }
                if (s.length() == 0 && mDeviceCodeInput.isFocused()) {
                    mDeviceCodeInput.setHint("");
                }
                if (s.length() == 0 && !mDeviceCodeInput.isFocused()) {
                    mDeviceCodeInput.setHint(getString(R.string.device_code_hint_text));
                }
                // Every change that leaves the field non-empty calls resetLockState, which sends a
                // new lock query with the full current text.
                if (mDeviceCodeInput.getText().length() >= 1) {
                    resetLockState();
                }
                updateSaveButtonState();
            }
        });
        this.mPasswordInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved here because onTextChanged needs the length from before the edit to tell
                // whether the text actually changed size.
                prevPasswordLength = s.length();
                if (s.length() == 0 && !mPasswordInput.isFocused()) {
                    mPasswordInput.setHint(getString(R.string.device_code_hint_text));
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On the edit page the field holds a placeholder and the eye button is hidden
                // while a stored password exists. The first edit that changes the length drops the
                // stored value, keeps only the typed character and reveals the eye button. For
                // example, with an 8-character placeholder and an 'a' typed at the end, start is 8
                // and the new length is 9, so the field becomes "a". When a character is deleted
                // at the end, start equals the new length, so nothing is copied and the shortened
                // placeholder stays. The setText call re-enters this watcher, but password is null
                // by then, so the branch does not run twice.
                if (prevPasswordLength != s.length() && !TextUtils.isEmpty(password) && mPwdShowBtn.getVisibility() != View.VISIBLE) {
                    password = null;
                    if (!TextUtils.isEmpty(s) && s.length() > start) {
                        CharSequence csq1 = s.subSequence(start, start + 1);
                        mPasswordInput.setText(csq1);
                        mPasswordInput.setSelection(csq1.length());
                    }
                    mPwdShowBtn.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
                if (mPasswordInput == null) {
                    LogUtil2.logInfo("DeviceEditActivity", "mPasswordInput == null2");
                    return;
                }
                // The clear button for the password uses INVISIBLE rather than GONE, so the row
                // keeps its width while the button is hidden.
                if (s.length() > 0 && mPasswordInput.isFocused()) {
                    mPwdDeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    mPwdDeleteBtn.setVisibility(View.INVISIBLE);
                }
                if (s.length() == 0 && mPasswordInput.isFocused()) {
                    mPasswordInput.setHint("");
                }
                if (s.length() == 0 && !mPasswordInput.isFocused()) {
                    mPasswordInput.setHint(getString(R.string.device_code_hint_text));
                }

                // Emptying the field always brings back the eye button, including on the edit page
                // where it started hidden.
                if (s.length() <= 0 && mPwdShowBtn.getVisibility() != View.VISIBLE) {
                    mPwdShowBtn.setVisibility(View.VISIBLE);
                }
                // Save is recomputed after every password edit because isFormFilled requires both
                // code and password.
                updateSaveButtonState();
            }
        });
        // These click handlers read the soft-input setting again on every tap, so a change made
        // while the screen is open applies on the next tap.
        this.mPasswordInput.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        mPasswordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RemoteControlApplication.getInstance().isSoftInputDisabled()) {
                    mPasswordInput.setShowSoftInputOnFocus(false);
                } else {
                    mPasswordInput.setShowSoftInputOnFocus(true);
                }
            }
        });
        this.mPwdDeleteBtn.setOnClickListener(v -> onPwdDeleteClick(v));
        // If the code view is missing, this returns early and none of the later listeners are
        // installed: the alias watcher, the length filter, the eye toggle and the scroll listener.
        if (mDeviceCodeInput == null) {
            LogUtil2.logInfo("DeviceEditActivity", "mDeviceCodeInput == null");
            return;
        }
        // With soft input disabled, a code field that already has focus is unfocused and given its
        // hint back, so it does not look ready to type.
        if (RemoteControlApplication.getInstance().isSoftInputDisabled() && mDeviceCodeInput.isFocused()) {
            mDeviceCodeInput.clearFocus();
            mDeviceCodeInput.setHint(getString(R.string.device_code_hint_text));
        }
        this.mDeviceCodeInput.setOnFocusChangeListener((v, hasFocus) -> onCodeFocusChanged(v, hasFocus));
        mDeviceCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RemoteControlApplication.getInstance().isSoftInputDisabled()) {
                    mDeviceCodeInput.setShowSoftInputOnFocus(false);
                } else {
                    mDeviceCodeInput.setShowSoftInputOnFocus(true);
                }
            }
        });
        this.mCodeDeleteBtn.setOnClickListener(v -> onCodeDeleteClick(v));
        this.mAliasInput.setOnFocusChangeListener((v, hasFocus) -> onAliasFocusChanged(v, hasFocus));
        mAliasInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RemoteControlApplication.getInstance().isSoftInputDisabled()) {
                    mAliasInput.setShowSoftInputOnFocus(false);
                } else {
                    mAliasInput.setShowSoftInputOnFocus(true);
                }
            }
        });
        this.mAliasInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                clearAliasError();
                if (mAliasInput == null) {
                    LogUtil2.logInfo("DeviceEditActivity", "mAliasInput == null3");
                    return;
                }
                if (s.length() < 1 || !mAliasInput.isFocused()) {
                    mAliasDeleteBtn.setVisibility(View.INVISIBLE);
                } else {
                    mAliasDeleteBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clearing the alias runs its text watcher, which resets the error styling and hides the
        // clear button.
        this.mAliasDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAliasInput.setText("");
            }
        });
        ViewUtils.setupPasswordInput(this.mPasswordInput);
        // Limits the alias to a width of 30, where a char above 255 counts 2 and any other counts
        // 1. For example, with "abc" (width 3) already present and 15 CJK characters pasted (width
        // 30), the total is 33, so the paste is cut to width 27, which is 13 characters (26). The
        // toast is throttled to once per second using the absolute time difference. The width of
        // dest is measured whole, without subtracting the replaced range dstart..dend.
        this.mAliasInput.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        int destTextWidth = getTextWidth(dest);
                        if (getTextWidth(source) + destTextWidth > 30) {
                            // 检查与上次 Toast 的时间间隔
                            if (Math.abs(System.currentTimeMillis() - lastToastTime) > 1000) {
                                lastToastTime = System.currentTimeMillis();
                                showShortToast(getString(R.string.alias_error_tips));
                            }
                            return truncateToWidth(source, 30 - destTextWidth);
                        }
                        return source;
                    }
                }
        });
        this.mPwdShowBtn.setOnClickListener(v -> onPwdShowToggle(v));
        // Created once and captured, so the same instance handles every scroll event.
        final ScrollViewZalriNix zalriNix = new ScrollViewZalriNix();
        mDeviceEditScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The toolbar divider shows whenever the content is scrolled away from the top.
                mHeader.setTitleDividerVisibility(scrollY != 0);
                zalriNix.calculateScroll(mDeviceEditScroll, DensityUtils2.dip2px(12.0f), DensityUtils2.dip2px(12.0f), mTopBlurViewContainer, null, DeviceEditActivity.this);
            }
        });
    }

    /**
     * Clearing the text runs the watcher, which hides this button, shows the eye button and
     * disables Save. The transformation is then set again to match passwordVisible.
     */
    private void onPwdDeleteClick(View v) {
        mPasswordInput.setText("");
        mPasswordInput.setHint("");
        if (passwordVisible) {
            mPasswordInput.setTransformationMethod(null);
        } else {
            mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * The watcher runs on the cleared text and disables Save. The hint is blanked because the
     * field still has focus.
     */
    private void onCodeDeleteClick(View v) {
        mDeviceCodeInput.setText("");
        mDeviceCodeInput.setHint("");
    }

    /**
     * Requires a network connection and a valid alias. The password sent is either the stored
     * value or the SHA-256 of the typed text with a fixed suffix appended. Spaces are removed from
     * the code because the edit page may have inserted them as display separators.
     */
    private void onEditDeviceClick(View view) {
        if (!NetworkUtils2.isNetworkConnected()) {
            showShortToast(getString(R.string.no_available_network_prompt_toast));
        } else if (!isAliasValid(this.mAliasInput)) {
            return;
        } else {
            String pwd = TextUtils.isEmpty(this.password) ? DigestUtil.sha256(this.mPasswordInput.getText().toString() + "salt") : this.password;
            ((RemoteDevicePresenter) this.presenter).editDeviceWithAuth(this.mDeviceCodeInput.getText().toString().replaceAll(" ", ""), pwd, this.mAliasInput.getText().toString(), 2);
            EventTracker.trackEditDevice();
        }
    }

    /**
     * Same checks and hashing as editing, but it also needs a logged-in account. When the user is
     * not logged in, only the login flow starts, and nothing here retries the add afterwards.
     */
    private void onAddDeviceClick(View view) {
        if (!NetworkUtils2.isNetworkConnected()) {
            showShortToast(getString(R.string.no_available_network_prompt_toast));
        } else if (!isAliasValid(this.mAliasInput)) {
        } else {
            if (VivoAccountManager.getInstance().isLoggedIn()) {
                String pwd = TextUtils.isEmpty(this.password) ? DigestUtil.sha256(this.mPasswordInput.getText().toString() + "salt") : this.password;
                ((RemoteDevicePresenter) this.presenter).addDevice(this.mDeviceCodeInput.getText().toString().replaceAll(" ", ""), pwd, this.mAliasInput.getText().toString(), this.deviceType);
                return;
            }

            VivoAccountManager.getInstance().login(this);
        }
    }

    // Pads the scroll content below the toolbar and above the bottom inset
    private void adjustScrollPadding() {
        View child = mDeviceEditScroll.getChildAt(0);
        if (child != null) {
            // Top padding is the toolbar's measured height plus 12 dp, and bottom padding is the
            // navigation bar height. This runs from a decor-view post so the toolbar is measured
            // by then. The scroll is then reset to the top.
            child.setPadding(child.getPaddingStart(), mHeader.getVToolbarMeasureHeight() + DensityUtils2.dip2px(12.0f),
                    child.getPaddingEnd(), BarUtils.getNavBarHeight());
        }
        mDeviceEditScroll.scrollTo(0, 0);
    }

    /**
     * Marks the code field as wrong with a red cursor and the tip line; the next change to the
     * code undoes both through resetCodeCursorTint.
     */
    @Override
    public void showDefaultError() {
        mDeviceCodeInput.setEditTextCursorTint(ColorStateList.valueOf(Color.parseColor("#FF3636")));
        havethePCTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showMessage(String msg) {
        showShortToast(msg);
    }

    /**
     * After the dialog, the lock banner is cleared and the status is queried again, so a countdown
     * starts if the server now reports a lock.
     */
    @Override
    public void showRetryTimes(int times) {
        showLockedDialog(times);
        resetLockState();
    }

    /**
     * The device is posted on the default EventBus inside a RemoteDeviceEvent of type 1 for any
     * subscriber to handle.
     */
    @Override
    public void removeDeviceView(RemoteDevice deviceParam) {
        EventBus.getDefault().post(new RemoteDeviceEvent(1, deviceParam));
    }

    /**
     * Sets up the screen for the mode decided by remoteDevice and marks the right toolbar button
     * with tag 0 or 1, which initData reads to choose the save handler.
     */
    @Override
    public void initListeners() {
        setTransparentStatusBar(false);
        SpringEffectHelper.setSpringEffectInternal(getApplicationContext(), mDeviceEditScroll, true);
        mTopBlurViewContainer.bringToFront();
        mTopBlurViewContainer.setBlurEnabled(true);
        // Posted so the padding uses the toolbar's measured height, which is not available yet at
        // this point.
        getWindow().getDecorView().post(() -> adjustScrollPadding());
        // Color mode 0 uses the theme color; any other mode uses the primary color stored in
        // settings.
        if (SettingsManager.getInstance().getColorMode() == 0) {
            this.primaryColor = VersionUtils.getThemeColor();
        } else {
            this.primaryColor = SettingsManager.getInstance().getPrimaryColor();
        }
        if (this.remoteDevice != null) {
            setupHeader(getString(R.string.edit));
            updateAvatar();
            this.mUserAvatar.setVisibility(View.VISIBLE);
            this.llInfo.setVisibility(CanvasUtils.isPad() ? View.VISIBLE : View.GONE);
            FontSizeUtils.limitFontSize(this, this.tvName, 5);
            FontSizeUtils.limitFontSize(this, this.tvState, 5);
            // Below the ROM threshold the state text gets weight 60 through FontUtils; on newer
            // ROMs it uses the sans-serif-medium typeface instead.
            if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14) {
                FontUtils.setFontWeight(this.tvState, 60);
            } else {
                this.tvState.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
            NightModeUtil.setViewNightMode(this.tvName, 0);
            NightModeUtil.setViewNightMode(this.tvState, 0);
            this.tvName.setText(this.remoteDevice.getNickName());
            updateStateView();
            // When a stored password exists, the eye button is hidden because the field shows a
            // placeholder string, not the real value.
            this.password = this.remoteDevice.getPassword();
            if (!TextUtils.isEmpty(this.password)) {
                this.mPwdShowBtn.setVisibility(View.GONE);
            } else {
                this.mPwdShowBtn.setVisibility(View.VISIBLE);
            }
            // With the separator property on, spaces are inserted into the code for display; both
            // save paths strip them again before sending.
            if (!SystemPropertyUtils.isCodeSeparatorEnabled()) {
                // These setText calls run the code watcher, so resetLockState already sends a lock
                // query for this device during setup.
                mDeviceCodeInput.setText(remoteDevice.getDeviceCode());
            } else {
                mDeviceCodeInput.setText(SeparatorUtils.insertSeparatorsAfterFirst(remoteDevice.getDeviceCode(), 3, " "));
            }
            // The code cannot be changed on the edit page; only the password and alias can.
            mDeviceCodeInput.setEnabled(false);
            mDeviceCodeInput.setTextColor(getColor(R.color.lable_normal));
            if (!TextUtils.isEmpty(password)) {
                mPasswordInput.setText(getString(R.string.password_all));
            }
            mAliasInput.setText(this.remoteDevice.getNickName().trim());

            // The watchers have already run for the texts set above, but Save is enabled again
            // explicitly once both fields hold text.
            if (isFormFilled()) {
                mHeader.setRightButtonEnable(true);
            }
            deviceType = this.remoteDevice.getDeviceType();
            mHeader.getRightButton().setTag(0);
            // When the edited device is this phone itself, the password row is hidden and Save is
            // enabled even without a password.
            String deviceNoSelf = DeviceManager.getInstance(this).getDeviceNo();
            //隐藏编辑本机设备密码
            if (deviceNoSelf != null && deviceNoSelf.equals(remoteDevice.getDeviceCode())) {
                ConstraintLayout line = findViewById(R.id.cs_pwd_container);
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
                mHeader.setRightButtonEnable(true);
            }

        } else {
            setupHeader(getString(R.string.device_add_title));
            mLogoIv.setVisibility(View.VISIBLE);
            NightModeUtil.setViewNightMode(mLogoIv, 0);
            mHeader.getRightButton().setTag(1);
            // On the add page the code field takes focus straight away, and the keyboard is
            // requested 100 ms later.
            mDeviceCodeInput.requestFocus();
            mDeviceCodeInput.setHint("");
            mPwdShowBtn.setVisibility(View.VISIBLE);
            mDeviceCodeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showSoftInput(mDeviceCodeInput);
                }
            }, 100);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                llContent.getLayoutParams();
        // The margin is 87 dp when the info block is visible (pad, edit mode) and 67 dp otherwise.
        lp.topMargin = DensityUtils2.dip2px(llInfo.getVisibility() == View.VISIBLE ? 87f : 67f);
        llContent.setLayoutParams(lp);

        //判断语言方向
        if (DisplayUtils.isRtl()) {
            mPasswordInput.setTextDirection(View.TEXT_DIRECTION_RTL);
            mPasswordInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            mPasswordInput.setTextDirection(View.TEXT_DIRECTION_LTR);
            mPasswordInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        // 初始化时根据方向适配
        updateLayoutForOrientation();
        // Below ROM 15, the grid indent index is applied as equal left and right padding on the
        // form container. The listener returns false.
        if (!AiosUtils.isRom15OrAbove(this)) {
            mDeviceEditLinear.getGridContainer().setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndent(int index, boolean indent) {
                    ViewUtils.setPadding(mDeviceEditLinear, index, mDeviceEditLinear.getPaddingTop(), index, mDeviceEditLinear.getPaddingBottom());
                    return false;
                }
            });
        }
        ViewUtils.setImageTint(mLockIv, ColorStateList.valueOf(getColor(R.color.radio_select_color)));
        NightModeUtil.setViewNightMode(mUserAvatar, 0);
        ViewUtils.setImageTint(mPwdShowBtn, ColorStateList.valueOf(getColor(R.color.radio_select_color)));

        // On large screens the filler is 500 dp tall instead of 350 dp, leaving more room to
        // scroll the form above the keyboard.
        ViewGroup.LayoutParams fillParams = mFillSpaceLayout.getLayoutParams();
        if (DeviceUtils.isLargeScreen()) {
            fillParams.height = DensityUtils2.dip2px(500);
        } else {
            fillParams.height = DensityUtils2.dip2px(350);
        }
        mFillSpaceLayout.setLayoutParams(fillParams);

        FontIconUtils.setTabTitleStatefulIcon(mCodeDeleteBtn, R.drawable.vigour_ic_error_fill_mono_light, R.color.icon_normal_color, R.color.icon_pressed_color);
        FontIconUtils.setTabTitleStatefulIcon(mPwdDeleteBtn, R.drawable.vigour_ic_error_fill_mono_light, R.color.icon_normal_color, R.color.icon_pressed_color);
        FontIconUtils.setTabTitleStatefulIcon(mAliasDeleteBtn, R.drawable.vigour_ic_error_fill_mono_light, R.color.icon_normal_color, R.color.icon_pressed_color);
        FontIconUtils.setTabTitleIcon(mPwdShowBtn, R.drawable.vigour_ic_eye_2_line);
        // Adds a spoken hint to the code field for screen readers.
        if (mDeviceCodeInput != null) {
            AccessibilityUtils.setAccessibilityHint(mDeviceCodeInput, getString(R.string.input_device_code));
        }
    }

    /**
     * True only when both the code and the password have text; the alias is not required.
     */
    private boolean isFormFilled() {
        return (mDeviceCodeInput != null && mPasswordInput != null &&
                !TextUtils.isEmpty(mDeviceCodeInput.getText()) &&
                !TextUtils.isEmpty(mPasswordInput.getText()));
    }

    /**
     * Save starts disabled in both modes, and the watchers, lock handling or the own-device check
     * enable it later. Off pad the buttons show text; on pad they show icons. Both get content
     * descriptions.
     */
    private void setupHeader(String title) {
        mHeader.setCenterTitleText(title);
        AccessibilityUtils.requestAccessibilityFocus(mHeader.getCenterTitleView(), 100);
        mHeader.setEditMode(true);
        if (!CanvasUtils.isPad()) {
            mHeader.setLeftButtonText(getString(R.string.button_cancel));
            mHeader.setRightButtonText(getString(R.string.save));
        } else {
            mHeader.setLeftButtonIcon(3913);
            mHeader.setRightButtonIcon(3875);
        }
        mHeader.setLeftButtonContentDescription(getString(R.string.button_cancel));
        mHeader.setRightButtonContentDescription(getString(R.string.save));
        //默认不可点击
        mHeader.setRightButtonEnable(false);
    }

    /**
     * On large screens the parent's own constraints are cloned and applied back to it. On other
     * screens, a landscape orientation is handed to DeviceUtils.updateOrientation.
     */
    private void updateLayoutForOrientation() {
        if (DeviceUtils.isLargeScreen()) {
            ConstraintSet set = new ConstraintSet();
            set.clone(mDeviceLayoutParent);
            set.applyTo(mDeviceLayoutParent);
        } else if (!DeviceUtils.isPortrait()) {
            DeviceUtils.updateOrientation();
        }
    }

    /**
     * Re-reads every theme-dependent background, text color, tint and icon from resources each
     * time it runs, so they follow the current day or night configuration. In edit mode the code
     * text uses the normal label color, matching its disabled look.
     */
    @Override
    public void setLightStatusBar(boolean isLight) {
        super.setLightStatusBar(isLight);
        ViewUtils.setBackgroundResource(mDeviceCodeInputCl, R.drawable.style_edittext_bg_card);
        ViewUtils.setBackgroundResource(mPasswordCl, R.drawable.style_edittext_bg_card);
        ViewUtils.setBackgroundResource(mCslPwdCl, R.drawable.style_edittext_bg_card);
        if (remoteDevice == null) {
            ViewUtils.setTextColors(mDeviceCodeInput, getColor(R.color.lable_quaternary), getColor(R.color.lable_hint));
        } else {
            ViewUtils.setTextColors(mDeviceCodeInput, getColor(R.color.lable_normal), getColor(R.color.lable_hint));
        }
        ViewUtils.setTextColors(mPasswordInput, getColor(R.color.lable_quaternary), getColor(R.color.lable_hint));
        ViewUtils.setTextColors(mAliasInput, getColor(R.color.lable_quaternary), getColor(R.color.lable_hint));
        passwordTips.setTextColor(getColor(R.color.lable_tertiary));
        aliasTips.setTextColor(getColor(R.color.lable_tertiary));
        ViewUtils.setImageTint(mPwdShowBtn, ColorStateList.valueOf(getColor(R.color.radio_select_color)));
        FontIconUtils.setTabTitleStatefulIcon(mCodeDeleteBtn, R.drawable.vigour_ic_error_fill_mono_light, R.color.icon_normal_color, R.color.icon_pressed_color);
        FontIconUtils.setTabTitleStatefulIcon(mPwdDeleteBtn, R.drawable.vigour_ic_error_fill_mono_light, R.color.icon_normal_color, R.color.icon_pressed_color);
        FontIconUtils.setTabTitleStatefulIcon(mAliasDeleteBtn, R.drawable.vigour_ic_error_fill_mono_light, R.color.icon_normal_color, R.color.icon_pressed_color);
        ViewUtils.setImageResource(mLogoIv, R.drawable.bg_screen_lock);
        updateAvatar();
        ViewUtils.setImageTint(mLockIv, ColorStateList.valueOf(getColor(R.color.radio_select_color)));
        mDeviceLockedTv.setTextColor(getColor(R.color.app_tips_color));
        rootView.setBackgroundColor(getColor(R.color.dynamic_window_bg_color));
        mDeviceCodeTag.setTextColor(getColor(R.color.app_tips_color));
        mPassWordTag.setTextColor(getColor(R.color.app_tips_color));
        mTvPwdTitleTag.setTextColor(getColor(R.color.app_tips_color));
        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.vigour_page_background_color_for_vigour_rom15_0)));
        }
        tvName.setTextColor(getColor(R.color.app_tips_color));
    }

    /**
     * Runs only for a saved device on a pad. Status 1 gives the online text in green on a rounded
     * 4 dp badge filled with primaryColor; any other status gives the refused text in gray on the
     * normal item background.
     */
    private void updateStateView() {
        if (this.remoteDevice != null && CanvasUtils.isPad()) {
            if (this.remoteDevice.getStatus() == 1) {
                this.tvState.setText(R.string.mine_control_device_state_ok);
                this.tvState.setTextColor(getColor(R.color.text_control_green));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(ScreenSizeUtils.dp2px(4.0f));
                gradientDrawable.setColor(this.primaryColor);
                this.tvState.setBackground(gradientDrawable);
                return;
            }
            this.tvState.setText(R.string.mine_control_device_state_refused);
            this.tvState.setTextColor(getColor(R.color.text_control_gray));
            this.tvState.setBackground(getDrawable(R.drawable.bg_rect_item_normal));
        }
    }

    // Avatar depends on the device's online status and whether it is of type 3
    private void updateAvatar() {
        // There are four images, chosen by online status (1) and by device type 3. With no device
        // the avatar is left unchanged.
        RemoteDevice device = this.remoteDevice;
        if (device != null && device.getStatus() == 1) {
            if (3 == this.remoteDevice.getDeviceType()) {
                mUserAvatar.setImageResource(R.mipmap.mipmap_004c);
                return;
            }
            mUserAvatar.setImageResource(R.mipmap.mipmap_0050);
            return;
        }
        RemoteDevice current = this.remoteDevice;
        if (current == null) {
            return;
        }
        if (3 == current.getDeviceType()) {
            mUserAvatar.setImageResource(R.mipmap.mipmap_004a);
            return;
        }
        mUserAvatar.setImageResource(R.mipmap.mipmap_004e);
    }

    /**
     * Undoes showDefaultError: the cursor goes back to the normal tint and the tip becomes
     * INVISIBLE, so it keeps its space.
     */
    public void resetCodeCursorTint() {
        mDeviceCodeInput.setEditTextCursorTint(ColorStateList.valueOf(Color.parseColor("#56B0F0")));
        havethePCTips.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels any running countdown, hides the banner and clears the locked flag before querying
     * again. Save is not recomputed here, so callers such as the code watcher do that afterwards.
     */
    public void resetLockState() {
        if (this.lockCountDown != null) {
            this.lockCountDown.cancel();
        }
        mDeviceLockedLl.setVisibility(View.GONE);
        deviceLocked = false;
        String deviceCode = mDeviceCodeInput.getText().toString();
        queryDeviceLockStatus(deviceCode);
    }

    /**
     * Only a RemoteDevice reply that is locked and has a remaining time above 0 seconds starts a
     * countdown; the seconds are converted to milliseconds. Any other reply type goes to onError
     * with -1 so it is logged. Each call sends its own request, and a later locking reply replaces
     * lockCountDown.
     */
    private void queryDeviceLockStatus(String deviceCode) {
        RemoteDataManager.getInstance(this).queryDirect(deviceCode, 2, new ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMsg, Object data) {
                LogUtil2.logError("DeviceEditActivity", "getDeviceLockedStatus onError code=" + errorCode + " error=" + errorMsg);
            }

            @Override
            public void onSuccess(Object resultData) {
                if (resultData instanceof RemoteDevice) {
                    RemoteDevice remoteDevice = (RemoteDevice) resultData;
                    if (remoteDevice.getDeviceIsLock()
                            && remoteDevice.getLockStatusInfo() != null
                            && remoteDevice.getLockStatusInfo().getRemainLockTime() > 0) {
                        showLockCountdown(remoteDevice.getLockStatusInfo().getRemainLockTime() * 1000);
                    }
                } else {
                    onError(-1, "", null);
                }
            }
        });
    }

    /**
     * Marks the device locked, disables Save and counts down in 1 s ticks. For example, 125 s
     * arrives as 125000 ms, and the first tick shows 02:05 (125/60 = 2, 125%60 = 5). When it
     * finishes, the banner becomes INVISIBLE rather than GONE and Save is recomputed.
     */
    private void showLockCountdown(long timeLeftInMillis) {
        LogUtil2.logInfo("DeviceEditActivity", "deviceLocked CountDown start  timeLeftInMillis=" + timeLeftInMillis);
        mDeviceLockedLl.setVisibility(View.VISIBLE);
        deviceLocked = true;
        updateSaveButtonState();
        lockCountDown = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mDeviceLockedTv != null) {
                    mDeviceLockedTv.setText(getString(R.string.device_locked_fmt, String.format(Locale.getDefault(), "%02d:%02d", (int) (millisUntilFinished / 1000) / 60, (int) (millisUntilFinished / 1000) % 60)));
                }
            }

            @Override
            public void onFinish() {
                deviceLocked = false;
                if (mDeviceLockedLl != null) {
                    mDeviceLockedLl.setVisibility(View.INVISIBLE);
                }
                updateSaveButtonState();
                LogUtil2.logInfo("DeviceEditActivity", "deviceLocked CountDown finish");
            }
        };
        lockCountDown.start();
    }

    /**
     * Save is enabled only when both code and password are filled and no lock countdown is
     * running.
     */
    private void updateSaveButtonState() {
        if (mHeader == null) {
            return;
        }
        if (isFormFilled() && !deviceLocked) {
            mHeader.setRightButtonEnable(true);
        } else {
            mHeader.setRightButtonEnable(false);
        }
    }

    /**
     * Counts a char above 255 as width 2 and any other char as width 1, so "ab中" has width 4. It
     * works per UTF-16 char, so a surrogate pair counts 4.
     */
    public static int getTextWidth(CharSequence test) {
        int computerWidth = 0;
        for (int index = 0; index < test.length(); index++) {
            char charAt = test.charAt(index);
            // 如果当前字符不能被设置的编码方式中编码,应该是中文
            if (charAt > 255) {
                computerWidth += 2;
            } else {
                computerWidth += 1;
            }
        }
        return computerWidth;
    }

    /**
     * Adds chars from the start while the width still fits and stops at the first one that does
     * not. For example, "中a中" with limit 3: 中 fits (0 ≤ 1, width 2), a fits (2 ≤ 2, width 3), and
     * the second 中 fails (3 ≤ 1 is false), so "中a" is returned. A limit of 0 or less returns an
     * empty result.
     */
    public static CharSequence truncateToWidth(CharSequence test, int length) {
        if (test.length() == 0) {
            return "";
        }
        CharSequence truncatedText = "";
        int currentWidth = 0;
        for (int i = 0; i < test.length(); i++) {
            char charAt = test.charAt(i);
            // 如果当前字符不能被设置的编码方式中编码,应该是中文
            if (charAt > 255 && currentWidth <= length - 2) {
                truncatedText = truncatedText.toString() + test.charAt(i);
                currentWidth += 2;
            } else if (charAt <= 255 && currentWidth <= length - 1) {
                truncatedText = truncatedText.toString() + test.charAt(i);
                currentWidth += 1;
            } else {
                return truncatedText;
            }
        }
        return truncatedText;
    }

    /**
     * Turns the cursor and tip red and shows the special-character message; the next alias edit
     * runs clearAliasError, which undoes this.
     */
    public void showAliasError() {
        mAliasInput.setEditTextCursorTint(ColorStateList.valueOf(Color.parseColor("#FF3636")));
        aliasTips.setVisibility(View.VISIBLE);
        aliasTips.setText(getString(R.string.alias_sepecial_character_error_tips));
        aliasTips.setTextColor(Color.parseColor("#FF3636"));
    }

    /**
     * Restores the normal cursor and tip text but leaves visibility alone, because the focus
     * handler controls whether the tip is shown.
     */
    public void clearAliasError() {
        mAliasInput.setEditTextCursorTint(ColorStateList.valueOf(Color.parseColor("#56B0F0")));
        aliasTips.setText(getString(R.string.alias_tips));
        aliasTips.setTextColor(getColor(R.color.torviria_list_item_summary_color_for_vigour_rom15_0));
    }

    /**
     * The visible area is the screen height minus the keyboard height. For example, with a 2400 px
     * screen and a 900 px keyboard it is 1500 px. A password tip at y 1480 that is 60 px tall ends
     * at 1540, so the view scrolls by 40 px. For password and alias, the tip line below the field
     * is used, so it stays in view; for the code, the field itself is used.
     */
    private void scrollToFocusedInput() {
        if (this.keyboardHeight <= 0) {
            return;
        }
        int displayH = ScreenUtils.getScreenHeight();
        int showH = displayH - this.keyboardHeight;
        int[] loc = new int[2];
        if (mDeviceCodeInput == null) {
            LogUtil2.logInfo("DeviceEditActivity", "mDeviceCodeInput == null");
        } else {
            if (mDeviceCodeInput.isFocused()) {
                mDeviceCodeInput.getLocationInWindow(loc);
                int topY = loc[1];
                int scrolly = (topY + mDeviceCodeInput.getHeight()) - showH;
                LogUtil2.logInfo("DeviceEditActivity", "mDeviceCodeInput " + topY + "  " + scrolly);
                if (scrolly > 0) {
                    mDeviceEditScroll.smoothScrollBy(0, scrolly);
                }
            }
            if (mPasswordInput.isFocused()) {
                passwordTips.getLocationInWindow(loc);
                int topY2 = loc[1];
                int scrolly2 = (passwordTips.getHeight() + topY2) - showH;
                LogUtil2.logInfo("DeviceEditActivity", "passwordTips " + topY2 + "  " + scrolly2);
                if (scrolly2 > 0) {
                    mDeviceEditScroll.smoothScrollBy(0, scrolly2);
                }
            } else if (mAliasInput.isFocused()) {
                aliasTips.getLocationInWindow(loc);
                int topY3 = loc[1];
                int scrolly3 = (aliasTips.getHeight() + topY3) - showH;
                LogUtil2.logInfo("DeviceEditActivity", "aliasTips " + topY3 + "  " + scrolly3);
                if (scrolly3 > 0) {
                    mDeviceEditScroll.smoothScrollBy(0, scrolly3);
                }
            }
        }
    }

    /**
     * Focus sets the ignore-close flag, which onKeyboardHidden clears. The tip line shows only
     * while the field is focused. The hint is blank only when the field is focused and empty;
     * every other case shows it.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            LogUtil2.logInfo("DeviceEditActivity", "PasswordInput hasfocus");
            softInputHelper.setIgnoreClose(true);
            keyboardShown = keyboardHeight > 0;
            passwordTips.setVisibility(View.VISIBLE);
            if (RemoteControlApplication.getInstance().isSoftInputDisabled()) {
                mPasswordInput.setShowSoftInputOnFocus(false);
            } else {
                mPasswordInput.setShowSoftInputOnFocus(true);
            }
        } else {
            LogUtil2.logInfo("DeviceEditActivity", "PasswordInput dismissfocus");
            passwordTips.setVisibility(View.INVISIBLE);
        }
        if (hasFocus && mPasswordInput.getText().length() == 0) {
            mPasswordInput.setHint("");
        } else if (!hasFocus && mPasswordInput.getText().length() == 0) {
            mPasswordInput.setHint(getString(R.string.device_code_hint_text));
        } else {
            mPasswordInput.setHint(getString(R.string.device_code_hint_text));
        }
        if (hasFocus && mPasswordInput.length() >= 1) {
            mPwdDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mPwdDeleteBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty alias, or a null view, counts as valid. Otherwise the text may contain only ASCII
     * letters, digits, hyphens and the common CJK ideograph range. A mismatch shows the error
     * styling as a side effect before returning false.
     */
    public boolean isAliasValid(VEditText editText) {
        if (editText != null) {
            String aliasText = editText.getText().toString();
            String pattern = "^[a-zA-Z0-9\\-\u4e00-\u9fa5]+$";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(aliasText);

            if (!TextUtils.isEmpty(aliasText) && !m.matches()) {
                showAliasError();
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same hint and clear-button rules as the password field, except that the
     * soft-input flag is applied only when the field gains focus while empty.
     */
    private void onCodeFocusChanged(View v, boolean hasFocus) {
        LogUtil2.logInfo("DeviceEditActivity", "mDeviceCodeInput hasfocus " + hasFocus);
        if (hasFocus) {
            softInputHelper.setIgnoreClose(true);
            keyboardShown = keyboardHeight > 0;
        }
        if (hasFocus && mDeviceCodeInput.getText().length() == 0) {
            mDeviceCodeInput.setHint("");
            if (RemoteControlApplication.getInstance().isSoftInputDisabled()) {
                mDeviceCodeInput.setShowSoftInputOnFocus(false);
            } else {
                mDeviceCodeInput.setShowSoftInputOnFocus(true);
            }
        } else if (!hasFocus && mDeviceCodeInput.getText().length() == 0) {
            mDeviceCodeInput.setHint(getString(R.string.device_code_hint_text));
        } else {
            mDeviceCodeInput.setHint(getString(R.string.device_code_hint_text));
        }
        if (hasFocus && mDeviceCodeInput.length() >= 1) {
            mCodeDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mCodeDeleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The alias is validated when it loses focus, so a bad alias is flagged before Save is
     * pressed; saving checks it again.
     */
    private void onAliasFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            LogUtil2.logInfo("DeviceEditActivity", "mAliasInput hasfocus");
            softInputHelper.setIgnoreClose(true);
            keyboardShown = keyboardHeight > 0;
            aliasTips.setVisibility(View.VISIBLE);
            if (RemoteControlApplication.getInstance().isSoftInputDisabled()) {
                mAliasInput.setShowSoftInputOnFocus(false);
            } else {
                mAliasInput.setShowSoftInputOnFocus(true);
            }
        } else {
            LogUtil2.logInfo("DeviceEditActivity", "mAliasInput dismissfocus");
            aliasTips.setVisibility(View.INVISIBLE);
        }
        if (!hasFocus) {
            isAliasValid(this.mAliasInput);
        }
        if (hasFocus && mAliasInput.length() >= 1) {
            mAliasDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mAliasDeleteBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The caret position is saved first and restored afterwards, so swapping the transformation
     * does not leave the caret somewhere else. The icon and spoken description always describe the
     * next action.
     */
    private void onPwdShowToggle(View v) {
        passwordVisible = !passwordVisible;
        int savePos = mPasswordInput.getSelectionEnd();
        if (passwordVisible) {
            mPasswordInput.setTransformationMethod(null);
            FontIconUtils.setTabTitleIcon(mPwdShowBtn, R.drawable.vigour_ic_eye_line);
            mPwdShowBtn.setContentDescription(this.getResources().getString(R.string.description_hide));
        } else {
            mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            FontIconUtils.setTabTitleIcon(mPwdShowBtn, R.drawable.vigour_ic_eye_2_line);
            mPwdShowBtn.setContentDescription(this.getResources().getString(R.string.description_show));
        }
        if (savePos >= 0) {
            mPasswordInput.setSelection(savePos);
        }
    }

    /**
     * The plural resource depends on whether times equals 1. The quantity and the format argument
     * are both passed as 3, and the dialog's button handler does nothing.
     */
    public void showLockedDialog(int times) {
        showAlertDialog(getString(R.string.device_locked_title), getResources().getQuantityString(times == 1 ? R.plurals.device_locked_tips_1 : R.plurals.device_locked_tips, 3, 3), (dialog, which) -> {
        });
    }
}
