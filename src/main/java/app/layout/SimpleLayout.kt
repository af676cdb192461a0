/*
 * A layout component that adds nothing to BaseComponent.
 */
package app.layout

import app.link.CampaignDocument.TemplateModel

class SimpleLayout(valuesMap: Map<String, Any?>, template: TemplateModel) :
    BaseComponent(valuesMap, template)
