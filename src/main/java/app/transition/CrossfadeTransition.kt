package app.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget

/**
 * A [Transition] that crossfades between the start and end drawables.
 *
 * @param durationMillis The duration of the crossfade animation.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    val durationMillis: Int,
    val preserveAlpha: Boolean
) : Transition {

    init {
        // A zero or negative duration throws IllegalArgumentException at construction.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val transitionResult = CrossfadeDrawable(
            target.drawable,
            result.drawable,
            result.request.scale,
            durationMillis,
            result !is SuccessResult || !result.isPlaceholderCached,
            preserveAlpha
        )

        // A result that is neither SuccessResult nor ErrorResult reaches no target callback.
        when (result) {
            is SuccessResult -> target.onSuccess(transitionResult)
            is ErrorResult -> target.onError(transitionResult)
        }
    }

    class Factory(
        private val durationMillis: Int = 100,
        private val preserveAlpha: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Anything other than SuccessResult, and any SuccessResult whose dataSource is MEMORY_CACHE, gets the NONE
            // transition instead of a crossfade.
            if (result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE) {
                return Transition.Factory.NONE.create(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, preserveAlpha)
        }

        override fun equals(other: Any?) = other is Factory &&
            durationMillis == other.durationMillis && preserveAlpha == other.preserveAlpha

        /**
         * Uses the same two fields as equals, so equal factories hash alike.
         */
        override fun hashCode() = 31 * durationMillis + preserveAlpha.hashCode()
    }
}
