package app.richtext2

/** Context computed while closing the current run. */
private data class RunEndContext(
    val characterNext: Int,
    val paragraphEndIndex: Int,
    val styleSignature: String,
    val linkSignature: String,
    val filterTag: String?,
    val normalizedDefaultStyles: Map<String, String>?,
    val defaultSpanFirstSeen: Map<String, Boolean>,
    val shouldOpenLinkTag: Boolean
)
