package app.lifecycle

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.CompositeConfigSource
import com.melvevex.toolkit.help.HelpViewModel

/** Builds the help centre's view model over the app-wide analytics and remote parameters. */
class HelpViewModelFactory(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HelpViewModel(analytics, remoteParameters) as T
}
