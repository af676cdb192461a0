/*
 * Exposes a spacer component's height from its values map with a default of 10, and rejects any
 * map whose name is not spacer.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class SpacerComponent(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel
) : BaseComponent(valuesMap, template) {

    companion object {
        val typeName = ComponentType.checkType("spacer")
    }

    init {
        if (name != "spacer") throw StyleError("Expecting component of 'spacer', but got '$name'")
    }

    private val ranges = mutableMapOf(
        "height" to 10..100,
    )

    var height: Int
        get() = get<Int>("height") ?: 10
        set(value) {
            // Setting 10 on a map without a height entry adds no key.
            if (value != height) values["height"] = value
        }
}
