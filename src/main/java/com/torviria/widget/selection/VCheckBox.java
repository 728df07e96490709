/*
 * VCheckBox is a CheckBox that either shows a platform-supplied check drawable or builds its own
 * AnimatedStateListDrawable from themed vector drawables that are recoloured at runtime.
 * Construction funnels into initAttributes, which resolves type, compat and colour attributes and
 * then asks shouldUseSystemCheckBox which path to take. On the custom path it loads static
 * drawables, recolours them and registers with VThemeIconUtils.dispatchSystemColor, which calls
 * back into the ISystemColorRom14 methods; each callback updates the mCurrentCheck* colours and
 * calls refreshDrawables to rebuild the button drawable. Animated transitions are loaded lazily
 * from setChecked. setCheckMultiStatus maps a three-value status (10 all, 20 part, 30 none) onto
 * the checked flag plus the type id, and onMeasure and onDraw replace TextView layout when neither
 * layout dimension is a fixed positive size.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.FeatureUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;

import widget.selection.style.OnStatusChangedListener;
import widget.selection.style.SelectionStyle;
import widget.selection.style.SelectionResources;

import java.util.ArrayList;
import java.util.HashMap;

public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Keys passed to VThemeIconUtils.getColorByKey so a theme can override the default background,
     * frame and tick colours; the lookup returns the given fallback when the key has no value.
     */
    public static final String TORVIRIA_CHECKBOX_BACKGROUND_COLOR = "torviria.checkbox.background_color";
    public static final String TORVIRIA_CHECKBOX_FRAME_COLOR = "torviria.checkbox.frame_color";
    public static final String TORVIRIA_CHECKBOX_TICK_COLOR = "torviria.checkbox.tick_color";
    /**
     * Each type pairs the checked and unchecked look of one box: ALL_NONE shows all/none, ALL_PART
     * shows all/part, PART_NONE shows part/none. The id indexes the per-type rows in
     * SelectionStyle and picks the system resource in getSysCheckDrawable.
     */
    public static final int TYPE_ALL_NONE = 0;
    public static final int TYPE_ALL_PART = 1;
    public static final int TYPE_PART_NONE = 2;
    public static final int TYPE_ALL_NONE_PICTURE = 3;
    public static final int TYPE_ALL_PART_PICTURE = 4;
    public static final int TYPE_PART_NONE_PICTURE = 5;
    public static final int TYPE_ALL_NONE_DIALOG = 6;
    private static final int TYPE_UNKNOWN = -1;
    /**
     * Alpha out of 255 given to AnimatedDrawableUtils.copyWithAlpha when building the disabled
     * copies, so 77 leaves about 30 percent opacity.
     */
    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    public static int COMPAT_UNKNOWN = -1;
    /**
     * COMPAT_LATEST forces the custom drawable, COMPAT_TO_ROM11 shows the system drawable below
     * ROM 13; see shouldUseSystemCheckBox.
     */
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Per-type arrays of icon resource ids and recolour flags from SelectionResources; stays null
     * on the system-drawable path, and every reader checks for that.
     */
    private SelectionStyle mDrawableRes;
    private final static String TAG = "vcheckbox_7.0.1.10";
    /**
     * Each path name pairs with an index into a boolean flag row; a true flag means that path gets
     * recoloured. Index 3 is shared by the tick stroke, the frame stroke and the second tick, and
     * which one applies depends on the apply method and on AiosUtils.isLargeFontSize.
     */
    private static final String BACKGROUND_PATH_TARGET_NAME = "CHECK_BOX_BACKGROUND";
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final String FRAME_PATH_TARGET_NAME = "CHECK_BOX_FRAME";
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final String TICK_PATH_TARGET_NAME = "CHECK_BOX_TICK";
    private static final int TICK_PATH_TARGET_NAME_INDEX = 2;
    private static final String TICK_STROKE_PATH_TARGET_NAME = "CHECK_BOX_TICK_STROKE";
    private static final int TICK_STROKE_PATH_TARGET_NAME_INDEX = 3;
    private static final int FRAME_STOKE_PATH_TARGET_NAME_INDEX = 3;
    private static final String TICK_PATH_TARGET_NAME_1 = "CHECK_BOX_TICK_1";
    private static final int TICK_PATH_TARGET_NAME_1_INDEX = 3;
    private static final String FRAME_STROKE_PATH_TARGET_NAME = "CHECK_BOX_FRAME_STROKE";
    private static final String MASK_PATH_NAME = "CHECKBOX_MASK";
    private static final int MASK_PATH_NAME_INDEX = 4;
    /**
     * Positions inside one icon row: 0 and 1 hold the checked and unchecked static drawables, 2
     * and 3 the checked and unchecked animations. CreateAnimatedSelector reuses 2 and 3 to pick
     * the disabled drawables out of its four-entry list.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    private static final boolean CHECKBOX_DEBUG = LogUtils.DEBUG_LOG;
    private Context mContext;
    /**
     * Style passed to AnimatedDrawableUtils when inflating themed drawables; setChecked loads
     * animations only while it is non-zero.
     */
    private int mCurrentStyleId;
    /**
     * Called only when setCheckMultiStatus returns true, with the new multi status.
     */
    private OnStatusChangedListener mOnCheckedMultiStatusChangeListener;
    /**
     * Set by onMeasure when it takes over measuring; onDraw scales the icon by font size only
     * while it is true.
     */
    private boolean mHasCustomMeasured = false;
    /**
     * Chosen once in initAttributes; while true, most colour setters and refresh paths return
     * without doing anything.
     */
    private boolean mShowSysCheckBox = false;
    private boolean mHasCustomBackground;
    /**
     * Set by setVButtonDrawable; while true, onMeasure defers to TextView and configuration or
     * visibility changes skip system recolouring.
     */
    private boolean mHasCustomBtnDrawable;
    private int mCurrentTypeId = TYPE_ALL_NONE;

    /**
     * Once set by setCheckMultiStatus or setCheckMultiStatusChangeListener, toggle() stops
     * flipping the state; nothing in this class clears it again.
     */
    private boolean mSkipToggle;
    private boolean mDisableAccessibility = false;

    /**
     * When true, dispatchSystemColor may replace the default colours with system palette colours
     * through the callbacks below.
     */
    private boolean mFollowSystemColor = VThemeIconUtils.isFollowSystemColor();

    /**
     * Set in initAttributes when global theming is allowed; it forces the system path outside Vos
     * systems and lets the dialog type use createGlobalThemeSelector.
     */
    private boolean mIsApplyGlobalTheme = false;


    /**
     * Default colours are what the style, theme keys or setters chose; the mCurrentCheck* fields
     * below are what the vector paths are actually painted with, and the callbacks copy defaults
     * or system colours into them.
     */
    private int mDefaultCheckBackgroundColor;
    private int mDefaultCheckFrameColor;
    private int mDefaultCheckTickColor;

    /**
     * CheckBox圆圈内部的背景颜色
     */
    private int mCurrentCheckBackgroundColor;
    /**
     * CheckBox 边框颜色
     */
    private int mCurrentCheckFrameColor;

    /**
     * CheckBox 内"√"颜色
     */
    private int mCurrentCheckTickColor;

    /**
     * 当前设置的按钮 drawable
     */
    private Drawable mCurrentDrawable;


    /**
     * 打开/选中 启用状态 Drawable
     */
    private Drawable mCheckOnNormal = null;
    /**
     * 关闭/未选中 启用状态 Drawable
     */
    private Drawable mCheckOffNormal = null;
    /**
     * 打开/选中 禁用状态 Drawable
     */
    private Drawable mCheckOnDisable = null;
    /**
     * 关闭/未选中 禁用状态 Drawable
     */
    private Drawable mCheckOffDisable = null;
    /**
     * CheckBox选中后动画Drawable
     */
    private Drawable mCheckOnAnim = null;
    /**
     * CheckBox未选中后动画Drawable
     */
    private Drawable mCheckOffAnim = null;

    /**
     * 无焦点时也能正常加载动画
     */
    private boolean mAllowLoadAnimWithoutFocus = false;
    /**
     * -1 until setCheckMultiStatus is first called; afterwards 10, 20 or 30 as passed in.
     */
    private int mCurrentCheckMultiStatus = -1;
    /**
     * Cached text layout for custom drawing; setText clears it and buildTextLayout rebuilds it.
     */
    private StaticLayout mTextStaticLayout;
    /**
     * Non-zero only when the style supplied a colour differing from the library default, so
     * resetDefaultColor can resolve the same resource again for the new configuration; zero means
     * fall back to the theme lookups.
     */
    private int mDefaultCheckBackgroundColorResId;
    private int mDefaultCheckFrameColorResId;
    private int mDefaultCheckTickColorResId;
    //辅助功能高对比度文字是否开启
    private boolean isAccessibilityHighTextEnable = false;
    //配置变化时是否重新读取默认颜色资源
    private boolean mShouldRefreshDefaultResOnConfigChanged = true;
    /**
     * Upper bound passed to FontScaleUtils.getFontScaledSize when the icon follows the font size.
     */
    private int mFontLimit = 7;
    private boolean mIsFontLimit;
    /**
     * False when the style set android:paddingStart; then neither initAttributes nor setText
     * overwrite the start padding.
     */
    private boolean isNeedSetDefPadding = true;

    public VCheckBox(Context context) {
        // Both short constructors chain to the four-argument one, ending at the default VCheckBox
        // style.
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VCheckBox_Default);
    }

    /**
     * 设置background为null时，需要调用此方法，保证引用正确
     *
     * @param background
     */
    public void setVBackgroundDrawable(Drawable background) {
        // Recording whether a background exists lets setCheckDrawable keep a caller's background
        // instead of clearing it.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = background != null;
    }

    /**
     * 设置checkbox 自定义的drawable时，需要调用此方法
     *
     * @param btnDrawable 非系统的 btn_check 的drawable
     */
    public void setVButtonDrawable(Drawable btnDrawable) {
        // The flag makes onMeasure fall back to TextView measuring and stops configuration and
        // visibility changes from recolouring over the caller's drawable.
        super.setButtonDrawable(btnDrawable);
        mHasCustomBtnDrawable = btnDrawable != null;
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The TypedArray is handed to initAttributes, which recycles it on both paths, so it must
        // not be used after this call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VCheckBox_Style, defStyleAttr, defStyleRes);
        int typeId = a.getInt(R.styleable.VCheckBox_Style_type_id, TYPE_ALL_NONE);
        initAttributes(mContext, typeId, defStyleRes, a);
    }

    /**
     * 设置background为null时，需要调用此方法，保证引用正确
     *
     * @param background
     */
    public void setVBackgroundDrawable(Drawable background, boolean hasCustomBackground) {
        // Unlike the one-argument form, the flag is taken from the caller rather than derived from
        // whether background is null.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = hasCustomBackground;
    }

    /**
     * 设置checkbox 自定义的drawable时，需要调用此方法
     *
     * @param btnDrawable 非系统的 btn_check 的drawable
     */
    public void setVButtonDrawable(Drawable btnDrawable, boolean hasCustomBtnDrawable) {
        super.setButtonDrawable(btnDrawable);
        mHasCustomBtnDrawable = hasCustomBtnDrawable;
    }

    /**
     * 内部接口使用
     * @hide
     *
     * @param context     上下文
     * @param typeId      checkbox 形态ID
     * @param compatToRom 兼容rom版本，取值如下：
     *                    {@link #COMPAT_TO_ROM11}
     *                    {@link #COMPAT_LATEST}
     */
    public VCheckBox(Context context, int typeId, int compatToRom) {
        // mCompatToRom is stored before initAttributes so shouldUseSystemCheckBox sees it, though
        // a checkbox_compat_type value in the default style would replace it.
        super(context, null, 0, R.style.VCheckBox_Default);
        mCompatToRom = compatToRom;
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VCheckBox_Style, 0, R.style.VCheckBox_Default);
        initAttributes(mContext, typeId, R.style.VCheckBox_Default, a);
    }

    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> drawables, ArrayList<Drawable> anims) {
        // States are matched in the order added, so the enabled checked/unchecked entries come
        // first and carry ids 1 and 2, the only ids transitions can use. The disabled entries (no
        // window focus, focused, then any) all show the disabled drawables at list positions 2 and
        // 3. Anims index 0 animates id 1 to 2 (checked to unchecked), index 1 the reverse. An
        // empty or null list adds no states, a list under four entries makes get throw, and each
        // anim must be an AnimatedVectorDrawable.
        AnimatedStateListDrawable btnCheckBoxDrawable = new AnimatedStateListDrawable();
        if (drawables == null || drawables.isEmpty()) {
        } else {
            btnCheckBoxDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(NORMAL_ON_RES_INDEX), 1);
            btnCheckBoxDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(NORMAL_OFF_RES_INDEX), 2);
            btnCheckBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(ANIMAL_ON_RES_INDEX));
            btnCheckBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(ANIMAL_OFF_RES_INDEX));
            btnCheckBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(ANIMAL_ON_RES_INDEX));
            btnCheckBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(ANIMAL_OFF_RES_INDEX));
            btnCheckBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(ANIMAL_OFF_RES_INDEX));
            btnCheckBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(ANIMAL_ON_RES_INDEX));
        }
        if (anims == null || anims.isEmpty()) {
        } else {
            btnCheckBoxDrawable.addTransition(1, 2, (AnimatedVectorDrawable) anims.get(0), false);
            btnCheckBoxDrawable.addTransition(2, 1, (AnimatedVectorDrawable) anims.get(1), false);
        }
        return btnCheckBoxDrawable;
    }

    /**
     * 获取系统 checkbox 当前形态对应的 drawable
     *
     * @return
     */
    private Drawable getSysCheckDrawable() {
        // Looks each type up by resource name in another package; a zero id means not found. An
        // unmatched type, including the dialog type, falls back first to the generic light check
        // and then to btn_check, returning null when both are missing.
        Drawable typeDrawable = null;
        int typeResId = 0;
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
                typeResId = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case TYPE_ALL_PART:
                typeResId = mContext.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case TYPE_PART_NONE:
                typeResId = mContext.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case TYPE_ALL_NONE_PICTURE:
                typeResId = mContext.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;
            case TYPE_ALL_PART_PICTURE:
                typeResId = mContext.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case TYPE_PART_NONE_PICTURE:
                typeResId = mContext.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case TYPE_ALL_NONE_DIALOG:
                // With global theming the dialog type uses the scaled bitmap selector; exceptions
                // while building it are logged and the generic fallback is used, while a null
                // result is returned as is.
                if (mIsApplyGlobalTheme && mCurrentTypeId == TYPE_ALL_NONE_DIALOG) {
                    try {
                        return createGlobalThemeSelector();
                    } catch (Exception e) {
                        LogUtils.logE(TAG, "getSysCheckDrawable error = " + e.toString());
                    }
                }

                typeResId = 0;
                break;
        }

        if (typeResId == 0) {
            typeResId = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }

        if (typeResId == 0) {
            typeResId = mContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        if(typeResId > 0 ){
            typeDrawable = mContext.getDrawable(typeResId);
        }
        return typeDrawable;
    }

    /**
     * 更新本控件涉及的所有Drawable。本包体内部不要调用本方法
     */
    private void refreshDrawables() {
        // Recolours the static drawables first, then the animations, and finally rebuilds the
        // selector, so the new selector picks up the new colours. Each recolour step runs only if
        // every flag row it needs has an entry for the current type; the animation rows map to
        // applyAnimColorFilters as checked anim, checked pair, unchecked anim, unchecked pair.
        if (mShowSysCheckBox){   return;   }
        if (mDrawableRes != null) {
            if (hasBoolRow(mDrawableRes.getCheckedStates(), mCurrentTypeId) && hasBoolRow(mDrawableRes.getOffStates(), mCurrentTypeId)) {
                // normal on/off status
                applyNormalColorFilters(mDrawableRes.getCheckedStates()[mCurrentTypeId], mDrawableRes.getOffStates()[mCurrentTypeId]);
            }
            if (hasBoolRow(mDrawableRes.getAnimStates(), mCurrentTypeId)
                && hasBoolRow(mDrawableRes.getNormalStates(), mCurrentTypeId)
                && hasBoolRow(mDrawableRes.getPartStates(), mCurrentTypeId)
                && hasBoolRow(mDrawableRes.getDialogStates(), mCurrentTypeId)) {
                // animal status
                applyAnimColorFilters(mDrawableRes.getAnimStates()[mCurrentTypeId], mDrawableRes.getNormalStates()[mCurrentTypeId], mDrawableRes.getPartStates()[mCurrentTypeId], mDrawableRes.getDialogStates()[mCurrentTypeId]);
            }
        }
        applyCheckDrawables(mCurrentTypeId);
    }

    /**
     * 将check各个动画状态的Drawable应用到控件
     */
    public final void applyCheckDrawables(int currentTypeId) {
        // Rebuilds from the six mCheck* fields; if any of the four static drawables is null,
        // setCheckDrawable leaves the button unchanged.
        setCheckDrawable(mCheckOnNormal, mCheckOffNormal, mCheckOnDisable, mCheckOffDisable, mCheckOnAnim, mCheckOffAnim);
    }

    /**
     * 使mCheckOnAnim，mCheckOffAnim在CheckBox无焦点时也能正常被加载到AnimatedStateListDrawable中，使用场景：在Fragment中使用CheckBox并且尝试加载动画时。
     *
     * @param allowed true:无焦点时也能正常加载动画，false:反之。不调用该方法则默认为false
     */
    public void allowLoadAnimWithoutFocus(boolean allowed) {
        // Read through the hasWindowFocus override, which setChecked checks before loading
        // animations.
        mAllowLoadAnimWithoutFocus = allowed;
    }

    /**
     * 更新checkbox 的辅助功能状态
     *
     * @param isOrSetChecked
     */
    public final void updateCheckedDescription(boolean isOrSetChecked) {
        // Turns the checked flag into a multi status using the current type's pair, e.g.
        // TYPE_PART_NONE checked gives 20 (partial) and unchecked gives 30; an unknown type keeps
        // 30.
        int currentStatus = 30;
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
            case TYPE_ALL_NONE_PICTURE:
            case TYPE_ALL_NONE_DIALOG:
                currentStatus = isOrSetChecked ? 10 : 30;
                break;
            case TYPE_ALL_PART:
            case TYPE_ALL_PART_PICTURE:
                currentStatus = isOrSetChecked ? 10 : 20;
                break;
            case TYPE_PART_NONE:
            case TYPE_PART_NONE_PICTURE:
                currentStatus = isOrSetChecked ? 20 : 30;
                break;
            default:
                break;
        }
        setStateDescriptionForStatus(currentStatus);
    }

    /**
     * 设置字符
     *
     * @param checkStatus 状态值
     */
    public final void setStateDescriptionForStatus(int checkStatus) {
        // 10 and 30 use the platform "checked" and "not_checked" strings found by name, 20 uses
        // the library's partial string; any other value leaves the current state description
        // untouched.
        int stringId = -1;
        if (checkStatus == 10) {
            stringId = ContextUtils.getIdentifier(mContext, "checked", "string", "android");
        } else if (checkStatus == 20) {
            stringId = R.string.torviria_checkbox_accessibility_part_rom13_0;
        } else if (checkStatus == 30) {
            stringId = ContextUtils.getIdentifier(mContext, "not_checked", "string", "android");
        }
        if(stringId != -1){
            setStateDescription(ResourceUtils.getString(mContext,stringId));
        }
    }

    /**
     * 按指定 style 改变默认配色
     * 本方法执行后会直接调用VThemeIconUtils.dispatchSystemColor（）
     *
     * @param context
     * @param styleId
     * @param defStyleAttr
     */
    @SuppressLint("RestrictedApi")
    public void changeCheckBoxColor(Context context, int styleId, int defStyleAttr) {
        if (mShowSysCheckBox) {
            return;
        }
        // Only attributes present in the style overwrite the defaults; missing ones keep the
        // earlier colour. The default colours are then pushed through VThemeIconUtils.dispatchSystemColor, which
        // calls back into the ISystemColorRom14 methods below.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VCheckBox_Style, 0, styleId);
        if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
            mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, mDefaultCheckBackgroundColor);
        }
        if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
            mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, mDefaultCheckFrameColor);
        }
        if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
            mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, mDefaultCheckTickColor);
        }
        a.recycle();
        VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * 改变 checkbox 的形态样式
     *
     * @param typeId {@link #TYPE_ALL_NONE}、{@link #TYPE_ALL_PART}、{@link #TYPE_PART_NONE}、{@link #TYPE_ALL_NONE_PICTURE}、{@link #TYPE_ALL_PART_PICTURE}、{@link #TYPE_PART_NONE_PICTURE}
     */
    public void changeCheckBoxType(int typeId) {
        // On the system path the type id is stored without adjustTypeId and the system drawable is
        // swapped; if the lookup fails the old button drawable stays but mCurrentDrawable becomes
        // null. On the custom path the static drawables are reloaded, the animations dropped so
        // the next setChecked loads the new type's ones, and the selector is rebuilt. Passing the
        // current id does nothing.
        if(mShowSysCheckBox){
            if(mCurrentTypeId != typeId){
                mCurrentTypeId = typeId;
                Drawable sysCheckDrawable = getSysCheckDrawable();
                if (sysCheckDrawable != null) {
                    setButtonDrawable(sysCheckDrawable);
                }
                mCurrentDrawable = sysCheckDrawable;
            }
            return;
        }
        typeId = adjustTypeId(typeId);
        if (mCurrentTypeId != typeId) {
            mCurrentTypeId = typeId;
            loadCheckDrawableRes();
            mCheckOnAnim = null;
            mCheckOffAnim = null;
            refreshDrawables();
        }
    }

    public final StateListDrawable createGlobalThemeSelector() {
        // Builds four 24dp bitmaps in the order CreateAnimatedSelector expects (checked,
        // unchecked, checked disabled, unchecked disabled) and returns a selector without
        // transitions.
        int globalChecked = ContextUtils.getIdentifier(mContext, "vigour_btn_check_on_normal_light", "drawable", "vivo");
        Drawable globalCheckedDrawable = getGlobalThemeScaleDrawable(globalChecked);
        int globalOff = ContextUtils.getIdentifier(mContext, "vigour_btn_check_off_normal_light", "drawable", "vivo");
        Drawable globalOffDrawable = getGlobalThemeScaleDrawable(globalOff);
        int globalCheckedDisable = ContextUtils.getIdentifier(mContext, "vigour_btn_check_on_disable_light", "drawable", "vivo");
        Drawable globalCheckedDisableDrawable = getGlobalThemeScaleDrawable(globalCheckedDisable);
        int globalOffDisable = ContextUtils.getIdentifier(mContext, "vigour_btn_check_off_disable_light", "drawable", "vivo");
        Drawable globalOffDisableDrawable = getGlobalThemeScaleDrawable(globalOffDisable);
        if(globalCheckedDrawable == null || globalOffDrawable == null || globalCheckedDisableDrawable == null || globalOffDisableDrawable == null){
            return null;
        }
        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(globalCheckedDrawable);
        drawables.add(globalOffDrawable);
        drawables.add(globalCheckedDisableDrawable);
        drawables.add(globalOffDisableDrawable);
        // 选择器状态集合
        return CreateAnimatedSelector(drawables, null);
    }

    /**
     * 禁用辅助功能，默认开启辅助功能:[For internal library usage only]
     *
     * @param disableAccessibility if set true,please must set focusable to false
     */
    public void disableAccessibilityNodeInfo(boolean disableAccessibility) {
        mDisableAccessibility = disableAccessibility;
    }

    public final void drawButtonDrawable(Canvas canvas, Drawable drawable, int drawableHeight, int drawableWidth, int top) {
        // Bounds are computed by hand because onDraw bypasses TextView drawing; top is clamped to
        // zero and bottom is top plus the height.
        top = Math.max(top, 0);
        int bottom = top + drawableHeight;
        int left, right;
        if (getGravity() == Gravity.CENTER) {
            // Centred gravity centres icon plus text: width 300, icon 60 and text 120 give left
            // (300-60-120)/2 = 60 and right 120; a negative result is clamped to 0.
            left = (int) (getWidth() - drawableWidth - getPaint().measureText(getText().toString()));
            left = Math.max(0, left / 2);
            right = left + drawableWidth;
        } else {
            left = 0;
            int layoutDir = getLayoutDirection();
            // With text or a background the icon hugs the start edge: left 0 in LTR, or the last
            // drawableWidth pixels in RTL, where right is forced to the view width.
            if (!TextUtils.isEmpty(getText()) || getBackground() != null) {
                if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
                    left = getWidth() - drawableWidth;
                }
                right = left + drawableWidth;
                if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
                    right = getWidth();
                }
            } else {
                right = left + drawableWidth;
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Without text or background, an icon drawn smaller than its intrinsic height is
                // centred within the intrinsic width, e.g. intrinsic 72 drawn at 60 gives left 6
                // and right 66.
                if (intrinsicHeight > drawableHeight) {
                    left = (intrinsicWidth - drawableWidth) / 2;
                    right = left + drawableWidth;
                }
            }
        }
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    public final int scaleFontSize(int drawableHeight) {
        // The icon is not scaled when the size is fixed or when ColorUtils2.getFontScaleLevel() is at most 1.
        // Otherwise the size is scaled by the font, capped at mFontLimit (default 7).
        if (mIsFontLimit || ColorUtils2.getFontScaleLevel() <= 1) {
            return drawableHeight;
        } else {
            return (int) FontScaleUtils.getFontScaledSize(getContext(), drawableHeight, mFontLimit);
        }
    }

    /**
     * 是否固定图标大小，不随字号缩放
     *
     * @param shouldBeFixed
     */
    public void fixedFont(boolean shouldBeFixed) {
        // Read by scaleFontSize, so onMeasure and onDraw keep the intrinsic icon size when true.
        mIsFontLimit = shouldBeFixed;
    }

    /**
     * 更新textview 的layout 布局
     *
     * @param previewWidth
     * @param width
     * @return
     */
    public final StaticLayout buildTextLayout(int previewWidth, int width) {
        // The layout is cached and rebuilt on the first call, when previewWidth changes, or after
        // setText has cleared the cache.
        if (mTextStaticLayout == null || mPreviewWidth != previewWidth) {
            TextPaint paint = getPaint();
            // Text gets what is left after the paddings and the icon, e.g. 400 - 16 - 0 - 60 = 324
            // pixels; a negative width is clamped to 0. The builder copies the TextView's spacing,
            // breaking and line limit so wrapping matches the measured text.
            int textLayoutWidth = previewWidth - getPaddingStart() - getPaddingEnd() - width;
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(textLayoutWidth, 0))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .setJustificationMode(getJustificationMode())
                    .setMaxLines(getMaxLines());
            mTextStaticLayout = builder.build();
        }
        return mTextStaticLayout;
    }

    public int getCurrentCheckFrameColor(int frameColor) {
        // Returns its argument here; the Rom14 callbacks pass -1 and treat a -1 result as "use the
        // default frame", so with this body they always use mDefaultCheckFrameColor.
        return frameColor;
    }

    public int getCurrentCheckMultiStatus() {
        return mCurrentCheckMultiStatus;
    }

    public int getCurrentTypeId() {
        // -1 signals the system path, where type ids do not drive the drawable.
        if(mShowSysCheckBox){   return -1;  }
        return mCurrentTypeId;
    }

    public Drawable getDrawable(boolean isFollowSysColor) {
        // Has side effects on the custom path: it sets follow-system-colour, which dispatches
        // colours, and loads the animations if they are missing before returning the current
        // drawable.
        if(!mShowSysCheckBox){
            setFollowSystemColor(isFollowSysColor);
            if (mCheckOnAnim == null) {
                loadAnimDrawables();
            }
        }
        return mCurrentDrawable;
    }

    public Drawable getGlobalThemeScaleDrawable(int resId){
        // Every bitmap is stretched to a 24dp square regardless of its aspect ratio; for example
        // if 24dp comes to 72px, a 96x64 bitmap is scaled by 0.75 and 1.125 to 72x72.
        int width =DensityUtils2.dp2pxBySystem(mContext,24.0f);
        int height =width;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        int editWidth = width;
        int editHeight = height;
        // 缩放图片的尺寸
        float scaleWidth = (float) editWidth / bitmap.getWidth();
        float scaleHeight = (float) editHeight / bitmap.getHeight();
        // 产生reSize后的Bitmap对象
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap reSize = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(mContext.getResources(), reSize);
    }

    /**
     * Set by the internal constructor or the checkbox_compat_type attribute; read by
     * loadDrawableRes and shouldUseSystemCheckBox.
     */
    private int mCompatToRom = COMPAT_UNKNOWN;

    /**
     * 获取checkbox的式样[内部使用]
     * @hide
     */
    public final void loadDrawableRes() {
        mDrawableRes = SelectionResources.createCheckBoxStyle(mContext, mCompatToRom);
    }

    /**
     * 允许无焦点加载动画时也视为有窗口焦点
     */
    @Override
    public boolean hasWindowFocus() {
        // setChecked relies on this, so allowLoadAnimWithoutFocus lets animations load while the
        // window has no focus.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    public final void initAttributes(Context context, int typeId, int styleId, TypedArray a) {
        // Order matters here: type, compat value and global-theme flag must be set before
        // shouldUseSystemCheckBox; colours must be resolved before refreshDrawables paints the
        // paths.
        mCurrentStyleId = styleId;
        mCurrentTypeId = adjustTypeId(typeId);
        isAccessibilityHighTextEnable = SelectionResources.isAccessibilityHighTextEnabled(mContext);
        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)) {
            mCompatToRom = a.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_UNKNOWN);
        }
        boolean disableGlobalTheme = false;
        if(a.hasValue(R.styleable.VCheckBox_Style_checkbox_disable_global_theme)) {
            disableGlobalTheme = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_disable_global_theme, false);
        }
        // Global theming applies only when the style does not disable it and the context uses
        // isolated resources.
        mIsApplyGlobalTheme = !disableGlobalTheme && ContextUtils.usesIsolatedResources(mContext);
        // Show System CheckBox
        mShowSysCheckBox = shouldUseSystemCheckBox();
        if (!mShowSysCheckBox) {
            LogUtils.logD(TAG, "show VCheckBox_" + TAG);
            loadDrawableRes();
            // 是否跟随系统颜色
            if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                mFollowSystemColor = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, mFollowSystemColor);
            }

            // If the style's background equals the library default, or a Vos build forces themed
            // colours, the theme key or accent colour is used instead; otherwise the style's
            // resource id is kept so resetDefaultColor can re-read it.
            int checkboxBackground = ResourceUtils.getContextColor(mContext, SelectionResources.getCheckboxBackgroundColor(mContext));
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, checkboxBackground);
            }
            boolean isDefaultCheckBackground = false;
            if(AiosUtils.isVosBuild() && FeatureUtils2.forcesThemedColor(mContext)){
                isDefaultCheckBackground = true;
            }
            if (mDefaultCheckBackgroundColor == checkboxBackground || isDefaultCheckBackground) {
                //默认颜色
                mDefaultCheckBackgroundColor = VThemeIconUtils.getColorByKey(mContext, TORVIRIA_CHECKBOX_BACKGROUND_COLOR, VThemeIconUtils.getThemeAccentColor(mContext));
            }else{
                //用户自定义style的颜色
                mDefaultCheckBackgroundColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background,0);
            }
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;

            initFrameColor();
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;

            // Same rule for the tick, without the forced-theme case: a style tick equal to the
            // library default may be overridden by the theme key.
            int checkboxTickColor = ResourceUtils.getContextColor(mContext, SelectionResources.getCheckboxTickColor(mContext));
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, checkboxTickColor);
            }

            if (mDefaultCheckTickColor == checkboxTickColor) {
                mDefaultCheckTickColor = VThemeIconUtils.getColorByKey(mContext, TORVIRIA_CHECKBOX_TICK_COLOR, checkboxTickColor);
            }else{
                mDefaultCheckTickColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick,0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            // An explicit paddingStart in the style disables the default text padding here and in
            // every later setText.
            isNeedSetDefPadding = !a.hasValue(R.styleable.VCheckBox_Style_android_paddingStart);
            if(!a.hasValue(R.styleable.VCheckBox_Style_android_paddingStart)){
                applyTextPadding();
            }
            a.recycle();

            // Static drawables are loaded and painted, then dispatchSystemColor may replace the
            // colours through a callback, which repaints through refreshDrawables.
            loadCheckDrawableRes();
            refreshDrawables();
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
            logColorState("after initOrFillCheckBoxDrawable");
        } else {
            LogUtils.logD(TAG, "ShowSysCheckBox_" + TAG);
            a.recycle();
            // 设置系统checkbox
            Drawable sysCheckDrawable = getSysCheckDrawable();
            if (sysCheckDrawable != null) {
                setButtonDrawable(sysCheckDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = sysCheckDrawable;
        }
        CanvasUtils.applyNightMode(this, 0);
        ViewUtils.setLibraryVersion(this, "7.0.1.10");
    }

    /**
     * 是否显示系统 checkbox
     *
     * @return
     */
    public boolean isShowSysCheckBox() {
        return mShowSysCheckBox;
    }

    public final boolean hasBoolRow(boolean[][] arr, int pos) {
        // Guards a row lookup by type id; the row inside the array may still be null, which the
        // apply methods check.
        return arr != null && arr.length > pos;
    }

    public final boolean hasIntRow(int[][] arr, int pos) {
        return arr != null && arr.length > pos;
    }

    /**
     * 加载动画
     */
    public final void loadAnimDrawables() {
        // Only an AnimatedStateListDrawable button can take transitions, and loading happens once
        // per type: while mCheckOnAnim is null every setChecked retries. Transition 2 to 1
        // (unchecked to checked) gets the checked animation, 1 to 2 the unchecked one, matching
        // the ids assigned in CreateAnimatedSelector.
        if (mShowSysCheckBox){  return; } // 显示系统 checkbox 时不加载
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable animStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
            if (mCheckOnAnim == null) {
                if (mDrawableRes != null) {
                    // 加载动画资源并应用配色
                    if (hasIntRow(mDrawableRes.getIcons(), mCurrentTypeId)) {
                        loadAnimResources(mDrawableRes.getIcons()[mCurrentTypeId]);
                    }
                    if (hasBoolRow(mDrawableRes.getAnimStates(), mCurrentTypeId) && hasBoolRow(mDrawableRes.getNormalStates(), mCurrentTypeId) && hasBoolRow(mDrawableRes.getPartStates(), mCurrentTypeId) && hasBoolRow(mDrawableRes.getDialogStates(), mCurrentTypeId)) {
                        applyAnimColorFilters(mDrawableRes.getAnimStates()[mCurrentTypeId],
                                mDrawableRes.getNormalStates()[mCurrentTypeId],
                                mDrawableRes.getPartStates()[mCurrentTypeId],
                                mDrawableRes.getDialogStates()[mCurrentTypeId]);
                    }
                }
                animStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) mCheckOnAnim, false);
                animStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) mCheckOffAnim, false);
            }
        }
        if (CHECKBOX_DEBUG) {
            LogUtils.logI(TAG, "loadAnimRes end type id:" + mCurrentTypeId);
        }
    }

    public final void logColorState(String tag) {
        if (CHECKBOX_DEBUG) {
            LogUtils.logI(TAG, tag + " mCurrentCheckBackgroundColor:" + Integer.toHexString(mCurrentCheckBackgroundColor) + " mDefaultCheckBackgroundColor:" + Integer.toHexString(mDefaultCheckBackgroundColor) + " mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor) + " mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor) + " mCurrentCheckTickColor:" + Integer.toHexString(mCurrentCheckTickColor) + " mDefaultCheckTickColor:" + Integer.toHexString(mDefaultCheckTickColor) + " mFollowSystemColor:" + mFollowSystemColor + " text:" + getText() + " hash:" + hashCode() + " typeId:" + mCurrentTypeId);
        }
    }

    /**
     * 根据当前引用的资源id加载选中/未选中动画
     *
     * @param iconableStatusResIds
     */
    public final void loadAnimResources(int[] iconableStatusResIds) {
        // Uses positions 2 and 3 of the type's icon row; the row needs at least four entries.
        mCheckOnAnim = AnimatedDrawableUtils.getAnimatedDrawable(mContext, mCurrentStyleId, iconableStatusResIds[ANIMAL_ON_RES_INDEX]);
        mCheckOffAnim = AnimatedDrawableUtils.getAnimatedDrawable(mContext, mCurrentStyleId, iconableStatusResIds[ANIMAL_OFF_RES_INDEX]);
    }

    /**
     * 根据当前形态加载对应的checkbox drawable
     */
    public final void loadCheckDrawableRes() {
        // When the type has no icon row, the previous static drawables are kept and only a log
        // line is written.
        if (mDrawableRes == null || mDrawableRes.getIcons() == null || mDrawableRes.getIcons().length <= mCurrentTypeId) {
            LogUtils.logI(TAG, "readDrawable failed.");
            return;
        }
        loadDisableDrawables(mDrawableRes.getIcons()[mCurrentTypeId]);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when following system colours without a caller drawable; resetDefaultColor
        // already dispatches once, so with refreshing enabled the colours are dispatched twice.
        if(!mShowSysCheckBox){
            if (mFollowSystemColor && !mHasCustomBtnDrawable) {
                if(mShouldRefreshDefaultResOnConfigChanged){
                    resetDefaultColor(mContext,true,true,true,true);
                }
                VThemeIconUtils.dispatchSystemColor(mContext, true, this);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With a button drawable and centred vertical gravity plus text, this draws icon and text
        // itself and returns before TextView's own drawing; other cases draw either through
        // super.onDraw or the icon alone.
        CanvasUtils.applyNightMode(canvas, 0);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int drawableHeight;
            int drawableWidth;
            // Font scaling of the icon applies only after onMeasure has taken over measuring,
            // keeping drawn size and measured size in step.
            if (mHasCustomMeasured && AiosUtils.isRom16OrAbove(mContext)) {
                //按字号缩放图标大小
                drawableHeight = scaleFontSize(buttonDrawable.getIntrinsicHeight());
                drawableWidth = scaleFontSize(buttonDrawable.getIntrinsicWidth());
            } else {
                drawableHeight = buttonDrawable.getIntrinsicHeight();
                drawableWidth = buttonDrawable.getIntrinsicWidth();
            }
            int top = 0;
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    if (TextUtils.isEmpty(getText())) {
                        top = Math.round((getHeight() - drawableHeight) / 2.0f);
                    } else {
                        // baseLine is the distance from the line top to the vertical middle of the
                        // glyphs: ascent -30, descent 8 and top -33 give -22/2 + 33 = 22.
                        TextPaint p = getPaint();
                        float fontHeight = p.getFontMetrics().ascent + p.getFontMetrics().descent;
                        float baseLine = fontHeight / 2.0f - p.getFontMetrics().top;
                        if (mTextStaticLayout == null) {
                            mTextStaticLayout = buildTextLayout(getMeasuredWidth(), drawableWidth);
                        }
                        float textTop;
                        float drawableTop;
                        // For one line the icon is centred and the text positioned so its middle
                        // meets the icon's: height 100 and icon 60 give drawableTop 20 and textTop
                        // 20 + 30 - 22 = 28.
                        if (mTextStaticLayout != null && mTextStaticLayout.getLineCount() <= 1) {
                            drawableTop = ((float) getHeight() - (float) drawableHeight) / 2;
                            textTop = drawableTop + ((float) drawableHeight) / 2 - baseLine;
                        } else {
                            // For several lines the icon sits at the top padding when the first
                            // line's middle is above the icon's (padding 10, icon 60, baseLine 22
                            // gives textTop 18); otherwise the icon moves down to the first line
                            // and the text starts at 0.
                            if (baseLine < getPaddingTop() + drawableHeight / 2.0f) {
                                drawableTop = getPaddingTop();
                                textTop = drawableTop + ((float) drawableHeight) / 2 - baseLine;
                            } else {
                                drawableTop = baseLine - ((float) drawableHeight) / 2 - getPaddingTop();
                                textTop = 0;
                            }
                        }
                        top = Math.round(drawableTop);
                        String language = mContext.getResources().getConfiguration().locale.getLanguage();
                        // Chinese text on Vos systems is lifted by a fourteenth of the text size,
                        // e.g. 3px for 42px text.
                        if (DeviceUtils.isVosSystem() && TextUtils.equals(language, "zh")) {
                            textTop = (float) Math.round(textTop - (getTextSize() / (float) 14.0));
                        } else {
                            textTop = (float) Math.round(textTop);
                        }
                        drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, top);
                        if (mTextStaticLayout != null) {
                            int textSafeTop = (int) textTop;
                            // Keeps the layout inside the measured height: measured 100, layout 90
                            // and textTop 18 move the text up to 10.
                            if ((textTop + mTextStaticLayout.getHeight()) > getMeasuredHeight()) {
                                textSafeTop = getMeasuredHeight() - mTextStaticLayout.getHeight();
                            }
                            p.setColor(getCurrentTextColor());
                            p.setTextSize(getTextSize());
                            // In RTL the layout is offset by the end padding only; in LTR it
                            // starts after the start padding plus the icon width.
                            int x = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + drawableWidth;
                            canvas.save();
                            canvas.translate(x, textSafeTop);
                            mTextStaticLayout.draw(canvas);
                            canvas.restore();
                        }
                        return;
                    }
                    break;
                case Gravity.BOTTOM:
                    // Bottom gravity aligns the icon's bottom with the view's bottom; top and any
                    // other value leave it at 0.
                    top = getHeight() - drawableHeight;
                    break;
                case Gravity.TOP:
                default:
                    break;
            }
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
            } else {
                drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(top));
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Status 20 adds a click action labelled with the platform "selectAll" string and status
        // 10 replaces the state description; 30 and -1 keep what the superclass set.
        super.onInitializeAccessibilityNodeInfo(info);
        if (mCurrentCheckMultiStatus == 20) {
            int selectAllStringResId = ContextUtils.getIdentifier(mContext, "selectAll", "string", "android");
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,ResourceUtils.getString(mContext,selectAllStringResId)));
        }else if (mCurrentCheckMultiStatus == 10){
            info.setStateDescription(ResourceUtils.getString(mContext,R.string.torviria_checkbox_accessibility_all_selected_rom13_0));
        }
    }

    /**
     * Measured width from the last custom measure; buildTextLayout rebuilds its cache when called
     * with a different width.
     */
    private int mPreviewWidth;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's sizes act as caps for the custom size; an unspecified mode or a size of
        // zero or less removes the cap.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (w <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
            w = Integer.MAX_VALUE;
        }

        if (h <= 0 || heightMode == MeasureSpec.UNSPECIFIED) {
            h = Integer.MAX_VALUE;
        }
        // super runs first so getMeasuredWidth holds TextView's result; fixed-size params, missing
        // params or a caller drawable keep that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || lp.width > 0 || lp.height > 0 || mHasCustomBtnDrawable) {
            mHasCustomMeasured = false;
            return;
        }
        if (mCurrentDrawable != null) {
            int maxWidth;
            int width;
            int marginWidth;
            boolean hasCustomBtnSize = false;
            // On ROM 16 and above the icon follows the font size; maxWidth here carries the icon
            // height.
            if (AiosUtils.isRom16OrAbove(mContext)) {
                //按字号缩放图标大小
                width = scaleFontSize(mCurrentDrawable.getIntrinsicWidth());
                maxWidth = scaleFontSize(mCurrentDrawable.getIntrinsicHeight());
                marginWidth = width;
                hasCustomBtnSize = true;
            } else {
                width = mCurrentDrawable.getIntrinsicWidth();
                maxWidth = mCurrentDrawable.getIntrinsicHeight();
                marginWidth = mCurrentDrawable.getIntrinsicWidth();
            }
            int buttonDrawableHeight = mCurrentDrawable.getIntrinsicHeight();
            // Set the layout size as per button drawable
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                // Button Drawable
                if (buttonDrawableHeight > maxWidth) {
                    setMeasuredDimension(buttonDrawableHeight, buttonDrawableHeight);
                } else {
                    setMeasuredDimension(width, maxWidth);
                }

            } else if (!TextUtils.isEmpty(getText()) && hasCustomBtnSize) {
                // TextView's width grows by how much the icon grew, e.g. 300 + (60 - 48) = 312,
                // capped at w. Height is the larger of icon and text layout plus vertical padding,
                // capped at h; the layout is only rebuilt for centred vertical gravity.
                int heightText = maxWidth;
                marginWidth = Math.abs(marginWidth - mCurrentDrawable.getIntrinsicWidth()); //缩放后图标宽度的增量
                marginWidth = getMeasuredWidth() + marginWidth;
                int textWidth = Math.min(marginWidth, w);
                if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    buildTextLayout(textWidth, width);
                }
                if (mTextStaticLayout != null) {
                    maxWidth = Math.max(maxWidth, mTextStaticLayout.getHeight());
                }
                maxWidth = maxWidth + getPaddingTop() + getPaddingBottom();
                heightText = Math.min(maxWidth, h);
                setMeasuredDimension(textWidth, heightText);
            }
        }
        // Reached also when no dimension was replaced, so onDraw still scales the icon whenever
        // custom measuring was allowed.
        mHasCustomMeasured = true;
        mPreviewWidth = getMeasuredWidth();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Each time the view becomes visible the system colours are dispatched again, under the
        // same conditions as configuration changes.
        super.onVisibilityChanged(changedView, visibility);
        logColorState("onVisibilityChanged visibility:" + visibility);
        if(!mShowSysCheckBox){
            if (visibility == View.VISIBLE && mFollowSystemColor && !mHasCustomBtnDrawable) {
                VThemeIconUtils.dispatchSystemColor(mContext, true, this);
            }
        }
    }

    public final void loadDisableDrawables(int[] iconableStatusResIds) {
        // Both checked and unchecked drawables get a disabled copy at DRAWABLE_DISABLE_ALPHA;
        // applyNormalColorFilters later recolours each normal drawable together with its copy.
        Drawable disDrawable;
        //on
        disDrawable = AnimatedDrawableUtils.getThemedDrawable(mContext, mCurrentStyleId, iconableStatusResIds[NORMAL_ON_RES_INDEX]);
        mCheckOnNormal = disDrawable;
        mCheckOnDisable = AnimatedDrawableUtils.copyWithAlpha(disDrawable, DRAWABLE_DISABLE_ALPHA);
        //off
        disDrawable = AnimatedDrawableUtils.getThemedDrawable(mContext, mCurrentStyleId, iconableStatusResIds[NORMAL_OFF_RES_INDEX]);
        mCheckOffNormal = disDrawable;
        mCheckOffDisable = AnimatedDrawableUtils.copyWithAlpha(disDrawable, DRAWABLE_DISABLE_ALPHA);
    }

    /**
     * 初始化CheckBox边框颜色
     *
     */
    public final void initFrameColor() {
        // A theme key override wins; only when no override changes the library frame colour and
        // high-contrast text is on does the high-contrast frame colour replace it.
        mDefaultCheckFrameColor = ResourceUtils.getContextColor(mContext, SelectionResources.getCheckboxFrameColor(mContext));
        int customDefaultCheckFrameColor = VThemeIconUtils.getColorByKey(mContext, TORVIRIA_CHECKBOX_FRAME_COLOR, mDefaultCheckFrameColor);
        if(mDefaultCheckFrameColor == customDefaultCheckFrameColor && isAccessibilityHighTextEnable){
            mDefaultCheckFrameColor = SelectionResources.getHighContrastFrameColor(mContext);
        }else{
            mDefaultCheckFrameColor = customDefaultCheckFrameColor;
        }
    }

    public final int adjustTypeId(int typeId) {
        // On these devices the dialog type becomes TYPE_ALL_NONE unless AiosUtils.isVos7OrAbove allows it.
        if (DeviceUtils.isVosSystem() && typeId == TYPE_ALL_NONE_DIALOG) {
            if(!AiosUtils.isVos7OrAbove(mContext)) {
                typeId = TYPE_ALL_NONE;
            }
        }
        return typeId;
    }


    public void resetDefaultColor(Context context, boolean isResetBGColor, boolean isResetFrameColor, boolean isResetTickColor,boolean isResetTextColor) {
        // Each flag re-resolves one default for the current configuration: a saved resource id
        // wins, otherwise the same theme lookups as initAttributes apply. The text colour is reset
        // to the library colour, then all colours are dispatched again.
        if (CHECKBOX_DEBUG) {
            LogUtils.logI(TAG,"resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: "+context.getResources().getConfiguration().isNightModeActive());
        }
        if (isResetBGColor) {
            if (mDefaultCheckBackgroundColorResId != 0) {
                mDefaultCheckBackgroundColor = ResourceUtils.getContextColor(mContext, mDefaultCheckBackgroundColorResId);
            }else{
                mDefaultCheckBackgroundColor = VThemeIconUtils.getColorByKey(mContext, TORVIRIA_CHECKBOX_BACKGROUND_COLOR, VThemeIconUtils.getThemeAccentColor(mContext));
            }
        }
        if (isResetFrameColor) {
            if (mDefaultCheckFrameColorResId != 0) {
                mDefaultCheckFrameColor = ResourceUtils.getContextColor(mContext, mDefaultCheckFrameColorResId);
            }else{
                initFrameColor();
            }
        }
        if (isResetTickColor) {
            if (mDefaultCheckTickColorResId != 0) {
                mDefaultCheckTickColor = ResourceUtils.getContextColor(mContext, mDefaultCheckTickColorResId);
            }else{
                mDefaultCheckTickColor = VThemeIconUtils.getColorByKey(mContext, TORVIRIA_CHECKBOX_TICK_COLOR, ResourceUtils.getContextColor(mContext, SelectionResources.getCheckboxTickColor(mContext)));
            }
        }
        if (isResetTextColor) {
            setTextColor(ResourceUtils.getContextColor(mContext, SelectionResources.getTextColor(mContext)));
        }
        VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
    }

    public final void applyTextPadding() {
        // With empty text the padding is left alone, so a later setText with text applies it when
        // allowed.
        if(!TextUtils.isEmpty(getText())) {
            setPaddingRelative(SelectionResources.getCheckboxTextPaddingStart(mContext), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * 设置 CheckBox 背景和边框颜色
     *
     * @param backgroundColor checkBox 背景
     * @param frameColor      checkBox 边框颜色
     */
    public void setCheckBackgroundAndFrameColor(int backgroundColor,
                                                int frameColor) {
        // These setters change only the defaults and re-dispatch; the callback
        // VThemeIconUtils.dispatchSystemColor picks decides what is shown, since
        // setViewDefaultColor uses the new background while the system palette callbacks replace
        // it with a palette colour.
        logColorState("setCheckBackgroundAndFrameColor");
        if(!mShowSysCheckBox){
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = frameColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置 CheckBox 背景和tick(√)颜色  [内部使用方法]
     *
     * @param backgroundColor checkBox 背景
     * @param tickColor       checkBox tick颜色
     */
    public void setCheckBackgroundAndTickColor(int backgroundColor,
                                               int tickColor) {
        logColorState("setCheckBackgroundAndTickColor");
        if(!mShowSysCheckBox){
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckTickColor = tickColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置 CheckBox 背景颜色
     *
     * @param backgroundColor checkBox 背景
     */
    public void setCheckBackgroundColor(int backgroundColor) {
        logColorState("setCheckBackgroundColor");
        if(!mShowSysCheckBox){
            mDefaultCheckBackgroundColor = backgroundColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置 CheckBox 背景、边框和tick(√)颜色 [内部使用方法]
     *
     * @param backgroundColor checkBox 背景
     * @param frameColor      checkBox 边框颜色
     * @param tickColor       checkBox tick颜色
     */
    public void setCheckBackgroundFrameTickColor(int backgroundColor,
                                                 int frameColor,
                                                 int tickColor) {
        logColorState("setCheckBackgroundFrameTickColor");
        if(!mShowSysCheckBox){
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = frameColor;
            mDefaultCheckTickColor = tickColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 更新自定义的动画
     *
     * @param onNormal
     * @param offNormal
     * @param onDisable
     * @param offDisable
     * @param onAnim
     * @param offAnim
     */
    @SuppressLint("RestrictedApi")
    public void setCheckDrawable(Drawable onNormal, Drawable offNormal, Drawable onDisable, Drawable offDisable, Drawable onAnim, Drawable offAnim) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        ArrayList<Drawable> anims = null;
        // Anims are ordered off then on, so in CreateAnimatedSelector the unchecked animation
        // plays from checked to unchecked; both must be present or no transitions are added.
        if (!(offAnim == null || onAnim == null)) {
            anims = new ArrayList<>();
            anims.add(offAnim);
            anims.add(onAnim);
        }
        AnimatedStateListDrawable btnCheckBoxDrawable = null;
        // All four static drawables are required; otherwise the button, background and
        // mCurrentDrawable stay as they were.
        if (!(onNormal == null || offNormal == null || onDisable == null || offDisable == null)) {
            drawables.add(onNormal);
            drawables.add(offNormal);
            drawables.add(onDisable);
            drawables.add(offDisable);
            // 选择器状态集合
            if (anims == null || anims.isEmpty()) {
                btnCheckBoxDrawable = CreateAnimatedSelector(drawables, null);
            } else {
                btnCheckBoxDrawable = CreateAnimatedSelector(drawables, anims);
            }
        }
        if (btnCheckBoxDrawable != null) {
            setButtonDrawable(btnCheckBoxDrawable);
            setButtonTintList(null);
            if(!mHasCustomBackground){
                setBackground(null);
            }
            mCurrentDrawable = btnCheckBoxDrawable;
        }
        // Clearing the temporary lists does not affect the states already added to the selector.
        drawables.clear();
        if (anims != null) {
            anims.clear();
        }
    }

    /**
     * 设置 CheckBox 边框颜色
     *
     * @param frameColor checkBox 边框颜色
     */
    public void setCheckFrameColor(int frameColor) {
        if(!mShowSysCheckBox){
            mDefaultCheckFrameColor = frameColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置checkbox 多选状态
     *
     * @param checkStatus @CHECK_STATUS
     * @return 改变成功 true
     */
    public boolean setCheckMultiStatus(int checkStatus) {
        // A repeated status returns false without touching anything. Otherwise the status is
        // stored even when nothing changes, the description is set, and toggling is disabled.
        // Changes switch the type and/or checked flag, e.g. TYPE_ALL_NONE checked with 20 becomes
        // TYPE_ALL_PART unchecked, which updateCheckedDescription reports as partial. Because
        // setChecked rewrites the description from the final type and flag, the earlier one only
        // survives when the result is false.
        if(checkStatus == mCurrentCheckMultiStatus){
            if (CHECKBOX_DEBUG) {
                LogUtils.logI(TAG, "setCheckMultiStatus checkStatus:" + checkStatus + " mCurrentCheckMultiStatus:" + mCurrentCheckMultiStatus);
            }
            return false;
        }
        mCurrentCheckMultiStatus = checkStatus;
        mSkipToggle = true;
        setStateDescriptionForStatus(checkStatus);
        boolean result = false;
        if (CHECKBOX_DEBUG) {
            LogUtils.logI(TAG, "setCheckMultiStatus mCurrentTypeId:" + mCurrentTypeId + " ischeck:" + isChecked() + " checkStatus:" + checkStatus);
        }
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
            case TYPE_ALL_NONE_PICTURE:
                if (isChecked()) {
                    if(checkStatus == 10){ //全选
                        result = false;
                    }else if(checkStatus == 20){ //部分选中
                        //改变控件类型
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_ALL_PART: TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                        result = true;
                    }else if(checkStatus == 30){ //全不选
                        setChecked(false);
                        result = true;
                    }
                }else{
                    if(checkStatus == 10){ //全选
                        setChecked(true);
                        result = true;
                    }else if(checkStatus == 20){ //部分选中
                        //改变控件类型
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                        result = true;
                    }else if(checkStatus == 30){ //全不选
                        result = false;
                    }
                }
                break;
            case TYPE_ALL_PART:
            case TYPE_ALL_PART_PICTURE:
                if (isChecked()) {
                    if(checkStatus == 10){ //全选
                        result = false;
                    }else if(checkStatus == 20){ //部分选中
                        setChecked(false);
                        result = true;
                    }else if(checkStatus == 30){ //全不选
                        //改变控件类型
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(false);
                        result = true;
                    }
                }else{
                    if(checkStatus == 10){ //全选
                        setChecked(true);
                        result = true;
                    }else if(checkStatus == 20){ //部分选中
                        result = false;
                    }else if(checkStatus == 30){ //全不选
                        //改变控件类型
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        // Moving from TYPE_ALL_PART unchecked to TYPE_PART_NONE passes through
                        // checked before ending unchecked, which TYPE_PART_NONE reports as none.
                        setChecked(true);
                        setChecked(false);
                        result = true;
                    }
                }
                break;
            case TYPE_PART_NONE:
            case TYPE_PART_NONE_PICTURE:
                 if (isChecked()) {
                     if(checkStatus == 10){ //全选
                         //改变控件类型
                         changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                         // Moving from TYPE_PART_NONE checked to TYPE_ALL_PART passes through
                         // unchecked before ending checked, which TYPE_ALL_PART reports as all.
                         setChecked(false);
                         setChecked(true);
                         result = true;
                    }else if(checkStatus == 20){ //部分选中
                         result = false;
                     }else if(checkStatus == 30){ //全不选
                        setChecked(false);
                        result = true;
                    }
                }else{
                    if(checkStatus == 10){ //全选
                        //改变控件类型
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(true);
                        result = true;
                    }else if(checkStatus == 20){ //部分选中
                        setChecked(true);
                        result = true;
                    }else if(checkStatus == 30){ //全不选
                        result = false;
                    }
                 }
                break;
            default:
                break;
        }

        if(mOnCheckedMultiStatusChangeListener != null && result){
            mOnCheckedMultiStatusChangeListener.onStatusChanged(VCheckBox.this, mCurrentCheckMultiStatus);
        }
        return result;
    }

    /**
     * {@link #isChecked()} 不能在多选改变回调时使用，使用当前类提供的 {@link #getCurrentCheckMultiStatus} 获取当前多选状态
     *
     * @param listener 设置 多选状态监听
     */
    public void setCheckMultiStatusChangeListener(OnStatusChangedListener listener) {
        // Registering a listener also disables toggling by click, so the state changes only
        // through setCheckMultiStatus or setChecked.
        mSkipToggle = true;
        mOnCheckedMultiStatusChangeListener = listener;
    }

    /**
     * 设置 CheckBox tick(√)颜色 [内部使用方法]
     *
     * @param tickColor checkBox tick颜色
     */
    public void setCheckTickColor(int tickColor) {
        if(!mShowSysCheckBox){
            mDefaultCheckTickColor = tickColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The superclass constructor can run this override before mContext and the style id are
        // set; the null and zero checks skip animation loading then. Animations also need the view
        // enabled and focused, or focus allowed.
        if (null != mContext && mCurrentStyleId != 0) {
            if(isEnabled() && hasWindowFocus()){
                loadAnimDrawables();
            }
        }
        // 更新辅助功能状态描述
        updateCheckedDescription(checked);
        if (CHECKBOX_DEBUG) {
            LogUtils.logI(TAG, "setChecked:" + checked + " type:" + mCurrentTypeId + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + this.hashCode() + " windowVisible:" + getWindowVisibility()
                    + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus
            + " mCurrentCheckFrameColor:"+Integer.toHexString(mCurrentCheckFrameColor)+ "  mDefaultCheckFrameColor:"+Integer.toHexString(mDefaultCheckFrameColor));
        }
        super.setChecked(checked);
    }

    /**
     * 设置多选状态或监听后不再由点击切换选中状态
     */
    @Override
    public void toggle() {
        // After a multi status or listener has been set, clicks no longer flip the checked state.
        if (!mSkipToggle) {
            super.toggle();
        }
    }

    /**
     * 设置是否跟随系统颜色
     * @param followSystemColor false：不跟随系统颜色，true：跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        logColorState("setFollowSystemColor");
        if(!mShowSysCheckBox){
            // Storing the flag alone is not enough; the dispatch re-applies either system or
            // default colours at once.
            mFollowSystemColor = followSystemColor;
            VThemeIconUtils.dispatchSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setFontLimit(int fontScale) {
        // Takes effect on the next measure and draw; nothing is invalidated here.
        mFontLimit = fontScale;
    }

    @Override
    public void setMyDynamicColor() {
        // The frame colour takes the dynamic colour at 0.4 through ColorUtils2.getAlphaColor. The check
        // compares the tick against the default rather than the current colour, so this may
        // refresh every time.
        int checkboxMyDynamicBackgroundColor = VThemeIconUtils.getSystemAccentColor(mContext,VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
        int checkboxMyDynamicTickColor = VThemeIconUtils.getSystemAccentColor(mContext,VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_TICK_DAY);
        int checkboxMyDynamicFrameColor = VThemeIconUtils.getSystemAccentColor(mContext,VThemeIconUtils.DYNAMIC_FRAME_GROUP, VThemeIconUtils.DYNAMIC_HINT_DAY);
        checkboxMyDynamicFrameColor = ColorUtils2.withAlpha(checkboxMyDynamicFrameColor, 0.4f);
        if(mCurrentCheckBackgroundColor != checkboxMyDynamicBackgroundColor || mCurrentCheckFrameColor != checkboxMyDynamicFrameColor || checkboxMyDynamicTickColor != mDefaultCheckTickColor){
            mCurrentCheckBackgroundColor = checkboxMyDynamicBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(checkboxMyDynamicFrameColor);
            mCurrentCheckTickColor = checkboxMyDynamicTickColor;
            refreshDrawables();
        }
        logColorState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Same as the day variant but reads the night accent, tick and frame keys.
        int checkboxMyDynamicBackgroundColor = VThemeIconUtils.getSystemAccentColor(mContext,VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
        int checkboxMyDynamicTickColor = VThemeIconUtils.getSystemAccentColor(mContext,VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_TICK_NIGHT);
        int checkboxMyDynamicFrameColor = VThemeIconUtils.getSystemAccentColor(mContext,VThemeIconUtils.DYNAMIC_FRAME_GROUP, VThemeIconUtils.DYNAMIC_FRAME_NIGHT);
        checkboxMyDynamicFrameColor = ColorUtils2.withAlpha(checkboxMyDynamicFrameColor, 0.4f);
        if(mCurrentCheckBackgroundColor != checkboxMyDynamicBackgroundColor || mCurrentCheckFrameColor != checkboxMyDynamicFrameColor || checkboxMyDynamicTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = checkboxMyDynamicBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(checkboxMyDynamicFrameColor);
            mCurrentCheckTickColor = checkboxMyDynamicTickColor;
            refreshDrawables();
        }
        logColorState("setMyDynamicColorNightMode");
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefreshDefaultResOnConfigChanged) {
        mShouldRefreshDefaultResOnConfigChanged = shouldRefreshDefaultResOnConfigChanged;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemDayColorRom14) {
        // Index 2 of the system palette is used as the background colour. The drawables are
        // refreshed when the background, frame or tick colour changes.
        int checkboxSystemBackgroundColor = systemDayColorRom14[2];
        // Probes the hook with -1; with the identity hook this always falls back to the default
        // frame colour.
        int checkboxSystemFrameColor = getCurrentCheckFrameColor(-1);
        if(checkboxSystemFrameColor == -1){
            checkboxSystemFrameColor = mDefaultCheckFrameColor;
        }
        if(mCurrentCheckBackgroundColor != checkboxSystemBackgroundColor || mCurrentCheckFrameColor != checkboxSystemFrameColor || mCurrentCheckTickColor != mDefaultCheckTickColor){
            mCurrentCheckBackgroundColor = checkboxSystemBackgroundColor;
            mCurrentCheckFrameColor = checkboxSystemFrameColor;
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            refreshDrawables();
        }
        logColorState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemNightColorRom14) {
        // The palette entry is converted through toNightSystemColor before use as the background.
        int checkboxSystemBackgroundColor = VThemeIconUtils.toNightSystemColor(systemNightColorRom14[2]);
        int checkboxSystemFrameColor = getCurrentCheckFrameColor(-1);
        if(checkboxSystemFrameColor == -1){
            checkboxSystemFrameColor = mDefaultCheckFrameColor;
        }
        if(mCurrentCheckBackgroundColor != checkboxSystemBackgroundColor || mCurrentCheckFrameColor != checkboxSystemFrameColor || mCurrentCheckTickColor != mDefaultCheckTickColor){
            mCurrentCheckBackgroundColor = checkboxSystemBackgroundColor;
            mCurrentCheckFrameColor = checkboxSystemFrameColor;
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            refreshDrawables();
        }
        logColorState("setSystemColorNightModeRom14");
    }

    @Override
    public void setSystemColorRom13AndLess(float systemThemeColorRom13AndLess) {
        // Only a background change triggers a refresh; the frame is reset from its default and the
        // tick keeps its current colour.
        int checkboxSystemBackgroundColor = VThemeIconUtils.getSystemColorOrDefault();
        if(mCurrentCheckBackgroundColor != checkboxSystemBackgroundColor){
            mCurrentCheckBackgroundColor = checkboxSystemBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            refreshDrawables();
        }
        logColorState("setSystemColorRom13AndLess");
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Clearing the cache makes the next measure or draw lay out the new text. When TextView's
        // constructor calls this, field initializers have not yet run, so isNeedSetDefPadding is
        // still false and padding is left to initAttributes.
        super.setText(text, type);
        mTextStaticLayout = null;
        if (isNeedSetDefPadding) {
            applyTextPadding();
        }
    }

    @Override
    public void setViewDefaultColor() {
        // Restores the defaults and repaints only when at least one colour differs, avoiding
        // needless drawable rebuilds.
        if(mCurrentCheckBackgroundColor != mDefaultCheckBackgroundColor || mCurrentCheckFrameColor != mDefaultCheckFrameColor || mCurrentCheckTickColor != mDefaultCheckTickColor){
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            refreshDrawables();
        }
        logColorState("setViewDefaultColor");
    }

    public void showDrawableSize() {
    }

    public final boolean shouldUseSystemCheckBox() {
        // Decision order: Vos systems always use the custom drawable, global theming always the
        // system one; COMPAT_LATEST forces custom, COMPAT_TO_ROM11 gives system only below ROM 13,
        // and any other compat value gives system when the context's ROM version is below 13. For
        // example COMPAT_TO_ROM11 on ROM 14 falls through to false.
        if(DeviceUtils.isVosSystem()){
            return false;
        }
        if(mIsApplyGlobalTheme){
            LogUtils.logD(TAG, "user has set GlobalTheme flag");
            return true;
        }
        if ((mCompatToRom == COMPAT_TO_ROM11) || (mCompatToRom == COMPAT_LATEST)) {
            if (mCompatToRom == COMPAT_LATEST) {
                LogUtils.logD(TAG, "user set COMPAT_LATEST");
                return false;
            } else if (AiosUtils.getRomVersion() < 13.0f) {
                LogUtils.logD(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
        } else if (AiosUtils.getRomVersion(mContext) < 13) {
            LogUtils.logD(TAG, "compat to mergedRom");
            return true;
        }
        return false;
    }

    /**
     * 应用动画的各种状态的ColorFilter
     *
     * @param onAnim
     * @param onAnimPair
     * @param offAnim
     * @param offAnimPair
     */
    public final void applyAnimColorFilters(boolean[] onAnim, boolean[] onAnimPair, boolean[] offAnim, boolean[] offAnimPair) {
        // animal status
        if (onAnim != null && mCheckOnAnim != null) {
            // Plain colour maps go through applyColorMap and pair maps through applyPairColorMap,
            // each only when both the flag row and the animation exist.
            applyColorMap(mCheckOnAnim, onAnim);
        }
        if (onAnimPair != null && mCheckOnAnim != null) {
            applyPairColorMap(mCheckOnAnim, onAnimPair);
        }
        if (offAnim != null && mCheckOffAnim != null) {
            applyColorMap(mCheckOffAnim, offAnim);
        }
        if (offAnimPair != null && mCheckOffAnim != null) {
            applyPairColorMap(mCheckOffAnim, offAnimPair);
        }
    }

    /**
     * 根据 changes配置，应用配色更改,更改mCheckOnAnim mCheckOffAnim 的图像
     *
     * @param drawable
     * @param changes
     */
    public final void applyColorMap(Drawable drawable, boolean[] changes) {
        // Flag rows need at least four entries because index 3 is always read; the mask entry is
        // used only with five entries and high-contrast text on.
        if (changes == null){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        if (changes[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            map.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (changes[FRAME_PATH_TARGET_NAME_INDEX]) {
            map.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (changes[TICK_PATH_TARGET_NAME_INDEX]) {
            map.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        // Slot 3 means tick stroke on one path and a second tick on the other, depending on
        // AiosUtils.isLargeFontSize.
        if(!AiosUtils.isLargeFontSize(mContext)){
            if (changes[TICK_STROKE_PATH_TARGET_NAME_INDEX]) {
                map.put(TICK_STROKE_PATH_TARGET_NAME, mCurrentCheckTickColor);
            }
        }else{
            if (changes[TICK_PATH_TARGET_NAME_1_INDEX]) {
                map.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
            }
        }

        if(isAccessibilityHighTextEnable){
            if(changes.length == 5 && changes[MASK_PATH_NAME_INDEX]){
                map.put(MASK_PATH_NAME, SelectionResources.getHighContrastMaskColor(mContext));
            }
        }
        AnimatedDrawableUtils.setAnimatedPathColors(drawable, map);
        map.clear();
    }

    public final void applyPairColorMap(Drawable drawable, boolean[] changes) {
        // Each path gets a pair of colours for setPairPathColors: background with frame, frame
        // with background, tick with itself. The row needs at least three entries; callers check
        // it for null.
        HashMap<String, Object> map = new HashMap<>();
        if (changes[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            map.put(BACKGROUND_PATH_TARGET_NAME, new Pair<>(mCurrentCheckBackgroundColor, mCurrentCheckFrameColor));
        }
        if (changes[FRAME_PATH_TARGET_NAME_INDEX]) {
            map.put(FRAME_PATH_TARGET_NAME, new Pair<>(mCurrentCheckFrameColor, mCurrentCheckBackgroundColor));
        }
        if (changes[TICK_PATH_TARGET_NAME_INDEX]) {
            map.put(TICK_PATH_TARGET_NAME, new Pair<>(mCurrentCheckTickColor, mCurrentCheckTickColor));
        }
        AnimatedDrawableUtils.setPairPathColors(drawable, map);
        map.clear();
    }

    /**
     * 应用CheckBox常规和禁用状态Drawable的配色
     *
     * @param drawable
     * @param changes
     */
    public final void applyDisableColorMap(Drawable drawable, boolean[] changes) {
        HashMap<String, Object> map = new HashMap<>();
        if (changes[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            map.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (changes[FRAME_PATH_TARGET_NAME_INDEX]) {
            map.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (changes[TICK_PATH_TARGET_NAME_INDEX]) {
            map.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        // Slot 3 here means the frame stroke, not the tick stroke as in applyColorMap, unless
        // large font selects the second tick path.
        if(!AiosUtils.isLargeFontSize(mContext)){
            if (changes[FRAME_STOKE_PATH_TARGET_NAME_INDEX]) {
                map.put(FRAME_STROKE_PATH_TARGET_NAME, mCurrentCheckFrameColor);
            }
        }else{
            if (changes[TICK_PATH_TARGET_NAME_1_INDEX]) {
                map.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
            }
        }

        if(isAccessibilityHighTextEnable){
            if(changes.length == 5 && changes[MASK_PATH_NAME_INDEX]){
                map.put(MASK_PATH_NAME, SelectionResources.getHighContrastMaskColor(mContext));
            }
        }
        AnimatedDrawableUtils.recolorPaths(drawable, map);
        map.clear();
    }

    /**
     * 应用CheckBox选中/未选中的常规及禁用状态配色
     *
     * @param on  drawable
     * @param off drawable
     */
    public final void applyNormalColorFilters(boolean[] on, boolean[] off) {
        // normal on/off status
        if (on != null && mCheckOnNormal != null) {
            applyDisableColorMap(mCheckOnNormal, on);
            applyDisableColorMap(mCheckOnDisable, on);
        }
        if (off != null && mCheckOffNormal != null) {
            applyDisableColorMap(mCheckOffNormal, off);
            applyDisableColorMap(mCheckOffDisable, off);
        }
    }

}
