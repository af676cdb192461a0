/*
 * Shows one activity's campaign preview as HTML, with a spinner while it loads and a retry button
 * after a failure. On entry the screen sends the store a Retry action for the first load and
 * collects the store's effects to show error toasts. Three state fields are mapped separately with
 * distinctUntilChanged, so each only updates when its own value changes.
 */
package campaign.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.campaigns.picker.ResourceIds
import app.compose.CircularProgressBar
import app.compose.retryButton
import app.service.GetObriLixPreviewUseCase
import app.ui.Toaster
import campaigns.dashboard.Route2
import com.melvevex.newton.editor.PreviewHtmlScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx3.asFlow

@Composable
fun CampaignPreviewHtmlScreen(
  navigation: NavController,
  getObriLixPreviewUseCase: GetObriLixPreviewUseCase,
  activityId: String,
) {
  val context = LocalContext.current
  val resources = LocalResources.current
  // The initializer runs only when the owner has no instance yet, so a loaded preview survives
  // recomposition and configuration changes.
  val viewModel = viewModel { CampaignPreviewViewModel(getObriLixPreviewUseCase, activityId) }

  // Start loading the preview when the screen is first shown.
  LaunchedEffect(true) {
    viewModel.store.actions.accept(CampaignPreviewStore.Action.Retry)
  }

  LaunchedEffect(true) {
    // Effects are single events, so they become toasts rather than state; this collection is
    // cancelled when the screen leaves composition.
    viewModel.store.effects.asFlow().onEach { effect ->
      when (effect) {
        is CampaignPreviewStore.Effect.ShowFailureMessage ->
          Toaster.show(resources.getString(effect.errorMessageId), Toaster.Style.ERROR, context)
      }
    }.collect()
  }

  // A missing preview becomes an empty string, the same as the value used before the first state
  // arrives.
  val html = viewModel.store.states.map { it.previewHtmlContent ?: "" }.distinctUntilChanged().subscribeAsState("")
  val busy = viewModel.store.states.map(CampaignPreviewStore.State::isBusy).distinctUntilChanged().subscribeAsState(false)
  val canRetry = viewModel.store.states.map(CampaignPreviewStore.State::canRetry).distinctUntilChanged().subscribeAsState(false)

  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    PreviewHtmlScreen(
      html = html.value,
      navigation = navigation,
      accept = { navigation.navigate(Route2.Browser.createRoute(it)) },
    )

    if (busy.value) {
      CircularProgressBar(modifier = Modifier.align(Alignment.TopStart))
    }

    if (canRetry.value) {
      retryButton(
        message = stringResource(ResourceIds.retryLabel),
        onClick = { viewModel.store.actions.accept(CampaignPreviewStore.Action.Retry) },
      )
    }
  }
}
