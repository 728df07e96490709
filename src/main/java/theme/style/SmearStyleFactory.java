/*
 * Builds a new SmearStyle on each call, chosen by smear type and isLightMode. CIRCLE_SEARCH is
 * filled from inline literals, except that its non-light path takes its radius and five colors
 * from PaletteColors. Every other type copies LightStyleConfig in light mode and SmearDefaults
 * otherwise, one field at a time. Each call creates its own SmearStyle, so one caller's edits to
 * its result do not reach another's, and the CIRCLE_SEARCH literals ignore any change made to the
 * config classes.
 */
package theme.style;

import com.vivo.systemlighteffect.smear.SmearView;

import ui.theme.colors.PaletteColors;

public abstract class SmearStyleFactory {
    public static SmearStyle createStyle(SmearView.b_2 smearType, boolean isDarkMode, boolean isLightMode) {
        SmearStyle SmearStyle = new SmearStyle();
        // Switching on a null smearType throws NullPointerException before any field is set.
        switch (smearType) {
            case CIRCLE_SEARCH:
                // Light CIRCLE_SEARCH differs from LightStyleConfig in offsetSmall (5 vs 10),
                // sizeLarge (50 vs 100), the text sizes (12/15/16 vs 24/27/28), alphaStart (1 vs
                // 3), alphaEnd (5 vs 7), fillRatio (0.5 vs 0.8) and radiusLarge (300 vs 500).
                if (isLightMode) {
                    SmearStyle.durationMedium = 500;
                    SmearStyle.offsetSmall = 5.0F;
                    SmearStyle.offsetMedium = 0.0F;
                    SmearStyle.offsetLarge = 450;
                    SmearStyle.sizeSmall = 70;
                    SmearStyle.sizeMedium = 30.0F;
                    SmearStyle.sizeLarge = 50.0F;
                    SmearStyle.angleStart = 0.0F;
                    SmearStyle.angleSweep = 360.0F;
                    SmearStyle.colorNone = -1;
                    SmearStyle.colorWhite = 16777215;
                    SmearStyle.scaleStart = 1.5F;
                    SmearStyle.scaleEnd = 3.0F;
                    SmearStyle.scaleMin = 1.0F;
                    SmearStyle.scaleMid = 2.0F;
                    SmearStyle.strokeSmall = 4.0F;
                    SmearStyle.strokeMedium = 4.0F;
                    SmearStyle.strokeLarge = 4.0F;
                    SmearStyle.textSmall = 12.0F;
                    SmearStyle.textMedium = 15.0F;
                    SmearStyle.textLarge = 16.0F;
                    SmearStyle.zeroFloat = 0.0F;
                    SmearStyle.alphaStart = 1.0F;
                    SmearStyle.alphaEnd = 5.0F;
                    SmearStyle.alphaMid = 5.0F;
                    SmearStyle.widthLarge = 300.0F;
                    SmearStyle.heightLarge = 180.0F;
                    SmearStyle.fillRatio = 0.5F;
                    SmearStyle.edgeRatio = 0.2F;
                    SmearStyle.radiusLarge = 300.0F;
                    SmearStyle.whiteTransparent = 1728053247;
                    SmearStyle.colorDarkBlue = -14430465;
                    SmearStyle.colorBlue = -14448129;
                    SmearStyle.colorRed = -5867009;
                    SmearStyle.colorOrange = -235903;
                    SmearStyle.colorPink = -98731;
                    // Returning here keeps the light path from running the non-light assignments
                    // that follow.
                    return SmearStyle;
                }
                int color=PaletteColors.primaryColor;
                // The non-light path repeats the light literals except for scaleMid (1.0 instead
                // of 2.0), the three strokes (1.0 instead of 4.0), and the radius and colors set
                // below.
                SmearStyle.durationMedium = 500;
                SmearStyle.offsetSmall = 5.0F;
                SmearStyle.offsetMedium = 0.0F;
                SmearStyle.offsetLarge = 450;
                SmearStyle.sizeSmall = 70;
                SmearStyle.sizeMedium = 30.0F;
                SmearStyle.sizeLarge = 50.0F;
                SmearStyle.angleStart = 0.0F;
                SmearStyle.angleSweep = 360.0F;
                SmearStyle.colorNone = -1;
                SmearStyle.colorWhite = 16777215;
                SmearStyle.scaleStart = 1.5F;
                SmearStyle.scaleEnd = 3.0F;
                SmearStyle.scaleMin = 1.0F;
                SmearStyle.scaleMid = 1.0F;
                SmearStyle.strokeSmall = 1.0F;
                SmearStyle.strokeMedium = 1.0F;
                SmearStyle.strokeLarge = 1.0F;
                SmearStyle.textSmall = 12.0F;
                SmearStyle.textMedium = 15.0F;
                SmearStyle.textLarge = 16.0F;
                SmearStyle.zeroFloat = 0.0F;
                SmearStyle.alphaStart = 1.0F;
                SmearStyle.alphaEnd = 5.0F;
                SmearStyle.alphaMid = 5.0F;
                SmearStyle.widthLarge = 300.0F;
                SmearStyle.heightLarge = 180.0F;
                SmearStyle.fillRatio = 0.5F;
                SmearStyle.edgeRatio = 0.2F;
                // Read from PaletteColors on each call, so the radius and the five colors below
                // follow whatever those static fields hold when createStyle runs.
                SmearStyle.radiusLarge = PaletteColors.maximumWidth;
                // 0x66FFFFFF is the same int as the 1728053247 used in the light path, so both
                // paths get the same value.
                SmearStyle.whiteTransparent = 0x66FFFFFF;
                SmearStyle.colorDarkBlue = PaletteColors.primaryColor;
                SmearStyle.colorBlue = PaletteColors.primaryDarkColor;
                SmearStyle.colorRed = PaletteColors.secondaryColor;
                SmearStyle.colorOrange = PaletteColors.warningColor;
                SmearStyle.colorPink = PaletteColors.errorColor;
                return SmearStyle;

        // Both CIRCLE_SEARCH paths return before this label, so control never falls through into
        // default.
        default:
            // Light mode copies LightStyleConfig into the fields of the same name, reading its
            // static values at call time.
            if(isLightMode){
                SmearStyle. durationMedium=LightStyleConfig.durationMedium;
                SmearStyle.offsetSmall=LightStyleConfig.offsetSmall;
                SmearStyle.offsetMedium=LightStyleConfig.offsetMedium;
                SmearStyle.offsetLarge=LightStyleConfig.offsetLarge;
                SmearStyle.sizeSmall=LightStyleConfig.sizeSmall;
                SmearStyle.sizeMedium=LightStyleConfig.sizeMedium;
                SmearStyle.sizeLarge=LightStyleConfig.sizeLarge;
                SmearStyle.angleStart=LightStyleConfig.angleStart;
                SmearStyle.angleSweep=LightStyleConfig.angleSweep;
                SmearStyle.colorNone=LightStyleConfig.colorNone;
                SmearStyle.colorWhite=LightStyleConfig.colorWhite;
                SmearStyle.scaleStart=LightStyleConfig.scaleStart;
                SmearStyle.scaleEnd=LightStyleConfig.scaleEnd;
                SmearStyle.scaleMin=LightStyleConfig.scaleMin;
                SmearStyle.scaleMid=LightStyleConfig.scaleMid;
                SmearStyle.strokeSmall=LightStyleConfig.strokeSmall;
                SmearStyle.strokeMedium=LightStyleConfig.strokeMedium;
                SmearStyle.strokeLarge=LightStyleConfig.strokeLarge;
                SmearStyle.textSmall=LightStyleConfig.textSmall;
                SmearStyle.textMedium=LightStyleConfig.textMedium;
                SmearStyle.textLarge=LightStyleConfig.textLarge;
                SmearStyle.zeroFloat=LightStyleConfig.zeroFloat;
                SmearStyle.alphaStart=LightStyleConfig.alphaStart;
                SmearStyle.alphaEnd=LightStyleConfig.alphaEnd;
                SmearStyle.alphaMid=LightStyleConfig.alphaMid;
                SmearStyle.widthLarge=LightStyleConfig.widthLarge;
                SmearStyle.heightLarge=LightStyleConfig.heightLarge;
                SmearStyle.fillRatio=LightStyleConfig.fillRatio;
                SmearStyle.edgeRatio=LightStyleConfig.edgeRatio;
                SmearStyle.radiusLarge=LightStyleConfig.radiusLarge;
                SmearStyle.whiteTransparent=LightStyleConfig.whiteTransparent;
                SmearStyle.colorDarkBlue=LightStyleConfig.colorDarkBlue;
                SmearStyle.colorBlue=LightStyleConfig.colorBlue;
                SmearStyle.colorRed=LightStyleConfig.colorRed;
                SmearStyle.colorOrange=LightStyleConfig.colorOrange;
                SmearStyle.colorPink=LightStyleConfig.colorPink;
            }else{
                // Source and target names do not line up; pairing is positional, e.g. alphaMid
                // takes strokeWidth (5.0) and widthLarge takes circleSize (300.0). With the
                // initial values, the result matches the light branch except for scaleMid (1.0 vs
                // 2.0), the three strokes (1.0 vs 4.0), and colors that went through
                // ColorUtils2.processColor.
                SmearStyle.durationMedium=SmearDefaults.durationDefault;
                SmearStyle.offsetSmall=SmearDefaults.offsetDefault;
                SmearStyle.offsetMedium=SmearDefaults.zeroDefault;
                SmearStyle.offsetLarge=SmearDefaults.countDefault;
                SmearStyle.sizeSmall=SmearDefaults.sizeDefault;
                SmearStyle.sizeMedium=SmearDefaults.strokeDefault;
                SmearStyle.sizeLarge=SmearDefaults.radiusDefault;
                SmearStyle.angleStart=SmearDefaults.zeroFloat;
                SmearStyle.angleSweep=SmearDefaults.angleDefault;
                SmearStyle.colorNone=SmearDefaults.colorNoneDefault;
                SmearStyle.colorWhite=SmearDefaults.colorWhiteDefault;
                // scaleStart and scaleEnd come from scaleMinDefault (1.5) and scaleMaxDefault
                // (3.0), not from SmearDefaults.scaleStart and scaleEnd (1.6 and 4.0), which only
                // feed the color processing.
                SmearStyle.scaleStart=SmearDefaults.scaleMinDefault;
                SmearStyle.scaleEnd=SmearDefaults.scaleMaxDefault;
                SmearStyle.scaleMin=SmearDefaults.alphaMinDefault;
                SmearStyle.scaleMid=SmearDefaults.alphaMaxDefault;
                SmearStyle.strokeSmall=SmearDefaults.alphaStartDefault;
                SmearStyle.strokeMedium=SmearDefaults.alphaEndDefault;
                SmearStyle.strokeLarge=SmearDefaults.alphaMidDefault;
                SmearStyle.textSmall=SmearDefaults.textSizeDefault;
                SmearStyle.textMedium=SmearDefaults.textOffsetDefault;
                SmearStyle.textLarge=SmearDefaults.textAlphaDefault;
                SmearStyle.zeroFloat=SmearDefaults.zeroOffset;
                SmearStyle.alphaStart=SmearDefaults.sweepDefault;
                SmearStyle.alphaEnd=SmearDefaults.glowDefault;
                SmearStyle.alphaMid=SmearDefaults.strokeWidth;
                SmearStyle.widthLarge=SmearDefaults.circleSize;
                SmearStyle.heightLarge=SmearDefaults.circleRadius;
                SmearStyle.fillRatio=SmearDefaults.fadeStart;
                SmearStyle.edgeRatio=SmearDefaults.fadeEnd;
                SmearStyle.radiusLarge=SmearDefaults.radiusLargeDefault;
                SmearStyle.whiteTransparent=SmearDefaults.colorTransparent;
                // These colors were fixed when SmearDefaults loaded, so edits made since then to
                // its scale fields do not show up here.
                SmearStyle.colorDarkBlue=SmearDefaults.colorDarkBlueDefault;
                SmearStyle.colorBlue=SmearDefaults.colorBlueDefault;
                SmearStyle.colorRed=SmearDefaults.colorRedDefault;
                SmearStyle.colorOrange=SmearDefaults.colorOrangeDefault;
                SmearStyle.colorPink=SmearDefaults.colorPinkDefault;
                }
            }
        // Reached only from the default branch.
        return SmearStyle;
    }
}
