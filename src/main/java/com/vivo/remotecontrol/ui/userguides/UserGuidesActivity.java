/*
 * Shows the remote-control user guide: a download link that can be copied, five illustrated steps
 * and, when allowed, a help link. onCreate sets window and bar colors and registers the
 * corner-level listener. initViews reads the launch URI. initData wires taps and the theme
 * listener. initListeners fills texts and images by device type, applies corner shapes, builds the
 * help link, sets the toolbar padding and hooks scroll blur. themeColor and showHelpLink are
 * shared state read by setupHelpLink, and showHelpLink is set only from the launch URI path in
 * initViews.
 */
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
import com.torviria.core.utils.LargeFontUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;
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

    /**
     * Bound views; UserGuidesActivity_ViewBinding assigns each of these fields from the layout and
     * sets them back to null on unbind.
     */
    @BindView(2131296412)
    VToolbar mHeader;

    @BindView(com.vivo.sdk.vivocastsdk.R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.activity_blur_layout)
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

    @BindView(R.id.empty_text_view)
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

    /**
     * Same instance that createPresenter returns, kept with its exact type so the copy handlers
     * and the help-link span can call UserGuidesPresenter methods on it.
     */
    public UserGuidesPresenter presenter5;
    /**
     * Kept in a field so onDestroy removes the very instance that initData registered with
     * SettingsManager.
     */
    public ThreeIntCallback themeChangeListener;
    /**
     * 主题色
     */
    public int themeColor;

    /**
     * 控制是否显示更多帮助
     */
    public boolean showHelpLink = true;

    /**
     * Checked against the path of the launching intent's data URI; only an exact, case-sensitive
     * match turns showHelpLink off.
     */
    public final String faqPath = "/FaqToUserGuidesActivity";
    public ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    /**
     * Registered in onCreate and unregistered in onDestroy; each change reruns applyFilletLevel
     * with the new level and ignores the second argument.
     */
    public SystemFilletListener systemFilletListener = new SystemFilletListener() {

        @Override
        public void onSystemFilletChanged(int fillet, int extra) {
            applyFilletLevel(fillet);
        }
    };

    /**
     * Raises the blur container above its scrolling siblings so the toolbar stays drawn over the
     * content. The solid toolbar background is set only when AiosUtils.isRom15OrAbove(this) is false; otherwise the
     * toolbar keeps the background it already has.
     */
    private void setupToolbar() {
        mTopBlurViewContainer.bringToFront();
        mHeader.setTitle(getString(R.string.how_to_use_remote_control_new2));
        mHeader.showInCenter(false);
        mHeader.setNavigationIcon(3859);
        if (!AiosUtils.isRom15OrAbove(this)) {
            mHeader.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.color_006b)));
        }
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_guides_activity;
    }

    @Override
    public void initViews() {
        // If there is no data URI, or its path differs from faqPath, showHelpLink keeps its
        // default of true.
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
        // Tapping the toolbar title scrolls the guide back to its top.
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
                presenter5.showToast(getApplicationContext().getString(R.string.copy_success));
            }
        });

        mDownloadUrlLl.setOnClickListener(v -> {
            LogUtil2.logInfo(tag, "mDownloadUrlLl click");
            ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, mDownLoadUrlTv.getText());
            clipboardManager.setPrimaryClip(clipData);
            if (!CanvasUtils.isPad()) {
                presenter5.showToast(getApplicationContext().getString(R.string.copy_success));
            }
        });
        // Gives accessibility services a click action for the row, labelled with the copy_the_link
        // text.
        AccessibilityUtils.setAccessibilityClickAction(mDownloadUrlLl,getResources().getString(R.string.copy_the_link));

        // Mode 0 takes VersionUtils.getThemeColor() and any other mode takes the color passed in.
        // setupHelpLink then rebuilds the link so the span draws with the new color.
        themeChangeListener = (mode, color, isCustom) -> {
            if (mode == 0) {
                themeColor = VersionUtils.getThemeColor();
            } else {
                themeColor = color;
            }
            setupHelpLink();
        };

        // Paired with removeThemeChangeListener in onDestroy.
        SettingsManager.getInstance().addThemeChangeListener(themeChangeListener);
    }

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
                mDownLoadUrlTv.setText(getString(R.string.rc_pc_download_url_ex_br));
                mDownloadUrlLl.setContentDescription(getString(R.string.rc_pc_download_url_ex_br));
            } else {
                mDownLoadUrlTv.setText(getString(R.string.rc_pc_download_url_ex));
                mDownloadUrlLl.setContentDescription(getString(R.string.rc_pc_download_url_ex));
            }
        } else {
            //设置下载链接
            mDownLoadUrlTv.setText(getString(R.string.rc_pc_download_url));
            mDownloadUrlLl.setContentDescription(getString(R.string.rc_pc_download_url));
        }

        setupToolbar();

        SpringEffectHelper.setSpringEffectInternal(getApplicationContext(),mScrollView,true);


        // This check uses DeviceUtils.isPad rather than CanvasUtils.isPad. Only the fourth and
        // fifth step texts are replaced; otherwise they keep the text from the layout.
        if (DeviceUtils.isPad()) {
            mFourthStepTv.setText(getString(R.string.how_to_use_remote_control_step_four_pad));
            mTextViewFive.setText(getString(R.string.how_to_use_remote_control_step_five_pad));
        }

        // Applies the current system corner level once at start; later changes arrive through
        // systemFilletListener.
        applyFilletLevel(themeIconManager.getSystemFilletLevel());

        //设置点击下载使用指南关联的URL地址
        mTextViewOne.setText(CanvasUtils.isPad() ? getString(R.string.how_to_use_remote_control_step_one_rb, DeviceUtil2.isBetaVersion() ? getString(R.string.rc_pc_download_url_ex_br) : getString(R.string.rc_pc_download_url_ex)) :  getString(R.string.how_to_use_remote_control_step_one));

        // All four step images get the same NightModeUtil setting. Then one drawable set is chosen
        // by CanvasUtils.isPad: the oversea set when it is true, the plain set when it is false.
        NightModeUtil.setViewNightMode(secondStepIv, 0);
        NightModeUtil.setViewNightMode(thirdStepIv, 0);
        NightModeUtil.setViewNightMode(fourthStepIv, 0);
        NightModeUtil.setViewNightMode(fiveStepIv, 0);
        if (!CanvasUtils.isPad()) {
            secondStepIv.setImageResource(R.drawable.ic_step_second);
            thirdStepIv.setImageResource(R.drawable.ic_step_third);
            fourthStepIv.setImageResource(R.drawable.ic_step_fourth);
            fiveStepIv.setImageResource(R.drawable.ic_step_five);
        } else {
            secondStepIv.setImageResource(R.drawable.ic_step_second_oversea);
            thirdStepIv.setImageResource(R.drawable.ic_step_third_oversea);
            fourthStepIv.setImageResource(R.drawable.ic_step_fourth_oversea);
            fiveStepIv.setImageResource(R.drawable.ic_step_five_oversea);
        }
        // From the threshold ROM version onward, the five step titles switch to the medium
        // sans-serif family; mTextViewDesc keeps its layout font.
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14) {
            mTextViewOne.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTextViewThree.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mFourthStepTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTextViewFive.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }

        // Runs after themeColor is set above, so the first build of the link already has the right
        // color.
        setupHelpLink();

        setupGridIndent();

        // Posted to the decor view so it runs after this setup returns. The toolbar's measured
        // height then becomes the top padding, which keeps the first step from starting under the
        // toolbar that setupToolbar brought to the front. Scrolling to the top afterwards makes
        // the guide open at its first step.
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
        // One calculator instance is shared by every scroll event of the listener below.
        ScrollViewZalriNix zalriNix = new ScrollViewZalriNix();
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener(){
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                zalriNix.calculateScroll(mScrollView, DensityUtils2.dip2px(12.0f), DensityUtils2.dip2px(12.0f),mTopBlurViewContainer, null, UserGuidesActivity.this);
            }
        });

        // The copy button tint is set here and again in setLightStatusBar, so both paths end up
        // with the same color.
        ViewUtils.setBackgroundTint(mCopyBtn,
                ColorStateList.valueOf(getColor(R.color.color_00e0)));
        // Overseas builds where LargeFontUtils.isLargeFontSize holds pass the step texts through LargeFontUtils.limitFontScale with a limit of
        // 4.5.
        if(SystemPropertyUtils.isOverseasProduct() && LargeFontUtils.isLargeFontSize(this)) {
            LargeFontUtils.limitFontScale(this, mTextViewOne, 4.5f);
            LargeFontUtils.limitFontScale(this, mTextView, 4.5f);
            LargeFontUtils.limitFontScale(this, mTextViewDesc, 4.5f);
            LargeFontUtils.limitFontScale(this, mTextViewThree, 4.5f);
            LargeFontUtils.limitFontScale(this, mFourthStepTv, 4.5f);
            LargeFontUtils.limitFontScale(this, mTextViewFive, 4.5f);
        }

        // The copy icon is tinted with color_05ac through FontIconUtils and replaces whatever
        // image the layout gave the button.
        mCopyBtn.setImageDrawable(FontIconUtils.getListItemIconColor(this, R.drawable.copy_icon, R.color.color_05ac));
    }

    @Override
    public void setLightStatusBar(boolean lightStatusBar) {
        // After the status bar mode changes, the copy button tint and the help link are applied
        // again; setupHelpLink still returns early for overseas products or when showHelpLink is
        // false.
        super.setLightStatusBar(lightStatusBar);
        ViewUtils.setBackgroundTint(mCopyBtn,
                ColorStateList.valueOf(getColor(R.color.color_00e0)));
        setupHelpLink();
    }

    /**
     * Needed by SlideOffsetListener; this screen does nothing with the offset.
     */
    @Override
    public void onSlideOffset(float slideOffset) {

    }

    @Override
    public UserGuidesPresenter createPresenter() {
        presenter5 = new UserGuidesPresenter(this, getApplicationContext());
        return presenter5;
    }

    /**
     * Each level picks one background drawable for all five step rows and a matching corner
     * radius. Levels 0, 2 and 3 have their own shapes, while level 1 and any other value share
     * ic_grey_shape. For example, level 7 falls into default, which gives ic_grey_shape with
     * dimen_0ae5.
     */
    public void applyFilletLevel(int level) {
        float i;
        switch (level) {
            case 0:
                mDownloadUrlLl.setBackgroundResource(R.drawable.grey_shape_corner);
                mOpenApp.setBackgroundResource(R.drawable.grey_shape_corner);
                mDeviceCodeLinear.setBackgroundResource(R.drawable.grey_shape_corner);
                mClickToControl.setBackgroundResource(R.drawable.grey_shape_corner);
                mLlFive.setBackgroundResource(R.drawable.grey_shape_corner);
                i = getResources().getDimension(R.dimen.dimen_0ae3);
                break;
            case 1:
            default:
                mDownloadUrlLl.setBackgroundResource(R.drawable.ic_grey_shape);
                mOpenApp.setBackgroundResource(R.drawable.ic_grey_shape);
                mDeviceCodeLinear.setBackgroundResource(R.drawable.ic_grey_shape);
                mClickToControl.setBackgroundResource(R.drawable.ic_grey_shape);
                mLlFive.setBackgroundResource(R.drawable.ic_grey_shape);
                i = getResources().getDimension(R.dimen.dimen_0ae5);
                break;
            case 2:
                mDownloadUrlLl.setBackgroundResource(R.drawable.grey_cornor_17);
                mOpenApp.setBackgroundResource(R.drawable.grey_cornor_17);
                mDeviceCodeLinear.setBackgroundResource(R.drawable.grey_cornor_17);
                mClickToControl.setBackgroundResource(R.drawable.grey_cornor_17);
                mLlFive.setBackgroundResource(R.drawable.grey_cornor_17);
                i = getResources().getDimension(R.dimen.dimen_0ae6);
                break;
            case 3:
                mDownloadUrlLl.setBackgroundResource(R.drawable.grey_shape_24);
                mOpenApp.setBackgroundResource(R.drawable.grey_shape_24);
                mDeviceCodeLinear.setBackgroundResource(R.drawable.grey_shape_24);
                mClickToControl.setBackgroundResource(R.drawable.grey_shape_24);
                mLlFive.setBackgroundResource(R.drawable.grey_shape_24);
                i = getResources().getDimension(R.dimen.dimen_0ae7);
                break;
        }

        // When system color is enabled and night mode is off, the shape drawable chosen above is
        // replaced by a flat card color, so the rows keep rounded corners only through the clip
        // below.
        if (VThemeIconUtils.isSystemColorEnabled(this) && !isNightMode) {
            mDownloadUrlLl.setBackgroundColor(VThemeIconUtils.getSystemAccentColor(this,
                    VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
            mOpenApp.setBackgroundColor(VThemeIconUtils.getSystemAccentColor(this,
                    VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
            mDeviceCodeLinear.setBackgroundColor(VThemeIconUtils.getSystemAccentColor(this,
                    VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
            mClickToControl.setBackgroundColor(VThemeIconUtils.getSystemAccentColor(this,
                    VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
            mLlFive.setBackgroundColor(VThemeIconUtils.getSystemAccentColor(this,
                    VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
        }

        // The same radius i is clipped onto every row; the switch assigns i on every path,
        // including default.
        DensityUtils.clipToRoundRect(mDownloadUrlLl, i);
        DensityUtils.clipToRoundRect(mOpenApp, i);
        DensityUtils.clipToRoundRect(mDeviceCodeLinear, i);
        DensityUtils.clipToRoundRect(mClickToControl, i);
        DensityUtils.clipToRoundRect(mLlFive, i);
    }

    /**
     * Builds the text as more_guide formatted with an empty argument, followed by
     * help_and_feedback as a clickable span. It runs at start, on theme changes and on status bar
     * changes, and each run calls setText before append, so repeated calls replace the link
     * instead of stacking copies.
     */
    public final void setupHelpLink() {
        LogUtil2.logInfo(tag,"setMoreHelpLink");
        // For overseas products, or a launch from faqPath, nothing is changed, so the help link
        // keeps whatever visibility the layout gives it.
        if (SystemPropertyUtils.isOverseasProduct() || !showHelpLink) {
            return;
        }
        mHelpLink.setVisibility(View.VISIBLE);
        String summary = getResources().getString(R.string.more_guide, "");
        String mLink = getResources().getString(R.string.help_and_feedback);
        SpannableString spannableString = new SpannableString(mLink);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter5.openMoreHelp();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn without underline in themeColor, which is read each time the
                // span draws.
                ds.setUnderlineText(false);
                ds.setColor(themeColor);
            }
        };
        // The span covers the whole link text, and because it is exclusive at both ends it does
        // not spread to text inserted at its edges.
        spannableString.setSpan(clickableSpan, 0, mLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHelpLink.setText(summary);
        mHelpLink.append(spannableString);
        // The ClickableSpan gets its taps only through a LinkMovementMethod on the TextView.
        mHelpLink.setMovementMethod(new LinkMovementMethod());
    }


    @Override
    public void onTopBlurChanged(float alpha) {
        // Skips the update when the container field is null, for example after unbind has cleared
        // the bound fields.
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
     * The grid indent is applied only when AiosUtils.isRom15OrAbove(this) is false, which is the same condition
     * under which setupToolbar sets the solid toolbar background.
     */
    public void setupGridIndent() {
        if (!AiosUtils.isRom15OrAbove(this)) {
            // On each grid indent callback, the given width is passed to ViewUtils.applyGridIndent
            // for the guide layout.
            mUserGuidesLayout.getGridContainer().setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndent(int width, boolean isLtr) {
                    ViewUtils.applyGridIndent(mUserGuidesLayout, width);
                    return false;
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-pad devices get color_006b as the solid status bar and navigation bar color.
        setTransparentStatusBar(false);
        if (!CanvasUtils.isPad()) {
            setStatusBarColor2(getResources().getColor(R.color.color_006b));
            setNavigationBarColor2(getResources().getColor(R.color.color_006b));
        }

        // With system color enabled and night mode off, the window uses the dynamic page
        // background color; otherwise it uses color_006b, the same color setupToolbar gives the
        // toolbar.
        if (VThemeIconUtils.isSystemColorEnabled(this) && !isNightMode) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    VThemeIconUtils.getSystemAccentColor(this, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND)));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.color_006b)));
        }
        // Paired with the unregister call in onDestroy.
        themeIconManager.registerSystemFilletChangeListener(systemFilletListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Removing the corner-level and theme listeners stops these shared managers from calling
        // back into the finished activity.
        if (themeIconManager != null) {
            themeIconManager.unregisterSystemFilletChangeListener(systemFilletListener);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }

        SettingsManager.getInstance().removeThemeChangeListener(themeChangeListener);
    }
}
