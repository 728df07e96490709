/*
 * Reads the saved sort type from the default MMKV store and returns 0 when no "sort_type" value
 * exists; one shared instance lives in Holder.
 */
package app.sortsetting;

import com.tencent.mmkv.MMKV;

/**
 * 排序类型提供者（单例）
 */
public class SortTypeProvider implements SortTypeSource {

    public SortTypeProvider() {
    }

    public static SortTypeProvider getInstance() {
        return Holder.getInstance();
    }

    @Override
    public int getSortType() {
        return MMKV.defaultMMKV().decodeInt("sort_type", 0);
    }

    public static abstract class Holder {

        /**
         * Created when Holder is first used.
         */
        public static final SortTypeProvider instance = new SortTypeProvider();

        public static SortTypeProvider getInstance() {
            return instance;
        }
    }
}
