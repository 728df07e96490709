/*
 * Receives a view on enter and exit, plus updates carrying DeviceInfo2.
 */
package hover.listener;

import android.view.View;

import responsive.DeviceInfo2;

public interface HoverViewListener {
    void onEnter(View view);

    void onUpdate(View view, DeviceInfo2 deviceInfo);

    void onExit(View view);
}
