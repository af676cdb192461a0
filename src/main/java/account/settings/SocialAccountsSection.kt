/*
 * Renders a settings section with one tappable row per social network, each showing the network's
 * icon and label plus a colored summary of its success and error counts. SocialAccountsSection
 * walks the known networks in order, looks each one up in the connection map and passes the status
 * to SocialAccountStatusListItem. That function builds the styled summary and reports taps through
 * the shared callback. The one enabled flag goes from the section to every row, where it both
 * blocks clicks and turns on the shimmer.
 */
package account.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import com.melvevex.toolkit.model.SocialNetwork
import design.modifiers.shimmer
import ui.theme.RiseFontFamily
import ui.theme.RiseTheme

/**
 * Draws one network row and picks its summary by the counts: both zero gives the accent
 * connect-now prompt, otherwise success text, pluralized error text or both appear, each in its
 * own color.
 */
@Composable
private fun SocialAccountStatusListItem(
    status: SocialSettingsViewModel.SocialConnectionStatus,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onStatusTapped: (SocialNetwork, Boolean) -> Unit
) {
    // The localized label serves as the visible text, the icon's content description and the row's
    // test tag.
    val networkDesc = stringResource(status.labelRes)
    // Base style for the status text; each part only overrides the color
    val statusStyle = SpanStyle(
        color = RiseTheme.colors.text.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = RiseFontFamily
    )
    // True only when both counts are zero. It selects the connect-now branch below and is also
    // passed as the callback's second argument: counts 0 and 0 give true, while 0 successes and 1
    // error give false.
    val hasBeenTapped = status.successCount == 0 && status.errorCount == 0
    val statusDesc = buildAnnotatedString {
        if (hasBeenTapped) {
            withStyle(
                style = statusStyle.copy(
                    color = RiseTheme.colors.text.accent
                )
            ) {
                append(stringResource(R.string.social_account_connect_now))
            }
        } else {
            // With successCount 3 and errorCount 2 the result is the success text, two spaces,
            // then the error text. With 0 successes only the error text shows.
            val successCount = status.successCount
            if (successCount > 0) {
                withStyle(
                    style = statusStyle.copy(
                        color = RiseTheme.colors.text.success
                    )
                ) {
                    append(
                        stringResource(R.string.social_network_success_count, successCount)
                    )
                    // The separator sits inside the success style and is added only when an error
                    // part follows, so no trailing spaces remain when errorCount is zero.
                    if (status.errorCount > 0) {
                        append("  ")
                    }
                }
            }
            val errorCount = status.errorCount
            if (errorCount > 0) {
                withStyle(
                    style = statusStyle.copy(
                        color = RiseTheme.colors.text.error
                    )
                ) {
                    // The count both selects the plural form and fills the format argument.
                    append(
                        pluralStringResource(
                            id = R.plurals.social_network_error_count,
                            count = errorCount,
                            errorCount
                        )
                    )
                }
            }
        }
    }
    // Clicks are accepted only while enabled is false. The callback receives the network and the
    // zero-count flag computed above.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                enabled = !enabled,
                onClick = { onStatusTapped(status.network, hasBeenTapped) }
            )
            .padding(
                horizontal = RiseTheme.spacing.medium,
                vertical = RiseTheme.spacing.medium
            )
            .testTag(networkDesc),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified skips tinting, so the network icon keeps its drawable's own colors.
        Icon(
            painterResource(status.iconRes),
            contentDescription = networkDesc,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
        Spacer(Modifier.width(RiseTheme.spacing.small))
        // Weight 1 gives the label all leftover width, which pushes the status text and chevron to
        // the end of the row.
        Text(
            text = networkDesc,
            modifier = Modifier
                .weight(weight = 1f)
                .padding(end = RiseTheme.spacing.large),
            style = RiseTheme.typography.body.copy(
                color = RiseTheme.colors.text.primary
            )
        )
        // The minimum width stops a short summary from collapsing, and the shimmer follows the
        // same enabled flag that blocks clicks.
        Text(
            text = statusDesc,
            modifier = Modifier
                .padding(end = RiseTheme.spacing.small)
                .sizeIn(minWidth = 80.dp)
                .shimmer(enabled),
            textAlign = TextAlign.End
        )
        // Decorative chevron with a null content description, so accessibility services skip it.
        Icon(
            painterResource(R.drawable.chevron_right_right_aligned),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RiseTheme.colors.text.primary
        )
    }

}

/**
 * Rows follow the order of knownNetworks. Map entries for networks not in that list are never
 * shown.
 */
@Composable
internal fun SocialAccountsSection(
    knownNetworks: List<SocialNetwork>,
    connectedSocialAccounts: Map<SocialNetwork, SocialSettingsViewModel.SocialConnectionStatus>,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onSocialAccountStatusTapped: (SocialNetwork, Boolean) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .testTag(stringResource(R.string.test_tag_social_accounts_section)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.my_social_accounts),
            modifier = Modifier.padding(
                horizontal = RiseTheme.spacing.medium,
                vertical = RiseTheme.spacing.extraSmall
            ),
            style = RiseTheme.typography.title.copy(
                color = RiseTheme.colors.text.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(RiseTheme.colors.bg.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A network missing from the map gets zero counts, so its row shows the connect-now
            // prompt.
            knownNetworks.forEach { network ->
                val status = connectedSocialAccounts[network]
                    ?: SocialSettingsViewModel.SocialConnectionStatus(
                        network = network,
                        successCount = 0,
                        errorCount = 0,
                    )
                SocialAccountStatusListItem(
                    status = status,
                    enabled = enabled,
                    onStatusTapped = onSocialAccountStatusTapped
                )
                // A divider follows every row, including the last one.
                Divider(
                    color = RiseTheme.colors.divider,
                    thickness = 0.5.dp
                )
            }
        }
    }
}
