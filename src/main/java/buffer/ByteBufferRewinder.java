package buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import a0.e_2;

/**
 * Rewinds {@link ByteBuffer}s.
 */
public class ByteBufferRewinder implements e_2 {

  public final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public void b() {
    // Do nothing.
  }

  @Override
  public ByteBuffer a() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  /**
   * Factory for producing {@link ByteBufferRewinder}s from {@link ByteBuffer}s.
   */
  public static class ByteBufferFactory implements e_2.a_2 {
    @Override
    public e_2 b(Object data) {
      return build((ByteBuffer) data);
    }

    /**
     * Wraps the same buffer without copying, so every rewinder over it shares the position.
     */
    public e_2 build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @Override
    public Class a() {
      return ByteBuffer.class;
    }
  }
}
