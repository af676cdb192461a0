/*
 * Turns Account objects to and from JSON objects with the keys username, environment and
 * social_login. fromJson reads the keys in any order, skips unknown ones and records in a bit mask
 * which optional keys were found. When both optional keys are present the normal constructor is
 * called; otherwise the Kotlin defaults constructor is called, found by reflection and cached, so
 * the missing fields get their declared defaults. toJson always writes all three keys.
 */
package com.melvevex.appconnect

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON serializer for [Account]
 */
class AccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Account>() {
    /**
     * The index of each name here is the case number that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("username", "environment", "social_login")

    private val usernameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "username")

    private val environmentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "environment")

    private val socialLoginAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "socialLogin")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Account)"
    }

    @Volatile
    private var constructorCache: Constructor<Account>? = null

    override fun fromJson(reader: JsonReader): Account {
        var username: String? = null
        var environment: String? = null
        var socialLogin: Boolean = false

        // Starts with all bits set. Reading environment clears bit 1 (value 2) and reading
        // social_login clears bit 2 (value 4); a set bit tells the defaults constructor to use
        // that parameter's default.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for username is rejected right away; a key that is
                    // absent is caught later by missingProperty.
                    username = usernameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                    "username", reader)
                }
                1 -> {
                    environment = environmentAdapter.fromJson(reader)
                    mask1 = mask1 and 2.inv()
                }
                2 -> {
                    socialLogin = socialLoginAdapter.fromJson(reader) ?: throw Util.unexpectedNull("socialLogin",
                    "social_login", reader)
                    mask1 = mask1 and 4.inv()
                }
            }
        }
        reader.endObject()

        // -1 with bits 1 and 2 cleared equals 0xFFFFFFF9, so this fast path runs only when both
        // environment and social_login were present.
        if (mask1 == 0xFFFFFFF9.toInt()) {
            return Account(
                username = username ?: throw Util.missingProperty("username", "username", reader),
                environment = environment,
                socialLogin = socialLogin,
            )
        }

        val localConstructor = constructorCache
                ?: (Account::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                ).also { constructorCache = it }
        // For example, {"username":"user1"} leaves the mask at -1, so environment falls back to
        // null and socialLogin to false.
        return localConstructor.newInstance(
                username ?: throw Util.missingProperty("username", "username", reader),
                environment,
                socialLogin,
                mask1,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Account?) {
        if (value == null) {
            // A null Account is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        usernameAdapter.toJson(writer, value.username)
        writer.name("environment")
        environmentAdapter.toJson(writer, value.environment)
        writer.name("social_login")
        socialLoginAdapter.toJson(writer, value.socialLogin)
        writer.endObject()
    }
}
