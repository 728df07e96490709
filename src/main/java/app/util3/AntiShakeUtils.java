/*
 * Rejects taps that come too soon after the last accepted one, either through one timestamp shared
 * by every caller or through a timestamp kept in each View's tag. A rejected tap never refreshes
 * its timestamp, so the window is always measured from the last accepted tap.
 */
package app.util3;

import android.view.View;

import com.vivo.remotecontrol.R;

public abstract class AntiShakeUtils {

    public static long lastClickTime;

    /**
     * A call is rejected only when 0 < elapsed < highFrequency. With a window of 500 and the last
     * accepted call at 1000, a call at 1300 returns true, while one at 1600 returns false and
     * becomes the new base. An elapsed time of 0 or less is accepted.
     */
    public static boolean isHighFrequency(int highFrequency) {
        long currentTimeMillis = System.currentTimeMillis();
        long between = currentTimeMillis - lastClickTime;
        if (0 < between && between < highFrequency) {
            LogUtil2.logWarning("AntiShakeUtils", "highFrequence 高频执行，" + between);
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * app 中 View 的快速点击检测
     *
     * @param clickView 需要防抖的 View
     * @return 是否疑似快速点击
     */
    public static boolean isRapidClick(View clickView) {
        return isViewClickTooSoon(clickView, 300);
    }

    /**
     * 重复点击检测（间隔 500 毫秒）
     *
     * @param clickView 需要防抖的 View
     * @return 是否疑似重复点击
     */
    public static boolean isFastDoubleClick(View clickView) {
        return isRapidClick(clickView);
    }

    public static boolean isRepeatClick(View clickView) {
        return isViewClickTooSoon(clickView, 500);
    }

    /**
     * 选中 View 是否重复点击
     *
     * @param clickView  点击选中的 View
     * @param interval   时间间隔 (毫秒)
     * @return {@code true}: 快速点击<br>{@code false}: 慢速点击
     */
    public static boolean isViewClickTooSoon(final View clickView, final long interval) {
        boolean flag = false;
        long currentTimeMillis = System.currentTimeMillis();
        // The time is stored per view, so the first click on a view only records the time and
        // returns false. Math.abs below also counts a clock that went backwards as too soon.
        Object tag = clickView.getTag(R.id.tag_view_click_time);
        if (tag == null) {
            clickView.setTag(R.id.tag_view_click_time, currentTimeMillis);
        } else {
            long lastClickTime = (long) tag;
            flag = Math.abs(currentTimeMillis - lastClickTime) < interval;
            if (!flag) {
                clickView.setTag(R.id.tag_view_click_time, currentTimeMillis);
            }
        }
        return flag;
    }

}
