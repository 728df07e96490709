package com.torviria.widget.tabs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab strip of the send and transfer-record screens: its tab texts show, and fixed mode shares the width. */
@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {

    @Test
    public void tabTextsShowAndFixedModeSharesTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTabLayout tabs = new VTabLayout(activity);
        tabs.V4("Save to phone");
        tabs.V4("Send to computer");
        tabs.setTabMode(1);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tabs.layout(0, 0, 720, tabs.getMeasuredHeight());

        int selected = tabs.getTabTextView(tabs.getTabAt(0)).getCurrentTextColor();
        int other = tabs.getTabTextView(tabs.getTabAt(1)).getCurrentTextColor();
        assertNotEquals("selected tab text is transparent", 0, Color.alpha(selected));
        assertNotEquals("tab text is transparent", 0, Color.alpha(other));
        assertNotEquals("the selected tab looks like the others", selected, other);
        assertTrue("tabs of 360 px each", Math.abs(tabs.getTabAt(0).view.getWidth() - 360) <= 1
                && Math.abs(tabs.getTabAt(1).view.getWidth() - 360) <= 1);
        assertTrue(tabs.getMeasuredHeight() > 0);
    }
}
