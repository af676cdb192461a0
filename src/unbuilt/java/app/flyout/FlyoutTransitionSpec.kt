package app.flyout

import d6.w
import n4.q1_2
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import p1.fadeIn
import p1.fadeOut
import p1.scaleIn
import p1.scaleOut

/**
 * Flyout transition specification
 */
@Suppress("unused")
public class FlyoutTransitionSpec(
    private val enabled: Boolean = true,
    private val animated: Boolean = true,
    public val backgroundColor: Long = q1_2.b.i(),
    public val contentColor: Long = q1_2.b.c(),
    public val horizontalPadding: Long = w.i(18),
    public val verticalPadding: Long = w.i(14),
    public val cornerRadius: Long = w.i(12),
    private val enterTransition: EnterTransition = fadeIn().plus(scaleIn()),
    private val exitTransition: ExitTransition = fadeOut().plus(scaleOut()),
) {
    public val isShown: Boolean get() = enabled

    public val isDismissible: Boolean get() = animated
}
