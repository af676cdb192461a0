/*
 * Contract that opens SendTestEmailActivity with the params and returns the raw result code,
 * ignoring any Intent that comes back.
 */
package app.campaign3

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.melvevex.toolkit.campaign.SendTestEmailActivity

class SendTestEmailContract : ActivityResultContract<SendTestEmailParams, Int>() {

    override fun createIntent(
        context: Context,
        input: SendTestEmailParams,
    ): Intent = Intent(context, SendTestEmailActivity::class.java).apply {
        // The activity must read this same key to get the Parcelable params.
        putExtra("send_test_email_extra", input)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): Int = resultCode

    companion object
}
