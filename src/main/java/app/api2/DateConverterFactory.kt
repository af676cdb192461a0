/*
 * Lets Retrofit turn Date and LocalDate parameters into strings using the formatters from
 * ContactListPresenter; for any other type it returns null, so Retrofit tries its other converter
 * factories.
 */
package app.api2

import java.lang.reflect.Type
import java.time.LocalDate
import java.util.Date
import retrofit2.Converter
import retrofit2.Retrofit

class DateConverterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        // The match is on the exact class, so subclasses of Date are not converted here.
        return when (type) {
            Date::class.java -> DateStringConverter()
            LocalDate::class.java -> LocalDateStringConverter()
            else -> null
        }
    }

    private class DateStringConverter : Converter<Date, String> {
        override fun convert(value: Date): String {
            return ContactListPresenter.dateFormatter().format(value)
        }
    }

    private class LocalDateStringConverter : Converter<LocalDate, String> {
        override fun convert(value: LocalDate): String {
            return ContactListPresenter.localDateFormatter().format(value)
        }
    }
}
