/*
 * Auto-complete text field that calls an optional listener just before it shows its suggestion
 * drop-down. The listener runs ahead of the superclass call, so any change it makes is in place
 * when the drop-down opens.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * When null, showDropDown behaves exactly like the superclass.
     */
    public OnPreShowDropDownListener preShowListener;

    public CustomAutoCompleteTextView(@NonNull Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 设置监听器
    public void setOnPreShowDropDownListener(OnPreShowDropDownListener listener) {
        // Replaces any earlier listener; passing null removes the callback.
        this.preShowListener = listener;
    }

    @Override
    public void showDropDown() {
        // 在显示下拉建议之前回调
        if (preShowListener != null) {
            // Runs synchronously on each showDropDown call, including repeated calls while the
            // list is already open.
            preShowListener.onPreShowDropDown();
        }
        // 调用父类方法显示下拉建议
        super.showDropDown();
    }

    // 自定义回调接口
    public interface OnPreShowDropDownListener {
        void onPreShowDropDown();
    }
}
