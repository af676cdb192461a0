package app.richtext2

/**
 * A [RenderableSpan] that carries the data of an account reference.
 */
class AccountSpan(
  val dataKind: String?,
  val dataDisplayName: String,
  val dataId: String,
  val dataProperty: String,
  val dataAccountDetail: String,
  isInteractive: Boolean,
  renderForPublish: String,
  val spanText: String,
) : RenderableSpan(spanText, isInteractive, renderForPublish)
