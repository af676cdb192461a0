/*
 * Stands in for the img.ly SDK's key-to-class lookup (not in the first commit).
 */
package keys

import statekey.StateKey

object KeyClasses {
    @JvmStatic
    fun toClass(key: StateKey): Class<*> = Class.forName(key.className)
}
