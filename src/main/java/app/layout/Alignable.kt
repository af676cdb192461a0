/*
 * Translates the nested "align" config value to a HorizontalAlignment and back, reading and
 * writing it through the values map that ConfigReader provides.
 */
package app.layout

interface Alignable : ConfigReader {
    var alignment: HorizontalAlignment
        get() {
            val align = getNestedValue<String>("align")
            // Any other string, including a missing value, reads as Center.
            return when (align) {
                "left" -> HorizontalAlignment.Left
                "right" -> HorizontalAlignment.Right
                else -> HorizontalAlignment.Center
            }
        }
        set(newValue) {
            val align = when (newValue) {
                HorizontalAlignment.Left -> "left"
                HorizontalAlignment.Right -> "right"
                else -> "center"
            }
            values["align"] = align
        }
}
