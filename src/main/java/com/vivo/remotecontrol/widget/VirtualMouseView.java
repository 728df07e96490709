/*
 * Builds the pointer, a left/right key row, a bottom key and the wheel in code, stacked vertically
 * and centred. dispatchTouchEvent looks at every down before normal dispatch: it hit-tests the raw
 * point against each key's visible rectangle and reports the key to the KeyClickListener. For the
 * left key it also posts a delayed drag start, which an up or cancel removes. Every event is still
 * dispatched as usual afterwards. The middle-key flag stays set until the host calls
 * setMiddleKeyDown(false); setters let the host swap the key images and set the pointer image,
 * level, rotation and size.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.remotecontrol.R;

/**
 * The on-screen mouse that the user drags over the remote screen: a pointer on top, the left and
 * right keys below it and the bottom (middle) key with the wheel. Touching a key reports it
 * through the KeyClickListener; the drag of the whole view is left to the view's OnTouchListener.
 * Holding the left key for a long press starts a drag; holding the middle key turns moves into
 * wheel scrolling until setMiddleKeyDown(false).
 */
public class VirtualMouseView extends LinearLayout {

    public ImageView mousePointer;
    public ImageView leftKey;
    public ImageView rightKey;
    public ImageView bottomKey;
    public VirtualMouseWheelImageView mouseWheel;
    public KeyClickListener keyClickListener;
    /**
     * Set on a middle-key down; nothing in this view clears it except setMiddleKeyDown.
     */
    public boolean middleKeyDown = false;
    public int nightMode = -1;
    /**
     * Fires onDragStart once the long-press timeout passes without an up or cancel; moving the
     * finger does not stop it.
     */
    public final Runnable dragStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (keyClickListener != null) {
                keyClickListener.onDragStart();
            }
        }
    };

    public interface KeyClickListener {
        void onLeftKeyDown();

        void onRightKeyDown();

        void onMiddleKeyDown();

        void onDragStart();
    }

    public VirtualMouseView(Context context) {
        this(context, null);
    }

    public VirtualMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mousePointer = new ImageView(context);
        mousePointer.setImageResource(R.drawable.ic_virtual_mouse_pointer);
        addView(mousePointer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(HORIZONTAL);
        leftKey = new ImageView(context);
        leftKey.setImageResource(R.drawable.ic_virtual_mouse_left_key);
        rightKey = new ImageView(context);
        rightKey.setImageResource(R.drawable.ic_virtual_mouse_right_key);
        keys.addView(leftKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        keys.addView(rightKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(keys, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        bottomKey = new ImageView(context);
        bottomKey.setImageResource(R.drawable.ic_virtual_mouse_bottom_key);
        addView(bottomKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mouseWheel = new VirtualMouseWheelImageView(context);
        mouseWheel.setImageResource(R.drawable.ic_virtual_mouse_wheel);
        addView(mouseWheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnKeyClickListen(KeyClickListener listener) {
        this.keyClickListener = listener;
    }

    public void setMouseWheelMoveListener(VirtualMouseWheelImageView.WheelMoveListener listener) {
        mouseWheel.setWheelMoveListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without a listener no hit testing happens and no drag start is posted.
                if (keyClickListener != null) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Checked in the order left, right, bottom, and only the first match is
                    // reported; a down on the pointer or the wheel reports nothing.
                    if (isTouchOn(leftKey, x, y)) {
                        keyClickListener.onLeftKeyDown();
                        postDelayed(dragStartRunnable, ViewConfiguration.getLongPressTimeout());
                    } else if (isTouchOn(rightKey, x, y)) {
                        keyClickListener.onRightKeyDown();
                    } else if (isTouchOn(bottomKey, x, y)) {
                        middleKeyDown = true;
                        keyClickListener.onMiddleKeyDown();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting before the timeout cancels the drag start; no key-up callback exists.
                removeCallbacks(dragStartRunnable);
                break;
            default:
                break;
        }
        // Always continues normal dispatch, so the children and any OnTouchListener see every
        // event and decide the return value.
        return super.dispatchTouchEvent(event);
    }

    public final boolean isTouchOn(View view, int rawX, int rawY) {
        // Invisible or gone keys never match, even where their bounds would contain the point.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains(rawX, rawY);
    }

    /**
     * True while the middle key is held: moving the mouse then scrolls instead of moving the
     * pointer.
     */
    public boolean isWheelClickMode() {
        return middleKeyDown;
    }

    /**
     * The only way the middle-key flag is cleared.
     */
    public void setMiddleKeyDown(boolean down) {
        this.middleKeyDown = down;
    }

    /**
     * Level 0 is the plain pointer, 1 and 2 the scrolling pointer (the level of a level-list
     * drawable).
     */
    public void setMousePointerImageLevel(int level) {
        mousePointer.setImageLevel(level);
    }

    public void setMousePointerRotation(float rotation) {
        mousePointer.setRotation(rotation);
    }

    /**
     * Shows the remote computer's own cursor image at width x height, turning around its hot spot.
     */
    public void setCustomPointerImageView(Bitmap bitmap, int hotX, int hotY, int width, int height) {
        mousePointer.setImageBitmap(bitmap);
        // The cast holds because the constructor added the pointer with LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mousePointer.getLayoutParams();
        params.width = width;
        params.height = height;
        mousePointer.setLayoutParams(params);
        // FIT_XY stretches the bitmap to exactly width × height, whatever its own size.
        mousePointer.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pivot is in the view's pixels, so setMousePointerRotation then turns the image
        // around the hot spot instead of its centre.
        mousePointer.setPivotX(hotX);
        mousePointer.setPivotY(hotY);
    }

    public void setLeftKeyImageView(int resId) {
        leftKey.setImageResource(resId);
    }

    public void setRightKeyImageView(int resId) {
        rightKey.setImageResource(resId);
    }

    public void setBottomKeyImageView(int resId) {
        bottomKey.setImageResource(resId);
    }

    /**
     * The host's night-mode setting for this view; kept, as the view draws only its own images.
     */
    public void setNightMode(int mode) {
        // Only stored; nothing in this view reads it.
        this.nightMode = mode;
    }
}
