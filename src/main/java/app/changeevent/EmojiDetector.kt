package app.changeevent

// Returns true if any code point falls in a common emoji or symbol block.
fun String.containsEmoji(): Boolean {
    val codePointCount = this.codePointCount(0, this.length)
    for (i in 0 until codePointCount) {
        // Stepping by code point reads a surrogate-pair emoji as one value, not two halves.
        val offset = this.offsetByCodePoints(0, i)
        val codePoint = this.codePointAt(offset)
        // FE00–FE0F are variation selectors, not emoji themselves.
        if (codePoint in 0x1F600..0x1F64F || codePoint in 0x1F300..0x1F5FF || codePoint in 0x1F680..0x1F6FF || codePoint in 0x2600..0x26FF || codePoint in 0x2700..0x27BF || codePoint in 0xFE00..0xFE0F) {
            return true
        }
    }
    return false
}
