/*
 * Draws the editor's bottom toolbar and ties it to a guided flyout. The toolbar has a 1dp top
 * rule, an optional animated title, and a row holding a fixed add button and a horizontally
 * scrolling strip of buttons built from a list of ButtonId values. One ScrollState drives both the
 * strip's scrolling and a divider that appears once the strip has scrolled. A flyout id from the
 * context's overviewGuide repository, collected as state, decides whether the add button's flyout
 * is shown. Clicks on the add button, the flyout's button and its dismissal log analytics and
 * advance or complete the flyout through the repository in coroutines.
 */
package com.melvevex.newton.editor

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import resources2.AppIds
import app.flyout.Flyout
import app.flyout.FlyoutState
import app.flyout.addFlyoutStateHandler
import app.flyout.overviewGuide
import app.flyout.rememberFlyoutState
import app.editor.EditorIconButton
import app.editor.AnalyticsLocal
import app.editor.argbToColorLong
import design.toolbar.renderFillColorButton
import ui.theme.RiseTheme

/**
 * Stateless toward its caller: title, the button list and the callbacks come in, and flyout
 * progress is read from and written to the repository. The caller learns of clicks only through
 * onAddBlockClicked and onToolbarButtonClicked.
 */
@Composable
fun EditorToolbar(
    title: String?,
    toolbarButtons: List<ButtonId>,
    modifier: Modifier = Modifier,
    flyoutsEnabled: Boolean = true,
    onAddBlockClicked: () -> Unit,
    onToolbarButtonClicked: (ButtonId) -> Unit,
) {


    val flyoutRepository = LocalContext.current.overviewGuide
    val analytics = AnalyticsLocal.getAnalytics().current

    // The button strip's horizontalScroll uses this same state, so isScrolled follows that strip
    // and not the add button.
    val listState: ScrollState = rememberScrollState()

    // derivedStateOf makes readers recompose only when the result flips between true and false,
    // not on every pixel of scrolling; value 0 is the start, so a scroll of 1 or more gives true.
    val isScrolled by remember {
        derivedStateOf {
            listState.value > 0
        }
    }

    val scope = rememberCoroutineScope()
    val flyoutState: FlyoutState =
        rememberFlyoutState()

    // Takes the first entry each time this recomposes, so the repository must return at least one
    // flyout for the toolbar to compose at all.
    val flyoutItem = flyoutRepository.getFlyoutIds()[0]

    // Starts at null and takes each id the flow emits; collection runs while this composable stays
    // in composition and is cancelled when it leaves.
    val guideId by
        produceState<String?>(initialValue = null) {
            flyoutRepository.getFlyoutIdFlow().collect {
                value = it
            }
        }
    // Assigned on every recomposition. Example: before the flow emits, guideId is null, so
    // dismissable is false; once it emits flyoutItem.id and flyoutsEnabled is true, it becomes
    // true.
    flyoutState.dismissable = (flyoutItem.id == guideId) && flyoutsEnabled

    // Keyed on dismissable, so the effect restarts only when the flag changes, and "Flyout Shown"
    // is logged once per switch to true, including a first composition where it is already true.
    LaunchedEffect(flyoutState.dismissable) {
        if (flyoutState.dismissable) {
            analytics.setUserProperties(
                "E:Flyout Shown",
                mapOf("flyoutId" to flyoutItem.id),
            )
        }
    }

    Box(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(RiseTheme.colors.divider)
            )

            // No exit transition is given, so when title becomes null the library's default exit
            // runs.
            AnimatedVisibility(
                visible = title != null,
                enter = fadeIn() + slideInVertically(),
            ) {
                // Example for a title 40px tall: the new title starts 20px above and slides down
                // while fading in after a 90ms delay; the old one slides 20px down and fades out
                // over 220ms. The 10f z-index puts the incoming title above the outgoing one.
                AnimatedContent(
                    targetState = title,
                    transitionSpec = {
                        ContentTransform(
                            fadeIn(tween(220, 90)) + slideInVertically(tween(220)) { -it / 2 },
                            fadeOut(tween(220)) + slideOutVertically(tween(220)) { it / 2 },
                            10f,
                        )
                    },
                    label = "",
                ) { targetTitle ->
                    Text(text = targetTitle.orEmpty())
                }
            }

            // The 12dp top padding applies only when toolbarButtons is empty; otherwise the top
            // padding is 0dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(
                        bottom = 8.dp,
                        top = if (toolbarButtons.isEmpty()) 12.dp else 0.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onAddBlockClicked is always called, whether or not the flyout is active. Because
                // the analytics call and the advance run in a launched coroutine, the callback
                // runs before the flyout has advanced.
                IconButton(
                    onClick = {
                        // Tapping the add button while its flyout is shown moves on to the next flyout
                        if (guideId == flyoutItem.id) {
                            scope.launch {
                                // This event is tagged with nextFlyoutId, the flyout about to
                                // appear, not the one being left.
                                analytics.setUserProperties(
                                    "E:Flyout Show By Content Interaction",
                                    mapOf("flyoutId" to flyoutItem.nextFlyoutId),
                                )
                                flyoutRepository.advanceToNextFlyout()
                            }
                        }
                        onAddBlockClicked()
                    },
                    modifier = Modifier
                        .background(RiseTheme.colors.btn.main, RoundedCornerShape(6.dp))
                        .size(40.dp)
                        .addFlyoutStateHandler(flyoutState)
                        .testTag(stringResource(id = AppIds.addBlockButtonTestTag)),
                ) {
                    Icon(imageVector = Icons.Default.Add, contentDescription = null)
                }

                Spacer(modifier = Modifier.width(8.dp))

                // Appears only once the strip has scrolled past its start, separating the fixed
                // add button from the buttons moving under it.
                if (isScrolled) {
                    Divider(
                        modifier = Modifier
                            .width(0.5.dp)
                            .height(58.dp),
                        color = RiseTheme.colors.divider,
                    )
                }

                // weight(1f) gives the strip all width left after the add button and spacer, and
                // horizontalScroll lets its buttons overflow that width.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(listState)
                ) {
                    // The whole set of buttons is one animated target, so a new list replaces the
                    // previous row with the default content transition rather than animating
                    // single buttons.
                    AnimatedContent(
                        targetState = toolbarButtons,
                        label = "",
                    ) { buttons ->
                        Row(horizontalArrangement = Arrangement.spacedBy(0.dp)) {
                            // Each ButtonId subtype chooses its own rendering; any subtype not
                            // matched below falls to the else branch.
                            buttons.forEach { item ->
                                // Handles actual button types here.
                                when (item) {
                                    is ButtonId.LauncherButton -> {
                                        // The test tag is derived from the button's string id
                                        // through getToolbarButtonTestTag.
                                        EditorIconButton(
                                            enabled = item.enabled,
                                            modifier = Modifier.testTag(getToolbarButtonTestTag(item.id.id)),
                                            onClick = { onToolbarButtonClicked(item) },
                                        ) {
                                            Column(
                                                verticalArrangement = Arrangement.Center,
                                                horizontalAlignment = Alignment.CenterHorizontally,
                                            ) {
                                                Box(
                                                    modifier = Modifier.size(42.dp),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    // icon wins over the drawable in drawableId. With neither set,
                                                    // the empty 42dp box still keeps the label aligned
                                                    // with its neighbours. The label's string id is in labelId.
                                                    if (item.icon != null) {
                                                        Icon(
                                                            painter = painterResource(item.icon),
                                                            contentDescription = stringResource(item.labelId),
                                                            modifier = Modifier.size(24.dp),
                                                            tint = if (item.enabled) RiseTheme.colors.icon.primary else RiseTheme.colors.icon.disabled
                                                        )
                                                    } else if (item.drawableId != null) {
                                                        Icon(
                                                            painter = painterResource(item.drawableId),
                                                            contentDescription = stringResource(item.labelId),
                                                            modifier = Modifier.size(24.dp),
                                                            tint = if (item.enabled) RiseTheme.colors.icon.primary else RiseTheme.colors.icon.disabled
                                                        )
                                                    }
                                                }
                                                // The label is drawn even when no icon is, and the
                                                // enabled flag switches its colour, just as it
                                                // switches the icon tint.
                                                Text(
                                                    text = stringResource(item.labelId),
                                                    style = RiseTheme.typography.caption,
                                                    color = if (item.enabled) RiseTheme.colors.text.primary else RiseTheme.colors.text.disabled
                                                )
                                            }
                                        }


                                    }

                                    is ButtonId.FillColorButton -> {
                                        // The stored colour passes through argbToColorLong before
                                        // drawing, and the item's focusable flag controls whether
                                        // the indicator is shown.
                                        renderFillColorButton(
                                            label = item.label,
                                            fillColor = argbToColorLong(item.color),
                                            selected = item.selected,
                                            enabled = item.enabled,
                                            showIndicator = item.focusable,
                                            modifier = Modifier.testTag(getToolbarButtonTestTag(item.id.id)),
                                            onClick = { onToolbarButtonClicked(item) }
                                        )
                                    }

                                    else -> {
                                        // Fallback for other button types: no test tag is set, and
                                        // a "?" stands in the 42dp box where an icon would go.
                                        EditorIconButton(
                                            onClick = { onToolbarButtonClicked(item) },
                                            enabled = item.enabled,
                                        ) {
                                            Column(
                                                verticalArrangement = Arrangement.Center,
                                                horizontalAlignment = Alignment.CenterHorizontally,
                                            ) {
                                                Box(
                                                    modifier = Modifier.size(42.dp),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    Text(
                                                        text = "?",
                                                        fontSize = 18.sp,
                                                    )
                                                }
                                                Text(
                                                    text = stringResource(item.labelId),
                                                    style = RiseTheme.typography.caption,
                                                    color = if (item.enabled) RiseTheme.colors.text.primary else RiseTheme.colors.text.disabled
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The button advances without logging. onDismiss logs "Flyout Closed" before dismissing, so the
    // event carries the id of the flyout being closed.
    Flyout(
        flyoutItem,
        flyoutState,
        Modifier.testTag(stringResource(id = AppIds.flyoutTestTag)),
        onButtonClick = {
            scope.launch {
                // Advancing is launched in the composition's scope, so it is cancelled if the
                // toolbar leaves composition first.
                flyoutRepository.advanceToNextFlyout()
            }
        },
        onDismiss = {
            scope.launch {
                analytics.setUserProperties(
                    "E:Flyout Closed",
                    mapOf("flyoutId" to flyoutItem.id),
                )
                // Runs after the analytics call in the same coroutine, so the event is sent first.
                flyoutRepository.markFlyoutCompleted()
            }
        }
    )
}

/**
 * Maps a button id to a test tag. Examples: "abc_Up" normalizes to "up" and gets the move-up tag;
 * "color" matches the background case before the prefix check; "abc_color_red" becomes "color_red"
 * and gets the colour-option tag; "Share" becomes "toolbar_button_share".
 */
@Composable
private fun getToolbarButtonTestTag(buttonId: String): String {
    return when (buttonId.normalizeId()) {
        "up" -> {
            stringResource(id = AppIds.moveUpButtonTestTag)
        }

        "down" -> {
            stringResource(id = AppIds.moveDownButtonTestTag)
        }

        "copy" -> {
            stringResource(id = AppIds.copyButtonTestTag)
        }

        "background", "color" -> {
            stringResource(id = AppIds.backgroundButtonTestTag)
        }

        "delete" -> {
            stringResource(id = AppIds.deleteButtonTestTag)
        }

        "edit" -> {
            stringResource(id = AppIds.editButtonTestTag)
        }

        else -> {
            // Reached only by ids that matched no exact case above, so a bare "color" never gets
            // here; any longer id that starts with "color" shares one colour-option tag.
            if (buttonId.normalizeId().startsWith("color")) {
                stringResource(id = AppIds.colorOptionButtonTestTag)
            } else {
                "toolbar_button_${buttonId.normalizeId()}"
            }
        }
    }
}

/** A toolbar button id without the block editors' "abc_" prefix, lower-cased. */
private fun String.normalizeId(): String = removePrefix("abc_").lowercase()
