/*
 * Pairs a dynamic content option with a mutable selection flag.
 */
package preview

import app.layout.DynamicContentOptions

data class DcPreviewOptions(
    val option: DynamicContentOptions,
    var isSelected: Boolean = false
)
