/*
 * Wraps an inflated title bar layout holding a BbkTitleView and a back ImageView, and exposes
 * small setters for its text, back button click and tint. Every constructor inflates the same
 * layout into this view, and the setters then use the views found there.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.control.ViewUtils;

import com.vivo.common.BbkTitleView;
import com.vivo.remotecontrol.R;
import com.torviria.core.utils.FontScaleUtils;

/**
 * 通用标题栏
 */
public class TitleView extends ConstraintLayout {
    private BbkTitleView titleView;
    private ImageView backButton;

    public TitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // ConstraintLayout 1.1 has no defStyleRes constructor.
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated content to this layout, so root is this view
        // and the lookups search its new children.
        View root = LayoutInflater.from(context).inflate(R.layout.widget_title_view, this);
        titleView = root.findViewById(R.id.tlv_titleView_title);
        backButton = root.findViewById(R.id.iv_titleView_back);
    }

    public void setCenterText(CharSequence text) {
        // Returns quietly when the layout has no title view with the expected id;
        // setBackBtnOnClick and setOnClickListener guard their views the same way.
        if (titleView == null) {
            return;
        }
        titleView.setCenterText(text);
        // Centers the text and fixes it at 15sp before applyTextStyle, matching the gesture guide
        // activity's header.
        titleView.setMainTitleViewCenter(true);
        TextView titleTv = titleView.getCenterView();
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        FontScaleUtils.applyTextStyle(getContext(), titleTv, 6);
    }


    /**
     * 点击标题栏返回按钮
     */
    public void setBackBtnOnClick(OnClickListener listener) {
        if (backButton == null) {
            return;
        }
        backButton.setOnClickListener(listener);
    }

    /**
     * 改变返回按钮颜色
     */
    public void tintBackButton(boolean isChangeColor) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The color comes from the img_tint_333333 resource and is wrapped as a single-state
        // ColorStateList, so every state uses it.
        ViewUtils.setImageTint(backButton, ColorStateList.valueOf(context.getColor(R.color.img_tint_333333)));
    }

    /**
     * 设置点击标题事件
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks go to the title text, not to the whole bar; the bar itself gets the listener only
        // when the title view was not found.
        if (titleView != null) {
            titleView.setOnTitleClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }
}
