package com.vivo.remotecontrol.ui.userguides;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.h0_2;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.base.BaseActivity;

import app.control.ViewUtils;

import app.scroll.SpringEffectHelper;

import app.zalrinix.BlurCallback2;
import app.zalrinix.ScrollViewZalriNix;

import grid.GridIndentListener;

import vivo.app.themeicon.SystemFilletListener;

import guide.SlideOffsetListener;
import guide.UserGuidesPresenter;

import app.util3.AccessibilityUtils;
import app.util3.DeviceUtil2;
import app.util3.DeviceUtils;
import app.util3.FontIconUtils;
import app.util3.LogUtil2;
import app.util3.SettingsManager;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.ThreeIntCallback;
import app.util3.VersionUtils;
import app.util3.NightModeUtil;

/**
 * UserGuidesActivity
 *   使用指南
 */
public class UserGuidesActivity extends BaseActivity<UserGuidesPresenter> implements SlideOffsetListener , BlurCallback2 {

    @BindView(2131296412)
    VToolbar mHeader;

    @BindView(com.vivo.sdk.vivocastsdk.R.id.scrollView)
    ScrollView mScrollView;

    @BindView(2131297783)
    VBlurLinearLayout mTopBlurViewContainer;

    @BindView(2131296956)
    View mLine;

    @BindView(2131296791)
    TextView mHelpLink;
    @BindView(2131296660)
    TextView mDownLoadUrlTv;
    @BindView(2131296590)
    ImageButton mCopyBtn;
    @BindView(2131296747)
    TextView mFourthStepTv;
    @BindView(2131297993)
    VGridLinearLayout mUserGuidesLayout;
    @BindView(2131297724)
    TextView mTextViewOne;
    @BindView(butterknife.R.id.text2)
    TextView mTextView;

    @BindView(2131297726)
    TextView mTextViewDesc;

    @BindView(2131297727)
    TextView mTextViewThree;
    @BindView(2131297728)
    TextView mTextViewFive;

    @BindView(2131296661)
    LinearLayout mDownloadUrlLl;
    @BindView(2131297187)
    LinearLayout mOpenApp;
    @BindView(2131296632)
    LinearLayout mDeviceCodeLinear;
    @BindView(2131296540)
    LinearLayout mClickToControl;
    @BindView(2131297005)
    LinearLayout mLlFive;

    @BindView(2131297512)
    ImageView secondStepIv;
    @BindView(2131297744)
    ImageView thirdStepIv;
    @BindView(2131296746)
    ImageView fourthStepIv;
    @BindView(2131296729)
    ImageView fiveStepIv;

    public UserGuidesPresenter presenter5;
    public ThreeIntCallback themeChangeListener;
    /**
     * 主题色
     */
    public int themeColor;

    /**
     * 控制是否显示更多帮助
     */
    public boolean showHelpLink = true;

    public final String faqPath = "/FaqToUserGuidesActivity";
    public ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    public SystemFilletListener systemFilletListener = new SystemFilletListener() {

        @Override
        public void onSystemFilletChanged(int i, int i2) {
            applyFilletLevel(i);
        }
    };

    /**
     * Raises the blur container above its scrolling siblings so the toolbar stays drawn over the
     * content. The solid toolbar background is set only when AiosUtils.h(this) is false; otherwise the
     * toolbar keeps the background it already has.
     */
    private void setupToolbar() {
        mTopBlurViewContainer.bringToFront();
        mHeader.setTitle(getString(2131755551));
        mHeader.showInCenter(false);
        mHeader.setNavigationIcon(3859);
        if (!AiosUtils.h(this)) {
            mHeader.setCustomVToolBarBackground(new ColorDrawable(getColor(2131099755)));
        }
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        return 2131492914;
    }

    /**
     * A deep link whose path is exactly "/FaqToUserGuidesActivity" turns off the more-help link,
     * so setupHelpLink never shows it for that entry. A null URI or any other path keeps the link
     * enabled.
     */
    @Override
    public void initViews() {
        Uri uri = getIntent().getData();
        if(uri != null) {
            String path = uri.getPath();
            LogUtil2.logInfo(tag,"path" + uri.getPath());
            if (faqPath.equals(path)) {
                showHelpLink = false;
            }
        }
    }

    @Override
    public void initData() {
        mHeader.setOnTitleClickListener(v -> {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        });

        mHeader.setNavigationOnClickListener(v -> finish());

        // The copy button and the whole URL row run the same handler. Both copy whatever text the
        // URL view shows at tap time, so they follow whichever download URL initListeners set. The
        // toast is shown only when CanvasUtils.isPad() is false.
        mCopyBtn.setOnClickListener(v -> {
            LogUtil2.logInfo(tag, "mCopyBtn click");
            ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, mDownLoadUrlTv.getText());
            clipboardManager.setPrimaryClip(clipData);
            if (!CanvasUtils.isPad()) {
                presenter5.showToast(getApplicationContext().getString(2131755276));
            }
        });

        mDownloadUrlLl.setOnClickListener(v -> {
            LogUtil2.logInfo(tag, "mDownloadUrlLl click");
            ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, mDownLoadUrlTv.getText());
            clipboardManager.setPrimaryClip(clipData);
            if (!CanvasUtils.isPad()) {
                presenter5.showToast(getApplicationContext().getString(2131755276));
            }
        });
        // Gives accessibility services a described click action for the URL row, since the row
        // itself carries no click text.
        AccessibilityUtils.setAccessibilityClickAction(mDownloadUrlLl,getResources().getString(2131755277));

        // Mode 0 follows the system theme color and ignores the color argument; any other mode
        // uses the color that is passed in. The help link is rebuilt because its span reads
        // themeColor only when it is drawn.
        themeChangeListener = (mode, color, isCustom) -> {
            if (mode == 0) {
                themeColor = VersionUtils.getThemeColor();
            } else {
                themeColor = color;
            }
            setupHelpLink();
        };

        // Registered here and removed in onDestroy; the same lambda instance must be passed to
        // both calls, or the removal has nothing to match.
        SettingsManager.getInstance().addThemeChangeListener(themeChangeListener);
    }

    /**
     * Runs after the views are bound and after initViews, so showHelpLink already reflects the
     * launch URI when setupHelpLink runs below.
     */
    @Override
    public void initListeners() {
        //设置主题色
        if (SettingsManager.getInstance().getThemeMode() == 0) {
            themeColor = VersionUtils.getThemeColor();
        } else {
            themeColor = SettingsManager.getInstance().getThemeColor();
        }

        // The URL text and the row's content description are kept identical so that screen readers
        // announce the same address that gets copied. When CanvasUtils.isPad() is true, beta builds get their
        // own address.
        if (CanvasUtils.isPad()) {
            //设置下载链接
            if (DeviceUtil2.isBetaVersion()) {
                mDownLoadUrlTv.setText(getString(2131755906));
                mDownloadUrlLl.setContentDescription(getString(2131755906));
            } else {
                mDownLoadUrlTv.setText(getString(2131755905));
                mDownloadUrlLl.setContentDescription(getString(2131755905));
            }
        } else {
            //设置下载链接
            mDownLoadUrlTv.setText(getString(2131755904));
            mDownloadUrlLl.setContentDescription(getString(2131755904));
        }

        setupToolbar();

        SpringEffectHelper.setSpringEffectInternal(getApplicationContext(),mScrollView,true);


        // On a pad, steps four and five show different wording.
        if (DeviceUtils.isPad()) {
            mFourthStepTv.setText(getString(2131755561));
            mTextViewFive.setText(getString(2131755559));
        }

        // Applies the current fillet level once at start-up; later changes arrive through
        // systemFilletListener, which is registered in onCreate.
        applyFilletLevel(themeIconManager.getSystemFilletLevel());

        //设置点击下载使用指南关联的URL地址
        mTextViewOne.setText(CanvasUtils.isPad() ? getString(2131755569, DeviceUtil2.isBetaVersion() ? getString(2131755906) : getString(2131755905)) :  getString(2131755568));

        // Night mode is turned off on the step images, so the chosen drawables show unaltered in
        // both themes.
        NightModeUtil.setViewNightMode(secondStepIv, 0);
        NightModeUtil.setViewNightMode(thirdStepIv, 0);
        NightModeUtil.setViewNightMode(fourthStepIv, 0);
        NightModeUtil.setViewNightMode(fiveStepIv, 0);
        if (!CanvasUtils.isPad()) {
            secondStepIv.setImageResource(2131232128);
            thirdStepIv.setImageResource(2131232130);
            fourthStepIv.setImageResource(2131232126);
            fiveStepIv.setImageResource(2131232124);
        } else {
            secondStepIv.setImageResource(2131232129);
            thirdStepIv.setImageResource(2131232131);
            fourthStepIv.setImageResource(2131232127);
            fiveStepIv.setImageResource(2131232125);
        }
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14) {
            mTextViewOne.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTextViewThree.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mFourthStepTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTextViewFive.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }

        setupHelpLink();

        setupGridIndent();

        // Deferred until after layout, because the toolbar height is known only once it has been
        // measured. The top padding keeps the first step below the overlaid toolbar, and the
        // scroll back to the top undoes any offset caused by the padding change.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mUserGuidesLayout.setPadding(
                        mUserGuidesLayout.getPaddingStart(),
                        mHeader.getVToolbarMeasureHeight(),
                        mUserGuidesLayout.getPaddingEnd(),
                        mUserGuidesLayout.getPaddingBottom());
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Every scroll recomputes the blur with a 12 dp value for both thresholds. The results
        // come back through onTopBlurChanged.
        mTopBlurViewContainer.setBlurEnabled(true);
        ScrollViewZalriNix zalriNix = new ScrollViewZalriNix();
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener(){
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                zalriNix.calculateScroll(mScrollView, DensityUtils2.dip2px(12.0f), DensityUtils2.dip2px(12.0f),mTopBlurViewContainer, null, UserGuidesActivity.this);
            }
        });

        ViewUtils.setBackgroundTint(mCopyBtn,
                ColorStateList.valueOf(getColor(2131099872)));
        // Overseas builds where h0_2.k holds pass the step texts through h0_2.a with a limit of
        // 4.5.
        if(SystemPropertyUtils.isOverseasProduct() && h0_2.k(this)) {
            h0_2.a(this, mTextViewOne, 4.5f);
            h0_2.a(this, mTextView, 4.5f);
            h0_2.a(this, mTextViewDesc, 4.5f);
            h0_2.a(this, mTextViewThree, 4.5f);
            h0_2.a(this, mFourthStepTv, 4.5f);
            h0_2.a(this, mTextViewFive, 4.5f);
        }

        mCopyBtn.setImageDrawable(FontIconUtils.getListItemIconColor(this, 2131231873, 2131101100));
    }

    /**
     * Reapplies the copy button tint and rebuilds the help link when the status bar style changes,
     * so both match the new appearance.
     */
    @Override
    public void setLightStatusBar(boolean lightStatusBar) {
        super.setLightStatusBar(lightStatusBar);
        ViewUtils.setBackgroundTint(mCopyBtn,
                ColorStateList.valueOf(getColor(2131099872)));
        setupHelpLink();
    }

    /**
     * Intentionally empty; this screen does not react to slide offsets.
     */
    @Override
    public void onSlideOffset(float slideOffset) {

    }

    /**
     * Keeps its own reference to the presenter, because click handlers and the help link call
     * presenter5 directly.
     */
    @Override
    public UserGuidesPresenter createPresenter() {
        presenter5 = new UserGuidesPresenter(this, getApplicationContext());
        return presenter5;
    }

    /**
     * Maps the system fillet level to one background drawable and one corner dimension, both
     * applied to all five step rows. Level 1 and any unknown level share the default branch, so
     * every path assigns the dimension.
     */
    public void applyFilletLevel(int level) {
        float i;
        switch (level) {
            case 0:
                mDownloadUrlLl.setBackgroundResource(2131231922);
                mOpenApp.setBackgroundResource(2131231922);
                mDeviceCodeLinear.setBackgroundResource(2131231922);
                mClickToControl.setBackgroundResource(2131231922);
                mLlFive.setBackgroundResource(2131231922);
                i = getResources().getDimension(2131167971);
                break;
            case 1:
            default:
                mDownloadUrlLl.setBackgroundResource(2131232018);
                mOpenApp.setBackgroundResource(2131232018);
                mDeviceCodeLinear.setBackgroundResource(2131232018);
                mClickToControl.setBackgroundResource(2131232018);
                mLlFive.setBackgroundResource(2131232018);
                i = getResources().getDimension(2131167973);
                break;
            case 2:
                mDownloadUrlLl.setBackgroundResource(2131231920);
                mOpenApp.setBackgroundResource(2131231920);
                mDeviceCodeLinear.setBackgroundResource(2131231920);
                mClickToControl.setBackgroundResource(2131231920);
                mLlFive.setBackgroundResource(2131231920);
                i = getResources().getDimension(2131167974);
                break;
            case 3:
                mDownloadUrlLl.setBackgroundResource(2131231921);
                mOpenApp.setBackgroundResource(2131231921);
                mDeviceCodeLinear.setBackgroundResource(2131231921);
                mClickToControl.setBackgroundResource(2131231921);
                mLlFive.setBackgroundResource(2131231921);
                i = getResources().getDimension(2131167975);
                break;
        }

        // With the theme-icon color active outside night mode, a flat color replaces the drawable
        // background that was just set; the corner value below is still applied.
        if (VThemeIconUtils.E(this) && !isNightMode) {
            mDownloadUrlLl.setBackgroundColor(VThemeIconUtils.q(this,
                    VThemeIconUtils.z, VThemeIconUtils.M));
            mOpenApp.setBackgroundColor(VThemeIconUtils.q(this,
                    VThemeIconUtils.z, VThemeIconUtils.M));
            mDeviceCodeLinear.setBackgroundColor(VThemeIconUtils.q(this,
                    VThemeIconUtils.z, VThemeIconUtils.M));
            mClickToControl.setBackgroundColor(VThemeIconUtils.q(this,
                    VThemeIconUtils.z, VThemeIconUtils.M));
            mLlFive.setBackgroundColor(VThemeIconUtils.q(this,
                    VThemeIconUtils.z, VThemeIconUtils.M));
        }

        DensityUtils.clipToRoundRect(mDownloadUrlLl, i);
        DensityUtils.clipToRoundRect(mOpenApp, i);
        DensityUtils.clipToRoundRect(mDeviceCodeLinear, i);
        DensityUtils.clipToRoundRect(mClickToControl, i);
        DensityUtils.clipToRoundRect(mLlFive, i);
    }

    /**
     * Does nothing on overseas builds or when the screen was opened from the FAQ path. The link
     * stays hidden by default unless this method makes it visible.
     */
    public final void setupHelpLink() {
        LogUtil2.logInfo(tag,"setMoreHelpLink");
        if (SystemPropertyUtils.isOverseasProduct() || !showHelpLink) {
            return;
        }
        mHelpLink.setVisibility(View.VISIBLE);
        // The summary text comes first and the clickable label is appended after it. The span
        // covers the whole label, drawn without an underline and in the current themeColor.
        String summary = getResources().getString(2131755664, "");
        String mLink = getResources().getString(2131755543);
        SpannableString spannableString = new SpannableString(mLink);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter5.openMoreHelp();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(themeColor);
            }
        };
        spannableString.setSpan(clickableSpan, 0, mLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHelpLink.setText(summary);
        mHelpLink.append(spannableString);
        // Without a link movement method, taps on the ClickableSpan are not delivered.
        mHelpLink.setMovementMethod(new LinkMovementMethod());
    }


    /**
     * The null check guards against blur callbacks that arrive after the views have been unbound.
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
     * This screen has no bottom bar: calculateScroll is given none, so there is nothing to blur.
     */
    @Override
    public void onBottomBlurChanged(float blurValue) {
    }

    /**
     * The grid indent is applied only when AiosUtils.h(this) is false, which is the same condition
     * under which setupToolbar sets the solid toolbar background.
     */
    public void setupGridIndent() {
        if (!AiosUtils.h(this)) {
            mUserGuidesLayout.getGridContainer().setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndent(int width, boolean isLtr) {
                    ViewUtils.applyGridIndent(mUserGuidesLayout, width);
                    // Returns false after applying the indent itself.
                    return false;
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the window background before any content is shown. It uses the theme-icon color
     * outside night mode and the fixed background color otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        if (!CanvasUtils.isPad()) {
            setStatusBarColor2(getResources().getColor(2131099755));
            setNavigationBarColor2(getResources().getColor(2131099755));
        }

        if (VThemeIconUtils.E(this) && !isNightMode) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    VThemeIconUtils.q(this, VThemeIconUtils.z, VThemeIconUtils.L)));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.d(this, 2131099755)));
        }
        themeIconManager.registerSystemFilletChangeListener(systemFilletListener);
    }

    /**
     * The fillet listener registered in onCreate and the theme listener registered in initData are
     * both removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (themeIconManager != null) {
            themeIconManager.unregisterSystemFilletChangeListener(systemFilletListener);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }

        SettingsManager.getInstance().removeThemeChangeListener(themeChangeListener);
    }
}
