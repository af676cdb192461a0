/*
 * Builds the theme's colour set from palette getters and hands it to composables through the
 * LocalTheme composition local, which RiseTheme.colors reads. When no ThemedContent provides a
 * value, reading LocalTheme runs buildTheme through the local's default factory. Being a static
 * local, a newly provided value recomposes everything under the provider rather than only the
 * readers. The JvmName annotation makes Java callers reach these members as
 * ThemeDefaults.buildTheme() and ThemeDefaults.getLocalTheme().
 */
@file:JvmName("ThemeDefaults")

package ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette.getColor01
import ui.theme.ColorPalette.getColor02
import ui.theme.ColorPalette.getColor03
import ui.theme.ColorPalette.getColor04
import ui.theme.ColorPalette.getColor05
import ui.theme.ColorPalette.getColor06
import ui.theme.ColorPalette.getColor07
import ui.theme.ColorPalette.getColor08
import ui.theme.ColorPalette.getColor09
import ui.theme.ColorPalette.getColor10
import ui.theme.ColorPalette.getColor11
import ui.theme.ColorPalette.getColor12
import ui.theme.ColorPalette.getColor13
import ui.theme.ColorPalette.getColor14
import ui.theme.ColorPalette.getColor15
import ui.theme.ColorPalette.getColor16
import ui.theme.ColorPalette.getColor17
import ui.theme.ColorPalette.getColor18
import ui.theme.ColorPalette.getColor19
import ui.theme.ColorPalette.getColor21
import ui.theme.ColorPalette.getColor22
import ui.theme.ColorPalette.getColor25
import ui.theme.ColorPalette.getColor26
import ui.theme.ColorPalette.getColor28
import ui.theme.ColorPalette.getColor30
import ui.theme.ColorPalette.getColor31
import ui.theme.ColorPalette.getColor32
import ui.theme.ColorPalette.getColor33
import ui.theme.ColorPalette.getColor46
import ui.theme.ColorPalette.getColor47
import ui.theme.ColorPalette.getColor49
import ui.theme.ColorPalette.getColor51
import ui.theme.ColorPalette.getColor54
import ui.theme.ColorPalette.getColor57
import ui.theme.ColorPalette.getColor58
import ui.theme.ColorPalette.getColor59
import ui.theme.ColorPalette.getColor62
import ui.theme.ColorPalette.getColor65
import ui.theme.ColorPalette.getColor67
import ui.theme.ColorPalette.getColor68
import ui.theme.ColorPalette.getColor69
import ui.theme.ColorPalette.getColor70
import ui.theme.ColorPalette.getColor72
import ui.theme.ColorPalette.getColor76

/**
 * Kept in one static field, so every reader of LocalTheme gets the same object.
 */
val LocalTheme: ProvidableCompositionLocal<RiseColors> = staticCompositionLocalOf { buildTheme() }

/**
 * Each call constructs a new RiseColors from thirteen arguments: twelve colour groups plus one
 * bare palette colour, getColor05, passed between CardColors and InputColors. Groups reuse
 * getters, such as getColor03 twice in BgColors and getColor18 twice in ButtonColors, so changing
 * one palette colour moves every role that shares it. BgColors holds sixteen entries and ends with
 * white at half alpha. Because arguments bind by position, inserting a colour into a group without
 * a matching constructor parameter shifts every later role in that group by one.
 */
fun buildTheme(): RiseColors {
    // Every group takes its colours by position; the order must match the constructor.
    return RiseColors(
        TextColors(
            getColor11(), getColor10(), getColor09(), Color.White, getColor01(), getColor32(), getColor54(),
            getColor65(), getColor06(), getColor21(), getColor19(), getColor22(), getColor76(),
        ),
        BgColors(
            Color.White, getColor01(), getColor02(), getColor03(), getColor12(), getColor13(), getColor68(),
            getColor69(), getColor57(), getColor58(), getColor46(), getColor47(), getColor25(), getColor26(),
            getColor03(), Color.White.copy(alpha = 0.5f),
        ),
        IconColors(
            getColor08(), getColor11(), getColor18(), getColor30(), getColor51(), getColor62(), getColor76(),
            Color.White, getColor05(),
        ),
        AlertColors(
            getColor30(), getColor25(), getColor51(), getColor47(), getColor62(), getColor57(), getColor72(),
            getColor68(), getColor10(), Color.White,
        ),
        AvatarColors(getColor03(), getColor05(), Color.White),
        BadgeColors(
            getColor01(), getColor05(), getColor13(), getColor15(), getColor25(), getColor28(), getColor47(),
            getColor49(), getColor57(), getColor59(), getColor68(), getColor70(), getColor10(),
        ),
        ButtonColors(
            getColor18(), getColor21(), getColor13(), getColor18(), getColor16(), Color.White, getColor03(),
            getColor06(), getColor05(), getColor31(), getColor33(), getColor30(), getColor25(), getColor04(),
            getColor02(), getColor76(), getColor69(), getColor72(), getColor67(), getColor69(),
        ),
        CardColors(getColor04(), getColor16(), getColor15(), getColor12(), getColor12()),
        getColor05(),
        InputColors(getColor06(), getColor17(), getColor06(), getColor32(), Color.White, getColor15()),
        LinkColors(getColor10(), getColor10(), getColor18()),
        SwitchColors(getColor06(), getColor18(), getColor21(), getColor15()),
        TagColors(
            getColor05(), getColor01(), getColor03(), getColor13(), getColor15(), getColor12(), getColor07(),
            getColor14(),
        ),
    )
}
