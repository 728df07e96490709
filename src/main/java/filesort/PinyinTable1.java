/*
 * Builds a rank for every ideograph from FIRST to LAST, once and lazily, by sorting them with the
 * Chinese collator. It hands out slices of that rank array to the five table classes.
 */
package filesort;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

/**
 * Sort keys of the CJK ideographs from U+4E00 up to limit: each entry is the ideograph's place in
 * Chinese (pinyin) order among all ideographs up to U+9FA5. The other tables hold the following
 * slices.
 */
public abstract class PinyinTable1 {
    public static final int FIRST = 19968;
    public static final int LAST = 40869;
    public static final int limit = 24149;
    public static final char[] table = slice(FIRST, limit);

    /**
     * Has no initializer, so it keeps the array that table's initializer built. Adding one would
     * reset it and force a second sort on the next slice.
     */
    private static char[] ranks;

    static synchronized char[] slice(int from, int to) {
        if (ranks == null) {
            int count = LAST - FIRST + 1;
            Integer[] order = new Integer[count];
            for (int i = 0; i < count; i++) {
                order[i] = i;
            }
            Collator collator = Collator.getInstance(Locale.CHINA);
            // Ties under the collator fall back to code point order, so every ideograph gets a
            // distinct, repeatable rank.
            Arrays.sort(order, (a, b) -> {
                int result = collator.compare(String.valueOf((char) (FIRST + a)), String.valueOf((char) (FIRST + b)));
                return result != 0 ? result : a - b;
            });
            ranks = new char[count];
            for (int rank = 0; rank < count; rank++) {
                ranks[order[rank]] = (char) rank;
            }
        }
        return Arrays.copyOfRange(ranks, from - FIRST, to - FIRST);
    }
}
