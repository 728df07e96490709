/*
 * Renders one tab of a tab layout as a state-colored button. The constructor picks a working
 * context, and initStyle uses it to choose the normal and selected fill and text colors, then
 * hands those colors, sizes, padding and accessibility flags to the VButton base. A selection
 * change goes through setSelected, which swaps the font weight and text color before passing the
 * state to the base class. The icon, indicator and line setters required by TabLayoutIndicator
 * accept their values and do nothing, and getIconView returns null, so callers get only a text
 * view.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

import button.ButtonResources;

import app.tabs.TabLayoutIndicator;

/**
 * VTab的按钮样式实现类。
 */
public class VTabItemButtonStyleImpl extends VButton implements TabLayoutIndicator {
    /**
     * Pixel size of the text; initStyle fills it from a dimension resource and applies it, while
     * setSize only overwrites the stored value.
     */
    public float textSize;
    public Context context;
    public TextView tabTextView;
    /**
     * Written only by setSize in this class.
     */
    public float sizeHeight;//item高度
    //两种状态颜色，两个状态的背景色、文字颜色
    public int normalFillColor;
    public int pressedFillColor;
    public int normalTextColor;
    public int selectedTextColor;
    /**
     * Defaults to 100 until setTabLayoutArea stores another value.
     */
    public int tabLayoutArea = 100;
    /**
     * Result of ContextUtils.isRomSupported for the constructor's context; when it is false,
     * styling reads resources through the context returned by ResMapManager.byRomVer instead.
     */
    public boolean isRomSupported = false;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        // The fixed style resource is the default style, so attributes not set in XML come from
        // it; the super constructor finishes before initStyle runs, so getButtonTextView can be
        // called there.
        super(context, attrs, defStyleAttr, R.style.VTabItem_Button_Style);
        this.context = context;
        isRomSupported = ContextUtils.isRomSupported(context);
        if (!isRomSupported){
            // This must happen before initStyle, because every resource lookup in it reads
            // this.context.
            this.context = ResMapManager.byRomVer(context);
        }
        initStyle(this.context);
    }

    @Override
    public void onTabStateChanged(boolean state) {
    }

    @Override
    public ImageView getIconView() {
        // This style has no icon view, so callers must handle null.
        return null;
    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    /**
     * Sets defaults first (resource colors, the theme main color, and a pressed fill derived from
     * it at a 0.15 alpha factor), then replaces all four colors when the given context is
     * supported. The support check reads the parameter while the lookups read the field; the
     * constructor passes the field, so both are the same there.
     */
    public final void initStyle(Context context) {
        tabTextView = getButtonTextView();
        normalTextColor = ResourceUtils.getColor(this.context, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        selectedTextColor = VThemeIconUtils.getThemeMainColor(this.context);
        normalFillColor = ResourceUtils.getColor(this.context, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        pressedFillColor = ColorUtils2.withAlpha(selectedTextColor, 0.15f);
        if (ContextUtils.isRomSupported(context)) {
            selectedTextColor = ResourceUtils.getColor(this.context, ButtonResources.getFillAlphaBlueTextColor());
            // The comparison is exact int equality, so only that single resolved color takes this
            // branch; both fills are then derived from the text colors at a 0.2 alpha factor.
            if (selectedTextColor == Color.parseColor("#579CF8")) {//此颜色下改用另一组半透明颜色组合
                // Colors in this branch are looked up by name in another package's resources
                // through getIdentifier.
                selectedTextColor = ResourceUtils.getColor(this.context, ContextUtils.getIdentifier(this.context,
                        "title_btn_text_defualt_normal_light", "color", "vivo"));
                normalTextColor = ResourceUtils.getColor(this.context, ContextUtils.getIdentifier(this.context, "text_menu_color", "color", "vivo"));
                pressedFillColor = ColorUtils2.withAlpha(selectedTextColor, 0.2f);
                normalFillColor = ColorUtils2.withAlpha(normalTextColor, 0.2f);
            } else {
                normalTextColor = ResourceUtils.getColor(this.context, ButtonResources.getFillGrayTextColor());
                normalFillColor = ResourceUtils.getColor(this.context, ButtonResources.getFillGrayColor());
                pressedFillColor = ResourceUtils.getColor(this.context, ButtonResources.getFillAlphaBlueColor());
            }
        }
        textSize = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_normal_text_size);
        // Later color changes reach the button only through setButtonStyleColors, which calls this
        // again.
        setStateButtonColor(normalFillColor, pressedFillColor, normalTextColor, selectedTextColor);
        // Pads use a separate minimum-width resource.
        setMinWidth(ResourceUtils.getDimensionPixelSize(this.context, DeviceUtils.isPad()
                ? R.dimen.torviria_vtablayout_button_item_pad_min_width
                : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_min_height_rom16_0));
        //开启即中即英动态支持
        setMarqueeIsCoverCN(true);
        setClickable(false); // 去除本身的点击状态显示控制
        setTabStyle(true);
        setIsInterceptStateColorComp(false);
        int text_padding = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // When tap padding is supported, all four sides get the same padding, which enlarges the
        // vertical touch area; otherwise top and bottom keep whatever the style set.
        if (AiosUtils.isTapPaddingSupported(this.context)){
            setPaddingRelative(text_padding, text_padding, text_padding, text_padding);
        } else { //不设置上下点按padding区域
            setPaddingRelative(text_padding, getPaddingTop(), text_padding, getPaddingBottom());
        }
        // COMPLEX_UNIT_PX because textSize already holds pixels from getDimensionPixelSize; a
        // scaled unit would convert it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Both the button and its inner text view are marked not important for accessibility, so
        // neither is reported as its own node.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tabTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * 设置文字大小和item高度
     */
    @Override
    public void setSize(float size, float height) {
        textSize = size;
        sizeHeight = height;
    }

    /**
     * 设置item内容上下内边距
     */
    @Override
    public void setButtonPaddingTopAndBottom(int noTitlebarPaddingTop, int noTitlebarPaddingBottom) {
        // Start and end padding stay as initStyle set them; only top and bottom are replaced.
        setPaddingRelative(getPaddingStart(), noTitlebarPaddingTop, getPaddingEnd(), noTitlebarPaddingBottom);
    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setColors(ColorStateList cols) {
        // Reads the fill colors from the list for the enabled and enabled-selected states, falling
        // back to the text view's current text color when the list has no entry for a state.
        int selectedColor = tabTextView.getCurrentTextColor();
        normalFillColor = cols.getColorForState(LinearLayout.ENABLED_STATE_SET, selectedColor);
        int[] focusedStateSet = LinearLayout.ENABLED_SELECTED_STATE_SET;
        selectedColor = tabTextView.getCurrentTextColor();
        pressedFillColor = cols.getColorForState(focusedStateSet, selectedColor);
    }

    /**
     * Stores all four colors and applies them at once, replacing the values that initStyle chose.
     */
    @Override
    public void setButtonStyleColors(int normalFileColor, int pressedFileColor, int normalTextColor, int selectedTextColor) {
        this.normalFillColor = normalFileColor;
        this.pressedFillColor = pressedFileColor;
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        setStateButtonColor(normalFileColor, pressedFileColor, normalTextColor, selectedTextColor);
    }

    public void setLineWidth(int width) {

    }

    @Override
    public void setIndicatorColor(int color) {

    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {

    }

    @Override
    public void setIndicatorHeight(int height) {

    }

    /** A button-style tab has no indicator, so its animation type and visibility change nothing. */
    @Override
    public void setAnimType(int type) {

    }

    @Override
    public void setIndicatorVisible(boolean visible) {

    }

    /**
     * The weight pair depends on the mode: 600 and 400 when useStandardFontWeight is true, 70 and
     * 60 otherwise, so the two pairs are on different scales. Only the selected tab starts the
     * marquee. super.setSelected runs after the weight and color are set.
     */
    @Override
    public void setSelected(boolean selected) {
        prepareSelectedState();
        if (AiosUtils.useStandardFontWeight() ) {
            if (selected){
                setMarquee();//使用vmarquee跑马灯能力
                setFontWeight(600);
                //文字颜色处理
                applySelectedTextColor();
            }else {
                setFontWeight(400);
                //处理文字颜色
                applyNormalTextColor();
            }
        } else {
            //字重处理
            if (selected){
                setMarquee();//使用vmarquee跑马灯能力
                setFontWeight(70);
                //文字颜色处理
                applySelectedTextColor();
            } else {
                setFontWeight(60);
                //处理文字颜色
                applyNormalTextColor();
            }
        }
        super.setSelected(selected);
    }

    @Override
    public void setTabLayoutArea(int area){
        tabLayoutArea = area;
    }

    @Override
    public void setText(CharSequence text){
        super.setText(text);
    }

    @Override
    public void setFollowSystemColor(boolean isSelected){
        super.setFollowSystemColor(isSelected);
    }

    @Override
    public void setFollowNightSystemColor(boolean isSelected){
        super.setFollowNightSystemColor(isSelected);
    }

    public void setFontScaleLevel(Context context, int fontScaleLevel) {

    }
}
