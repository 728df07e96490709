/*
 * Paints a card or list-item background as a two-layer LayerDrawable with optional rounded
 * corners, and draws press, hover and selected highlight effects over it. Each constructor builds
 * the layers differently: a colour layer, a RippleDrawable or the caller's layer, or two corner
 * drawables chosen by a card type. onStateChange turns the drawable's state into one active flag,
 * and setSelectorActive starts an OpacitySelectorEffect or hands it to finishedEffects to fade
 * out. draw paints the layers and then every tracked effect with the paint whose colour comes from
 * pressColor. registerThemeCallback lets VThemeIconUtils rewrite pressColor, backgroundColor and
 * the background layer when system colours apply, and ROM-version checks decide colours and
 * whether effects are clipped to the corners.
 */
package card.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.vclickdrawable.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 带圆角背景、自定义高亮色及涟漪效果的LayerDrawable，根据传入的参数、当前ROM版本智能指定样式
 */
public class ClickSelectorDrawable extends LayerDrawable {
    public static final boolean DEBUG = LogUtils.DEBUG_LOG;
    private static final String TAG = "vclickdrawable_7.0.1.1";

    /**
     * Created on first use by getPaint, which also recolours it from pressColor on every call.
     */
    public Paint paint;
    /**
     * Effects that were active and have been handed off by endRipple; allocated with ten slots on
     * first use, and only the first effectCount slots hold entries.
     */
    public SelectorEffect[] finishedEffects;
    /**
     * The effect shown while the selector is active; endRipple and cancelAllEffects set it back to
     * null.
     */
    public OpacitySelectorEffect activeEffect;
    /**
     * Passed to the active effect each time startRipple runs.
     */
    public PathInterpolator enterInterpolator;
    /**
     * Passed to the effect each time endRipple hides it.
     */
    public PathInterpolator exitInterpolator;
    //指示裁剪方向是否存在圆角
    public boolean topLeftCorner;
    public boolean topRightCorner;
    public boolean bottomLeftCorner;
    public boolean bottomRightCorner;
    //按下时返回的透明度
    public int pressAlpha = 0;
    /**
     * When false, selected, active and activated states no longer turn the selector on in
     * onStateChange.
     */
    public boolean allowSelectedState = true;
    /**
     * Last value accepted by setSelectorActive; effects start and end only when a new value
     * differs from this one.
     */
    public boolean selectorActive = false;
    /**
     * Read only when startRipple creates a new OpacitySelectorEffect, so changing it later affects
     * only the next created effect.
     */
    public boolean rippleEnabled = false;
    /**
     * Source of the effect paint colour for the current state; the same constant is the fallback
     * for states the list has no entry for.
     */
    public ColorStateList pressColor = ColorStateList.valueOf(0xFFF2F2F2);
    /**
     * Radius in pixels for both layers, the clipped effect drawing and the outline.
     */
    public int cornerRadius;
    /**
     * Stays -1 until applyCornerMode runs; 1 rounds all corners, 2 the top two, 3 the bottom two,
     * any other value none.
     */
    public int cornerMode = -1;
    /**
     * Number of entries in finishedEffects; startRipple refuses to run once it reaches ten.
     */
    public int effectCount = 0;
    /**
     * Handed to the effect as its enter duration in startRipple.
     */
    public int effectStartValue = 0;
    /**
     * Handed to the effect as its exit duration in endRipple.
     */
    public int effectEndValue = 0;
    /**
     * Passed to VThemeIconUtils.dispatchSystemColor when the theme callback is registered.
     */
    public boolean themeFlag = VThemeIconUtils.followsSystemColor();
    public boolean themeFlagSecondary = VThemeIconUtils.followsSystemColor();
    /**
     * Given to the effect through setCustomType on both show and hide.
     */
    public int effectStrength = 0;
    /**
     * When false, onStateChange leaves the selector untouched and only forwards the state to
     * LayerDrawable.
     */
    public boolean stateChangeEnabled = true;
    public static final List ANIMATOR_SCALE_KEYS = Arrays.asList(new String[]{"window_animation_scale",
            "transition_animation_scale", "animator_duration_scale"});
    /**
     * Set from isBelowThreshold by every constructor; when true, effects are drawn without the
     * per-corner clipping.
     */
    public boolean simpleDraw = true;
    /**
     * Static, so it holds the result of the latest checkVos6 call from any instance; onStateChange
     * reads it instead of checking again.
     */
    public static Boolean vos6Cached = Boolean.FALSE;//用于判断VOS6
    /**
     * Static and shared by every instance: createEffectDrawable replaces it, and setPressColor on
     * any instance recolours it.
     */
    public static RippleDrawable rippleDrawable;  //水波纹效果
    /**
     * When false, the hovered state is read as not hovered in onStateChange.
     */
    public boolean hoverEnabled = true;
    public int pendingMode = 0;
    public int pendingState = 0;
    public CircleShapeDrawable cornerBackground = new CircleShapeDrawable(0, 0);
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds layer 0 as built by the (Context, int, int) constructor so setFirstLayerColor can
     * recolour it later.
     */
    public Drawable firstLayer;
    /**
     * Its default colour drives createBackgroundLayer; a default of 0 leaves layer 0 empty after
     * refreshLayers.
     */
    public ColorStateList backgroundColorList = ColorStateList.valueOf(0);
    /**
     * Press colour used by setViewDefaultColor, the night-mode callback and the older-ROM
     * callback.
     */
    public ColorStateList highlightColorList;
    public Context context;
    /**
     * True after the (Context, int, int) and card-type constructors, false after the
     * ColorStateList one; the isVos6 branch of the day callback rebuilds the background only when
     * this is true or cornerMode is 1, 2 or 3.
     */
    public boolean colorInitialized;
    /**
     * Set from ContextUtils.usesIsolatedResources and set again on every computeHighlightColor
     * call.
     */
    public boolean isGlobalTheme;
    /**
     * When 0, setViewDefaultColor falls back to highlightColorList as the press colour.
     */
    public int baseColor;
    /**
     * Decoded once by setViewDefaultColor and kept, so later theme callbacks reuse the same
     * bitmap's centre pixel.
     */
    public Bitmap colorBitmap;
    /**
     * Written by the theme callbacks, mostly as a theme colour with its alpha scaled down; it is
     * separate from backgroundColorList and does not rebuild any layer.
     */
    public int backgroundColor;

    public final long ENTER_DURATION = 350L;
    public final long EXIT_DURATION = 350L;

    /**
     * Resolves the platform's default colour from getBackgroundResId and uses it as the single
     * highlight colour.
     */
    public ClickSelectorDrawable(Context context) {
        this(context, ResourceUtils.getContextColor(context, getBackgroundResId(context)));
    }

    public ClickSelectorDrawable(Context context, int baseColor) {
        // Routes to the ColorStateList constructor with an empty ColorDrawable as the layer that
        // is used when no ripple is built.
        this(context, ColorStateList.valueOf(baseColor), new ColorDrawable());
    }

    /**
     * Layer 0 is a plain ColorDrawable of backgroundColor and layer 1 a CircleShapeDrawable with
     * zero radius and colour.
     */
    public ClickSelectorDrawable(Context context, int baseColor, int backgroundColor){
        super(new Drawable[]{new ColorDrawable(backgroundColor), new CircleShapeDrawable(0, 0)});
        // Kept before any refreshLayers call can replace layer 0 with a CircleShapeDrawable.
        firstLayer = getDrawable(0);
        this.context = context;
        this.simpleDraw = isBelowThreshold(AiosUtils.getDeviceRomVersion(context));
        this.baseColor = baseColor;
        ColorStateList highlight = ColorStateList.valueOf(baseColor);
        if (highlight == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        } else {
            isGlobalTheme = ContextUtils.usesIsolatedResources(context);
            // Under isolated resources, the layer colour and the highlight come from this
            // library's global-theme and card-click colour resources instead of the arguments.
            if(isGlobalTheme){
                setFirstLayerColor(ResourceUtils.getContextColor(context, R.color.torviria_vclickdrawable_card_click_background_global_theme));
                highlight = ColorStateList.valueOf(ResourceUtils.getContextColor(context, R.color.torviria_vclickdrawable_card_click_background));
            }
            highlightColorList = highlight;
        }
        colorInitialized = true;
        registerThemeCallback(context);
        backgroundColorList = ColorStateList.valueOf(backgroundColor);
        LogUtils.logD(TAG, TAG);
    }


    /**
     * Layer 0 is alphaLayer on new platforms; elsewhere createEffectDrawable either builds a
     * ripple or returns alphaLayer unchanged when isVos6 holds.
     */
    public ClickSelectorDrawable(Context context, ColorStateList highlightColor, Drawable alphaLayer) {
        super(new Drawable[]{
                !isNewPlatform(context) ? createEffectDrawable(context, highlightColor, alphaLayer) : alphaLayer,
                new CircleShapeDrawable(0, 0)
        });
        simpleDraw = isBelowThreshold(AiosUtils.getDeviceRomVersion(context));
        this.context = context;
        if (highlightColor == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        } else {
            this.highlightColorList = highlightColor;
        }
        // False here, so the isVos6 theme path keeps the caller's background unless setCornerMode
        // later selects type 1, 2 or 3.
        colorInitialized = false;
        registerThemeCallback(context);
        LogUtils.logD(TAG, TAG);
    }

    /**
     * Both layers start as corner drawables of the same card type, and applyCornerMode sets the
     * matching corner flags for later rebuilds.
     */
    public ClickSelectorDrawable(Context context, int cardClickType, boolean stateChangeEnabled) {
        super(new Drawable[]{createCornerDrawable(context, cardClickType), createCornerDrawable(context, cardClickType)});
        this.context = context;
        this.stateChangeEnabled = stateChangeEnabled;
        // Read again here because createCornerDrawable is static and cannot store the radius on
        // this instance.
        cornerRadius = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        applyCornerMode(cardClickType);
        this.simpleDraw = isBelowThreshold(AiosUtils.getDeviceRomVersion(context));
        isGlobalTheme = ContextUtils.usesIsolatedResources(context);
        // Here baseColor holds a resource id, whereas the int constructor stores a color value.
        // setViewDefaultColor passes it to ResourceUtils.getContextColor and falls back to the raw value when that returns
        // 0.
        baseColor = R.color.torviria_vclickdrawable_card_click_background;
        // The highlight is resolved once from the resource id now; setViewDefaultColor resolves
        // baseColor again later.
        int highlightColor = ResourceUtils.getContextColor(context, baseColor);
        int backgroundColor = ResourceUtils.getContextColor(context, R.color.torviria_vclickdrawable_card_default_background);
        // With isolated resources the background switches to the global-theme colour; if that
        // resolves to 0, a card colour is derived from a theme text colour looked up by name.
        if (isGlobalTheme) {
            backgroundColor = ResourceUtils.getContextColor(context, R.color.torviria_vclickdrawable_card_click_background_global_theme);
            if (backgroundColor == 0) {
                //获取主题中的卡片背景色
                int defaultColorID = ContextUtils.getResIdByName(context, "vigour_text_color_primary_light", "color", "vivo");
                backgroundColor = CardStyleUtils.getCardColor(context, ResourceUtils.getContextColor(context, defaultColorID));
            }
        }

        backgroundColorList = ColorStateList.valueOf(backgroundColor);
        highlightColorList = ColorStateList.valueOf(highlightColor);
        colorInitialized = true;
        registerThemeCallback(context);
        LogUtils.logD(TAG, TAG);
    }

    public static boolean isNewPlatform(Context context) {
        // True on every device where CanvasUtils.isPad() is false. Where it is true, only versions above 6.0
        // count, so 6.0 itself returns false.
        return !CanvasUtils.isPad() || CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(context) > 6.0F;
    }

    /**
     * True only when the ROM version is above 5.0 and the OS name matches the checked string,
     * ignoring case; for example version 5.0 gives false whatever the name. Each call also stores
     * the result in the static vos6Cached.
     */
    public static boolean checkVos6(Context context) {
        float version = AiosUtils.getDeviceRomVersion(context);
        String vivoOsFamily = AiosUtils.getBuildOsName();
        boolean isVos6 = version > 5.0f && "vos".equalsIgnoreCase(vivoOsFamily);
        vos6Cached = isVos6;
        return isVos6;
    }

    /**
     * The same Paint object is returned each time, so a colour filter set through setColorFilter
     * stays in place while only the colour is updated for the current state.
     */
    public Paint getPaint() {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }

        int[] state = this.getState();
        int color = pressColor.getColorForState(state, 0xFFF2F2F2);
        this.paint.setColor(color);
        return this.paint;
    }

    /**
     * The flag does not change the outcome; both callers end in LayerDrawable.invalidateSelf,
     * reached through super so the overridden invalidateSelf is not entered again.
     */
    public void invalidateInternal(boolean invalidateSelf) {
        super.invalidateSelf();
    }

    /**
     * When this is true, draw uses the plain effect draw without corner clipping.
     */
    public final boolean hasNoRoundedCorners() {
        return !topLeftCorner && !topRightCorner && !bottomLeftCorner && !bottomRightCorner;
    }

    /**
     * Pads count as below the threshold up to and including 6.0, other devices below 15.0; for
     * example a non-pad at 13.5 gives true, and a pad at 6.1 gives false.
     */
    public final boolean isBelowThreshold(float version) {
        boolean isNewVOS = CanvasUtils.isPad();
        return  (isNewVOS && version <= 6.0f) || (!isNewVOS && version < 15.0f);
    }

    /**
     * Stable in-place compaction filtered on isVisible(): entries that are kept keep their order,
     * freed tail slots are nulled and effectCount shrinks. For example, with three entries where
     * only the middle one passes the test, it moves to slot 0, slots 1 and 2 become null and the
     * count becomes 1. Relies on finishedEffects being non-null whenever effectCount is above 0.
     */
    public final void removeFinishedEffects() {
        final SelectorEffect[] finishedEffects = this.finishedEffects;
        final int effectCount = this.effectCount;

        int remainingCount = 0;
        for (int i = 0; i < effectCount; i++) {
            if (!finishedEffects[i].isVisible()) {
                finishedEffects[remainingCount++] = finishedEffects[i];
            }
        }
        for (int i = remainingCount; i < effectCount; i++) {
            finishedEffects[i] = null;
        }

        this.effectCount = remainingCount;
    }
    /**
     * This group of static accessors is what the anonymous theme callback in registerThemeCallback
     * uses to read and write this instance's fields.
     */
    public static ColorStateList getBackgroundColorList(ClickSelectorDrawable drawable) {
        return drawable.backgroundColorList;
    }

    public static void setBackgroundColorList(ClickSelectorDrawable drawable, ColorStateList colorStateList) {
        drawable.backgroundColorList = colorStateList;
    }
    public static int getBaseColor(ClickSelectorDrawable drawable) {
        return drawable.baseColor;
    }
    public static Context getContext(ClickSelectorDrawable drawable) {
        return drawable.context;
    }
    public static Bitmap getColorBitmap(ClickSelectorDrawable drawable) {
        return drawable.colorBitmap;
    }
    public static void setColorBitmap(ClickSelectorDrawable drawable, Bitmap bitmap) {
        drawable.colorBitmap = bitmap;
    }
    public static boolean isSimpleDraw(ClickSelectorDrawable drawable) {
        return drawable.simpleDraw;
    }
    public static ColorStateList getHighlightColorList(ClickSelectorDrawable drawable) {
        return drawable.highlightColorList;
    }
    public static void setBackgroundColor(ClickSelectorDrawable drawable, int color) {
        drawable.backgroundColor = color;
    }
    /**
     * Resolves the colour again on every call, which also updates isGlobalTheme.
     */
    public static int getComputedHighlightColor(ClickSelectorDrawable drawable) {
        return drawable.computeHighlightColor();
    }
    public static int getCentralPixelColor(ClickSelectorDrawable drawable, Bitmap bitmap) {
        return drawable.getCentralPixelColorFromBitmap(bitmap);
    }
    public static int getCornerMode(ClickSelectorDrawable drawable) {
        return drawable.cornerMode;
    }

    /**
     * New platforms get the rom13_5 colour when the ROM is below 15 and the device is not a pad,
     * and the rom15_0 colour otherwise; other platforms get the vos6 or vos5 colour, and that
     * check refreshes the static vos6Cached as a side effect.
     */
    public static int getBackgroundResId(Context context) {
        if (isNewPlatform(context)) {
            return (AiosUtils.isRomBelow15(AiosUtils.getDeviceRomVersion(context)) && !CanvasUtils.isPad())
                    ? R.color.torviria_vclickdrawable_background_rom13_5
                    : R.color.torviria_vclickdrawable_background_rom15_0;
        } else if (checkVos6(context)) {
            return R.color.torviria_vclickdrawable_background_vos6;
        } else {
            return R.color.torviria_vclickdrawable_background_vos5;
        }
    }

    public static boolean isVos6(Context context) {
        return checkVos6(context);
    }

    /**
     * Type 1 rounds all four corners, 2 the top pair and 3 the bottom pair; any other type gets
     * radius 0 so no corner is visibly rounded. All types share the card default background
     * colour.
     */
    public static Drawable createCornerDrawable(Context context, int cardClickType) {
        int cornerRadius = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        int backgroundColor = ResourceUtils.getContextColor(context, R.color.torviria_vclickdrawable_card_default_background);
        if (cardClickType == 1) {
            return new CircleShapeDrawable(cornerRadius, backgroundColor);
        } else if (cardClickType == 2) {
            CircleShapeDrawable cornerDrawable = new CircleShapeDrawable(cornerRadius, backgroundColor);
            cornerDrawable.setRoundedCorners(true, true, false, false);
            return cornerDrawable;
        } else if(cardClickType == 3){
            CircleShapeDrawable cornerDrawable = new CircleShapeDrawable(cornerRadius, backgroundColor);
            cornerDrawable.setRoundedCorners(false, false, true, true);
            return cornerDrawable;
        } else {
            CircleShapeDrawable cornerDrawable =  new CircleShapeDrawable(0, backgroundColor);
            cornerDrawable.setRoundedCorners(false, false,true, true);
            return cornerDrawable;
        }
    }

    /**
     * On isVos6 platforms the given layer is returned untouched; otherwise a RippleDrawable with
     * no content and a white mask is built and stored in the static rippleDrawable, replacing the
     * one any earlier instance created.
     */
    public static Drawable createEffectDrawable(Context context, ColorStateList colorList, Drawable normalState){
        if(isVos6(context)){
            LogUtils.logD(TAG, "isVos6");
            return normalState;
        }else {
            LogUtils.logD(TAG," not isVos6");
            rippleDrawable = new RippleDrawable(colorList, null, new ColorDrawable(Color.WHITE));
            return rippleDrawable;
        }
    }

    /**
     * Rebuilds both layers right away, so the new default colour and the current corners show on
     * the next draw.
     */
    public void updateBackgroundColor(ColorStateList colorList) {
        backgroundColorList = colorList;
        refreshLayers();
    }

    /**
     * Layer 0 is set to null when the default background colour is 0, and layer 1 is always a
     * transparent corner shape.
     */
    public final void refreshLayers() {
        setDrawable(0, createBackgroundLayer());
        setDrawable(1, createForegroundLayer());
        invalidateSelf();
    }

    /**
     * Only the corner flags and cornerMode change here; the layers stay as they are until
     * refreshLayers runs, as setCornerMode does.
     */
    public final void applyCornerMode(int cardClickType) {
        cornerMode = cardClickType;
        switch (cardClickType) {
            case 1:
                topLeftCorner = true;
                topRightCorner = true;
                bottomLeftCorner = true;
                bottomRightCorner = true;
                break;
            case 2:
                this.topLeftCorner = true;
                this.topRightCorner = true;
                this.bottomLeftCorner = false;
                this.bottomRightCorner = false;
                break;
            case 3:
                this.topLeftCorner = false;
                this.topRightCorner = false;
                this.bottomLeftCorner = true;
                this.bottomRightCorner = true;
                break;
            default:
                this.topLeftCorner = false;
                this.topRightCorner = false;
                this.bottomLeftCorner = false;
                this.bottomRightCorner = false;
                break;
        }
    }

    /**
     * A missing click_color attribute leaves pressColor as it is; unlike setPressColor, this does
     * not update pressAlpha or the ripple.
     */
    public final void updateStateFromTypedArray(TypedArray array) {
        ColorStateList colorStateList = array.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (colorStateList != null) {
            pressColor = colorStateList;
        }
    }

    /**
     * Without a theme, attributes are read without theme resolution; with one, no default style
     * attribute or style resource is applied.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Reuses layer 1 only when it already is a CircleShapeDrawable; any other layer type there is
     * replaced by a new shape. The fill colour is always 0, so this layer adds only the corner
     * shape.
     */
    public final Drawable createForegroundLayer() {
        CircleShapeDrawable foreground = getForegroundLayer();
        if (foreground == null) {
            foreground = new CircleShapeDrawable(cornerRadius, 0);
            foreground.setRoundedCorners(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
        } else {
            foreground.updateCornerRadius(cornerRadius);
            foreground.setColor(0);
            foreground.setRoundedCorners(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
        }
        return foreground;
    }

    /**
     * Reuse works only when layer 0 is already a CircleShapeDrawable, so a ColorDrawable, ripple
     * or caller layer at index 0 is replaced on the first rebuild.
     */
    public final Drawable createBackgroundLayer() {
        final int backgroundColor = backgroundColorList.getDefaultColor();
        if (backgroundColor == 0)  return null;
        CircleShapeDrawable background = getBackgroundLayer();
        if (background == null) {
            background = new CircleShapeDrawable(cornerRadius, backgroundColor);
            background.setRoundedCorners(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
        } else{
            background.updateCornerRadius(cornerRadius);
            background.setColor(backgroundColor);
            background.setRoundedCorners(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
        }
        return background;
    }

    public final CircleShapeDrawable getForegroundLayer() {
        // A null layer also fails the instanceof test, so an empty slot reads as null.
        Drawable layer = getDrawable(1);
        if (layer instanceof CircleShapeDrawable) {
            return (CircleShapeDrawable) layer;
        }
        return null;
    }

    public final CircleShapeDrawable getBackgroundLayer() {
        Drawable layer = getDrawable(0);
        if (layer instanceof CircleShapeDrawable) {
            return (CircleShapeDrawable) layer;
        }
        return null;
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    @Override
    public void setPaddingMode(int paddingMode) {
        super.setPaddingMode(paddingMode);
    }

    /**
     * firstLayer is set by the (Context, int, int) constructor; if it is null or not a
     * ColorDrawable, nothing changes.
     */
    public void setFirstLayerColor(int color) {
        if (firstLayer != null && firstLayer instanceof ColorDrawable) {
            ((ColorDrawable) firstLayer).setColor(color);
        }
    }

    public void setPressColor(ColorStateList pressedColor) {
        if (pressedColor == null) {
            throw new IllegalArgumentException("color cannot be null");
        }

        pressColor = pressedColor;
        // The alpha is read for a state set holding only state_pressed, falling back to the
        // default colour; for example a pressed colour with alpha byte 0x26 gives pressAlpha 38.
        int pressedColorValue = pressedColor.getColorForState(new int[]{android.R.attr.state_pressed}, pressedColor.getDefaultColor());
        int alpha = Color.alpha(pressedColorValue);
        pressAlpha = alpha;
        if (DEBUG) {
            LogUtils.logD(TAG, "pressColor:" + Integer.toHexString(pressedColorValue) + "  mPressAlpha:" + pressAlpha + " this:" + this);
        }

        // The ripple is static, so this recolours the ripple of whichever instance built it last.
        if (rippleDrawable != null  ) {
            rippleDrawable.setAlpha(pressAlpha);
            rippleDrawable.setColor(pressedColor);
        }

        invalidateSelf();
    }

    public int getPressAlpha() {
        return pressAlpha;
    }

    public void setEffectStartValue(int value) {
        effectStartValue = value;
    }

    public void setEffectEndValue(int value) {
        effectEndValue = value;
    }

    /**
     * Stores the radius and flags and rebuilds both layers at once, without changing cornerMode.
     */
    public void setCorners(int cornerRadius, boolean topLeftCorner, boolean topRightCorner, boolean bottomLeftCorner, boolean bottomRightCorner) {
        this.cornerRadius = cornerRadius;
        this.topLeftCorner = topLeftCorner;
        this.topRightCorner = topRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.bottomRightCorner = bottomRightCorner;
        refreshLayers();
    }

    /**
     * Rounds all four corners with the current radius, or none of them.
     */
    public void setFullCorner(boolean fullCorner) {
        setCorners(cornerRadius, fullCorner, fullCorner, fullCorner, fullCorner);
    }

    public void setHoverEnabled(boolean enabled) {
        hoverEnabled = enabled;
    }

    public void setAllowSelectedState(boolean allowed) {
        allowSelectedState = allowed;
    }


    /**
     * Keeps the current radius; only the corner flags and the layers change.
     */
    public void setCornerMode(int cornerMode) {
        applyCornerMode(cornerMode);
        refreshLayers();
    }

    public void setStateChangeEnabled(boolean enabled) {
        stateChangeEnabled = enabled;
    }

    /**
     * Acts only on a change, so repeated state updates with the same result neither restart nor
     * end the effect.
     */
    public void setSelectorActive(boolean active) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(TAG, this + " setSelectorActive active=" + active + ",mSelectorActive=" + selectorActive);
        }


        if (selectorActive != active) {
            selectorActive = active;
            if (active) {
                startRipple();
            } else {
                endRipple();
            }
        }
    }

    /**
     * Stops once ten effects are still tracked, matching the size of finishedEffects. An existing
     * active effect is reused, and its enter settings are reapplied before prepare and show.
     */
    public final void startRipple() {
        if (effectCount >= 10) return;

        if (activeEffect == null) {
            activeEffect = new OpacitySelectorEffect(this, rippleEnabled);
        }
        activeEffect.setEnterDuration(effectStartValue);
        activeEffect.setEnterInterpolator(enterInterpolator);
        activeEffect.setCustomType(effectStrength);
        activeEffect.prepare();
        activeEffect.show();
    }

    /**
     * The active effect joins finishedEffects before hide runs, so draw keeps painting it while it
     * fades; clearing the reference makes the next startRipple create a new effect.
     */
    public final void endRipple() {
        if (activeEffect != null) {
            if (finishedEffects == null) {
                finishedEffects = new SelectorEffect[10];
            }
            finishedEffects[effectCount++] = activeEffect;

            if (activeEffect != null) {
                activeEffect.setExitDuration(effectEndValue);
                activeEffect.setExitInterpolator(exitInterpolator);
                activeEffect.setCustomType(effectStrength);
            }
            activeEffect.hide();
            activeEffect = null;
        }
    }
    //register theme callback
    public void registerThemeCallback(Context context) {
        // dispatchSystemColor decides which callback runs; each one sets the press colour through
        // setPressColor and stores a derived backgroundColor.
        VThemeIconUtils.dispatchSystemColor(context, themeFlag, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (isVos6(getContext(ClickSelectorDrawable.this))) {
                    // base color
                    if (colorInitialized || getCornerMode(ClickSelectorDrawable.this) == 1 || getCornerMode(ClickSelectorDrawable.this) == 2 || getCornerMode(ClickSelectorDrawable.this) == 3) {
                        // The neutral card background colour replaces backgroundColorList and both
                        // layers are rebuilt with it.
                        int baseColor = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND);
                        setBackgroundColorList(ClickSelectorDrawable.this, ColorStateList.valueOf(baseColor));
                        updateBackgroundColor(getBackgroundColorList(ClickSelectorDrawable.this));
                    }
                    int backGroundcolor = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_DAY);
                    // Keeps the RGB of the text colour and scales its alpha by 0.15; for example
                    // alpha 255 becomes 38 (0x26).
                    int processedColor = (int) (Color.alpha(backGroundcolor) * 0.15F) << 24 | (backGroundcolor & 0x00FFFFFF);
                    setPressColor(ColorStateList.valueOf(processedColor));
                } else {
                    int baseColor = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
                    setPressColor(ColorStateList.valueOf(baseColor));
                }
                int backgroundColor = VThemeIconUtils.getSystemAccentColor(getContext(ClickSelectorDrawable.this), VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
                // Alpha is scaled by 0.15 in day mode; for example 255 becomes 38, shifted back
                // into the top byte over the colour's RGB.
                int processedPressColor = (int) (Color.alpha(backgroundColor) * 0.15F);
                ClickSelectorDrawable.setBackgroundColor(ClickSelectorDrawable.this,processedPressColor << 24 | 0x00FFFFFF & backgroundColor);
            }
            @Override
            public void setMyDynamicColorNightMode() {
                if (isVos6(getContext(ClickSelectorDrawable.this))) {
                    int backGroundcolor = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_NIGHT);
                    int processedColor = (int) (Color.alpha(backGroundcolor) * 0.15F) << 24 | (backGroundcolor & 0x00FFFFFF);
                    setPressColor(ColorStateList.valueOf(processedColor));
                } else {
                    setPressColor(getHighlightColorList(ClickSelectorDrawable.this));
                }
                int backgroundColor = VThemeIconUtils.getSystemAccentColor(getContext(ClickSelectorDrawable.this), VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
                // Night mode scales alpha by 0.2 instead, so alpha 255 becomes 51.
                int processedPressColor = (int) (Color.alpha(backgroundColor) * 0.2F);
                ClickSelectorDrawable.setBackgroundColor(ClickSelectorDrawable.this,processedPressColor << 24 | 0x00FFFFFF & backgroundColor);
            }
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                setViewDefaultColor();
                // Needs colors to hold at least three entries; the third one is used with its
                // alpha scaled by 0.15.
                int backgroundColor  = colors[2];
                ClickSelectorDrawable.setBackgroundColor(ClickSelectorDrawable.this,(int) (Color.alpha(backgroundColor) * 0.15F) << 24 | 0x00FFFFFF & backgroundColor);
            }
            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                setViewDefaultColor();
                // In night mode the same index is passed through VThemeIconUtils.toNightSystemColor first.
                int backgroundColor  = VThemeIconUtils.toNightSystemColor(colors[2]);
                ClickSelectorDrawable.setBackgroundColor(ClickSelectorDrawable.this,(int) (Color.alpha(backgroundColor) * 0.15F) << 24 | 0x00FFFFFF & backgroundColor);
            }

            @Override
            public void setSystemColorRom13AndLess(float currentVersion) {
                // On ROM 13 and below, the press colour is highlightColorList and backgroundColor
                // is the resource highlight colour.
                setPressColor(ClickSelectorDrawable.getHighlightColorList(ClickSelectorDrawable.this));
                ClickSelectorDrawable.setBackgroundColor(ClickSelectorDrawable.this,ClickSelectorDrawable.getComputedHighlightColor(ClickSelectorDrawable.this));
            }

            @Override
            public void setViewDefaultColor() {
                int backgroundColorId;
                if (ContextUtils.usesIsolatedResources(context)) {
                    backgroundColorId = isSimpleDraw(ClickSelectorDrawable.this) ?
                            R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
                    try {
                        if (getColorBitmap(ClickSelectorDrawable.this) == null) {
                            // If decoding returns null, getCentralPixelColor then fails on the
                            // null bitmap and the catch below picks the fallback colour list.
                            setColorBitmap(ClickSelectorDrawable.this, BitmapFactory.decodeResource(getContext(ClickSelectorDrawable.this).getResources(),
                                    ContextUtils.getColor(
                                            getContext(ClickSelectorDrawable.this),
                                            R.color.torviria_vclickdrawable_background_rom13_5,
                                            true,
                                            "vigour_preference_unround_bg_selected_light",
                                            "drawable",
                                            "vivo"
                                    )));
                        }
                        setPressColor(ColorStateList.valueOf(getCentralPixelColor(ClickSelectorDrawable.this, getColorBitmap(ClickSelectorDrawable.this))));
                    } catch (Exception exception) {
                        LogUtils.logFailure(TAG, "vigour_preference_unround_light not found:", exception);
                        setPressColor(ResourceUtils.getColorStateListById(context, ContextUtils.getColorResId(
                                context,
                                backgroundColorId,
                                true,
                                "vigour_color_list_selector_background")));
                    }
                } else if (getBaseColor(ClickSelectorDrawable.this) != 0) {
                    // baseColor is first looked up as a resource id; a result of 0 means it is
                    // taken as a raw colour value instead.
                    int color = ResourceUtils.getContextColor(context, getBaseColor(ClickSelectorDrawable.this));
                    setPressColor(ColorStateList.valueOf(color == 0 ? getBaseColor(ClickSelectorDrawable.this) : color));
                }else {
                    setPressColor(ClickSelectorDrawable.getHighlightColorList(ClickSelectorDrawable.this));
                }
                // Runs in every branch, and refreshes isGlobalTheme through computeHighlightColor.
                ClickSelectorDrawable.setBackgroundColor(ClickSelectorDrawable.this,ClickSelectorDrawable.getComputedHighlightColor(ClickSelectorDrawable.this));
            }

        });

    }

    /**
     * Layers are drawn first and effects on top; effects that are fading are painted before the
     * active one, so the active effect ends up uppermost. Corner clipping is used only when at
     * least one corner is rounded and simpleDraw is false.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        removeFinishedEffects();
        final int effectCount = this.effectCount;
        if (activeEffect != null || effectCount > 0) {
            Paint paint = getPaint();
            if (effectCount > 0) {
                final SelectorEffect[] finishedEffects = this.finishedEffects;
                for (int i = 0; i < effectCount; i++) {
                    if (!hasNoRoundedCorners() && !simpleDraw) {
                        finishedEffects[i].drawWithState(canvas, paint, cornerRadius, topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
                    } else {
                        finishedEffects[i].draw(canvas, paint);
                    }
                }
            }
            if (activeEffect != null) {
                if (!hasNoRoundedCorners() && !simpleDraw) {
                    activeEffect.drawWithState(canvas, paint, cornerRadius, topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
                    // Nothing follows the active effect, so returning here only skips the
                    // unclipped path.
                    return;
                }
                activeEffect.draw(canvas, paint);
            }
        }
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since effects are drawn with partly transparent colours
        // over the layers.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline rounds all four corners with cornerRadius, whatever the per-corner flags
        // are; alpha is mapped from 0–255 to 0–1.
        outline.setRoundRect(getBounds(), cornerRadius);
        outline.setAlpha(getAlpha() / 255.0F);
    }

    @Override
    public void inflate(Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // The attributes are read before LayerDrawable.inflate parses the layers, and
        // PADDING_MODE_STACK is set before the layers exist; the array is recycled only after
        // click_color has been applied.
        TypedArray array = obtainAttributes(resources, theme, set, R.styleable.ColorDrawable);
        setPaddingMode(LayerDrawable.PADDING_MODE_STACK);
        super.inflate(resources, parser, set, theme);
        updateStateFromTypedArray(array);
        array.recycle();
    }

    @Override
    public void invalidateSelf() {
        // Goes through invalidateInternal, which calls the LayerDrawable version directly and so
        // avoids calling itself again.
        invalidateInternal(true);
    }

    @Override
    public boolean isStateful() {
        // Returning true keeps onStateChange called for every state update, which is what drives
        // the effects.
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        // The active effect is cancelled but stays referenced, so the selector remains logically
        // active; all fading effects are dropped.
        super.jumpToCurrentState();
        if (activeEffect != null) {
            activeEffect.cancel();
        }
        clearEffects();
    }

    /**
     * Relies on finishedEffects being non-null whenever effectCount is above 0, which endRipple
     * ensures by allocating the array before the first increment.
     */
    public final void clearEffects() {
        final int effectCount = this.effectCount;
        final SelectorEffect[] finishedEffects = this.finishedEffects;
        for (int i = 0; i < effectCount; i++) {
            finishedEffects[i].cancel();
        }
        if (finishedEffects != null) {
            Arrays.fill(finishedEffects, 0, effectCount, null);
        }
        this.effectCount = 0;
        // Invalidates so the dropped effects vanish on the next frame.
        invalidateInternal(false);
    }

    /**
     * Also resets selectorActive, so the next active state starts a new effect instead of being
     * treated as no change.
     */
    public final void cancelAllEffects() {
        if (activeEffect != null) {
            activeEffect.cancel();
            activeEffect = null;
            selectorActive = false;
        }
        clearEffects();
    }

    /**
     * Every tracked effect is told about the new bounds before the redraw is requested.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (activeEffect != null) {
            activeEffect.onBoundsChange();
        }
        final int effectCount = this.effectCount;
        if (effectCount > 0) {
            final SelectorEffect[] finishedEffects = this.finishedEffects;
            for (int i = 0; i < effectCount; i++) {
                finishedEffects[i].onBoundsChange();
            }
        }
        invalidateSelf();
    }

    /**
     * Collects the state flags, with hover masked by hoverEnabled and state_active treated like
     * selected, then turns them into one active flag. The return value is LayerDrawable's, not
     * whether the selector changed.
     */
    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                // Assigned rather than set to true, so with hoverEnabled false a hovered state
                // never activates the selector.
                hovered = hoverEnabled;
            } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }
        if (DEBUG) {
            LogUtils.logD(TAG,
                    "enabled:" + enabled + " focused:" + focused + " pressed:" + pressed + " hovered:" + hovered
                    + " selected:" + selected + " activated:" + activated
                    + " color:" + Integer.toHexString(pressColor.getColorForState(getState(), 0xFFF2F2F2)));
        }
        if (stateChangeEnabled) {
            boolean active;
            // vos6Cached comes from the latest checkVos6 call in any instance. For example, with
            // an enabled and pressed state only, the selector stays off here but turns on in the
            // branch below.
            if (!isNewPlatform(context) && !vos6Cached.booleanValue()) {
                // 旧平台上按下状态不触发高亮
                active = enabled && hovered || enabled && selected && allowSelectedState
                        || enabled && activated && allowSelectedState;
            } else {
                active = enabled && pressed || enabled && hovered || enabled && selected && allowSelectedState
                        || enabled && activated && allowSelectedState;
            }
            setSelectorActive(active);
        }
        return super.onStateChange(stateSet);
    }

    /**
     * Uses the named highlight colour from the isolated theme when it resolves; otherwise it picks
     * a ROM-based colour, rom15_0 for 15.0 and above and rom13_5 below that.
     */
    public final int computeHighlightColor() {
        int colorId;
        // The assignment inside the condition refreshes isGlobalTheme as a side effect.
        if (isGlobalTheme = ContextUtils.usesIsolatedResources(context)) {
            colorId = ResourceUtils.getIdentifierInPackage(context, "color_list_item_background_highlight", "color", "vivo");
        } else {
            // A colour id of 0 fails the validity check below, which forces the ROM-based
            // fallback.
            colorId = 0;
        }
        if (!ResourceUtils.isValidResourceId(colorId)) {
            if (AiosUtils.getDeviceRomVersion(context) >= 15.0F) {
                colorId = R.color.torviria_vclickdrawable_item_high_light_background_rom15_0;
            } else {
                colorId = R.color.torviria_vclickdrawable_item_high_light_background_rom13_5;
            }
        }
        return ResourceUtils.getContextColor(context, colorId);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter filter) {
        // The filter goes only to the effect paint; the layers are not passed this filter through
        // this call.
        getPaint().setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Hiding cancels every effect and resets selectorActive; the return value is always
        // LayerDrawable's visibility-change result.
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            cancelAllEffects();
            return changed;
        }
        if (changed) {
            if (selectorActive) {
                startRipple();
            }
            jumpToCurrentState();
        }
        return changed;
    }

    public final int getCentralPixelColorFromBitmap(Bitmap bitmap) {
        // Math.round rounds each half up: a 5-pixel-wide bitmap gives x = round(2.5) = 3. A bitmap
        // 1 pixel wide gives x = 1, which lies outside it, so getPixelColor throws.
        int pixelValue = getPixelColor(bitmap, Math.round(bitmap.getWidth() / 2.0F), Math.round(bitmap.getHeight() / 2.0F));
        if (DEBUG) {
            LogUtils.logI(TAG, "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        }
        return pixelValue;
    }

    /**
     * Any failure, such as coordinates out of range, is wrapped in a new RuntimeException without
     * the original cause.
     */
    public final int getPixelColor(Bitmap bitmap, int x, int y) {
        try {
            return bitmap.getPixel(x, y);
        } catch (Exception exception) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * Adds state_selected to the drawable's state, or takes it away, keeping the other states.
     */
    public void setSelected(boolean selected) {
        int[] current = getState();
        // One spare slot leaves room for state_selected even if the current state did not hold it;
        // copyOf then trims to count. For example, [enabled, selected] with selected false gives
        // [enabled].
        int[] next = new int[current.length + 1];
        int count = 0;
        for (int state : current) {
            if (state != android.R.attr.state_selected) {
                next[count++] = state;
            }
        }
        if (selected) {
            next[count++] = android.R.attr.state_selected;
        }
        setState(Arrays.copyOf(next, count));
    }

    public void setSelectedState(boolean selected) {
        setSelected(selected);
    }
}
