package hashing

/**
 * Builds a hash code from the values appended to it, in order (multiply-and-add over each value's hashCode).
 */
class HashBuilder {
    private var total = 17

    fun append(value: Any?): HashBuilder {
        total = total * 37 + (value?.hashCode() ?: 0)
        return this
    }

    override fun hashCode(): Int = total

    override fun equals(other: Any?): Boolean = other is HashBuilder && other.total == total
}
