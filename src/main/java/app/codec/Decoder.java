package app.codec;

public interface Decoder {
  /**
   * Returns an untyped Object; the caller casts it to the type it expects.
   */
  Object decode(ValueReader reader);
}
