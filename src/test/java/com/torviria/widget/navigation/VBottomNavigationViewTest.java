package com.torviria.widget.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 26: the tab screen's bottom navigation keeps one item selected and tells its listener. */
@RunWith(RobolectricTestRunner.class)
public class VBottomNavigationViewTest {

    @Test
    public void oneItemIsSelectedAtATimeAndTapsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBottomNavigationView bar = new VBottomNavigationView(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setCustomItemTextColor(VBottomNavigationView.y1(Color.BLUE, Color.GRAY), false, false);
        bar.S0("Connect", "tab", 0, 0, new ColorDrawable(Color.BLUE), new ColorDrawable(Color.GRAY));
        bar.R0("Devices", null, null, new ColorDrawable(Color.GREEN));
        bar.R0("Me", null, null, new ColorDrawable(Color.RED));
        List<Integer> selected = new ArrayList<>();
        bar.setItemSelectedListener(item -> selected.add(bar.D1(item)));

        bar.setItemSelected(0, false);
        assertTrue(selected.isEmpty());
        assertEquals(0, bar.D1(bar.getCurrentSelectedItem()));
        assertEquals(Color.BLUE, label(bar, 0).getCurrentTextColor());
        assertEquals(Color.GRAY, label(bar, 1).getCurrentTextColor());

        bar.getMenuLayout().getChildAt(2).performClick();
        assertEquals(List.of(2), selected);
        assertFalse(bar.getMenuLayout().getChildAt(0).isSelected());
        assertTrue(bar.getMenuLayout().getChildAt(2).isSelected());
        assertTrue(bar.getCurrentSelectedItem().isChecked());
        assertEquals(Color.GRAY, label(bar, 0).getCurrentTextColor());
        assertEquals(Color.BLUE, label(bar, 2).getCurrentTextColor());

        // A tap on the selected item is told again (the screens use it to scroll to the top).
        bar.getMenuLayout().getChildAt(2).performClick();
        assertEquals(List.of(2, 2), selected);

        bar.setItemSelected(5);
        assertEquals(2, bar.D1(bar.getCurrentSelectedItem()));

        MenuItem renamed = bar.B2(1, "My devices", 0, 0, new ColorDrawable(Color.CYAN));
        assertEquals("My devices", label(bar, 1).getText().toString());
        assertEquals(1, bar.E1(renamed));
        assertSame(renamed.getIcon(), bar.G(1).getDrawable());
        assertNull(bar.B2(3, "none", 0, 0, null));
        assertEquals(-1, bar.E1("not an item"));
    }

    private static TextView label(VBottomNavigationView bar, int index) {
        View item = bar.getMenuLayout().getChildAt(index);
        return (TextView) ((ViewGroup) item).getChildAt(1);
    }
}
