/*
 * Supplies one concrete layout, theme, colour and spacing policy for a privacy-compliance view,
 * writing directly into the fields and layout params of the VBasePrivacyComplianceView passed as
 * host. Theme, colours and button styling branch on CanvasUtils.isOverseas(), the ROM version, pad
 * detection and whether the host uses dialog style. The layout methods move the scroll view, app
 * content block, button area and the empty_barrier view according to split screen, multi-window,
 * flip screen and the ResponsiveState window mode. Some methods store host state that others read
 * later: parseVersionAttr fills mCheckboxTextColor, onPreSplitCheck sets mIsSmallWindow and
 * onSyncSplitState sets mIsVRport.
 */
package com.torviria.widget.privacycompliance.strategy;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.FeatureUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.privacycompliance.R;

import button.ButtonResources;

import androidx.core.graphics.ColorUtils;

import privacy.dialog.PrivacyDialogDimens;

import grid.ResponsiveState;

/**
 * 国内版隐私合规策略实现类。
 *
 * <p>处理国内/海外样式分支、系统颜色应用、分屏布局参数调整等适配逻辑。
 */
public class DomesticPrivacyStrategy extends AbstractPrivacyStrategy {

    // ========== 布局资源 ==========

    @Override
    public int getLayoutResId() {
        // Returned unconditionally; region and device differences come from the theme picked in
        // getContextThemeWrapper and from the styling code below.
        return R.layout.torviria_layout_privacycompliance_rom14;
    }

    // ========== Style ==========

    @Override
    public Context getContextThemeWrapper(Context context) {
        // Domestic style is the default; overseas builds replace it, with a separate style on
        // pads, so one of three themes is applied.
        int themeId = R.style.VPrivacyComplianceViewDomestic;
        if (CanvasUtils.isOverseas()) {
            themeId = (DeviceUtils.isPad())
                    ? R.style.VPrivacyComplianceViewOverseasInPad : R.style.VPrivacyComplianceViewOverseas;
        }
        // Attributes read through the returned wrapper resolve against the chosen style layered
        // over the caller's context.
        return new ContextThemeWrapper(context, themeId);
    }

    // ========== 工具方法 ==========

    /**
     * 根据系统版本对按钮最小宽度、边框、文字字号等属性进行调整。
     */
    private void applyButtonVersionStyle(VBasePrivacyComplianceView host) {
        // Older domestic branch (ROM below 13, not overseas): the button area gets a 40dp minimum
        // width, and both buttons get a fixed outline colour at 1dp, 15dip text and font weight
        // 40. Because the unit is dip, this text size does not follow the system font scale.
        if (AiosUtils.getRomVersion(host.context) < 13 && !CanvasUtils.isOverseas()) {
            host.buttonArea.setMinimumWidth(DensityUtils2.dp2px(40));
            host.positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
            host.positiveButton.setStrokeWidth(DensityUtils2.dp2px(1));
            host.positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            DeviceTypeUtils.setFontWeight(host.positiveButton.getButtonTextView(), 40);
            host.negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
            host.negativeButton.setStrokeWidth(DensityUtils2.dp2px(1));
            host.negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            DeviceTypeUtils.setFontWeight(host.negativeButton.getButtonTextView(), 40);
        } else {
            // All other cases: on non-pad devices both buttons get 16sp text with weight 70, so
            // here the size does follow the system font scale.
            if (!DeviceUtils.isPad()) {
                host.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                host.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                DeviceTypeUtils.setFontWeight(host.positiveButton.getButtonTextView(), 70);
                DeviceTypeUtils.setFontWeight(host.negativeButton.getButtonTextView(), 70);
            }
            // Domestic builds on ROM 13 or later get a 3dp outline; no outline colour is set in
            // this branch.
            if (!CanvasUtils.isOverseas()) {
                host.positiveButton.setStrokeWidth(DensityUtils2.dp2px(3));
                host.negativeButton.setStrokeWidth(DensityUtils2.dp2px(3));
            }
            //对大字号进行打开文字Padding，否则显示不全
            if (!CanvasUtils.isOverseas() && FontScaleUtils.getCurrentFontLevel(host.context) == 7) {
                host.appName.setIncludeFontPadding(true);
                host.appNameCenter.setIncludeFontPadding(true);
                host.appSlogan.setIncludeFontPadding(true);
                host.appSloganCenter.setIncludeFontPadding(true);
            }
        }

    }

    /**
     * 国内系统颜色应用
     */
    private void applyDomesticSystemColor(VBasePrivacyComplianceView host) {
        // Uses fixed colour resources rather than dynamic system colours; applySystemColor only
        // calls this for domestic builds with followSystemColor set.
        host.rootLayout.setBackgroundColor(host.getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
        host.appName.setTextColor(host.getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
        host.appSlogan.setTextColor(host.getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
        host.privacyState.setTextColor(host.getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
    }

    /**
     * 国外系统颜色应用（ROM14 动态取色）
     */
    private void applyOverseasSystemColor(VBasePrivacyComplianceView host) {
        // Passes host.followSystemColor and three callbacks: dynamic day colours, dynamic night
        // colours and default colours. Each callback recolours the app name, every checkbox, the
        // privacy statement and the root background.
        VThemeIconUtils.setSystemColorRom14(host.context,
                host.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        // appName and privacyState are null-checked but rootLayout and checkBoxes
                        // are not, so those two must already exist when a callback runs.
                        if (host.appName != null) {
                            host.appName.setTextColor(VThemeIconUtils.getSystemColor(
                                    host.context, VThemeIconUtils.SYSTEM_COLOR_CATEGORY, VThemeIconUtils.COLOR_KEY_PRIMARY_TEXT));
                        }
                        // Each list element is cast to CheckBox, so the list may hold only
                        // CheckBox instances or the cast throws.
                        for (int i = 0; i < host.checkBoxes.size(); i++) {
                            ((CheckBox) host.checkBoxes.get(i)).setTextColor(VThemeIconUtils.getSystemColor(
                                    host.context, VThemeIconUtils.SYSTEM_COLOR_CATEGORY, VThemeIconUtils.COLOR_KEY_HINT_TEXT));
                        }
                        if (host.privacyState != null) {
                            // The statement view recolours itself; all three callbacks make the
                            // same call.
                            host.privacyState.setSystemColor();
                        }
                        host.rootLayout.setBackgroundColor(VThemeIconUtils.getSystemColor(
                                host.context, VThemeIconUtils.SYSTEM_COLOR_CATEGORY, VThemeIconUtils.COLOR_KEY_BACKGROUND));
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        if (host.appName != null) {
                            host.appName.setTextColor(VThemeIconUtils.getSystemColor(
                                    host.context, VThemeIconUtils.SYSTEM_COLOR_CATEGORY, VThemeIconUtils.COLOR_KEY_PRIMARY_TEXT_NIGHT));
                        }
                        for (int i = 0; i < host.checkBoxes.size(); i++) {
                            ((CheckBox) host.checkBoxes.get(i)).setTextColor(VThemeIconUtils.getSystemColor(
                                    host.context, VThemeIconUtils.SYSTEM_COLOR_CATEGORY, VThemeIconUtils.COLOR_KEY_HINT_TEXT_NIGHT));
                        }
                        if (host.privacyState != null) {
                            host.privacyState.setSystemColor();
                        }
                        // Night mode takes the background from a fixed resource, not a dynamic
                        // key; the default callback uses the same resource.
                        host.rootLayout.setBackgroundColor(host.getResources().getColor(R.color.origin_privacy_view_background_color_vos5_0));
                    }

                    @Override
                    public void setViewDefaultColor() {
                        if (host.appName != null) {
                            host.appName.setTextColor(host.getResources().getColor(R.color.origin_privacy_view_app_name_color_vos5_0));
                        }
                        for (int i = 0; i < host.checkBoxes.size(); i++) {
                            ((CheckBox) host.checkBoxes.get(i)).setTextColor(host.mCheckboxTextColor);
                        }
                        if (host.privacyState != null) {
                            host.privacyState.setSystemColor();
                        }
                        host.rootLayout.setBackgroundColor(host.getResources().getColor(R.color.origin_privacy_view_background_color_vos5_0));
                    }
                });
    }

    // ========== 视图初始化 ==========

    @Override
    public void applySystemColor(VBasePrivacyComplianceView host) {
        // Overseas builds always go through the ROM14 callback path, and this branch never checks
        // followSystemColor. Domestic builds recolour only when followSystemColor is true;
        // otherwise they keep the layout's own colours.
        if (CanvasUtils.isOverseas()) {
            applyOverseasSystemColor(host);
        } else {
            if (host.followSystemColor) {
                applyDomesticSystemColor(host);
            }
        }
    }

    /**
     * Reads only the checkbox text colour from the VPrivacyComplianceView styleable, resolved
     * against the host's themed context and attribute set. When the attribute is absent, the
     * rom16_0 checkbox hint colour resource is used.
     */
    @Override
    public void parseVersionAttr(VBasePrivacyComplianceView host) {
        TypedArray typedArray = host.getThemedContext(host.context).obtainStyledAttributes(
                host.attributeSet, R.styleable.VPrivacyComplianceView);
        int defaultTextColor = host.getResources().getColor(R.color.origin_privacy_view_checkbox_hint_color_rom16_0);
        host.mCheckboxTextColor = typedArray.getColor(
                R.styleable.VPrivacyComplianceView_vPrivacyCheckboxTextColor, defaultTextColor);
        // Once recycled, the TypedArray must not be read again.
        typedArray.recycle();
    }

    /**
     * Sets title and slogan font weights (70 and 60), applies the version-specific button rules,
     * then sets negative-button colours per style. onConfigurationChangedUpdateColor calls it
     * again, so everything it sets is reapplied after a configuration change.
     */
    @Override
    public void initButtonStyle(VBasePrivacyComplianceView host) {
        DeviceTypeUtils.setFontWeight(host.appName, 70);
        DeviceTypeUtils.setFontWeight(host.appSlogan, 60);
        DeviceTypeUtils.setFontWeight(host.privacyState, 60);
        DeviceTypeUtils.setFontWeight(host.appNameCenter, 70);
        DeviceTypeUtils.setFontWeight(host.appSloganCenter, 60);
        applyButtonVersionStyle(host);
        // Dialog style clips children to their parents; full-page style turns clipping off for
        // both containers.
        host.rootLayout.setClipChildren(!host.mIsDialogStyle);
        host.buttonArea.setClipChildren(!host.mIsDialogStyle);
        // This runs after applyButtonVersionStyle, so it replaces the outline colour that the
        // older-ROM branch gave the negative button.
        host.negativeButton.setStrokeColor(host.getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        // Overseas full-page: the negative button is filled with the theme button colour at alpha
        // factor 0.2 in night mode or 0.1 in day mode, and its text uses the full colour. Dialog
        // style, overseas or not, instead stops following the theme colour and takes the dialog
        // library's default fill and text colours.
        if(CanvasUtils.isOverseas() && !host.mIsDialogStyle){
            // The colour is looked up by theme key, with the default theme colour as fallback.
            int color = VThemeIconUtils.getThemeColor(host.context, "torviria.button.main_color",
                    VThemeIconUtils.getDefaultThemeColor(host.context));
            boolean isDarkMode = NightModeUtils.isNightMode(host.context);
            host.negativeButton.setFillColor(ColorUtils2.withAlpha(color, isDarkMode ? 0.2f : 0.1f));
            host.negativeButton.setTextColor(color);
        }else if(host.mIsDialogStyle){
            host.negativeButton.setFollowColor(false);
            host.negativeButton.setFillColor(host.context.getResources().getColor(com.torviria.widget.dialog.R.color.torviria_dialog_btn_mark_default_color));
            host.negativeButton.setTextColor(host.context.getResources().getColor(com.torviria.widget.dialog.R.color.torviria_dialog_btn_default_text_color));
        }


        // Runs only with the global theme enabled and for overseas or dialog style. Contrast
        // ratios start at 1 for identical colours; a very light fill scoring 1.2 against white
        // falls below 1.5 and gets black text at 0.65 alpha, while any fill at 1.5 or above gets
        // white.
        if(ContextUtils.isGlobalThemeEnabled(host.context) && (CanvasUtils.isOverseas() || host.mIsDialogStyle)){
            //按钮填充色与白色的对比度小于1.5时使用黑色文字
            boolean isBlackText = ColorUtils.calculateContrast(host.context.getResources().getColor(button.ButtonResources.getFillAlphaBlueTextColor()), Color.WHITE) < 1.5;

            int positiveButtonTextColor = isBlackText ? ColorUtils2.withAlpha(Color.BLACK,0.65f) : Color.WHITE;
            host.positiveButton.setTextColor(positiveButtonTextColor);
        }
    }

    // ========== 屏幕状态与布局参数 ==========

    @Override
    public int getButtonAreaBottomMarginResId() {
        // Resource id the caller resolves for the button area's bottom margin.
        return R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5;
    }

    /**
     * Left-right split: barrier alignment is dropped first, so outside split screen the button
     * area simply loses it. In split screen, margins go to zero. A custom page margin becomes side
     * padding; otherwise padding is zeroed and the area is re-aligned to the barrier's edges.
     */
    @Override
    public void onAdjustButtonAreaForLeftRightSplit(VBasePrivacyComplianceView host, ResponsiveState state, RelativeLayout.LayoutParams params) {
        //左右分屏时，先清除与 empty_barrier 的对齐规则
        params.removeRule(RelativeLayout.ALIGN_START);
        params.removeRule(RelativeLayout.ALIGN_END);
        if(host.isSplitScreen()) {
            params.setMarginStart(0);
            params.setMarginEnd(0);
            // -1 marks an unset custom margin; any other value, including 0, becomes the padding,
            // and the barrier alignment stays removed.
            if(host.customPageMargin != -1) {
                host.buttonArea.setPadding(host.customPageMargin, host.buttonArea.getPaddingTop(), host.customPageMargin, host.buttonArea.getPaddingBottom());
            } else {
                host.buttonArea.setPadding(0, host.buttonArea.getPaddingTop(), 0, host.buttonArea.getPaddingBottom());
                params.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                params.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            }
        }
    }

    /**
     * Top-bottom split: windowMode 2 keeps zero side margins, and other modes use the start/end
     * margin resource. In split screen the area aligns to the barrier with those margins and no
     * side padding. Otherwise the barrier alignment is removed and the margins keep their previous
     * values.
     */
    @Override
    public void onAdjustButtonAreaForTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state, RelativeLayout.LayoutParams params, int splitMarginValue) {
        int margin = 0;
        if (state.windowMode != 2) {
            margin = host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
        }
        if(host.isSplitScreen()){
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            host.buttonArea.setPadding(0, host.buttonArea.getPaddingTop(), 0, host.buttonArea.getPaddingBottom());
            params.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
            params.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
        }else{
            params.removeRule(RelativeLayout.ALIGN_START);
            params.removeRule(RelativeLayout.ALIGN_END);
        }
    }

    /**
     * The barrier is inset only in split screen, by splitMarginValue or by the custom page margin
     * when it is not -1. Width is forced to MATCH_PARENT so these insets, not the content, set the
     * span that aligned views follow.
     */
    @Override
    public void onAdjustEmptyBarrierForTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state, RelativeLayout.LayoutParams params, int splitMarginValue) {
        RelativeLayout.LayoutParams barrierLp = (RelativeLayout.LayoutParams) host.emptyBarrier.getLayoutParams();
        if(host.isSplitScreen()) {
            int margin = splitMarginValue;
            if (host.customPageMargin != -1) {
                margin = host.customPageMargin;
            }
            barrierLp.setMarginStart(margin);
            barrierLp.setMarginEnd(margin);
        }else{
            barrierLp.setMarginStart(0);
            barrierLp.setMarginEnd(0);
        }
        barrierLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Re-setting the params makes the view lay out again with the new margins.
        host.emptyBarrier.setLayoutParams(barrierLp);
    }

    /**
     * Works in four stages: barrier and content padding (skipped for windowMode 2), vertical
     * offsets of the scroll view and app content, button area margins and heights, and title and
     * slogan text sizes with optional font-scale suppression. The PrivacyDialogDimens margins are
     * multiplied by scale and truncated to int.
     */
    @Override
    public void initParams(VBasePrivacyComplianceView host, ResponsiveState state, float scale) {
        if (state.windowMode != 2) {
            // Content padding is set only in split screen; otherwise the existing padding stays.
            if (host.isSplitScreen()) {
                int textMargin = host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                host.contentLayout.setPadding(textMargin, 0, textMargin, 0);
            }
            RelativeLayout.LayoutParams barrierLp = (RelativeLayout.LayoutParams) host.emptyBarrier.getLayoutParams();
            int margin = host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            // Split and flip screens inset the barrier by the content margin, or by the custom
            // page margin when it is not -1; all other cases keep it edge to edge.
            if (host.isSplitScreen() || PrivacyDialogDimens.isFlipScreen(host.context)) {
                if (host.customPageMargin != -1) {
                    margin = host.customPageMargin;
                }
                barrierLp.setMarginStart(margin);
                barrierLp.setMarginEnd(margin);
            } else {
                barrierLp.setMarginStart(0);
                barrierLp.setMarginEnd(0);
            }
            barrierLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            host.emptyBarrier.setLayoutParams(barrierLp);
        }
        // With mAdjustContentTopMargin, the scroll view is pushed below the status bar and the app
        // content offset is measured from there. Without it, only the scaled dialog scroll margin
        // is applied.
        if (host.mAdjustContentTopMargin) {
            int topMarginResId = R.dimen.origin_privacy_view_content_topMargin_rom13_5;
            // This holds a resource id, not pixels; only the final else branch below resolves it.
            if (CanvasUtils.isOverseas()) {
                topMarginResId = R.dimen.origin_privacy_view_content_topMargin_with_operation_area_vos7_0;
            }
            int topMargin = host.getSystemDimensionPixelSize("status_bar_height");
            // Screen state 2 adds the scaled scroll-content margin. For example, an 80px status
            // bar plus a 40px resource at scale 1.5 gives 80 + 60 = 140.
            if(host.mScreenStateHelper.getScreenState() == 2){
                float factor = scale;
                int hiddenTopMargin = (int) (host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * factor);
                topMargin += hiddenTopMargin;
            }

            // Screen state 16 on a flip screen drops the offset to 0, which also skips the app
            // content step below.
            if (host.mScreenStateHelper.getScreenState() == 16 && PrivacyDialogDimens.isFlipScreen(host.context)) {
                topMargin = 0;
            }

            RelativeLayout.LayoutParams scrollerLp = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
            scrollerLp.topMargin = topMargin;
            host.scrollView.setLayoutParams(scrollerLp);
            // The app content margin is computed relative to the scroll view's top margin so that
            // the two add up to the intended distance. When topMargin is 0, the app content keeps
            // its current margin.
            if (topMargin != 0) {
                int AppGroupTopMargin = topMarginResId;
                RelativeLayout.LayoutParams AppGroupLp = (RelativeLayout.LayoutParams) host.appContent.getLayoutParams();
                // Landscape phones (state 1 or 4, not foldable) subtract topMargin from a
                // landscape resource, clamped at 0: with a topMargin of 140, a 200px resource
                // gives 60 and a 100px resource gives 0.
                if ((host.mScreenStateHelper.getScreenState() == 1 || host.mScreenStateHelper.getScreenState() == 4)
                        && ColorUtils2.isLandscape(host.context) && !DeviceUtils.isFoldable(host.context)) {
                    AppGroupTopMargin = Math.max(0, host.context.getResources().getDimensionPixelSize(
                            CanvasUtils.isOverseas() ? R.dimen.origin_privacy_view_top_margin_phone_landscape_oversea :
                                    R.dimen.origin_privacy_view_top_margin_phone_landscape_domestic) - topMargin);
                    // available height maybe negative
                    if (AiosUtils.isRomVersionAtLeast(host.context, 4) &&
                            !AiosUtils.isRomVersionAtLeast(host.context, 6)) {
                        // On ROM versions from 4 up to but not including 6, the vos5 landscape
                        // resource is reduced by the margin just computed instead of by topMargin,
                        // again clamped at 0.
                        AppGroupTopMargin = Math.max(0, host.context.getResources().getDimensionPixelSize(
                                R.dimen.origin_privacy_view_top_margin_phone_landscape_vos5) - AppGroupTopMargin);
                    }

                } else if (host.mScreenStateHelper.getScreenState() == 2) {
                    // Pad state 2 picks the portrait or landscape resource from state.orientation.
                    // There is no Math.max here, so the result is negative whenever topMargin
                    // exceeds the resource.
                    AppGroupTopMargin = host.context.getResources().getDimensionPixelSize(state.orientation == Configuration.ORIENTATION_PORTRAIT ? R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5 : R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - topMargin;
                } else {
                    // The resource id stored earlier is turned into pixels here.
                    AppGroupTopMargin = Math.max(0, host.context.getResources().getDimensionPixelSize(AppGroupTopMargin) - topMargin);
                    if (host.mScreenStateHelper.getScreenState() == 16 && PrivacyDialogDimens.isFlipScreen(host.context)) {
                        AppGroupTopMargin = host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_xflip_rom13_5);
                    }
                }
                AppGroupLp.topMargin = AppGroupTopMargin;
                host.appContent.setLayoutParams(AppGroupLp);
            }
        } else {
            RelativeLayout.LayoutParams svlp = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
            // Only the scaled dialog-dimens value is applied here; the status bar is not added.
            int scrollViewBottomMargin = (int) (PrivacyDialogDimens.getScrollViewTopMargin(host.context) * scale);
            svlp.topMargin = scrollViewBottomMargin;
            host.scrollView.setLayoutParams(svlp);
        }

        // appName and appNameCenter receive the same LayoutParams object, so both get this top
        // margin and any later change to ulp affects both.
        int paddingTop = (int) (PrivacyDialogDimens.getAppNameTopMargin(host.context) * scale);
        LinearLayout.LayoutParams ulp = (LinearLayout.LayoutParams) host.appName.getLayoutParams();
        ulp.topMargin = paddingTop;
        host.appName.setLayoutParams(ulp);
        host.appNameCenter.setLayoutParams(ulp);
        // The scroll view params are read again so that the top margin set above is kept while the
        // bottom margin is added.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
        lp.bottomMargin = (int) (PrivacyDialogDimens.getScrollContainerBottomMargin(host.context) * scale);
        host.scrollView.setLayoutParams(lp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.buttonArea.getLayoutParams();
        int buttonBottomMargin = (int) (PrivacyDialogDimens.getButtonAreaMarginBottom(host.context, state) * scale);
        params.bottomMargin = buttonBottomMargin;
        // Split and flip screens align the button area to the barrier and zero its side padding.
        // The extra start/end margin is added only for domestic builds with romVersion below 15;
        // in every other case the margins keep their previous values.
        if(host.isSplitScreen() || PrivacyDialogDimens.isFlipScreen(host.context)){
            int buttonStartEndMargin = host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            params.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
            params.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            if(!CanvasUtils.isOverseas() && host.romVersion < 15){
                params.setMarginStart(buttonStartEndMargin);
                params.setMarginEnd(buttonStartEndMargin);
            }
            host.buttonArea.setPadding(0, host.buttonArea.getPaddingTop(), 0, host.buttonArea.getPaddingBottom());
        } else {
            params.removeRule(RelativeLayout.ALIGN_START);
            params.removeRule(RelativeLayout.ALIGN_END);
        }
        host.buttonArea.setLayoutParams(params);
        // windowMode 2 raises the area's minimum height, and the same flag selects the buttons'
        // minimum height below.
        if (state.windowMode == 2) {
            host.buttonArea.setMinimumHeight(host.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
        }
        host.positiveButton.setMinHeight(PrivacyDialogDimens.getButtonMinHeight(host.context, state.windowMode == 2));
        host.negativeButton.setMinHeight(PrivacyDialogDimens.getButtonMinHeight(host.context, state.windowMode == 2));
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) host.negativeButton.getLayoutParams();
        // The gap between the two buttons comes from the negative button's right margin.
        params2.rightMargin = PrivacyDialogDimens.getButtonSpace(host.context);
        host.negativeButton.setLayoutParams(params2);

        //不跟随字体缩放时，临时将 fontScale 置为 1 来获取标题字号，之后再恢复
        if (!host.mFontScaleEnabled) {
            // The Configuration from getConfiguration is changed in place and pushed back with
            // updateConfiguration, so the host's Resources report fontScale 1 while the sizes are
            // read. The original value goes into mSavedFontScale for the restore step.
            Configuration configuration = host.context.getResources().getConfiguration();
            host.mResources = host.getResources();
            host.mSavedFontScale = configuration.fontScale;
            if (configuration.fontScale != 1f) {
                configuration.fontScale = 1f;
                host.mResources.updateConfiguration(configuration, host.mResources.getDisplayMetrics());
            }
        }
        // Each size is read in pixels from the resources that mFontScaleEnabled selects. For an
        // 18sp dimension at density 3 and fontScale 1.3, the suppressed read gives 54px instead of
        // about 70px.
        host.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.mFontScaleEnabled?host.getResources().getDimension(PrivacyDialogDimens.getAppNameTextSize(host.context)):host.mResources.getDimension(PrivacyDialogDimens.getAppNameTextSize(host.context)));
        host.appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.mFontScaleEnabled?host.getResources().getDimension(PrivacyDialogDimens.getAppNameTextSize(host.context)):host.mResources.getDimension(PrivacyDialogDimens.getAppNameTextSize(host.context)));

        host.appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.mFontScaleEnabled?host.getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5):host.mResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        host.appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.mFontScaleEnabled?host.getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5):host.mResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // The saved scale is restored only if fontScale still reads 1; when the saved value was
        // itself 1, nothing changes.
        if (!host.mFontScaleEnabled) {
            Configuration configuration = host.context.getResources().getConfiguration();
            host.mResources = host.getResources();
            if (configuration.fontScale == 1f) {
                configuration.fontScale = host.mSavedFontScale;
                host.mResources.updateConfiguration(configuration, host.mResources.getDisplayMetrics());
            }
        }
    }

    // ========== 弹窗外观 ==========

    @Override
    public int getContentMarginResId() {
        // Content margin resource id; initParams also reads this dimension directly.
        return R.dimen.origin_privacy_view_content_margin_rom13_5;
    }

    @Override
    public int getScrollViewBottomMarginResId() {
        return R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5;
    }

    @Override
    public int getOperationAreaTopMarginResId() {
        return R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5;
    }

    /**
     * Returns the custom page margin in split screen when it is not -1; every other case yields 0.
     */
    @Override
    public int onGetEmptyBarrierMarginForLeftRightSplit(VBasePrivacyComplianceView host) {
        int margin = 0;
        if(host.isSplitScreen()) {
            margin = (host.customPageMargin != -1) ? host.customPageMargin : 0;
        }

        return margin;
    }

    /**
     * Only stores the flags on the host; onAdjustScrollViewForTopBottomSplit reads mIsVRport
     * later.
     */
    @Override
    public void onSyncSplitState(VBasePrivacyComplianceView host, boolean isTopBottomSplit, boolean isVRport) {
        host.mIsTopBottomSplit = isTopBottomSplit;
        host.mIsVRport = isVRport;
    }

    /**
     * The scroll view moves only when mIsVRport is true: pads use the real status bar height and
     * other modes the display cutout height, each plus the drag button height. The app content top
     * margin is reset to 0 regardless of mIsVRport.
     */
    @Override
    public void onAdjustScrollViewForTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state) {
        if (host.mAdjustContentTopMargin) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
            boolean isPad = state.windowMode == 2;
            if(isPad){
                if(host.mIsVRport){
                    lp.topMargin = host.mRealStatusBarHeight + host.mSplitScreenDragBtnHeight;
                }
            }else{
                if(host.mIsVRport){
                    lp.topMargin = host.mDisplayCutOutHeight + host.mSplitScreenDragBtnHeight;
                }
            }
            // Logs the resulting margin and its inputs at debug level before they are applied.
            LogUtils.debug("vprivacycompliance_7.0.1.10",
                    "isTopBottomSplit setLayoutParams topMargin = " + lp.topMargin
                            + ", mRealStatusBarHeight = " + host.mRealStatusBarHeight + ", mDisplayCutOutHeight = " + host.mDisplayCutOutHeight
                            + ", mSplitScreenDragBtnHeight= " +  host.mSplitScreenDragBtnHeight);
            host.scrollView.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) host.appContent.getLayoutParams();
            lp.topMargin = 0;
            host.appContent.setLayoutParams(lp);
        }
    }

    @Override
    public void onStyleCheckbox(VBasePrivacyComplianceView host, VCheckBox checkBox) {
        // The 5dp start padding is relative, so it follows layout direction.
        checkBox.setPaddingRelative(DensityUtils2.dp2px(5), 0, 0, 0);

        // Only overseas pads get weight 500; everywhere else the weight is reset so no earlier
        // weight remains.
        if (DeviceUtils.isPad() && CanvasUtils.isOverseas()) {
            DeviceTypeUtils.setFontWeight(checkBox, 500);
        } else {
            DeviceTypeUtils.resetFontWeight(checkBox);
        }
        // Uses the colour from parseVersionAttr, which must have run first.
        checkBox.setTextColor(host.mCheckboxTextColor);
    }

    @Override
    public void onSetCheckboxTextSize(VBasePrivacyComplianceView host, VCheckBox checkBox) {
        // Checkboxes reuse the slogan text size resource, read in pixels through
        // host.getResources().
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
    }

    @Override
    public void onPreSplitCheck(VBasePrivacyComplianceView host, ResponsiveState state) {
        // Acts only on multi-window platforms while in multi-window. mIsSmallWindow becomes true
        // when the task gravity value has any bit of mask 0x18 set; outside multi-window the flag
        // keeps its previous value.
        if (host.isMultiWindowSupportedPlatform && host.isInMultiWindow(host.context)) {
            int wm = host.getCurrentTaskVMWGravity();
            host.mIsSmallWindow = (wm & 0x18) != 0;
            LogUtils.info("vprivacycompliance_7.0.1.10", "isSmallWindow final = " + host.mIsSmallWindow + ", pos = " + wm);
        }
    }

    @Override
    public void onPostInitViewParams(VBasePrivacyComplianceView host) {
        // Non-split layouts are handed to the host's default adjustment.
        if (!host.isSplitScreen()) {
            host.adjustDefaultLayout();
        }
    }

    /**
     * Relies on mIsSmallWindow from onPreSplitCheck and skips windowMode 4. Pads offset the scroll
     * view by the real status bar height and other modes by the cutout height, both plus the drag
     * button height, and the app content top margin drops to 0.
     */
    @Override
    public void onPostSplitHandle(VBasePrivacyComplianceView host, ResponsiveState state) {

        if (host.isMultiWindowSupportedPlatform && host.isInMultiWindow(host.context)) {
            if (host.mIsSmallWindow && state.windowMode != 4) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
                boolean isPad = state.windowMode == 2;
                if (isPad) {
                    lp.topMargin = host.mRealStatusBarHeight + host.mSplitScreenDragBtnHeight;
                } else {
                    lp.topMargin = host.mDisplayCutOutHeight + host.mSplitScreenDragBtnHeight;
                }
                LogUtils.debug("vprivacycompliance_7.0.1.10",
                        "supportAdvancedMultiWindow setLayoutParams topMargin = " + lp.topMargin
                                + ", mRealStatusBarHeight = " + host.mRealStatusBarHeight + ", mSplitScreenDragBtnHeight = " + host.mSplitScreenDragBtnHeight);
                host.scrollView.setLayoutParams(lp);
                host.scrollView.requestLayout();

                lp = (RelativeLayout.LayoutParams) host.appContent.getLayoutParams();
                lp.topMargin = 0;
                host.appContent.setLayoutParams(lp);

            }
        }
    }

    @Override
    public int getCheckboxTopMargin(VBasePrivacyComplianceView host) {
        // Fixed 8dp converted to pixels; the host is not consulted.
        return DensityUtils2.dp2px(8);
    }

    @Override
    public void onConfigurationChangedUpdateColor(VBasePrivacyComplianceView host) {
        // Colours first, then initButtonStyle, which also re-runs the version-specific button
        // sizes and font weights.
        applySystemColor(host);
        initButtonStyle(host);
    }

    @Override
    public void onSetLeftRightSplitPadding(VBasePrivacyComplianceView host, ResponsiveState state) {
        // Left-right split always pads the content, whether in split screen or not: by the custom
        // page margin when it is not -1, otherwise by 18dp.
        int margin = (host.customPageMargin != -1) ? host.customPageMargin : DensityUtils2.dp2px(18);
        host.contentLayout.setPadding(margin, 0, margin, 0);
    }

    @Override
    public void onSetTopBottomSplitPadding(VBasePrivacyComplianceView host, ResponsiveState state, int margin) {
        // Only in split screen; the caller's margin applies unless a custom page margin overrides
        // it.
        if(host.isSplitScreen()) {
            int splitMargin = margin;
            if (host.customPageMargin != -1) {
                splitMargin = host.customPageMargin;
            }
            host.contentLayout.setPadding(splitMargin, 0, splitMargin, 0);
        }
    }

    @Override
    public void onSetOrientationPortrait(ResponsiveState state) {
        // Changes only the orientation held in state; no layout is touched here.
        state.setOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onSetOrientationLandscape(ResponsiveState state) {
        state.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onAdjustScrollAndAppContentForLeftRightSplit(VBasePrivacyComplianceView host, ResponsiveState state, float scale) {

        // Modes 1 and 4 place the scroll view under the real status bar with the app content at 0.
        // Mode 8 scales its offsets by window height over screen height. Modes not listed skip the
        // switch.
        if (host.mAdjustContentTopMargin) {
            switch (state.windowMode) {
                case 1:
                case 4:
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
                    lp.topMargin = host.mRealStatusBarHeight;
                    host.scrollView.setLayoutParams(lp);

                    lp = (RelativeLayout.LayoutParams) host.appContent.getLayoutParams();
                    lp.topMargin = 0;
                    host.appContent.setLayoutParams(lp);
                    break;
                case 8:
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
                    int topMargin = host.getSystemDimensionPixelSize("status_bar_height");
                    int hiddenTopMargin = (int) (host.context.getResources()
                            .getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * scale);
                    topMargin += hiddenTopMargin;
                    // Scaled to the window: a topMargin of 120 in a 1200px window on a 2400px
                    // screen gives 60, and the int cast truncates any fraction.
                    lp2.topMargin = (int) (topMargin * host.mWindowHeight / host.screenHeight);
                    host.scrollView.setLayoutParams(lp2);

                    lp2 = (RelativeLayout.LayoutParams) host.appContent.getLayoutParams();
                    // The unfoldable-split resource minus the unscaled topMargin is scaled the
                    // same way, for example (300 − 120) × 1200 / 2400 = 90; there is no clamp, so
                    // the result can be negative.
                    int appGroupTopMargin = (int) ((host.context.getResources().getDimensionPixelSize(
                            R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - topMargin) * host.mWindowHeight / host.screenHeight);
                    lp2.topMargin = appGroupTopMargin;
                    host.appContent.setLayoutParams(lp2);
                    break;
            }
            // windowMode 2 is handled outside the switch and moves only the app content: the pad
            // landscape resource minus the status bar and scaled scroll margin, scaled by window
            // over screen height.
            if (state.windowMode == 2) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) host.appContent.getLayoutParams();
                int topMargin = host.getSystemDimensionPixelSize("status_bar_height");
                int hiddenTopMargin = (int) (host.context.getResources()
                        .getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * scale);
                topMargin += hiddenTopMargin;
                int appGroupTopMargin = (host.context.getResources().getDimensionPixelSize(
                        R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - topMargin);
                lp2.topMargin = (int) (appGroupTopMargin * host.mWindowHeight / host.screenHeight);
                host.appContent.setLayoutParams(lp2);
            }
        }
    }

    @Override
    public boolean shouldStartAnimation(Context context) {
        // Animates for every domestic build; overseas builds animate only when AiosUtils reports
        // animation support.
        if (!CanvasUtils.isOverseas() || AiosUtils.isAnimationSupported(context)) {
            return true;
        } else {
            return false;
        }
    }
}
