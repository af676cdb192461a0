/*
 * Launches the email editor through the activity result API, passing options in and reading
 * results out under fixed extra keys.
 */
package app.campaigns.picker

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.melvevex.campaigns.email.EditorActivity
import com.melvevex.newton.editor.CpeFragment

/**
 * An [ActivityResultContract] that launches the email editor [com.melvevex.campaigns.email.EditorActivity].
 * The result is parsed as an [com.melvevex.campaigns.email.EditorActivity.EditorResult].
 */
internal class EditorResultContract :
    ActivityResultContract<CpeFragment.EditorOptions, EditorActivity.EditorResult?>() {
    override fun createIntent(context: Context, input: CpeFragment.EditorOptions) =
        Intent(context, EditorActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP together, an editor already in the task is brought
            // forward and the activities above it are cleared, instead of a second copy being
            // started.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("editor_options", input)
        }

    /**
     * The result code is ignored: null comes back only when there is no intent or no parcelable
     * under this key.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): EditorActivity.EditorResult? =
        intent?.getParcelableExtra("editor_results")
}
