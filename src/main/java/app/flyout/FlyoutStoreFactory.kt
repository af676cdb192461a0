package app.flyout

import android.content.Context
import kotlin.properties.ReadOnlyProperty

/**
 * Creates a property delegate that provides a [FlyoutRepository]
 *
 * @param dataStoreName Data store name
 * @param resourcesList List of resource identifiers
 * @param initialFlyoutId Flyout identifier to start from
 * @param completedFlyoutId Flyout identifier that represents completed state
 *
 * @return Property delegate providing a [FlyoutRepository]
 */
public fun createFlyoutRepository(
    dataStoreName: String,
    resourcesList: List<Int>,
    initialFlyoutId: String = "",
    completedFlyoutId: String = "completed",
): ReadOnlyProperty<Context, FlyoutRepository> =
    FlyoutRepositoryProvider(
        dataStoreName = dataStoreName,
        inInitialFlyoutId = initialFlyoutId,
        inCompletedFlyoutId = completedFlyoutId,
        items = { context -> resourcesList.map { FlyoutItem.fromResources(context, it) } },
    )
