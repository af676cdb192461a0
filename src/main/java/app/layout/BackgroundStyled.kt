/*
 * Gives any property source a readable and writable background. The getter reads either a plain
 * string under "background" or separate color and image-source keys, and the setter stores the
 * result of Background.toMap under "background".
 */
package app.layout

import app.link.Color2
import app.link.toColor

interface BackgroundStyled : PropertySource {
    var background: Background?
        get() {
            return if (getValue("background") is String) {
                // If toColor yields null, the default color is used, so a string background always
                // produces a color.
                val color = (getValue("background") as? String)?.toColor() ?: Color2.defaultColor
                Background(
                    color,
                    null,
                )
            } else {
                val color = (getValue("background.color") as? String)?.toColor()
                val imageSrc = getValue("background.image.src") as? String
                // With no color and no image source, there is no background at all rather than an
                // empty one.
                if (color == null && imageSrc == null) {
                    null
                } else {
                    Background(color, Background.Image(imageSrc))
                }
            }
        }
        set(value) {
            // Compares against the current getter result, so setting an equal background leaves
            // values untouched.
            if (value != background) {
                if (value == null) {
                    values.remove("background")
                } else {
                    val map = value.toMap()
                    if (map != null) {
                        values["background"] = map
                    }
                }
            }
        }
}
