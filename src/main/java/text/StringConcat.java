/*
 * Joins three strings into a StringBuilder. A null str2 or str3 appends "null", while a null str1
 * throws.
 */
package text;

/**
 * concat string
 */

public abstract class StringConcat {

    public static StringBuilder concat(String str1, String str2, String str3) {
        return new StringBuilder(str1).append(str2).append(str3);
    }
}
