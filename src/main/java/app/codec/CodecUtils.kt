package app.codec

/**
 * Decodes a map where keys are encoded as strings and values are encoded with
 * the corresponding [AnyValueCodec].
 */
public fun ValueReader.decodeMap(): Map<String, Any?> = decodeMapWith(StringCodec, AnyValueCodec)

/**
 * Decodes a map using the given key and value decoders.
 */
public fun <K, V> ValueReader.decodeMapWith(keyDecoder: Decoder<K>, valueDecoder: Decoder<V>): Map<K, V> {
    // A negative size reads no entries and yields an empty map.
    val size = readInt()
    if (size == 0) return LinkedHashMap()
    val map = LinkedHashMap<K, V>()
    for (i in 0 until size) {
        val key = keyDecoder.decode(this)
        val value = valueDecoder.decode(this)
        // A repeated key overwrites the earlier value, so the map can hold fewer than size
        // entries.
        map[key] = value
    }
    return map
}

/**
 * Decodes a nullable string.
 */
public fun ValueReader.decodeNullableString(): String? = if (readBoolean()) readString() else null

/**
 * Decodes a set.
 */
public fun <T : Any> ValueReader.decodeSet(valueDecoder: Decoder<T>): Set<T> {
    val size = readInt()
    if (size == 0) return LinkedHashSet()
    val set = LinkedHashSet<T>()
    for (i in 0 until size) {
        val element = valueDecoder.decode(this)
        // Duplicate elements collapse, so the set may be smaller than size.
        set += element
    }
    return set
}

/**
 * Encodes an enum as its `ordinal`.
 */
public fun ValueWriter.encodeEnum(value: Enum<*>) {
    // The ordinal depends on declaration order, so reordering constants changes the encoded value.
    writeInt(value.ordinal)
}

/**
 * Encodes a map where keys are represented as strings and values are encoded
 * using the corresponding [AnyValueCodec].
 */
public fun ValueWriter.encodeMap(map: Map<String, Any?>) {
    encodeMapWith(map, StringCodec, AnyValueCodec)
}

/**
 * Encodes a map using the given key and value encoders.
 */
public fun <K, V> ValueWriter.encodeMapWith(map: Map<K, V>, keyEncoder: Encoder<K>, valueEncoder: Encoder<V>) {
    writeInt(map.size)
    for ((key, value) in map) {
        keyEncoder.encode(this, key)
        valueEncoder.encode(this, value)
    }
}

/**
 * Encodes a nullable string.
 */
public fun ValueWriter.encodeNullableString(value: String?) {
    // The presence flag comes first; decodeNullableString reads it before any string.
    writeBoolean(value != null)
    if (value != null) writeString(value)
}

/**
 * Encodes a set.
 */
public fun <T : Any> ValueWriter.encodeSet(set: Set<T>, valueEncoder: Encoder<T>) {
    writeInt(set.size)
    for (value in set) {
        valueEncoder.encode(this, value)
    }
}
