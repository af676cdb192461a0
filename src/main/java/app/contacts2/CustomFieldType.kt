package app.contacts2

/**
 * Value class wrapping the type of a custom field as a raw [String].
 *
 * Well-known values are available as companion properties. Type values not listed
 * there are kept as-is.
 *
 * @property value The raw string value of the custom field type.
 */
@JvmInline
value class CustomFieldType(
    val value: String
) {
    /**
     * Any string is accepted, and equality compares the wrapped string exactly, so "String" is not
     * equal to stringType.
     */
    companion object {
        /**
         * These exact lowercase strings are what the adapter reads and writes, so changing one
         * changes the value that gets sent.
         */
        private val STRING_TYPE = CustomFieldType("string")
        private val DATE_TYPE = CustomFieldType("date")
        private val ADVANCED_DATE_TYPE = CustomFieldType("advanced_date")
        private val SINGLE_SELECT_TYPE = CustomFieldType("single_select")
        private val MULTI_SELECT_TYPE = CustomFieldType("multi_select")
        private val BOOLEAN_TYPE = CustomFieldType("boolean")
        private val DATETIME_TYPE = CustomFieldType("datetime")
        private val CURRENCY_TYPE = CustomFieldType("currency")
        private val NUMBER_TYPE = CustomFieldType("number")
        private val TEXT_AREA_TYPE = CustomFieldType("text_area")

        // Built-in custom field types.

        /**
         * Field type for plain string values.
         */
        val stringType: CustomFieldType get() = STRING_TYPE

        /**
         * Field type for date values.
         */
        val dateType: CustomFieldType get() = DATE_TYPE

        /**
         * Field type for advanced date values.
         */
        val advancedDateType: CustomFieldType get() = ADVANCED_DATE_TYPE

        /**
         * Field type for single-select values.
         */
        val singleSelectType: CustomFieldType get() = SINGLE_SELECT_TYPE

        /**
         * Field type for multi-select values.
         */
        val multiSelectType: CustomFieldType get() = MULTI_SELECT_TYPE

        /**
         * Field type for boolean values.
         */
        val booleanType: CustomFieldType get() = BOOLEAN_TYPE

        /**
         * Field type for datetime values.
         */
        val datetimeType: CustomFieldType get() = DATETIME_TYPE

        /**
         * Field type for currency values.
         */
        val currencyType: CustomFieldType get() = CURRENCY_TYPE

        /**
         * Field type for numeric values.
         */
        val numberType: CustomFieldType get() = NUMBER_TYPE

        /**
         * Field type for long-form text area values.
         */
        val textAreaType: CustomFieldType get() = TEXT_AREA_TYPE
    }
}
