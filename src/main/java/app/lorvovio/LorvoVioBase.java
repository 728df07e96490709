/*
 * Shows an arrow-pointed tip bubble in a PopupWindow and animates it in and out. The constructor
 * builds a VTipsContainer and keeps its VTipsLayout and content root, and inflateTips fills that
 * root with a text row and a close button. showWithinScreen measures the free space around the
 * anchor, caps the bubble width, picks an arrow offset and an x/y shift, then hands off to
 * showAnchored, which sets the drop-down offsets and may cap the scroll height. Once the window
 * attaches, the listener hides the parent, clips it to a rounded outline joined with the arrow,
 * and starts blur and the show animation after a short delay. The showPending and dismissing flags
 * block a second show or dismiss while one is running.
 */
package app.lorvovio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.tipspopupwindow.R;
import com.torviria.widget.tipspopupwindow.VTipsContainer;
import com.torviria.widget.tipspopupwindow.VTipsLayout;

import java.lang.reflect.Method;

import app.anim.Transform;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import motion2.SpringInterpolator3;

/**
 * 气泡浮窗视图基类
 */
public abstract class LorvoVioBase extends PopupWindow {
	/**
	 * Window-level parent of the container, captured in onWindowAttached. This view is the one
	 * that gets faded, scaled, outlined and clipped, and it stays null until the popup has
	 * attached.
	 */
	public View popupParent;
	public VTipsContainer container = null;
	public VTipsLayout tipsLayout = null;
	/**
	 * Absolute side of the bubble that carries the arrow; setGravity resolves START/END into
	 * LEFT/RIGHT before storing it. Every position, offset, outline and arrow-path computation
	 * branches on this value.
	 */
	public int arrowGravity = Gravity.TOP;
	public Context context;
	public View.OnClickListener closeClickListener;
	public RelativeLayout contentRoot = null;
	public TipsViewHolder tipsViewHolder;
	/**
	 * Set to 184 dp in the constructor. showAnchored and showWithinScreen also use it as an upper
	 * bound on heights, not only on widths.
	 */
	public int popupMaxWidth;
	/**
	 * 438 or 510 dp, chosen by getDefaultMaxWidth; caps every width that showWithinScreen
	 * computes.
	 */
	public int defaultMaxWidth;
	public int wideSpacing;
	/**
	 * 20 dp gap kept from the window edges whenever edgeInset is 0.
	 */
	public final int minEdgePadding;
	public int minEdgeGap;
	/**
	 * Static, so each constructor call rewrites the value that every instance reads. It is the
	 * distance from the bubble edge to the arrow for corner gravities such as LEFT|TOP.
	 */
	public static int arrowMargin = 0;
	public boolean followSystemColor = true;
	/**
	 * Shift of the arrow along its edge, in pixels: vertical for LEFT/RIGHT and horizontal for the
	 * top and bottom families. setArrowOffset keeps it in step with the tips layout.
	 */
	public int arrowOffset;
	public View anchorView;
	public ViewTreeObserver viewTreeObserver = null;
	public ViewTreeObserver.OnWindowAttachListener windowAttachListener = null;
	/**
	 * True from the start of a show until the show animation ends or is cancelled, or until a
	 * dismiss resets it. While true, both show entry points return at once.
	 */
	public boolean showPending = false;
	/**
	 * True while an exit animation runs; it blocks new shows and repeated dismiss calls until the
	 * animation's end or cancel callback clears it.
	 */
	public boolean dismissing = false;
	public boolean followSystemRadius = true;
	/**
	 * -1 until content is inflated and 0 after inflateTipsInternal. Background, elevation, outline
	 * light source and accessibility all branch on the values 0 and 1.
	 */
	public int tipType = -1;
	/**
	 * -1 means no override. Any other value becomes both maxTextWidth and the text view's max
	 * width at inflate time.
	 */
	public int maxWidthOverride = -1;
	public ValueAnimator mainAnimator;
	public AnimatorSet animatorSet;
	public boolean onSecondaryDisplay = false;
	public boolean animationDisabled = false;
	public boolean fixedLeft = false;
	public boolean forceLtr = false;
	public boolean suppressLayout = false;
	/**
	 * Margin kept from the top and bottom edges, in dp; each use converts it with dpToPx.
	 */
	public int edgeMargin = 10;
	/**
	 * Upper bound on the theme fillet level; getFilletPadding and the container both cap to it.
	 */
	public int filletLevel = 2;
	/**
	 * When set, its window x position is subtracted from the anchor's left space in
	 * showWithinScreen.
	 */
	public View windowAnchor = null;
	/**
	 * Edge gap in pixels; 0 means fall back to minEdgePadding.
	 */
	public int edgeInset = 0;
	public boolean adjustForRtl = true;
	/**
	 * Extra pixels added to every arrow offset that showWithinScreen computes.
	 */
	public int arrowShift = 0;
	/**
	 * -1 means derive the outline radius from the system setting or use 12 dp; any other value is
	 * used as the radius in pixels.
	 */
	public int cornerRadius = -1;
	public boolean enableUpdate = true;
	/**
	 * When false, showWithinScreen measures the anchor in screen coordinates instead of window
	 * coordinates.
	 */
	public boolean useWindowLocation = true;
	public boolean overrideRtl = false;
	public boolean dismissOnDetach = true;
	public boolean useStatusBarInset = true;
	/**
	 * Lets corner gravities pin the bubble to the edge padding when the anchor sits too close to
	 * the edge for arrowMargin.
	 */
	public boolean flipOnOverflow = false;
	public boolean animationRunning = false;
	/**
	 * Passed to CloseIconHelper.setCloseIcon together with tipType to pick the close icon.
	 */
	public int buttonMode = 7;
	public boolean blurEnabled = true;
	/**
	 * Glass-effect delegate; updateBlur creates it only on TIRAMISU or newer with glass support,
	 * and releaseBlur resets it and clears it.
	 */
	public LiquidDelegate blurController;
	public boolean keepButtonsHorizontal = false;

	/**
	 * Added to the popup parent for tipType 1 on UPSIDE_DOWN_CAKE or newer. On each layout it
	 * looks up View.setLightSourceGeometry and setLightSourceAlpha by name and calls them through
	 * reflection. If a lookup or a call throws, the catch applies a resource elevation and a fixed
	 * spot-shadow color instead.
	 */
	public final View.OnLayoutChangeListener lightSourceListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
				int oldBottom) {
			try {
				Class<?> clazz = Class.forName("android.view.View");
				Method method_setLightSourceGeometry = clazz.getMethod("setLightSourceGeometry", new Class[]{float.class,
						float.class, float.class, float.class});
				Method method_setLightSourceAlpha = clazz.getMethod("setLightSourceAlpha", new Class[]{float.class,
						float.class});
				// Elevation is 50 dp on a secondary display and 69 dp otherwise. It is set after
				// both method lookups succeed and before they are invoked.
				v.setElevation(DensityUtils2.dp2pxBySystem(context, onSecondaryDisplay ? 50f : 69f));
				method_setLightSourceGeometry.setAccessible(true);
				method_setLightSourceGeometry.invoke(v, 0f, 0f, DensityUtils2.dp2pxBySystem(context, 3333f),
						DensityUtils2.dp2pxBySystem(context, 883f));
				method_setLightSourceAlpha.setAccessible(true);
				method_setLightSourceAlpha.invoke(v, 0f, 0.13f);
				// Invalidating makes the new shadow geometry take effect on the next draw.
				v.invalidate();// 刷新阴影
			} catch (Exception e) {
				v.setElevation(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
				v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
				LogUtils.logFailure("VLorvoVioWindow", "setLightSourceGeometry: ", e);
			}
		}
	};

	/**
	 * Starts at Integer.MAX_VALUE so that limitMaxWidth's min uses only the measured space, unless
	 * maxWidthOverride has set a tighter value.
	 */
	public int maxTextWidth = Integer.MAX_VALUE;

	// 锚点视图脱离窗口时关闭浮窗
	public final View.OnAttachStateChangeListener anchorDetachListener = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			// Removes itself first, so the callback runs once per attach made by showAnchored;
			// dismissOnDetach then decides whether the popup closes without animation.
			v.removeOnAttachStateChangeListener(this);

			if (shouldDismissOnDetach(LorvoVioBase.this)) {
				dismissImmediately();
			}
		}
	};

	/**
	 * Order matters: the context is wrapped first so that every later dpToPx and resource read
	 * uses the themed context, and getDefaultMaxWidth reads this.context. arrowMargin becomes 15
	 * dp on a pad in LTR and 28 dp otherwise. The window wraps its content, is touchable outside,
	 * takes no focus and has no window animation, because the view animations in this class do
	 * that work.
	 */
	public LorvoVioBase(Context context) {
		// init view and window
		this.context = wrapContext(context);
		this.onSecondaryDisplay = isSecondaryDisplay(context);
		this.container = new VTipsContainer(context);
		this.tipsLayout = container.getVTips();
		this.contentRoot = container.getVTipsContent();
		this.tipsLayout.setContentBackground();
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(false);
		setContentView(container);
		setAnimationStyle(0);
		arrowMargin = dpToPx(this.context, CanvasUtils.isPad() && !AiosUtils.isRtl(this.context) ? 15 : 28);
		popupMaxWidth = dpToPx(this.context, 184);
		defaultMaxWidth = getDefaultMaxWidth();
		minEdgeGap = dpToPx(this.context, 25);
		wideSpacing = dpToPx(this.context, 50);
		minEdgePadding = dpToPx(this.context, 20);
	}

	
	/**
	 * Wraps the caller's context in one of two popup styles, chosen by
	 * CloseIconHelper.isDomestic(), so that inflated layouts and resources resolve against that
	 * theme.
	 */
	public static Context wrapContext(Context context) {
		int themeRes = R.style.VLorvoVioWindow_Domestic_Rom15_0;
		if(!CloseIconHelper.isDomestic()) {
			themeRes = R.style.VLorvoVioWindow_Overseas_Vos7_0;
		}
		return new ContextThemeWrapper(context, themeRes);
	}
	/**
	 * 延迟逻辑处理类
	 */
	public Handler dismissHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismiss();
				break;
			}
		}
	};

	/**
	 * 通过锚点获取浮层定点位置
	 */
	public PointF getAnchorPoint(View anchor) {
		// Gives the arrow tip in the anchor's local coordinates, offset by arrowOffset. Example: a
		// 200x80 anchor with TOP gravity gives (100, 0), and with arrowOffset 12 the result is
		// (112, 0).
		PointF arrowPoint = computeArrowPoint(anchor);
		arrowPoint = offsetArrowPoint(arrowPoint);
		return arrowPoint;
	}

	/**
	 * 按箭头偏移量调整浮窗箭头定点位置
	 */
	public PointF offsetArrowPoint(PointF point) {
		// Mutates the given point and returns it. LEFT/RIGHT shift y, the six top and bottom
		// variants shift x, and any other gravity leaves the point unchanged.
		int gravity = arrowGravity;
		if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
			point.y += arrowOffset;
		} else if (gravity == Gravity.TOP || gravity == (Gravity.LEFT | Gravity.TOP)
				|| gravity == (Gravity.RIGHT | Gravity.TOP) || gravity == Gravity.BOTTOM
				|| gravity == (Gravity.LEFT | Gravity.BOTTOM) || gravity == (Gravity.RIGHT | Gravity.BOTTOM)) {
			point.x += arrowOffset;
		}
		return point;
	}

	/**
	 * 获取箭头宽度
	 */
	public int getArrowWidth() {
		// 0 when there is no tips layout, which keeps width sums in callers finite.
		return tipsLayout != null ? tipsLayout.getArrowWidth() : 0;
	}

	/**
	 * 获取内容视图尺寸
	 */
	public Size getContentSize() {
		// Builds a new Size from the tips layout's content size, or returns null when there is no
		// tips layout.
		if (tipsLayout != null) {
			Size margin = tipsLayout.getContentSize();
			int height = margin.getHeight();
			int width = margin.getWidth();
			return new Size(width, height);
		}
		return null;
	}

	/**
	 * 获取默认气泡浮窗最大宽度
	 */
	public final int getDefaultMaxWidth() {
		int dips = CloseIconHelper.isDomestic() ? 438 : 510;
		return dpToPx(context, dips);
	}

	/**
	 * Reads only the configuration's layout direction. Unlike isRtlAnchor, it ignores fixedLeft
	 * and forceLtr.
	 */
	public final boolean isLayoutRtl(Context context) {
		if (context == null) {
			return false;
		}
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * The theme level is first capped at filletLevel and then mapped to a radius. Example: theme
	 * level 3 with filletLevel 2 gives level 2, so the result is 17 dp. Level 1, and any level
	 * other than 0, 2 or 3, gives 12 dp.
	 */
	public final int getFilletPadding() {
		int level = VThemeIconUtils.getThemeFilletLevel();
		if (level > filletLevel) {
			level = filletLevel;
		}
		switch (level) {
		case 0:
			return dpToPx(context, 4);
		case 2:
			return dpToPx(context, 17);
		case 3:
			return dpToPx(context, 24);
		default:
			return dpToPx(context, 12);
		}
	}


	public final void updateBlur() {
		// No delegate is created without glass support or below TIRAMISU, so blurController stays
		// null and the animations take their non-glass branch.
		if (!AiosUtils.isGlassEffectSupported(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return;
		}
	
		// Any earlier delegate is reset before it is replaced, so a repeated refreshLayout never
		// leaves two delegates on the same container.
		releaseBlur();
		blurController = new LiquidDelegate(container, PopupMotionConfig.createSoftElastic(context)
				.setPopupWindow(LorvoVioBase.this));
		if (blurController != null) {
			// The provider computes the anchor point on each call, so it follows later changes to
			// arrowGravity and arrowOffset. It returns NaN for both axes while popupParent is
			// null.
			blurController.setAnchorProvider(new LiquidDelegate.AnchorProvider() {
				@Override
				public float getAnchorX() {
					return popupParent != null ? getAnchorPoint(popupParent).x : Float.NaN;
				}
	
				@Override
				public float getAnchorY() {
					return popupParent != null ? getAnchorPoint(popupParent).y : Float.NaN;
				}
			});
		}
	}

	public boolean isAnimatorScaleZero() {
		// Compares the global animator duration setting with the string "0"; TextUtils.equals
		// treats a missing setting (null) as not equal, so animations stay on.
		return TextUtils.equals("0", Settings.Global.getString(context.getContentResolver(), "animator_duration_scale"));
	}

	/**
	 * Returns true only on a folding-screen device whose first display has id 1. Any exception
	 * during the lookup falls through to false.
	 */
	public final boolean isSecondaryDisplay(Context context) {
		try {
			DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
			if (DeviceUtils.hasFoldingScreen() && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns false when fixedLeft or forceLtr is set, so setGravity never mirrors START/END for
	 * such popups.
	 */
	public boolean isRtlAnchor(Context context) {
		if (context == null) {
			return false;
		}
		if (fixedLeft || forceLtr) {
			return false;
		}
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * 获取锚点定位
	 */
	public PointF computeArrowPoint(View anchor) {
		// Local anchor coordinates, with no offset applied. Example: a 200x80 anchor with
		// arrowMargin 28 gives LEFT (0, 40), BOTTOM (100, 80) and RIGHT|TOP (172, 0). Any gravity
		// not listed yields (0, 0).
		PointF point = new PointF(0, 0);
		int width = anchor.getWidth();
		int height = anchor.getHeight();
		switch (arrowGravity) {
		case Gravity.LEFT:
			point.x = 0;
			point.y = height / 2.0f;
			break;
		case Gravity.RIGHT:
			point.x = width;
			point.y = height / 2.0f;
			break;
		case Gravity.TOP:
			point.x = width / 2.0f;
			point.y = 0;
			break;
		case Gravity.BOTTOM:
			point.x = width / 2.0f;
			point.y = height;
			break;
		case Gravity.LEFT | Gravity.TOP:
			point.x = arrowMargin;
			point.y = 0;
			break;
		case Gravity.RIGHT | Gravity.TOP:
			point.x = width - arrowMargin;
			point.y = 0;
			break;
		case Gravity.LEFT | Gravity.BOTTOM:
			point.x = arrowMargin;
			point.y = height;
			break;
		case Gravity.RIGHT | Gravity.BOTTOM:
			point.x = width - arrowMargin;
			point.y = height;
			break;
		default:
			break;
		}
		return point;
	}

	/**
	 * 修改布局，刷新视图
	 */
	public void refreshLayout() {
		// Blur is set up before the animation because startShowAnimation reads blurController to
		// position the glass effect.
		updateBlur();
		startShowAnimation();

	}

	/**
	 * The delegate only exists on TIRAMISU or newer, so reset is called there; the field is
	 * cleared on every path.
	 */
	public final void releaseBlur() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (blurController != null) {
				blurController.reset();
				blurController = null;
			}
		}
		blurController = null;
	}

	/**
	 * 设置气泡浮窗箭头方向
	 */
	public void setGravity(int gravity) {
		// Resolves the requested gravity to an absolute one and pushes it to the tips layout. When
		// isRtlAnchor is true, START and LEFT map to RIGHT and END and RIGHT map to LEFT, and the
		// TOP/BOTTOM corner forms are mirrored the same way. Values without a case, such as
		// LEFT|TOP or RIGHT|TOP, are stored exactly as given.
		switch (gravity) {
		case Gravity.START:
		case Gravity.LEFT:
			if (isRtlAnchor(context)) {
				arrowGravity = Gravity.RIGHT;
				tipsLayout.setArrowGravity(arrowGravity);
			} else {
				arrowGravity = Gravity.LEFT;
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		case Gravity.END:
		case Gravity.RIGHT:
			if (isRtlAnchor(context)) {
				arrowGravity = Gravity.LEFT;
				tipsLayout.setArrowGravity(arrowGravity);
			} else {
				arrowGravity = Gravity.RIGHT;
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		case Gravity.START | Gravity.TOP:
			if (isRtlAnchor(context)) {
				arrowGravity = Gravity.RIGHT | Gravity.TOP;
				tipsLayout.setArrowGravity(arrowGravity);
			} else {
				arrowGravity = Gravity.LEFT | Gravity.TOP;
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		case Gravity.END | Gravity.TOP:
			if (isRtlAnchor(context)) {
				arrowGravity = Gravity.LEFT | Gravity.TOP;
				tipsLayout.setArrowGravity(arrowGravity);
			} else {
				arrowGravity = Gravity.RIGHT | Gravity.TOP;
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		case Gravity.START | Gravity.BOTTOM:
			if (isRtlAnchor(context)) {
				arrowGravity = Gravity.RIGHT | Gravity.BOTTOM;
				tipsLayout.setArrowGravity(arrowGravity);
			} else {
				arrowGravity = Gravity.LEFT | Gravity.BOTTOM;
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		case Gravity.END | Gravity.BOTTOM:
		case Gravity.RIGHT | Gravity.BOTTOM:
			if (isRtlAnchor(context)) {
				arrowGravity = Gravity.LEFT | Gravity.BOTTOM;
				tipsLayout.setArrowGravity(arrowGravity);
			} else {
				arrowGravity = Gravity.RIGHT | Gravity.BOTTOM;
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		default:
			arrowGravity = gravity;
			if (tipsLayout != null) {
				tipsLayout.setArrowGravity(arrowGravity);
			}
			break;
		}
	}

	/**
	 * Stores the offset and forwards it to the tips layout, which draws the arrow;
	 * offsetArrowPoint reads the stored copy.
	 */
	public void setArrowOffset(int offset) {
		arrowOffset = offset;
		if (tipsLayout != null) {
			tipsLayout.setArrowOffset(arrowOffset);
		}
	}

	/**
	 * 添加提示气泡框类型
	 */
	public TipsViewHolder inflateTips(CharSequence text) {
		// Inflates the scrollable variant of the text tip.
		return inflateTipsInternal(text, true);
	}

	public TipsViewHolder inflateTipsInternal(CharSequence text, boolean allowScroll) {
		// tipType is set first because the close icon selection and setupContentView below both
		// read it.
		this.tipType = 0;

		// TipsLayoutHelper picks the layout from allowScroll; only the scrollable layout is
		// expected to have R.id.scroll_view, which is looked up below only in that case.
		int id = TipsLayoutHelper.getTextLayoutIdFor(context, allowScroll);
		LayoutInflater factory = LayoutInflater.from(context);
		Resources resources = context.getResources();
		View tipsLayout1 = factory.inflate(resources.getLayout(id), null, false);
		View root = tipsLayout1.findViewById(R.id.content_root_layout);

		if (forceLtr && root != null) {
			root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		TextView tipsText = tipsLayout1.findViewById(R.id.tips_text);
		// The override limits the text view now and also becomes maxTextWidth, so limitMaxWidth
		// never widens the text past it.
		if (maxWidthOverride != -1) {
			maxTextWidth = maxWidthOverride;
			tipsText.setMaxWidth(maxWidthOverride);
		}
		applyTextStyle(tipsText);

		ImageButton closeButton = tipsLayout1.findViewById(R.id.tips_img);
		// A caller-supplied listener replaces the default, which starts the animated dismiss.
		if (closeClickListener != null) {
			closeButton.setOnClickListener(closeClickListener);
		} else {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}

		CloseIconHelper.setCloseIcon(context, closeButton, tipType, buttonMode);
		tipsViewHolder = new TipsViewHolder();
		tipsViewHolder.setCloseIconView(closeButton);
		tipsViewHolder.setTitleView(tipsText);
		// The scroll view becomes the holder's divider; showAnchored later uses it to cap the
		// scroll height.
		if (allowScroll) {
			ScrollView divider = tipsLayout1.findViewById(R.id.scroll_view);
			tipsViewHolder.setDivider(divider);
			setupScrollBar(divider);
		}

		// Index stores the horizontal space reserved around the text, which limitMaxWidth
		// subtracts from the allowed width. Example: large font with isDomestic true gives 67 dp,
		// which is 201 px at density 3.
		int paddingDp = 0;

		if (AiosUtils.isLargeFontSize(context)) {
			if (CloseIconHelper.isDomestic()) {
				paddingDp = 67;
			} else {
				paddingDp = 72;
			}
		} else {
			paddingDp = 28;
		}
		int spacingPx = dpToPx(context, paddingDp);
		tipsViewHolder.setIndex(spacingPx);
		if (tipsText != null) {

			// A link movement method lets spans in the text take clicks.
			tipsText.setMovementMethod(LinkMovementMethod.getInstance());

			tipsText.setText(text);
		}
		// Needs tipsViewHolder with a title view, which are both set above.
		addLineCountListener();
		ColorUtils2.applyPressAlphaAnimation(closeButton);
		setFocusable(false);
		// Runs last so that the container receives the finished holder and the tipType set above.
		setupContentView(tipsLayout1);
		return tipsViewHolder;
	}

	/**
	 * Only the plain text tip (tipType 0) hides the container and its children from accessibility
	 * services.
	 */
	public void hideFromAccessibility() {
		if (tipType == 0) {
			container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}
	}

	/**
	 * With a title view, the text width is set to min(maxTextWidth, maxWidth minus index); for
	 * example, maxWidth 900 and index 84 give 816. Otherwise the first child of the content root
	 * is measured without limits and is narrowed to maxWidth only when it is wider.
	 */
	public final void limitMaxWidth(int maxWidth) {
		if (tipsViewHolder != null && tipsViewHolder.getTitleView() != null) {
			int width = Math.min(maxTextWidth, maxWidth - tipsViewHolder.getIndex());
			tipsViewHolder.getTitleView().setMaxWidth(width);
		} else {
			if (contentRoot.getChildCount() > 0) {
				View childAt = contentRoot.getChildAt(0);
				childAt.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int width = childAt.getMeasuredWidth();
				if (width > maxWidth) {
					ColorUtils2.setLayoutWidth(childAt, maxWidth);
				}
			}
		}
	}

	/**
	 * Rounds half up for positive values; 25 dp at density 2.75 gives 68.75 + 0.5, which truncates
	 * to 69.
	 */
	public static int dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float density = metrics.density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Pads use font weight 500; other devices get DeviceTypeUtils' medium weight.
	 */
	public final void applyTextStyle(TextView tipsText) {
		if (CanvasUtils.isPad()) {
			FontUtils.setFontWeight(tipsText, 500);
		} else {
			DeviceTypeUtils.setMediumWeight(tipsText);
		}
	}

	/**
	 * Records the anchor even when it returns early. Side arrows widen the window by the arrow
	 * height because the arrow then sits beside the content. The attach listener is registered
	 * before super.showAtLocation so that the attach callback is caught.
	 */
	public void showAtLocationInternal(View parent, int gravity, int x, int y, View anchor) {
		anchorView = anchor;
		if (isShowing() || showPending || dismissing || tipsLayout == null) {
			return;
		}
		showPending = true;

		if (AiosUtils.isLargeFontSize(context)) {
			adjustArrowLayout();
		}
		if (arrowGravity == Gravity.LEFT || arrowGravity == Gravity.RIGHT) {
			setWidth(getContentSize().getWidth() + getArrowHeight());
		}
		registerWindowListener();
		super.showAtLocation(parent, gravity, x, y);
	}

	public void showAtAnchor(final View anchor, int x, int y) {
		showAnchored(anchor, x, y, true);
	}

	/**
	 * Converts the arrow gravity into drop-down offsets so that the arrow tip lands on the anchor.
	 * With shiftAnchor false, most horizontal compensation is skipped because the caller has
	 * already placed x. When the tip has a scroll view, its height may also be capped to fit the
	 * space above or below the anchor.
	 */
	public void showAnchored(View anchor, int x, int y, boolean shiftAnchor) {
		if (anchor == null) {
			return;
		}
		anchor.addOnAttachStateChangeListener(anchorDetachListener);
		int anchorWidth = anchor.getMeasuredWidth();
		int anchorHeight = anchor.getMeasuredHeight();
		int compensateY = 0;
		int compensateX = 0;
		Size contentSize = getContentSize();
		switch (arrowGravity) {
		// The popup starts to the right of the anchor and moves up by half of the content and
		// anchor heights, which centers it; for example, content 300 and anchor 100 give
		// compensateY -200.
		case Gravity.LEFT:
			if (shiftAnchor) {
				compensateX = anchorWidth;
				compensateY = -(contentSize.getHeight() + anchorHeight) / 2;
			}
			break;
		// Moves left by the whole bubble width (content plus arrow), so its right-hand arrow meets
		// the anchor's left edge.
		case Gravity.RIGHT:
			if (shiftAnchor) {
				compensateX = (contentSize.getWidth() + getArrowHeight()) * -1;
				compensateY = -(contentSize.getHeight() + anchorHeight) / 2;
			}
			break;
		// Centers over the anchor: content 400 and anchor 100 give compensateX -150.
		case Gravity.TOP:
			compensateX = shiftAnchor ? ((contentSize.getWidth() - anchorWidth) * -1) / 2 : 0;
			break;
		// Puts the arrow, which sits arrowMargin from the bubble's left edge, at the anchor's
		// center; anchor 100 and arrowMargin 77 give -27.
		case Gravity.LEFT | Gravity.TOP:
			compensateX = shiftAnchor ? anchorWidth / 2 - arrowMargin : 0;
			break;
		case Gravity.RIGHT | Gravity.TOP:
			compensateX = shiftAnchor ? (contentSize.getWidth() - anchorWidth / 2 - arrowMargin) * -1 : 0;
			break;
		// Drop-down places the popup below the anchor, so a bottom arrow lifts it by the anchor
		// height, the content height and the arrow height to sit above the anchor.
		case Gravity.BOTTOM:
			compensateX = shiftAnchor ? (contentSize.getWidth() - anchorWidth) * -1 / 2 : 0;
			compensateY = -anchorHeight - contentSize.getHeight() - getArrowHeight();
			break;
		case Gravity.LEFT | Gravity.BOTTOM:
			compensateX = shiftAnchor ? anchorWidth / 2 - arrowMargin : 0;
			compensateY = -anchorHeight - contentSize.getHeight() - getArrowHeight();
			break;
		case Gravity.RIGHT | Gravity.BOTTOM:
			compensateX = shiftAnchor ? (contentSize.getWidth() - anchorWidth / 2 - arrowMargin) * -1 : 0;
			compensateY = -anchorHeight - contentSize.getHeight() - getArrowHeight();
			break;
		default:
			break;
		}

		// In RTL, non-pad layouts with shifting on, the offset is corrected by getWidth() minus
		// the anchor width when adjustForRtl is set or on tablets, and by minus the anchor width
		// otherwise.
		if (!CanvasUtils.isPad() && !overrideRtl && !forceLtr && isLayoutRtl(context) && shiftAnchor) {
			if (adjustForRtl || DeviceUtils.isTablet()) {
				compensateX += getWidth() - anchorWidth;
			} else {
				compensateX -= anchorWidth;
			}
		}

		if (tipsViewHolder != null && tipsViewHolder.getDivider() != null) {
			int[] anchorParentLocation = new int[2];
			int[] anchorLocation = new int[2];
			// Despite its name, this array holds the anchor's measured width and height, not a
			// location.
			int[] anchorLocationInWidow = new int[] { anchor.getMeasuredWidth(),
					anchor.getMeasuredHeight() };
			anchor.getLocationOnScreen(anchorLocation);
			Rect rectOnScreen = new Rect();
			anchor.getRootView().getWindowVisibleDisplayFrame(rectOnScreen);
			int[] anchorParentLocationInWidow = new int[2];
			anchor.getRootView().getLocationOnScreen(anchorParentLocationInWidow);
			anchorParentLocation[0] = anchorLocation[0] - anchorParentLocationInWidow[0];
			anchorParentLocation[1] = anchorLocation[1] - anchorParentLocationInWidow[1];
			// Expands to anchorLocation plus anchor size, which is the anchor's bottom-right
			// corner on screen. Example: anchor at y 500 with height 90 gives 590 whatever the
			// root offset is.
			int[] anchorParentLocation1 = new int[] {
					anchorParentLocation[0] + anchorLocationInWidow[0] + (anchorLocation[0]
							- anchorParentLocation[0]),
					anchorParentLocation[1] + anchorLocationInWidow[1] + (anchorLocation[1]
							- anchorParentLocation[1]) };
			// Room below the anchor, capped at popupMaxWidth plus margin plus arrow height, less
			// the caller's y; spaceTop mirrors it using the anchor's top edge and adds y.
			int spaceBottom = Math.min(
					popupMaxWidth + dpToPx(context, edgeMargin) + getArrowHeight(),
					rectOnScreen.bottom - anchorParentLocation1[1]) - y;
			int spaceTop = Math.min(popupMaxWidth + dpToPx(context, edgeMargin)
					+ getArrowHeight(), anchorParentLocation1[1] - anchorLocationInWidow[1]
					- rectOnScreen.top) + y;
			ViewGroup.LayoutParams dividerParam = tipsViewHolder.getDivider()
					.getLayoutParams();
			// Resetting to WRAP_CONTENT first keeps a cap from an earlier show from sticking when
			// more room is now available.
			dividerParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			tipsViewHolder.getDivider().setLayoutParams(dividerParam);
			switch (arrowGravity) {
			case Gravity.LEFT:
			case Gravity.RIGHT:
				// Side arrows may use the whole column above and below the anchor. The reserve is
				// 32 dp plus two margins plus the arrow, plus the button row when there is one.
				int unavailableOffsetS = dpToPx(context, 32 + 2 * edgeMargin) + getArrowHeight();
				if (tipsViewHolder.getContentLayout() != null) {
					unavailableOffsetS += tipsViewHolder.getContentLayout().getMeasuredHeight();
				}
				int availableHeight = spaceBottom + spaceTop + anchorLocationInWidow[1];
				int maxContentHeight = availableHeight - dpToPx(context, edgeMargin);
				// If the content is taller than the column allows, the scroll view takes the
				// smaller of the column less the reserve and popupMaxWidth less top and bottom
				// padding.
				if (getContentSize().getHeight() > maxContentHeight) {
					int marginTopBottomPadding = ResourceUtils.getDimenPixelSize(context,
							CloseIconHelper.isDomestic() ? R.dimen.torviria_vtipspopupwindow_margin_top_bottom_rom14_0: R.dimen.torviria_vtipspopupwindow_margin_top_bottom_vos7_0 );
					int contentScrollHeight = availableHeight - unavailableOffsetS;
					int contentDisplayHeight = popupMaxWidth - marginTopBottomPadding * 2;
					dividerParam.height = Math.min(contentScrollHeight, contentDisplayHeight);
					tipsViewHolder.getDivider().setLayoutParams(dividerParam);
				}
				break;
			case Gravity.TOP:
			case Gravity.LEFT | Gravity.TOP:
			case Gravity.RIGHT | Gravity.TOP:
				// A top arrow places the bubble below the anchor, so only spaceBottom counts. The
				// reserve is 26 dp plus the arrow, plus 16 dp more when there is no button row.
				int unavailableOffsetList = dpToPx(context, 26) + getArrowHeight();
				if (tipsViewHolder.getContentLayout() == null) {
					unavailableOffsetList += dpToPx(context, 16);
				}
				if (getContentSize().getHeight() > spaceBottom - dpToPx(context, 10)) {
					dividerParam.height = spaceBottom - unavailableOffsetList;
					tipsViewHolder.getDivider().setLayoutParams(dividerParam);
				}
				break;
			case Gravity.BOTTOM:
			case Gravity.LEFT | Gravity.BOTTOM:
			case Gravity.RIGHT | Gravity.BOTTOM:
				int unavailableOffset = dpToPx(context, 26) + getArrowHeight();
				if (tipsViewHolder.getContentLayout() == null) {
					unavailableOffset += dpToPx(context, 16);
				}
				// A bottom arrow uses the space above. After capping, compensateY is recomputed
				// from getContentSize so that the bubble still ends just above the anchor.
				if (getContentSize().getHeight() > spaceTop - dpToPx(context, 10)) {
					dividerParam.height = spaceTop - unavailableOffset;
					tipsViewHolder.getDivider().setLayoutParams(dividerParam);
					compensateY = -anchorHeight - getContentSize().getHeight() - getArrowHeight();
				}
				break;
			default:
				break;
			}
		}
		// Pads pass explicit LEFT gravity to the four-argument drop-down.
		if (CanvasUtils.isPad()) {
			showAsDropDown(anchor, compensateX + x, compensateY + y, Gravity.LEFT);
		} else {
			showAsDropDown(anchor, compensateX + x, compensateY + y);
		}
	}

	/**
	 * Computes the usable space on each side of the anchor, limits the content width to it and
	 * picks an arrow offset, then calls showAnchored. When the bubble has been pinned to an edge,
	 * isShiftAnchor is false so that showAnchored keeps the x computed here.
	 */
	public void showWithinScreen(View anchor, int x, int y) {
		if (anchor == null) {
			return;
		}
		int[] anchorViewInWidow = new int[2];
		int[] anchorViewInScreen = new int[2];
		anchor.getLocationInWindow(anchorViewInWidow);
		anchor.getLocationOnScreen(anchorViewInScreen);
		int[] anchorViewSize = new int[] { anchor.getMeasuredWidth(), anchor.getMeasuredHeight() };
		int[] windowAnchorInWindow = new int[2];
		if (windowAnchor != null) {
			windowAnchor.getLocationInWindow(windowAnchorInWindow);
		}
		boolean isShiftAnchor = true;
		int tempMaxWidth = 0;
		// Without window location, screen coordinates take the place of window coordinates in
		// every sum below.
		if (!useWindowLocation) {
			anchorViewInWidow[0] = anchorViewInScreen[0];
			anchorViewInWidow[1] = anchorViewInScreen[1];
		}
		// Space left of the anchor, less edge padding, windowAnchor's x and the stable left inset,
		// clamped at 0. Example: x 300 with 55 px padding and no insets gives 245.
		int anchorLocationLeftInParent = anchorViewInWidow[0] - (edgeInset == 0 ? minEdgePadding : edgeInset) - windowAnchorInWindow[0];
		anchorLocationLeftInParent = anchor.getRootWindowInsets() != null ? anchorLocationLeftInParent - anchor.getRootWindowInsets().getStableInsetLeft() : anchorLocationLeftInParent;
		anchorLocationLeftInParent = Math.max(anchorLocationLeftInParent, 0);
		// Space right of the anchor: root width minus its right edge minus padding; the stable
		// right inset is taken off next. Example: root 1080, x 300, width 100 and 55 px padding
		// give 625.
		int parentWidthWithoutPadding = anchor.getRootView().getMeasuredWidth()
				- anchorViewInWidow[0] - anchorViewSize[0];
		parentWidthWithoutPadding = parentWidthWithoutPadding - (edgeInset == 0 ? minEdgePadding : edgeInset);
		int anchorLocationRightInParent = anchor.getRootWindowInsets() != null ? parentWidthWithoutPadding - anchor.getRootWindowInsets().getStableInsetRight() : parentWidthWithoutPadding;
		anchorLocationRightInParent = Math.max(anchorLocationRightInParent, 0);
		int AvailableWidth = anchor.getRootView().getMeasuredWidth();
		if (anchor.getRootWindowInsets() != null) {
			AvailableWidth -= anchor.getRootWindowInsets().getStableInsetRight();
			AvailableWidth -= anchor.getRootWindowInsets().getStableInsetLeft();
		}
		// Height above the anchor less the top inset; when the system reports a top inset of 0 and
		// useStatusBarInset is set, the status bar height is used instead.
		int AvailableHeight = anchorViewInWidow[1];
		if (anchor.getRootWindowInsets() != null) {
			int topInset =  anchor.getRootWindowInsets().getSystemWindowInsetTop();
			topInset = topInset == 0 && useStatusBarInset ? StatusBarUtils.getStatusBarHeight(context) : topInset;
			AvailableHeight = AvailableHeight - topInset;
		}

		int parentHeight = anchor.getRootView().getMeasuredHeight();
		if (anchor.getRootWindowInsets() != null) {
			int stableInsetTop = anchor.getRootWindowInsets().getStableInsetTop();
			int stableInsetBottom = anchor.getRootWindowInsets().getStableInsetBottom();
		}
		// Buttons are restacked before any content size is read, so that every width below
		// reflects the final button orientation.
		if (AiosUtils.isLargeFontSize(context)) {
			adjustArrowLayout();
		}

		int offsetXAllowance = edgeInset == 0 ? minEdgePadding : edgeInset;

		switch (arrowGravity) {
		// Width is what fits right of the anchor after the arrow. If half the bubble height
		// (capped at popupMaxWidth) is more than the room above the anchor center less edgeMargin,
		// the bubble is pinned edgeMargin below the usable top and the arrow moves up. Example at
		// density 3: half 200, anchor 90, space 50 gives the offset -(200-95)-30 = -135, so the
		// arrow sits 65 px down, which is 95 px from the top and matches the anchor center.
		case Gravity.LEFT: {
			tempMaxWidth = Math.min(anchorLocationRightInParent - getArrowHeight(), defaultMaxWidth);
			int tempMaxHeight = (anchorViewSize[1] / 2 + AvailableHeight) - dpToPx(context, edgeMargin);
			limitMaxWidth(tempMaxWidth);
			if (Math.min(popupMaxWidth, getContentSize().getHeight()) / 2 > tempMaxHeight) {
				tempMaxHeight = anchorViewSize[1] / 2 + AvailableHeight;
				setArrowOffset(-(Math.min(popupMaxWidth, getContentSize().getHeight()) / 2 - tempMaxHeight)
						- dpToPx(context, edgeMargin) + arrowShift);
				y += -(AvailableHeight + anchorViewSize[1]) + dpToPx(context, edgeMargin);
				x = computeOffsetX(anchorViewSize[0], anchorViewSize[0]);
				isShiftAnchor = false;
				break;
			}
			setArrowOffset(arrowShift);
			break;
		}
		// Mirror of the LEFT case, using the space on the left. When pinned, x moves the bubble
		// left by its full width so that the arrow meets the anchor's left edge.
		case Gravity.RIGHT: {
			tempMaxWidth = Math.min(anchorLocationLeftInParent - getArrowHeight(), defaultMaxWidth);
			int tempMaxHeight = (anchorViewSize[1] / 2 + AvailableHeight) - dpToPx(context, edgeMargin);
			limitMaxWidth(tempMaxWidth);
			if (Math.min(popupMaxWidth, getContentSize().getHeight()) / 2 > tempMaxHeight) {
				tempMaxHeight = anchorViewSize[1] / 2 + AvailableHeight;
				setArrowOffset(-(Math.min(popupMaxWidth, getContentSize().getHeight()) / 2 - tempMaxHeight)
						- dpToPx(context, edgeMargin) + arrowShift);
				y += -(AvailableHeight + anchorViewSize[1]) + dpToPx(context, edgeMargin);
				int xCompensate = (getContentSize().getWidth() + getArrowHeight()) * -1;
				x = computeOffsetX(anchorViewSize[0], xCompensate);
				isShiftAnchor = false;
				break;
			}
			setArrowOffset(arrowShift);
			break;
		}
		case Gravity.TOP:
		case Gravity.BOTTOM: {
			// contentMaxWidth is the widest bubble that can stay centered on the anchor: twice the
			// smaller side space plus the anchor width. Example: sides 245 and 625 with anchor 100
			// give 590, then capped at defaultMaxWidth.
			int contentMaxWidth = Math.min(Math.min(anchorLocationLeftInParent, anchorLocationRightInParent) * 2
					+ anchorViewSize[0], defaultMaxWidth);
			tempMaxWidth = Math.min(AvailableWidth - offsetXAllowance * 2, defaultMaxWidth);
			limitMaxWidth(tempMaxWidth);
			int desiredWidth = getContentSize().getWidth();
			int realMaxWidth = Math.min(desiredWidth, tempMaxWidth);
			int arrowOffsetX = 0;
			if (desiredWidth > contentMaxWidth) {
				// More room on the right. If half the bubble cannot fit left of the anchor center,
				// the bubble is pinned at the left padding and the arrow slides back to the
				// center. Example: padding 55, anchor x 100, width 100, real width 900: x moves by
				// -45 and the offset is -355, so the arrow sits at 55 + 450 - 355 = 150, the
				// anchor center.
				if (anchorLocationRightInParent > anchorLocationLeftInParent) {
					if (realMaxWidth / 2 > anchorLocationLeftInParent + anchorViewSize[0] / 2) {
						x += offsetXAllowance - anchorViewInWidow[0];
						arrowOffsetX = -(offsetXAllowance + realMaxWidth / 2
								- (anchorViewInWidow[0] + anchorViewSize[0] / 2));
						isShiftAnchor = false;
					} else {
						int widthDiff = tempMaxWidth - contentMaxWidth;
						arrowOffsetX = -widthDiff / 2;
						x += widthDiff / 2;
					}
				} else {
					// More room on the left. The bubble shifts by half the width surplus, unless
					// that would carry it past the anchor's right side, in which case it is pinned
					// against the right padding and the arrow offset is recomputed.
					int a = (tempMaxWidth - contentMaxWidth) / 2;
					if (Math.abs(a) > anchorViewSize[0] + anchorLocationRightInParent) {
						arrowOffsetX = realMaxWidth / 2 - (anchorViewSize[0] / 2 + anchorLocationRightInParent);
						a = realMaxWidth - (anchorLocationRightInParent + anchorViewSize[0]);
						isShiftAnchor = false;
					} else {
						arrowOffsetX = a;
					}
					x -= a;
				}
			} else {
				// The bubble fits when centered; it only moves when its half-width is more than
				// the room left of the anchor center.
				if (desiredWidth / 2 > anchorLocationLeftInParent + anchorViewSize[0] / 2) {
					x -= tempMaxWidth - (anchorLocationRightInParent + anchorViewSize[0]);
					isShiftAnchor = false;
				}
			}
			setArrowOffset(arrowOffsetX + arrowShift);
			break;
		}
		case Gravity.LEFT | Gravity.TOP:
		case Gravity.LEFT | Gravity.BOTTOM:
		case Gravity.START | Gravity.TOP:
		case Gravity.START | Gravity.BOTTOM: {
			// baseMaxWidth is the room from the arrow to the right padding. Wider content slides
			// left by the excess, and the arrow slides right by the same amount; for example base
			// 700 and content 900 move x by -200 and the arrow by +200.
			int baseMaxWidth = anchorLocationRightInParent + anchorViewSize[0] / 2 + arrowMargin;
			tempMaxWidth = Math.min(AvailableWidth - offsetXAllowance * 2, defaultMaxWidth);
			limitMaxWidth(tempMaxWidth);
			if (getContentSize().getWidth() > baseMaxWidth) {
				setArrowOffset(Math.min(tempMaxWidth, getContentSize().getWidth()) - baseMaxWidth + arrowShift);
				x += baseMaxWidth - Math.min(tempMaxWidth, getContentSize().getWidth());
			} else if (flipOnOverflow) {
				if (anchorViewInWidow[0] - offsetXAllowance < arrowMargin) {
					setArrowOffset(-(offsetXAllowance + arrowMargin - anchorViewInWidow[0] - anchorViewSize[0] / 2));
					x = -(anchorViewInWidow[0] - offsetXAllowance + anchorViewSize[0]);
					isShiftAnchor = false;
				} else {
					setArrowOffset(arrowShift);
				}
			} else {
				setArrowOffset(arrowShift);
			}
			break;
		}
		case Gravity.RIGHT | Gravity.TOP:
		case Gravity.RIGHT | Gravity.BOTTOM:
		case Gravity.END | Gravity.TOP:
		case Gravity.END | Gravity.BOTTOM: {
			// Mirror of the left-corner case, measured from the arrow to the left padding; wider
			// content slides right and the arrow moves left.
			int baseMaxWidth = anchorLocationLeftInParent + anchorViewSize[0] / 2 + arrowMargin;
			tempMaxWidth = Math.min(AvailableWidth - offsetXAllowance * 2, defaultMaxWidth);
			limitMaxWidth(tempMaxWidth);
			if (getContentSize().getWidth() > baseMaxWidth) {
				setArrowOffset(baseMaxWidth - Math.min(tempMaxWidth, getContentSize().getWidth()) + arrowShift);
				x += Math.min(tempMaxWidth, getContentSize().getWidth()) - baseMaxWidth;
			} else if (flipOnOverflow && AvailableWidth - anchorViewInWidow[0] - anchorViewSize[0] - offsetXAllowance < arrowMargin) {
				int contentWidth = getContentSize().getWidth();
				x += -(contentWidth - (AvailableWidth - anchorViewInWidow[0]) + offsetXAllowance);
				setArrowOffset(arrowMargin + offsetXAllowance + anchorViewSize[0]
						/ 2 - (AvailableWidth - anchorViewInWidow[0]));
				isShiftAnchor = false;
			} else {
				setArrowOffset(arrowShift);
			}
			break;
		}
		default:
			break;
		}
		// The window width is fixed before showAnchored, whose RTL correction reads getWidth().
		// Side arrows add the arrow height. On non-pads the width is set only with adjustForRtl or
		// on tablets, and then capped at tempMaxWidth.
		if (CanvasUtils.isPad()) {
			if (arrowGravity != Gravity.RIGHT && arrowGravity != Gravity.LEFT) {
				setWidth(getContentSize().getWidth());
			} else {
				setWidth(getContentSize().getWidth() + getArrowHeight());
			}
		} else {
			if ((adjustForRtl || DeviceUtils.isTablet())) {
				int realMaxWidth = Math.min(tempMaxWidth, getContentSize().getWidth());
				int ar = (arrowGravity == Gravity.RIGHT || arrowGravity == Gravity.LEFT) ? realMaxWidth + getArrowHeight() : realMaxWidth;
				setWidth(ar);
			}
		}
		showAnchored(anchor, x, y, isShiftAnchor);
	}

	/**
	 * True on API level UPSIDE_DOWN_CAKE or newer; outline clipping and tipType 1 backgrounds
	 * depend on it.
	 */
	public boolean isAndroid14Plus() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
	}

	/**
	 * Only for tipType 1 with a title and an enabled accessibility manager. The title text becomes
	 * the container's description and the title itself is excluded, so a screen reader announces
	 * the text once when focus lands on the container.
	 */
	public void requestAccessibilityFocus() {
		if ((tipType != 1) || (container == null) || (tipsViewHolder == null) || (tipsViewHolder.getTitleView() == null))
			return;
		AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (accessibilityManager != null && accessibilityManager.isEnabled()) {
			container.setContentDescription(tipsViewHolder.getTitleView().getText());
			tipsViewHolder.getTitleView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			container.setFocusable(true);
			container.requestAccessibilityFocus();
		}
	}

    /**
     * 触发浮窗消失动画
     */
	@Override
	public void dismiss() {
		if (!isShowing() || dismissing || tipsLayout == null) {
			return;
		}
		dismissing = true;
		// Drops a pending delayed dismiss so that it cannot fire during or after the exit
		// animation.
		dismissHandler.removeMessages(0);
		startDismissAnimation();
	}

	/**
	 * Replaces any earlier content and pushes the current settings into the container. tipType 0
	 * gets a transparent background, 10 px elevation and accessibility hiding. tipType 1 gets a
	 * resource elevation and, on UPSIDE_DOWN_CAKE or newer, a solid color only while container
	 * blur is not running. Below that level it gets a ColorDrawable subclass whose draw paints a
	 * transparent rectangle.
	 */
	public View setupContentView(View content) {

		contentRoot.removeAllViews();
		contentRoot.addView(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setMaxFilletLevel(filletLevel);
		container.setTipType(tipType);
		container.setViewWrap(tipsViewHolder);
		container.setBlurEnable(blurEnabled);
		container.setFollowSystemColor(followSystemColor);
		if (tipType == 0) {
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setElevation(10);
			hideFromAccessibility();
		} else if (tipType == 1) {
			if (isAndroid14Plus()) {
				if (!container.isBlurRunning()) {
					setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0)));
				}
			} else {
				setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0)) {
					@Override
					public void draw(Canvas canvas) {
						Rect rect = getBounds();
						Paint paint = new Paint();
						paint.setColor(android.graphics.Color.TRANSPARENT);
						canvas.drawRect(rect, paint);
					}
				});
			}

			setElevation(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
			if (AiosUtils.isLargeFontSize(context)) {
				hideFromAccessibility();
			}
		}

		container.setFollowSystemRadius(followSystemRadius);
		return content;
	}

	/**
	 * Each call replaces the stored listener. On attach it grabs the parent, hides it at alpha 0
	 * until the animation starts, applies the outline and calls refreshLayout 36 ms later. On
	 * detach it removes itself and then either dismisses without animation or just releases blur,
	 * depending on dismissOnDetach.
	 */
	public void registerWindowListener() {
		viewTreeObserver = container.getViewTreeObserver();
		windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
			@Override
			public void onWindowAttached() {
				popupParent = (View) container.getParent();
				if (popupParent != null) {
					popupParent.setAlpha(0f);

					// 设置大框的轮廓并裁剪
					setupOutline(popupParent);
				}
				container.postDelayed(new Runnable() {// 延迟后刷新并执行显示动画
					@Override
					public void run() {
						refreshLayout();
					}
				}, 36);
			}

			@Override
			public void onWindowDetached() {
				container.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
				if (shouldDismissOnDetach(LorvoVioBase.this)) {
					dismissImmediately();
				} else {
					releaseOnDetach(LorvoVioBase.this);
				}
			}

		};
		viewTreeObserver.addOnWindowAttachListener(windowAttachListener);

	}

	/**
	 * Checks the field rather than the parameter, and does nothing below UPSIDE_DOWN_CAKE. The
	 * radius comes from cornerRadius when it is set; otherwise, when the system radius is followed
	 * on a supported ROM, it is the capped theme corner radius or the fillet padding; otherwise it
	 * is 12 dp.
	 */
	public void setupOutline(View popupParent) {
		if (this.popupParent == null) {
			return;
		}
		if ((isAndroid14Plus())) {
			if (tipType == 1) {
				popupParent.addOnLayoutChangeListener(lightSourceListener);
			}
			final int outlineRadius;

			int defaultRadius = dpToPx(context, 12);
			if (cornerRadius != -1) {
				defaultRadius = cornerRadius;
			} else if (followSystemRadius && (AiosUtils.isVos7OrAbove(context) || AiosUtils.getDeviceRomVersion(context) >= 14.0f)) {
				
				if(AiosUtils.isRom15OrAbove(context)) {
					defaultRadius = VThemeIconUtils.getCornerRadiusCapped(context, 100, followSystemRadius, filletLevel);
				}else {
					defaultRadius = getFilletPadding();
				}
			}

			outlineRadius = defaultRadius;
			// The outline is rebuilt from the current arrowGravity and offset on each query. It is
			// a rounded rectangle inset by the arrow height on the arrow side, united with the
			// arrow path, so clipping keeps both the bubble and its arrow.
			ViewOutlineProvider vo = new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					PointF arrowPoint = getAnchorPoint(view);
					Path contentPath = new Path();
					Path arrowPath = new Path();

					switch (arrowGravity) {
					case Gravity.LEFT:
						contentPath.addRoundRect(new RectF(getArrowHeight(), 0, view.getWidth(),
								view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
						drawArrowPath(LorvoVioBase.this,arrowPath, arrowPoint, view);
						break;
					case Gravity.RIGHT:
						contentPath.addRoundRect(new RectF(0, 0, view.getWidth() - getArrowHeight(),
								view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
						drawArrowPath(LorvoVioBase.this,arrowPath, arrowPoint, view);
						break;
					case Gravity.TOP:
					case Gravity.LEFT | Gravity.TOP:
					case Gravity.RIGHT | Gravity.TOP:
						contentPath.addRoundRect(new RectF(0, getArrowHeight(), view.getWidth(),
								view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
						drawArrowPath(LorvoVioBase.this,arrowPath, arrowPoint, view);
						break;
					case Gravity.BOTTOM:
					case Gravity.LEFT | Gravity.BOTTOM:
					case Gravity.RIGHT | Gravity.BOTTOM:
						contentPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight() - getArrowHeight()),
								outlineRadius, outlineRadius, Path.Direction.CW);
						drawArrowPath(LorvoVioBase.this,arrowPath, arrowPoint, view);
						break;
					default:
						break;
					}
					// The arrow is closed before the union so that Path.op treats it as a filled
					// shape.
					arrowPath.close();
					contentPath.op(arrowPath, Path.Op.UNION);
					outline.setPath(contentPath);
				}
			};
			this.popupParent.setOutlineProvider(vo);
			this.popupParent.setClipToOutline(true);
		}

	}

	/**
	 * Builds a 0 to 1 animator whose spring interpolator takes the Transform's translateX,
	 * translateY, scaleX and scaleY as parameters and its alpha as the start velocity. The
	 * duration comes from the interpolator, so each spring sets its own length.
	 */
	public final ValueAnimator createAnimator(Transform startTransform, ValueAnimator.AnimatorUpdateListener listener) {
		// 创建值动画
		SpringInterpolator3 moveSpringInInterpolator = new SpringInterpolator3(startTransform.translateX,
				startTransform.translateY, startTransform.scaleX, startTransform.scaleY, 1);
		moveSpringInInterpolator.setStartVelocity(startTransform.alpha, false);
		moveSpringInInterpolator.setMinVisibleChange(0.0001f);

		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration((long) moveSpringInInterpolator.getDuration());
		animator.setInterpolator(moveSpringInInterpolator);
		animator.addUpdateListener(listener);
		return animator;
	}

	/**
	 * Same guards as showAtLocationInternal. Large-font button layout is fixed before the window
	 * shows, and the attach listener is registered before super.showAsDropDown so that its attach
	 * callback is not missed.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		anchorView = anchor;
		if (isShowing() || showPending || dismissing || tipsLayout == null) {
			return;
		}
		if (AiosUtils.isLargeFontSize(context)) {
			adjustArrowLayout();
		}
		showPending = true;
		registerWindowListener();
		super.showAsDropDown(anchor, xoff, yoff, gravity);

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Routes plain location shows through the guarded path with no anchor.
		showAtLocationInternal(parent, gravity, x, y, null);
	}

	/**
	 * Static helpers let the anonymous listeners reach instance state through an explicit
	 * reference.
	 */
	public static boolean shouldDismissOnDetach(LorvoVioBase view) {
		return view.dismissOnDetach;
	}


	public static void setMainAnimator(LorvoVioBase view, ValueAnimator animator) {
		view.mainAnimator = animator;
	}



	public static void drawArrowPath(LorvoVioBase view, Path path, PointF arrowPoint, View anchorView) {
		view.buildArrowPath(path, arrowPoint, anchorView);
	}

	// 根据文字宽度切换按钮区域的横向或纵向排列
	public final void adjustArrowLayout() {
		if (tipsViewHolder != null) {
			LinearLayout buttonLayout = tipsViewHolder.getContentLayout();
			if (buttonLayout != null) {
				int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				if (tipsViewHolder.getTitleView() != null) {
					tipsViewHolder.getTitleView().measure(widthSpec, heightSpec);
				}
				if (tipsViewHolder.getPrimaryButton() != null) {
					tipsViewHolder.getPrimaryButton().measure(widthSpec, heightSpec);
				}
				if (tipsViewHolder.getSecondaryButton() != null) {
					tipsViewHolder.getSecondaryButton().measure(widthSpec, heightSpec);
				}
				int primaryWidth = tipsViewHolder.getPrimaryButton() == null ? 0 : tipsViewHolder.getPrimaryButton().getMeasuredWidth();
				int secondaryWidth = tipsViewHolder.getSecondaryButton() == null ? 0 : tipsViewHolder.getSecondaryButton().getMeasuredWidth();
				if (primaryWidth + secondaryWidth + dpToPx(context, 10) > tipsViewHolder.getTitleView().getMeasuredWidth()
						&& !keepButtonsHorizontal) {
					buttonLayout.setOrientation(LinearLayout.VERTICAL);
					ColorUtils2.setLayoutWidth(buttonLayout, ViewGroup.LayoutParams.MATCH_PARENT);
					if (tipsViewHolder.getSecondaryButton() != null) {
						LinearLayout.LayoutParams primaryParams = (LinearLayout.LayoutParams) tipsViewHolder.getPrimaryButton().getLayoutParams();
						primaryParams.bottomMargin = dpToPx(context, 12);
						if (tipsViewHolder.getSecondaryButton().getVisibility() == View.VISIBLE) {
							ViewGroup.MarginLayoutParams secondaryParams = (LinearLayout.LayoutParams) tipsViewHolder.getSecondaryButton()
									.getLayoutParams();
							secondaryParams.setMarginStart(0);
							tipsViewHolder.getSecondaryButton().setLayoutParams(secondaryParams);
						}
						tipsViewHolder.getPrimaryButton().setLayoutParams(primaryParams);
					}
				} else {
					ColorUtils2.setLayoutWidth(buttonLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
					buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
					if (tipsViewHolder.getSecondaryButton() != null) {
						ViewGroup.MarginLayoutParams secondaryParams = (LinearLayout.LayoutParams) tipsViewHolder.getSecondaryButton().getLayoutParams();
						int buttonMargin = ResourceUtils.getDimenPixelSize(context,
								CloseIconHelper.isDomestic() ? R.dimen.torviria_vtipspopupwindow_help_tips_button_margin_rom14_0
								: R.dimen.torviria_vtipspopupwindow_help_tips_button_margin_vos7_0);
						secondaryParams.setMarginStart(buttonMargin);
						ColorUtils2.setLayoutTopMargin(tipsViewHolder.getContentLayout(), buttonMargin);
						tipsViewHolder.getSecondaryButton().setLayoutParams(secondaryParams);
					}
				}
			}
		}
	}

	// 根据文字行数调整图标的对齐方式
	public final void addLineCountListener() {
		if (tipsViewHolder == null) {
			return;
		}
		tipsViewHolder.getTitleView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				if (tipsViewHolder.getTitleView().getLineCount() > 1) {
					((LinearLayout.LayoutParams) tipsViewHolder.getCloseIconView().getLayoutParams()).gravity = Gravity.TOP;
				} else {
					((LinearLayout.LayoutParams) tipsViewHolder.getCloseIconView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
				}
				if (AiosUtils.isRom15OrAbove(context) && tipsViewHolder.getIconView() != null) {
					if (tipsViewHolder.getTitleView().getLineCount() > 2) {
						((LinearLayout.LayoutParams) tipsViewHolder.getIconView().getLayoutParams()).gravity = Gravity.TOP;
						return;
					}
					((LinearLayout.LayoutParams) tipsViewHolder.getIconView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
				}
			}
		});
	}

	// RTL 布局下修正横向偏移
	public final int computeOffsetX(int anchorWidth, int offsetX) {
		if (!CanvasUtils.isPad() && !overrideRtl && !forceLtr && isLayoutRtl(context)) {
			if (!adjustForRtl) {
				return offsetX - anchorWidth;
			}
			offsetX += getWidth() - anchorWidth;
		}
		return offsetX;
	}

	/**
	 * Skips the exit animation. Flags are reset first, then all handler messages are dropped and
	 * the running show animation is cancelled. The set is cancelled when it exists, which also
	 * covers mainAnimator inside it. Blur is released before the window closes through
	 * PopupWindow.dismiss.
	 */
	public void dismissImmediately() {
		animationRunning = false;
		showPending = false;
		dismissing = false;

		if (dismissHandler != null) {
			dismissHandler.removeCallbacksAndMessages(null);
		}

		if (animatorSet != null) {
			animatorSet.cancel();
			animatorSet = null;
		} else if (mainAnimator != null) {
			mainAnimator.cancel();
			mainAnimator = null;
		}

		releaseBlur();
		super.dismiss();
	}

	/**
	 * Only VFastScrollView gets a scroll bar; ROM 16 or newer also recolors the thumb. The bar is
	 * shown on a later main-loop pass when there is no holder, or when the title reports more than
	 * one line at the time of this call.
	 */
	public final void setupScrollBar(final ScrollView divider) {
		if (divider instanceof VFastScrollView) {
			final VFastScrollView view = (VFastScrollView) divider;
			view.setScrollBarEnabled(true);

			if (AiosUtils.isRom16OrAbove(context)) {
				int color = ResourceUtils.getContextColor(context, R.color.torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0);
				view.setScrollBarColor(color);
			}

			if (tipsViewHolder != null) {
				if (tipsViewHolder.getTitleView().getLineCount() > 1) {
					view.post(new Runnable() {
						@Override
						public void run() {
							view.setScrollBarShow(true);
						}
					});
				}

			} else {
				view.post(new Runnable() {
					@Override
					public void run() {
						view.setScrollBarShow(true);
					}
				});
			}
		}
	}

	/**
	 * Shows everything at once when animator scale is 0 or animations are disabled. Otherwise it
	 * needs popupParent and scales from the arrow tip. With glass support on TIRAMISU or newer, a
	 * 150 ms fade runs together with two spring scales in an AnimatorSet. Otherwise a single 300
	 * ms animator scales from 0.8 to 1 while fading in; at value 0.5 the scale is 0.9 and the
	 * background alpha is 127.
	 */
	public void startShowAnimation() {

		if (container != null) {
			container.applyPendingBackground();
		}


		if (isAnimatorScaleZero() || animationDisabled) {

			if (tipsLayout != null) {
				tipsLayout.setVisibility(View.VISIBLE);
			}
			if (popupParent != null) {
				popupParent.setAlpha(1f);
			}
			if (contentRoot != null) {
				Drawable bg = contentRoot.getBackground();
				if (bg != null) {
					bg.setAlpha(255);
					bg.invalidateSelf();
				}
			}
			requestAccessibilityFocus();
			return;
		}
		if (popupParent != null) {
			dismissing = false;

			// 以箭头顶点作为缩放中心
			PointF anchorPos = tipsLayout.getArrowTopPoint();
			popupParent.setPivotX(anchorPos.x);
			popupParent.setPivotY(anchorPos.y);
			

			if (AiosUtils.isGlassEffectSupported(this.context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				

				// The effect gets the container's screen position relative to the anchor's root
				// view and a pivot at the arrow tip, so the glass scales from the same point as
				// the view.
				PointF anchorOffset = this.getAnchorPoint(popupParent);
				if (blurController != null && blurController.getEffect() != null) {
					if (anchorView != null && anchorView.isAttachedToWindow()) {
						int[] loc = new int[2];
						
						container.getLocationOnScreen(loc);
						
						int[] orgz = new int[2];
						anchorView.getRootView().getLocationOnScreen(orgz);

						int realAnchorX = loc[0] - orgz[0];
						int realAnchorY = loc[1] - orgz[1];
						blurController.getEffect().setWindowOffset(realAnchorX, realAnchorY);
					}
					blurController.getEffect().setPivot(anchorOffset.x, anchorOffset.y);
				}

				PopupMotionConfig config = PopupMotionConfig.createSoftElastic(context);
				mainAnimator = ValueAnimator.ofFloat(0f, 1f);
				mainAnimator.setDuration(150);
				mainAnimator.setInterpolator(new PathInterpolator(0.20f, 0.18f, 0.67f, 1f));
				mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator anmiator) {
						float value = (float) anmiator.getAnimatedValue();
						BlurUtils.applyBlurAlpha(tipsLayout, value);
						popupParent.setAlpha(value);
						Drawable background = contentRoot.getBackground();
						background.setAlpha((int) (255 * value));
						background.invalidateSelf();
					}

				});
				ValueAnimator scaleXAnimator = createAnimator(config.alphaSpringIn,
						new ValueAnimator.AnimatorUpdateListener() {

							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float value = (float) animation.getAnimatedValue();
								popupParent.setScaleX(value);
							}

						});
				ValueAnimator scaleYAnimator = createAnimator(config.alphaSpringOut,
						new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float value = (float) animation.getAnimatedValue();
								popupParent.setScaleY(value);
							}

						});
				animatorSet = new AnimatorSet();

				animatorSet.playTogether(mainAnimator, scaleXAnimator, scaleYAnimator);
				animatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						// The start callback makes the layout visible but forces alpha and blur
						// alpha to 0, so the first frame starts hidden.
						setAnimating(LorvoVioBase.this,true);
						tipsLayout.setVisibility(View.VISIBLE);
						BlurUtils.applyBlurAlpha(tipsLayout, 0f);
						if (popupParent != null) {
							popupParent.setAlpha(0f);
						}
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// End and cancel clear showPending and the stored animators; only a
						// completed animation requests accessibility focus.
						showPending = false;
						setMainAnimator(LorvoVioBase.this,null);
						setAnimatorSet(LorvoVioBase.this,null);
						requestAccessibilityFocus();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						showPending = false;
						setMainAnimator(LorvoVioBase.this,null);
						setAnimatorSet(LorvoVioBase.this,null);
					}

				});

				animatorSet.start();
			} else {
				mainAnimator = ValueAnimator.ofFloat(0f, 1f);
				mainAnimator.setDuration(300);
				mainAnimator.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1f));
				mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (float) animation.getAnimatedValue();

						// Scale x and y
						popupParent.setScaleX(0.8f + value * 0.2f);
						popupParent.setScaleY(0.8f + value * 0.2f);
						popupParent.setAlpha(value);
						Drawable background = contentRoot.getBackground();
						background.setAlpha((int) (255 * value));
						background.invalidateSelf();
					}
				});

				mainAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						setAnimating(LorvoVioBase.this,true);
						tipsLayout.setVisibility(View.VISIBLE);
						if (popupParent != null) {
							popupParent.setAlpha(0f);
						}
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						showPending = false;
						setMainAnimator(LorvoVioBase.this,null);
						requestAccessibilityFocus();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						showPending = false;
						setMainAnimator(LorvoVioBase.this,null);
					}
				});

				mainAnimator.start();
			}
		}

	}

	/**
	 * Ends at once when animations are off. Otherwise it cancels a running show and fades and
	 * scales out from the arrow tip: the glass path takes 170 ms from the current alpha, and the
	 * other path takes 300 ms from 1 while the scale drops from 1 to 0.8. Updates cancel
	 * themselves once the window is no longer showing. Both end and cancel close the window
	 * through PopupWindow.dismiss, hide the layout and clear dismissing; only the glass path also
	 * releases blur.
	 */
	public void startDismissAnimation() {

		if (isAnimatorScaleZero() || animationDisabled) {
			showPending = false;
			dismissing = false;
			LorvoVioBase.super.dismiss();
			return;
		}

		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
		} else if (mainAnimator != null && mainAnimator.isRunning()) {
			mainAnimator.cancel();
		}
		if (popupParent != null) {
			PointF anchorPos = tipsLayout.getArrowTopPoint();

			popupParent.setPivotX(anchorPos.x);
			popupParent.setPivotY(anchorPos.y);


			if (AiosUtils.isGlassEffectSupported(this.context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				PopupMotionConfig config = PopupMotionConfig.createSoftElastic(context);


				// Starting from the current alpha avoids a jump when a dismiss interrupts the
				// fade-in.
				ValueAnimator alphaAnimator = ValueAnimator.ofFloat(popupParent.getAlpha(), 0f);
				alphaAnimator.setDuration(170);
				alphaAnimator.setInterpolator(new PathInterpolator(0.25f, 0.0f, 0.25f, 1f));
				alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						if (!isShowing()) {
							animation.cancel();
							return;
						}
						float value = (float) animation.getAnimatedValue();
						popupParent.setAlpha(value);
						Drawable background = contentRoot.getBackground();
						background.setAlpha((int) (255 * value));
						background.invalidateSelf();
					}
				});

				ValueAnimator scaleXAnimator = createAnimator(config.moveSpringIn,
						new ValueAnimator.AnimatorUpdateListener() {

							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float value = (float) animation.getAnimatedValue();
								popupParent.setScaleX(value);
							}

						});
				ValueAnimator scaleYAnimator = createAnimator(config.moveSpringOut,
						new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float value = (float) animation.getAnimatedValue();
								popupParent.setScaleY(value);
							}

						});
				AnimatorSet dismissSet = new AnimatorSet();
				dismissSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
				dismissSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (isShowing()) {
							LorvoVioBase.super.dismiss();
						}
						tipsLayout.setVisibility(View.INVISIBLE);
						dismissing = false;
						setAnimating(LorvoVioBase.this, false);
						releaseOnDetach(LorvoVioBase.this);

					}

					@Override
					public void onAnimationCancel(Animator animation) {
						if (isShowing()) {
							LorvoVioBase.super.dismiss();
						}
						tipsLayout.setVisibility(View.INVISIBLE);
						dismissing = false;
						setAnimating(LorvoVioBase.this,false);
						releaseOnDetach(LorvoVioBase.this);
					}

				});
				showPending = false;
				dismissSet.start();
			} else {
				ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
				alphaAnimator.setDuration(300);
				alphaAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
				alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						if (!isShowing()) {
							animation.cancel();
							return;
						}
						float value = (float) animation.getAnimatedValue();
						popupParent.setScaleX(0.8f + value * 0.2f);
						popupParent.setScaleY(0.8f + value * 0.2f);
						popupParent.setAlpha(value);
						Drawable background = contentRoot.getBackground();
						background.setAlpha((int) (255 * value));
						background.invalidateSelf();
					}
				});
				alphaAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (isShowing()) {
							LorvoVioBase.super.dismiss();
						}
						tipsLayout.setVisibility(View.INVISIBLE);
						dismissing = false;
						setAnimating(LorvoVioBase.this, false);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						if (isShowing()) {
							LorvoVioBase.super.dismiss();
						}
						tipsLayout.setVisibility(View.INVISIBLE);
						dismissing = false;
						setAnimating(LorvoVioBase.this, false);
					}
				});
				showPending = false;
				alphaAnimator.start();
			}
		}
	}

	/**
	 * Draws the arrow with a rounded tip of radius 3 px. The half-angle is atan((width / 2) /
	 * height), the arc radius is 3 / sin(angle) and the tip is pulled in by extendDistance.
	 * Example: width 60 and height 30 give 45 degrees, an arc radius of about 4.243 and an
	 * extendDistance of about 1.757.
	 */
	public final void buildArrowPath(Path contentPath, PointF arrowPoint, View view) {
		final int radius = 3;
		// 计算平滑连接的参数
		double arcAngle = Math.toDegrees(Math.atan(getArrowWidth() / 2f / getArrowHeight())); // 箭头角度
		double arcRadius = radius / Math.sin(Math.toRadians(arcAngle)); // 圆弧半径
		double extendDistance = radius - (arcRadius - arcRadius * Math.cos(Math.toRadians(arcAngle))); // 箭头延伸距离

		// The vertical bits are tested first, so corner gravities such as LEFT|TOP draw a top or
		// bottom arrow; the LEFT and RIGHT branches are only reached by pure side gravities.
		if ((arrowGravity & 0x30) == Gravity.TOP) {
            // 顶部箭头
            contentPath.moveTo(arrowPoint.x - getArrowWidth() / 2f, getArrowHeight());
            contentPath.lineTo(arrowPoint.x - radius, arrowPoint.y + radius);
            contentPath.arcTo(
                    (float) (arrowPoint.x - arcRadius), (float) extendDistance,
                    (float) (arrowPoint.x + arcRadius), (float) (extendDistance + arcRadius * 2),
                    (float) (270 - arcAngle), (float) (arcAngle * 2),
                    false);
            contentPath.lineTo(arrowPoint.x + radius, arrowPoint.y + radius);
            contentPath.lineTo(arrowPoint.x + getArrowWidth() / 2f, getArrowHeight());
        } else if ((arrowGravity & 0x50) == Gravity.BOTTOM) {
            	// 底部箭头
            double arcBottom = arrowPoint.y - extendDistance;
            contentPath.moveTo(arrowPoint.x - getArrowWidth() / 2f, arrowPoint.y - getArrowHeight());
            contentPath.lineTo(arrowPoint.x - radius, arrowPoint.y - radius);
            contentPath.arcTo(
                    (float) (arrowPoint.x - arcRadius), (float) (arcBottom - arcRadius * 2),
                    (float) (arrowPoint.x + arcRadius), (float) arcBottom,
                    (float) (90 - arcAngle), (float) (arcAngle * 2),
                    false);
            contentPath.lineTo(arrowPoint.x + radius, arrowPoint.y - radius);
            contentPath.lineTo(arrowPoint.x + getArrowWidth() / 2f, arrowPoint.y - getArrowHeight());
        } else if ((arrowGravity & Gravity.LEFT) == Gravity.LEFT) {
        	contentPath.moveTo(getArrowHeight() + radius, arrowPoint.y - getArrowWidth() / 2f);
            contentPath.lineTo(arrowPoint.x + radius + radius, arrowPoint.y - radius);
            contentPath.arcTo(
            		(float) (arrowPoint.x + radius + extendDistance), (float) (arrowPoint.y - arcRadius),
            		(float) (arrowPoint.x + radius + extendDistance + arcRadius * 2), (float) (arrowPoint.y + arcRadius),
                    (float) (180 - arcAngle), (float) (arcAngle * 2),
                    false);
            contentPath.lineTo(arrowPoint.x + radius + radius, arrowPoint.y + radius);
            contentPath.lineTo(getArrowHeight() + radius, arrowPoint.y + getArrowWidth() / 2f);
        } else if ((arrowGravity & Gravity.RIGHT) == Gravity.RIGHT) {
        	contentPath.moveTo(view.getWidth() - getArrowHeight() - radius, arrowPoint.y - getArrowWidth() / 2f);
            contentPath.lineTo(arrowPoint.x - radius - radius, arrowPoint.y - radius);
            contentPath.arcTo(
            		(float) (arrowPoint.x - radius - extendDistance - arcRadius * 2), (float) (arrowPoint.y - arcRadius),
                    (float) (arrowPoint.x - extendDistance - radius), (float) (arrowPoint.y + arcRadius),
                    (float) -arcAngle, (float) (arcAngle * 2),
                    false);
            contentPath.lineTo(arrowPoint.x - radius - radius, arrowPoint.y + radius);
            contentPath.lineTo(view.getWidth() - getArrowHeight() - radius, arrowPoint.y + getArrowWidth() / 2f);
        }
	}

	/**
	 * 0 without a tips layout, so size sums and path coordinates stay finite.
	 */
	public int getArrowHeight() {
		return tipsLayout != null ? tipsLayout.getArrowHeight() : 0;
	}

	public static void setAnimatorSet(LorvoVioBase view, AnimatorSet animatorSet) {
		view.animatorSet = animatorSet;
	}

	public static void setAnimating(LorvoVioBase view, boolean animationRunning) {
		view.animationRunning = animationRunning;
	}

	/**
	 * Releases only the blur delegate; the window itself is left as it is.
	 */
	public static void releaseOnDetach(LorvoVioBase view) {
		view.releaseBlur();
	}
}
