/*
 * Turns the system's input-device events into one idle signal: start registers this object with
 * the input manager on the main looper, stop unregisters it, and each device removal in between
 * checks whether any device still reports mouse input. The listener set by register is called only
 * from that removal callback, so it runs on the main thread. Added and changed devices are
 * ignored, so connecting a mouse sends nothing.
 */
package app.util3;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;

/**
 * Watches the phone's mouse devices while remote control runs: between start and stop it follows
 * the system's input devices, and tells the listener that mouse input has gone idle once no mouse
 * is connected any more.
 */
public class ControlMouseListener implements InputManager.InputDeviceListener {

    private static final String TAG = "ControlMouseListener";

    public interface InputEventListener {
        void onIdle();
    }

    private final InputManager inputManager;

    private InputEventListener listener;

    private boolean started;

    public ControlMouseListener(Context context) {
        // Without an input service the field stays null, and start then returns early, so no
        // callback and no hasMouse call ever reaches it.
        inputManager = (InputManager) context.getApplicationContext().getSystemService(Context.INPUT_SERVICE);
    }

    public void register(InputEventListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started || inputManager == null) {
            return;
        }
        started = true;
        inputManager.registerInputDeviceListener(this, new Handler(Looper.getMainLooper()));
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        inputManager.unregisterInputDeviceListener(this);
    }

    private boolean hasMouse() {
        // Every current device is scanned; one device that supports the mouse source is enough,
        // even when it also has other sources.
        for (int id : inputManager.getInputDeviceIds()) {
            InputDevice device = inputManager.getInputDevice(id);
            if (device != null && device.supportsSource(InputDevice.SOURCE_MOUSE)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        if (listener != null && !hasMouse()) {
            LogUtil2.logInfo(TAG, "no mouse connected");
            listener.onIdle();
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }
}
