/*
 * Supplies three shared parameter sets, one per SpeedLevel. Each is created lazily and keeps its
 * values until someone changes them. A new instance is filled with normal values by the base
 * constructor. The short and high getters then switch speedLevel and call applyConfig again. That
 * second pass leaves nothing over from the normal values, because the three configs assign the
 * same fields in the same order. The configs share most values and differ mainly in initial spring
 * velocities, a few responses and bounces, and pageOffsetY.
 */
package app.transition;

/**
 * Fields that no config here assigns keep the defaults declared in BaseTransitionConfig.
 */
public class SpeedPreset extends BaseTransitionConfig {
    /**
     * These public static slots hold the shared instances. Each getter creates a new instance only
     * while its slot is null, so setting a slot to null makes the next getter call build a fresh
     * one.
     */
    public static SpeedPreset normalInstance;

    public static SpeedPreset shortInstance;

    public static SpeedPreset highInstance;

    /**
     * The constructor has already applied normal values. Setting SHORT and calling applyConfig
     * overwrites all of them with short values; for example, heightSpringBounce goes from 0.3 to
     * 0.6.
     */
    public static SpeedPreset getShortInstance() {
        if (shortInstance == null) {
            shortInstance = new SpeedPreset();
            shortInstance.speedLevel = SpeedLevel.SHORT;
            shortInstance.applyConfig();
        }
        return shortInstance;
    }

    /**
     * No second applyConfig is needed here, because the base constructor already ran it while
     * speedLevel still had its default of NORMAL.
     */
    public static SpeedPreset getNormalInstance() {
        if (normalInstance == null)
            normalInstance = new SpeedPreset();
        return normalInstance;
    }

    /**
     * Same two-pass setup as getShortInstance. For example, containerSpringVelocity starts at 3
     * from the normal pass and ends at 0.
     */
    public static SpeedPreset getHighInstance() {
        if (highInstance == null) {
            highInstance = new SpeedPreset();
            highInstance.speedLevel = SpeedLevel.HIGH;
            highInstance.applyConfig();
        }
        return highInstance;
    }

    /**
     * Anything other than SHORT or HIGH, including a null level, falls through to the normal
     * instance, because the == checks on null are false.
     */
    public static SpeedPreset forLevel(SpeedLevel level) {
        if (level == SpeedLevel.SHORT)
            return getShortInstance();
        if (level == SpeedLevel.HIGH)
            return getHighInstance();
        return getNormalInstance();
    }

    @Override
    public void applyConfig() {
        switch (speedLevel) {
            case SHORT:
                applyShortConfig();
                return;
            case HIGH:
                applyHighConfig();
                return;
        }
        applyNormalConfig();
    }

    /**
     * Differs from normal mostly by zero initial velocities and slightly quicker responses. Every
     * other value matches the normal config.
     */
    public void applyHighConfig() {
        // The container, content, width, height, corner, scaleX, scaleY and closeScale springs all
        // start at velocity 0 here. Normal uses 3, 15, 5, 10, 5, 5, 5 and 5.
        this.containerSpringResponse = 0.6F;
        this.containerSpringBounce = 0.3F;
        this.containerSpringVelocity = 0.0F;
        this.contentSpringResponse = 0.6F;
        this.contentSpringBounce = 0.3F;
        this.contentSpringVelocity = 0.0F;
        // widthSpringBounce is 0 here against 0.2 at the other two levels.
        this.widthSpringResponse = 0.7F;
        this.widthSpringBounce = 0.0F;
        this.widthSpringVelocity = 0.0F;
        // heightSpringBounce rises by level from 0.2 at high to 0.3 at normal and 0.6 at short.
        this.heightSpringResponse = 0.8F;
        this.heightSpringBounce = 0.2F;
        this.heightSpringVelocity = 0.0F;
        // cornerSpringResponse is 0.5 only at this level. Normal and short use 0.4.
        this.cornerSpringResponse = 0.5F;
        this.cornerSpringBounce = 0.0F;
        this.cornerSpringVelocity = 0.0F;
        this.translateXSpringResponse = 0.5F;
        this.translateXSpringBounce = 0.0F;
        this.translateXSpringVelocity = 0.0F;
        this.translateYSpringResponse = 0.4F;
        this.translateYSpringBounce = 0.0F;
        this.translateYSpringVelocity = 0.0F;
        this.alphaSpringResponse = 0.3F;
        this.alphaSpringBounce = 0.0F;
        this.alphaSpringVelocity = 0.0F;
        this.fadeOutSpringResponse = 0.2F;
        this.fadeOutSpringBounce = 0.0F;
        this.fadeOutSpringVelocity = 0.0F;
        this.fadeInSpringResponse = 0.2F;
        this.fadeInSpringBounce = 0.0F;
        this.fadeInSpringVelocity = 10.0F;
        this.backgroundAlphaResponse = 0.2F;
        this.backgroundAlphaBounce = 0.0F;
        this.backgroundAlphaVelocity = 0.0F;
        this.iconAlphaResponse = 0.4F;
        this.iconAlphaBounce = 0.0F;
        this.iconAlphaVelocity = 0.0F;
        this.iconAlphaDelay = 20;
        this.textAlphaResponse = 0.4F;
        this.textAlphaBounce = 0.0F;
        this.textAlphaVelocity = 0.0F;
        this.textAlphaDelay = 50;
        this.shadowSpringResponse = 0.5F;
        this.shadowSpringBounce = 0.4F;
        this.shadowSpringVelocity = 10.0F;
        this.maskAlpha = 0.6F;
        // The menuScale triple of 0.75, 0 and 5 is the same at all three levels.
        this.menuScaleResponse = 0.75F;
        this.menuScaleBounce = 0.0F;
        this.menuScaleVelocity = 5.0F;
        this.menuTranslateResponse = 0.75F;
        this.menuTranslateBounce = 0.0F;
        this.menuTranslateVelocity = 0.0F;
        // scaleX and scaleY use a response of 0.9 here against 1.0 at the other levels, with the
        // same bounce of 0.45 and delay of 20.
        this.scaleXResponse = 0.9F;
        this.scaleXBounce = 0.45F;
        this.scaleXVelocity = 0.0F;
        this.scaleXDelay = 20;
        this.scaleYResponse = 0.9F;
        this.scaleYBounce = 0.45F;
        this.scaleYVelocity = 0.0F;
        this.scaleYDelay = 20;
        // The closing scale springs use a response of 0.7 here against 0.8 elsewhere.
        this.closeScaleXResponse = 0.7F;
        this.closeScaleXBounce = 0.0F;
        this.closeScaleXVelocity = 0.0F;
        this.closeScaleYResponse = 0.7F;
        this.closeScaleYBounce = 0.0F;
        this.closeScaleYVelocity = 0.0F;
        // The open-position springs have velocity 0 here and at normal, and 5 at short.
        this.openPositionXResponse = 0.9F;
        this.openPositionXBounce = 0.5F;
        this.openPositionXVelocity = 0.0F;
        this.openPositionYResponse = 0.9F;
        this.openPositionYBounce = 0.5F;
        this.openPositionYVelocity = 0.0F;
        this.closeAlphaResponse = 0.8F;
        this.closeAlphaBounce = 0.0F;
        this.closeAlphaVelocity = 10.0F;
        this.closeAlphaDelay = 0;
        this.closeAlphaEnd = 0.4F;
        this.listAlphaResponse = 0.6F;
        this.listAlphaBounce = 0.0F;
        this.listAlphaVelocity = 10.0F;
        this.baseScaleFactor = 1.0F;
        this.maxScaleFactor = 1.5F;
        this.minProgressFraction = 0.1F;
        this.maxProgressFraction = 0.15F;
        this.minDuration = 800;
        this.maxDuration = 1200;
        this.minVelocity = 3.0F;
        this.maxVelocity = 5.0F;
        // Overrides the base default of 140 with 120, the same at every level.
        this.velocityThreshold = 120.0F;
        this.iconScaleResponse = 0.6F;
        this.iconScaleBounce = 0.0F;
        this.iconScaleVelocity = 0.0F;
        this.iconTranslateResponse = 0.6F;
        this.iconTranslateBounce = 0.0F;
        this.iconTranslateVelocity = 0.0F;
        this.startOffsetX = 0;
        this.startOffsetY = 0;
        this.enterDelay = 30;
        this.exitDelay = 30;
        this.enterDuration = 100;
        this.exitDuration = 80;
        this.fadeDuration = 100;
        this.scaleDuration = 100;
        // pageOffsetX stays 25 at every level, while pageOffsetY is the one layout offset that
        // changes: 80 here, 20 at normal and 5 at short.
        this.pageOffsetX = 25;
        this.pageOffsetY = 80;
        this.pageOffsetBottom = 0;
        // Replaces the base default of 32 with 30 for both corner radii at every level.
        this.endCornerRadius = 30.0F;
        this.startCornerRadius = 30.0F;
        this.horizontalMargin = 20;
        this.verticalMargin = 20;
        this.maxAlpha = 1.0F;
        this.midProgress = 0.5F;
        this.shortDelay = 50;
        this.normalDelay = 100;
        // longDelay replaces the base default of -1, and maxDelay replaces 0.
        this.longDelay = 150;
        this.maxDelay = 100;
        this.extraWidth = 0;
        this.extraHeight = 0;
        this.widthPercent = 100;
        this.heightPercent = 100;
        this.dimAlpha = 0.7F;
        this.pressSpringResponse = 0.23F;
        this.pressSpringBounce = 0.0F;
        this.pressSpringVelocity = 0.0F;
        this.releaseSpringResponse = 0.6F;
        // No config assigns releaseSpringVelocity, so it stays 0 at every level.
        this.releaseSpringBounce = 0.0F;
        this.pressDelay = 0;
        this.releaseDelay = 0;
        this.itemPressResponse = 0.6F;
        this.itemPressBounce = 0.23F;
        this.itemReleaseResponse = 0.6F;
        this.itemReleaseBounce = 0.0F;
        this.itemPressDelay = 0;
        this.itemAlphaResponse = 0.68F;
        this.itemAlphaBounce = 0.5F;
        this.itemAlphaDelay = 0;
        this.panelEnterResponse = 0.8F;
        this.panelEnterBounce = 0.6F;
        this.panelExitResponse = 0.8F;
        this.panelExitBounce = 0.6F;
        // The expand and collapse values match across levels except the velocity, which is 0 here
        // and at normal and 5 at short. Both minimum scales drop from the base default of 1.0 to
        // 0.3.
        this.expandBounce = 0.5F;
        this.expandResponse = 0.8F;
        this.expandMinScale = 0.3F;
        this.expandDuration = 110;
        this.expandVelocity = 0.0F;
        this.collapseBounce = 0.5F;
        this.collapseResponse = 0.8F;
        this.collapseMinScale = 0.3F;
        this.collapseDuration = 110;
        this.collapseVelocity = 0.0F;
    }

    /**
     * The baseline that the constructor applies to every new SpeedPreset. Short reuses it except
     * for the height, menu-translate, open-position, page-offset and expand/collapse velocity
     * settings.
     */
    public void applyNormalConfig() {
        this.containerSpringResponse = 0.6F;
        this.containerSpringBounce = 0.3F;
        // The normal and short levels give the container and content springs initial velocities of
        // 3 and 15.
        this.containerSpringVelocity = 3.0F;
        this.contentSpringResponse = 0.6F;
        this.contentSpringBounce = 0.3F;
        this.contentSpringVelocity = 15.0F;
        this.widthSpringResponse = 0.7F;
        this.widthSpringBounce = 0.2F;
        this.widthSpringVelocity = 5.0F;
        // The height spring has bounce 0.3 and velocity 10 here. Short uses 0.6 and 5, and high
        // uses 0.2 and 0.
        this.heightSpringResponse = 0.8F;
        this.heightSpringBounce = 0.3F;
        this.heightSpringVelocity = 10.0F;
        this.cornerSpringResponse = 0.4F;
        this.cornerSpringBounce = 0.0F;
        this.cornerSpringVelocity = 5.0F;
        this.translateXSpringResponse = 0.5F;
        this.translateXSpringBounce = 0.0F;
        this.translateXSpringVelocity = 0.0F;
        this.translateYSpringResponse = 0.4F;
        this.translateYSpringBounce = 0.0F;
        this.translateYSpringVelocity = 0.0F;
        this.alphaSpringResponse = 0.3F;
        this.alphaSpringBounce = 0.0F;
        this.alphaSpringVelocity = 0.0F;
        this.fadeOutSpringResponse = 0.2F;
        this.fadeOutSpringBounce = 0.0F;
        this.fadeOutSpringVelocity = 0.0F;
        this.fadeInSpringResponse = 0.2F;
        this.fadeInSpringBounce = 0.0F;
        this.fadeInSpringVelocity = 10.0F;
        this.backgroundAlphaResponse = 0.2F;
        this.backgroundAlphaBounce = 0.0F;
        this.backgroundAlphaVelocity = 0.0F;
        this.iconAlphaResponse = 0.4F;
        this.iconAlphaBounce = 0.0F;
        this.iconAlphaVelocity = 0.0F;
        this.iconAlphaDelay = 20;
        this.textAlphaResponse = 0.4F;
        this.textAlphaBounce = 0.0F;
        this.textAlphaVelocity = 0.0F;
        this.textAlphaDelay = 50;
        this.shadowSpringResponse = 0.5F;
        this.shadowSpringBounce = 0.4F;
        this.shadowSpringVelocity = 10.0F;
        this.maskAlpha = 0.6F;
        this.menuScaleResponse = 0.75F;
        this.menuScaleBounce = 0.0F;
        this.menuScaleVelocity = 5.0F;
        // menuTranslateResponse is 0.8 only at this level. High and short use 0.75.
        this.menuTranslateResponse = 0.8F;
        this.menuTranslateBounce = 0.0F;
        this.menuTranslateVelocity = 0.0F;
        this.scaleXResponse = 1.0F;
        this.scaleXBounce = 0.45F;
        this.scaleXVelocity = 5.0F;
        this.scaleXDelay = 20;
        this.scaleYResponse = 1.0F;
        this.scaleYBounce = 0.45F;
        this.scaleYVelocity = 5.0F;
        this.scaleYDelay = 20;
        this.closeScaleXResponse = 0.8F;
        this.closeScaleXBounce = 0.0F;
        this.closeScaleXVelocity = 5.0F;
        this.closeScaleYResponse = 0.8F;
        this.closeScaleYBounce = 0.0F;
        this.closeScaleYVelocity = 5.0F;
        this.openPositionXResponse = 0.9F;
        this.openPositionXBounce = 0.5F;
        this.openPositionXVelocity = 0.0F;
        this.openPositionYResponse = 0.9F;
        this.openPositionYBounce = 0.5F;
        this.openPositionYVelocity = 0.0F;
        this.closeAlphaResponse = 0.8F;
        this.closeAlphaBounce = 0.0F;
        this.closeAlphaVelocity = 10.0F;
        this.closeAlphaDelay = 0;
        this.closeAlphaEnd = 0.4F;
        this.listAlphaResponse = 0.6F;
        this.listAlphaBounce = 0.0F;
        this.listAlphaVelocity = 10.0F;
        this.baseScaleFactor = 1.0F;
        this.maxScaleFactor = 1.5F;
        this.minProgressFraction = 0.1F;
        this.maxProgressFraction = 0.15F;
        this.minDuration = 800;
        this.maxDuration = 1200;
        this.minVelocity = 3.0F;
        this.maxVelocity = 5.0F;
        this.velocityThreshold = 120.0F;
        this.iconScaleResponse = 0.6F;
        this.iconScaleBounce = 0.0F;
        this.iconScaleVelocity = 0.0F;
        this.iconTranslateResponse = 0.6F;
        this.iconTranslateBounce = 0.0F;
        this.iconTranslateVelocity = 0.0F;
        this.startOffsetX = 0;
        this.startOffsetY = 0;
        this.enterDelay = 30;
        this.exitDelay = 30;
        this.enterDuration = 100;
        this.exitDuration = 80;
        this.fadeDuration = 100;
        this.scaleDuration = 100;
        this.pageOffsetX = 25;
        // pageOffsetY is 20 at this level, between high's 80 and short's 5.
        this.pageOffsetY = 20;
        this.pageOffsetBottom = 0;
        this.endCornerRadius = 30.0F;
        this.startCornerRadius = 30.0F;
        this.horizontalMargin = 20;
        this.verticalMargin = 20;
        this.maxAlpha = 1.0F;
        this.midProgress = 0.5F;
        this.shortDelay = 50;
        this.normalDelay = 100;
        this.longDelay = 150;
        this.maxDelay = 100;
        this.extraWidth = 0;
        this.extraHeight = 0;
        this.widthPercent = 100;
        this.heightPercent = 100;
        this.dimAlpha = 0.7F;
        this.pressSpringResponse = 0.23F;
        this.pressSpringBounce = 0.0F;
        this.pressSpringVelocity = 0.0F;
        this.releaseSpringResponse = 0.6F;
        this.releaseSpringBounce = 0.0F;
        this.pressDelay = 0;
        this.releaseDelay = 0;
        this.itemPressResponse = 0.6F;
        this.itemPressBounce = 0.23F;
        this.itemReleaseResponse = 0.6F;
        this.itemReleaseBounce = 0.0F;
        this.itemPressDelay = 0;
        this.itemAlphaResponse = 0.68F;
        this.itemAlphaBounce = 0.5F;
        this.itemAlphaDelay = 0;
        this.panelEnterResponse = 0.8F;
        this.panelEnterBounce = 0.6F;
        this.panelExitResponse = 0.8F;
        this.panelExitBounce = 0.6F;
        this.expandBounce = 0.5F;
        this.expandResponse = 0.8F;
        this.expandMinScale = 0.3F;
        this.expandDuration = 110;
        // Expand and collapse start at velocity 0 here, as at high.
        this.expandVelocity = 0.0F;
        this.collapseBounce = 0.5F;
        this.collapseResponse = 0.8F;
        this.collapseMinScale = 0.3F;
        this.collapseDuration = 110;
        this.collapseVelocity = 0.0F;
    }

    /**
     * Copies the normal config except for eight fields: heightSpringBounce and
     * heightSpringVelocity, menuTranslateResponse and menuTranslateVelocity, both open-position
     * velocities, pageOffsetY, and the expand and collapse velocities.
     */
    public void applyShortConfig() {
        this.containerSpringResponse = 0.6F;
        this.containerSpringBounce = 0.3F;
        this.containerSpringVelocity = 3.0F;
        this.contentSpringResponse = 0.6F;
        this.contentSpringBounce = 0.3F;
        this.contentSpringVelocity = 15.0F;
        this.widthSpringResponse = 0.7F;
        this.widthSpringBounce = 0.2F;
        this.widthSpringVelocity = 5.0F;
        // The bounciest height spring of the three levels: bounce 0.6, with velocity 5 in place of
        // normal's 10.
        this.heightSpringResponse = 0.8F;
        this.heightSpringBounce = 0.6F;
        this.heightSpringVelocity = 5.0F;
        this.cornerSpringResponse = 0.4F;
        this.cornerSpringBounce = 0.0F;
        this.cornerSpringVelocity = 5.0F;
        this.translateXSpringResponse = 0.5F;
        this.translateXSpringBounce = 0.0F;
        this.translateXSpringVelocity = 0.0F;
        this.translateYSpringResponse = 0.4F;
        this.translateYSpringBounce = 0.0F;
        this.translateYSpringVelocity = 0.0F;
        this.alphaSpringResponse = 0.3F;
        this.alphaSpringBounce = 0.0F;
        this.alphaSpringVelocity = 0.0F;
        this.fadeOutSpringResponse = 0.2F;
        this.fadeOutSpringBounce = 0.0F;
        this.fadeOutSpringVelocity = 0.0F;
        this.fadeInSpringResponse = 0.2F;
        this.fadeInSpringBounce = 0.0F;
        this.fadeInSpringVelocity = 10.0F;
        this.backgroundAlphaResponse = 0.2F;
        this.backgroundAlphaBounce = 0.0F;
        this.backgroundAlphaVelocity = 0.0F;
        this.iconAlphaResponse = 0.4F;
        this.iconAlphaBounce = 0.0F;
        this.iconAlphaVelocity = 0.0F;
        this.iconAlphaDelay = 20;
        this.textAlphaResponse = 0.4F;
        this.textAlphaBounce = 0.0F;
        this.textAlphaVelocity = 0.0F;
        this.textAlphaDelay = 50;
        this.shadowSpringResponse = 0.5F;
        this.shadowSpringBounce = 0.4F;
        this.shadowSpringVelocity = 10.0F;
        this.maskAlpha = 0.6F;
        this.menuScaleResponse = 0.75F;
        this.menuScaleBounce = 0.0F;
        this.menuScaleVelocity = 5.0F;
        // menuTranslateVelocity of -10 is the only negative initial velocity in any of the three
        // configs. Normal and high use 0.
        this.menuTranslateResponse = 0.75F;
        this.menuTranslateBounce = 0.0F;
        this.menuTranslateVelocity = -10.0F;
        this.scaleXResponse = 1.0F;
        this.scaleXBounce = 0.45F;
        this.scaleXVelocity = 5.0F;
        this.scaleXDelay = 20;
        this.scaleYResponse = 1.0F;
        this.scaleYBounce = 0.45F;
        this.scaleYVelocity = 5.0F;
        this.scaleYDelay = 20;
        this.closeScaleXResponse = 0.8F;
        this.closeScaleXBounce = 0.0F;
        this.closeScaleXVelocity = 5.0F;
        this.closeScaleYResponse = 0.8F;
        this.closeScaleYBounce = 0.0F;
        this.closeScaleYVelocity = 5.0F;
        // The open-position springs start at velocity 5 only at this level.
        this.openPositionXResponse = 0.9F;
        this.openPositionXBounce = 0.5F;
        this.openPositionXVelocity = 5.0F;
        this.openPositionYResponse = 0.9F;
        this.openPositionYBounce = 0.5F;
        this.openPositionYVelocity = 5.0F;
        this.closeAlphaResponse = 0.8F;
        this.closeAlphaBounce = 0.0F;
        this.closeAlphaVelocity = 10.0F;
        this.closeAlphaDelay = 0;
        this.closeAlphaEnd = 0.4F;
        this.listAlphaResponse = 0.6F;
        this.listAlphaBounce = 0.0F;
        this.listAlphaVelocity = 10.0F;
        this.baseScaleFactor = 1.0F;
        this.maxScaleFactor = 1.5F;
        this.minProgressFraction = 0.1F;
        this.maxProgressFraction = 0.15F;
        this.minDuration = 800;
        this.maxDuration = 1200;
        this.minVelocity = 3.0F;
        this.maxVelocity = 5.0F;
        this.velocityThreshold = 120.0F;
        this.iconScaleResponse = 0.6F;
        this.iconScaleBounce = 0.0F;
        this.iconScaleVelocity = 0.0F;
        this.iconTranslateResponse = 0.6F;
        this.iconTranslateBounce = 0.0F;
        this.iconTranslateVelocity = 0.0F;
        this.startOffsetX = 0;
        this.startOffsetY = 0;
        this.enterDelay = 30;
        this.exitDelay = 30;
        this.enterDuration = 100;
        this.exitDuration = 80;
        this.fadeDuration = 100;
        this.scaleDuration = 100;
        this.pageOffsetX = 25;
        // The smallest pageOffsetY of the three levels, against 20 at normal and 80 at high.
        this.pageOffsetY = 5;
        this.pageOffsetBottom = 0;
        this.endCornerRadius = 30.0F;
        this.startCornerRadius = 30.0F;
        this.horizontalMargin = 20;
        this.verticalMargin = 20;
        this.maxAlpha = 1.0F;
        this.midProgress = 0.5F;
        this.shortDelay = 50;
        this.normalDelay = 100;
        this.longDelay = 150;
        this.maxDelay = 100;
        this.extraWidth = 0;
        this.extraHeight = 0;
        this.widthPercent = 100;
        this.heightPercent = 100;
        this.dimAlpha = 0.7F;
        this.pressSpringResponse = 0.23F;
        this.pressSpringBounce = 0.0F;
        this.pressSpringVelocity = 0.0F;
        this.releaseSpringResponse = 0.6F;
        this.releaseSpringBounce = 0.0F;
        this.pressDelay = 0;
        this.releaseDelay = 0;
        this.itemPressResponse = 0.6F;
        this.itemPressBounce = 0.23F;
        this.itemReleaseResponse = 0.6F;
        this.itemReleaseBounce = 0.0F;
        this.itemPressDelay = 0;
        this.itemAlphaResponse = 0.68F;
        this.itemAlphaBounce = 0.5F;
        this.itemAlphaDelay = 0;
        this.panelEnterResponse = 0.8F;
        this.panelEnterBounce = 0.6F;
        this.panelExitResponse = 0.8F;
        this.panelExitBounce = 0.6F;
        this.expandBounce = 0.5F;
        this.expandResponse = 0.8F;
        this.expandMinScale = 0.3F;
        this.expandDuration = 110;
        // Expand and collapse start at velocity 5 only at this level. Normal and high start them
        // at 0.
        this.expandVelocity = 5.0F;
        this.collapseBounce = 0.5F;
        this.collapseResponse = 0.8F;
        this.collapseMinScale = 0.3F;
        this.collapseDuration = 110;
        this.collapseVelocity = 5.0F;
    }
}
