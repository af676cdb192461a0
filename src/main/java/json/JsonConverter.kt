/*
 * Converts between JSON text and objects through one lazily built Gson that maps camelCase fields
 * to snake_case keys, rethrowing every failure as JsonConversionException.
 */
package json

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

object JsonConverter {
    private val gson: Gson by lazy {
        GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }

    fun fromJson(json: String, type: Class<*>): Any = try {
        // Blank input becomes "{}", yielding an object with default fields instead of null.
        val fixedJson = json.ifBlank { "{}" }
        gson.fromJson(fixedJson, type)
    } catch (e: Exception) {
        throw JsonConversionException(e)
    }

    fun toJson(obj: Any): String = try {
        gson.toJson(obj)
    } catch (e: Exception) {
        throw JsonConversionException(e)
    }

    /**
     * Round-trips through Gson text, so keys follow the snake_case policy.
     */
    fun Any.toJsonObject(): JSONObject = JSONObject(toJson(this))
}
