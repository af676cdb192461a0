/*
 * Normalizes analytics parameter names and values and turns property maps into Bundles of strings.
 * The public functions delegate to the private helpers, and the strict flag decides whether a name
 * over 40 characters throws or is cut to 40.
 */
package analytics

import android.os.Bundle
import app.util2.AppLog
import org.json.JSONException
import java.util.Locale

/**
 * Example: "Screen Name:Tab$" becomes "Screen_Name_Tab" and then "screen_name_tab"; the
 * 40-character check runs on the name before lowercasing.
 */
private fun formatParamName(name: String, strict: Boolean): String {
    var resultName = "[: ]".toRegex()
            //replace ':' and ' ' by '_'
            .replace(name, "_")
            // remove '$' chars
            .replace("$", "")

    if (resultName.length > 40) {
        AppLog.error("Param name exceeded 40 characters: $resultName")
        if (strict) {
            throw IllegalArgumentException("Param name exceeded 40 characters: $resultName")
        }
        resultName = resultName.substring(0, 40)
    }
    return resultName.lowercase(Locale.US)
}

/**
 * Null passes through as null, and a 150-character value keeps its first 100 characters.
 */
private fun truncateParamValue(value: String?): String? {
    var result = value
    if (value != null && value.length > 100) {
        result = value.substring(0, 100)
    }
    return result
}

private fun convertMapToBundle(map: Map<String, Any?>, strict: Boolean): Bundle {
    val bundle = Bundle()
    try {
        for (key in map.keys) {
            val value = map.getValue(key)
            // Each value goes through toString(), so a null value is stored as the string "null".
            // Two keys that normalize to the same name leave only the one iterated last. An
            // IllegalArgumentException from a strict name check is not caught here and reaches the
            // caller.
            bundle.putString(formatParamName(key, strict), truncateParamValue(value.toString()))
        }
    } catch (e: JSONException) {
        AppLog.logErrorWithException(e, "Unable to convert Map to Bundle")
    }
    return bundle
}

fun normalizeParamName(name: String, strict: Boolean): String {
    return formatParamName(name, strict)
}

fun normalizeParamValue(value: String?): String? {
    return truncateParamValue(value)
}

fun toBundle(properties: Map<String, Any?>, strict: Boolean): Bundle {
    return convertMapToBundle(properties, strict)
}
