/*
 * Renders the email signup screen and connects it to SignupViewModel. It reads the reactor's
 * RxJava state stream as Compose state, sends user input back as SignupAction values on
 * reactor.actions, and handles one-off SignupCommand effects: going back, moving focus and showing
 * snackbar warnings. Email and password text are kept locally so typing updates the fields at
 * once, while validation errors are read from the reactor state. A modal bottom sheet about unsafe
 * passwords wraps a Scaffold holding a close bar and a scrolling form, and a snackbar host is
 * emitted after that layout.
 */
package signup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.rx3.asFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import bottomsheet.BottomSheetContent
import com.melvevex.toolkit.R
import androidx.compose.ui.platform.LocalConfiguration
import app.design.isTablet
import app.design.RiseButton
import app.design.BadgeColor
import app.design.BadgeVariant
import designsystem.RisePasswordField
import designsystem.RiseSnackbarHost
import designsystem.RiseTextField
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import links.LearnWhyLink
import ui.theme.AppFontFamily as HeadlineFontFamily
import ui.theme.TextSecondary as HintTextColor
import app.theme.DividerColor
import app.theme.IconTintColor as IconTint
import ui.OptionDropdown

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SignupWithEmail(modifier: Modifier = Modifier, navHostController: NavHostController, reactor: SignupViewModel) {
    // The tablet flag picks two things below: the clip shape of the whole layout and the expanded
    // height of the top bar.
    val tablet = LocalConfiguration.current.isTablet()
    // asFlow turns the Rx state stream into a Flow. collectAsState seeds it with
    // reactor.currentState, so the first composition has a full state before any emission arrives.
    // Each later emission recomposes every reader of state.
    val state by reactor.state.asFlow().collectAsState(reactor.currentState)
    val context = LocalContext.current
    val resources = LocalResources.current
    val scope = rememberCoroutineScope()
    // Both focus requesters are remembered so the same instance survives recomposition. The email
    // requester is targeted by the EmailAccountAlreadyExist effect, and the password requester by
    // the email field's Next key.
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The email text uses rememberSaveable, so it survives configuration changes. The password
    // uses plain remember, so after recreation it starts empty until the effect below copies
    // state.password back in.
    var email by rememberSaveable { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Keeps the local password text in sync with the password held in the state.
    LaunchedEffect(state.password) {
        // The inequality check skips writes when the reactor echoes back text the user just typed.
        // For example, local "ab" and state "ab" cause no write. If the state holds a different
        // value, such as a cleared password, the local field is overwritten with it.
        if (password != state.password) {
            password = state.password
        }
    }

    // This one host state is shared by two parts of the screen: the ShowWarning effect handler
    // that queues messages and the RiseSnackbarHost at the bottom that displays them.
    val snackbarHostState = remember { SnackbarHostState() }
    // The sheet starts hidden. Only the learn-why link on the password field calls show() on it.
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Selects which branch of the sheet content is rendered. The initial value is UnsafePassword,
    // the only branch the when below handles.
    val bottomSheetType by rememberSaveable { mutableStateOf(SignupBottomSheetType.UnsafePassword) }
    // Set once the user has typed in a field, so leaving it validates the input.
    var emailTouched by remember { mutableStateOf(false) }
    // Works the same way for the password field as emailTouched does for the email field.
    var passwordTouched by remember { mutableStateOf(false) }

    // The constant key means the effects stream is subscribed once when this composable enters
    // composition and disposed when it leaves. It is not re-subscribed on recomposition.
    DisposableEffect(true) {
        val disposables = CompositeDisposable()
        // Effects are one-shot commands, unlike the replayed state, so they are handled here
        // instead of being read from state. Command types not listed fall through to Unit.
        val subscription = reactor.effects.subscribe { effect ->
            when (effect) {
                is SignupViewModel.SignupCommand.GoBackToSignup -> navHostController.popBackStack()
                is SignupViewModel.SignupCommand.EmailAccountAlreadyExist -> emailFocusRequester.requestFocus()
                is SignupViewModel.SignupCommand.ShowWarning -> scope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                    // remembered scope, which is cancelled when this composable leaves
                    // composition. The message id is resolved through resources because this
                    // callback is not a composable context.
                    snackbarHostState.showSnackbar(resources.getString(effect.messageId))
                }
                else -> Unit
            }
        }
        // Disposing the subscription stops later effects from calling into navHostController or
        // the focus requesters once the screen is gone.
        onDispose {
            subscription.dispose()
            disposables.dispose()
        }
    }

    // Wrapping the whole Scaffold lets the sheet slide over the form with its scrim. The form
    // stays composed underneath.
    ModalBottomSheetLayout(
        sheetContent = {
            when (bottomSheetType) {
                SignupBottomSheetType.UnsafePassword -> {
                    // The requester and the LaunchedEffect ask for focus on the sheet body once,
                    // when this branch first enters composition. The hint is set as content
                    // description, so accessibility services announce it for the sheet.
                    val focusRequester = remember { FocusRequester() }
                    val hint = stringResource(R.string.use_strong_password_bottom_sheet_hint)
                    LaunchedEffect(true) {
                        focusRequester.requestFocus()
                    }
                    // The title and description strings make up the sheet body. The empty content
                    // lambda adds nothing below them.
                    BottomSheetContent(
                        stringResource(R.string.unsafe_password_bottom_sheet_title),
                        stringResource(R.string.unsafe_password_bottom_sheet_description),
                        Modifier
                            .focusRequester(focusRequester)
                            .semantics { contentDescription = hint },
                        content = {}
                    )
                }
            }
        },
        modifier = modifier
            .widthIn(0.dp, 600.dp)
            .heightIn(0.dp, 900.dp)
            .then(
                if (tablet) {
                    // On tablets all four corners are rounded. Otherwise only the top corners are
                    // rounded, matching sheetShape.
                    Modifier.clip(RoundedCornerShape(16.dp))
                } else {
                    Modifier.clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                }
            ),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    ) {
        // The Scaffold supplies the top bar and the content padding applied to the scrolling Box
        // below.
        Scaffold(
            modifier = Modifier,
            topBar = {
                val navVal = if (tablet) {
                    // The bar's expanded height is 22dp on tablets and 64dp otherwise.
                    22.dp
                }
                else {
                    64.dp
                }
                TopAppBar(
                    title = {},
                    actions = {
                        Icon(
                            painter = painterResource(R.drawable.x_close),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .clickable(role = Role.Button) {
                                    // The close icon first tells the reactor to reset the form,
                                    // then pops this destination off the back stack.
                                    reactor.actions.accept(SignupViewModel.SignupAction.ResetSignupForm)
                                    navHostController.popBackStack()
                                }
                        )
                    },
                    expandedHeight = navVal,
                    colors = TopAppBarColors(Color.White, Color.White, IconTint, IconTint, IconTint)
                )
            }
        ) { padding ->
            Box(
                Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // The column is capped at 420dp and aligned top-center, so on wide screens the
                // form stays narrow and centered instead of stretching.
                Column(
                    Modifier
                        .widthIn(max = 420.dp)
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(painter = painterResource(R.drawable.ic_logo_color_horz), contentDescription = "", tint = Color.Unspecified)
                    Text(
                        text = stringResource(id = R.string.signup_start_free_trial),
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = HeadlineFontFamily
                    )
                    Column(
                        Modifier.padding(top = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // buildString appends the resolved message only when getEmailError returns
                        // a value. ifBlank then turns an empty result into null, so RiseTextField
                        // receives no error. For example, a null error gives "", which becomes
                        // null.
                        val emailError = buildString {
                            state.getEmailError()?.let {
                                append(stringResource(it.value))
                            }
                        }.ifBlank { null }
                        // Each keystroke marks the field as touched, updates the local text, and
                        // sends the new value to the reactor as an email field update.
                        RiseTextField(
                            value = email,
                            onValueChange = {
                                if (!emailTouched) {
                                    emailTouched = true
                                }
                                email = it
                                reactor.actions.accept(SignupViewModel.SignupAction.UpdateSignupField(it, SignupViewModel.SignupField.Email))
                            },
                            modifier = Modifier
                                .testTag("email_address_username")
                                .focusRequester(emailFocusRequester),
                            onFocusChanged = { focusState ->
                                if (!focusState.isFocused && emailTouched) {
                                    // Validation runs only when focus leaves a field the user has
                                    // edited. Tabbing through an untouched field never flags it.
                                    reactor.actions.accept(SignupViewModel.SignupAction.EmailFieldValidation)
                                }
                            },
                            label = stringResource(id = R.string.email_address_username_required),
                            error = emailError,
                            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
                            keyboardActions = KeyboardActions(onNext = { passwordFocusRequester.requestFocus() })
                        )
                        Column(Modifier.padding(top = 8.dp)) {
                            // The Unsafe error is left out of the text error, because that case is
                            // shown through the learn-why link instead. With Unsafe, the string
                            // stays "" and becomes null while learnWhy is non-null.
                            val passwordError = buildString {
                                state.getPasswordError()?.let {
                                    if (it != SignupViewModel.SignupError.Unsafe) {
                                        append(resources.getString(it.value))
                                    }
                                }
                            }.ifBlank { null }
                            // learnWhy is non-null only while the password error is Unsafe.
                            // RisePasswordField receives it as errorContent.
                            val learnWhy: (@Composable () -> Unit)? =
                                if (state.getPasswordError() == SignupViewModel.SignupError.Unsafe) {
                                    {
                                        val learnWhyLabel = stringResource(R.string.learn_why_tag)
                                        LearnWhyLink(
                                            MaterialTheme.colors.primary,
                                            {
                                                // The keyboard is hidden before the sheet opens so
                                                // the keyboard does not cover the sheet. show()
                                                // suspends for the animation, so it runs in the
                                                // coroutine scope.
                                                scope.launch {
                                                    keyboardController?.hide()
                                                    bottomSheetState.show()
                                                }
                                            },
                                            Modifier
                                                .padding(horizontal = 16.dp)
                                                .weight(1f)
                                                .semantics {
                                                    // This semantic click repeats the tap behaviour for
                                                    // accessibility services, using learnWhyLabel as the
                                                    // action label. Returning true reports the action as
                                                    // handled.
                                                    onClick(learnWhyLabel) {
                                                        scope.launch {
                                                            keyboardController?.hide()
                                                            bottomSheetState.show()
                                                        }
                                                        true
                                                    }
                                                }
                                        )
                                    }
                                } else {
                                    null
                                }
                            // The password field follows the same touched, local-update and send
                            // pattern as the email field. Its Done key hides the keyboard and
                            // submits, the same as the signup button.
                            RisePasswordField(
                                value = password,
                                onValueChange = {
                                    if (!passwordTouched) {
                                        passwordTouched = true
                                    }
                                    password = it
                                    reactor.actions.accept(SignupViewModel.SignupAction.UpdateSignupField(it, SignupViewModel.SignupField.Password))
                                },
                                modifier = Modifier.focusRequester(passwordFocusRequester),
                                onFocusChanged = { focusState ->
                                    if (!focusState.isFocused && passwordTouched) {
                                        // Sends the password validation action only on focus loss
                                        // after edits, just as the email field does.
                                        reactor.actions.accept(SignupViewModel.SignupAction.PasswordFieldValidation)
                                    }
                                },
                                placeholder = stringResource(id = R.string.signup_password_placeholder),
                                error = passwordError,
                                errorContent = learnWhy,
                                supportingContent = {
                                    Text(
                                        text = stringResource(id = R.string.signup_new_password_hint),
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(start = 4.dp, end = 8.dp),
                                        color = HintTextColor,
                                        fontSize = 14.sp
                                    )
                                },
                                keyboardActions = KeyboardActions(onDone = {
                                    keyboardController?.hide()
                                    reactor.actions.accept(SignupViewModel.SignupAction.ContinueWithEmailTapped)
                                })
                            )
                        }
                        // OptionDropdown falls back to reactor.environments.first() when no option
                        // matches state.environment. That call throws on an empty list, so
                        // environments must be non-empty whenever custom signup is enabled. Each
                        // option's type is cast to String when selected.
                        if (reactor.isCustomSignupEnabled()) {
                            // The environment picker is shown only when the reactor reports custom
                            // signup as enabled.
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                OptionDropdown(
                                    reactor.environments,
                                    reactor.environments.firstOrNull { it.type == state.environment } ?: reactor.environments.first(),
                                    { reactor.actions.accept(SignupViewModel.SignupAction.UpdateEnvironment(it.type as String)) },
                                    Modifier.sizeIn(minWidth = 48.dp)
                                )
                            }
                        }
                        // One resolved string serves three uses: the button's test tag, its
                        // accessibility click label and its visible text.
                        val signupWithEmail = stringResource(id = R.string.signup_with_email)
                        // The touched flags are cleared before submitting. After that, focus
                        // leaving a field does not send per-field validation again until the user
                        // types in it.
                        RiseButton(
                            onClick = {
                                emailTouched = false
                                passwordTouched = false
                                reactor.actions.accept(SignupViewModel.SignupAction.ContinueWithEmailTapped)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .testTag(signupWithEmail)
                                .semantics { onClick(signupWithEmail, null) }
                        ) {
                            // The row lays out the email icon and the label with 12dp spacing,
                            // centered vertically.
                            Row(
                                Modifier.padding(vertical = 4.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.email),
                                    contentDescription = "",
                                    modifier = Modifier.padding(end = 12.dp)
                                )
                                Text(signupWithEmail)
                            }
                        }
                        // The divider and the "or" label are stacked in the Box. The label's
                        // background paints over the middle of the line, so the line looks split
                        // around the text.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            HorizontalDivider(
                                Modifier.padding(horizontal = 32.dp, vertical = 10.dp),
                                thickness = 1.dp,
                                color = DividerColor
                            )
                            Text(
                                stringResource(R.string.login_or_label),
                                modifier = Modifier
                                    .background(MaterialTheme.colors.background)
                                    .padding(horizontal = 16.dp),
                                textAlign = TextAlign.Center
                            )
                        }
                        // Pops the signup screen first, then tells the reactor the user chose to
                        // log in.
                        RiseButton(
                            onClick = {
                                navHostController.popBackStack()
                                reactor.actions.accept(SignupViewModel.SignupAction.GoToLoginTapped)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .semantics { onClick(null, null) },
                            color = BadgeColor.Neutral,
                            variant = BadgeVariant.Outline
                        ) {
                            Text(stringResource(R.string.login_page_title))
                        }
                        // The footer's trailing lambda forwards the terms-of-service tap to the
                        // reactor as TermsOfServiceTapped.
                        SignupFooter(Modifier.padding(top = 20.dp)) {
                            reactor.actions.accept(SignupViewModel.SignupAction.TermsOfServiceTapped)
                        }
                    }
                }
            }
        }
    }
    // This host displays the snackbars queued on snackbarHostState by the ShowWarning effect. It
    // is capped at 600dp wide and has a transparent background.
    RiseSnackbarHost(
        snackbarHostState,
        Modifier
            .sizeIn(maxWidth = 600.dp)
            .background(Color.Transparent)
            .fillMaxWidth()
    ) {
        // The trailing lambda dismisses whichever snackbar is current. When none is showing, the
        // safe call does nothing.
        snackbarHostState.currentSnackbarData?.dismiss()
    }
}
