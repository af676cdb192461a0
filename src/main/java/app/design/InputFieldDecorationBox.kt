/*
 * Draws the outlined frame around a BasicTextField and sets the colours of its helper line and
 * counter. The decoration box gets the caller's value, interaction source and colours, so the
 * placeholder and the border colour follow the field's actual text and focus. The same
 * interactionSource must be passed to the BasicTextField this box wraps, or focus changes never
 * reach the border.
 */
package app.design

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation
import ui.theme.ColorPalette

/** Colour of an input's helper or error line. */
val HelperTextColor: Color = ColorPalette.getColor31()

/** Colour of an input's "12/50" character counter. */
val CounterColor: Color = ColorPalette.getColor10()

/**
 * The outlined frame drawn around a BasicTextField: placeholder while empty, trailing icon, and a
 * border that follows focus and error state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InputFieldDecorationBox(
    value: String,
    singleLine: Boolean,
    enabled: Boolean,
    isError: Boolean,
    placeholder: String,
    colors: TextFieldColors,
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    shape: Shape,
    trailingIcon: (@Composable () -> Unit)? = null,
    innerTextField: @Composable () -> Unit,
) {
    // The Box applies the caller's modifier around the whole decoration, so size and padding act
    // on the frame, not only on the text.
    Box(modifier) {
        // VisualTransformation.None means the decoration sees the raw value. An empty placeholder
        // string yields null, which removes the placeholder slot instead of showing blank text,
        // and BorderBox uses the caller's shape so the border matches the field.
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            isError = isError,
            placeholder = if (placeholder.isNotEmpty()) ({ Text(placeholder) }) else null,
            trailingIcon = trailingIcon,
            colors = colors,
            border = {
                TextFieldDefaults.BorderBox(enabled, isError, interactionSource, colors, shape)
            },
        )
    }
}
