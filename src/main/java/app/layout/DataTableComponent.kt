/*
 * Builds a data table component from a values map and template, and throws StyleError when the
 * component's name is not dataTable.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class DataTableComponent(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel
) : BaseComponent(valuesMap, template) {

    companion object {}

    init {
        if (name != "dataTable") throw StyleError("Expecting component of 'dataTable', but got '$name'")
    }
}
