/*
 * Maps a width level to a pixel width: level 4 uses the m dimension, 8 and 16 both use the l
 * dimension, and any other level keeps resId 0.
 */
package menu.actionview;

import android.content.Context;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.vcoordinatorbase.R;

public abstract class ActionViewWidths {
    public static int getActionViewWidth(int widthLevel, Context context) {
        int resId = 0;
        if (widthLevel == 4) {
            resId = R.dimen.torviria_coordinatorbase_actionview_width_widthlevel_m_rom16_0;
        } else if (widthLevel == 8) {
            resId = R.dimen.torviria_coordinatorbase_actionview_width_widthlevel_l_rom16_0;
        } else if (widthLevel == 16) {
            resId = R.dimen.torviria_coordinatorbase_actionview_width_widthlevel_l_rom16_0;
        }
        // When resId is not a valid id (for example, level 2 left at 0), the dimension lookup is
        // skipped.
        if (ResourceUtils.isValidResourceId(resId)) {
            return ResourceUtils.getDimenPixelSize(context, resId);
        }
        // No width for this level: wrap content
        return -2;
    }
}
