/*
 * Holds three composable lambdas, each created once with a fixed key and bound to a private
 * builder that draws its content: a contact icon, a top-bar spacer and a contact row. Every
 * builder follows the same steps. It asks the composer whether to run, brackets the drawing with
 * trace start and end calls when tracing is active, and otherwise skips to the end of its group.
 * The key passed to each lambda is the same one its builder uses as its trace key.
 */
package app.campaign.metrics

import campaign.content.TrackingActivityData
import kotlin.jvm.functions.Function3
import icons.ContactIcons
import lambdas.ComposableLambdas
import layout.DefaultSpacer
import layout.PaddingModifiers
import layout.TopAppBarScope
import material.Icon2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import ui.Modifier
import androidx.compose.ui.unit.Dp
import vectors.IconFactory
import java.util.Date

object ContactsEngagementComposables {
    /**
     * Created once, when the object is first accessed, with the fixed key 2066537406 and false as
     * the second argument.
     */
    val iconLambda: Function2<Composer, Int, Unit> = ComposableLambdas.composableLambdaInstance(
        2066537406,
        false,
        ContactsEngagementComposables::buildIconContent
    )
    /**
     * Typed as Function3 because it takes the TopAppBarScope receiver as its first parameter.
     */
    val topBarLambda: Function3<TopAppBarScope, Composer, Int, Unit> = ComposableLambdas.composableLambdaInstance(
        779862161,
        false,
        ContactsEngagementComposables::buildTopBarContent
    )
    private val contactItemLambda: Function2<Composer, Int, Unit> = ComposableLambdas.composableLambdaInstance(
        596135700,
        false,
        ContactsEngagementComposables::buildContactItemContent
    )

    private fun buildIconContent(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // The first argument is false only when the low two bits of $changed equal 2. For example,
        // $changed 2 gives false, while 0 or 1 gives true. Bit 0 is passed on as the second
        // argument.
        if (`$composer`.shouldExecute(
                `$changed` and 3 != 2,
                `$changed` and 1
            )
        ) {
            // The matching end event below is guarded by the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2066537406,
                    `$changed`,
                    -1,
                    "com.melvevex.email.reporting.ComposableSingletons\$ContactsEngagementScreenKt.lambda\$2066537406.<anonymous> (ContactsEngagementScreen.kt:115)"
                )
            }
            Icon2.icon(
                IconFactory.create(ContactIcons.icon),
                null,
                null,
                0L,
                `$composer`,
                48,
                12
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // When the composer decides not to run, skipToGroupEnd keeps the group structure in
            // step without drawing anything.
            `$composer`.skipToGroupEnd()
        }
    }

    private fun buildContactItemContent(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        if (`$composer`.shouldExecute(
                `$changed` and 3 != 2,
                `$changed` and 1
            )
        ) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    596135700,
                    `$changed`,
                    -1,
                    "com.melvevex.email.reporting.ComposableSingletons\$ContactsEngagementScreenKt.lambda\$596135700.<anonymous> (ContactsEngagementScreen.kt:457)"
                )
            }
            // The row gets fixed contact fields. activityDate is Date(), so it takes the current
            // time each time this body runs.
            contactItemRow(
                data = TrackingActivityData(
                    campaignId = "",
                    activityId = "abc123",
                    email = "abc@company.example",
                    firstName = "John",
                    lastName = "Wick",
                    activityType = TrackingActivityData.TrackingActivityType.OPENS,
                    activityDate = Date(),
                ),
                modifier = null,
                `$composer`,
                TrackingActivityData.STABILITY,
                2
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    }

    private fun buildTopBarContent(
        `$this$TopAppBar`: TopAppBarScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Mask 17 tests bits 0 and 4, so $changed 16 gives false and 17 gives true.
        if (`$composer`.shouldExecute(
                `$changed` and 17 != 16,
                `$changed` and 1
            )
        ) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    779862161,
                    `$changed`,
                    -1,
                    "com.melvevex.email.reporting.ComposableSingletons\$ContactsEngagementScreenKt.lambda\$779862161.<anonymous> (ContactsEngagementScreen.kt:120)"
                )
            }
            // Draws only a spacer, with 48 dp in the first padding slot and 0 in the other three.
            DefaultSpacer(
                PaddingModifiers.padding(
                    Modifier.empty,
                    Dp.of(48),
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null
                ),
                `$composer`,
                6
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
