package res

import com.melvevex.toolkit.R

/** Strings of the screens that name them through this table. */
object Strings {
    val emptyProfilesTitle: Int = R.string.empty_profiles_title
    val emptyProfilesHint: Int = R.string.empty_profiles_hint
    val profilesRefreshError: Int = R.string.profiles_refresh_error
}
