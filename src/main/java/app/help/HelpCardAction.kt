/*
 * Holds the resource ids for one help card action and its label.
 */
package app.help

import androidx.annotation.IdRes
import androidx.annotation.StringRes

class HelpCardAction(@IdRes val id: Int, @StringRes val labelId: Int)
