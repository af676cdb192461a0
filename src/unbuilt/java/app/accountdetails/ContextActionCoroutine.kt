package app.accountdetails

import android.content.Context
import s30.p0_2

internal class ContextActionCoroutine(
    private val context: Context,
    private val effect: AccountDetailsViewModel.AccountEffect
) : suspend (p0_2) -> Unit {
    override suspend operator fun invoke(scope: p0_2) {
        // The cast throws ClassCastException for any other AccountEffect, so build this only with
        // OpenExternalUrlEffect.
        val url = (effect as AccountDetailsViewModel.AccountEffect.OpenExternalUrlEffect).url
        openUrl(context, url)
    }
}
