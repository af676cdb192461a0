/*
 * Stands in for the img.ly SDK's RoxSaveOperation (not in the first commit, not served): the
 * rendering engine's export step, which the editor pauses and resumes with the activity. There
 * is no rendering engine here, so there is nothing to pause or resume.
 */
package ly.img.android.pesdk.backend.operator.rox

object RoxSaveOperation {
    @JvmStatic
    fun resumeExport() {
    }

    @JvmStatic
    fun pauseExport() {
    }
}
