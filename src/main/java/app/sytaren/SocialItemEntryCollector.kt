/*
 * Fetches content for the chosen icon's id through label, strips a leading "mailto:" and appends
 * the new item to the end of value.
 */
package app.sytaren

import com.melvevex.newton.editor.ConfigBase

class SocialItemEntryCollector(
    private val value: MutableList<EditableSocialItem>,
    private val label: suspend (String) -> String,
    private val entry: Map.Entry<String, ConfigBase.Config.SocialIcon>,
) {
    suspend fun collect() {
        val networkId = entry.value.id
        val result = label(networkId)
        val content = result.removePrefix("mailto:")
        value.add(EditableSocialItem(networkId, content))
    }
}
