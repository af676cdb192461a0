/*
 * Adapts engine replies to Kotlin coroutine code. NativeCallbackImpl takes either a success value
 * or a set of error fields. It routes them to a suspended continuation, a flow producer channel or
 * a plain error handler. Success values also go through the callback lambda, whose return value
 * becomes the result of onSuccess. Error fields are first built into an EngineException.
 */
package ly.img.engine.internal.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import ly.img.engine.EngineException

abstract class BaseApi {

    /**
     * Which target is used depends on which optional argument is set: continuation takes priority
     * over producerScope, and onError is used only for failures when neither of the other two is
     * set.
     */
    internal class NativeCallbackImpl<T, R>(
        private val continuation: Continuation<T>? = null,
        private val producerScope: ProducerScope<T>? = null,
        private val onError: ((EngineException) -> Unit)? = null,
        private val callback: (T) -> R,
    ) : NativeCallback<T, R> {
        var handle: Int = 0

        /**
         * The closed check and the caught exceptions mean a send to a closed or cancelled channel
         * does nothing. The trySend result is ignored, so an element the channel refuses is
         * dropped without notice.
         */
        private fun safeOffer(element: T) {
            if (producerScope != null && !producerScope.isClosedForSend) {
                try {
                    producerScope.trySend(element)
                } catch (e: CancellationException) {
                } catch (e: ClosedSendChannelException) {
                }
            }
        }

        override fun onSuccess(result: T): R {
            if (continuation != null) {
                // A continuation can be resumed only once, so a second onSuccess or onError on the
                // same instance throws IllegalStateException. When a continuation is set,
                // producerScope gets nothing.
                continuation.resume(result)
            } else {
                safeOffer(result)
            }
            // The callback runs after the continuation or channel has received the value, in both
            // branches, and its result is what onSuccess returns.
            return callback(result)
        }

        override fun onError(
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
        ) {
            val err = EngineException(
                message,
                code,
                category,
                hint,
                docs,
                args
            )

            // Same priority as onSuccess; if no target is set at all, the error is dropped. The
            // callback lambda is never run for an error.
            if (continuation != null) {
                continuation.resumeWithException(err)
            } else if (producerScope != null) {
                // Closing with err ends the channel, so its consumer sees this exception instead
                // of a normal completion.
                producerScope.close(err)
            } else if (onError != null) {
                onError(err)
            }
        }
    }
}
