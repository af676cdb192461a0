/*
 * Fetches content for the new network id through label, then replaces the entry at index with item
 * carrying both new values.
 */
package app.sytaren

class SocialNetworkIdUpdater(
    private val list: MutableList<EditableSocialItem>,
    private val item: EditableSocialItem,
    private val index: Int,
    private val networkId: String,
    private val label: suspend (String) -> String,
) {
    suspend fun update() {
        val content = label(networkId)
        list[index] = item.copy(networkId = networkId, content = content)
    }
}
