/*
 * Holds a fixed table of named glass materials, each keeping one light and one dark int for each
 * of three GlassSetting strengths, and answers lookups against it. The static block fills
 * MATERIALS once, when the class loads. resolveValue finds a material by name and asks
 * GlassMaterial.select for the value that matches the strength and the light or dark choice.
 * containsValue scans every material's light values. getMaterialType and isBlurMaterial decide
 * only by name, from their own switch lists, without reading the map.
 */
package glass2;

import com.selsaro.materialsdk.Scene2.GlassSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * GlassMaterials 预定义的玻璃材质配置
 *
 */
public abstract class GlassMaterials {

    /**
     * Name-to-material table filled by the static block; resolveValue and containsValue read it,
     * and a name missing from it makes resolveValue return Integer.MIN_VALUE.
     */
    public static final Map<String, GlassMaterial> MATERIALS = new HashMap<>();

    /**
     * GlassMaterial 玻璃材料数据类
     */
    public static final class GlassMaterial {
        /**
         * Each of the three strengths has a light field and a dark field; select picks the dark
         * one when isDarkStatusBarIcon is true.
         */
        public final int weakLight;
        public final int weakDark;
        public final int strongLight;
        public final int strongDark;
        public final int mediumLight;
        public final int mediumDark;

        public GlassMaterial(int weakLight, int weakDark, int strongLight, int strongDark,
                             int mediumLight, int mediumDark) {
            this.weakLight = weakLight;
            this.weakDark = weakDark;
            this.strongLight = strongLight;
            this.strongDark = strongDark;
            this.mediumLight = mediumLight;
            this.mediumDark = mediumDark;
        }

        /**
         * 根据 GlassSetting 和明暗主题选择对应的值
         */
        public int select(GlassSetting setting, boolean isDarkStatusBarIcon) {
            // Each setting is matched by reference, so a null setting, or a setting other than
            // these three, falls through to Integer.MIN_VALUE.
            if (setting == GlassSetting.STRONG) {
                return isDarkStatusBarIcon ? strongDark : strongLight;
            } else if (setting == GlassSetting.MEDIUM) {
                return isDarkStatusBarIcon ? mediumDark : mediumLight;
            } else if (setting == GlassSetting.WEAK) {
                return isDarkStatusBarIcon ? weakDark : weakLight;
            }
            // Integer.MIN_VALUE is the same "no value" result that resolveValue gives for an
            // unknown name, so callers can check for one marker in both cases.
            return Integer.MIN_VALUE;
        }

        /**
         * 检查给定值是否属于亮色主题
         */
        public boolean isLightValue(int value) {
            // Only the three light fields are compared. In v_search, for example, 51 is weakDark,
            // so isLightValue(51) is false even though 51 belongs to that material.
            return value == weakLight || value == strongLight || value == mediumLight;
        }

        @Override
        public String toString() {
            return "GlassMaterial{" +
                    "weakLight=" + weakLight +
                    ", weakDark=" + weakDark +
                    ", strongLight=" + strongLight +
                    ", strongDark=" + strongDark +
                    ", mediumLight=" + mediumLight +
                    ", mediumDark=" + mediumDark +
                    '}';
        }

        /**
         * GlassMaterialBuilder
         */
        public static final class GlassMaterialBuilder {
            /**
             * These fields are never given starting values, so any pair that is not set stays 0 in
             * the built material.
             */
            public int weakLight;

            public int weakDark;

            public int strongLight;

            public int strongDark;

            public int mediumLight;

            public int mediumDark;

            public GlassMaterialBuilder setWeakValues(int weakLight, int weakDark) {
                this.weakLight = weakLight;
                this.weakDark = weakDark;
                return this;
            }

            public GlassMaterialBuilder setStrongValues(int strongLight, int strongDark) {
                this.strongLight = strongLight;
                this.strongDark = strongDark;
                return this;
            }

            public GlassMaterialBuilder setMediumValues(int mediumLight, int mediumDark) {
                this.mediumLight = mediumLight;
                this.mediumDark = mediumDark;
                return this;
            }

            /**
             * Each build call makes a new immutable GlassMaterial from the builder's current
             * fields, so reusing a builder after changing one pair yields a separate material.
             */
            public GlassMaterial build() {
                return new GlassMaterial(weakLight, weakDark, strongLight, strongDark,
                        mediumLight, mediumDark);
            }
        }
    }

    // 静态初始化
    static {
        // The strong and medium pairs here are the same as v_bottom_navigation's, v_toolbar's and
        // v_linear_menu's; only the weak pair differs among those four.
        MATERIALS.put("v_search", new GlassMaterial.GlassMaterialBuilder()
                .setWeakValues(1, 51)
                .setStrongValues(409, 411)
                .setMediumValues(410, 412)
                .build());

        MATERIALS.put("v_bottom_navigation", new GlassMaterial.GlassMaterialBuilder()
                .setWeakValues(206, 256)
                .setStrongValues(409, 411)
                .setMediumValues(410, 412)
                .build());

        // Every strength gets the same pair, so for this material select depends only on the light
        // or dark choice (206 or 256), unless the setting is unknown.
        MATERIALS.put("v_blur_linear_layout", new GlassMaterial.GlassMaterialBuilder()
                .setWeakValues(206, 256)
                .setStrongValues(206, 256)
                .setMediumValues(206, 256)
                .build());

        MATERIALS.put("v_toolbar", new GlassMaterial.GlassMaterialBuilder()
                .setWeakValues(203, 253)
                .setStrongValues(409, 411)
                .setMediumValues(410, 412)
                .build());

        MATERIALS.put("v_linear_menu", new GlassMaterial.GlassMaterialBuilder()
                .setWeakValues(203, 253)
                .setStrongValues(409, 411)
                .setMediumValues(410, 412)
                .build());

        // As with v_blur_linear_layout, all three strengths share one pair, so select gives 212
        // for light and 262 for dark.
        MATERIALS.put("v_bannertip", new GlassMaterial.GlassMaterialBuilder()
                .setWeakValues(212, 262)
                .setStrongValues(212, 262)
                .setMediumValues(212, 262)
                .build());
    }

    /**
     * 获取预定义的玻璃材质值
     *
     * @param materialName    材质名称
     * @param glassSetting    玻璃强度设置
     * @param isDarkStatusBar 是否取深色值
     * @return 解析后的材质值，如果材质不存在则返回 Integer.MIN_VALUE
     */
    public static int resolveValue(String materialName, GlassSetting glassSetting, boolean isDarkStatusBar) {
        // Example: resolveValue("v_toolbar", MEDIUM, true) finds the v_toolbar entry, and select
        // returns mediumDark, 412.
        GlassMaterial material = MATERIALS.get(materialName);
        if (material == null) {
            return Integer.MIN_VALUE;
        }
        return material.select(glassSetting, isDarkStatusBar);
    }

    /**
     * 检查值是否属于亮色主题材质
     */
    public static boolean containsValue(int value) {
        // Returns at the first material whose light value matches. For example, 206 is found in
        // v_bottom_navigation, but 256 is false because it is only ever a dark value.
        for (GlassMaterial material : MATERIALS.values()) {
            if (material.isLightValue(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取材质类型
     *
     * @param materialName 材质名称
     * @return 材质类型，已知材质为 0，其他为 -1
     */
    public static int getMaterialType(String materialName) {
        // A Java switch on a null String throws NullPointerException. v_linear_menu has an entry
        // in MATERIALS but is not in this list, so it gets -1.
        switch (materialName) {
            case "v_toolbar":
            case "v_bottom_navigation":
            case "v_bannertip":
            case "v_blur_linear_layout":
            case "v_search":
                return 0;
            default:
                return -1;
        }
    }

    /**
     * 检查是否为模糊材质
     *
     * @param materialName 材质名称
     * @return 是否为模糊材质
     */
    public static boolean isBlurMaterial(String materialName) {
        // Of the names stored in MATERIALS, v_bannertip and v_linear_menu return false here, and a
        // null name throws NullPointerException.
        switch (materialName) {
            case "v_toolbar":
            case "v_bottom_navigation":
            case "v_blur_linear_layout":
            case "v_search":
                return true;
            default:
                return false;
        }
    }
}
