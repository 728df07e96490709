/*
 * Adapts a PopupHost's list popup to the NorsaNia contract so a shared transition can animate the
 * popup's content. Size and screen position come from the popup's content view, falling back to
 * its list view, and bitmap drawing goes through the list view. prepare shows and opens the popup,
 * turns its self rendering off, and runs the ready callback from a message posted to the anchor
 * view. getGlassParams chooses a UI mode and glass preset from the popup's blur style and the
 * current Material scene, while shadow and corner sizes come from PopupMetrics and the anchor's
 * context.
 */
package app.transition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.TransitionViewUtils;
import com.torviria.uidesign.transition.ViewDrawHelper;

import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import java.util.Arrays;

import glass2.GlassPreset;
import listpopup.PopupMetrics;
import listpopup.PopupShadowHelper;

/**
 * 融合动画用的视图内容提供者。
 *
 * <p>负责向 NorsaNia 提供 ListView 作为消失动画目标。</p>
 */
public class FusionContent implements NorsaNia {
    public final PopupHost popup;
    public final View anchorView;
    public final View overlayGroup;
    /**
     * Fallback fill used by getGlassParams when glass is OFF or the context is in desktop mode;
     * white until setCompatBackgroundColor is called.
     */
    public int compatBackgroundColor = Color.WHITE;
    /**
     * offsetX and offsetY decide, per axis, whether getContentLocationOnScreen adds the reference
     * view's accumulated offset; both start enabled and setOffsetFlags changes them together.
     */
    public boolean offsetX = true;
    public boolean offsetY = true;
    /**
     * Read by drawContentToBitmap: while false, the list background is made transparent during
     * capture; while true it is drawn as it is.
     */
    public boolean hideBackground = false;

    public FusionContent(PopupHost popup, View anchorView, View overlayGroup) {
        this.popup = popup;
        this.overlayGroup = overlayGroup;
        this.anchorView = anchorView;
        // Passes 0 as the popup's animation style override as soon as the content object exists,
        // the same value FusionLauncher sets for a custom exit motion.
        popup.setAnimationStyleOverride(0);
    }

    @Override
    public void setCompatBackgroundColor(int color) {
        compatBackgroundColor = color;
    }

    public void setHideBackground(boolean hide) {
        this.hideBackground = hide;
    }

    @Override
    public boolean isShowing() {
        return popup.isShowing();
    }

    @Override
    public void setSelfRenderEnabled(boolean enabled) {
        popup.setRenderEnabled(enabled);
    }

    @Override
    public int getContentWidth() {
        // The content view is used only once it has been laid out with a positive width; a zero
        // width falls through to the list view, and with neither view the result is 0.
        View contentView = popup.getContentView();
        if (contentView != null && contentView.getWidth() > 0) {
            return contentView.getWidth();
        }
        View listView = popup.getListView();
        if (listView != null) {
            return listView.getWidth();
        }
        return 0;
    }

    @Override
    public int getContentHeight() {
        // Same fallback as the width: content view when laid out, then list view, then 0.
        View contentView = popup.getContentView();
        if (contentView != null && contentView.getHeight() > 0) {
            return contentView.getHeight();
        }
        View listView = popup.getListView();
        if (listView != null) {
            return listView.getHeight();
        }
        return 0;
    }

    @Override
    public void getContentLocationOnScreen(int[] out) {
        // Content view first, list view second; if both are null, out keeps whatever values the
        // caller passed in.
        View contentView = popup.getContentView();
        if (contentView == null) {
            contentView = popup.getListView();
        }
        if (contentView != null) {
            contentView.getLocationOnScreen(out);
        }
        // Full-screen popups skip the correction and report the view's raw screen position.
        if (!popup.isFullScreen()) {
            // 以弹窗视图（缺省为锚点视图）为参照修正偏移
            View referenceView = popup.getPopupView();
            if (referenceView == null) {
                referenceView = anchorView;
            }
            // base holds the reference view's raw screen position and accumulated starts as a
            // copy, so the difference is exactly what accumulateViewOffset added. If it turns
            // (100, 200) into (112, 200), out moves 12 px right and 0 px down.
            int[] base = new int[2];
            referenceView.getLocationOnScreen(base);
            int[] accumulated = Arrays.copyOf(base, base.length);
            TransitionViewUtils.accumulateViewOffset(accumulated, referenceView);
            if (offsetX) {
                out[0] += accumulated[0] - base[0];
            }
            if (offsetY) {
                out[1] += accumulated[1] - base[1];
            }
        }
    }

    @Override
    public void prepare(Runnable onReady) {
        // show may fail to put the popup on screen; in that case open is skipped and onReady is
        // never called.
        popup.show();
        if (!popup.isShowing()) {
            return;
        }
        popup.open();
        // Self rendering is switched off right after open and once more in runAfterHide, before
        // onReady runs.
        popup.setRenderEnabled(false);
        // Posting to the anchor view delays onReady until the UI thread's queue reaches this
        // message, after the show and open calls have returned.
        anchorView.post(() -> runAfterHide(onReady));
    }

    public void runAfterHide(Runnable onReady) {
        // 关闭弹窗自身渲染后执行准备完成回调
        popup.setRenderEnabled(false);
        onReady.run();
    }

    @Override
    public void drawContentToBitmap(Canvas canvas) {
        View listView = popup.getListView();
        if (listView != null) {
            // originalAlpha stays -1 unless the list has a background and hideBackground is false;
            // only then is the alpha saved and set to 0 for the capture.
            Drawable listBg = listView.getBackground();
            int originalAlpha = -1;
            if (listBg != null && !hideBackground) {
                originalAlpha = listBg.getAlpha();
                listBg.setAlpha(0);
            }
            ViewDrawHelper.drawView(listView, canvas);
            // Only a saved alpha above 0 is written back; -1 means nothing was changed.
            if (originalAlpha > 0) {
                listBg.setAlpha(originalAlpha);
            }
        }
    }

    @Override
    public GlassParams getGlassParams() {
        // 确定明暗模式：1 为暗色，2 为亮色，其余跟随当前场景
        Scene2.UiMode uiMode;
        int anchorId = popup.getBlurStyle();
        if (anchorId == 1) {
            uiMode = Scene2.UiMode.DARK;
        } else if (anchorId == 2) {
            uiMode = Scene2.UiMode.LIGHT;
        } else {
            Scene2 scene = Material.getCurrentScene();
            if (scene != null) {
                uiMode = scene.getUiMode();
            } else {
                // Without a current scene the mode is LIGHT_OR_DARK.
                uiMode = Scene2.UiMode.LIGHT_OR_DARK;
            }
        }
        Scene2 scene = Material.getCurrentScene();
        // The scene is read again for the glass setting; with no scene STRONG_OR_MEDIUM is
        // assumed.
        Scene2.GlassSetting glassSetting = scene != null ? scene.getGlassSetting() : Scene2.GlassSetting.STRONG_OR_MEDIUM;
        GlassParams glassParams = null;
        // Glass is built unless the setting is OFF or the anchor's context is in desktop mode;
        // those cases get a plain GlassParams carrying only the compat background color.
        if (glassSetting != Scene2.GlassSetting.OFF && !ContextUtils.isDesktopMode(anchorView.getContext())) {
            if (glassSetting == Scene2.GlassSetting.WEAK) {
                // WEAK uses one preset id for LIGHT and another for every other mode, including
                // LIGHT_OR_DARK, plus an extra blur of 0.05.
                int glassId = uiMode == Scene2.UiMode.LIGHT ? 0xD0 : 0x102;
                glassParams = GlassParams.create(glassId, uiMode, glassSetting);
                // GlassParams.create may return null; then the tweaks and the corner radius below
                // are skipped and getGlassParams returns null.
                if (glassParams != null) {
                    glassParams.extraBlurRadius = 0.05F;
                }
            } else {
                // Every non-WEAK setting shares one preset id; MEDIUM adds 0.1 extra blur and any
                // other setting 0.06, with a REFRACTIVE inner stroke for LIGHT and REFRACTIVE_SOFT
                // otherwise.
                glassParams = GlassParams.create(0x195, uiMode, glassSetting);
                if (glassParams != null) {
                    if (glassSetting == Scene2.GlassSetting.MEDIUM) {
                        glassParams.extraBlurRadius = 0.1F;
                    } else {
                        glassParams.extraBlurRadius = 0.06F;
                    }
                    if (uiMode == Scene2.UiMode.LIGHT) {
                        glassParams.setInnerStrokeLight(GlassPreset.REFRACTIVE);
                    } else {
                        glassParams.setInnerStrokeLight(GlassPreset.REFRACTIVE_SOFT);
                    }
                }
            }
        } else {
            glassParams = new GlassParams();
            glassParams.compatBackgroundColor = getCompatBackgroundColor();
        }
        if (glassParams != null) {
            // Corner radius comes from getRadius, so glass corners match what the transition
            // reports as the content radius.
            glassParams.cornerRadius = getRadius();
            glassParams.algorithmG2Support = true;
        }
        return glassParams;
    }

    public int getCompatBackgroundColor() {
        return compatBackgroundColor;
    }

    @Override
    public NorsaNia.ShadowParams getShadowParams() {
        Context context = anchorView.getContext();
        float baseScale = AiosUtils.getScale(context);
        // The helper's alpha array is read at index 0 and 1 to tint black into the two shadow
        // colors.
        float[] shadowAlpha = new PopupShadowHelper().getShadowAlphas(context, AiosUtils.getScale(context));
        int shadowColor = ColorUtils2.withAlpha(Color.BLACK, shadowAlpha[0]);
        int shadowColor1 = ColorUtils2.withAlpha(Color.BLACK, shadowAlpha[1]);
        float appShadowOffset = PopupMetrics.getInstance().getShadowOffset(context, baseScale);
        // Blur and spread radii are fixed dp values converted to pixels for this context.
        float shadowBlurRadius = DensityUtils2.dpToPx(context, 3333f);
        float shadowSpreadRadius = DensityUtils2.dpToPx(context, 883f);
        return new NorsaNia.ShadowParams(1.0f, shadowColor, shadowColor1, appShadowOffset, 0.0f, 0.0f, shadowBlurRadius, shadowSpreadRadius);
    }

    @Override
    public View getOriginalView() {
        return popup.getListView();
    }

    @Override
    public float getRadius() {
        Context context = anchorView.getContext();
        // PopupMetrics scales the base radius of 17f for the anchor's context.
        return PopupMetrics.getInstance().getRadiusPx(context, 17f);
    }

    @Override
    public boolean isIndependentWindow() {
        // Reports true unconditionally, marking the content as drawn in its own window.
        return true;
    }

    /**
     * 设置 FusionContent 偏移标志
     */
    public void setOffsetFlags(boolean offsetX, boolean offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
