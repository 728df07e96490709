/*
 * Shows a gesture guide in a scroll view that closes with a custom transition from either the
 * close icon or the start button. The generated binding class fills the annotated view fields, and
 * initView and initListeners configure them. Because the result is set to OK at creation, the
 * caller receives RESULT_OK however the guide closes. Two preference flags are written as false:
 * isActivated on every resume and isNeedShowGestureGuide on destroy.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BasePresenter;
import com.torviria.core.utils.FontScaleUtils;
import com.vivo.responsivecore.c_2;
import com.vivo.springkit.nestedScroll.d;
import com.vivo.widget.common.AnimButton;

public class FirstTimeRemoteControlGestureGuideActivity extends BaseActivity implements GestureGuideView {
    @BindView(R.id.toolbar_gesture_guide)
    BbkTitleView mHeader;

    @BindView(R.id.iv_gesture_close)
    ImageView mTitleCloseIv;

    @BindView(R.id.start_remote_control)
    AnimButton mAnimButton;

    @BindView(R.id.line)
    View mLine;

    @BindView(R.id.scrollView_first)
    ScrollView mScrollView;

    @Override
    public void onViewReady() {

    }

    /**
     * Delegates to newPresenter, so the stored presenter is always a GestureGuidePresenter, which
     * onDestroy relies on when it casts it for release.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Passes this activity as the view together with the application context; the declared return
     * type is what keeps the cast in onDestroy valid.
     */
    protected GestureGuidePresenter newPresenter() {
        return new GestureGuidePresenter(this, getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow(false);
        // Set up front, so RESULT_OK is already the result whichever path later calls finish.
        setResult(RESULT_OK);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_time_remote_control_gesture_guide;
    }

    @Override
    public void initView(){
        d.a(getApplicationContext(), mScrollView, true);
        mHeader.setCenterText(getString(R.string.gesture_guide));
        mHeader.setMainTitleViewCenter(true);
        TextView titleTv = mHeader.getCenterView();
        // The fixed 15sp size is set before applyTextStyle, the same sequence
        // TitleView.setCenterText uses for its own title.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        FontScaleUtils.applyTextStyle(this, titleTv, 6);

    }

    @Override
    public void initListeners() {
        mTitleCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeader.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the top; the scroll listener below then hides the divider because
                // scrollY becomes 0.
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        mAnimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shows the divider under the header only when the content is scrolled away from the top.
        // INVISIBLE rather than GONE keeps the divider's space, so the layout does not shift as it
        // toggles.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mScrollView.getScrollY() == 0){
                    mLine.setVisibility(View.INVISIBLE);
                } else {
                    mLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResponsiveChanged(c_2 responsiveInfo) {
        super.onResponsiveChanged(responsiveInfo);
        // After the base class handles the change, the sensor is allowed to choose the orientation
        // again each time responsive info changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume, not only the first, so the flag is false whenever this guide
        // comes to the foreground.
        SPUtils.getInstance().put("isActivated", false);
    }

    @Override
    public void finish() {
        // super.finish runs first and the transition override then replaces the default exit
        // animation; the close icon and the start button both call finish, so they share it.
        super.finish();
        this.overridePendingTransition(R.anim.gesture_guide_activity_open_enter,
                R.anim.gesture_guide_activity_close_exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destruction regardless of which control closed the guide.
        SPUtils.getInstance().put("isNeedShowGestureGuide", false);
        // The presenter may be null if it was never created; otherwise release runs after
        // super.onDestroy.
        if (presenter != null) {
            ((GestureGuidePresenter) presenter).release();
        }
    }

}
