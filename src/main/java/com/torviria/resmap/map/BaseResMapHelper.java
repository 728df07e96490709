/*
 * Maps a resource ID to another resource in the same type and package, whose entry name a subclass
 * builds from the original's name. Results are cached, with hits in a SparseIntArray keyed by the
 * original ID and misses in a set, so later calls for a resolved ID are answered from the cache.
 * getMapId is final, so subclasses control only whether mapping runs (enableMap) and how the
 * target name is built (getTargetResName).
 */
package com.torviria.resmap.map;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.ParserUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * <code>Map<原始资源ID, 映射资源ID></code>
 */

public abstract class BaseResMapHelper implements MapInterface {
    private static final String TAG = "BaseResMap";

    /**
     * Defaults to true. When it returns false, getMapId returns every ID unchanged and neither
     * cache is touched.
     */
    public boolean enableMap() {
        return true;
    }

    @Override
    public final int getMapId(Resources resources, int originResId) {
        if (!enableMap()) {
            return originResId;
        }

        if (!ParserUtil.isValidResId(originResId) || noTargetResMap.contains(originResId)) {
            return originResId;
        }

        // SparseIntArray.get yields 0 for an absent key, so 0 here means "not cached yet". Only
        // non-zero getIdentifier results are ever stored.
        int target = targetResMap.get(originResId);
        if (target != 0) {
            return target;
        }

        String resName = resources.getResourceEntryName(originResId);
        String tmpName = getTargetResName(resName);
        // A null or empty name from the subclass is cached as a miss, so the name lookup is not
        // repeated for this ID.
        if (TextUtils.isEmpty(tmpName)) {
            noTargetResMap.add(originResId);
            return originResId;
        }

        String tmpType = resources.getResourceTypeName(originResId);
        String tmpPkg = resources.getResourcePackageName(originResId);
        // Example: drawable "bg" with target name "bg_4_pad" resolves to the drawable "bg_4_pad"
        // in the same package, or to 0 when no such entry exists.
        int tmpResId = resources.getIdentifier(tmpName, tmpType, tmpPkg);

        if (tmpResId != 0) {
            targetResMap.put(originResId, tmpResId);
        } else {
            noTargetResMap.add(originResId);
            tmpResId = originResId; // 未映射, 使用原始资源ID
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "getMapId(), resName:" + resName + ", target:" + tmpName + "" +
                    ",  find?:" + (tmpResId != originResId));
        }
        return tmpResId;
    }

    /**
     * Receives only the entry name, without type or package; returning null or empty means "no
     * mapping".
     */
    public abstract String getTargetResName(String originResName);

    /**
     * 缓存目标资源映射结果
     */
    private final SparseIntArray targetResMap = new SparseIntArray();

    /**
     * 缓存不需要映射的资源ID
     */
    private final Set<Integer> noTargetResMap = new HashSet<>();
}
