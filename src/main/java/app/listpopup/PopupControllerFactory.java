package app.listpopup;

import android.content.Context;

import com.torviria.core.utils.AiosUtils;

public abstract class PopupControllerFactory {

    /**
     * Returns null when AiosUtils.t rejects the context; callers must handle that.
     */
    public static PopupController createController(Context context) {
        if (AiosUtils.t(context)) {
            return new MenuPopupDelegate(context);
        }
        return null;
    }

}
