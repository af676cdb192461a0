package app.help

/**
 * Ids are resource ids. Actions render as buttons in list order.
 */
data class HelpCard(
    val titleId: Int,
    val descriptionId: Int,
    val iconId: Int,
    val actions: List<HelpAction>,
)
