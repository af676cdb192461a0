/*
 * Sink that an Encoder writes into, one value per call. It has a write method for each of
 * ValueReader's nine read methods.
 */
package app.codec;

public interface ValueWriter {
  void writeBoolean(boolean value);

  void writeByte(byte value);

  void writeChar(char value);

  void writeDouble(double value);

  void writeFloat(float value);

  void writeInt(int value);

  void writeLong(long value);

  void writeShort(short value);

  void writeString(String value);
}
