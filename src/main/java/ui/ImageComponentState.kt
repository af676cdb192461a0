/*
 * Stores one image component's settings in read-only properties, except the two var flags for
 * replacing the image and adding a link; as a TextStyleProvider it hands out its margin.
 */
package ui

import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import app.layout.Insets2
import app.layout.Spacing
import app.layout.TextStyleProvider
import app.link.Color2
import app.link.Link

/**
 * As a data class, equality, hashCode and copy use all sixteen properties, including both var
 * flags, so changing a flag changes the hash.
 */
data class ImageComponentState(
    val component: String,
    val src: String,
    val link: Link,
    val width: Int,
    val alignment: HorizontalAlignment,
    val horizontalPadding: Boolean,
    val verticalPadding: Boolean,
    val collection: ImageBlock.Collection?,
    val widthUnit: String?,
    var canReplaceImage: Boolean,
    var canAddLink: Boolean,
    val backgroundColor: Color2?,
    val padding: Spacing,
    val margin: Insets2,
    val border: ImageBlock.BlockBorder?,
    val cornerRadius: ImageBlock.CornerRadius
) : TextStyleProvider {
    /**
     * The style returned is the margin Insets2 itself, not a text style.
     */
    override fun getStyle(): Insets2 = margin
}
