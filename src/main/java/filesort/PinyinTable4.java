/*
 * Takes its slice from the shared rank array, starting where PinyinTable3's slice ends.
 */
package filesort;

/**
 * Sort keys of the CJK ideographs from PinyinTable3.limit up to limit (see PinyinTable1).
 */
public abstract class PinyinTable4 {
    public static final int limit = 36692;
    public static final char[] table = PinyinTable1.slice(PinyinTable3.limit, limit);
}
