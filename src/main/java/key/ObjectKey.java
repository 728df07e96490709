package key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

/**
 * A key that wraps an object: equals and hashcode delegate to the object,
 * and the digest is built from the object's toString.
 */
public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Null is rejected here, so equals, hashCode and updateDiskCacheKey never need their own null
        // checks.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two keys whose objects print the same text give the same digest even when equals says
        // they differ, so toString must stay consistent with equality.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Equality rests only on the wrapped object, matching hashCode below; an ObjectKey
            // never equals the bare object it wraps.
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + '}';
    }
}
