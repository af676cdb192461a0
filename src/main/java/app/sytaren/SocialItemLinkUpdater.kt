/*
 * Stores the raw text at index, then passes label the network id and a link. Email text gains a
 * "mailto:" prefix unless it already has one; any other text goes through Link.normalizeUri.
 */
package app.sytaren

import app.link.Link

class SocialItemLinkUpdater(
    private val list: MutableList<EditableSocialItem>,
    private val item: EditableSocialItem,
    private val index: Int,
    private val mailto: String,
    private val label: suspend (String, String) -> Unit,
) {
    suspend fun update() {
        list[index] = item.copy(content = mailto)
        val link = if (item.networkId == "email" && !mailto.startsWith("mailto:"))
            "mailto:$mailto" else {
            Link.normalizeUri(mailto)
        }
        label(item.networkId, link)
    }
}
