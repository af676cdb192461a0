/*
 * Converts an image block's fields into an ImageComponentState and writes such a state back into
 * the block, and reports whether the block differs from a given state. A video block's link is
 * forced to the VIDEO type on both paths, so a round trip compares equal. The names imageFloatLeft
 * and imageFloatRight tie the block's alignment to its float setting. The permission flags in the
 * state come from the block's mutation config and are only read, never written back.
 */
package ui

import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import app.link.LinkType

/**
 * True when any compared field differs. Name, widthUnit and the permission flags are not compared,
 * so a change to only those returns false. A video block's link is compared as the VIDEO link
 * toComponentState reads, since the block stores a video link without its type.
 */
fun ImageBlock.isStateChanged(currentComponentState: ImageComponentState) = src != currentComponentState.src
        || (if (type?.type == ImageBlock.MediaType.video) link.copy(type = LinkType.VIDEO) else link) != currentComponentState.link
        || width != currentComponentState.width
        || alignment != currentComponentState.alignment
        || isHorizontalPadding != currentComponentState.horizontalPadding
        || isVerticalPadding != currentComponentState.verticalPadding
        || collection != currentComponentState.collection
        || backgroundColor != currentComponentState.backgroundColor
        || borderPadding != currentComponentState.padding
        || padding != currentComponentState.margin
        || border != currentComponentState.border
        || cornerRadius != currentComponentState.cornerRadius

/**
 * Builds the editing state from the block's current fields, its media type, subtype and mutation
 * config.
 */
fun ImageBlock.toComponentState(): ImageComponentState {
    val currentName = name
    val currentSrc = src
    var currentLink = link
    var canAddLink = false
    val currentWidth = width
    // A link can be added only when config.mutation.link is true and the subtype is not
    // referralLogo.
    val imageOnClickEnabledOnContactCard = config.mutation.link
    var currentAlignment = alignment
    val currentHorizontalPadding = isHorizontalPadding
    val currentVerticalPadding = isVerticalPadding
    val currentCollection = collection
    val currentBackgroundColor = backgroundColor
    val currentBorderPadding = borderPadding
    val currentPadding = padding
    val currentBorder = border
    val cornerRadius = cornerRadius
    val widthUnit = widthUnit

    // Only the copy placed in the state gets the VIDEO type, and the block's own link is left as
    // it is.
    if(type?.type == ImageBlock.MediaType.video)currentLink = link.copy(type = LinkType.VIDEO)

    val subType = subType
    if (imageOnClickEnabledOnContactCard && subType != ImageBlock.referralLogo) canAddLink = true
    val canReplaceImage = config.mutation.src

    // For a block named imageFloatLeft the state shows Left even if the stored alignment is
    // Center, and for imageFloatRight it shows Right. Any other name keeps the stored alignment.
    when {
        currentName.equals("imageFloatLeft") -> {
            currentAlignment = HorizontalAlignment.Left
        }

        currentName.equals("imageFloatRight") -> {
            currentAlignment = HorizontalAlignment.Right
        }
    }

    // Arguments are positional, so their order must match the ImageComponentState constructor. The
    // component's border padding feeds the padding slot, and its inline padding the margin slot.
    return ImageComponentState(
        currentName,
        currentSrc,
        currentLink,
        currentWidth,
        currentAlignment,
        currentHorizontalPadding,
        currentVerticalPadding,
        currentCollection,
        widthUnit,
        canAddLink,
        canReplaceImage,
        currentBackgroundColor,
        currentBorderPadding,
        currentPadding,
        currentBorder,
        cornerRadius
    )
}

/**
 * Reverses toComponentState. Name, widthUnit and the two permission flags are not copied back.
 */
fun ImageBlock.applyComponentState(state: ImageComponentState) {
    this.src = state.src

    // Re-applies the VIDEO type so that a video block keeps the same link that toComponentState
    // and isStateChanged build.
    if(this.type?.type == ImageBlock.MediaType.video)this.link = state.link.copy(type = LinkType.VIDEO) else this.link = state.link
    this.width = state.width
    this.alignment = state.alignment
    this.isHorizontalPadding = state.horizontalPadding
    this.isVerticalPadding = state.verticalPadding
    this.collection = state.collection
    this.backgroundColor = state.backgroundColor
    // The state's padding and margin map back to borderPadding and padding, undoing the swap that
    // toComponentState makes.
    this.borderPadding = state.padding
    this.padding = state.margin
    // This runs after borderPadding is set, so the border copy takes the new border padding. A
    // null border stays null.
    this.border = state.border?.copy(padding = this.borderPadding)
    this.cornerRadius = state.cornerRadius

    // For a float-named block, Left gives imageFloatLeft and any other alignment, Center included,
    // gives imageFloatRight. The name itself is left unchanged.
    when {
        this.name.equals("imageFloatLeft") || this.name.equals("imageFloatRight") -> {
            this.imageFloat =
                if (this.alignment != HorizontalAlignment.Left) "imageFloatRight" else "imageFloatLeft"
        }
    }
}
