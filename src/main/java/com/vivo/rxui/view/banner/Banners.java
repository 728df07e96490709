/*
 * A carousel view built on ViewPager2 that shows adapter pages with optional looping, timed
 * auto-advance and a row of indicator dots. The constructor inflates the layout, wires the page
 * callback and snap helper, then posts a task that measures the first page, builds a type strategy
 * and applies its attributes through initBannerAttrs. That method resolves the layout type for the
 * current device and calls initViewsFrom, which sets padding, spacing and transformer per type
 * and, through initItemNum, the visible item count, start position and offscreen limit before a
 * handler message moves the pager. Display changes rerun the type choice while keeping the current
 * item; AutoLoopTask, touch events and window focus start and stop the timed advance.
 */
package com.vivo.rxui.view.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.libresponsive.R;

import h7.DeviceInfo;
import h7.DisplayChangeListener;

import i7.BannerAttributes;
import i7.BannerStrategyFactory;
import i7.BannerTypeStrategy;

import rxui.util.RxuiLog;

import s7.BannerItemListener;
import s7.BannerListener;

import java.lang.ref.WeakReference;

public class Banners<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout implements DisplayChangeListener {
    private static final String TAG = "Banners";
    public BannerAttributes mBannerAttrs;
    public BannerTypeStrategy mBannerTypeStrategy;
    public int mBannerHeight;
    public int mBannerItemMargin;
    public int mBannerWidth;
    public BannerAdapter mBannerAdapter;
    public int mBigType;
    public int mContainerWidth;
    public Context mContext;
    public DeviceInfo mCurrentDeviceInfo;
    public boolean mIsDotsVisible;
    public LinearLayout mDotsContainer;
    public int mDotCount;
    public LinearLayout.LayoutParams mDotLayoutParams;
    public int mFixedWidth;
    public int mFocusDotRes;
    public float mItemNum;
    public boolean mIsLoop;
    public int mRealPosition;
    public int mSavedCurrentItem;
    public int mScrollTime;
    public boolean mIsAutoLoop;
    public long mIntervalTime;
    public VivoPagerSnapHelper mLinearSnapHelper;
    public int mNormalDotRes;
    public CompositePageTransformer mPageTransformer;
    public RecyclerView mRecyclerView;
    public int mSmallType;
    public ViewPager2 mViewPager2;
    public int mType = 0;
    public float mConfigItemNum = -1.0f;
    public PageChangeListener mPageChangeListener;
    public AutoLoopTask mAutoLoopTask;
    public Runnable mInitAttrsTask;
    public boolean mIsFixedItem = false;
    public int mStartPosition;
    // Message 0 jumps to the start position, message 1 restores the saved item.
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages are sent from initItemNum once the start position is set, so the jump
            // runs after the current layout work; any other what value is ignored.
            int what = msg.what;
            if (what != 0) {
                if (what != 1) {
                    return;
                }
                Banners banners = Banners.this;
                banners.setCurrentItem2(Banners.getSavedCurrentItem(banners), false);
                return;
            }
            Banners banners2 = Banners.this;
            banners2.setCurrentItem2(Banners.getStartPosition2(banners2), false);
        }
    };

    public Banners(Context context) {
        this(context, null);
    }

    public Banners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Many fields start at -1, which later code treats as "not set": width and height are then
     * filled from the first measured page, and dot resources fall back to the built-in drawables.
     */
    public Banners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mSavedCurrentItem = 0;
        this.mFocusDotRes = -1;
        this.mNormalDotRes = -1;
        this.mDotCount = 0;
        this.mBannerWidth = -1;
        this.mBannerHeight = -1;
        this.mContainerWidth = -1;
        this.mSmallType = -1;
        this.mBigType = -1;
        this.mRealPosition = -1;
        this.mItemNum = -1.0f;
        this.mIsLoop = false;
        this.mIsAutoLoop = false;
        this.mIntervalTime = 3000L;
        this.mScrollTime = 500;
        this.mStartPosition = 0;
        this.mBannerItemMargin = 0;
        // Runs last so the defaults above are in place before the deferred attribute task reads
        // them.
        initViews(context);
    }

    /**
     * The static accessors below take the instance explicitly and are what the posted runnables,
     * the page callback and AutoLoopTask use to read and write fields; each setter returns the
     * value it stored.
     */
    public static BannerTypeStrategy setTypeStrategy(Banners banners, BannerTypeStrategy strategy) {
        banners.mBannerTypeStrategy = strategy;
        return strategy;
    }

    public static BannerAttributes setBannerAttrs(Banners banners, BannerAttributes attrs) {
        banners.mBannerAttrs = attrs;
        return attrs;
    }

    public static void applyBannerAttrs(Banners banners) {
        banners.initBannerAttrs();
    }

    public static BannerListener getBannerListener(Banners banners) {
        return null;
    }

    public static RecyclerView getRecyclerView(Banners banners) {
        return banners.mRecyclerView;
    }

    public static int getBannerHeight2(Banners banners) {
        return banners.mBannerHeight;
    }

    public static int getType(Banners banners) {
        return banners.mType;
    }

    public static int setBannerHeight(Banners banners, int height) {
        banners.mBannerHeight = height;
        return height;
    }

    public static float getItemNum2(Banners banners) {
        return banners.mItemNum;
    }

    public static boolean isFixedWidth(Banners banners) {
        return banners.mIsFixedItem;
    }

    public static int getItemMargin(Banners banners) {
        return banners.mBannerItemMargin;
    }

    public static int getStartPosition2(Banners banners) {
        return banners.mStartPosition;
    }

    public static int getSavedCurrentItem(Banners banners) {
        return banners.mSavedCurrentItem;
    }

    public static int getRealPosition(Banners banners) {
        return banners.mRealPosition;
    }

    public static int setRealPosition(Banners banners, int realPosition) {
        banners.mRealPosition = realPosition;
        return realPosition;
    }

    public static BannerItemListener getItemListener(Banners banners) {
        return null;
    }

    public static int getDotCount(Banners banners) {
        return banners.mDotCount;
    }

    public static LinearLayout getDotsContainer(Banners banners) {
        return banners.mDotsContainer;
    }

    public static int getBannerWidth2(Banners banners) {
        return banners.mBannerWidth;
    }

    public static int getFocusDotRes(Banners banners) {
        return banners.mFocusDotRes;
    }

    public static int setBannerWidth(Banners banners, int width) {
        banners.mBannerWidth = width;
        return width;
    }

    public static int getNormalDotRes(Banners banners) {
        return banners.mNormalDotRes;
    }

    public static boolean isAutoLoop(Banners banners) {
        return banners.mIsAutoLoop;
    }

    public static AutoLoopTask getAutoLoopTask(Banners banners) {
        return banners.mAutoLoopTask;
    }

    public static long getAutoLoopInterval(Banners banners) {
        return banners.mIntervalTime;
    }

    public static int getContainerWidth2(Banners banners) {
        return banners.mContainerWidth;
    }

    public static int setContainerWidth(Banners banners, int width) {
        banners.mContainerWidth = width;
        return width;
    }

    public static ViewPager2 getViewPager22(Banners banners) {
        return banners.mViewPager2;
    }

    public static BannerTypeStrategy getTypeStrategy(Banners banners) {
        return banners.mBannerTypeStrategy;
    }

    public BannerAdapter getAdapter() {
        return this.mBannerAdapter;
    }

    /**
     * Rebuilds the indicator row from scratch: one ImageView per dot, with the dot at
     * mRealPosition using the focus drawable. For example, dots 3 and mRealPosition 1 gives
     * normal, focus, normal; while mRealPosition is still -1 no dot is focused.
     */
    public Banners addDots(int dots) {
        RxuiLog.debug(TAG, "addViewPagerDots count=" + dots + ",realPosition=" + this.mRealPosition);
        this.mDotsContainer.removeAllViews();
        this.mDotsContainer.setVisibility(0);
        // -1 is accepted as "no dots" and stored as 0 so the loop and onPageSelected see a valid
        // count.
        if (dots == -1) {
            dots = 0;
        }
        this.mDotCount = dots;
        for (int i = 0; i < this.mDotCount; i++) {
            ImageView imageView = new ImageView(this.mDotsContainer.getContext());
            LinearLayout.LayoutParams layoutParams = this.mDotLayoutParams;
            // Layout params come from setDotsParams; without them each dot keeps the ImageView
            // default size.
            if (layoutParams != null) {
                imageView.setLayoutParams(layoutParams);
            }
            int i2 = R.drawable.banner_normal_dot;
            if (i == this.mRealPosition) {
                if (this.mFocusDotRes != -1) {
                    i2 = this.mFocusDotRes;
                } else {
                    i2 = R.drawable.banner_focus_dot;
                }
            } else if (this.mNormalDotRes != -1) {
                i2 = this.mNormalDotRes;
            }
            imageView.setBackgroundResource(i2);
            this.mDotsContainer.addView(imageView);
        }
        return this;
    }

    /**
     * Called before each SpaceItemDecoration is added in initViewsFrom, so the spacing reflects
     * the current type.
     */
    public final void removeItemDecorations() {
        if (this.mRecyclerView != null && this.mRecyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < this.mRecyclerView.getItemDecorationCount(); i++) {
                this.mRecyclerView.removeItemDecorationAt(i);
            }
        }
    }

    /**
     * Sets up the helpers the rest of the class relies on; the device info read here drives the
     * first type choice in initDefaultType.
     */
    public final void initViews(Context context) {
        this.mContext = context;
        this.mAutoLoopTask = new AutoLoopTask(this);
        this.mPageTransformer = new CompositePageTransformer();
        this.mCurrentDeviceInfo = getDeviceInfo(getContext());
        this.mPageChangeListener = new PageChangeListener();
        LayoutInflater.from(context).inflate(R.layout.banners_view, this, true);
        this.mViewPager2 = (ViewPager2) findViewById(R.id.banners_content);
        this.mDotsContainer = (LinearLayout) findViewById(R.id.banners_dots_container);
        this.mViewPager2.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.mViewPager2.registerOnPageChangeCallback(this.mPageChangeListener);
        ScrollSpeedManger.installLayoutManager(this);
        if (this.mRecyclerView == null) {
            // ViewPager2 hosts its RecyclerView as its first child, which is why padding,
            // decorations and the snap helper are applied to that child rather than to the pager.
            RecyclerView realRecycler = (RecyclerView) this.mViewPager2.getChildAt(0);
            this.mRecyclerView = realRecycler;
            if (realRecycler != null) {
                this.mLinearSnapHelper = new VivoPagerSnapHelper();
                this.mLinearSnapHelper.attachToRecyclerView(this.mRecyclerView);
                // With clipToPadding off, the neighbouring pages that fall into the padding set by
                // the type 1 and 2 layouts are still drawn.
                this.mRecyclerView.setClipToPadding(false);
            }
        }
        // Deferred because page sizes and the pager width are only known after a layout pass.
        postInitAttrs(this);
    }

    /**
     * Reuses one runnable; removing it before posting keeps at most one pending copy when this is
     * called again.
     */
    public final void postInitAttrs(View view) {
        if (this.mInitAttrsTask == null) {
            this.mInitAttrsTask = new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (Banners.getRecyclerView(Banners.this) != null) {
                        View childAt = Banners.getRecyclerView(Banners.this).getChildAt(0);
                        if (childAt != null) {
                            Banners banners = Banners.this;
                            // Measured size is only used when no size was given, so a value set
                            // earlier or from attributes wins.
                            Banners.setBannerHeight(banners, Banners.getBannerHeight2(banners) == -1 ? childAt.getHeight() : Banners.getBannerHeight2(Banners.this));
                            Banners banners1 = Banners.this;
                            Banners.setBannerWidth(banners1, Banners.getBannerWidth2(banners1) == -1 ? childAt.getWidth() : Banners.getBannerWidth2(Banners.this));
                            Banners banners2 = Banners.this;
                            Banners.setContainerWidth(banners2, Banners.getViewPager22(banners2).getWidth());
                            RxuiLog.debug(Banners.TAG, "initRxuiAttr viewholder height=" + Banners.getBannerHeight2(Banners.this) + ",width=" + Banners.getBannerWidth2(Banners.this) + ",mBannerContainerWidth=" + Banners.getContainerWidth2(Banners.this));
                        }
                    }
                    // The factory receives the view passed in (this Banners from initViews);
                    // without a strategy no attributes are applied and the view keeps its
                    // defaults.
                    Banners.setTypeStrategy(Banners.this, BannerStrategyFactory.create(view));
                    if (getTypeStrategy(Banners.this) != null) {
                        Banners banners3 = Banners.this;
                        Banners.setBannerAttrs(banners3, Banners.getTypeStrategy(banners3).getConfig().getBannerAttrs());
                        Banners.applyBannerAttrs(Banners.this);
                        RxuiLog.debug(Banners.TAG, "initRxuiAttr mDefaultBannerTypeStrategy=" + Banners.getBannerListener(Banners.this));
                        getBannerListener(Banners.this);
                    }
                }
            };
        }
        removeCallbacks(this.mInitAttrsTask);
        post(this.mInitAttrsTask);
    }

    /**
     * Merges the strategy's attributes into the current fields, then redraws dots, restarts auto
     * loop and lays out pages. An attribute of -1 (0 for the margin) leaves the field unchanged,
     * and the boolean options can only switch a feature on, never off.
     */
    public final void initBannerAttrs() {
        if (this.mBannerAttrs == null) {
            RxuiLog.warn(TAG, "initBannerAttrs mBannerAttrs is null");
            return;
        }
        RxuiLog.info(TAG, "initBannerAttrs start,mBannerAttrs=" + this.mBannerAttrs.toString());
        this.mItemNum = this.mBannerAttrs.getItemNum() == -1.0f ? this.mItemNum : this.mBannerAttrs.getItemNum();
        try {
            if (this.mBannerAttrs.getItemWidth() != -1) {
                // Item width and height are dimension resource ids turned into pixels here; if
                // lookup throws, the error is logged and the earlier sizes remain.
                this.mBannerWidth = this.mContext.getResources().getDimensionPixelSize(this.mBannerAttrs.getItemWidth());
            }
            if (this.mBannerAttrs.getItemHeight() != -1) {
                this.mBannerHeight = this.mContext.getResources().getDimensionPixelSize(this.mBannerAttrs.getItemHeight());
            }
        } catch (Exception e) {
            RxuiLog.error(TAG, "initBannerAttrs BannerHeightAndHeight error:", e);
        }
        // Type must be resolved before initViewsFrom below, which branches on it.
        this.mType = initDefaultType();
        RxuiLog.debug(TAG, "initBannerAttrs type=" + this.mType);
        this.mIsDotsVisible = this.mBannerAttrs.isDotsVisible() ? this.mBannerAttrs.isDotsVisible() : this.mIsDotsVisible;
        this.mFocusDotRes = this.mBannerAttrs.getFocusDotRes() == -1 ? this.mFocusDotRes : this.mBannerAttrs.getFocusDotRes();
        this.mNormalDotRes = this.mBannerAttrs.getNormalDotRes() == -1 ? this.mNormalDotRes : this.mBannerAttrs.getNormalDotRes();
        this.mBannerItemMargin = this.mBannerAttrs.getItemMargin() == 0 ? this.mBannerItemMargin : this.mBannerAttrs.getItemMargin();
        try {
            // Dot params are skipped only when both width and height are -1; the single dot margin
            // is used for both left and right, and -1 for top and bottom keeps them at the
            // default.
            if (!(this.mBannerAttrs.getDotWidth() == -1 && this.mBannerAttrs.getDotHeight() == -1)) {
                setDotsParams(this.mContext.getResources().getDimensionPixelSize(this.mBannerAttrs.getDotWidth()), this.mContext.getResources().getDimensionPixelSize(this.mBannerAttrs.getDotHeight()), this.mContext.getResources().getDimensionPixelSize(this.mBannerAttrs.getDotMargin()), this.mContext.getResources().getDimensionPixelSize(this.mBannerAttrs.getDotMargin()), -1, -1);
            }
        } catch (Exception e2) {
            RxuiLog.error(TAG, "initBannerAttrs setDotsParams error:", e2);
        }
        this.mIsAutoLoop = this.mBannerAttrs.isAutoLoop() ? this.mBannerAttrs.isAutoLoop() : this.mIsAutoLoop;
        this.mIntervalTime = this.mBannerAttrs.getIntervalTime() == -1 ? this.mIntervalTime : this.mBannerAttrs.getIntervalTime();
        // Redraws with the current mDotCount, so dots appear only if a count was set through
        // addDots.
        setDotsVisible(this.mIsDotsVisible);
        startAutoLoop();
        this.mFixedWidth = 1;
        // isFrom 1 makes initItemNum jump to the start position rather than restore a saved item.
        initViewsFrom(1);
    }

    /**
     * Devices of type phone or foldable, or with screen type 64, 256 or 4, use the small type; all
     * others use the big type. Precedence is the explicit small or big type, then the attribute
     * type, then the current mType; for example a big-screen device with mBigType -1 and attribute
     * type 2 gives 2.
     */
    public final int initDefaultType() {
        RxuiLog.info(TAG, "initDefaultType mCurrentDeviceInfo=" + this.mCurrentDeviceInfo);
        if (TextUtils.equals(this.mCurrentDeviceInfo.getDeviceType(), "phone") || TextUtils.equals(this.mCurrentDeviceInfo.getDeviceType(), "foldable") || this.mCurrentDeviceInfo.getScreenType() == 64 || this.mCurrentDeviceInfo.getScreenType() == 256 || this.mCurrentDeviceInfo.getScreenType() == 4) {
            if (this.mBannerAttrs != null) {
                if (getSmallType() == -1) {
                    return this.mBannerAttrs.getType() == -1 ? this.mType : this.mBannerAttrs.getType();
                }
                return getSmallType();
            } else if (getSmallType() == -1) {
                return this.mType;
            } else {
                return getSmallType();
            }
        } else if (this.mBannerAttrs != null) {
            if (getBigType() == -1) {
                return this.mBannerAttrs.getType() == -1 ? this.mType : this.mBannerAttrs.getType();
            }
            return getBigType();
        } else if (getBigType() == -1) {
            return this.mType;
        } else {
            return getBigType();
        }
    }

    /**
     * Works out how many pages are visible at once, then derives loop and swipe state, the start
     * position and the offscreen limit, and finally queues the pager jump.
     */
    public void initItemNum(int type, int isFrom) {
        int ceil;
        if (type == 0) {
            this.mItemNum = 1.0f;
        } else {
            RxuiLog.info(TAG, "initItemNum setItemNum=" + this.mConfigItemNum + ",mBannerItemWidth=" + this.mBannerWidth + ",mBannerAttrs=" + this.mBannerAttrs);
            // With no configured count and a known item width, the count is the pager width over
            // the item width; for example 1080 / 400 gives 2.7. A result of 0 or less, as with a
            // pager not yet laid out, falls back to 2.
            if (this.mConfigItemNum == -1.0f && this.mBannerWidth != -1 && this.mBannerAttrs != null && this.mBannerAttrs.getItemNum() == -1.0f) {
                this.mItemNum = ((float) this.mViewPager2.getWidth()) / this.mBannerWidth;
                if (this.mItemNum <= 0.0f) {
                    this.mItemNum = 2.0f;
                }
            } else {
                // Otherwise the attribute count is used when the configured count is unset, else
                // the configured count, which may itself still be -1.
                this.mItemNum = (this.mConfigItemNum == -1.0f && this.mBannerAttrs != null && this.mBannerAttrs.getItemNum() != -1.0f) ? this.mBannerAttrs.getItemNum() : this.mConfigItemNum;
            }
        }
        RxuiLog.info(TAG, "initItemNum itemNum=" + this.mItemNum);
        int viewPagerItemCount = getRealCount();
        int itemWidthWithList = (int) Math.ceil((double) this.mItemNum);
        // When there are fewer data items than visible slots, such as 2 items against ceil(2.7) =
        // 3, looping, auto loop and swiping are all turned off since there is nothing to scroll
        // to.
        if (viewPagerItemCount < itemWidthWithList) {
            this.mIsLoop = false;
            setAutoLoop(false);
            this.mViewPager2.setUserInputEnabled(false);
        } else {
            this.mViewPager2.setUserInputEnabled(true);
        }
        if (getAdapter() != null) {
            getAdapter().setLoopEnabled(this.isLoopEnabled());
        }
        if (isLoopEnabled()) {
            int itemCount = getItemCount();
            // In loop mode the start sits near the middle of the adapter's page count and is
            // rounded down to a multiple of the data size, so it shows the first data item. For
            // example 1000 pages and 3 items gives 500 - (500 % 3) = 498, and 498 % 3 is 0.
            ceil = (itemCount / 2) - ((itemCount / 2) % viewPagerItemCount);
        } else {
            ceil = 0;
        }
        setStartPosition(ceil);
        // Keeps every visible page plus one per dot attached; setOffscreenPageLimit raises values
        // below 1 to 1.
        int limit = itemWidthWithList + this.mDotCount;
        setOffscreenPageLimit(limit);
        // isFrom 0 comes from a display change and restores the item saved in initViewsFrom; other
        // values go to the start position.
        if (isFrom == 0) {
            this.mHandler.sendEmptyMessage(1);
        } else {
            this.mHandler.sendEmptyMessage(0);
        }
        RxuiLog.debug(TAG, "initItemNum type : " + type + " , isFrom : " + isFrom + " , pageLimit : " + limit);
    }

    /**
     * Does nothing without an adapter. Each type resets the pager to item 0, replaces the spacing
     * decoration and sets padding; types 1 and 2 compute padding in a posted runnable because it
     * depends on the pager's measured width.
     */
    public final void initViewsFrom(final int isFrom) {
        if (getAdapter() != null) {
            if (isFrom == 0) {
                // Saved before the reset to 0 below, which would otherwise lose the position the
                // user was on.
                this.mSavedCurrentItem = getCurrentItem();
            }
            setCurrentItem2(0, false);
            RxuiLog.debug(TAG, "isFrom type:" + this.mType + ", itemNum:" + this.mItemNum);
            int i = this.mType;
            if (i == 0) {
                initItemNum(i, isFrom);
                this.mRecyclerView.setPadding(0, 0, 0, 0);
                removeItemDecorations();
                // Type 0 shows one full-width page, so padding and spacing are zero.
                this.mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
            } else if (i == 1) {
                // A minimum scale of 1.0 keeps every page at full size; the transformer only moves
                // the pivot.
                this.mViewPager2.setPageTransformer(new ScaleInTransformer(1.0f));
                removeItemDecorations();
                this.mRecyclerView.addItemDecoration(new SpaceItemDecoration(this.mBannerItemMargin));
                post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        Banners banners = Banners.this;
                        banners.initItemNum(Banners.getType(banners), isFrom);
                        // Centres one page with equal padding on each side of (n - 1) / 2 page
                        // widths, where a page width is pager width / n. For example width 1080
                        // and n 3 gives pages of 360 and padding 360 on each side.
                        int paddingLeft = Banners.getItemNum2(Banners.this) > 1.0f ? (int) (((Banners.getItemNum2(Banners.this) - 1.0f) / 2.0f) * (((float) Banners.getViewPager22(Banners.this).getWidth()) / Banners.getItemNum2(Banners.this))) : 0;
                        Banners.getRecyclerView(Banners.this).setPadding(paddingLeft, 0, paddingLeft, 0);
                        RxuiLog.debug(Banners.TAG, "FOCUSED_STATE itemNum = " + Banners.getItemNum2(Banners.this) + " , padding = " + paddingLeft);
                    }
                });
            } else if (i == 2) {
                this.mViewPager2.setPageTransformer(new ScaleInTransformer(1.0f));
                removeItemDecorations();
                this.mRecyclerView.addItemDecoration(new SpaceItemDecoration(this.mBannerItemMargin));
                post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        Banners banners = Banners.this;
                        banners.initItemNum(Banners.getType(banners), isFrom);
                        int paddingLeft = 0;
                        int paddingRight = 0;
                        // Up to two visible items, or a fixed item width, puts all extra space on
                        // the right so pages start at the left edge; for example n 2 and width
                        // 1080 gives right padding 540.
                        if (Banners.getItemNum2(Banners.this) <= 2.0f || Banners.isFixedWidth(Banners.this)) {
                            if (Banners.getItemNum2(Banners.this) > 1.0f) {
                                paddingRight = (int) ((Banners.getItemNum2(Banners.this) - 1.0f) * (((float) Banners.getViewPager22(Banners.this).getWidth()) / Banners.getItemNum2(Banners.this)));
                            }
                        } else {
                            // Above two items, left padding is (n - 2) / 2 page widths and right
                            // padding n / 2 page widths; for example n 4 and width 1080 gives
                            // pages of 270, left 270 and right 540.
                            paddingLeft = (int) (((Banners.getItemNum2(Banners.this) - 2.0f) / 2.0f) * (((float) Banners.getViewPager22(Banners.this).getWidth()) / Banners.getItemNum2(Banners.this)));
                            paddingRight = (int) ((Banners.getItemNum2(Banners.this) / 2.0f) * (((float) Banners.getViewPager22(Banners.this).getWidth()) / Banners.getItemNum2(Banners.this)));
                        }
                        Banners.getRecyclerView(Banners.this).setPadding(paddingLeft, 0, paddingRight, 0);
                        RxuiLog.debug(Banners.TAG, "PARALLEL_STATE itemNum = " + Banners.getItemNum2(Banners.this) + " , paddingLeft = " + paddingLeft + " , paddingRight = " + paddingRight + ",position:" + Banners.this.getStartPosition() + ",itemMargin:" + Banners.getItemMargin(Banners.this) + ",mViewPager2.getWidth()=" + Banners.getViewPager22(Banners.this).getWidth());
                    }
                });
            }
        }
    }

    public boolean isLoopEnabled() {
        return this.mIsLoop;
    }

    /**
     * Only stores the flag; a task already posted checks it when it runs and stops rescheduling
     * once it is false.
     */
    public Banners setAutoLoop(boolean isAutoLoop) {
        this.mIsAutoLoop = isAutoLoop;
        return this;
    }

    public Banners setCurrentItemSmooth(int item) {
        setCurrentItem2(item, true);
        return this;
    }

    public Banners setCurrentItem2(int item, boolean smoothScroll) {
        RxuiLog.info(TAG, "setCurrentItem:" + item);
        getViewPager2().setCurrentItem(item, smoothScroll);
        return this;
    }

    /**
     * Width or height of -1 becomes -2, the LayoutParams wrap-content value; margins of -1 are
     * left at 0. The params only affect dots created by later addDots calls.
     */
    public Banners setDotsParams(int itemWidth, int itemHeight, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        if (itemWidth == -1) {
            itemWidth = -2;
        }
        if (itemHeight == -1) {
            itemHeight = -2;
        }
        this.mDotLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        if (leftMargin != -1) {
            this.mDotLayoutParams.leftMargin = leftMargin;
        }
        if (rightMargin != -1) {
            this.mDotLayoutParams.rightMargin = rightMargin;
        }
        if (topMargin != -1) {
            this.mDotLayoutParams.topMargin = topMargin;
        }
        if (bottomMargin != -1) {
            this.mDotLayoutParams.bottomMargin = bottomMargin;
        }
        return this;
    }

    public Banners setDotsVisible(boolean isShow) {
        RxuiLog.info(TAG, "setDotsVisible isShow=" + isShow);
        this.mIsDotsVisible = isShow;
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.mDotsContainer.setVisibility(isShow ? 0 : 8);
        if (this.mIsDotsVisible) {
            addDots(this.mDotCount);
        }
        return this;
    }

    public Banners setStartPosition(int startPosition) {
        this.mStartPosition = startPosition;
        RxuiLog.info(TAG, "mStartPosition:" + startPosition);
        return this;
    }

    public Banners startAutoLoop() {
        RxuiLog.info(TAG, "start mIsAutoLoop=" + this.mIsAutoLoop);
        // Removing first keeps a single pending task, so repeated calls from touch and focus
        // events do not speed up the interval.
        if (this.mIsAutoLoop) {
            stopAutoLoop();
            postDelayed(this.mAutoLoopTask, this.mIntervalTime);
        }
        return this;
    }

    public Banners stopAutoLoop() {
        RxuiLog.info(TAG, "stop mIsAutoLoop=" + this.mIsAutoLoop);
        // Checked against the flag, so after auto loop is turned off a pending task is not removed
        // here; AutoLoopTask then exits on its own flag check.
        if (this.mIsAutoLoop) {
            removeCallbacks(this.mAutoLoopTask);
        }
        return this;
    }

    @Override // h7.DisplayChangeListener
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        DeviceInfo deviceInfo2 = this.mCurrentDeviceInfo;
        // Rebuilds when either info is null or display state, screen type or device type differs;
        // otherwise the layout is left alone.
        if (deviceInfo2 == null || deviceInfo == null || deviceInfo2.getDisplayState() != deviceInfo.getDisplayState() || this.mCurrentDeviceInfo.getScreenType() != deviceInfo.getScreenType() || this.mCurrentDeviceInfo.getDeviceType() != deviceInfo.getDeviceType()) {
            this.mCurrentDeviceInfo = deviceInfo;
            this.mType = initDefaultType();
            RxuiLog.debug(TAG, "onDisplayChanged initDefaultType type = " + this.mType);
            this.mFixedWidth = 0;
            // isFrom 0 saves the current item before the rebuild and restores it afterwards, so a
            // rotation or fold keeps the user's page.
            initViewsFrom(0);
            return;
        }
        RxuiLog.warn(TAG, "onDisplayChanged is not changed!");
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action codes 0, 1, 3 and 4 are down, up, cancel and outside: the timer pauses while a
        // finger is on the banner and restarts when the gesture ends.
        if (this.mIsAutoLoop) {
            int action = ev.getActionMasked();
            if (action == 0) {
                stopAutoLoop();
            } else if (action == 1 || action == 3 || action == 4) {
                startAutoLoop();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getBannerHeight() {
        return this.mBannerHeight;
    }

    public int getBannerWidth() {
        return this.mBannerWidth;
    }

    public int getBigType() {
        return this.mBigType;
    }

    public int getContainerWidth() {
        return this.mContainerWidth;
    }

    public int getCurrentItem() {
        return getViewPager2().getCurrentItem();
    }

    /**
     * The adapter's page count, used for the loop start and as the wrap-around bound in
     * AutoLoopTask; 0 without an adapter.
     */
    public int getItemCount() {
        if (getAdapter() != null) {
            return getAdapter().getItemCount();
        }
        return 0;
    }

    public float getItemNum() {
        return this.mItemNum;
    }

    /**
     * The data size reported by the adapter, used as the modulus that maps a pager position to a
     * data index and dot; 0 without an adapter.
     */
    public int getRealCount() {
        if (getAdapter() != null) {
            return getAdapter().getDataSize();
        }
        return 0;
    }

    public int getScrollTime() {
        return this.mScrollTime;
    }

    public int getSmallType() {
        return this.mSmallType;
    }

    public int getStartPosition() {
        return this.mStartPosition;
    }

    public ViewPager2 getViewPager2() {
        return this.mViewPager2;
    }

    @Override // android.view.View, android.view.ViewGroup
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        RxuiLog.debug(TAG, "onWindowFocusChanged hasWindowFocus=" + hasWindowFocus);
        // Pauses the timer while the window is not focused and resumes it when focus returns.
        if (hasWindowFocus) {
            startAutoLoop();
        } else {
            stopAutoLoop();
        }
    }

    /**
     * -1 keeps the current left padding; the other three sides are left as they are.
     */
    public void setItemPaddingLeft(int left) {
        RxuiLog.debug(TAG, "setItemPaddingLeft left=" + left + ",mRecyclerView=" + this.mRecyclerView);
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            if (left == -1) {
                left = recyclerView.getPaddingLeft();
            }
            this.mRecyclerView.setPadding(left, this.mRecyclerView.getPaddingTop(), this.mRecyclerView.getPaddingRight(), this.mRecyclerView.getPaddingBottom());
        }
    }

    public void setItemPaddingRight(int right) {
        RxuiLog.debug(TAG, "setItemPaddingRight right=" + right + ",mRecyclerView=" + this.mRecyclerView);
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            recyclerView.setPadding(this.mRecyclerView.getPaddingLeft(), this.mRecyclerView.getPaddingTop(), right == -1 ? this.mRecyclerView.getPaddingRight() : right, this.mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * ViewPager2 only accepts a limit of at least 1 or -1 for its default, so any other value such
     * as 0 is logged and replaced by 1.
     */
    public void setOffscreenPageLimit(int limit) {
        if (limit >= 1 || limit == -1) {
            this.mViewPager2.setOffscreenPageLimit(limit);
            return;
        }
        RxuiLog.info(TAG, "setOffscreenPageLimit error :" + limit);
        this.mViewPager2.setOffscreenPageLimit(1);
    }

    /**
     * Keeps mRealPosition and the dot row in step with the pager.
     */
    public class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // When looping, the pager position is reduced modulo the data size, so position 498
            // with 3 data items maps to data index 0.
            Banners.setRealPosition(Banners.this, Banners.this.isLoopEnabled() ? position % Banners.this.getRealCount() : position);
            if (Banners.getItemListener(Banners.this) != null) {
                getItemListener(Banners.this);
            }
        }

        @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
        public void onPageSelected(int position) {
            Banners.setRealPosition(Banners.this, Banners.this.isLoopEnabled() ? position % Banners.this.getRealCount() : position);
            if (Banners.getItemListener(Banners.this) != null) {
                getItemListener(Banners.this);
            }
            for (int j = 0; j < Banners.getDotCount(Banners.this); j++) {
                // Null checks let mDotCount exceed the dots actually present without failing.
                if (Banners.getDotsContainer(Banners.this) != null && Banners.getDotsContainer(Banners.this).getChildAt(j) != null) {
                    if (Banners.getRealPosition(Banners.this) == j) {
                        Banners.getDotsContainer(Banners.this).getChildAt(j).setBackgroundResource(Banners.getFocusDotRes(Banners.this) == -1 ? R.drawable.banner_focus_dot : Banners.getFocusDotRes(Banners.this));
                    } else {
                        Banners.getDotsContainer(Banners.this).getChildAt(j).setBackgroundResource(Banners.getNormalDotRes(Banners.this) == -1 ? R.drawable.banner_normal_dot : Banners.getNormalDotRes(Banners.this));
                    }
                }
            }
        }

        @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
        public void onPageScrollStateChanged(int state) {
            if (Banners.getItemListener(Banners.this) != null) {
                getItemListener(Banners.this);
            }
        }
    }

    /**
     * Holds the banner weakly so a task still queued on the view's handler does not keep a
     * detached banner alive.
     */
    public static class AutoLoopTask implements Runnable {
        public final WeakReference<Banners> bannerReference;

        public AutoLoopTask(Banners banners) {
            this.bannerReference = new WeakReference<>(banners);
        }

        @Override // java.lang.Runnable
        public void run() {
            Banners banners = this.bannerReference.get();
            if (banners == null) {
                return;
            }
            if (Banners.isAutoLoop(banners)) {
                int count = banners.getItemCount();
                if (count != 0) {
                    // Advances one page and wraps to 0 after the last page, then reposts itself
                    // for the next interval; with no pages it stops rescheduling.
                    banners.setCurrentItemSmooth((banners.getCurrentItem() + 1) % count);
                    banners.postDelayed(Banners.getAutoLoopTask(banners), Banners.getAutoLoopInterval(banners));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Gives each page the same left and right offset, so adjacent pages sit two spacings apart.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = this.spacing;
            outRect.right = this.spacing;
        }
    }
}
