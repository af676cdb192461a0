/*
 * Provides a LazyItemScope composable lambda for the contact engagement section, for callers to
 * place inside a lazy list item.
 */
package app.contactlists

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ContactEngagementComposables {
    val contactEngagementLambda: (@Composable LazyItemScope.() -> Unit) = { ContactEngagementItem() }

    @Composable
    private fun LazyItemScope.ContactEngagementItem() {
        // The item's only content is 16 dp of vertical space.
        Spacer(Modifier.height(16.dp))
    }
}
