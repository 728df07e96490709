/*
 * Maps a function type to a category code by its hundreds range.
 */
package app.effect.report;

public abstract class CategoryCodeUtils {
    
    public static String toCategoryCode(int functionType) {
        // Exact hundreds fall outside every range, so 250 gives "2" but 200 gives "0".
        if (functionType >= 101 && functionType < 200) {
            return "1";
        } else if (functionType >= 201 && functionType < 300) {
            return "2";
        } else if (functionType >= 301 && functionType < 400) {
            return "3";
        }
        return "0";
    }

}
