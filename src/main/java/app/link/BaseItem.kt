/*
 * Exposes item fields read lazily from the map; a missing key throws NoSuchElementException on
 * access.
 */
package app.link

abstract class BaseItem(
    values: Map<String, Any?>
) {
    val label: String? by values
    val description: String? by values
    val thumbnail: String? by values
    val fragment: Map<String, Any?>? by values

    override fun toString(): String {
        return "${javaClass.simpleName}(label: $label, desc: $description)"
    }

}
