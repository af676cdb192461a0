package app.social

import ex.AppLoginUseCase

class ActivityAdapterSet(
    private val typeAdapter: AppLoginUseCase<*, *>,
    private val currentStatusAdapter: AppLoginUseCase<*, *>,
    private val createdAtAdapter: AppLoginUseCase<*, *>,
    private val updatedAtAdapter: AppLoginUseCase<*, *>,
    private val metricsLastSyncedAdapter: AppLoginUseCase<*, *>,
    private val metricsAdapter: AppLoginUseCase<*, *>
)
