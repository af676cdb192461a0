package campaign.content

/**
 * Editor format of an email activity, as the gateway sends it in `format_type`.
 */
enum class EmailFormatType(val value: Long) {
    LEGACY_3GE(3),
    CPE(4),
    CUSTOM_CODE(5),
    V7(7),
}
