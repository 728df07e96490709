package com.torviria.widget.components.switches;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's switch takes room of its own when laid out with wrap_content. */
@RunWith(RobolectricTestRunner.class)
public class VMoveBoolButtonTest {

    @Test
    public void theSwitchHasASizeOfItsOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VMoveBoolButton button = new VMoveBoolButton(activity);
        button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue("width " + button.getMeasuredWidth(), button.getMeasuredWidth() > button.getMeasuredHeight());
        assertTrue("height " + button.getMeasuredHeight(), button.getMeasuredHeight() > 0);
    }
}
