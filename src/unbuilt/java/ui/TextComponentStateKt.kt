package ui

import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import app.link.LinkType

/**
 * True when any compared field differs. Name, widthUnit and the permission flags are not compared,
 * so a change to only those returns false.
 */
fun ImageBlock.isStateChanged(currentComponentState: ImageComponentState) = src != currentComponentState.src
        || link != currentComponentState.link
        || width != currentComponentState.width
        || alignment != currentComponentState.alignment
        || horizontalPadding != currentComponentState.horizontalPadding
        || verticalPadding != currentComponentState.verticalPadding
        || collection != currentComponentState.collection
        || backgroundColor != currentComponentState.backgroundColor
        || padding != currentComponentState.padding
        || margin != currentComponentState.margin
        || border != currentComponentState.border
        || cornerRadius != currentComponentState.cornerRadius

fun ImageBlock.toComponentState(): ImageComponentState {
    val currentName = name
    val currentSrc = src
    var currentLink = link
    var canAddLink = false
    val currentWidth = width
    val imageOnClickEnabledOnContactCard = this.permissions.image.canAddLink
    var currentAlignment = alignment
    val currentHorizontalPadding = horizontalPadding
    val currentVerticalPadding = verticalPadding
    val currentCollection = collection
    val currentBackgroundColor = backgroundColor
    val currentBorderPadding = padding
    val currentPadding = margin
    val currentBorder = border
    val cornerRadius = cornerRadius
    val widthUnit = widthUnit

    // Video media always carries a VIDEO link type in the state, whatever type the stored link
    // has.
    if(type == ImageBlock.MediaType.video)currentLink = link.copy(type = LinkType.VIDEO)

    val subType = subType
    // Links may be added only when permission allows it and the image is not the referral logo.
    if (imageOnClickEnabledOnContactCard && subType != ImageBlock.referralLogoName) canAddLink = true
    val canReplaceImage = permissions.image.canReplace

    // The float image names fix the alignment, overriding the stored value.
    when {
        currentName.equals("imageFloatLeft") -> {
            currentAlignment = HorizontalAlignment.Left
        }

        currentName.equals("imageFloatRight") -> {
            currentAlignment = HorizontalAlignment.Right
        }
    }

    // Arguments are positional, so their order must match the ImageComponentState constructor. The
    // component's padding feeds the border padding, and its margin feeds the padding slot.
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

fun ImageBlock.applyComponentState(state: ImageComponentState) {
    this.src = state.src

    if(this.type == ImageBlock.MediaType.video)this.link = state.link.copy(type = LinkType.VIDEO) else this.link = state.link
    this.width = state.width
    this.alignment = state.alignment
    this.horizontalPadding = state.horizontalPadding
    this.verticalPadding = state.verticalPadding
    this.collection = state.collection
    this.backgroundColor = state.backgroundColor
    this.padding = state.padding
    this.margin = state.margin
    // The border takes the padding assigned just above, so this line must stay after that
    // assignment.
    this.border = state.border?.copy(padding = this.padding)
    this.cornerRadius = state.cornerRadius

    when {
        // A float image's name follows its alignment: Left gives imageFloatLeft, and any other
        // alignment renames it imageFloatRight.
        this.name.equals("imageFloatLeft") || this.name.equals("imageFloatRight") -> {
            this.name =
                if (this.alignment != HorizontalAlignment.Left) "imageFloatRight" else "imageFloatLeft"
        }
    }
}
