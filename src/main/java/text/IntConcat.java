/*
 * Joins str1, value1 and str2. For example, ("n=", 3, ";") gives "n=3;".
 */
package text;

/**
 * concat int value
 */
public abstract class IntConcat {

    public static StringBuilder concat(String str1, int value1, String str2) {
        return new StringBuilder(str1).append(value1).append(str2);
    }

}
