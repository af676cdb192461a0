package account.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.R
import design.modifiers.shimmer
import ui.theme.RiseTheme

/**
 * A UI component that displays user account information, specifically the email address.
 * It can also show an optional subtitle and handle tap actions.
 * Supports a loading state with a shimmer effect.
 *
 * @param accountEmailAddress The email address to be displayed.
 * @param modifier Modifier for this composable.
 * @param subtitle Optional subtitle text displayed above the email address.
 * @param isLoading If true, shows a shimmer over the content and disables taps.
 * @param onUserInfoTap Callback invoked when the user taps on the section.
 */
@Composable
fun UserAccountInfoSection(
  accountEmailAddress: String,
  modifier: Modifier = Modifier,
  subtitle: String? = null,
  isLoading: Boolean = false,
  onUserInfoTap: () -> Unit,
) {
  // Clickable comes before padding, so the padded area is also part of the tap target. While
  // loading, taps are ignored.
  Row(
    modifier =
      modifier
        .fillMaxWidth()
        .clickable(enabled = !isLoading) { onUserInfoTap() }
        .padding(
          horizontal = RiseTheme.spacing.medium,
          vertical = RiseTheme.spacing.medium,
        )
        .testTag(stringResource(R.string.test_tag_user_account_info_section)),
  ) {
    // Weight 1f gives the column only the width left after the fixed 24dp chevron, so long text
    // cannot push the icon off the row.
    Column(
      modifier =
        Modifier
          .weight(1f)
          .padding(end = RiseTheme.spacing.medium),
      horizontalAlignment = Alignment.Start,
    ) {
      // While loading, the subtitle slot is kept so the shimmer placeholder is visible
      if (isLoading || !subtitle.isNullOrBlank()) {
        // With a null subtitle while loading this renders empty text, which still takes one line
        // of height for the shimmer.
        Text(
          text = subtitle.orEmpty(),
          style = RiseTheme.typography.bodySmall,
          color = RiseTheme.colors.text.secondary,
          fontWeight = FontWeight.Bold,
          modifier = Modifier.fillMaxWidth().shimmer(isLoading),
        )
        Spacer(modifier = Modifier.height(RiseTheme.spacing.medium))
      }

      // One line with an ellipsis keeps the row height fixed however long the address is.
      Text(
        text = accountEmailAddress,
        style = RiseTheme.typography.body,
        color = RiseTheme.colors.text.primary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.fillMaxWidth().shimmer(isLoading),
      )
    }

    // The chevron has no content description because the tap action belongs to the whole row.
    Icon(
      painter = painterResource(R.drawable.chevron_right_right_aligned),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
      tint = RiseTheme.colors.text.secondary,
    )
  }
}
