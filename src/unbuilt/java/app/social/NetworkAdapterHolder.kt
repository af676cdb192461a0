package app.social

import ex.AppLoginUseCase

class NetworkAdapterHolder(private val networkAdapter: AppLoginUseCase<*, *>)
