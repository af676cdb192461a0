/*
 * Describes a change of one type to one or more ids, with an optional tag.
 */
package app.changeevent

data class ChangeEvent(val changeType: ChangeType, val ids: List<String>, val tag: String? = null) {
    constructor(
        changeType: ChangeType,
        id: String,
        tag: String? = null,
    ) : this(changeType, listOf(id), tag)
}
