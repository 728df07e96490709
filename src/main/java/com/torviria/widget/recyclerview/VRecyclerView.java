/*
 * Extends RecyclerView with grid-aware layout, an optional fast scroller, taps that land during a
 * slow fling, and scroll-offset tracking. Grid calls are forwarded to a GridDelegate, and
 * break-point changes come back through onBreakPointChange, which rebuilds the spacing decoration
 * when the column count changes. Styled attributes read in the constructor decide whether the fast
 * scroller is built on attach and whether taps during a fling are honoured. Touch handlers record
 * the down position and item, and performExClick uses them on the next up event. onScrolled keeps
 * running offsets and fires the scroll-top expand listener once per request made through
 * setScrollTopBack.
 */
package com.torviria.widget.recyclerview;

import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;
import grid.GridIndentListener;
import grid.ResponsiveController;
import grid.ResponsiveState;

import app.grid.GridRule;

import listener.GridSpanListener;
import listener.ScrollTopExpandListener;

import grid3.BreakPointListener;
import grid3.GridOperation;

public class VRecyclerView
  extends RecyclerView
  implements GridContainerDelegate, BreakPointListener
{
  /**
   * Tri-state cache for hasDispatchLocationSupport: null until the first check, then TRUE or FALSE
   * for the rest of the process.
   */
  public static Boolean dispatchLocationSupported = null;
  
  /**
   * Computed once when the class loads; getScrollTopExpandLimited recomputes the same 24dp from
   * the view's own context instead of reading this value.
   */
  public static final int scrollTopExpandLimitDefault = DensityUtils2.dp2px(24.0F);
  
  public final boolean isPadScreen;
  
  public int activePointerId;
  
  public int background;
  
  /**
   * Receives nearly every grid call made on this view, and its break-point rule drives
   * onBreakPointChange.
   */
  public GridDelegate gridContainer;
  
  /**
   * When true, ACTION_UP during a scroll is routed to performExClick; loadAttributes forces it
   * false unless the platform checks pass.
   */
  public boolean scrollClickable = false;
  
  public Interpolator pathInterpolator;
  
  /**
   * Raw screen coordinates of the last ACTION_DOWN; performExClick compares the up event against
   * them to tell a tap from a drag.
   */
  public float downRawX;
  
  public float downRawY;
  
  public boolean hasComponentRule;
  
  public int scrolledDx = 0;
  
  public int scrolledDy = 0;
  
  public boolean isFirstScroll = true;
  
  public long scrollTopBackDuration = 600L;
  
  public long scrollDuration = 350L;
  
  public long flingDuration = 350L;
  
  public Drawable backgroundDrawable = null;
  
  public int backgroundI = 0;
  
  public int backgroundS = 0;
  
  public boolean backgroundSec = true;
  
  public ColorDrawable defaultBackground = null;
  
  public View extraView = null;
  
  /**
   * Iterated by dispatchTranslation for translation types 1 to 3.
   */
  public Set translationListeners = new HashSet();
  
  /**
   * Holds a FastScroller while the fast scroller is enabled and null otherwise; readers check
   * instanceof instead of relying on the declared type.
   */
  public Object fastScroller;
  
  /**
   * The builder that produced the current fast scroller, kept so onConfigurationChanged can
   * forward configuration changes to it.
   */
  public FastScrollerBuilder adapterBackground;
  
  /**
   * Gates for setTranslationX, setTranslationY and setTranslationZ (isBackgroundSec gates Z); when
   * false, the view does not move, but dispatchTranslation still runs.
   */
  public boolean translationL = true;
  
  public boolean translationY = true;
  
  public boolean translationS = true;
  
  public boolean isBackgroundSec = true;
  
  /**
   * Fast-scroller enabled flag, read from vVFastScrollerEnable and changed through
   * setVFastScrollerEnable.
   */
  public boolean isAdapterBackground = false;
  
  public boolean isSpringEffect;
  
  /**
   * Reflection caches for RecyclerView's internal mViewFlinger object and its mOverScroller field,
   * filled on first use by getViewFlingerScroller.
   */
  public Field adapterBackgroundField;
  
  public Object adapterBackgroundClass;
  
  /**
   * Set by setScrollTopBack, cleared when scrolling goes idle or when the expand listener fires,
   * so a request fires the listener at most once.
   */
  public boolean scrollTopBackPending = false;
  
  public ScrollTopExpandListener scrollTopExpandListener;
  
  public boolean statusBarScrollTopBack;
  
  /**
   * Fast-scroller insets from attributes: left and right come from the start and end attributes;
   * only top and bottom are later pushed to an existing scroller.
   */
  public Rect fastScrollerPadding = new Rect();
  
  /**
   * Adapter position of the item under the last ACTION_DOWN, or -1 when no child was there.
   */
  public int motionPosition;
  
  public GridOperation curGridOp;
  
  /**
   * Column count seen at the last handled break point; 0 forces the next break point to rebuild
   * the decoration.
   */
  public int lastSpanSum;
  
  public VRecyclerView(@NonNull Context context)
  {
    this(context, null);
  }
  
  public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    ViewUtils.setViewVersion(this, "7.0.1.10");
    pathInterpolator = new PathInterpolator(0.2F, 0.9F, 0.1F, 1.0F);
    // Default for views built without attributes; loadAttributes overwrites it when attributes are
    // given.
    statusBarScrollTopBack = true;
    activePointerId = -1;
    isPadScreen = ContextUtils.isPadScreen(context);
    // The delegate must exist before loadAttributes and before any grid method, since those call
    // getGridContainer without a null check.
    gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, R.style.GridLayout);
    // With null attrs this returns at once, so views created in code keep the fast scroller off
    // and taps during a fling disabled.
    loadAttributes(attrs, defStyleAttr);
  }
  
  // Reads the OverScroller of RecyclerView's internal ViewFlinger through reflection.
  private Object getViewFlingerScroller()
  {
    // The flinger object is looked up only once, and later calls reuse that same instance.
    if (adapterBackgroundClass == null) {
      adapterBackgroundClass = CanvasUtils.getFieldValue(this, "mViewFlinger");
    }
    if (adapterBackgroundClass != null)
    {
      if (adapterBackgroundField == null) {
        adapterBackgroundField = CanvasUtils.getField(adapterBackgroundClass, "mOverScroller");
      }
      // If either reflective lookup fails, the method returns null, and performExClick then skips
      // the click.
      if (adapterBackgroundField == null) {
        return null;
      }
      adapterBackgroundField.setAccessible(true);
      try
      {
        Object obj = adapterBackgroundField.get(adapterBackgroundClass);
        return obj;
      }
      catch (Exception e)
      {
        return null;
      }
    }
    return null;
  }
  
  public static boolean isNotTranslationType(int type)
  {
    return (type != 1) && (type != 2) && (type != 3);
  }
  
  /**
   * Probes MotionEvent.getXDispatchLocation(int) by reflection once and caches the answer for
   * every later call.
   */
  public static boolean hasDispatchLocationSupport()
  {
    if (dispatchLocationSupported == null) {
      try
      {
        MotionEvent.class.getMethod("getXDispatchLocation", new Class[] { Integer.TYPE });
        dispatchLocationSupported = Boolean.TRUE;
      }
      catch (NoSuchMethodException e)
      {
        dispatchLocationSupported = Boolean.FALSE;
      }
    }
    return dispatchLocationSupported;
  }
  
  public boolean getVFastScrollerEnable()
  {
    return isAdapterBackground;
  }
  
  public final void loadAttributes(AttributeSet attrs, int defStyleAttr)
  {
    if (attrs == null) {
      return;
    }
    // Fast-scroller flag, its four padding sides, scrollClickable and statusBarScrollTopBack all
    // come from the VRecyclerView styleable.
    TypedArray paramAttributeSet1 = getContext().obtainStyledAttributes(attrs, R.styleable.VRecyclerView, defStyleAttr, 0);
    isAdapterBackground = paramAttributeSet1.getBoolean(R.styleable.VRecyclerView_vVFastScrollerEnable, false);
    fastScrollerPadding.left = paramAttributeSet1.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingStart, 0);
    fastScrollerPadding.top = paramAttributeSet1.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingTop, 0);
    fastScrollerPadding.right = paramAttributeSet1.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingEnd, 0);
    fastScrollerPadding.bottom = paramAttributeSet1.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingBottom, 0);
    // The attribute is read, defaulting to true, only when AiosUtils.isAios passes, the SDK is
    // above TIRAMISU and the dispatch-location methods exist; otherwise scrollClickable is false
    // whatever the layout says.
    scrollClickable = ((AiosUtils.isAios(getContext())) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) && (hasDispatchLocationSupport()) ? paramAttributeSet1.getBoolean(R.styleable.VRecyclerView_vScrollClickable, true) : false);
    statusBarScrollTopBack = paramAttributeSet1.getBoolean(R.styleable.VRecyclerView_vStatusBarScrollTopBack, true);
    paramAttributeSet1.recycle();
  }
  
  public static void setHighlightColor(VRecyclerView recyclerView, int color)
  {
    recyclerView.background = color;
  }
  
  /**
   * Enabling builds a scroller only if none exists; disabling turns the thumb off and drops the
   * reference. The platform vertical scrollbar is set to the opposite of enable, so only one of
   * the two is shown.
   */
  private void setVFastScrollerEnableInternal(boolean enable)
  {
    isAdapterBackground = enable;
    Object localObject = fastScroller;
    FastScroller localScroller;
    if ((localObject instanceof FastScroller)) {
      localScroller = (FastScroller)localObject;
    } else {
      localScroller = null;
    }
    if (enable)
    {
      if (localScroller == null) {
        fastScroller = createVFastScroller();
      }
    }
    else
    {
      if (localScroller != null) {
        localScroller.setThumbEnabled(enable);
      }
      fastScroller = null;
    }
    setVerticalScrollBarEnabled(enable ^ true);
  }
  
  // Clicks the item under the finger when a tap ends a slow fling.
  public final void performExClick(MotionEvent event)
  {
    try
    {
      // The item found at ACTION_DOWN; if it has been recycled or scrolled away,
      // findViewByPosition returns null and no click happens.
      int i = motionPosition;
      LogUtils.debug("VRecyclerView", "performExClickIfNeed, motionPosition=" + i);
      View localView = getLayoutManager().findViewByPosition(i);
      int k = ViewConfiguration.getTouchSlop();
      float f3 = Math.abs(event.getRawX() - downRawX);
      float f4 = Math.abs(event.getRawY() - downRawY);
      // A missing pointer index falls back to 0, so the dispatch location of the first pointer is
      // used.
      int j = event.findPointerIndex(event.getActionIndex());
      if (j == -1) {
        j = 0;
      }
      // Dispatch-location coordinates are used for the hit test walk in findClickableChild;
      // event.getX and getY are used for the list bounds check.
      float f1 = event.getXDispatchLocation(j);
      float f2 = event.getYDispatchLocation(j);
      OverScroller localScroller = (OverScroller)getViewFlingerScroller();
      if ((localView != null) && (localScroller != null))
      {
        // OverScroller velocity is in pixels per second; a tap counts only when the finger moved
        // no more than the touch slop on each axis and the fling has slowed to 160 or less.
        float velocity = localScroller.getCurrVelocity();
        LogUtils.debug("VRecyclerView", "mCurrentVelocity:" + velocity);
        if ((f3 <= k) && (f4 <= k) && (velocity <= 160.0F))
        {
          float x = event.getX();
          boolean bool;
          // Strictly inside the horizontal padding: a tap exactly on the padding edge, or inside
          // the padding, is not clicked.
          if ((x > getPaddingLeft()) && (x < getWidth() - getPaddingRight())) {
            bool = true;
          } else {
            bool = false;
          }
          // Items that are explicitly focusable are left to normal touch handling and not clicked
          // here.
          if ((bool) && (!localView.hasExplicitFocusable()))
          {
            View clickView = findClickableChild(findChildViewUnder((int)event.getX(), (int)event.getY()), new float[] { f1, f2 });
            LogUtils.debug("VRecyclerView", "performExClickIfNeed click inList:" + bool + ", childView:" + clickView);
            if (clickView != null)
            {
              // The pressed state is set around performClick so that pressed-state drawables see a
              // press during the click.
              clickView.setPressed(true);
              clickView.performClick();
              clickView.setPressed(false);
            }
          }
        }
      }
      return;
    }
    catch (Exception paramException)
    {
      LogUtils.debug("VRecyclerView", "performExClickIfNeed failed.");
      return;
    }
  }
  
  // Walks down the view tree under the touch point and returns the deepest child with a click listener.
  public final View findClickableChild(View view, float[] point)
  {
    // The point array is changed in place: each step moves it into the coordinates of the view
    // being entered.
    if (view == null) {
      return null;
    }
    transformPointToViewLocal(point, view);
    View localView = view;
    View localView2 = null;
    while ((localView instanceof ViewGroup))
    {
      ViewGroup localViewGroup = (ViewGroup)localView;
      int m = localViewGroup.getChildCount();
      int j = 0;
      // Children are scanned in index order, and the first visible, enabled child that contains
      // the point is entered; later overlapping children are not checked.
      for (int k = 0; k < m; k++)
      {
        View localView3 = localViewGroup.getChildAt(k);
        if ((localView3 != null) && (localView3.getVisibility() == View.VISIBLE) && (localView3.isEnabled()) && (isTransformedTouchPointInView(point[0], point[1], localView3, null)))
        {
          transformPointToViewLocal(point, localView3);
          localView = localView3;
          j = 1;
          break;
        }
      }
      if (j == 0) {
        break;
      }
      // Remembers the deepest view on the path so far that has a click listener; deeper views
      // without listeners do not replace it.
      if (localView.hasOnClickListeners()) {
        localView2 = localView;
      }
    }
    if ((localView2 != null) && (localView2.hasOnClickListeners())) {
      return localView2;
    }
    // With no clickable descendant, the row view itself is returned, so performExClick still
    // clicks the row.
    return view;
  }
  
  /**
   * Removes every item decoration, including any added elsewhere, before adding the single grid
   * spacing decoration.
   */
  public void updateGridDecoration(int gridColumnCount, int gridSpace)
  {
    while (getItemDecorationCount() > 0) {
      removeItemDecorationAt(0);
    }
    addItemDecoration(new VGridSpacingItemDecoration(gridColumnCount, gridSpace, false));
  }
  
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params)
  {
    super.addView(child, index, params);
  }
  
  @Override
  public void bindGridRule(GridRule gridRule)
  {
    // Does nothing without a delegate or a rule.
    if ((getGridContainer() == null) || (gridRule == null)) {
      return;
    }
    // A different rule resets lastSpanSum, so its first break point always rebuilds the spacing
    // decoration.
    if (getGridRule() != gridRule) {
      lastSpanSum = 0;
    }
    gridRule.addBreakPointListener(getBreakPointChangeListener());
    getGridContainer().bindGridRule(gridRule);
    // The component flag, true only for a "component" reference whose offset equals this view's
    // id, makes onLayout post a break-point filter after every layout.
    hasComponentRule = ((TextUtils.equals(gridRule.getReferenceName(), "component")) && (gridRule.getOffset() == getId()));
  }
  
  // Hover events from mouse, stylus, relative mouse and touchpad sources are consumed here.
  @Override
  public boolean dispatchHoverEvent(MotionEvent event)
  {
    // Returning true without calling super stops these hover events here, so children never
    // receive them.
    if ((event != null) && ((event.isFromSource(InputDevice.SOURCE_MOUSE)) || (event.isFromSource(InputDevice.SOURCE_STYLUS)) || (event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) || (event.isFromSource(InputDevice.SOURCE_TOUCHPAD)))) {
      return true;
    }
    return super.dispatchHoverEvent(event);
  }
  
  @Override
  public void refreshGrid()
  {
    getGridContainer().refreshGrid();
  }
  
  @Override
  public ResponsiveController getBaseStateManager()
  {
    return getGridContainer().getBaseStateManager();
  }
  
  @Override
  public BreakPointListener getBreakPointChangeListener()
  {
    return this;
  }
  
  public GridOperation getCurGridOp()
  {
    return curGridOp;
  }
  
  @Override
  public int getCustomDefaultIndent()
  {
    return getGridContainer().getCustomDefaultIndent();
  }
  
  /**
   * Returns the item highlight color. On ROM 14 and later it comes from the theme's system color
   * through callbacks; on earlier versions it is a resource color.
   */
  public int getDefaultHightColor()
  {
    if (CanvasUtils.isRom14OrLater())
    {
      VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14()
      {
        @Override
        public void setMyDynamicColor()
        {
          int i = VThemeIconUtils.getThemeColor(VRecyclerView.this.getContext(), VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.DAY_LEVEL);
          // Keeps the RGB of the theme color and scales its alpha: for alpha 255, day gives 255 ×
          // 0.15 = 38.25, truncated to 38, moved into the top byte; night uses 0.2, giving 51.
          VRecyclerView.setHighlightColor(VRecyclerView.this, (int)(Color.alpha(i) * 0.15F) << 24 | 0xFFFFFF & i);
        }
        
        @Override
        public void setMyDynamicColorNightMode()
        {
          int i = VThemeIconUtils.getThemeColor(VRecyclerView.this.getContext(), VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.NIGHT_LEVEL);
          VRecyclerView.setHighlightColor(VRecyclerView.this, (int)(Color.alpha(i) * 0.2F) << 24 | 0xFFFFFF & i);
        }
        
        @Override
        public void setViewDefaultColor()
        {
          VRecyclerView.setHighlightColor(VRecyclerView.this, ResourceUtils.getColor(VRecyclerView.this.getContext(), R.color.torviria_vrecyclerview_item_high_light_background_rom13_5));
        }
      });
      // Returns whatever the background field holds once applySystemColor returns; the callbacks
      // above write it through setHighlightColor.
      return background;
    }
    int j;
    if (isPadScreen) {
      // Only pad screens look up a platform color by name; phones start with 0, which fails the
      // validity check below.
      j = ContextUtils.getIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
    } else {
      j = 0;
    }
    if (!ResourceUtils.isValidResId(j))
    {
      // Falls back to a bundled color chosen by ROM version: 15.0 and up gets the rom15_0 color,
      // anything lower gets the rom13_5 color.
      if (AiosUtils.getRomVersion(getContext()) >= 15.0F) {
        j = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
      } else {
        j = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
      }
    }
    return ResourceUtils.getColor(getContext(), j);
  }
  
  @Override
  public int getFoldPageMargin()
  {
    return getGridContainer().getFoldPageMargin();
  }
  
  @Override
  public GridDelegate getGridContainer()
  {
    return gridContainer;
  }
  
  @Override
  public int getGridIndent()
  {
    return getGridContainer().getGridIndent();
  }
  
  @Override
  public GridRule getGridRule()
  {
    if (getGridContainer() == null) {
      return null;
    }
    return getGridContainer().getGridRule();
  }
  
  @Override
  public int getIndentType()
  {
    return getGridContainer().getIndentType();
  }
  
  @Override
  @Nullable
  public RecyclerView.LayoutManager getLayoutManager()
  {
    return super.getLayoutManager();
  }
  
  @Override
  public int getOffset()
  {
    return getGridContainer().getOffset();
  }
  
  @Override
  public ResponsiveState getResponsiveState()
  {
    return getGridContainer().getResponsiveState();
  }
  
  /**
   * Reverse layout is reported only for linear and staggered grid managers; any other manager, or
   * none, gives false.
   */
  public boolean getReverseLayout()
  {
    RecyclerView.LayoutManager localLayoutManager = getLayoutManager();
    if ((localLayoutManager instanceof LinearLayoutManager)) {
      return ((LinearLayoutManager)localLayoutManager).getReverseLayout();
    }
    if ((localLayoutManager instanceof StaggeredGridLayoutManager)) {
      return ((StaggeredGridLayoutManager)localLayoutManager).getReverseLayout();
    }
    return false;
  }
  
  public int getScrollTopExpandLimited()
  {
    return DensityUtils2.dp2px(getContext(), 24.0F);
  }
  
  public ScrollTopExpandListener getScrollTopExpandListener()
  {
    return scrollTopExpandListener;
  }
  
  public int getScrolledDx()
  {
    return scrolledDx;
  }
  
  public int getScrolledDy()
  {
    return scrolledDy;
  }
  
  public Rect getVFastSCrollerPadding()
  {
    return fastScrollerPadding;
  }
  
  /**
   * Returns null whenever the fast scroller is disabled or not yet built.
   */
  public FastScroller getVFastScroller()
  {
    Object localObject = fastScroller;
    if (!(localObject instanceof FastScroller)) {
      return null;
    }
    return (FastScroller)localObject;
  }
  
  @Override
  public boolean isGridEnabled()
  {
    return getGridContainer().isGridEnabled();
  }
  
  @Override
  public boolean isLeftSplitScreen()
  {
    return getGridContainer().isLeftSplitScreen();
  }
  
  @Override
  public boolean isFullColumn()
  {
    return getGridContainer().isFullColumn();
  }
  
  public FastScroller createVFastScroller()
  {
    // The thumb is inset by fastScrollerPadding as it is when the builder runs; later changes go
    // through setVFastSCrollerPadding.
    FastScrollerBuilder localWidthParam = new FastScrollerBuilder(this).setThumbRect(fastScrollerPadding);
    adapterBackground = localWidthParam;
    if (localWidthParam == null) {
      return null;
    }
    return localWidthParam.build();
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Builds the fast scroller on attach when the attribute enabled it; a scroller that already
    // exists is kept.
    initVFastScroller();
    // Re-arms the offset seeding in onScrolled, so the first scroll after attach reads the real
    // offsets again.
    isFirstScroll = true;
  }
  
  @Override
  public void onBreakPointChange(GridOperation gridOperation)
  {
    LogUtils.debug("VRecyclerView", "onBreakPointChange : " + gridOperation.toString());
    curGridOp = gridOperation;
    // Gutter and margin arrive in dp and are converted to pixels; the margin is only logged here.
    int i = DensityUtils2.dp2px(getContext(), gridOperation.getBreakPoint().getGutter());
    int j = DensityUtils2.dp2px(getContext(), gridOperation.getBreakPoint().getMargin());
    int k = gridOperation.getBreakPoint().getColumn();
    int m = (int)gridOperation.getGridPair().getSpan();
    int n = (int)gridOperation.getGridChild().getSpan();
    LogUtils.debug("VRecyclerView", "onBreakPointChange gridSpace:" + i + ", gridMargins:" + j + ", span:" + m + ", spanSum:" + k + ", childSpan:" + n);
    // The decoration is rebuilt only when the column count changes, so repeated break points with
    // the same count leave it as it is.
    if (lastSpanSum != k)
    {
      if ((getLayoutManager() instanceof GridLayoutManager)) {
        // For a grid manager, the pair span is used as the column count; a span of 0 or less falls
        // back to the manager's current span count.
        updateGridDecoration(m <= 0 ? ((GridLayoutManager)getLayoutManager()).getSpanCount() : m, i);
      } else if ((getLayoutManager() instanceof StaggeredGridLayoutManager)) {
        // For a staggered manager, columns = pair span / child span, for example 12 / 4 = 3; a
        // child span of 0 or less falls back to the manager's span count.
        updateGridDecoration(n > 0 ? m / n : ((StaggeredGridLayoutManager)getLayoutManager()).getSpanCount(), i);
      }
      lastSpanSum = k;
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The grid delegate and the fast-scroller builder both get the new configuration, the builder
    // only if a scroller was ever built.
    gridContainer.onConfigChanged(newConfig);
    FastScrollerBuilder localWidthParam = adapterBackground;
    if (localWidthParam != null) {
      localWidthParam.onConfigurationChanged(newConfig);
    }
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    return super.onInterceptTouchEvent(event);
  }
  
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    // Posting runs the filter after the current layout pass completes instead of during it.
    if (hasComponentRule) {
      post(new Runnable()
      {
        @Override
        public void run()
        {
          LogUtils.debug("VRecyclerView", "onLayout filterBreakPoint");
          VRecyclerView.this.filterBreakPoint(-2, null, null, null);
        }
      });
    }
  }
  
  @Override
  public void onMeasure(int widthSpec, int heightSpec)
  {
    super.onMeasure(widthSpec, heightSpec);
    // When the view intent is fixed, the delegate keeps its width; otherwise it gets the measured
    // width plus the horizontal margins, e.g. 1000 + 24 + 24 = 1048.
    if (gridContainer.isViewIntentFixed()) {
      return;
    }
    // Requires MarginLayoutParams; any other layout params type fails this cast.
    ViewGroup.MarginLayoutParams localObject = (ViewGroup.MarginLayoutParams)getLayoutParams();
    int width = getMeasuredWidth() + localObject.leftMargin + localObject.rightMargin;
    gridContainer.setUseViewIntent(true, width);
  }
  
  @Override
  public void onScrollStateChanged(int state)
  {
    super.onScrollStateChanged(state);
    // Reaching idle cancels a pending scroll-top-back request that never got within the limit.
    if (state == SCROLL_STATE_IDLE) {
      scrollTopBackPending = false;
    }
  }
  
  @Override
  public void onScrolled(int dx, int dy)
  {
    super.onScrolled(dx, dy);
    // Runs only when both tracked offsets are still zero and the view was just attached; it seeds
    // the running totals from the real scroll offsets before adding deltas.
    if ((scrolledDy == 0) && (scrolledDx == 0) && (isFirstScroll))
    {
      scrolledDx = computeHorizontalScrollOffset();
      scrolledDy = computeVerticalScrollOffset();
      isFirstScroll = false;
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("onScrolled isFirstScroll mScrolledDx:");
      localStringBuilder.append(scrolledDx);
      localStringBuilder.append(", mScrolledDy:");
      localStringBuilder.append(scrolledDy);
      LogUtils.debug("VRecyclerView", localStringBuilder.toString());
    }
    scrolledDx += dx;
    scrolledDy += dy;
    // Offsets within one pixel of zero are snapped to zero.
    if ((scrolledDx >= -1) && (scrolledDx <= 1)) {
      dx = 0;
    } else {
      dx = scrolledDx;
    }
    scrolledDx = dx;
    if ((scrolledDy >= -1) && (scrolledDy <= 1)) {
      dx = 0;
    } else {
      dx = scrolledDy;
    }
    scrolledDy = dx;
    if (scrollTopExpandListener != null)
    {
      dx = computeVerticalScrollOffset();
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("offset:");
      localStringBuilder.append(dx);
      localStringBuilder.append(", scrollTopBack:");
      localStringBuilder.append(scrollTopBackPending);
      LogUtils.debug("VRecyclerView", localStringBuilder.toString());
      // Fires once when the real vertical offset drops below 24dp while a scroll-top-back request
      // is pending; the flag is cleared first so that later scroll frames do not fire it again.
      if ((dx < getScrollTopExpandLimited()) && (scrollTopBackPending))
      {
        scrollTopBackPending = false;
        scrollTopExpandListener.onScrollTopExpand();
      }
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    default: 
      break;
    case MotionEvent.ACTION_MOVE: 
      // If the tracked pointer is no longer in the event, tracking moves to the pointer at index
      // 0.
      if (event.findPointerIndex(activePointerId) == -1) {
        activePointerId = event.getPointerId(0);
      }
      break;
    case MotionEvent.ACTION_UP: 
      // A tap counts as a fling tap only when the list is still dragging or settling at ACTION_UP;
      // taps on an idle list go through normal handling.
      if ((scrollClickable) && (getScrollState() != SCROLL_STATE_IDLE)) {
        performExClick(event);
      }
      break;
    case MotionEvent.ACTION_DOWN: 
      // Records the item and raw position that performExClick later checks against the up event.
      View localView = findChildViewUnder((int)event.getX(), (int)event.getY());
      if (localView != null) {
        motionPosition = getChildAdapterPosition(localView);
      } else {
        motionPosition = -1;
      }
      downRawX = event.getRawX();
      downRawY = event.getRawY();
      activePointerId = event.getPointerId(0);
      break;
    case MotionEvent.ACTION_POINTER_DOWN: 
      activePointerId = event.getPointerId(event.getActionIndex());
    }
    // Every action still reaches RecyclerView's own handling after this bookkeeping.
    return super.onTouchEvent(event);
  }
  
  public int getFirstVisibleItemPosition()
  {
    RecyclerView.LayoutManager localLayoutManager = getLayoutManager();
    if ((localLayoutManager instanceof LinearLayoutManager)) {
      return ((LinearLayoutManager)localLayoutManager).findFirstVisibleItemPosition();
    }
    if ((localLayoutManager instanceof StaggeredGridLayoutManager)) {
      // Staggered managers report one position per span; the first entry is returned, or -1 when
      // the array is empty.
      return ListUtils.getOrDefault(((StaggeredGridLayoutManager)localLayoutManager).findFirstVisibleItemPositions(null), 0, -1);
    }
    return -1;
  }
  
  public final void initVFastScroller()
  {
    if (!isAdapterBackground) {
      return;
    }
    setVFastScrollerEnableInternal(true);
  }
  
  @Override
  public void scrollBy(int x, int y)
  {
    super.scrollBy(x, y);
  }
  
  @Override
  public void scrollToPosition(int position)
  {
    super.scrollToPosition(position);
  }
  
  @Override
  public void setCardStyle(boolean isCardStyle)
  {
    getGridContainer().setCardStyle(isCardStyle);
  }
  
  @Override
  public void setCustomDefaultIndent(int customDefaultIndent)
  {
    getGridContainer().setCustomDefaultIndent(customDefaultIndent);
  }
  
  @Override
  public void setCustomResponsiveState(ResponsiveState state)
  {
    getGridContainer().setCustomResponsiveState(state);
  }
  
  @Override
  public void setFoldPageMargin(int foldPageMargin)
  {
    getGridContainer().setFoldPageMargin(foldPageMargin);
  }
  
  @Override
  public void setFullColumn(boolean isUseFullColumn)
  {
    getGridContainer().setFullColumn(isUseFullColumn);
  }
  
  @Override
  public void setGridIndent(boolean gridIndent)
  {
    getGridContainer().setGridIndent(gridIndent);
  }
  
  @Override
  public void setGridIndentListener(GridIndentListener listener)
  {
    getGridContainer().setGridIndentListener(listener);
  }
  
  @Override
  public void setGridIndentListener(GridIndentListener listener, boolean canBeUseless)
  {
    getGridContainer().setGridIndentListener(listener, canBeUseless);
  }
  
  public void setGridSpanListener(GridSpanListener listener) {}
  
  @Override
  public void setIndentType(int type)
  {
    getGridContainer().setIndentType(type);
  }
  
  public void setIsSpringEffect(boolean isSpringEffect)
  {
    this.isSpringEffect = isSpringEffect;
  }
  
  @Override
  public void setLeftSplitScreen(boolean isLeftSplitScreen)
  {
    getGridContainer().setLeftSplitScreen(isLeftSplitScreen);
  }
  
  @Override
  public void setOffset(int offset)
  {
    getGridContainer().setOffset(offset);
  }
  
  public void setScrollClickable(boolean scrollClickable)
  {
    this.scrollClickable = scrollClickable;
  }
  
  public void setScrollTopBack(boolean scrollTopBack)
  {
    scrollTopBackPending = scrollTopBack;
  }
  
  public void setScrollTopExpandListener(ScrollTopExpandListener listener)
  {
    scrollTopExpandListener = listener;
  }
  
  @Override
  public void setSplitScreen(boolean splitScreen)
  {
    getGridContainer().setSplitScreen(splitScreen);
  }
  
  @Override
  public void setTranslationX(float translationX)
  {
    if (translationL) {
      super.setTranslationX(translationX);
    }
    dispatchTranslation(translationX, 1);
  }
  
  public void setTranslationXEnable(boolean enable)
  {
    translationL = enable;
  }
  
  @Override
  public void setTranslationY(float translationY)
  {
    if (this.translationY) {
      super.setTranslationY(translationY);
    }
    // The fast scroller gets the translation as its overscroll even when the view itself is not
    // moved.
    updateFastScrollerTranslationY(translationY);
    dispatchTranslation(translationY, 2);
  }
  
  public void setTranslationYEnable(boolean enable)
  {
    translationY = enable;
  }
  
  @Override
  public void setTranslationZ(float translationZ)
  {
    if (isBackgroundSec) {
      super.setTranslationZ(translationZ);
    }
    dispatchTranslation(translationZ, 3);
  }
  
  public void setTranslationZEnable(boolean enable)
  {
    isBackgroundSec = enable;
  }
  
  @Override
  public void setUseViewIntent(boolean ignoreTranslate, int width)
  {
    getGridContainer().setUseViewIntent(ignoreTranslate, width);
  }
  
  /**
   * A null rect means zero padding. With no fast scroller built, this returns before storing
   * anything, so the padding in fastScrollerPadding is unchanged.
   */
  public void setVFastSCrollerPadding(Rect rect)
  {
    Rect localObject = rect;
    if (rect == null) {
      localObject = new Rect();
    }
    Object scroller = fastScroller;
    if (!(scroller instanceof FastScroller)) {
      return;
    }
    FastScroller localScroller = (FastScroller)scroller;
    fastScrollerPadding.set(localObject);
    localObject = fastScrollerPadding;
    // Only the top and bottom insets are pushed to the scroller; left and right stay only in the
    // stored rect.
    localScroller.setTopBottomPadding(localObject.top, localObject.bottom);
  }
  
  public void setVFastScrollerEnable(boolean enable)
  {
    // Asking for the current state does nothing, so an existing scroller is not rebuilt.
    if (enable == isAdapterBackground) {
      return;
    }
    setVFastScrollerEnableInternal(enable);
  }
  
  // Listener calls for translation types 1 (X), 2 (Y) and 3 (Z) end in a null throw.
  public final void dispatchTranslation(float translation, int type)
  {
    // Types other than 1 to 3 return at once; an empty or null listener set skips the loop.
    if (isNotTranslationType(type)) {
      return;
    }
    if ((translationListeners != null) && (!translationListeners.isEmpty())) {
      for (Object listener : translationListeners)
      {
        if (type == 1) {
          throw null;
        }
        if (type == 2) {
          throw null;
        }
        if (type == 3) {
          throw null;
        }
      }
    }
  }
  
  public final void updateFastScrollerTranslationY(float translationY)
  {
    // Does nothing while the fast scroller is disabled or not yet built.
    if (!isAdapterBackground) {
      return;
    }
    FastScroller localScroller = getVFastScroller();
    if (localScroller != null) {
      localScroller.setPhysicalOverscroll(translationY);
    }
  }
}
