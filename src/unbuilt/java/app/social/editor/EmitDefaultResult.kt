/*
 * Emits one fixed value through the given emitter on each call.
 */
package app.social.editor

import e.x_2
import h.j_2

class EmitDefaultResult(
    private val emitter: x_2,
) {
    suspend operator fun invoke() {
        emitter.a(j_2.b(i.e_2.f_2.a))
    }
}
