/*
 * Lets Retrofit turn enum values into request strings, such as query or path parameters, by using
 * each constant's Moshi @Json name instead of its Kotlin name.
 */
package app.api2

import com.squareup.moshi.Json
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class EnumJsonAdapterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (type is Class<*>) {
            if (type.isEnum) {
                return Converter<Any?, String> { value -> encodeEnum(value) }
            }
        }
        return super.stringConverter(type, annotations, retrofit)
    }

    private fun encodeEnum(value: Any?): String = jsonName(value as Enum<*>)

    private fun jsonName(e: Enum<*>): String {
        try {
            // A constant without @Json makes getAnnotation return null and the name access throws,
            // which the catch rethrows as IllegalArgumentException; a constant marked @Json(name =
            // "active") becomes "active".
            return (e.javaClass.getField(e.name)
                .getAnnotation(Json::class.java))
                .name
        } catch (ex: Exception) {
            val msg = "Failed to convert enum $e. Missing @Json annotation on an enum member?"
            throw IllegalArgumentException(msg, ex)
        }
    }
}
