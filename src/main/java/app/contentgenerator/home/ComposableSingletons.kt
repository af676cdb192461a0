/*
 * Holds composable lambdas that wrap the try-out card in a Surface and attach a fixed
 * informational test message to it. The Surface lambda shows the card lambda, and the card lambda
 * passes the message lambda to the card as its extra content.
 */
package app.contentgenerator.home

import app.contentunavailable.ColorTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    private val cardContent: @Composable () -> Unit = {
        Surface(content = tryOutButtonContent)
    }

    /**
     * The card is always enabled, its click handler does nothing, and its built-in test message is
     * off, so the only message shown is the fixed one from testMessageContent.
     */
    private val tryOutButtonContent: @Composable () -> Unit = {
        ContentGeneratorTryOutCard(
            isEnabled = true,
            showTestMessage = false,
            onTryOutClicked = { },
            modifier = Modifier.background(Color(ColorTokens.getColor35().toULong())).padding(horizontal = 8.dp),
            extraContent = testMessageContent
        )
    }

    private val testMessageContent: @Composable () -> Unit = {
        val testMessage = "This is a test message"
        ContentGenerationMessage(
            message = testMessage,
            isError = false
        )
    }
}
