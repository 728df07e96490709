/*
 * Holds Android dimension-resource IDs for a time silhouette: drop sizes and offsets in four
 * groups, the image size and three tiled offsets, each as an int constant resolved through
 * resource lookups.
 */
package com.vivo.systemlighteffect;

public final class R$dimen {

    public static final int time_silhouette_drop_horizontal_offset_group1 = 2131168088;
    public static final int time_silhouette_drop_horizontal_offset_group2 = 2131168089;
    public static final int time_silhouette_drop_horizontal_offset_group3 = 2131168090;
    /**
     * Sizes come as min and max pairs except group3, which has one fixed size; horizontal offsets
     * exist only for groups 1 to 3, while vertical offsets cover all four groups as min and max
     * ranges.
     */
    public static final int time_silhouette_drop_size_group1_max = 2131168091;
    public static final int time_silhouette_drop_size_group1_min = 2131168092;
    public static final int time_silhouette_drop_size_group2_max = 2131168093;
    public static final int time_silhouette_drop_size_group2_min = 2131168094;
    public static final int time_silhouette_drop_size_group3 = 2131168095;
    public static final int time_silhouette_drop_size_group4_max = 2131168096;
    public static final int time_silhouette_drop_size_group4_min = 2131168097;
    public static final int time_silhouette_drop_vertical_offset_group1_max = 2131168098;
    public static final int time_silhouette_drop_vertical_offset_group1_min = 2131168099;
    public static final int time_silhouette_drop_vertical_offset_group2_max = 2131168100;
    public static final int time_silhouette_drop_vertical_offset_group2_min = 2131168101;
    public static final int time_silhouette_drop_vertical_offset_group3_max = 2131168102;
    public static final int time_silhouette_drop_vertical_offset_group3_min = 2131168103;
    public static final int time_silhouette_drop_vertical_offset_group4_max = 2131168104;
    public static final int time_silhouette_drop_vertical_offset_group4_min = 2131168105;
    public static final int time_silhouette_image_size = 2131168106;
    /**
     * The near tiled offset has three steps, min, middle and max, whose IDs end the class at
     * 2131168109.
     */
    public static final int time_silhouette_near_tiled_offset_max = 2131168107;
    public static final int time_silhouette_near_tiled_offset_middle = 2131168108;
    public static final int time_silhouette_near_tiled_offset_min = 2131168109;

    /**
     * Private to keep the class from being instantiated.
     */
    private R$dimen() {
    }
}
