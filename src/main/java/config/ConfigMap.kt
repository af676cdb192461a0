package config

import app.config.CompositeConfigSource
import org.json.JSONObject

/**
 * The remote parameter [key] as JSON text: a map value is written out as a JSON object, text is
 * returned as stored; null when the parameter is unset.
 */
fun configMap(source: CompositeConfigSource, key: String): String? =
    when (val value = source.getValue(key)) {
        null -> null
        is Map<*, *> -> JSONObject(value).toString()
        else -> value.toString()
    }
