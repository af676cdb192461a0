/*
 * Holds a cpeId paired with a render flag; equality and the hash code use both fields, so two
 * selections are equal only when the id and the flag both match.
 */
package render.template

class DcComponentSelection(
    val cpeId: String,
    val render: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DcComponentSelection) return false

        return (other.cpeId == cpeId
                && other.render == render)
    }

    override fun hashCode(): Int {
        return cpeId.hashCode() * 31 + render.hashCode()
    }

    override fun toString(): String {
        return "DCComponentIDAndSelection(cpeId=$cpeId, render=$render)"
    }

}
