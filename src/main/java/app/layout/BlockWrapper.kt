/*
 * Block whose component name must be "blockWrapper"; any other name throws StyleError during
 * construction.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class BlockWrapper(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel,
) : BaseBlock(valuesMap, template) {

    init {
        if (name != "blockWrapper") {
            throw StyleError("Expecting component of 'blockWrapper', but got '$name'")
        }
    }

    companion object {
    }
}
