/*
 * Walks three fixed levels below the document root, from shells to panels to content wrappers. It
 * flattens the options of each wrapper into one list, in tree order. Nodes of other types at any
 * level are skipped.
 */
package app.link

import app.layout.DynamicContentWrapper
import app.layout.ShellComponent
import app.layout.ShellPanelComponent
import app.layout.toDynamicContentOptions
import app.layout.DynamicContentOptions
import app.link.CampaignDocument.DocumentModel

fun DocumentModel.collectLinks(): List<DynamicContentOptions> {
    return root.children
        .filterIsInstance<ShellComponent>()
        .flatMap { it.children.filterIsInstance<ShellPanelComponent>() }
        .flatMap { it.children.filterIsInstance<DynamicContentWrapper>() }
        .flatMap { it.toDynamicContentOptions() }
}
