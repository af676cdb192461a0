package app.util.function

import android.app.Activity
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.ToolkitApplication

/** An activity injected from the application-wide graph; [component] is that graph. */
interface HasComponent {
    val component: AppComponent
        get() = ((this as Activity).application as ToolkitApplication).provideComponent()
}
