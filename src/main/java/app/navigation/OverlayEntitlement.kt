package app.navigation

/** One feature's entitlement: whether the account has it, and whether its overlay stays shown. */
data class OverlayEntitlement(
    val isEntitled: Boolean,
    val isShownForever: Boolean,
)
