/*
 * Reads and writes a string with no type tag, unlike AnyValueCodec; decodeMap uses it for keys.
 */
package app.codec

public object StringCodec : Codec<String> {
    override fun decode(decoder: ValueReader): String = decoder.readString()

    public fun encodeString(encoder: ValueWriter, value: String): Unit =
        encoder.writeString(value)

    override fun encode(encoder: ValueWriter, value: String): Unit =
        encodeString(encoder, value)
}
