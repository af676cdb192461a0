/*
 * Holds a width and a height as dimensions, each a pixel count or undefined. Equality and hashing
 * compare both sides, and the companion's shared both-undefined instance is what the undefined
 * check compares against.
 */
package app.layout.size

class Size2(val widthDimension: Dimension, val heightDimension: Dimension) {

    val width: Dimension
        get() = widthDimension

    val height: Dimension
        get() = heightDimension

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        val UNDEFINED = Size2(Dimension.Undefined, Dimension.Undefined)
    }

}
