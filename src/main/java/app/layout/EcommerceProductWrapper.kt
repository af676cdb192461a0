/*
 * Wraps a component that must be named "ecommerceProductWrapper", rejecting any other name with
 * StyleError at construction.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class EcommerceProductWrapper(valuesMap: ValuesMap, template: CampaignDocument.TemplateModel) :
    BaseComponent(valuesMap, template) {

    init {
        if (name != "ecommerceProductWrapper") {
            throw StyleError("Expecting component of 'ecommerceProductWrapper', but got '$name'")
        }
    }

    companion object {
        /**
         * Set once, when the companion object is first used.
         */
        val componentType: String = ComponentType.checkType("ecommerce-product")
    }
}
