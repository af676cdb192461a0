package ui

import app.link.Color

/**
 * Only modifier may be null; every other field must be supplied.
 */
data class LayoutBorderComponentState(
    val color: Color,
    val background: Color,
    val modifier: String?,
    val width: Int,
    val dashed: Boolean,
    val children: List<QiComponent>
)
