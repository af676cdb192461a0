/*
 * Stands in for the first commit's GL text layer app/layer/TextRenderer (it waits in
 * src/unbuilt/java: it draws on the img.ly SDK's GL layer base and rendering engine, which are not
 * here): only its flag whether the device's text drawing supports shadows, which the text tool asks.
 */
package app.layer

class TextRenderer {
    companion object {
        @JvmField
        var shadowSupported = true
    }
}
