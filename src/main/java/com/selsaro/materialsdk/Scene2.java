/*
 * Pairs a UiMode with a GlassSetting as a small mutable value. equals and hashCode use both
 * fields, so two Scenes built apart with the same pair find the same map entry; toString prints
 * both for logs. LIGHT_OR_DARK and STRONG_OR_MEDIUM are plain enum values in this class, and
 * nothing here expands them or treats them specially.
 */
package com.selsaro.materialsdk;

/**
 * 场景配置类。
 * <p>
 * Scene 用于表示一个场景下模糊效果的配置意图。
 * <p>
 * Scene 由两个维度组成：
 * - UiMode: 标识当前 View 的明暗模式。
 * - GlassSetting: 标识当前玻璃质感等级。
 * <p>
 * 通过在 MaterialBuilder 中为不同的 Scene 存储对应的动作列表，
 * 当场景变更时，只需执行目标 Scene 对应的动作列表。
 * <p>
 * 有效 Scene 定义：只有 uiMode 和 glassSetting 均非 null 的 Scene 才被视为有效。
 */
public class Scene2 {

    /**
     * UI 明暗模式的枚举定义。
     * <p>
     * LIGHT: 浅色主题
     * DARK: 深色主题
     */
    public enum UiMode {
        /** 浅色主题 */
        LIGHT,
        /** 深暗主题 */
        DARK,
        /** 浅色与深暗主题皆可 */
        LIGHT_OR_DARK;

        /** 返回所有定义的枚举值 */
        public static UiMode[] allValues() {
            // LIGHT_OR_DARK is only an input to activate(); commitSceneActions expands it into
            // LIGHT and DARK keys.
            return new UiMode[]{ LIGHT, DARK, LIGHT_OR_DARK};
        }
    }

    /**
     * Four plain levels plus STRONG_OR_MEDIUM; allValues returns all five in declaration order, in
     * a new array on each call.
     */
    public enum GlassSetting {
        STRONG,
        MEDIUM,
        WEAK,
        OFF,
        /** STRONG 与 MEDIUM 皆可 */
        STRONG_OR_MEDIUM;

        /** 返回所有定义的枚举值 */
        public static GlassSetting[] allValues() {
            // STRONG_OR_MEDIUM is expanded into STRONG and MEDIUM at commit time and is never
            // stored as a key.
            return new GlassSetting[]{ STRONG, MEDIUM, WEAK, OFF, STRONG_OR_MEDIUM};
        }
    }

    /**
     * 当前场景的 UI 明暗模式。
     */
    public UiMode uiMode;
    /**
     * 当前场景的 GlassSetting 级别。
     */
    public GlassSetting glassSetting;

    /**
     * 默认构造函数。
     * 初始化为 null 状态的 Scene，需要后续通过 setter 方法设置 uiMode 和 glassSetting。
     * 该 Scene 默认无效，直到 uiMode 和 glassSetting 都被设置。
     */
    public Scene2() {
        // Matches the field defaults. Such a Scene is invalid, equals any other empty Scene, and
        // hashes to 0.
        this.uiMode = null;
        this.glassSetting = null;
    }

    /**
     * 构造函数，初始化明暗模式和玻璃质感等级。
     *
     * @param uiMode 当前场景的 UI 明暗模式，可为 null。
     * @param glassSetting 当前场景的玻璃质感等级，可为 null。
     */
    public Scene2(UiMode uiMode, GlassSetting glassSetting) {
        // No checks: either argument may be null or a combined constant.
        this.uiMode = uiMode;
        this.glassSetting = glassSetting;
    }

    /**
     * 获取当前的 GlassSetting 级别。
     *
     * @return GlassSetting 等级，若未设置则为 null。
     */
    public GlassSetting getGlassSetting() {
        return glassSetting;
    }

    /**
     * 获取当前的 UI 明暗模式。
     *
     * @return UiMode 模式，若未设置则为 null。
     */
    public UiMode getUiMode() {
        return uiMode;
    }

    /**
     * 检查当前 Scene 是否有效。
     *
     * @return true 如果 uiMode 和 glassSetting 都已设置（非 null）；false 否则。
     */
    public boolean isValid() {
        // Validity only checks for null; combined values like LIGHT_OR_DARK still count as valid.
        return uiMode != null && glassSetting != null;
    }

    /**
     * 设置 GlassSetting 等级。
     * 若需创建完整的有效 Scene，必须同时设置 uiMode。
     *
     * @param glassSetting 要设置的 GlassSetting 等级。
     */
    public void setGlassSetting(GlassSetting glassSetting) {
        // Changing this on a Scene already stored as a map key changes its hash, and the stored
        // entry can no longer be found.
        this.glassSetting = glassSetting;
    }

    /**
     * 设置 UI 明暗模式。
     * 若需创建完整的有效 Scene，必须同时设置 glassSetting。
     *
     * @param uiMode 要设置的 UI 明暗模式。
     */
    public void setUiMode(UiMode uiMode) {
        // Same hazard as setGlassSetting for a Scene already used as a map key.
        this.uiMode = uiMode;
    }

    /**
     * 比较两个 Scene 是否相等。
     * 相等条件：uiMode 和 glassSetting 都必须相同（使用 == 比较，因为都是枚举）。
     * 用于 HashMap 中的 key 查找，确保同一场景的配置能正确定位。
     *
     * @param o 要比较的对象。
     * @return true 如果 uiMode 和 glassSetting 都相同；false 否则。
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is equal without reading the fields.
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // Scene2, and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Scene2 that = (Scene2) o;
        // Enums compare by identity, and two nulls are equal, so an empty Scene equals another
        // empty Scene.
        return uiMode == that.uiMode && glassSetting == that.glassSetting;
    }

    /**
     * 计算 Scene 的哈希码。
     * 基于 uiMode 和 glassSetting 的组合计算，确保相同状态的 Scene 具有相同的哈希码。
     * 这对 HashMap 的正确使用至关重要。
     *
     * @return 基于 uiMode 和 glassSetting 的哈希码。
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals: for example, LIGHT+STRONG and LIGHT+STRONG built
        // separately land in the same bucket.
        int result = uiMode != null ? uiMode.hashCode() : 0;
        // For uiMode u and glassSetting g the hash is 31*hash(u) + hash(g), and with u null it is
        // just hash(g). Enum hashCode is identity-based, so values differ between runs and must
        // not be stored.
        result = 31 * result + (glassSetting != null ? glassSetting.hashCode() : 0);
        return result;
    }

    /**
     * 获取 Scene 的字符串表示。
     * 用于日志输出和调试。
     *
     * @return Scene 的字符串描述，包含 uiMode 和 glassSetting 的值。
     */
    @Override
    public String toString() {
        // Prints, for example, Scene{mUiMode=LIGHT, mGlassSetting=OFF}; unset fields print as
        // null.
        return "Scene{" +
                "mUiMode=" + uiMode +
                ", mGlassSetting=" + glassSetting +
                '}';
    }
}
