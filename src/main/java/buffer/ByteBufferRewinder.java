/*
 * Lets Glide reread a ByteBuffer from its start. The factory wraps each buffer, and rewindAndGet
 * moves that same buffer's position back to zero before returning it.
 */
package buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

/**
 * Rewinds {@link ByteBuffer}s.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

  public final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }

  @Override
  public ByteBuffer rewindAndGet() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  /**
   * Factory for producing {@link ByteBufferRewinder}s from {@link ByteBuffer}s.
   */
  public static class ByteBufferFactory implements DataRewinder.Factory<ByteBuffer> {
    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
