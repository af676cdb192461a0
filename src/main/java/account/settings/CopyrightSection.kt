package account.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

@Composable
fun CopyrightSection(
    copyrightText: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and is then widened to full width, so horizontal centring
    // spans the whole row.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The test tag is read from a string resource, so UI tests find this text by that
        // resource's value.
        Text(
            text = copyrightText,
            modifier = Modifier
                .padding(
                    horizontal = RiseTheme.spacing.medium,
                    vertical = RiseTheme.spacing.small,
                )
                .testTag(stringResource(R.string.test_tag_copy_right_section)),
            style = RiseTheme.typography.caption.copy(
                color = RiseTheme.colors.text.secondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
