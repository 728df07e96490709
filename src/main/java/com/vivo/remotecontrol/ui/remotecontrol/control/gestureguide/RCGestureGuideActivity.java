/*
 * Shows a scrollable gesture guide page and handles every way of leaving it. The close icon and
 * the bottom button both end in finish, and the finish override adds a custom transition to each
 * exit. Tapping the toolbar title jumps the scroll view to the top. A scroll listener shows the
 * bottom line only once the content has been scrolled. An error dialog, shown only while this page
 * is resumed, can also close it after posting a FileTransferCloseEvent. Lifecycle hooks write two
 * PreferenceStore booleans: isActivated on each resume and isNeedShowGestureGuide on destroy.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import prefs.PreferenceStore;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.scroll.SpringEffectHelper;

import butterknife.BindView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.event.FileTransferCloseEvent;

import org.greenrobot.eventbus.EventBus;

import remotecontrol.manager.RunningActivityManager;

import responsive.DeviceInfo2;

import ui.page.PageHost;
import ui.page.PageView;

import app.util3.ErrorMessages;
import app.util3.FontSizeUtils;
import app.util3.LogUtil2;
import app.util3.NightModeUtil;

/**
 * 手势操作新手引导页
 */
public class RCGestureGuideActivity extends BaseActivity<PageView> implements PageHost {

    /**
     * Toolbar that holds the page title; initListeners restyles its title text view, and a title
     * click scrolls back to the top.
     */
    @BindView(R.id.rc_header_tb)
    VToolbar mHeader;

    @BindView(R.id.rc_title_close_iv)
    ImageView mTitleCloseIv;

    /**
     * Bottom button whose click only calls finish, with no setResult of its own; the result stays
     * RESULT_OK because onCreate already set it.
     */
    @BindView(R.id.rc_button)
    VButton mAnimButton;
    /**
     * Line that is visible only while the scroll view is away from its top position.
     */
    @BindView(R.id.rc_bottom_line)
    View mLine;
    @BindView(R.id.rc_message_scroll_view)
    ScrollView mScrollView;



    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.rc_gesture_guide_activity;
    }

    /**
     * Wires every click and scroll reaction, so the bound view fields must already be non-null
     * when this runs.
     */
    @Override
    public void initData() {
        mTitleCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish so the caller receives RESULT_OK from this exit
                // path.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mHeader.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollView.fullScroll(View.FOCUS_UP);
            }
        });
        mAnimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The listener is registered on the view tree observer, so it fires for scroll changes
        // anywhere in that tree; it reads mScrollView's own offset rather than the view that
        // scrolled.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // At scrollY 0 the line becomes INVISIBLE, which keeps its layout space so nothing
                // shifts; any offset, even 1px, shows it.
                if (mScrollView.getScrollY() == 0) {
                    mLine.setVisibility(View.INVISIBLE);
                } else {
                    mLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets up appearance rather than listeners: spring scrolling on the scroll view, the title
     * text at 15sp passed through FontSizeUtils.limitFontSize, and a night mode setting on the
     * scroll view.
     */
    @Override
    public void initListeners() {
        SpringEffectHelper.setSpringEffectInternal(getApplicationContext(), mScrollView, true);
        mHeader.setTitle(getString(R.string.rc_gesture_guide_title));
        TextView titleTextView = mHeader.getTitleTextView();
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        FontSizeUtils.limitFontSize(this, titleTextView, 6);
        NightModeUtil.setViewNightMode(mScrollView, 0);

    }

    @Override
    public PageView createPresenter() {
        return new PageView(this,getApplicationContext());
    }


    /**
     * Shows a disconnect dialog for an error code only when the resumed activity name recorded by
     * RunningActivityManager equals this activity's tag; otherwise it logs the name and returns,
     * so an instance that is not in front shows nothing.
     */
    public void showErrorDialog(int code) {
        String currentActivtiyName = RunningActivityManager.getInstance().getResumedActivityName();
        if (!TextUtils.equals(currentActivtiyName, tag)) {
            LogUtil2.logError(tag, "showErrorMsg, currentActivtiyName:" + currentActivtiyName);
            return;
        }
        // Also skipped while the page is finishing or has no window decor view, because a dialog
        // cannot attach in either case.
        if (!isFinishing() && getWindow() != null && getWindow().getDecorView() != null) {
            // The generic message from ErrorMessages is replaced when the code matches the battery
            // mode, power mode or idle model check; these are tested in that order, so the first
            // match wins.
            String message = ErrorMessages.getErrorMessage(code);
            if (RemoteControlPresenter.isBatteryModeDisconnected(code)) {
                message = getString(R.string.rc_connect_device_battery_mode_closed_tip);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(code)) {
                message = getString(R.string.rc_connect_device_energy_mode_closed_tip);
            } else if (RemoteControlPresenter.isIdleModelDisconnected(code)) {
                message = getString(R.string.rc_connect_device_base_model_deactivated_tip);
            }
            showNotificationDialog(getString(R.string.rc_connect_device_closed), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Only the positive button acts; every other button falls through with no
                    // effect.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            EventBus.getDefault().post(new FileTransferCloseEvent());
                            // Finish runs 300 ms after the event is posted, which gives
                            // subscribers time to react before the page closes.
                            mScrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 300);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Every finish call plays the page's own pair of animations, whether it comes from the dialog,
     * the close icon or the button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.rc_left_right_to_center_demo_anim, R.anim.rc_center_to_left_right_demo_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        // The default result is RESULT_OK from creation onward, so leaving by the bottom button
        // also reports it.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Written on every destroy, whatever path led there.
        PreferenceStore.getInstance().putBoolean("isNeedShowGestureGuide",false);
        // presenter is the field that createPresenter filled; it is detached here only if it was
        // created.
        PageView pageView = (PageView) presenter;
        if (pageView != null) {
            pageView.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, not only the first one.
        PreferenceStore.getInstance().putBoolean("isActivated", false);
    }

    /**
     * Runs the base handling first, then requests sensor orientation on every device info change,
     * which replaces any orientation requested earlier.
     */
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        super.onDeviceInfoChanged(deviceInfo);
        //新手引导页跟随传感器方向旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
