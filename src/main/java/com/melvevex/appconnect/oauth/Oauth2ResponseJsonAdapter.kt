/*
 * Converts between JSON and Oauth2Response through Moshi, reading and writing access_token,
 * token_type and expires_in. Reading fills three locals and records each field's presence in a bit
 * mask. It builds the object directly when all three appeared, or through Kotlin's defaults
 * constructor otherwise. That constructor is found by reflection and cached in a volatile field.
 * Writing emits all three keys, nulls included.
 */
package com.melvevex.appconnect.oauth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for Oauth2Response.
 */
internal class Oauth2ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Oauth2Response>() {

    private val options = JsonReader.Options.of("access_token", "token_type", "expires_in")

    @Volatile
    private var constructorRef: Constructor<Oauth2Response>? = null

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "accessToken")

    /**
     * expires_in maps to a primitive int, so a JSON null cannot be stored and is rejected below.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Integer.TYPE, setOf(), "expiresIn")

    override fun fromJson(reader: JsonReader): Oauth2Response {
        reader.beginObject()

        var accessToken: String? = null
        var tokenType: String? = null
        var expiresIn: Int = 0
        // Bits 1, 2 and 4 clear as access_token, token_type and expires_in are seen, and unknown
        // keys leave the mask unchanged.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> accessToken = stringAdapter.fromJson(reader).also { mask = mask and 1.inv() }
                1 -> tokenType = stringAdapter.fromJson(reader).also { mask = mask and 2.inv() }
                // The bit clears before the null check, but the throw ends the whole read anyway.
                2 -> expiresIn = intAdapter.fromJson(reader).also { mask = mask and 4.inv() }
                    ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
                else -> Unit
            }
        }
        reader.endObject()

        // Example: {"access_token":"a","expires_in":60} leaves the mask at ~5, not ~7. The
        // defaults constructor then runs with bit 2 set, so token_type takes its default of null.
        if (mask == 7.inv()) {
            return Oauth2Response(accessToken, tokenType, expiresIn)
        } else {
            val ctor = constructorRef ?: Oauth2Response::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorRef = it }

            return ctor.newInstance(accessToken, tokenType, expiresIn, mask, null)
        }
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: Oauth2Response?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)

        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)

        writer.name("expires_in")
        intAdapter.toJson(writer, value.expiresIn)

        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Oauth2Response").append(')')
    }
}
