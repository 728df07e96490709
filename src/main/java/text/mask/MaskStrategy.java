/*
 * Base for strategies that each turn one string into its masked form.
 */
package text.mask;

/**
 * 掩码策略
 */
public abstract class MaskStrategy {
    public abstract String mask(String originalValue);
}
