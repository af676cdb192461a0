/*
 * Declares the parameter object for an activity row's column adapters: one for each of the type,
 * status, creation and update times, metrics sync time and metrics columns.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

class ActivityAdapterSet(
    private val typeAdapter: ColumnAdapter<*, *>,
    private val currentStatusAdapter: ColumnAdapter<*, *>,
    private val createdAtAdapter: ColumnAdapter<*, *>,
    private val updatedAtAdapter: ColumnAdapter<*, *>,
    private val metricsLastSyncedAdapter: ColumnAdapter<*, *>,
    private val metricsAdapter: ColumnAdapter<*, *>
)
