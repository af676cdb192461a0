package res

import com.melvevex.toolkit.R

/** Layouts of the screens that name them through this table. */
object Layouts {
    val fragmentProfilePicker: Int = R.layout.frag_profile_picker
}
