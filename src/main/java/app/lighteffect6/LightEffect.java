/*
 * Contract for a layered light effect. Callers push layout and animation parameters and layer
 * switches, then ask it to draw onto a canvas.
 */
package app.lighteffect6;

import android.graphics.Canvas;

public interface LightEffect {
    /**
     * 更新动画/布局参数
     */
    void setParams(float x, float y, float width, float height, float brightness, float saturation, float alpha, boolean voiceOpen, boolean isSoloTalking, boolean isPartySoloTalking);

    /**
     * 设置各图层开关（Inner/Border/Dispersion 可单独控制）
     */
    void setFlags(boolean showInner, boolean showBorder, boolean showDispersion);

    /** 绘制 */
    void draw(Canvas canvas);
}
