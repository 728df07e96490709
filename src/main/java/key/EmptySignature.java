package key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A no-op signature that never changes, and adds no additional data to the cache key.
 */
public final class EmptySignature implements Key {

    /**
     * Shared instance: it holds no state, so one object can serve every caller, and all instances
     * hash to the same digest contribution.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Returns a empty immutable signature that adds no additional data to the cache key.
     */
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves the digest untouched, so a key combined with this signature digests the same as the
     * key alone.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
