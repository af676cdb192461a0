package app.social

import com.squareup.sqldelight.ColumnAdapter as AppLoginUseCase

class ActivityAdapterSet(
    private val typeAdapter: AppLoginUseCase<*, *>,
    private val currentStatusAdapter: AppLoginUseCase<*, *>,
    private val createdAtAdapter: AppLoginUseCase<*, *>,
    private val updatedAtAdapter: AppLoginUseCase<*, *>,
    private val metricsLastSyncedAdapter: AppLoginUseCase<*, *>,
    private val metricsAdapter: AppLoginUseCase<*, *>
)
