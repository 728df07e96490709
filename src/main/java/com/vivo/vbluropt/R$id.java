/*
 * Integer view ids, mostly in numbered sets from one to five, plus level label sets that start at
 * zero.
 */
package com.vivo.vbluropt;

public final class R$id {
    public static final int btnGoDemo = 2131296444;
    public static final int etPreviewText = 2131296697;
    /**
     * layoutLevel1 to layoutLevel5 take consecutive values, 2131296943 through 2131296947, so the
     * id for level n equals 2131296942 plus n.
     */
    public static final int layoutLevel1 = 2131296943;
    public static final int layoutLevel2 = 2131296944;
    public static final int layoutLevel3 = 2131296945;
    public static final int layoutLevel4 = 2131296946;
    public static final int layoutLevel5 = 2131296947;
    /**
     * seekBarBlur and seekBarErode form one consecutive run from 2131297516 to 2131297525, with
     * the blur ids first.
     */
    public static final int seekBarBlur1 = 2131297516;
    public static final int seekBarBlur2 = 2131297517;
    public static final int seekBarBlur3 = 2131297518;
    public static final int seekBarBlur4 = 2131297519;
    public static final int seekBarBlur5 = 2131297520;
    public static final int seekBarErode1 = 2131297521;
    public static final int seekBarErode2 = 2131297522;
    public static final int seekBarErode3 = 2131297523;
    public static final int seekBarErode4 = 2131297524;
    public static final int seekBarErode5 = 2131297525;
    /**
     * The two font size seek bars come straight after the erode block, at 2131297526 and
     * 2131297527.
     */
    public static final int seekBarErodeFontSize = 2131297526;
    public static final int seekBarFontSize = 2131297527;
    /**
     * tvBlurLabel1 to tvBlurLabel5 are 2131297821 to 2131297825, and tvCoeffInfo follows at
     * 2131297826.
     */
    public static final int tvBlurLabel1 = 2131297821;
    public static final int tvBlurLabel2 = 2131297822;
    public static final int tvBlurLabel3 = 2131297823;
    public static final int tvBlurLabel4 = 2131297824;
    public static final int tvBlurLabel5 = 2131297825;
    public static final int tvCoeffInfo = 2131297826;
    public static final int tvErodeFontSizeLabel = 2131297827;
    /**
     * The tvErodeInfo, tvErodeLabel and tvErodeLevel sets each take a run of consecutive values.
     */
    public static final int tvErodeInfo1 = 2131297828;
    public static final int tvErodeInfo2 = 2131297829;
    public static final int tvErodeInfo3 = 2131297830;
    public static final int tvErodeInfo4 = 2131297831;
    public static final int tvErodeInfo5 = 2131297832;
    public static final int tvErodeLabel1 = 2131297833;
    public static final int tvErodeLabel2 = 2131297834;
    public static final int tvErodeLabel3 = 2131297835;
    public static final int tvErodeLabel4 = 2131297836;
    public static final int tvErodeLabel5 = 2131297837;
    /**
     * The erode level text ids start at 0, so this set has six entries where the numbered sets
     * have five.
     */
    public static final int tvErodeLevel0 = 2131297838;
    public static final int tvErodeLevel1 = 2131297839;
    public static final int tvErodeLevel2 = 2131297840;
    public static final int tvErodeLevel3 = 2131297841;
    public static final int tvErodeLevel4 = 2131297842;
    public static final int tvErodeLevel5 = 2131297843;
    public static final int tvErodePageTitle = 2131297844;
    public static final int tvFontSizeLabel = 2131297845;
    /**
     * tvLevel0 to tvLevel5 also start at index 0 and run from 2131297846 to 2131297851.
     */
    public static final int tvLevel0 = 2131297846;
    public static final int tvLevel1 = 2131297847;
    public static final int tvLevel2 = 2131297848;
    public static final int tvLevel3 = 2131297849;
    public static final int tvLevel4 = 2131297850;
    public static final int tvLevel5 = 2131297851;
    /**
     * tvSummaryErode1 to tvSummaryErode5 span 2131297853 to 2131297857.
     */
    public static final int tvSummaryErode1 = 2131297853;
    public static final int tvSummaryErode2 = 2131297854;
    public static final int tvSummaryErode3 = 2131297855;
    public static final int tvSummaryErode4 = 2131297856;
    public static final int tvSummaryErode5 = 2131297857;

    /**
     * Private constructor blocks instances, since the class only holds constants.
     */
    private R$id() {
    }
}
