/*
 * Hosts the Compose screen that recommends an email subject line or preheader, and returns the
 * chosen text to the activity that launched it. onCreate injects the dependencies first. It then
 * reads five required strings from the intent or the saved state and shows the screen. The view
 * model is built lazily from those fields on its first use. Insert reads the store's current
 * state, logs an analytics event and puts the text into the result intent; close returns an OK
 * result with no extras. onSaveInstanceState writes the strings back so a recreated activity can
 * restore them.
 */
package com.melvevex.campaigns.email.emailrecommender

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.campaigns.picker.getCampaignsComponent
import com.melvevex.toolkit.R
import app.config.CompositeConfigSource
import app.design.AppTheme
import app.email.MessageFactory
import app.email.MessagePart
import analytics.CompositeAnalytics
import javax.inject.Inject

public class EmailRecommenderActivity : AppCompatActivity() {

    /**
     * These lateinit fields are assigned in onCreate before setContent, and the view model factory
     * reads them, so the view model must not be touched before then.
     */
    private lateinit var activityId: String

    private lateinit var accountName: String

    private lateinit var type: String

    private lateinit var subject: String

    private lateinit var preheader: String

    /**
     * The factory runs on the first access, from the composed screen. The type string must be a
     * MessagePart constant name, or valueOf throws IllegalArgumentException.
     */
    private val viewModel by viewModels<EmailRecommenderViewModel> {
        viewModelFactory {
            initializer {
                EmailRecommenderViewModel(
                    activityId = activityId,
                    accountName = accountName,
                    type = MessagePart.valueOf(type),
                    subject = subject,
                    preheader = preheader,
                    getSubjectPreheaderRecsUseCase = getSubjectPreheaderRecsUseCase,
                    remoteParameters = remoteParameters
                )
            }
        }
    }

    @Inject
    public lateinit var getSubjectPreheaderRecsUseCase: MessageFactory

    @Inject
    public lateinit var remoteParameters: CompositeConfigSource

    @Inject
    public lateinit var analytics: CompositeAnalytics

    /**
     * Only the part that matches the current type is returned. For example, type SUBJECT_LINE with
     * subject title "Hi" gives a "subject" extra of "Hi" and no "preheader" extra. An empty
     * matching title still yields RESULT_OK with no extras.
     */
    private fun finishWithResult(activity: Activity) {
        val returnIntent = Intent()

        val newSubject = viewModel.store.currentState.subject.title
        val newPreheader = viewModel.store.currentState.preheader.title

        if (newSubject.isNotEmpty() && viewModel.store.currentState.type == MessagePart.SUBJECT_LINE
        ) {
            analytics.setUserProperties(
                "U:Insert Tapped",
                mapOf(
                    "type" to MessagePart.SUBJECT_LINE,
                    "value" to newSubject
                )
            )
            returnIntent.putExtra("subject", newSubject)
        }
        if (newPreheader.isNotEmpty() &&
            viewModel.store.currentState.type == MessagePart.PRE_HEADER
        ) {
            analytics.setUserProperties(
                "U:Insert Tapped",
                mapOf(
                    "type" to MessagePart.PRE_HEADER,
                    "value" to newPreheader
                )
            )

            returnIntent.putExtra("preheader", newPreheader)
        }

        activity.setResult(Activity.RESULT_OK, returnIntent)
        activity.finish()
    }

    /**
     * Closing also reports RESULT_OK, so the caller can tell it apart from an insert only by the
     * missing extras.
     */
    private fun finishWithEmptyResult(activity: Activity) {
        val returnIntent = Intent()
        activity.setResult(Activity.RESULT_OK, returnIntent)
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because the view model factory reads the injected fields.
        getCampaignsComponent().injectRecommender(this)

        // Each value comes from the launching intent, or from the saved state after recreation.
        val title = intent.getStringExtra("title")
            ?: savedInstanceState?.getString("title")
            ?: getString(R.string.email_recommender_title)

        // If any required value is missing, onCreate returns early and setContent never runs.
        activityId = intent.getStringExtra("activityId")
            ?: savedInstanceState?.getString("activityId")
            ?: return

        accountName = intent.getStringExtra("accountName")
            ?: savedInstanceState?.getString("accountName")
            ?: return

        type = intent.getStringExtra("type")
            ?: savedInstanceState?.getString("type")
            ?: return

        subject = intent.getStringExtra("subject")
            ?: savedInstanceState?.getString("subject")
            ?: return

        preheader = intent.getStringExtra("preheader")
            ?: savedInstanceState?.getString("preheader")
            ?: return

        setContent {
            // Inside this activity's setContent, LocalContext is the activity itself, which the
            // casts below rely on.
            val context = LocalContext.current
            AppTheme {
                EmailRecommenderScreen(
                    vm = viewModel,
                    title = title,
                    onClose = { finishWithEmptyResult(context as Activity) },
                    onInsert = { _, _ -> finishWithResult(context as Activity) }
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This saves the activity's own title property, not the local title from onCreate.
        outState.putString("title", title.toString())

        // onCreate assigns preheader last and returns at the first missing value, so if preheader
        // is initialized, the other fields are too.
        if (!::preheader.isInitialized) return
        outState.putString("activityId", activityId)

        outState.putString("accountName", accountName)

        outState.putString("type", type)

        outState.putString("subject", subject)

        outState.putString("preheader", preheader)
    }
}
