/*
 * Holds a campaign document model together with its template model.
 */
package preview

import app.link.CampaignDocument

data class PreviewDocument(
    val doc: CampaignDocument.DocumentModel,
    val template: CampaignDocument.TemplateModel
)
