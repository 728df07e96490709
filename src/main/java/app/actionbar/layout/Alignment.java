package app.actionbar.layout;

/**
 * 动作项在 ActionBar 中的水平对齐区域。
 *
 * <ul>
 *   <li>{@link #LEADING}：起始侧区域。</li>
 *   <li>{@link #CENTER}：中间区域。</li>
 *   <li>{@link #TRAILING}：末尾侧区域。</li>
 * </ul>
 */
public enum Alignment {
    TRAILING,
    CENTER,
    LEADING;

    /**
     * Returns a new array each call, so callers may change it freely.
     */
    public static Alignment[] allAlignments() {
        return new Alignment[]{TRAILING, CENTER, LEADING};
    }
}
