/*
 * Adds private behavior and hero values read from the item map.
 */
package app.link

class HeroItem(
    values: Map<String, Any?>
) : BaseItem(values) {
    private val behavior: String? by values
    private val hero: Boolean by values
}
