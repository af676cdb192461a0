/*
 * Wraps a component that must be named "dynamicContentWrapper" and exposes its name and raw
 * conditions from the nested "_dynamicContent" config.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class DynamicContentWrapper(valuesMap: ValuesMap, template: CampaignDocument.TemplateModel) :
    BaseComponent(valuesMap, template) {

    init {
        // Construction fails with StyleError for any other component name.
        if (name != "dynamicContentWrapper") {
            throw StyleError("Expecting component of 'dynamicContentWrapper', but got '$name'")
        }
    }

    class DynamicContent(
        val name: String,
        val conditions: List<Map<String, Any?>>?
    )

    /**
     * Rebuilt from the values map on every access, so later edits show up; a missing name becomes
     * "" and missing conditions stay null.
     */
    val dynamicContent: DynamicContent
        get() {
            val key = "_dynamicContent"
            val name = getNestedValue<String>("$key.name") ?: ""
            val conditions = getNestedValue<List<Map<String, Any?>>?>("$key.conditions")
            return DynamicContent(name, conditions)
        }

    companion object
}
