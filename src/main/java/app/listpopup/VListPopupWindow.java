/*
 * Builds a drop-down menu of DropDownListItem rows beside an anchor view, either through a
 * PopupController delegate or through the inherited list popup. The delegate is used only while no
 * custom adapter is set, and syncDelegate copies the stored settings onto it before each delegate
 * show. On the own path, show() builds an ItemAdapter from the row arrays, sizes the popup with
 * measureItems, places it with handleAnchorView, handleFollowFinger or handleAnchorViewAlign, and
 * picks an animation from the direction. Theme and configuration callbacks update shared color
 * fields that getView and bindItem read on each bind. DismissListener notifies the dismiss
 * listeners once per showing.
 */
package app.listpopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.drawable.AttrsParser;
import app.listpopup.ListPopupWindowCore;
import app.liquid.PopupMotionConfig;
import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;
import app.zalrinix.BlurRadii;
import app.transition.PopupHost;
import app.transition.TransitionFactory;
import app.transform.Transformer;
import card.style.ClickSelectorDrawable;
import grid.GridSystemFactory;
import grid.ResponsiveState;
import grid.ResponsiveStateHelper;

import com.torviria.core.utils.ActivityUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.CornerUtils;
import com.torviria.core.utils.DebugSocket;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.layout.VDesignFrameLayout;
import com.torviria.widget.popup.R;
import com.torviria.widget.popup.VListItemView;
import com.torviria.widget.popup.VListPopupWindowImageView;
import com.torviria.widget.popup.base.VBaseListView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the theme color callbacks of ISystemColorRom14 (the setMyDynamicColor and
 * setSystemColor methods below) and the window focus and attach listeners that show() registers on
 * the popup root. It also implements ComponentCallbacks: onConfigurationChanged also runs from the
 * message handler and from focus regains, while onLowMemory does nothing.
 */
public class VListPopupWindow extends AttrsParser implements VThemeIconUtils.ISystemColorRom14,
        ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener, PopupHost {
    /**
     * A fresh DismissListener is created by each successful own-path show(). Its onDismiss nulls
     * this field first, so a non-null value means the current showing has not yet delivered its
     * dismiss notifications.
     */
    public DismissListener dismissHelper;
    /**
     * Created lazily by getMessageHandler on the main looper; see that method for the one message
     * it handles.
     */
    public Handler messageHandler;
    public View popupView;
    public ColorStateList dividerTintList;
    public ColorStateList normalDividerTintList;
    /**
     * This field and the three row fields that follow are the raw row inputs that buildItems turns
     * into DropDownListItem objects on each own-path show(). Entry j of each array or list
     * describes row j, and itemIcons holds Drawable values.
     */
    public String[] itemTitles;
    public List itemIcons;
    /**
     * Color of selected rows when useSelectedColor is false, and the pressed-slot color of
     * selectedColorList. setSelectedColor sets it directly, and refreshColors recomputes it while
     * isItemColorAuto stays true.
     */
    public int textColorValue;
    public Boolean[] itemEnabledStates;
    /**
     * Menu text color resolved by refreshColors. createTintList uses it for every non-pressed slot
     * of the title, icon and selected color lists.
     */
    public int baseColor;
    public Boolean[] itemSelectedStates;
    /**
     * Number of rows, possibly fractional, that measureItems counts toward the popup height; 4.5
     * counts four full rows and half of the fifth. updateSystemConfig overwrites it from the style
     * helper unless setVisibleRatio marked it custom.
     */
    public float visibleRatio;
    /**
     * View whose height and width bound placement. When it is null, resolveContentView measures
     * the anchor's android.R.id.content view, or the root view if that view is not found.
     */
    public View rangeView;
    /**
     * Touch point relative to the anchor's top-left corner. handleFollowFinger adds these values
     * to the anchor position inside the range view to get the touch point.
     */
    public int followFingerX;
    public int followFingerY;
    /**
     * The two animator and listener pairs hold the anchor's press animators, read from view tags
     * in animateAnchorSelection, together with the listener this class attached. A later call can
     * then remove its own listener before adding a new one.
     */
    public ValueAnimator downAnimator;
    public Animator.AnimatorListener downListener;
    public ValueAnimator upAnimator;
    public Animator.AnimatorListener upListener;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Added on top of every computed offset. handleAnchorView and handleAnchorViewAlign flip the
     * horizontal one's sign under RTL, and syncDelegate forwards each one only when it is
     * non-zero.
     */
    public int extraVerticalOffset;
    public int extraHorizontalOffset;
    /**
     * Responsive state refreshed by updateSystemConfig. It is null until the first call, and the
     * style helper receives it as it is.
     */
    public ResponsiveState systemConfig;
    /**
     * displayStatus recorded at show(); onConfigurationChanged compares against it to detect a
     * display change while the popup is open.
     */
    public int lastStatus;
    public Drawable backgroundDrawable;
    /**
     * Result of the last blur callback in applyBlurBackground. True means the blur succeeded and
     * no plain background drawable was set on the popup view.
     */
    public boolean popupHidden;
    public Drawable popupBackground;
    /**
     * Cached result of BlurUtils.isBlurSupported; null until isBlurSupportedBySystem first runs.
     */
    public Boolean blurEnabled;
    public HighlightColorHolder colorHolder;
    public ValueAnimator alphaAnimator;
    /**
     * Adapter supplied through setAdapter. While it is non-null, show, dismiss, isShowing,
     * getListView and setItemData bypass the delegate and use the inherited list popup.
     */
    public ListAdapter customAdapter;
    /**
     * Controller from PopupControllerFactory. It stays null if the factory returns none or
     * delegateEnabled is false, and each delegate call below checks for null first.
     */
    public PopupController delegate;
    private boolean delegateEnabled = true;
    public ItemAdapter itemAdapter;
    public int dropDownWidth;
    public ListPopupWindowCore.MenuItemClickListener menuItemListener;
    public ViewGroup dropDownParent;
    public Integer leftIconTint;
    public Integer rightIconTint;
    /**
     * Anchor held before the last attachAnchor call. It is weakly referenced so the popup does not
     * keep a detached view alive. animateAnchorSelection clears that view's selected state once
     * and then drops the reference.
     */
    public WeakReference followAnchorRef;
    public View.OnLayoutChangeListener layoutListener;
    /**
     * animateDirection is the direction the caller asked for. currentDirection is the one
     * applyAnimationStyle resolved after a flip; for example, 2 becomes 3 when the popup opens
     * upward. measureItems uses currentDirection to pick the side whose space caps the height.
     */
    public int animateDirection = 0;
    public int currentDirection = 0;
    /**
     * Layout inflated into each row's view stub by ItemAdapter.getView.
     */
    public int itemLayoutRes = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    public boolean anchorAnimationEnabled = true;
    /**
     * Both listener sets are copied before iteration in forEachListener and
     * DismissListener.onDismiss. A listener can therefore add or remove itself during a callback
     * without a ConcurrentModificationException.
     */
    public Set dismissListeners = new HashSet<>();
    public Set showListenerSet = new HashSet<>();
    /**
     * Reset to false by show(). The first focus gain after that only sets it, and later gains
     * re-run onConfigurationChanged.
     */
    public boolean focusRegained = false;
    /**
     * Last spring state pushed to the list view. updateSpringEffect compares against it, so the
     * reflective call runs only on a change.
     */
    public boolean springEffect = false;
    /**
     * While true, updateSystemConfig replaces maxWidth and minWidth from the style helper.
     * setMaxWidth and setMinWidth clear these flags to keep the caller's values.
     */
    public boolean isAutoWidth = true;
    public boolean isAutoMinWidth = true;
    /**
     * -1 marks an unset limit in these fields; show() applies maxWidth and minWidth only when they
     * differ from -1.
     */
    public int maxWidth = -1;
    public int minWidth = -1;
    /**
     * Popup height in pixels as last computed by measureItems or computeFollowFingerFlip. The
     * placement code reads it as the popup's height.
     */
    public int dropDownHeight = 0;
    public ColorStateList itemSelectorTint = null;
    // 文本颜色是否自适应
    public boolean isTextColorAuto = true;
    /**
     * Like isTextColorAuto: while true, refreshColors and setViewDefaultColor may replace the
     * selected or icon color. setSelectedColor and setIconColor set the matching flag to false.
     */
    public boolean isItemColorAuto = true;
    public boolean isOptionAuto = true;
    public ColorStateList titleColorList = null;
    public ColorStateList iconColorList = null;
    public ColorStateList selectedColorList = null;
    public ColorStateList highlightTint = null;
    /**
     * When true, bindItem paints every row with selectedColorList, whose state decides the look.
     * When false, only selected rows get textColorValue and the others keep the normal colors.
     */
    public boolean useSelectedColor = true;
    public int titleSize = -1;
    public int titleBold = -1;
    /**
     * When false, applyPopupHeight ignores every height request, leaving the inherited popup
     * height untouched.
     */
    public boolean heightAdjustEnabled = true;
    /**
     * Set once setVisibleRatio changes the ratio. It keeps updateSystemConfig from overwriting the
     * ratio and makes syncDelegate forward it.
     */
    public boolean hasCustomOpacity = false;
    public int orientation = 0;
    public boolean overlayEnabled = false;
    /**
     * Passed to the style helper's isLandscapeStyleEnabled when ItemAdapter picks row padding.
     */
    public boolean spaceSelfAdjust = true;
    /**
     * Selects the ClickSelectorDrawable built from selectorNormalColor and selectorPressedColor,
     * unless itemSelectorTint is set, which takes precedence.
     */
    public boolean useCustomSelectorColors = false;
    public int selectorNormalColor = -1;
    public int selectorPressedColor = -1;
    public BlurParams2 blurParams = new BlurParams2();
    public int backgroundColor = -1;
    /**
     * Enables the follow-offset fallback: when neither side of the anchor fits the popup, the
     * height is cut down to the available space (see needsFollowOffset and
     * computeFollowFingerFlip).
     */
    public boolean followOffsetEnabled = false;
    /**
     * Whether the popup height fit below or above the anchor at the last handleAnchorView run;
     * needsFollowOffset needs both to be false.
     */
    public boolean belowAvailable = true;
    public boolean aboveAvailable = true;
    public boolean followThemeColor = true;
    public boolean isRtlDisabled = false;
    public boolean forceRtl = false;
    /**
     * -1 means no cap; otherwise applyPopupHeight clamps to this value.
     */
    public int maxHeightLimit = -1;
    /**
     * Replaces the task bar height read from settings when it is not -1, so 0 ignores the task bar
     * entirely.
     */
    public int taskBarHeightOverride = -1;
    public boolean excludeNavigationBar = false;
    /**
     * Lets the downward follow-finger case pin the popup near the range bottom when the finger
     * sits closer to the bottom edge than marginVertical.
     */
    public boolean allowFlip = true;
    /**
     * Explicit offsets from setHorizontalOffset and setVerticalOffset. The getters return them
     * while the matching default flag is false.
     */
    public int horizontalOffsetSaved = 0;
    public int verticalOffsetSaved = 0;
    public ListPopupUtils styleHelper = ListPopupUtils.getInstance();
    /**
     * When set, handleAnchorView negates extraVerticalOffset in the cases where the popup does not
     * fit below the anchor.
     */
    public boolean reverseVerticalOffset = false;
    public int itemsOffset = 0;
    public boolean restoreFocus = true;
    /**
     * Forwarded to the delegate only when positive.
     */
    public int itemLimit = 0;
    /**
     * Anchor given to setAnchorView before the delegate existed. createDelegate applies it and
     * clears the field.
     */
    public WeakReference pendingAnchorRef = null;
    /**
     * Single listener that forwards each show callback to the registered PopupShowListeners. The
     * popup itself calls these three methods at the points marked in show() and showAsDropdown.
     */
    public final PopupShowListener showCallbacks = new PopupShowListener() {
        // Iterates a snapshot of the set and skips null entries, so listeners added or removed
        // during the loop affect only the next callback.
        public final void forEachListener(Transformer action) {
            Set set = new HashSet<>();
            ListUtils.addAll(set, showListenerSet);
            for (PopupShowListener listener : (Set<PopupShowListener>) set) {
                if (listener == null) {
                    continue;
                }
                action.apply(listener);
            }
        }

        @Override
        public void onAftShow(VListPopupWindow popup) {
            // With forceRtl, the shown list, every view under it and its direct parent are
            // switched to RTL before user listeners run, so those listeners see the final layout
            // direction.
            if (forceRtl) {
                View listView = getListView();
                if (listView != null) {
                    listView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    setRtlRecursive(listView);
                    if (listView.getParent() instanceof View) {
                        ((View) listView.getParent()).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                }
            }
            forEachListener(new Transformer() {
                @Override
                public Object apply(Object input) {
                    PopupShowListener listener = (PopupShowListener) input;
                    listener.onAftShow(popup);
                    return null;
                }
            });
        }

        @Override
        public void onPreShow(VListPopupWindow popup) {
            forEachListener(new Transformer() {
                @Override
                public Object apply(Object input) {
                    PopupShowListener listener = (PopupShowListener) input;
                    listener.onPreShow(popup);
                    return null;
                }
            });
        }

        @Override
        public void onPrepareShow(VListPopupWindow popup) {
            forEachListener(new Transformer() {
                @Override
                public Object apply(Object input) {
                    PopupShowListener listener = (PopupShowListener) input;
                    LogUtils.logD("VListPopupWindow", "onPrepareShow$apply: onShowListener = " + listener);
                    listener.onPrepareShow(popup);
                    return null;
                }
            });
        }
    };
    /**
     * Current rows in display order: position i here is row i of the list. applyItemFilter may
     * replace the list object itself, so other code must read the field rather than keep a
     * reference.
     */
    public List items = new ArrayList<>();
    /**
     * 0 disables selection visuals and selection changes. Values other than 2 and 3 make selection
     * exclusive in clearOtherSelections.
     */
    public int choiceMode = 0;
    /**
     * Chooses how bindItem shows selection: 1 and 2 show the check icon, 3 and 4 hide it, 1 and 3
     * also tint the side icons, and 0 shows no selection.
     */
    public int itemMode = 0;
    public boolean followFinger = false;
    /**
     * Minimum gap between the popup and the range view's edges in the placement math.
     */
    public int marginVertical = DensityUtils.dp2px(4.0F);
    public int marginHorizontal = DensityUtils.dp2px(4.0F);
    /**
     * True while no explicit offset has been set on that axis. The placement methods write their
     * offsets through super, so these flags stay true.
     */
    public boolean horizontalDefault = true;
    public boolean verticalDefault = true;
    public boolean followSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    public boolean darkMode = false;
    public int backgroundColorRes = 0;
    public int blurType = 0;
    public boolean skipBackground = false;
    /**
     * Switches animateAnchorSelection to fading the anchor's alpha instead of driving its tagged
     * press animators.
     */
    public boolean alphaSelectAnimation = false;
    /**
     * -1 means use the computed animation style. Any other value is used as it is by
     * applyAnimationStyle and handleAnchorViewAlign.
     */
    public int customAnimationStyle = -1;
    /**
     * When not -1, getAnchorHeight returns this value instead of the range view's height.
     */
    public int anchorHeightOffset = -1;
    public boolean autoFit = true;
    /**
     * Starts from the simplified-mode check and is forced true by setMotionConfig. When true,
     * syncDelegate passes dimEffect to the menu popup.
     */
    public boolean customSelection = false;
    public PopupMotionConfig dimEffect = null;
    public boolean returnFocus = true;
    public Transformer itemFilter = null;
    /**
     * Set while a dismissal is pending or running; show() returns early while it is true.
     */
    public boolean dismissing = false;
    public Context context;
    /**
     * Platform version used by the style helper and by threshold checks such as romVersion < 7 and
     * romVersion >= 15.
     */
    public float romVersion;
    /**
     * Style-helper flag that gates the anchor press animation in animateAnchorSelection and in
     * syncDelegate.
     */
    public boolean blurSupported;
    /**
     * Horizontal margins (indexes 0 and 1) of the group divider in compact layout.
     */
    public int[] paddingArray;
    /**
     * Holds the getItemTitleMarginBottom result, which getView applies as the group divider's top
     * margin in compact layout.
     */
    public int iconSize;
    public int scrollHeight;
    /**
     * Night-mode bits of the configuration's uiMode, compared by handleUiModeChange to detect a
     * day/night switch.
     */
    public int uiModeValue;
    /**
     * Font scale from the style helper, passed to the shadow applied on each layout of the popup.
     */
    public float fontScale;

    public VListPopupWindow(Context context) {
        this(context, null);
    }

    public VListPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Torviria_VListPopupWindow_Widget);
    }

    /**
     * Resolves the platform version first, because the style helper calls and refreshColors need
     * it; darkMode must also be set before refreshColors picks theme colors. The delegate is
     * posted to the main looper rather than built here. Right after construction it is therefore
     * null unless setDirection, show or setDelegateFlag creates it earlier, and createDelegate's
     * null check keeps the posted run from replacing one.
     */
    public VListPopupWindow(Context context, AttributeSet attrs, int attrStyleAttr, int attrStyleRes) {
        super(context, attrs, attrStyleAttr, attrStyleRes);
        LogUtils.logD("VListPopupWindow",
                "VListPopupWindow: vlistpopupwindow_7.0.1.17-\u5468\u4e09 \u4e0b\u5348 2026-09-16 20:31:41.696 CST +0800");
        this.context = context;
        romVersion = AiosUtils.getRomVersion(context);
        darkMode = isDarkMode();
        blurSupported = styleHelper.isEnabledForStyle(this.context, romVersion);
        paddingArray = styleHelper.getItemDividerMargins(this.context, romVersion);
        iconSize = styleHelper.getItemTitleMarginBottom(this.context, romVersion);
        scrollHeight = styleHelper.getMenuItemHeightDp(this.context, romVersion);
        // Keeps only the night-mode bits, so later comparisons ignore other uiMode changes.
        uiModeValue = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        refreshColors();
        fontScale = styleHelper.getFontScale(this.context, romVersion);
        getMessageHandler().post(this::createDelegate);
        setModal(true);
        customSelection = AiosUtils.isSimplifiedMode(this.context);
    }

    // 找不到指定视图时取根视图中的 content 视图
    public static View resolveContentView(View anchor, View fallback) {
        // fallback is used only when anchor is null, so fallback must then be non-null. When the
        // root has no android.R.id.content view, the root itself is returned.
        if (anchor != null) {
            return anchor;
        }
        View rootView = fallback.getRootView();
        View content = ColorUtils2.findView(rootView, android.R.id.content);
        if (content != null) {
            return content;
        }
        return rootView;
    }

    /**
     * Lazily creates one Handler bound to the main looper. Message 100 re-runs
     * onConfigurationChanged with the context's current configuration, and other messages are
     * ignored. ItemAdapter.getView passes this same handler to every row view.
     */
    private Handler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 100) {
                        Context context = VListPopupWindow.this.context;
                        if (context != null) {
                            VListPopupWindow.this.onConfigurationChanged(context.getResources().getConfiguration());
                        }
                    }
                }
            };
        }
        return messageHandler;
    }

    // 计算 fallback 相对于内容视图的位置
    public static int[] offsetToContent(int[] out, View anchor, View fallback) {
        // out is overwritten and returned, so callers pass a two-element array. Example: fallback
        // at screen (300, 900) and the content root at (0, 80) give out = (300, 820).
        View root = resolveContentView(anchor, fallback);
        DeviceUtils.getLocationOnScreen(fallback, out);
        int[] rootPos = new int[2];
        DeviceUtils.getLocationOnScreen(root, rootPos);
        out[0] -= rootPos[0];
        out[1] -= rootPos[1];
        return out;
    }

    /**
     * Directions 10 to 13 and 20 to 23 send handleAnchorView to handleAnchorViewAlign; the second
     * range also adds a 12dp gap there.
     */
    public static boolean isRomTypeOne(int direction) {
        return direction == 10 || direction == 11 || direction == 12 || direction == 13;
    }

    public static boolean isRomTypeTwo(int direction) {
        return direction == 20 || direction == 21 || direction == 22 || direction == 23;
    }

    /**
     * Subtracts vertical margins (only for MarginLayoutParams) and vertical padding. Example: 120
     * with margins 4 and 4 and padding 10 and 10 gives 92. A null item returns defaultHeight
     * unchanged.
     */
    public static int getAvailableHeight(View item, int defaultHeight) {
        if (item == null) {
            return defaultHeight;
        }
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            defaultHeight = defaultHeight - params.topMargin - params.bottomMargin;
        }
        return defaultHeight - item.getPaddingTop() - item.getPaddingBottom();
    }

    /**
     * Puts pressed in the fourth of the five color slots and normal in the others. Which view
     * state each slot maps to is fixed by ColorUtils2.createColorStateList.
     */
    private static ColorStateList createTintList(int normal, int pressed) {
        return ColorUtils2.createColorStateList(normal, normal, normal, pressed, normal);
    }

    /**
     * Returns the offset stored by setHorizontalOffset while an explicit value is in force.
     * Otherwise it returns the inherited value, which the placement methods update through
     * super.setHorizontalOffset.
     */
    @Override
    public int getHorizontalOffset() {
        if (!horizontalDefault) {
            return horizontalOffsetSaved;
        }
        return super.getHorizontalOffset();
    }

    /**
     * A custom adapter takes precedence. The result may be null before show() has created the
     * ItemAdapter.
     */
    public ListAdapter resolveAdapter() {
        if (getAdapterOrNull() != null) {
            return getAdapterOrNull();
        }
        return getInternalAdapter();
    }

    public void setExtraHorizontalOffset(int offset) {
        extraHorizontalOffset = offset;
    }

    /**
     * With an active delegate and no custom adapter, the list lives in the delegate's popup. Null
     * is returned if that list is not a VBaseListView, and many callers below treat null as
     * nothing to style.
     */
    @Override
    public VBaseListView getListView() {
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate && customAdapter == null) {
            ListView listView = ((MenuPopupDelegate) delegate).getPopup().getListView();
            if (listView instanceof VBaseListView) {
                return (VBaseListView) listView;
            }
            return null;
        }
        return super.getListView();
    }

    /**
     * Recreates the corner params if the field was cleared, so callers never get null.
     */
    public BlurParams2 getCornerHelper() {
        if (blurParams == null) {
            blurParams = new BlurParams2();
        }
        return blurParams;
    }

    /**
     * Clears both explicit offsets and sets the extra offsets from the two toolbar dimension
     * resources: index 0 is horizontal and index 1 is vertical.
     */
    public void resetDefaults() {
        resetOffsets();
        int[] defaultOffset = styleHelper.getDropdownOffsetForToolbar(context, romVersion);
        setExtraHorizontalOffset(ResourceUtils.getDimensionPixelSize(context, defaultOffset[0]));
        setExtraVerticalOffset(ResourceUtils.getDimensionPixelSize(context, defaultOffset[1]));
    }

    @Override
    public int getVerticalOffset() {
        if (!verticalDefault) {
            return verticalOffsetSaved;
        }
        return super.getVerticalOffset();
    }

    public Context getContext() {
        return context;
    }

    public void setExtraVerticalOffset(int offset) {
        extraVerticalOffset = offset;
    }

    /**
     * A positive height from the delegate wins; zero or less falls back to the inherited height.
     */
    @Override
    public int getPopupHeight() {
        PopupController delegate = this.delegate;
        if (delegate != null) {
            int height = delegate.getPopupHeight();
            if (height > 0) {
                return height;
            }
        }
        return super.getPopupHeight();
    }

    public ListAdapter getAdapterOrNull() {
        return customAdapter;
    }

    public final void setDividerColorInt(int color) {
        applyDividerTint(ColorStateList.valueOf(color));
    }

    /**
     * A color set through setDividerColor takes precedence over the theme color passed in here, so
     * theme refreshes do not overwrite it. Nothing happens before the ItemAdapter exists.
     */
    public final void applyDividerTint(ColorStateList tintList) {
        ItemAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter != null) {
            ColorStateList custom = dividerTintList;
            itemAdapter.setDividerTint(custom != null ? custom : tintList);
        }
    }

    /**
     * Clearing isAutoWidth stops updateSystemConfig from replacing this width.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        isAutoWidth = false;
    }

    /**
     * Scans a copy of items. When several rows share the id, the last one is returned; null is
     * returned when none matches. Ids set by buildItems are title hash codes, so equal titles
     * share an id.
     */
    public DropDownListItem findItemById(int id) {
        List all = copyItems();
        DropDownListItem findItem = null;
        for (int i = 0; i < ListUtils.size(all); i++) {
            DropDownListItem item = (DropDownListItem) ListUtils.get(all, i);
            if (item != null && item.getItemId() == id) {
                findItem = item;
            }
        }
        return findItem;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        isAutoMinWidth = false;
    }

    /**
     * Shallow copy: the list is new but holds the same item objects.
     */
    public List copyItems() {
        ArrayList itemInfo = new ArrayList<>();
        ListUtils.addAll(itemInfo, items);
        return itemInfo;
    }

    /**
     * Returns early when the value is unchanged. Otherwise this instance is handed to
     * VThemeIconUtils.applySystemColor as the color callback target.
     */
    public void setFollowSystemColor(boolean enabled) {
        if (followSystemColor == enabled) {
            return;
        }
        followSystemColor = enabled;
        VThemeIconUtils.applySystemColor(context, enabled, this);
    }

    /**
     * Created lazily, with the current textColorValue as its starting color.
     */
    public final HighlightColorHolder getColorHolder() {
        if (colorHolder == null) {
            colorHolder = new HighlightColorHolder(this, context, textColorValue);
        }
        return colorHolder;
    }

    /** The popup's items as set through setItemData, after the item filter when one is set. */
    public List getItemData() {
        return items;
    }

    /**
     * An empty or null list is only logged; the rows are still replaced, so the popup ends up
     * empty. The filter runs after the replace. When the delegate is used, it gets the filtered
     * list and the ItemAdapter is left as it was.
     */
    public void setItemData(List itemInfo) {
        if (ListUtils.isEmpty(itemInfo)) {
            LogUtils.logW("VListPopupWindow", "setItemInfo: data should not be null!");
        }
        ListUtils.replaceAll(items, itemInfo);
        applyItemFilter();
        itemsOffset = 0;
        PopupController delegate = this.delegate;
        if (delegate != null && customAdapter == null) {
            delegate.setItems(items);
            return;
        }
        ItemAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter != null) {
            // The adapter gets the filtered items, the same list that clicks and selection use.
            itemAdapter.setItems(items);
            if (isShowing()) {
                this.itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns -1 when no item has the id. With repeated ids the last matching index wins, because
     * the loop does not stop early.
     */
    public int indexOfItem(int id) {
        List all = copyItems();
        int position = -1;
        for (int i = 0; i < ListUtils.size(all); i++) {
            DropDownListItem item = (DropDownListItem) ListUtils.get(all, i);
            if (item != null && item.getItemId() == id) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Stored first so that later theme callbacks, which go through applyDividerTint, keep this
     * color. The color is then applied, the rows rebound and the value forwarded to the delegate.
     */
    public void setDividerColor(ColorStateList tintList) {
        dividerTintList = tintList;
        applyDividerTint(tintList);
        BaseAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.setDividerColor(tintList);
        }
    }

    /**
     * Desktop mode counts as no task bar. The value comes from the system setting
     * pref_task_bar_visible_for_others, where 1 means visible. If reading it throws,
     * Settings.Secure.getIntForUser is called through reflection with default 0 and user 0. That
     * result is converted with EffectParams.toInt (default 0) and compared to 1.
     */
    public boolean isTaskBarVisible(Context context) {
        if (GridSystemFactory.isCustomDesktopMode(this.context)) {
            return false;
        }
        int key;
        try {
            key = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others");
        } catch (Throwable e) {
            Integer defaultValue = 0;
            return EffectParams.toInt(CanvasUtils.invokeStatic(Settings.Secure.class.getName(), "getIntForUser",
                    new Class[]{ContentResolver.class, String.class, int.class, int.class},
                    new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", defaultValue, defaultValue}), 0) == 1;
        }
        return key == 1;
    }

    public void setIconColor(int color) {
        iconColorList = ColorStateList.valueOf(color);
        BaseAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        isOptionAuto = false;
    }

    /**
     * Reads the task bar height setting only when the bar counts as visible. A missing setting is
     * logged and treated as 0.
     */
    public int getTaskBarHeight(Context context) {
        if (!isTaskBarVisible(context)) {
            return 0;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            LogUtils.logD("VListPopupWindow", "getLauncherTaskbarHeight-exception:" + e.getMessage());
            return 0;
        }
    }

    /** Keeps the popup out of the navigation bar's area. */
    public void setAvoidNavigationBar(boolean avoid) {
        excludeNavigationBar = avoid;
    }

    /** Whether the popup is shown through the menu popup delegate (where the system offers one) or on its own. */
    public void setDelegateFlag(boolean useDelegate) {
        delegateEnabled = useDelegate;
        // Turning the flag off drops the current controller; turning it on creates one only if
        // none exists.
        if (useDelegate) {
            createDelegate();
        } else {
            delegate = null;
        }
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * One listener is shared by every view it is attached to. On each layout it reapplies the
     * popup shadow using the style helper's alpha values and the font scale.
     */
    public final View.OnLayoutChangeListener getLayoutChangeListener() {
        if (layoutListener == null) {
            layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                        int oldTop, int oldRight, int oldBottom) {
                    float[] radii = styleHelper.getShadowAlphas(context, romVersion);
                    ListPopupBaseUtils.applyPopupShadow(view, fontScale, DensityUtils.dp2px(context, 3333.0F),
                            DensityUtils.dp2px(context, 883.0F), radii, 1.0F);
                }
            };
        }
        return layoutListener;
    }

    public void setItemMode(int itemMode) {
        this.itemMode = itemMode;
    }

    /**
     * Clearing isTextColorAuto keeps refreshColors from replacing this color later. Rows pick it
     * up on their next bind.
     */
    public void setTitleColor(int color) {
        titleColorList = ColorStateList.valueOf(color);
        isTextColorAuto = false;
    }

    @Override
    public boolean isDimEnabled() {
        return super.isDimEnabled();
    }

    public int getBlurType() {
        return blurType;
    }

    /**
     * selectedColorList keeps baseColor in the non-pressed slots and puts color in the pressed
     * slot. textColorValue also colors selected rows when useSelectedColor is false.
     */
    public void setSelectedColor(int color) {
        textColorValue = color;
        selectedColorList = createTintList(baseColor, color);
        isItemColorAuto = false;
    }

    public ListAdapter getInternalAdapter() {
        ItemAdapter itemAdapter = this.itemAdapter;
        return itemAdapter == null ? null : itemAdapter;
    }

    /**
     * Items that keep their own icon color have any filter removed instead of receiving a tint.
     */
    public final void applyLeftIconTint(DropDownListItem item, ItemViewHolder holder, ColorStateList tintList) {
        if (item.isKeepIconColor()) {
            ImageView leftIcon = holder.leftIcon;
            if (leftIcon != null) {
                leftIcon.clearColorFilter();
            }
            return;
        }
        applyIconTint(holder.leftIcon, tintList, item.getLeftIcon());
    }

    /**
     * Height of the range view, or of the anchor's content view when the range is null, unless
     * anchorHeightOffset overrides it.
     */
    public int getAnchorHeight(View anchorView) {
        int anchorHeightOffset = this.anchorHeightOffset;
        if (anchorHeightOffset != -1) {
            return anchorHeightOffset;
        }
        return resolveContentView(anchorView, getAnchorView()).getHeight();
    }

    public void setLeftIconTint(int leftIconTint) {
        this.leftIconTint = leftIconTint;
    }

    /**
     * Uses the measured width, whereas getAnchorHeight uses the laid-out height.
     */
    public int getAnchorWidth(View anchorView) {
        return resolveContentView(anchorView, getAnchorView()).getMeasuredWidth();
    }

    /**
     * Only VListPopupWindowImageView supports this tint, and nothing happens without a drawable,
     * so plain ImageViews keep their current tint.
     */
    public final void applyIconTint(ImageView view, ColorStateList tintList, Drawable drawable) {
        if (view instanceof VListPopupWindowImageView && drawable != null) {
            ((VListPopupWindowImageView) view).setImageTintListTorviRia(tintList);
        }
    }

    /**
     * One animator is reused for both directions; animateAnchorAlpha sets its start and end values
     * before each start. Each frame writes the value to the anchor's alpha and skips frames while
     * there is no anchor.
     */
    public final ValueAnimator getAlphaAnimator() {
        if (alphaAnimator == null) {
            PathInterpolator interpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
            (alphaAnimator = ValueAnimator.ofFloat()).setDuration(200L);
            alphaAnimator.setInterpolator(interpolator);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (getAnchorView() != null) {
                        getAnchorView().setAlpha(value);
                    }
                }
            });
        }
        return alphaAnimator;
    }

    /**
     * Does nothing until show() has set popupView and a list view exists. The background is
     * remembered and handed to applyBlurBackground, which decides whether it is actually drawn.
     */
    public final void applyPopupBackground(Drawable background) {
        if (getListView() != null) {
            View view = popupView;
            if (view != null) {
                ViewTagUtils.setVersionTag(view, "7.0.1.17");
                this.popupBackground = background;
                applyBlurBackground(background);
            }
        }
    }

    // 跟随手指位置计算弹窗偏移
    public final void handleFollowFinger() {
        // The math treats offsets as relative to the anchor's bottom-left corner, and loc holds
        // the anchor's position inside the range view. Results go through super, so
        // verticalDefault and horizontalDefault stay true.
        if (getAnchorView() == null) {
            return;
        }
        int[] loc = new int[2];
        offsetToContent(loc, rangeView, getAnchorView());
        int offsetHor = getHorizontalOffset();
        int offsetVer = getVerticalOffset();
        int taskBarHeight = getTaskBarHeight(this.context);
        // taskBarHeightOverride replaces the setting-based inset when it is not -1.
        int bottomInset = this.taskBarHeightOverride;
        if (bottomInset == -1) {
            bottomInset = taskBarHeight;
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("VListPopupWindow",
                    "handleAnchorFinger-mIsDefaultDropDownOffsetVer=" + verticalDefault + ",mIsDefaultDropDownOffsetHor="
                    + horizontalDefault + ",animationDirection=" + this.animateDirection);
        }
        boolean showBelow;
        boolean showAbove;
        // Only computed while no explicit vertical offset is set. Otherwise both flags stay true
        // and the caller's offset is kept.
        if (verticalDefault) {
            int popHeight = this.dropDownHeight;
            int anchorHeight = getAnchorView().getMeasuredHeight();
            // The available height excludes the bottom inset and, for an Activity context with
            // excludeNavigationBar set, the navigation bar as well.
            int rangeHeight = getAnchorHeight(rangeView) - bottomInset;
            if (excludeNavigationBar) {
                Context context = this.context;
                if (context instanceof Activity) {
                    rangeHeight -= ActivityUtils.getNavigationBarHeight((Activity) context);
                }
            }
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VListPopupWindow",
                        "locAnchoreViewOfRange[1]=" + loc[1] + ",mFollowFingerTouchY=" + followFingerY
                        + ",popShowRangeViewHeight=" + rangeHeight + ",mPopupWindowMarginScreenVer=" + marginVertical
                        + ",dropDownHeight=" + popHeight + ",anchorHeight=" + anchorHeight);
            }
            // Directions 0, 2, 4, 6 and 8 prefer opening downward (the else branch below); 1, 3,
            // 5, 7 and 9 prefer upward. Other values leave the offset unchanged with both flags
            // true.
            int direction = this.animateDirection;
            if (2 != direction && direction != 0 && 4 != direction && 6 != direction && 8 != direction) {
                showBelow = true;
                if (3 != direction && 1 != direction && 5 != direction && 7 != direction && 9 != direction) {
                    showAbove = true;
                } else {
                    int anchorY = loc[1];
                    int fingerY = followFingerY;
                    int margin = marginVertical;
                    // Upward is tried first. It fits when the space between the range top and the
                    // touch point exceeds popHeight plus the margin. The offset then puts the
                    // popup's bottom edge at the touch point; for example, fingerY 40,
                    // anchorHeight 100 and popHeight 300 give -360.
                    showAbove = anchorY + fingerY > popHeight + margin;
                    if (showAbove) {
                        offsetVer = fingerY - anchorHeight - popHeight;
                        showBelow = true;
                    } else if (anchorY + fingerY + popHeight + margin < rangeHeight - taskBarHeight) {
                        // Otherwise the popup opens downward from the touch point, using the
                        // margin as its top when the touch lies closer to the anchor top than the
                        // margin.
                        offsetVer = (fingerY < margin ? marginVertical : followFingerY) - anchorHeight;
                        showBelow = true;
                    } else {
                        // Neither side fits, so the popup bottom is pinned at rangeHeight minus
                        // the margin, unless the follow-offset fallback picks the larger side and
                        // shrinks the popup.
                        offsetVer = rangeHeight - (popHeight + margin) - anchorY - anchorHeight;
                        if (followOffsetEnabled) {
                            Object[] result = computeFollowFingerFlip(taskBarHeight, rangeHeight, anchorY, anchorHeight);
                            showBelow = (Boolean) result[0];
                            showAbove = (Boolean) result[1];
                            offsetVer = (Integer) result[2];
                        } else {
                            showBelow = true;
                        }
                    }
                }
            } else {
                int anchorY = loc[1];
                int fingerY = followFingerY;
                int margin = marginVertical;
                // Downward is tried first. It fits when the popup plus the margin ends above
                // rangeHeight - bottomInset. The top edge then goes at the touch point (fingerY -
                // anchorHeight), or the offset becomes the margin when less than popHeight remains
                // below the touch point.
                showBelow = anchorY + fingerY + popHeight + margin < rangeHeight - bottomInset;
                if (showBelow) {
                    offsetVer = rangeHeight - anchorY - fingerY - margin < popHeight ? marginVertical
                            : followFingerY - anchorHeight;
                    showAbove = true;
                } else if (anchorY + fingerY > popHeight + margin) {
                    // Opening upward instead puts the bottom edge at the touch point. With
                    // allowFlip and a touch point closer to the range bottom than the margin, the
                    // offset becomes rangeHeight - loc[1] - marginVertical instead.
                    if (rangeHeight - anchorY - fingerY < margin && allowFlip) {
                        offsetVer = rangeHeight - loc[1] - marginVertical;
                    } else {
                        offsetVer = -(anchorHeight - followFingerY) - popHeight;
                    }
                    showAbove = true;
                } else {
                    // Neither side fits, so the offset keeps the popup bottom a margin above the
                    // bottom inset. With followOffsetEnabled, computeFollowFingerFlip instead
                    // picks the larger side and cuts the height.
                    offsetVer = rangeHeight - (popHeight + margin) - anchorY - bottomInset - anchorHeight;
                    if (followOffsetEnabled) {
                        Object[] result = computeFollowFingerFlip(bottomInset, rangeHeight, anchorY, anchorHeight);
                        showBelow = (Boolean) result[0];
                        showAbove = (Boolean) result[1];
                        offsetVer = (Integer) result[2];
                    } else {
                        showAbove = true;
                    }
                }
            }
            // extraVerticalOffset is added after every case, including the pinned ones.
            int finalOffsetVer = offsetVer + extraVerticalOffset;
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VListPopupWindow", "final verticalOffset = " + finalOffsetVer);
            }
            super.setVerticalOffset(finalOffsetVer);
        } else {
            showBelow = true;
            showAbove = true;
        }
        boolean alignedEnd;
        // Horizontal placement runs only while no explicit horizontal offset is set. alignedEnd
        // tells applyAnimationStyle which corner the popup grows from.
        if (horizontalDefault) {
            int popWidth = this.dropDownWidth;
            int rangeWidth = getAnchorWidth(rangeView);
            int anchorWidth = getAnchorView().getWidth();
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VListPopupWindow",
                        "locAnchoreViewOfRange[0]=" + loc[0] + ",mFollowFingerTouchX=" + followFingerX
                        + ",popShowRangeViewWidth=" + rangeWidth + ",mPopupWindowMarginScreenHor=" + marginHorizontal
                        + ",dropDownWidth=" + popWidth + ",anchorWidth=" + anchorWidth);
            }
            int direction = this.animateDirection;
            alignedEnd = true;
            if (direction != 0 && 1 != direction) {
                if (2 != direction && 3 != direction) {
                    if (4 != direction && 5 != direction) {
                        // Directions 6 to 9 start at the anchor's left edge and shift left only as
                        // far as needed to keep the margin on the right. Example: rangeWidth 1080,
                        // anchorX 800, popWidth 400 and margin 12 give -132.
                        if (6 == direction || 7 == direction || 8 == direction || 9 == direction) {
                            int anchorX = loc[0];
                            int margin = marginHorizontal;
                            offsetHor = rangeWidth - (anchorX + popWidth) >= margin ? 0
                                    : rangeWidth - anchorX - popWidth - margin;
                        }
                    } else {
                        // Directions 4 and 5 place the popup right of the anchor when it fits.
                        // Otherwise the right edge goes at the touch point, or, when the left side
                        // is also too narrow, at rangeWidth minus the margin.
                        int anchorX = loc[0];
                        int margin = marginHorizontal;
                        if (rangeWidth - (anchorX + anchorWidth) >= popWidth + margin) {
                            offsetHor = anchorWidth;
                        } else {
                            int fingerX = followFingerX;
                            if (anchorX + fingerX < popWidth + margin) {
                                alignedEnd = false;
                            }
                            offsetHor = alignedEnd ? fingerX - popWidth : rangeWidth - anchorX - (popWidth + margin);
                        }
                    }
                } else {
                    // Directions 2 and 3 centre the popup on the touch point and clamp it inside
                    // the margins. Example: anchorX 0, fingerX 50, popWidth 200 and margin 12: 50
                    // < 112, so the offset is 12 and the popup starts at the left margin.
                    int anchorX = loc[0];
                    int fingerX = followFingerX;
                    int halfWidth = popWidth / 2;
                    int margin = marginHorizontal;
                    offsetHor = anchorX + fingerX < halfWidth + margin ? margin - anchorX
                            : rangeWidth < anchorX + fingerX + halfWidth + margin
                            ? -(popWidth + margin + anchorX - rangeWidth) : fingerX - halfWidth;
                }
            } else {
                // Directions 0 and 1: with room left of the touch point, the right edge goes at
                // the touch point, but a touch beyond rangeWidth minus the margin right-aligns the
                // popup inside the anchor instead. Without room on the left, the left edge goes at
                // the touch point, or at the margin for a touch closer than the margin. With no
                // room on either side, the right edge is pinned a margin from the range's end.
                int anchorX = loc[0];
                int fingerX = followFingerX;
                int margin = marginHorizontal;
                boolean fitsStart = anchorX + fingerX >= popWidth + margin;
                if (fitsStart) {
                    if (anchorX + fingerX + margin <= rangeWidth) {
                        alignedEnd = false;
                    }
                    offsetHor = alignedEnd ? anchorWidth - marginHorizontal - popWidth : followFingerX - popWidth;
                } else if (rangeWidth - (anchorX + fingerX) >= popWidth + margin) {
                    if (fingerX >= margin) {
                        alignedEnd = false;
                    }
                    offsetHor = alignedEnd ? marginHorizontal : followFingerX;
                } else {
                    offsetHor = rangeWidth - anchorX - (popWidth + margin);
                }
                // The animation corner follows only whether there was room on the left, overriding
                // the values set in the branches above.
                alignedEnd = fitsStart;
            }
            int finalOffsetHor = offsetHor + extraHorizontalOffset;
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VListPopupWindow",
                        "final-dropDownOffsetHor=" + finalOffsetHor + ",defaultDropDownOffsetHorPlusOffset="
                        + extraHorizontalOffset);
            }
            super.setHorizontalOffset(finalOffsetHor);
        } else {
            alignedEnd = true;
        }
        // The last argument is false, so follow-finger placement does not select the mirrored RTL
        // styles.
        applyAnimationStyle(showBelow, showAbove, alignedEnd, false);
    }

    /**
     * Records the color, then tints the current background, or the default popup background
     * drawable, with SRC_IN, so the shape keeps its alpha while taking the color.
     */
    public final void applyPopupBackgroundColor(int color) {
        this.backgroundColor = color;
        Drawable background = getBackground();
        if (background == null) {
            background = ResourceUtils.getDrawable(getContext(), R.drawable.torviria_vlistpopupwindow_popup_background_rom13_0);
        }
        ColorUtils2.setDrawableTint(background, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        applyPopupBackground(background);
    }

    /**
     * Uses the anchor's position inside the range view. Offsets are treated as relative to the
     * anchor's bottom-left corner and are written through super, which keeps the default flags
     * true.
     */
    public final void handleAnchorView() {
        if (getAnchorView() == null) {
            LogUtils.logD("VListPopupWindow", "handleAnchorView: anchorView is null!");
            return;
        }
        // Directions 10 to 13 and 20 to 23 skip this logic and use fixed alignment in
        // handleAnchorViewAlign.
        if (!isRomTypeOne(this.animateDirection) && !isRomTypeTwo(this.animateDirection)) {
            int[] loc = new int[2];
            offsetToContent(loc, rangeView, getAnchorView());
            int offsetHor = getHorizontalOffset();
            int offsetVer = getVerticalOffset();
            // RTL counts only when the context is RTL and the caller has not disabled it.
            boolean rtlSupported = RtlUtils.isRtl(context) && !isRtlDisabled;
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VListPopupWindow",
                        "handleAnchorView-mIsDefaultDropDownOffsetVer=" + verticalDefault + ",mIsDefaultDropDownOffsetHor="
                        + horizontalDefault + ",animateDirection=" + this.animateDirection);
            }
            boolean canDropDown;
            boolean canPopUp;
            if (verticalDefault) {
                int popHeight = this.dropDownHeight;
                int anchorHeight = getAnchorView().getMeasuredHeight();
                int rangeHeight = getAnchorHeight(rangeView);
                int taskBarHeight = getTaskBarHeight(context);
                int bottomInset = this.taskBarHeightOverride;
                // The available height is the range height minus the task bar height, or minus
                // taskBarHeightOverride when that is set.
                int screenHeight = rangeHeight - (bottomInset != -1 ? bottomInset : taskBarHeight);
                ListPopupBaseUtils.isCustomDesktopMode(context);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logI("VListPopupTag",
                            "loc[1] = " + loc[1] + " , screenHeight = " + screenHeight + " , dropDownHeight = " + popHeight
                            + " , anchorViewHeight = " + anchorHeight);
                    LogUtils.logI("VListPopupTag", "mPopupWindowMarginScreenVer = " + marginVertical);
                }
                // In custom desktop mode, the below test gets an extra dialog bar height of room
                // on top of screenHeight.
                if (GridSystemFactory.isCustomDesktopMode(context)) {
                    canDropDown = loc[1] + popHeight + marginVertical + anchorHeight
                            < ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_dialog_desktop_mode_bar_height) + screenHeight;
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logI("VListPopupTag", "isCustomDesktopMode = true");
                    }
                } else {
                    canDropDown = loc[1] + popHeight + marginVertical + anchorHeight < screenHeight;
                }
                int anchorY = loc[1];
                int margin = marginVertical;
                // canPopUp requires more room above the anchor than the popup height plus the
                // margin.
                canPopUp = anchorY > popHeight + margin;
                int direction = this.animateDirection;
                // Upward-preferring directions 1, 3, 5, 7 and 9 open above when possible.
                // Otherwise they centre the popup if it fits neither side, or else open below,
                // overlapping the anchor by its height when the margin is zero or less.
                if (2 != direction && direction != 0 && 4 != direction && 6 != direction && 8 != direction) {
                    if (3 == direction || 1 == direction || 5 == direction || 7 == direction || 9 == direction) {
                        if (canPopUp) {
                            offsetVer = -anchorHeight - popHeight;
                        } else if (!canDropDown) {
                            if (screenHeight < popHeight) {
                                offsetVer = -anchorHeight - popHeight;
                            } else {
                                // Centring puts the popup top at (screenHeight - popHeight) / 2.
                                // Example: screenHeight 2000, popHeight 800, anchorY 1500 and
                                // anchorHeight 100 give 600 - 1600 = -1000.
                                int centerTop = (screenHeight - this.dropDownHeight) / 2;
                                offsetVer = centerTop - (anchorY + anchorHeight);
                            }
                        } else if (margin <= 0) {
                            offsetVer = -anchorHeight;
                        } else {
                            offsetVer = 0;
                        }
                    }
                } else if (!canDropDown) {
                    // Downward-preferring directions 0, 2, 4, 6 and 8 open below when it fits,
                    // otherwise above, otherwise centred. A popup taller than screenHeight opens
                    // above.
                    if (canPopUp) {
                        if (LogUtils.DEBUG_LOG) {
                            LogUtils.logI("VListPopupTag", "canBelowAnchor false");
                        }
                        // When the anchor top lies within a margin of screenHeight, the offset
                        // screenHeight - loc[1] - marginVertical is used instead of opening fully
                        // above.
                        if (screenHeight - loc[1] < marginVertical) {
                            offsetVer = screenHeight - loc[1] - marginVertical;
                        } else {
                            offsetVer = -anchorHeight - popHeight;
                        }
                    } else if (screenHeight < popHeight) {
                        offsetVer = -anchorHeight - popHeight;
                    } else {
                        int centerTop = (screenHeight - this.dropDownHeight) / 2;
                        offsetVer = centerTop - (anchorY + anchorHeight);
                    }
                } else if (anchorY < margin) {
                    offsetVer = marginVertical;
                } else {
                    offsetVer = 0;
                }
                int extra = extraVerticalOffset;
                // The extra vertical offset is skipped for the centred placement, where neither
                // side fits. With reverseVerticalOffset it is negated whenever the popup does not
                // fit below.
                int appliedExtra = reverseVerticalOffset && !canDropDown ? -extra : extra;
                super.setVerticalOffset(canPopUp || canDropDown ? offsetVer + appliedExtra : offsetVer);
            } else {
                canDropDown = true;
                canPopUp = true;
            }
            // Horizontal placement runs only while no explicit horizontal offset is set.
            if (horizontalDefault) {
                int popWidth = this.dropDownWidth;
                int screenWidth = getAnchorWidth(rangeView);
                int anchorWidth = getAnchorView().getWidth();
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD("VListPopupWindow",
                            "dropDownWidth=" + popWidth + ",screenWidth=" + screenWidth + ",anchorViewWidth=" + anchorWidth
                            + "loc[0]=" + loc[0] + ",mDropDownItemWidth=" + this.dropDownWidth
                            + ",mPopupWindowMarginScreenHor=" + marginHorizontal);
                }
                int direction = this.animateDirection;
                if (direction != 0 && 1 != direction) {
                    if (direction != 2 && direction != 3) {
                        if (direction != 4 && direction != 5) {
                            if (direction == 6 || direction == 7 || direction == 8 || direction == 9) {
                                // Directions 6 to 9 align left edges in LTR and right edges in
                                // RTL, then clamp the popup inside the margins.
                                if (rtlSupported) {
                                    offsetHor = anchorWidth - this.dropDownWidth;
                                } else {
                                    offsetHor = 0;
                                }
                                int anchorX = loc[0];
                                int popStart = anchorX + offsetHor;
                                int width = this.dropDownWidth;
                                int margin = marginHorizontal;
                                if (popStart < margin || screenWidth - (anchorX + offsetHor + width) < margin) {
                                    if (popStart < margin) {
                                        offsetHor = margin - anchorX;
                                    } else {
                                        offsetHor = screenWidth - anchorX - width - margin;
                                    }
                                }
                            }
                        } else {
                            // Directions 4 and 5 open to the right of the anchor when the popup
                            // fits with the margin. Otherwise the right edge is pinned a margin
                            // from the range end.
                            int anchorX = loc[0];
                            int width = this.dropDownWidth;
                            int margin = marginHorizontal;
                            if (screenWidth - (anchorX + anchorWidth + width) >= margin) {
                                offsetHor = anchorWidth;
                            } else {
                                offsetHor = screenWidth - anchorX - width - margin;
                            }
                        }
                    } else {
                        // Directions 2 and 3 centre the popup on the anchor, clamped so a margin
                        // remains at either edge. Example: anchorX 0, anchorWidth 100, popWidth
                        // 300 and margin 12: 50 < 162, so the offset is 12.
                        int anchorX = loc[0];
                        int halfAnchor = anchorWidth / 2;
                        int halfPop = popWidth / 2;
                        int margin = marginHorizontal;
                        if (anchorX + halfAnchor < halfPop + margin) {
                            offsetHor = -anchorX + margin;
                        } else if (screenWidth - anchorX - halfAnchor < halfPop + margin) {
                            offsetHor = -popWidth + (screenWidth - anchorX) - margin;
                        } else {
                            offsetHor = -(popWidth - anchorWidth) / 2;
                        }
                    }
                } else {
                    // Directions 0 and 1 align right edges in LTR and left edges in RTL, then
                    // clamp inside the margins. Example: screenWidth 1080, anchorX 900,
                    // anchorWidth 100, popWidth 400: the offset -300 starts the popup at 600 and
                    // leaves 80 at the end, so no clamp applies.
                    if (rtlSupported) {
                        offsetHor = 0;
                    } else {
                        offsetHor = -this.dropDownWidth + anchorWidth;
                    }
                    int anchorX = loc[0];
                    int popStart = anchorX + offsetHor;
                    int endSpace = screenWidth - (anchorX + offsetHor + this.dropDownWidth);
                    int margin = marginHorizontal;
                    if (popStart < margin || endSpace < margin) {
                        if (popStart < margin) {
                            offsetHor = margin - anchorX;
                        } else {
                            offsetHor = -(anchorX - (screenWidth - popWidth - margin));
                        }
                    }
                }
                // Under RTL the extra horizontal offset is applied with its sign flipped.
                int finalOffsetHor = offsetHor + (rtlSupported ? -1 : 1) * extraHorizontalOffset;
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD("VListPopupWindow",
                            "handleAnchorView-finalHorizontalOffset = " + finalOffsetHor + "defaultDropDownOffsetHorPlusOffset="
                            + extraHorizontalOffset);
                }
                super.setHorizontalOffset(finalOffsetHor);
            }
            int rangeHeight = getAnchorHeight(rangeView);
            // Measures the free space above and below after the vertical offset and margin, taking
            // the status bar off the top only. These values set aboveAvailable and belowAvailable
            // for needsFollowOffset.
            int topSpace = loc[1] - marginVertical - Math.abs(getVerticalOffset()) - DebugSocket.getStatusBarHeight(context);
            int bottomSpace = rangeHeight - loc[1] - Math.abs(getVerticalOffset()) - marginVertical
                    - getAnchorView().getMeasuredHeight();
            int popHeight = this.dropDownHeight;
            aboveAvailable = topSpace > popHeight;
            this.belowAvailable = bottomSpace > popHeight;
            // With an explicit vertical offset and neither side fitting, the animation follows the
            // larger side. Equal spaces leave both flags false.
            if (!verticalDefault && needsFollowOffset()) {
                canDropDown = bottomSpace > topSpace;
                canPopUp = topSpace > bottomSpace;
            }
            applyAnimationStyle(canDropDown, canPopUp, true, rtlSupported);
            // In that no-room case the height is re-measured, and measureItems caps it to the
            // space on the resolved side.
            if (needsFollowOffset()) {
                applyPopupHeight(measureItems(resolveAdapter())[1]);
            }
            return;
        }
        handleAnchorViewAlign();
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    /**
     * A non-null adapter moves show, dismiss, isShowing and getListView off the delegate. Null
     * clears it and restores delegate routing.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.customAdapter = adapter;
        if (adapter != null) {
            setModal(true);
        }
    }

    // 对齐模式（10~13、20~23）下的偏移计算
    public final void handleAnchorViewAlign() {
        // The math treats offsets as relative to the anchor's bottom-left corner. The 12dp gap for
        // directions 20 to 23 is rounded to pixels; density 3 gives (int)(36 + 0.5) = 36.
        View anchor = getAnchorView();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getMeasuredHeight();
        int popWidth = this.dropDownWidth;
        int popHeight = this.dropDownHeight;
        boolean isRomType2 = isRomTypeTwo(this.animateDirection);
        Context context;
        int offsetY;
        if (isRomType2 && (context = this.context) != null) {
            offsetY = (int) (context.getResources().getDisplayMetrics().density * 12.0F + 0.5F);
        } else {
            offsetY = 0;
        }
        int offsetX;
        switch (this.animateDirection) {
            // 10 and 12 put the popup top at the anchor top, overlapping it; 20 and 22 put it 12dp
            // below the anchor. 11 and 13 end the popup at the anchor's bottom edge; 21 and 23 end
            // it 12dp above the anchor's top. 12, 13, 22 and 23 right-align the popup to the
            // anchor.
            case 10:
            case 20:
                if (!isRomType2) {
                    offsetY = -anchorHeight;
                }
                offsetX = 0;
                break;
            case 11:
            case 21:
                offsetY = isRomType2 ? -popHeight - anchorHeight - offsetY : -popHeight;
                offsetX = 0;
                break;
            case 12:
            case 22:
                offsetX = anchorWidth - popWidth;
                if (!isRomType2) {
                    offsetY = -anchorHeight;
                }
                break;
            case 13:
            case 23:
                offsetX = anchorWidth - popWidth;
                offsetY = isRomType2 ? -popHeight - anchorHeight - offsetY : -popHeight;
                break;
            default:
                offsetY = 0;
                offsetX = 0;
                break;
        }
        boolean isRtl = RtlUtils.isRtl(this.context) && !isRtlDisabled;
        int finalOffsetX = offsetX + (isRtl ? -1 : 1) * extraHorizontalOffset;
        int finalOffsetY = offsetY + extraVerticalOffset;
        // Each axis is written only while its default flag holds, so explicit offsets win.
        // currentDirection is copied unflipped in these modes.
        if (horizontalDefault) {
            super.setHorizontalOffset(finalOffsetX);
        }
        if (verticalDefault) {
            super.setVerticalOffset(finalOffsetY);
        }
        currentDirection = this.animateDirection;
        int customAnimationStyle = this.customAnimationStyle;
        // Without a custom style, the animation style is reset to 0 in align modes.
        if (customAnimationStyle != -1) {
            setAnimationStyle(customAnimationStyle);
        } else {
            setAnimationStyle(0);
        }
        LogUtils.logD("VListPopupWindow",
                "handleAnchorViewAlignMode: direction=" + this.animateDirection + ",offsetHor=" + finalOffsetX
                + ",offsetVer=" + finalOffsetY + ",anchorW=" + anchorWidth + ",anchorH=" + anchorHeight + ",menuW="
                + popWidth + ",menuH=" + popHeight + ",isRtl=" + isRtl);
    }

    /**
     * Equal ratios return early, so hasCustomOpacity is set only by an actual change.
     */
    public void setVisibleRatio(float ratio) {
        if (visibleRatio == ratio) {
            return;
        }
        visibleRatio = ratio;
        hasCustomOpacity = true;
    }

    /**
     * getAnchorView() is read before super.attachAnchor runs, so this keeps the earlier anchor for
     * animateAnchorSelection to unselect.
     */
    @Override
    public void attachAnchor(View view) {
        followAnchorRef = new WeakReference<>(getAnchorView());
        super.attachAnchor(view);
    }

    public final void createDelegate() {
        // Creates at most one controller, and only while delegateEnabled is true; the factory may
        // return none.
        if (delegate == null && delegateEnabled) {
            PopupController controller = PopupControllerFactory.createController(context);
            delegate = controller;
            if (controller instanceof MenuPopupDelegate) {
                ((MenuPopupDelegate) controller).setCallback(this);
            }
            // An anchor stored by setAnchorView before the controller existed is applied now,
            // after syncDelegate. The pending reference is cleared even if the view was collected.
            Reference reference = pendingAnchorRef;
            if (reference != null) {
                View anchor = (View) reference.get();
                pendingAnchorRef = null;
                if (anchor != null && delegate != null) {
                    syncDelegate();
                    delegate.setAnchorView(anchor);
                }
            }
        }
    }

    public void setItemFilter(Transformer filter) {
        this.itemFilter = filter;
    }

    public final void applyNormalDividerTint(ColorStateList tintList) {
        ItemAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter != null) {
            ColorStateList custom = normalDividerTintList;
            itemAdapter.setNormalDividerTint(custom != null ? custom : tintList);
        }
    }

    /**
     * Remembered so theme callbacks reuse it instead of the default tinted background, and so
     * syncDelegate can forward it; setBackground does the same.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        backgroundDrawable = background;
        super.setBackgroundDrawable(background);
    }

    public boolean isDarkMode() {
        return ContextUtils.isDarkMode(context);
    }

    public final void setNormalDividerColorInt(int color) {
        applyNormalDividerTint(ColorStateList.valueOf(color));
    }

    /**
     * Calls the inherited setter directly, bypassing the override below that only adds to
     * dismissListeners. DismissListener uses it to install and remove itself.
     */
    public final void setDismissListenerSuper(PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * The delegate's color takes precedence over the value recorded by applyPopupBackgroundColor.
     */
    @Override
    public int getBackgroundColor() {
        PopupController delegate = this.delegate;
        if (delegate != null) {
            return delegate.getBackgroundColor();
        }
        return backgroundColor;
    }

    @Override
    public void setDimEnabled(boolean enabled) {
        super.setDimEnabled(enabled);
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) delegate).getPopup().setDimEnabled(enabled);
        }
    }

    /**
     * Requires an anchor attached to a window. When the context yields no Activity it counts as
     * valid; otherwise the Activity must pass isActivityValid.
     */
    public boolean isContextValid() {
        if (getAnchorView() != null && getAnchorView().getWindowToken() != null) {
            Activity activity = ColorUtils2.getActivity(context);
            return activity == null || ColorUtils2.isActivityValid(activity);
        }
        LogUtils.logW("VListPopupWindow", "isContextValidByCheckActivity: anchorView is invalid!!!");
        return false;
    }

    public void setMenuItemClickListener(ListPopupWindowCore.MenuItemClickListener listener) {
        this.menuItemListener = listener;
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.setMenuListener(listener);
        }
    }

    @Override
    public void setAnimationStyleOverride(int style) {
        this.customAnimationStyle = style;
    }

    /**
     * True only while a MenuPopupDelegate reports an animation in progress. setItemSelected,
     * setItemEnabled and dismissWithDelay ignore calls during that time.
     */
    public final boolean isDelegateReady() {
        PopupController delegate = this.delegate;
        return delegate instanceof MenuPopupDelegate && ((MenuPopupDelegate) delegate).isAnimating();
    }

    /**
     * Gives the list a thumb drawable tinted with tintList (null is passed straight to
     * setDrawableTint) and a 1000 ms fade delay. Force dark is turned off on the list so the tint
     * is drawn as given. The touch listener returns false and consumes nothing.
     */
    public final void applyScrollBar(ColorStateList tintList) {
        if (getListView() == null) {
            return;
        }
        getListView().setForceDarkAllowed(false);
        Drawable thumb = ResourceUtils.getDrawable(context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0);
        ColorUtils2.setDrawableTint(thumb, tintList, PorterDuff.Mode.SRC_IN);
        getListView().setVerticalScrollbarThumbDrawable(thumb);
        getListView().setScrollBarDefaultDelayBeforeFade(1000);
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * With a delegate, this asks the controller to dismiss even when a custom adapter is set,
     * unlike dismiss().
     */
    @Override
    public void requestDismiss() {
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.requestDismiss();
            return;
        }
        dismiss();
    }

    /**
     * An explicit value clears horizontalDefault, so the placement methods stop computing this
     * axis. The value is mirrored to the delegate, which updates at once if showing.
     */
    @Override
    public void setHorizontalOffset(int horizontalOffset) {
        super.setHorizontalOffset(horizontalOffset);
        horizontalDefault = false;
        horizontalOffsetSaved = horizontalOffset;
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.setUseDefaultHorizontalOffset(false);
            this.delegate.setHorizontalOffset(horizontalOffset);
            if (isShowing()) {
                this.delegate.update();
            }
        }
    }

    /**
     * True from version 15 when CanvasUtils.isOverseas() is false, or whenever
     * AiosUtils.isVosSystem holds. It switches row padding and divider styling in ItemAdapter.
     */
    public final boolean useCompactLayout() {
        return !CanvasUtils.isOverseas() && romVersion >= 15.0F || AiosUtils.isVosSystem(context);
    }

    /**
     * Example: a limit of 600 and a request of 900 set 600. With maxHeightLimit at -1 the request
     * is used unchanged.
     */
    public final void applyPopupHeight(int height) {
        if (!heightAdjustEnabled) {
            return;
        }
        int maxHeightLimit = this.maxHeightLimit;
        super.setHeight(maxHeightLimit != -1 ? Math.min(maxHeightLimit, height) : height);
    }

    /**
     * Only the delegate can open; without one the call does nothing.
     */
    @Override
    public void open() {
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.open();
        }
    }

    public boolean isBlurEnabled() {
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            return ((MenuPopupDelegate) delegate).getPopup().isBlurEnabled();
        }
        return false;
    }

    /**
     * Only the delegate path fires onPrepareShow here. The fallback show() fires its own, so
     * listeners do not see it twice.
     */
    public void showAsDropdown(View contentView, ViewGroup container, TransitionFactory transition) {
        if (delegate != null) {
            showCallbacks.onPrepareShow(this);
            this.dropDownParent = container;
            syncDelegate();
            delegate.showAsDropdown(contentView, container, transition);
            return;
        }
        show();
    }

    public final boolean isBlurSupportedBySystem() {
        // Computed once and cached.
        if (blurEnabled == null) {
            blurEnabled = BlurUtils.isBlurSupported(getContext(), 8);
        }
        return blurEnabled;
    }

    // 跟随手指时空间不足，在上下两侧中选择更大的空间
    public final Object[] computeFollowFingerFlip(int bottomInset, int rangeHeight, int anchorY, int anchorHeight) {
        // Returns {showBelow, showAbove, offset} and sets dropDownHeight and the popup height to
        // the larger of the two spaces. Example: anchorY 500, fingerY 40 and status bar 80 give
        // topSpace 460. rangeHeight 1200, inset 0 and margin 12 give bottomSpace 700 - 40 - 12 =
        // 648, so it opens below with height 648. Ties open above.
        int offsetVer = getVerticalOffset();
        int topSpace = followFingerY + anchorY - DebugSocket.getStatusBarHeight(context);
        int belowAnchor = rangeHeight - anchorY;
        int bottomSpace = belowAnchor - followFingerY - bottomInset - marginVertical;
        int max = Math.max(topSpace, bottomSpace);
        boolean showBelow = bottomSpace > topSpace;
        boolean showAbove = !showBelow;
        dropDownHeight = max;
        applyPopupHeight(max);
        int direction = this.animateDirection;
        // Upward-preferring directions: when opening below, the top edge goes at the touch point
        // (or the margin), but only if the popup then fits, otherwise the previous offset stays.
        // When opening above, the bottom edge goes at the touch point.
        if (direction != 2 && direction != 0 && direction != 4 && direction != 6 && direction != 8) {
            if (direction == 3 || direction == 1 || direction == 5 || direction == 7 || direction == 9) {
                if (showBelow) {
                    int fingerY = followFingerY;
                    int margin = marginVertical;
                    if (anchorY + fingerY + max + margin < rangeHeight - bottomInset) {
                        if (fingerY < margin) {
                            offsetVer = margin - anchorHeight;
                        } else {
                            offsetVer = fingerY - anchorHeight;
                        }
                    }
                } else {
                    int base = followFingerY - anchorHeight;
                    offsetVer = base - max;
                }
            }
        } else if (showBelow) {
            // Downward-preferring directions: when opening below, the top edge goes at the touch
            // point, or the offset is the margin when anchorY + fingerY is smaller than it. When
            // opening above, the bottom edge goes at the touch point unless the touch lies within
            // a margin of the range bottom.
            int fingerY = followFingerY;
            offsetVer = marginVertical;
            if (anchorY + fingerY >= offsetVer) {
                offsetVer = fingerY - anchorHeight;
            }
        } else {
            int fingerY = followFingerY;
            int margin = marginVertical;
            if (belowAnchor - fingerY < margin) {
                offsetVer = belowAnchor - margin;
            } else {
                int base = -(anchorHeight - fingerY);
                offsetVer = base - max;
            }
        }
        return new Object[]{showBelow, showAbove, offsetVer};
    }

    /**
     * With a menu delegate, the mode goes only to that delegate's popup and not to the inherited
     * one.
     */
    @Override
    public void setInputMethodMode(int mode) {
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) delegate).getPopup().setInputMethodMode(mode);
            return;
        }
        super.setInputMethodMode(mode);
    }

    /**
     * Builds every row with the adapter into a throwaway FrameLayout, reusing the last view while
     * the view type repeats, and measures each one. Returns {widest row, popup height} and writes
     * dropDownHeight. A null adapter returns {0, 0}.
     */
    public final int[] measureItems(ListAdapter adapter) {
        if (adapter == null) {
            return new int[2];
        }
        int count = adapter.getCount();
        int viewType = 0;
        int totalHeight = 0;
        int maxItemWidth = 0;
        int position = 0;
        FrameLayout dummyParent = null;
        View itemView = null;
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            if (type != viewType) {
                viewType = type;
                itemView = null;
            }
            if (dummyParent == null) {
                dummyParent = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, dummyParent);
            int[] size = measureView(itemView);
            int width = size[0];
            if (width > maxItemWidth) {
                maxItemWidth = width;
            }
            // Rows count fully until visibleRatio is used up, then fractionally. Example:
            // visibleRatio 4.5 and six 56 px rows give 4 x 56 + 0.5 x 56 = 252; the sixth row has
            // ratio -0.5 and is skipped.
            float ratio = visibleRatio - position;
            if (ratio >= 1.0F) {
                totalHeight += size[1];
            } else {
                if (!(ratio > 0.0F)) {
                    continue;
                }
                int height = size[1];
                // 最后一个条目特殊处理
                if (!AiosUtils.isPad(context) && i == count - 1) {
                    // Except on pads, a fractional last row counts only its content height, after
                    // removing the row's and the content view's margins and padding.
                    int available = getAvailableHeight(itemView, height);
                    height = getAvailableHeight(itemView.findViewById(R.id.item_content_with_dot), available);
                }
                totalHeight = (int) (totalHeight + ratio * height);
            }
            position++;
        }
        int[] anchorLocation = new int[2];
        int[] anchorSize = new int[2];
        if (getAnchorView() != null) {
            getAnchorView().getLocationInWindow(anchorLocation);
            anchorSize[0] = getAnchorView().getMeasuredWidth();
            anchorSize[1] = getAnchorView().getMeasuredHeight();
        }
        int screenHeight = getAnchorHeight(rangeView);
        // The style helper turns the summed height into the final height, given visibleRatio and
        // the responsive state.
        dropDownHeight = styleHelper.getMaxPopupHeight(context, visibleRatio, totalHeight, systemConfig);
        if (needsFollowOffset()) {
            int needTop = anchorLocation[1] - marginVertical - Math.abs(getVerticalOffset())
                    - DebugSocket.getStatusBarHeight(context);
            int direction = this.currentDirection;
            // Directions 2, 0, 4, 6 and 8 open downward, so they are capped by the space below the
            // anchor. All other directions are capped by the space above it, less the status bar.
            dropDownHeight = Math.min(direction == 2 || direction == 0 || direction == 4 || direction == 6
                    || direction == 8
                    ? screenHeight - anchorLocation[1] - Math.abs(getVerticalOffset()) - marginVertical - anchorSize[1]
                    : needTop, dropDownHeight);
        }
        return new int[]{maxItemWidth, dropDownHeight};
    }

    // 将当前配置同步到代理弹窗
    public final void syncDelegate() {
        // Runs before each delegate show and anchor hand-over. Optional values are forwarded only
        // when set: -1, null or 0 mean unset. Colors are forwarded only when the matching auto
        // flag is off. The follow-finger request is forwarded once and then cleared.
        if (this.delegate == null) {
            return;
        }
        View anchor = getAnchorView();
        if (anchor != null) {
            this.delegate.updateAnchorView(anchor);
        }
        // Every stored listener is added again on each sync.
        this.delegate.setItems(items);
        for (PopupWindow.OnDismissListener listener : (Set<PopupWindow.OnDismissListener>) dismissListeners) {
            this.delegate.addDismissListener(listener);
        }
        for (PopupShowListener listener : (Set<PopupShowListener>) showListenerSet) {
            this.delegate.addShowListener(listener);
        }
        // Gives the delegate a runnable that fires this popup's onPrepareShow fan-out.
        this.delegate.setPrepareShowRunnable(new Runnable() {
            @Override
            public void run() {
                showCallbacks.onPrepareShow(VListPopupWindow.this);
            }
        });
        this.delegate.setDirection(animateDirection);
        if (horizontalDefault) {
            this.delegate.setUseDefaultHorizontalOffset(true);
        } else {
            this.delegate.setUseDefaultHorizontalOffset(false);
            this.delegate.setHorizontalOffset(getHorizontalOffset());
        }
        if (verticalDefault) {
            this.delegate.setUseDefaultVerticalOffset(true);
        } else {
            this.delegate.setUseDefaultVerticalOffset(false);
            this.delegate.setVerticalOffset(getVerticalOffset());
        }
        int extraHorizontal = extraHorizontalOffset;
        if (extraHorizontal != 0) {
            this.delegate.setExtraHorizontalOffset(extraHorizontal);
        }
        int extraVertical = extraVerticalOffset;
        if (extraVertical != 0) {
            this.delegate.setExtraVerticalOffset(extraVertical);
        }
        this.delegate.setMarginHorizontal(marginHorizontal);
        this.delegate.setMarginVertical(marginVertical);
        this.delegate.setChoiceMode(choiceMode);
        this.delegate.setItemMode(itemMode);
        if (!isTextColorAuto) {
            ColorStateList list = titleColorList;
            if (list != null) {
                this.delegate.setTitleColor(list);
            }
        }
        if (!isOptionAuto) {
            ColorStateList list = iconColorList;
            if (list != null) {
                this.delegate.setIconColor(list);
            }
        }
        if (!isItemColorAuto) {
            this.delegate.setSelectedColor(textColorValue);
        }
        ColorStateList dividerTint = dividerTintList;
        if (dividerTint != null) {
            this.delegate.setDividerColor(dividerTint);
        }
        ColorStateList normalDividerTint = normalDividerTintList;
        if (normalDividerTint != null) {
            this.delegate.setNormalDividerColor(normalDividerTint);
        }
        ColorStateList highlight = highlightTint;
        if (highlight != null) {
            this.delegate.setHighlightTint(highlight);
        }
        int titleSize = this.titleSize;
        if (titleSize != -1) {
            this.delegate.setTitleSize(titleSize);
        }
        int titleBold = this.titleBold;
        if (titleBold != -1) {
            this.delegate.setTitleBold(titleBold);
        }
        int maxWidth = this.maxWidth;
        if (maxWidth != -1) {
            this.delegate.setMaxWidth(maxWidth);
        }
        int minWidth = this.minWidth;
        if (minWidth != -1) {
            this.delegate.setMinWidth(minWidth);
        }
        Integer leftIconTint = this.leftIconTint;
        if (leftIconTint != null) {
            this.delegate.setLeftIconTint(leftIconTint);
        }
        this.delegate.setRightIconTint(rightIconTint);
        this.delegate.setFollowSystemColor(followSystemColor);
        this.delegate.setBackgroundDrawable(backgroundDrawable);
        this.delegate.setBlurEnable(isBlurSupportedBySystem());
        this.delegate.setBlurType(blurType);
        int customAnimationStyle = this.customAnimationStyle;
        if (customAnimationStyle != -1) {
            this.delegate.setAnimationStyleOverride(customAnimationStyle);
        }
        if (hasCustomOpacity) {
            this.delegate.setVisibleRatio(visibleRatio);
        }
        int maxHeightLimit = this.maxHeightLimit;
        if (maxHeightLimit != -1) {
            this.delegate.setMaxHeight(maxHeightLimit);
        }
        // followFinger is cleared after being forwarded, so it covers one delegate show and must
        // be set again for later ones.
        if (followFinger) {
            this.delegate.setFollowFinger(true, rangeView, followFingerX, followFingerY);
            followFinger = false;
        }
        this.delegate.setAnchorAnimationEnabled(anchorAnimationEnabled);
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) delegate).getPopup().setAnchorAnimationEnabled(blurSupported && anchorAnimationEnabled);
        }
        ListPopupWindowCore.MenuItemClickListener menuItemListener = this.menuItemListener;
        if (menuItemListener != null) {
            this.delegate.setMenuListener(menuItemListener);
        }
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            this.delegate.setOnItemClickListener(listener);
        }
        if (customSelection) {
            PopupController current = this.delegate;
            if (current instanceof MenuPopupDelegate) {
                ((MenuPopupDelegate) current).getPopup().setMotionConfig(dimEffect);
            }
        }
        PopupController current = this.delegate;
        if (current instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) current).getPopup().setReturnFocus(returnFocus);
        }
        if (isRtlDisabled) {
            this.delegate.setRtlDisabled(true);
        }
        this.delegate.setExcludeNavigationBar(excludeNavigationBar);
        PopupController menuDelegate = this.delegate;
        if (menuDelegate instanceof MenuPopupDelegate) {
            ListPopupWindowCore popup = ((MenuPopupDelegate) menuDelegate).getPopup();
            if (popup != null) {
                popup.setModal(isModal());
                popup.setOverlayEnabled(overlayEnabled);
                popup.setDimEnabled(isDimEnabled());
                LogUtils.logI("VListPopupWindow",
                        "[syncParamsToDelegate] sync modal=" + isModal() + " to VMenuPopupWindow");
            }
        }
        this.delegate.setDropDownParent(dropDownParent);
        int itemLimit = this.itemLimit;
        if (itemLimit > 0) {
            this.delegate.setItemLimit(itemLimit);
        }
        if (reverseVerticalOffset) {
            this.delegate.setReverseVerticalOffset(true);
        }
        this.delegate.setRestoreFocus(restoreFocus);
    }

    /**
     * Mirrored to the delegate's popup, so both paths share the modal setting.
     */
    @Override
    public void setModal(boolean modal) {
        super.setModal(modal);
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) delegate).getPopup().setModal(modal);
        }
    }

    /**
     * Measures with unspecified width and height, first giving the view WRAP_CONTENT params if it
     * had none. A row wider than maxWidth is measured again at exactly maxWidth, so its height is
     * taken at that width.
     */
    public final int[] measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int measuredWidth = view.getMeasuredWidth();
        int maxWidth = this.maxWidth;
        if (measuredWidth > maxWidth) {
            view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), heightSpec);
        }
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    // 根据选择模式刷新条目的选中样式
    public final void bindItem(ItemViewHolder holder, DropDownListItem item) {
        // Choice mode 0 clears selected and activated and hides the check icon, whatever itemMode
        // is.
        int choiceMode = this.choiceMode;
        int visible = View.VISIBLE;
        if (choiceMode == 0) {
            holder.itemView.setSelected(false);
            holder.itemView.setActivated(false);
            ColorUtils2.setVisibility(holder.selectedIcon, View.GONE);
            ColorUtils2.setTextColor(holder.titleView, titleColorList);
            applyLeftIconTint(item, holder, iconColorList);
            applyIconTint(holder.rightIcon, iconColorList, item.getEndIcon());
            return;
        }
        int itemMode = this.itemMode;
        // itemMode 1 shows the check icon on selected rows and tints the title and both side
        // icons; INVISIBLE on the other rows keeps the icon's space. itemMode 2 does the same for
        // the title and check icon but leaves the side icons in the normal icon color.
        if (itemMode == 1) {
            ColorUtils2.setVisibility(holder.selectedIcon, !item.isSelected() ? View.INVISIBLE : visible);
            ColorUtils2.setImageTint(holder.selectedIcon, selectedColorList);
            if (useSelectedColor) {
                ColorUtils2.setTextColor(holder.titleView, selectedColorList);
                ColorUtils2.setImageTint(holder.selectedIcon, selectedColorList);
                applyLeftIconTint(item, holder, selectedColorList);
                applyIconTint(holder.rightIcon, selectedColorList, item.getEndIcon());
            } else if (item.isSelected()) {
                ColorUtils2.setTextColorInt(holder.titleView, textColorValue);
                ColorUtils2.setImageTint(holder.selectedIcon, ColorStateList.valueOf(textColorValue));
                applyLeftIconTint(item, holder, ColorStateList.valueOf(textColorValue));
                applyIconTint(holder.rightIcon, ColorStateList.valueOf(textColorValue), item.getEndIcon());
            } else {
                ColorUtils2.setTextColor(holder.titleView, titleColorList);
                applyLeftIconTint(item, holder, iconColorList);
                applyIconTint(holder.rightIcon, iconColorList, item.getEndIcon());
            }
        } else if (itemMode == 2) {
            ColorUtils2.setVisibility(holder.selectedIcon, !item.isSelected() ? View.INVISIBLE : visible);
            ColorUtils2.setImageTint(holder.selectedIcon, selectedColorList);
            if (useSelectedColor) {
                ColorUtils2.setTextColor(holder.titleView, selectedColorList);
                ColorUtils2.setImageTint(holder.selectedIcon, selectedColorList);
            } else if (item.isSelected()) {
                ColorUtils2.setTextColorInt(holder.titleView, textColorValue);
                ColorUtils2.setImageTint(holder.selectedIcon, ColorStateList.valueOf(textColorValue));
            } else {
                ColorUtils2.setTextColor(holder.titleView, titleColorList);
            }
            applyLeftIconTint(item, holder, iconColorList);
            applyIconTint(holder.rightIcon, iconColorList, item.getEndIcon());
        } else if (itemMode == 3) {
            // itemMode 3 hides the check icon and tints the title and icons. itemMode 4 hides it
            // and tints only the title. itemMode 0 uses the normal colors.
            ColorUtils2.setVisibility(holder.selectedIcon, View.GONE);
            if (useSelectedColor) {
                ColorUtils2.setTextColor(holder.titleView, selectedColorList);
                applyLeftIconTint(item, holder, selectedColorList);
                applyIconTint(holder.rightIcon, selectedColorList, item.getEndIcon());
            } else if (item.isSelected()) {
                ColorUtils2.setTextColorInt(holder.titleView, textColorValue);
                applyLeftIconTint(item, holder, ColorStateList.valueOf(textColorValue));
                applyIconTint(holder.rightIcon, ColorStateList.valueOf(textColorValue), item.getEndIcon());
            } else {
                ColorUtils2.setTextColor(holder.titleView, titleColorList);
                applyLeftIconTint(item, holder, iconColorList);
                applyIconTint(holder.rightIcon, iconColorList, item.getEndIcon());
            }
        } else if (itemMode == 4) {
            ColorUtils2.setVisibility(holder.selectedIcon, View.GONE);
            if (useSelectedColor) {
                ColorUtils2.setTextColor(holder.titleView, selectedColorList);
            } else if (item.isSelected()) {
                ColorUtils2.setTextColorInt(holder.titleView, textColorValue);
            } else {
                ColorUtils2.setTextColor(holder.titleView, titleColorList);
            }
            applyLeftIconTint(item, holder, iconColorList);
            applyIconTint(holder.rightIcon, iconColorList, item.getEndIcon());
        } else if (itemMode == 0) {
            ColorUtils2.setVisibility(holder.selectedIcon, View.GONE);
            ColorUtils2.setTextColor(holder.titleView, titleColorList);
            applyLeftIconTint(item, holder, iconColorList);
            applyIconTint(holder.rightIcon, iconColorList, item.getEndIcon());
        }
        // selected and activated feed the row's view state, from which its color state lists
        // resolve the drawn colors.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setActivated(item.isSelected());
    }

    /**
     * Hides or shows the first child of the list's root view. INVISIBLE keeps the window and its
     * layout while nothing is drawn.
     */
    @Override
    public void setPopupVisible(boolean visible) {
        View listView = getListView();
        if (listView == null) {
            LogUtils.logD("VListPopupWindow", "setPopupVisible: listView not available, ignored");
            return;
        }
        View rootView = listView.getRootView();
        if (rootView != null && rootView instanceof ViewGroup) {
            ViewGroup decorView = (ViewGroup) rootView;
            if (decorView.getChildCount() == 0) {
                LogUtils.logD("VListPopupWindow", "setPopupVisible: decor has no children, ignored");
                return;
            }
            decorView.getChildAt(0).setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        LogUtils.logD("VListPopupWindow", "setPopupVisible: rootView is null or not ViewGroup, ignored");
    }

    /**
     * A press fades the anchor from 1 to 0.3 and a release fades it back. The shared animator
     * restarts from the new start value each time.
     */
    public final void animateAnchorAlpha(View view, boolean pressed) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = getAlphaAnimator();
        if (pressed) {
            animator.setFloatValues(1.0F, 0.3F);
        } else {
            animator.setFloatValues(0.3F, 1.0F);
        }
        animator.start();
    }

    public void setAnchorSelected(boolean selected) {
        if (anchorAnimationEnabled && getAnchorView() != null) {
            animateAnchorSelection(selected);
            // Installed once per anchor: accessibility reports the anchor as not selected,
            // although setSelected marks it selected while the popup is open.
            if (ViewCompat.getAccessibilityDelegate(getAnchorView()) == null) {
                ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setSelected(false);
                    }
                });
            }
        }
    }

    /**
     * Adds rather than replaces. Passing null clears every listener registered locally; copies
     * already forwarded to the delegate are left there.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        addDismissListener(onDismissListener);
        if (onDismissListener == null) {
            dismissListeners.clear();
        }
    }

    public final void addActionIfNeeded(AccessibilityNodeInfo info, boolean enabled,
            AccessibilityNodeInfo.AccessibilityAction action) {
        if (enabled) {
            info.addAction(action);
        }
    }

    /**
     * Appends the rows built from the arrays to items, then removes duplicates by equality,
     * keeping the first occurrence, and renumbers positions from 0. Each id is the title's hash
     * code. show() calls this on every own-path show.
     */
    public final void buildItems(String[] titles, List icons, Boolean[] enabledStates, Boolean[] selectedStates) {
        List list = new ArrayList<>();
        int position = 0;
        for (int j = 0; j < ListUtils.length(titles); j++) {
            DropDownListItem item = new DropDownListItem();
            item.setTitle((String) ListUtils.getArrayItem(titles, j));
            item.setShowSelectedIcon(EffectParams.toBoolean((Boolean) ListUtils.getArrayItem(selectedStates, j)));
            item.setLeftIcon((Drawable) ListUtils.get(icons, j));
            item.setEnabled(EffectParams.toBoolean((Boolean) ListUtils.getArrayItem(enabledStates, j)));
            item.setItemId(item.getTitle().hashCode());
            list.add(item);
        }
        ListUtils.addAll(items, list);
        LinkedHashSet set = new LinkedHashSet<>(items);
        items.clear();
        items.addAll(set);
        for (; position < ListUtils.size(items); position++) {
            DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
            if (item != null) {
                item.setPosition(position);
            }
        }
    }

    /**
     * Applies the style's corner radius to the popup view and the corner params. Shape mode 0 is
     * used when the radius rounds the whole popup, -1 otherwise. The custom-background flag is off
     * when no background drawable was set or skipBackground holds.
     */
    public final void applyBlurBackground(Drawable background) {
        if (popupView != null) {
            Context context = this.context;
            if (context != null) {
                int radiusPx = styleHelper.getCornerRadiusWithTheme(context, romVersion, DeviceUtils.isFoldScreen());
                View view = popupView;
                float radius = radiusPx;
                CornerUtils.setCornerRadius(view, radius);
                BlurRadii radii = new BlurRadii(radius);
                boolean fullyRounded = CornerUtils.isFullyRounded(getPopupHeight(), getPopupWidth(), radius);
                getCornerHelper().setCornerRadius(radii).setShapeMode(fullyRounded ? 0 : -1);
                boolean noCustomBackground = backgroundDrawable == null || skipBackground;
                BlurUtils.setBlurBackground(popupView, 3, getCornerHelper(), true, isBlurSupportedBySystem(), darkMode,
                        !noCustomBackground, getBlurType(), 1, 8, new BlurCallback() {
                            @Override
                            public void onBlurResult(boolean success) {
                                // On success the blur stands in for the drawable. In either case
                                // the list's own background is removed, and the drawable is set on
                                // the popup view only when the blur failed.
                                popupHidden = success;
                                if (getListView() != null) {
                                    getListView().setBackground(null);
                                }
                                if (!popupHidden && popupView != null) {
                                    popupView.setBackground(background);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Mirrors show(): the delegate decides only while no custom adapter is set.
     */
    @Override
    public boolean isShowing() {
        PopupController delegate = this.delegate;
        if (delegate != null && customAdapter == null) {
            return delegate.isShowing();
        }
        return super.isShowing();
    }

    @Override
    public int getBlurStyle() {
        return getBlurType();
    }

    /**
     * Stored so applyItemClickListener can reinstall it and so a menu click can fall back to it.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        super.setOnItemClickListener(clickListener);
        itemClickListener = clickListener;
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.setOnItemClickListener(clickListener);
        }
    }

    /**
     * Synchronized on this instance, as addShowListener is. Null is ignored, and the set drops
     * repeats.
     */
    public synchronized void addDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        dismissListeners.add(onDismissListener);
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.addDismissListener(onDismissListener);
        }
    }

    /**
     * True only when follow-offset is enabled and the last handleAnchorView found room neither
     * above nor below.
     */
    public final boolean needsFollowOffset() {
        return followOffsetEnabled && !aboveAvailable && !belowAvailable;
    }

    /**
     * Maps the requested direction and the side chosen to an animation style, and records the
     * resolved direction. Even directions 0 to 8 pair with the next odd one, opening down and up
     * respectively; for example, direction 2 with showBelow false picks UP_Center and sets
     * currentDirection to 3. Unknown directions get -1, and a custom style overrides the result.
     */
    public final void applyAnimationStyle(boolean showBelow, boolean showAbove, boolean alignedEnd, boolean mirrored) {
        int direction = this.animateDirection;
        int animationStyle;
        if (2 == direction) {
            animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_Center
                    : R.style.Torviria_VListPopupWindow_Animation_UP_Center;
            this.currentDirection = showBelow ? 2 : 3;
        } else if (3 == direction) {
            animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_Center
                    : R.style.Torviria_VListPopupWindow_Animation_DOWN_Center;
            this.currentDirection = !showAbove ? 2 : 3;
        } else if (direction == 0) {
            if (alignedEnd) {
                if (mirrored) {
                    animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                            : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                    this.currentDirection = 0;
                } else {
                    animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT
                            : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                    this.currentDirection = 0;
                }
            } else if (mirrored) {
                animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT
                        : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                this.currentDirection = !showBelow ? 1 : 0;
            } else {
                animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                        : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                this.currentDirection = !showBelow ? 1 : 0;
            }
        } else if (1 == direction) {
            if (alignedEnd) {
                if (mirrored) {
                    animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                            : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                    this.currentDirection = showAbove ? 1 : 0;
                } else {
                    animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT
                            : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                    this.currentDirection = showAbove ? 1 : 0;
                }
            } else if (mirrored) {
                animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT
                        : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                this.currentDirection = showAbove ? 1 : 0;
            } else {
                animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                        : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                this.currentDirection = showAbove ? 1 : 0;
            }
        } else if (4 == direction) {
            animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                    : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
            this.currentDirection = showBelow ? 4 : 5;
        } else if (5 == direction) {
            animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                    : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
            this.currentDirection = !showAbove ? 4 : 5;
        } else if (6 == direction) {
            if (mirrored) {
                animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                        : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                this.currentDirection = showBelow ? 6 : 7;
            } else {
                animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT
                        : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                this.currentDirection = showBelow ? 6 : 7;
            }
        } else if (7 == direction) {
            if (mirrored) {
                animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                        : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                this.currentDirection = !showAbove ? 6 : 7;
            } else {
                animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT
                        : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                this.currentDirection = !showAbove ? 6 : 7;
            }
        } else if (8 == direction) {
            animationStyle = showBelow ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                    : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
            this.currentDirection = showBelow ? 8 : 9;
        } else if (9 == direction) {
            animationStyle = showAbove ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                    : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
            this.currentDirection = !showAbove ? 8 : 9;
        } else {
            animationStyle = -1;
        }
        int customAnimationStyle = this.customAnimationStyle;
        if (customAnimationStyle != -1) {
            setAnimationStyle(customAnimationStyle);
            return;
        }
        setAnimationStyle(animationStyle);
    }

    /**
     * Acts only with a delegate on systems where AiosUtils.supportsDismissCallback holds. The
     * callback then receives ACTIVE_DISMISS, and null removes it.
     */
    @Override
    public void setDismissCallback(DismissCallback callback) {
        if (delegate != null && AiosUtils.supportsDismissCallback(context)) {
            if (callback != null) {
                delegate.setDismissRequestAction(() -> callback.onDismissRequest(DismissCallback.DismissReason.ACTIVE_DISMISS));
                return;
            }
            delegate.setDismissRequestAction(null);
        }
    }

    @Override
    public void setOutsideTouchDismissEnabled(boolean enabled) {
        super.setOutsideTouchDismissEnabled(enabled);
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) delegate).getPopup().setOutsideTouchDismissEnabled(enabled);
            LogUtils.logI("VListPopupWindow",
                    "[setOutsideTouchDismissEnabled] sync to delegate, enabled=" + enabled);
        }
    }

    /**
     * Null is ignored. The listener is also forwarded to an existing delegate, and syncDelegate
     * adds it again later.
     */
    public synchronized void addShowListener(PopupShowListener onShowListener) {
        if (onShowListener == null) {
            return;
        }
        showListenerSet.add(onShowListener);
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.addShowListener(onShowListener);
        }
    }

    /**
     * Scales the color's existing alpha rather than replacing it. Example: base 0xFF336699 and
     * alpha 0.25 give 255 x 0.25 = 63 (0x3F), so the result is 0x3F336699.
     */
    public final int withAlpha(int base, float alpha) {
        return 0xffffff & base | (int) (Color.alpha(base) * alpha) << 24;
    }

    /**
     * Own path only: pushes items to the adapter, re-measures the height, redraws, dismisses when
     * no rows remain and re-checks scrollability.
     */
    public final void refreshItems() {
        ItemAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter == null) {
            return;
        }
        itemAdapter.setItems(items);
        applyPopupHeight(measureItems(resolveAdapter())[1]);
        this.itemAdapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(items)) {
            dismiss();
        }
        updateSpringEffect();
    }

    /**
     * Routed to the delegate's popup when one is present.
     */
    @Override
    public void setItemHeight(int itemHeight) {
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            ((MenuPopupDelegate) delegate).getPopup().setItemHeight(itemHeight);
            return;
        }
        super.setItemHeight(itemHeight);
    }

    /**
     * The menu listener wins when it is set and no custom adapter is used. Otherwise the plain
     * item listener is installed, which may be null.
     */
    public final void applyItemClickListener() {
        if (menuItemListener != null && customAdapter == null) {
            super.setOnItemClickListener(createItemClickListener());
            return;
        }
        super.setOnItemClickListener(itemClickListener);
    }

    /**
     * Refreshes the responsive state, then the auto values: visibleRatio unless it is custom, and
     * maxWidth and minWidth while their auto flags hold.
     */
    public final void updateSystemConfig() {
        Context context = this.context;
        if (context != null) {
            ResponsiveState state = systemConfig = ResponsiveStateHelper.getState(context);
            if (!hasCustomOpacity) {
                visibleRatio = styleHelper.getMaxShowItemCount(this.context, state);
            }
            if (isAutoWidth) {
                maxWidth = styleHelper.getItemMaxWidth(this.context, systemConfig);
            }
            if (isAutoMinWidth) {
                minWidth = styleHelper.getItemMinWidth(this.context, romVersion, systemConfig);
            }
        }
    }

    /**
     * Ignored while the delegate is animating or when position is outside items.
     */
    public void setItemSelected(int position, boolean selected) {
        if (!isDelegateReady()) {
            DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
            if (item != null) {
                updateItemSelected(selected, item);
                return;
            }
        }
    }

    /**
     * Same as setHorizontalOffset, for the vertical axis.
     */
    @Override
    public void setVerticalOffset(int verticalOffset) {
        super.setVerticalOffset(verticalOffset);
        verticalDefault = false;
        this.verticalOffsetSaved = verticalOffset;
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.setUseDefaultVerticalOffset(false);
            this.delegate.setVerticalOffset(verticalOffset);
            if (isShowing()) {
                this.delegate.update();
            }
        }
    }

    /**
     * Without a controller, the view is only kept weakly until createDelegate applies it.
     */
    public void setAnchorView(View anchorView) {
        if (delegate != null) {
            syncDelegate();
            delegate.setAnchorView(anchorView);
            return;
        }
        pendingAnchorRef = new WeakReference<>(anchorView);
    }

    // 刷新主题颜色
    public final void refreshColors() {
        // Each auto flag protects a caller-set value: title, icon and selected colors are replaced
        // only while their flag is true. In dark mode the selected color comes from a named color
        // resource when one resolves, else from the theme main color. In light mode it comes from
        // a custom color key, with the theme main color as the default.
        int textColorRes = styleHelper.getItemNormalTextColor(this.context, this.romVersion, systemConfig);
        int menuColorRes = ContextUtils.getThemeColorRes(this.context, textColorRes, darkMode, "text_menu_color");
        baseColor = ResourceUtils.getColor(this.context, menuColorRes);
        int normalColorRes = ContextUtils.getThemeColorRes(this.context, menuColorRes, darkMode, "title_btn_text_defualt_normal_light");
        int normalColor = ResourceUtils.getColor(this.context, normalColorRes);
        if (isTextColorAuto) {
            titleColorList = createTintList(baseColor, normalColor);
        }
        if (isOptionAuto) {
            iconColorList = createTintList(baseColor, normalColor);
        }
        if (isItemColorAuto) {
            if (darkMode) {
                int identifier = ContextUtils.getIdentifier(this.context, "title_btn_text_defualt_normal_light", "color", "vivo");
                if (ResourceUtils.isValidResId(identifier)) {
                    textColorValue = ResourceUtils.getColor(this.context, identifier);
                } else {
                    textColorValue = VThemeIconUtils.getThemeMainColor(this.context);
                }
            } else {
                Context context = this.context;
                textColorValue = VThemeIconUtils.getCustomColor(context, "torviria.vlistpopupwindow.item_text_color",
                        VThemeIconUtils.getThemeMainColor(context));
            }
        }
        if (isItemColorAuto) {
            selectedColorList = createTintList(baseColor, textColorValue);
        }
        Context context = this.context;
        // backgroundColorRes is resolved here and read later by the theme callbacks to color the
        // popup background.
        backgroundColorRes = ContextUtils.getThemeColorRes(context, styleHelper.getMenuBackgroundColor(context, this.romVersion),
                darkMode, "vivo_window_statusbar_bg_color");
    }

    /**
     * Single-choice modes clear the other rows first. With a delegate and no custom adapter the
     * change is forwarded, and while the delegate is showing nothing local is rebound.
     */
    public final void updateItemSelected(boolean selected, DropDownListItem item) {
        // Changes apply only in a choice mode other than 0, and never to disabled items.
        if (choiceMode != 0 && item.isEnabled()) {
            clearOtherSelections(selected, item);
            item.setSelected(selected);
            PopupController delegate = this.delegate;
            if (delegate != null && customAdapter == null) {
                delegate.setItemSelected(item.getItemId(), selected);
                if (isShowing()) {
                    return;
                }
            }
            // Every visible row is rebound, not only the changed one, because clearing other
            // selections may have changed them. Child i of the list maps to position first + i.
            if (getListView() != null) {
                int position = indexOfItem(item.getItemId());
                getListView().setItemChecked(position, item.isSelected());
                int firstVisiblePosition = getListView().getFirstVisiblePosition();
                int lastVisiblePosition = getListView().getLastVisiblePosition();
                if (position <= lastVisiblePosition && firstVisiblePosition <= position) {
                    for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
                        View childAt = getListView().getChildAt(i);
                        if (childAt.getTag() instanceof ItemViewHolder) {
                            bindItem((ItemViewHolder) childAt.getTag(),
                                    (DropDownListItem) ListUtils.get(items, i + firstVisiblePosition));
                        }
                    }
                }
            }
        }
    }

    /**
     * There is no fallback: without a delegate this does nothing.
     */
    public void showWithOffset(View contentView, ViewGroup container, TransitionFactory transition) {
        if (delegate != null) {
            syncDelegate();
            delegate.showWithOffset(contentView, container, transition);
        }
    }

    /**
     * notify true redraws in place; false sets the adapter again so the list rebuilds every row
     * view, as updateOrientation needs. A custom adapter that is not a BaseAdapter is always set
     * again. The list's choice mode is synced afterwards.
     */
    public final void refreshAdapter(boolean notify) {
        ListAdapter customAdapter = this.customAdapter;
        if (customAdapter != null) {
            if (notify && customAdapter instanceof BaseAdapter) {
                ((BaseAdapter) customAdapter).notifyDataSetChanged();
            } else {
                super.setAdapter(customAdapter);
            }
        } else {
            BaseAdapter itemAdapter = this.itemAdapter;
            if (itemAdapter != null) {
                if (notify) {
                    itemAdapter.notifyDataSetChanged();
                } else {
                    super.setAdapter(itemAdapter);
                }
            }
        }
        syncChoiceMode();
    }

    /**
     * Shows or hides the divider below the item at position.
     */
    public void setShowDivider(int position, boolean show) {
        // A position outside items is ignored. The change is redrawn through refreshItems, which
        // does nothing on the delegate path.
        DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
        if (item == null) {
            return;
        }
        item.setShowDivider(show);
        refreshItems();
    }

    /**
     * Only updates the item; the row changes on its next bind.
     */
    public void setItemFlag(int position, boolean itemFlag) {
        DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
        if (item == null) {
            return;
        }
        item.setShowSelectedIcon(itemFlag);
    }

    /**
     * Like showWithOffset, this does nothing without a delegate.
     */
    public void showAt(View anchor, TransitionFactory transition) {
        if (delegate != null) {
            syncDelegate();
            delegate.showAt(anchor, transition);
        }
    }

    /**
     * Only marks selected rows as checked; unselected rows keep their current checked state.
     */
    public final void syncCheckedItems() {
        if (getListView() != null) {
            for (int i = 0; i < ListUtils.size(items); i++) {
                DropDownListItem item = (DropDownListItem) ListUtils.get(items, i);
                if (item != null && item.isSelected()) {
                    getListView().setItemChecked(i, item.isSelected());
                }
            }
        }
    }

    /**
     * Updates the local item when present and the delegate in any case, unless the delegate is
     * animating.
     */
    public void setItemEnabled(int position, boolean enabled) {
        if (!isDelegateReady()) {
            DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
            if (item != null) {
                item.setEnabled(enabled);
            }
            PopupController delegate = this.delegate;
            if (delegate != null) {
                delegate.setItemEnabled(position, enabled);
            }
        }
    }

    /**
     * Runs only while a list exists and the popup is showing. handleUiModeChange runs first and
     * may dismiss the popup on a day/night switch; colors are then reapplied and the item icons
     * invalidated.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (getListView() != null && isShowing()) {
            updateSystemConfig();
            handleUiModeChange(configuration);
            if (LogUtils.DEBUG_LOG && systemConfig != null) {
                LogUtils.logD("VListPopupWindow",
                        "onConfigurationChanged: sb = " + new StringBuilder().append("orien  = ")
                        .append(orientation == systemConfig.orientation).append(";status  = ")
                        .append(lastStatus == systemConfig.displayStatus).append(";isNightMode  = ")
                        .append(NightModeUtils.isNightMode(context)).append(";").toString());
            }
            VThemeIconUtils.applySystemColor(context, followSystemColor, this);
            List list = copyItems();
            for (int i = 0; i < ListUtils.size(list); i++) {
                DropDownListItem item = (DropDownListItem) ListUtils.get(list, i);
                if (item != null) {
                    if (item.getLeftIconView() != null) {
                        item.getLeftIconView().invalidate();
                    }
                    if (item.getRightIconView() != null) {
                        item.getRightIconView().invalidate();
                    }
                }
            }
            // A display status change while showing re-runs show(), or dismisses in simplified
            // mode. Otherwise the adapter only redraws.
            ResponsiveState state = systemConfig;
            if (state != null && lastStatus != state.displayStatus && isShowing()) {
                lastStatus = systemConfig.displayStatus;
                if (AiosUtils.isSimplifiedMode(context)) {
                    dismiss();
                } else {
                    show();
                }
            } else {
                refreshAdapter(true);
            }
            // The scrollbar is disabled again after each refresh, matching what show() set.
            View listView = getListView();
            if (listView != null) {
                listView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    @Override
    public void onLowMemory() {}

    /**
     * Removing before adding keeps a single registration when the window attaches more than once.
     */
    @Override
    public void onWindowAttached() {
        LogUtils.logD("VListPopupWindow", "onWindowAttached: ");
        View view = popupView;
        if (view != null) {
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
            popupView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        }
    }

    @Override
    public void onWindowDetached() {
        LogUtils.logD("VListPopupWindow", "onWindowDetached: ");
        View view = popupView;
        if (view != null) {
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("VListPopupWindow",
                    "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + focusRegained);
        }
        // The first focus after show() is only recorded. Each later gain re-runs
        // onConfigurationChanged, picking up any configuration change made while focus was
        // elsewhere.
        if (hasFocus && getListView() != null) {
            updateSpringEffect();
            if (!focusRegained) {
                focusRegained = true;
                return;
            }
            Context context = this.context;
            if (context != null) {
                onConfigurationChanged(context.getResources().getConfiguration());
            }
        }
    }

    public final void attachLayoutListener(View view) {
        view.addOnLayoutChangeListener(getLayoutChangeListener());
    }

    /**
     * When the mode already matches, only the checked rows are reapplied. Otherwise the mode is
     * set, all choices are cleared, and the re-check is posted to the list's queue.
     */
    public final void syncChoiceMode() {
        if (getListView() == null) {
            return;
        }
        if (choiceMode == getListView().getChoiceMode()) {
            syncCheckedItems();
            return;
        }
        getListView().setChoiceMode(choiceMode);
        getListView().clearChoices();
        getListView().post(new Runnable() {
            @Override
            public void run() {
                syncCheckedItems();
            }
        });
    }

    // 锚点视图按下/抬起时的选中动画
    public final void animateAnchorSelection(boolean selected) {
        // Needs style blur support. The previous anchor recorded by attachAnchor is unselected
        // once. A release uses the up animator stored in the anchor's tag and unselects when it
        // starts; a press uses the down animator and selects when it ends or is cancelled. Without
        // a tagged animator, the selected state is set at once.
        if (!blurSupported) {
            return;
        }
        if (alphaSelectAnimation) {
            animateAnchorAlpha(getAnchorView(), selected);
            return;
        }
        Reference followAnchorRef = this.followAnchorRef;
        if (followAnchorRef != null && followAnchorRef.get() != null) {
            View view = (View) this.followAnchorRef.get();
            if (view != null) {
                view.setSelected(false);
                this.followAnchorRef = null;
            }
        }
        if (!selected) {
            Object tag = ColorUtils2.getTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
            if (!(tag instanceof ValueAnimator)) {
                getAnchorView().setSelected(false);
                return;
            }
            ValueAnimator animator = upAnimator = (ValueAnimator) tag;
            Animator.AnimatorListener listener = upListener;
            if (listener != null) {
                animator.removeListener(listener);
            }
            // A running up animator will not fire onAnimationStart again, so the anchor is
            // unselected directly.
            if (upAnimator.isRunning()) {
                getAnchorView().setSelected(false);
            }
            upListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getAnchorView().setSelected(false);
                }
            };
            upAnimator.addListener(upListener);
            ColorUtils2.setTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
            Animator downAnimator = this.downAnimator;
            if (downAnimator != null) {
                Animator.AnimatorListener downListener = this.downListener;
                if (downListener != null) {
                    downAnimator.removeListener(downListener);
                    this.downListener = null;
                    this.downAnimator = null;
                }
            }
            // A 250 ms up animation starts only if one is not already running. The down listener
            // is removed before this, so a late down end cannot reselect the anchor.
            if (!upAnimator.isRunning()) {
                upAnimator.setDuration(250L);
                upAnimator.start();
            }
            return;
        }
        Object tag = ColorUtils2.getTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        if (!(tag instanceof ValueAnimator)) {
            getAnchorView().setSelected(true);
            return;
        }
        ValueAnimator animator = downAnimator = (ValueAnimator) tag;
        Animator.AnimatorListener listener = downListener;
        if (listener != null) {
            animator.removeListener(listener);
        }
        downListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                getAnchorView().setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getAnchorView().setSelected(true);
            }
        };
        downAnimator.addListener(downListener);
        // If the down animator is idle, its listener may never fire, so selected is set directly.
        if (!downAnimator.isRunning()) {
            getAnchorView().setSelected(true);
        }
        if (!downAnimator.isStarted() && downAnimator.getAnimatedFraction() == 0.0F) {
            getAnchorView().setSelected(true);
        }
        ColorUtils2.setTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, 0);
    }

    /**
     * The filter's result replaces items, whether it returns a new list or the same one.
     */
    public final void applyItemFilter() {
        Transformer itemFilter = this.itemFilter;
        if (itemFilter == null) {
            return;
        }
        items = (List) itemFilter.apply(items);
    }

    // 列表可滚动时开启回弹效果
    public final void updateSpringEffect() {
        // Posted so the scroll limits are checked after layout. setSpringEffect is called through
        // reflection only when scrollability changes, and turning it on also redraws the rows.
        ListView listView = getListView();
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                boolean scrollable = true;
                if (!listView.canScrollVertically(1) && !listView.canScrollVertically(-1)) {
                    scrollable = false;
                }
                if (springEffect != scrollable) {
                    springEffect = scrollable;
                    CanvasUtils.invoke(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{springEffect});
                    if (scrollable && listView.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Only item modes 1 to 4 show a selected color, so other modes keep their current list.
     */
    public final void updateSelectedColor(int color) {
        int itemMode = this.itemMode;
        if (itemMode != 1 && itemMode != 2 && itemMode != 3 && itemMode != 4) {
            return;
        }
        selectedColorList = createTintList(baseColor, color);
    }

    /**
     * A menu listener handles clicks on existing rows, and non-checkable rows then dismiss after a
     * short delay. Otherwise the plain item listener gets the click.
     */
    public final AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
                if (item != null && menuItemListener != null) {
                    menuItemListener.onMenuItemClick(position, item);
                    if (!item.isCheckable()) {
                        dismissWithDelay();
                        return;
                    }
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        };
    }

    /**
     * Only a day/night change counts. It resets the scrollbar and colors and dismisses a showing
     * popup, so the next show starts with the new palette.
     */
    public final void handleUiModeChange(Configuration configuration) {
        if (configuration != null) {
            int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModeValue != uiMode) {
                uiModeValue = uiMode;
                applyScrollBar(null);
                refreshColors();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * The delay is 250 ms for choice modes 1 to 3 with itemMode 0, and 60 ms otherwise. dismissing
     * stays true until dismissImmediately runs, which blocks show() in the meantime.
     */
    public void dismissWithDelay() {
        if (isDelegateReady()) {
            return;
        }
        dismissing = true;
        int choiceMode = this.choiceMode;
        dismissAfter((choiceMode == 1 || choiceMode == 2 || choiceMode == 3) && itemMode == 0 ? 250L : 60L);
    }

    /**
     * Only an orientation change rebuilds the row views.
     */
    public final void updateOrientation() {
        ResponsiveState state = systemConfig;
        if (state != null) {
            int currentOrientation = state.orientation;
            if (currentOrientation != orientation) {
                orientation = currentOrientation;
                refreshAdapter(false);
            }
        }
    }

    /**
     * Dynamic day colors: before version 7 the background comes from the system palette,
     * afterwards from backgroundColorRes. Titles and icons share one text color. Dividers use the
     * system color only with followThemeColor before version 7. The scrollbar uses the highlight
     * color at 25% of its alpha.
     */
    @Override
    public void setMyDynamicColor() {
        Context context = this.context;
        if (context != null) {
            int backgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_BACKGROUND);
            int textColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_TEXT);
            int dividerColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_DIVIDER);
            int selectedColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.COLOR_SELECTED);
            int scrollBarColor = withAlpha(VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_HIGHLIGHT), 0.25F);
            int highlightColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_HIGHLIGHT);
            Drawable background = backgroundDrawable;
            if (background == null) {
                if (romVersion < 7.0F) {
                    applyPopupBackgroundColor(backgroundColor);
                } else {
                    applyPopupBackgroundColor(ResourceUtils.getColor(this.context, backgroundColorRes));
                }
            } else {
                applyPopupBackground(background);
            }
            iconColorList = titleColorList = createTintList(textColor, textColor);
            if (this.itemAdapter != null) {
                if (followThemeColor && romVersion < 7.0F) {
                    setDividerColorInt(dividerColor);
                } else {
                    setNormalDividerColorInt(styleHelper.getNormalGroupDividerColor(this.context, romVersion, isDarkMode()));
                    setDividerColorInt(styleHelper.getGroupDividerColor(this.context, romVersion, isDarkMode()));
                }
            }
            updateSelectedColor(selectedColor);
            getColorHolder().setColor(selectedColor);
            applyScrollBar(ColorStateList.valueOf(scrollBarColor));
            ItemAdapter itemAdapter = this.itemAdapter;
            if (itemAdapter != null) {
                itemAdapter.setHighlightColor(highlightColor);
            }
        }
    }

    /**
     * Night variant: the background comes from backgroundColorRes and the text from the highlight
     * color, with the divider at 20% and the scrollbar at 30% of the highlight color's alpha.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        Context context = this.context;
        if (context != null) {
            int backgroundColor = ResourceUtils.getColor(context, backgroundColorRes);
            int textColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_HIGHLIGHT);
            int dividerColor = withAlpha(VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_HIGHLIGHT), 0.2F);
            int selectedColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.COLOR_SELECTED_NIGHT);
            int scrollBarColor = withAlpha(VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_HIGHLIGHT), 0.3F);
            int highlightColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_HIGHLIGHT_NIGHT);
            Drawable background = backgroundDrawable;
            if (background == null) {
                applyPopupBackgroundColor(backgroundColor);
            } else {
                applyPopupBackground(background);
            }
            iconColorList = titleColorList = createTintList(textColor, textColor);
            if (this.itemAdapter != null) {
                if (followThemeColor && romVersion < 7.0F) {
                    setDividerColorInt(dividerColor);
                } else {
                    setNormalDividerColorInt(styleHelper.getNormalGroupDividerColor(this.context, romVersion, isDarkMode()));
                    setDividerColorInt(styleHelper.getGroupDividerColor(this.context, romVersion, isDarkMode()));
                }
            }
            updateSelectedColor(selectedColor);
            getColorHolder().setColor(selectedColor);
            applyScrollBar(ColorStateList.valueOf(scrollBarColor));
            ItemAdapter itemAdapter = this.itemAdapter;
            if (itemAdapter != null) {
                itemAdapter.setHighlightColor(highlightColor);
            }
        }
    }

    /**
     * Entries of colors are read by index, with 0 meaning absent. Before version 15, and with
     * followThemeColor set, a non-zero divider entry colors both divider kinds; otherwise the
     * style defaults apply. A non-zero selected entry replaces the selected tint.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        if (context != null) {
            int dividerColor = ListUtils.getInt(colors, 12, 0);
            if (itemAdapter != null) {
                if (followThemeColor && dividerColor != 0 && romVersion < 15.0F) {
                    setNormalDividerColorInt(dividerColor);
                    setDividerColorInt(dividerColor);
                } else {
                    setNormalDividerColorInt(styleHelper.getNormalGroupDividerColor(context, romVersion, isDarkMode()));
                    setDividerColorInt(styleHelper.getGroupDividerColor(context, romVersion, isDarkMode()));
                }
            }
            Drawable background = backgroundDrawable;
            if (background == null) {
                applyPopupBackgroundColor(ResourceUtils.getColor(context, backgroundColorRes));
            } else {
                applyPopupBackground(background);
            }
            int selectedColor = ListUtils.getInt(colors, 2, 0);
            if (selectedColor != 0) {
                updateSelectedColor(selectedColor);
                getColorHolder().setColor(selectedColor);
            }
        }
    }

    /**
     * Night variant: a non-zero background entry is used before version 15, and the selected entry
     * is converted with toNightColor first.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        if (context != null) {
            int dividerColor = ListUtils.getInt(colors, 6, 0);
            if (itemAdapter != null) {
                if (followThemeColor && dividerColor != 0 && romVersion < 15.0F) {
                    setNormalDividerColorInt(dividerColor);
                    setDividerColorInt(dividerColor);
                } else {
                    setNormalDividerColorInt(styleHelper.getNormalGroupDividerColor(context, romVersion, isDarkMode()));
                    setDividerColorInt(styleHelper.getGroupDividerColor(context, romVersion, isDarkMode()));
                }
            }
            int backgroundColor = ListUtils.getInt(colors, 5, 0);
            Drawable background = backgroundDrawable;
            if (background == null) {
                if (backgroundColor != 0 && romVersion < 15.0F) {
                    applyPopupBackgroundColor(backgroundColor);
                } else {
                    applyPopupBackgroundColor(ResourceUtils.getColor(context, backgroundColorRes));
                }
            } else {
                applyPopupBackground(background);
            }
            int selectedColor = ListUtils.getInt(colors, 2, 0);
            if (selectedColor != 0) {
                updateSelectedColor(VThemeIconUtils.toNightColor(selectedColor));
                getColorHolder().setColor(VThemeIconUtils.toNightColor(selectedColor));
            }
        }
    }

    /**
     * Restores the defaults, then from version 13 uses the system primary color as the selected
     * tint when system colors are on and that color is neither -1 nor 0.
     */
    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        setViewDefaultColor();
        if (romVersion >= 13.0F) {
            int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
            if (VThemeIconUtils.isSystemColorEnabled() && primaryColor != -1 && primaryColor != 0) {
                updateSelectedColor(primaryColor);
                getColorHolder().setColor(primaryColor);
            }
        }
    }

    /**
     * Restores the style defaults: dividers and row highlight (only once the adapter exists),
     * background, the selected tint from textColorValue, and the title and icon lists while they
     * are auto. baseColor is reused as refreshColors computed it.
     */
    @Override
    public void setViewDefaultColor() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (itemAdapter != null) {
            setNormalDividerColorInt(styleHelper.getNormalGroupDividerColor(context, this.romVersion, isDarkMode()));
            setDividerColorInt(styleHelper.getGroupDividerColor(this.context, this.romVersion, isDarkMode()));
            itemAdapter.setHighlightColor(styleHelper.getItemBackgroundColor(this.context, this.romVersion, isDarkMode()));
        }
        Drawable background = backgroundDrawable;
        if (background == null) {
            applyPopupBackgroundColor(ResourceUtils.getColor(this.context, backgroundColorRes));
        } else {
            applyPopupBackground(background);
        }
        updateSelectedColor(textColorValue);
        getColorHolder().setColor(textColorValue);
        int textColorRes = styleHelper.getItemNormalTextColor(this.context, this.romVersion, systemConfig);
        int menuColorRes = ContextUtils.getThemeColorRes(this.context, textColorRes, darkMode, "text_menu_color");
        int normalColorRes = ContextUtils.getThemeColorRes(this.context, menuColorRes, darkMode, "title_btn_text_defualt_normal_light");
        int normalColor = ResourceUtils.getColor(this.context, normalColorRes);
        if (isTextColorAuto) {
            titleColorList = createTintList(baseColor, normalColor);
        }
        if (isOptionAuto) {
            iconColorList = createTintList(baseColor, normalColor);
        }
        applyScrollBar(null);
    }

    /**
     * Exits quietly when there is no context, when the anchor has no window, or while a dismissal
     * is pending. With a delegate and no custom adapter, everything is synced and delegated;
     * otherwise the own popup is built, measured, placed and shown.
     */
    @Override
    public void show() {
        LogUtils.logD("VListPopupWindow",
                new StringBuilder().append("[show] isModal=").append(isModal()).append(" | mDelegate=")
                .append(delegate != null).append(" mCustomMenuAdapter=").append(customAdapter != null).toString());
        Context context = this.context;
        if (context == null) {
            LogUtils.logE("VListPopupWindow", "show error,context is null!");
            return;
        }
        if (!isContextValid()) {
            LogUtils.logE("VListPopupWindow", "show error,context is invalid!");
            return;
        }
        if (dismissing) {
            return;
        }
        showCallbacks.onPrepareShow(this);
        ensureDelegate();
        if (delegate != null && customAdapter == null) {
            syncDelegate();
            delegate.show();
            // When the delegate did show, its content view becomes popupView and the anchor is
            // marked selected. The one-shot dismiss listener unselects the anchor and removes
            // itself.
            if (delegate.isShowing()) {
                View view = delegate.getPopup().getPopupContentView();
                popupView = view;
                if (view != null) {
                    attachLayoutListener(view);
                }
                setAnchorSelected(true);
                delegate.addDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setAnchorSelected(false);
                        delegate.removeDismissListener(this);
                    }
                });
            }
            showCallbacks.onPreShow(this);
            showCallbacks.onAftShow(this);
            return;
        }
        // The own path starts here. The ItemAdapter is created once and reused on later shows.
        // buildItems then adds the array rows, and an empty result dismisses instead of showing.
        setAnchorSelected(true);
        updateSystemConfig();
        ResponsiveState state = systemConfig;
        if (state != null) {
            lastStatus = state.displayStatus;
        }
        handleUiModeChange(context.getResources().getConfiguration());
        if (customAdapter == null) {
            if (itemAdapter == null) {
                ItemAdapter adapter = itemAdapter = new ItemAdapter();
                ResponsiveState config = systemConfig;
                if (config != null) {
                    orientation = config.orientation;
                }
                super.setAdapter(adapter);
            }
            buildItems(itemTitles, itemIcons, itemEnabledStates, itemSelectedStates);
            if (ListUtils.isEmpty(items)) {
                dismiss();
                return;
            }
            itemAdapter.setItems(items);
        }
        updateOrientation();
        int[] size = measureItems(resolveAdapter());
        applyPopupHeight(size[1]);
        // The width is the widest row, clamped to the limits. Example: widest 500, max 400 and min
        // 200 give 400.
        int width = dropDownWidth = size[0];
        int maxWidth = this.maxWidth;
        if (maxWidth != -1) {
            dropDownWidth = Math.min(maxWidth, width);
        }
        int minWidth = this.minWidth;
        if (minWidth != -1) {
            dropDownWidth = Math.max(dropDownWidth, minWidth);
        }
        setContentWidth(dropDownWidth);
        // Placement reads dropDownWidth and dropDownHeight, so it runs after measuring.
        if (followFinger) {
            handleFollowFinger();
        } else {
            handleAnchorView();
        }
        applyItemClickListener();
        showCallbacks.onPreShow(this);
        super.show();
        popupView = getPopupRootView();
        if (getListView() != null && popupView != null) {
            getListView().setDividerHeight(0);
            getListView().setDivider(null);
            // The list's own divider and selector are removed because each row draws its dividers
            // and press state itself.
            getListView().setSelector(new ColorDrawable(0));
            CanvasUtils.setForceDark(popupView, 0);
            // Removed before being added, so repeated shows leave a single registration.
            popupView.getViewTreeObserver().removeOnWindowAttachListener(this);
            popupView.getViewTreeObserver().addOnWindowAttachListener(this);
            syncChoiceMode();
            applyScrollBar(null);
            if (getListView() != null) {
                getListView().setVerticalScrollBarEnabled(false);
            }
            VThemeIconUtils.applySystemColor(this.context, followSystemColor, this);
            focusRegained = false;
            attachLayoutListener(popupView);
            // A new DismissListener is installed for this showing.
            setDismissListenerSuper(dismissHelper = new DismissListener());
            showCallbacks.onAftShow(this);
            return;
        }
        // The list or the popup root is missing, so the half-built popup is dismissed.
        dismiss();
    }

    /**
     * Like show(), the delegate handles this only when there is no custom adapter.
     */
    @Override
    public void dismiss() {
        PopupController delegate = this.delegate;
        if (delegate != null && customAdapter == null) {
            delegate.dismiss();
            return;
        }
        dismissImmediately();
    }

    /**
     * Without an anchor there is nothing to post to, so it dismisses at once.
     */
    public void dismissAfter(long delayDismissTime) {
        dismissing = true;
        View anchorView = getAnchorView();
        if (anchorView == null) {
            dismissImmediately();
            return;
        }
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissImmediately();
            }
        }, delayDismissTime);
    }

    /**
     * Returns false when no item has the id; otherwise removes the item findItemById returned and
     * refreshes the list.
     */
    public boolean removeItemById(int id) {
        DropDownListItem find = findItemById(id);
        if (find == null) {
            return false;
        }
        boolean removeResult = items.remove(find);
        refreshItems();
        return removeResult;
    }

    /**
     * isDismissing tells DismissListener the dismissal came from here, so it does not call
     * dismiss() again. dismissing stays true through super.dismiss() and is cleared after it, so
     * show() calls made from dismiss callbacks are ignored while later ones work.
     */
    public final void dismissImmediately() {
        DismissListener helper = dismissHelper;
        if (helper != null) {
            helper.isDismissing = true;
        }
        dropDownParent = null;
        dismissing = true;
        super.dismiss();
        dismissing = false;
    }

    /**
     * Marks the motion config as customized, so syncDelegate forwards it.
     */
    public void setMotionConfig(PopupMotionConfig dimEffect) {
        customSelection = true;
        this.dimEffect = dimEffect;
    }

    /**
     * Choice modes 2 and 3 allow several selected rows and skip this. In other modes, selecting a
     * row unselects every other row, while unselecting changes only that row.
     */
    public final void clearOtherSelections(boolean selected, DropDownListItem item) {
        int choiceMode = this.choiceMode;
        if (choiceMode != 2 && choiceMode != 3) {
            for (int i = 0; i < ListUtils.size(items); i++) {
                DropDownListItem temp = (DropDownListItem) ListUtils.get(items, i);
                if (temp != null) {
                    if (item.getItemId() == temp.getItemId()) {
                        if (temp.isSelected() != selected) {
                            temp.setSelected(selected);
                        }
                    } else if (selected) {
                        temp.setSelected(false);
                    }
                }
            }
        }
    }

    public void setReturnFocus(boolean returnFocus) {
        this.returnFocus = returnFocus;
    }

    /**
     * Creates the delegate if needed, so the direction reaches it at once.
     */
    public void setDirection(int direction) {
        this.animateDirection = direction;
        currentDirection = direction;
        ensureDelegate();
        PopupController delegate = this.delegate;
        if (delegate != null) {
            delegate.setDirection(direction);
        }
    }

    @Override
    public ListPopupWindowCore getConfig() {
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            return ((MenuPopupDelegate) delegate).getPopup().getConfig();
        }
        return super.getConfig();
    }

    public final void ensureDelegate() {
        if (delegate == null) {
            createDelegate();
        }
    }

    public void setExcludeNavigationBar(boolean exclude) {
        this.excludeNavigationBar = exclude;
    }

    @Override
    public VDesignFrameLayout getRootLayout() {
        PopupController delegate = this.delegate;
        if (delegate instanceof MenuPopupDelegate) {
            return ((MenuPopupDelegate) delegate).getPopup().getRootLayout();
        }
        return super.getRootLayout();
    }

    /**
     * Walks the whole subtree depth-first.
     */
    public final void setRtlRecursive(View view) {
        if (view != null) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setRtlRecursive(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * Same as setBackgroundDrawable.
     */
    public void setBackground(Drawable background) {
        backgroundDrawable = background;
        super.setBackgroundDrawable(background);
    }

    @Override
    public int getPopupWidth() {
        PopupController delegate = this.delegate;
        if (delegate != null) {
            int popupWidth = delegate.getPopupWidth();
            if (popupWidth > 0) {
                return popupWidth;
            }
        }
        return super.getPopupWidth();
    }

    /**
     * The saved explicit values remain but are no longer returned by the getters.
     */
    public void resetOffsets() {
        verticalDefault = true;
        horizontalDefault = true;
    }

    /**
     * show() calls onPrepareShow, onPreShow and onAftShow in that order; onPrepareShow is optional
     * to implement.
     */
    public interface PopupShowListener {
        void onAftShow(VListPopupWindow popup);

        void onPreShow(VListPopupWindow popup);

        default void onPrepareShow(VListPopupWindow popup) {}
    }

    /**
     * A row's view type depends only on its place: 0 for the first row, 1 for middle rows, 2 for
     * the last row and 3 for a single row, each with its own padding layout. Example: three rows
     * give types 0, 1 and 2; one row gives 3.
     */
    public final class ItemAdapter extends BaseAdapter {
        public ColorStateList dividerTint;
        public ColorStateList normalDividerTint;
        /**
         * Computed when the adapter is created; setHighlightColor replaces it later.
         */
        public int highlightColor = styleHelper.getItemBackgroundColor(context, romVersion, isDarkMode());
        public List items = new ArrayList<>();
        public LayoutInflater inflater = LayoutInflater.from(context);

        public ItemAdapter() {}

        public void setHighlightColor(int color) {
            highlightColor = color;
        }

        public void setDividerTint(ColorStateList tintList) {
            dividerTint = tintList;
        }

        public void setNormalDividerTint(ColorStateList tintList) {
            normalDividerTint = tintList;
        }

        public void setItems(List itemInfo) {
            ListUtils.replaceAll(items, itemInfo);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtils.get(items, position);
        }

        /**
         * The id is the position, not DropDownListItem.getItemId.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (getCount() == 1) {
                    return 3;
                }
                return 0;
            }
            if (position == getCount() - 1) {
                return 2;
            }
            return 1;
        }

        /**
         * A new row inflates the layout for its type, fills the content stub with itemLayoutRes
         * and stores its holder as the tag; recycled rows reuse that holder. Every bind then
         * reapplies padding, text, icons, selection, dividers, selector, hover and accessibility,
         * and hands the row the message handler.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            Context context = VListPopupWindow.this.context;
            View rowView;
            ItemViewHolder holder;
            if (convertView == null) {
                if (itemType != 0) {
                    if (itemType != 2) {
                        if (itemType != 3) {
                            rowView = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
                        } else {
                            rowView = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0,
                                    null);
                        }
                    } else {
                        rowView = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, null);
                    }
                } else {
                    rowView = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, null);
                }
                ColorUtils2.inflateViewStub(rowView, R.id.vlistpopupwindow_vs_item_merge_content, itemLayoutRes);
                holder = new ItemViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                rowView = convertView;
            }
            // The padding pair from the style helper holds horizontal padding at index 0 and
            // vertical padding at index 1.
            boolean isLevelNormal = styleHelper.isLandscapeStyleEnabled(romVersion, spaceSelfAdjust, systemConfig);
            int[] padding = styleHelper.getItemPadding(VListPopupWindow.this.context, romVersion, systemConfig,
                    isLevelNormal, itemType, useCompactLayout());
            if (!useCompactLayout()) {
                ColorUtils2.setPaddingHorizontal(holder.contentView, padding[0]);
            }
            // Outside compact layout, only the outer edges of the list get vertical padding: the
            // top of the first row, the bottom of the last, and both for a single row. Compact
            // layout pads every row on both sides.
            if (itemType == 3) {
                // 单个条目时
                ColorUtils2.setPaddingTop(holder.contentWithDot, padding[1]);
                ColorUtils2.setPaddingBottom(holder.contentWithDot, padding[1]);
            } else if (itemType == 0) {
                // 第一个条目时
                ColorUtils2.setPaddingTop(holder.contentWithDot, padding[1]);
                if (useCompactLayout()) {
                    ColorUtils2.setPaddingBottom(holder.contentWithDot, padding[1]);
                }
            } else if (itemType == 2) {
                // 最后一个条目时
                if (useCompactLayout()) {
                    ColorUtils2.setPaddingTop(holder.contentWithDot, padding[1]);
                }
                ColorUtils2.setPaddingBottom(holder.contentWithDot, padding[1]);
            } else if (useCompactLayout()) {
                ColorUtils2.setPaddingTop(holder.contentWithDot, padding[1]);
                ColorUtils2.setPaddingBottom(holder.contentWithDot, padding[1]);
            }
            ((VListItemView) holder.itemView).setHandler(getMessageHandler());
            DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
            ColorUtils2.setText(holder.titleView, item.getTitle());
            ColorUtils2.applyTextStyle(holder.titleView, styleHelper.getTitleTextStyle(VListPopupWindow.this.context, romVersion));
            // titleSize is in pixels; -1 uses the style size.
            if (titleSize != -1) {
                ColorUtils2.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, titleSize);
            } else {
                int size = styleHelper.getItemTextSize(VListPopupWindow.this.context);
                ColorUtils2.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, size);
            }
            if (titleBold != -1) {
                FontScaleUtils.setFontWeight(VListPopupWindow.this.context, holder.titleView, titleBold);
            }
            // With variable fonts, the weight is set to 500 on each bind, after any titleBold
            // weight.
            if (AiosUtils.supportsVariableFont()) {
                DeviceTypeUtils.setFontWeight(holder.titleView, 500);
            } else {
                DeviceTypeUtils.resetFontWeight(holder.titleView);
            }
            ImageView leftIcon = holder.leftIcon;
            Drawable leftDrawable = item.getLeftIcon();
            int gone = View.GONE;
            ColorUtils2.setVisibility(leftIcon, leftDrawable == null ? View.GONE : View.VISIBLE);
            ColorUtils2.setVisibility(holder.rightIcon, item.getEndIcon() == null ? View.GONE : View.VISIBLE);
            ColorUtils2.setImageDrawable(holder.leftIcon, item.getLeftIcon());
            ColorUtils2.setImageDrawable(holder.rightIcon, item.getEndIcon());
            // leftIconTint and rightIconTint, when set, are used as the icon's width and height;
            // otherwise the style sizes apply.
            if (leftIconTint != null) {
                ColorUtils2.setSize(holder.leftIcon, leftIconTint, leftIconTint);
            } else {
                int size = styleHelper.getLeftIconSize(VListPopupWindow.this.context);
                ColorUtils2.setSize(holder.leftIcon, size, size);
            }
            if (rightIconTint != null) {
                ColorUtils2.setSize(holder.rightIcon, rightIconTint, rightIconTint);
            } else {
                int size = styleHelper.getRightIconSize(VListPopupWindow.this.context);
                ColorUtils2.setSize(holder.rightIcon, size, size);
            }
            int leftIconMargin = styleHelper.getLeftIconSizeMarginEnd(VListPopupWindow.this.context);
            ColorUtils2.setMarginEnd(holder.leftIcon, leftIconMargin);
            int selectedIconSize = styleHelper.getRightSelectedIconSize(VListPopupWindow.this.context);
            ColorUtils2.setSize(holder.selectedIcon, selectedIconSize, selectedIconSize);
            int iconMargin = styleHelper.getSelectIconMarginStart(VListPopupWindow.this.context);
            ColorUtils2.setMarginStart(holder.rightIcon, iconMargin);
            ColorUtils2.setMarginStart(holder.selectedIcon, iconMargin);
            bindItem(holder, item);
            // The dot view is hidden from accessibility; its meaning is added to the row's
            // description below.
            holder.dotView.setVisibility(item.hasDot() ? View.VISIBLE : View.GONE);
            if (context != null) {
                holder.dotView.setContentDescription(context.getResources().getString(R.string.list_item_have_new_message));
            }
            holder.dotView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // 设置右部的Margin
            int itemRightMargin = ResourceUtils.getDimensionPixelSize(VListPopupWindow.this.context,
                    item.hasDot() ? R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5
                    : AiosUtils.isVosSystem(VListPopupWindow.this.context) ? R.dimen.torviria_vlistpopupwindow_item_margin_end_vos7_0
                    : R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5);
            ColorUtils2.setMarginEnd(holder.contentView, itemRightMargin);
            // Compact layout only: the thin divider shows when the row asks for it and no group
            // divider is shown.
            if (useCompactLayout() && holder.normalDivider != null) {
                boolean showNormalDivider = !item.shouldShowDivider() && item.isShowNormalDivider();
                ColorUtils2.setVisibility(holder.normalDivider, showNormalDivider ? View.VISIBLE : View.GONE);
                if (ColorUtils2.isVisible(holder.normalDivider)) {
                    ColorUtils2.setBackgroundTint(holder.normalDivider, this.normalDividerTint);
                }
            }
            // The group divider uses the same value for both layout dimensions. In compact layout
            // it also gets margins from paddingArray and iconSize.
            ColorUtils2.setVisibility(holder.divider, item.shouldShowDivider() ? View.VISIBLE : gone);
            if (ColorUtils2.isVisible(holder.divider)) {
                ColorUtils2.setBackgroundTint(holder.divider, this.dividerTint);
                int dividerHeight = styleHelper.getItemDividerMarginTopBottom(VListPopupWindow.this.context, romVersion, systemConfig,
                        isLevelNormal, useCompactLayout());
                ColorUtils2.setLayoutSize(holder.divider, dividerHeight, dividerHeight);
                if (useCompactLayout()) {
                    ColorUtils2.setMarginHorizontal(holder.divider, paddingArray[0], paddingArray[1]);
                    ColorUtils2.setMarginTop(holder.divider, iconSize);
                }
            }
            // Disabled rows are drawn at 30% opacity and do not accept clicks.
            holder.contentWithDot.setAlpha(item.isEnabled() ? 1.0F : 0.3F);
            holder.itemView.setEnabled(item.isEnabled());
            ClickSelectorDrawable selector;
            // The selector is chosen in this order: itemSelectorTint; then the custom colors;
            // then, in dark mode, the resource color, replaced by a fixed color when it equals the
            // no-global-theme variant; and finally highlightColor.
            if (itemSelectorTint != null) {
                selector = new ClickSelectorDrawable(VListPopupWindow.this.context);
                selector.setPressColor(itemSelectorTint);
            } else if (useCustomSelectorColors) {
                selector = new ClickSelectorDrawable(VListPopupWindow.this.context, selectorNormalColor, selectorPressedColor);
            } else if (darkMode) {
                int color = ResourceUtils.getColor(VListPopupWindow.this.context,
                        R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
                int selectorColor = color == ResourceUtils.getColor(VListPopupWindow.this.context,
                        R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0)
                        ? ResourceUtils.withAlpha(-16777216, 51) : color;
                selector = new ClickSelectorDrawable(VListPopupWindow.this.context);
                selector.setPressColor(ColorStateList.valueOf(selectorColor));
            } else {
                selector = new ClickSelectorDrawable(VListPopupWindow.this.context, highlightColor);
            }
            // Corners are fully rounded only when itemMode is 0.
            selector.setFullCorner(itemMode == 0);
            ColorUtils2.setBackground(holder.contentWithDot, selector);
            holder.contentWithDot.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View view, MotionEvent event) {
                    // Only enabled rows react, and only to mouse or stylus hover. Returning false
                    // leaves the event for other handlers.
                    if (item.isEnabled() && (event.isFromSource(InputDevice.SOURCE_MOUSE)
                            || event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS)) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_HOVER_ENTER) {
                            view.setHovered(true);
                        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                            view.setHovered(false);
                        }
                    }
                    return false;
                }
            });
            // 设置TalkBack读标题，标注是否被选中
            holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String accessibilityTitle;
                    // The subtitle is read in preference to the title, and rows with a dot get the
                    // new-message string appended after a separator.
                    if (item.getSubtitle() != null) {
                        accessibilityTitle = item.getSubtitle();
                    } else {
                        accessibilityTitle = item.getTitle();
                    }
                    info.setContentDescription(context != null && item.isShowDot()
                            ? accessibilityTitle + "\uff0c" + context.getResources().getString(R.string.list_item_have_new_message)
                            : accessibilityTitle);
                    // Actions are offered only when both the list and the row are enabled. A
                    // single-row list reports itself clickable regardless.
                    boolean accessibilityEnabled = parent.isEnabled() && item.isEnabled();
                    if (item.isSelected()) {
                        info.setSelected(true);
                        addActionIfNeeded(info, accessibilityEnabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION);
                    } else {
                        addActionIfNeeded(info, accessibilityEnabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                    }
                    if (!host.hasExplicitFocusable()) {
                        if (ItemAdapter.this.getCount() != 1) {
                            info.setClickable(accessibilityEnabled);
                        } else {
                            info.setClickable(true);
                        }
                        addActionIfNeeded(info, accessibilityEnabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                    if (parent.isLongClickable()) {
                        info.setLongClickable(accessibilityEnabled);
                        addActionIfNeeded(info, accessibilityEnabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    }
                }
            });
            // Lets the item keep references to its current views, which onConfigurationChanged
            // invalidates.
            item.bindViews(holder.leftIcon, holder.rightIcon, holder.titleView, holder.contentView, holder.itemView);
            return rowView;
        }

        /**
         * Must match getItemViewType's range of 0 to 3.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Rows outside items fall back to the BaseAdapter answer.
         */
        @Override
        public boolean isEnabled(int position) {
            DropDownListItem item = (DropDownListItem) ListUtils.get(items, position);
            if (item == null) {
                return super.isEnabled(position);
            }
            return item.isEnabled();
        }
    }

    /**
     * Looks up each child view once per inflated row. normalDivider is null-checked before use, so
     * layouts may omit it.
     */
    public static final class ItemViewHolder {
        public View itemView;
        public View contentView;
        public View contentWithDot;
        public TextView titleView;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public ImageView selectedIcon;
        public ImageView dotView;
        public View divider;
        public View normalDivider;

        public ItemViewHolder(View view) {
            itemView = view;
            contentView = view.findViewById(R.id.item_content);
            contentWithDot = view.findViewById(R.id.item_content_with_dot);
            titleView = (TextView) view.findViewById(R.id.item_title);
            leftIcon = (ImageView) view.findViewById(R.id.left_icon);
            rightIcon = (ImageView) view.findViewById(R.id.right_icon);
            selectedIcon = (ImageView) view.findViewById(R.id.right_selected_icon);
            dotView = (ImageView) view.findViewById(R.id.dot);
            divider = view.findViewById(R.id.item_divider);
            normalDivider = view.findViewById(R.id.item_normal_divider);
        }
    }

    /**
     * Acts once per showing, because it clears dismissHelper and uninstalls itself first. A
     * dismissal that did not come from dismissImmediately is routed through dismiss() so the
     * delegate or inherited popup can finish it. State is then reset and a snapshot of the dismiss
     * listeners is notified.
     */
    public final class DismissListener implements PopupWindow.OnDismissListener {
        public boolean isDismissing;

        public DismissListener() {}

        @Override
        public void onDismiss() {
            if (dismissHelper != null) {
                dismissHelper = null;
                setDismissListenerSuper(dismissHelper);
                if (!isDismissing) {
                    VListPopupWindow.this.dismiss();
                }
                isDismissing = false;
                springEffect = false;
                setAnchorSelected(false);
                if (getListView() != null && getListView().getParent() instanceof View) {
                    ((View) getListView().getParent()).getViewTreeObserver()
                            .removeOnWindowFocusChangeListener(VListPopupWindow.this);
                }
                Set set = new HashSet<>();
                ListUtils.addAll(set, dismissListeners);
                for (PopupWindow.OnDismissListener listener : (Set<PopupWindow.OnDismissListener>) set) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * setDismissCallback sends only ACTIVE_DISMISS to this callback.
     */
    public interface DismissCallback {
        boolean onDismissRequest(DismissReason reason);

        enum DismissReason {
            ACTIVE_DISMISS,
            OUTSIDE_TOUCH
        }
    }
}
