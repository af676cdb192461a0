package onboarding

import androidx.compose.ui.graphics.Color
import com.melvevex.toolkit.R
import welcome.WelcomeItem

/** The welcome pages DelegateActivity shows to a user who has never signed in. */
fun firstTimeUserPages(): List<WelcomeItem> = listOf(
    WelcomeItem(R.string.welcome_first_title, R.string.welcome_first_description, R.drawable.welcome_image, R.drawable.welcome_wave, Color(0xFFE8F5E9), "S:Welcome First Time"),
)

/** The welcome pages DelegateActivity shows to a user who has signed in before. */
fun returningUserPages(): List<WelcomeItem> = listOf(
    WelcomeItem(R.string.welcome_returning_title, R.string.welcome_returning_description, R.drawable.welcome_image, R.drawable.welcome_wave, Color(0xFFE3F2FD), "S:Welcome Returning"),
)
