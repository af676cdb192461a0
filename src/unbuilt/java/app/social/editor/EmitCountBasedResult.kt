/*
 * Sends the same value through one of two emitters, choosing by the item count in the message.
 */
package app.social.editor

import e.x_2
import h.j_2

class EmitCountBasedResult(
    private val message: SocialPostViewModel.MessageKey,
    private val pluralEmitter: x_2,
    private val singleEmitter: x_2,
) {
    suspend operator fun invoke() {
        val event = message as SocialPostViewModel.MessageKey.ItemCount
        // Only counts above one use pluralEmitter, so 2 goes plural while 1, 0 or a negative count
        // go single.
        if (event.count > 1) {
            pluralEmitter.a(j_2.b(i.e_2.d_2.a))
        } else {
            singleEmitter.a(j_2.b(i.e_2.d_2.a))
        }
    }
}
