/*
 * A circular floating action button built as a container that stacks several child views, each a
 * square of side fabSize2, plus a centered icon ImageView. initAttributes reads sizes, shadow
 * offsets, colors and feature flags from XML. The overridden init hooks then build the shadow
 * view, blur view, border view, touch-light view, disabled overlay and icon, and each hook does
 * nothing if its child already exists. Size changes go through setFabSize to updateChildSizes,
 * which resizes the circle drawable and every stacked child. Shadow, blur, corner and alpha
 * styling is passed to absFabButtonHelper, which createHelper supplies as a CircleMaterialHelper.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import button.ButtonResources;
import app.circle.CircleMaterialHelper;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.widget.button.R;
import glassblur.GlassBlurView;
import grid.GridSystemFactory;

public class VFabButton extends AbsFabButton implements TransitionTargetProvider {
    // The button's padding around its shadow: left, top, right, bottom.
    public int fabModeP, fabModeQ, fabModeR, fabModeS;
    //按钮的大小信息
    public int fabSize2 = 0;//按钮的总尺寸
    //图标信息
    public Drawable icon;//图标的drawable
    public ImageView iconView;//图标视图
    /**
     * A value of -1 means wrap_content. The field itself starts at 0, so if no attributes are read
     * the icon gets a 0x0 box.
     */
    public int fabIconSize = 0;  //图标的尺寸

    /**
     * While this stays empty, the accessibility delegate adds nothing beyond what the superclass
     * fills in.
     */
    public String contentDescription = "";//无障碍部分需要用到


    public VFabButton(Context context) {
        // Every constructor ends up calling the four-argument one.
        this(context, null);
    }

    /**
     * 设置Fab图标大小
     */
    public void setFabIconSize(int fabIconSize){
        // Passes true, so a hidden icon view is made visible again.
        setFabIconSize(fabIconSize,true);
    }

    /**
     * 设置Fab大小
     */
    public void setFabSize(int fabSize2){
        // Passes true, so a real size change also calls requestLayout.
        setFabSize(fabSize2,true);
    }

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    /**
     * 设置图标大小
     * <p>
     * 参数值设置为-1时，图标尺寸为 wrap_content
     * </p>
     */
    public void setFabIconSize(int fabIconSize,boolean isRequestLayout) {
        // Before initFabLayout has created iconView, this call does nothing, and the requested
        // size is not stored either.
        if (iconView != null) {
            this.fabIconSize = fabIconSize;
            // New params are built on every call. For example, 24 gives a 24x24 box and -1 gives
            // wrap_content in both directions.
            FrameLayout.LayoutParams iconParams = (fabIconSize == -1) ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) : new FrameLayout.LayoutParams(this.fabIconSize, this.fabIconSize);
            iconParams.gravity = Gravity.CENTER;//居中
            iconView.setLayoutParams(iconParams);
            // Here the flag only decides whether a hidden icon is shown again. setLayoutParams
            // above already asks for a new layout pass.
            if (iconView.getVisibility() != VISIBLE && isRequestLayout) {
                iconView.setVisibility(VISIBLE);
            }
        }
    }
    public void setFabSize(int size,boolean isRequestLayout){
        // Passing the current size does nothing, so repeated calls with the same value cause no
        // relayout.
        if (this.fabSize2 != size){
            this.fabSize2 = size;
            // Child layout params are updated before requestLayout, so the next measure pass
            // already sees the new diameter.
            updateChildSizes();

            if (isRequestLayout){
                requestLayout();
            }
        }
    }
    /**
     * 构造
     *
     * @param context  上下文
     * @param attrs    参数集
     * @param defStyle 样式
     */
    public VFabButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * 构造
     *
     * @param context       上下文
     * @param attrs         参数集
     * @param defStyleAttr  样式
     * @param defStyleRes   默认样式
     */
    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs only after the superclass constructor has finished, so fields set up by the parent
        // are ready for use.
        init(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * 初始化无障碍信息
     */
    @Override
    public void initListeners() {
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                // The class name and click action are reported only when a description exists.
                // Otherwise the node keeps what super set.
                if (!TextUtils.isEmpty(contentDescription)) {
                    info.setContentDescription(contentDescription);
                    info.setClassName(Button.class.getName());
                    // The click action follows isEnabled at the moment the node is built, so a
                    // disabled button offers no click to accessibility services.
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        });
    }

    /**
     * 初始化属性
     *
     * @param attrs         参数集
     * @param defStyleAttr  样式
     * @param defStyleRes   默认样式
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // If no TypedArray comes back, every field keeps its current value, including fabSize2 at
        // 0.
        TypedArray a = ResMapManager.obtainTypedArray(context, attrs, R.styleable.VFabButton, defStyleAttr, defStyleRes);
        if (a == null)
            return;
        try {
            // These defaults are given in dp. At a density of 3 they become 45, 3 and 24 pixels.
            shadowOffsetPx = a.getDimension(R.styleable.VFabButton_vShadowLimit, DensityUtils2.dp2px(context, 15f));
            shadowOffsetX = a.getDimension(R.styleable.VFabButton_vShadowDx, DensityUtils2.dp2px(context, 1f));
            shadowOffsetY = a.getDimension(R.styleable.VFabButton_vShadowDy, DensityUtils2.dp2px(context, 8f));
            // Each hasValue guard leaves the inherited field unchanged when the attribute is
            // absent, rather than resetting it to 0.
            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowElevation)){
                this.shadowLeft = a.getDimension(R.styleable.VFabButton_vAIOSShadowElevation, 0f);
            }
            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowLightRadius)){
                this.shadowTop = a.getDimension(R.styleable.VFabButton_vAIOSShadowLightRadius, 0f);
            }
            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowLightZ)){
                this.shadowRight = a.getDimension(R.styleable.VFabButton_vAIOSShadowLightZ, 0f);
            }
            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowLightOffsetX)){
                this.shadowBottom = a.getDimension(R.styleable.VFabButton_vAIOSShadowLightOffsetX, 0f);
            }
            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowLightOffsetY)){
                this.shadowInset = a.getDimension(R.styleable.VFabButton_vAIOSShadowLightOffsetY, 0f);
            }
            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowColorLightAlpha)){
                this.radiusX = a.getFloat(R.styleable.VFabButton_vAIOSShadowColorLightAlpha, 0f);
            }

            if (a.hasValue(R.styleable.VFabButton_vAIOSShadowColorDarkAlpha)){
                this.radiusY = a.getFloat(R.styleable.VFabButton_vAIOSShadowColorDarkAlpha, 0f);
            }

            // The fallback color starts as a resource color. In night mode it goes through
            // resolveThemeColor; otherwise a themed main color looked up by name replaces it, with
            // the resource color as the default.
            int thememain = context.getResources().getColor(ButtonResources.getFabFillMainColor());
            if (nightMode) {
                thememain = resolveThemeColor(thememain);
            } else {
                thememain = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", thememain);
            }
            // This is 0 when the attribute is missing or is a literal color instead of a resource
            // reference.
            backgroundColorRes = a.getResourceId(R.styleable.VFabButton_vFabFillColor,0);
            // The current color and its default both start at the same value.
            defaultBackgroundColor= backgroundColor = a.getColor(R.styleable.VFabButton_vFabFillColor, thememain);
            shadowColorRes = a.getResourceId(R.styleable.VFabButton_vShadowColor,0);
            defaultShadowColor = shadowColor = a.getColor(R.styleable.VFabButton_vShadowColor, thememain);
            // -1 marks the attribute as absent, and only other values make the view clickable. An
            // opaque white color also reads back as -1, so it is treated the same way.
            fabSize = a.getColor(R.styleable.VFabButton_vShadowBackColorClicked, -1);
            interceptTouch = a.getBoolean(R.styleable.VFabButton_vShadowIsIntercept, true);
            // The cast truncates. For example, 46dp at a density of 2.75 is 126.5px and becomes
            // 126.
            fabSize2 = (int) a.getDimension(R.styleable.VFabButton_vFabSize, DensityUtils2.dp2px(context, 46f));//按钮的尺寸
            // The -1 default carries through to initFabLayout and setFabIconSize as wrap_content.
            fabIconSize = (int) a.getDimension(R.styleable.VFabButton_vFabIconSize, -1);    //图标的尺寸
            icon = a.getDrawable(R.styleable.VFabButton_vFabIcon);//图标的drawable
            this.followColor = a.getBoolean(R.styleable.VFabButton_vFollowColor, VThemeIconUtils.isFollowSystemColor());
            if (fabSize != -1) {
                setClickable(true);
            }
            if (a.hasValue(R.styleable.VFabButton_android_contentDescription)) {
                contentDescription = a.getString(R.styleable.VFabButton_android_contentDescription);
            }
            this.shadowShow = a.getBoolean(R.styleable.VFabButton_vShadowShow, true);
            this.highlightEnabled = a.getBoolean(R.styleable.VFabButton_vShadowAnimClose, false);
            autoMode = a.getBoolean(R.styleable.VFabButton_vShouldAutoRefreshModeColor,true);//刷新系统颜色
            autoFollow = a.getBoolean(R.styleable.VFabButton_vShouldAutoRefreshFollowColor,true);
            dynamicInvertEnabled = a.getBoolean(R.styleable.VFabButton_vDynamicInvertEnabled, false);
            miroZoShow = a.getBoolean(R.styleable.VFabButton_vIsWhiteFabBtn, false);


            // When liquid support is off, these three flags keep their earlier values. In custom
            // desktop mode liquidEnabled also keeps its earlier value.
            if (liquidSupported){
                if (!GridSystemFactory.isCustomDesktopMode(context)) {
                    this.liquidEnabled  = a.getBoolean(R.styleable.VFabButton_vFabLiquidSpringAniEnabled, true);
                }
                this.miroZoEnabled = a.getBoolean(R.styleable.VFabButton_vFabMiroZoEnabled, true);
                this.shadowEnabled = a.getBoolean(R.styleable.VFabButton_vGlassEffectEnabled, true);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            a.recycle();
        }
    }

    @Override
    public void initShadow() {
        if (fabDrawable == null){
            fabDrawable = new CircleShapeDrawable();
            // The radius is half the diameter, so a size of 126 gives 63.0.
            fabDrawable.setCircleRadius(fabSize2 / 2f);
            fabDrawable.setDrawableSize(fabSize2, fabSize2);
            fabDrawable.setFillColor(backgroundColor);
        }
    }
    @Override
    public void initBorder() {
        if (fabBlurView == null){
            // A plain View whose background is applied later by updateBlur through the helper.
            fabBlurView = new View(getContext());
            // A generated id gives the child a unique id without needing a resource.
            fabBlurView.setId(View.generateViewId());
            fabBlurView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(fabSize2, fabSize2);
            addView(fabBlurView, shadowParams);
        }
    }
    @Override
    public void initMiroZo() {
        if (fabBorderView == null){
            // Built the same way as the blur view: a full-size child with no accessibility role of
            // its own.
            fabBorderView = new View(getContext());
            fabBorderView.setId(View.generateViewId());
            fabBorderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(fabSize2, fabSize2);
            addView(fabBorderView, shadowParams);
        }
    }

    @Override
    public void initFabLayout() {
        // The icon view is created once. Later size changes go through setFabIconSize, because
        // updateChildSizes does not touch it.
        if (iconView == null) {
            iconView = new ImageView(getContext());//图标的View
            iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams iconParams;
            if (fabIconSize == -1) {
                iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                iconParams = new FrameLayout.LayoutParams(fabIconSize, fabIconSize);
            }
            // The icon is applied on both the wrap_content and the explicit-size paths; setIcon
            // needs iconView to be set, which has already happened at this point.
            setIcon(icon);
            iconParams.gravity = Gravity.CENTER;//居中
            // The icon is centered in the container whatever the container's padding and size.
            addView(iconView, iconParams);
        }
    }
    @Override
    public void onSizeUpdated() {
        // Colors are applied before corner radii are recomputed for the new size.
        applySystemColor();
        updateCornerRadius();
    }
    @Override
    public void initLiquid() {
        if (disabledOverlay == null){
            // A separate circle drawable, sized once here. Later size changes only update its
            // view's layout params.
            CircleShapeDrawable overlayDrawable = new CircleShapeDrawable();
            overlayDrawable.setCircleRadius(fabSize2 / 2.0f);   // 圆形半径
            overlayDrawable.setDrawableSize(fabSize2, fabSize2);
            overlayDrawable.setFillColor(Color.parseColor("#ffffff"));

            disabledOverlay = new View(getContext());
            disabledOverlay.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            disabledOverlay.setBackground(overlayDrawable);
            // A white circle at 30 percent alpha. It starts GONE, so it takes no space and draws
            // nothing until it is shown.
            disabledOverlay.setAlpha(0.3f);
            disabledOverlay.setVisibility(View.GONE);

            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(fabSize2, fabSize2);
            addView(disabledOverlay, overlayParams);
        }
    }
    @Override
    public void initView() {
        if (this.shadowView == null) {
            shadowView = new VFabShadowView(context, 0);
            shadowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(fabSize2, fabSize2);
            addView(shadowView, shadowParams);
        }
    }

    @Override
    public void initBackground() {
        // 创建独立的触摸光 View
        if (miroZoView == null && miroZoEnabled && liquidSupported) {
            miroZoView = new View(getContext());
            miroZoView.setId(R.id.vbutton_fab_touch_light);
            miroZoView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams touchParams = new FrameLayout.LayoutParams(fabSize2, fabSize2);
            addView(miroZoView, touchParams);
        }
    }
    /**
     * Any child that has not been created yet is skipped by the null check in applySizeToView.
     */
    public final void updateChildSizes() {
        // 更新 fabDrawable 的尺寸
        if (fabDrawable != null) {
            fabDrawable.setCircleRadius(fabSize2/ 2f);
            fabDrawable.setDrawableSize(fabSize2, fabSize2);
        }

        // 更新子 View 尺寸
        applySizeToView(fabBlurView);
        applySizeToView(fabBorderView);
        applySizeToView(miroZoView);
        applySizeToView(disabledOverlay);
        applySizeToView(shadowView);
    }
    public final void applySizeToView(View view) {
        if (view != null) {
            // The cast relies on each child having been added with FrameLayout.LayoutParams, as
            // the init hooks here do. The same params object is changed and then set back so a
            // layout request follows.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.width = fabSize2;
            lp.height = fabSize2;
            view.setLayoutParams(lp);
        }
    }
    @Override
    public void updateCornerRadius(){
        // Without a helper, neither the button nor the touch light gets its radius.
        if (absFabButtonHelper != null) {
            // The button uses a float half-size, while the touch light gets an integer half. For a
            // size of 127 those are 63.5 and 63.
            absFabButtonHelper.applyAlphaToButton(this, fabSize2 / 2.0f);

            // 触摸光在独立的 miroZoView 中，需要单独为它应用圆角
            if (miroZoEnabled && miroZoView != null) {
                absFabButtonHelper.applyCornerRadius(miroZoView, fabSize2 / 2);
            }
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public int getMiroZoReferenceSize() {
        // Integer division: 127 gives 63.
        return fabSize2 / 2;
    }

    @Override
    public void updateBlur() {
        if (absFabButtonHelper != null) {
            // Passes the current backgroundColor, so call this again after changing that color.
            absFabButtonHelper.applyBackground(fabBlurView, backgroundColor, fabSize2, fabDrawable);
        }
    }

    @Override
    public void updateFallback() {
        if (shadowView != null) {
            // Only the shadow color is pushed to shadowView here. Offsets are handled in
            // updateShadow through the helper.
            shadowView.setShadowColor(shadowColor);
        }
    }

    @Override
    public void updateShadow() {
        if (absFabButtonHelper != null) {
            // The helper receives the Y offset before the X offset.
            absFabButtonHelper.applyBounds(this, shadowOffsetPx,shadowColor,fabSize2, shadowOffsetY,shadowOffsetX);
        }
    }

    @Override
    public NorsaNia provide() {
        // Each call builds a new GlassBlurView with the background color current at that time.
        return new GlassBlurView(this,backgroundColor);
    }

    @Override
    public AbsFabButtonHelper createHelper(){
        // setFabShadow casts the helper to this type, so an override here must still return a
        // CircleMaterialHelper.
        return new CircleMaterialHelper(context);
    }

    @Override
    public void setFabAlpha(float alpha) {
        // The icon's alpha is set first on every path.
        if (iconView != null) {
            iconView.setAlpha(alpha);
        }
        if(absFabButtonHelper != null) {
            // With blur support, border and blur alpha are set and the method returns before the
            // shader output step used on the other path.
            if (blurSupported) {
                absFabButtonHelper.setBlurAlpha(alpha);
                absFabButtonHelper.setBorderAlpha(this, alpha);
                absFabButtonHelper.setBlurAlpha( alpha);
                return;
            }

            absFabButtonHelper.setBorderAlpha(this, alpha);
            absFabButtonHelper.setShaderOutputAlpha(fabBlurView, alpha);
            absFabButtonHelper.setBlurAlpha(alpha);
            return;
        }

        // 没有 helper 时直接设置子视图透明度
        if (fabBlurView != null) {
            fabBlurView.setAlpha(alpha);
        }

        if (shadowView != null) {
            shadowView.setShadowAlpha(alpha);
        }
    }

    @Override
    public void setFabIconAlpha(float alpha) {
        // Only the icon changes; the circle, border and shadow keep their alpha.
        if (iconView != null) {
            iconView.setAlpha(alpha);
        }
    }
    public void setFabPadding(){
        // Math.abs makes negative offsets add padding the same way positive ones do. With
        // shadowOffsetPx 45, X 3, Y 24 and size 126, calcP is 48, calcQ is 69 and calc is (int)
        // 18.9, which is 18. Left and right become 30, and top and bottom become 51.
        int calcP = (int) (shadowOffsetPx + Math.abs(shadowOffsetX));//左边距
        int calcQ = (int) (shadowOffsetPx + Math.abs(shadowOffsetY));//顶部距离
        int calc = (int) ((fabSize2 - fabSize2 * 0.7f) / 2f);
        fabModeP = calcP - calc;
        fabModeR = fabModeP;
        fabModeS = calcQ - calc;
        fabModeQ = fabModeS;
        // Top padding uses fabModeQ, which matches the bottom value; all four values are
        // recomputed here.
        setPadding(fabModeP, fabModeQ, fabModeR, fabModeS);
    }

    @Override
    public void setFabShadow(float offsetSize, float xOffset, float yOffset, float elevation, float fabStrokeWidth) {
        if (absFabButtonHelper != null) {
            // For example, size 126 with both factors at 1 gives a radius of 63. The x offset, y
            // offset and elevation arrive in dp and are converted to pixels below.
            float fabRadius = fabSize2 * fabStrokeWidth * offsetSize / 2f;

            ((CircleMaterialHelper)absFabButtonHelper).updateCircleShape(this, fabRadius, DensityUtils2.dp2px(context, xOffset),fabSize2, DensityUtils2.dp2px(context, yOffset),DensityUtils2.dp2px(context, elevation));

            // The redraw happens only when a helper exists; otherwise the call changes nothing.
            invalidate();
        }
    }



    public void setIcon(Drawable icon) {
        // Before iconView exists, the drawable is not stored. A null icon sets the view to GONE so
        // it takes no layout space.
        if (iconView != null) {
            this.icon = icon;
            if (this.icon == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(this.icon);
            }
        }
    }
}
