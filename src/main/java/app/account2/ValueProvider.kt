package app.account2

/** Gives one value on demand, or the failure that kept it from being read. */
interface ValueProvider<T> {
    fun provide(): Result<T>
}
