/*
 * Wraps a component that must be named "footer", rejecting any other name with StyleError.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class FooterWrapper(valuesMap: ValuesMap, template: CampaignDocument.TemplateModel) :
    BaseComponent(valuesMap, template) {

    init {
        if (name != "footer") {
            throw StyleError("Expecting component of 'footer', but got '$name'")
        }
    }

    companion object {
        val componentType: String = ComponentType.checkType("footer")
    }
}
