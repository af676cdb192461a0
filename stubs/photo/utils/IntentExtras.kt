/*
 * Stands in for the img.ly SDK's typed intent-extra helpers (not in the first commit): write and
 * read one value of a known class under a key.
 */
package utils

import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import kotlin.reflect.KClass

fun Intent.writeExtra(key: String, type: KClass<*>, value: Any?) {
    when (value) {
        null -> removeExtra(key)
        is Parcelable -> putExtra(key, value)
        is Serializable -> putExtra(key, value)
        else -> throw IllegalArgumentException("${type.java.name} can not be put into an intent")
    }
}

@Suppress("DEPRECATION")
fun Intent.readExtra(key: String, type: KClass<*>): Any? =
    if (Parcelable::class.java.isAssignableFrom(type.java)) {
        setExtrasClassLoader(type.java.classLoader)
        getParcelableExtra<Parcelable>(key)
    } else {
        getSerializableExtra(key)
    }
