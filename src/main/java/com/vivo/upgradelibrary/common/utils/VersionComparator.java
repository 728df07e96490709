/*
 * Orders numeric version-code strings in descending order.
 */
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.util.Comparator;

/**
 * 升级弹窗忽略版本比较类，按版本号从大到小排序
 *
  */
public final class VersionComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        int ret = 0;
        String lhs = (String)o1;
        String rhs = (String)o2;

        try {
            int lhsvercode = Integer.parseInt(rhs);
            int rhsvercode = Integer.parseInt(lhs);
            // Returns the right value minus the left, e.g. "5" against "9" gives 4, so "9" sorts
            // first; a parse failure returns 0, making the two strings equal.
            ret = lhsvercode - rhsvercode;
        } catch (Exception e) {
            Logger.logError("ExtendUtils", "compare version error " + e.getMessage());
        }

        return ret;
    }
}
