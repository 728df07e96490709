/*
 * Joins three strings and two floats in order. For example, 1.5f is appended as "1.5".
 */
package text;

/**
 * concat float value
 */

public abstract class FloatConcat {

    public static StringBuilder concat(String str1, float value1, String str2, float value2, String str3) {
        return new StringBuilder(str1).append(value1).append(str2).append(value2).append(str3);
    }
}
