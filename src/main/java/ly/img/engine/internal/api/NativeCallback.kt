package ly.img.engine.internal.api

/**
 * The functions to get the responses from the engine.
 *
 * @param T The type of the response.
 * @param R The type of the response of [onSuccess]
 */
interface NativeCallback<T, R> {

    /**
     * The returned R goes back to the caller of onSuccess, so a success can answer with a value;
     * most callers here use Unit.
     */
    fun onSuccess(result: T): R

    fun onError(
        message: String,
        /**
         * The error code.
         */
        code: String,
        /**
         * The error's category.
         */
        category: String,
        /**
         * The error's help.
         */
        hint: String,
        /**
         * The documentation when getting this error.
         */
        docs: String,
        args: Map<String, Any>,
        /**
         * If the error should be reported or not.
         */
        silent: Boolean
    )
}
