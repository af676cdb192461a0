/*
 * Glide Resource wrapping a non-null byte array: get returns that same array, getSize its length,
 * and recycle has nothing to release.
 */
package app.buffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
  private final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    // checkNotNull throws on a null argument, so get and getSize never see a null array.
    this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
  }

  @Override
  public Class getResourceClass() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return this.bytes;
  }

  @Override
  public int getSize() {
    return this.bytes.length;
  }

  @Override
  public void recycle() {
  }
}
