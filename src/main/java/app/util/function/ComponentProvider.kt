package app.util.function

import android.app.Activity
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** An activity that takes the application-wide graph through [getComponent]. */
interface ComponentProvider {
    fun getComponent(): AppComponent =
        ((this as Activity).application as ToolkitApplication).provideComponent()
}
