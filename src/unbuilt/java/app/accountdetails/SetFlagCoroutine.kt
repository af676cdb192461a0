package app.accountdetails

import l3.y2_2
import s30.p0_2

internal class SetFlagCoroutine(private val flag: y2_2) : suspend (p0_2) -> Unit {
    /**
     * Always passes true: this coroutine can show the dialog but never hide it. The scope is not
     * used.
     */
    override suspend operator fun invoke(scope: p0_2) {
        setDialogVisible(flag, true)
    }
}
