package com.vivo.remotecontrol.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the settings switches persist. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void switchesKeepTheirStateAcrossARestart() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RT4 card=" + com.torviria.widget.listitem.VListBase.v(set) + " priv=" + set.getPrivateScreenMode()
                + " ctl=" + set.isMobileNetworkControlEnabled() + " net=" + set.isMobileNetworkEnabled());
        assertFalse(set.getPrivateScreenMode());
        if (set.privateModeSwitch != null) {
            set.privateModeSwitch.performClick();
            set.controSwitch.performClick();
            set.accessFileSwitch.performClick();
        } else {
            set.tbPrivateMode.performClick();
            set.mUseMobileNetworkControlBtn.performClick();
            set.mUseMobileNetworkBtn.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RT4 after priv=" + set.getPrivateScreenMode()
                + " ctl=" + set.isMobileNetworkControlEnabled() + " net=" + set.isMobileNetworkEnabled());
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(again.getPrivateScreenMode());
    }
}
