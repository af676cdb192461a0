package app.codec;

public interface Decoder<T> {
  /**
   * Reads one value of the codec's type.
   */
  T decode(ValueReader reader);
}
