/*
 * Holds an EmailRecommenderStore inside an androidx ViewModel and seeds its initial state with the
 * requested message part and the current subject and preheader text. consumeFirstLoad gives
 * callers a one-time flag, for example to send the screen-entry load only on the first call.
 */
package com.melvevex.campaigns.email.emailrecommender

import androidx.lifecycle.ViewModel
import app.config.CompositeConfigSource
import app.email.MessageFactory
import app.email.MessagePart
import app.recommender.LineItem

class EmailRecommenderViewModel(activityId: String,
                                accountName: String,
                                type: MessagePart,
                                subject: String,
                                preheader: String,
                                getSubjectPreheaderRecsUseCase: MessageFactory,
                                remoteParameters: CompositeConfigSource
) : ViewModel() {
    private var firstLoad = true

    /**
     * The store keeps its default io scheduler. It starts not busy, with no recommendations and no
     * error.
     */
    val store = EmailRecommenderStore(activityId,
                                      accountName,
                                      getSubjectPreheaderRecsUseCase,
                                      remoteParameters,
                                      initialState = EmailRecommenderStore.State(
                                          type = type,
                                          subject = LineItem(subject),
                                          preheader = LineItem(preheader)
                                      ))

    /**
     * Returns true on the first call for this instance and false on every later call, because the
     * flag is cleared after it is read.
     */
    fun consumeFirstLoad(): Boolean {
        val firstLoadValue = firstLoad
        firstLoad = false

        return firstLoadValue
    }
}
