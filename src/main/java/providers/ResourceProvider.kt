package providers

import android.content.res.Resources

/** The resources a Compose screen reads its texts from, handed down to the composables that need them. */
class ResourceProvider(val resources: Resources)
