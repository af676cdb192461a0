/*
 * Three match modes; lowerName returns the constant's name in lowercase, such as "any".
 */
package app.contacts.list

enum class MatchMode {
    All,
    None,
    Any;

    fun lowerName(): String = name.lowercase()
}
