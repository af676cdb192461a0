package app.api2

import java.lang.reflect.Type

class EnumJsonAdapterFactory : u80.h_2.a_2() {
    override fun e(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: u80.y_2
    ): u80.h_2<*, *>? {
        // Only enum classes get this converter. Every other type goes to the superclass.
        if (type is Class<*>) {
            if (type.isEnum) {
                return u80.h_2<Any?, String> { value -> encodeEnum(value) }
            }
        }
        return super.e(type, annotations, retrofit)
    }

    private fun encodeEnum(value: Any?): String = jsonName(value as Enum<*>)

    private fun jsonName(e: Enum<*>): String {
        try {
            // For a constant without the annotation getAnnotation returns null, so reading name
            // throws and is caught below.
            return (e.javaClass.getField(e.name)
                .getAnnotation(bx.g_2::class.java))
                .name
        } catch (ex: Exception) {
            val msg = "Failed to convert enum $e. Missing @Json annotation on an enum member?"
            println(msg)
            return ""
        }
    }
}
