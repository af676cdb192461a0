/*
 * Shows a waiting screen while a push approval is pending. It hosts a view-binding layout inside a
 * Compose Scaffold through AndroidView, with a title toolbar above it. A DisposableEffect starts a
 * pulsing fade on the layout's waiting view and stops it when the screen leaves. A LaunchedEffect
 * passes the view model's SignInEffect events to ScreenEventLoop.EventCollector, which writes the
 * challenge number and the dialog flag that this screen holds in saveable state. When the flag is
 * set and a number exists, an alert dialog shows that number.
 */
package authentication.screens

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import app.auth2.SignInViewModel
import app.binding.MfaPushVerificationBinding
import app.text2.spannedToAnnotatedString
import com.melvevex.authentication.model.Authenticator
import com.melvevex.toolkit.R
import ui.theme.RiseTheme
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Pantalla que espera la aprobación de la notificación push y muestra el número
 * de verificación cuando el ViewModel lo solicita.
 */
@Composable
fun PushVerifyScreen(
    viewModel: SignInViewModel,
    navController: NavHostController,
    authenticator: Authenticator,
    modifier: Modifier = Modifier
)
{
    val context = LocalContext.current
    val resources = LocalResources.current
    // The layout is inflated once per composition entry and kept by remember, so the AndroidView
    // factory and the animation effect act on the same views across recompositions.
    val binding = remember { MfaPushVerificationBinding.inflate(LayoutInflater.from(context)) }
    // Keyed on Unit, so the animation starts once when the screen enters composition, and the
    // returned AnimationDisposable clears it when the screen leaves.
    DisposableEffect(Unit) { bindAnimationEffect(binding, this) }
    // The flag and the number are held with rememberSaveable, so their values are restored when
    // the activity is recreated.
    val showDialog = rememberSaveable { createFlagState() }
    val challengeNumber = rememberSaveable { createNumberState() }
    // Keyed on a constant, so collection starts once and is cancelled when the screen leaves
    // composition. Events that are not SignInEffect are filtered out before the collector sees
    // them.
    LaunchedEffect(true) {
        viewModel.events.filterIsInstance<SignInViewModel.SignInEffect>().collect(ScreenEventLoop.EventCollector(resources, context, navController, challengeNumber, showDialog))
    }
    // The dialog needs both the flag set and a non-null number. Dismissing clears only the flag,
    // so the last number stays stored until the next challenge overwrites it.
    if (readFlag(showDialog)) {
        readNumber(challengeNumber)?.let {
            // The number is formatted into the string resource and the result is parsed as
            // legacy-mode HTML. The parsed text is then converted to an AnnotatedString for the
            // Compose Text.
            val text = spannedToAnnotatedString(HtmlCompat.fromHtml(resources.getString(R.string.mfa_secret_challenge_message, it), HtmlCompat.FROM_HTML_MODE_LEGACY))
            NumberChallengeDialog(text) { dismissFlag(showDialog) }
        }
    }
    val backgroundColor = Color.White
    // The Scaffold's padding is passed to the content so the hosted layout is inset below the top
    // bar.
    Scaffold(modifier = modifier, containerColor = backgroundColor, topBar = { renderTitle(navController, viewModel) },) { padding ->
        renderContent(binding, authenticator, resources, viewModel, padding)
    }
}

@Composable
private fun NumberChallengeDialog(
    text: AnnotatedString,
    onDismiss: () -> Unit
)
{
    // A dismiss request (tapping outside or pressing back) and the confirm button both call the
    // same onDismiss, which clears the dialog flag.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { renderDismissButton(onDismiss) },
        title = PushVerifySingletons.oktaVerifyTitleContent,
        text = { renderChallengeNumber(text) })
}

@Composable
private fun renderDismissButton(onClick: () -> Unit)
{
    Button(onClick = onClick, content = PushVerifySingletons.gotItButtonContent)
}

@Composable
private fun renderChallengeNumber(text: AnnotatedString)
{
    val textAlignment = TextAlign.Center
    Text(text, Modifier.fillMaxWidth(), fontSize = 18.sp, textAlign = textAlignment, style = RiseTheme.typography.body)
}

private fun createFlagState() = mutableStateOf(false)

private fun readFlag(flag: MutableState<Boolean>) = flag.value

private fun writeFlag(
    flag: MutableState<Boolean>,
    value: Boolean
)
{
    flag.value = value
}

private fun createNumberState() = mutableStateOf<Int?>(null)

private fun readNumber(number: MutableState<Int?>) = number.value

private fun writeNumber(
    number: MutableState<Int?>,
    value: Int?
)
{
    number.value = value
}

private fun dismissFlag(flag: MutableState<Boolean>)
{
    writeFlag(flag, false)
}

/**
 * These public setters are what ScreenEventLoop.EventCollector uses to write this screen's state.
 * The write helpers they wrap stay private to the file.
 */
fun setFlag(flag: MutableState<Boolean>, value: Boolean)
{
    writeFlag(flag, value)
}

fun setNumber(number: MutableState<Int?>, value: Int?)
{
    writeNumber(number, value)
}

/**
 * Comienza la animación parpadeante de la vista de espera.
 */
private fun startPulseAnimation(binding: MfaPushVerificationBinding)
{
    // Fades alpha from 0 to 1 over 1000 ms and back again, repeating without end. One full pulse
    // takes 2 seconds, and it continues until clearAnimation is called.
    val animation = AlphaAnimation(0f, 1f).apply {
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
        duration = 1000
    }
    binding.waiting.startAnimation(animation)
}

/**
 * Aplica el efecto cuando el layout es compuesto y lo libera al salir de contexto.
 */
private fun bindAnimationEffect(
    binding: MfaPushVerificationBinding,
    scope: DisposableEffectScope
) = startPulseAnimation(binding).run { AnimationDisposable(binding) }

@Composable
private fun renderTitle(
    navController: NavHostController,
    viewModel: SignInViewModel
)
{
    val title = stringResource(R.string.mfa_screen_title)
    // The toolbar's back action pops the screen and notifies the view model.
    AuthenticationToolbar(title) { navigateBack(navController, viewModel) }
}

private fun navigateBack(
    navController: NavHostController,
    viewModel: SignInViewModel
)
{
    // Pops this screen off the back stack and then calls markInitialized, the same view model call
    // the cancel button makes.
    navController.popBackStack()
    viewModel.markInitialized()
}

@Composable
private fun renderContent(
    binding: MfaPushVerificationBinding,
    authenticator: Authenticator,
    resources: Resources,
    viewModel: SignInViewModel,
    padding: PaddingValues
)
{
    // The factory supplies the already inflated layout once. The update callback does nothing, so
    // the texts and the click listener set in createLayout are not reapplied on recomposition.
    AndroidView(
        factory = { createLayout(binding, authenticator, resources, viewModel) },
        modifier = Modifier.fillMaxSize().padding(padding), update = ::ignoreLayout)
}

private fun createLayout(
    binding: MfaPushVerificationBinding,
    authenticator: Authenticator,
    resources: Resources,
    viewModel: SignInViewModel
) = binding.apply {
    // A null device name becomes an empty string, so the description format still receives an
    // argument.
    val username = authenticator.deviceName.orEmpty()
    pushHeaderText.text = resources.getString(R.string.mfa_options_screen_description_title)
    pushScreenDescription.text = resources.getString(R.string.mfa_push_okta_description, username)
    // Clickability is set back to true each time the layout is created, because onOptionClicked
    // turns it off.
    cancelPush.isClickable = true
    cancelPush.setOnClickListener { onOptionClicked(binding, viewModel, it) }
}.rootView

private fun onOptionClicked(
    binding: MfaPushVerificationBinding,
    viewModel: SignInViewModel,
    view: View
)
{
    // Disabling the button first stops further taps from calling markInitialized again. In these
    // files only createLayout turns it back on.
    binding.cancelPush.isClickable = false
    viewModel.markInitialized()
}

private fun ignoreLayout(layout: ConstraintLayout)
{
}
