package app.codec

public object DoubleCodec : Codec<Any?> {
    override fun decode(decoder: ValueReader): Double = decoder.readDouble()

    public fun encodeDouble(encoder: ValueWriter, value: Double): Unit =
        encoder.writeDouble(value)

    /**
     * Any Number is accepted and widened, e.g. Int 3 is written as 3.0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun encode(encoder: ValueWriter, value: Any?): Unit =
        encodeDouble(encoder, (value as Number).toDouble())
}
