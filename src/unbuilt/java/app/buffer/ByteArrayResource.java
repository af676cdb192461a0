package app.buffer;

import cd.v_2;

import wd.k_2;

public class ByteArrayResource implements v_2 {
  private final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    // The array is kept by reference, and getSize reports its full length.
    this.bytes = (byte[]) k_2.e(bytes);
  }

  @Override
  public Class d() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return this.bytes;
  }

  /**
   * The size is the whole array length, counted in bytes.
   */
  @Override
  public int getSize() {
    return this.bytes.length;
  }

  @Override
  public void b() {
  }
}
