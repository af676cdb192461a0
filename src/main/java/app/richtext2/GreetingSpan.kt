package app.richtext2

/**
 * Renderable span that carries a greeting, its type, separator, secondary text and value.
 */

class GreetingSpan(
    val greeting: String,
    val greetingType: String,
    val separator: String,
    val secondary: String,
    val greetingValue: String,
    isInteractive: Boolean,
    renderForPublish: String,
    spanText: String)

  : RenderableSpan(spanText, isInteractive, renderForPublish)
{
    /**
     * Keeps the constructor's spanText as a property; the base class receives the same string.
     */
    val spanText4: String = spanText
}  // end of GreetingSpan
