package app.util2

import android.app.Activity

/** The activity hosting a Compose screen, handed down to the composables that need it. */
class ActivityProvider(val activity: Activity)
