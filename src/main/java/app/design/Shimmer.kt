package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.modifiers.shimmer as shimmerWhile

/** The design shimmer under the name the reporting cards call: shown while isLoading. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Modifier.shimmer(isLoading: Boolean, durationMillis: Int): Modifier = shimmerWhile(isLoading)
