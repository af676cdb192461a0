package app.richtext2

/**
 * Data class to hold link processing context.
 */
internal data class LinkContext(
  val currentOpenLink: LinkSpan?,
  val isSameLinkAsOpen: Boolean,
  val linkSpanEnd: Int,
  val shouldOpenLinkTag: Boolean,
  val linkDefaultStyles: Map<String, Any?>?,
  val filterTag: String?
)
