package buffer;

import c0.v_2;

import y0.i_2;

/**
 * A resource for wrapping byte arrays.
 */
public class ByteArrayResource implements v_2 {

  public final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    this.bytes = (byte[]) i_2.d(bytes);
  }

  @Override
  public Class a() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return bytes;
  }

  @Override
  public int getSize() {
    // Size is the array length in bytes.
    return bytes.length;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
