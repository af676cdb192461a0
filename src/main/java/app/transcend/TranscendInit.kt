package app.transcend

import android.app.Application
import analytics.CompositeLogger

/**
 * Extension to initialize Transcend SDK using Application's own context
 * Usage: myApplication.initTranscend(crashReporting)
 */
fun Application.initTranscend(crashReporting: CompositeLogger)
{
    // Uses ConsentMode.DEFAULT and ignores the result. Collect TranscendApiWrapper.getConsentState
    // to learn the outcome.
    TranscendApiWrapper.init(this, crashReporting)
}
