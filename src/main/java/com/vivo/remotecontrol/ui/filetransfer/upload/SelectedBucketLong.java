/*
 * Long-valued sparse map whose single-key get returns 0 instead of null, so callers can add to a
 * total without a null check.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload;

import androidx.collection.LongSparseArray;

/**
 * Per-bucket totals keyed by bucket id, like utils.SelectedBucket but with long values (sizes in
 * bytes). Missing keys read as 0.
 */
public class SelectedBucketLong extends LongSparseArray<Long> {
    @Override
    public Long get(long key) {
        return super.get(key, 0L);
    }
}
