package app.listpopup;

import android.content.Context;

import com.torviria.core.utils.a0_2;

public abstract class PopupControllerFactory {

    /**
     * Returns null when a0_2.t rejects the context; callers must handle that.
     */
    public static PopupController createController(Context context) {
        if (a0_2.t(context)) {
            return new MenuPopupDelegate(context);
        }
        return null;
    }

}
