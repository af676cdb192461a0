package app.contacts.dashboard

import l3.y2_2

/**
 * Only expands the menu; nothing here records a grant.
 */
internal class PermissionGrantSetter(private val menuExpanded: y2_2) {
    fun grant() {
        menuExpanded.setMenuExpanded(true)
    }
}
