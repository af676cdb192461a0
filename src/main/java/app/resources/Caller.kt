package app.resources

import com.melvevex.toolkit.R

/** What openCustomTab's web view fallback shows when its caller passes no title. */
internal object Caller {
    val defaultWebViewTitle = R.string.web_view_default_title
}
