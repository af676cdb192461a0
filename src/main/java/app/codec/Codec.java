package app.codec;

/**
 * Joins both directions so a single object can encode and decode.
 */
public interface Codec extends Encoder,
  Decoder {

}
