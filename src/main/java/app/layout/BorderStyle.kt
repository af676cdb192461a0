package app.layout

/** A border's line style as the document stores it ("solid", "dashed", "dotted"). */
enum class BorderStyle(val value: String) {
    SOLID("solid"),
    DASHED("dashed"),
    DOTTED("dotted");

    companion object {
        /** The style stored as [value]; null for a missing or unknown one. */
        fun of(value: String?): BorderStyle? = entries.firstOrNull { it.value == value }

        fun defaultStyle(): BorderStyle = SOLID
    }
}
