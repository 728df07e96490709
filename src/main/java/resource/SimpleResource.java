package resource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A simply resource wrapping an arbitrary object for implementers of {@link
 * Resource} that do not need to do any cleanup or have special recycle logic. Note - this class
 * will not do any equality or hash code checking, it will just return the object it was
 * constructed with.
 *
 * @param <T> The type of object wrapped by this resource.
 */
public abstract class SimpleResource<T> implements Resource<T> {
  public final T data;

  public SimpleResource(T data) {
    this.data = Preconditions.checkNotNull(data);
  }

  /**
   * Returns the {@link Class} of the data contained in this resource.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Class<T> getResourceClass() {
    // Returns the runtime class of the data, which may be a subclass of T, so the cast is
    // unchecked.
    return (Class<T>) data.getClass();
  }

  /**
   * Returns the data passed into {@link #SimpleResource(Object)}.
   */
  @Override
  public final T get() {
    return data;
  }

  /**
   * Returns 1.
   */
  @Override
  public final int getSize() {
    // Fixed at 1 whatever the data holds, so any size accounting counts each resource as one unit.
    return 1;
  }

  /**
   * Does nothing.
   */
  // Do nothing by default.
  @Override
  public void recycle() { }
}
