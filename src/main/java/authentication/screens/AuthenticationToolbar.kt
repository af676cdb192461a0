/*
 * Draws a white top app bar with a bold title and a back button, and pads it below the status bar.
 * AuthenticationToolbar passes the title to titleText and the callback to backButton. Tapping the
 * button runs the caller's callback directly, and no state is kept between compositions.
 */
package authentication.screens

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/**
 * TopAppBar and TopAppBarDefaults need the opt-in because they are experimental Material 3 API.
 * The status bar padding is added to the caller's modifier, so a caller's own modifier settings
 * are kept.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AuthenticationToolbar(
    title: String,
    modifier: Modifier = Modifier,
    onBackNavigation: () -> Unit
) {
    // The title and navigation icon share the black content colour. titleText also sets that
    // same colour explicitly.
    TopAppBar(
        modifier = modifier.statusBarsPadding(),
        title = { titleText(title) },
        navigationIcon = { backButton(onBackNavigation) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            navigationIconContentColor = Color.Black,
            titleContentColor = Color.Black,
        ),
    )
}

/**
 * Copies the theme's large style instead of replacing it, so only the colour, the 18sp size and
 * the bold weight change. Every other text setting still comes from RiseTheme.
 */
@Composable
private fun titleText(title: String) {
    Text(
        text = title,
        modifier = Modifier.wrapContentSize(),
        style = RiseTheme.typography.large.copy(
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        ),
    )
}

@Composable
private fun backButton(
    onBackNavigation: () -> Unit,
) {
    // The label is read here because stringResource must be called in composable context, and the
    // semantics block below is not composable.
    val contentDescription = stringResource(R.string.cd_back_button)
    // The icon content is a lambda taken from AuthenticationToolbarSingletons.instance and cast to
    // a no-argument composable.
    IconButton(
        onClick = onBackNavigation,
        // Exposes the back button's label through the semantics tree
        modifier = Modifier.semantics { this.contentDescription = contentDescription },
        content = AuthenticationToolbarSingletons.instance.toolbarLambda as @Composable () -> Unit,
    )
}
