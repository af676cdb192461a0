package app.richtext2

/*
 *  IdTextSpan
 *
 *  A renderable span that pairs an id with the text displayed for it.
 */

class IdTextSpan(
    val id: String,
    val displayText: String,   // Text displayed for the id
    isInteractive: Boolean,
    renderForPublish: String,
    spanText: String)

  : RenderableSpan(spanText, isInteractive, renderForPublish)
{
    /**
     * Holds the same spanText string that is passed to the base class.
     */
    val spanText5: String = spanText
}  // end of IdTextSpan
