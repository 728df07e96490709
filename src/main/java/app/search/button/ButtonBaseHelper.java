/*
 * Abstract base for the button helpers. It passes its arguments on to BaseHelper and copies the
 * isDarkMode argument into both useMaterialStyle and isMaterialEnabled, which subclasses read to
 * choose material tinting and backgrounds. The shorter constructor delegates with layoutStyle 0.
 */
package app.search.button;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ButtonBaseHelper extends BaseHelper {

    public boolean useMaterialStyle;

    public boolean isMaterialEnabled;

    public ButtonBaseHelper(Context context, ViewGroup container, boolean isFlipFold, boolean isTablet, boolean isDarkMode, View.OnClickListener clickListener, ActionCallback callback) {
        this(context, container, isFlipFold, isTablet, isDarkMode, 0, clickListener, callback);
    }

    public ButtonBaseHelper(Context context, ViewGroup container, boolean isFlipFold, boolean isTablet, boolean isDarkMode, int layoutStyle, View.OnClickListener clickListener, ActionCallback callback) {
        super(context, container, isFlipFold, isTablet, layoutStyle, clickListener, callback);
        this.useMaterialStyle = isDarkMode;
        this.isMaterialEnabled = isDarkMode;
    }


}
