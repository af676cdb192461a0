package resources

import android.content.Context
import android.content.res.Resources
import com.melvevex.toolkit.R
import sdk.AppContextHolder

/** The application's context, as the photo editor's layer list reads its theme through it. */
object AppContext {
    @JvmStatic
    fun get(): Context = AppContextHolder.getAppContext()
}

/** The application's resources. */
object AppResources {
    @JvmStatic
    fun get(): Resources = AppContextHolder.getAppContext().resources
}

/** Colours used when the editor's theme names none. */
object DefaultColors {
    @JvmField
    val canvasColor = R.color.imgly_canvas_color
}

/** Theme attributes the photo editor reads. */
object ThemeAttrs {
    @JvmField
    val canvasColor = R.attr.imgly_canvas_color
}
