package app.richtext2

/** Context computed while closing the current run. */
internal data class RunEndContext(
    val characterNext: Int,
    val paragraphEndIndex: Int,
    val styleSignature: String,
    val linkSignature: String,
    val filterTag: String?,
    val normalizedDefaultStyles: Map<String, Any?>?,
    val defaultSpanFirstSeen: Map<String, Any?>,
    val shouldOpenLinkTag: Boolean
)
