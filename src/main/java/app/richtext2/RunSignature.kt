package app.richtext2

/** Signature fragments derived from the run's span set. */
private data class RunSignature(
    val styleSignature: String,
    val linkSignature: String,
    val dataSpans: List<String>,
    val nonStyleSpans: List<String>
)
