/*
 * Renders an editor block showing a component's compliance link texts, either joined on one line
 * or stacked one per line. ComplianceLinksBlock reads the editor view model from a composition
 * local and watches the selected component id to highlight itself. It then collects the enabled,
 * non-blank texts in a fixed order and passes them to one of two private renderers. Each renderer
 * maps the component's HorizontalAlignment onto a full-width Column.
 */
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.melvevex.newton.editor.EditorViewModel
import com.melvevex.newton.editor.LocalEditorViewModel
import app.editor.EditorConfigLocal
import app.editor.selectableBlock
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.layout.ComplianceLinks
import app.layout.HorizontalAlignment
import ui.theme.RiseTheme

@Composable
fun ComplianceLinksBlock(cpeid: String, component: ComplianceLinks) {
    val viewModel: EditorViewModel = LocalEditorViewModel.current
    // Follows the id of the currently selected component
    val selectedComponentId by produceState<String?>(initialValue = null) {
        // distinctUntilChanged keeps repeated liveState emissions with the same selected id from
        // triggering recomposition; the value stays null until the first emission, so nothing is
        // highlighted before then.
        viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged().collect { value = it }
    }
    val flexDirection = when (component.align) {
        HorizontalAlignment.Left -> Alignment.Start
        HorizontalAlignment.Center -> Alignment.CenterHorizontally
        HorizontalAlignment.Right -> Alignment.End
    }
    // Only the block whose cpeid equals the selected id gets the highlight drawn by
    // selectableBlock.
    val isSelected = selectedComponentId == cpeid
    val backgroundColor = MaterialTheme.colorScheme.primary
    // Click handling, the edit-permission check and the index lookup are passed as view model
    // method references, so selectableBlock calls back into the view model rather than holding
    // state itself.
    val complianceLinksModifier = Modifier
        .selectableBlock(
            cpeid = cpeid,
            clickable = viewModel::canEditComponent,
            isSelected = isSelected,
            clicked = viewModel::selectComponent,
            highlightColor = backgroundColor,
            indexInParent = viewModel::getComponentIndex
        )
        .fillMaxWidth()
        .padding(
            horizontal = RiseTheme.spacing.space4,
            vertical = RiseTheme.spacing.space2
        )
    // TODO how is alignment affected by stacking the links?
    Column(
        modifier = complianceLinksModifier,
        horizontalAlignment = flexDirection,
        verticalArrangement = Arrangement.Top
    ) {
        // These fonts feed toTextStyle or toSpanStyle below, so both renderers draw from the same
        // editor configuration.
        val fonts = EditorConfigLocal.getEditorConfig().current
        // Only enabled, non-blank link texts are shown
        val collectedLinks = mutableListOf<String>()
        // Links are added in a fixed order: unsubscribe, update profile, privacy, then notice. For
        // example, a displayed "Unsubscribe", a blank update-profile text and a displayed
        // "Privacy" give ["Unsubscribe", "Privacy"].
        val primaryLinkText = component.unsubscribeContent?.takeUnless { it.isBlank() }
        if (primaryLinkText != null && component.isUnsubscribeDisplay) {
            collectedLinks.add(primaryLinkText)
        }
        val secondaryLinkText = component.updateProfileContent
        if (component.isUpdateProfileDisplay && !secondaryLinkText.isNullOrBlank()) {
            collectedLinks.add(secondaryLinkText)
        }
        val tertiaryLinkText = component.privacyLinkContent
        if (component.isPrivacyLinkDisplay && !tertiaryLinkText.isNullOrBlank()) {
            collectedLinks.add(tertiaryLinkText)
        }
        // Unlike the other three, the notice text has no display flag and is added whenever it is
        // non-blank.
        val extraLinkText = component.ctctNoticeContent?.takeUnless { it.isBlank() }
        if (extraLinkText != null) {
            collectedLinks.add(extraLinkText)
        }
        val links = collectedLinks.toList()
        // when (true) takes the first branch whose condition is true, so isStacked selects the
        // stacked layout and everything else falls through to the single line.
        when (true) {
            component.isStacked -> {
                val textStyle = component.toTextStyle(fonts)
                StackedComplianceLinks(links, textStyle, component.align)
            }
            else -> {
                val spanStyle = component.toSpanStyle(fonts)
                SingleLineComplianceLinks(links, spanStyle, component.align, component.lineHeight)
            }
        }
    }
}
@Composable
private fun SingleLineComplianceLinks(
    links: List<String>,
    spanStyle: SpanStyle,
    alignment: HorizontalAlignment,
    lineHeight: Double,
    modifier: Modifier = Modifier
) {
    // The Column alignment positions the Text box, while textAlignment aligns wrapped lines inside
    // that box.
    val alignItems = when (alignment) {
        HorizontalAlignment.Left -> Alignment.Start
        HorizontalAlignment.Center -> Alignment.CenterHorizontally
        HorizontalAlignment.Right -> Alignment.End
    }
    val textAlignment = when (alignment) {
        HorizontalAlignment.Left -> TextAlign.Start
        HorizontalAlignment.Center -> TextAlign.Center
        HorizontalAlignment.Right -> TextAlign.End
    }
    // TODO how is alignment affected by stacking the links?
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = alignItems,
        verticalArrangement = Arrangement.Top
    ) {
        // count++ > 0 is false only for the first link, so separators appear between links and
        // never lead: ["A", "B", "C"] becomes "A | B | C".
        val text = buildAnnotatedString {
            var count = 0
            links.forEach { link ->
                if (count++ > 0) {
                    // The separator keeps the link style but drops its decoration, so an underline
                    // on the links does not extend under the " | ".
                    withStyle(spanStyle.copy(textDecoration = TextDecoration.None)) { append(" | ") }
                }
                withStyle(spanStyle) { append(link) }
            }
        }
        Text(
            text = text,
            textAlign = textAlignment,
            lineHeight = (spanStyle.fontSize.value * lineHeight).sp,
            maxLines = 5
        )
    }
}

@Composable
private fun StackedComplianceLinks(
    links: List<String>,
    textStyle: TextStyle,
    alignment: HorizontalAlignment,
    modifier: Modifier = Modifier
) {
    val alignItems = when (alignment) {
        HorizontalAlignment.Left -> Alignment.Start
        HorizontalAlignment.Center -> Alignment.CenterHorizontally
        HorizontalAlignment.Right -> Alignment.End
    }
    // TODO how is alignment affected by stacking the links?
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = alignItems,
        verticalArrangement = Arrangement.Top
    ) {
        // Each link goes on its own line; an empty list yields an empty Text.
        val text: String = links.joinToString(separator = "\n")
        Text(text = text, maxLines = 10, style = textStyle)

    }
}
