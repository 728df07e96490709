/*
 * Hosts a tips bubble inflated from a layout and restyles it on request. setFollowSystemColor
 * picks text, close-icon and background colors by tipType and by whichever theme callback
 * VThemeIconUtils runs. updateRadius derives the corner radius and, on API 34 and later, clips the
 * parent view to the rounded body joined with its arrow. Callers set tipType, viewWrap and any
 * custom colors, drawable or radius first, because those setters only store fields that the two
 * restyle passes read later. Blurred backgrounds need vTips attached to a window; before that they
 * are queued in pendingBlurMode and replayed by applyPendingBackground, and a configuration change
 * reruns both passes with the stored flags.
 */
package com.torviria.widget.tipspopupwindow;

import app.solmevik.AnimationStyle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.layout.VDesignRelativeLayout;

import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;

import app.lorvovio.LorvoVioBase;
import app.lorvovio.TipsViewHolder;
import app.lorvovio.CloseIconHelper;

public class VTipsContainer extends VDesignRelativeLayout {

    /**
     * Context given to the constructor; every resource lookup, dp conversion and theme query below
     * goes through it.
     */
    public Context context;
    /**
     * Filled by initView from R.id.tips_root; almost every styling step dereferences it, so
     * styling only works after construction.
     */
    public VTipsLayout vTips = null;
    public RelativeLayout vTipsContent = null;
    public boolean followSystemColor = true;
    public boolean followSystemRadius = true;
    /**
     * Selects the styling branch: 0 and 1 have their own colors, and -1 (the default) gets a 5dp
     * radius in updateRadius and its own colors in the dynamic-color callbacks.
     */
    public int tipType = -1;
    public TipsViewHolder viewWrap;
    /**
     * These custom colors use 0 as "not set", so a caller passing Color.TRANSPARENT, which is also
     * 0, gets the themed default instead.
     */
    public int textBtnColor = 0;
    public int tipBackgroundColor = 0;
    public int tipTextColor = 0;
    public Drawable closeImageDrawable = null;
    /**
     * Upper clamp for the system fillet level used by getSystemRadius and
     * VThemeIconUtils.getFilletRadius.
     */
    public int maxFilletLevel = 2;
    public int closeBtnMaxFontLevel = 7;
    /**
     * -1 means no custom radius; any other value, including 0, wins over every other rule in
     * updateRadius.
     */
    public int customRadius = -1;
    /**
     * Last radius computed by updateRadius, also read by the outline provider each time the
     * parent's outline is rebuilt.
     */
    public int radius;
    /**
     * The background methods AND the ROM check into this flag and store the result, so once
     * cleared it stays false until setBlurEnable(true) is called again.
     */
    public boolean blurEnable = true;
    /**
     * Holds the status from the most recent blur callback; it stays false until a callback
     * arrives.
     */
    public boolean blurRunning = false;
    /**
     * 0 means nothing is queued, 1 means the tool background must be redone, and 2 means the help
     * background must be redone with pendingBackgroundColor.
     */
    public int pendingBlurMode = 0;
    public int pendingBackgroundColor = 0;

    public VTipsContainer(Context context) {
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation happens during construction, so vTips and vTipsContent exist before any setter
        // runs.
        initView();
    }

    private void initView() {
        int resId = R.layout.torviria_tipspopupwindow_layout_rom13_5;
        // Inflating with this view as root attaches the layout's children here, which is why the
        // findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(resId, this);
        vTips = findViewById(R.id.tips_root);
        // Builds the animation style handed to vTips, with auto start on and the fill mode passed
        // as given.
        AnimationStyle animationStyle = new AnimationStyle.AnimationStyleBuilder().setAutoStart(true)
                .setFillMode(10000).build();
        vTips.createViewController(animationStyle);
        // The cast assumes tips_content is a RelativeLayout in the inflated layout.
        vTipsContent = (RelativeLayout) findViewById(R.id.tips_content);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Radius first, then color, both replayed from the stored flags, so theme or night-mode
        // changes reapply without the caller repeating its settings.
        setFollowSystemRadius(followSystemRadius);
        setFollowSystemColor(followSystemColor);
    }

    // 仅记录气泡的背景颜色，不会设置本视图的背景
    @Override
    public void setBackgroundColor(int color) {
        // Read by the tipType 0 branches, where a nonzero value replaces the blurred help
        // background with a solid fill and a matching stroke.
        tipBackgroundColor = color;
    }

    public int getRadius() {
        return radius;
    }

    private int getSystemRadius() {
        int level = VThemeIconUtils.getSystemFilletLevel();
        // Example: a system level of 3 with the default maxFilletLevel of 2 is clamped to 2 and
        // yields 17dp.
        if (level > maxFilletLevel) {
            level = maxFilletLevel;
        }
        // Level 0 gives 4dp and level 3 gives 24dp; level 1, or any unlisted value including a
        // negative one, falls through to 12dp.
        switch (level) {
            case 3:
                return LorvoVioBase.dpToPx(context, 24f);
            case 2:
                return LorvoVioBase.dpToPx(context, 17f);
            case 0:
                return LorvoVioBase.dpToPx(context, 4f);
            default:
                return LorvoVioBase.dpToPx(context, 12f);
        }
    }

    /**
     * 指定是否跟随系统圆角。当参数为 true 时，会根据系统圆角弧度设置气泡圆角；当参数为 false ，会使用组件的默认 12dp 。
     * 但当其他值通过 setCustomRadius 指定时，本 api 不产生作用。
     *
     * @param followSystemRadius 是否同步系统圆角弧度。
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        // Recomputed at once, unlike setCustomRadius and setMaxFilletLevel, which only store their
        // value until the next updateRadius call.
        updateRadius();
    }

    public void setMaxFilletLevel(int maxFilletLevel) {
        // Takes effect on the next updateRadius, through getSystemRadius or
        // VThemeIconUtils.getFilletRadius.
        this.maxFilletLevel = maxFilletLevel;
    }

    public void setCloseBtnMaxFontLevel(int closeBtnMaxFontLevel) {
        // Forwarded to CloseIconHelper.setCloseIcon the next time a color pass sets the close icon
        // for a tool tip.
        this.closeBtnMaxFontLevel = closeBtnMaxFontLevel;
    }

    /**
     * 设置自定义圆角。优先级最高。
     * @param customRadius 自定义圆角。 -1:使用默认值; 大于等于0 : 使用自定义值
     */
    public void setCustomRadius(int customRadius) {
        // The radius only changes at the next updateRadius, for example through
        // setFollowSystemRadius or a configuration change.
        this.customRadius = customRadius;
    }

    /**
     * 指定是否跟随系统颜色。当参数为 true 时，会根据系统颜色设置气泡颜色；当参数为
     * false ，会使用组件的默认颜色。
     *
     * @param followSystemColor 是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        // Each callback method restyles by tipType; which of them runs is decided inside
        // VThemeIconUtils.applySystemColor from the flag and the system state.
        VThemeIconUtils.applySystemColor(context, followSystemColor,
                new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        // Index 2 of the system color array, passed through
                        // VThemeIconUtils.toTextColor, becomes the subtitle and summary color for
                        // help tips.
                        int colorControlNormal = systemColor[6];
                        int colorControlActivated = systemColor[2];
                        int defaultBtnColor = colorControlActivated;
                        // Help tips: a caller background color gives a solid fill and stroke;
                        // otherwise the blurred help background is requested, with the resource
                        // color as its fallback.
                        if (tipType == 0) {
                            if (vTips != null) {
                                if (tipBackgroundColor != 0) {
                                    vTips.setBackgroundColor(tipBackgroundColor);
                                    vTips.setStrokeColor(tipBackgroundColor);
                                } else {
                                    setHelpTipsBackground(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                                }
                            }

                            if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                viewWrap.getSubtitleView().setTextColor(VThemeIconUtils.toTextColor(defaultBtnColor));
                            }
                            if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                viewWrap.getSummaryView().setTextColor(VThemeIconUtils.toTextColor(defaultBtnColor));
                            }

                        } else if (tipType == 1) {
                            // Tool tips here always get the blurred tool background and the
                            // resource title color, ignoring tipTextColor and closeImageDrawable;
                            // other tipType values leave every view unchanged.
                            setVTipsBackground(tipType);
                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                            }
                            if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                // CloseIconHelper chooses the icon from the tip type and
                                // closeBtnMaxFontLevel.
                                CloseIconHelper.setCloseIcon(context, viewWrap.getCloseIconView(), tipType, closeBtnMaxFontLevel);
                            }
                        }

                    }
                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        // Night mode follows the same steps as day mode and again takes the button
                        // color from index 2 of the array.
                        int colorMainContent = systemColor[6];
                        int colorControlActivated = systemColor[2];
                        int colorControlNormal = systemColor[1];
                        int defaultBtnAssistColor = colorControlActivated;
                        if (tipType == 0) {
                            if (vTips != null) {
                                if (tipBackgroundColor != 0) {
                                    vTips.setBackgroundColor(tipBackgroundColor);
                                    vTips.setStrokeColor(tipBackgroundColor);
                                } else {
                                    setHelpTipsBackground(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                                }
                            }

                            if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                viewWrap.getSubtitleView().setTextColor(VThemeIconUtils.toTextColor(defaultBtnAssistColor));
                            }
                            if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                viewWrap.getSummaryView().setTextColor(VThemeIconUtils.toTextColor(defaultBtnAssistColor));
                            }

                        } else if (tipType == 1) {
                            setVTipsBackground(tipType);
                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                            }
                            if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                CloseIconHelper.setCloseIcon(context, viewWrap.getCloseIconView(), tipType, closeBtnMaxFontLevel);
                            }
                        }
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float systemVersion) {
                        if (tipType == 0) {
                            if (tipBackgroundColor != 0) {
                                vTips.setBackgroundColor(tipBackgroundColor);
                                vTips.setStrokeColor(tipBackgroundColor);
                            } else {
                                setHelpTipsBackground(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            }
                            // On older systems a caller button color wins; otherwise the fixed
                            // help button resource color is applied first.
                            if (textBtnColor != 0) {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(textBtnColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(textBtnColor);
                                }
                            } else {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                                }
                                // On version 13 a system summary color, when present and not -1,
                                // replaces that resource color; on version 12, for example, the
                                // resource color stays.
                                if (systemVersion >= 13) {
                                    boolean hasColor = VThemeIconUtils.hasSystemColor();
                                    int systemSummaryColor = VThemeIconUtils.getSystemSummaryColor();
                                    if (hasColor && systemSummaryColor != -1) {
                                        if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                            viewWrap.getSubtitleView().setTextColor(systemSummaryColor);
                                        }
                                        if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                            viewWrap.getSummaryView().setTextColor(systemSummaryColor);
                                        }
                                    }
                                }
                            }
                        } else if (tipType == 1) {
                            // Tool tips here get a solid resource background with no blur request;
                            // on API 34 and later the stroke, and the parent that updateRadius
                            // clips to the bubble outline, are painted the same color.
                            vTips.setBackgroundColor(
                                    context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                            if (supportsSpaceAndClipPath()) {
                                vTips.setStrokeColor(context.getResources()
                                        .getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                                View parent = (View) getParent();
                                if (parent != null) {
                                    parent.setBackgroundColor(
                                            context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                                }
                            }
                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                            }
                            if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                CloseIconHelper.setCloseIcon(context, viewWrap.getCloseIconView(), tipType, closeBtnMaxFontLevel);
                            }
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Default colors: caller values win where set; otherwise help tips take
                        // their button color from getDefaultBtnColor, and the title and close icon
                        // are left alone unless tipTextColor or closeImageDrawable is set.
                        if (tipType == 0) {
                            if (tipBackgroundColor != 0) {
                                vTips.setBackgroundColor(tipBackgroundColor);
                                vTips.setStrokeColor(tipBackgroundColor);
                            } else {
                                setHelpTipsBackground(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            }
                            if (textBtnColor != 0) {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(textBtnColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(textBtnColor);
                                }
                            } else {
                                int defaultColor = getDefaultBtnColor();
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(defaultColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(defaultColor);
                                }
                            }
                            if (tipTextColor != 0) {
                                if (viewWrap != null && viewWrap.getTitleView() != null) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                }
                            }

                            if (closeImageDrawable != null) {
                                if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                    viewWrap.getCloseIconView().setImageDrawable(closeImageDrawable);
                                }
                            }
                        } else if (tipType == 1) {
                            // Tool tips prefer the caller's close drawable over the helper icon,
                            // and tipTextColor over the resource title color.
                            setVTipsBackground(tipType);
                            if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                if (closeImageDrawable != null) {
                                    if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                        viewWrap.getCloseIconView().setImageDrawable(closeImageDrawable);
                                    }
                                }else {
                                    CloseIconHelper.setCloseIcon(context, viewWrap.getCloseIconView(), tipType, closeBtnMaxFontLevel);
                                }
                            }

                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                if (tipTextColor != 0) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                } else {
                                    viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                                }
                            }

                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        // The interface's default implementation runs first, and this class then
                        // restyles on top of it.
                        VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColorNightMode();
                        LogUtils.debug("VTipsContainer", "setMyDynamicColor");
                        // Help tips in dynamic night mode: background from the help resource
                        // color, buttons from the neutral accent tone, title from the primary
                        // title tone unless overridden.
                        if (tipType == 0) {
                            VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_CONTENT);
                            int titleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_TITLE);
                            int defaultTextBtnColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_ACCENT);

                            if (tipBackgroundColor != 0) {
                                vTips.setBackgroundColor(tipBackgroundColor);
                                vTips.setStrokeColor(tipBackgroundColor);
                            } else {
                                setHelpTipsBackground(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            }
                            if (textBtnColor != 0) {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(textBtnColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(textBtnColor);
                                }
                            } else {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(defaultTextBtnColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(defaultTextBtnColor);
                                }
                            }

                            if (tipTextColor != 0) {
                                if (viewWrap != null && viewWrap.getTitleView() != null) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                }
                            } else {
                                if (viewWrap != null && viewWrap.getTitleView() != null) {
                                    viewWrap.getTitleView().setTextColor(titleColor);
                                }
                            }
                            if (closeImageDrawable != null) {
                                if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                    viewWrap.getCloseIconView().setImageDrawable(closeImageDrawable);
                                }
                            }

                        } else if (tipType == 1) {
                            // Tool tips keep the blurred tool background; only the title color is
                            // chosen here.
                            setVTipsBackground(tipType);
                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                if (tipTextColor != 0) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                } else {
                                    viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                                }
                            }

                        }
                        // tipType -1 gets a solid neutral accent fill and stroke and the neutral
                        // content tone for its title; tipType values other than -1, 0 and 1 change
                        // nothing in this method.
                        if (tipType == -1) {
                            int colorBackground = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_ACCENT);
                            int colorMainContent = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_CONTENT);
                            if (vTips != null) {
                                vTips.setBackgroundColor(colorBackground);
                                vTips.setStrokeColor(colorBackground);
                            }
                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                if (tipTextColor != 0) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                } else {
                                    viewWrap.getTitleView().setTextColor(colorMainContent);
                                }
                            }
                        }
                    }

                    @Override
                    public void setMyDynamicColor() {
                        LogUtils.debug("VTipsContainer", "setMyDynamicColor");
                        // Differs from the night-mode pass in that the help background color comes
                        // from the primary background tone rather than the resource.
                        if (tipType == 0) {
                            int backgroundColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_BACKGROUND);
                            int titleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_TITLE);
                            int defaultTextBtnColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_ACCENT);
                            if (tipBackgroundColor != 0) {
                                vTips.setBackgroundColor(tipBackgroundColor);
                                vTips.setStrokeColor(tipBackgroundColor);
                            } else {
                                setHelpTipsBackground(backgroundColor);
                            }
                            if (textBtnColor != 0) {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(textBtnColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(textBtnColor);
                                }
                            } else {
                                if (viewWrap != null && viewWrap.getSubtitleView() != null) {
                                    viewWrap.getSubtitleView().setTextColor(defaultTextBtnColor);
                                }
                                if (viewWrap != null && viewWrap.getSummaryView() != null) {
                                    viewWrap.getSummaryView().setTextColor(defaultTextBtnColor);
                                }
                            }

                            if (tipTextColor != 0) {
                                if (viewWrap != null && viewWrap.getTitleView() != null) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                }
                            } else {
                                if (viewWrap != null && viewWrap.getTitleView() != null) {
                                    viewWrap.getTitleView().setTextColor(titleColor);
                                }
                            }

                            if (closeImageDrawable != null) {
                                if (viewWrap != null && viewWrap.getCloseIconView() != null) {
                                    viewWrap.getCloseIconView().setImageDrawable(closeImageDrawable);
                                }
                            }

                        } else if (tipType == 1) {
                            setVTipsBackground(tipType);
                            if (viewWrap != null && viewWrap.getTitleView() != null) {
                                if (tipTextColor != 0) {
                                    viewWrap.getTitleView().setTextColor(tipTextColor);
                                } else {
                                    viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                                }
                            }
                        } else {
                            // Every tipType other than 0 and 1, including the default -1, gets a
                            // neutral surface fill and stroke here, and its title color is not
                            // touched.
                            int defaultBtnBackground = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_SURFACE);
                            if (vTips != null) {
                                vTips.setBackgroundColor(defaultBtnBackground);
                                vTips.setStrokeColor(defaultBtnBackground);
                            }
                        }
                    }
                });
    }

    public void setTipTextColor(int color) {
        // These setters only store their value; it is applied on the next setFollowSystemColor
        // call.
        tipTextColor = color;
    }

    public void setTextBtnColor(int color) {
        textBtnColor = color;
    }

    public void setCloseImageDrawable(Drawable drawable) {
        this.closeImageDrawable = drawable;
    }

    public void setTipType(int type) {
        // Set this before setFollowSystemColor and updateRadius, because both branch on it and
        // neither reruns by itself.
        tipType = type;
    }

    public final void updateRadius() {
        // Priority order: custom radius, then 5dp for tipType -1, then 12dp below ROM 14 (below 7
        // on Vos), then VThemeIconUtils when fillet radius is supported, otherwise the clamped
        // system level or 12dp. Example: customRadius 8 gives 8 even for tipType -1.
        if(customRadius != -1){
            radius = customRadius;
        }else if (tipType == -1) {
            radius = LorvoVioBase.dpToPx(context, 5f);
        }else if ((!CanvasUtils.isVos() && AiosUtils.getRomVersion(context) < 14) || (CanvasUtils.isVos() && AiosUtils.getRomVersion(context) < 7)) {
            radius = LorvoVioBase.dpToPx(context, 12f);
        }else if (AiosUtils.isFilletRadiusSupported(context)) {
            radius = VThemeIconUtils.getFilletRadius(context, 100, followSystemRadius, maxFilletLevel);
        } else {
            if (followSystemRadius) {
                radius = getSystemRadius();
            } else {
                radius = LorvoVioBase.dpToPx(context, 12f);
            }
        }
        // Applied to vTips on every call, even when the value has not changed.
        vTips.setRadius(radius);
        LogUtils.info("tipsdbg", "checkFollowRadius-supportSpaceAndClipPath=" + supportsSpaceAndClipPath());
        // On API 34 and later the parent is clipped to the bubble shape, and each call installs a
        // new provider over the old one; if this view has no parent yet, clipping waits for a
        // later updateRadius.
        if (supportsSpaceAndClipPath()) {
            View parent = (View) getParent();
            if (parent != null) {
                parent.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Runs whenever the outline is rebuilt, so it reads the arrow position and
                        // the current radius at that moment.
                        LogUtils.info("tipsdbg", "checkFollowRadius-outline");
                        PointF P = vTips.getArrowTopPoint();
                        Path clipPath = new Path();
                        Path arrowPath = new Path();
                        // The rounded body is inset by the arrow height on the arrow's side, and
                        // the arrow path fills that gap; gravity BOTTOM, for example, uses the
                        // view height minus the arrow height. Any other gravity, such as CENTER,
                        // leaves both paths empty.
                        switch (vTips.getArrowGravity()) {
                            case Gravity.LEFT:
                                clipPath.set(DensityUtils.createRoundRectPath(vTips.getArrowHeight(), 0, view.getWidth(), view.getHeight(), radius));
                                drawArrowPath(arrowPath, P, view);
                                break;
                            case Gravity.TOP:
                            case Gravity.TOP | Gravity.LEFT:
                            case Gravity.TOP | Gravity.RIGHT:
                                clipPath.set(DensityUtils.createRoundRectPath(0, vTips.getArrowHeight(), view.getWidth(), view.getHeight(), radius));
                                drawArrowPath(arrowPath, P, view);
                                break;
                            case Gravity.RIGHT:
                                clipPath.set(DensityUtils.createRoundRectPath(0, 0, view.getWidth() - vTips.getArrowHeight(), view.getHeight(), radius));
                                drawArrowPath(arrowPath, P, view);
                                break;
                            case Gravity.BOTTOM:
                            case Gravity.BOTTOM | Gravity.LEFT:
                            case Gravity.BOTTOM | Gravity.RIGHT:
                                clipPath.set(DensityUtils.createRoundRectPath(0, 0, view.getWidth(), view.getHeight() - vTips.getArrowHeight(), radius));
                                drawArrowPath(arrowPath, P, view);
                                break;
                            default:
                                break;
                        }
                        arrowPath.close();
                        // The union of body and arrow gives a single outline path that covers
                        // both.
                        clipPath.op(arrowPath, Path.Op.UNION);
                        outline.setPath(clipPath);
                    }
                });
                // Turns the outline into a clip for the parent's drawing, not just a shadow shape.
                parent.setClipToOutline(true);
            }
        }
    }

    /**
     * 按箭头方向绘制带圆角尖端的箭头路径
     *
     * @param strokePath 输出的箭头路径
     */
    public final void drawArrowPath(Path strokePath, PointF P, View view) {
        // Half-angle of the tip, from the arrow's width and height. Example: width 20 and height
        // 10 give atan(1) = 45 degrees, sin and cos about 0.707, R = 3 / 0.707 ≈ 4.24, and offset
        // = 3 - (4.24 - 3) ≈ 1.76.
        double dAngle = Math.toDegrees(Math.atan(vTips.getArrowWidth() / 2.0f / vTips.getArrowHeight()));
        // Converts back to radians for sin and cos; dAngle itself stays in degrees for the arc
        // angles.
        double agl = Math.toRadians(dAngle);
        double sin_agl = Math.sin(agl);
        double cos_agl = Math.cos(agl);
        float mLineWidth = 3.0F;
        // The tip radius grows as the tip narrows, since sin of the half-angle shrinks; at 45
        // degrees it is about 4.24 for the 3px width.
        double R = mLineWidth / sin_agl;
        // 尖端圆弧外接矩形相对箭头顶点的偏移
        double offset = mLineWidth - (R - cos_agl * R);
        // Gravity is tested top, bottom, left, right in that order, so TOP|LEFT and BOTTOM|RIGHT
        // take the vertical branches. Each branch runs from one base corner to near the tip,
        // sweeps the arc through 2 × dAngle, and ends at the other base corner.
        if ((vTips.getArrowGravity() & Gravity.TOP) == Gravity.TOP) {
            strokePath.moveTo(P.x - vTips.getArrowWidth() / 2f, vTips.getArrowHeight());
            strokePath.lineTo(P.x - mLineWidth, P.y + mLineWidth);
            // The arc is centred on 270 degrees, which points up in Android's clockwise angle
            // scheme, so it rounds the tip; with dAngle 45 it runs from 225 to 315 degrees.
            strokePath.arcTo((float) (P.x - R), (float) offset, (float) (P.x + R), (float) (offset + R * 2.0), (float) (270 - dAngle), (float) (2.0 * dAngle), false);
            strokePath.lineTo(P.x + mLineWidth, P.y + mLineWidth);
            strokePath.lineTo(P.x + vTips.getArrowWidth() / 2f, vTips.getArrowHeight());
        } else if ((vTips.getArrowGravity() & Gravity.BOTTOM) == Gravity.BOTTOM) {
            // Cy0 is the bottom edge of the arc's bounding box, offset above the tip, and this arc
            // is centred on 90 degrees, which points down.
            double Cy0 = P.y - offset;
            strokePath.moveTo(P.x - vTips.getArrowWidth() / 2f, P.y - vTips.getArrowHeight());
            strokePath.lineTo(P.x - mLineWidth, P.y - mLineWidth);
            strokePath.arcTo((float) (P.x - R), (float) (Cy0 - R * 2.0), (float) (P.x + R), (float) Cy0, (float) (90 - dAngle), (float) (2.0 * dAngle), false);
            strokePath.lineTo(P.x + mLineWidth, P.y - mLineWidth);
            strokePath.lineTo(P.x + vTips.getArrowWidth() / 2f, P.y - vTips.getArrowHeight());
        } else if ((vTips.getArrowGravity() & Gravity.LEFT) == Gravity.LEFT) {
            strokePath.moveTo(vTips.getArrowHeight(), P.y - vTips.getArrowWidth() / 2f);
            strokePath.lineTo(P.x + mLineWidth, P.y - mLineWidth);
            // For a left arrow the bounding box starts offset to the right of the tip, and the arc
            // is centred on 180 degrees, pointing left.
            strokePath.arcTo((float) (P.x + offset), (float) (P.y - R), (float) (P.x + offset + R * 2.0), (float) (P.y + R), (float) (180 - dAngle), (float) (2.0 * dAngle), false);
            strokePath.lineTo(P.x + mLineWidth, P.y + mLineWidth);
            strokePath.lineTo(vTips.getArrowHeight(), P.y + vTips.getArrowWidth() / 2f);
        } else if ((vTips.getArrowGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
            strokePath.moveTo(view.getWidth() - vTips.getArrowHeight(), P.y - vTips.getArrowWidth() / 2f);
            strokePath.lineTo(P.x - mLineWidth, P.y - mLineWidth);
            // For a right arrow the bounding box ends offset to the left of the tip, and the arc
            // is centred on 0 degrees.
            strokePath.arcTo((float) (P.x - offset - R * 2.0), (float) (P.y - R), (float) (P.x - offset), (float) (P.y + R), (float) -dAngle, (float) (2.0 * dAngle), false);
            strokePath.lineTo(P.x - mLineWidth, P.y + mLineWidth);
            strokePath.lineTo(view.getWidth() - vTips.getArrowHeight(), P.y + vTips.getArrowWidth() / 2f);
        }
    }

    public final boolean supportsSpaceAndClipPath() {
        // UPSIDE_DOWN_CAKE is API 34; this check decides whether the parent is clipped and
        // recolored along with vTips.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public VTipsLayout getVTips() {
        return vTips;
    }

    public RelativeLayout getVTipsContent() {
        return vTipsContent;
    }

    /**
     * viewWrap supplies the title, subtitle, summary and close views that every color pass
     * null-checks; without it only the bubble background changes.
     */
    public void setViewWrap(TipsViewHolder viewWrap) {
        this.viewWrap = viewWrap;
    }

    /**
     * Takes effect on the next background request, where the ROM check can clear it again.
     */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
    }

    /**
     * Reports the result of the last blur callback, not whether a request is still queued.
     */
    public boolean isBlurRunning() {
        return blurRunning;
    }

    public void applyPendingBackground() {
        // The mode is cleared before the replay, so a still-detached vTips makes the called method
        // queue the request again.
        if (pendingBlurMode == 1) {
            pendingBlurMode = 0;
            setVTipsBackground(tipType);
        } else if (pendingBlurMode == 2) {
            // The color is read before the replay, because setHelpTipsBackground may overwrite
            // pendingBackgroundColor.
            int color = pendingBackgroundColor;
            pendingBlurMode = 0;
            setHelpTipsBackground(color);
        }
        // Afterwards, whether or not anything was pending, vTips' setImageAlphaInBlurAlgorithm is
        // invoked by name with false through CanvasUtils.invokeMethod.
        CanvasUtils.invokeMethod(vTips, "setImageAlphaInBlurAlgorithm", new Class[]{boolean.class}, new Object[]{false});
    }

    private int getDefaultBtnColor() {
        // ROM 15 style is checked first; otherwise Vos below version 7 gets the vos6 color, and
        // everything else keeps the ROM 14 color, resolved through ResourceUtils.getColor.
        int defaultBtnColor = R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0;
        if (AiosUtils.isRom15Style(context)) {
            defaultBtnColor = R.color.torviria_vtipspopupwindow_help_btn_color_rom15_0;
        } else {
            if (CanvasUtils.isVos()) {
                if (AiosUtils.getRomVersion(context) < 7) {
                    defaultBtnColor = R.color.torviria_vtipspopupwindow_help_btn_color_vos6_0;
                }
            }
        }
        return ResourceUtils.getColor(context, defaultBtnColor);
    }

    private void setVTipsBackground(int type) {
        BlurParams2 blurParams = new BlurParams2();
        // Blur needs ROM 17 or later, or Vos 8 or later. On non-Vos ROM 16, for example, the
        // stored flag becomes false, and later calls stay unblurred until setBlurEnable(true).
        blurEnable = blurEnable && (AiosUtils.getRomVersion(context) >= 17 || (CanvasUtils.isVos() && AiosUtils.getRomVersion(context) >= 8));
        blurParams.setContentType(2).setMaterialType(11).setBlurEnable(blurEnable).setMaterialNightMode(NightModeUtils.isNightMode(context) ? 1 : 2);
        // Made transparent before the attach check, so a queued request leaves the bubble
        // transparent until applyPendingBackground runs.
        vTips.setBackgroundColor(Color.TRANSPARENT);
        // Blur is requested only on an attached view; otherwise the request is queued as mode 1
        // and the method returns.
        if (!vTips.isAttachedToWindow()) {
            pendingBlurMode = 1;
            return;
        }
        pendingBlurMode = 0;
        // On failure the callback falls back to the solid tool background, with a matching stroke
        // and parent background on API 34 and later; on success nothing else is painted.
        BlurUtils.applyBlur(vTips, blurParams, new BlurCallback() {
            @Override
            public void onBlurResult(boolean blurStatus) {
                blurRunning = blurStatus;
                if (!blurStatus) {
                    vTips.setBackgroundColor(
                            context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (supportsSpaceAndClipPath()) {
                        vTips.setStrokeColor(context.getResources()
                                .getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(
                                    context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                }
            }
        });

    }

    private void setHelpTipsBackground(int color) {
        BlurParams2 blurParams = new BlurParams2();
        blurEnable = blurEnable && (AiosUtils.getRomVersion(context) >= 17 || (CanvasUtils.isVos() && AiosUtils.getRomVersion(context) >= 8));
        // Same flow as setVTipsBackground, but with material type 10 and blur type 1 passed to the
        // blur parameters.
        blurParams.setContentType(2).setMaterialType(10).setBlurEnable(blurEnable).setMaterialNightMode(NightModeUtils.isNightMode(context) ? 1 : 2)
                .setBlurType(1);
        vTips.setBackgroundColor(Color.TRANSPARENT);
        if (!vTips.isAttachedToWindow()) {
            // Queued as mode 2 together with the color, so the replay can pass it back in.
            pendingBlurMode = 2;
            pendingBackgroundColor = color;
            return;
        }
        pendingBlurMode = 0;
        BlurUtils.applyBlur(vTips, blurParams, new BlurCallback() {
            @Override
            public void onBlurResult(boolean blurStatus) {
                blurRunning = blurStatus;
                // On failure the requested color becomes the fill, while the stroke uses the help
                // stroke resource rather than that color.
                if (!blurStatus) {
                    vTips.setBackgroundColor(color);
                    vTips.setStrokeColor(context.getResources()
                            .getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                }
            }
        });
    }

    private void setVerticalScrollBarThumbDrawable(View v) {
        if (v != null) {
            // Uses the ROM 13 thumb drawable unless the system is not ROM 13 style, in which case
            // the vos6 thumb is used; a null view is ignored.
            int drawableResId = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0;
            if (!AiosUtils.isRom13Style(context)) {
                drawableResId = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0;
            }
            v.setVerticalScrollbarThumbDrawable(context.getDrawable(drawableResId));
        }
    }
}
