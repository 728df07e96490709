/*
 * Builds size ranges and layout delegates for a first pane beside a second pane, from the device's
 * real display size, a template mode and a column count. getInitialFirstRange computes a
 * three-slot first range and caches it; getDefaultRange and the width getters read single slots
 * from it, and getPriorityConfig turns the ranges into a cached LayoutDelegate. Both caches are
 * keyed by PriorityRangeConfig.describeComputeMode of mCurrentDeviceInfo, so setupTargetDevice has
 * to be called when the device changes.
 */
package com.vivo.rxui.view.sideview;

import android.util.DisplayMetrics;
import android.view.View;

import layout.priority.LayoutDimens;
import layout.priority.PriorityRangeConfig;
import alnoza.ConstraintSplitDelegate;
import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SideSizeDimensionConfig implements PriorityRangeConfig {
    protected HashMap<String, float[]> mFirstRangeCache = new HashMap<>();
    protected HashMap<String, float[]> mSecondRangeCache = new HashMap<>();
    /**
     * Delegates cached per compute-mode key; the column count passed on the first build for a key
     * decides its contents.
     */
    protected final Map<String, LayoutDelegate> mConfigs = new HashMap<>();

    /**
     * Minimum pane width in dp, converted with LayoutDimens.dpToPx wherever it is used.
     */
    protected static final int MIN_PANE_WIDTH = 238;

    private final int CACHE_INDEX_MIN = 0;
    private final int CACHE_INDEX_MAX = 1;
    private final int CACHE_INDEX_DEFAULT = 2;

    protected DeviceInfo2 mCurrentDeviceInfo;
    protected WeakReference<View> mTargetView;
    protected int mTemplateMode;

    public SideSizeDimensionConfig(View view, DeviceInfo2 deviceInfo2, int templateMode) {
        mTargetView = new WeakReference<>(view);
        mTemplateMode = templateMode;
        mCurrentDeviceInfo = deviceInfo2;
    }

    /**
     * Reads one slot of the cached first range, building it on a miss from the column count of the
     * display's long side; a -1 sentinel range is ignored, and realWidth is returned when no range
     * is available.
     */
    public int getDefaultRange(int index, int realWidth) {
        String key = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
        float[] firstRange = mFirstRangeCache.get(key);
        if (firstRange == null) {
            if (mCurrentDeviceInfo != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                mCurrentDeviceInfo.getDisplay().getRealMetrics(metrics);
                int baseWidth = Math.max(metrics.heightPixels, metrics.widthPixels);
                int columns = LayoutDimens.columnsFor(baseWidth);
                float[] initialFirstRange = getInitialFirstRange(columns);
                if (initialFirstRange != null && initialFirstRange[0] >= 0) {
                    firstRange = initialFirstRange;
                }
            }
        }
        if (firstRange != null) {
            return Math.round(firstRange[index]);
        }
        return realWidth;
    }

    public int getDefaultWidthByWidth(DeviceInfo2 deviceInfo2) {
        return getDefaultRange(CACHE_INDEX_DEFAULT, deviceInfo2.getWidth());
    }

    @Override
    public float[] getInitialFirstRange(int baseColumns) {
        String key = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
        // Only the 4- and 8-column results are cached, so other counts are recomputed on every
        // call.
        if (mFirstRangeCache.get(key) != null) {
            return mFirstRangeCache.get(key);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        mCurrentDeviceInfo.getDisplay().getRealMetrics(metrics);
        float shortSide = Math.min(metrics.heightPixels, metrics.widthPixels);
        float bigSide = Math.max(metrics.heightPixels, metrics.widthPixels);
        String deviceType = mCurrentDeviceInfo.getDeviceType();
        // Phones and foldables outside computer mode size from the long side: the columns come
        // from it and it also replaces the short side, e.g. 1080x2400 uses 2400.
        if ("phone".equals(deviceType) || "foldable".equals(deviceType)) {
            if (!mCurrentDeviceInfo.isComputerMode()) {
                baseColumns = LayoutDimens.columnsFor((int) bigSide);
                shortSide = bigSide;
            }
        }
        // At 4 columns the cap factor depends on the long side: 0.3556 when that side maps to 8
        // columns, else 0.4.
        if (baseColumns == 4) {
            int namingScreenCols = LayoutDimens.columnsFor((int) bigSide);

            float rangeMax;
            if (namingScreenCols == 8) {
                rangeMax = shortSide * 0.3556f;
            } else {
                rangeMax = shortSide * 0.4f;
            }
            // The cap never drops below the minimum pane width, so slot 2 is at least slot 0.
            rangeMax = Math.max(LayoutDimens.dpToPx(MIN_PANE_WIDTH), rangeMax);
            float rangeMin = LayoutDimens.dpToPx(MIN_PANE_WIDTH);
            float rangeDefault = shortSide * 0.6f;
            float[] result = new float[]{rangeMin, rangeDefault, rangeMax};
            mFirstRangeCache.put(key, result);
            return result;
        } else if (baseColumns == 8) {
            float rangeMax = Math.max(LayoutDimens.dpToPx(MIN_PANE_WIDTH), shortSide * 0.3556f);
            float rangeMin = LayoutDimens.dpToPx(MIN_PANE_WIDTH);
            float rangeDefault = shortSide * 0.6f;
            float[] result = new float[]{rangeMin, rangeDefault, rangeMax};
            mFirstRangeCache.put(key, result);
            return result;
        }
        // Other column counts get an uncached -1 sentinel, which getDefaultRange rejects by its
        // first slot.
        return new float[]{-1, -1, -1};
    }

    @Override
    public float[] getInitialSecondRange(int baseColumns) {
        // Only template mode 0 at 4 or 8 columns has a second range: minimum
        // LayoutDimens.compactWidth less the minimum pane width, maximum Integer.MAX_VALUE;
        // everything else gets {-1, -1}.
        if (mTemplateMode == 0) {
            if (baseColumns == 4) {
                float rangeMin = LayoutDimens.compactWidth - LayoutDimens.dpToPx(MIN_PANE_WIDTH);
                float rangeMax = Integer.MAX_VALUE;
                return new float[]{rangeMin, rangeMax};
            } else if (baseColumns == 8) {
                float rangeMax = Integer.MAX_VALUE;
                float rangeMin = LayoutDimens.compactWidth - LayoutDimens.dpToPx(MIN_PANE_WIDTH);
                return new float[]{rangeMin, rangeMax};
            }
        }
        return new float[]{-1, -1};
    }

    public int getMaskViewTypeByWidth(DeviceInfo2 deviceInfo2) {
        // 2 columns give 0; otherwise template mode 3 gives 2, modes 0 and 2 give 0 at 4 columns,
        // modes 0 and 1 give 0 at other counts, and every remaining case gives 1.
        int cols = LayoutDimens.columnsFor(deviceInfo2.getWidth());
        if (cols == 2) {
            return 0;
        }
        if (cols == 4) {
            return mTemplateMode == 3 ? 2 : (mTemplateMode == 2 || mTemplateMode == 0) ? 0 : 1;
        }
        return mTemplateMode == 3 ? 2 : (mTemplateMode == 1 || mTemplateMode == 0) ? 0 : 1;
    }

    public int getMaxDragWidthByWidth(DeviceInfo2 deviceInfo2) {
        int column = LayoutDimens.columnsFor(deviceInfo2.getWidth());
        LayoutDelegate delegate = getPriorityConfig(column);
        float maxWidth = Float.MAX_VALUE;
        if (delegate != null) {
            float firstValue = delegate.getFirstItem().getValue();
            float secondValue = delegate.getSecondItem().getValue();

            // Keeps the second pane at its minimum: first 600 plus second 1000 with a second
            // minimum of 500 allows 1100, and the smaller of that and range slot 1 is rounded;
            // with no delegate or a non-positive sum, only the range slot applies.
            float currentMainSideWidth = firstValue + secondValue;
            if (currentMainSideWidth > 0) {
                float secondMinimum = delegate.getSecondItem().getMinValue();
                maxWidth = currentMainSideWidth - secondMinimum;
            }
        }
        return Math.round(Math.min(getDefaultRange(CACHE_INDEX_MAX, deviceInfo2.getWidth()), maxWidth));
    }

    public int getMaxWidthByWidth(DeviceInfo2 deviceInfo2) {
        return getDefaultRange(CACHE_INDEX_MAX, deviceInfo2.getWidth());
    }

    public int getMinDragWidthByWidth(DeviceInfo2 deviceInfo2) {
        return getDefaultRange(CACHE_INDEX_MIN, deviceInfo2.getWidth());
    }

    public int getMinWidthByWidth(DeviceInfo2 deviceInfo2) {
        return getDefaultRange(CACHE_INDEX_MIN, deviceInfo2.getWidth());
    }

    @Override
    public LayoutDelegate getPriorityConfig(int layoutColumns) {
        // Delegates exist only for template mode 0 or for 8 columns; other calls return null.
        if (mTemplateMode == 0 || layoutColumns == 8) {
            String key = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
            LayoutDelegate layoutDelegate = mConfigs.get(key);
            if (layoutDelegate == null) {
                if (mTemplateMode == 0) {
                    layoutDelegate = new ConstraintSplitDelegate();
                    LayoutItem first = layoutDelegate.getFirstItem();
                    LayoutItem second = layoutDelegate.getSecondItem();

                    DisplayMetrics metrics = new DisplayMetrics();
                    mCurrentDeviceInfo.getDisplay().getRealMetrics(metrics);
                    // Template mode 0 takes its columns from the display's long side, not from
                    // layoutColumns.
                    int baseWidth = Math.round(Math.max(metrics.heightPixels, metrics.widthPixels));
                    int baseCols = LayoutDimens.columnsFor(baseWidth);

                    float[] bound = getInitialFirstRange(baseCols);
                    float[] secondRange = getInitialSecondRange(baseCols);

                    // The first item hugs at 1000 and compresses at 250, the second the reverse;
                    // the first starts at slot 2, which is also its maximum, and slot 0 is its
                    // minimum.
                    first.setHugPriority(1000)
                            .setCompressPriority(250)
                            .setBound(bound[2]).setMinValue(bound[0]).setMaxValue(bound[2]);
                    second.setHugPriority(250)
                            .setCompressPriority(1000)
                            .setMinValue(secondRange[0]).setMaxValue(secondRange[1]);

                } else {
                    // Reached only for template modes other than 0 at 8 columns, so the range
                    // comes from 8 columns.
                    layoutDelegate = new SingleItemDelegate();
                    LayoutItem first = layoutDelegate.getFirstItem();
                    float[] originRange = getInitialFirstRange(layoutColumns);
                    first.setHugPriority(1000)
                            .setCompressPriority(250)
                            .setMinValue(originRange[0]).setMaxValue(originRange[2]).setBound(originRange[2]);
                }
                mConfigs.put(key, layoutDelegate);
            }
            return layoutDelegate;
        }
        return null;
    }

    public int getSideShowTypeByWidth(DeviceInfo2 deviceInfo2) {
        // 2 columns give 2; otherwise template mode 3 gives 3, mode 0 gives 1, mode 1 gives 1 at
        // counts other than 4, and every remaining case gives 0.
        int cols = LayoutDimens.columnsFor(deviceInfo2.getWidth());
        if (cols == 2) {
            return 2;
        }
        if (cols == 4) {
            return mTemplateMode == 3 ? 3 : (mTemplateMode == 0) ? 1 : 0;
        }
        return mTemplateMode == 3 ? 3 : (mTemplateMode == 0) ? 1 : mTemplateMode == 1 ? 1 : 0;
    }

    @Override
    public boolean setupTargetDevice(DeviceInfo2 deviceInfo2) {
        // Switches the device used by every later lookup and returns true when no delegate is
        // cached yet for its compute mode.
        mCurrentDeviceInfo = deviceInfo2;
        String key = PriorityRangeConfig.describeComputeMode(deviceInfo2);
        return mConfigs.get(key) == null;
    }
}
