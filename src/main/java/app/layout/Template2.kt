/*
 * Block for the template component; construction throws StyleError unless its name is exactly
 * "template".
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class Template2(
    valuesMap: Map<String, Any?>,
    template : CampaignDocument.TemplateModel,
) : BaseBlock(valuesMap, template) {

    init {
        if (name != "template") {
            throw StyleError("Expecting component of 'template', but got '$name'")
        }
    }

    companion object {
    }
}
