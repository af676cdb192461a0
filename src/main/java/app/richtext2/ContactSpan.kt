package app.richtext2

/**
 * A [RenderableSpan] that carries the data of a contact reference.
 */
class ContactSpan(
  val dataKind: String?,
  val dataDisplayName: String,
  val dataId: String,
  val dataProperty: String,
  val isEnabled: Boolean,
  val dataContactDetail: String,
  isInteractive: Boolean,
  renderForPublish: String,
  val spanText: String
) : RenderableSpan(spanText, isInteractive, renderForPublish)
