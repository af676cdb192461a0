/*
 * The public screenContent lambda renders screenBody. That body passes the object's stored
 * leadingIcon and topBar lambdas, along with fixed argument values, into r0_2.p.
 */
package app.social.editor

import androidx.compose.runtime.Composable
import d6.h_2
import f4.n_2
import u2.k5_2
import u2.r0_2
import y1.b4_2
import y1.o5_2

object SocialPostSuccessComposables {
    private val leadingIcon: @Composable () -> Unit = {
        iconContent()
    }

    /**
     * The b4_2 receiver is forwarded as an explicit argument to topBarContent.
     */
    private val topBar: @Composable b4_2.() -> Unit = {
        topBarContent(this)
    }

    val screenContent: @Composable () -> Unit = {
        screenBody()
    }

    @Composable
    private fun iconContent() {
    }

    @Composable
    private fun screenBody() {
        // Passing the stored lambda fields hands the same instances to this call on every
        // recomposition.
        r0_2.p(
            leadingIcon,
            o5_2.y(n_2.a_5),
            null,
            topBar,
            k5_2.a.a(k5_2.b).n(),
            0L,
            h_2.i(0),
        )
    }

    @Composable
    private fun topBarContent(scope: b4_2) {
    }
}
