/*
 * Builds a floating control bar with three buttons (mouse, keypad, more functions) from a layout,
 * and keeps each button's icon, accessibility text and clickability in step with selection flags.
 * Click handlers set through the setOnclick methods first pass a shared click throttle, then
 * update icon state, then call the caller's listener. The update methods redraw icons from each
 * view's activated and selected states, so every state setter calls them after changing those
 * states. The bar also hosts an optional badge and a tips bubble, both anchored to the
 * more-functions button. It sizes itself in onMeasure from its icon size and the same dp spacing
 * that setLayout applies.
 */
package com.vivo.remotecontrol.widget;

import common.DensityUtils;
import prefs.PreferenceStore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.badge.BadgeUtils;
import app.lorvovio.LorvoVioWindow;
import app.lorvovio.TipsViewHolder;
import app.util3.AccessibilityUtils;
import app.util3.DeviceUtils;
import app.util3.FontIconUtils;
import app.util3.LogUtil2;
import app.util3.ScreenUtils2;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

public class KeyMousePadView extends LinearLayout {

    private static final String TAG = "KeyMousePadView";

    /**
     * Shared by every instance. A click counts only if strictly more than this many milliseconds
     * have passed since the last accepted click on any of the three buttons.
     */
    public static long clickIntervalMs = 600;
    /**
     * Selection flags read through isMouseSelected and isKeypadSelected. mouseSelected changes in
     * the mouse click handler and in setOnClickMouse, keypadSelected only in setKeyPadSelected,
     * and moreFunSelected in onMoreFunClick and resetMoreFun.
     */
    public volatile boolean mouseSelected = false;
    public volatile boolean keypadSelected = false;
    public volatile boolean moreFunSelected = false;

    public RelativeLayout mouseLayout;
    public RelativeLayout keypadLayout;
    public RelativeLayout moreFunLayout;
    public LinearLayout iconContainer;
    public ImageView mouseIcon;
    public ImageView keypadIcon;
    public ImageView moreFunIcon;
    public BadgeDrawable badgeDrawable;
    /**
     * Set by setmScreenWidth and used only to cap the wide bubble's title at half this width, so
     * it should be set before showFileTransferBubbleWide runs.
     */
    public int screenWidth;
    /**
     * The show methods create this lazily and reuse it; dismissBubble clears it so the next show
     * builds a new window.
     */
    public LorvoVioWindow bubble;
    /**
     * Time of the last accepted click, common to all three buttons, so clicking one also blocks
     * the other two for clickIntervalMs.
     */
    public long lastClickTime = 0;

    /**
     * Does not inflate the layout, so all view fields stay null; only the attribute constructor
     * below builds the bar.
     */
    public KeyMousePadView(Context context) {
        super(context);
    }

    public KeyMousePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_key_mouse_pad, this);
        iconContainer = findViewById(R.id.ll_icon_container);
        mouseIcon = findViewById(R.id.iv_mouse_icon);
        keypadIcon = findViewById(R.id.iv_keypad_icon);
        moreFunIcon = findViewById(R.id.iv_moreFun_icon);
        mouseLayout = findViewById(R.id.rl_mouse);
        keypadLayout = findViewById(R.id.rl_keypad);
        moreFunLayout = findViewById(R.id.rl_more);
        // The mouse icon starts activated, so refreshAllIcons draws the activated, unselected
        // variant in icon_color.
        mouseIcon.setActivated(true);
        refreshAllIcons();
        AccessibilityUtils.setAccessibilityInfo(mouseLayout,
                mContext.getString(R.string.mouse_icon_or_switch_text),
                mContext.getString(R.string.mouse_or_cancel),
                mContext.getString(R.string.text_operation_enable));
        AccessibilityUtils.setAccessibilityInfo(keypadLayout,
                mContext.getString(R.string.mouse_icon_or_switch_text),
                mContext.getString(R.string.keypad_or_cancel),
                mContext.getString(R.string.text_operation_enable));
        AccessibilityUtils.setAccessibilityInfo(moreFunLayout,
                mContext.getString(R.string.mouse_icon_or_switch_text),
                mContext.getString(R.string.choice_more_or_cancel),
                mContext.getString(R.string.text_operation_enable));
        // With font icons, each button square is sized to the icon's intrinsic height plus 10 dp;
        // for example, a 72 px icon at density 3 (10 dp = 30 px) gives 102 px squares.
        if (FontIconUtils.isFontIconEnabled()) {
            Drawable d = FontIconUtils.getTintedDrawable(getContext(), R.drawable.ic_vigour_control_panel_inertia_outline, R.color.icon_color, false);
            int delta = DensityUtils.dpToPx(10);
            int resize = d.getIntrinsicHeight() + delta;
            mouseLayout.getLayoutParams().width = resize;
            mouseLayout.getLayoutParams().height = resize;
            keypadLayout.getLayoutParams().width = resize;
            keypadLayout.getLayoutParams().height = resize;
            moreFunLayout.getLayoutParams().width = resize;
            moreFunLayout.getLayoutParams().height = resize;
        }
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.screenWidth = mScreenWidth;
    }

    public void onMouseStateChanged(boolean mouseSelected) {
    }

    public boolean isBubbleSupported() {
        return false;
    }

    public boolean isBubbleShowing() {
        return bubble != null && bubble.isShowing();
    }

    public void dismissBubble() {
        if (bubble != null) {
            bubble.dismiss();
            bubble = null;
        }
    }

    /**
     * Flips the keypad icon's selected state relative to keypadSelected and redraws it, but leaves
     * keypadSelected itself unchanged, since that flag only moves through setKeyPadSelected.
     */
    public final void onKeypadClick(OnClickListener listener, View view) {
        if (!isClickAllowed()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (!keypadSelected) {
            keypadIcon.setSelected(true);
        } else {
            keypadIcon.setSelected(false);
        }
        updateKeypadIcon();
        listener.onClick(view);
    }

    /**
     * Selecting makes the more-functions button stop taking clicks, so the deselect branch runs
     * only after something makes it clickable again, such as resetMoreFun or setPadEnable(true).
     */
    public final void onMoreFunClick(OnClickListener listener, View view) {
        if (!isClickAllowed()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (!moreFunSelected) {
            moreFunIcon.setSelected(true);
            moreFunLayout.setClickable(false);
        } else {
            moreFunIcon.setSelected(false);
            moreFunLayout.setClickable(true);
        }
        updateMoreFunIcon();
        listener.onClick(view);
        // The flag flips after the listener runs, so code reading moreFunSelected inside the
        // listener still sees the value from before the click.
        moreFunSelected = !moreFunSelected;
    }

    /**
     * Rebuilds the badge only when a visible one already exists, replacing it with a new badge
     * with a count of one. With no badge or a hidden one it returns without change and leaves
     * creation to showBadge.
     */
    public void updateBadge() {
        // Badges are skipped on pad devices and while the bar is not shown on screen.
        if (CanvasUtils.isPad() || DeviceUtils.isPadDevice() || !isShown()) {
            return;
        }
        if (badgeDrawable == null || !badgeDrawable.isVisible()) {
            return;
        }
        badgeDrawable = BadgeUtils.createBadgeDrawable(getContext(), 1);
        badgeDrawable.setAnchorGravity(Gravity.END | Gravity.TOP);
        badgeDrawable.setOuterAnchor(true);
        badgeDrawable.setBadgeHorizontalOffset(DensityUtils.dpToPx(8));
        badgeDrawable.setBadgeVerticalOffset(DensityUtils.dpToPx(8));
        BadgeUtils.showBadge(badgeDrawable, moreFunLayout);
    }

    /**
     * Creates and shows a badge only when none is visible, so repeated calls do not stack badges.
     * The badge sits at the top-end corner outside moreFunLayout, offset 8 dp each way.
     */
    public void showBadge() {
        if (CanvasUtils.isPad() || DeviceUtils.isPadDevice() || !isShown()) {
            return;
        }

        if (badgeDrawable == null || !badgeDrawable.isVisible()) {
            badgeDrawable = BadgeUtils.createBadgeDrawable(getContext(), 1);
            badgeDrawable.setAnchorGravity(Gravity.END | Gravity.TOP);
            badgeDrawable.setOuterAnchor(true);
            badgeDrawable.setBadgeHorizontalOffset(DensityUtils.dpToPx(8));
            badgeDrawable.setBadgeVerticalOffset(DensityUtils.dpToPx(8));
            BadgeUtils.showBadge(badgeDrawable, moreFunLayout);
            // Unlike updateBadge, the new badge has setAccessibilityEnabled(false) applied after it is shown.
            badgeDrawable.setAccessibilityEnabled(false);
        }
    }

    /**
     * Wide-screen variant: on pad, fold or landscape large-screen devices the bubble title's width
     * is capped at half of screenWidth, and the bubble uses bottom-right gravity.
     */
    public void showFileTransferBubbleWide() {
        if (CanvasUtils.isPad() || DeviceUtils.isPadDevice() || !isShown()) {
            return;
        }
        // No bubble is shown while the remote control screen reports its keyboard as showing.
        if (RemoteControlActivity.sKeyboardShowing){
            return;
        }
        if (bubble == null) {
            bubble = new LorvoVioWindow(getContext());
            TipsViewHolder holder = bubble.inflateTips(getContext().getString(R.string.file_transformer_bubble_tips));
            if (DeviceUtils.isPadDevice() || DeviceUtils.isFoldDevice(null) || (DeviceUtils.isLargeScreen(null) && ScreenUtils2.isLandscape(getContext()))) {
                holder.getTitleView().setMaxWidth(screenWidth / 2);
            }
            bubble.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
        // Posting delays the show until after the current message, giving the anchor time to
        // finish layout. showBubbleAtAnchor needs bubble to still be non-null when it runs.
        post(() -> showBubbleAtAnchor());
        // On dismissal the preference SP_FILE_TRANSFER_SHOW_BUBBLE is stored as false; the
        // listener is set again on every call.
        bubble.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil2.logInfo(TAG, "SP_FILE_TRANSFER_SHOW_BUBBLE set false");
                PreferenceStore.getInstance().putBoolean("SP_FILE_TRANSFER_SHOW_BUBBLE", false);
            }
        });
        LogUtil2.logInfo(TAG, "showFileTransferBubble");
    }

    /**
     * Narrow variant: shows the bubble at once beside moreFunLayout with right gravity and no
     * width cap.
     */
    public void showFileTransferBubble() {
        if (CanvasUtils.isPad() || DeviceUtils.isPadDevice() || !isShown()) {
            return;
        }
        if (RemoteControlActivity.sKeyboardShowing){
            return;
        }
        if (bubble == null) {
            bubble = new LorvoVioWindow(getContext());
            bubble.inflateTips(getContext().getString(R.string.file_transformer_bubble_tips));
            bubble.setGravity(Gravity.RIGHT);
        }
        bubble.showAtAnchor(moreFunLayout, 0, 0);
        bubble.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil2.logInfo(TAG, "SP_FILE_TRANSFER_SHOW_BUBBLE set false");
                PreferenceStore.getInstance().putBoolean("SP_FILE_TRANSFER_SHOW_BUBBLE", false);
            }
        });
        LogUtil2.logInfo(TAG, "showFileTransferBubble");
    }

    /**
     * Requires bubble to be non-null. Unlike the narrow variant it calls showWithinScreen,
     * anchored at moreFunLayout with zero offsets.
     */
    public final void showBubbleAtAnchor() {
        bubble.showWithinScreen(moreFunLayout, 0, 0);
    }

    /**
     * A selected keypad shows the file-transfer outline icon and an unselected one the keyboard
     * outline, both tinted icon_color.
     */
    public final void updateKeypadIcon() {
        if (mouseIcon == null || getContext() == null) {
            return;
        }

        int keypadIconRes = keypadIcon.isSelected() ? R.drawable.ic_vigour_control_panel_in_file_transfer_outline : R.drawable.ic_vigour_control_panel_keyboard_outline;
        Drawable keypadIconDrawable = FontIconUtils.getTintedDrawable(getContext(), keypadIconRes, R.color.icon_color, false);
        keypadIcon.setImageDrawable(keypadIconDrawable);
    }

    /**
     * The more-functions icon uses the same drawable whatever its selected state, so this only
     * redraws it with its tint.
     */
    public final void updateMoreFunIcon() {
        if (mouseIcon == null || getContext() == null) {
            return;
        }
        int moreFunIconRes = R.drawable.ic_vigour_control_panel_inertia_outline;
        Drawable moreFunIconDrawable = FontIconUtils.getTintedDrawable(getContext(), moreFunIconRes, R.color.icon_color, false);
        moreFunIcon.setImageDrawable(moreFunIconDrawable);
    }

    /**
     * Chooses one of four drawables from the activated and selected states. Not activated uses
     * tint_color and activated uses icon_color; selected picks the solid variant over the outline.
     * For example, activated and selected gives the flip solid-line icon.
     */
    public final void updateMouseIcon() {
        if (mouseIcon == null || getContext() == null) {
            return;
        }
        int mouseIconRes = R.drawable.ic_vigour_control_panel_switch_out_line;
        int colorResId = R.color.icon_color;
        if ((!mouseIcon.isActivated() && !mouseIcon.isSelected())) {
            mouseIconRes = R.drawable.ic_vigour_control_panel_switch_out_line;
            colorResId = R.color.tint_color;
        } else if ((!mouseIcon.isActivated() && mouseIcon.isSelected())) {
            mouseIconRes = R.drawable.ic_vigour_control_panel_switch_solid_line;
            colorResId = R.color.tint_color;
        } else if (mouseIcon.isActivated() && !mouseIcon.isSelected()) {
            mouseIconRes = R.drawable.ic_vigour_control_panel_switch_flip_out_line;
            colorResId = R.color.icon_color;
        } else if (mouseIcon.isActivated() && mouseIcon.isSelected()) {
            mouseIconRes = R.drawable.ic_vigour_control_panel_switch_flip_solid_line;
            colorResId = R.color.icon_color;
        }
        Drawable mouseIconDrawable = FontIconUtils.getTintedDrawable(getContext(), mouseIconRes, colorResId, false);
        LogUtil2.logInfo(TAG, mouseIcon.isActivated() + "  " + mouseIcon.isSelected());
        // If tinting returns no drawable, the untinted resource is set directly instead.
        if (mouseIconDrawable == null) {
            LogUtil2.logInfo(TAG, "null");
            mouseIcon.setImageResource(mouseIconRes);
        } else {
            mouseIcon.setImageDrawable(mouseIconDrawable);
        }
    }

    public void setOnclickKeypad(OnClickListener listener) {
        keypadLayout.setOnClickListener(view -> onKeypadClick(listener, view));
    }

    public void setOnclickMoreFun(OnClickListener listener) {
        moreFunLayout.setOnClickListener(view -> onMoreFunClick(listener, view));
    }

    /**
     * Selection toggles only while the mouse icon is activated. When it is not activated, the icon
     * is redrawn and the listener still runs, but mouseSelected stays as it was. Accessibility
     * text switches to the touchpad description when selected and back to the switch text when
     * not.
     */
    public void setOnclickMouse(OnClickListener listener) {
        mouseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickAllowed()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (mouseIcon.isActivated()) {
                    if (!mouseSelected) {
                        mouseIcon.setSelected(true);
                        AccessibilityUtils.setAccessibilityInfo(mouseLayout,
                                mContext.getString(R.string.text_operation_enable),
                                mContext.getString(R.string.mouse_or_cancel),
                                mContext.getString(R.string.toolbar_description_touchpad));
                    } else {
                        mouseIcon.setSelected(false);
                        AccessibilityUtils.setAccessibilityInfo(
                                mouseLayout,
                                mContext.getString(R.string.mouse_icon_or_switch_text),
                                mContext.getString(R.string.mouse_or_cancel),
                                mContext.getString(R.string.text_operation_enable));
                    }
                    mouseSelected = !mouseSelected;
                }
                updateMouseIcon();
                listener.onClick(view);
            }
        });
    }

    /**
     * Enables or disables all three buttons together. The mouse icon's activated state follows,
     * which switches its tint between icon_color and tint_color.
     */
    public void setPadEnable(boolean isEnable) {
        mouseLayout.setClickable(isEnable);
        mouseLayout.setEnabled(isEnable);
        mouseIcon.setActivated(isEnable);
        updateMouseIcon();
        keypadLayout.setClickable(isEnable);
        keypadLayout.setEnabled(isEnable);
        moreFunLayout.setClickable(isEnable);
        moreFunLayout.setEnabled(isEnable);
    }

    /**
     * Changes only the mouse icon's activated state; the mouse button stays clickable and its icon
     * is dimmed to 0.7 alpha in both cases.
     */
    public void setMouseEnable(boolean isEnable) {
        mouseLayout.setClickable(true);
        mouseIcon.setActivated(isEnable);
        mouseIcon.setAlpha(0.7f);
        updateMouseIcon();
    }

    /**
     * Sets mouse selection without a click, so it skips the throttle and calls no listener, and it
     * applies the same accessibility text as the click handler.
     */
    public void setOnClickMouse(boolean selected) {
        mouseSelected = selected;
        mouseIcon.setSelected(mouseSelected);
        updateMouseIcon();
        if (mouseSelected) {
            AccessibilityUtils.setAccessibilityInfo(mouseLayout, mContext.getString(R.string.text_operation_enable),
                    mContext.getString(R.string.mouse_or_cancel), mContext.getString(R.string.toolbar_description_touchpad));
        } else {
            AccessibilityUtils.setAccessibilityInfo(mouseLayout, mContext.getString(R.string.mouse_icon_or_switch_text),
                    mContext.getString(R.string.mouse_or_cancel), mContext.getString(R.string.text_operation_enable));
        }
    }

    /**
     * Returns the more-functions button to unselected and clickable, undoing what onMoreFunClick
     * does on select.
     */
    public void resetMoreFun() {
        moreFunSelected = false;
        moreFunLayout.setClickable(true);
        moreFunIcon.setSelected(false);
        updateMoreFunIcon();
    }

    /**
     * Hides the badge but keeps the object in badgeDrawable.
     */
    public void clearBadgeState() {
        if (badgeDrawable != null && badgeDrawable.isVisible()) {
            badgeDrawable.setBadgeVisible(false);
        }
    }

    /**
     * Horizontal uses 24 dp side padding, 16 dp top and bottom padding, and 22 dp right margins
     * after the mouse and keypad buttons; vertical swaps the axes. onMeasure assumes these exact
     * spacings, so changing one means changing both.
     */
    public void setLayout(boolean isHorizontal) {
        LogUtil2.logInfo("setLayout", "isHorizontal " + isHorizontal);
        if (isHorizontal) {
            iconContainer.setOrientation(LinearLayout.HORIZONTAL);
            iconContainer.setPadding(DensityUtils.dpToPx(24), DensityUtils.dpToPx(16), DensityUtils.dpToPx(24), DensityUtils.dpToPx(16));
            setLayoutMargins(mouseLayout, 0, 0, DensityUtils.dpToPx(22), 0);
            setLayoutMargins(keypadLayout, 0, 0, DensityUtils.dpToPx(22), 0);
        } else {
            iconContainer.setOrientation(LinearLayout.VERTICAL);
            iconContainer.setPadding(DensityUtils.dpToPx(16), DensityUtils.dpToPx(24), DensityUtils.dpToPx(16), DensityUtils.dpToPx(24));
            setLayoutMargins(mouseLayout, 0, 0, 0, DensityUtils.dpToPx(22));
            setLayoutMargins(keypadLayout, 0, 0, 0, DensityUtils.dpToPx(22));
        }
    }

    // 设置RelativeLayout的边距
    public final void setLayoutMargins(RelativeLayout layout, int left, int top, int right, int bottom) {
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the layout's params must be
        // of that type or the cast throws. Setting the params back requests a new layout.
        if (layout != null) {
            LayoutParams params = (LayoutParams) layout.getLayoutParams();
            if (params != null) {
                params.setMargins(left, top, right, bottom);
                layout.setLayoutParams(params);
            }
        }
    }

    /**
     * The only path that changes keypadSelected; it also syncs the icon's selected state and
     * redraws it.
     */
    public void setKeyPadSelected(boolean selected) {
        keypadSelected = selected;
        keypadIcon.setSelected(keypadSelected);
        updateKeypadIcon();
    }

    public boolean isKeypadSelected() {
        return keypadSelected;
    }

    public boolean isMouseSelected() {
        return mouseSelected;
    }

    /**
     * The comparison is strictly greater: with lastClickTime at 1000, a click at 1600 is rejected
     * and one at 1601 is accepted. The initial value of 0 lets the first click through.
     */
    public boolean isClickAllowed() {
        return System.currentTimeMillis() - lastClickTime > clickIntervalMs;
    }

    public void refreshAllIcons() {
        updateMouseIcon();
        updateKeypadIcon();
        updateMoreFunIcon();
    }

    /**
     * Replaces the measured size with one built from the first icon's width and assumes all three
     * icons share that width. For example, a 100 px icon at density 2 gives 2·44 + 3·100 + 2·48 =
     * 484 px wide and 100 + 2·32 = 164 px high when horizontal; vertical swaps the two. The final
     * size ignores the incoming measure specs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Assumes this view's first child is the icon container and that its first child is a
        // button. If either is missing, the default measurement stands.
        ViewGroup containerView = (ViewGroup) getChildAt(0);
        if (containerView == null) {
            return;
        }
        View dragIcon = containerView.getChildAt(0);
        if (dragIcon == null) {
            return;
        }
        int iconSize = dragIcon.getMeasuredWidth();
        int realWidth = (DensityUtils.dpToPx(22) * 2) + iconSize * 3 + DensityUtils.dpToPx(24) * 2;
        int readHeight = iconSize + DensityUtils.dpToPx(16) * 2;

        if (iconContainer.getOrientation() == LinearLayout.VERTICAL) {
            realWidth = iconSize + DensityUtils.dpToPx(16) * 2;
            readHeight = (DensityUtils.dpToPx(22) * 2) + iconSize * 3 + DensityUtils.dpToPx(24) * 2;
        }
        LogUtil2.logInfo(TAG,  "width: " + width + " height: " + height
                + " realWidth: " + realWidth + " relHeight: " + readHeight
                + " iconSize: " + iconSize
                + " Orientation : " + iconContainer.getOrientation());
        setMeasuredDimension(realWidth, readHeight);
    }
}
