/*
 * Launches the business-card scan activity, passing the input as a default contact list id. It
 * returns the "email" string from the result intent's extras, or null if that string is absent.
 */
package app.contacts.dashboard

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity

class BusinessCardScanContract :
    ActivityResultContract<String?, String?>() {

    override fun createIntent(context: Context, input: String?): Intent {
        val intent = Intent(context, BusinessCardScanActivity::class.java)
        // A null input adds no extra at all.
        if (input != null) {
            intent.putExtra("default_contact_list_id", input)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        intent?.extras?.getString("email")

    companion object
}
