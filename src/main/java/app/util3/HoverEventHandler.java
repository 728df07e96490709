/*
 * Turns a stream of hover events into a synthetic single-finger touch gesture sent to an
 * Activity's onTouchEvent. The first event accepted while idle becomes an ACTION_DOWN. Each later
 * event cancels and re-posts a delayed up, and move actions are also forwarded as ACTION_MOVE. The
 * up runs on the main looper only once events stop for the tap timeout plus 100 ms. clickStage and
 * downSent are shared between dealMotionEvent and the posted PendingUpRunnable, and reset(), the
 * blocked flag or the runnable itself return them to idle. release() must come last, because
 * dealMotionEvent throws afterwards.
 */
package app.util3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 处理hover事件，转换为模拟的触屏事件
 * up事件必须严格在down之后
 */
public class HoverEventHandler {

    public static final String TAG = "w0";
    /**
     * Source stamped on every event built by copyWithAction, in place of the incoming event's own
     * source. As a mutable static it is shared by all instances.
     */
    public static int defaultSource = 33333;

    /** The source of the events a mouse sends. */
    public static final int MOUSE_SOURCE = android.view.InputDevice.SOURCE_MOUSE;
    private HoverMode mode;
    private Handler handler;
    private PendingUpRunnable upRunnable;
    private boolean hoverBlocked;
    private boolean interceptEnabled;
    private boolean accepting;
    /**
     * 0 means idle, so the next event becomes a down. Each later event increments it, and only the
     * zero/non-zero distinction is read here.
     */
    private int clickStage;
    /**
     * Set when a down is started and cleared when the up is sent. The pending up only dispatches
     * while it is true.
     */
    private boolean downSent = false;
    private Activity activity;


    public HoverEventHandler(Activity activity) {
        clickStage = 0;
        hoverBlocked = false;
        accepting = true;
        mode = HoverMode.HOVER;
        interceptEnabled = false;
        this.activity = activity;
        // Main-looper handler, so the delayed up always runs on the UI thread, whatever thread
        // dealMotionEvent is called from.
        handler = new Handler(Looper.getMainLooper());
        upRunnable = new PendingUpRunnable();
    }

    /**
     * Builds a one-pointer event at the first pointer's x/y with the given action. Down time and
     * event time are both the source's event time, meta state and precision are zeroed, and the
     * source field is replaced by defaultSource. Any further pointers of src are dropped.
     */
    public MotionEvent copyWithAction(MotionEvent src, int newAction) {


        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];

        MotionEvent.PointerCoords coord = new MotionEvent.PointerCoords();
        coord.x = src.getX();
        coord.y = src.getY();
        coords[0] = coord;

        // 构造新事件
        return MotionEvent.obtain(src.getEventTime(), src.getEventTime(), newAction,
                1, new int[]{src.getPointerId(0)},
                coords, 0, 0f, 0f,
                src.getDeviceId(),
                src.getEdgeFlags(),
                defaultSource,
                src.getFlags());
    }

    /**
     * Action index 1 marks the second, synthetic pointer as the one going down. It sits 20 px
     * right of and 20 px below the first and gets the first id plus one: a finger at (100, 200)
     * with id 0 yields a second at (120, 220) with id 1. Unlike copyWithAction, the original
     * source and down time are kept.
     */
    public MotionEvent makeTwoPointerDown(MotionEvent oneFingerEvent) {
        // 复制原有属性
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[2];

        // 第一个手指（原第一个手指）
        MotionEvent.PointerCoords coords1 = new MotionEvent.PointerCoords();
        coords1.x = oneFingerEvent.getX();
        coords1.y = oneFingerEvent.getY();
        pointerCoords[0] = coords1;

        // 第二个手指（模拟，偏移20像素）
        MotionEvent.PointerCoords coords2 = new MotionEvent.PointerCoords();
        coords2.x = oneFingerEvent.getX() + 20; // 手指2在右下方
        coords2.y = oneFingerEvent.getY() + 20;
        pointerCoords[1] = coords2;

        // 构造两点触控down事件
        return MotionEvent.obtain(
                oneFingerEvent.getDownTime(),
                oneFingerEvent.getEventTime(),
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), // 关键
                2,                               // pointerCount: 两个手指
                new int[]{oneFingerEvent.getPointerId(0), oneFingerEvent.getPointerId(0) + 1}, // 第二个手指ID设为+1
                pointerCoords,
                0, // metaState
                0, // xPrecision
                0, // yPrecision
                oneFingerEvent.getDeviceId(),
                oneFingerEvent.getEdgeFlags(),
                oneFingerEvent.getSource(),
                oneFingerEvent.getFlags()
        );
    }

    /**
     * Same geometry and ids as makeTwoPointerDown, so after that down both pointers move together
     * and keep the 20 px offset.
     */
    public MotionEvent makeTwoPointerMove(MotionEvent oneFingerEvent) {
        // 复制原有属性
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[2];

        // 第一个手指（原第一个手指）
        MotionEvent.PointerCoords coords1 = new MotionEvent.PointerCoords();
        coords1.x = oneFingerEvent.getX();
        coords1.y = oneFingerEvent.getY();
        pointerCoords[0] = coords1;

        // 第二个手指（模拟，偏移20像素）
        MotionEvent.PointerCoords coords2 = new MotionEvent.PointerCoords();
        coords2.x = oneFingerEvent.getX() + 20; // 手指2在右下方
        coords2.y = oneFingerEvent.getY() + 20;
        pointerCoords[1] = coords2;

        // 构造两点触控move事件
        return MotionEvent.obtain(
                oneFingerEvent.getDownTime(),
                oneFingerEvent.getEventTime(),
                MotionEvent.ACTION_MOVE, // move事件
                2,                      // pointerCount: 两个手指
                new int[]{oneFingerEvent.getPointerId(0), oneFingerEvent.getPointerId(0) + 1}, // 第二个手指ID设为+1
                pointerCoords,
                0, // metaState
                0, // xPrecision
                0, // yPrecision
                oneFingerEvent.getDeviceId(),
                oneFingerEvent.getEdgeFlags(),
                oneFingerEvent.getSource(),
                oneFingerEvent.getFlags()
        );
    }

    /**
     * 处理hover事件，第一次发送down，之后发送move，并延迟发送up
     */
    public void dealMotionEvent(MotionEvent event) {
        LogUtil2.logDebug(TAG, " 处理dealMotionEvent:" + event.toString());
        // Both are nulled by release(), so any call after release ends here.
        if (handler == null || upRunnable == null) {
            throw new AssertionError("请预先初始化\uff01");
        }
        // While blocked, each event returns the gesture to idle and drops any queued up, so no up
        // follows a down that began before blocking.
        if (hoverBlocked) {
            LogUtil2.logDebug("_V_RemoteControl/RemoteControlActivity:", " hover事件已停止处理，event:" + event.toString());
            clickStage = 0;
            downSent = false;
            accepting = true;
            handler.removeCallbacks(upRunnable);
            return;
        }
        // lastUpTime is only set by reset() (to now) and release() (to 0), so events within 30 ms
        // after a reset are dropped. For a reset at t=1000, an event at t=1020 gives 20 < 30 and
        // is ignored, while one at t=1035 is handled.
        if (System.currentTimeMillis() - lastUpTime < 30) {
            LogUtil2.logDebug(TAG, " 上次的up事件和本次事件之间间隔太短，认为是无效事件，event:" + event.toString());
            return;
        }
        // An idle gesture starts with a down, and downSent is set even when no activity is
        // attached. No up is scheduled here, only from the second event on.
        if (clickStage == 0) {
            clickStage = 1;
            downSent = true;
            if (activity != null) {
                MotionEvent downEvent = copyWithAction(event, MotionEvent.ACTION_DOWN);
                LogUtil2.logDebug(TAG, "发送hover的down event:" + downEvent.toString());
                activity.onTouchEvent(downEvent);
            }
        } else {
            // 取消上一个up事件的执行
            handler.removeCallbacks(upRunnable);
            clickStage++;
            // 只在 down 后才允许 up 响应
            if (downSent) {
                // Each later event replaces the stored event and re-arms the timer, so the up
                // takes the last event's position and fires only after a quiet period. If
                // getTapTimeout() returns 100, that is 200 ms after the last event.
                upRunnable.setEvent(event);
                // TAP_TIMEOUT时间内没有新事件时执行up
                handler.postDelayed(upRunnable, ViewConfiguration.getTapTimeout() + 100);
                // Only move actions are forwarded as touch moves. Any other action only re-arms
                // the up.
                if (activity != null && (event.getAction() == MotionEvent.ACTION_HOVER_MOVE || event.getAction() == MotionEvent.ACTION_MOVE)) {
                    MotionEvent moveEvent = copyWithAction(event, MotionEvent.ACTION_MOVE);
                    activity.onTouchEvent(moveEvent);
                }
            }
        }
    }

	/**
	 * 模拟触屏的抬起
	 * 在点击元素，点击过程中释放
	 */
	private class PendingUpRunnable implements Runnable {

		/**
		 * Last event handed over by dealMotionEvent; its coordinates become the up's position.
		 */
		private MotionEvent event;

		public void setEvent(MotionEvent event) {
			this.event = event;
		}

		@Override
		public void run() {
			// Both early exits return the gesture to idle without dispatching anything.
			if (!downSent) {
				LogUtil2.logDebug("_V_RemoteControl/RemoteControlActivity:", " hover事件已停止处理,无down事件，event:" + event.toString());
				clickStage = 0;
				downSent = false;
				accepting = true;
				event = null;
				return;
			}
			if (hoverBlocked) {
				LogUtil2.logDebug(TAG, " hover事件已停止处理，不接收，event:" + event.toString());
				clickStage = 0;
				downSent = false;
				accepting = true;
				event = null;
				return;
			}
			LogUtil2.logDebug(TAG, " 发送 up MotionEvent:" + event.toString());
			if (activity != null && event != null) {
				// State is cleared before dispatch, so the next dealMotionEvent starts a fresh
				// down. When activity or event is null, nothing changes and downSent stays true.
				event = copyWithAction(event, MotionEvent.ACTION_UP);
				downSent = false;
				accepting = true;
				clickStage = 0;
				activity.onTouchEvent(event);
			}
		}
	}

	/**
	 * The queued up is cancelled before the handler reference is dropped, since it could not be
	 * removed afterwards.
	 */
	public void release() {
		lastUpTime = 0;
		if (handler != null && upRunnable != null) {
			handler.removeCallbacks(upRunnable);
		}
		handler = null;
		upRunnable = null;
		activity = null;
	}

	public HoverMode getMode() {
		return mode;
	}

	public boolean isInterceptEnabled() {
		return interceptEnabled;
	}

	public boolean isAccepting() {
		return accepting;
	}

	/**
	 * Returns mode, flags and stage to their initial values and cancels the queued up. Setting
	 * lastUpTime to now makes dealMotionEvent ignore events for the next 30 ms.
	 */
	public void reset() {
		hoverBlocked = false;
		interceptEnabled = false;
		if (handler != null && upRunnable != null) {
			handler.removeCallbacks(upRunnable);
		}
		clickStage = 0;
		mode = HoverMode.HOVER;
		accepting = true;
		downSent = false;
		lastUpTime = System.currentTimeMillis();
	}


    /**
     * Takes effect at the next dealMotionEvent or queued up, each of which then resets the gesture
     * to idle.
     */
    public void setHoverBlocked(boolean hoverBlocked) {
        LogUtil2.logDebug(TAG, " 是否拦截hover事件:" + hoverBlocked);
        this.hoverBlocked = hoverBlocked;
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public void setMode(HoverMode mode) {
        this.mode = mode;
    }

    /**
     * HOVER is the value set by the constructor and by reset().
     */
    public enum HoverMode {
        HOVER, TOUCH;
    }

    /**
     * Start of the 30 ms ignore window checked in dealMotionEvent.
     */
    private long lastUpTime = 0;

    public void setTouchPending(boolean value) {
        touchPending = value;
    }

    private boolean touchPending = false;
    public void setInterceptEnabled(boolean value) {
        interceptEnabled = value;
    }
}
