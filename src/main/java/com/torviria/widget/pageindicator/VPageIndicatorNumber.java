/*
 * A numeric page indicator that shows the current page and the page count, for example "3" and
 * "5", in two text views of an inflated layout, with a third center view styled alongside them. It
 * can bind to a ViewPager or a ViewPager2, either given directly or found by the ids from XML by
 * walking up the ancestors when attached. Both pager kinds feed the shared pageScrollListener,
 * which funnels every change into onPageChanged, and from there into updateNumberText. Text color
 * is chosen by refreshColor: a color from setTextColor wins, then a global theme color, then a
 * system dynamic color, then the color resource.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import app.grid.GridRule;
import app.grid.GridRuleHost;
import grid2.GridManager;

/**
 * Also acts as a grid rule host by passing its own view to the GridManager singleton.
 */
public class VPageIndicatorNumber extends RelativeLayout implements GridRuleHost {
    /**
     * Looked up once from the inflated layout in initView, so inflateLayout must run before any
     * text or color update.
     */
    public TextView centerText, leftText, rightText;
    /**
     * At most one of each pager kind is held; setViewPager releases the old one before storing a
     * new one.
     */
    public ViewPager viewPager = null;
    public ViewPager.OnPageChangeListener viewPagerListener = null;
    public ViewPager.OnAdapterChangeListener adapterChangeListener = null;
    public ViewPager2 viewPager2 = null;
    public ViewPager2.OnPageChangeCallback viewPager2Callback = null;
    /**
     * Layout direction as last read from RtlUtils; it only takes effect when followRtl is also
     * true.
     */
    public boolean rtl = false;
    // 布局方向是否跟随从右往左布局方向
    public boolean followRtl = false;
    // 文字颜色资源id
    public @ColorRes
    int textColorRes = -1;
    // 通过setTextColor设置的颜色，设置后优先于颜色资源
    public @ColorInt
    int customTextColor = -1;
    // 是否已通过setTextColor设置颜色（任何颜色值均有效，包括白色）
    private boolean hasCustomTextColor = false;
    /**
     * Recomputed on every refreshColor call, so reading it only reflects the state of the last
     * refresh.
     */
    public boolean romColorEnabled = false;
    // 是否支持跟随系统主题颜色
    public boolean followSystemColor = RomUtils.isNewRom();
    /**
     * Zero-based; initView overwrites this with the XML value, which defaults to 0.
     */
    public int selectedPosition = -1;
    public int count = 0;
    /**
     * -1 means no pager of that kind is searched for; setViewPager replaces it with the bound
     * pager's id.
     */
    public int viewPagerId = -1;
    public int viewPager2Id = -1;

    public VPageIndicatorNumber(Context context) {
        this(context, null);
    }

    public VPageIndicatorNumber(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation and the XML attributes come first, so the text views exist before the grid
        // attributes and accessibility flags are applied.
        initView(context, attrs);
        applyGridAttributes(attrs, 0, 0);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Focusable so accessibility services can land on the indicator and read the description
        // built in onInitializeAccessibilityNodeInfo.
        setFocusable(true);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // 加载布局
        inflateLayout(context);
        centerText = findViewById(R.id.tv_center);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicatorNumber);
        viewPagerId = typedArray.getResourceId(R.styleable.VPageIndicatorNumber_indicatorViewPager, -1);
        viewPager2Id = typedArray.getResourceId(R.styleable.VPageIndicatorNumber_indicatorViewPager2, -1);
        selectedPosition = typedArray.getInt(R.styleable.VPageIndicatorNumber_indicatorSelect, 0);
        count = typedArray.getInt(R.styleable.VPageIndicatorNumber_indicatorCount, 0);
        rtl = RtlUtils.isRtl();
        followRtl = typedArray.getBoolean(R.styleable.VPageIndicatorNumber_followRtl, false);
        textColorRes = R.color.torviria_vpageindicator_text_color;
        // A resource reference is kept as textColorRes so it can be re-resolved on theme or
        // configuration changes; a literal color is applied once.
        int resId = typedArray.getResourceId(R.styleable.VPageIndicatorNumber_android_textColor, -1);
        if (resId == -1) {
            @ColorInt int textColor = typedArray.getColor(R.styleable.VPageIndicatorNumber_android_textColor, Color.TRANSPARENT);
            LogUtils.log("initView xmlColor : " + Integer.toHexString(textColor));
            // A literal transparent color cannot be told apart from the missing-attribute default,
            // so it is ignored and the default resource stays. A non-transparent literal does not
            // set hasCustomTextColor, so the theme branches of refreshColor can still replace it.
            if (textColor != Color.TRANSPARENT) {
                textColorRes = -1;// 清除颜色资源id
                applyTextColor(textColor);
            }
        } else {
            textColorRes = resId;
        }
        // Recycled before the refresh calls below, which read only fields and not the TypedArray.
        typedArray.recycle();
        refreshColor();
        updateTextSize();
        updateNumberText();
    }

    public void applyGridAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getConfig(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    public View getView() {
        return this;
    }

    /**
     * Rounds a drag to the nearer page: at position 2 with offset 0.6 it reports page 3, shown as
     * "4"; at offset 0.5 or less it stays on page 2, shown as "3".
     */
    public final PageScrollListener pageScrollListener = new PageScrollListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset) {
            if (positionOffset > 0.5f) {
                onPageChanged(position + 1, getCount());
            } else {
                onPageChanged(position, getCount());
            }
        }

        @Override
        public void onScrollStateChanged(boolean isScrolling) {
            //none
        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position, getCount());
        }
    };

    /**
     * A common sink that both pager kinds are adapted to, so the indicator's own logic doesn't
     * depend on which pager is bound.
     */
    public interface PageScrollListener {
        void onPageScrolled(int position, float positionOffset);

        void onScrollStateChanged(boolean isScrolling);

        void onPageSelected(int position);
    }

    /**
     * Returns null when the id is -1, when the parent has no children, or when the view found with
     * that id is not of the requested pager kind.
     */
    public final View findPager(ViewGroup parent, int pagerId, boolean isViewPager2) {
        if (-1 == pagerId) {
            return null;
        }
        if (parent.getChildCount() > 0) {
            View findPager = parent.findViewById(pagerId);
            if (findPager != null) {
                if (isViewPager2 && findPager instanceof ViewPager2) {
                    return findPager;
                }
                if (!isViewPager2 && findPager instanceof ViewPager) {
                    return findPager;
                }
            }
        }
        return null;
    }

    /**
     * Walks up the ancestors, searching each one's subtree by id. It stops once every configured
     * id has been bound, or when an ancestor is not a ViewGroup or has no children.
     */
    public final void findAndBindPager(ViewParent parent) {
        if (parent instanceof ViewGroup && ((ViewGroup) parent).getChildCount() > 0) {
            View findViewPager = findPager((ViewGroup) parent, viewPagerId, false);
            View findViewPager2 = findPager((ViewGroup) parent, viewPager2Id, true);
            if (findViewPager != null) {
                setViewPager((ViewGroup) findViewPager, false);
            }
            if (findViewPager2 != null) {
                setViewPager((ViewGroup) findViewPager2, true);
            }
            // An id of -1 counts as satisfied, so with neither id set the walk stops after the
            // direct parent.
            if ((-1 == viewPagerId || findViewPager != null) && (-1 == viewPager2Id || findViewPager2 != null)) {
                return;
            }
            findAndBindPager(parent.getParent());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding is deferred until attach, because the pager is usually a sibling or a cousin
        // that only becomes reachable through the parent chain.
        findAndBindPager(getParent());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the direction and color checks run on a later pass of the main thread instead
        // of inside the configuration callback.
        post(new Runnable() {
            @Override
            public void run() {
                boolean isRtl = RtlUtils.isRtl();
                if (rtl != isRtl) {
                    LogUtils.log("onConfigurationChanged isRtl : " + rtl + " to " + isRtl);
                    rtl = isRtl;
                    // 刷新文本显示
                    updateNumberText();
                }
                // Color is refreshed on every configuration change, even when the direction did
                // not change, since a night mode or theme change can alter the resolved color.
                refreshColor();
            }
        });
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        refreshColor();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reads as a one-based position, for example selection 2 of 5 gives "3" and "5" to the
        // string resource; with count 0 the position passed is selectedPosition + 1.
        info.setContentDescription(ResourceUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click, getSelectedPosition() + 1, getCount()));
        String pageLabel = getResources().getString(R.string.torviria_page_indicator_accessibility_name);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",
                pageLabel);
        // The indicator only reports state, so the click action is removed even though the view is
        // focusable.
        info.setClickable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    public final ViewPager.OnAdapterChangeListener getAdapterChangeListener() {
        // Created once and reused, so releasePager removes the same instance that setViewPager
        // added.
        if (null == adapterChangeListener) {
            adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                    updateFromPager(false);
                }
            };
        }
        return adapterChangeListener;
    }

    public void inflateLayout(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached directly to this RelativeLayout, so the three text views become its children.
        inflater.inflate(R.layout.torviria_page_indicator_number, this, true);
    }

    /**
     * Detaches only the pager of the given kind; a bound pager of the other kind keeps its
     * listeners.
     */
    public void releasePager(boolean isViewPager2) {
        if (isViewPager2) {
            if (null != viewPager2) {
                if (null != viewPager2Callback) {
                    viewPager2.unregisterOnPageChangeCallback(viewPager2Callback);
                }
                viewPager2 = null;
            }
        } else if (null != viewPager) {
            if (null != viewPagerListener) {
                viewPager.removeOnPageChangeListener(viewPagerListener);
            }
            if (null != adapterChangeListener) {
                viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            }
            viewPager = null;
        }
    }

    public final ViewPager2.OnPageChangeCallback getViewPager2Callback() {
        if (null == viewPager2Callback) {
            viewPager2Callback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    LogUtils.log("onPageScrollStateChanged state : " + state);
                    // Any state other than idle, dragging or settling, counts as scrolling.
                    pageScrollListener.onScrollStateChanged(state != ViewPager2.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    LogUtils.log("onPageScrolled position : " + position + " positionOffset：" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
                    pageScrollListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    LogUtils.log("onPageSelected position : " + position);
                    pageScrollListener.onPageSelected(position);
                }
            };
        }
        return viewPager2Callback;
    }

    public void setSelection(int pos) {
        // Example with count 5: pos 7 is clamped to 4 and shows "5"; pos -3 is clamped to 0 and
        // shows "1".
        onPageChanged(clampPosition(pos), getCount());
    }

    /**
     * With count 0 the upper bound is -1, so any positive pos becomes -1.
     */
    public final int clampPosition(int pos) {
        if (pos < 0) {//起始0
            return 0;
        } else if (pos > getCount() - 1) {
            return getCount() - 1;
        }
        return pos;
    }

    public void setCount(int count) {
        if (count >= 0) {
            // Keeps the current selection inside the new range: selection 6 with a new count of 4
            // becomes 3. A count of 0 gives selection -1, which updateNumberText shows as 0. A
            // negative count is ignored.
            onPageChanged(Math.min(Math.max(getSelectedPosition(), 0), count - 1), count);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCount() {
        return count;
    }

    /**
     * 设置是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.followSystemColor != followSystemColor) {
            LogUtils.log("setFollowSystemColor mFollowSystemColor: " + this.followSystemColor + " , to : " + followSystemColor);
            this.followSystemColor = followSystemColor;
            refreshColor();
        }
    }

    public void setViewPager(@Nullable ViewGroup viewPager, boolean isViewPager2) {
        // Releasing first keeps listeners from being registered twice when the same pager is bound
        // again; passing null just unbinds and resets the display to 0 of 0.
        releasePager(isViewPager2);
        if (viewPager != null) {
            if (isViewPager2) {
                this.viewPager2 = (ViewPager2) viewPager;
                this.viewPager2.registerOnPageChangeCallback(getViewPager2Callback());
                this.viewPager2Id = this.viewPager2.getId();
            } else {
                this.viewPager = (ViewPager) viewPager;
                this.viewPager.addOnPageChangeListener(getViewPagerListener());
                this.viewPager.addOnAdapterChangeListener(getAdapterChangeListener());
                this.viewPagerId = this.viewPager.getId();
            }
        }
        // Pulls the pager's current item and adapter size right away, since the listeners only
        // report later changes.
        updateFromPager(isViewPager2);
    }

    public final ViewPager.OnPageChangeListener getViewPagerListener() {
        if (null == viewPagerListener) {
            viewPagerListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    pageScrollListener.onScrollStateChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageScrollListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    pageScrollListener.onPageSelected(position);
                }
            };
        }
        return viewPagerListener;
    }

    /**
     * 根据绑定的ViewPager或ViewPager2更新选中位置和数量。
     */
    public final void updateFromPager(boolean isViewPager2) {
        // Stays at 0 and 0 when no pager is bound or its adapter is null, so the display reads "0"
        // and "0".
        int pos = 0;
        int count = 0;
        if (isViewPager2) {
            if (null != viewPager2 && null != viewPager2.getAdapter()) {
                pos = viewPager2.getCurrentItem();
                count = viewPager2.getAdapter().getItemCount();
            }
        } else {
            if (null != viewPager && null != viewPager.getAdapter()) {
                pos = viewPager.getCurrentItem();
                count = viewPager.getAdapter().getCount();
            }
        }
        onPageChanged(pos, count);
        LogUtils.logWithTag("VPageIndicatorNumber", "updateState, selectedPos = " + pos
                + ", mCount = " + getCount());
        // Requests a layout pass after a rebind, since the digit widths may have changed.
        requestLayout();
    }

    public final void onPageChanged(final int selectedPos, final int count) {
        // Skips the text update when neither value changed, which happens often during drags
        // because onPageScrolled fires on every frame.
        if (selectedPos != selectedPosition || count != this.count) {
            this.selectedPosition = selectedPos;
            this.count = count;
            updateNumberText();
        }
    }

    public void setTextColor(@ColorInt int color) {
        // Also sets hasCustomTextColor, which makes refreshColor skip all later theme updates,
        // even for white or transparent.
        this.customTextColor = color;
        this.hasCustomTextColor = true;
        applyTextColor(color);
    }

    public final void applyTextColor(@ColorInt int color) {
        centerText.setTextColor(color);
        leftText.setTextColor(color);
        rightText.setTextColor(color);
    }

    public final void updateNumberText() {
        // Pattern "#" prints the whole number without grouping separators, using the symbols of
        // the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols());
        int selectPositionShow = getSelectedPosition() + 1;
        // An empty pager shows "0" rather than the one-based position, so the display never reads
        // a page beyond the count.
        if (getCount() == 0) {
            selectPositionShow = 0;
        }
        // In a followed RTL layout the count goes on the left and the current page on the right;
        // otherwise the current page is on the left.
        if (isRtlLayout()) {
            leftText.setText(decimalFormat.format(getCount()));
            rightText.setText(decimalFormat.format(selectPositionShow));
        } else {
            rightText.setText(decimalFormat.format(getCount()));
            leftText.setText(decimalFormat.format(selectPositionShow));
        }
    }

    public final boolean isRtlLayout() {
        return rtl && followRtl;
    }

    /**
     * Sets the font weight of all three views rather than their size, choosing between two weights
     * by the result of RomUtils.isNewRom.
     */
    public final void updateTextSize() {
        if (RomUtils.isNewRom()) {
            FontUtils.setFontWeight(centerText, 400);
            FontUtils.setFontWeight(leftText, 400);
            FontUtils.setFontWeight(rightText, 400);
        } else {
            FontUtils.setFontWeight(centerText, 50);
            FontUtils.setFontWeight(leftText, 50);
            FontUtils.setFontWeight(rightText, 50);
        }
    }

    public final void refreshColor() {
        if (hasCustomTextColor) {
            return;
        }

        // The global theme color is used only when that theme is on and the ROM version is at
        // least 14.
        romColorEnabled = GlobalThemeUtils.isGlobalThemeEnabled(mContext) && RomVersionUtils.getRomVersion(mContext) >= 14.0F;

        if (romColorEnabled) {
            // Resolves a themed resource id through ContextUtils, with the indicator's default
            // color resource passed in as well.
            int colorRom14 = ResourceUtils.getColor(mContext, ContextUtils.getGlobalThemeResId(mContext, R.color.torviria_vpageindicator_text_color, romColorEnabled, "vigour_text_color_primary_light", "color", "vivo"));
            applyTextColor(colorRom14);
        } else if (RomUtils.isNewRom() && followSystemColor) {
            // The callback object picks the day, the night or the default color; the default
            // branch uses textColorRes only when it is set.
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    @ColorInt int dynamicColor = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_NAME, VThemeIconUtils.DAY_COLOR_INDEX);
                    applyTextColor(dynamicColor);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    @ColorInt int dynamicColor = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_NAME, VThemeIconUtils.NIGHT_COLOR_INDEX);
                    applyTextColor(dynamicColor);
                }

                @Override
                public void setViewDefaultColor() {
                    if (textColorRes != -1) {
                        @ColorInt int color = ResourceUtils.getColor(mContext, textColorRes);
                        applyTextColor(color);
                    }
                }
            });
        } else if (textColorRes != -1) {
            @ColorInt int color = ResourceUtils.getColor(mContext, textColorRes);
            applyTextColor(color);
        }
    }

}
