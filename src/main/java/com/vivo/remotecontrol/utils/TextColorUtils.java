/*
 * Picks between a day and a night resource from the current UI mode and applies it to a view.
 * Every setter goes through isNight, and several setters are other names for one another.
 * applyNightMode reaches View.setNightMode by reflection, so the code still runs where that method
 * is absent.
 */
package com.vivo.remotecontrol.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Day and night styling of views: each setter takes the resource for day and the one for night
 * and applies the one that matches the current UI mode.
 */
public class TextColorUtils {

    private static boolean isNight(Context context) {
        // Only the night bits of uiMode are compared, so the UI mode type bits don't affect the
        // choice. UI_MODE_NIGHT_UNDEFINED counts as day.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setTextColor(TextView view, int dayColorRes, int nightColorRes) {
        // The mode is read on each call, so a view styled before a mode change keeps its old
        // colour until a setter is called again.
        view.setTextColor(view.getContext().getColor(isNight(view.getContext()) ? nightColorRes : dayColorRes));
    }

    public static void setTextColors(TextView view, int dayColorRes, int nightColorRes) {
        setTextColor(view, dayColorRes, nightColorRes);
    }

    public static void setTextColorRes(TextView view, int dayColorRes, int nightColorRes) {
        setTextColor(view, dayColorRes, nightColorRes);
    }

    public static void setHintColorRes(TextView view, int dayColorRes, int nightColorRes) {
        view.setHintTextColor(view.getContext().getColor(isNight(view.getContext()) ? nightColorRes : dayColorRes));
    }

    public static void setBackgroundRes(View view, int dayRes, int nightRes) {
        view.setBackgroundResource(isNight(view.getContext()) ? nightRes : dayRes);
    }

    public static void setImageRes(ImageView view, int dayRes, int nightRes) {
        view.setImageResource(isNight(view.getContext()) ? nightRes : dayRes);
    }

    public static void setDayNightImage(ImageView view, int dayRes, int nightRes) {
        setImageRes(view, dayRes, nightRes);
    }

    /**
     * Sets the view's night mode where the system offers it (View.setNightMode on the phone
     * maker's system: 0 keeps the view's own colours, 1 lets the system recolour it); elsewhere
     * nothing changes.
     */
    public static void applyNightMode(View view, int mode) {
        if (view == null) {
            return;
        }
        try {
            // getMethod finds only public methods. When the lookup or the call fails, the
            // exception is caught and the view is left as it was.
            Method method = View.class.getMethod("setNightMode", int.class);
            method.invoke(view, mode);
        } catch (Exception e) {
            // Not offered by this system.
        }
    }

    public static void setImageMode(ImageView view, int mode) {
        applyNightMode(view, mode);
    }

    /**
     * The selection icon keeps its own colours in night mode.
     */
    public static void applySelectorStyle(ImageView view) {
        applyNightMode(view, 0);
    }
}
