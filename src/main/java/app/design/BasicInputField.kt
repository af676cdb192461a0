/*
 * Shows an outlined text input with an optional one-line label above it, cleaning every edit
 * before it is stored. Each edit passes through a per-character filter and then an optional length
 * cap, and the result goes both to a local text state and to the caller's callback. The local
 * state is seeded from the text parameter and copied again whenever the caller passes a different
 * value. Focus changes are forwarded to the caller, and the supplied focus requester lets outside
 * code move focus into the field.
 */
package app.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.DesignFontFamily
import theme.InputTextColor
import theme.PlaceholderColor

/**
 * BasicInputField
 * 
 * 输入框组件，提供基础的文本输入功能。
 * 支持字符过滤、长度限制和样式自定义。
 * 
 * @param text 输入值
 * @param onValueChange 值变化回调
 * @param modifier 修饰符
 * @param onKeyEvent 字符过滤条件，返回 false 的字符会被丢弃
 * @param onFocusChange 焦点变化回调
 * @param focusRequester 焦点请求器
 * @param enabled 是否可用
 * @param label 标签，显示在输入框上方
 * @param placeholder 占位符
 * @param maxLength 最大长度
 * @param singleLine 是否单行
 * @param maxLines 最大行数
 * @param isError 是否错误状态
 * @param keyboardOptions 键盘选项
 * @param keyboardActions 键盘动作
 * @param shape 输入框形状
 * @param colors 输入框颜色
 * @param testTag 测试标签
 * @param labelStyle 标签文本样式
 * @param textStyle 输入文本样式
 * @param height 输入框高度
 */
@Composable
fun BasicInputField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onKeyEvent: (Char) -> Boolean = { true }, //always true
    onFocusChange: (FocusState) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
    enabled: Boolean = true,
    label: String? = null,
    placeholder: String? = null,
    maxLength: Int? = null,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    shape: Shape = RoundedCornerShape(8.dp),
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = InputTextColor,
        backgroundColor = Color.White
    ),
    testTag: String? = null,
    labelStyle: TextStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = DesignFontFamily),
    textStyle: TextStyle? = null,
    height: Dp = 48.dp,
) {

    var focused by remember {mutableStateOf(false)}

    // The caller's modifier sizes the whole label-and-field group, while the field inside fills
    // the column's width at the given height.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {

        // Remembered only once, so later changes to text reach this state only through the effect
        // below; it lets typed edits show even before the caller passes the new text back.
        var textState by remember {mutableStateOf(text)}

        // Reruns only when the caller passes a different text, and runs after composition, so an
        // outside change appears on the next recomposition.
        LaunchedEffect(text) {
            // Skips the write when the caller simply passes back the value that was just typed.
            if (text != textState) {
                textState = text
            }
        }

        // Both branches of the edit handler go through here, so the caller only ever receives
        // filtered and truncated text, never the raw input.
        val updateText = { value: String ->
            textState = value
            onValueChange(value)
        }

        if (label != null) Text(
            text = label,
            modifier = Modifier.padding(start = 4.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = labelStyle
        )

        // Filtering happens before truncation: with maxLength 5 and a digits-only onKeyEvent,
        // pasting "12a3456" gives "123456", which is then cut to "12345".
        OutlinedTextField(
            value = textState,
            onValueChange = { changedText ->
                val filtered = buildString {
                    // Every character of the whole new text is tested, not just the added one, so
                    // earlier characters are checked again; empty input passes through as an empty
                    // string.
                    changedText.forEach { ch ->
                        if (onKeyEvent(ch)) append(ch)
                    }
                }
                if (maxLength != null && filtered.length > maxLength) {
                    // Keeps the first maxLength characters, so anything past the limit is cut from
                    // the end wherever the cursor was; maxLength must not be negative, since take
                    // throws on a negative count.
                    updateText(filtered.take(maxLength))
                } else {
                    // Used when there is no limit or the filtered text already fits it.
                    updateText(filtered)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .onFocusChanged {
                    focused = it.isFocused
                    // Every focus state reaches the caller, both gaining and losing focus.
                    onFocusChange(it)
                }
                .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
                .focusRequester(focusRequester),
            enabled = enabled,
            readOnly = false,
            textStyle = textStyle ?: TextStyle(fontSize = 16.sp, fontFamily = DesignFontFamily, lineHeight = 26.sp),
            placeholder = {
                if (placeholder != null) {
                    // The slot lambda is always passed but draws nothing when placeholder is null;
                    // its 16sp size matches the default input text.
                    Text(
                        text = placeholder,
                        color = PlaceholderColor,
                        fontSize = 16.sp,
                        fontFamily = DesignFontFamily
                    )
                }
            },
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            shape = shape,
            colors = colors
        )
    }

}
