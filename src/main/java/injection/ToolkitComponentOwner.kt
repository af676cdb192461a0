package injection

import android.app.Activity
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** A screen injected from the application-wide graph: [component] hands that graph out. */
interface ToolkitComponentOwner {
    fun component(): AppComponent = ((this as Activity).application as ToolkitApplication).provideComponent()
}
