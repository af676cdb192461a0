package app.transition

import coil.decode.DataSource as e_2
import coil.drawable.CrossfadeDrawable as a_2
import coil.request.ErrorResult as f_2
import coil.request.ImageResult as j_2
import coil.request.SuccessResult as r_2
import coil.transition.Transition
import coil.transition.TransitionTarget

/**
 * A [Transition] that crossfades between the start and end drawables.
 *
 * @param durationMillis The duration of the crossfade animation.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: j_2,
    val durationMillis: Int,
    val preserveAlpha: Boolean
) : Transition {

    init {
        // A zero or negative duration throws IllegalArgumentException at construction.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val transitionResult = a_2(
            target.drawable,
            result.drawable,
            result.request.scale,
            durationMillis,
            result !is r_2 || !result.isPlaceholderCached,
            preserveAlpha
        )

        // A result that is neither r_2 nor f_2 reaches no target callback.
        when (result) {
            is r_2 -> target.onSuccess(transitionResult)
            is f_2 -> target.onError(transitionResult)
        }
    }

    class Factory(
        private val durationMillis: Int = 100,
        private val preserveAlpha: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: j_2): Transition {
            // Anything other than r_2, and any r_2 whose dataSource is MEMORY_CACHE, gets the NONE
            // transition instead of a crossfade.
            if (result !is r_2 || result.dataSource == e_2.MEMORY_CACHE) {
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
