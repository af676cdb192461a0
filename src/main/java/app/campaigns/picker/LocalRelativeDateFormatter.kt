package app.campaigns.picker

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.util2.RelativeDateFormatter

/**
 * The formatter campaign and contact rows write their dates with ("Today, 10:30"), provided by
 * the screen that hosts them. Reading it where none was provided fails at once.
 */
val LocalRelativeDateFormatter: ProvidableCompositionLocal<RelativeDateFormatter> = staticCompositionLocalOf {
    throw IllegalStateException("No RelativeDateFormatter provided")
}
