/*
 * Joins str1, value1, str2, value2 and str3 into a StringBuilder. For example, ("a=", true, ",b=",
 * false, "") gives "a=true,b=false".
 */
package text;

/**
 * concat boolean string
 */

public abstract class BoolConcat {


    public static StringBuilder concat(String str1, boolean value1,
                                       String str2, boolean value2,
                                       String str3) {
        return new StringBuilder(str1).append(value1).append(str2).append(value2).append(str3);
    }

}
