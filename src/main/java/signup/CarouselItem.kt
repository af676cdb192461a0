/*
 * One carousel entry: title and description string resource IDs plus a Lottie animation string.
 */
package signup

import androidx.annotation.StringRes

internal data class CarouselItem(
    @StringRes val title: Int,
    @StringRes val description: Int,
    val lottieAnimation: String
)
