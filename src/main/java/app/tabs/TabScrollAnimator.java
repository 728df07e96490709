/*
 * Fades a background view while a ViewPager linked to a VTabLayout moves between pages, using a
 * per-tab list of Float alpha targets indexed by tab position. For a drag between neighbouring
 * pages, onPageScrolled picks the pair of tabs and ramps between their alphas over threshold
 * pixels at one end of the swipe. It then clamps the result to [minValue, maxValue], applies it
 * through BlurUtils.applyBlurAlpha and reports it to alphaListener. Jumps of more than one tab are
 * handled in onTabUnselected by applyTopViewAlpha instead. The list needs an entry for every tab
 * index.
 */
package app.tabs;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.List;

public class TabScrollAnimator {

    /**
     * Elements are cast to Float when read, so any other element type throws ClassCastException.
     */
    public List alphaList = new ArrayList<>();
    public float threshold = DensityUtils2.dip2px(16);
    /**
     * Nothing here sets it to false, so every scroll callback re-reads the pager width into
     * screenWidth.
     */
    public Boolean firstLayout = true;
    public float minValue;
    public float maxValue;
    public float currentOffset;
    public int screenWidth;
    public Context context;

    public TabScrollAnimator(Context context) {

        this.context = context;

        this.screenWidth = DeviceUtils.getDisplayWidth(context);
    }

    /**
     * 设置 距离
     * @param threshold 值
     */
    public void setThreshold(float threshold) {

        this.threshold = threshold;
    }

    public interface OnAlphaChangedListener {
        void onAlphaChanged(Float alpha);
    }

    public OnAlphaChangedListener alphaListener;

    /**
     * 设置透明度变化监听
     * @param listener 监听器
     */
    public void setAlphaListener(OnAlphaChangedListener listener) {
        this.alphaListener = listener;
    }

    /**
     * 绑定tab滚动事件，滚动时更新背景view的透明度
     *
     * @param topView    背景view
     * @param tabLayout  VTabLayout
     * @param viewPager  ViewPager
     * @param alphaList  透明度 list
     */
    public void bindTabLayout(View topView, VTabLayout tabLayout, ViewPager viewPager, List alphaList) {

        if (topView == null){

            LogUtils.e("topView is null");

            return;
        }

        // Stores the caller's list itself, so setAlphaAt edits the same list the caller holds.
        this.alphaList = alphaList;

        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.TabImpl tab) {

            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.TabImpl tab) {

                int fromPosition = tab.getPosition();

                int toPosition = tabLayout.getSelectedTabPosition();

                applyTopViewAlpha(topView,fromPosition, toPosition);
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.TabImpl tab) {

            }
        });

        VTabLayout pageTabLayout = tabLayout;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int lastOffsetPixels = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int currentPosition = pageTabLayout.getSelectedTabPosition();

                // When tab 3 is selected and the pager still reports position 0, the gap of 3
                // skips this frame; such jumps get their alpha from applyTopViewAlpha.
                if (Math.abs(position - currentPosition) > 1) {

                    if (LogUtils.DEBUG_LOG) {

                        LogUtils.logD("TabLayoutAnimationUtils", "跨度超过1的tab点击");
                    }

                    return;
                }

                int targetPosition;//目标位置

                ////是否向左滑动
                boolean slideLeft = position < currentPosition;

                // ViewPager reports the left page of the visible pair. Dragging back from selected
                // tab 2 gives position 1 and target 2. Dragging forward gives position 2 and
                // target 3, or 2 itself on the last tab.
                if (slideLeft){

                    ////自滑动位置与目标位置相同
                    targetPosition = currentPosition;
                }else {

                    ////如果已滑动到倒数第一tab。则目标位置为自身位置。
                    if (position == TabScrollAnimator.this.alphaList.size() - 1){

                        targetPosition = position;
                    }else {

                        targetPosition = position + 1;
                    }
                }

                lastOffsetPixels = positionOffsetPixels;

                if (firstLayout) {

                    screenWidth = viewPager.getWidth();
                }

                if (slideLeft) {

                    computeDistantOffset(position,currentPosition,positionOffsetPixels);
                } else {

                    computeAdjacentOffset(position, targetPosition,positionOffsetPixels);
                }

                currentOffset = Math.max(Math.min(currentOffset, maxValue), minValue);

                BlurUtils.applyBlurAlpha(topView,currentOffset);

                if (alphaListener != null){

                    alphaListener.onAlphaChanged(currentOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * 跨度超过1时，取两个位置之间的最大透明度并应用到view。
     *
     * @param view          背景view
     * @param position      当前位置
     * @param targetPosition 目标位置
     */
    public final void applyTopViewAlpha(View view,int position, int targetPosition) {

        // Only spans over one tab act. From 0 to 3 it scans indices 0 to 3 inclusive and applies
        // the largest alpha, which also becomes the maxValue that later clamps use.
        if (Math.abs(position - targetPosition) > 1) {

            int finalI = Math.max(position, targetPosition);

            int init = Math.min(position, targetPosition);

            float alpha = 0;

            for (int j = init; j <= finalI; j++) {

                Object object = alphaList.get(j);

                if (((Float) object) > alpha) {

                    alpha = (float) object;
                }
            }

            maxValue = alpha;

            BlurUtils.applyBlurAlpha(view,maxValue);

            if (alphaListener != null){
                alphaListener.onAlphaChanged(maxValue);
            }
        }

    }

    /**
     * 设置对应位置alpha 值
     * @param position 要改的位置
     * @param floatValues 新的透明度值，只会替换对应位置值
     */
    public void setAlphaAt(int position, Float floatValues) {

        // An index outside the list, or a null list, is logged and changes nothing.
        if (alphaList != null && position >= 0 && position < alphaList.size()) {

            alphaList.set(position, floatValues);
        } else {

            LogUtils.logE("TabLayoutAnimationUtils", "Error updating alpha list at position " + position);
        }
    }

    /**
     * 计算相邻tab之间的透明度
     * @param position tab 当前位置
     * @param targetPosition tab 目标位置
     * @param positionOffsetPixels 偏移值
     */
    public final void computeAdjacentOffset(int position, int targetPosition, int positionOffsetPixels) {

        float maxAlpha = Math.max((float) alphaList.get(position), (float) alphaList.get(targetPosition));

        maxValue = maxAlpha;

        float minAlpha = Math.min((float) alphaList.get(position), (float) alphaList.get(targetPosition));

        minValue = minAlpha;

        // The *100 and /100 cancel out. With alphas 0 and 1, threshold 48 and 24 px dragged, the
        // value is 1 / 48 * 24 + 0 = 0.5, reaching 1 from 48 px on.
        currentOffset = ((maxAlpha - minAlpha) * 100) / threshold;

        float clampedOffset = positionOffsetPixels > threshold ? threshold : positionOffsetPixels;

        currentOffset = (currentOffset / 100) * clampedOffset + minAlpha;

        // When the current tab is the brighter one, the value holds at the maximum until at most
        // threshold pixels remain to the page width. It then falls linearly to the target's alpha
        // at the end.
        if ((float) alphaList.get(position) > (float) alphaList.get(targetPosition)) {

            currentOffset = maxAlpha;

            if (screenWidth - positionOffsetPixels <= threshold) {

                currentOffset = ((maxAlpha - minAlpha) / threshold) * (screenWidth - positionOffsetPixels) + (float) alphaList.get(targetPosition);
            }
        }
    }

    /**
     * 计算远距离tab之间的透明度
     * @param position 当前tab 位置
     * @param targetPosition 目标tab 位置
     * @param positionOffsetPixels 偏移像素
     */
    public final void computeDistantOffset(int position, int targetPosition, int positionOffsetPixels) {

        float maxAlpha = Math.max((float) alphaList.get(position), (float) alphaList.get(targetPosition));

        maxValue = maxAlpha;

        float minAlpha = Math.min((float) alphaList.get(position), (float) alphaList.get(targetPosition));

        minValue = minAlpha;

        currentOffset = ((maxAlpha - minAlpha) * 100) / threshold;

        // Mirror of computeAdjacentOffset: the ramp runs on the pixels remaining to the page
        // width, since position here is the page left of the selected one.
        float clampedOffset = screenWidth - positionOffsetPixels > threshold ? threshold : screenWidth - positionOffsetPixels;

        currentOffset = (currentOffset / 100) * clampedOffset + minAlpha;

        if ((float) alphaList.get(position) < (float) alphaList.get(targetPosition)) {

            currentOffset = maxAlpha;

            // When the left page is the dimmer one, the value holds at the maximum until the
            // offset drops to threshold, then falls to the left page's alpha at offset 0. With
            // threshold 48, offset 24 and alphas 0 and 1, it gives 0.5.
            if (positionOffsetPixels <= threshold) {

                currentOffset = ((maxAlpha - minAlpha) / threshold) * positionOffsetPixels + (float) alphaList.get(position);
            }
        }
    }
}
