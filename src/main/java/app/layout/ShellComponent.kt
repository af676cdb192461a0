/*
 * Builds a shell component from a values map and template, throwing StyleError whenever the name
 * is not "shell".
 */
package app.layout

import app.link.CampaignDocument.TemplateModel
import app.link.StyleError

class ShellComponent(valuesMap: Map<String, Any?>, template: TemplateModel) :
    BaseComponent(valuesMap, template) {
    companion object {}

    init {
        if (name != "shell") {
            throw StyleError("Expecting component of 'shell', but got '${name}'")
        }
    }

}
