package app.view.measure;

import android.view.View;

/**
 * Interface for views that can cache their measure specs.
 */
public interface MeasureCacheView {

    int[] getOldMeasureSpecWidthHeight();

    void setShouldCacheMeasureSpec(boolean shouldCache);

    /**
     * Utility class for managing measure caching state.
     */
    abstract class MeasureCacheHelper {

        /**
         * Turns off measure-spec caching on the view.
         */
        public static void disableMeasureCache(View view) {
            // Views that cannot cache measure specs are ignored, so any view may be passed.
            if (!(view instanceof MeasureCacheView)) {
                return;
            }

            MeasureCacheView cacheView = (MeasureCacheView) view;
            cacheView.setShouldCacheMeasureSpec(false);
        }

        /**
         * Turns measure-spec caching back on and re-measures the view with its old specs.
         */
        public static void restoreMeasureCache(View view) {
            if (!(view instanceof MeasureCacheView)) {
                return;
            }

            MeasureCacheView cacheView = (MeasureCacheView) view;
            // Caching must be re-enabled before the re-measure so that the measure pass records
            // the specs again.
            cacheView.setShouldCacheMeasureSpec(true);
            int[] oldSpecs = cacheView.getOldMeasureSpecWidthHeight();
            // Expects the stored array to hold the width spec at index 0 and the height spec at
            // index 1; a shorter array throws.
            view.measure(oldSpecs[0], oldSpecs[1]);
        }
    }
}
