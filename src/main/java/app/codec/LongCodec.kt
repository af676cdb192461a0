/*
 * Reads and writes one untagged long; encode takes any Number, so a Double 2.9 is truncated to 2.
 */
package app.codec

public object LongCodec : Codec<Any?> {
    override fun decode(decoder: ValueReader): Long = decoder.readLong()

    public fun encodeLong(encoder: ValueWriter, value: Long): Unit =
        encoder.writeLong(value)

    @Suppress("UNCHECKED_CAST")
    override fun encode(encoder: ValueWriter, value: Any?): Unit =
        encodeLong(encoder, (value as Number).toLong())
}
