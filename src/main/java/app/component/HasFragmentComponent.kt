package app.component

import androidx.fragment.app.Fragment
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** A fragment injected from the application-wide graph; [component] is that graph. */
interface HasFragmentComponent {
    val component: AppComponent
        get() = ((this as Fragment).requireActivity().application as ToolkitApplication).provideComponent()
}
