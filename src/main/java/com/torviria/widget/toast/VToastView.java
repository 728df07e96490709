/*
 * Builds a toast view by inflating a layout with an icon, a main text and a secondary text and
 * placing it inside this frame layout. The view gets a rounded outline and shadow, and a blurred
 * background that falls back to a stroked rounded-rectangle drawable when blurring fails. Each
 * measure pass refreshes the colours and outline and recomputes the content width. That width
 * depends on the grid break-point offset, the device type, the screen width and the main text's
 * measured width. A grid delegate is bound to a span-count-2 rule. Break-point changes store the
 * grid offset, notify the small-height listener and recompute the width.
 */
package com.torviria.widget.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NavigationUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.layout.VDesignFrameLayout;

import java.lang.reflect.Method;

import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;
import app.zalrinix.BlurRadii;

import grid.GridContainer;
import grid.GridDelegate;

import app.grid.GridRule;
import app.grid.GridRuleDelegate;

import grid3.BreakPointListener;
import grid3.GridOperation;

import toast.RoundRectDrawable;

/**
 * Acts as its own grid rule delegate and break-point listener, so rules bound through bindGridRule
 * report their break points to onBreakPointChange.
 */
public class VToastView extends VDesignFrameLayout implements GridRuleDelegate, BreakPointListener {
	public Context context;
	/**
	 * Kept alongside the TextViews so dispatchPopulateAccessibilityEvent can build a description
	 * from whatever the setters last received.
	 */
	public CharSequence mainTextContent;
	public CharSequence secondaryTextContent;
	public ImageView iconView;
	public TextView mainText;
	public TextView secondaryText;

	/**
	 * Filled by initColors, which updateWidth calls on every measure, so these follow a night-mode
	 * switch without recreating the view.
	 */
	public int backgroundColor;
	public int strokeColor;
	public int textColor;
	public int secondaryTextColor;
	/**
	 * Set only when the style is not the new one; otherwise they stay 0 and initContentView never
	 * applies them.
	 */
	public int minWidth;
	public int minHeight;
	/**
	 * When true, the wide-grid branch of updateWidth allows two lines of main text instead of one.
	 */
	public boolean mainTextMaxLinesAlwaysTwo = false;

	public LayoutInflater inflater;
	public LinearLayout rootLayout;
	public View contentView;
	/**
	 * Last radius computed by getCornerRadius; the outline installed by addWindowAttachListener
	 * and the blur-failure background both read it.
	 */
	public int cornerRadius;
	public boolean followRadius = true;
	/**
	 * blurEnabled is passed to BlurUtils; blurStatus holds the result of the most recent blur
	 * callback and stays false until the first one arrives.
	 */
	public boolean blurEnabled = true;
	public boolean blurStatus = false;

	public GridDelegate gridDelegate;
	public int orientation;
	/**
	 * -1 means no break point has been received yet; updateWidth then chooses the width from
	 * device and screen type instead of the offset.
	 */
	public int gridOffset = -1;
	public boolean isNightMode;

	public OrientationChangeListener orientationChangeListener;
	public SmallHeightListener smallHeightListener;

	/**
	 * Re-applies the custom shadow after every layout; it is registered only when
	 * addWindowAttachListener is called.
	 */
	public final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
								   int oldLeft, int oldTop, int oldRight, int oldBottom) {
			applyElevation(v);
		}
	};

	public VToastView(Context context) {
		this(context, null);
	}

	public VToastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: min sizes and colours must exist before initContentView, because it applies
	 * minHeight, minWidth, textColor and secondaryTextColor to the inflated views.
	 */
	public VToastView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		isNightMode = NightModeUtils.isNightMode(context);
		orientation = context.getResources().getConfiguration().orientation;
		inflater = LayoutInflater.from(context);
		if (!AiosUtils.isNewStyle(context)) {
			initMinSizes();
		}
		this.initColors();
		this.initContentView();
		gridDelegate = new GridDelegate(this, true, context, attrs, defStyleAttr, 0);
		GridRule gridRule = new GridRule.GridRuleBuilder().build();
		gridRule.setSpanCount(2);
		bindGridRule(gridRule);
	}

	/**
	 * Pad devices use their own min-width and min-height dimensions; phones use the default
	 * resources.
	 */
	private void initMinSizes() {
		boolean isPad = DeviceUtils.isPad();
		minWidth = context.getResources().getDimensionPixelOffset(isPad ? R.dimen.torviria_pad_toast_min_width_rom13_5 : R.dimen.torviria_toast_min_width_rom13_5);
		minHeight = context.getResources().getDimensionPixelOffset(isPad ? R.dimen.torviria_pad_toast_min_height_rom13_5 : R.dimen.torviria_toast_min_height_rom15);
	}

	private void initContentView() {
		contentView = inflater.inflate(R.layout.torviria_vtoast_view_layout_rom_13_5, null);
		rootLayout = contentView.findViewById(R.id.root_view);
		if (!AiosUtils.isNewStyle(context)) {
			rootLayout.setMinimumHeight(minHeight);
			rootLayout.setMinimumWidth(minWidth);
		}
		// Runs before the text views are looked up; it only touches this view's outline and
		// elevation and posts the blur request.
		applyOutline();

		mainText = contentView.findViewById(R.id.main_text);
		mainText.setTextColor(textColor);
		// Large-text style gets a bigger size and weight and a font-size reset; otherwise a
		// smaller size with a font-scale limit is used.
		if (CanvasUtils.isLargeTextStyle()) {
			mainText.setTextSize(15);
			DeviceTypeUtils.setFontWeight(mainText, 500);
			FontScaleUtils.resetFontSize(context, mainText, 15f, 5);
		} else {
			DeviceTypeUtils.setFontWeight(mainText, 60);
			mainText.setTextSize(14);
			FontScaleUtils.limitFontSize(context, mainText, 6);
		}
		secondaryText = contentView.findViewById(R.id.secondary_text);
		secondaryText.setTextColor(secondaryTextColor);
		iconView = contentView.findViewById(R.id.app_icon);
		iconView.setClipToOutline(true);
		addView(contentView);
		ViewUtils.setAccessibilityClassName(this, true, "GridView");
	}


	/**
	 * Starts from the dimension resource. System radius overrides it; otherwise, with followRadius
	 * set, fillet level 0 maps to 6dp, 2 to 24dp, 3 to 34dp and any other level to 17dp. With
	 * followRadius cleared the dimension is kept. Also stores the result in cornerRadius.
	 */
	private int getCornerRadius() {
		int offsetRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_toast_background_corner_rom13_5);
		cornerRadius = offsetRadius;
		if (AiosUtils.useSystemRadius(context)) {
			cornerRadius = VThemeIconUtils.getSystemFilletRadius(context, 101, followRadius);
		} else {
			if (followRadius) {
				int themeLevel = VThemeIconUtils.getSystemFilletLevel();
				switch (themeLevel) {
					default:
						cornerRadius = DensityUtils2.dp2px(context, 17f);
						break;
					case 0:
						cornerRadius = DensityUtils2.dp2px(context, 6f);
						break;
					case 2:
						cornerRadius = DensityUtils2.dp2px(context, 24f);
						break;
					case 3:
						cornerRadius = DensityUtils2.dp2px(context, 34f);
						break;
				}
			}
		}
		return cornerRadius;
	}

	/**
	 * Must be called by the owner; on attach it registers the layout listener and replaces any
	 * outline set by applyOutline with one reading cornerRadius each time the outline is queried.
	 */
	public void addWindowAttachListener() {
		getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
			@Override
			public void onWindowAttached() {
				addOnLayoutChangeListener(layoutChangeListener);
				setOutlineProvider(new ViewOutlineProvider() {
					@Override
					public void getOutline(View view, Outline outline) {
						outline.setRoundRect(0, 0,
								view.getWidth(), view.getHeight(),
								cornerRadius);
					}
				});
				setClipToOutline(true);
			}

			@Override
			public void onWindowDetached() {
			}
		});
	}

	/**
	 * On ROM versions up to 15 it also sets an outline, clipping and an elevation that depends on
	 * pad or phone. The blur is always requested.
	 */
	public final void applyOutline() {
		int offsetRadius = getCornerRadius();
		if (AiosUtils.getRomVersion(context) <= 15) {
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					DensityUtils.setRoundRect(outline, 0, 0,
							view.getWidth(), view.getHeight(),
							offsetRadius, view);
				}
			});
			setClipToOutline(true);
			setElevation(context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
			setOutlineSpotShadowColor(Color.parseColor("#000000"));
		}
		// Posted so that getMeasuredWidth and getMeasuredHeight are read when the runnable runs
		// rather than at call time, which in the constructor is before any measure.
		post(new Runnable() {
			@Override
			public void run() {
				BlurRadii blurRadii = new BlurRadii(offsetRadius);
				BlurParams2 params = new BlurParams2();
				if (AiosUtils.isNewStyle(context)) {
					params.setBlurType(2);
				}
				params.setCornerRadius(blurRadii);
				boolean isShowBlur = DensityUtils.canApplyRadius(getMeasuredWidth(), getMeasuredHeight(), offsetRadius);
				// Radius mode 0 is used only when the radius fits the measured size, according to
				// canApplyRadius; otherwise -1.
				params.setRadiusMode(isShowBlur ? 0 : -1);
				BlurUtils.setBlur(VToastView.this, 7, params, true, blurEnabled, NightModeUtils.isNightMode(context), false, 0, 0, new BlurCallback() {
					@Override
					public void onBlurResult(boolean result) {
						// A failed blur leaves a visible background by painting the stroked
						// round-rect with the current cornerRadius.
						blurStatus = result;
						if (!result) {
							applyBackground(backgroundColor,cornerRadius);
						}
					}
				});
			}
		});
	}

	/**
	 * Each colour resource id is resolved for the current night mode. In the new style the
	 * secondary colour comes from a different resource; the stroke colour does not depend on night
	 * mode.
	 */
	public final void initColors() {
		isNightMode = NightModeUtils.isNightMode(context);
		int backgroundColorId = ContextUtils.getColorResId(context, R.color.torviria_vtoast_background_color_rom13_5, isNightMode, "torviria_vtoast_background_color_rom13_5");
		backgroundColor = context.getResources().getColor(backgroundColorId);
		int textColorId = ContextUtils.getColorResId(context, R.color.torviria_vtoast_text_color_rom13_5, isNightMode, "torviria_vtoast_text_color_rom13_5");
		textColor = context.getResources().getColor(textColorId);
		int secondaryTextColorId = ContextUtils.getColorResId(context, AiosUtils.isNewStyle(context) ? R.color.torviria_vtoast_secondary_text_color_rom16_0 : R.color.torviria_vtoast_secondary_text_color_rom13_5, isNightMode, "torviria_vtoast_secondary_text_color_rom13_5");
		secondaryTextColor = context.getResources().getColor(secondaryTextColorId);
		strokeColor = context.getResources().getColor(R.color.torviria_vtoast_background_stroke_color_rom13_5);
	}

	/**
	 * Looks up two View methods by reflection and calls them with the values below. If either
	 * lookup or call throws, it falls back to the pad-aware elevation and a spot shadow colour
	 * only.
	 */
	public final void applyElevation(final View view) {
		float elevation = 0, ambientElevation = 0;
		try {
			view.setOutlineSpotShadowColor(Color.parseColor("#000000"));
			view.setOutlineAmbientShadowColor(Color.parseColor("#000000"));
			Method elevationRoundRectMethod = View.class.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
			// 应用环境光源
			Method applyAmbientShadowMethod = View.class.getMethod("setLightSourceAlpha", float.class, float.class);
			view.setElevation(context.getResources().getDimensionPixelSize(R.dimen.torviria_toast_elevation_rom13_5));
			elevationRoundRectMethod.setAccessible(true);
			// The first two arguments are the zero-initialised locals; the last two are dp values
			// converted to pixels.
			elevationRoundRectMethod.invoke(view, elevation, ambientElevation, DensityUtils2.dp2px(context, 2800f), DensityUtils2.dp2px(context, 883f));
			applyAmbientShadowMethod.setAccessible(true);
			applyAmbientShadowMethod.invoke(view, 0.06f, 0.15f);
			this.invalidate();
		} catch (Exception e) {
			view.setElevation(context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
			view.setOutlineSpotShadowColor(Color.parseColor("#000000"));
		}

	}

	/** The width the toast's content (its root layout) takes. */
	public int getContentWidth() {
		// Falls back to contentView, then to 0; before the first layout either width is 0.
		return rootLayout != null ? rootLayout.getWidth() : (contentView != null ? contentView.getWidth() : 0);
	}

	public View getMainTextView() {
		return mainText;
	}

	public View getIconView() {
		return iconView;
	}

	public View getSecondaryTextView() {
		return secondaryText;
	}

	public interface OrientationChangeListener {
		public void onOrientationChanged(int newOrientation);
	}

	public void setOrientationChange(OrientationChangeListener listener) {
		this.orientationChangeListener = listener;
	}

	public interface SmallHeightListener {
		public void onSmallHeightChange(boolean smallHeight);
	}

	/**
	 * Needed before break points with a reference name arrive, since onBreakPointChange calls this
	 * listener without a null check.
	 */
	public void setNeedSmallHeightListener(SmallHeightListener smallHeightListener) {
		this.smallHeightListener = smallHeightListener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		gridDelegate.onConfigChanged(newConfig);
		// The listener from setOrientationChange is notified only when one has been set.
		if (orientation != newConfig.orientation) {
			if (orientationChangeListener != null) {
				orientationChangeListener.onOrientationChanged(newConfig.orientation);
			}
			// Updated after notifying, so a later configuration with the same orientation does not
			// fire the listener again.
			orientation = newConfig.orientation;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs before super.onMeasure so the root layout's width param is already set when
		// children are measured.
		updateWidth();
		filterBreakPoint(-1, null, null, null);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 更新 contentView 宽度 根据不同机型和不同情况设置不同的宽度
	 */
	public int updateWidth() {
		initColors();
		mainText.setTextColor(textColor);
		secondaryText.setTextColor(secondaryTextColor);
		applyOutline();
		// This is the width from the previous measure pass, or 0 before the first one.
		int mainTextWidth = mainText.getMeasuredWidth();
		int width = DeviceUtils.getScreenWidth(getContext());
		int maxWidth = 0;
		// Offsets below 4 get the narrow width and two main-text lines. Larger offsets get the
		// wide width and one line, or two with mainTextMaxLinesAlwaysTwo.
		if (gridOffset != -1) {
			if (gridOffset < 4) {
				//适配小宽度
				mainText.setMaxLines(2);
				if (AiosUtils.isWideLayout()) {
					maxWidth = DensityUtils2.dp2px(context, 332);
				} else {
					maxWidth = DensityUtils2.dp2px(context, 304);
				}
			} else {
				//适配大宽度
				int mainMaxLines = mainTextMaxLinesAlwaysTwo ? 2 : 1;
				mainText.setMaxLines(mainMaxLines);
				if (AiosUtils.isWideLayout()) {
					maxWidth = DensityUtils2.dp2px(context, 510);
				} else {
					maxWidth = DensityUtils2.dp2px(context, 468);
				}
			}
		} else {
			// Without a break point the width starts narrow and becomes wide unless the device is
			// a small-screen foldable phone or a non-pad device with screen type 3.
			if (AiosUtils.isWideLayout()) {
				maxWidth = DensityUtils2.dp2px(context, 332);
			} else {
				maxWidth = DensityUtils2.dp2px(context, 304);
			}
			if (DeviceUtils.isFoldable(context) && !DeviceUtils.isPad() && NavigationUtils.isSmallScreen(context)) {
				// 保持小宽度
			} else {
				if (NavigationUtils.getScreenType(context) == 3 && !DeviceUtils.isPad()) {
					// 保持小宽度
				} else {
					if (AiosUtils.isWideLayout()) {
						maxWidth = DensityUtils2.dp2px(context, 510);
					} else {
						maxWidth = DensityUtils2.dp2px(context, 468);
					}
				}
			}
		}
		int showIconPadding = CanvasUtils.isLargeTextStyle() ? 44 : 40;
		//屏幕最小边距 40dp 或 44dp
		int screenMinPadding = DensityUtils2.dp2px(context, showIconPadding);
		int showIconWidth = CanvasUtils.isLargeTextStyle() ? 28 : 26;
		int iconPadding = iconView.getVisibility() == View.VISIBLE ? DensityUtils2.dp2px(context, showIconWidth) : 0;
		int expectMaxWidth = mainTextWidth + iconPadding;
		// Example in dp: narrow width 304, screen 360, padding 40, visible icon 26. A text of 320
		// gives 346, more than 320; since 320 is not below 304, the root is set to 304. A text of
		// 200 gives 226, which changes nothing.
		int maxContainableWidth = width - screenMinPadding;
		if (expectMaxWidth > maxContainableWidth) {
			if (maxContainableWidth < maxWidth) {
				maxWidth = maxContainableWidth;
			}
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			layoutParams.width = maxWidth;
			rootLayout.setLayoutParams(layoutParams);
		} else if (mainTextWidth + (iconView.getVisibility() == View.VISIBLE ? DensityUtils2.dp2px(context, 26) : 0) > maxWidth) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			layoutParams.width = maxWidth;
			rootLayout.setLayoutParams(layoutParams);
		}
		// Returns the computed cap even when the root layout was left unchanged.
		return maxWidth;
	}

	/**
	 * Repaints the stroked background right away with the new radius, whether or not blur
	 * succeeded.
	 */
	public void setFollowRadius(boolean followRadius) {
		this.followRadius = followRadius;
		applyBackground(this.backgroundColor, getCornerRadius());
	}

	public final void applyBackground(int color, float cornerRadius) {
		// Draws a 1dp stroke in strokeColor; the radius is truncated to an int.
		RoundRectDrawable drawable = new RoundRectDrawable(color, strokeColor, DensityUtils2.dp2px(context, 1), (int) cornerRadius);
		this.setBackground(drawable);
	}

	public void setMainText(CharSequence text) {
		if (mainText != null) {
			mainText.setText(text);
			mainTextContent = text;
		}
	}

	public void setMainTextMaxLinesAlwaysTwo(boolean alwaysTwo){
		this.mainTextMaxLinesAlwaysTwo = alwaysTwo;
	}

	/**
	 * Showing the secondary text or icon changes layout; a visible icon also adds its width
	 * allowance in updateWidth.
	 */
	public void setSecondaryText(CharSequence text) {
		if (secondaryText != null) {
			secondaryText.setVisibility(VISIBLE);
			secondaryText.setText(text);
			secondaryTextContent = text;
		}
	}

	public void setIcon(Drawable drawable) {
		if (iconView != null) {
			iconView.setVisibility(VISIBLE);
			iconView.setImageDrawable(drawable);
		}
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Main and secondary text are joined with no separator; null or empty parts are skipped,
		// so with neither set the description is an empty string.
		StringBuilder accessibilityTextBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(mainTextContent)) {
			accessibilityTextBuilder.append(mainTextContent);
		}
		if (!TextUtils.isEmpty(secondaryTextContent)) {
			accessibilityTextBuilder.append(secondaryTextContent);
		}
		event.setContentDescription(accessibilityTextBuilder.toString());
		return super.dispatchPopulateAccessibilityEvent(event);
	}


	/**
	 * Only logs; the bundle is ignored and true is always returned.
	 */
	public boolean dispatchTransparentWindowException(Bundle bundle) {
		LogUtils.info("VToastView", "dispatchTransparentWindowException");
		return true;
	}

	@Override
	public GridContainer getGridContainer() {
		return gridDelegate;
	}

	@Override
	public void bindGridRule(GridRule rule) {
		// A null rule or container is ignored; otherwise this view is registered as the rule's
		// break-point listener before the delegate binds it.
		if (getGridContainer() != null && rule != null) {
			rule.addBreakPointListener(getBreakPointChangeListener());
			getGridContainer().bindGridRule(rule);
		}
	}

	@Override
	public void onBreakPointChange(GridOperation operation) {
		// The offset is stored for updateWidth. The listener is called only when the break point
		// has a non-empty reference name: span 2 reports small height, 4 or 8 report not small,
		// and other spans make no call.
		gridOffset = operation.getBreakPoint().getOffset();
		int spanCount = operation.getBreakPoint().getSpanCount();
		if (!operation.getBreakPoint().getReferenceName().isEmpty()) {
			if (spanCount == 2) {
				smallHeightListener.onSmallHeightChange(true);
			} else if (spanCount == 4) {
				smallHeightListener.onSmallHeightChange(false);
			} else if (spanCount == 8) {
				smallHeightListener.onSmallHeightChange(false);
			}
		}
		updateWidth();
	}

	@Override
	public BreakPointListener getBreakPointChangeListener() {
		return this;
	}

	/**
	 * Reflects the latest blur callback; false also before any callback has arrived.
	 */
	public boolean getBlurStatus() {
		return blurStatus;
	}
}
