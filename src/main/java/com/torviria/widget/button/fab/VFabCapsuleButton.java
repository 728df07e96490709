/*
 * Builds a capsule-shaped floating button on AbsFabButton with two icons side by side in a centred
 * horizontal LinearLayout. That layout sits over full-size layers: a blur view, a border view, a
 * shadow view, a disabled overlay and an optional touch-light view, plus a fill drawable.
 * initAttributes loads styled attributes into fields, and the init* overrides then build each
 * part, each guarded so it is created only once. onMeasure stretches every layer to the measured
 * size and records viewWidth and viewHeight, which updateBlur, updateShadow and setFabShadow pass
 * to the helper from createHelper. onFollowRadiusChanged turns allRadius into currentRadius, which
 * onSizeUpdated and the update* methods push out to the helper and the layers.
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
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.widget.button.R;

import button.ButtonResources;
import app.circle.CapsuleMaterialHelper;
import glassblur.GlassShadowBlurView;
import grid.GridSystemFactory;

/**
 * 胶囊形悬浮按钮，包含左右两个图标
 **/
public class VFabCapsuleButton extends AbsFabButton implements TransitionTargetProvider {
    /**
     * Both icon views stay null until initFabLayout creates them, so every public method below
     * checks them for null first.
     */
    public ImageView leftIconView, rightIconView;
    public Drawable leftIconDrawable, rightIconDrawable;
    public LinearLayout contentLayout;
    /**
     * -1 means the icons wrap their drawables, and a positive value is a square size in pixels;
     * initAttributes replaces this 0.
     */
    public int iconSize = 0;
    public String leftIconDescription = "", rightIconDescription = "";
    public int contentStartPadding, contentEndPadding, contentTopPadding, contentBottomPadding, iconPadding;
    /**
     * allRadius is the configured overall radius, and the four corner fields are per-corner values
     * that default to it.
     */
    public int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, allRadius ;
    /**
     * viewHeight and viewWidth are the sizes from the last onMeasure; they stay 0 until the first
     * measure pass.
     */
    public int viewHeight;
    public int viewWidth;

    /**
     * The radius actually applied; onFollowRadiusChanged may swap it for the small system variant.
     */
    public int currentRadius;

    public VFabCapsuleButton(@NonNull Context context) {
        this(context, null);
    }

    public VFabCapsuleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabCapsuleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here; after the superclass constructor it passes the same
     * arguments to init.
     */
    public VFabCapsuleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initListeners() {
        // The container is hidden from accessibility so that each icon is announced as its own
        // button with its own description.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Dereferences both icon views, so this must run after initFabLayout has created them, or
        // it throws NullPointerException.
        leftIconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        leftIconView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // A null or empty description leaves the node as the ImageView default, without
                // the Button class name or the click action.
                if (!TextUtils.isEmpty(leftIconDescription)) {
                    info.setContentDescription(leftIconDescription);
                    info.setClassName(Button.class.getName());
                    // isEnabled here is the capsule's own state, not the icon's, so disabling the
                    // whole button removes the click action from both icons.
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        });

        rightIconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        rightIconView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Same rules as the left icon, but for the right description.
                if (!TextUtils.isEmpty(rightIconDescription)) {
                    info.setContentDescription(rightIconDescription);
                    info.setClassName(Button.class.getName());
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        });
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // When the attribute lookup yields null, every field keeps its field default; for example
        // iconSize stays 0 and the radii stay 0.
        TypedArray typedArray = ResMapManager.obtainTypedArray(context, attrs, R.styleable.VFabCapsuleButton, defStyleAttr, defStyleRes);
        if (typedArray == null) {
            return;
        }
        try {
            // Defaults are an 8dp shadow limit, a 0dp horizontal offset and a 4dp vertical offset,
            // converted to pixels.
            shadowOffsetPx = typedArray.getDimension(R.styleable.VFabCapsuleButton_vShadowLimit, DensityUtils2.dp2px(context, 8.0F));
            shadowOffsetX = typedArray.getDimension(R.styleable.VFabCapsuleButton_vShadowDx, DensityUtils2.dp2px(context, 0.0F));
            shadowOffsetY = typedArray.getDimension(R.styleable.VFabCapsuleButton_vShadowDy, DensityUtils2.dp2px(context, 4.0F));

            int indexAIOSShadowElevation = R.styleable.VFabCapsuleButton_vAIOSShadowElevation;
            if (typedArray.hasValue(indexAIOSShadowElevation)) {
                shadowLeft = typedArray.getDimension(indexAIOSShadowElevation, 0);
            }
            int indexAIOSShadowLightRadius = R.styleable.VFabCapsuleButton_vAIOSShadowLightRadius;
            if (typedArray.hasValue(indexAIOSShadowLightRadius)) {
                shadowTop = typedArray.getDimension(indexAIOSShadowLightRadius, 0);
            }
            int indexAIOSShadowLightZ = R.styleable.VFabCapsuleButton_vAIOSShadowLightZ;
            if (typedArray.hasValue(indexAIOSShadowLightZ)) {
                shadowRight = typedArray.getDimension(indexAIOSShadowLightZ, 0);
            }
            int indexAIOSShadowLightOffsetX = R.styleable.VFabCapsuleButton_vAIOSShadowLightOffsetX;
            if (typedArray.hasValue(indexAIOSShadowLightOffsetX)) {
                shadowBottom = typedArray.getDimension(indexAIOSShadowLightOffsetX, 0);
            }
            int indexAIOSShadowLightOffsetY = R.styleable.VFabCapsuleButton_vAIOSShadowLightOffsetY;
            if (typedArray.hasValue(indexAIOSShadowLightOffsetY)) {
                shadowInset = typedArray.getDimension(indexAIOSShadowLightOffsetY, 0);
            }
            int indexAIOSShadowColorLightAlpha = R.styleable.VFabCapsuleButton_vAIOSShadowColorLightAlpha;
            if (typedArray.hasValue(indexAIOSShadowColorLightAlpha)) {
                radiusX = typedArray.getFloat(indexAIOSShadowColorLightAlpha, 0);
            }
            int indexAIOSShadowColorDarkAlpha = R.styleable.VFabCapsuleButton_vAIOSShadowColorDarkAlpha;
            if (typedArray.hasValue(indexAIOSShadowColorDarkAlpha)) {
                radiusY = typedArray.getFloat(indexAIOSShadowColorDarkAlpha, 0);
            }

            // The fill and shadow fallback colour comes from two places. In night mode it is
            // resolved from the main colour. In day mode the theme value
            // "torviria.button.main_color" is used, falling back to the same main colour.
            int defMainColor = context.getResources().getColor(ButtonResources.getFabFillMainColor());
            int defDayColor;
            if (nightMode) {
                defDayColor = resolveThemeColor(defMainColor);
            } else {
                defDayColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", defMainColor);
            }

            int indexFabFillColor = R.styleable.VFabCapsuleButton_vFabFillColor;
            // The resource id is 0 when the attribute is absent or holds a literal colour; the
            // resolved colour is kept separately.
            backgroundColorRes = typedArray.getResourceId(indexFabFillColor, 0);
            backgroundColor = typedArray.getColor(indexFabFillColor, defDayColor);
            // The first resolved fill colour is saved so it can be restored later.
            defaultBackgroundColor = backgroundColor;

            int indexShadowColor = R.styleable.VFabCapsuleButton_vShadowColor;
            shadowColorRes = typedArray.getResourceId(indexShadowColor, 0);
            defaultShadowColor = typedArray.getColor(indexShadowColor, defDayColor);
            shadowColor = defaultShadowColor;

            fabSize = typedArray.getColor(R.styleable.VFabCapsuleButton_vShadowBackColorClicked, -1);
            interceptTouch = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vShadowIsIntercept, false);

            // -1 is the wrap-content marker that initLeftIcon and initRightIcon check for.
            iconSize = (int) typedArray.getDimension(R.styleable.VFabCapsuleButton_vFabIconSize, -1);

            int indexAllRadius = R.styleable.VFabCapsuleButton_vAllRadius;
            // Both fields start from the same value. For example, with no radius attributes and a
            // 28px capsule radius dimension, allRadius, currentRadius and all four corners end up
            // as 28.
            currentRadius = allRadius = (int) typedArray.getDimension(indexAllRadius,
                    context.getResources().getDimensionPixelSize(ButtonResources.getCapsuleFabRadius()));
            int indexTopLeftRadius = R.styleable.VFabCapsuleButton_vTopLeftRadius;
            int indexBottomLeftRadius = R.styleable.VFabCapsuleButton_vBottomLeftRadius;
            int indexTopRightRadius = R.styleable.VFabCapsuleButton_vTopRightRadius;
            int indexBottomRightRadius = R.styleable.VFabCapsuleButton_vBottomRightRadius;

            topLeftRadius = (int) typedArray.getDimension(indexTopLeftRadius, currentRadius);
            bottomLeftRadius = (int) typedArray.getDimension(indexBottomLeftRadius, currentRadius);
            topRightRadius = (int) typedArray.getDimension(indexTopRightRadius, currentRadius);
            bottomRightRadius = (int) typedArray.getDimension(indexBottomRightRadius, currentRadius);

            contentStartPadding = (int) typedArray.getDimension(R.styleable.VFabCapsuleButton_vFabContentStartPadding, 0);
            contentEndPadding = (int) typedArray.getDimension(R.styleable.VFabCapsuleButton_vFabContentEndPadding, 0);
            contentTopPadding = (int) typedArray.getDimension(R.styleable.VFabCapsuleButton_vFabContentTopPadding, 0);
            contentBottomPadding = (int) typedArray.getDimension(R.styleable.VFabCapsuleButton_vFabContentBottomPadding, 0);
            iconPadding = (int) typedArray.getDimension(R.styleable.VFabCapsuleButton_vFabIconPadding, 0);

            // A missing drawable comes back as null, and setLeftIcon or setRightIcon then hides
            // that icon.
            leftIconDrawable = typedArray.getDrawable(R.styleable.VFabCapsuleButton_vFabLeftIcon);
            rightIconDrawable = typedArray.getDrawable(R.styleable.VFabCapsuleButton_vFabRightIcon);
            int indexFollowColor = R.styleable.VFabCapsuleButton_vFollowColor;
            followColor = typedArray.getBoolean(indexFollowColor, VThemeIconUtils.isFollowSystemColor());

            if (fabSize != -1) {
                setClickable(true);
            }

            // getString returns null when the attribute is absent; the accessibility delegates
            // accept this because TextUtils.isEmpty treats null as empty.
            leftIconDescription = typedArray.getString(R.styleable.VFabCapsuleButton_vLeftIconDescription);
            rightIconDescription = typedArray.getString(R.styleable.VFabCapsuleButton_vRightIconDescription);

            shadowShow = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vShadowShow, true);
            highlightEnabled = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vShadowAnimClose, false);
            autoMode = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vShouldAutoRefreshModeColor, true);
            autoFollow = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vShouldAutoRefreshFollowColor, true);
            dynamicInvertEnabled = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vDynamicInvertEnabled, false);
            // followRadius and autoRadius always start with the same value, taken from the
            // attribute or else from the system follow-radius setting.
            followRadius = autoRadius = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vFollowRadius, VThemeIconUtils.isFollowSystemRadius());
            miroZoShow = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vIsWhiteFabBtn, false);

            // These three flags are read only when liquidSupported is already true; otherwise they
            // keep whatever values they held before this call.
            if (liquidSupported) {
                if (!GridSystemFactory.isCustomDesktopMode(context)) {
                    // In custom desktop mode liquidEnabled is not read from the attributes and
                    // keeps its prior value.
                    liquidEnabled = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vFabLiquidSpringAniEnabled, true);
                }
                miroZoEnabled = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vFabMiroZoEnabled, true);
                shadowEnabled = typedArray.getBoolean(R.styleable.VFabCapsuleButton_vGlassEffectEnabled, true);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads above throws.
            typedArray.recycle();
        }
    }

    @Override
    public void initShadow() {
        // Guarded so the drawable is built once; later radius changes go through updateFallback.
        if (fabDrawable != null) {
            return;
        }
        fabDrawable = new CircleShapeDrawable();
        fabDrawable.setCornerRadii(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        fabDrawable.setFillColor(backgroundColor);
        // A zero draw size until onMeasure supplies the real width and height.
        fabDrawable.setDrawSize(0, 0);
    }

    @Override
    public void initBorder() {
        if (fabBlurView != null) {
            return;
        }
        fabBlurView = new View(getContext());
        fabBlurView.setId(View.generateViewId());
        fabBlurView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Zero-size params are overridden in onMeasure, which re-measures this view to exactly the
        // button's size, so it covers the whole button.
        FrameLayout.LayoutParams fabLayoutParams = new FrameLayout.LayoutParams(0, 0);
        addView(fabBlurView, fabLayoutParams);
    }

    @Override
    public void initMiroZo() {
        if (fabBorderView != null) {
            return;
        }
        fabBorderView = new View(getContext());
        fabBorderView.setId(View.generateViewId());
        fabBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Same zero-size approach as the blur view; onMeasure stretches it to full size.
        FrameLayout.LayoutParams fabLayoutParams = new FrameLayout.LayoutParams(0, 0);
        addView(fabBorderView, fabLayoutParams);
    }

    @Override
    public void initFabLayout() {
        // The content layout is created only once, but the icon initialisers still run on every
        // call and skip themselves once built.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setPaddingRelative(contentStartPadding, contentTopPadding, contentEndPadding, contentBottomPadding);

            FrameLayout.LayoutParams lytlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lytlayoutParams.gravity = Gravity.CENTER;
            contentLayout.setLayoutParams(lytlayoutParams);

            addView(contentLayout, lytlayoutParams);
        }
        // The left icon is added first, so it is the start child of the horizontal layout;
        // contentLayout must already exist here.
        initLeftIcon();
        initRightIcon();
    }

    @Override
    public void onSizeUpdated() {
        // The order matters: currentRadius must be resolved before updateCornerRadius hands it to
        // the helper.
        onFollowRadiusChanged();
        applySystemColor();
        updateCornerRadius();
    }

    @Override
    public void initLiquid() {
        if (disabledOverlay != null) {
            return;
        }
        CircleShapeDrawable disabledDrawable = new CircleShapeDrawable();
        disabledDrawable.setFillColor(Color.parseColor("#ffffff"));
        // The overlay's radius is fixed at creation from the currentRadius at that moment; the
        // update methods here do not change it.
        disabledDrawable.setCornerRadius(currentRadius);

        disabledOverlay = new View(getContext());
        disabledOverlay.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        disabledOverlay.setBackground(disabledDrawable);
        // A white layer at 30% opacity that starts GONE and covers the whole button once onMeasure
        // sizes it.
        disabledOverlay.setAlpha(0.3f);
        disabledOverlay.setVisibility(GONE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        addView(disabledOverlay, layoutParams);
    }

    @Override
    public void initView() {
        if (shadowView != null) {
            return;
        }
        // Shape 1 selects the rounded-rectangle shadow; setFabCornerRadius below selects it too.
        shadowView = new VFabShadowView(context, 1);
        shadowView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The per-corner radii apply only until updateFallback replaces them with the single
        // currentRadius.
        shadowView.setFabCornerRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        addView(shadowView, layoutParams);
    }

    @Override
    public void initBackground() {
        if (miroZoView != null) {
            return;
        }
        // The touch-light layer exists only when both flags are true. Otherwise miroZoView
        // stays null, and later callers check for that.
        if (miroZoEnabled && liquidSupported) {
            miroZoView = new View(getContext());
            miroZoView.setId(R.id.vbutton_fab_touch_light);
            miroZoView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            addView(miroZoView, layoutParams);
        }
    }

    @Override
    public void onFollowRadiusChanged() {
        super.onFollowRadiusChanged();
        // The small radius variant is used only when allRadius still equals the default capsule
        // dimension, autoRadius is on and the system radius level is 0. A custom allRadius always
        // stays as it is.
        if (allRadius == context.getResources().getDimensionPixelSize(ButtonResources.getCapsuleFabRadius()) && autoRadius) {
            if (VThemeIconUtils.getSystemRadiusLevel() == 0) {
                // The small dimension is looked up through context, and the default is read
                // through the resources.
                currentRadius = context.getResources().getDimensionPixelSize(ButtonResources.getCapsuleFabRadiusS(context));
            } else {
                currentRadius = allRadius;
            }
        } else {
            currentRadius = allRadius;
        }
    }

    public final void initLeftIcon() {
        if (leftIconView != null) {
            return;
        }
        leftIconView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams;
        // With -1 the icon wraps its drawable; with an explicit size it takes that size. Either
        // way setLeftIcon applies the drawable, or hides the view if the drawable is null. An
        // iconSize of 0 gives a 0x0 icon.
        if (iconSize == -1) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        }
        // Called after leftIconView exists. setLeftIcon does nothing while the view is null, and
        // it does not even store the drawable then.
        setLeftIcon(leftIconDrawable);
        layoutParams.setMarginEnd(iconPadding);
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.addView(leftIconView, layoutParams);
    }

    public final void initRightIcon() {
        if (rightIconView != null) {
            return;
        }
        rightIconView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams;
        if (iconSize == -1) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        }
        // As on the left, the view must exist first or the drawable is dropped.
        setRightIcon(rightIconDrawable);
        layoutParams.setMarginStart(iconPadding);
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.addView(rightIconView, layoutParams);
    }

    @Override
    public void updateCornerRadius() {
        // Without a helper nothing is updated here; the touch-light view is skipped when it was
        // never created.
        if (absFabButtonHelper != null) {
            absFabButtonHelper.applyAlphaToButton(this, currentRadius);

            if (miroZoEnabled && miroZoView != null) {
                absFabButtonHelper.applyCornerRadius(miroZoView, currentRadius);
            }
        }
    }

    @Nullable
    public ImageView getLeftIconView() {
        return leftIconView;
    }

    @Nullable
    public ImageView getRightIconView() {
        return rightIconView;
    }

    @Override
    public void updateBlur() {
        if (absFabButtonHelper != null) {
            // Uses the size from the last onMeasure, so a call before the first measure passes 0
            // by 0.
            absFabButtonHelper.updateBlurColor(fabBlurView, backgroundColor, viewWidth, viewHeight, currentRadius);
        }
    }

    @Override
    public void updateFallback() {
        if (shadowView != null) {
            // The single-value setter sets all four corners alike, replacing any per-corner radii
            // from initView.
            shadowView.setFabCornerRadius(currentRadius);
            shadowView.setShadowColor(shadowColor);
        }
        if (fabDrawable != null) {
            fabDrawable.setCornerRadius(currentRadius);
        }
    }

    @Override
    public void updateShadow() {
        if (absFabButtonHelper != null) {
            // Shadow geometry comes from the attribute offsets and the last measured size.
            absFabButtonHelper.updateBorderShadow(this, shadowOffsetPx, shadowColor, viewWidth, viewHeight, shadowOffsetY, shadowOffsetX, currentRadius);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout sizes the zero-param layers to 0, so the measured size is captured here and
        // each layer is re-measured with EXACTLY specs to fill the button.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        int widthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);

        if (fabBlurView != null) {
            fabBlurView.measure(widthSpec, heightSpec);
        }
        if (shadowView != null) {
            shadowView.measure(widthSpec, heightSpec);
        }
        if (fabBorderView != null) {
            fabBorderView.measure(widthSpec, heightSpec);
        }
        if (disabledOverlay != null) {
            disabledOverlay.measure(widthSpec, heightSpec);
        }
        if (miroZoView != null) {
            miroZoView.measure(widthSpec, heightSpec);
        }
        if (fabDrawable != null) {
            // The fill drawable gets the same size as the layers.
            fabDrawable.setDrawSize(viewWidth, viewHeight);
        }
    }

    @Override
    public NorsaNia provide() {
        // Returns a new object on each call, capturing the fill colour and radius at that moment.
        return new GlassShadowBlurView(this, backgroundColor, currentRadius);
    }

    @Override
    public AbsFabButtonHelper createHelper() {
        // setFabShadow casts the helper to CapsuleMaterialHelper, so this must keep returning that
        // type.
        return new CapsuleMaterialHelper(context);
    }

    @Override
    public void setFabAlpha(float alpha) {
        if (leftIconView != null) {
            leftIconView.setAlpha(alpha);
        }
        if (rightIconView != null) {
            rightIconView.setAlpha(alpha);
        }
        if (absFabButtonHelper != null) {
            // With blur support the blur view is faded directly; otherwise the helper fades the
            // blur. The border and shadow always go through the helper when it exists.
            if (blurSupported) {
                if (fabBlurView != null) {
                    fabBlurView.setAlpha(alpha);
                }
                absFabButtonHelper.setBorderAlpha(this, alpha);
            } else {
                absFabButtonHelper.setBorderAlpha(this, alpha);
                absFabButtonHelper.setBlurAlpha(alpha);
            }

            absFabButtonHelper.setShadowAlpha(alpha);
        } else {
            // Without a helper, only the blur view and the shadow view are faded directly.
            if (fabBlurView != null) {
                fabBlurView.setAlpha(alpha);
            }
            if (shadowView != null) {
                shadowView.setShadowAlpha(alpha);
            }
        }
    }

    @Override
    public void setFabEnabled(boolean enabled) {
        // Passes the state on to the icons; their accessibility click action follows the capsule's
        // own isEnabled.
        super.setFabEnabled(enabled);
        if (leftIconView != null) {
            leftIconView.setEnabled(enabled);
        }
        if (rightIconView != null) {
            rightIconView.setEnabled(enabled);
        }
    }

    @Override
    public void setFabIconAlpha(float alpha) {
        if (leftIconView != null) {
            leftIconView.setAlpha(alpha);
        }
        if (rightIconView != null) {
            rightIconView.setAlpha(alpha);
        }
    }

    @Override
    public void setFabShadow(float shadowRadius, float shadowDy, float shadowDx, float shadowColorAlpha, float shadowDyScale) {
        if (absFabButtonHelper != null) {
            CapsuleMaterialHelper helper = (CapsuleMaterialHelper) absFabButtonHelper;

            // For example, a 200x56 button with shadowDyScale 0.5 and shadowRadius 0.2 gives 20
            // and 5.6, then blur radii of 10 and 2.8, and 2.8 as the smaller one for the top.
            float actualRadius = (viewWidth * shadowDyScale) * shadowRadius;
            float actualHeight = (viewHeight * shadowDyScale) * shadowRadius;

            float blurRadiusX = actualRadius / 2f;
            float blurRadiusY = actualHeight / 2f;
            float blurRadiusTop = Math.min(blurRadiusX, blurRadiusY);

            // The dp offsets are converted to pixels, and the alpha is cut to an int.
            helper.applyFabShadow(this,
                blurRadiusX,
                blurRadiusY,
                blurRadiusTop,
                DensityUtils2.dp2px(context, shadowDy),
                viewWidth,
                viewHeight,
                DensityUtils2.dp2px(context, shadowDx),
                (int) shadowColorAlpha);
            invalidate();
        }
    }

    public void setLeftIcon(@Nullable Drawable leftIcon) {
        // A null drawable hides the icon with GONE, so it takes no space and its margin drops out
        // of the layout.
        if (leftIconView != null) {
            this.leftIconDrawable = leftIcon;
            if (leftIcon == null) {
                leftIconView.setVisibility(GONE);
            } else {
                leftIconView.setVisibility(VISIBLE);
                leftIconView.setImageDrawable(leftIconDrawable);
            }
        }
    }

    public void setLeftIconClickListener(@Nullable View.OnClickListener listener) {
        // Does nothing before initFabLayout has created the view.
        if (leftIconView != null) {
            leftIconView.setOnClickListener(listener);
        }
    }

    public void setRightIcon(@Nullable Drawable rightIcon) {
        if (rightIconView != null) {
            this.rightIconDrawable = rightIcon;
            if (rightIcon == null) {
                rightIconView.setVisibility(GONE);
            } else {
                rightIconView.setVisibility(VISIBLE);
                rightIconView.setImageDrawable(rightIconDrawable);
            }
        }
    }

    /**
     * Like the left listener, this is ignored before the right icon view exists.
     */
    public void setRightIconClickListener(@Nullable View.OnClickListener listener) {
        if (rightIconView != null) {
            rightIconView.setOnClickListener(listener);
        }
    }
}
