package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolBarTitleCallBackDefaultImpl;

import com.torviria.widget.vbadgedrawable.BadgeDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.badge.BadgeUtils;

/** Job 26: the toolbar the device and file screens show keeps its title, edit mode, menu and badges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VToolbarTest {
    private Activity activity;
    private VToolbar toolbar;

    @Before
    public void showToolbar() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        toolbar = new VToolbar(activity);
        activity.setContentView(toolbar, new ViewGroup.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleReachesCallbacksAndEditModeShowsTheEditTitle() {
        List<CharSequence> titles = new ArrayList<>();
        toolbar.addTitleCallBack(new VToolBarTitleCallBackDefaultImpl() {
            @Override
            public void callbackUpdateTitle(CharSequence title) {
                titles.add(title);
            }
        }, false);

        toolbar.setNormalTitle("Files");
        assertEquals("Files", toolbar.getTitleTextView().getText().toString());
        assertEquals("Files", toolbar.getTitleViewText());
        assertEquals(1, titles.size());

        toolbar.setEditTitle("2 selected");
        toolbar.setEditMode(true);
        assertTrue(toolbar.isEditMode());
        assertEquals(View.VISIBLE, toolbar.getVEditLayout().getVisibility());
        assertEquals(View.INVISIBLE, toolbar.getVToolbarInternal().getVisibility());
        assertEquals("2 selected", toolbar.getTitleViewText());
        // The edit row stands in the toolbar's own row, not over the whole page.
        layout();
        assertTrue(toolbar.getHeight() > 0);
        assertEquals(toolbar.getVToolbarInternal().getMeasuredHeight(), toolbar.getHeight());
        assertEquals(toolbar.getHeight(), toolbar.getVEditLayout().getHeight());
        assertSame(toolbar.getVEditLayout().getCenterTitle(), toolbar.getCenterTitleView());

        toolbar.setEditButtonViewGroupUIMode(true, 5);
        toolbar.setEditButtonVCheckBoxSelectType(true, 10);

        toolbar.setEditMode(false);
        assertEquals(View.GONE, toolbar.getVEditLayout().getVisibility());
        assertEquals("Files", toolbar.getTitleViewText());

        toolbar.setHeadingLevel(1, true);
        assertTrue(toolbar.isTitleViewAccessBilityHeading());
        assertTrue(toolbar.getTitleTextView().isAccessibilityHeading());
    }

    @Test
    public void menuItemsShowAndTheirStateAndClicksFollowTheCalls() {
        toolbar.setTitle("Devices");
        List<Integer> clicked = new ArrayList<>();
        toolbar.setMenuItemClickListener(item -> clicked.add(item.getItemId()));
        toolbar.addMenuItem(android.R.drawable.ic_menu_add, 1);
        toolbar.addMenuTextItem("Edit", 2);
        layout();

        View addView = toolbar.getMenuItemView(1);
        assertNotNull(addView);
        assertTrue(addView.getWidth() > 0);
        assertEquals(addView.getWidth(), toolbar.getMenuItemWidth(1));
        addView.performClick();
        assertEquals(1, (int) clicked.get(0));

        toolbar.setMenuItemAlpha(1, 0.4f);
        assertEquals(0.4f, toolbar.getMenuItemAlpha(1), 0.001f);
        toolbar.setMenuItemEnable(2, false);
        assertFalse(((MenuItem) toolbar.findMenuItemFromAllUI(2)).isEnabled());
        toolbar.setMenuItemVisibility(2, View.GONE);
        assertFalse(((MenuItem) toolbar.getMenuItem(2)).isVisible());

        toolbar.removeMenuItemFromAllUI(1);
        layout();
        assertNull(toolbar.findMenuItemFromAllUI(1));
        assertNull(toolbar.getMenuItemView(1));
    }

    @Test
    public void menuBadgeDrawsItsCountOnTheMenuItemAndGoesWhenDetached() {
        toolbar.setTitle("Files");
        toolbar.addMenuItem(android.R.drawable.ic_menu_upload, 7);
        layout();
        View itemView = toolbar.getMenuItemView(7);

        BadgeDrawable badge = BadgeUtils.createBadgeDrawable(activity, 10).K(0x800035);
        badge.U(3);
        badge.V(120);
        assertEquals("99+", badge.getBadgeText());
        toolbar.attachMenuBadgeDrawable(badge, 7);
        shadowOf(Looper.getMainLooper()).idle();
        layout();

        assertTrue(badge.isVisible());
        assertEquals(itemView.getWidth(), badge.getBounds().width());
        assertTrue("the badge paints its colour at the item's top end", paintedPixels(badge, itemView) > 20);

        badge.d0(false);
        assertEquals(0, paintedPixels(badge, itemView));
        toolbar.dttachMenuBadgeDrawable(badge, 7);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        toolbar.layout(0, 0, 720, toolbar.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pixels the badge paints over a transparent item-sized bitmap. */
    private static int paintedPixels(BadgeDrawable badge, View itemView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, itemView.getWidth()), Math.max(1, itemView.getHeight()), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
