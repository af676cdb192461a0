/*
 * Renders the text-entry step of content generation: a heading followed by one prompt field chosen
 * by the campaign type. ContentGeneratorPrompt draws the title and then hands off to a helper for
 * the given type. Each helper keeps the typed text in its own remembered state, seeded from
 * inputs["input1"], and reports every edit to the caller under the key "input1". The helpers
 * differ only in their string resources, and each passes the type's maxLength and the caller's
 * error entry from inputsMap to the shared InputPrompt. InputPrompt draws the description, the
 * text box, an optional error line and a character counter, with ColorTokens values turned into
 * Compose colors by token.
 */
package contentgenerator

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.inputs.CampaignType
import ui.theme.AppFonts
import app.contentunavailable.ColorTokens
import generator.R
import ui.theme.ColorPalette

/**
 * Emits the title and the prompt as siblings with no layout wrapped around them, so the caller's
 * container decides how they stack, and both get the same modifier. The inputs map only seeds the
 * field on first composition, while inputsMap is read on every recomposition for error messages.
 */
@Composable
fun ContentGeneratorPrompt(type: CampaignType, inputs: Map<String, String>,
                           onTextChange: (String, String) -> Unit, modifier: Modifier = Modifier, inputsMap: Map<String, String> = mapOf()) {

    ContentGeneratorPromptTitle(modifier)
    // Each branch passes type.maxLength, so the counter limit follows the selected campaign type
    // rather than the helpers' default of 1000.
    when (type) {
        CampaignType.ProductPromotion -> ProductPromotionPrompt(inputs, onTextChange, modifier, inputsMap, type.maxLength)
        CampaignType.Newsletter -> NewsletterPrompt(inputs, onTextChange, modifier, inputsMap, type.maxLength)
        CampaignType.Announcement -> AnnouncementPrompt(inputs, onTextChange, modifier ,inputsMap, type.maxLength)
    }
}


// -------------------------
// Helper : ProductPromotion
// -------------------------

@Composable
private fun ProductPromotionPrompt(
    inputs: Map<String, String>,
    onTextChange: (key: String, value: String) -> Unit,
    modifier: Modifier = Modifier,
    inputsMap: Map<String, String> = mapOf(),
    maxLength: Int = 1000
) {
    // remember has no keys, so the seed is read once and later changes to inputs["input1"] do not
    // replace what the user has typed. A missing key starts the field empty.
    var input1Text by remember { mutableStateOf(inputs["input1"] ?: "") }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The lambda updates local state before calling onTextChange, so the field shows the new
        // text even if the caller stores nothing, and the caller always receives the key "input1".
        InputPrompt(
            label = input1Text,
            description = stringResource(R.string.product_promotion_prompt_placeholder),
            onValueChange = {
                input1Text = it
                onTextChange("input1", input1Text)
            },
            modifier = modifier,
            value = inputsMap["input1"],
            maxLength = maxLength,
            supportingText = {
                InputPromptDescription(stringResource(R.string.product_promotion_prompt_description))
            }
        )
    }
}

// -------------------------
// Helper : Newsletter
// -------------------------

@Composable
private fun NewsletterPrompt(
    inputs: Map<String, String>,
    onTextChange: (String, String) -> Unit,
    modifier: Modifier = Modifier,
    inputsMap: Map<String, String> = mapOf(),
    maxLength: Int = 1000
) {
    var input1Text by remember { mutableStateOf(inputs["input1"] ?: "") }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Only the placeholder and description resources differ from the product promotion prompt.
        // The key "input1" is shared by all three types, so a caller holding one map sees the same
        // key whichever type is shown.
        InputPrompt(
            label = input1Text,
            description = stringResource(R.string.newsletter_prompt_placeholder),
            onValueChange = {
                input1Text = it
                onTextChange("input1", input1Text)
            },
            modifier = modifier,
            value = inputsMap["input1"],
            maxLength = maxLength,
            supportingText = {
                InputPromptDescription(stringResource(R.string.newsletter_prompt_description))
            }
        )
    }
}


// -------------------------
// Helper: Announcement
// -------------------------

@Composable
private fun AnnouncementPrompt(
    inputs: Map<String, String>,
    onTextChange: (key: String, value: String) -> Unit,
    modifier: Modifier = Modifier,
    inputsMap: Map<String, String> = mapOf(),
    maxLength: Int = 1000
) {
    var input1Text by remember { mutableStateOf(inputs["input1"] ?: "") }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A non-null inputsMap["input1"] is what puts the field into its error state and shows the
        // message under it. An absent key leaves the field normal.
        InputPrompt(
            label = input1Text,
            description = stringResource(R.string.announcement_prompt_placeholder),
            onValueChange = {
                input1Text = it
                onTextChange("input1", input1Text)
            },
            modifier = modifier,
            value = inputsMap["input1"],
            maxLength = maxLength,
            supportingText = {
                InputPromptDescription(stringResource(R.string.announcement_prompt_description))
            }
        )
    }
}

// label is the entered text, description the placeholder, value an optional error message
@Composable
private fun InputPrompt(
    label: String,
    description: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    value: String? = null,
    maxLength: Int = 80,
    supportingText: @Composable () -> Unit
) {
    // supportingText is called first, so the description sits above the box, 4 dp from it, and the
    // error and counter row sits below the box.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        supportingText()
        // Input box
        OutlinedTextField(
            value = label,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp)
                .border(BorderStroke(1.dp, token(ColorTokens.getColor45()))),
            textStyle = TextStyle(
                color = ColorPalette.getColor11(),
                fontSize = 16.sp,
                fontFamily = AppFonts.regular
            ),
            placeholder = {
                Text(
                    text = description,
                    color = token(ColorTokens.getColor45()),
                    fontSize = 16.sp,
                    fontFamily = AppFonts.regular
                )
            },
            isError = value != null,
            colors = TextFieldDefaults.outlinedTextFieldColors(backgroundColor = Color.White)
        )

        // Error message on the left, right-aligned character counter
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Any non-null value, even an empty string, shows this error line and also sets
            // isError on the box above, since both use the same null check.
            if (value != null) {
                Text(
                    text = value,
                    color = ColorPalette.getColor32(),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular,
                    textAlign = TextAlign.Start
                )
            }
            // The weighted spacer takes all the width the error text leaves, which pushes the
            // counter to the right edge. With no error it still keeps the counter right-aligned.
            Spacer(modifier = Modifier.weight(1f))
            // Shows label.length in UTF-16 chars next to maxLength. For example, 42 typed
            // characters with a limit of 1000 read "42/1000".
            Text(
                text = "${label.length}/${maxLength}",
                modifier = Modifier,
                color = token(ColorTokens.getColor45()),
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.regular,
                textAlign = TextAlign.End
            )
        }

    }
}

// -------------------------
// Shared UI helper
// -------------------------

@Composable
private fun InputPromptDescription(
    description: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false
) {
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        Text(
            text = buildAnnotatedString {
                append(description)
                // The suffix is appended inside withStyle, so only the space and the suffix take
                // color 45. The description before it keeps color 26 from the Text. With the
                // default false, the text is the description alone.
                if (isError) {
                    withStyle(SpanStyle(color = token(ColorTokens.getColor45()))) {
                        append(" ")
                        append(stringResource(R.string.input_prompt_description_suffix))
                    }
                }
            },
            color = token(ColorTokens.getColor26()),
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.regular
        )
    }
}
/**
 * Draws the prompt heading as one 24 sp semibold line inside a Column that takes the caller's
 * modifier, so any padding given to ContentGeneratorPrompt also spaces the heading.
 */
@Composable
private fun ContentGeneratorPromptTitle(
    modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = stringResource(R.string.content_generator_prompt_title),
            color = token(ColorTokens.getColor26()),
            fontSize = 24.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.regular
        )
    }
}

// ColorTokens holds each colour as the packed value of a Compose Color.
private fun token(argb: Long): Color = Color(argb.toULong())
