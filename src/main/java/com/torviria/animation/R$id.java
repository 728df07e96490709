/*
 * Holds integer keys for view tags; VLiquidFusionLayoutV2 reads the radius, scaleX and scaleY keys
 * through View.getTag.
 */
package com.torviria.animation;

public final class R$id {
    public static final int tag_liquid_fusion_height = 2131297685;
    public static final int tag_liquid_fusion_radius;
    public static final int tag_liquid_fusion_scaleX;
    public static final int tag_liquid_fusion_scaleY;
    public static final int tag_liquid_fusion_width = 2131297689;

    static {
        tag_liquid_fusion_radius = 2131297686;
        tag_liquid_fusion_scaleX = 2131297687;
        tag_liquid_fusion_scaleY = 2131297688;
    }

    private R$id() {
    }
}
