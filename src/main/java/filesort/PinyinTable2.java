/*
 * Takes its slice from the shared rank array, starting where PinyinTable1's slice ends.
 */
package filesort;

/**
 * Sort keys of the CJK ideographs from PinyinTable1.limit up to limit (see PinyinTable1).
 */
public abstract class PinyinTable2 {
    public static final int limit = 28330;
    public static final char[] table = PinyinTable1.slice(PinyinTable1.limit, limit);
}
