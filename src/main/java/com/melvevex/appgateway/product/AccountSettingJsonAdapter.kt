/*
 * Maps AccountSetting to and from a JSON object with the keys setting and value. setting is
 * required: an explicit null or a missing key aborts parsing with an exception from Util. Only
 * value is tracked in the mask, through bit 1. When value is present the primary constructor is
 * used. Otherwise the cached default-argument constructor supplies value's default.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AccountSettingJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountSetting>() {
    /**
     * Index 0 is setting and index 1 is value, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("setting", "value")
    /**
     * Non-null String type, so a JSON null for setting is answered with unexpectedNull below.
     */
    private val settingAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "setting"
    )
    private val valueAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "value"
    )
    /**
     * Reflective constructor cached after the first object that omits value.
     */
    @Volatile
    private var constructorRef: Constructor<AccountSetting>? = null

    /**
     * 36 is the exact length of the result: 21 + 14 + 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AccountSetting").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountSetting {
        reader.beginObject()
        var setting: String? = null
        var value: String? = null
        // Each cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No mask bit is cleared here, because setting has no default and must come
                    // from the JSON.
                    setting = settingAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("setting", "setting", reader)
                }
                1 -> {
                    value = valueAdapter.fromJson(reader)
                    // An explicit JSON null also clears this bit, so it counts as present and not
                    // as absent.
                    mask0 = mask0 and (0x00000002.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffd is -1 with only bit 1 cleared, meaning value was seen.
        if (mask0 == 0xfffffffd.toInt()) {
            return AccountSetting(
                    setting = setting ?: throw Util.missingProperty("setting", "setting", reader),
                    value = value
            )
        }
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor = this.constructorRef ?: AccountSetting::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For {"setting":"a"} the mask stays -1, so value takes its default of null; a missing
        // setting still throws here.
        return localConstructor.newInstance(
                setting ?: throw Util.missingProperty("setting", "setting", reader),
                value,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountSetting?) {
        // A null AccountSetting can only be written through a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("setting")
        settingAdapter.toJson(writer, value_.setting)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
