/*
 * Builds preview-only Compose content for a social post editor: a sample editor screen, an
 * image-source sheet and two image thumbnails in different upload states. Each screen is a private
 * composable lambda, and a matching preview lambda wraps it in a Surface. Every user callback goes
 * to a private no-op helper, except text edits, which are written to a remembered MutableState so
 * the text area shows what was typed.
 */
package app.social.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.model.SocialNetwork
import app.design.TextRiseButton
import resources.R
import ui.theme.ColorPalette
import ui.theme.RiseTheme

/**
 * Holding the composables as vals means each lambda is created once with the object and reused by
 * every composition that invokes it.
 */
object SocialPostEditorComposables {
    /**
     * No-op platform selection callback.
     */
    private fun emptyAction() = Unit
    /**
     * No-op click handler for the upload button.
     */
    private fun emptyClickAction() = Unit
    /**
     * Ignores the [PhotoSource] picked from the section list.
     */
    private fun onSectionClick(it: PhotoSource) = Unit
    /**
     * Ignores callbacks from the uploading-status thumbnail.
     */
    private fun ignoreUploadingStatus(it: SocialPostImage) = Unit
    /**
     * Ignores callbacks from the failed-status thumbnail.
     */
    private fun ignoreFailedStatus(it: SocialPostImage) = Unit
    /**
     * Stores the edited text in [textState].
     */
    private fun onTextChanged(textState: MutableState<String>, it: String): Unit {
        // Writing the value of a MutableState causes composables that read it to recompose, so the
        // text area in postEditorContent shows the new text.
        textState.writeText(it)
    }
    /**
     * Reads the current text value.
     */
    private fun MutableState<String>.textValue(): String = value
    /**
     * This is the write counterpart of textValue, and onTextChanged is its only caller.
     */
    private fun MutableState<String>.writeText(s: String) {
        value = s
    }

    /**
     * The null contentDescription makes screen readers treat this icon as decorative.
     */
    val navigationIcon: @Composable () -> Unit = {
        Icon(
            w2.a_2.a(v2.a_2.a),
            contentDescription = null,
            tint = ColorPalette.iconTint,
        )
    }

    /**
     * Unlike navigationIcon, this icon takes its tint from RiseTheme and has a string-resource
     * description, so screen readers announce it.
     */
    val actionIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_toolbar_action),
            contentDescription = stringResource(R.string.toolbar_action_description),
            tint = RiseTheme.colors.icon.primary,
        )
    }

    /**
     * The tint is built from LocalContentColor and LocalContentAlpha at the point of composition,
     * so the icon follows the color and emphasis of whatever container supplies those locals.
     */
    val tintedIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_tinted),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
        )
    }

    val labelText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.section_label),
            color = RiseTheme.colors.text.secondary,
            style = RiseTheme.typography.body,
        )
    }

    /**
     * No tint is given, so Icon falls back to its default tint, which is derived from the current
     * content color.
     */
    private val indicatorIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_indicator),
            contentDescription = null,
        )
    }

    /**
     * The remember calls keep the typed text across recompositions, while the Platform value is
     * rebuilt on every composition.
     */
    private val postEditorContent: @Composable () -> Unit = {
        val textState = remember { mutableStateOf("") }
        val platform = Platform(
            R.string.facebook_name,
            R.drawable.ic_facebook,
            R.string.facebook_label,
            SocialNetwork.FACEBOOK,
        )

        val textState1 = remember { mutableStateOf("") }

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = RiseTheme.spacing.large),
            verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.extraSmall),
        ) {
            renderPlatformDropdownPublic(
                platform = platform,
                modifier = Modifier.padding(horizontal = RiseTheme.spacing.medium),
                onPlatformFilterChange = { emptyAction() },
            )

            // Reading the state during composition subscribes this lambda to it, so each edit
            // round-trips: typing "a" then "b" moves the content from "" to "a" to "ab".
            val textValue = textState1.textValue()
            renderTextContentAreaPublic(
                content = textValue,
                onContentChange = { onTextChanged(textState1, it) },
                modifier = Modifier.padding(vertical = RiseTheme.spacing.medium),
                customTrailingIcon = indicatorIcon,
            )
            // The alt text reuses the platform's label resource, which here is the Facebook label.
            renderImageContentAreaPublic(
                imageUrl = stringResource(R.string.default_image_link),
                altText = stringResource(platform.labelRes),
                modifier = Modifier.padding(horizontal = RiseTheme.spacing.medium),
            )

            val text = stringResource(R.string.button_upload_image)
            // The button fills the row width but is inset by the same medium horizontal padding as
            // the dropdown and image area.
            TextRiseButton(
                text = text,
                onClick = { emptyClickAction() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = RiseTheme.spacing.medium),
            )
        }
    }

    /**
     * The Surface supplies a background and content color, so the preview renders as it would
     * inside a themed screen.
     */
    private val postEditorPreview: @Composable () -> Unit = {
        Surface(content = postEditorContent)
    }

    private val sectionList: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(vertical = RiseTheme.spacing.extraLarge),
        ) {
            // Every PhotoSource entry is listed, in declaration order, so adding an entry makes it
            // appear in this sheet automatically.
            val allSources = PhotoSource.entries.toList()

            renderImageSourceSheet(
                availableSources = allSources,
                onSourceSelected = { onSectionClick(it) },
            )
        }
    }

    private val sectionListPreview: @Composable () -> Unit = {
        Surface(content = sectionList)
    }

    private val imageThumbnails: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(vertical = RiseTheme.spacing.extraLarge),
        ) {
            // A FAILED status lets the thumbnail's failure styling be checked without running an
            // upload.
            val failedImage = SocialPostImage(
                imageUrl = "",
                status = UploadState.FAILED,
            )
            renderSocialImageThumbnailPublic(
                imageState = failedImage,
                onRemoveClick = { ignoreFailedStatus(it) },
            )
            // The spacer separates the two thumbnails so their states can be compared side by
            // side.
            Spacer(Modifier.height(16.dp))
            val uploadingImage = SocialPostImage(
                imageUrl = "",
                status = UploadState.UPLOADING,
            )
            // This thumbnail shows the UPLOADING status, and its remove callback is ignored.
            renderSocialImageThumbnailPublic(
                imageState = uploadingImage,
                onRemoveClick = { ignoreUploadingStatus(it) },
            )
        }
    }

    /**
     * This wraps the thumbnails in a Surface in the same way as the other previews.
     */
    private val imageThumbnailsPreview: @Composable () -> Unit = {
        Surface(content = imageThumbnails)
    }

}
