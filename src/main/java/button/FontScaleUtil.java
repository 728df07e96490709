/*
 * Caps the system font scale at the value the FontScaleUtils level table gives for a level,
 * reading the scale from the application context's configuration.
 */
package button;

import android.content.Context;

import com.torviria.core.utils.FontScaleUtils;

public abstract class FontScaleUtil {

    /**
     * 检测字体缩放指数是否超出[level]字号限制
     *
     * @return 若超出限制则返回字号限制值
     */
    public static float getScaledFontSize(Context context, int level) {
        float limitedFontSize = getFontScaleForLevel(level);
        return context.getApplicationContext().getResources().getConfiguration().fontScale > limitedFontSize ? limitedFontSize : context.getApplicationContext().getResources().getConfiguration().fontScale;
    }

    public static float getFontScaleForLevel(int level) {
        // Example with table {1.0, 1.15, 1.3}: level 2 gives 1.15, level 0 or below gives 1.0,
        // level 7 gives 1.3, and an empty table gives 1.
        float[] levelSize = getFontScaleTable();
        if (levelSize.length == 0) {
            return 1f;
        } else if (level <= 0) {
            return levelSize[0];
        } else if (levelSize.length >= level) {
            return levelSize[level - 1];
        } else {
            return levelSize[levelSize.length - 1];
        }
    }

    public static float[] getFontScaleTable() {
        return FontScaleUtils.getLevels();
    }
}
