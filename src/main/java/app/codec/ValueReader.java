/*
 * Sequential source of primitive values and Strings that a Decoder reads from.
 */
package app.codec;

public interface ValueReader {
  boolean readBoolean();

  byte readByte();

  char readChar();

  double readDouble();

  float readFloat();

  int readInt();

  long readLong();

  short readShort();

  String readString();
}
