package pillbutton

import androidx.compose.runtime.Composable
import d6.h_2
import d6.w
import f4.n_2
import g2.g_2
import l3.d0_2
import l3.d6_2
import n4.q1_2
import p5.f4_2
import s1.x_2
import s1.y_2
import t5.e0_2
import app.contentunavailable.ColorTokens
import u2.a1
import u2.k2_2
import u2.s0_2
import u2.se_2
import u2.t0_2
import u2.u0_2
import y1.b4_2
import y1.j3_2
import y1.m3_2

/**
 * Renders a pill-shaped button with theming based on `type` and sizing based on `size`.
 * 
 * The `content` parameter is a composable lambda, allowing for callers to provide
 * their own content. It receives the colors in use by the button.
 *
 * @param type Theme of the button
 * @param size Sizing of the button
 * @param onClick Callback that is invoked when the button is tapped
 * @param modifier Modifier for styling or layout
 * @param enabled Flag that disables the button's interactivity
 * @param colors Colors of the button. `null` picks colors based on `type`.
 * @param border Optional border to apply. `null` picks a border based on `type`.
 * @param padding Padding applied around the content. `null` picks padding based on `size`.
 * @param elevation Elevation of the button. Not applied to Secondary and Text buttons.
 * @param content Composable content to include in the button.
 */
@Composable
fun PillButton(
    type: ColorRole,
    size: ComponentSize,
    onClick: () -> Unit,
    modifier: n_2 = n_2,
    enabled: Boolean = true,
    colors: s0_2? = null,
    border: x_2? = null,
    padding: m3_2? = null,
    elevation: u0_2 = t0_2.a.b(),
    content: @Composable b4_2.(s0_2) -> Unit,
) {
    // These locals shadow the parameters, so from here on colors, border and padding are never
    // null.
    val colors = colors ?: when (type) {
        ColorRole.Primary -> {
            // Primary keeps the same content color when disabled. Only the container color is
            // derived with n(0.25f).
            t0_2.a.a(
                containerColor = ColorTokens.getColor35(),
                contentColor = q1_2.b.i(),
                disabledContainerColor = ColorTokens.getColor35().n(0.25f),
                disabledContentColor = q1_2.b.i()
            )
        }

        ColorRole.Secondary -> {
            // Secondary passes no disabled container color.
            t0_2.a.h(
                containerColor = q1_2.b.i(),
                contentColor = ColorTokens.getColor35(),
                disabledContentColor = ColorTokens.getColor35().n(0.25f)
            )
        }

        ColorRole.Tertiary -> {
            t0_2.a.a(
                containerColor = ColorTokens.getColor34(),
                contentColor = ColorTokens.getColor40(),
                disabledContainerColor = ColorTokens.getColor34().n(0.25f),
                disabledContentColor = ColorTokens.getColor40().n(0.25f)
            )
        }

        ColorRole.Warning -> {
            t0_2.a.a(
                containerColor = ColorTokens.getColor22(),
                contentColor = q1_2.b.i(),
                disabledContainerColor = ColorTokens.getColor22().n(0.25f),
                disabledContentColor = q1_2.b.i()
            )
        }

        ColorRole.Text -> {
            t0_2.a.i(
                contentColor = ColorTokens.getColor35(),
                disabledContentColor = ColorTokens.getColor35().n(0.25f)
            )
        }
    }

    // Only Secondary gets a default border, of width 1, and it follows the enabled state. A caller
    // border replaces the default for every type.
    val border = border ?: when (type) {
        ColorRole.Secondary -> {
            y_2.a(
                h_2.i(1),
                if (enabled) {
                    ColorTokens.getColor35()
                } else {
                    ColorTokens.getColor35().n(0.25f)
                }
            )
        }

        else -> null
    }

    // Default padding per size, horizontal by vertical: Small 14 by 4, Regular 16 by 8, Large 24
    // by 11.
    val padding = padding ?: when (size) {
        ComponentSize.Small -> j3_2.f(horizontal = h_2.i(14), vertical = h_2.i(4))
        ComponentSize.Regular -> j3_2.f(horizontal = h_2.i(16), vertical = h_2.i(8))
        ComponentSize.Large -> j3_2.f(horizontal = h_2.i(24), vertical = h_2.i(11))
    }

    // Small and Regular share text size 14, and only Large uses 16. Callers have no parameter to
    // override this style.
    val textStyle = when (size) {
        ComponentSize.Small, ComponentSize.Regular -> f4_2(
            fontSize = w.i(14),
            fontWeight = e0_2.b.d(),
        )
        ComponentSize.Large -> f4_2(
            fontSize = w.i(16),
            fontWeight = e0_2.b.d(),
        )
    }

    // Secondary and Text drop elevation even when the caller passes one.
    val elevation = when (type) {
        ColorRole.Secondary, ColorRole.Text -> null
        else -> elevation
    }

    a1.f(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = g_2.a(100),
        border = border,
        colors = colors,
        padding = padding,
    ) {
        // Reads the content color for the current enabled state.
        val contentColor = colors.b(enabled).unwrapColor()
        d0_2.c(k2_2.a().d(contentColor)) {
            se_2.h(textStyle) {
                // content receives the resolved colors, never the caller's null.
                content(colors)
            }
        }
    }
}

/**
 * Throws if the state holds anything other than a q1_2.
 */
private fun d6_2<*>.unwrapColor(): q1_2 = value as q1_2
