/*
 * Glide DataRewinder for ByteBuffer, plus the factory that builds one per buffer. rewindAndGet
 * sets the position back to 0 and returns the same buffer; cleanup does nothing.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public ByteBuffer rewindAndGet() {
    // Only the position moves and the limit stays. For example, a buffer read up to 100 of limit
    // 500 can be read again from 0.
    this.buffer.position(0);
    return this.buffer;
  }

  @Override
  public void cleanup() {

  }

  public static class ByteBufferRewinderFactory
    implements DataRewinder.Factory<ByteBuffer> {

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }
  }
}
