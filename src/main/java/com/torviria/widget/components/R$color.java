/*
 * Maps each color resource of the progress bars and the movebool buttons to an int resource ID,
 * which code resolves to an actual color through an Android lookup such as Resources.getColor or
 * ContextCompat.getColor. Many roles come as several IDs that differ only in a suffix such as
 * rom13_5, rom14_0, vos6_0 or vos7_0, or in a day_mode, night_mode, disable or high_contrast_mode
 * part. The class stores the choices but holds no logic that picks among them. Fields are sorted
 * by name, IDs rise in that order, and the class cannot be instantiated.
 */
package com.torviria.widget.components;

public final class R$color {
    /**
     * Circle color comes in four variants, rom14_0, rom15_0, rom16_0 and vos7_0. These are the
     * same four suffixes the point colors below use, so one suffix selects both.
     */
    public static final int torviria_progressbar_circle_color_rom14_0 = 2131100547;
    public static final int torviria_progressbar_circle_color_rom15_0 = 2131100548;
    public static final int torviria_progressbar_circle_color_rom16_0 = 2131100549;
    public static final int torviria_progressbar_circle_color_vos7_0 = 2131100550;
    /**
     * These two rom12 colors have no variants under other suffixes.
     */
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 2131100551;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2131100552;
    /**
     * Background has six variants, including rom14_0 and rom16_0, which the progress colors that
     * follow lack. One suffix therefore does not always name both a background and a progress
     * color.
     */
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 2131100553;
    public static final int torviria_progressbar_horizontal_background_rom14_0 = 2131100554;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 2131100555;
    public static final int torviria_progressbar_horizontal_background_rom16_0 = 2131100556;
    public static final int torviria_progressbar_horizontal_background_vos4_0 = 2131100557;
    public static final int torviria_progressbar_horizontal_background_vos7_0 = 2131100558;
    /**
     * Progress has four variants: rom13_5, rom15_0, vos4_0 and vos7_0.
     */
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2131100559;
    public static final int torviria_progressbar_horizontal_progress_rom15_0 = 2131100560;
    public static final int torviria_progressbar_horizontal_progress_vos4_0 = 2131100561;
    public static final int torviria_progressbar_horizontal_progress_vos7_0 = 2131100562;
    /**
     * Second color has rom13_5, rom15_0 and vos7_0 under the _second_color_ name. Its vos4_0 entry
     * is named torviria_progressbar_horizontal_second_vos4_0, without the color word, so a name
     * built from one pattern misses it.
     */
    public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2131100563;
    public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 2131100564;
    public static final int torviria_progressbar_horizontal_second_color_vos7_0 = 2131100565;
    public static final int torviria_progressbar_horizontal_second_vos4_0 = 2131100566;
    /**
     * Point color mirrors the four suffixes of the circle color.
     */
    public static final int torviria_progressbar_point_color_rom14_0 = 2131100567;
    public static final int torviria_progressbar_point_color_rom15_0 = 2131100568;
    public static final int torviria_progressbar_point_color_rom16_0 = 2131100569;
    public static final int torviria_progressbar_point_color_vos7_0 = 2131100570;
    /**
     * IDs jump here from 2131100570 to 2131100637, so the values are not one continuous range and
     * no ID can be derived from another by adding an offset.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_day_mode_rom14_0 = 2131100637;
    /**
     * Background begin has a high_contrast_mode variant for vos7_0, but the background end colors
     * below have none, so this begin color has no end partner in this class.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 2131100638;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_night_mode_rom14_0 = 2131100639;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2131100640;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2131100641;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2131100642;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom14_0 = 2131100643;
    /**
     * Background end adds day_mode and night_mode variants for rom15_0 that the begin colors lack.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom15_0 = 2131100644;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom14_0 = 2131100645;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom15_0 = 2131100646;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2131100647;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2131100648;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2131100649;
    /**
     * The three loading colors exist only for rom15_0.
     */
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2131100650;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2131100651;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2131100652;
    /**
     * Ring begin has disable (rom13_5) and high_contrast_mode (vos7_0) variants. The ring end
     * colors that follow keep the disable one, have no high contrast one, and add day and night
     * variants for rom15_0.
     */
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_day_mode_rom14_0 = 2131100653;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2131100654;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 2131100655;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_night_mode_rom14_0 = 2131100656;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2131100657;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2131100658;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2131100659;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom14_0 = 2131100660;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom15_0 = 2131100661;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2131100662;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom14_0 = 2131100663;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom15_0 = 2131100664;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2131100665;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2131100666;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2131100667;
    /**
     * Thumb begin has no high_contrast_mode entry. Its end colors go further, with rom16_0 and
     * rom17_0 variants that have no begin partner.
     */
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_day_mode_rom14_0 = 2131100668;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2131100669;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_night_mode_rom14_0 = 2131100670;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2131100671;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2131100672;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2131100673;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_day_mode_rom14_0 = 2131100674;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2131100675;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_night_mode_rom14_0 = 2131100676;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2131100677;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2131100678;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2131100679;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom16_0 = 2131100680;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom17_0 = 2131100681;
    /**
     * The vmoveboolbutton group uses vos6_0 and vos7_0 suffixes instead of rom ones, for the same
     * bg, ring and thumb begin and end roles.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_day_mode_vos7_0 = 2131100682;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_night_mode_vos7_0 = 2131100683;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 2131100684;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 2131100685;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 2131100686;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 2131100687;
    /**
     * The three material colors carry no version suffix, only a plain, a day and a night form.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_material_color = 2131100688;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color_day = 2131100689;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color_night = 2131100690;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_day_mode_vos6_0 = 2131100691;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_night_mode_vos6_0 = 2131100692;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 2131100693;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 2131100694;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 2131100695;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 2131100696;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_day_mode_vos6_0 = 2131100697;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_night_mode_vos6_0 = 2131100698;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 2131100699;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 2131100700;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_day_mode_vos6_0 = 2131100701;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_night_mode_vos6_0 = 2131100702;
    /**
     * vos17_0 sorts before vos6_0 because names compare character by character and 1 precedes 6,
     * so this list is not in version order.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos17_0 = 2131100703;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 2131100704;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 2131100705;
    /**
     * The vos5moveboolbutton set has one vos5_0 color for each of bg, ring and thumb begin and
     * end, six in all.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 2131100706;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 2131100707;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 2131100708;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 2131100709;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 2131100710;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 2131100711;
    /**
     * IDs jump from 2131100711 to 2131100812. These rom13_5 names spell begin_color and end_color
     * with underscores, unlike the beginColor and endColor forms above, so a name pattern for one
     * spelling does not match the other.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2131100812;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2131100813;
    /**
     * The global-theme loading color has only rom14_0 and vos5_0 variants.
     */
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2131100814;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 2131100815;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131100816;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131100817;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131100818;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131100819;
    /**
     * After a gap from 2131100819 to 2131100822, four fos14_0 colors cover circle, horizontal
     * background, progress and second. The drawable and dimen classes have entries with the same
     * fos14_0 suffix.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 2131100822;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 2131100823;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 2131100824;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 2131100825;

    /**
     * Private and empty so the class is never instantiated; members are read statically.
     */
    private R$color() {
    }
}
