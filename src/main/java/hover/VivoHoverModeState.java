/*
 * Hover source driven by the hinge angle sensor. Lifecycle callbacks build one sensor listener on
 * create, register it with the default hinge sensor on start, and unregister it and clear the
 * published state on stop. Each reading is first parsed into a reusable scratch state. The first
 * reading after start publishes a new state through both notifications. Later readings are dropped
 * when they look invalid, and otherwise fire only the notification matching what changed.
 */
package hover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.mvp.LifecycleCallbacks;

import rxui.util.RxuiLog;

public class VivoHoverModeState extends BaseHoverModeState {
    /**
     * Scratch state overwritten by every sensor event; it is never handed to observers.
     */
    public HoverState currentState = new HoverState();
    /**
     * State published to observers; it is null until the first reading after each start.
     */
    public HoverState hoverState;
    public SensorManager sensorManager;
    public SensorEventListener sensorEventListener;
    public LifecycleCallbacks lifecycleListener;

    public VivoHoverModeState(Context ctx) {
        context = ctx;
        initHoverMode();
    }

    @Override
    public HoverState getView() {
        return hoverState;
    }

    @Override
    public void initHoverMode() {
        super.initHoverMode();
        lifecycleListener = new LifecycleCallbacks() {
            @Override
            public void onCreate() {
                RxuiLog.debug("VivoHoverModeState", "onCreate sensorEventListener : " + sensorEventListener);
                // The listener is built only once, so a repeated onCreate keeps the same instance
                // and onStop can still unregister it.
                if (sensorEventListener == null) {
                    sensorEventListener = new SensorEventListener() {
                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                            
                        }

                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            if (event != null) {
                                //event.values[2] 1表示hover状态
                                currentState.setHover(event.values[2] == 1f);
                                //event.values[0] 翻折角度
                                currentState.setAngle(event.values[0]);

                                // The first reading after start is published without the error
                                // check, and it fires both the hover and angle notifications.
                                if (hoverState == null) {
                                    hoverState = new HoverState().setHover(event.values[2] == 1f).setAngle(event.values[0]);
                                    notifyHoverState(hoverState);
                                    notifyHoverStateAngle(hoverState);
                                    return;
                                }
                                //错误数据不更新状态
                                if (!checkHoverStateError(currentState)) {
                                    // Both change flags are computed before the published state is
                                    // overwritten; after the copy they would always compare equal.
                                    // Example: published {true, 90}, reading {true, 100}: the
                                    // hover flag is the same and the angle differs, so only
                                    // notifyHoverStateAngle fires.
                                    boolean stateHoverChanged = hoverState.isHoverChanged(currentState);
                                    boolean stateChanged = hoverState.isStateChanged(currentState);
                                    hoverState.setHover(currentState.isHover());
                                    hoverState.setAngle(currentState.getAngle());
                                    if (stateHoverChanged) notifyHoverState(hoverState);
                                    if (stateChanged) notifyHoverStateAngle(hoverState);
                                }
                            }
                        }
                    };
                }
            }

            @Override
            public void onStart() {
                RxuiLog.debug("VivoHoverModeState", "onStart sensorManager : " + sensorManager);
                // The manager is looked up once and reused across start and stop cycles.
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                }
                if (sensorManager != null) {
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE);
                    sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }

            @Override
            public void onStop() {
                RxuiLog.debug("VivoHoverModeState", "onStop sensorManager : " + sensorManager);
                if (sensorManager != null) sensorManager.unregisterListener(sensorEventListener);
                // Clearing the published state makes the first reading after the next start
                // publish afresh and notify both channels.
                hoverState = null;
            }

        };
        addLifecycleFragment(context, lifecycleListener);
    }

    /**
     * hover状态下欧拉角大于175视为错误数据
     */
    public boolean checkHoverStateError(HoverState state) {
        // A reading counts as invalid only while hovering with an angle above 175; for example
        // {true, 178} is dropped, while {false, 178} is accepted.
        if (state == null) return false;

        if (state.isHover() && state.getAngle() > 175f) {
            RxuiLog.debug("VivoHoverModeState", "checkHoverStateError ! ! ! " + state);
            return true;
        }
        return false;
    }
}
