package app.accountdetails

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class ContextActionCoroutine(
    private val context: Context,
    private val effect: AccountDetailsViewModel.AccountEffect
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException for any other AccountEffect, so build this only with
        // OpenExternalUrl.
        val url = (effect as AccountDetailsViewModel.AccountEffect.OpenExternalUrl).url
        openUrl(context, url)
    }
}
