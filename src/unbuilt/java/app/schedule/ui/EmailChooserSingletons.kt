/*
 * Holds reusable composable lambdas for dialog button labels, plus a sample EmailChooserDialog
 * wired to callbacks that do nothing, so one instance of each is shared across compositions.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.di3.ResourceIdTable

object EmailChooserSingletons {

    /**
     * The confirm label uses the confirmButtonLabel resource in bold, primary-colored labelLarge
     * text; the RowScope receiver lets it sit in a button row.
     */
    val confirmButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(ResourceIdTable.confirmButtonLabel),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Uses the platform cancel string with the same styling as confirmButton.
     */
    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            androidx.compose.ui.res.stringResource(id = android.R.string.cancel),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }

    fun doNothing() {

    }

    fun ignoreText(text:String){

    }

    /**
     * Five sample addresses; the callbacks discard their input through doNothing and ignoreText.
     */
    val emailChooserSample:@Composable ()->Unit={
        val emails = listOf("sample1@email.com", "sample2@email.com", "sample3@email.com", "sample4@email.com", "sample5@email.com")
        EmailChooserDialog(
            "From address",
            emails,
            null,
            "AUTHENTICATED EMAILS",
            "sample3@email.com",
            true,
            {
                doNothing()
            },
            null,
            {
                ignoreText(it)
            })
    }
}
