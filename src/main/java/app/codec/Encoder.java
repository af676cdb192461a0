package app.codec;

public interface Encoder<T> {
  /**
   * Writes one value of the codec's type.
   */
  void encode(ValueWriter writer, T data);
}
