/*
 * Builds and runs the edit-mode bar that a VToolbar shows: a title text view, an optional subtitle
 * or a custom title view that replaces both, and two menu-group views that each hold one edit
 * button, at the start and end edges. The constructor creates the title and both groups; the
 * subtitle is created lazily the first time non-empty subtitle text arrives. onMeasure sizes the
 * button groups first, and the title then gets the remaining width minus twice the wider group.
 * onLayout places the groups at the edges and the title either centred or after the start group.
 * Colour refreshes go through VToolbarUtils.refreshSystemColor, which calls back into the
 * ISystemColorRom14 methods here. A SafeHandler message sends the delayed talkback focus event.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VEditSubTitleTextView;
import androidx.appcompat.widget.view.VEditTitleTextView;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuItemInfo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.SafeHandler;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import com.torviria.widget.toolbar.annotation.VMenuGroupItemViewMode;
import com.torviria.widget.toolbar.annotation.VMenuItemIdOrder;
import com.torviria.widget.toolbar.preloadattr.PreloadAttrVEditLayout;

import app.collapse.CollapseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements ISystemColorRom14 so that VToolbarUtils.refreshSystemColor can push day, night or
 * default colours to the title and subtitle, and MessageCallback so that mHandler can deliver the
 * delayed accessibility message to processMessage.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14, SafeHandler.MessageCallback {

    private static final String TAG = "VEditLayout";
    private final boolean forceNoHighLight = true;
    private final Context mContext;
    /**
     * The owning toolbar supplies every flag and callback this layout reads (edit mode, colour
     * policy, clickability, talkback options). Most methods dereference it without a null check,
     * so it must be non-null from construction on.
     */
    private final VToolbar mVToolbar;
    private PreloadAttrVEditLayout mPreloadAttrVEditLayout;
    private boolean isTitleCenter;
    private VEditTitleTextView mTitleTextView;
    private VEditSubTitleTextView mSubtitleTextView;
    /**
     * Recomputed on each title layout pass from whether the subtitle is shown, so the stored
     * values always match the last layout.
     */
    private int mTitleAndSubtitleVerMargin;
    private int mTitleAndSubtitleVerOffset;
    /**
     * Filled by loadThemeColorFromAttrs. The colour setters fall back to these resources when they
     * are handed a colour value of 0.
     */
    private int mTitleTextColorResId = 0;
    private int mSubTitleTextColorResId = 0;

    private VToolbarMenuGroupView mLeftBtnViewGroup;
    private VToolbarMenuGroupView mRightBtnViewGroup;

    /**
     * When null, refreshCenterTitleEllpsized picks the ellipsize mode from the title text; when
     * set, it overrides that choice.
     */
    private TextUtils.TruncateAt centerTitleEllpsizedCustom; //中间标题的省略模式

    /**
     * Added to the vertically centred top of each button group in layoutChildBtn.
     * initEditlayoutParams picks a pad or phone dimension for it.
     */
    private int mDeltaTopBtn;
    /**
     * Two-element start/end margin. Measuring uses the sum of both as the title's margin, and a
     * non-centred layout puts the start value (LTR) or the end value (RTL) between the start
     * button group and the title.
     */
    private int[] mTitleContentMarginStartEnd;

    //titleview & subtitleview
    private View mCustomTitleView;

    // highlight line
    // 第二行标题下划线相关属性开始
    private int mSecondTitleHorLineHeight;
    /**
     * The current alpha of the second-title line. setSecondTitleHorLineAlpha scales it from
     * mOriginAlphaSecondTitleHorLine, which only updateSecondTitleHorLineColor resets.
     */
    private int mCurAlphaSecondTitleHorLine;
    private int mOriginAlphaSecondTitleHorLine;
    private int mSecondTitleHorLineColor;
    private Paint mPaint;
    // 第二行标题下划线相关属性结束

    private boolean isApplyGlobalTheme = false;

    /**
     * Holds only the night-mode bits of uiMode. onConfigurationChanged compares it against the new
     * configuration to detect a day/night switch.
     */
    private int mCurrentUiMode;
    private View mCustomCenterTitleLayout;//中间标题自定义view
    /**
     * Messages sent through this handler come back to processMessage on this object.
     */
    private SafeHandler mHandler = SafeHandler.create(true, true, this);
    /**
     * The only message id that processMessage handles. It triggers dealAccessibilityEnter.
     */
    private static final int MSG_SEND_ACCESSIBILITY_EVENT = 100;

    /**
     * Order matters here. mVToolbar must be set before initEditlayoutParams reads its margins, and
     * mPreloadAttrVEditLayout must be set before initDefStyle, whose loadThemeColorFromAttrs(null,
     * …) reads it. initDefStyle must also run before ensureChildViews_initStep0, because the title
     * colour comes from mTitleTextColorResId.
     */
    public VEditLayout(Context context, VToolbar toolbar, PreloadAttrVEditLayout preloadAttrVEditLayout, int defStyleRes) {
        super(context, null, 0, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = toolbar.isApplyGlobalTheme();
        mVToolbar = toolbar;
        // Masking keeps only the night bits, so later comparisons ignore other uiMode changes such
        // as the device type.
        mCurrentUiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        isTitleCenter = VToolbarUtils.romMergeTitleCenter_Edit(context);
        mPreloadAttrVEditLayout = preloadAttrVEditLayout;
        initEditlayoutParams();
        initDefStyle();
        ensureChildViews_initStep0();
    }

    /**
     * Applies the same marquee count to both edit buttons. Each side is skipped on its own if its
     * button cannot be found.
     */
    public void setEditBtnMarqueeCount(int marqueeCount) {
        setEditBtnMarqueeCount(true, marqueeCount);
        setEditBtnMarqueeCount(false, marqueeCount);
    }

    public void setEditBtnMarqueeCount(boolean isLeft, int marqueeCount) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setEditButtonMarqueeCount(marqueeCount);
    }

    /**
     * Loads the colour ids from the preloaded attributes without refreshing colours, because at
     * this point the child views do not exist yet.
     */
    private void initDefStyle() {
        mSecondTitleHorLineHeight = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        loadThemeColorFromAttrs(null, false);
    }

    /**
     * The layout starts GONE and fills its parent. setWillNotDraw(false) makes the framework call
     * onDraw for this ViewGroup.
     */
    private void initEditlayoutParams() {
        mDeltaTopBtn = ResourceUtils.getDimensionPixelSize(mContext, DeviceUtils.isPad() ? R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setWillNotDraw(false);
        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
        mTitleContentMarginStartEnd = VToolbarUtils.romMergeTitleContent_horMarginStartEnd_edit(mVToolbar);
    }

    /**
     * A null typedArray means the preloaded title colour id is used; otherwise the textColor
     * attribute is read, with the default title colour as fallback. Both ids then pass through
     * VToolbarUtils merge rules. With refreshColor set, refreshSystemColor calls back into
     * setMyDynamicColor or a sibling, which applies the ids.
     */
    public void loadThemeColorFromAttrs(TypedArray typedArray, boolean refreshColor) {
        int titleColorResId = typedArray == null ? mPreloadAttrVEditLayout.centerTitleViewColorResId
                : typedArray.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mTitleTextColorResId = VToolbarUtils.romMergeTitle_textcolorResId_Edit(mVToolbar, titleColorResId);
        mSubTitleTextColorResId = VToolbarUtils.romMergeSubTitle_textcolorResId(mVToolbar, R.color.torviria_vtoolbar_subtitle_text_color_rom15_0);
        if (refreshColor) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Does nothing unless the flag is true. When it is, the toolbar's rules pick the edit title's
     * default text size.
     */
    public void refreshTitleViewDefaultTextSize(boolean romMergeDynamicFontSize) {
        if (!romMergeDynamicFontSize) return;
        VToolbarUtils.romMergeTextSizeResId_titleView_edit(mVToolbar, mTitleTextView);
    }

    /**
     * The tag marks that the text weight has already been applied, so repeated setCenterTitleText
     * calls apply it only once per view. Until ColorUtils2.isAttached reports the view attached,
     * nothing is applied and nothing is marked, so a later call retries.
     */
    private void ensureCenterTitle_initStep1(TextView textView) {
        if (ColorUtils2.isAttached(textView) && !EffectParams.toBoolean(ColorUtils2.getTagObject(textView, R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0), false)) {
            ColorUtils2.setTag(textView, R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, Boolean.TRUE);
            VToolbarUtils.romMergeTextWeight_title_Edit(textView, mVToolbar);
        }
    }

    /**
     * The children are added as the title, then the start group, then the end group. Each group
     * receives exactly one button with a fixed item id, and getItemViewLayoutParams later finds
     * that button by the same id. The subtitle is not created here.
     */
    private void ensureChildViews_initStep0() {
        mTitleTextView = new VEditTitleTextView(this, mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        mTitleTextView.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        ColorUtils2.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);

        // The font scale level is applied before the default text size, so the size rule sees the
        // current level.
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar, this);
        refreshTitleViewDefaultTextSize(true);
        ColorUtils2.setTextColor(mTitleTextView, ResourceUtils.getColor(mContext, mTitleTextColorResId));

        mTitleTextView.setMaxLines(ResourceUtils.getInteger(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        // setSingleLine after setMaxLines leaves the title on one line whatever the integer
        // resource holds. setMaxLines can change this later.
        mTitleTextView.setSingleLine();
        refreshCenterTitleEllpsized();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitleTextView, lp);

        // The AIOS flag is copied from the toolbar into the group info before the group view is
        // built from it.
        VToolbarMenuGroupInfo menuGroupInfo = VToolbarMenuGroupInfo.createEditMenuGroupLeft().widthAiosEnabled(mVToolbar.isAIOSUiEnabled());
        mLeftBtnViewGroup = new VToolbarMenuGroupView(mContext, menuGroupInfo, mVToolbar);
        mLeftBtnViewGroup.setId(VMenuItemIdOrder.DEFAULT_GROUPID_EDIT_LEFT);

        VEditLayoutButton leftBtn = mLeftBtnViewGroup.createButtonView(VMenuItemIdOrder.DEFAULT_MENUID_EDITBTN_START);

        VToolbarMenuItemInfo menuItemInfo = VToolbarMenuItemInfo.createMenu(leftBtn).widthViewGroupUIMode(0);
        mLeftBtnViewGroup.addMenuItemView(leftBtn, menuItemInfo);

        LayoutParams lpL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mLeftBtnViewGroup, lpL);

        VToolbarMenuGroupInfo menuGroupInfoRight = VToolbarMenuGroupInfo.createEditMenuGroupRight().widthAiosEnabled(mVToolbar.isAIOSUiEnabled());
        mRightBtnViewGroup = new VToolbarMenuGroupView(mContext, menuGroupInfoRight, mVToolbar);
        mRightBtnViewGroup.setId(VMenuItemIdOrder.DEFAULT_GROUPID_EDIT_END);

        VEditLayoutButton rightBtn = mRightBtnViewGroup.createButtonView(VMenuItemIdOrder.DEFAULT_MENUID_EDITBTN_END);

        VToolbarMenuItemInfo menuItemInfoRight = VToolbarMenuItemInfo.createMenu(rightBtn).widthViewGroupUIMode(0);
        mRightBtnViewGroup.addMenuItemView(rightBtn, menuItemInfoRight);

        LayoutParams lpR = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mRightBtnViewGroup, lpR);
    }

    @Override
    public void setMyDynamicColor() {
        int mTitleBySystem = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.COLOR_TITLE_DAY);
        int mSubTitleBySystem = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.COLOR_SUBTITLE_DAY);
        setTitleTextColorByFollowSystemColor(mTitleBySystem);
        setSubTitleTextColorByFollowSystemColor(mSubTitleBySystem);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int mTitleBySystem = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.COLOR_TITLE_NIGHT);
        if (!AiosUtils.isEnabled(mContext)) {
            mTitleBySystem = 0;
        }
        int mSubTitleBySystem = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.COLOR_SUBTITLE_NIGHT);

        setTitleTextColorByFollowSystemColor(mTitleBySystem);
        setSubTitleTextColorByFollowSystemColor(mSubTitleBySystem);
    }

    @Override
    public void setViewDefaultColor() {
        setTitleDefaultTextColor(ResourceUtils.getColor(mContext, mTitleTextColorResId));
        setSubTitleDefaultTextColor(ResourceUtils.getColor(mContext, mSubTitleTextColorResId));
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorRom14ArrayColorValue) {
        setTitleTextColorByFollowSystemColor(ResourceUtils.getColor(mContext, mTitleTextColorResId));
        setSubTitleTextColorByFollowSystemColor(ResourceUtils.getColor(mContext, mSubTitleTextColorResId));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorRom14ArrayColorValue) {
        setTitleTextColorByFollowSystemColor(ResourceUtils.getColor(mContext, mTitleTextColorResId));
        setSubTitleTextColorByFollowSystemColor(ResourceUtils.getColor(mContext, mSubTitleTextColorResId));
    }

    @Override
    public void setSystemColorRom13AndLess(float colorsMainValue) {
        setTitleTextColorByFollowSystemColor(ResourceUtils.getColor(mContext, mTitleTextColorResId));
        setSubTitleTextColorByFollowSystemColor(ResourceUtils.getColor(mContext, mSubTitleTextColorResId));
    }

    /**
     * Acts only when the toolbar says the edit title keeps its default colour. A value of 0 is
     * replaced by the colour of mTitleTextColorResId.
     */
    private void setTitleDefaultTextColor(int color) {
        if (!mVToolbar.isEditTitleColorUseDefault()) return;
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color == 0 ? ResourceUtils.getColor(mContext, mTitleTextColorResId) : color));
    }

    private void setTitleTextColorByFollowSystemColor(int color) {
        if (!mVToolbar.isEditTitleColorUseDefault()) return;
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color == 0 ? ResourceUtils.getColor(mContext, mTitleTextColorResId) : color));
    }

    /**
     * Same rule as the title setter, but the colour goes straight onto the subtitle view without
     * notifying the title callback.
     */
    private void setSubTitleDefaultTextColor(int color) {
        if (!mVToolbar.isEditTitleColorUseDefault()) return;
        int finalColor = color == 0 ? ResourceUtils.getColor(mContext, mSubTitleTextColorResId) : color;
        ColorUtils2.setTextColor(mSubtitleTextView, finalColor);
    }

    private void setSubTitleTextColorByFollowSystemColor(int color) {
        if (!mVToolbar.isEditTitleColorUseDefault()) return;
        int finalColor = color == 0 ? ResourceUtils.getColor(mContext, mSubTitleTextColorResId) : color;
        ColorUtils2.setTextColor(mSubtitleTextView, finalColor);
    }

    /**
     * Picks the view that should receive talkback focus. This layout is chosen when the title is
     * laid out with a description or a custom title is laid out, because refreshTalkback merges
     * those descriptions onto this layout. Otherwise the start group is chosen, then the end
     * group, each only if it has a description; the result is null when none qualifies.
     */
    private View getFirstTalkbackView() {
        if (shouldLayout(mTitleTextView) && !EffectParams.isEmpty("" + ColorUtils2.getContentDescription(mTitleTextView))
                || shouldLayout(mCustomTitleView)) {
            return this;
        }
        if (shouldLayout(mLeftBtnViewGroup) && !EffectParams.isEmpty("" + ColorUtils2.getContentDescription(mLeftBtnViewGroup))) {
            return mLeftBtnViewGroup;
        }
        if (shouldLayout(mRightBtnViewGroup) && !EffectParams.isEmpty("" + ColorUtils2.getContentDescription(mRightBtnViewGroup))) {
            return mRightBtnViewGroup;
        }
        return null;
    }

    // 合并标题与副标题的无障碍描述到自身
    private void refreshTalkback() {
        // This layout becomes the single focusable element for the title area: the title and
        // subtitle stop taking focus and the title is hidden from accessibility, while both button
        // groups stay focusable. When a custom title is laid out, only its description is used;
        // otherwise the title's and then the subtitle's are used, joined with a comma, e.g. "3
        // selected" and "Photos" give "3 selected,Photos".
        View titleView = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;
        ColorUtils2.setFocusable(this, true);
        ColorUtils2.setFocusable(titleView, false);
        ColorUtils2.setFocusable(mSubtitleTextView, false);
        ColorUtils2.setFocusable(mLeftBtnViewGroup, true);
        ColorUtils2.setFocusable(mRightBtnViewGroup, true);
        ColorUtils2.setImportantForAccessibility(mLeftBtnViewGroup, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ColorUtils2.setImportantForAccessibility(mRightBtnViewGroup, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ColorUtils2.setImportantForAccessibility(titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        List<View> list = new ArrayList<>();
        if (shouldLayout(mCustomTitleView)) {
            list.add(titleView);
        } else if (shouldLayout(mTitleTextView)) {
            list.add(mTitleTextView);
            list.add(mSubtitleTextView);
        }
        CharSequence des = "";
        for (int i = 0; i < ListUtils.size(list); i++) {
            View view = (View) ListUtils.get(list, i);
            if (shouldLayout(view)) {
                CharSequence itemDes = ColorUtils2.getContentDescription(view);
                if (!EffectParams.isEmpty("" + itemDes)) {
                    if (EffectParams.isEmpty("" + des)) {
                        des = itemDes;
                    } else {
                        des = des + "," + itemDes;
                    }
                }
            }
        }
        ColorUtils2.setContentDescription(this, des);
    }

    /**
     * Schedules the focus event 200 ms later. With force, it always schedules, even if a send is
     * pending. Without force, a pending send, marked by isSendAccessibilityEvent, makes the call
     * do nothing, so repeated attach events do not stack.
     */
    public void setTalkbackAutoFoucusDefaultView(boolean force) {
        if (force) {
            isSendAccessibilityEvent.set(true);
            mHandler.sendDelayed(MSG_SEND_ACCESSIBILITY_EVENT, 200L, true);
        } else {
            if (isSendAccessibilityEvent.get()) return;
            isSendAccessibilityEvent.set(true);
            mHandler.sendDelayed(MSG_SEND_ACCESSIBILITY_EVENT, 200L, true);
        }
    }

    /**
     * Sets the heading flag on this layout rather than on the title text view, because this layout
     * carries the merged title description.
     */
    public void setTitleViewAccessibilityHeading(boolean isHeading) {
        setAccessibilityHeading(isHeading);
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_ACCESSIBILITY_EVENT:
                dealAccessibilityEnter();
                break;
        }
    }

    /**
     * Cancels a scheduled focus event, for example when the edit bar goes away before the 200 ms
     * delay ends.
     */
    public void removeMsgTalkbackAutoFoucusDefaultView() {
        mHandler.removeMessages(MSG_SEND_ACCESSIBILITY_EVENT);
    }

    /**
     * True from scheduling until dealAccessibilityEnter runs. It stops non-forced calls from
     * scheduling a second event.
     */
    private final AtomicBoolean isSendAccessibilityEvent = new AtomicBoolean(false);

    /**
     * Clears the pending flag on every path. It sends nothing outside edit mode or when no view
     * qualifies. The description is refreshed before the hover-enter event so that talkback reads
     * the current merged text.
     */
    private void dealAccessibilityEnter() {
        if (!mVToolbar.isEditMode()) {
            isSendAccessibilityEvent.set(false);
            return;
        }
        View view = getFirstTalkbackView();
        if (view == null) {
            isSendAccessibilityEvent.set(false);
            return;
        }
        isSendAccessibilityEvent.set(false);
        refreshTalkback(); //!!!必要刷新
        if (mVToolbar.isUseTalkbacAutoFocuseDefaultView()) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Turning off child clipping lets the title draw outside this layout's bounds.
        // layoutChildTitle_Sub can place the title at a negative top, and button groups are
        // shifted down by mDeltaTopBtn.
        super.onAttachedToWindow();
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar, this);
        ColorUtils2.setClipChildren(this, false);
        setTitleViewAccessibilityHeading(mVToolbar.isTitleViewAccessBilityHeading());
        if (mVToolbar.isUseTalkbacAutoFocuseDefaultView()) {
            setTalkbackAutoFoucusDefaultView(false);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ellipsize mode is recomputed on every configuration change. Colours are refreshed
        // only when the toolbar follows configuration changes and the night bits actually changed,
        // e.g. going from day to night while the same language stays set.
        refreshCenterTitleEllpsized();
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mVToolbar.isNightModeFollowwConfigurationChange() && mCurrentUiMode != newUiMode) {
            mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar, this);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Lets VToolbarUtils strip the button-related parts of the node info that the super call
        // filled in.
        super.onInitializeAccessibilityNodeInfo(info);
        VToolbarUtils.removeViewAccessibilityButton(info);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(View child, AccessibilityEvent event) {
        return super.onRequestSendAccessibilityEvent(child, event);
    }

    /**
     * When the toolbar content is not clickable and the touch lands in either button group,
     * returning true takes the event away from the groups, so the buttons never receive it.
     * Touches elsewhere follow normal dispatch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mVToolbar.isVToolbarContentCanClick() && (VToolbarUtils.isClickSubView(event, mLeftBtnViewGroup)
                || VToolbarUtils.isClickSubView(event, mRightBtnViewGroup))) {
            LogUtils.warn("Intercept MotionEvent, vtoolbar subview is not clickable.");
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Computes the width budget for an edit button group: the toolbar's real width minus this
     * layout's start/end margins and the group's margins, scaled by the toolbar's minimum button
     * percent, then with the margins added back. Example: width 1080, layout margins 0, group
     * margins 24+24, percent 0.3 → round(1032 × 0.3) + 48 = 358. It returns 0 when neither group
     * is laid out.
     */
    private int getButtonWidth_setMaxWidth() {
        int pair[] = ColorUtils2.getMarginStartEnd(this);
        ColorUtils2.getPaddingStartEnd(mVToolbar);
        int realWidthAndHeightPair[] = mVToolbar.getToolbarRealWidthHeight();
        int realWidth = realWidthAndHeightPair[0];
        int realMaxWidthAndGap = 0, widthLContent = 0, leftRightBtnMaxWidthStart = 0;
        if (shouldLayout(mLeftBtnViewGroup)) {
            int btnPair[] = ColorUtils2.getMarginStartEnd(mRightBtnViewGroup);
            realMaxWidthAndGap = btnPair[0] + btnPair[1];
            int realMaxWidth = realWidth - (pair[0] + pair[1] + realMaxWidthAndGap);
            widthLContent = Math.round(realMaxWidth * VToolbarUtils.getMinBtnWidthPercent_editBtn(mVToolbar)) + realMaxWidthAndGap;
        } else if (shouldLayout(mRightBtnViewGroup)) {
            int btnPair[] = ColorUtils2.getMarginStartEnd(mRightBtnViewGroup);
            realMaxWidthAndGap = btnPair[0] + btnPair[1];
            int realMaxWidth = realWidth - (pair[0] + pair[1] + realMaxWidthAndGap);
            leftRightBtnMaxWidthStart = Math.round(realMaxWidth * VToolbarUtils.getMinBtnWidthPercent_editBtn(mVToolbar)) + realMaxWidthAndGap;
        }

        return Math.max(leftRightBtnMaxWidthStart, widthLContent);
    }

    /**
     * Only children that shouldLayout accepts are measured. The height is always exactly the
     * parent height minus vertical padding. Button groups get the budget from
     * getButtonWidth_setMaxWidth. Title views get the available width minus twice the wider group,
     * so a centred title has equal room on both sides: 1080 available with groups of 200 and 300
     * leaves 480.
     */
    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (shouldLayout(child)) {
            int paddingPair[] = ColorUtils2.getPaddingStartEnd(this);
            int verticalPaddingPair[] = ColorUtils2.getPaddingTopBottom(this);
            int parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
            int widthUsed = parentWidth - paddingPair[0] - paddingPair[1];
            int heightUsed = parentHeight - verticalPaddingPair[0] - verticalPaddingPair[1];
            int pair[] = ColorUtils2.getMarginStartEnd(child);//margin start end
            LayoutParams childLp = child.getLayoutParams();

            int heightChildSpec = MeasureSpec.makeMeasureSpec(heightUsed, MeasureSpec.EXACTLY);
            int heightSpec = getChildMeasureSpec(heightChildSpec, 0, childLp.height);

            // The same budget is also pushed into the group as its child maximum width, so the
            // button's text ellipsizes inside the budget.
            if (child == mLeftBtnViewGroup || child == mRightBtnViewGroup) {
                int realMaxWidth = getButtonWidth_setMaxWidth();
                int realMaxWidthLimitedContent = realMaxWidth;
                VToolbarMenuGroupView viewGroup = (VToolbarMenuGroupView) child;
                viewGroup.setChildViewMaxWidth(realMaxWidth);

                int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(realMaxWidth, MeasureSpec.EXACTLY), pair[0] + pair[1], childLp.width);
                child.measure(widthSpec, heightSpec);
                // If two groups at full budget would not fit side by side (e.g. a budget of 600
                // against 1080), another layout pass is scheduled for the next frame.
                if (realMaxWidthLimitedContent * 2 > widthUsed) {
                    requestLayoutNextFrame();
                }
            } else if (child == mTitleTextView || child == mSubtitleTextView || child == mCustomTitleView) {
                // These measured widths come from this same onMeasure pass, which is why onMeasure
                // measures both groups before any title view.
                int leftGreaterWidth = mLeftBtnViewGroup.getMeasuredWidth();
                int rightGreaterWidth = mRightBtnViewGroup.getMeasuredWidth();
                int maxCommonViewWidth = Math.max(leftGreaterWidth, rightGreaterWidth);
                int realMaxWidth = widthUsed - maxCommonViewWidth * 2;
                ColorUtils2.setMaxWidth(child, realMaxWidth);
                // A negative width means the groups leave no room for the title; another layout
                // pass is scheduled for the next frame.
                if (realMaxWidth < 0) {
                    requestLayoutNextFrame();
                }
                int titleSubWidthSpec = MeasureSpec.makeMeasureSpec(realMaxWidth, MeasureSpec.EXACTLY);
                int widthSpec = getChildMeasureSpec(titleSubWidthSpec, mTitleContentMarginStartEnd[0] + mTitleContentMarginStartEnd[1], childLp.width);
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets this layout's own size from the incoming specs. The children are
        // then measured in a fixed order: button groups first, because the title width depends on
        // their measured widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mLeftBtnViewGroup, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightBtnViewGroup, widthMeasureSpec, heightMeasureSpec);

        // 测量标题
        if (shouldLayout(mCustomTitleView)) {
            measureChild(mCustomTitleView, widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChild(mTitleTextView, widthMeasureSpec, heightMeasureSpec);
            measureChild(mSubtitleTextView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The button groups are laid out first, because a non-centred title takes its horizontal
        // position from the start group's left and right edges.
        layoutChildBtn(mLeftBtnViewGroup);
        layoutChildBtn(mRightBtnViewGroup);
        if (shouldLayout(mCustomTitleView)) {
            layoutChildTitle_Sub(mCustomTitleView);
        } else {
            layoutChildTitle_Sub(mTitleTextView);
            layoutChildTitle_Sub(mSubtitleTextView);
        }
    }


    /**
     * Centres the group vertically and then shifts it by mDeltaTopBtn, e.g. a parent 168 high and
     * a child 96 high give a top of 36 + delta. The start group sits at the left padding edge in
     * LTR and at the right edge in RTL; the end group mirrors that.
     */
    private void layoutChildBtn(View child) {
        if (!shouldLayout(child)) {
            return;
        }

        Rect rect = new Rect();

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        final int left = getPaddingLeft();
        final int right = parentWidth - getPaddingRight();

        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();

        rect.top = (parentHeight - childHeight) / 2 + mDeltaTopBtn;
        rect.bottom = rect.top + childHeight;

        int layoutDirection = getLayoutDirection();
        boolean isLayoutRtl = layoutDirection == LAYOUT_DIRECTION_RTL;


        if (child == mLeftBtnViewGroup) {
            rect.left = isLayoutRtl ? right - childWidth : left;
            rect.right = isLayoutRtl ? right : left + childWidth;
        } else if (child == mRightBtnViewGroup) {
            rect.left = isLayoutRtl ? left : right - childWidth;
            rect.right = isLayoutRtl ? left + childWidth : right;
        }

        child.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Positions the title, subtitle or custom title. The vertical margin and offset are recomputed
     * for whether a subtitle shows. With two lines, the title is placed within the stacked height
     * of both lines; a single line is simply centred vertically. Horizontally, the view is either
     * centred in the parent or placed after the start button group.
     */
    private void layoutChildTitle_Sub(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        boolean isTitleShow = shouldLayout(mTitleTextView);
        boolean isSubTitleShow = shouldLayout(mSubtitleTextView);
        boolean isCustomTitleShow = shouldLayout(mCustomTitleView);

        mTitleAndSubtitleVerMargin = VToolbarUtils.romMergeTitleAndSubtitle_verMargin_edit(mVToolbar, isSubTitleShow);
        mTitleAndSubtitleVerOffset = VToolbarUtils.romMergeTitleAndSubtitle_verOffset_edit(mVToolbar, isSubTitleShow);

        Rect rect = new Rect();

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();

        // Two-line mode needs a visible subtitle plus a visible title or custom title; a subtitle
        // alone falls through to single-line centring.
        if (isSubTitleShow && (isTitleShow || isCustomTitleShow)) {
            //两行显示同时必须显示主标题
            View titleView = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;//兼容customTitleView支持

            int[] titleMeasure = ColorUtils2.measureView(titleView);
            int[] subTitleMeasure = ColorUtils2.measureView(mSubtitleTextView);

            // Stacked height is title height + vertical margin + subtitle height. When it exceeds
            // the parent height and the font metric is non-zero, the title top is raised by 13% of
            // the metric, e.g. metric 40 gives a top of -5. Otherwise the pair is centred: a
            // parent 120 high with a total of 108 gives a top of 6.
            int smallTotalHeight = titleMeasure[1] + mTitleAndSubtitleVerMargin + subTitleMeasure[1];
            float titleTextFontTopPadding = VToolbarUtils.getFontMetricsHeight(mVToolbar, titleView);

            if (titleTextFontTopPadding != 0 && parentHeight < smallTotalHeight) {
                int topMax = 0 - (int) (titleTextFontTopPadding * 0.13f);
                rect.top = topMax;
            } else {
                rect.top = Math.round((parentHeight - smallTotalHeight) / 2f);
            }

            if (child == mTitleTextView || child == mCustomTitleView) {
                rect.bottom = rect.top + childHeight;
            } else if (child == mSubtitleTextView) {
                // When space is tight, the subtitle drops below the title top by the larger of
                // 1.25 × metric and parent height − subtitle height. Example: metric 40, parent
                // 100, subtitle 44 → max(50, 56) = 56, so from top -5 it lands at 51. With room to
                // spare it sits exactly one title height lower, with no margin. When the metric is
                // 0, the margin is added.
                if (titleTextFontTopPadding != 0) {
                    if (parentHeight < smallTotalHeight) {
                        int next1_dc = (int) (titleTextFontTopPadding * 1.25f);
                        int next2_dc = parentHeight - subTitleMeasure[1];
                        int max = Math.max(next1_dc, next2_dc);
                        rect.top += max;
                    } else {
                        //1.fallback to default
                        rect.top += ColorUtils2.measureView(titleView)[1];
                    }
                } else {
                    rect.top = rect.top + ColorUtils2.measureView(titleView)[1] + mTitleAndSubtitleVerMargin;
                }
                rect.bottom = rect.top + childHeight;
            }

            // Both lines move together by the toolbar's vertical offset for the two-line case.
            rect.offset(0, mTitleAndSubtitleVerOffset);
        } else {
            rect.top = Math.round((parentHeight - childHeight) / 2f);
            rect.bottom = rect.top + childHeight;

            rect.offset(0, 0);
        }


        boolean isLayoutLtr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;

        // A centred title is placed in the middle of the full parent width, not in the gap between
        // the groups. The equal-sided width limit from measureChild keeps it clear of both groups.
        if (isTitleCenter) {
            rect.left = Math.round((parentWidth - childWidth) / 2f);
            rect.right = Math.round((parentWidth + childWidth) / 2f);
        } else {
            rect.left = mLeftBtnViewGroup.getRight();
            rect.right = rect.left + childWidth;

            if (!isLayoutLtr) {
                rect.right = mLeftBtnViewGroup.getLeft();
                rect.left = rect.right - childWidth;
            }

            // The start margin is inserted only when the start group reports a visible child
            // through isHadVisibilityChildCount(1). In RTL the title sits to the left of the start
            // group, using the end margin.
            if (isLayoutLtr) {
                int margin = mLeftBtnViewGroup.isHadVisibilityChildCount(1) ? mTitleContentMarginStartEnd[0] : 0;
                rect.left = mLeftBtnViewGroup.getRight() + margin;
                rect.right = rect.left + childWidth;
            } else {
                int margin = mLeftBtnViewGroup.isHadVisibilityChildCount(1) ? mTitleContentMarginStartEnd[1] : 0;
                rect.right = mLeftBtnViewGroup.getLeft() - margin;
                rect.left = rect.right - childWidth;
            }
        }

        child.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * All visibility and placement checks in this class go through this one VToolbarUtils rule, so
     * measure, layout and accessibility agree on which children count.
     */
    public boolean shouldLayout(View view) {
        return VToolbarUtils.shouldLayout(this, view);
    }

    /**
     * Posting to the next animation frame runs requestLayout after the current measure pass has
     * finished. Nothing is posted while ColorUtils2.isAttached reports this view detached.
     */
    private void requestLayoutNextFrame() {
        if (!ColorUtils2.isAttached(this)) return;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTitleTextLine(canvas);
    }


    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (CollapseUtils.DEBUG) {
            LogUtils.debug(TAG,
                    "drawChild: sb = " + new StringBuffer()
                            .append(" drawChild = " + result + ";")
                            .append(" canvas = " + EffectParams.getClassName(canvas) + "@" + canvas.hashCode() + ";")
                            .append(" child = " + ResourceUtils.toViewString(child) + ";")
                            .append(" drawingTime = " + drawingTime + ";"));
        }
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return result;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // The super result is passed to VToolbarUtils, which decides the final answer for this
        // context.
        return VToolbarUtils.hasOverlappingRendering(getContext(), super.hasOverlappingRendering());
    }

    private void drawTitleTextLine(Canvas canvas) {
        mVToolbar.isHighLightVisibility();
    }

    /**
     * 第二行标题下划线属性-通用API-START
     */

    /**
     * 更新标题分割线颜色(alpha及color)
     *
     * @param color -
     */
    public void updateSecondTitleHorLineColor(int color) {
        mSecondTitleHorLineColor = color;
        mCurAlphaSecondTitleHorLine = mOriginAlphaSecondTitleHorLine = Color.alpha(this.mSecondTitleHorLineColor);
    }

    /**
     * 设置标题分割线alpha,如0.5f
     */
    public void setSecondTitleHorLineAlpha(float alpha) {
        if (alpha < 0f || alpha > 1f) {
            return;
        }
        // The alpha is scaled from the alpha of the colour passed to
        // updateSecondTitleHorLineColor, not from the current alpha. Example: an original alpha of
        // 200 with alpha = 0.5 gives 100. Values outside 0 to 1 are ignored.
        int newAlpha = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        if (mCurAlphaSecondTitleHorLine != newAlpha) {
            mCurAlphaSecondTitleHorLine = newAlpha;
            invalidate();
        }
    }

    /**
     * 设置标题分割线颜色
     */
    public void setSecondTitleHorLineColor(int color) {
        // Changes only the stored colour. The original alpha from updateSecondTitleHorLineColor
        // still drives alpha scaling.
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }
    /**
     * 第二行标题下划线属性-通用API-END
     */

    public void setCenterTitleTextAppearance(int resid) {
        // Applies the text appearance through the Context-taking TextView overload, straight to
        // the title view.
        mTitleTextView.setTextAppearance(mContext, resid);
    }

    public void setCenterTitleTextColor(int color) {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    /**
     * After the colour is set, the toolbar's title callback receives the title's resulting colour
     * state list, so other views that mirror the title colour stay in step.
     */
    private void setCenterTitleTextColorFinal(ColorStateList color) {
        mTitleTextView.setTextColor(color);
        mVToolbar.getTitleCallBack().callbackUpdateTitleColor(mTitleTextView.getTextColors());
    }

    public void setCenterSubTitleContentDescription(String des) {
        ColorUtils2.setContentDescription(mSubtitleTextView, des);
    }

    /**
     * 设置手动设置冗余标题内容描述
     *
     * @param des -
     */
    public void setCenterTitleContentDescription(String des) {
        // Refreshes talkback after setting the description, so that the merged description on this
        // layout includes the new title text.
        mTitleTextView.setContentDescription(des);
        refreshTalkback();
    }

    /**
     * Passing the view that is already set, including null when none is set, returns false and
     * changes nothing. The new view is added before the old one is removed. A non-null view
     * removes the title and subtitle from the layout, and null puts them back. The call returns
     * true whenever the layout changed.
     */
    public boolean setCenterCustomTitleLayout(View customTitleView) {
        if (customTitleView == mCustomTitleView) {
            return false;
        }
        ColorUtils2.addChildView(this, customTitleView);
        ColorUtils2.removeChildView(this, mCustomTitleView);
        mCustomTitleView = customTitleView;
        if (customTitleView != null) {
            ColorUtils2.removeChildView(this, mTitleTextView);
            ColorUtils2.removeChildView(this, mSubtitleTextView);
        } else {
            ColorUtils2.addChildView(this, mTitleTextView);
            ColorUtils2.addChildView(this, mSubtitleTextView);
        }
        refreshTalkback();
        requestLayout();
        invalidate();
        return true;
    }

    public TextView getCenterSubTitleView() {
        return mSubtitleTextView;
    }

    public TextView getCenterTitle() {
        return mTitleTextView;
    }

    public void setCenterTitleViewAplha(float alpha) {
        // Fades only the title view and forwards the same alpha to the toolbar's title callback.
        ColorUtils2.setAlpha(mTitleTextView, alpha);
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitleViewAplha(alpha);
    }

    /**
     * A non-empty subtitle creates the view on first use and attaches it; an empty one detaches it
     * but keeps the instance for reuse. The title includes font padding only while there is no
     * subtitle, so the two-line layout stays tighter. The colour refresh at the end gives a newly
     * created subtitle its colour.
     */
    public void setCenterSubTitleText(CharSequence sub) {
        if (!TextUtils.isEmpty(sub)) {
            if (mSubtitleTextView == null) {
                mSubtitleTextView = new VEditSubTitleTextView(this, mContext);
                mSubtitleTextView.setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
                mSubtitleTextView.setSingleLine();
                mSubtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubtitleTextView.setIncludeFontPadding(false);
                // The font limit level is chosen by whether CanvasUtils reports the small font
                // level.
                mSubtitleTextView.setFontLimitedLevel(CanvasUtils.isSmallFontLevel() ? 3 : 4);
                VToolbarUtils.romMergeTextSizeResId_subTitle_edit(mVToolbar, mSubtitleTextView);
            }

            ColorUtils2.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
            ColorUtils2.setPadding(mSubtitleTextView, 0, 0, 0, 0);

            VToolbarUtils.romMergeTextWeight_subtitle_Edit(mSubtitleTextView, mVToolbar);

            ColorUtils2.addChildView(this, mSubtitleTextView);
        } else {
            ColorUtils2.removeChildView(this, mSubtitleTextView);
        }
        ColorUtils2.setText(mSubtitleTextView, sub);
        ColorUtils2.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        refreshTalkback();
        if (mTitleTextView != null) {
            mTitleTextView.setIncludeFontPadding(TextUtils.isEmpty(sub));
        }
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * The value is stored even before the title exists. Passing null brings back the automatic
     * choice immediately.
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt centerTitleEllpsizedCustom) {
        this.centerTitleEllpsizedCustom = centerTitleEllpsizedCustom;
        if (mTitleTextView == null) return;
        if (centerTitleEllpsizedCustom == null) {
            refreshCenterTitleEllpsized();
        } else {
            mTitleTextView.setEllipsize(centerTitleEllpsizedCustom);
        }
    }

    /**
     * Text that EffectParams.isEnglish classifies as English is ellipsized in the middle; any
     * other text is ellipsized at the end. A custom mode set by the user disables this. It runs on
     * each title change and each configuration change.
     */
    private void refreshCenterTitleEllpsized() {
        //中间标题的省略模式，默认自动控制/用户自行指定
        if (mTitleTextView == null) return;
        if (centerTitleEllpsizedCustom == null) {
            boolean isEn = EffectParams.isEnglish(mTitleTextView.getText());
            if (isEn) {
                ColorUtils2.setEllipsize(mTitleTextView, TextUtils.TruncateAt.MIDDLE);
            } else {
                ColorUtils2.setEllipsize(mTitleTextView, TextUtils.TruncateAt.END);
            }
        }
    }

    public void setCenterTitleText(CharSequence title) {
        // The title is hidden whenever EffectParams.isEmpty judges the text empty, and shown
        // otherwise. Hiding it also takes it out of measure, layout and talkback through
        // shouldLayout.
        ColorUtils2.setVisibility(mTitleTextView, EffectParams.isEmpty(String.valueOf(title)) ? View.GONE : View.VISIBLE);
        ensureCenterTitle_initStep1(mTitleTextView);
        mTitleTextView.setTitleText(title);
        refreshCenterTitleEllpsized();
        refreshTalkback();
        // The toolbar's title callback receives the raw title after the view and the talkback
        // description are updated.
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitle(title);
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int shadowColor) {
        mTitleTextView.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * Values of 0 or less are ignored. A value of 1 also switches the title to single-line mode.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines > 0) {
            mTitleTextView.setMaxLines(maxLines);
            if (maxLines == 1) {
                mTitleTextView.setSingleLine();
            }
        }
    }

    public void setMaxEms(int maxEms) {
        mTitleTextView.setMaxEms(maxEms);
    }

    /**
     * The button is shown only when VToolBarDefaultIcon resolves the resource id to a valid
     * resource; the drawable is applied in either case.
     */
    public void setEditBtnIcon(boolean isLeft, int drawableResId) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        ColorUtils2.setVisibility(v, ResourceUtils.isValidResId(VToolBarDefaultIcon.getInternalResource(drawableResId, mContext, mVToolbar.getRomVersion(), drawableResId)) ? View.VISIBLE : View.GONE);
        v.setImageDrawable(drawableResId);
    }

    public void setEditBtnIconColor(boolean isLeft, ColorStateList iconColor) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setButtonIconColor(iconColor);
    }

    public void setEditBtnClickListener(boolean isLeft, View.OnClickListener onClickListener) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setOnClickListener(onClickListener);
    }

    /**
     * Visibility follows the text only when the button is in a button UI mode, where empty text
     * hides it. The talkback description is refreshed because the button text may have changed
     * what is read.
     */
    public void setEditBtnText(boolean isLeft, CharSequence charBtnText) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        if (VMenuGroupItemViewMode.Type.isViewGropUIModeBtn(v.getViewGroupUIMode())) {
            ColorUtils2.setVisibility(v, EffectParams.isEmpty(String.valueOf(charBtnText)) ? View.GONE : View.VISIBLE);
        }
        v.setButtonText(charBtnText, true);
        refreshTalkback();
    }

    public void setEditBtnTextColor(boolean isLeft, ColorStateList textColor, boolean isSetByUser) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setButtonTextColor(textColor, isSetByUser);
    }

    public CharSequence getEditBtnText(boolean isLeft) {
        TextView v = getEditBtnView(isLeft);
        if (v == null) return null;
        return v.getText();
    }

    /**
     * 通过传入：UI尺寸、UI样式、底板样式-组合得到最终所需具体某一UI
     */
    public void setEditBtnViewUIMode(boolean isLeft, @MenuViewUIMode int curMenuViewUIMode) {
        VEditLayoutButton editBtnView = getEditBtnView(isLeft);
        if (editBtnView == null) {
            return;
        }

        VToolbarMenuGroupInfo menuGroupInfo = editBtnView.getMenuGroupInfo();
        int finalMenuViewUiMode = VToolbarUtils.checkMenuViewUIMode(menuGroupInfo, curMenuViewUIMode);

        int glassEffectMode = VToolbarUtils.checkMenuGroupGlassEffectMode(menuGroupInfo, curMenuViewUIMode);

        VToolbarMenuGroupView.LayoutParams layoutParams = (VToolbarMenuGroupView.LayoutParams) editBtnView.getLayoutParams();
        VToolbarMenuItemInfo info = layoutParams.mMenuItemInfo;
        if (finalMenuViewUiMode != info.getMenuViewUIMode()) {//同步修改S1&修改信息，S2&修改UI
            info.widthMenuViewUIMode(finalMenuViewUiMode);
        }
        editBtnView.setCurMenuViewUIMode(finalMenuViewUiMode);
        editBtnView.setMenuGroupViewGlassEffectColorMode(glassEffectMode);

    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode(boolean isLeft) {
        VEditLayoutButton editBtnView = getEditBtnView(isLeft);

        if (editBtnView == null) {
            // Returns the fixed fallback 4 when no edit button can be found on that side.
            return 4;
        }
        return editBtnView.getCurMenuViewUIMode();
    }

    public void setEditBtnContentDes(boolean isLeft, CharSequence edit_menu_content_des) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        ColorUtils2.setContentDescription(v, edit_menu_content_des);
        refreshTalkback();
    }

    /**
     * Enabled state is set on both the button and its group, so the group's own appearance follows
     * the button.
     */
    public void setEditBtnEnable(boolean isLeft, boolean enabled) {
        View v = getEditBtnView(isLeft);
        if (v != null) {
            v.setEnabled(enabled);
            VToolbarMenuGroupView viewGroup = getGroupView(isLeft);
            if (viewGroup != null) {
                viewGroup.setGroupViewEnable(enabled);
            }
        }
    }

    public void setEditBtnFontScaleLevel(boolean isLeft, int newLevel) {
        VFontLimitedTextView v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setFontLimitedLevel(newLevel);
    }

    /**
     * 设置编辑按钮内容透明度
     */
    public void setEditBtnAlpha(boolean isLeft, float alpha) {
        View v = getEditBtnView(isLeft);
        if (v == null) {
            return;
        }
        v.setAlpha(alpha);
    }

    public void setEditBtnAppearance(boolean isLeft, int appearance) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) {
            return;
        }
        v.setButtonAppearance(appearance);
    }

    public void setEditBtnBackground(boolean isLeft, int drawableResId) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) {
            return;
        }
        v.setButtonBackground(drawableResId);
    }

    /**
     * Reads the button from the item's layout params. The result is null when the item is missing
     * or its button is not a VEditLayoutButton, which is why every caller checks for null.
     */
    public VEditLayoutButton getEditBtnView(boolean isLeft) {
        VToolbarMenuGroupView.LayoutParams lp = getItemViewLayoutParams(isLeft);
        if (lp != null && lp.mButtonView instanceof VEditLayoutButton) {
            return (VEditLayoutButton) lp.mButtonView;
        }
        return null;
    }

    public CharSequence getCenterTitleViewText() {
        return ((VEditTitleTextView) mTitleTextView).getTitleViewText();
    }

    public CharSequence getCenterSubTitleViewText() {
        return ColorUtils2.getText(mSubtitleTextView);
    }

    public int getEditButtonGroupUIMode(boolean isLeft) {
        VToolbarMenuGroupView.LayoutParams lp = getItemViewLayoutParams(isLeft);
        // Returns 0 when the item cannot be found.
        if (lp == null) return 0;
        return lp.getViewGroupUIMode();
    }

    public void setEditButtonGroupUIMode(boolean isLeft, int groupUIMode) {
        VToolbarMenuGroupView.LayoutParams lp = getItemViewLayoutParams(isLeft);
        if (lp == null) return;
        View v = getItemViewActiveView(isLeft);
        // The active view is made visible before switching modes, so a view hidden in the old mode
        // does not stay hidden in the new one.
        ColorUtils2.setVisibility(v, View.VISIBLE);//先还原可视
        lp.switchViewGroupUIMode(groupUIMode);
    }

    public View getCustomCenterTitleLayout() {
        return mCustomTitleView;
    }

    public void translateXForLeftSide(float transX) {
        // The title moves half as far as the start group, e.g. a shift of 40 px moves the title by
        // 20 px.
        mLeftBtnViewGroup.setTranslationX(transX);
        mTitleTextView.setTranslationX(transX * 0.5f);
    }

    public VToolbarMenuGroupView getGroupView(boolean isLeft) {
        return isLeft ? mLeftBtnViewGroup : mRightBtnViewGroup;
    }

    public void setEditButtonVisibility(boolean isLeft, int visibility) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        ColorUtils2.setVisibility(v, visibility);
        refreshTalkback();
    }

    public void setEditBtnLoadingDrawableWidth(boolean isLeft, int drawableWidth) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setImageDrawableWidth(drawableWidth);
    }

    public void setEditBtnLoadingDrawableHeight(boolean isLeft, int drawableHeight) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setImageDrawableHeight(drawableHeight);
    }

    public void restartEditBtnLoading(boolean isLeft) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.restartDrawableAnimationRunning();
    }

    public void stopEditBtnLoading(boolean isLeft) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.stopDrawableLoading();
    }

    public void startEditBtnLoading(boolean isLeft, Drawable drawable) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v != null) {
            v.setIsStartLoading(true);
            if (v.getImageDrawable() != drawable) {
                v.setImageDrawableByAnim(drawable);
            } else if (drawable != null) {
                v.setButtonText("", true);
                v.restartDrawableAnimationRunning();
            }
        }
    }

    public void finishEditBtnLoading(boolean isLeft, CharSequence finishText) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        v.setTextByAnim(finishText);
    }

    public boolean isEditBtnLoading(boolean isLeft) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return false;
        boolean drawableAnimationRunning = v.isDrawableAnimationRunning();
        return drawableAnimationRunning;
    }

    public Drawable getEditBtnImageDrawable(boolean isLeft) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return null;
        return v.getImageDrawable();
    }

    public void setFontScaleLevel_CenterTitle(int newLevel) {
        if (mTitleTextView == null) return;
        mTitleTextView.setFontLimitedLevel(newLevel);
    }

    public void setFontScaleLevel_CenterSubTitle(int newLevel) {
        if (mSubtitleTextView == null) return;
        mSubtitleTextView.setFontLimitedLevel(newLevel);
    }

    public boolean isEditTitleCenter() {
        return isTitleCenter;
    }

    /**
     * Returns early when nothing changes. Otherwise it resets the gravity and zero padding of both
     * text views and asks for a new layout, because layoutChildTitle_Sub places the title
     * differently in the two modes.
     */
    public void setEditTitleCenter(boolean isTitleCenter) {
        if (this.isTitleCenter == isTitleCenter) return;
        this.isTitleCenter = isTitleCenter;
        ColorUtils2.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        ColorUtils2.setPadding(mTitleTextView, 0, 0, 0, 0);
        ColorUtils2.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        ColorUtils2.setPadding(mSubtitleTextView, 0, 0, 0, 0);
        requestLayout();
    }

    public int getEditButtonVCheckBoxSelectType(boolean isLeft) {
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams(isLeft);
        if (layoutParams == null) {
            // Returns -1 when the item cannot be found.
            return -1;
        }
        return layoutParams.getVCheckBoxSelectType();
    }

    public void setEditButtonVCheckBoxSelectType(boolean isLeft, @VCheckboxSelectType int checkBoxType, VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener) {
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams(isLeft);
        if (layoutParams == null) {
            return;
        }
        layoutParams.setVCheckBoxSelectType(checkBoxType, checkTypeChangedListener);
    }

    public void setEditButtonVCheckBoxCustomCheckFrameColor(boolean isLeft, int frameColor) {
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams(isLeft);
        if (layoutParams == null) {
            return;
        }
        layoutParams.setCustomCheckFrameColor(frameColor);
    }

    public void setEditButtonCheckTypeChangedListener(boolean isLeft, VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams(isLeft);
        if (layoutParams == null) {
            return;
        }
        layoutParams.setVCheckTypeChangedListener(onCheckTypeChangedListener);
    }

    public void setEditOnlyShowNumber(boolean isOnlyShowNumber) {
        mTitleTextView.setEditOnlyShowNumber(isOnlyShowNumber);
    }

    public boolean isEditOnlyShowNumber() {
        return mTitleTextView.isEditOnlyShowNumber();
    }

    public Drawable getImageButtonIcon(boolean isLeft) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return null;
        return v.getImageDrawable();
    }

    public void setEditBtnMaxWidth(boolean isLeft, int maxWidth) {
        VEditLayoutButton v = getEditBtnView(isLeft);
        if (v == null) return;
        ColorUtils2.setMaxWidth(v, maxWidth);
    }

    /**
     * Finds the side's single item by its fixed id inside the matching group. Returns null when no
     * view has that id or when its params are not the group's own LayoutParams type.
     */
    private VToolbarMenuGroupView.LayoutParams getItemViewLayoutParams(boolean isLeft) {
        VToolbarMenuGroupView groupView = isLeft ? mLeftBtnViewGroup : mRightBtnViewGroup;
        View view = ColorUtils2.findViewById(groupView, isLeft ? VMenuItemIdOrder.DEFAULT_MENUID_EDITBTN_START : VMenuItemIdOrder.DEFAULT_MENUID_EDITBTN_END);
        if (ColorUtils2.getLayoutParams(view) instanceof VToolbarMenuGroupView.LayoutParams) {
            VToolbarMenuGroupView.LayoutParams lp = (VToolbarMenuGroupView.LayoutParams) view.getLayoutParams();
            return lp;
        } else {
            return null;
        }
    }

    private View getItemViewActiveView(boolean isLeft) {
        VToolbarMenuGroupView.LayoutParams lp = getItemViewLayoutParams(isLeft);
        if (lp == null) {
            return null;
        }
        // Returns the view for the mode currently active in the item's params, or null when the
        // item is missing.
        return lp.getActiveUIModeView();
    }

    public View getVCheckBox(boolean isLeft) {
        VToolbarMenuGroupView.LayoutParams lp = getItemViewLayoutParams(isLeft);
        if (lp == null) {
            return null;
        }
        return lp.getVCheckBox();
    }

    /**
     * 设置复选框的选中框的底色
     * @param isLeft
     * @param checkBackgroundColor
     */
    public void setEditButtonCheckBoxCustomCheckBackgroundColor(boolean isLeft, final int checkBackgroundColor) {
        VToolbarMenuGroupView.LayoutParams lp = getItemViewLayoutParams(isLeft);
        if (lp == null) return;
        lp.setCustomCheckBackgroundColor(checkBackgroundColor);
    }

    /**
     * Passes the landscape flag to whichever groups exist.
     */
    public void updateLandStyle(boolean isLand) {
        if (mLeftBtnViewGroup != null) {
            mLeftBtnViewGroup.updateLandStyle(isLand);
        }
        if (mRightBtnViewGroup != null) {
            mRightBtnViewGroup.updateLandStyle(isLand);
        }
    }

    public void resetViewDefColor() {
        // Colours of the title and subtitle are refreshed first, then both edit buttons reset
        // their own default colours.
        VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        getEditBtnView(true).resetDefColor();
        getEditBtnView(false).resetDefColor();
    }

    /**
     * 非受控模式下的编辑模式 左右控件树
     *
     * @param list 需要添加的对象不为空 直接添加list否则内部新建添加
     * @return 添加
     */
    public List<VToolbarMenuGroupView> getEditMenuGroup(List<VToolbarMenuGroupView> list, boolean notAppToolBarRom) {
        if (list == null) {
            list = new ArrayList<>();
        }
        checkAvaliableGroupViewForAdd(notAppToolBarRom, mLeftBtnViewGroup, list);
        checkAvaliableGroupViewForAdd(notAppToolBarRom, mRightBtnViewGroup, list);
        checkAvaliableGroupViewForAdd(notAppToolBarRom, mCustomCenterTitleLayout, list);
        return list;
    }

    private void checkAvaliableGroupViewForAdd(boolean isNoAppToolBar, View v, List<VToolbarMenuGroupView> list) {
        if (v instanceof VToolbarMenuGroupView) {
            VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) v;
            // With notAppToolBarRom true, shouldLayoutMenuGroupView decides; otherwise the normal
            // shouldLayout rule decides.
            if (isNoAppToolBar) {
                //检查非受控模式下的menu groupView建议处于可见状态
                boolean layoutMenuGroupView = VToolbarUtils.shouldLayoutMenuGroupView(this, groupView);
                if (layoutMenuGroupView) {
                    ListUtils.add(list, groupView);
                }
            } else {
                //检查受控模式下的menu groupView处于可见可占位状态
                boolean layout = VToolbarUtils.shouldLayout(this, groupView);
                if (layout) {
                    ListUtils.add(list, groupView);
                }
            }
        }
    }

}
