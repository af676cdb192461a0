package app.richtext2

import android.text.style.CharacterStyle

/** Signature fragments derived from the run's span set. */
internal data class RunSignature(
    val styleSignature: String,
    val linkSignature: String,
    val dataSpans: List<CharacterStyle>,
    val nonStyleSpans: List<CharacterStyle>
)
