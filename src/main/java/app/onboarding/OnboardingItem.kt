package app.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One onboarding page: its text, its image and the label of the button under it. */
data class OnboardingItem(
    @StringRes val textRes: Int,
    @DrawableRes val imageRes: Int,
    @StringRes val buttonTextRes: Int,
)
