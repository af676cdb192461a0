package com.melvevex.newton.preview

import androidx.annotation.StringRes
import com.jakewharton.rxrelay3.PublishRelay
import components.PreviewData
import components.PreviewRecipient
import components.PreviewType
import io.reactivex.rxjava3.core.Observable

/**
 * What the email preview screen talks to: it sends [actions], draws [state] and reacts to one-shot
 * [effects].
 */
interface PreviewContract {
    val actions: PublishRelay<PreviewAction>
    val state: Observable<PreviewState>
    val effects: Observable<PreviewEffect>

    sealed class PreviewAction {
        /** html is the rendered email; an editor document, when given, is previewed instead. */
        data class Initialize(
            val html: String?,
            val documentDetails: PreviewData?,
            val showPreviewOptions: Boolean,
            val showSelectTemplate: Boolean,
        ) : PreviewAction()

        data class SelectType(val type: PreviewType) : PreviewAction()
        object OpenPreviewOptions : PreviewAction()
        object Close : PreviewAction()
        data class ToggleRecipient(val recipient: PreviewRecipient) : PreviewAction()

        /** Asks for the name of a new email made from the previewed template. */
        data class SelectTemplate(val templateId: String) : PreviewAction()
        data class SubmitEmail(val name: String, val templateId: String) : PreviewAction()
    }

    sealed class PreviewEffect {
        data class ShowCreateEmailDialog(val name: String, @StringRes val errorMessage: Int?) : PreviewEffect()
        data class Finish(val campaignId: String, val activityId: String) : PreviewEffect()
        data class ShowError(@StringRes val message: Int) : PreviewEffect()
    }

    data class PreviewState(
        val loading: Boolean = false,
        val previewType: PreviewType = PreviewType.MOBILE,
        val previewOptionsEnabled: Boolean = false,
        val selectTemplateEnabled: Boolean = false,
        val html: String = "",
        val recipients: List<PreviewRecipient> = emptyList(),
        val drawerOpen: Boolean = false,
    ) {
        val selectedRecipients: List<PreviewRecipient> get() = recipients.filter { it.selected }
        val previewingAsVisible: Boolean get() = selectedRecipients.isNotEmpty()
    }
}
