/*
 * Builds one entry of the device list as a LinearLayout that inflates its own layout, and decides
 * on every layout pass where its action buttons appear. The three-argument constructor inflates
 * the item layout into itself and caches the child views in public fields. It also makes the
 * bottom group non-clickable and, when CanvasUtils.isPad() is true, restyles the buttons. onLayout
 * checks whether the connect button reaches into the info area; if so it hides the right-hand
 * buttons and shows either a wide pair sized to half the width or a narrow pair, otherwise it
 * restores the right-hand buttons.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;

import app.util3.LogUtil2;

/**
 * 设备项视图类，继承自LinearLayout，用于展示设备列表中的单个设备项
 */
public class DeviceItem extends LinearLayout {
    // 操作区域容器
    public LinearLayout llOperate;
    // 内容区域容器
    public ConstraintLayout clContent;
    // 设备图标
    public ImageView ivIcon;
    // 横向滚动视图
    public HorizontalScrollView scrollView;
    // 信息区域容器
    public LinearLayout llInfo;
    // 信息内容容器
    public ConstraintLayout clInfo;
    // 设备名称文本
    public TextView tvName;
    // 设备状态文本
    public TextView tvState;
    // 锁定状态容器
    public LinearLayout llLocked;
    // 锁定状态文本
    public TextView tvLocked;
    // 连接按钮
    public VButton btnConnect;
    // 远程传输按钮
    public VButton btnRemoteTransfer;
    // 宽按钮组容器
    public ConstraintLayout clWideButtons;
    // 宽按钮1
    public VButton btnWide1;
    // 宽按钮2
    public VButton btnWide2;
    // 窄按钮组容器
    public LinearLayout llNarrow;
    // 窄按钮1
    public VButton btnNarrow1;
    // 窄按钮2
    public VButton btnNarrow2;
    // 底部按钮组容器
    public ConstraintLayout clBottom;
    // 底部按钮1
    public VButton btnBottom1;
    // 底部按钮2
    public VButton btnBottom2;

    // 构造函数1
    public DeviceItem(Context context) {
        // Delegates with null attributes, so every creation path ends in the three-argument
        // constructor, which does the inflation.
        this(context, null);
    }

    // 构造函数2
    public DeviceItem(Context context, AttributeSet attrs) {
        // Passes default style 0, again routing to the full constructor.
        this(context, attrs, 0);
    }

    // 构造函数3，最终初始化设备项视图和控件
    public DeviceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 使用LayoutInflater加载设备项布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate with a non-null root attaches the layout to this item and returns that root, so
        // view is this item and the lookups below search its new children.
        View view =  inflater.inflate(R.layout.item_my_device, this);
        
        // 初始化各个控件引用
        llOperate = view.findViewById(R.id.ll_operate);
        clContent = view.findViewById(R.id.cl_content);
        ivIcon = view.findViewById(R.id.iv_icon);
        scrollView = view.findViewById(R.id.scroll_area);
        llInfo = view.findViewById(R.id.ll_info);
        clInfo = view.findViewById(R.id.cl_info);
        tvName = view.findViewById(R.id.tv_device_name);
        tvState = view.findViewById(R.id.tv_device_state);
        llLocked = view.findViewById(R.id.cl_locked);
        tvLocked = view.findViewById(R.id.device_locked);
        btnConnect = view.findViewById(R.id.btn_remote_connect);
        // A field stays null if the layout lacks its id, and the setClickable and setVisibility
        // calls below would then throw NullPointerException.
        btnRemoteTransfer = view.findViewById(R.id.btn_remote);

        // 宽按钮组
        clWideButtons = view.findViewById(R.id.clDeviceAddDetailContents1);
        btnWide1 = view.findViewById(R.id.btn_operate1);
        btnWide2 = view.findViewById(R.id.btn_operate2);
        // 窄按钮组
        llNarrow = view.findViewById(R.id.clDeviceAddDetailContents2);
        btnNarrow1 = view.findViewById(R.id.btn_operate3);
        btnNarrow2 = view.findViewById(R.id.btn_operate2);
        // 底部按钮组
        clBottom = view.findViewById(R.id.clDeviceAddDetailContents3);
        // The visibility of the bottom group is not changed anywhere in this class. onLayout only
        // reads btnBottom1's left and btnBottom2's right from it to measure the gap between them.
        btnBottom1 = view.findViewById(R.id.btn_operate);
        btnBottom2 = view.findViewById(R.id.btn_left);

        // 设置底部按钮不可点击
        clBottom.setClickable(false);
        btnBottom1.setClickable(false);
        btnBottom2.setClickable(false);

        // 设置连接和远程传输按钮可见
        btnConnect.setVisibility(VISIBLE);
        // Both right-hand buttons start visible. onLayout may later switch them to INVISIBLE,
        // which keeps their space in the layout, so getLeft still gives a position on the next
        // pass.
        btnRemoteTransfer.setVisibility(VISIBLE);
        
        // 满足条件时调整按钮绘制类型、描边颜色和文字颜色
        if (CanvasUtils.isPad()) {
            // Only when CanvasUtils.isPad() is true do the buttons switch to draw type 2 with the heavy text
            // colour and the disabled stroke colour; otherwise the layout's own styling stays.
            btnConnect.setDrawType(2);
            btnConnect.setTextColor(mContext.getColor(R.color.HeavyTextColor));
            btnRemoteTransfer.setDrawType(2);
            btnRemoteTransfer.setTextColor(mContext.getColor(R.color.HeavyTextColor));
            btnWide2.setStrokeColor(mContext.getColor(R.color.NotEnableStrokeColor));
            btnWide1.setStrokeColor(mContext.getColor(R.color.NotEnableStrokeColor));
            btnNarrow1.setStrokeColor(mContext.getColor(R.color.NotEnableStrokeColor));
            btnNarrow2.setStrokeColor(mContext.getColor(R.color.NotEnableStrokeColor));
            btnWide2.setTextColor(mContext.getColor(R.color.HeavyTextColor));
            btnWide1.setTextColor(mContext.getColor(R.color.HeavyTextColor));
            btnNarrow1.setTextColor(mContext.getColor(R.color.HeavyTextColor));
            btnNarrow2.setTextColor(mContext.getColor(R.color.HeavyTextColor));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil2.logInfo("DeviceItem onLayout", btnConnect.getLeft() + " " + scrollView.getRight());
        // 连接按钮与信息区域重叠时，隐藏右侧按钮并改用下方的按钮组
        if (btnConnect.getLeft() < clInfo.getRight() + scrollView.getLeft()) {
            // The overlap case: for example, an info right edge of 300 plus a scroll left of 40
            // gives 340, so a connect button starting at 320 lands here. INVISIBLE rather than
            // GONE keeps the button positioned, so the same comparison can be repeated.
            btnConnect.setVisibility(INVISIBLE);
            btnRemoteTransfer.setVisibility(INVISIBLE);
            int totalWidth = getWidth();

            // The item width minus 44 dp, halved with integer division; e.g. if dip2px(44f)
            // returns 132 for a 1000-pixel-wide item, each wide button gets (1000 - 132) / 2 = 434
            // pixels.
            int param = (totalWidth - DensityUtils2.dip2px(44f)) / 2;
            // The wide pair is used only when at least 12 dp lie between btnBottom2's right edge
            // and btnBottom1's left edge. A smaller or negative gap falls back to the narrow pair.
            if (btnBottom1.getLeft() - btnBottom2.getRight() >= DensityUtils2.dip2px(12f)) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) btnWide1.getLayoutParams();
                // The new widths are set only when the width is not already the computed half width,
                // so once sized, the buttons skip setLayoutParams on later layout passes.
                if (layoutParams.width != param) {
                    layoutParams.width = param;
                    // Height is reset to WRAP_CONTENT, so only the width is forced.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    btnWide1.setLayoutParams(layoutParams);
                    MarginLayoutParams layoutParams1 = (MarginLayoutParams) btnWide2.getLayoutParams();
                    layoutParams1.width = param;
                    layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    btnWide2.setLayoutParams(layoutParams1);
                }
                // Changing a group between GONE and VISIBLE requests another layout. Once the
                // visibilities match the current geometry, later passes set the same values and
                // change nothing.
                clWideButtons.setVisibility(VISIBLE);
                llNarrow.setVisibility(GONE);
            } else {
                clWideButtons.setVisibility(GONE);
                llNarrow.setVisibility(VISIBLE);
            }
        } else {
            // No overlap: both alternative groups are removed from the layout and the right-hand
            // buttons return. This undoes an earlier overlap pass, for example after the item has
            // been widened.
            clWideButtons.setVisibility(GONE);
            llNarrow.setVisibility(GONE);
            btnConnect.setVisibility(VISIBLE);
            btnRemoteTransfer.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置设备项的文本信息
     * @param str 设备名称文本
     */
    public void settext(String str) {
        // 设置设备名称
        tvName.setText(str);
        // 隐藏锁定状态文本
        tvLocked.setVisibility(GONE);
    }
}
