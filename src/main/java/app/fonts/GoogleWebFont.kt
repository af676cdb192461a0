/*
 * Font entry: required name; link, fallback and family may be null.
 */
package app.fonts

data class GoogleWebFont (
    val name: String,
    val link: String?,
    val fallback: String?,
    val family: String?
)
