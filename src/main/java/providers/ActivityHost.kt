package providers

import android.app.Activity

/** The activity that hosts a Compose screen, handed down to the composables that need it. */
class ActivityHost(val activity: Activity)
