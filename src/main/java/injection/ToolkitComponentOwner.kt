package injection

import android.app.Activity
import androidx.fragment.app.Fragment
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** A screen (activity or fragment) injected from the application-wide graph: [component] hands that graph out. */
interface ToolkitComponentOwner {
    fun component(): AppComponent =
        ((if (this is Fragment) requireActivity() else this as Activity).application as ToolkitApplication).provideComponent()
}
