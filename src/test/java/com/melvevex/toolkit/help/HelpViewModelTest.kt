package com.melvevex.toolkit.help

import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melvevex.toolkit.R
import com.melvevex.toolkit.help.HelpViewModel.HelpAction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The help cards open the pages of the app's help centre config, or the widgets guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpViewModelTest {

    private val viewModel = HelpViewModel(CompositeAnalytics(),
        CompositeConfigSource(listOf(RemoteConfigSource(FirebaseRemoteConfig.getInstance())))) // the app's Remote Config

    @Test
    fun helpCardActionsOpenTheirPageOrTheWidgetsGuide() {
        val seen = viewModel.actions.test()

        viewModel.onActionClicked(R.id.help_card_action_call_customer_support)
        viewModel.onActionClicked(R.id.help_card_action_how_to_add_widgets)

        seen.assertValues(HelpAction.LaunchHelpUrl("https://app.mailer.example/help/contact"), HelpAction.LaunchHowToAddWidgetsGuide)
    }
}
