package app.codec;

public interface Encoder {
  /**
   * Accepts any Object, so the data type is not checked at compile time.
   */
  void encode(ValueWriter writer, Object data);
}
