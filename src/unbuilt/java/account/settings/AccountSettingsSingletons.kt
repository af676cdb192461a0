/*
 * Holds ready-made composable lambdas for rows of the account settings list. Each row lambda has a
 * LazyItemScope receiver, so it can be passed as item content to a lazy list. The title text and
 * the top-bar icon share the theme's top-bar content colour. The spacer items all read
 * RiseTheme.spacing.sectionGap, so one theme value sets the gaps between sections. Rows use fixed
 * data, including a hard-coded map of social connection statuses, rather than state passed in by
 * the caller.
 */
package account.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import com.melvevex.toolkit.model.SocialNetwork
import ui.theme.RiseTheme

/**
 * Composable lambdas shared by the account settings screen.
 */
object AccountSettingsSingletons {

    /**
     * Copies the theme title style and overrides only colour, size (18sp) and weight, so the font
     * family and other attributes still follow the theme.
     */
    val titleComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.account),
            style = RiseTheme.typography.title.copy(
                color = RiseTheme.colors.topBar.content,
                fontSize = 18.sp,
                fontWeight = t5.e0_2.b.f()
            )
        )
    }

    /**
     * A null content description lets accessibility services skip the icon, and the tint matches
     * the title text so both read as one top bar.
     */
    val topBarComposable: @Composable () -> Unit = {
        Icon(
            imageVector = w2.a_2.a(v2.a_2.a),
            contentDescription = null,
            tint = RiseTheme.colors.topBar.content
        )
    }

    /**
     * Renders only empty vertical space; its height follows the theme gap, so changing sectionGap
     * resizes it along with the other spacer items.
     */
    val firstDividerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }

    /**
     * The Column keeps the row and its divider in one lazy item, so they are composed and scrolled
     * as a unit.
     */
    val profileItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
        ) {
            settingsListItem(
                leadingIcon = painterResource(R.drawable.user_circle),
                title = stringResource(R.string.profile),
                onClick = {
                },
                trailingIcon = painterResource(R.drawable.chevron_right_right_aligned)
            )
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp
            )
        }
    }

    val secondDividerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }

    val headerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }

    /**
     * The status map is built from literals on each composition, keyed by network, and each entry
     * repeats its key as the status's network. The values 3, 1 and 0, 1 are passed through
     * unchanged.
     */
    val socialNetworksItem: @Composable LazyItemScope.() -> Unit = {
        socialAccountsSection(
            state = SocialSettingsViewModel.previewNetworks(),
            connectionStatuses = mapOf(
                SocialNetwork.FACEBOOK to SocialSettingsViewModel.SocialConnectionStatus(
                    SocialNetwork.FACEBOOK,
                    3,
                    1
                ),
                SocialNetwork.INSTAGRAM to SocialSettingsViewModel.SocialConnectionStatus(
                    SocialNetwork.INSTAGRAM,
                    0,
                    1
                )
            ),
            onToggle = { network, isEnabled ->
            }
        )
    }

    val consentItem: @Composable LazyItemScope.() -> Unit = {
        PrivacySection(
            onContractClick = {}
        )
    }

    val thirdDividerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }

    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }

    val dividerItemFour: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }

    /**
     * Builds the same row and divider as profileItem; the two are separate copies, so editing one
     * does not change the other.
     */
    val profileItemTwo: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
        ) {
            settingsListItem(
                leadingIcon = painterResource(R.drawable.user_circle),
                title = stringResource(R.string.profile),
                onClick = {
                },
                trailingIcon = painterResource(R.drawable.chevron_right_right_aligned)
            )
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp
            )
        }
    }

    val dividerItemFive: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(RiseTheme.spacing.sectionGap)
        )
    }
}
