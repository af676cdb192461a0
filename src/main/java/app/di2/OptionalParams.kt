package app.di2

import android.os.Bundle
import androidx.compose.ui.Modifier

/**
 * Optional configuration parameters.
 *
 * @param modifier Optional modifier
 * @param deepLink Optional deeplink bundle
 */
data class OptionalParams(val modifier: Modifier = Modifier, val deepLink: Bundle? = null)
