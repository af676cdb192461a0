package app.di2

import android.os.Bundle
import f4.n_2

/**
 * Optional configuration parameters.
 *
 * @param modifier Optional modifier
 * @param deepLink Optional deeplink bundle
 */
data class OptionalParams(val modifier: n_2 = n_2, val deepLink: Bundle? = null)
