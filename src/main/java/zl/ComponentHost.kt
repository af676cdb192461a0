package zl

import android.app.Activity
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** A screen injected from the application-wide graph, which [appComponent] hands out. */
interface ComponentHost {
    fun appComponent(): AppComponent = ((this as Activity).application as ToolkitApplication).provideComponent()
}
