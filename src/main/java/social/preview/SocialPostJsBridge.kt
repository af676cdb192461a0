/*
 * Exposes three JavaScript-callable methods to a WebView page, each delegating to a constructor
 * lambda that supplies post content or reports injection success or errors.
 */
package social.preview

import android.webkit.JavascriptInterface

class SocialPostJsBridge(
    private val socialPostContent: () -> String?,
    private val successCallback: () -> Unit,
    private val errorCallback: (Throwable?, String?) -> Unit
) {
    @JavascriptInterface fun getSocialPostContent(): String? = socialPostContent()
    @JavascriptInterface fun onInjectSocialPostContentSuccess() = successCallback()
    /**
     * The page can only send a message string, so the throwable argument is always null on this
     * path.
     */
    @JavascriptInterface fun onSocialPreviewError(errorMsg: String?) = errorCallback(null, errorMsg)
}
