/*
 * Renders a screen that offers Facebook, Instagram and LinkedIn as bordered, tappable rows and
 * hands the chosen SocialNetwork back through onSocialNetworkSelected.
 * SocialPostPlatformSelectorScreen builds the platform list, calls onEnterScreen once when it
 * enters composition, and lays out a Scaffold whose back button calls onBackPressed. Its scrolling
 * body shows a title block and then one SocialPlatform row per list entry. SocialPlatform only
 * draws a row; the click behaviour comes in through the modifier the screen passes, so rows hold
 * no state of their own.
 */
package app.social.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.RiseTheme
import ui.theme.AppFonts
import app.design.applyScreenPadding
import app.design.isTablet
import app.social.ui.NetworkResIds
import app.social.ui.ResourceIdTable
import com.melvevex.toolkit.model.SocialNetwork

/**
 * Stateless apart from remembered scroll and scaffold state; every user action is reported through
 * the three callbacks.
 */
@Composable
fun SocialPostPlatformSelectorScreen(
    onBackPressed: () -> Unit,
    onEnterScreen: () -> Unit,
    modifier: Modifier = Modifier,
    onSocialNetworkSelected: (SocialNetwork) -> Unit,
) {

    // Rebuilt on each recomposition; the order here is the order the rows appear on screen, and
    // each entry pairs its resource ids with the enum value reported on tap.
    val platforms = listOf(
        Platform(
            nameId = ResourceIdTable.facebookName,
            iconId = NetworkResIds.facebook,
            imagePlaceholderMessageId = ResourceIdTable.facebookImagePlaceholderMessage,
            type = SocialNetwork.FACEBOOK,
        ),
        Platform(
            nameId = ResourceIdTable.instagramName,
            iconId = NetworkResIds.instagram,
            imagePlaceholderMessageId = ResourceIdTable.instagramImagePlaceholderMessage,
            type = SocialNetwork.INSTAGRAM,
        ),
        Platform(
            nameId = ResourceIdTable.linkedinName,
            iconId = NetworkResIds.linkedin,
            imagePlaceholderMessageId = ResourceIdTable.linkedinImagePlaceholderMessage,
            type = SocialNetwork.LINKEDIN,
        )
    )

    // Read from the composition, so a configuration change such as rotation recomposes with the
    // new value for the tablet alignment and screen padding below.
    val configuration = LocalConfiguration.current
    // The key never changes, so this runs once each time the screen enters composition, not on
    // recomposition; leaving and coming back calls onEnterScreen again.
    LaunchedEffect(true) {
        onEnterScreen()
    }
    val scaffoldState = rememberScaffoldState()
    // The title, back icon and action slots come from PlatformSelectorComposables; only the
    // navigation icon is wired to a callback here.
    Scaffold(modifier = modifier
        .fillMaxSize(), scaffoldState = scaffoldState, topBar = {
        TopAppBar(
            title = PlatformSelectorComposables.placeholderContent,
            modifier = Modifier.statusBarsPadding(),
            navigationIcon = {
                IconButton(
                    onClick = { onBackPressed() },
                    content = PlatformSelectorComposables.iconContent
                )
            },
            actions = PlatformSelectorComposables.topAppBarContent,
            backgroundColor = MaterialTheme.colors.primary,
            elevation = 0.dp
        )
    }) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(paddingValues = innerPadding)
                .fillMaxSize(),
            contentAlignment = if (configuration.isTablet()) Alignment.TopCenter else Alignment.Center,
        ) {
            // applyScreenPadding sits before verticalScroll, so it stays outside the scrolled
            // area, while the 16dp and extra 80dp bottom padding scroll with the content, leaving
            // 96dp of space after the last row.
            Column(
                modifier = Modifier
                    .applyScreenPadding(configuration)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
                    .padding(
                        bottom = 80.dp
                    )
                    .testTag("social_platform_select"),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The heading block keeps its two texts 8dp apart, tighter than the 24dp gap
                // between the blocks.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(ResourceIdTable.platformSelectorTitle),
                        color = RiseTheme.colors.text.primary,
                        style = RiseTheme.typography.title.copy(
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                    Text(
                        text = stringResource(ResourceIdTable.platformSelectorSubtitle),
                        color = RiseTheme.colors.text.primary,
                        style = RiseTheme.typography.body
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each row gets its own clickable modifier that captures its platform, so a
                    // tap reports that row's type; nothing is remembered, so repeated taps call
                    // the callback again.
                    platforms.forEach { platform ->
                        SocialPlatform(
                            platform,
                            Modifier.clickable(onClick = {
                                onSocialNetworkSelected(platform.type)
                            })
                        )

                    }
                }
            }
        }
    }

}

@Composable
private fun SocialPlatform(platform: Platform, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the clickable area covers the whole row including its
    // padding and border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = ColorPalette.surface())
            .border(1.dp, ColorPalette.outline(), RoundedCornerShape(8.dp))
            .padding(
                horizontal = 16.dp,
                vertical = 16.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With no content description, accessibility services read only the platform name beside
        // it; sizeIn sets only a 32dp minimum on each side.
        Icon(
            painter = painterResource(id = platform.iconId),
            contentDescription = null,
            modifier = Modifier.sizeIn(
                minWidth = 32.dp, minHeight = 32.dp
            ),
            tint = platform.tint
        )

        // The colour is fixed rather than taken from the theme; letterSpacing is relative to font
        // size, so 0.4em at 17sp gives about 6.8sp between letters.
        Text(
            text = stringResource(id = platform.nameId),
            color = Color.Black,
            fontSize = 17.sp,
            fontFamily = AppFonts.body,
            letterSpacing = 0.4.em,
            lineHeight = 22.sp
        )
    }
}
