/*
 * Matches ViewPager views but changes nothing and always returns false, so the tree walk goes on
 * into the pager's children.
 */
package response;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;

public class ViewPagerResponse implements HoverTouchFilter {

    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            PagerAdapter adapter = viewPager.getAdapter();
        }
        return false;
    }
}
