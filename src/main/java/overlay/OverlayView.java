/*
 * Overlay presenter that passes its callback and context unchanged to BasePresenter.
 */
package overlay;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

public class OverlayView extends BasePresenter {

    public OverlayView(OverlayCallback callback, Context context) {
        super(callback, context);
    }
}
