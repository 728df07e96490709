/*
 * Wraps a VButton and decides its size style and its text, stroke and fill colors from device
 * kind, ROM version, night mode and system accent color. BlankButton.create builds it and calls
 * createButton, which must run before the other methods: the setters skip a null button, but
 * applyColor and applyDialogColor use it directly. forceStroke, read once in the constructor, adds
 * a translucent fill and turns off stroke coloring in applyColor.
 */
package theme;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.blank.R;
import com.torviria.widget.button.VButton;

public class VButtonWrapper extends BlankButton{
    public VButton button;

    /**
     * Read once from AiosUtils.t in the constructor and passed to button.m by createButton.
     */
    public boolean forceStroke = false;

    public VButtonWrapper(Context context, int style) {
        super(context, style);
        forceStroke = AiosUtils.t(context);
    }

    @Override
    public void updateColor(int textColor, float textSize, boolean bold) {
        super.updateColor(textColor, textSize, bold);
        // Does nothing before createButton has set the button.
        if(button != null){
            button.setFollowFillet(true);
            button.setFollowColor(bold);
            // A non-zero textColor wins; 0 means no explicit color, and then colors follow the
            // system or theme only while followState is true.
            if(textColor != 0)
                applyColor(textColor);
            else if (followState){
                // The system accent goes to the text only on pads with system color enabled, bold
                // set and forceStroke off; every other case takes the default color path.
                if(bold && VThemeIconUtils.isSystemColorEnabled(context) && CanvasUtils.isPad() && !forceStroke){
                    int color = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
                    button.setTextColor(color);
                }else {
                    applyDefaultColor();
                }
            }
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        if(button != null){
            button.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setMinHeight(int minHeight) {
        if(button != null){
            button.setMinHeight(minHeight);
        }
    }

    @Override
    public void setMinWidth(int minWidth) {
        if(button != null){
            button.setMinWidth(minWidth);
        }
    }

    @Override
    public void setText(CharSequence text) {
        if(button != null){
            button.setText(text);
        }
    }

    public final void applyColor(int textColor) {
        button.setTextColor(textColor);
        if(forceStroke){
            // The fill is the text color with alpha factor 0.2 at night and 0.1 by day.
            float alpha = NightModeUtils.isNightMode(context) ? 0.2f : 0.1f;
            button.setFillColor(ColorUtils2.applyColorAlpha(textColor,alpha));
        }
        // Stroke takes the text color only on non-pad devices without forceStroke.
        if(!CanvasUtils.isPad() && !forceStroke){
            button.setStrokeColor(textColor);
        }
    }

    public final void applyDefaultColor(){
        // Isolated-resource contexts on non-pad devices take the dialog color instead of the theme
        // accent.
        if(ContextUtils.usesIsolatedResources(context) && !CanvasUtils.isPad()){
            applyDialogColor();
            return;
        }
        int defaultTextColor = VThemeIconUtils.getThemeAccentColor(context);
        // A zero accent color leaves the button's current colors untouched.
        if (defaultTextColor != 0) {
            applyColor(defaultTextColor);
        }
    }

    public final void applyDialogColor(){
        Context uiContext = context;
        // A ContextBridge is unwrapped so the lookup uses the base context's resources.
        if(uiContext instanceof ContextBridge){
            uiContext = ((ContextBridge) uiContext).getBaseContext();
        }
        int normalColorId = ContextUtils.getResIdByName(uiContext, "dialog_btn_text_normal_light", "color", "vivo");
        // An id of 0 leaves the button unchanged.
        if(normalColorId != 0){
            int normalColor = uiContext.getResources().getColor(normalColorId);
            button.setTextColor(normalColor);
            // Stroke color is set only for draw type 2, the type createButton gives the default
            // style on pads.
            if((int) button.getDrawType() == 2){
                button.setStrokeColor(normalColor);
            }
            if(forceStroke){
                button.setFillColor(ColorUtils2.applyColorAlpha(normalColor,0.1f));
            }
        }
    }

    public final int getButtonStyle() {
        float version = AiosUtils.getDeviceRomVersion(context);
        final int style;
        // Version 7.0 and above picks a pad or phone style by DeviceUtils.isTablet; 6.x gets the
        // plain oval style and anything lower, such as 5.5, the older one.
        if (version >= 7.0f) {
            if(DeviceUtils.isTablet()){
                style = R.style.VBlank_Button_Stroke_Oval_pad_vos7_0;
            }else{
                style = R.style.VBlank_Button_Stroke_Oval_vos7_0;
            }
        } else if (version >= 6.0f) {
            style = R.style.VBlank_Button_Stroke_Oval;
        } else {
            style = R.style.VBlank_Button_Stroke_Oval_vos5_0;
        }
        return style;
    }

    public View createButton(Context context, int style) {
        // Styles 1 to 5 map to fixed sizes and 0 picks a style by version. Any other value gets
        // the L style, with draw type 2 when CanvasUtils.isPad() holds.
        switch (style) {
            case 1:
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_S);
                break;
            case 2:
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_M);
                break;
            case 3:
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_L);
                break;
            case 4:
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_XL);
                break;
            case 5:
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_PAD);
                break;
            case 0:
                button = new VButton(context, null, 0, getButtonStyle());
                break;
            default:
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_L);
                if(CanvasUtils.isPad()){
                    button.setDrawType(2);
                }
        }
        // Applies after every style branch, including the version-picked one.
        if(forceStroke){
            button.m(true);
        }
        return button;
    }
}
