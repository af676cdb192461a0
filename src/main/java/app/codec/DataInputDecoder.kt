package app.codec

import java.io.DataInput

/**
 * A [ValueReader] that reads values from a [DataInput] instance.
 *
 * @param input The [DataInput] instance to read values from.
 */
internal class DataInputDecoder(private val input: DataInput) : ValueReader {

    /**
     * Any nonzero byte reads as true, not only the 1 that writeBoolean produces.
     */
    override fun readBoolean(): Boolean = input.readByte().toInt() != 0

    override fun readByte(): Byte = input.readByte()

    override fun readChar(): Char = input.readChar()

    override fun readDouble(): Double = input.readDouble()

    override fun readFloat(): Float = input.readFloat()

    override fun readInt(): Int = input.readInt()

    override fun readLong(): Long = input.readLong()

    override fun readShort(): Short = input.readShort()

    /**
     * Reads DataInput's modified UTF-8 with its two-byte length prefix.
     */
    override fun readString(): String = input.readUTF()
}
