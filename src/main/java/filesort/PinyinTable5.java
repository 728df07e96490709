/*
 * limit is LAST + 1, so this last slice runs to the end of the rank array.
 */
package filesort;

/**
 * Sort keys of the CJK ideographs from PinyinTable4.limit up to limit (see PinyinTable1).
 */
public abstract class PinyinTable5 {
    public static final int limit = 40870;
    public static final char[] table = PinyinTable1.slice(PinyinTable4.limit, limit);
}
