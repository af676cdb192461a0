package app.social.editor

import u2.a7_2

/**
 * Exactly one of p() or m() runs per call, chosen by isPublic.
 */
suspend fun PostVisibilitySuspend(isPublic: Boolean, controller: a7_2) {
    if (isPublic) {
        controller.p()
    } else {
        controller.m()
    }
}
