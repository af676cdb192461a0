/*
 * Composable screens for empty and error states, each a full-size column that centers its children
 * horizontally and vertically. EmptyState and showErrorState take their image and message from
 * resources. showEmptyStateWithCreateButton and ErrorState take caller-supplied text and
 * callbacks. ErrorState puts its label and icon in retryButton, and every text color comes from
 * the app theme. All but the create-button variant add vertical scrolling, so content taller than
 * the screen can still be reached.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.typography.AppFontFamily
import app.resources.R
import app.theme.ButtonTextColor
import app.theme.EmptyStateTextColor
import app.theme.ErrorIconColor
import app.theme.IconTintColor
import app.theme.SecondaryTextColor

@Composable
public fun EmptyState(): Unit {
    // The remembered scroll state keeps the scroll position across recompositions of this screen.
    val scrollState: ScrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.empty_state),
            contentDescription = stringResource(R.string.empty_state_image_description)
        )
        Text(
            text = stringResource(R.string.empty_state_message),
            color = EmptyStateTextColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
public fun showEmptyStateWithCreateButton(
    title: String,
    message: String,
    buttonText: String,
    onCreateButtonClicked: Function0<Unit>
): Unit {
    // Unlike the other states this column has no scroll modifier, so its size comes from
    // fillMaxSize alone.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.campaign_empty_state),
            contentDescription = stringResource(R.string.empty_state_image_description)
        )
        // Fixed 8dp gaps separate the image, title, message and button.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = title,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = message,
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The caller's callback is passed straight through, so each tap invokes it with no
        // debouncing or state change here.
        TextButton(
            onClick = onCreateButtonClicked
        ) {
            Text(
                text = buttonText,
                color = ButtonTextColor,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        // The trailing spacer is included when the group is centered, so the visible content sits
        // 12dp (half of 24dp) above true center.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
public fun ErrorState(
    message: String,
    onRetry: Function0<Unit>,
    modifier: Modifier = Modifier
): Unit {
    // The caller's modifier comes first, so anything it adds, such as padding, wraps outside the
    // full-size scrolling column.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same message serves as both the visible label and the icon's accessibility
        // description.
        retryButton(message = message, onClick = onRetry)
    }
}

@Composable
public fun retryButton(
    message: String,
    modifier: Modifier = Modifier,
    onClick: Function0<Unit>
): Unit {
    // The same LightGray background is set for enabled and disabled, so the button looks the same
    // whichever state it is in.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.LightGray,
            disabledBackgroundColor = Color.LightGray
        )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 8dp padding is applied inside the 72dp size, so the refresh glyph is drawn in a
            // 56dp box (72 - 2 × 8).
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = message,
                modifier = Modifier.size(72.dp).padding(8.dp),
                tint = IconTintColor
            )
            Text(
                text = message,
                color = SecondaryTextColor,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
public fun showErrorState(imageRes: Int, messageRes: Int): Unit {
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(imageRes),
            contentDescription = stringResource(R.string.empty_state_image_description),
            colorFilter = ColorFilter.tint(ErrorIconColor)
        )
        Text(
            text = stringResource(messageRes),
            modifier = Modifier.padding(top = 8.dp),
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Center
        )
    }
}
