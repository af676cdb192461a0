/*
 * Builds the signup details screen from composable lambdas stored as values on a single object,
 * with the larger pieces put together from the smaller ones. topBar combines topBarTitle and
 * backButton. The country code button draws countryCodeField, which decorates countryCodeContent.
 * screenContent places all of these inside a Scaffold, and previewContent wraps it for display.
 * Form input lives inside screenContent as rememberSaveable state, so it survives recreation such
 * as rotation, and each InputField writes its text back through its onValueChange lambda. Each
 * lambda is created once when the object initializes, so every use passes the same instance.
 */
package signup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import app.design.InputField
import ui.theme.AppFonts
import ui.theme.ColorPalette
import app.text2.htmlStringResource
import app.contacts.dashboard.LocalScreenConfig
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton

/**
 * Composable lambdas used by the signup details screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
object SignupDetailsComposables {

    /**
     * Heading in the primary app font at 18sp SemiBold; it reads the same string resource as
     * topBarTitle but applies its own styling.
     */
    val title: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.signup_setup_your_account),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.primary
        )
    }

    /**
     * contentDescription is null, so screen readers skip this icon and any clickable wrapper must
     * supply the label. sizeIn keeps it at least 24dp in each direction even if the vector
     * measures smaller.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.sizeIn(minWidth = 24.dp, minHeight = 24.dp),
            tint = ColorPalette.textPrimary
        )
    }

    /**
     * Unstyled title text, so it takes whatever text style the TopAppBar title slot provides.
     */
    private val topBarTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.signup_setup_your_account))
    }

    /**
     * The AutoMirrored arrow flips horizontally in right-to-left layouts.
     */
    private val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }

    /**
     * Wraps backIcon in a Material3 IconButton, which adds click handling and button sizing;
     * topBar passes it as the navigation icon.
     */
    private val backButton: @Composable () -> Unit = {
        IconButton(onClick = {}, content = backIcon)
    }

    /**
     * The Material3 TopAppBar is why the object opts into ExperimentalMaterial3Api; it is passed
     * to the older material Scaffold's topBar slot.
     */
    private val topBar: @Composable () -> Unit = {
        TopAppBar(title = topBarTitle, navigationIcon = backButton)
    }

    /**
     * Shows the default dial code followed by a dropdown arrow. countryCodeField uses it as the
     * innerTextField, so it sits where an editable text field would normally go.
     */
    private val countryCodeContent: @Composable () -> Unit = {
        Row {
            // clearAndSetSemantics replaces this text's own semantics, so accessibility services
            // do not read the dial code as a separate node.
            Text(
                text = CountryDialCode.getDefault().toString(),
                modifier = Modifier.clearAndSetSemantics { contentDescription = "" },
                color = ColorPalette.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 26.sp
            )
            // 8dp gap between the dial code and the arrow.
            Spacer(modifier = Modifier.width(8.dp))
            // Decorative arrow with no description, consistent with the cleared text beside it.
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = null,
                tint = ColorPalette.textPrimary
            )
        }
    }

    /**
     * Declared as a RowScope extension because it becomes the content of a TextButton, whose
     * content lambda runs in RowScope. The outlined decoration box draws a text field's border and
     * padding around countryCodeContent without any editable field, so the button looks like the
     * inputs next to it. The interactionSource is remembered across recompositions and belongs to
     * the decoration alone, so the button's press and focus events do not reach the outline.
     */
    private val countryCodeField: @Composable RowScope.() -> Unit = {
        val interactionSource = remember { MutableInteractionSource() }
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = "",
            innerTextField = countryCodeContent,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource
        )
    }

    /**
     * createAccount and description are resolved here in composable scope because the semantics
     * blocks that use them are not composable and cannot call stringResource themselves.
     */
    private val screenContent: @Composable () -> Unit = {
        val isLargeScreen = LocalScreenConfig.current.isLargeScreen
        val focusManager = LocalFocusManager.current
        val scaffoldState = rememberScaffoldState()
        val createAccount = stringResource(R.string.create_account)
        var showCountryPicker by rememberSaveable { mutableStateOf(false) }
        var firstName by rememberSaveable { mutableStateOf("") }
        var lastName by rememberSaveable { mutableStateOf("") }
        var organizationName by rememberSaveable { mutableStateOf("") }
        var phoneNumber by rememberSaveable { mutableStateOf("") }
        val termsText = AnnotatedString.Builder().toAnnotatedString()

        Scaffold(scaffoldState = scaffoldState, topBar = topBar) { padding ->
            val description = stringResource(R.string.setup_your_account_desc)
            // The Scaffold padding is applied before verticalScroll, so the content begins below
            // the top bar. The 16dp padding comes after the scroll, so that margin scrolls with
            // the content. paneTitle lets accessibility services announce the screen description
            // as the pane's title.
            Column(
                modifier = Modifier
                    .semantics { paneTitle = description }
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // Caps the form at 420dp wide and centers it, so wide screens do not stretch the
                // fields. Every child below is separated by 12dp.
                Column(
                    modifier = Modifier
                        .widthIn(max = 420.dp)
                        .align(Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Top gap is 144dp when LocalScreenConfig reports a large screen and 48dp
                    // otherwise.
                    Spacer(
                        modifier = Modifier.then(
                            if (isLargeScreen) Modifier.height(144.dp) else Modifier.height(48.dp)
                        )
                    )
                    // The logo has a fixed 230×35dp size. Its 16dp vertical padding adds to the
                    // 12dp column spacing.
                    Image(
                        painter = painterResource(R.drawable.ic_logo_color_horz),
                        contentDescription = stringResource(R.string.logo_content_description),
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .size(width = 230.dp, height = 35.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                    // 14sp notice text, smaller than the 16sp phone label further down.
                    Text(
                        text = htmlStringResource(R.string.signup_required),
                        modifier = Modifier.semantics { },
                        color = ColorPalette.textPrimary,
                        fontSize = 14.sp
                    )
                    // Both name fields have weight 0.5f, so they split whatever width is left
                    // after the 8dp spacer equally. On a 360dp-wide screen, 360 − 32 for outer
                    // padding − 8 leaves 320dp, so each field is 160dp. At the 420dp cap, each
                    // field is 206dp.
                    Row(
                        modifier = Modifier.padding(top = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // First name is flagged required; the last name field beside it is not.
                        InputField(
                            value = firstName,
                            onValueChange = { firstName = it },
                            modifier = Modifier.weight(0.5f),
                            required = true,
                            label = stringResource(R.string.signup_first_name),
                            placeholder = stringResource(R.string.signup_first_name_placeholder)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        InputField(
                            value = lastName,
                            onValueChange = { lastName = it },
                            modifier = Modifier.weight(0.5f),
                            label = stringResource(R.string.signup_last_name),
                            placeholder = stringResource(R.string.signup_last_name)
                        )
                    }
                    // Required field whose placeholder repeats the label string.
                    InputField(
                        value = organizationName,
                        onValueChange = { organizationName = it },
                        required = true,
                        label = stringResource(R.string.signup_organization_name),
                        placeholder = stringResource(R.string.signup_organization_name)
                    )
                    // Groups the phone label above a row holding the country code button and the
                    // number field.
                    Column {
                        // Kept to one line and ellipsized, so a long translation cannot push the
                        // row below it down.
                        Text(
                            text = annotatedStringResource(R.string.signup_mobile_phone_number),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AppFonts.primary
                            )
                        )
                        // The phone field is the only weighted child, so it takes all width left
                        // after the button and spacer, whatever its weight value.
                        Row(horizontalArrangement = Arrangement.SpaceBetween) {
                            // clearFocus with force = true ends editing in whichever field is
                            // focused, even if that field would refuse, before the picker flag is
                            // set. The flag is rememberSaveable, so it survives recreation. The
                            // button's elevation and horizontal content padding are zeroed, so the
                            // decorated field lines up with the left edge of the inputs above it.
                            TextButton(
                                onClick = {
                                    focusManager.clearFocus(force = true)
                                    showCountryPicker = true
                                },
                                modifier = Modifier.semantics {
                                    // Accessibility services announce this button as a dropdown
                                    // list.
                                    role = Role.DropdownList
                                    contentDescription = ""
                                },
                                elevation = ButtonDefaults.elevation(
                                    defaultElevation = 0.dp,
                                    pressedElevation = 0.dp,
                                    focusedElevation = 0.dp
                                ),
                                colors = ButtonDefaults.textButtonColors(contentColor = ColorPalette.textPrimary),
                                contentPadding = PaddingValues(
                                    start = 0.dp,
                                    top = ButtonDefaults.TextButtonContentPadding.calculateTopPadding(),
                                    end = 0.dp,
                                    bottom = ButtonDefaults.TextButtonContentPadding.calculateBottomPadding()
                                ),
                                content = countryCodeField
                            )
                            // 8dp gap between the country code button and the number field.
                            Spacer(modifier = Modifier.width(8.dp))
                            // Phone keyboard with autocorrect off and a Done action key. The 8dp
                            // top padding shifts the field down relative to the button beside it.
                            InputField(
                                value = phoneNumber,
                                onValueChange = { phoneNumber = it },
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .weight(0.6f),
                                placeholder = stringResource(R.string.signup_mobile_phone_number_placeholder),
                                keyboardOptions = KeyboardOptions(
                                    autoCorrectEnabled = false,
                                    keyboardType = KeyboardType.Phone,
                                    imeAction = ImeAction.Done
                                )
                            )
                        }
                    }
                    // On large screens a fixed 160dp gap separates the fields from the terms text.
                    // Otherwise weight(1f) lets the spacer absorb leftover column height, pushing
                    // the terms text and button toward the bottom.
                    Spacer(
                        modifier = Modifier.then(
                            if (isLargeScreen) Modifier.height(160.dp) else Modifier.weight(1f)
                        )
                    )
                    // ClickableText passes the character offset of the tap. getStringAnnotations
                    // with that offset as both start and end returns the annotations of the given
                    // tag that cover it, and firstOrNull gives null when there are none.
                    ClickableText(
                        text = termsText,
                        style = TextStyle(
                            color = ColorPalette.textSecondary,
                            fontSize = 12.sp,
                            fontFamily = AppFonts.primary
                        ),
                        onClick = { offset ->
                            // The link annotations are looked up but not acted on.
                            val termsOfService =
                                termsText.getStringAnnotations("terms_of_service", offset, offset).firstOrNull()
                            val mailTermsOfService =
                                termsText.getStringAnnotations("mail_terms_of_service", offset, offset).firstOrNull()
                            val privacyNotice =
                                termsText.getStringAnnotations("privacy_notice", offset, offset).firstOrNull()
                        }
                    )
                    // Large primary PillButton with its arguments passed by position. The
                    // semantics block labels the click action with createAccount for accessibility
                    // services.
                    PillButton(
                        ColorRole.Primary,
                        ComponentSize.Large,
                        {},
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                            .semantics { onClick(label = createAccount, action = null) }
                    ) {
                        // Visible button text; it is the same string used as the accessibility
                        // label above.
                        Text(createAccount)
                    }
                }
            }
        }
    }

    /**
     * The background is applied before the padding, so the white fills the 16dp margin around the
     * Surface that hosts screenContent.
     */
    private val previewContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier
                .background(Color.White)
                .padding(16.dp),
            content = screenContent
        )
    }
}
