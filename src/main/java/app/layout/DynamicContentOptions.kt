/*
 * Holds the flattened fields of one dynamic content branch, with the clause kind kept as an enum.
 */
package app.layout

/**
 * Options describing one branch of a dynamic content wrapper.
 */
data class DynamicContentOptions(
    val cpeId: String,
    val wrapperName: String,
    val branchType: String,
    val clauseType: ClauseType,
    val clauseLeftValue: String?,
    val clauseRightValue: String?,
    val clauseValue: String?
) {
    enum class ClauseType(val value: String) {
        EQUALITY("equality"),
        NOT_EMPTY("notEmpty");

        companion object {
            fun fromType(type: String): ClauseType {
                // Matches on the exact string, so "notEmpty" gives NOT_EMPTY, while "", "NotEmpty"
                // or any unknown string gives EQUALITY.
                return values().firstOrNull { it.value == type } ?: EQUALITY
            }
        }
    }
}
