package com.melvevex.toolkit.help

import analytics.CompositeAnalytics
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.CompositeConfigSource
import app.prefs.RemoteParameterPrefs
import com.melvevex.toolkit.R
import com.melvevex.toolkit.help.HelpViewModel.HelpAction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpViewModelTest {

    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("remote", Context.MODE_PRIVATE)
    private val viewModel = HelpViewModel(CompositeAnalytics(), CompositeConfigSource(listOf(RemoteParameterPrefs(prefs))))

    @Test
    fun helpCardActionsOpenTheUrlsOfTheRemoteHelpCenterConfig() {
        val seen = viewModel.actions.test()
        // Without the help-center config a URL action does nothing.
        viewModel.onActionClicked(R.id.help_card_action_knowledge_browse)
        prefs.edit().putString("help_center_urls",
            """{"customer_support_url":"https://help.example/call","knowledge_base_url":"https://help.example/kb"}""").commit()

        viewModel.onActionClicked(R.id.help_card_action_knowledge_browse)
        viewModel.onActionClicked(R.id.help_card_action_call_customer_support)
        viewModel.onActionClicked(R.id.help_card_action_how_to_add_widgets)

        seen.assertValues(
            HelpAction.LaunchHelpUrl("https://help.example/kb"),
            HelpAction.LaunchHelpUrl("https://help.example/call"),
            HelpAction.LaunchHowToAddWidgetsGuide,
        )
    }
}
