/*
 * Computes a horizontal indent for one Android view from the responsive state and applies it as
 * left/right padding or as left/right margins. The state covers window width, fold state, screen
 * mode, split screen and display cutout. Responsive callbacks, most setters and window-inset
 * changes all lead into onGridChanged. It runs a chain of guards, then applies the computed indent
 * or restores the padding and margins saved when the view first attached. getGridIndent picks an
 * indent formula by fold state and subtracts the configured offset. Grid rules go to a
 * GridRuleController, window-level rules rewritten to use the bar height when a cutout is in use.
 */
package grid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ClassNameUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.R;
import app.grid.GridRule;
import app.grid.GridRuleController;
import grid3.BreakPoint;
import grid3.GridOperation;

import java.lang.reflect.Method;

/**
 * Serves both as the listener that receives responsive state and as the container whose setters
 * change indent inputs; most setters that change a value end by calling onGridChanged so the view
 * is re-indented at once.
 */
public class GridDelegate implements ResponsiveListener, GridContainer {
    private static final String TAG = "responsive_7.0.1.10_VGridDelegate";
    /**
     * Value in dp; init converts it to defaultIndentPx, for example 8dp at density 3 becomes 24px.
     */
    private static final int DEFAULT_INDENT_VALUE = 8;
    /**
     * Used as a threshold of 15 for the ROM version in readStyledAttributes and for the OS version
     * in isGridEnabled.
     */
    private static final int DEFAULT_POST_PORTRAIT_VALUE = 15;

    // Caches values for deciding system indent support
    public static String indentVersion = null;
    /**
     * Static, so the reflective lookup is shared by every instance; it is resolved together with
     * indentVersion, which is filled at most once per process.
     */
    public static Method systemPropertyGetter = null;
    public static Class systemPropertiesClass = null;
    /**
     * Lower bound for the parsed indent version in isGridEnabled: "5.2" passes, while "5.0" or any
     * unparseable string fails.
     */
    private static final float MIN_SUPPORTED_INDENT_VERSION = 5.1f;

    /**
     * -1 means no cached answer yet; isManifestUseIndentDefault sets it to 1 only after a lookup
     * that found no usable metadata value.
     */
    public static int manifestIndentFlag = -1;
    public static boolean manifestUseIndentDefault;

    /**
     * Bound to this delegate in saveDefaultPadding and bindGridRule, and fed configuration changes
     * by onConfigChanged.
     */
    public ResponsiveController baseStateManager = new ResponsiveController();
    public View view;
    public Context context;

    /**
     * Starting value only; readStyledAttributes uses the current value of this field as the
     * default for the grid-indent attribute.
     */
    public boolean gridIndent = !DeviceUtils.isOs6();
    public boolean cardStyle;
    public boolean systemIndentSupported;
    public ResponsiveState responsiveState;
    /**
     * When non-null, it replaces every state passed to onBindResponsive and onResponsiveLayout.
     */
    public ResponsiveState customResponsiveState;
    /**
     * 0 makes applyIndent and refreshGrid work on padding, 1 on left/right margins; any other
     * value makes both do nothing.
     */
    public int indentType = 0;
    public int indentStyle = 0;
    public int customDefaultIndent;

    /**
     * -1 until setSplitScreen changes the split state; while it is -1, onResponsiveLayout re-reads
     * the split layout from the system on every call.
     */
    public long splitScreenId = -1L;

    public boolean hasDisplayCutout;
    public boolean supportsGridLayout;
    public boolean useDisplayCutout = true;
    public boolean formattingEnabled = true;
    public boolean forbidPadSplitIndent = true;

    /**
     * Passed to GridSystemFactory.getGridMargins; setLeftSplitScreen sets it to 2 and
     * setSplitScreen to 4.
     */
    public int splitScreenMode = 1;
    public boolean splitScreen;
    public boolean leftSplitScreen;

    public boolean useBreakpointGrid = false;
    /**
     * Upper bound in dp of the two-column layout in applyGridBreakpoints and getColumnIndent: 637
     * when the breakpoint grid is on, 480 otherwise.
     */
    public int breakpointWidth;

    /**
     * Set only by the third constructor; such a delegate skips init and does not call
     * onGridChanged from the responsive callbacks.
     */
    public boolean viewOwnedDelegate;
    public GridContainer selfDelegate;
    /**
     * Pixels subtracted from the computed indent by subtractOffset and getAdjustedDefaultIndent.
     */
    public int offset;
    public int foldPageMargin;
    public boolean useFullColumn;

    /**
     * These four values are captured by saveDefaultPadding on attach and written back by
     * refreshGrid when the indent is removed.
     */
    public int defaultPaddingLeft;
    public int defaultPaddingRight;
    public int defaultMarginLeft;
    public int defaultMarginRight;

    public GridIndentListener gridIndentListener;
    public GridRuleController gridRuleManager;
    /**
     * Width in px that getColumnIndent uses in place of the window width while useViewIntent is
     * set.
     */
    public int viewIntentWidth;
    public boolean useViewIntent;
    public GridRule gridRule;
    /**
     * 8dp in px, used as the full-column indent; stays 0 when init skips the enabled branch or is
     * not run at all.
     */
    public int defaultIndentPx;
    public View.OnAttachStateChangeListener attachStateChangeListener;

    /**
     * Safe insets of the display cutout, taken from {@link WindowInsets#getDisplayCutout()}.
     */
    public Rect cutoutRect = new Rect();

    /**
     * Encapsulation of the Inset of the Status Bar.
     * See {@link WindowInsets.Type#statusBars()}
     */
    public Rect statusBarInsetRect = new Rect();

    /**
     * Encapsulation of the Inset of the Navigation Bar.
     * See {@link WindowInsets.Type#navigationBars()}
     */
    public Rect navigationBarInsetRect = new Rect();
    /**
     * Left and right safe insets seen at the previous inset dispatch, compared with the new ones
     * to detect a change.
     */
    public int cutoutLeft, cutoutRight;
    /**
     * Right navigation-bar inset recorded while a side cutout is present; serves as the floor in
     * getCalculateBarHeight.
     */
    public int minBarHeight;

    /**
     * gridIndent is cleared before init because readStyledAttributes uses it as the attribute
     * default, so this constructor leaves grid indent off unless a style turns it on.
     */
    public GridDelegate(View gridView) {
        gridIndent = false;
        init(gridView, gridView.getContext(), null, 0, 0);
    }

    public GridDelegate(View gridView, Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        init(gridView, context, attrs, defStyleAttr, defStyleRes);
    }

    public GridDelegate(View view, boolean viewOwnedDelegate, Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes) {
        // The view-owned path sets fields directly instead of calling init, so styled attributes,
        // the insets listener, defaultIndentPx and the breakpoint-grid check are all skipped;
        // useBreakpointGrid stays false.
        if (viewOwnedDelegate) {
            this.viewOwnedDelegate = viewOwnedDelegate;
            this.gridIndent = false;
            this.selfDelegate = this;
            this.gridRuleManager = new GridRuleController(this, view, context, attrs, defStyleAttr, defStyleRes);
            this.view = view;
            this.context = context;

            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View systemSourceView) {
                    saveDefaultPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself on the first detach, so a later reattachment
                    // neither re-saves the default padding nor rebinds the state manager.
                    GridDelegate.this.view.removeOnAttachStateChangeListener(attachStateChangeListener);
                }
            };
            this.view.addOnAttachStateChangeListener(attachStateChangeListener);
            ViewUtils.setViewType(this.view, true, "GridView");
            return;
        }
        init(view, context, attrs, defStyleAttr, defStyleRes);
    }

    public final void init(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        selfDelegate = this;
        gridRuleManager = new GridRuleController(this, view, context, attrs, defStyleAttr, defStyleRes);
        this.view = view;
        this.context = context;
        // Decides whether applyGridBreakpoints overrides the layout and which two-column bound is
        // used.
        useBreakpointGrid = FeatureUtils.isBreakpointGridEnabled();
        breakpointWidth = useBreakpointGrid ? 637 : 480;
        // Everything in this block runs only when the grid delegate is enabled; otherwise only the
        // rule controller and the view tag are set up and systemIndentSupported stays false.
        if (GridDelegateUtils.isEnabled()) {
            // Snapshot of system support; onGridChanged compares the live value against it to
            // notice a change.
            systemIndentSupported = isGridEnabled();
            defaultIndentPx = DensityUtils2.dp2px(this.view.getContext(),
                    DEFAULT_INDENT_VALUE);
            this.supportsGridLayout = isSupportGridLayout();
            // Runs while responsiveState is still null, so isGridEnabled cannot take its
            // foldable-state shortcut during construction.
            readStyledAttributes(context, attrs, defStyleAttr, defStyleRes);
            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View systemSourceView) {
                    saveDefaultPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    GridDelegate.this.view.removeOnAttachStateChangeListener(attachStateChangeListener);
                }
            };
            // Saving padding on attach gives refreshGrid the values to restore later.
            this.view.addOnAttachStateChangeListener(attachStateChangeListener);

            // Determine whether to register the response to the DisplayCutout policy.
            int phoneSupportType = ScreenTypeUtils.getScreenType(this.context);
            // At construction the insets listener is registered only on the latest OS or for
            // screen type 4; onConfigChanged may add or remove it later.
            if (DeviceUtils.isLatestOs() || phoneSupportType == 4) {
                registerInsetsListener(this.view);
            }
        }
        ViewUtils.setViewType(this.view, true, "GridView");
    }

    public final void readStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        // The default is isFullColumn(), which returns the current gridIndent field, so each
        // constructor's earlier assignment decides the value when the attribute is absent.
        gridIndent = a.getBoolean(R.styleable.GridLayout_vIsGridIndent, isFullColumn());
        cardStyle = a.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        // With the manifest opt-in, a ROM version of at least 15 and no system indent support, a
        // 20dp (card) or 24dp indent is prefilled; for example 24dp at density 2.75 gives 66px.
        if (isManifestUseIndentDefault(this.context)) {
            if (AiosUtils.getRomVersion(context) >= DEFAULT_POST_PORTRAIT_VALUE
                    && !isGridEnabled()) {
                customDefaultIndent = DensityUtils2.dp2px(context, cardStyle ? 20.0F : 24.0F);
            }
        }
        // The attribute, when present, overrides the prefilled value; the prefill only acts as its
        // default.
        customDefaultIndent = a.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, customDefaultIndent);
        indentType = a.getInt(R.styleable.GridLayout_vIndentType, 0);
        indentStyle = a.getInt(R.styleable.GridLayout_vIntentStyle, 0);
        // Falls back to the split layout reported by GridDelegateUtils when the attribute is
        // absent.
        splitScreen = a.getBoolean(R.styleable.GridLayout_vIsSplitScreen, GridDelegateUtils.isSplitLayout(context));
        offset = a.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        leftSplitScreen = a.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        foldPageMargin = a.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        useFullColumn = a.getBoolean(R.styleable.GridLayout_vUseFullColumn,
                false);
        useDisplayCutout = a.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true);
        formattingEnabled = a.getBoolean(R.styleable.GridLayout_vIsFormattingEnabled, true);
        forbidPadSplitIndent = a.getBoolean(R.styleable.GridLayout_vForbidPadSplitIndent, true);

        // A left split also counts as split screen, so split-screen checks elsewhere see it.
        if (!splitScreen) {
            splitScreen = leftSplitScreen;
        }
        a.recycle();
    }

    /**
     * 	<application>
     *         <meta-data
     *             android:name="torviria.gridIndent.useGridIndentDefault"
     *             android:value="false" />
     *     </application>
     *
     *     默认值false。
     */
    public final boolean isManifestUseIndentDefault(Context context) {
        // A cached answer is returned without querying the package manager.
        if (manifestIndentFlag != -1) {
            return manifestUseIndentDefault;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                Object result = metaData.get("torviria.gridIndent.useGridIndentDefault");
                if (result != null) {
                    String value = result.toString();
                    if (!TextUtils.isEmpty(value)) {
                        // A value that was found is returned without setting manifestIndentFlag,
                        // so the next call reads the metadata again.
                        manifestUseIndentDefault = Boolean.parseBoolean(value);
                        return manifestUseIndentDefault;
                    }
                }
            }
            // Reached when the metadata is missing or empty; the flag is set and
            // manifestUseIndentDefault keeps its prior value, false by default.
            manifestIndentFlag = 1;
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.e(TAG, "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return manifestUseIndentDefault;
    }

    /**
     * 缺省边缘间距
     * @param deviceCapability：设备能力
     */
    public final int getDefaultIndent(GridLayoutInfo deviceCapability, boolean applyFoldDefaultIndentLogic) {
        boolean isFullColumnIndent = isFullColumnIndent();
        // Left split screen: 8dp when full-column indent applies, otherwise 20dp for card style or
        // 24dp.
        if (isLeftSplitScreen()) {
            if (isFullColumnIndent) {
                return defaultIndentPx;
            } else {
                return DensityUtils2.dp2px(context,
                        cardStyle ? 20.0F : 24.0F);
            }
        } else if (isSplitScreen()
                && !AiosUtils.isPad(context)) {
            return DensityUtils2.dp2px(context,
                    cardStyle ? 20.0F : 30.0F);
        } else {
            int indentPadding;
            // Pads take the margin table value; phones use 30dp.
            if (AiosUtils.isPad(view.getContext())) {
                indentPadding = getDefaultIndentPx();
            } else {
                indentPadding = DensityUtils2.dp2px(context, 30.0F);
            }
            // The margin is written as dp into the layout info before the column width is computed
            // below.
            deviceCapability.setMargins(DensityUtils2.px2dpWithContext(context, indentPadding));
            if (indentStyle == 0) {
                // Column-based indent is used with the breakpoint grid, when fold logic is not
                // requested, or when not split; in the remaining case the method falls through and
                // returns indentPadding.
                if (useBreakpointGrid
                        || !applyFoldDefaultIndentLogic
                        || !isSplitScreen()) {
                    int columnWidth = deviceCapability.calculateResponsiveGridWidth(deviceCapability.getWindowWidth());
                    int gutterWidth = DensityUtils2.dp2px(context, deviceCapability.getSpace());
                    // getColumnIndent may override the layout and width when a view intent width
                    // is in use.
                    int columnIndent = getColumnIndent(deviceCapability, columnWidth);
                    if (deviceCapability.getLayout() == 4) {
                        // Layout 4 adds one column and one gutter: padding 90px, column 100px and
                        // gutter 30px give 220px.
                        return indentPadding + columnIndent + gutterWidth;
                    } else if (deviceCapability.getLayout() == 8) {
                        // Layout 8 adds two columns and two gutters: with the same numbers, 90 +
                        // 200 + 60 = 350px.
                        return indentPadding + columnIndent * 2 + gutterWidth * 2;
                    } else {
                        return isFullColumnIndent ? defaultIndentPx : getDefaultIndentPx();
                    }
                }
            } else {
                // Any non-zero indentStyle skips the column math.
                return isFullColumnIndent ? defaultIndentPx : indentPadding;
            }
            // Reached only with indentStyle 0, fold logic requested, split screen and no
            // breakpoint grid.
            return indentPadding;
        }
    }

    /*
     * Edge spacing while a foldable device is unfolded.
     */
    public final int getFoldableIndent(GridLayoutInfo deviceCapability) {
        // Only the non-split case gets column-based spacing; split screens fall to the last
        // branch.
        if (!(isSplitScreen() || isLeftSplitScreen())) {
            int indentPadding = getDefaultIndentPx();
            // Converted with px2dp without a context here, unlike getDefaultIndent, which uses
            // px2dpWithContext.
            deviceCapability.setMargins(DensityUtils2.px2dp(indentPadding));
            if (indentStyle == 0) {
                int columnWidth = deviceCapability.calculateResponsiveGridWidth(deviceCapability.getWindowWidth());
                int gutterWidth = DensityUtils2.dp2px(context, deviceCapability.getSpace());
                int columnIndent = getColumnIndent(deviceCapability, columnWidth);
                // A special screen mode outside layout 4 falls back to the plain default indent.
                if (deviceCapability.getLayout() != 4 && hasSpecialLayoutFlag()) {
                    return isFullColumnIndent() ? defaultIndentPx : getDefaultIndentPx();
                }

                if (deviceCapability.getLayout() == 4) {
                    // Pads include the gutter and phones do not: padding 90, column 100 and gutter
                    // 30 give 220px on a pad and 190px on a phone.
                    if (AiosUtils.isPad(view.getContext())) {
                        return indentPadding + columnIndent + gutterWidth;
                    } else {
                        return indentPadding + columnIndent;
                    }
                } else if (deviceCapability.getLayout() == 8) {
                    return indentPadding + columnIndent * 2 + gutterWidth * 2;
                } else {
                    return isFullColumnIndent() ? defaultIndentPx : getDefaultIndentPx();
                }
            }
            else {
                // With a non-zero indentStyle only the margin is used, unless the special-mode
                // check above applies.
                if (deviceCapability.getLayout() != 4 && hasSpecialLayoutFlag()) {
                    return isFullColumnIndent() ? defaultIndentPx : getDefaultIndentPx();
                }
                return indentPadding;
            }
        } else {
            return isFullColumnIndent() ? defaultIndentPx : getDefaultIndentPx();
        }
    }

    /*
     * 是否是特殊布局
     * */
    public final boolean hasSpecialLayoutFlag() {
        // Requires some bit in 0xf0 set and the mode not exactly 16: 32 gives true, 16 false, 17
        // true (17 & 0xf0 is 16 but 17 is not 16), 8 false.
        int screenModes = responsiveState.screenMode;
        return (screenModes & 0xf0) != 0 && screenModes != 16;
    }

    public final int getBarIndent(GridLayoutInfo deviceCapability) {
        // Dereferences responsiveState without a null check; getGridIndent calls it only after
        // checking that the state and its layout info exist.
        if (responsiveState.screenMode != 16
                && deviceCapability.getLayout() != 4) {
            if (isFullColumnIndent()) {
                return defaultIndentPx;
            } else {
                return getDefaultIndentPx();
            }
        } else {
            // indentStyle 1 uses the bar height when a cutout is in use, otherwise the default
            // indent.
            if (indentStyle == 1) {
                if (hasDisplayCutout && useDisplayCutout) {
                    return getCalculateBarHeight();
                } else {
                    return getDefaultIndentPx();
                }
            } else {
                // Other styles use the default indent plus one column and one gutter.
                deviceCapability.setMargins(DensityUtils2.px2dp(getDefaultIndentPx()));
                return getDefaultIndentPx() +
                        deviceCapability.calculateResponsiveGridWidth(deviceCapability.getWindowWidth())
                        + DensityUtils2.dp2px(context, deviceCapability.getSpace());
            }
        }
    }

    public final int getBarHeightIndent(GridLayoutInfo deviceCapability) {
        // On a pad the result always comes from getBarIndent; only phones choose between the bar
        // height and the default indent by cutout.
        if (hasDisplayCutout && useDisplayCutout) {
            int size = getCalculateBarHeight();
            if (AiosUtils.isPad(context)) {
                return getBarIndent(deviceCapability);
            } else {
                return size;
            }
        } else {
            if (AiosUtils.isPad(context)) {
                return getBarIndent(deviceCapability);
            } else {
                return getDefaultIndentPx();
            }
        }
    }

    /**
     * 缺省边缘间距
     */
    public final int getDefaultIndentPx() {
        // The margins array is read as dp: index 1 for card style, index 0 otherwise.
        int[] margins = GridSystemFactory.getGridMargins(responsiveState, context, null,
                0, splitScreenMode);
        if (cardStyle) {
            return DensityUtils2.dp2px(context, margins[1]);
        }
        return DensityUtils2.dp2px(context, margins[0]);
    }

    public final void onGridChanged() {
        // Guards run in this order, and any early return leaves the view's current padding or
        // margins as they are.
        if (!formattingEnabled) {
            return;
        }

        if (!GridDelegateUtils.isEnabled()) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }

        // A listener can veto the update; getGridIndent runs first and may already change the
        // layout info through applyGridBreakpoints.
        if (gridIndentListener != null
                && !gridIndentListener.onGridIndent(getGridIndent(), isFullColumn())) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, view + " onGridChanged return false");
            }
            return;
        }

        if (!AiosUtils.isOverOs5(view.getContext())) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, view + " is not Over OS5.0, don't response refresh");
            }
            return;
        }

        // With the manifest opt-in, grid indent on and no system support, applyIndent is used;
        // getGridIndent then yields the custom default indent minus the offset.
        if (isManifestUseIndentDefault(context)) {
            if (isFullColumn() && !isGridEnabled()) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, view + " isGridIndent: " + isFullColumn() +
                            ",isSystemIndentSupport:" + isGridEnabled() + " don't respone refresh");
                }
                applyIndent(view);
                return;
            }
        }

        // Refresh when grid indent is on and supported, or when the system support changed
        if ((isFullColumn() && isGridEnabled()) || systemIndentSupported != isGridEnabled()) {
            // The snapshot is refreshed before branching, so only a later support change re-enters
            // this block when grid indent is off.
            systemIndentSupported = isGridEnabled();
            // On a grid-system OS with grid indent off, the saved defaults are restored instead of
            // applying an indent.
            if (DeviceUtils.isGridSystemOs() && !isFullColumn()) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, view + " close gridIndent, isSupport=" + isGridEnabled());
                }
                refreshGrid();
            } else if (!isGridEnabled()) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, view + " isSystemIndentSupport change reset");
                }
                refreshGrid();
            } else {
                // If grid indent is off and support has not changed, no branch here runs and
                // nothing is touched.
                applyIndent(view);
            }
        }
    }

    public void applyIndent(View v) {
        if (!GridDelegateUtils.isEnabled()) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        int gridIndent = getGridIndent();
        if (LogUtils.isDebug && responsiveState != null && responsiveState.getLayoutInfo() != null) {
            LogUtils.d(TAG,
                    v + " refreshIndent gridLayout=" + responsiveState.getLayoutInfo() + ",windowWidth="
                            +
                            responsiveState.getLayoutInfo().getWindowWidth() + ",isDisplayCutout="
                            +
                            hasDisplayCutout + ",isSplitScreen=" + isSplitScreen() + ",isLeftSplitScreen="
                            +
                            isLeftSplitScreen() + ",density=" + Resources.getSystem().getDisplayMetrics().density +
                            ",mIsCardStyle=" + cardStyle + ",getIndentType=" + getIndentType() + ",mFoldPageMargin="
                            +
                            foldPageMargin + ",mUseFullColumn=" + useFullColumn + "," + supportsGridLayout);
        }
        // Type 0 sets left and right padding to the same indent and keeps top and bottom.
        if (getIndentType() == 0) {
            v.setPadding(gridIndent, v.getPaddingTop(), gridIndent, v.getPaddingBottom());
        } else if (getIndentType() == 1) {
            // Params that are not MarginLayoutParams, or missing params, throw here; the error is
            // caught and logged and the view is left unchanged.
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                marginLayoutParams.leftMargin = gridIndent;
                marginLayoutParams.rightMargin = gridIndent;
                v.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                LogUtils.e(TAG, "refreshViewIndent error: ", e);
            }
        }
    }

    public void setGridSystemSupported() {
        LogUtils.d(TAG, "====Set Grid System Support====");
        // Sets the shared static version to a string that parses as 15.1, at least 5.1, for every
        // instance; isGridEnabled still requires the OS check and runs its earlier shortcuts
        // first.
        indentVersion = "15.1";
    }

    /**
     * Update the related status and display cutout information.
     * @param v the root view providing the dispatch and WindowInsets.
     * @see {@link #hasDisplayCutout}
     */
    public final void registerInsetsListener(View v) {
        // Replaces any apply-insets listener already set on the view.
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                // Log the basic information of the current View
                StringBuffer sb = new StringBuffer();
                sb.append("view = " + ClassNameUtils.getSimpleName(v) + "-" +
                        ResourceUtils.getIdName(v) + "@" + v.hashCode() + ";");

                // Log the display cutout status
                DisplayCutout cutout = insets.getDisplayCutout();
                // A missing cutout empties the rect, which then counts as no cutout below.
                if (cutout == null) {
                    cutoutRect.setEmpty();
                } else {
                    cutoutRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutRect + ";");

                // Log the status bar status
                Insets statusInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusInsets.left, statusInsets.top, statusInsets.right,
                        statusInsets.bottom);
                sb.append("statusBarInsetRect  = " + statusBarInsetRect + ";");

                // Log the navigation bar status
                Insets navigationInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationInsets.left, navigationInsets.top, navigationInsets.right,
                        navigationInsets.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");

                final boolean lastIsDisplayCutout = hasDisplayCutout;
                // Only left and right safe insets count: a top-only cutout in portrait leaves
                // hasDisplayCutout false.
                if (cutoutRect.left == 0 && cutoutRect.right == 0) {
                    hasDisplayCutout = false;
                } else {
                    hasDisplayCutout = true;
                    // minBarHeight is updated only while a side cutout exists and keeps its last
                    // value afterwards.
                    minBarHeight = navigationBarInsetRect.right;
                }

                // Recomputes while a side cutout exists or when the side insets changed: going
                // from left 100 to 0 triggers once, and a later dispatch with 0/0 again does not.
                if (cutoutRect.left != 0
                        || cutoutRect.right != 0
                        || cutoutLeft != cutoutRect.left
                        || cutoutRight != cutoutRect.right) {
                    onGridChanged();
                    // When the cutout state flips, the rule is rebound so the window rule is
                    // adapted or restored, then break points are refiltered.
                    if(gridRule != null && lastIsDisplayCutout != hasDisplayCutout) {
                        bindGridRule(gridRule);
                        if(isWindowRule(gridRule)) {
                            filterBreakPointWithDefault(-1,
                                    context.getResources().getConfiguration(), responsiveState, null, true);
                        }
                    }
                }

                // Stored after the comparison so the next dispatch compares against this one.
                cutoutLeft = cutoutRect.left;
                cutoutRight = cutoutRect.right;

                LogUtils.d(TAG, " onApplyWindowInsets: sb = " + sb);

                // Hands the insets to the view's own handling so its default inset processing
                // still runs.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * 计算状态栏的高度，状态栏上加间距防止贴边
     */
    public int addStatusBarGap(int syBarHeight) {
        // Zero or negative heights are returned unchanged, without a gap.
        if (syBarHeight <= 0) {
            return syBarHeight;
        }
        int defaultMinPadding = DensityUtils2.dp2px(context, 11.0F);
        int gesturePadding = DensityUtils2.dp2px(context, 10.0F);
        // Adds 11dp on the alternate ROM and 10dp otherwise; at density 3 an 80px bar becomes
        // 113px or 110px.
        if (CanvasUtils.isAlternateRom()) {
            return syBarHeight + defaultMinPadding;
        } else {
            return syBarHeight + gesturePadding;
        }

    }

    public final boolean isFullColumnIndent() {
        // Needs both a tablet layout and the full-column option.
        return supportsGridLayout && useFullColumn;
    }

    @Override
    public int getIndentType() {
        return indentType;
    }

    @Override
    public void setIndentType(int type) {
        // refreshGrid runs with the old type, so the old padding or margins are restored before
        // onGridChanged applies the new type.
        if (this.indentType != type) {
            refreshGrid();
            this.indentType = type;
            onGridChanged();
        }
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        if (this.indentStyle != indentStyle) {
            // The defaults are restored before the style changes so the recompute starts from the
            // original padding or margins.
            refreshGrid();
            this.indentStyle = indentStyle;
            onGridChanged();
        }
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        // Turning split screen off also clears the left-split flag.
        if (!isSplitScreen) {
            leftSplitScreen = isSplitScreen;
        }
        if (splitScreen != isSplitScreen) {
            // Mode, id and recompute change only when the split value actually changes.
            splitScreenMode = 4;
            splitScreen = isSplitScreen;
            // Any value other than -1 stops onResponsiveLayout from overwriting splitScreen with
            // the system value.
            splitScreenId = view.getId() + 2;
            onGridChanged();
        }
    }

    public boolean isSplitScreen() {
        return splitScreen;
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        // A left split also sets the general split flag, in both directions.
        if (leftSplitScreen != isLeftSplitScreen) {
            splitScreenMode = 2;
            leftSplitScreen = isLeftSplitScreen;
            splitScreen = isLeftSplitScreen;
            onGridChanged();
        }
    }

    @Override
    public void setForbidPadSplitIndent(boolean isForbidPadSplitIndent) {
    }

    @Override
    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    @Override
    public void setFullColumn(boolean isUseFullColumn) {
        // Ignored on phones: the value is neither stored nor recomputed.
        if (AiosUtils.isPad(view.getContext())) {
            this.useFullColumn = isUseFullColumn;
            onGridChanged();
        }
    }

    @Override
    public boolean isFullColumn() {
        // Returns the gridIndent flag.
        return gridIndent;
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.gridIndent != gridIndent) {
            this.gridIndent = gridIndent;
            onGridChanged();
        }
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        setGridIndentListener(gridIndentListener, true);
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener, boolean responsePosition) {
        this.gridIndentListener = gridIndentListener;
        // With responsePosition false the listener is stored without an immediate recompute.
        if (responsePosition) {
            onGridChanged();
        }
    }

    public boolean isSupportGridLayout() {
        return GridDelegateUtils.isTabletLayout(context);
    }

    @Override
    public boolean isGridEnabled() {

        // On the alternate ROM the answer rests only on a ROM version strictly above 6.
        if (CanvasUtils.isAlternateRom()) {
            return AiosUtils.getRomVersion(context) > 6.0f;
        }

        if (AiosUtils.getOsVersion() > 15.1
                || DeviceUtils.isOs6()
                || DeviceUtils.isLatestOs()) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        } else if (responsiveState != null
                && responsiveState.foldableState != 8) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
            }
            return true;
        }

        // Read the system indent version once through reflection
        if (indentVersion == null) {
            // Set before the lookup, so a failed lookup is not retried on later calls.
            indentVersion = "unknown";
            try {
                if (systemPropertyGetter == null) {
                    systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    systemPropertyGetter = systemPropertiesClass
                            .getDeclaredMethod("get", new Class[]{String.class, String.class});
                }
                indentVersion =
                        (String) systemPropertyGetter.invoke(systemPropertiesClass, "ro.vivo.os.indent_version",
                                "unknown");
            } catch (Exception e) {
                LogUtils.d(TAG, "get(<String>), e = " + e);
                // A reflection failure returns true for this call only; later calls parse
                // "unknown" as 1.0 and fail the version check.
                return true;
            }
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "sIsSupportIndent init=" + indentVersion);
            }
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + indentVersion);
        }
        // 1.0 is below 5.1, so "unknown" or a non-numeric string keeps support off.
        Float indentVersionNumber = 1.0F;
        if (!TextUtils.equals(indentVersion, "unknown")) {
            try {
                indentVersionNumber = Float.valueOf(indentVersion);
            } catch (NumberFormatException ignored) {
            }
        }

        // Both conditions must hold: an OS version of at least 15 and an indent version of at
        // least 5.1.
        return AiosUtils.getOsVersion() >= DEFAULT_POST_PORTRAIT_VALUE
                && indentVersionNumber >= MIN_SUPPORTED_INDENT_VERSION;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return hasDisplayCutout;
    }

    @Override
    public GridRule getGridRule() {
        return gridRuleManager.getGridRule();
    }

    /**
     * When the display cutout is used and the bound rule is a window rule, returns a copy of
     * that bound rule whose break points take the bar height as margin and gutter.
     * Otherwise returns the bound rule.
     *
     * @return A grid rule for window size (adapted from WindowRule if present).
     *
     * @see #isWindowRule(GridRule)
     */
    public GridRule getGridRuleForWindow() {
        // Adaptation needs a cutout in use and a bound rule whose reference name is "window".
        if(hasDisplayCutout && useDisplayCutout && gridRule != null && isWindowRule(gridRule)) {
            GridRule originalWindowRule = gridRule;
            GridRule newRuleForWindow = new GridRule();

            if(originalWindowRule != null) {
                for (int i = 0; i < ListUtils.size(originalWindowRule.getGridOps()); i ++) {
                    GridOperation gridOp = (GridOperation) ListUtils.get(originalWindowRule.getGridOps(), i);
                    if(gridOp != null) {
                        // Each break point is taken through clone() so its margin can be changed
                        // here, while listener, pair and child are passed as the same references.
                        GridOperation cloneGirdOp = new GridOperation(gridOp.getBreakPoint().clone(),
                                gridOp.getListener(),
                                gridOp.getGridPair(),
                                gridOp.getGridChild());

                        BreakPoint breakPoint = cloneGirdOp.getBreakPoint();
                        // Margin and gutter both become the bar height converted to dp.
                        breakPoint.setMargin(DensityUtils2.px2dp(getCalculateBarHeight()));
                        breakPoint.setGutterValue(DensityUtils2.px2dp(getCalculateBarHeight()));
                        cloneGirdOp.setBreakPoint(breakPoint);
                        newRuleForWindow.getGridOps().add(cloneGirdOp);
                    }
                }
                
                // Copying the reference name keeps the adapted copy a window rule for
                // isWindowRule.
                newRuleForWindow.setBreakPointListeners(originalWindowRule.getBreakPointListeners());
                newRuleForWindow.setAdapterName(originalWindowRule.getAdapterName());
                newRuleForWindow.setReferenceName(originalWindowRule.getReferenceName());
                newRuleForWindow.setOffset(originalWindowRule.getOffset());
            }

            return newRuleForWindow;
        }

        return gridRule != null ? gridRule : null;
    }

    @Override
    public ResponsiveController getBaseStateManager() {
        return baseStateManager;
    }

    @Override
    public int getCalculateBarHeight() {
        // The status bar height plus its gap, raised to minBarHeight if that is larger: 110px
        // against 126px gives 126px.
        return Math.max(minBarHeight, addStatusBarGap(StatusBarUtils.getStatusBarHeight(view.getContext())));
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        if (cardStyle != isCardStyle) {
            cardStyle = isCardStyle;
            onGridChanged();
        }
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        if (this.customDefaultIndent != customDefaultIndent) {
            this.customDefaultIndent = customDefaultIndent;
            onGridChanged();
        }
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState state) {
        // Stored only; it replaces the incoming state at the next bind or layout callback, with no
        // recompute now.
        customResponsiveState = state;
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, view + " setCustomResponsiveState " + customResponsiveState);
        }
    }

    @Override
    public void refreshGrid() {
        // Restores the values captured by saveDefaultPadding; before the first attach they are all
        // 0.
        if (getIndentType() == 0) {
            view.setPadding(defaultPaddingLeft, view.getPaddingTop(), defaultPaddingRight,
                    view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.leftMargin = defaultMarginLeft;
                marginLayoutParams.rightMargin = defaultMarginRight;
                view.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                LogUtils.e(TAG, "resetIndent margin error:", e);
            }
        }
    }

    @Override
    public int getGridIndent() {
        // Without system support the custom default indent, less the offset, is used.
        if (!isGridEnabled()) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "return default indent ,system don't support indent");
            }
            return getAdjustedDefaultIndent();
        }

        if (responsiveState != null && responsiveState.getLayoutInfo() != null) {
            GridLayoutInfo deviceCapability = responsiveState.getLayoutInfo();
            // Both calls change the layout info held by responsiveState before any indent formula
            // reads it.
            applyGridBreakpoints(deviceCapability);
            deviceCapability.setCard(cardStyle);

            int gridIndent = 0;
            // Desktop mode skips the split-screen fold logic by passing false.
            if (GridSystemFactory.isCustomDesktopMode(context)) {
                gridIndent = getDefaultIndent(deviceCapability, false);
            } else {
                int foldableState = responsiveState.foldableState;
                // State 8, which isGridEnabled's log treats as unfolded, uses the foldable
                // formula.
                if (foldableState == 8) {
                    gridIndent = getFoldableIndent(deviceCapability);
                } else if (foldableState == 1
                        || foldableState == 4
                        || foldableState == 16) {
                    // States 1, 4 and 16 use the bar-height indent when a bit in 0xf0 of the
                    // screen mode is set, otherwise the plain or full-column default.
                    gridIndent = ((responsiveState.screenMode & 0xf0) != 0)
                            ? getBarHeightIndent(deviceCapability)
                            : (isFullColumnIndent() ? defaultIndentPx : getDefaultIndentPx());
                } else {
                    gridIndent = getDefaultIndent(deviceCapability, true);
                }
            }
            // Every path through the layout info ends in subtractOffset, which clamps to 0.
            return subtractOffset(gridIndent);
        } else {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "return default indent ,responsiveState error");
            }
            return getAdjustedDefaultIndent();
        }
    }

    public final int getAdjustedDefaultIndent() {
        // Unlike subtractOffset, a value below the offset is kept: 40 with offset 16 gives 24,
        // while 10 with offset 16 stays 10.
        int offsetValue = getCustomDefaultIndent();
        return offsetValue >= getOffset() ? offsetValue - getOffset() : offsetValue;
    }

    public final int subtractOffset(int gridIndent) {
        // 40 with offset 16 gives 24; 10 with offset 16 is clamped to 0.
        if (gridIndent >= getOffset()) {
            LogUtils.d(TAG, "gridIndent=" + gridIndent + ",set customOffset=" + getOffset());
            gridIndent = gridIndent - getOffset();
        } else {
            gridIndent = 0;
        }
        return gridIndent;
    }

    @Override
    public Context getResponsiveContext() {
        return view.getContext();
    }

    @Override
    public Activity getResponsiveSubject() {
        return ColorUtils2.getActivity(view.getContext());
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        // A custom state, when set, always wins over the incoming one.
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, view + " onBindResponsive " + this.responsiveState +
                    ",mCusResponsiveState=" + customResponsiveState + ",mDefaultGridRule=" + gridRule);
        }
        // View-owned delegates do not recompute from this callback.
        if (!viewOwnedDelegate) {
            onGridChanged();
        }
        // Window rules are refiltered against the new state, with -1 as the break point argument.
        if(gridRule != null && isWindowRule(gridRule)) {
            filterBreakPoint(-1,
                    context.getResources().getConfiguration(), this.responsiveState, null);
        }
        // Insets are requested after the current work on the view's queue, so the insets listener
        // runs again with the new state.
        if(getGridRule() != null && view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestApplyInsets();
                }
            });
        }
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState,
                                         boolean sizeChanged) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        // Only before setSplitScreen has recorded an id is the split flag taken from the system.
        if (splitScreenId == -1L) {
            splitScreen = GridDelegateUtils.isSplitLayout(view.getContext());
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, view + " onResponsiveLayout " + this.responsiveState + ",mCusResponsiveState=" +
                    customResponsiveState);
        }
        // The tablet-layout flag is re-read because the configuration may have changed.
        supportsGridLayout = isSupportGridLayout();
        if (!viewOwnedDelegate) {
            onGridChanged();
        }
        if(gridRule != null && isWindowRule(gridRule)) {
            filterBreakPoint(-1,
                    context.getResources().getConfiguration(), this.responsiveState, null);
        }
        if(getGridRule() != null && view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestApplyInsets();
                }
            });
        }
    }

    public void onConfigChanged(Configuration newConfig) {
        // View-owned delegates continue even when the delegate feature is off.
        if (!GridDelegateUtils.isEnabled() && !viewOwnedDelegate) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        baseStateManager.onConfigurationChanged(newConfig);

        if (!viewOwnedDelegate) {
            // Screen type 4 registers the insets listener and type 8 removes it; other types leave
            // it as it is.
            int type = ScreenTypeUtils.getScreenType(context);
            // Determine whether to register the response to the DisplayCutout policy.
            if (type == 4) {
                registerInsetsListener(view);
            } else if (type == 8) {
                view.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    @Override
    public void setUseDisplayCutout(boolean isUse) {
        // Always recomputes, even when the value did not change.
        useDisplayCutout = isUse;
        onGridChanged();
    }

    /**
     * True while a width set through setUseViewIntent is in use, so measurement leaves the grid
     * width alone.
     */
    public boolean isViewIntentFixed() {
        return useViewIntent;
    }

    @Override
    public void setUseViewIntent(boolean isUse, int width) {
        // Only a change of width has an effect; a call with the same width but a different flag is
        // ignored.
        if (viewIntentWidth != width) {
            useViewIntent = isUse;
            // Re-enables formatting, which getColumnIndent switches off after using the width.
            formattingEnabled = true;
            viewIntentWidth = width;
            onGridChanged();
        }
    }

    public final int getColumnIndent(GridLayoutInfo deviceCapability, int columnWidth) {
        // Uses the same thresholds as applyGridBreakpoints but with the view width: 700dp with a
        // 637dp bound gives layout 4 with 8 columns.
        if (deviceCapability != null && useViewIntent) {
            if (viewIntentWidth <= GridSystemFactory
                    .dpToPxWithContext(context, 200.0F)) {
                deviceCapability.setLayout(1);
                deviceCapability.setSum(2);
            } else if (viewIntentWidth <= GridSystemFactory
                    .dpToPxWithContext(context, breakpointWidth)) {
                deviceCapability.setLayout(2);
                deviceCapability.setSum(4);

            } else if (viewIntentWidth <= GridSystemFactory
                    .dpToPxWithContext(context, 920.0F)) {
                deviceCapability.setLayout(4);
                deviceCapability.setSum(8);
            } else {
                deviceCapability.setLayout(8);
                deviceCapability.setSum(12);
            }
            // From here on onGridChanged returns early until setUseViewIntent is called with a new
            // width.
            formattingEnabled = false;
            // The column width is recomputed from the view width instead of the window width
            // passed in.
            columnWidth = deviceCapability.calculateResponsiveGridWidth(viewIntentWidth);
        }
        return columnWidth;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            onGridChanged();
        }
    }

    @Override
    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        // Stored without a recompute.
        this.foldPageMargin = foldPageMargin;
    }

    public boolean isFormattingEnabled() {
        return formattingEnabled;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // The manager receives the window-adapted rule, while this field keeps the rule as given
        // so it can be adapted again later.
        this.gridRule = gridRule;
        gridRuleManager.bindGridRule(getGridRuleForWindow());
        // Binding the state manager is posted so it runs after the work already queued on the
        // view.
        view.post(new Runnable() {
            @Override
            public void run() {
                baseStateManager.bind(GridDelegate.this);
            }
        });
    }

    /**
     * 判断是否为窗口级别的rule
     *
     * @param gridRule
     * @return 窗口级别的rule返回true
     */
    public final boolean isWindowRule(GridRule gridRule) {
        // Null-safe: a null rule is never treated as a window rule.
        return gridRule != null
                && TextUtils.equals(gridRule.getReferenceName(), "window");
    }

    @Override
    public boolean filterBreakPoint(int breakPoint,
                                    Configuration newConfig,
                                    ResponsiveState responsiveState,
                                    Object baseView) {
        return gridRuleManager.filterBreakPoint(breakPoint, newConfig, responsiveState, baseView);
    }

    public boolean filterBreakPointWithDefault(int breakPoint,
                                               Configuration newConfig,
                                               ResponsiveState responsiveState,
                                               Object baseView,
                                               boolean responseHidden) {
        // Same as filterBreakPoint but passes responseHidden through; the insets listener uses it
        // with true.
        return gridRuleManager.applyBreakPointFilter(breakPoint, newConfig, responsiveState, baseView,
                responseHidden);
    }

    @Override
    public boolean filterBreakPoint(int[] breakPoints,
                                    Configuration newConfig,
                                    ResponsiveState responsiveState,
                                    Object baseView) {
        // The array form always passes false as the last argument.
        return gridRuleManager.filterByBreakPoints(
                breakPoints, newConfig, responsiveState, baseView, false);
    }


    /**
     * Remembers the view's original padding and margins, then binds to the state manager.
     */
    public final void saveDefaultPadding() {
        defaultPaddingLeft = view.getPaddingLeft();
        defaultPaddingRight = view.getPaddingRight();
        // Margins are captured only for margin layout params; otherwise the saved margins stay at
        // their prior values, 0 at first.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            defaultMarginLeft = marginLayoutParams.leftMargin;
            defaultMarginRight = marginLayoutParams.rightMargin;
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG,
                    view + " mDefaultLeftPadding=" + defaultPaddingLeft + ",mDefaultLeftMargin=" +
                            defaultMarginLeft);
        }
        // Binding comes after the capture, so refreshGrid can restore these original values later.
        baseStateManager.bind(this);
    }

    /**
     * Applies the layout and column count that match the current window width,
     * when the break point grid is in use.
     *
     * @param gridLayout The `GridLayoutInfo` object representing the current layout.
     */
    public final void applyGridBreakpoints(GridLayoutInfo gridLayout) {
        // With the breakpoint grid off or no layout info, the layout is left untouched.
        if (!useBreakpointGrid || gridLayout == null) {
            return;
        }

        // Get the current window width in pixels
        int windowWidthPx = gridLayout.getWindowWidth();

        // 150dp gives layout 1 with 2 columns; 500dp gives 2 with 4 under a 637dp bound but 4 with
        // 8 under 480dp; 1000dp gives 8 with 12.
        if (windowWidthPx <= GridSystemFactory.dpToPxWithContext(context, 200.0F)) {
            gridLayout.setLayout(1);
            gridLayout.setSum(2);
        } else if (windowWidthPx <= GridSystemFactory.dpToPxWithContext(context, breakpointWidth)) {
            gridLayout.setLayout(2);
            gridLayout.setSum(4);

        } else if (windowWidthPx <= GridSystemFactory.dpToPxWithContext(context,
                920.0F)) {
            gridLayout.setLayout(4);
            gridLayout.setSum(8);
        } else {
            gridLayout.setLayout(8);
            gridLayout.setSum(12);
        }
    }
}
