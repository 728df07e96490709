/*
 * Takes its slice from the shared rank array, starting where PinyinTable2's slice ends.
 */
package filesort;

/**
 * Sort keys of the CJK ideographs from PinyinTable2.limit up to limit (see PinyinTable1).
 */
public abstract class PinyinTable3 {
    public static final int limit = 32511;
    public static final char[] table = PinyinTable1.slice(PinyinTable2.limit, limit);
}
