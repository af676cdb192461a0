package app.social

import com.squareup.sqldelight.ColumnAdapter as AppLoginUseCase

class NetworkAdapterHolder(private val networkAdapter: AppLoginUseCase<*, *>)
