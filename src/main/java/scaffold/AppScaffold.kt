/*
 * Wraps a Material 3 Scaffold that pairs a top app bar (the title text plus a back-arrow button)
 * with a snackbar area, and passes the caller's content the inner padding it must apply. The
 * snackbar area stacks one SnackbarHost per map entry in a Column, so several message kinds can
 * show at once.
 */
package scaffold

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R
import designsystem.SnackbarType

/**
 * A screen with a titled top bar whose back arrow calls [onNavigateBack], and one snackbar host for
 * each kind of message in [snackbarHostStates].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppScaffold(
    title: String,
    modifier: Modifier = Modifier,
    snackbarHostStates: Map<SnackbarType, SnackbarHostState> = emptyMap(),
    onNavigateBack: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The modifier goes to the Scaffold itself, so size or padding set by the caller wraps the bar
    // and the content together.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // AutoMirrored flips the arrow in right-to-left layouts, and the
                        // description comes from a string resource so screen readers announce the
                        // button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.cd_back_button))
                    }
                },
            )
        },
        snackbarHost = {
            Column {
                // Hosts stack in the map's iteration order; the default empty map leaves the
                // snackbar slot empty.
                snackbarHostStates.values.forEach { SnackbarHost(it) }
            }
        },
        content = content,
    )
}
