/*
 * Writes each value in the fixed binary form of java.io.DataOutput, the counterpart of
 * DataInputDecoder, which must read values in the same order.
 */
package app.codec

import java.io.DataOutput

/**
 * A [ValueWriter] that writes values to a [DataOutput] instance.
 *
 * @param output The [DataOutput] instance to write values to.
 */
internal class DataOutputEncoder(private val output: DataOutput) : ValueWriter {

    override fun writeDouble(value: Double) {
        output.writeDouble(value)
    }

    override fun writeByte(value: Byte) {
        output.writeByte(value.toInt())
    }

    override fun writeLong(value: Long) {
        output.writeLong(value)
    }

    override fun writeShort(value: Short) {
        output.writeShort(value.toInt())
    }

    override fun writeBoolean(value: Boolean) {
        // A boolean takes a full byte, 1 or 0; the reader treats any nonzero byte as true.
        output.writeByte(if (value) 1 else 0)
    }

    override fun writeFloat(value: Float) {
        output.writeFloat(value)
    }

    override fun writeChar(value: Char) {
        output.writeChar(value.code)
    }

    override fun writeInt(value: Int) {
        output.writeInt(value)
    }

    override fun writeString(value: String) {
        // writeUTF writes a two-byte length, so strings whose encoding exceeds 65535 bytes throw.
        output.writeUTF(value)
    }
}
