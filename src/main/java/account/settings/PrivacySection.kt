/*
 * Renders the privacy part of the settings screen: a styled title above a white-backed column of
 * four tappable rows, each separated by a thin divider. Every row forwards a fixed `LegalLink`
 * value to `onPrivacyItemTap`, so the caller decides how each link is opened. The composable holds
 * no state and navigates nowhere itself. Only the last three rows carry a trailing external-link
 * icon; the licenses row has none. All test tags and labels are read with `stringResource`, so UI
 * tests can look up each row through the same resource IDs.
 */
package account.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.identity.LegalLink
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/**
 * Privacy section containing links to legal documents.
 *
 * Includes:
 * - Open Source Licenses
 * - Privacy Notice (external)
 * - Terms of Services (external)
 * - Do Not Sell Private Information (external)
 *
 * @param modifier Modifier to be applied to the container
 * @param onPrivacyItemTap Callback invoked when a privacy item is tapped, indicating which
 * legal link was tapped
 */
@Composable
internal fun PrivacySection(
    modifier: Modifier = Modifier,
    onPrivacyItemTap: (LegalLink) -> Unit,
) {
    // The caller's `modifier` is applied only to this outer column. The title and the inner list
    // start from a fresh `Modifier`, so any padding or size the caller passes is not applied
    // twice.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag(stringResource(R.string.test_tag_privacy_section))
    ) {
        // Section title
        Text(
            text = stringResource(R.string.privacy),
            style = RiseTheme.typography.title.copy(
                color = RiseTheme.colors.text.primary,
                fontWeight = FontWeight.SemiBold,
            ),
            modifier = Modifier.padding(
                horizontal = RiseTheme.spacing.medium,
                vertical = RiseTheme.spacing.small,
            ),
        )

        // Privacy items list
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = RiseTheme.colors.bg.white,
                )
        ) {
            // Open Source Licenses
            SettingsListItem(
                icon = painterResource(R.drawable.info_circle),
                title = stringResource(R.string.open_source_licenses),
                contentDescription = stringResource(R.string.cd_settings_icon),
                onClick = { onPrivacyItemTap(LegalLink.OpenSourceLicenses) },
                testTag = stringResource(R.string.test_tag_open_source_licenses_item)
            )

            // Each 0.5 dp divider uses the theme's divider color and spans the full width of the
            // white list. It sits directly after the row it separates.
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp,
            )

            // Privacy Notice
            SettingsListItem(
                icon = painterResource(R.drawable.text_file),
                title = stringResource(R.string.privacy_notice),
                contentDescription = stringResource(R.string.cd_text_file_icon),
                trailingIcon = painterResource(R.drawable.link_external),
                trailingContentDescription = stringResource(R.string.cd_external_link_icon),
                onClick = { onPrivacyItemTap(LegalLink.PrivacyNotice) },
                testTag = stringResource(R.string.test_tag_privacy_notice_item)
            )

            // Placed between the privacy notice and terms rows. It matches the others so the rows
            // stay evenly spaced.
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp,
            )

            // Terms of Services
            SettingsListItem(
                icon = painterResource(R.drawable.note),
                title = stringResource(R.string.terms_of_services),
                contentDescription = stringResource(R.string.cd_note_icon),
                trailingIcon = painterResource(R.drawable.link_external),
                trailingContentDescription = stringResource(R.string.cd_external_link_icon),
                onClick = { onPrivacyItemTap(LegalLink.TermsOfService) },
                testTag = stringResource(R.string.test_tag_terms_of_service_item)
            )

            // Placed between the terms row and the do-not-sell row. Its color and thickness match
            // the other dividers.
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp,
            )

            // Do Not Sell Private Information
            SettingsListItem(
                icon = painterResource(R.drawable.info_circle),
                title = stringResource(R.string.do_not_sell_private_information),
                contentDescription = stringResource(R.string.cd_info_circle_icon),
                trailingIcon = painterResource(R.drawable.link_external),
                trailingContentDescription = stringResource(R.string.cd_external_link_icon),
                onClick = { onPrivacyItemTap(LegalLink.DoNotSellPersonalInformation) },
                testTag = stringResource(R.string.test_tag_do_not_sell_private_information_item)
            )

            // A divider also follows the final row, so the white list ends with a line under its
            // last item rather than using separators only between rows.
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp,
            )
        }
    }
}
