/*
 * A RelativeLayout that asks BlurUtils to blur its own background, passes the outcome on to its
 * children, and draws a thin divider strip over its content. The constructor reads the share group
 * id, caches the ui mode and builds the divider paint. Attaching to a window snapshots child
 * backgrounds and calls blurBackground; its callback stores blurResult, applies blurAlpha, makes
 * the background transparent on success, and clears or restores child material. blurAlpha is
 * shared state: setBlurAlpha pushes it to BlurUtils, onto child tags and into the divider alpha.
 * onMeasure places the divider rectangle that dispatchDraw paints after the children when
 * showBlurBackground is set.
 */
package com.torviria.core.blur;

import com.torviria.core.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;
import app.zalrinix.MaterialClearCallback;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {

    /**
     * Alpha last passed to setBlurAlpha, 0 until then. It is re-applied to BlurUtils each time a
     * blur succeeds.
     */
    public float blurAlpha;
    /**
     * Outcome of the most recent blur callback, false until the first callback. addView uses it to
     * decide whether a new child gets a transparent tint.
     */
    public boolean blurResult;
    /**
     * Passed to BlurUtils.blurView. Changing it through setBlurSource only affects the next
     * blurBackground call.
     */
    public int blurSource = 1;
    /**
     * The divider rectangle, in this view's coordinates, is recomputed on every measure pass.
     */
    public int blurLeft;
    public int blurTop;
    public int blurRight;
    public int blurBottom;
    /**
     * Fixed at construction. When true and dividerDrawable is non-null, dispatchDraw draws that
     * drawable instead of dividerPaint.
     */
    public boolean useSystemDrawable;
    /**
     * Chosen in initDivider. dividerColorRes is resolved again whenever uiMode changes, so the
     * color is re-read for the new configuration.
     */
    public int dividerColorRes;
    public int dividerHeightRes;
    public boolean showBlurBackground;
    /**
     * When false, applyMaterialToChildren handles only direct children. When true, it recurses
     * into child ViewGroups that are not exempt.
     */
    public boolean clearAllChildBackground = false;
    /**
     * A value of 0 counts as no custom color: onConfigurationChanged and setDividerAlpha fall back
     * to dividerColor whenever this is 0.
     */
    public int customDividerColor;

    public VBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置背景透明度
     */
    public void setBlurAlpha(float alpha) {
        // The divider alpha follows the blur alpha by default.
        setBlurAlpha(alpha, true);
    }

    /**
     * 设置背景透明度
     */
    public void setBlurAlpha(float alpha, boolean animateDivider) {
        // The value is always stored. It reaches BlurUtils immediately only after a successful
        // blur; before that, onBlurResult applies it once the blur succeeds.
        blurAlpha = alpha;
        if (blurResult) {
            BlurUtils.setBlurAlpha(VBlurRelativeLayout.this, blurAlpha);
        }
        if (animateDivider) {
            // setDividerAlpha clamps to 0..1. For example, 1.4 is stored as blurAlpha 1.4 but
            // gives the divider 1.0.
            setDividerAlpha(alpha);
        }
        notifyBlurAlphaListeners(alpha);
        // Only direct children are tagged here, whatever clearAllChildBackground is.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ColorUtils2.setTag(child,
                R.id.tag_child_view_material_blur_alpha, blurAlpha);
        }
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs,
        int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // hostContext is kept for the resource lookups in initDivider and onConfigurationChanged.
        hostContext = context;
        // Starts true only when both the global and the per-view BlurUtils switches are on.
        // setBlurEnabled can override it later.
        blurEnabled = BlurUtils.isGlobalBlurEnabled(getContext()) && BlurUtils.isViewBlurEnabled();
        // Caching uiMode lets onConfigurationChanged refresh the divider only when the mode really
        // changes.
        uiMode = context.getResources().getConfiguration().uiMode;
        useSystemDrawable = ContextUtils.isSystemStyle(context);
        ColorUtils2.setOnClickListener(VBlurRelativeLayout.this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.VBlurRelativeLayout, defStyleAttr, 0);
        // Defaults to -1, meaning no share group. The blur callback joins a group only for other
        // values.
        shareGroupId = typedArray.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, -1);
        typedArray.recycle();
        // blurParams must exist before the first blurBackground call, which comes from
        // onAttachedToWindow.
        blurParams = new BlurParams2();
        // initDivider reads hostContext and useSystemDrawable, so it must run after both are
        // assigned.
        initDivider();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d("VBlurRelativeLayoutBase", "onConfigurationChanged");
        // Any change in the whole uiMode value triggers the refresh. The divider color is re-read,
        // the paint takes the custom color if one is set, and its alpha is scaled by dividerAlpha.
        int newUiMode = newConfig.uiMode;
        if (newUiMode != uiMode) {
            uiMode = newUiMode;
            dividerColor = ResourceUtils.getColor(hostContext, dividerColorRes);
            dividerPaint.setColor(customDividerColor != 0 ? customDividerColor : dividerColor);
            int alpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
            // Example: a color alpha of 255 with dividerAlpha 0.5 gives 127.5, which the int cast
            // truncates to 127.
            dividerPaint.setAlpha((int) (dividerAlpha * alpha));
            if (dividerDrawable != null) {
                dividerDrawable.setAlpha((int) (dividerAlpha * 255));
            }
            // The old material is cleared before blurBackground blurs again for the new mode.
            BlurUtils.clearMaterial(this);
            blurBackground();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The map is rebuilt on each attach from each direct child's background at that moment.
        childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childBackgrounds.put(child, child.getBackground());
        }
        // The blur is requested on every attach, so detaching and re-attaching repeats it.
        blurBackground();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both collections are emptied on detach, so registered alpha listeners do not survive it.
        childBackgrounds.clear();
        blurAlphaListeners.clear();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The strip spans the full width and is dividerHeight tall. Example: with height 120,
        // dividerHeight 2 and dividerAtBottom, top is 118 and bottom 120; otherwise top is 0 and
        // bottom 2.
        blurLeft = 0;
        blurRight = getMeasuredWidth();
        if (dividerAtBottom) {
            blurTop = getMeasuredHeight() - dividerHeight;
            blurBottom = getMeasuredHeight();
        } else {
            blurTop = 0;
            blurBottom = dividerHeight;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The material is applied to the child's descendants before the child is attached and to
        // the child itself after, using the last blur result; a child added before any blur
        // finishes gets clear=false.
        applyMaterialToChildren(child, blurResult);
        super.addView(child, index, params);
        // Children whose params are BlurLayoutParams with blurEffect 1 are skipped here. Children
        // added in code with other params types are never exempt.
        ViewGroup.LayoutParams childParams = child.getLayoutParams();
        if (blurResult && !(childParams instanceof BlurLayoutParams
            && ((BlurLayoutParams) childParams).blurEffect == 1)) {
            ColorUtils2.setBackgroundTintList(child, ColorStateList.valueOf(Color.TRANSPARENT));
            ColorUtils2.setTag(child,
                R.id.tag_child_view_material_blur_alpha, blurAlpha);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so the divider is painted over them.
        super.dispatchDraw(canvas);
        CanvasUtils.afterDispatchDraw(canvas, 0);
        if (showBlurBackground) {
            // The drawable path re-applies alpha from dividerAlpha on every frame. The paint path
            // relies on the alpha kept by setDividerAlpha, setCustomDividerColor and
            // onConfigurationChanged.
            if (useSystemDrawable && dividerDrawable != null) {
                dividerDrawable.setBounds(blurLeft, blurTop, blurRight, blurBottom);
                dividerDrawable.setAlpha((int) (dividerAlpha * 255));
                dividerDrawable.draw(canvas);
            } else {
                canvas.drawRect(blurLeft, blurTop, blurRight, blurBottom, dividerPaint);
            }
        }
    }

    /**
     * Per-child params carrying blurEffect from layout XML. The default is 0; the value 1 exempts
     * the child from tinting, tagging and recursion in addView and applyMaterialToChildren.
     */
    public static class BlurLayoutParams extends LayoutParams {

        public int blurEffect;

        public BlurLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray typedArray = c.obtainStyledAttributes(attrs,
                R.styleable.VBlurRelativeLayout_Layout);
            blurEffect = typedArray.getInt(
                R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
            typedArray.recycle();
        }
    }

    @Override
    public BlurLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get BlurLayoutParams through this, which is how their
        // blurEffect attribute is read.
        return new BlurLayoutParams(getContext(), attrs);
    }

    /**
     * 设置是否启用虚化
     */
    public void setBlurEnabled(boolean blurEnable) {
        LogUtils.d("VBlurRelativeLayoutBase", "setBlurEnabled:" + blurEnable);
        // The new flag takes effect at once through a fresh blurBackground call, without checking
        // whether the view is attached.
        this.blurEnabled = blurEnable;
        blurBackground();
    }

    /**
     * 设置虚化来源
     */
    public void setBlurSource(int blurSource) {
        // Only stored; it is used by the next blurBackground call.
        this.blurSource = blurSource;
    }


    /**
     * 获取是否成功虚化了背景
     */
    public boolean getBlurResult() {
        return blurResult;
    }

    /**
     * 为本控件添加虚化背景
     */
    public void blurBackground() {
        LogUtils.d("VBlurRelativeLayoutBase",
            "BlurRelativeLayout-blurBackground-blurEnabled:" + blurEnabled
                + ",global blur enabled:" + BlurUtils.isGlobalBlurEnabled(getContext()) + ",view blur enabled:"
                + BlurUtils.isViewBlurEnabled());
        // Passes the material type, params, enabled flag, system-style flag, night mode and source
        // to BlurUtils.blurView. The outcome arrives in onBlurResult.
        BlurUtils.blurView(VBlurRelativeLayout.this, materialType,
            blurParams, false, blurEnabled, ContextUtils.isSystemStyle(hostContext),
            false, materialNightMode, blurSource, new BlurCallback() {
                @Override
                public void onBlurResult(boolean result) {
                    // Each callback overwrites blurResult, so a later failure also stops addView
                    // from giving new children a transparent tint.
                    blurResult = result;
                    LogUtils.d("VBlurRelativeLayoutBase", "blurBackground-result:" + result);
                    if (result) {
                        BlurUtils.setBlurAlpha(VBlurRelativeLayout.this, blurAlpha);
                        // With a share group, this view's own blur is switched off in BlurUtils
                        // and the group id is handed over instead.
                        if (shareGroupId != -1) {
                            BlurUtils.setBlurEnabled(VBlurRelativeLayout.this, false);
                            BlurUtils.setBlurShareGroupId(VBlurRelativeLayout.this, shareGroupId);
                        }
                    }
                    if (result) {
                        // Only success replaces the background with transparent; on failure the
                        // existing background stays.
                        setBackground(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // Runs for both outcomes. Success clears each child's material and tints it
                    // transparent; failure resets child tints to null.
                    applyMaterialToChildren(VBlurRelativeLayout.this, result);
                }
            });
    }

    public final void applyMaterialToChildren(View view, boolean clear) {
        // A non-ViewGroup argument does nothing.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Tagging, clearing the material and notifying MaterialClearCallback happen before the
            // blurEffect check, so exempt children lose their material too.
            if (clear) {
                ColorUtils2.setTag(child,
                    R.id.tag_child_view_clear_material, true);
                BlurUtils.clearMaterial(child);
                if (child instanceof MaterialClearCallback) {
                    ((MaterialClearCallback) child).onMaterialClearedForShareBackground();
                }
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof BlurLayoutParams
                && ((BlurLayoutParams) layoutParams).blurEffect == 1) {
                LogUtils.d("VBlurRelativeLayoutBase", "child: "+child+" ignore blur");
                continue;
            }
            // clear selects a transparent tint; otherwise null removes any tint.
            ColorUtils2.setBackgroundTintList(child, clear ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
            ColorUtils2.setTag(child,
                R.id.tag_child_view_material_blur_alpha, blurAlpha);
            // Recursion covers only non-exempt ViewGroup children, and only while
            // clearAllChildBackground is set.
            if (clearAllChildBackground && (child instanceof ViewGroup)) {
                applyMaterialToChildren(parent.getChildAt(i), clear);
            }
        }
    }

    public boolean blurEnabled;
    public BlurParams2 blurParams;
    public Paint dividerPaint;
    public int dividerHeight;
    public int dividerColor;
    /**
     * -1 is replaced by the real uiMode in the constructor.
     */
    public int uiMode = -1;
    public Context hostContext;
    /**
     * Read only in onMeasure. setDividerBottom invalidates without requesting layout, so the
     * rectangle moves at the next measure pass.
     */
    public boolean dividerAtBottom = true;
    public Drawable dividerDrawable = null;
    /**
     * Starts at 0, matching the paint alpha set in initDivider, so the divider is invisible until
     * setDividerAlpha or setBlurAlpha raises it.
     */
    public float dividerAlpha = 0.0f;
    /**
     * Passed to blurView. setMaterial, setMaterialNightMode and setMaterialGroupId only store
     * values, which are used at the next blur.
     */
    public int materialType = 2;
    public Map childBackgrounds = new HashMap<>();
    public int shareGroupId;
    public final List blurAlphaListeners = new CopyOnWriteArrayList<>();
    public int materialNightMode = 0;

    /**
     * 设置分割线透明度
     */
    public void setDividerAlpha(float alpha) {
        // Clamps to 0..1; for example, -0.2 becomes 0. An unchanged value returns without a
        // redraw.
        alpha = Math.min(1.0f, Math.max(alpha, 0.0f));
        if (LogUtils.isDebug) {
            LogUtils.d("VBlurRelativeLayoutBase",
                "setDividerAlpha-alpha: " + alpha + ",mDividerAlpha:" + dividerAlpha);
        }
        if (alpha != dividerAlpha) {
            dividerAlpha = alpha;
            int alpha2 = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
            // The paint alpha scales the color's own alpha. Example: a custom color with alpha 128
            // and dividerAlpha 0.5 gives 64.
            dividerPaint.setAlpha((int) (dividerAlpha * alpha2));
            invalidate();
        }
    }

    public final void notifyBlurAlphaListeners(float alpha) {
        for (Object alphaListener : blurAlphaListeners) {
        }
    }

    public final void initDivider() {
        // Starts from the rom13 resources and switches to the rom15 color and height when
        // getRomVersion returns 15 or more.
        dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (AiosUtils.getRomVersion(hostContext) >= 15) {
            dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        if (useSystemDrawable) {
            // The divider drawable is looked up by name in another package. Whenever
            // dividerDrawable is null, dispatchDraw falls back to dividerPaint.
            int resId = ContextUtils.getIdentifier(hostContext, "vigour_linear_view_divider_light",
                    "drawable", "vivo");
            dividerDrawable = ResourceUtils.getDrawable(hostContext, resId);
        }
        dividerColor = ResourceUtils.getColor(hostContext, dividerColorRes);
        dividerHeight = ResourceUtils.getDimensionPixelSize(hostContext, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // setColor also sets the paint alpha from the color, so the alpha is forced back to 0 here
        // to match dividerAlpha.
        dividerPaint.setAlpha(0);
    }

    /**
     * 获取透明度
     */
    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * 设置虚化样式
     */
    public void setMaterial(int material) {
        this.materialType = material;
    }

    /**
     * 设置共享虚化分组id
     */
    public void setMaterialGroupId(int groupId) {
        // shareGroupId is read only when a blur succeeds, so a new id applies from the next blur
        // callback.
        this.shareGroupId = groupId;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        // requestLayout is needed because the divider rectangle is recomputed only in onMeasure.
        requestLayout();
        invalidate();
    }

    public void setDividerBottom(boolean dividerAtBottom) {
        this.dividerAtBottom = dividerAtBottom;
        invalidate();
    }

    public BlurParams2 getBlurParams() {
        return blurParams;
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    /**
     * 设置是否递归处理所有子视图
     */
    public void setNeedClearAllChildBackground(boolean needClear) {
        clearAllChildBackground = needClear;
    }

    /**
     * 设置自定义分割线颜色
     */
    public void setCustomDividerColor(int color) {
        customDividerColor = color;
        // setColor resets the paint alpha from the color, so the alpha is then recomputed as the
        // color's alpha times the current dividerAlpha.
        dividerPaint.setColor(color);
        dividerPaint.setAlpha((int) (Color.alpha(customDividerColor) * dividerAlpha));
        invalidate();
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }
}
