/*
 * Holds three padding sets for a tab layout: fixed mode, scrollable mode and fixed-mode landscape.
 * It answers lookups by mode, orientation and side. initPadding must run first: it reads the
 * layout's styled attributes, puts the XML padding into the set for the declared mode and fills
 * the other two from dimension resources. Before that every set is null and the lookups return the
 * caller's fallback. Getters that take a fallback also return it whenever the stored value is zero
 * or negative.
 */
package app.tabs2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.R;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * Handles padding storage, parsing and lookup for TabLayout modes and orientations.
 */
public class TabPaddingHelper {
    public final VTabLayoutInternal tabLayout;
    public PaddingValues scrollPadding;
    public PaddingValues fixedPadding;
    public PaddingValues landscapePadding;

    public TabPaddingHelper(@NonNull VTabLayoutInternal tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Zeroes one side of the current mode's set only; afterwards an OrDefault lookup on that side
     * returns its fallback.
     */
    public void resetTabPadding(int side) {
        final PaddingValues currentPadding = getCurrentPadding();
        if (currentPadding == null) {
            return;
        }
        currentPadding.setPaddingAt(side, 0);
    }

    @Nullable
    public final PaddingValues getCurrentPadding() {
        // Mode 0 selects the fixed set; any other value, including unknown ones, selects the
        // scroll set.
        return tabLayout.getTabMode() == 0 ?
                fixedPadding : scrollPadding;
    }

    @Nullable
    public final PaddingValues getPaddingForMode(int mode) {
        return mode == 0 ? fixedPadding : scrollPadding;
    }

    @Nullable
    public final PaddingValues getPaddingForModePosition(int mode, int position) {
        // Landscape padding applies only in fixed mode; in scroll mode the position argument is
        // ignored.
        if (mode == 0) {
            if (position == Configuration.ORIENTATION_LANDSCAPE) {
                return landscapePadding;
            }
            return fixedPadding;
        }
        return scrollPadding;
    }

    @NonNull
    public final PaddingValues readPadding(@NonNull TypedArray a) {
        final PaddingValues padding = new PaddingValues();
        // vtabPadding is the default for both sides; for example vtabPadding 16px with
        // vtabPaddingEnd 24px gives start 16 and end 24.
        final int defaultPadding = a.getDimensionPixelSize(R.styleable.VDesignTabLayout_vtabPadding,
                0);
        // index 0: start side, index 2: end side
        padding.setPaddingAt(0, a.getDimensionPixelSize(
                R.styleable.VDesignTabLayout_vtabPaddingStart, defaultPadding));
        padding.setPaddingAt(2, a.getDimensionPixelSize(
                R.styleable.VDesignTabLayout_vtabPaddingEnd, defaultPadding));
        return padding;
    }

    public int getCurrentPaddingOrDefault(int side, int fallback) {
        final PaddingValues currentPadding = getCurrentPadding();
        return currentPadding == null ? fallback : pickPositive(currentPadding.getPaddingAt(side),
                fallback);
    }

    public int getPaddingForModeOrDefault(int side, int mode, int fallback) {
        final PaddingValues padding = getPaddingForMode(mode);
        return padding == null ? fallback : pickPositive(padding.getPaddingAt(side), fallback);
    }

    public int getPaddingForPositionOrDefault(int side, int mode, int position, int fallback) {
        final PaddingValues padding = getPaddingForModePosition(mode, position);
        return padding == null ? fallback : pickPositive(padding.getPaddingAt(side), fallback);
    }

    /**
     * Example: pickPositive(0, 12) returns 12 and pickPositive(8, 12) returns 8, so a zeroed or
     * unset side falls back.
     */
    public final int pickPositive(int value, int fallback) {
        return value > 0 ? value : fallback;
    }

    public void initPadding(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        final TypedArray a = ResMapManager.obtainTypedArray(context, attrs,
                R.styleable.VDesignTabLayout,
                defStyleAttr, defStyleRes);
        // A missing vtabMode attribute counts as 1, so the XML padding then goes into the scroll
        // set.
        final int tabMode = a.getInt(R.styleable.VDesignTabLayout_vtabMode,
                1);
        final PaddingValues basePadding = readPadding(a);
        // Both branches fill landscapePadding from the same landscape dimension resource; only the
        // fixed and scroll sets differ.
        if (tabMode == 0) {
            fixedPadding = basePadding;
            landscapePadding = new PaddingValues();
            landscapePadding.setSidesPadding(context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_vtablayout_4_tab_padding_landscape));
            scrollPadding = new PaddingValues();
            scrollPadding.setSidesPadding(context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_vtablayout_4_subtitle_tab_scrollable_padding_rom14_0));
        } else {
            scrollPadding = basePadding;
            fixedPadding = new PaddingValues();
            fixedPadding.setSidesPadding(context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_vtablayout_4_subtitle_tab_padding));
            landscapePadding = new PaddingValues();
            landscapePadding.setSidesPadding(context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_vtablayout_4_tab_padding_landscape));
        }
        // Recycled only after every read, including those made inside readPadding.
        a.recycle();
    }

    public static final class PaddingValues {
        @NonNull
        public int[] values;

        public PaddingValues() {
            values = new int[4];
        }

        public int getPaddingAt(int side) {
            // Sides outside 0 to 3 read as 0 and setPaddingAt ignores them, so a bad index never
            // throws and the getters fall back.
            return side >= 0 && side <= 3 ? values[side] : 0;
        }

        /**
         * Writes indexes 0 and 2 only, the start and end sides by readPadding's convention; 1 and
         * 3 stay 0.
         */
        public void setSidesPadding(int padding) {
            values[0] = padding;
            values[2] = padding;
        }

        public void setPaddingAt(int side, int value) {
            if (side >= 0 && side <= 3) {
                values[side] = value;
            }
        }
    }
}
