package preview

import com.melvevex.newton.preview.PreviewFragment

/**
 * The selection screen's template preview: the email preview (PreviewFragment) of the template's
 * HTML under the given title, with the template's name and its "use template" action, which asks
 * for a name and creates the email from the template.
 */
object TemplatePreviewFragment {
    fun newInstance(
        html: String,
        preview: Boolean,
        activityName: String,
        activityToolbarTitle: String,
        folderName: String?,
    ) = PreviewFragment.newInstance(
        html,
        showSelectTemplate = preview,
        templateId = activityName,
        screenTitle = activityToolbarTitle,
        templateName = folderName,
    )
}
