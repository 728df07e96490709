/*
 * A lazily built singleton holds one ICU transliterator that maps Han text to Latin and then
 * strips accents to plain ASCII. toPinyin walks the text by code point, runs only Han characters
 * through the transliterator one at a time and copies every other character unchanged. convert is
 * another name for toPinyin.
 */
package app.util3;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin so that names sort by sound; other characters stay.
 */
public final class PinyinUtils {
    /** Only the first letter of each syllable. */
    public static final int STYLE_INITIALS = 1;

    private static volatile PinyinUtils instance;

    private final Transliterator transliterator;

    private PinyinUtils() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static PinyinUtils getInstance() {
        if (instance == null) {
            synchronized (PinyinUtils.class) {
                if (instance == null) {
                    instance = new PinyinUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The pinyin of each Han character, without tones and written together; {@link #STYLE_INITIALS}
     * keeps only each syllable's first letter.
     */
    public String toPinyin(String text, int style) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() * 3);
        // Stepping by code point keeps characters outside the basic plane, which are stored as two
        // chars, whole.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                String syllable = transliterator.transliterate(ch).trim();
                // E.g. "张三" gives "zhangsan", or "zs" with STYLE_INITIALS; any other style value
                // keeps whole syllables.
                if (style == STYLE_INITIALS && !syllable.isEmpty()) {
                    sb.append(syllable.charAt(0));
                } else {
                    sb.append(syllable);
                }
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public String convert(String text, int style) {
        return toPinyin(text, style);
    }
}
