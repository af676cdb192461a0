/*
 * Returns the name unchanged; no check or change is applied.
 */
package app.text

fun validateName(name: String): String {
    return name
}
