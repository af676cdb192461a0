package app.social.editor

import android.content.res.Resources
import app.social.ui.ResourceIdTable
import d3.wb_2

class ShowResourceMessage(
    private val host: wb_2,
    private val resources: Resources,
) {
    /**
     * Always shows the same fixed notice and reads no message key.
     */
    suspend operator fun invoke() {
        val message = resources.getString(ResourceIdTable.noticeMessage)
        host.showSnackbar(message)
    }
}
