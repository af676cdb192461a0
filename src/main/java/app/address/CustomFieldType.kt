package app.address

/**
 * Wraps the raw type string. Outside this module the only instances are the constants in the
 * companion; the mapping of gateway types keeps an unknown raw type. Two instances are equal when
 * their wrapped strings are equal.
 */
@JvmInline
value class CustomFieldType internal constructor(val value: String) {
    companion object {
        /**
         * Custom field type for strings.
         */
        val string: CustomFieldType = CustomFieldType("string")

        /**
         * Custom field type for dates.
         */
        val date: CustomFieldType = CustomFieldType("date")

        /**
         * Custom field type for advanced date fields.
         */
        val advancedDate: CustomFieldType = CustomFieldType("advanced_date")

        /**
         * Custom field type for single select fields.
         */
        val singleSelect: CustomFieldType = CustomFieldType("single_select")

        /**
         * Custom field type for multi select fields.
         */
        val multiSelect: CustomFieldType = CustomFieldType("multi_select")

        /**
         * Custom field type for true/false values.
         */
        val boolean: CustomFieldType = CustomFieldType("boolean")

        /**
         * Custom field type for date and time values.
         */
        val datetime: CustomFieldType = CustomFieldType("datetime")

        /**
         * Custom field type for currency values.
         */
        val currency: CustomFieldType = CustomFieldType("currency")

        /**
         * Custom field type for numeric values.
         */
        val number: CustomFieldType = CustomFieldType("number")

        /**
         * Custom field type for text areas.
         */
        val textArea: CustomFieldType = CustomFieldType("text_area")
    }
}
