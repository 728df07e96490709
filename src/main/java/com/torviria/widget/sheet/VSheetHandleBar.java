/*
 * A drag handle view that shows one icon and exposes the sheet to accessibility as a scrollable
 * SeekBar. setState records the sheet state and announces changes.
 * onInitializeAccessibilityNodeInfo turns that state into a state description.
 * performAccessibilityAction maps scroll backward and forward onto state changes of the behaviour
 * given through setBehavior. Backgrounds set on the bar are applied to its icon instead.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.CanvasUtils;

public class VSheetHandleBar extends RelativeLayout {
    public Context context;
    public ImageView handleBarIcon;
    public VBottomSheetBehavior behavior;
    /**
     * Last recorded sheet state. The start value 5 counts as nothing recorded yet, so the first
     * real state is stored without an announcement.
     */
    public int state = 5;

    public VSheetHandleBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View root = inflater.inflate(R.layout.torviria_sheet_handle_bar_rom14_0, this);
        this.handleBarIcon = (ImageView) root.findViewById(R.id.sheet_bar_icon);
        CanvasUtils.setNightMode(this.handleBarIcon, 0);
        // Force-dark is disabled so the system dark theme does not recolour the handle icon.
        this.handleBarIcon.setForceDarkAllowed(false);
    }

    public ImageView getHandleBarIcon() {
        return this.handleBarIcon;
    }

    /**
     * Adds a role description through the extras bundle and marks the node scrollable with both
     * scroll actions. A state description is set only for states 3, 4 and 6, using the expand,
     * collapse and half-expand strings; other states leave it unset.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        Bundle bundle = info.getExtras();
        String drageViewRoleDescription = getResources().getString(R.string.torviria_sheet_drag_view_roledescription_rom14_0);
        bundle.putCharSequence("AccessibilityNodeInfo.roleDescription", drageViewRoleDescription);
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        switch (this.state) {
            case 2:
                return;
            case 3:
                info.setStateDescription(getResources().getString(R.string.torviria_sheet_expand_state_rom14_0));
                return;
            case 4:
                info.setStateDescription(getResources().getString(R.string.torviria_sheet_collapse_state_rom14_0));
                return;
            case 5:
                return;
            case 6:
                info.setStateDescription(getResources().getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                return;
            default:
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Both scroll actions are consumed and return true whatever the state; any other action
        // falls through to the default handling.
        Resources res = getResources();
        // 8192 = ACTION_SCROLL_BACKWARD
        if (action == 8192) {
            switch (this.state) {
                case 3:
                    if (this.behavior != null) {
                        // From state 3 the sheet steps to 6 when the behaviour is not
                        // fit-to-contents and its layout type is not 1; otherwise it goes straight
                        // to 4. With no behaviour set, nothing moves.
                        if (!this.behavior.isFitToContents() && this.behavior.getLayoutType() != 1) {
                            this.behavior.setState(6);
                            break;
                        } else {
                            this.behavior.setState(4);
                            break;
                        }
                    }
                    break;
                case 4:
                    // State 4 has no lower step, so scrolling backward only repeats the collapse
                    // announcement.
                    announceForAccessibility(res.getString(R.string.torviria_sheet_state_change_to_collapse_rom14_0));
                    break;
                default:
                    break;
                case 6:
                    this.behavior.setState(4);
                    break;
            }
            return true;
        }
        // 4096 = ACTION_SCROLL_FORWARD
        if (action == 4096) {
            switch (this.state) {
                case 3:
                    // At state 3 scrolling forward only repeats the expand announcement.
                    announceForAccessibility(res.getString(R.string.torviria_sheet_state_change_to_expan_rom14_0));
                    break;
                case 4:
                    if (this.behavior != null) {
                        // Mirror of the backward case: from 4, step to 6 under the same condition,
                        // otherwise jump to 3.
                        if (!this.behavior.isFitToContents() && this.behavior.getLayoutType() != 1) {
                            this.behavior.setState(6);
                            break;
                        } else {
                            this.behavior.setState(3);
                            break;
                        }
                    }
                    break;
                default:
                    break;
                case 6:
                    this.behavior.setState(3);
                    break;
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    public void setBehavior(VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Ignored while the bar is not VISIBLE and for states 1 and 2. Coming from 5, or repeating the
     * same state, only stores it. Any other change stores it and announces it: 3 then 4 announces
     * the collapse string, while 5 then 3 is silent.
     */
    public void setState(int newState) {
        if (getVisibility() != 0 || newState == 1 || newState == 2) {
            return;
        }
        if (this.state == 5 || this.state == newState) {
            this.state = newState;
            return;
        }
        this.state = newState;
        Resources res = getResources();
        switch (this.state) {
            case 3:
                announceForAccessibility(res.getString(R.string.torviria_sheet_state_change_to_expan_rom14_0));
                return;
            case 4:
                announceForAccessibility(res.getString(R.string.torviria_sheet_state_change_to_collapse_rom14_0));
                return;
            case 5:
                return;
            case 6:
                announceForAccessibility(res.getString(R.string.torviria_sheet_state_change_to_half_expan_rom14_0));
                return;
            default:
                return;
        }
    }

    /**
     * Backgrounds go to the icon rather than this layout; the null check covers calls made before
     * initViews has set the icon.
     */
    @Override
    public void setBackground(Drawable background) {
        if (this.handleBarIcon != null) {
            this.handleBarIcon.setBackground(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (this.handleBarIcon != null) {
            this.handleBarIcon.setBackgroundResource(resid);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (this.handleBarIcon != null) {
            this.handleBarIcon.setBackgroundDrawable(background);
        }
    }
}
