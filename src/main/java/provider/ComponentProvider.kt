package provider

import android.app.Activity
import androidx.fragment.app.Fragment
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** A screen (activity or fragment) that takes the application-wide graph through [getComponent]. */
interface ComponentProvider {
    fun getComponent(): AppComponent {
        val app = when (this) {
            is Fragment -> requireActivity().application
            else -> (this as Activity).application
        }
        return (app as ToolkitApplication).provideComponent()
    }
}
