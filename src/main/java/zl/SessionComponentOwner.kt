package zl

import android.app.Activity
import app.di4.SessionComponent
import com.melvevex.toolkit.ToolkitApplication

/** An activity injected from the signed-in account's graph; [sessionComponent] is that graph. */
interface SessionComponentOwner {
    fun sessionComponent(): SessionComponent =
        requireNotNull(((this as Activity).application as ToolkitApplication).getAppGraph()) {
            "No account is signed in"
        }
}
