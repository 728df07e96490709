/*
 * Pairs two mouse key views for the left and right buttons and forwards their click and long-click
 * callbacks to one MouseKeyClickListener supplied by the host. The key views are bound only in the
 * attribute constructor. The host must register the listener through setOnKeyClickListener before
 * any key is pressed.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.remotecontrol.R;

import app.util3.LogUtil2;

public class LeftRightMouseView extends LinearLayout {

    public MouseKeyClickListener keyClickListener;
    public MouseKeyImageView leftMouseKey;
    public MouseKeyImageView rightMouseKey;
    public Context context;

    public static String TAG = "LeftRightMouseView";

    /**
     * Does not inflate the layout, so leftMouseKey and rightMouseKey stay null.
     */
    public LeftRightMouseView(Context context) {
        super(context);
        this.context = context;
    }

    public LeftRightMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_left_right_mouse, this);
        leftMouseKey = findViewById(R.id.leftMouseKey);
        rightMouseKey = findViewById(R.id.rightMouseKey);
        // Each key's callbacks read keyClickListener when the event fires, so the listener can be
        // replaced later without rebinding the keys.
        rightMouseKey.setOnKeyClickListener(new MouseKeyImageView.OnKeyClickListener() {

            @Override
            public void onKeyClick() {
                keyClickListener.onRightClick();
            }

            @Override
            public void onKeyLongClick() {
                keyClickListener.onRightLongClick();
            }
        });
        leftMouseKey.setOnKeyClickListener(new  MouseKeyImageView.OnKeyClickListener() {
            @Override
            public void onKeyClick() {
                keyClickListener.onLeftClick();
            }

            @Override
            public void onKeyLongClick() {
                keyClickListener.onLeftLongClick();
            }
        });
    }

    /**
     * Logs each event and keeps the default interception, so touches are handled as in a plain
     * LinearLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        LogUtil2.logDebug(TAG,"onInterceptTouchEvent==="+event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 设置左键点背景
     */
    public void setLeftMouseKeyBackground(int draw) {
        // The int is a drawable resource id, resolved through the stored context.
        leftMouseKey.setBackground(context.getDrawable(draw));
    }

    /**
     * 设置右鼠标按键的背景
     */
    public void setRightMouseKeyBackground(int draw) {
        rightMouseKey.setBackground(context.getDrawable(draw));
    }

    /**
     * 设置按键事件监听
     */
    public void setOnKeyClickListener(MouseKeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
    }

    /**
     * One callback for each key and gesture pair.
     */
    public interface MouseKeyClickListener {
        void onLeftClick();

        void onLeftLongClick();

        void onRightClick();

        void onRightLongClick();

    }

}
