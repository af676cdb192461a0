package cancellation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.design.TextRiseButton
import cancellation.CancelSubscriptionViewModel.CancelEffect
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/** The last step: the cancellation went through; Done leaves the flow. */
@Composable
fun CancellationConfirmationScreen(
    vm: CancelSubscriptionViewModel,
    onDone: () -> Unit,
) {
    val state by vm.state.collectAsStateWithLifecycle()

    LaunchedEffect(Unit) {
        vm.confirmCancel()
    }

    LaunchedEffect(Unit) {
        vm.effects.collect { effect ->
            if (effect is CancelEffect.ExitCancellationFlow) onDone()
        }
    }

    Scaffold(containerColor = RiseTheme.colors.bg.white) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(RiseTheme.spacing.medium),
            verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.medium),
        ) {
            CancellationStepIndicator(selectedIndex = state.currentStep, count = state.totalSteps)
            Text(
                text = stringResource(R.string.cancel_confirmation_title),
                color = RiseTheme.colors.text.primary,
                fontWeight = FontWeight.Bold,
                style = RiseTheme.typography.title,
            )
            state.formattedConfirmationDate?.let {
                Text(
                    text = stringResource(R.string.cancel_confirmation_body, it),
                    color = RiseTheme.colors.text.secondary,
                    style = RiseTheme.typography.body,
                )
            }
            TextRiseButton(
                text = stringResource(R.string.cancel_confirmation_done),
                onClick = { vm.onDone() },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
