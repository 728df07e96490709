/*
 * Picks a two-color pair for a badge layout resource: the colortype color first, then the text
 * color. The normal type gets blue. The default, important, both icon-number types and 0 get red.
 * Any other value gets null. AiosUtils.isLegacyRom(systemVersion) picks between the two versions
 * of the blue or red color.
 */
package app.badge;

import android.content.Context;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.vbadgedrawable.R;

public abstract class BadgeColors {
    public static int[] getBadgeColors(Context context, float systemVersion, int type) {
        if (type == R.xml.torviria_vbadage_drawable_type_normal_rom13_5) {
            return new int[]{AiosUtils.isLegacyRom(systemVersion) ? ResourceUtils.getColor(context, R.color.torviria_badgedrawable_colortype_blue_rom13_5) : ResourceUtils.getColor(context, R.color.torviria_badgedrawable_colortype_blue_rom15_0), ResourceUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)};
        } else if (type != R.xml.torviria_vbadage_drawable_default_rom13_5 && type != R.xml.torviria_vbadage_drawable_type_important_rom13_5 && type != R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 && type != R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 && type != 0) {
            // Callers must handle null for any unlisted type.
            return null;
        } else {
            return new int[]{AiosUtils.isLegacyRom(systemVersion) ? ResourceUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5) : ResourceUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom15_0), ResourceUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)};
        }
    }
}
