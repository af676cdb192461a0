package preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Shows the rendered HTML of a template full screen under a toolbar (the template's title, and its
 * name below). Back or the toolbar's up arrow closes it. In preview mode links in the HTML do not
 * navigate away.
 */
class TemplatePreviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        val toolbar = Toolbar(context).apply {
            title = args.getString(ARG_TOOLBAR_TITLE)
            subtitle = args.getString(ARG_FOLDER_NAME)
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }
        val webView = WebView(context).apply {
            if (args.getBoolean(ARG_PREVIEW)) {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = true
                }
            }
            loadDataWithBaseURL(null, args.getString(ARG_HTML).orEmpty(), "text/html", "UTF-8", null)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(android.graphics.Color.WHITE)
            isClickable = true
            addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    companion object {
        private const val ARG_HTML = "html"
        private const val ARG_PREVIEW = "preview"
        private const val ARG_ACTIVITY_NAME = "activityName"
        private const val ARG_TOOLBAR_TITLE = "activityToolbarTitle"
        private const val ARG_FOLDER_NAME = "folderName"

        fun newInstance(
            html: String,
            preview: Boolean,
            activityName: String,
            activityToolbarTitle: String,
            folderName: String?,
        ) = TemplatePreviewFragment().apply {
            arguments = bundleOf(
                ARG_HTML to html,
                ARG_PREVIEW to preview,
                ARG_ACTIVITY_NAME to activityName,
                ARG_TOOLBAR_TITLE to activityToolbarTitle,
                ARG_FOLDER_NAME to folderName,
            )
        }
    }
}
