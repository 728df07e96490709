/*
 * Glide transformation that returns the given resource as is, ignoring context and size, and
 * writes nothing into the disk cache key digest. One shared instance is exposed through INSTANCE
 * and get().
 */
package resource;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import transform.Transformation;

public final class IdentityTransformation implements Transformation {
  public static final Transformation INSTANCE = new IdentityTransformation();

  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation get() {
    return (IdentityTransformation) INSTANCE;
  }

  @Override
  public Resource transform(
      Context context, Resource resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Nothing to do.
  }
}
