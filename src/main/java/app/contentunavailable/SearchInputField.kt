/*
 * Renders a pill-shaped, outlined search input. SearchInputField passes the text and each edit to
 * BasicTextField, and by default wraps the editable text in SimpleInputFieldDecorationBox. That
 * box lays out a search icon, the text with a placeholder while it is empty, and a clear icon that
 * fades in once text exists. The caller owns the text and must feed every onValueChange result
 * back as the next text, because the clear icon only reports an empty string. One
 * interactionSource and one colors object are shared by the text field, icons, placeholder and
 * border, so focus and error state change them together.
 */
package app.contentunavailable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.design.R

/**
 * A compose search input field.
 *
 * @param text of the input
 * @param onValueChange callback when text changed
 * @param modifier
 * @param placeholderText to show when [text] is empty
 * @param interactionSource
 * @param enabled
 * @param readOnly
 * @param isError
 * @param textStyle
 * @param keyboardOptions
 * @param keyboardActions
 * @param singleLine
 * @param maxLines
 * @param minLines
 * @param colors
 * @param cursorBrush
 * @param leadingIcon displayed before the search field
 * @param trailingIcon displayed after the search field, by default a clear icon
 * @param decorationBox
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchInputField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholderText: String = "",
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    textStyle: TextStyle = TextStyle(
        color = ContentColor,
        fontSize = 16.sp,
        lineHeight = 26.sp,
    ),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        backgroundColor = Color.Transparent,
        unfocusedBorderColor = UnfocusedBorderColor,
        focusedBorderColor = FocusedBorderColor,
        textColor = ContentColor,
        placeholderColor = PlaceholderColor,
        disabledPlaceholderColor = PlaceholderColor,
        leadingIconColor = ContentColor,
        disabledLeadingIconColor = ContentColor,
        errorLeadingIconColor = ContentColor,
        trailingIconColor = ContentColor,
        disabledTrailingIconColor = ContentColor,
        errorTrailingIconColor = ContentColor,
        cursorColor = ContentColor,
        errorBorderColor = ErrorColor,
        errorLabelColor = ErrorColor,
    ),
    cursorBrush: Brush = SolidColor(colors.cursorColor(isError).value),
    leadingIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            modifier = Modifier.size(size = 24.dp),
            tint = colors.leadingIconColor(enabled, isError).value,
        )
    },
    trailingIcon: @Composable () -> Unit = {
        AnimatedVisibility(
            visible = text.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Clears the text when tapped
            Icon(
                painter = painterResource(R.drawable.ic_clear),
                contentDescription = stringResource(R.string.clear_search),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clickable(
                        enabled = text.isNotEmpty(),
                        role = Role.Button,
                    ) { onValueChange("") },
                tint = colors.trailingIconColor(enabled, isError).value,
            )
        }
    },
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        SimpleInputFieldDecorationBox(
            text = text,
            singleLine = singleLine,
            enabled = enabled,
            isError = isError,
            placeholderText = placeholderText,
            colors = colors,
            interactionSource = interactionSource,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            innerTextField = innerTextField,
        )
    },
) {
    // Default parameters are evaluated in declaration order, so maxLines, cursorBrush,
    // leadingIcon, trailingIcon and decorationBox all see the caller's singleLine, colors,
    // enabled, isError and text. For example, singleLine = true gives maxLines = 1 unless maxLines
    // is passed. A caller who supplies its own decorationBox loses the default icons, placeholder
    // and border unless it draws them itself.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = decorationBox,
    )
}

/**
 * Wraps an editable text composable in Material outlined-field chrome. The default
 * RoundedCornerShape(100) rounds each corner by 100 percent, so the border becomes a pill. Null
 * leading or trailing icons are simply skipped. The interactionSource should be the one given to
 * the text field, or the border will not react to focus.
 */
@Suppress("LongParameterList")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SimpleInputFieldDecorationBox(
    text: String,
    singleLine: Boolean,
    enabled: Boolean,
    isError: Boolean,
    placeholderText: String,
    colors: TextFieldColors,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RoundedCornerShape(100),
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    innerTextField: @Composable () -> Unit,
) {
    // The Material decoration box supplies only the state-driven border here. Its contentPadding
    // is zero and no label or icon slots are used, so the Row below controls all layout and the
    // 12.dp padding inside it. The value lets the box know whether the field is empty.
    TextFieldDefaults.OutlinedTextFieldDecorationBox(
        value = text,
        innerTextField = {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Called inside the Row rather than through the Material icon slot, so the icon
                // shares the Row's padding and vertical centering.
                leadingIcon?.invoke()
                // weight(1f) gives the text all width left after the icons. The 12.dp start gap is
                // applied even when leadingIcon is null, so the text never starts flush with the
                // padding.
                Box(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Always composed, even when empty, so the field stays focusable and editable;
                    // the placeholder is composed after it so it stacks above in the Box.
                    innerTextField()
                    // Placeholder is drawn over the empty text field
                    if (text.isEmpty()) {
                        // The size 16.sp with line height 26.sp matches only the default
                        // textStyle, so a caller who changes textStyle should expect the
                        // placeholder to keep these values. Its colour comes from
                        // placeholderColor(enabled), which in the default colors is the same
                        // PlaceholderColor whether enabled or not.
                        Text(
                            text = placeholderText,
                            style = TextStyle(
                                color = colors.placeholderColor(enabled).value,
                                fontSize = 16.sp,
                                lineHeight = 26.sp,
                            ),
                        )
                    }
                }
                // The default clear icon brings its own 12.dp start gap. It stays composed while
                // fading out after the text is cleared, but its clickable is also gated on
                // text.isNotEmpty(), so a tap during the fade sends no second empty value.
                trailingIcon?.invoke()
            }
        },
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        isError = isError,
        colors = colors,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
        border = {
            TextFieldDefaults.BorderBox(
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors,
                shape = shape,
            )
        },
    )
}
