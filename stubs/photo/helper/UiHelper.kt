/*
 * Stand-in for the img.ly SDK's UI helper of a themed editor context (not in the first commit,
 * imported through a placeholder name). The editor activity makes one per theme; it holds the
 * themed context.
 */
package helper

import android.content.Context

class UiHelper(val context: Context)
