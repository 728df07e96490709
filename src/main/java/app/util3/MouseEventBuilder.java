/*
 * Builds MouseEvent objects that carry a position, a button name with its pressed state, and the
 * size of the remote view, all from one shared instance. setViewSize stores that size, and every
 * create wrapper reads it while holding the instance's lock, so an event never pairs a width from
 * one call with a height from another. The client variant also adds the view size clamped to this
 * device's screen.
 */
package app.util3;

import android.content.Context;


import com.vivo.remotecontrol.entiy.Button;
import com.vivo.remotecontrol.entiy.MouseEvent;
import com.vivo.remotecontrol.entiy.Position;
import com.vivo.remotecontrol.entiy.View;

/**
 * 构建鼠标事件
 */
public class MouseEventBuilder {
    public static volatile MouseEventBuilder instance;
    public boolean enabled = true;
    public int viewHeight;
    public int viewWidth;
    public com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Uses double-checked locking; because the field is volatile, threads that skip the
     * synchronized block still see the fully built instance.
     */
    public static MouseEventBuilder getInstance(Context context) {
        if (instance == null) {
            synchronized (MouseEventBuilder.class) {
                if (instance == null) {
                    instance = new MouseEventBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * 构建鼠标事件
     *
     * @param x       当前点击 x
     * @param y       当前点击 y
     * @param offsetX 增量 x
     * @param offsetY 增量 y
     * @param button  点击
     * @return MouseEvent 事件
     */
    public final MouseEvent createMouseEvent(float x, float y, float offsetX, float offsetY, String button, boolean isPressed) {
        // This method is not synchronized itself; the wrappers below take the lock before calling
        // it, so viewWidth and viewHeight are read as a pair.
        MouseEvent event = new MouseEvent();
        Position position = new Position(x, y, offsetX, offsetY);
        Button mouseButton = new Button(button, isPressed);

        event.setPosition(position);
        event.setButton(mouseButton);
        View view = new View(viewWidth, viewHeight);
        event.setView(view);
        return event;
    }

     /**
     * 构建鼠标事件,发送客户端真实size和原始size
     *
     * @param x       当前点击 x
     * @param y       当前点击 y
     * @param offsetX 增量 x
     * @param offsetY 增量 y
     * @param button  点击
     * @return MouseEvent 事件
     */
   public final MouseEvent createClientMouseEvent(float x, float y, float offsetX, float offsetY, String button, boolean isPressed) {
        MouseEvent event = new MouseEvent();
        Position position = new Position(x, y, offsetX, offsetY);
        Button mouseButton = new Button(button, isPressed);

        event.setPosition(position);
        event.setButton(mouseButton);

        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();

        // Each side is clamped to the screen separately. A 2560 x 1600 view on a 1080 x 2400
        // screen gives a client view of 1080 x 1600, while the view field keeps 2560 x 1600.
        int realWidth = Math.min(viewWidth, screenWidth);
        int realHeight = Math.min(viewHeight, screenHeight);
        View clientView = new View(realWidth, realHeight);
        event.setClientView(clientView);
        View view = new View(viewWidth, viewHeight);
        event.setView(view);
        return event;
    }


    public boolean isEnabled() {
        return enabled;
    }


    /**
     * createEvent
     *
     * @param x               x当前位置坐标
     * @param y               y当前位置坐标
     * @param offsetX         x轴偏移量
     * @param offsetY         y轴偏移量
     * @param button
     * @param isNeedRealValue 是否需要传客户端真实view大小
     * @return
     */
    public MouseEvent createEvent(float x, float y, float offsetX, float offsetY, String button, boolean isNeedRealValue) {
        synchronized (this) {
            if (!isNeedRealValue) {
                // isPressed is always false on this path; a pressed state comes only from the
                // left, middle and right click builders.
                return createMouseEvent(x, y, offsetX, offsetY, button, false);
            } else {
                return createClientMouseEvent(x, y, offsetX, offsetY, button, false);
            }
        }
    }

    public MouseEvent createLeftClickEvent(float x, float y, boolean isPressed) {
        synchronized (this) {
            // Click events repeat the position as the offset.
            return createMouseEvent(x, y, x, y, "left", isPressed);
        }
    }

    public MouseEvent createMiddleClickEvent(float x, float y, boolean isPressed) {
        synchronized (this) {
            return createMouseEvent(x, y, x, y, "middle", isPressed);
        }
    }

    public MouseEvent createScrollEvent(float x, float y, float scrollX, float scrollY) {
        synchronized (this) {
            // The event is built as a "scroll" event first, and the scroll amounts are then
            // written into the Position it created.
            MouseEvent event = createMouseEvent(x, y, x, y, "scroll", false);
            event.getPosition().setScrollY(scrollY);
            event.getPosition().setScrollX(scrollX);
            return event;
        }
    }

    /**
     * 生成带有偏移量的鼠标移动事件
     *
     * @param x             当前位置坐标
     * @param y             当前位置坐标
     * @param offsetX       偏移量
     * @param offsetY       偏移量
     * @param isNeedRealValue
     * @return MouseEvent
     */
    public MouseEvent createMoveEvent(float x, float y, float offsetX, float offsetY, boolean isNeedRealValue) {
        synchronized (this) {
            if (!isNeedRealValue) {
                return createMouseEvent(x, y, offsetX, offsetY, "move", false);
            } else {
                return createClientMouseEvent(x, y, offsetX, offsetY, "move", false);
            }
        }
    }

    public MouseEvent createRightClickEvent(float x, float y, boolean isPressed) {
        synchronized (this) {
            return createMouseEvent(x, y, x, y, "right", isPressed);
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Synchronized on the same lock as the create wrappers, so a size change takes effect between
     * events and never within one.
     */
    public synchronized void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }
}
