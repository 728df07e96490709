/*
 * Shows a gesture guide in a PopupWindow: a ViewPager2 of animation files paired with description
 * strings, page indicators, an arrow image and two buttons. The constructor picks three, two or
 * one pages from the guide type and sizes the window from screen metrics and device checks. It
 * then inflates and wires the content and starts auto play, except for type 3. updateLayout
 * repeats the sizing while the window is showing and also positions it; on some devices it centres
 * the popup in the app bounds, or posts a retry when the content has no usable measured height.
 * The arrow and primary button both forward to the GuideCallback, and the close button dismisses
 * the popup.
 */
package app.control;


import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import button.ButtonResources;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.GuideImageAdapter;
import com.vivo.remotecontrol.widget.ViewPagerIndicatorView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;
import com.vivo.sybenix.snap.FlingSnapHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dragdrop.MobileNetworkUtils;
import app.util3.DeviceUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NightModeUtils;
import app.util3.ScreenUtils2;
import app.util3.VersionUtils;
import app.util3.NightModeUtil;

public class GestureGuidePopup extends PopupWindow {
    /**
     * Match the 328 dp width and 360 dp height cap that the sizing code writes as literals.
     */
    public final int baseWidth = 328;
    public final int maxHeight = 360;
    public ImageView arrowView;
    /**
     * Value 1 or 2 selects that page set and any other value selects a single page; value 3 also
     * hides the indicator and text and skips auto play.
     */
    public int guideType = 1;
    public GuideImageAdapter imageAdapter;
    public List<String> imageNames;
    public LinearLayout textContainer;
    public GuideCallback listener;
    public boolean loopEnabled = false;
    public VButton primaryButton;
    public VPageIndicator pageIndicator;
    public ViewPagerIndicatorView indicatorView;
    public NestedScrollLayout3 scrollLayout;
    /**
     * Holds -1 until setArrowOffset stores a value.
     */
    public int arrowOffset = -1;
    public Context context;
    public ViewPager2 viewPager;
    public VButton closeButton;
    public List<String> descriptions;
    public FlingSnapHelper snapHelper;
    public LinearLayout container;

    public interface GuideCallback {
        void onAction();
    }

    /**
     * notifyDataSetChanged rebinds the pages so the new reduce-height flag takes effect.
     */
    public void setLoopEnabled(boolean loop) {
        this.loopEnabled = loop;
        this.imageAdapter.setReduceHeight(loop);
        GuideImageAdapter guideImageAdapter = this.imageAdapter;
        if (guideImageAdapter != null) {
            guideImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The sizing rules here must agree with updateLayout, which repeats them once the popup is
     * showing.
     */
    public GestureGuidePopup(Context context, int guide, boolean loop) {
        super(context);
        this.context = context;
        int width = DensityUtils.dp2px(328.0f);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Default width is 328 dp; if that leaves less than a 20 dp margin on each side, the width
        // becomes the screen width minus 15 dp per side. At density 3 on a 1000 px screen, 984 >
        // 1000 - 120, so the width is 1000 - 90 = 910.
        if (DensityUtils.dp2px(328.0f) > displayMetrics.widthPixels - (DensityUtils2.dip2px(20.0f) * 2)) {
            width = displayMetrics.widthPixels - (DensityUtils2.dip2px(15.0f) * 2);
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // When isPad is true or isTablet is false, a fixed height is used only on a foldable in
        // landscape: screen height minus 34 dp at top and bottom.
        if (DeviceUtils.isPad() || !ScreenUtils2.isTablet()) {
            if ((DeviceUtils.isFoldDevice(null) || DeviceUtils.isFoldable()) && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = displayMetrics.heightPixels - (DensityUtils.dp2px(34.0f) * 2);
            }
        } else {
            if (ScreenUtils2.isFoldScreen(context)) {
                // Height is capped at 360 dp: at density 3 with a 2000 px screen, 2000 - 102 - 200
                // = 1698 exceeds 1080, so the height is 1080.
                height = ((displayMetrics.heightPixels - DensityUtils.dp2px(34.0f)) - 200) > DensityUtils.dp2px(360.0f) ? DensityUtils.dp2px(360.0f) : (displayMetrics.heightPixels - DensityUtils.dp2px(34.0f)) - 200;
            }
            // Split screen on a foldable overrides the cap with screen height minus 68 dp.
            if (ScreenUtils2.isSplitScreen(context) && (DeviceUtils.isFoldDevice(null) || DeviceUtils.isFoldable())) {
                height = displayMetrics.heightPixels - (DensityUtils.dp2px(34.0f) * 2);
            }
        }
        setHeight(height);
        setWidth(width);
        // ColorDrawable with no arguments is transparent, so only the inflated content is drawn.
        setBackgroundDrawable(new ColorDrawable());
        this.guideType = guide;
        this.loopEnabled = loop;
        this.imageNames = new ArrayList();
        this.descriptions = new ArrayList();
        // imageNames and descriptions are filled in parallel, index for index, and handed together
        // to GuideImageAdapter, so they must stay the same length.
        if (guide == 1) {
            this.imageNames.add("gesture_guide_right_click_anim.json");
            this.imageNames.add("gesture_guide_drag_anim.json");
            this.imageNames.add("gesture_guide_selection_anim.json");
            this.descriptions.add(context.getString(R.string.remote_control_guide_pointer_right));
            this.descriptions.add(context.getString(R.string.remote_control_guide_drag_file));
            this.descriptions.add(context.getString(R.string.remote_control_guide_checking_documents));
        } else if (guide == 2) {
            this.imageNames.add("gesture_guide_enlarge_anim.json");
            this.imageNames.add("gesture_guide_slide_anim.json");
            this.descriptions.add(context.getString(R.string.remote_control_mirror_guide_enlarge_title));
            this.descriptions.add(context.getString(R.string.remote_control_guide_slide_images));
        } else {
            this.imageNames.add("gesture_guide_virtual_mouse_anim.json");
            this.descriptions.add(context.getString(R.string.remote_control_guide_pad_title));
        }
        // createContentView assigns every view field, so bindClickListeners and the auto-play
        // check must run after it.
        setContentView(createContentView());
        bindClickListeners();
        ViewPagerIndicatorView viewPagerIndicatorView = this.indicatorView;
        if (viewPagerIndicatorView != null && this.guideType != 3) {
            viewPagerIndicatorView.startAutoPlay();
        }
    }

    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.remote_control_guide_popup_content, (ViewGroup) null);
        this.container = (LinearLayout) view.findViewById(R.id.guide_container);
        // Clips the container to 32 dp rounded corners.
        DensityUtils.clipToRoundRect(this.container, DensityUtils2.dip2px(32.0f));
        this.viewPager = (ViewPager2) view.findViewById(R.id.guide_image);
        this.indicatorView = (ViewPagerIndicatorView) view.findViewById(R.id.indicator_view);
        this.scrollLayout = (NestedScrollLayout3) view.findViewById(R.id.scroll_layout);
        this.pageIndicator = (VPageIndicator) view.findViewById(R.id.page_indicator);
        this.textContainer = (LinearLayout) view.findViewById(R.id.text_container);
        this.primaryButton = (VButton) view.findViewById(R.id.primary_button);
        this.arrowView = (ImageView) view.findViewById(R.id.arrow_view);
        this.closeButton = (VButton) view.findViewById(R.id.close_button);
        // These views get night mode 0; the page indicator alone switches color type when the
        // context is in night mode.
        NightModeUtil.setViewNightMode(this.viewPager, 0);
        this.indicatorView.setNightMode(0);
        NightModeUtil.setViewNightMode(this.scrollLayout, 0);
        NightModeUtil.setViewNightMode(this.arrowView, 0);
        this.scrollLayout.setIsViewPager(true);
        this.scrollLayout.setIsDisplacement(false);
        if (NightModeUtils.isNightMode(this.context)) {
            this.pageIndicator.setColorType(1);
        }
        // With the glass effect, the close button takes only a text color from the ROM-version
        // resource map; otherwise it gets a blue stroke and blue text from app colors.
        if (AiosUtils.isGlassEffectSupported(this.context)) {
            this.closeButton.setTextColor(ResMapManager.byRomVer(this.context).getColor(ButtonResources.getFillBlueTextColor()));
        } else {
            this.closeButton.setStrokeColor(this.context.getColor(R.color.remote_control_text_blue));
            this.closeButton.setTextColor(this.context.getColor(R.color.remote_control_text_blue));
        }
        FontSizeUtils.limitFontSize(this.context, this.primaryButton.getButtonTextView(), 4);
        FontSizeUtils.limitFontSize(this.context, this.closeButton.getButtonTextView(), 4);
        if (this.guideType == 3) {
            this.pageIndicator.setVisibility(View.GONE);
            this.textContainer.setVisibility(View.GONE);
        }
        // Give the RecyclerView inside ViewPager2 a fixed id.
        try {
            // Reads ViewPager2's private mRecyclerView field by reflection; if the field is absent
            // or inaccessible, the error is logged and setup continues.
            Field declaredField = ViewPager2.class.getDeclaredField("mRecyclerView");
            declaredField.setAccessible(true);
            ((RecyclerView) declaredField.get(this.viewPager)).setId(3);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil2.logError("GestureGuidePopupWindow", " ViewPager2 RecyclerView setId exception ");
        }
        // ViewPager2's first child is its internal RecyclerView. Any existing fling listener is
        // cleared first because SnapHelper.attachToRecyclerView throws when one is already set.
        View childAt = this.viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) childAt;
            if (recyclerView.getOnFlingListener() != null) {
                recyclerView.setOnFlingListener(null);
            }
            this.snapHelper = new FlingSnapHelper();
            this.snapHelper.attachToRecyclerView(recyclerView);
            // Links the snap helper and the scroll layout in both directions.
            this.snapHelper.setLayoutRef(this.scrollLayout);
            this.scrollLayout.setFlingSnapHelper(this.snapHelper);
        }
        // The third argument is true only for guide type 1; loopEnabled is read here, which is why
        // the constructor sets it before building the view.
        this.imageAdapter = new GuideImageAdapter(this.imageNames, this.descriptions, this.guideType == 1, this.loopEnabled);
        this.viewPager.setAdapter(this.imageAdapter);
        this.viewPager.setMotionEventSplittingEnabled(false);
        // Page count equals the number of image names: 3, 2 or 1.
        this.indicatorView.setTotalPage(this.imageNames.size());
        this.indicatorView.setAdapter(this.imageAdapter);
        // On ROM versions at or above the threshold with custom fonts enabled, the primary button
        // uses a variable typeface with weight 500 and optical size 11, falling back to bold when
        // creation returns null.
        if (VersionUtils.getRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isCustomFontEnabled()) {
            Typeface uiParamsTypeface = FontUtils.createTypeface("'wght' 500,'opsz' 11");
            if (uiParamsTypeface == null) {
                uiParamsTypeface = Typeface.DEFAULT_BOLD;
            }
            this.primaryButton.getButtonTextView().setTypeface(uiParamsTypeface);
        }
        return view;
    }

    public final void bindClickListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GestureGuidePopup.this.onCloseClick(view);
            }
        });
        this.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GestureGuidePopup.this.onImageClick(view);
            }
        });
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GestureGuidePopup.this.onPrimaryClick(view);
            }
        });
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    /**
     * listener is used without a null check, so setListener must be called before the arrow or
     * primary button can be tapped.
     */
    public final void onImageClick(View view) {
        this.listener.onAction();
    }

    public final void onPrimaryClick(View view) {
        this.listener.onAction();
    }

    /**
     * Does nothing unless the popup is showing. It recomputes width and height with the
     * constructor's rules, then the y offset, and finishes with update(x, y, width, height,
     * force).
     */
    public void updateLayout() {
        if (!isShowing()) {
            return;
        }
        // Passed as the x argument of update, so the popup is placed at x 0.
        int width = 0;
        int defaultWidth = DensityUtils.dp2px(328.0f);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int width2 = DensityUtils.dp2px(328.0f) > displayMetrics.widthPixels - (DensityUtils2.dip2px(20.0f) * 2)
                ? displayMetrics.widthPixels - (DensityUtils2.dip2px(15.0f) * 2) : defaultWidth;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!DeviceUtils.isPad() && ScreenUtils2.isTablet()) {
            if (ScreenUtils2.isFoldScreen(this.context)) {
                int dp2px = (displayMetrics.heightPixels - DensityUtils.dp2px(34.0f)) - 200;
                if (dp2px > DensityUtils.dp2px(360.0f)) {
                    dp2px = DensityUtils.dp2px(360.0f);
                }
                height = dp2px;
            }
            if (ScreenUtils2.isSplitScreen(this.context) && (DeviceUtils.isFoldDevice(null) || DeviceUtils.isFoldable())) {
                height = displayMetrics.heightPixels - (DensityUtils.dp2px(34.0f) * 2);
            }
        } else if ((DeviceUtils.isFoldDevice(null) || DeviceUtils.isFoldable()) && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = this.context.getResources().getDisplayMetrics().heightPixels - (DensityUtils.dp2px(34.0f) * 2);
        }
        // Default y offset is 34 dp.
        int dp2px2 = DensityUtils.dp2px(34.0f);
        // Only a wrap-content height is replaced by a measured one; fixed heights keep y at 34 dp.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View contentView = getContentView();
            // UNSPECIFIED measure specs give the content's natural height without any size limit.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight = contentView.getMeasuredHeight();
            // Centring applies only when isMobileNetwork or isPad returns true. For example, app
            // bounds 2400 px tall and a measured height of 1000 px give y = (2400 - 1000) / 2 =
            // 700.
            if (MobileNetworkUtils.isMobileNetwork(this.context) || DeviceUtils.isPad()) {
                Rect appBounds = this.context.getResources().getConfiguration().windowConfiguration.getAppBounds();
                // Center the popup vertically inside the app bounds.
                dp2px2 = (measuredHeight <= 0 || appBounds == null || appBounds.height() <= measuredHeight) ? dp2px2 : (appBounds.height() - measuredHeight) / 2;
                LogUtil2.logInfo("GestureGuidePopupWindow", "viewHeight : " + measuredHeight + " y : " + dp2px2 + " appRect : " + appBounds);
                // When appBounds is missing, the default y offset is kept.
                if ((appBounds != null && measuredHeight > appBounds.height()) || measuredHeight <= 0) {
                    // Measured height is unusable; retry once the view is laid out.
                    contentView.post(new Runnable() {
                        // Runs after the view has been laid out and reads its real height; it
                        // updates only if that height is positive and smaller than the bounds,
                        // otherwise the popup keeps its current geometry.
                        @Override
                        public void run() {
                            int updateHeight = contentView.getHeight();
                            Rect appBounds2 = GestureGuidePopup.this.context.getResources().getConfiguration().windowConfiguration.getAppBounds();
                            LogUtil2.logInfo("GestureGuidePopupWindow", "viewHeight2 : " + updateHeight + " appRect : " + appBounds2);
                            if (updateHeight > 0 && appBounds2 != null && appBounds2.height() > updateHeight) {
                                int y = (appBounds2.height() - updateHeight) / 2;
                                GestureGuidePopup.this.update(0, y, width2, updateHeight, true);
                            }
                        }
                    });
                    // Returns without an immediate update; the posted runnable does the sizing
                    // instead.
                    return;
                }
            }
            height = measuredHeight;
        }
        // The force flag makes PopupWindow reposition the window even if the values seem
        // unchanged.
        update(width, dp2px2, width2, height, true);
        LogUtil2.logInfo("GestureGuidePopupWindow", dp2px2 + "/" + width2 + "/" + height);
    }

    public void setListener(GuideCallback guideCallback) {
        this.listener = guideCallback;
    }

    /**
     * Stores the value, then passes it under the key "arrow_right" to
     * AnimatedDrawableUtils.recolorPaths on the loaded arrow drawable before setting that drawable
     * on arrowView.
     */
    public void setArrowOffset(int val) {
        this.arrowOffset = val;
        Drawable drawable = ResourceUtils.getDrawableById(this.context, R.drawable.remote_control_guide_arrow);
        HashMap hashMap = new HashMap();
        hashMap.put("arrow_right", Integer.valueOf(val));
        AnimatedDrawableUtils.recolorPaths(drawable, hashMap);
        this.arrowView.setImageDrawable(drawable);
    }
}
