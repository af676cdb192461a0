package app.layout

object BackgroundResolver {

    /**
     * Given a PropertySource, walks up the parent chain and returns the first
     * ancestor that defines a background-related property, along with the
     * value string. Returns null if no ancestor defines a background.
     */
    @JvmStatic
    fun findInheritedBackground(source: PropertySource): Pair<LayoutNode, String>? {
        // Order matters: 'background.inner' wins over 'background.color', which wins over a plain
        // string 'background'.
        val keysToCheck = listOf("background.inner", "background.color", "background")
        var parent = source.parent
        // Starts at the parent, so the source's own background is never returned; ancestors that
        // aren't PropertySource are skipped but still climbed.
        while (parent != null) {
            if (parent is PropertySource) {
                for (key in keysToCheck) {
                    val value = (parent as PropertySource).getValue(key) as? String
                    if (value != null) {
                        return Pair(parent, value)
                    }
                }
            }
            parent = parent.parent
        }
        return null
    }
}
