package app.social.editor

import android.content.res.Resources
import app.social.ui.ResourceIdTable
import d3.wb_2

class ShowResourceMessageAlt(
    private val host: wb_2,
    private val resources: Resources,
) {
    /**
     * Like ShowResourceMessage, but shows the alternate notice string instead.
     */
    suspend operator fun invoke() {
        val message = resources.getString(ResourceIdTable.altNoticeMessage)
        host.showSnackbar(message)
    }
}
