/*
 * Renders one tab of a bottom navigation bar: an icon inside an optional container, a small and a
 * large label in a label group, an active-indicator view and an optional badge, all inflated from
 * a layout chosen by BottomNavStyles. setChecked is the hub: it stores the checked flag, animates
 * the indicator through an ItemScaleHelper, and sets icon margins and label visibility and scale
 * according to labelVisibilityMode. Setters for padding, shifting, mode and title emptiness rerun
 * it through refreshChecked. Icon size comes from setIcon, which picks it by whether the drawable
 * is a font symbol, and from a label overflow listener that shrinks or restores the icon when
 * labels wrap. setMask and setColorMask install a path whose area draw() repaints in offscreen
 * layers, optionally enlarged, alpha-boosted and recolored, with the badge painted afterward on
 * the plain canvas.
 */
package com.torviria.widget.navigation.navigation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.TextViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.navigation.VNavigationBarItemViewInternal;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SymbolModeUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.navigation.VMenuTextView;
import com.torviria.widget.navigation.VMenuViewLayout;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;

import badge.ColorStateListUtils;
import app.navigation.effect.BottomNavStyles;
import app.navigation.effect.NavItemDrawables;
import app.navigation.effect.NavStyleUtils;
import motion.AttrsParser;
import com.google.android.material.resources.TextAppearance;
import app.counts.FontSymbolHelper;
import com.google.android.material.internal.TextDrawableHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Layout-dependent work (label widths, indicator size, badge anchoring) is posted to run after
 * measurement, and orientation follows the nearest ancestor VMenuViewLayout, located and cached on
 * attach.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VNavMenuItem extends FrameLayout implements VNavigationBarItemViewInternal {

	public final float ICON_SCALE_RATIO = 1.2f;

	/**
	 * Merged into the drawable state by onCreateDrawableState when the item is clickable and
	 * checked.
	 */
	public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
	/**
	 * Shared by every item; the helpers hold no state, so one instance of each serves all. The
	 * default helper scales the indicator only horizontally.
	 */
	public static final ItemScaleHelper DEFAULT_SCALER = new ItemScaleHelper();
	/**
	 * Scales both axes equally; chosen in symbol large mode, where updateIndicatorSize makes the
	 * indicator square.
	 */
	public static final ItemScaleHelper ALT_SCALER = new ItemScaleHelperOverride();
	/**
	 * May be absent from the inflated layout; getIconOrContainer, getLocationOffset and badge
	 * anchoring then fall back to iconView itself.
	 */
	@Nullable
	private final FrameLayout iconContainer;
	private final ViewGroup labelGroup;
	private final ImageView iconView;
	@Nullable
	private LinearLayout rootLayout;

	/**
	 * Stays -1 until setItemPosition is called; read only in debug log lines.
	 */
	private int itemPosition = -1;

	/**
	 * Selects the branch in setChecked: -1, 0, 1 and 2 are handled, any other value leaves the
	 * label layout untouched. It starts at 0, so setLabelVisibilityMode(0) on a fresh item does
	 * not call refreshChecked.
	 */
	private int labelVisibilityMode;

	@Nullable
	public BadgeDrawable badge;

	private final VMenuTextView largeTextView;
	private final VMenuTextView smallTextView;

	/**
	 * Set by updateScaleRatios as small text size minus large text size, in pixels; added to the
	 * icon top margin of a checked, non-shifting item in mode -1.
	 */
	private float shiftAmount;

	/**
	 * Ratios between the two label text sizes from updateScaleRatios; with 12px small and 14px
	 * large text, scaleUpFactor is about 1.167 and scaleDownFactor about 0.857.
	 */
	private float scaleUpFactor;

	private float scaleDownFactor;

	private boolean activeIndicatorEnabled = false;
	public final View activeIndicator;
	/**
	 * Last progress passed to applyScale, 0 for unchecked and 1 for checked; a new animation
	 * starts from here, so an interrupted transition continues from where it stopped.
	 */
	private float activeIndicatorProgress = 0;
	private ItemScaleHelper activeIndicatorScaler = VNavMenuItem.DEFAULT_SCALER;
	/**
	 * An upper bound only; updateIndicatorSize clamps it to the item width minus both horizontal
	 * margins.
	 */
	private int activeIndicatorWidth = 0;
	private int activeIndicatorHeight = 0;
	/**
	 * Together with label mode 2 it turns on symbol large mode (square indicator, ALT_SCALER).
	 */
	private boolean activeIndicatorResizeable = false;
	private int activeIndicatorMarginHorizontal = 0;

	/**
	 * Starts from getItemDefaultMarginResId; setChecked uses it as the icon's top and bottom
	 * margin.
	 */
	private int itemPaddingTop;
	/**
	 * Starts as the label group's inflated bottom padding; setChecked reapplies it, or 0 to
	 * collapse the label space.
	 */
	private int itemPaddingBottom;

	private int itemId = 0;

	/**
	 * Level used by setTextAppearanceActive and setTextAppearanceInactive when not overseas;
	 * setMaxFontLevel overwrites it.
	 */
	private int maxFontLevel = 4;

	boolean isCheckable;
	boolean isChecked;
	private boolean isEnabledState;

	private CharSequence title;
	private CharSequence doubleClickLabel = "";
	private CharSequence contentDescription;
	private CharSequence badgeContentDescription;
	private CharSequence contentDesLabel;
	private CharSequence contentCheckedLabel;

	private boolean shifting;

	private ColorStateList iconTintList;
	/**
	 * 0 means no explicit size; a positive value from setIconSize stops setIcon from choosing a
	 * size.
	 */
	private int iconSizeOverride = 0;
	/**
	 * The drawable exactly as passed to setIcon, kept for identity checks; tintedIconDrawable is
	 * the mutated copy that is tinted and displayed.
	 */
	private Drawable iconDrawable;
	private Drawable tintedIconDrawable;
	/**
	 * True when the shown icon is a font-symbol drawable per FontSymbolHelper; it drives icon
	 * size, root margin, badge offset and the tint path.
	 */
	private boolean isSymbol = false;
	private boolean dynamicInvertEnabled = false;
	private boolean isLargeSizeMode = false;
	/**
	 * Set by shrinkIcon and cleared only by restoreIconSize; setIcon reads it so a replaced icon
	 * keeps the shrunk size.
	 */
	private boolean isIconShrunk = false; // 图标收缩标志位
	private boolean isLabelAnimating = false; // 文字折行标志位
	private int minItemWidth = 0;
	/**
	 * The constructor's context, used for all resource and device lookups in this class.
	 */
	private Context appContext;
	/**
	 * Updated by setOrientation; onMeasure reads it to pick the landscape or portrait fixed height
	 * in large-size mode.
	 */
	private int itemOrientation;
	private float iconSizeDp;
	private boolean isLowDensity;

	/**
	 * Badge styling values are resolved once in the constructor and applied in attachBadge.
	 */
	private final int badgeBackgroundColor;
	private final int badgeTextColor;
	private final int badgeRadiusWithText;
	private final int badgeRadiusWithoutText;
	private float badgeTextSize;
	private TextAppearance badgeTextAppearance;

	/**
	 * Reported by isMenuFixed only on a foldable big screen.
	 */
	private boolean menuFix;

	@Nullable
	private OnTabOverflowCallback overflowCallback;

	/**
	 * At most one animator runs; animateIndicator cancels the previous one before creating the
	 * next.
	 */
	private ValueAnimator checkAnimator;

	private boolean pendingAnimation = false;

	/**
	 * Path in this view's coordinates; when non-null and non-empty, draw() takes the layered
	 * route. After setMask it is the same object as clipPath.
	 */
	private Path colorMaskPath;

	private int colorMaskColor = Color.RED;

	/**
	 * Enlargement of the content inside the mask; exactly 1 selects the unscaled branch of draw().
	 */
	private float scaleFactor = 1.0f;

	private Paint maskPaint;

	private Paint clearPaint;

	/**
	 * Offscreen bitmap that the enlarged content is drawn into; created by ensureScaleBitmap and
	 * freed by releaseScaleBitmap on detach or resetMask.
	 */
	private Bitmap scaleBitmap;

	private Canvas scaleCanvas;

	private Paint bitmapPaint;

	private Paint colorFilterPaint;

	/**
	 * Reused so setMask and draw() do not allocate per call; clipPath becomes colorMaskPath, so a
	 * later setMask rewrites the active mask in place.
	 */
	private final Path clipPath = new Path();

	private final Matrix scaleMatrix = new Matrix();

	private final RectF boundsRect = new RectF();

	/**
	 * Resolves the resource through the view's context and goes through the drawable overload, so
	 * the same copy, tint and sizing rules apply.
	 */
	public void setIcon(int resId) {
		setIcon(getContext().getDrawable(resId));
	}

	/**
	 * 0 clears the background; any other id is loaded and passed to the drawable overload, which
	 * makes a mutated copy.
	 */
	public void setItemBackground(int background) {
		this.setItemBackground(background == 0 ? null : ContextCompat.getDrawable(getContext(), background));
	}

	public void setTextColor(int color) {
	}

	/** 根据图标类型调整 icon size */
	public void setIcon(@Nullable Drawable icon) {
		// The same instance as before does nothing, so size and tint are not reapplied;
		// setIconTintList or setIconSize do that.
		if (icon == iconDrawable) {
			return;
		}
		iconDrawable = icon;
		if (icon != null) {
			// Font-symbol drawables are drawn in a software layer when AiosUtils reports enabled.
			if (FontSymbolHelper.getInstance().isValidDrawable(icon) && AiosUtils.isAiosEnabled(appContext)) {
				if (LogUtils.DEBUG) LogUtils.d("VNavMenuItem", "setIcon->softwareLayer pos=" + itemPosition + " intrinsic=" + icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight());
				iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// A new drawable from the constant state, then a mutated wrapper, so tinting this item
			// does not change the caller's drawable or other users of the same resource.
			final Drawable.ConstantState state = icon.getConstantState();
			if (state != null) {
				icon = state.newDrawable();
			}
			icon = DrawableCompat.wrap(icon).mutate();
			tintedIconDrawable = icon;
			// A tint list set earlier is applied now; with a null tint list the copy keeps its own
			// colors.
			if (iconTintList != null) {
				DrawableCompat.setTintList(icon, iconTintList);
			}
		}

		// Checked on the wrapped copy; a null icon makes this false.
		isSymbol = icon != null && FontSymbolHelper.getInstance().isValidDrawable(icon);

		// 无显式尺寸约束时，根据 drawable 类型决策 size
		if (!hasIconSizeOverride() && icon != null) {
			// The default size depends on the drawable type and on large-size mode (see
			// getIconSizeFor).
			int iconSize = getIconSizeFor(appContext, icon);

			// Shrink size: a separate dimension when overseas, enabled and on a pad, and 14dp in
			// symbol mode instead of either. An already shrunk item keeps that size for the new
			// icon.
			int iconSizeSymbolShrink = AiosUtils.isOverseas(appContext) && AiosUtils.isAiosEnabled(appContext) && DeviceUtils.isPad()
					? ResourceUtils.getDimensionPixelSize(appContext, R.dimen.design_bottom_navigation_icon_size_symbol_shrink_overseas)
					: ResourceUtils.getDimensionPixelSize(appContext, R.dimen.design_bottom_navigation_icon_size_symbol_shrink);
			// 已收缩则直接使用对应模式的收缩尺寸
			int finalSize = isIconShrunk ? (SymbolModeUtils.isSymbolMode(appContext) ? DensityUtils2.dp2px(appContext, 14) : iconSizeSymbolShrink) : iconSize;
			// Writes the layout size only when it differs, avoiding a needless layout request.
			correctIconSize(finalSize);
		}
		// 根据是否为字体图标调整根布局上边距
		updateIconLayoutParams();

		// Root top margin and badge offset both depend on isSymbol, so they are refreshed before
		// the drawable is shown.
		updateBadgeOffset();
		iconView.setImageDrawable(icon);

		// 已收缩的字体图标同步缩小字体图标尺寸
		if (isIconShrunk && isSymbol) {
			// Same scale choice as shrinkIcon: 0.5 when overseas, enabled and on a pad, or in
			// symbol mode; otherwise 0.7.
			final boolean symbolMode = SymbolModeUtils.isSymbolMode(appContext);
			final float symbolScale;
			if (AiosUtils.isOverseas(appContext) && AiosUtils.isAiosEnabled(appContext) && DeviceUtils.isPad()) {
				symbolScale = 0.5f;
			} else if (symbolMode) {
				symbolScale = 0.5f;
			} else {
				symbolScale = 0.7f;
			}
			// At a density of 3, 22dp is 66px, so the glyph gets 33px, or 46px after (int)
			// truncates 46.2.
			int iconTagWidth = (int) (DensityUtils2.dp2px(appContext, 22) * symbolScale);
			// Sets the font-symbol glyph size (not a tint) on this item's state drawables and on
			// the drawable just shown.
			applyIconTint(iconTagWidth);
		}
	}

	public void setTextColor(@Nullable ColorStateList color) {
		if (color != null) {  //如果设置了textColor属性，则对内部的两个TextView设置相应颜色
			smallTextView.setTextColor(color);
			largeTextView.setTextColor(color);
		}
	}

	public void setItemBackground(@Nullable Drawable background) {
		// Copied and mutated only when the drawable can be cloned through its constant state;
		// otherwise the given instance is used directly.
		if (background != null && background.getConstantState() != null) {
			background = background.getConstantState().newDrawable().mutate();
		}

		ViewCompat.setBackground(this, background);
	}

	/**
	 * Item 初始化
	 */
	public VNavMenuItem(@NonNull Context context, boolean largeSize) {
		super(context);
		int backgroundRes;
		appContext = context;
		isLargeSizeMode = largeSize;
		// Minimum width, applied only in large-size mode below.
		minItemWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.design_bottom_navigation_item_min_width_aios);
		itemOrientation = LinearLayout.VERTICAL;
		iconSizeDp = AiosUtils.getIconSizeDp(appContext);
		isLowDensity = ContextUtils.isLowDensity(appContext);
		// The badge background color resource depends on the device icon size in dp.
		backgroundRes = BottomNavStyles.getBadgeColorRes(iconSizeDp);
		badgeBackgroundColor = ContextCompat.getColor(context, backgroundRes);// 导航栏图标徽章背景颜色资源
		badgeTextColor = ContextCompat.getColor(context, R.color.torviria_bottomnavigationview_item_badge_text_color_rom13);
		badgeRadiusWithText = context.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_with_text_rom13_5);
		badgeRadiusWithoutText = context.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_without_text_rom13_5);
		badgeTextSize = ResourceUtils.getDimension(appContext, R.dimen.origin_navigation_item_badge_text_size_rom13_5);
		// The dimension read above is passed through dp2px before it is used as the badge text
		// size.
		badgeTextSize = DensityUtils2.dp2px(appContext, badgeTextSize);
		// Layout depends on the icon size; every lookup below needs it inflated first, with this
		// view as the attached parent.
		LayoutInflater.from(context).inflate(BottomNavStyles.getItemLayoutRes(appContext, iconSizeDp), this, true);
		iconContainer = findViewById(R.id.vivo_navigation_bar_item_icon_container);
		rootLayout = findViewById(R.id.vivo_navigation_bar_item_root);
		activeIndicator = findViewById(R.id.vivo_navigation_bar_item_active_indicator_view);
		iconView = findViewById(R.id.vivo_navigation_bar_item_icon_view);
		labelGroup = findViewById(R.id.vivo_navigation_bar_item_labels_group);
		smallTextView = findViewById(R.id.vivo_navigation_bar_item_small_label_view);
		largeTextView = findViewById(R.id.vivo_navigation_bar_item_large_label_view);

		// 大尺寸模式
		if (isLargeSizeMode) {
			// Large-size mode: minimum width, label pulled 2dp toward the icon, horizontal label
			// padding, and the overflow listener that shrinks the icon when a label wraps.
			setMinimumWidth(minItemWidth);
			final LinearLayout.LayoutParams labelLayoutParams = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
			labelLayoutParams.topMargin = -DensityUtils2.dp2px(appContext, 2);
			final int labelPaddingStartEnd = ResourceUtils.getDimensionPixelSize(appContext, R.dimen.origin_navigation_item_label_padding_start_end_aios);
			labelGroup.setPaddingRelative(labelPaddingStartEnd, 0, labelPaddingStartEnd, 0);
			labelGroup.setLayoutParams(labelLayoutParams);
			setOverflowListener();
		}

		// Letters per line for both labels: 50 when DeviceUtils.isVos, compact mode and
		// CanvasUtils support all hold, else 60.
		int numberOfLettersPerLine = DeviceUtils.isVos() && AiosUtils.isCompactMode(appContext) && CanvasUtils.isSupported() ? 50 : 60;
		DeviceTypeUtils.setLettersPerLine(smallTextView, numberOfLettersPerLine);
		DeviceTypeUtils.setLettersPerLine(largeTextView, numberOfLettersPerLine);
		// Posted so it runs after the first layout, when getMeasuredWidth is known. Label width is
		// the item width minus the converted side padding twice; a 120px item with 8px padding
		// gives 104px.
		post(new Runnable() {
			@Override
			public void run() {
				float padding = ResourceUtils.getDimension(appContext, R.dimen.origin_navigation_item_padding_left_right_vos5);
				int padding1 = DensityUtils2.dp2px(appContext, padding);
				smallTextView.setNavMenuItemWidth(getMeasuredWidth() - padding1 * 2);
				largeTextView.setNavMenuItemWidth(getMeasuredWidth() - padding1 * 2);
			}
		});
		CanvasUtils.applyStyle(activeIndicator, 0);
		CanvasUtils.applyStyle(iconView, 0);

		// Default background and top padding; setItemBackground and setItemPaddingTop can replace
		// them later.
		setBackgroundResource(getItemBackgroundResId());
		itemPaddingTop = getResources().getDimensionPixelSize(getItemDefaultMarginResId());
		itemPaddingBottom = labelGroup.getPaddingBottom();
		// The labels are hidden from accessibility; the item node gets its description in
		// onInitializeAccessibilityNodeInfo instead.
		ViewCompat.setImportantForAccessibility(smallTextView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		ViewCompat.setImportantForAccessibility(largeTextView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		// 无障碍手势需要聚焦才能读出内容
		setFocusable(true);
		// Ratios from the inflated label sizes; the text appearance and size setters recompute
		// them.
		updateScaleRatios(smallTextView.getTextSize(), largeTextView.getTextSize());

		// icon 布局变化时，同步调整徽标位置
		if (iconView != null) {
			// Keeps the badge on the icon after every layout change of a visible icon.
			iconView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					if (iconView.getVisibility() == View.VISIBLE) {
						updateBadgeAnchor(iconView);
					}
				}
			});
		}

		// After a click action it announces doubleClickLabel when isOverflowing() reports true,
		// otherwise an empty string.
		setAccessibilityDelegate(new AccessibilityDelegate() {
			@Override
			public boolean performAccessibilityAction(@NonNull final View host, final int action, final Bundle args) {
				boolean result = super.performAccessibilityAction(host, action, args);
				if (action == AccessibilityNodeInfo.ACTION_CLICK) {
					final boolean overflowing = isOverflowing();
					if (overflowing) {
						announceForAccessibility(doubleClickLabel);
					} else {
						announceForAccessibility("");
					}
				}
				return result;
			}
		});
	}

	/**
	 * Used by setChecked to swap the two labels: one at full scale and visible, the other
	 * pre-scaled and hidden.
	 */
	private static void applyScaleAndVisibility(View view, float scaleX, float scaleY, int visibility) {
		view.setScaleX(scaleX);
		view.setScaleY(scaleY);
		view.setVisibility(visibility);
	}

	/**
	 * Applies the same value to top and bottom margins. setLayoutParams runs only on change, so
	 * repeated setChecked calls do not request layout. The view must have LinearLayout params.
	 */
	private static void setIconMarginAndGravity(View view, int topMargin, int gravity) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (lp.topMargin != topMargin || lp.bottomMargin != topMargin || lp.gravity != gravity) {
			lp.topMargin = topMargin;
			lp.bottomMargin = topMargin;  // top-bottom等边距
			lp.gravity = gravity;
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Target of margin and gravity changes: the container when the layout has one, else the icon
	 * view.
	 */
	private View getIconOrContainer() {
		if (iconContainer != null) {
			return iconContainer;
		}
		return iconView;
	}

	/**
	 * Counts earlier siblings that are visible VNavMenuItems, so hidden items do not shift the
	 * index: with A visible, B gone and this item third, the result is 1. The parent must be a
	 * ViewGroup.
	 */
	private int getItemVisiblePosition() {
		final ViewGroup parent = (ViewGroup) getParent();
		final int index = parent.indexOfChild(this);
		int visiblePosition = 0;
		for (int i = 0; i < index; i++) {
			final View child = parent.getChildAt(i);
			if (child instanceof VNavMenuItem && child.getVisibility() == VISIBLE) {
				visiblePosition++;
			}
		}
		return visiblePosition;
	}

	/**
	 * Reduces the draw-time enlargement when the small label wraps: 0.05 for screen type 8, 0.02
	 * otherwise, 0 without a responsive state. A scaleFactor of 1.1 then becomes 1.05 or 1.08.
	 */
	private float getScaleOffset() {
		if (isSmallLabelMultiline() && responsiveLayout != null) {
			if (responsiveLayout.getResponsiveState() == null) {
				return 0;
			}
			int num = responsiveLayout.getResponsiveState().screenType;
			return num == 8 ? 0.05f : 0.02f;
		}
		return 0;
	}

	/**
	 * Half the badge height is reserved above and below the icon. A 16px badge, 6px top margin and
	 * 24px icon give max(8, 6) + 24 + 8 = 40. The icon's measured width stands for its height.
	 */
	private int getSuggestedIconHeight() {
		final int badgeHeight = badge != null ? badge.getMinimumHeight() / 2 : 0;
		return Math.max(badgeHeight, ((LinearLayout.LayoutParams) getIconOrContainer().getLayoutParams()).topMargin)
				+ iconView.getMeasuredWidth() + badgeHeight;
	}

	/**
	 * Badge width minus its horizontal offset is reserved on each side unless the margin is
	 * larger: a 16px badge with offset 4 and zero margins around a 24px icon gives 12 + 24 + 12 =
	 * 48.
	 */
	private int getSuggestedIconWidth() {
		final int badgeWidth = badge == null ? 0 : badge.getMinimumWidth() - badge.getHorizontalOffset();
		final LinearLayout.LayoutParams iconContainerLp = (LinearLayout.LayoutParams) getIconOrContainer().getLayoutParams();
		return Math.max(badgeWidth, iconContainerLp.leftMargin) + iconView.getMeasuredWidth()
				+ Math.max(badgeWidth, iconContainerLp.rightMargin);
	}

	/**
	 * Walks up the parents; null when no VBottomNavigationView encloses this item, such as before
	 * attachment.
	 */
	private VBottomNavigationView getVBottomNavigationView() {
		ViewParent parent = getParent();
		while (parent != null) {
			if (parent instanceof VBottomNavigationView)
				return (VBottomNavigationView) parent;
			else
				parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Changes only the bottom padding, keeping the other three sides.
	 */
	private static void setBottomPadding(@NonNull View view, int paddingBottom) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
	}

	/**
	 * 徽标锚定在 icon 上时返回其自定义父布局
	 */
	@Nullable
	private FrameLayout getLabelContainerOwner(View anchor) {
		// Only the icon anchor gets a custom parent: the container if inflated, else the icon's
		// own parent when ColorStateListUtils.USE_COMPAT_PARENT is set. Any other anchor gets
		// null.
		if (anchor == iconView) {
			if (iconContainer != null) {
				return iconContainer;
			}
			if (ColorStateListUtils.USE_COMPAT_PARENT) {
				return (FrameLayout) iconView.getParent();
			}
		}
		return null;
	}

	/**
	 * Font symbols use the large-mode or the regular symbol dimension; other drawables use one
	 * fixed dimension.
	 */
	public int getIconSizeFor(Context context, Drawable drawable) {
		final boolean isSymbol = FontSymbolHelper.getInstance().isValidDrawable(drawable);
		return isSymbol
				? ResourceUtils.getDimensionPixelSize(context, isLargeSizeMode ? R.dimen.design_bottom_navigation_icon_size_aios : R.dimen.design_bottom_navigation_icon_size_rom16_0)
				: ResourceUtils.getDimensionPixelSize(context, R.dimen.design_bottom_navigation_icon_size_rom15_0);
	}

	/**
	 * Cached by findResponsiveLayout; onAttachedToWindow, onConfigurationChanged,
	 * isLandscapeLayout and getScaleOffset read its responsive state.
	 */
	private VMenuViewLayout responsiveLayout;

	/**
	 * 获取当前活动的布局
	 */
	public VMenuViewLayout findResponsiveLayout(View item) {
		// Recursive ancestor search starting at the given view itself. Once a layout is cached it
		// is returned for any argument; a failed search caches nothing, so the next call searches
		// again.
		if (responsiveLayout == null && item != null) {
			if (item instanceof VMenuViewLayout) {
				responsiveLayout = (VMenuViewLayout) item;
				return responsiveLayout;
			}
			ViewParent parent = item.getParent();
			if (parent instanceof View) {
				return findResponsiveLayout((View) parent);
			}
			return null;
		}
		return responsiveLayout;
	}

	/**
	 * BadgeDrawable是否存在
	 */
	private boolean hasBadge() {
		return badge != null;
	}

	/**
	 * Debug string for the log lines in setIcon and draw(); it has no side effects.
	 */
	public String getIconDebugInfo() {
		ImageView icon = iconView;
		if (icon == null) return "icon=null";
		Drawable drawable = icon.getDrawable();
		if (drawable == null) return "drawable=null viewWH=" + icon.getWidth() + "x" + icon.getHeight();
		Rect bounds = drawable.getBounds();
		return "viewWH=" + icon.getWidth() + "x" + icon.getHeight() +
				" intrinsic=" + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() +
				" dBounds=" + bounds.width() + "x" + bounds.height() +
				" opacity=" + drawable.getOpacity() +
				" dLayer=" + icon.getLayerType();
	}

	/**
	 * Symbol large mode: a resizeable indicator with label mode 2. It selects ALT_SCALER and a
	 * square indicator.
	 */
	private boolean isSymbolLargeMode() {
		return activeIndicatorResizeable && labelVisibilityMode == 2;
	}

	private boolean hasIconSizeOverride() {
		return iconSizeOverride > 0;
	}

	/**
	 * The large label is consulted only when the small one is null; isTextOverflowing and
	 * getAdjustedTextSizePx use the same order.
	 */
	private boolean isSmallLabelMultiline() {
		if (smallTextView != null) {
			return smallTextView.getLineCount() > 1;
		}
		if (largeTextView != null) {
			return largeTextView.getLineCount() > 1;
		}
		return false;
	}

	/**
	 * Reports menuFix only on a foldable big screen; elsewhere it returns false.
	 */
	public boolean isMenuFixed() {
		if (!DeviceUtils.isFoldableBigScreen(AiosUtils.getIconSizeDp(appContext))) {
			return false;
		}
		return menuFix;
	}

	private boolean isOverflowing() {
		VMenuViewLayout vMenuViewLayout = findResponsiveLayout(this);
		if (vMenuViewLayout != null) {
			vMenuViewLayout.getOperationListener();
		}
		return false;
	}

	/**
	 * Identity comparison with the drawable last passed to setIcon, not with the wrapped copy.
	 */
	public boolean isIconDrawable(@Nullable final Drawable icon) {
		return this.iconDrawable == icon;
	}

	/**
	 * 判断文字是否折行
	 */
	public boolean isTextOverflowing() {
		if (smallTextView != null) {
			return smallTextView.isMultiLine();
		}
		if (largeTextView != null) {
			return largeTextView.isMultiLine();
		}
		return false;
	}

	/**
	 * Posted from onAttachedToWindow so the badge is positioned after the icon is laid out.
	 */
	private void updateBadgeBounds() {
		updateBadgeAnchor(iconView);
	}

	/**
	 * Rounded bounds of the mask path, for debug logs only.
	 */
	private String getMaskBoundsString() {
		if (colorMaskPath == null) {
			return "null";
		}
		RectF bounds = new RectF();
		colorMaskPath.computeBounds(bounds, true);
		return "[" + (int) bounds.left + "," + (int) bounds.top + "-" + (int) bounds.right + "," + (int) bounds.bottom + " " + (int) bounds.width() + "x" + (int) bounds.height() + "]";
	}

	/**
	 * Target 1 when checked, 0 when unchecked. Without an enabled indicator, a pending animation
	 * or window attachment, the scale is applied at once. Otherwise a running animator is
	 * cancelled and a new one runs from the current progress: unchecking at 0.3 animates 0.3 to 0.
	 */
	private void animateIndicator(float velocity) {
		if (!activeIndicatorEnabled || !pendingAnimation || !ViewCompat.isAttachedToWindow(this)) {
			applyScale(velocity, velocity);
			return;
		}
		if (checkAnimator != null) {
			checkAnimator.cancel();
			checkAnimator = null;
		}

		checkAnimator = ValueAnimator.ofFloat(activeIndicatorProgress, velocity);
		checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float v = (float) animation.getAnimatedValue();
				applyScale(v, velocity);
			}
		});
		// Interpolator and duration come from theme attributes, falling back to a
		// FastOutSlowInInterpolator and the long-1 duration resource.
		checkAnimator.setInterpolator(
				AttrsParser.resolveThemeInterpolator(
						getContext(), R.attr.motionEasingStandard, createInterpolator()));
		checkAnimator.setDuration(
				AttrsParser.resolveThemeDuration(
						getContext(),
						R.attr.motionDurationLong1,
						getResources().getInteger(R.integer.material_motion_duration_long_1)));

		checkAnimator.start();
	}

	/**
	 * 设置西瓜皮/圆
	 *
	 * @param maskPath 背景遮罩形状
	 * @param left
	 * @param top
	 * @param color    遮罩颜色
	 * @param scale 内容放大倍数
	 */
	public void setMask(Path maskPath, int left, int top, int color, float scale) {
		// A null or empty path removes the mask and frees the scale bitmap.
		if (maskPath == null || maskPath.isEmpty()) {
			resetMask();
			return;
		}
		// The path is copied into clipPath and shifted by (-left, -top) into this view's
		// coordinates: a path at x 200 with left 180 starts at x 20 here.
		this.clipPath.set(maskPath);
		this.scaleMatrix.reset();
		this.scaleMatrix.setTranslate(-left, -top);
		this.clipPath.transform(scaleMatrix);
		// 关闭材质时不做缩放，恢复为 1.0
		if (!NavStyleUtils.isMaterialEnabled(appContext)) {
			this.scaleFactor = 1.0f;
		} else {
			this.scaleFactor = scale;
		}
		// setColorMask stores clipPath itself, enables drawing and invalidates.
		setColorMask(clipPath, color);
	}

	/**
	 * Builds the fallback interpolator by reflection; on failure it logs and returns null.
	 */
	private static TimeInterpolator createInterpolator() {
		TimeInterpolator fastOutSlowInInterpolator = null;
		try {
			fastOutSlowInInterpolator = FastOutSlowInInterpolator.class.getConstructor().newInstance();
		} catch (Exception e) {
			LogUtils.d("VNavigationBarItemViewInternal", "reflectFastOutSlowInInterpolator error:" + e.toString());
		}
		return fastOutSlowInInterpolator;
	}

	/**
	 * Reapplies the whole layout for the current checked state; used by setters whose values
	 * setChecked reads.
	 */
	private void refreshChecked() {
		setChecked(isChecked);
	}

	/**
	 * 根据是否为字体图标调整根布局的上边距
	 */
	private void updateIconLayoutParams() {
		// Only vertical items outside large-size mode get this margin; applyOrientation sets the
		// root margin in the other layouts.
		if (rootLayout == null) return;
		boolean isHorizontal = itemOrientation == LinearLayout.HORIZONTAL;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();

		if (isHorizontal || isLargeSizeMode) {
			return;
		}

		// 不是字体图标时使用普通图标的上边距
		if (!isSymbol) {
			int topBottomMargin = BottomNavStyles.getIconTopMargin(appContext, iconSizeDp, isHorizontal);
			params.topMargin = topBottomMargin;
			rootLayout.setLayoutParams(params);
		} else {
			int topBottomMargin = BottomNavStyles.getSymbolTopMargin(appContext, iconSizeDp);
			params.topMargin = topBottomMargin;
			rootLayout.setLayoutParams(params);
		}
	}

	/**
	 * Horizontal when NavStyleUtils reports the fillet state for this mode, vertical otherwise.
	 * Horizontal fills the height, centers vertically and uses a 2dp label child gap; vertical
	 * wraps content with a top margin chosen like updateIconLayoutParams, or 0 in large-size mode.
	 * Needs rootLayout and the responsive state.
	 */
	public void applyOrientation(int mode) {
		boolean isFillet = isLandscapeLayout(getContext(), mode, true);
		this.setOrientation(isFillet ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

		// 调整标签的位置
		ViewGroup labelGroup = this.labelGroup;
		ColorUtils2.setChildGap(labelGroup, isFillet ? DensityUtils2.dp2px(appContext, 2) : 0);

		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
		// 横屏模式根容器高度撑满
		if (isFillet) {
			rootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rootParams.topMargin = 0;
			rootLayout.setGravity(Gravity.CENTER_VERTICAL);
		}
		// 竖屏模式
		else {
			rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			rootParams.topMargin = isLargeSizeMode ? 0 : (isSymbol ? BottomNavStyles.getSymbolTopMargin(appContext, iconSizeDp) : BottomNavStyles.getIconTopMargin(appContext, iconSizeDp, isFillet));
			// 大尺寸模式下居中
			rootLayout.setGravity(isLargeSizeMode ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
			rootParams.gravity = isLargeSizeMode ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL;
			// 调整labelGroup的topmargin
			if (isLargeSizeMode && labelGroup != null){
				final LinearLayout.LayoutParams labelLayoutParams = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
				labelLayoutParams.topMargin = -DensityUtils2.dp2px(appContext, 2);
				this.labelGroup.setLayoutParams(labelLayoutParams);
			}
		}
		rootLayout.setLayoutParams(rootParams);
	}

	/**
	 * 设置字体图标的尺寸
	 *
	 * @param view
	 * @param index
	 */
	public void applyColorFilter(Drawable view, int index) {
		// Only font-symbol drawables are resized; callers pass the pixel width computed in
		// setIcon, shrinkIcon or restoreIconSize as index.
		if (view != null && FontSymbolHelper.getInstance().isValidDrawable(view)) {
			FontSymbolHelper.getInstance().setSymbolSize(view, index);
			view.invalidateSelf();// 刷新一下
		}
	}

	/**
	 * 设置文字过长导致折行的监听器
	 */
	private void setOverflowListener() {
		// One listener serves both labels, so a wrap in either one shrinks the icon.
		VMenuTextView.OnTextOverflowListener listener = new VMenuTextView.OnTextOverflowListener() {
			@Override
			public void onSingleLine(VMenuTextView textView) {
				// Restores only when both labels are single-line again, so one label still
				// wrapping keeps the icon small.
				if (isIconShrunk) {
					// 检查两个TextView是否都在单行显示（没有多行显示）
					boolean isSmallTextSingleLine = smallTextView == null || !smallTextView.isMultiLine();
					boolean isLargeTextSingleLine = largeTextView == null || !largeTextView.isMultiLine();
					// 如果两个TextView都在单行显示，则恢复图标大小
					if (isSmallTextSingleLine && isLargeTextSingleLine) {
						isLabelAnimating = false;
						// With a callback set, onTabOverflow is called and the icon is left
						// shrunk; restoring is then up to the callback, for example through
						// resetIconSize.
						if (overflowCallback != null) {
							overflowCallback.onTabOverflow(VNavMenuItem.this);
							return;
						}
						restoreIconSize(); // 回退：直接恢复图标尺寸
					}
				}
			}

			@Override
			public void onMultiLine(VMenuTextView textView, int lineCount) {
				// Shrinks on the first wrap only, since shrinkIcon ignores repeats, then calls
				// onTabOverflowEnd.
				isLabelAnimating = true;
				shrinkIcon();
				if (overflowCallback != null) {
					overflowCallback.onTabOverflowEnd(VNavMenuItem.this);
				}
			}
		};

		if (smallTextView != null) {
			smallTextView.setOnTextOverflowListener(listener);
		}
		if (largeTextView != null) {
			largeTextView.setOnTextOverflowListener(listener);
		}
	}

	/**
	 * Recycles the bitmap and drops the canvas; ensureScaleBitmap recreates both on the next
	 * scaled draw.
	 */
	private void releaseScaleBitmap() {
		if (scaleBitmap != null) {
			scaleBitmap.recycle();
			scaleBitmap = null;
		}
		scaleCanvas = null;
	}

	/**
	 * 设置文字的最大行数及省略方式
	 */
	public void setLabelEllipsize(TextView textView) {
		// Two lines in large-size mode, one otherwise, truncated with an ellipsis at the end.
		textView.setMaxLines(isLargeSizeMode ? 2 : 1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * 恢复默认图标尺寸
	 */
	public void resetIconSize() {
		// Public entry to restoreIconSize, for example for an overflow callback.
		restoreIconSize();
	}

	/**
	 * 恢复默认图标尺寸
	 */
	private void restoreIconSize() {
		// Only a shrunk font-symbol icon is restored; for a non-symbol icon this returns with
		// isIconShrunk still set.
		if (!isSymbol || !isIconShrunk) {
			return;
		}
		isIconShrunk = false;
		isLabelAnimating = false;
		// The same default symbol size as getIconSizeFor gives a font symbol; the glyph goes back
		// to 22dp.
		final int defaultIconSize = isLargeSizeMode
				? ResourceUtils.getDimensionPixelSize(appContext, R.dimen.design_bottom_navigation_icon_size_aios)
				: ResourceUtils.getDimensionPixelSize(appContext, R.dimen.design_bottom_navigation_icon_size_rom16_0);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
		layoutParams.width = defaultIconSize;
		layoutParams.height = defaultIconSize;
		iconView.setLayoutParams(layoutParams);
		applyIconTint(DensityUtils2.dp2px(appContext, 22));
	}

	/**
	 * 采样 3×3 个点（宽高的 1/4、2/4、3/4 处），返回 alpha 值以逗号分隔，每个采样显示 raw 和 spread。
	 */
	private String describeAlpha(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) return "n/a";
		int bw = bmp.getWidth(), bh = bmp.getHeight();
		if (bw <= 0 || bh <= 0) return "n/a";
		StringBuilder sb = new StringBuilder("a=");
		for (int xi = 1; xi <= 3; xi++) {
			for (int yi = 1; yi <= 3; yi++) {
				// For a 100px-wide bitmap x is 25, 50 and 75. Spread is alpha after the ×3 color
				// matrix, capped at 255: raw 100 prints as 100(255), raw 40 as 40(120).
				int px = bw * xi / 4;
				int py = bh * yi / 4;
				int raw = -1;
				if (px >= 0 && px < bw && py >= 0 && py < bh) {
					raw = Color.alpha(bmp.getPixel(px, py));
				}
				int spread = raw < 0 ? -1 : Math.min(255, (int) (raw * 3f));
				sb.append(raw).append("(").append(spread).append(")");
				if (xi < 3 || yi < 3) sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Progress is stored even without an indicator view, so the next animation starts from it.
	 */
	private void applyScale(final float progress, final float velocity) {
		if (activeIndicator != null) {
			activeIndicatorScaler.apply(progress, velocity, activeIndicator);
		}
		activeIndicatorProgress = progress;
	}

	/**
	 * Sets the typeface on BadgeDrawable's private text paint through reflection on its
	 * textDrawableHelper and textPaint fields; any failure is logged and the badge keeps its
	 * typeface.
	 */
	private void setBadgeTypeface(BadgeDrawable badge, Typeface typeface) {
		try {
			Field helperField = BadgeDrawable.class.getDeclaredField("textDrawableHelper");
			helperField.setAccessible(true);
			TextDrawableHelper helper = (TextDrawableHelper) helperField.get(badge);
			Field paintField = TextDrawableHelper.class.getDeclaredField("textPaint");
			paintField.setAccessible(true);
			Paint paint = (TextPaint) paintField.get(helper);
			if (paint != null) {
				paint.setTypeface(typeface);
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	@Override
	public void draw(Canvas canvas) {

		// Without a mask path the view draws normally; both branches below draw into a saveLayer
		// so CLEAR and SRC_ATOP act only on this view's pixels.
		if (colorMaskPath != null && !colorMaskPath.isEmpty()) {
			if (LogUtils.DEBUG) LogUtils.d("VNavMenuItem", "drawEnter pos=" + itemPosition
					+ " scaleFactor=" + scaleFactor
					+ " branch=" + (scaleFactor != 1f && !isLowDensity ? "scale" : "noScale")
					+ " isSymbol=" + isSymbol
					+ " iconLayer=" + (iconView != null ? iconView.getLayerType() : -1)
					+ " maskBounds=" + getMaskBoundsString()
					+ " view=" + getWidth() + "x" + getHeight());
			boundsRect.set(0, 0, getWidth(), getHeight());
			// Scaled branch, taken only when the scale is not 1 and the device is not low density.
			if (scaleFactor != 1f && !isLowDensity) {
				// With a visible badge, the icon container's foreground is taken off during the
				// layered passes and put back after them, and drawBadge paints the badge on the
				// plain canvas instead.
				Drawable foreground = iconContainer != null ? iconContainer.getForeground() : null;
				boolean needRestoreForeground = badge != null && badge.isVisible();
				if (needRestoreForeground && iconContainer != null) {
					iconContainer.setForeground(null);
				}
				float pivotX = getWidth() / 2f;
				float pivotY = getHeight() / 2f;
				// getScaleOffset can lower the enlargement when the small label wraps.
				float effectiveScale = scaleFactor - getScaleOffset();
				// 1. 开启离屏 Canvas 绘图
				int saveCount = canvas.saveLayer(boundsRect, null);
				// 2. 绘制原始 View
				super.draw(canvas);
				// 3. 使用 CLEAR 模式抠出遮罩区域
				ensureClearPaint();
				// CLEAR erases the mask area from the layer, leaving the rest of the normal
				// drawing.
				canvas.drawPath(colorMaskPath, clearPaint);
				// 4. 对内容做放大与颜色矩阵，再根据遮罩裁剪
				ensureScaleBitmap(getWidth(), getHeight());
				if (scaleBitmap != null && scaleCanvas != null) {
					// Erased each frame, since the same bitmap is reused between frames.
					scaleBitmap.eraseColor(0);
					scaleCanvas.setBitmap(scaleBitmap);
					scaleCanvas.setMatrix(null);
					// Scales the redraw about the origin; the translate below moves it back around
					// the view's center.
					scaleCanvas.scale(effectiveScale, effectiveScale);
					super.draw(scaleCanvas);
					scaleCanvas.setBitmap(null);
					if (bitmapPaint == null) {
						bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
					}
					ensureColorFilterPaint();
					// The alpha-boost filter is taken from colorFilterPaint.
					bitmapPaint.setColorFilter(colorFilterPaint.getColorFilter());
					canvas.save();
					// The enlarged content shows only inside the mask path and the view bounds.
					canvas.clipPath(colorMaskPath);
					canvas.clipRect(0, 0, getWidth(), getHeight());
					// pivot − pivot × scale keeps the center fixed: width 100 and scale 1.1 give
					// 50 − 55 = −5px, so the point drawn at 55 lands at 50.
					canvas.translate(pivotX - pivotX * effectiveScale, pivotY - pivotY * effectiveScale);
					canvas.drawBitmap(scaleBitmap, 0, 0, bitmapPaint);
					canvas.restore();
					if (LogUtils.DEBUG) {
						LogUtils.d("VNavMenuItem", "boostRedraw(scale) pos=" + itemPosition
								+ " alphaProbe=" + describeAlpha(scaleBitmap)
								+ " " + getIconDebugInfo());
					}
				}
				// 5. 最后绘制遮罩（背景色），使用 ATOP 模式染上背景色
				canvas.drawPath(colorMaskPath, maskPaint);
				// 6. 恢复 Canvas
				canvas.restoreToCount(saveCount);
				if (needRestoreForeground && iconContainer != null) {
					iconContainer.setForeground(foreground);
				}
				// Badge 不做缩放与滤镜，始终画在普通层上，避免与图标形变
				drawBadge(canvas);
			} else {
				// Unscaled branch: the same clear, alpha-boost and recolor steps, but the content
				// is redrawn at its own size through a color-filtered layer instead of a bitmap.
				Drawable foreground = iconContainer != null ? iconContainer.getForeground() : null;
				boolean needRestoreForeground = this.badge != null && this.badge.isVisible();
				if (needRestoreForeground && iconContainer != null) {
					iconContainer.setForeground(null);
				}
				int saveCount = canvas.saveLayer(boundsRect, null);
				// 原图层画bg
				super.draw(canvas);
				ensureClearPaint();
				canvas.drawPath(colorMaskPath, clearPaint);
				ensureColorFilterPaint();
				if (LogUtils.DEBUG) {
					LogUtils.d("VNavMenuItem", "boostRedraw(noScale) pos=" + itemPosition + " " + getIconDebugInfo());
				}
				// 内容放到带颜色矩阵的图层
				int colorFilterSaveCount = canvas.saveLayer(boundsRect, colorFilterPaint);
				// Whatever is drawn in this nested layer passes through the alpha-boost filter
				// when it is merged; the clip limits the redraw to the mask path.
				canvas.save();
				canvas.clipPath(colorMaskPath);
				super.draw(canvas);
				canvas.restore();
				canvas.restoreToCount(colorFilterSaveCount);
				// 把mask画回来
				canvas.drawPath(colorMaskPath, this.maskPaint);
				canvas.restoreToCount(saveCount);
				if (needRestoreForeground && iconContainer != null) {
					iconContainer.setForeground(foreground);
				}
				// Badge 始终画在普通层上，避免放大/滤镜污染
				drawBadge(canvas);
			}
		} else {
			super.draw(canvas);
		}

	}

	/**
	 * 收缩图标尺寸
	 */
	public void iconSizeRefresh() {
		// Shrinks the icon through shrinkIcon; repeated calls do nothing.
		shrinkIcon();
	}

	/**
	 * 收缩图标尺寸
	 */
	private void shrinkIcon() {
		// The flag is set first, so listener callbacks and public calls shrink only once.
		if (isIconShrunk) {
			return;
		}
		isIconShrunk = true;
		final boolean symbolMode = SymbolModeUtils.isSymbolMode(appContext);
		final boolean isOverseas = AiosUtils.isOverseas(appContext);
		// The layout size applies to any icon type; the glyph size below is set only for font
		// symbols.
		int targetSize = isOverseas && AiosUtils.isAiosEnabled(appContext) && DeviceUtils.isPad()
				? ResourceUtils.getDimensionPixelSize(appContext, R.dimen.design_bottom_navigation_icon_size_symbol_shrink_overseas)
				: ResourceUtils.getDimensionPixelSize(appContext, R.dimen.design_bottom_navigation_icon_size_symbol_shrink);
		if (symbolMode) {
			targetSize = DensityUtils2.dp2px(appContext, 14);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
		layoutParams.width = targetSize;
		layoutParams.height = targetSize;
		iconView.setLayoutParams(layoutParams);
		if (isSymbol) {
			final float symbolScale;
			if (isOverseas && AiosUtils.isAiosEnabled(appContext) && DeviceUtils.isPad()) {
				symbolScale = 0.5f;
			} else if (symbolMode) {
				symbolScale = 0.5f;
			} else {
				symbolScale = 0.7f;
			}
			int iconTagWidth = (int) (DensityUtils2.dp2px(appContext, 22) * symbolScale);
			applyIconTint(iconTagWidth);
		}
	}

	@Nullable
	public Drawable getActiveIndicatorDrawable() {
		// The indicator's background, or null when the layout has no indicator view.
		return activeIndicator == null ? null : activeIndicator.getBackground();
	}

	public float getAdjustedTextSizePx() {
		return smallTextView != null ? smallTextView.getAdjustedTextSizePx() : (largeTextView != null ? largeTextView.getAdjustedTextSizePx() : 0);
	}

	@Nullable
	public BadgeDrawable getBadge() {
		return badge;
	}

	public ImageView getIcon() {
		return iconView;
	}

	@DrawableRes
	public int getItemBackgroundResId() {
		return R.drawable.mtrl_navigation_bar_item_background;
	}

	@DimenRes
	public int getItemDefaultMarginResId() {
		return R.dimen.design_bottom_navigation_margin;
	}

	public int getItemId() {
		return itemId;
	}

	public int getItemOrientation() {
		return itemOrientation;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public TextView getLargeLabel() {
		return largeTextView;
	}

	public TextView getSmallLabel() {
		return smallTextView;
	}

	/**
	 * Icon block height plus the label group's measured height and vertical margins; it relies on
	 * the label group having been measured.
	 */
	@Override
	public int getSuggestedMinimumHeight() {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
		return getSuggestedIconHeight() + lp.topMargin + labelGroup.getMeasuredHeight() + lp.bottomMargin;
	}

	@Override
	public int getSuggestedMinimumWidth() {
		// Large-size mode uses the minimum width set in the constructor; otherwise the wider of
		// the icon block and the label group with its side margins.
		if (isLargeSizeMode) return super.getSuggestedMinimumWidth();
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
		int shiftLabelWidth = lp.leftMargin + labelGroup.getMeasuredWidth() + lp.rightMargin;
		return Math.max(getSuggestedIconWidth(), shiftLabelWidth);
	}

	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Clipping is turned off on this view and on the container so a badge reaching past the icon
	 * is not cut.
	 */
	private void attachBadge(View anchor) {
		if (!hasBadge() || anchor == null) return;
		setClipChildren(false);
		setClipToPadding(false);
		if (iconContainer != null) {
			iconContainer.setClipChildren(false);
			iconContainer.setClipToPadding(false);
		}
		setBadgeRadiusWithoutText(badge, badgeRadiusWithoutText);
		if (badgeTextAppearance == null) {
			badgeTextAppearance = new TextAppearance(getContext(), com.torviria.widget.vbadgedrawable.R.style.TorviRia_VBadgeDrawable_TextApperance_Rom13_5);
		}
		// Text size and typeface are written after the text appearance, so they are the last
		// values applied to the badge's paint.
		setBadgeTextAppearance(badge, badgeTextAppearance);
		badge.setBackgroundColor(badgeBackgroundColor);
		badge.setBadgeTextColor(badgeTextColor);
		setBadgeTextSize(badge, badgeTextSize);
		setBadgeRadiusWithText(badge, badgeRadiusWithText);
		setBadgeTypeface(badge, DeviceTypeUtils.getDefaultTypeface());
		updateBadgeOffset();
		// Anchors the badge to the icon, with the custom parent from getLabelContainerOwner when
		// there is one.
		ColorStateListUtils.attachBadgeDrawable(badge, anchor, getLabelContainerOwner(anchor));
	}

	/**
	 * Recomputes the badge position against the anchor and its custom parent, then reapplies the
	 * vertical offset.
	 */
	private void updateBadgeAnchor(View anchor) {
		if (!hasBadge()) {
			return;
		}
		ColorStateListUtils.updateBadgeCoordinates(badge, anchor, getLabelContainerOwner(anchor));
		updateBadgeOffset();
	}

	/**
	 * Width 120, margin 10 and a configured width of 64 give min(64, 100) = 64; width 80 gives
	 * min(64, 60) = 60. In symbol large mode the height equals that width, else the configured
	 * height.
	 */
	private void updateIndicatorSize(final int width) {
		if (activeIndicator == null) {
			return;
		}

		final int availableWidth = width - 2 * activeIndicatorMarginHorizontal;
		final int indicatorWidth = Math.min(activeIndicatorWidth, availableWidth);
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activeIndicator.getLayoutParams();
		// symbol large-mode 时 indicatorHeight = indicatorWidth，形成正圆
		params.height = isSymbolLargeMode() ? indicatorWidth : activeIndicatorHeight;
		params.width = indicatorWidth;
		activeIndicator.setLayoutParams(params);
	}

	/**
	 * Only setLabelVisibilityMode calls this, so the scaler is re-picked on a mode change.
	 */
	private void updateActiveIndicatorScaler() {
		if (isSymbolLargeMode()) {
			activeIndicatorScaler = ALT_SCALER;
			return;
		}
		activeIndicatorScaler = DEFAULT_SCALER;
	}

	/**
	 * Font-symbol icons shift the badge 6dp vertically; other icons use no offset.
	 */
	private void updateBadgeOffset() {
		if (!hasBadge()) {
			return;
		}
		badge.setVerticalOffset(isSymbol ? DensityUtils2.dp2px(appContext, 6) : 0);
	}

	/**
	 * Sets the font-symbol glyph size rather than a tint: on every state drawable registered for
	 * this item in the enclosing navigation view's property map, and on the drawable shown now.
	 */
	public void applyIconTint(int iconTagWidth) {
		VBottomNavigationView navigationView = this.getVBottomNavigationView();
		if (navigationView != null) {
			// 对该项的各状态图标调整字体图标尺寸
			NavItemDrawables drawables = (NavItemDrawables) navigationView.getmPropertyMap().get(this);
			if (drawables != null) {
				applyColorFilter(drawables.selectedIcon, iconTagWidth);
				applyColorFilter(drawables.unselectedIcon, iconTagWidth);
				applyColorFilter(drawables.disabledIcon, iconTagWidth);
				applyColorFilter(drawables.selectedDrawable, iconTagWidth);
				applyColorFilter(drawables.unselectedDrawable, iconTagWidth);
			}
		}
		// 对自身的Icon的icon Size调整
		if (iconView != null) {
			applyColorFilter(iconView.getDrawable(), iconTagWidth);
		}
	}

	/**
	 * Caches the responsive layout, then reads its layout type without a null check, so an
	 * ancestor VMenuViewLayout with a responsive state is required here.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		findResponsiveLayout(this);//自动查找父布局
		applyOrientation(responsiveLayout.getResponsiveState().getLayoutType());
		// Badge anchoring waits for the next frame, after layout.
		post(this::updateBadgeBounds);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reuses the layout cached on attach.
		applyOrientation(responsiveLayout.getResponsiveState().getLayoutType());
		// After the new layout, label widths are recomputed and the labels refreshed, then the
		// badge is re-anchored.
		post(new Runnable() {
			@Override
			public void run() {
				float padding = ResourceUtils.getDimension(appContext, R.dimen.origin_navigation_item_padding_left_right_vos5);
				int padding1 = DensityUtils2.dp2px(appContext, padding);
				int textWidth = getMeasuredWidth() - padding1 * 2;
				smallTextView.setNavMenuItemWidth(textWidth);
				largeTextView.setNavMenuItemWidth(textWidth);
				smallTextView.refresh();
				largeTextView.refresh();
				updateBadgeAnchor(iconView);
			}
		});
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isClickable() && this.isChecked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the offscreen bitmap; a later scaled draw recreates it.
		releaseScaleBitmap();
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo node) {
		super.onInitializeAccessibilityNodeInfo(node);
		// With a visible badge the description becomes base + ", " + badgeContentDescription,
		// where base is contentDescription if non-empty, else the title: "Home" and "3" give
		// "Home, 3".
		node.setContentDescription(getTitle());
		if (badge != null && badge.isVisible()) {
			CharSequence customContentDescription = getTitle();
			if (!TextUtils.isEmpty(contentDescription)) {
				customContentDescription = contentDescription;
			}
			node.setContentDescription(customContentDescription + ", " + badgeContentDescription);
		}

		final AccessibilityNodeInfoCompat compat = AccessibilityNodeInfoCompat.wrap(node);
		compat.setClassName(Button.class.getName());
		// Reported as column getItemVisiblePosition() of a one-row collection, with the selected
		// flag.
		compat.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, getItemVisiblePosition(), 1, false, isSelected()));

		// A selected item keeps a click action labelled contentDesLabel only when isOverflowing()
		// is true; otherwise it is made non-clickable. Unselected items get a click action with an
		// empty label.
		if (this.isSelected()) {
			final boolean overflowing = isOverflowing();
			if (overflowing) {
				compat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
						AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), contentDesLabel));
			} else {
				compat.setClickable(false);
				compat.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
			}
		} else {
			compat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
					AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), ""));
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Large-size mode ignores the parent's height spec and uses an exact height from the
		// landscape or portrait dimension, chosen by itemOrientation.
		final int heightSpec = isLargeSizeMode
				? MeasureSpec.makeMeasureSpec(itemOrientation == LinearLayout.HORIZONTAL ? appContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_height_landscape_aios) : appContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_height_portrait_aios), MeasureSpec.EXACTLY)
				: heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	@Override
	public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Posted so the indicator resize runs outside this layout callback, with the new width.
		post(new Runnable() {
			@Override
			public void run() {
				updateIndicatorSize(width);
			}
		});
	}

	/**
	 * small and large are pixel sizes of the two labels. With 12 and 14: shiftAmount −2,
	 * scaleUpFactor 14/12 ≈ 1.167, scaleDownFactor 12/14 ≈ 0.857. Equal sizes give 0 and 1.
	 */
	private void updateScaleRatios(float small, float large) {
		shiftAmount = small - large;
		scaleUpFactor = large * 1.0f / small;
		scaleDownFactor = small * 1.0f / large;
	}

	/**
	 * Decided by NavStyleUtils.isFilletState with the responsive state and mode; responsiveLayout
	 * must already be cached.
	 */
	public boolean isLandscapeLayout(Context context, int mode, boolean isFillet) {
		return NavStyleUtils.isFilletState(context, responsiveLayout.getResponsiveState(), mode);
	}

	/**
	 * Clears the mask so draw() returns to the normal path, and frees the bitmap.
	 */
	public void resetMask() {
		scaleFactor = 1.0f;
		setColorMask(null, 0);
		releaseScaleBitmap();
	}

	/**
	 * Sums left and top from the container, or the icon, up to this view: a container at (30, 8)
	 * inside a root at (0, 6) gives (30, 14). drawBadge translates the canvas by this offset
	 * before drawing the badge.
	 */
	public int[] getLocationOffset() {
		int offsetX = 0;
		int offsetY = 0;
		// 偏移相对于iconContainer计算
		View icon = iconContainer != null ? iconContainer : iconView;
		while (icon != null && icon != this) {
			offsetX += icon.getLeft();
			offsetY += icon.getTop();
			ViewParent parent = icon.getParent();
			if (parent instanceof View) {
				icon = (View) parent;
			} else {
				break;
			}
		}
		return new int[]{offsetX, offsetY};
	}

	public void setActiveIndicatorDrawable(@Nullable Drawable activeIndicatorDrawable) {
		if (activeIndicator == null) {
			return;
		}
		activeIndicator.setBackgroundDrawable(activeIndicatorDrawable);
	}

	/**
	 * Stored even without an indicator view, since animateIndicator reads it.
	 */
	public void setActiveIndicatorEnabled(boolean activeIndicatorEnabled) {
		this.activeIndicatorEnabled = activeIndicatorEnabled;
		if (activeIndicator == null) {
			return;
		}
		activeIndicator.setVisibility(activeIndicatorEnabled ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	/**
	 * Each indicator setter resizes at once with the current width; before layout that width is 0,
	 * and onSizeChanged resizes again later.
	 */
	public void setActiveIndicatorHeight(int activeIndicatorHeight) {
		this.activeIndicatorHeight = activeIndicatorHeight;
		updateIndicatorSize(getWidth());
	}

	public void setActiveIndicatorMarginHorizontal(@Px int activeIndicatorMarginHorizontal) {
		this.activeIndicatorMarginHorizontal = activeIndicatorMarginHorizontal;
		updateIndicatorSize(getWidth());
	}

	/**
	 * Read by isSymbolLargeMode on later indicator resizes; the scaler itself changes only in
	 * setLabelVisibilityMode.
	 */
	public void setActiveIndicatorResizeable(boolean activeIndicatorResizeable) {
		this.activeIndicatorResizeable = activeIndicatorResizeable;
	}

	public void setActiveIndicatorWidth(int activeIndicatorWidth) {
		this.activeIndicatorWidth = activeIndicatorWidth;
		updateIndicatorSize(getWidth());
	}

	/**
	 * Attaches and styles the badge against the icon; a later call replaces the stored reference.
	 */
	public void setBadge(@NonNull BadgeDrawable badge) {
		this.badge = badge;
		if (iconView != null) {
			attachBadge(iconView);
		}
	}

	public void setBadgeContentDescription(CharSequence charSequence) {
		this.badgeContentDescription = charSequence;
	}

	/**
	 * Writes BadgeDrawable's private cornerRadius field by reflection; errors are logged and
	 * ignored.
	 */
	public void setBadgeRadiusWithText(BadgeDrawable badge, int radius) {
		try {
			Field declaredField = BadgeDrawable.class.getDeclaredField("cornerRadius");
			declaredField.setAccessible(true);
			declaredField.set(badge, radius);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Same reflective write of cornerRadius, followed by a redraw of the badge.
	 */
	public void setBadgeRadiusWithoutText(BadgeDrawable badge, int radius) {
		try {
			Field declaredField = BadgeDrawable.class.getDeclaredField("cornerRadius");
			declaredField.setAccessible(true);
			declaredField.set(badge, radius);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		badge.invalidateSelf();
	}

	/**
	 * Calls BadgeDrawable's private setTextAppearance by reflection; errors are logged.
	 */
	public void setBadgeTextAppearance(BadgeDrawable badge, TextAppearance textAppearance) {
		try {
			Method declaredMethod = BadgeDrawable.class.getDeclaredMethod("setTextAppearance", TextAppearance.class);
			declaredMethod.setAccessible(true);
			declaredMethod.invoke(badge, textAppearance);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Scales textSize through FontScaleUtils at level 4 before writing it to the badge's private
	 * text paint.
	 */
	public void setBadgeTextSize(BadgeDrawable badge, float textSize) {
		try {
			Field helperField = BadgeDrawable.class.getDeclaredField("textDrawableHelper");
			helperField.setAccessible(true);
			TextDrawableHelper helper = (TextDrawableHelper) helperField.get(badge);
			Field paintField = TextDrawableHelper.class.getDeclaredField("textPaint");
			paintField.setAccessible(true);
			Paint paint = (TextPaint) paintField.get(helper);
			if (paint != null) {
				paint.setTextSize(FontScaleUtils.getScaledTextSize(appContext, textSize, 4));
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	public void setCheckable(boolean isCheckable) {
		this.isCheckable = isCheckable;
		refreshDrawableState();
	}

	public void setChecked(boolean isChecked) {
		// Stores the state, animates the indicator toward 1 or 0, then lays out icon and labels
		// for labelVisibilityMode; drawable state and selection are updated last.
		this.isChecked = isChecked;
		// 保证文字动画缩放的中心点在中间
		largeTextView.setPivotX(largeTextView.getWidth() / 2);
		// A baseline pivot keeps the text line steady while a label scales.
		largeTextView.setPivotY(largeTextView.getBaseline());
		smallTextView.setPivotX(smallTextView.getWidth() / 2);
		smallTextView.setPivotY(smallTextView.getBaseline());

		animateIndicator(isChecked ? 1 : 0);

		switch (labelVisibilityMode) {
			// With shifting, mode -1 acts like mode 0. Without it, checked shows the large label
			// at full size, hides the small one pre-scaled by scaleUpFactor, and adds shiftAmount
			// to the icon margin: 12px and 14px text with 8px padding give 8 + (−2) = 6.
			case -1:
				if (shifting) {
					if (isChecked) {
						setIconMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						setBottomPadding(labelGroup, itemPaddingBottom);
						largeTextView.setVisibility(VISIBLE);
					} else {
						setIconMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
						setBottomPadding(labelGroup, 0);
						largeTextView.setVisibility(INVISIBLE);
					}
					smallTextView.setVisibility(INVISIBLE);
				} else {
					setBottomPadding(labelGroup, itemPaddingBottom);
					if (isChecked) {
						setIconMarginAndGravity(getIconOrContainer(), (int) (itemPaddingTop + shiftAmount), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						if (!isNearlyEqual(scaleUpFactor, 1)) {
							applyScaleAndVisibility(largeTextView, 1f, 1f, View.VISIBLE);
							applyScaleAndVisibility(smallTextView, scaleUpFactor, scaleUpFactor, INVISIBLE);
						}
					} else {
						setIconMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						if (scaleDownFactor != 1f) {
							applyScaleAndVisibility(largeTextView, scaleDownFactor, scaleDownFactor, INVISIBLE);
							applyScaleAndVisibility(smallTextView, 1f, 1f, View.VISIBLE);
						}
					}
				}
				break;

			// Only a checked item shows its label: icon at the top with label padding. Unchecked
			// centers the icon and drops the bottom padding; both labels are invisible but keep
			// their space.
			case 0:
				if (isChecked) {
					setIconMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					setBottomPadding(labelGroup, itemPaddingBottom);
					largeTextView.setVisibility(VISIBLE);
				} else {
					setIconMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
					setBottomPadding(labelGroup, 0);
					largeTextView.setVisibility(INVISIBLE);
				}
				smallTextView.setVisibility(INVISIBLE);
				break;

			// Always labelled: icon centered with no margin; the small label is used when both
			// sizes match, else the large one. Checked makes that label focusable for marquee,
			// unchecked applies ellipsize. An empty title hides the whole label group.
			case 1:
				if (isNearlyEqual(scaleUpFactor, 1)) {
					smallTextView.setVisibility(View.VISIBLE);
				} else {
					largeTextView.setVisibility(View.VISIBLE);
				}

				setIconMarginAndGravity(getIconOrContainer(), 0, Gravity.CENTER);

				if (isChecked) {
					if (!isNearlyEqual(scaleUpFactor, 1)) {
						applyScaleAndVisibility(largeTextView, 1f, 1f, View.VISIBLE);
						applyScaleAndVisibility(smallTextView, scaleUpFactor, scaleUpFactor, INVISIBLE);
					}
					if (isNearlyEqual(scaleUpFactor, 1)) {
						if (!smallTextView.isFocused()) {
							setMarquee(smallTextView);
						}
					} else if (!largeTextView.isFocused()) {
						setMarquee(largeTextView);
					}
				} else {
					if (!isNearlyEqual(scaleDownFactor, 1)) {
						applyScaleAndVisibility(largeTextView, scaleDownFactor, scaleDownFactor, INVISIBLE);
						applyScaleAndVisibility(smallTextView, 1f, 1f, View.VISIBLE);
					}
					if (isNearlyEqual(scaleUpFactor, 1)) {
						setLabelEllipsize(smallTextView);
					} else {
						setLabelEllipsize(largeTextView);
					}
				}
				if (smallTextView.getText() != null && !smallTextView.getText().equals("")) {
					labelGroup.setVisibility(View.VISIBLE);
				} else {
					labelGroup.setVisibility(View.GONE);
				}
				break;

			// Icon only: both labels are GONE and the icon is centered with the top margin.
			case 2:
				setIconMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
				largeTextView.setVisibility(View.GONE);
				smallTextView.setVisibility(View.GONE);
				break;

			default:
				break;
		}

		// Drawable state and selection follow the new value after the layout changes.
		refreshDrawableState();
		setSelected(isChecked);
	}

	/**
	 * A non-null path enables drawing for this ViewGroup; without setWillNotDraw(false) the
	 * framework can skip draw() and the mask would not be painted. A null path turns that off
	 * again.
	 */
	public void setColorMask(@Nullable Path maskPath, @ColorInt int maskColor) {
		this.colorMaskPath = maskPath;
		this.colorMaskColor = maskColor;
		if (maskPath != null) {
			ensureMaskPaint();
			maskPaint.setColor(maskColor);
			setWillNotDraw(false);
		} else {
			setWillNotDraw(true);
		}
		invalidate();
	}

	/**
	 * 设置选中状态的无障碍文案
	 */
	public void setContentCheckedLabel(@NonNull CharSequence label) {
		contentCheckedLabel = label;
	}

	/**
	 * 设置选中项点击操作的无障碍文案
	 */
	public void setContentDesLabel(@NonNull CharSequence label) {
		contentDesLabel = label;
	}

	/**
	 * 设置点击时播报的无障碍文案
	 */
	public void setDoubleClickLabel(@NonNull CharSequence label) {
		doubleClickLabel = label;
	}

	/**
	 * Read by setIconTintList: with a font-symbol icon it switches tinting to FontSymbolHelper
	 * color state lists.
	 */
	public void setDynamicInvertEnabled(boolean dynamicInvertEnabled) {
		this.dynamicInvertEnabled = dynamicInvertEnabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The enabled state is mirrored onto the labels and the icon so their state-based colors
		// follow.
		super.setEnabled(enabled);
		isEnabledState = enabled;
		smallTextView.setEnabled(enabled);
		largeTextView.setEnabled(enabled);
		iconView.setEnabled(enabled);
		// 启用时使用手型指针
		if (enabled) {
			ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));
		} else {
			ViewCompat.setPointerIcon(this, null);
		}
	}

	/**
	 * The gap becomes the label's top margin in a vertical root or its left margin in a horizontal
	 * one; the other margin is reset to 0.
	 */
	public void setIconLabelGap(int margin) {
		// 缺失labelGroup时不继续
		if (labelGroup == null) {
			LogUtils.d("VNavigationBarItemViewInternal", "setIconLabelGap() labelGroup null");
			return;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
		if (rootLayout.getOrientation() == LinearLayout.HORIZONTAL) {
			layoutParams.topMargin = 0;
			layoutParams.leftMargin = margin;
		} else {
			layoutParams.topMargin = margin;
			layoutParams.leftMargin = 0;
		}
		labelGroup.setLayoutParams(layoutParams);
	}

	/**
	 * A positive size turns off automatic sizing in setIcon; the layout size is set directly.
	 */
	public void setIconSize(int iconSize) {
		iconSizeOverride = iconSize;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
		lp.width = iconSize;
		lp.height = iconSize;
		iconView.setLayoutParams(lp);
	}

	/**
	 * Kept for icons set later. Font symbols with dynamic invert get the list through
	 * FontSymbolHelper at index 0; other icons use DrawableCompat.setTintList.
	 */
	public void setIconTintList(@Nullable ColorStateList tintList) {
		iconTintList = tintList;
		if (tintedIconDrawable != null) {
			if (isSymbol && dynamicInvertEnabled) {
				FontSymbolHelper.getInstance().setColorStateLists(tintedIconDrawable, 0, iconTintList);
			} else  {
				DrawableCompat.setTintList(tintedIconDrawable, tintList);
			}
			tintedIconDrawable.invalidateSelf();// 刷新一下
		}
	}

	public void setIconTopMargin(int margin) {
		if (rootLayout != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			lp.topMargin = margin;
			rootLayout.setLayoutParams(lp);
		} else {
			LogUtils.d("VNavigationBarItemViewInternal", "setIconTopMargin mRoot null");
		}
	}

	/**
	 * Also used as the view id, so findViewById with the menu item id finds this view.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
		setId(itemId);
	}

	/**
	 * Only a change triggers refreshChecked; setItemPaddingTop and setShifting behave the same
	 * way.
	 */
	public void setItemPaddingBottom(int paddingBottom) {
		if (itemPaddingBottom != paddingBottom) {
			itemPaddingBottom = paddingBottom;

			refreshChecked();
		}
	}

	public void setItemPaddingTop(int paddingTop) {
		if (itemPaddingTop != paddingTop) {
			itemPaddingTop = paddingTop;

			refreshChecked();
		}
	}

	public void setItemPosition(int position) {
		itemPosition = position;
	}

	@Deprecated
	public void setLabelTopMargin(int margin) {
		setIconLabelGap(margin);
	}

	/**
	 * A change also re-picks the scaler and the indicator size, since mode 2 can turn on symbol
	 * large mode.
	 */
	public void setLabelVisibilityMode(int mode) {
		if (labelVisibilityMode != mode) {
			labelVisibilityMode = mode;
			updateActiveIndicatorScaler();
			updateIndicatorSize(getWidth());
			refreshChecked();
		}
	}

	/**
	 * Makes the label focusable; single-line is forced only outside large-size mode, where
	 * setLabelEllipsize allows two lines.
	 */
	public void setMarquee(TextView textView) {
		LogUtils.d("VNavMenuItem", "setMarquee view=" + textView);
		try {
			// 大尺寸模式不设置SingleLine
			if (!isLargeSizeMode) {
				textView.setSingleLine(true);
			}
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
		} catch (Exception e) {
			LogUtils.d("VNavMenuItem", "setMarquee error:" + e);
		}
	}

	/**
	 * The level is stored even when textView or appContext is null; FontScaleUtils applies it only
	 * when both are present.
	 */
	public void setMaxFontLevel(int level, TextView textView) {
		maxFontLevel = level;
		if (textView != null && appContext != null) {
			FontScaleUtils.setMaxFontLevel(appContext, textView, level);
		}
	}

	/**
	 * Both labels get the same limit.
	 */
	public void setMaxWidth(int maxWidth) {
		if (smallTextView != null) {
			smallTextView.setMaxWidth(maxWidth);
		}
		if (largeTextView != null) {
			largeTextView.setMaxWidth(maxWidth);
		}
	}

	public void setMenuFix(boolean menuFix) {
		this.menuFix = menuFix;
	}

	public void setOnTabOverflowCallback(@Nullable OnTabOverflowCallback callback) {
		this.overflowCallback = callback;
	}

	/**
	 * On a foldable big screen the orientation is reapplied on every call; elsewhere a call that
	 * matches the root's current orientation returns early. The gap dimension is resolved through
	 * ResMapManager for the device icon size.
	 */
	public void setOrientation(int orientation) {
		if (DeviceUtils.isFoldableBigScreen(AiosUtils.getIconSizeDp(appContext))) {
			if (rootLayout == null || labelGroup == null) {
				return;
			}
		} else if (rootLayout == null || labelGroup == null || rootLayout.getOrientation() == orientation) {
			return;
		}
		itemOrientation = orientation;
		int margin = getResources().getDimensionPixelSize(ResMapManager.byRomVer(appContext).getResMapId(BottomNavStyles.getLabelGapRes(AiosUtils.getIconSizeDp(appContext))));
		rootLayout.setOrientation(orientation);
		// Vertical puts the label below the icon with the gap as top margin, both centered
		// horizontally; horizontal puts it beside the icon with the gap as left margin, both
		// centered vertically.
		if (orientation == LinearLayout.VERTICAL) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.topMargin = margin;
			lp.leftMargin = 0;
			labelGroup.setLayoutParams(lp);

			if (iconContainer != null) {
				LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
				containerLp.gravity = Gravity.CENTER_HORIZONTAL;
				iconContainer.setLayoutParams(containerLp);
			}
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.topMargin = 0;
			lp.leftMargin = margin;
			labelGroup.setLayoutParams(lp);

			if (iconContainer != null) {
				LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
				containerLp.gravity = Gravity.CENTER_VERTICAL;
				iconContainer.setLayoutParams(containerLp);
			}
		}
	}

	public void setShifting(boolean shifting) {
		if (this.shifting != shifting) {
			this.shifting = shifting;
			refreshChecked();
		}
	}

	/**
	 * Maximum font level: 2 on an overseas pad, 3 elsewhere overseas, else the stored
	 * maxFontLevel; skipped when DeviceUtils reports a lite version and the device is not
	 * overseas.
	 */
	public void setTextAppearanceActive(@StyleRes int activeTextAppearance) {
		TextViewCompat.setTextAppearance(largeTextView, activeTextAppearance);

		// 海外版本限制最大字体等级
		if (!DeviceUtils.isLiteVersion() || AiosUtils.isOverseas(appContext)) {
			setMaxFontLevel(AiosUtils.isOverseas(appContext) ? (DeviceUtils.isPad() ? 2 : 3) : maxFontLevel, largeTextView);
		}

		// Ratios are recomputed because the appearance can change the large label's size.
		updateScaleRatios(smallTextView.getTextSize(), largeTextView.getTextSize());
		if (!DeviceUtils.isLiteVersion()) {
			if (DeviceUtils.isVos()) {
				DeviceTypeUtils.applyVosTextStyle(largeTextView);
			} else {
				DeviceTypeUtils.applyTextStyle(largeTextView);
			}
		}
	}

	public void setTextAppearanceInactive(@StyleRes int inactiveTextAppearance) {
		TextViewCompat.setTextAppearance(smallTextView, inactiveTextAppearance);

		// 海外版本限制最大字体等级
		if (!DeviceUtils.isLiteVersion() || AiosUtils.isOverseas(appContext)) {
			setMaxFontLevel(AiosUtils.isOverseas(appContext) ? (DeviceUtils.isPad() ? 2 : 3) : maxFontLevel, smallTextView);
		}
		updateScaleRatios(smallTextView.getTextSize(), largeTextView.getTextSize());
		if (!DeviceUtils.isLiteVersion()) {
			if (DeviceUtils.isVos()) {
				DeviceTypeUtils.applyVosTextStyle(smallTextView);
			} else {
				DeviceTypeUtils.applyTextStyle(smallTextView);
			}
		}
	}

	public void setTextSize(int unit, float activeSize, float inactiveSize) {
		smallTextView.setTextSize(unit, activeSize);
		largeTextView.setTextSize(unit, inactiveSize);
		// 记录原始字号
		smallTextView.setOriginalTextSize(unit, activeSize);
		largeTextView.setOriginalTextSize(unit, inactiveSize);
		updateScaleRatios(smallTextView.getTextSize(), largeTextView.getTextSize());
	}

	/**
	 * titleChanged is true only when the title switches between empty and non-empty, such as null
	 * to "Home"; setChecked then reruns, since mode 1 hides the label group for empty text.
	 */
	public void setTitle(@Nullable CharSequence title) {
		boolean titleChanged = !TextUtils.isEmpty(title) != !TextUtils.isEmpty(this.title);
		this.title = title;
		smallTextView.setText(title);
		largeTextView.setText(title);
		if (TextUtils.isEmpty(contentDescription)) {
			setContentDescription(title);
		}
		if (titleChanged) {
			refreshChecked();
		}
	}

	/**
	 * Sets both labels at once; the next setChecked may change their visibility again.
	 */
	public void setTitleVisiable(int visibility) {
		largeTextView.setVisibility(visibility);
		smallTextView.setVisibility(visibility);
	}

	/**
	 * 修正 icon 的宽高为目标尺寸
	 */
	private void correctIconSize(final int iconTagWidth){
		// Compares the requested layout size, not the measured size.
		final int currWidth = iconView.getLayoutParams().width;
		final int currHeight = iconView.getLayoutParams().height;
		if (currWidth == iconTagWidth && currHeight == iconTagWidth) {
			return;
		}
		if (LogUtils.DEBUG) LogUtils.d("VNavMenuItem", "correctionIconSize pos=" + itemPosition
				+ " " + currWidth + "x" + currHeight + " -> " + iconTagWidth + "x" + iconTagWidth
				+ " isSymbol=" + isSymbol);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
		params.width = iconTagWidth;
		params.height = iconTagWidth;
		iconView.setLayoutParams(params);
	}

	/**
	 * Nothing is drawn without a visible badge or an icon view.
	 */
	public void drawBadge(Canvas canvas) {// 绘制Badge
		if (badge == null || !badge.isVisible() || iconView == null) return;
		int[] offset = getLocationOffset();
		canvas.save();
		canvas.translate(offset[0], offset[1]);
		badge.draw(canvas);
		canvas.restore();
	}

	/**
	 * Created once and reused; RGB passes through unchanged, so faint content turns more opaque:
	 * alpha 60 becomes 180, and anything above 85 reaches 255.
	 */
	private void ensureColorFilterPaint() {
		if (colorFilterPaint == null) {
			colorFilterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// alpha 放大 3 倍
			ColorMatrix matrix = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 3.0f, 0.0f});
			colorFilterPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
	}

	/**
	 * CLEAR makes covered pixels transparent in the current layer.
	 */
	private void ensureClearPaint() {
		if (clearPaint == null) {
			clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			clearPaint.setStyle(Paint.Style.FILL);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
	}

	private void ensureMaskPaint() {
		if (maskPaint == null) {
			maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			maskPaint.setStyle(Paint.Style.FILL);
			// SRC_ATOP keeps the destination alpha and puts the mask color over it, so only pixels
			// that already hold content take that color, and cleared areas stay clear.
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		}
	}

	/**
	 * Size is width × scaleFactor × 1.2, rounded, at least 1: 100×56 at scale 1.1 gives 132×74. A
	 * new ARGB_8888 bitmap is made only when the size changes; a scaleFactor of 0 or less leaves
	 * the current bitmap as it is.
	 */
	private void ensureScaleBitmap(int width, int height) {
		if (scaleFactor <= 0f) {
			return;
		}
		// 使用 1.2 倍预留边缘
		int finalW = Math.round(width * scaleFactor * 1.2f);
		int finalH = Math.round(height * scaleFactor * 1.2f);
		if (finalW <= 0) {
			finalW = 1;
		}
		if (finalH <= 0) {
			finalH = 1;
		}
		if (scaleBitmap == null || scaleBitmap.getWidth() != finalW || scaleBitmap.getHeight() != finalH) {
			if (scaleBitmap != null) {
				scaleBitmap.recycle();
			}
			scaleBitmap = Bitmap.createBitmap(finalW, finalH, Bitmap.Config.ARGB_8888);
			if (scaleCanvas == null) {
				scaleCanvas = new Canvas();
			}
		}
	}

	/**
	 * Tolerance of 1e-6 for comparing float ratios.
	 */
	private boolean isNearlyEqual(float smallRatio, float largeRatio) {
		return Math.abs(smallRatio - largeRatio) < 1e-06;
	}

	/**
	 * Maps indicator progress 0..1 to scale and alpha for one view; it holds no state, so the
	 * static instances are shared.
	 */
	public static class ItemScaleHelper {
		/**
		 * Alpha ramps from 0 to 1 over a short band of progress that depends on direction. When
		 * animating toward 0, the ramp covers progress 0.8..1; otherwise it covers 0..0.2. For
		 * example, at progress 0.1 toward 1, alpha is 0.5. At progress 0.5 toward 0, alpha is 0.
		 */
		public float getAlphaFor(float progress, float velocity) {
			float startAlpha;
			float endAlpha;
			if (velocity == 0) {
				startAlpha = 0.8f;
				endAlpha = 1f;
			} else {
				startAlpha = 0f;
				endAlpha = 0.2f;
			}
			if (progress < startAlpha) {
				return 0f;
			}
			if (progress > endAlpha) {
				return 1f;
			}
			// This is only reached when progress already lies inside [startAlpha, endAlpha].
			// That band is mapped linearly onto alpha 0..1.
			return (progress - startAlpha) / (endAlpha - startAlpha);
		}

		/**
		 * Width grows from 40% at progress 0 to 100% at 1; progress 0.5 gives 0.7.
		 */
		public float getScaleXFor(float progress, float velocity) {
			return 0.4f + progress * 0.6f;
		}

		/**
		 * Height stays full; only the width animates.
		 */
		public float getScaleYFor(float progress, float velocity) {
			return 1;
		}

		/**
		 * Called on each animator frame with the target value as velocity.
		 */
		public void apply(float progress, float velocity, View view) {
			view.setScaleX(getScaleXFor(progress, velocity));
			view.setScaleY(getScaleYFor(progress, velocity));
			view.setAlpha(getAlphaFor(progress, velocity));
		}
	}

	/**
	 * onTabOverflowEnd is called after a label wraps and the icon shrinks; onTabOverflow when both
	 * labels are single-line again on a shrunk icon, in place of restoring the icon.
	 */
	public interface OnTabOverflowCallback {
		void onTabOverflow(VNavMenuItem item);

		void onTabOverflowEnd(VNavMenuItem item);
	}

	/**
	 * Scales height like width, matching the square indicator of symbol large mode.
	 */
	public static final class ItemScaleHelperOverride extends ItemScaleHelper {
		@Override
		public float getScaleYFor(float progress, float velocity) {
			return getScaleXFor(progress, velocity);
		}
	}
}
