package cancellation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.auth.binding.showErrorMessage
import app.compose.StateConfirmAlertDialog
import app.compose.UiState
import app.compose.stateSaver
import app.design.TextRiseButton
import app.design.applyScreenPadding
import cancellation.CancelSubscriptionViewModel.CancelEffect
import cancellation.CancelSubscriptionViewModel.Companion.getReasonResId
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/**
 * The third step: the user picks why they cancel (with a comment for "other", id 60) and submits
 * the cancellation; a submitted cancellation goes on to the confirmation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancellationReasonsScreen(
    navHostController: NavHostController,
    vm: CancelSubscriptionViewModel,
    onDismiss: () -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    val configuration = LocalConfiguration.current
    val state by vm.state.collectAsStateWithLifecycle()
    val alertDialog = rememberSaveable(stateSaver = stateSaver) { mutableStateOf<UiState>(UiState.Idle) }

    LaunchedEffect(Unit) {
        vm.showReasons()
    }

    LaunchedEffect(Unit) {
        vm.effects.collect { effect ->
            when (effect) {
                is CancelEffect.ExitCancellationFlow -> onDismiss()
                is CancelEffect.NavigateToNextStep -> navHostController.navigate(CancellationScreen.Confirmation)
                is CancelEffect.NavigateBack -> navHostController.popBackStack()
                is CancelEffect.OpenUrl -> onOpenUrl(effect.url)
                is CancelEffect.ShowError -> context.showErrorMessage(resources.getString(effect.messageResId))
                is CancelEffect.ShowErrorAlert -> alertDialog.value = UiState.Active(
                    title = resources.getString(effect.titleId),
                    description = resources.getString(effect.messageResId),
                    positiveActionLabel = resources.getString(effect.buttonLabel),
                )
                is CancelEffect.DialPhoneNumber -> Unit
            }
        }
    }

    StateConfirmAlertDialog(
        state = alertDialog.value,
        onPositiveAction = { alertDialog.value = UiState.Idle; vm.navigateBack() },
        onDismiss = { alertDialog.value = UiState.Idle; vm.navigateBack() },
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { vm.navigateBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.cd_back_button))
                    }
                },
                actions = {
                    IconButton(onClick = { vm.onClose() }) {
                        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close))
                    }
                },
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier.applyScreenPadding(configuration)
                    .navigationBarsPadding()
                    .padding(RiseTheme.spacing.medium)
            ) {
                TextRiseButton(
                    text = stringResource(R.string.cancel_reasons_submit),
                    onClick = { vm.submitCancellation() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.isBusy,
                )
            }
        },
        containerColor = RiseTheme.colors.bg.white,
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopCenter) {
            Column(
                modifier = Modifier.applyScreenPadding(configuration)
                    .padding(horizontal = RiseTheme.spacing.medium)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.small),
            ) {
                CancellationStepIndicator(selectedIndex = state.currentStep, count = state.totalSteps)
                Spacer(Modifier.height(RiseTheme.spacing.medium))
                Text(
                    text = stringResource(R.string.cancel_reasons_title),
                    color = RiseTheme.colors.text.primary,
                    fontWeight = FontWeight.Bold,
                    style = RiseTheme.typography.title,
                )
                state.reasons.forEach { reason ->
                    val label = reason.getReasonResId()?.let { stringResource(it) } ?: reason.description
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable(role = Role.RadioButton) {
                            vm.reasonChangeHandler(reason.id)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = state.selectedReasonId == reason.id, onClick = null)
                        Text(text = label.orEmpty(), style = RiseTheme.typography.body, color = RiseTheme.colors.text.primary)
                    }
                }
                // Only "other" asks for a comment, and only its comment is sent.
                if (state.selectedReasonId == 60) {
                    OutlinedTextField(
                        value = state.otherReasonComment,
                        onValueChange = vm.commentChangeHandler,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(stringResource(R.string.cancel_reasons_other_hint)) },
                    )
                }
            }
            if (state.isBusy) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
