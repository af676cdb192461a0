/*
 * Encodes any supported primitive, String or null as an int tag (the ValueType ordinal) followed
 * by the value's payload, and decodes by reading that tag first and dispatching on it. Encode and
 * decode must agree on tag order, so reordering ValueType entries makes earlier data decode as the
 * wrong type.
 */
package app.codec

import app.codec.ValueType.*

/**
 * A value codec that knows all supported primitive and atomic types.
 */
public object AnyValueCodec : Codec<Any?> {

    // The tag is read as an int to match encodeEnum, which writes the ordinal with writeInt; a tag
    // outside the enum's range throws from the array index.
    override fun decode(decoder: ValueReader): Any? = when (ValueType.values()[decoder.readInt()]) {
        TYPE_BOOLEAN -> decoder.readBoolean()
        TYPE_BYTE -> decoder.readByte()
        TYPE_SHORT -> decoder.readShort()
        TYPE_INT -> decoder.readInt()
        TYPE_LONG -> decoder.readLong()
        TYPE_FLOAT -> decoder.readFloat()
        TYPE_DOUBLE -> decoder.readDouble()
        TYPE_CHAR -> decoder.readChar()
        TYPE_STRING -> decoder.readString()
        TYPE_NULL -> null
    }

    override fun encode(encoder: ValueWriter, value: Any?) {
        // Branch order matters only for null; any other type, such as BigDecimal, falls through to
        // IllegalArgumentException.
        when (value) {
            is Boolean -> {
                encoder.encodeEnum(TYPE_BOOLEAN)
                encoder.writeBoolean(value)
            }

            is Byte -> {
                encoder.encodeEnum(TYPE_BYTE)
                encoder.writeByte(value)
            }

            is Short -> {
                encoder.encodeEnum(TYPE_SHORT)
                encoder.writeShort(value)
            }

            is Int -> {
                encoder.encodeEnum(TYPE_INT)
                encoder.writeInt(value)
            }

            is Long -> {
                encoder.encodeEnum(TYPE_LONG)
                encoder.writeLong(value)
            }

            is Float -> {
                encoder.encodeEnum(TYPE_FLOAT)
                encoder.writeFloat(value)
            }

            is Double -> {
                encoder.encodeEnum(TYPE_DOUBLE)
                encoder.writeDouble(value)
            }

            is Char -> {
                encoder.encodeEnum(TYPE_CHAR)
                encoder.writeChar(value)
            }

            is String -> {
                encoder.encodeEnum(TYPE_STRING)
                encoder.writeString(value)
            }

            // Null writes only its tag with no payload, and decode returns null right after
            // reading that tag.
            null -> {
                encoder.encodeEnum(TYPE_NULL)
            }

            else -> throw IllegalArgumentException("Unsupported value type: ${value::class.java}")
        }
    }
}
