/*
 * Draws a feedback section: a title, a description, a fixed-height multi-line text field, a row
 * with an optional error label and a character counter, and then either a hint or a submit button.
 * The caller owns the text; edits go out through onTextChange, and the shown value only changes
 * when the caller passes new text back in. One BringIntoViewRequester is attached to whichever
 * bottom element is drawn, the hint or the button. It is triggered the first time the field gains
 * focus and whenever the text turns from blank to non-blank, so an enclosing scrollable scrolls
 * down to that element.
 */
package contentgenerator

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.UnfocusedBorderColor as BorderDefault
import app.contentunavailable.ErrorColor as TextError
import app.contentunavailable.PlaceholderColor as TextPlaceholder
import app.contentunavailable.TextPrimaryColor as TextPrimary
import app.contentunavailable.TextSecondaryColor as TextSecondary
import ui.theme.AppFontFamily
import kotlinx.coroutines.launch
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import app.generator.IconSet as Strings

/**
 * label does two jobs: when it is non-null, the field is drawn in its error state and the label
 * text appears in red beside the counter. enabled reaches only the button, never the field.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContentGeneratorFeedback(
    text: String,
    placeholder: String,
    onTextChange: (String) -> Unit,
    onFeedbackButtonTapped: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showEmptyHint: Boolean = false,
    label: String? = null,
    maxLength: Int = 255,
    fieldHeight: Dp = 160.dp,
) {
    // This is a one-shot flag for the focus scroll. Once it is true, later focus gains do not
    // scroll again while this composable stays composed.
    var shown by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // The coroutine scope is needed because bringIntoView is a suspending call, and both the focus
    // callback and the effect below start it from here.
    val scope = rememberCoroutineScope()

    // Keep the content visible whenever the text becomes non-blank
    LaunchedEffect(text.isNotBlank()) {
        // The effect is keyed on a Boolean, so it restarts only when blankness flips. For example,
        // "" to "a" scrolls, but "a" to "ab" does not. Whitespace-only text such as "  " counts as
        // blank, so it does not trigger a scroll.
        if (text.isNotBlank()) {
            scope.launch { bringIntoViewRequester.bringIntoView() }
        }
    }

    Column(
        modifier = modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(Strings.feedback_label),
            color = TextPrimary,
            fontSize = 22.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily
        )

        Text(
            text = stringResource(Strings.feedback_description),
            color = TextPrimary,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontFamily = AppFontFamily
        )

        // The field shows the caller's text exactly and forwards each edit unchanged. Nothing here
        // trims the input to maxLength.
        TextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(fieldHeight)
                .border(BorderStroke(1.dp, BorderDefault))
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    // Scroll into view the first time the field gains focus
                    if (focusState.isFocused && !shown) {
                        // shown is set inside the launched coroutine, just before the scroll
                        // request it guards.
                        scope.launch {
                            shown = true
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                },
            textStyle = TextStyle(color = TextSecondary, fontSize = 16.sp, fontFamily = AppFontFamily),
            placeholder = {
                Text(
                    text = placeholder,
                    color = TextPlaceholder,
                    fontSize = 16.sp,
                    fontFamily = AppFontFamily
                )
            },
            isError = label != null,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent)
        )

        // The row's content ends up right-aligned because the weighted Spacer takes up all the
        // width the label and counter leave free.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (label != null) {
                Text(
                    text = label,
                    color = TextError,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Start
                )
            }
            // The weight keeps the label at the start and the counter at the end, even when there
            // is no label.
            Spacer(modifier = Modifier.weight(1f))
            // The counter compares the current length with the limit. For example, 12 characters
            // with the default limit reads "12/255". Longer text still renders, as something like
            // "300/255".
            Text(
                text = "${text.length}/${maxLength}",
                modifier = Modifier,
                color = TextSecondary,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.End
            )
        }

        // This check uses isEmpty, unlike the blankness check in the effect above. With "  " the
        // button is shown rather than the hint, and no scroll is triggered.
        if (showEmptyHint && text.isEmpty()) {
            Text(
                text = stringResource(Strings.feedback_hint),
                modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
                color = TextPrimary,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily
            )
        } else {
            // Arguments are passed by position, so the callback and the enabled flag must stay in
            // the order PillButton declares. The bringIntoViewRequester modifier makes the button
            // the scroll target whenever the hint is not shown.
            PillButton(
                ColorRole.Secondary,
                ComponentSize.Large,
                onFeedbackButtonTapped,
                Modifier
                    .padding(horizontal = 16.dp)
                    .background(Color.White)
                    .align(Alignment.CenterHorizontally)
                    .bringIntoViewRequester(bringIntoViewRequester),
                enabled
            ) {
                Text(text = stringResource(Strings.feedback_button), fontFamily = AppFontFamily)
            }
        }
    }
}

/**
 * The preview uses empty text and the defaults, so it shows the button, no error label, and a
 * counter reading "0/255".
 */
@Preview
@Composable
private fun ContentGeneratorFeedbackPreview() {
    Surface {
        ContentGeneratorFeedback(
            text = "",
            placeholder = "",
            onTextChange = {},
            onFeedbackButtonTapped = {}
        )
    }
}
