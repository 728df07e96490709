/*
 * Adjusts a button built on a_2. After the base reads XML attributes, it caps the minimum height
 * on ROMs below 13, or applies the XL minimum height when u1 is 4. It also replaces the
 * accessibility wiring so the inner content layout stays silent and node info is filled by base
 * routines. Animated alpha goes either to the view or to c1.
 */
package button;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.button.R;
import com.torviria.widget.button.a_2;

public class ButtonView extends a_2 {


    public LinearLayout contentLayout;

    @Override
    public void readAttributes(TypedArray typedArray) {
        super.readAttributes(typedArray);
        if (AiosUtils.getDeviceRomVersion(s0) < 13.0f && K == n1) {
            K = I = dp2px(s0, 12.0f);
            // 最小高度超过 40 或未设置时,设为 40
            if (t0.getMinimumHeight() > dp2px(s0, 40.0f) || t0.getMinimumHeight() == 0) {
                // Example: a min height of 48 dp, or none at all, becomes 40 dp, while 32 dp is
                // kept, so the result never exceeds 40 dp.
                setMinHeight(dp2px(s0, 40.0f));
            }
        } else if (u1 == 4 && typedArray.getResourceId(R.styleable.VButton_android_minHeight, 0) == 0) {
            // 未指定最小高度时使用 XL 按钮的最小高度
            int id = ButtonResources.getXlMinHeight(s0, v1, V);
            // getResourceId yields 0 both when minHeight is absent and when it is a literal
            // dimension rather than a reference, so only a referenced minHeight stops this
            // override. v1 and V are passed as the pad flag and the font level.
            setMinHeight(ResourceUtils.getDimenPixelSize(s0, id));
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("vbutton_7.0.1.15", "minHeightResId:" + id + " minHeight:" + DensityUtils2.px2dip(s0, t0.getMinimumHeight())
                        + " text:" + typedArray.getString(R.styleable.VButton_android_text));
            }
        }
    }

    @Override
    public void setupAccessibility() {
        super.setupAccessibility();
        if (contentLayout != null) {
            // Taking contentLayout out of focus and accessibility keeps accessibility services
            // from reaching its children separately from t0.
            contentLayout.setFocusable(false);
            contentLayout.setFocusableInTouchMode(false);
            contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        t0.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View v, AccessibilityEvent event) {
                fillAccessibilityEvent(event);
                super.onInitializeAccessibilityEvent(v, event);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                // Exactly one of l1, m1, Z1 and f1 runs: chosen first by V == 4 with h1 below 1 or
                // at least 1, then by X == 5. Z0 then runs for every node.
                if (V == 4 && h1 < 1.0f) {
                    l1(info);
                } else if (V == 4 && h1 >= 1.0f) {
                    m1(info);
                } else {
                    if (X==5){
                        Z1(info);
                    }else {
                        f1(info);
                    }
                }
                Z0(info);
            }
        });
    }


    @Override
    public void F2() {
        k = l;
        o = p;
        n2(C);
        if (f_2!= null) {
            k2(e1);
        }
        if (X==5) {
            y0 = C0;
            z0 = D0;
            w0 = A0;
            x0 = B0;
            m0();
        }
    }

    @Override
    public float p() {
        return 1.0f;
    }

    @Override
    public void applyAnimatedAlpha(ValueAnimator valueAnimator) {
        // Only for a Button with V == 3 and F equal to opaque white is the alpha stored in c1
        // instead of set on the view. Both branches read the animator value named "alpha".
        if (t0 instanceof Button && V == 3 && F == Color.parseColor("#ffffff")) {
            c1 = (Float) valueAnimator.getAnimatedValue("alpha");
        } else {
            t0.setAlpha((Float) valueAnimator.getAnimatedValue("alpha"));
        }
    }


}
