package com.vivo.remotecontrol.ui.remotecontrol.control;
import screen.DensityUtils;
import screen.FeatureState;
import screen.ScreenSizeUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.sheet.i_2;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.BreakPointLayoutListener;
import app.control.SuspensionListener;
import app.control.ViewUtils;

import app.model.KeyboardPresenter;

import app.quavibex.QuaviBexHelper;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.util3.AccessibilityUtils;
import app.util3.ControlMouseListener;
import common.DeviceUtils;
import app.util3.FastBlur;
import app.util3.FontUtils;
import app.util3.HoverEventHandler;
import app.util3.LogUtil2;
import app.util3.NightModeUtils;
import app.util3.ScreenUtils;
import app.util3.SettingsManager;
import app.util3.VersionUtils;

import grid2.GridManager;
import app.grid.GridRule;
import button.ButtonResources;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener,
        ControlMouseListener.InputEventListener {
    public ScheduledFuture hideFuture;
    public ScheduledFuture scheduledTask;
    public ScheduledExecutorService scheduler;
    public BitmapDrawable backgroundDrawable;
    public float scaleFactor;
    public i_2 functionSelectDialog;
    public HoverEventHandler hoverHandler;
    public List functionItems;
    public FunctionSelectAdapter functionSelectAdapter;
    public View mContentView;
    public RecyclerView functionRecycleView;
    public boolean isFold;
    public int screenWidth;
    public int screenHeight;
    @BindView
    TextView ivConnectTips;
    @BindView
    ImageView ivScaleMagnify;
    @BindView
    ImageView ivScaleReduce;
    public float threshold;
    @BindView
    VButton mCancelASBtn;
    @BindView
    LinearLayout mCloseShortcutRl;
    @BindView
    TextView mConnectStatusTv;
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    RecyclerView mFunRecycleView;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    ImeInterceptView mInputInterceptEditText;
    @BindView
    ImageView mIvMouseWhellPointer;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    ImageView mMousePointer;
    @BindView
    ImageView mMousePointerDuplication;
    @BindView
    ImageView mMousePointerDuplicationS;
    @BindView
    ImageView mPcIconIv;
    @BindView
    TextView mPcTag;
    @BindView
    ImageView mPhoneIconIv;
    @BindView
    TextView mPhoneTag;
    @BindView
    ConstraintLayout mRootView;
    @BindView
    ConstraintLayout mShortcutLayout;
    @BindView
    RecyclerView mShortcutRecycleView;
    @BindView
    View mTouchpadBgV;
    @BindView
    KeyMousePadView mTouchpadKeyMousePadView;
    @BindView
    VirtualMouseView mVirtualMouseView;
    public ShortcutKeyBoardAdapter shortcutAdapter;
    public ShortcutKeyBoardAdapter funAdapter;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public RootViewDeferringInsetsCallback insetsCallback;
    public float ratio;
    public KeyboardPresenter keyboardPresenter;
    public boolean isShowing = false;
    public boolean isMousePointerMode2;
    public boolean imeShownNormal;
    public boolean imeShownFallback;
    public boolean isCursorLocked;
    public Point touchPoint;
    public boolean isLockPortrait;
    public boolean isControlling;
    public boolean mouseWheelMode;
    public final int layoutMode;
    public final QuaviBexHelper bottomInvalidTouchHelper;
    public boolean windowFocused;
    public boolean extraFunctionEnabled;
    public int presetType;
    public boolean mEventFromPencil;
    public long lastClickTime;
    public float accumulatedX;

    public void cancelHideTimer() {
        // The timer is cancelled with interrupt allowed, and the field is cleared either way. This
        // makes repeated calls harmless when no timer is pending.
        if (hideFuture != null && !hideFuture.isCancelled()) {
            hideFuture.cancel(true);
        }
        hideFuture = null;
    }

    public int getRootInsetsHeight() {
        // This returns 0 until the insets callback exists, so early callers see no root inset
        // height rather than a crash.
        return insetsCallback != null ? insetsCallback.getSavedHeight() : 0;
    }

    public final void updateMouseView() {
        LogUtil2.logInfo(tag, "updateMouseView~~~~   onClickMouse=" + isCursorLocked);
        // The virtual mouse is shown only while the cursor is locked and hang mode is off. In
        // every other case the window is realigned instead.
        if (isCursorLocked && !bottomInvalidTouchHelper.isInQuaviBex()) {
            LogUtil2.logInfo(tag, "showVirtualMouseView~~~~");
            showVirtualMouse();
        } else {
            hideVirtualMouse();
            int xOffset = 0;
            // When the scaled control window is narrower than the screen, xOffset is half the
            // spare width, which is the margin of a centred window. Example: a screen width of
            // 1080 with a window width of 900 at scale 1.0 gives an xOffset of 90.
            if (screenWidth - mControlWindow.getWidth() * mControlWindow.getScaleX() > 0) {
                xOffset = (int) ((screenWidth - mControlWindow.getWidth() * mControlWindow.getScaleX()) / 2);
            }
            // If the window's right edge has moved left of the centred position (screenWidth -
            // xOffset), it is shifted right by the gap and never left. With the numbers above, a
            // right edge at 950 is moved by 40 to 990.
            if (mControlWindow.getRightEdge() < screenWidth - xOffset) {
                mControlWindow.moveBy(screenWidth - xOffset - mControlWindow.getRightEdge(), 0);
            }
        }
    }

    public void showFunctionSelectPopupWindow(boolean isFold1) {
        LogUtil2.logInfo(tag, "showFunctionSelectPopupWindows isFold=" + isFold1);
        // The feature flag is read before refresh(), so the item list and the click handler both
        // see the value from before the refresh. Swapping these two lines would change which items
        // appear.
        boolean featureEnabled = FeatureState.isEnabled();
        FeatureState.refresh();

        functionItems = (presenter).getFunctionItems(isFold1, isMousePointerMode2,
                RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal, featureEnabled,
                isLockPortrait, presenter.isPrivacyOn(), extraFunctionEnabled);
        View contentView = LayoutInflater.from(this).inflate(2131493180, null);
        mContentView = contentView.findViewById(R.id.constraint);
        int paddingHorizontal = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this)
                ? com.torviria.core.utils.x_2.a(36f) : com.torviria.core.utils.x_2.a(8f);
        int paddingBottom = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this)
                ? com.torviria.core.utils.x_2.a(36f) : com.torviria.core.utils.x_2.a(20f);
        mContentView.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);
        functionRecycleView = (RecyclerView) contentView.findViewById(2131297451);
        updateFunctionSelectLayout();
        // The span count set here feeds getSpanCount() in the decoration below, and it also
        // selects the 16dp spacing branch for 5 columns.
        int gridSpanCount = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this) ? 5 : 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridSpanCount);
        functionRecycleView.setLayoutManager(gridLayoutManager);
        functionRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition can be NO_POSITION (-1) for a view being removed. The
                // modulo then gives -1, which yields a negative left offset for that pass.
                int itemPosition = parent.getChildAdapterPosition(view);
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                boolean wideSpacing = com.torviria.core.utils.y_2.u();
                // Four columns use 16dp or 10dp depending on the y_2.u() switch. Any other span
                // count, such as the 5 used on pads and large screens, always gets 16dp.
                int spacing = com.torviria.core.utils.x_2.a(spanCount == 4 ? (wideSpacing ? 16 : 10) : 16.0F);
                // spread the spacing evenly across the columns
                int column = itemPosition % spanCount;
                // Column c of n gets a left inset of c*spacing/n and a right inset of
                // spacing-(c+1)*spacing/n, so every item gives up the same total width and
                // adjacent gaps add up to one spacing. With 4 columns and a spacing of 16px,
                // columns 0..3 get left 0,4,8,12 and right 12,8,4,0, which makes every inner gap
                // 16px and keeps both outer edges flush.
                outRect.left = (column * spacing) / spanCount;
                outRect.right = spacing - ((column + 1) * spacing) / spanCount;
                outRect.bottom = com.torviria.core.utils.x_2.a(4.0F);
            }
        });
        functionSelectAdapter = new FunctionSelectAdapter(functionItems, this);
        functionRecycleView.setAdapter(functionSelectAdapter);
        functionRecycleView.setItemAnimator(null);
        // isFold is updated only after the list is built from the parameter, so it records the
        // mode the dialog currently on screen was opened with.
        isFold = isFold1;
        functionSelectDialog = showBottomSheet(contentView);
        // The click and dismiss listeners are attached after showBottomSheet returns. A tap that
        // arrives before this point goes unhandled.
        functionSelectAdapter.setOnItemClickListener((view, position) -> onFunctionItemClick(featureEnabled, view, position));
        functionSelectDialog.setOnDismissListener(dialog -> onFunctionSelectDismiss(dialog));
    }

    @Override
    public void initListeners() {
        mKeyMousePadView.setActivity(this);
        com.torviria.core.utils.b_2.w(mKeyMousePadView, com.torviria.core.utils.x_2.a(18f));
        // The pointer layout params are cached here. Later code can move the three pointer images
        // by mutating these objects, which are the live params of each view.
        pointerLayoutParams = (FrameLayout.LayoutParams) mMousePointer.getLayoutParams();
        duplicationLayoutParams = (FrameLayout.LayoutParams) mMousePointerDuplication.getLayoutParams();
        duplicationSLayoutParams = (FrameLayout.LayoutParams) mMousePointerDuplicationS.getLayoutParams();
        showConnectStatus(30);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShortcutRecycleView.setLayoutManager(layoutManager);
        this.getStatusBarHeight();
        shortcutAdapter = new ShortcutKeyBoardAdapter(presenter.getKeyShortcuts(), getApplicationContext(), false);
        mShortcutRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(4.5f);
            }
        });
        mShortcutRecycleView.setItemAnimator(null);
        shortcutAdapter.setOnItemClickListener(this::onShortcutKeyClick);
        mShortcutRecycleView.setAdapter(shortcutAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.getApplicationContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFunRecycleView.setLayoutManager(layoutManager2);

        funAdapter = new ShortcutKeyBoardAdapter(presenter.getShortcutKeys(), getApplicationContext(), true);
        mFunRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(4.5f);
            }
        });
        mFunRecycleView.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(this::onLandscapeShortcutKeyClick);

        // The pointers are raised after the views are bound so they draw above the control window
        // and the pads.
        mMousePointer.bringToFront();
        mMousePointerDuplication.bringToFront();
        mMousePointerDuplicationS.bringToFront();
        mControlWindow.setOnCapturedPointerListener(this::onControlTouch);
        mInputInterceptEditText.setOnCapturedPointerListener(this::onWindowTouch);
        // Captured-pointer events are routed by target: the control window, the IME intercept
        // view, and the root view each get their own handler.
        mControlWindow.getRootView().setOnCapturedPointerListener(this::onPointerTouch);

        // Hover handling is installed on pads, fold devices and flip devices, and all of them use
        // the same handler. Only pads also create a HoverEventHandler, so the fold and flip path
        // must not depend on hoverHandler being non-null.
        if (DeviceUtils.isPad()) {
            hoverHandler = new HoverEventHandler(this);
            mRootView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    return RemoteControlActivity.handleHoverEvent(RemoteControlActivity.this, event);
                }
            });
        } else if (DeviceUtils.isFoldDevice() || DeviceUtils.isFlipDevice()) {
            mRootView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    return RemoteControlActivity.handleHoverEvent(RemoteControlActivity.this, event);
                }
            });
        }
        Bitmap blur = BitmapFactory.decodeResource(getResources(), 2131558401);
        backgroundDrawable = FastBlur.createBlurredDrawable(this, blur);
        // The pad background is redrawn only when the system corner level differs from 1. Level 1
        // keeps the layout's default background.
        if (mKeyMousePadView != null && ThemeIconManager.getInstance().getSystemFilletLevel() != 1) {
            updateKeyMousePadBackground(ThemeIconManager.getInstance().getSystemFilletLevel());
        }
        ivScaleReduce.setContentDescription(getString(2131755097));
        AccessibilityUtils.setAccessibilityAction(ivScaleReduce, getString(2131755098));
        ivScaleReduce.setOnClickListener(this::onCloseClick);
        ivScaleMagnify.setContentDescription(getString(2131755095));
        AccessibilityUtils.setAccessibilityAction(ivScaleMagnify, getString(2131755096));
        ivScaleMagnify.setOnClickListener(this::onRootViewClick);

        if (mPhoneIconIv != null) {
            mPhoneIconIv.setNightMode(0);
            if (DeviceUtils.isPad()) {
                ViewUtils.applyImageResource(mPhoneIconIv, 2131232070);
            } else {
                ViewUtils.applyImageResource(mPhoneIconIv, 2131232083);
            }
        }
        if (mPcIconIv != null) {
            mPcIconIv.setNightMode(0);
        }
        if (mKeyMousePadView != null) mKeyMousePadView.setNightMode(0);
        if (mVirtualMouseView != null)
            mVirtualMouseView.setNightMode(0);
        if (mShortcutRecycleView != null)
            mShortcutRecycleView.setNightMode(0);
        // Variable weights are applied only on a new enough ROM that also supports variable fonts.
        // Each lookup falls back to the default bold face when it returns null.
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.romVersionThreshold && FontUtils.isVariableFontSupported()) {
            Typeface typeFaceFont = FontUtils.getVariableTypeface("'wght' 500,'opsz' 22");
            ivConnectTips.setTypeface(typeFaceFont == null ? Typeface.DEFAULT_BOLD : typeFaceFont);
            Typeface typeFaceFont1 = FontUtils.getVariableTypeface("'wght' 400,'opsz' 13");
            mConnectStatusTv.setTypeface(typeFaceFont1 == null ? Typeface.DEFAULT_BOLD : typeFaceFont1);
            Typeface typeFaceFont2 = FontUtils.getVariableTypeface("'wght' 400,'opsz' 14");
            mPcTag.setTypeface(typeFaceFont2 == null ? Typeface.DEFAULT_BOLD : typeFaceFont2);
            Typeface typeFaceFont3 = FontUtils.getVariableTypeface("'wght' 400,'opsz' 14");
            mPhoneTag.setTypeface(typeFaceFont3 == null ? Typeface.DEFAULT_BOLD : typeFaceFont3);
            Typeface typeFaceFont4 = FontUtils.getVariableTypeface("'wght' 700,'opsz' 16");
            mCancelASBtn.getButtonTextView().setTypeface(typeFaceFont4 == null ? Typeface.DEFAULT_BOLD : typeFaceFont4);
        }
        mCancelASBtn.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillBlueTextColor()));


        // Theme mode 0 takes the system theme colour, and any other mode takes the user's preset.
        // On older ROMs in night mode the system colour always wins, which overrides that choice.
        if (SettingsManager.getInstance().getThemeMode() == 0) {
            presetType = VersionUtils.getThemeColor();
        } else {
            presetType = SettingsManager.getInstance().getPresetColor();
        }
        if (VersionUtils.getVivoRomVersion() < VersionUtils.romVersionThreshold && NightModeUtils.isNightMode(this)) {
            presetType = VersionUtils.getThemeColor();
        }
        // A value of -1 means no preset, and in that case the colours from the layout are left
        // unchanged.
        if (presetType != -1) {
            applyPresetType();
        }
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setLayout(false);
            mTouchpadKeyMousePadView.requestLayout();
        }
        refreshTouchpadState();
        if (mCloseShortcutRl != null) {
            mCloseShortcutRl.setContentDescription(getString(2131756071));
            AccessibilityUtils.setAccessibilityButton(mCloseShortcutRl);
        }
        if (mTouchpadBgV != null) {
            mTouchpadBgV.setNightMode(0);
        }
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setNightMode(0);
        }
        GridManager.getInstance().bindView(mCancelASBtn, new GridRule.GridRuleBuilder()
                .addBreakPointListener(new BreakPointLayoutListener(mCancelASBtn))
                .build(), false);
        updateBottomPadding();
    }

    public final void clearMouseWheelMode() {
        // Nothing happens unless wheel mode is active, so calling this repeatedly is harmless.
        if (mouseWheelMode) {
            LogUtil2.logDebug(tag, "clearMouseWheelMode~~~~   onClickMouse=" + isCursorLocked);
            if (isMousePointerMode2) {
                // In pointer mode 2, exactly one of the three pointer images stays visible, chosen
                // by orientation type 0, 1 or 2. Any other type leaves all three pointers as they
                // are, but still hides the wheel pointer.
                switch (getOrientationType()) {
                    case 0:
                        mMousePointer.setVisibility(View.INVISIBLE);
                        mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        mMousePointerDuplication.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        mMousePointer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        mMousePointer.setVisibility(View.INVISIBLE);
                        mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                mMousePointer.setVisibility(View.INVISIBLE);
                mMousePointerDuplication.setVisibility(View.INVISIBLE);
                mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                // Outside pointer mode 2, all pointer images are hidden and the virtual mouse
                // comes back only if the mouse is selected on the pad.
                if (mKeyMousePadView.isMouseSelected()) {
                    mVirtualMouseView.setVisibility(View.VISIBLE);
                }
            }
            mIvMouseWhellPointer.setVisibility(View.INVISIBLE);
            mouseWheelMode = false;
        }
    }

    public int getNavigationBarHeight() {
        int navigationBarHeight = ScreenSizeUtils.getDefaultNavigationBarHeight();
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        // Before the decor view is attached there are no insets, so the default height is
        // returned.
        if (windowInsets == null) {
            LogUtil2.logInfo(tag, "windowInsets is null,height:" + navigationBarHeight);
            return navigationBarHeight;
        }
        Insets insets;
        boolean isVisible;
        isVisible = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars());
        insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        LogUtil2.logInfo(tag, "navigationBarsVisible:" + isVisible + " ,navigationBars:" + insets);
        if (isVisible && insets != null) {
            // Only side insets are checked, which covers a navigation bar on the left or right in
            // landscape. A bottom bar falls through to the default height.
            if (insets.left > 0) {
                return insets.left;
            }
            if (insets.right > 0) {
                return insets.right;
            }
        }
        return navigationBarHeight;
    }


    public final void showImeBottomView() {
        // The bottom inset has to exceed the navigation bar height, or zero when there is no bar,
        // and the IME must be reported visible and open. This avoids treating the navigation bar
        // alone as a keyboard.
        if ((ScreenUtils.hasNavigationBar(this) ? getBottomInset2() > ScreenUtils.getNavigationBarHeight(this) : getBottomInset2() > 0) && insetsCallback.isImeVisibleAndOpen()) {
            if (mShortcutLayout.getVisibility() != View.VISIBLE) {
                boolean vivoPenHandwritingSwitch = Settings.System.getInt(RemoteControlApplication.getInstance().getContentResolver(), "vivo_pen_handwriting_switch", 1) == 1;
                LogUtil2.logInfo(tag, "mEventFromPencil=" + mEventFromPencil + " vivoPenHandwritingSwitch=" + vivoPenHandwritingSwitch);
                // A keyboard shorter than one sixth of the screen height is treated as a compact
                // bar, and no shortcut row is shown for it. For example, on a 2400px-high screen
                // the limit is 400px.
                if (insetsCallback.getPreviousHeight() < screenHeight / 6) {
                    LogUtil2.logInfo(tag, "low height in Ime");
                    return;
                }
                // If the event came from the pencil while pen handwriting is on, the shortcut row
                // is skipped. The setting is taken as on when it is missing, because the default
                // value is 1.
                if (!mEventFromPencil || !vivoPenHandwritingSwitch) {
                    mImeBottomView.bringToFront();
                    mImeBottomView.setVisibility(View.VISIBLE);
                    setShortcutBarVisible(true);
                    LogUtil2.logInfo(tag, "show mShortcutLayout");
                }
            }
        }
    }
}
