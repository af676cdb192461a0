/*
 * Marks the entries of a settings dump: Skipped leaves a property untouched on restore, and Value
 * wraps a saved state that restoreDump unwraps before restoring.
 */
package ly.img.android.pesdk.backend.model.state.manager

sealed interface DumpValue {

    /**
     * Use this class to skip one value that is dumped
     */
    object Skipped : DumpValue

    /**
     * Two instances are equal when their wrapped values are equal, and a null value hashes to 0.
     */
    class Value(val value: Any?) : DumpValue {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Value) return false

            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            return value?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Value(value=$value)"
        }
    }
}
