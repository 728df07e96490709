/*
 * Tracks connected input devices and sorts each into type 0, type 1 for a mouse-like pointer, or
 * type 2 for a full keyboard, then reports them to one DeviceListener. initDevices scans the
 * current devices and fills two maps keyed by device id, one with names and one with types. It
 * sends the listener one entry per distinct type, then registers for system input-device events.
 * onInputDeviceAdded and onInputDeviceRemoved keep the maps, the hasExternal and hasKeyboard flags
 * and the listener in step, and release drops the maps and listener and unregisters. When a bonded
 * Bluetooth device's name appears inside an input device's name, the Bluetooth alias replaces the
 * name and the Bluetooth device class sets the type.
 */
package app.util3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.input.InputManager;
import android.text.TextUtils;
import android.view.InputDevice;

import com.vivo.remotecontrol.entiy.DeviceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InputDeviceManager implements InputManager.InputDeviceListener {
    /**
     * Always holds the application context, which the constructor takes from whatever context it
     * receives.
     */
    public static Context mContext;
    public InputManager mIm;
    /**
     * Volatile so the double-checked getInstance sees a fully constructed instance.
     */
    public static volatile InputDeviceManager instance;
    /**
     * Maps device id to display name; null until initDevices runs and again after release.
     */
    public HashMap mDeviceNames;
    /**
     * Maps device id to type 0, 1 or 2; onInputDeviceRemoved reads it to recompute both flags.
     */
    public HashMap mDeviceTypes;
    public DeviceListener mListener;
    //是否连接了鼠标类设备
    public boolean hasExternal = false;
    /**
     * Set whenever a type 2 device is recorded; in the code shown it is cleared only in
     * onInputDeviceRemoved, once no type 2 entry remains.
     */
    public boolean hasKeyboard = false;
    /**
     * Used only to list bonded devices for name and type matching.
     */
    public BluetoothAdapter mBtAdapt;

    /**
     * The type values it receives match those stored in mDeviceTypes.
     */
    public interface DeviceListener {
        public void onDevicesInit(List devices);

        public void onDeviceAdded(String deviceName, int type);

        public void onDeviceRemoved(String deviceName, int type);
    }

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static InputDeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewState.class) {
                if (instance == null) {
                    instance = new InputDeviceManager(context);
                }
            }
        }
        return instance;
    }

    public InputDeviceManager(Context context) {
        mContext = context.getApplicationContext();
        mIm = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
        mBtAdapt = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Logs each device the system currently reports; it changes no state.
     */
    public void logAllDevices() {
        int[] inputDevices = mIm.getInputDeviceIds();
        // 获取所有连接的输入设备
        if (inputDevices != null && inputDevices.length > 0) {
            for (int deviceId : inputDevices) {
                InputDevice device = mIm.getInputDevice(deviceId);
                LogUtil2.logInfo("InputDeviceManager", "checkAllDevice : " + device.toString());
            }
        }
    }

    public void release() {
        mDeviceNames = null;
        mDeviceTypes = null;
        mListener = null;
        unregisterListener();
    }

    /**
     * Counts any external input device, not only mouse-like ones as isMouseConnected does.
     */
    public boolean hasExternalDevice() {
        int[] inputDevices = mIm.getInputDeviceIds();
        // 获取所有连接的输入设备
        if (inputDevices != null && inputDevices.length > 0) {
            for (int deviceId : inputDevices) {
                InputDevice device = mIm.getInputDevice(deviceId);
                if (device.isExternal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rescans live devices instead of reading hasKeyboard, so the answer does not depend on
     * initDevices having run.
     */
    public boolean hasFullKeyboard() {
        int[] inputDevices = mIm.getInputDeviceIds();
        // 获取所有连接的输入设备
        if (inputDevices != null && inputDevices.length > 0) {
            for (int deviceId : inputDevices) {
                InputDevice device = mIm.getInputDevice(deviceId);
                if (isFullKeyboard(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resets both maps and hasExternal, then stores the listener. The listener must be non-null,
     * because onDevicesInit is called on it unconditionally. This is also the only place that
     * registers for device events, so the add and remove callbacks record nothing until it has
     * run.
     */
    public void initDevices(DeviceListener listener) {
        mDeviceNames = new HashMap<Integer, String>();
        mDeviceTypes = new HashMap<Integer, Integer>();
        mListener = listener;
        hasExternal = false;
        int inputDevice = 0;
        int[] inputDevices = mIm.getInputDeviceIds();
        Set<BluetoothDevice> devset = null;
        // Without Bluetooth permission getBondedDevices throws SecurityException; devset then
        // stays null and Bluetooth matching is skipped.
        try {
            devset = mBtAdapt.getBondedDevices();
        } catch (SecurityException e) {
            LogUtil2.logError("InputDeviceManager", "mBtAdapt.getBondedDevices() == null");
        }

        List deviceEntities = new ArrayList<DeviceEntity>();
        // 获取所有连接的输入设备
        if (inputDevices != null) {
            LogUtil2.logInfo("InputDeviceManager", "init device ");
            for (int deviceId : inputDevices) {
                // Reset for each device so a type never carries over from the previous one.
                inputDevice = 0;
                InputDevice device = mIm.getInputDevice(deviceId);
                LogUtil2.logInfo("InputDeviceManager", "onInputDeviceInit " + device.toString());
                String deviceName = device.getName();
                // The keyboard test comes first, so a device that passes both tests counts as type
                // 2.
                if (isFullKeyboard(device)) {
                    inputDevice = 2;
                } else if (device.isExternal() && isExternalDevice(device)) {
                    inputDevice = 1;
                }
                //通过BluetoothClass获取类型和名称
                if (devset != null && !TextUtils.isEmpty(device.getName()) && device.getSources() != 0x00003002) {
                    // Devices whose sources equal that exact value skip Bluetooth matching, just
                    // as isExternalDevice rejects them. Every bonded device is compared and the
                    // last match wins. For example, input "Pad Mouse" contains bonded name "Pad",
                    // so Pad's alias becomes the name. A pointing peripheral class then gives type
                    // 1, and any other class gives type 2.
                    Iterator iterator = devset.iterator();
                    while (iterator.hasNext()) {
                        BluetoothDevice dev = (BluetoothDevice) iterator.next();
                        if (dev == null || TextUtils.isEmpty(dev.getName())) {

                        } else if (device.getName().contains(dev.getName())) {
                            deviceName = dev.getAlias();
                            BluetoothClass bluetoothClass = dev.getBluetoothClass();
                            LogUtil2.logInfo("InputDeviceManager", "dev.getName()=" + dev.getName() + " " + bluetoothClass.getDeviceClass() + " BluetoothDevice type=" + dev.getType());
                            if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.PERIPHERAL_POINTING) {
                                inputDevice = 1;
                            } else {
                                inputDevice = 2;
                            }
                        }
                    }
                }
                LogUtil2.logInfo("InputDeviceManager", "onInputDeviceInit type=" + inputDevice);

                if (inputDevice == 1) {
                    hasExternal = true;
                }
                if (inputDevice == 2) {
                    hasKeyboard = true;
                }
                // Every device is recorded, type 0 included, under its id so the remove callback
                // can find it.
                mDeviceNames.put(deviceId, deviceName);
                mDeviceTypes.put(deviceId, inputDevice);

                // Only the first device of each type is sent to the listener. A touchscreen, two
                // keyboards and a mouse give three entries, using the first keyboard's name.
                DeviceEntity deviceEntity = new DeviceEntity();
                deviceEntity.name = deviceName;
                deviceEntity.type = inputDevice;
                boolean isSameType = false;
                for (int j = 0; j < deviceEntities.size(); j++) {
                    if (((DeviceEntity) deviceEntities.get(j)).type == inputDevice) {
                        isSameType = true;
                        break;
                    }
                }
                if (!isSameType) {
                    deviceEntities.add(deviceEntity);
                }
            }
        }
        // Registration comes after the scan, so devices present now are reported only through
        // onDevicesInit and not through onInputDeviceAdded.
        mListener.onDevicesInit(deviceEntities);
        registerListener();
    }

    /**
     * Virtual devices are excluded even if they report a full keyboard.
     */
    public final boolean isFullKeyboard(InputDevice device) {
        return device != null && !device.isVirtual() && device.isFullKeyboard();
    }

    /**
     * Either mouse source must be fully present in the bitmask. The device must be non-null here,
     * unlike in isFullKeyboard.
     */
    public final boolean isExternalDevice(InputDevice device) {
        return (((device.getSources() & InputDevice.SOURCE_MOUSE) ==
                InputDevice.SOURCE_MOUSE) || ((device.getSources() & InputDevice.SOURCE_MOUSE_RELATIVE) ==
                InputDevice.SOURCE_MOUSE_RELATIVE)) && device.getSources() != 0x00003002;
    }

    /** An external mouse-like device is connected now. */
    public boolean isMouseConnected() {
        // Queries live devices rather than the cached hasExternal flag.
        int[] inputDevices = mIm.getInputDeviceIds();
        if (inputDevices != null) {
            for (int deviceId : inputDevices) {
                InputDevice device = mIm.getInputDevice(deviceId);
                if (device != null && device.isExternal() && isExternalDevice(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cached value; it is false until initDevices or onInputDeviceAdded records a type 1 device.
     */
    public boolean isExternalFlagSet() {
        return hasExternal;
    }

    /**
     * With a null handler, callbacks arrive on the calling thread's looper.
     */
    public final void registerListener() {
        mIm.registerInputDeviceListener(this, null);
    }

    public final void unregisterListener() {
        mIm.unregisterInputDeviceListener(this);
    }

    /**
     * Classifies the new device the same way initDevices does, records it, then notifies the
     * listener if one is set. An id that no longer resolves to a device is ignored.
     */
    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDevice device = mIm.getInputDevice(deviceId);
        int deviceType = 0;
        LogUtil2.logInfo("InputDeviceManager", "onInputDeviceAdded " + deviceId);
        if (device != null) {
            LogUtil2.logInfo("InputDeviceManager", "onInputDeviceAdded " + device.toString());
            String deviceName = device.getName();
            // 判断设备类型
            if (isFullKeyboard(device)) {
                deviceType = 2;
            } else if (device.isExternal() && isExternalDevice(device)) {
                deviceType = 1;
            }
            LogUtil2.logInfo("InputDeviceManager", "onInputDeviceAdded type=" + deviceType);
            Set<BluetoothDevice> devset = null;
            try {
                devset = mBtAdapt.getBondedDevices();
            } catch (SecurityException e) {
                LogUtil2.logError("InputDeviceManager", "onInputDeviceAdded getBondedDevices error");
            }
            if (devset != null && !TextUtils.isEmpty(device.getName()) && device.getSources() != 0x00003002) {
                Iterator iterator = devset.iterator();
                while (iterator.hasNext()) {
                    BluetoothDevice dev = (BluetoothDevice) iterator.next();
                    if (dev == null || TextUtils.isEmpty(dev.getName())) {

                    } else if (device.getName().contains(dev.getName())) {
                        deviceName = dev.getAlias();
                        BluetoothClass bluetoothClass = dev.getBluetoothClass();
                        LogUtil2.logInfo("InputDeviceManager", "dev.getName()=" + dev.getName() + " " + bluetoothClass.getDeviceClass() + " type=" + dev.getType());
                        if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.PERIPHERAL_POINTING) {
                            deviceType = 1;
                        } else {
                            deviceType = 2;
                        }
                    }
                }
            }

            if (deviceType == 1) {
                hasExternal = true;
            }
            if (deviceType == 2) {
                hasKeyboard = true;
            }
            // The maps exist here because only initDevices registers this listener.
            mDeviceNames.put(deviceId, deviceName);
            mDeviceTypes.put(deviceId, deviceType);
            if (mListener != null) {
                mListener.onDeviceAdded(deviceName, deviceType);
            }
        }
    }

    /**
     * Changes are only logged; the stored name and type stay as they were.
     */
    @Override
    public void onInputDeviceChanged(int deviceId) {
        LogUtil2.logInfo("InputDeviceManager", "onInputDeviceChanged " + deviceId);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        LogUtil2.logInfo("InputDeviceManager", "onInputDeviceRemoved " + deviceId);
        // Ids that were never recorded are ignored.
        if (mDeviceNames != null && mDeviceNames.containsKey(deviceId)) {
            LogUtil2.logInfo("InputDeviceManager", "onInputDeviceRemoved " + (String) mDeviceNames.get(deviceId));
            // The entry is removed only when a listener is set. Both flags are then recomputed
            // from the remaining types: removing the last type 1 device clears hasExternal, while
            // a remaining keyboard keeps hasKeyboard set.
            if (mListener != null) {
                String name = (String) mDeviceNames.remove(deviceId);
                int type = (int) mDeviceTypes.remove(deviceId);
                if (!mDeviceTypes.containsValue(1)) {
                    hasExternal = false;
                }
                if (!mDeviceTypes.containsValue(2)) {
                    hasKeyboard = false;
                }
                mListener.onDeviceRemoved(name, type);
            }
        }
    }
}
