/*
 * Holds composable lambdas for feature item cells plus private sample content that stacks
 * FeatureItem rows around a FeatureGroup header. The sample rows mix text, boolean and
 * not-available entries and resolve each LocalizedText against the device's default Locale.
 * Everything sits inside a Surface, which supplies the background behind the rows.
 */
package account.plans

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melvevex.toolkit.account.plans.models.FeatureAvailability.BooleanAvailability
import com.melvevex.toolkit.account.plans.models.FeatureAvailability.NotAvailable
import com.melvevex.toolkit.account.plans.models.FeatureAvailability.TextAvailability
import com.melvevex.toolkit.account.plans.models.LocalizedText
import java.util.Locale

internal object FeatureItemComposables {
    /**
     * Both public cell lambdas draw only Dot, so at present they render the same thing.
     */
    val defaultFeatureItemContent: @Composable () -> Unit = {
        Dot()
    }

    val emptyFeatureItemContent: @Composable () -> Unit = {
        Dot()
    }

    /**
     * Every sample passes three availability entries, matching FeatureGroup's default of three
     * columns, and checkedIndex 1, so the same middle column is highlighted in every row.
     */
    private val featureItemPreviewContent: @Composable () -> Unit = {
        Column(Modifier.fillMaxWidth()) {
            // Mixes one text entry with two boolean true entries, so a text cell and checked cells
            // appear in the same row.
            FeatureItem(
                title = "Users",
                values = listOf(TextAvailability(LocalizedText.of("2")), BooleanAvailability(true), BooleanAvailability(true)),
                onResolveLocalizedText = { it.resolve(Locale.getDefault()) },
                checkedIndex = 1,
            )
            // Long title stresses wrapping of the row's title next to its value cells.
            FeatureItem(
                title = "Users ljskdlfj sljdfklsjfl ljslfjslkf ljdsfljsfl ljsdflkjslfj",
                values = listOf(NotAvailable, BooleanAvailability(true), BooleanAvailability(false)),
                onResolveLocalizedText = { it.resolve(Locale.getDefault()) },
                checkedIndex = 1,
            )
            FeatureItem(
                title = "Users",
                values = listOf(NotAvailable, BooleanAvailability(true), BooleanAvailability(false)),
                onResolveLocalizedText = { it.resolve(Locale.getDefault()) },
                checkedIndex = 1,
            )

            // Header uses FeatureGroup's default three columns and 160 dp label width, and tints
            // its second column, index 1.
            FeatureGroup(name = "Header section", selectedIndex = 1)

            FeatureItem(
                title = "Users",
                values = listOf(NotAvailable, BooleanAvailability(true), BooleanAvailability(false)),
                onResolveLocalizedText = { it.resolve(Locale.getDefault()) },
                checkedIndex = 1,
            )
        }
    }

    /**
     * Surface gives the stacked rows a surface background and matching content color.
     */
    private val indicatorContent: @Composable () -> Unit = {
        Surface(content = featureItemPreviewContent)
    }
}
