/*
 * Turns each condition stored on a dynamic content wrapper into one DynamicContentOptions,
 * carrying the wrapper's tag and name alongside the branch type and clause fields.
 */
package app.layout

/**
 * Extracts the dynamic content options from the given dynamic content wrapper.
 */
fun DynamicContentWrapper.toDynamicContentOptions(): List<DynamicContentOptions> {
    // Null conditions give an empty list rather than failing.
    return dynamicContent.conditions
        ?.map { condition ->
            val branch = condition["branch"] as MutableMap<String, String>

            val statement = branch["statement"] as MutableMap<String, String>
            // Branch and statement must be maps or the casts throw, but a clause may be absent,
            // leaving every clause field null.
            val clause = statement["clause"] as? MutableMap<String, String>

            // A missing clause type passes "" to fromType, which yields EQUALITY.
            DynamicContentOptions(
                cpeId = tag,
                wrapperName = dynamicContent.name,
                branchType = branch["type"]!!,
                clauseType = DynamicContentOptions.ClauseType.fromType(
                    clause?.get("type") ?: ""
                ),
                clauseLeftValue = clause?.get("leftValue"),
                clauseRightValue = clause?.get("rightValue"),
                clauseValue = clause?.get("value")
            )
        } ?: emptyList()
}
