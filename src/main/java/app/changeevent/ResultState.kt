/*
 * Models loading, data of any type, or an error with an optional cause; each variant overrides
 * toString with a readable label.
 */
package app.changeevent

sealed class ResultState {
    object Loading: ResultState() {
        override fun toString() = "ResultState.Loading"
    }

    data class Data(val data: Any) : ResultState() {
        override fun toString() = "ResultState.Data($data)"
    }

    data class Error(val error: Throwable? = null) : ResultState() {
        override fun toString() = "ResultState.Error($error)"
    }
}
