/*
 * Reports whether the user_experience_improve_plan system setting equals 1; a missing setting
 * reads as 0, so false; AppGlobals.appContext must be set.
 */
package app.device;

import android.provider.Settings;

import app.rtc.impl.AppGlobals;

public abstract class UserExperienceSettings {

    public static boolean isUserExperienceImproved() {
        int planValue = Settings.System.getInt(
                AppGlobals.appContext.getContentResolver(),
                "user_experience_improve_plan", 0);
        return planValue == 1;
    }
}
