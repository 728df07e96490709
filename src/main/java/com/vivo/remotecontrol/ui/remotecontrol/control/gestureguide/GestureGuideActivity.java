/*
 * Hosts the gesture guide page, with a toolbar over a blur container and the guide fragment in the
 * page_content container. onCreate makes the window and system bars transparent, reads the
 * isLockPortrait, from and screenOrientation extras into fields, then calls applyOrientation,
 * which onDeviceInfoChanged calls again. When lockPortrait is set, onResume requests a fixed
 * orientation from screenOrientation, using the display rotation that onPause saved. The toolbar's
 * navigation icon closes the activity, and a tap on its title scrolls the fragment's list to the
 * top.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;

import app.control.ViewUtils;

import responsive.DeviceInfo2;

import ui.page.PageView;
import ui.page.PageHost;

import app.util3.DeviceUtils;
import app.util3.SystemBarInsets;
import app.util3.LogUtil2;

public class GestureGuideActivity extends BaseActivity<PageView> implements PageHost {

    @BindView(R.id.header)
    VToolbar mHeader;
    @BindView(R.id.top_blur_view_container)
    VBlurLinearLayout mTopBlurViewContainer;
    /**
     * Read from the "isLockPortrait" extra, default false. When fromType is 1 it chooses a locked
     * orientation over the sensor in applyOrientation, and onResume acts only while it is true.
     */
    public boolean lockPortrait;
    /**
     * Read from the "from" extra, default 0; applyOrientation treats only the value 1 differently.
     */
    public int fromType;
    /**
     * Read from the "screenOrientation" extra and compared in onResume with
     * Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT; any other value, including the
     * default 0, leaves the requested orientation unchanged there.
     */
    public int screenOrientation;
    /**
     * Display rotation saved in onPause. A value of 0 is treated as "none saved", so onResume
     * reads the live rotation instead.
     */
    public int lastRotation = 0;

    /**
     * Brings the blur container to the front so it draws above the page content. The toolbar
     * background is set transparent only when AiosUtils.isRom15OrAbove is false.
     */
    private void initHeader(String title) {
        mTopBlurViewContainer.bringToFront();
        mHeader.setTitle(title);
        mHeader.showInCenter(false);
        mHeader.setNavigationIcon(3859);
        if (!AiosUtils.isRom15OrAbove(this)) {
            mHeader.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.transparent)));
        }

    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_gusture_guide;

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The navigation icon simply finishes the activity.
        mHeader.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a GestureGuideFragment in page_content is scrolled; any other fragment, or
                // none, makes the tap do nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_content);
                if (fragment instanceof GestureGuideFragment) {
                    ((GestureGuideFragment) fragment).scrollToTop();
                }

            }
        });

    }

    @Override
    public void initListeners() {
        initHeader(getString(R.string.page_name_guide));
    }

    @Override
    public void setLightStatusBar(boolean isLight) {
        super.setLightStatusBar(isLight);
    }

    @Override
    public PageView createPresenter() {
        return new PageView(this, getApplicationContext());
    }

    public VBlurLinearLayout getTopBlurViewContainer() {
        return mTopBlurViewContainer;
    }

    /**
     * Chooses the requested orientation. Trace: fromType 1 with lockPortrait true gives
     * SCREEN_ORIENTATION_LOCKED, which keeps the orientation current at that moment, and
     * lockPortrait false gives SENSOR. Otherwise a pad or foldable whose deviceInfo type is
     * "foldable" gets PORTRAIT, any other pad or foldable (including a null deviceInfo) gets
     * UNSPECIFIED, and any other device gets PORTRAIT.
     */
    public final void applyOrientation(DeviceInfo2 deviceInfo) {
        if (fromType == 1) {
            if (lockPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            if (DeviceUtils.isPadDevice() || DeviceUtils.isFoldable()) {
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceType()) && TextUtils.equals(deviceInfo.getDeviceType(), "foldable")) {
                    //折叠屏恢复竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    //Pad支持旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            } else {
                //手机不支持旋转
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mHeader != null) {
            // On every configuration change the toolbar's horizontal margin is reset to
            // vigour_app_min_margin. The null check covers a change that arrives before the
            // binding has filled mHeader.
            ViewUtils.setHorizontalMargin(mHeader, getResources().getDimensionPixelSize(R.dimen.vigour_app_min_margin));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        // Status and navigation bars are made transparent only when CanvasUtils.isPad() is false;
        // the window background is made transparent on every device.
        if (!CanvasUtils.isPad()) {
            setStatusBarColor2(getResources().getColor(R.color.transparent));
            setNavigationBarColor2(getResources().getColor(R.color.transparent));
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.transparent)));
        // Any exception while reading the extras is logged, and fields not yet read keep their
        // defaults (false, 0, 0).
        try {
            Intent gestureGuideIntent = getIntent();
            if (gestureGuideIntent != null) {
                lockPortrait = gestureGuideIntent.getBooleanExtra("isLockPortrait", false);
                fromType = gestureGuideIntent.getIntExtra("from", 0);
                screenOrientation = gestureGuideIntent.getIntExtra("screenOrientation", 0);
            }
        } catch (Exception e) {
            LogUtil2.logInfo(tag, e.getMessage());
        }
        // Must follow the extras read, because the choice depends on fromType and lockPortrait.
        applyOrientation(getDeviceInfo2(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its reference to this activity when the activity is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved so onResume can tell which landscape side the device was in before the pause.
        lastRotation = getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the portrait lock, onResume leaves orientation to applyOrientation.
        if (!lockPortrait) {
            return;
        }
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Trace: with a saved rotation of ROTATION_90 the result is LANDSCAPE. Any other
            // rotation, including a live ROTATION_0 when nothing was saved, gives
            // REVERSE_LANDSCAPE.
            int rotation = lastRotation == 0 ? getWindowManager().getDefaultDisplay().getRotation() : lastRotation;
            if (rotation == Surface.ROTATION_90) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A device info change, such as a fold state change, runs the orientation choice again with
     * the new info.
     */
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        super.onDeviceInfoChanged(deviceInfo);
        applyOrientation(deviceInfo);
    }
}
