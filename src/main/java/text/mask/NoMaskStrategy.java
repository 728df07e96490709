/*
 * Discards the input entirely, so even null maps to the same result.
 */
package text.mask;

/**
 *  始终返回空字符串
 *
 */
public class NoMaskStrategy extends MaskStrategy {
    @Override
    public String mask(String originalValue) {
        return "";
    }
}
