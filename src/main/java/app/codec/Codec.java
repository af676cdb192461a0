/*
 * Joins Encoder and Decoder so one object both writes and reads values of type T.
 */
package app.codec;

public interface Codec<T> extends Encoder<T>,
  Decoder<T> {

}
