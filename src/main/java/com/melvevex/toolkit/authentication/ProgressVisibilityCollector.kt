/*
 * Maps the view model's state to its isBusy flag and writes it to the progress bar: VISIBLE while
 * busy, GONE otherwise. It needs the fragment's binding to exist.
 */
package com.melvevex.toolkit.authentication

import android.view.View
import app.auth.binding.collectFlowIn
import kotlinx.coroutines.CoroutineScope

internal class ProgressVisibilityCollector(private val fragment: AuthenticationFragment) {
    suspend fun collect(scope: CoroutineScope) {
        scope.collectFlowIn(
            fragment.viewModel.state,
            { it.isBusy }
        ) { visible ->
            fragment.getBinding().progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
