/*
 * Renders a screen for picking recommended email subject lines and preheaders, driven by the
 * store's state stream, with each user choice sent back to the store as an action. The main
 * composable subscribes to the store's states and sends EnterScreen once on entry when the view
 * model allows it. It lays out a preview header, an info block with a learn-more link, the line
 * item list, and an overlay for the loading, empty and error states. Taps on lines become subject
 * or preheader actions, depending on which message part the state says is being edited. Retry in
 * the error state sends EnterScreen again.
 */
package com.melvevex.campaigns.email.emailrecommender

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.campaigns.email.emailrecommender.EmailRecommenderStore.Action
import app.design.RiseButton
import app.compose.ToolbarTitle
import app.email.MessagePart
import mailview.MailViewHeader
import app.recommender.LineItemView
import resources.R
import ui.theme.AppFonts
import ui.theme.LinkBlue
import ui.theme.TextPrimary

@Composable
fun EmailRecommenderScreen(
    vm: EmailRecommenderViewModel,
    title: String? = "",
    onClose: () -> Unit,
    onInsert: (subjectLine: String, preheader: String) -> Unit
) {
    // The store's current state is the initial value, so the first frame already shows real data
    // instead of waiting for the stream to emit.
    val uiState by vm.store.states.subscribeAsState(vm.store.currentState)
    val scaffoldState = rememberScaffoldState()
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // The result callback is empty: the launcher only starts the learn-more page, and whatever
    // comes back is ignored.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {}
    )

    // The effect runs each time this composable enters composition. EnterScreen is sent only when
    // consumeFirstLoad returns true, so the view model decides whether a re-entry starts a new
    // load.
    LaunchedEffect(true) {
        if (vm.consumeFirstLoad()) {
            vm.store.actions.accept(Action.EnterScreen)
        }
    }

    // The Insert action reads vm.store.currentState at click time rather than the composed
    // uiState, so it passes the store's latest subject and preheader titles to onInsert.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    ToolbarTitle(title ?: "")
                },
                navigationIcon = {
                    IconButton(
                        onClick = onClose
                    ) {
                        Icon(
                            painterResource(id = R.drawable.ic_cc_cancel),
                            contentDescription = stringResource(id = R.string.dismiss)
                        )
                    }
                },
                actions = {
                    TextButton(onClick = {
                        onInsert(
                            vm.store.currentState.subject.title,
                            vm.store.currentState.preheader.title
                        )
                    }) {
                        Text(stringResource(id = R.string.insert))
                    }
                }
            )
        }
    ) { _ ->
        Column(modifier = Modifier.verticalScroll(scrollState)) {
            // Previews the message as it would appear, using the account name and the chosen
            // subject and preheader titles.
            MailViewHeader(
                vm.store.accountName,
                uiState.subject.title,
                uiState.preheader.title
            )
            Column {
                // The line item that is currently being edited
                val selectedItem = when (uiState.type) {
                    // This when is an expression with no else branch, so it must cover every
                    // MessagePart value; a new part needs a branch here.
                    MessagePart.SUBJECT_LINE -> uiState.subject
                    MessagePart.PRE_HEADER -> uiState.preheader
                }
                // The title, info text and divider appear only once there are recommendations.
                // Otherwise the busy view below carries the loading, empty or error message.
                if (uiState.recommendations.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = stringResource(id = R.string.email_recommender_title),
                            color = TextPrimary,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.family
                        )
                        // The URL comes from remote parameters. If the key is missing, the intent
                        // has no data. The resolveActivity check skips the launch when no app can
                        // handle the intent, which would otherwise throw
                        // ActivityNotFoundException.
                        EmailRecommenderInfoView(onLearnMore = {
                            val url = vm.store.remoteParameters.getString("email_recommendations_url")
                            val intent = Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) })
                            if (intent.resolveActivity(context.packageManager) != null) {
                                launcher.launch(intent)
                            }
                        })
                    }
                    Divider()
                }
                // The Box stacks its children, so the busy view draws over the line list.
                Box {
                    // Only PRE_HEADER becomes a preheader selection; every other type is treated
                    // as a subject line selection.
                    LineItemView(selectedItem, uiState.recommendations) { selectedLine ->
                        if (uiState.type == MessagePart.PRE_HEADER) {
                            vm.store.actions.accept(Action.SelectPreheader(selectedLine))
                        } else {
                            vm.store.actions.accept(Action.SelectSubjectLine(selectedLine))
                        }
                    }
                    EmailRecommenderBusyView(
                        isBusy = uiState.isBusy,
                        isEmpty = uiState.recommendations.isEmpty(),
                        error = uiState.errorMessageId,
                        onLearnMore = { onLearnMoreClicked(vm) }
                    )
                }
            }
        }
    }
}

/**
 * This is wired as the retry action of the error state, so retrying repeats the same load request
 * the screen makes on entry.
 */
private fun onLearnMoreClicked(state: EmailRecommenderViewModel) {
    state.store.actions.accept(Action.EnterScreen)
}

@Composable
private fun EmailRecommenderInfoView(onLearnMore: () -> Unit) {
    val infoText = stringResource(id = R.string.email_recommender_info_text)
    val linkText = stringResource(id = R.string.learn_more)
    // The link text is tagged so that only taps on it trigger onLearnMore
    val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(color = TextPrimary)) {
            // substringBefore returns the whole text if the link text is absent, and anything
            // after the link text is dropped. For example, "Get ideas. Learn more" with link
            // "Learn more" gives the prefix "Get ideas. ".
            append(infoText.substringBefore(linkText))
        }
        // The annotation spans from here to pop(), so only the appended link text carries the tag.
        pushStringAnnotation("clickable_learn_more", linkText)
        withStyle(SpanStyle(color = LinkBlue)) {
            append(linkText)
        }
        pop()
    }
    ClickableText(
        text = annotatedText,
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.family
        ),
        onClick = { offset ->
            if (annotatedText.getStringAnnotations("clickable_learn_more", offset, offset).firstOrNull() != null) {
                // A query range of offset to offset returns only annotations covering the tapped
                // character, so taps on the plain prefix do nothing.
                onLearnMore()
            }
        }
    )
}

/**
 * Shows the error message from a string resource with a retry button under it; the caller decides
 * what retry does.
 */
@Composable
private fun EmailRecommenderErrorState(
    @StringRes error: Int,
    onRetry: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = error),
            fontSize = 16.sp,
            fontFamily = AppFonts.family,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(8.dp))

        RiseButton(onClick = onRetry) {
            Text(stringResource(id = R.string.retry))
        }
    }
}

@Composable
private fun EmailRecommenderBusyView(
    isBusy: Boolean,
    isEmpty: Boolean,
    error: Int?,
    onLearnMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The fixed 300dp height keeps the overlay the same size whatever the state. The two weighted
    // spacers center the content vertically.
    Column(
        modifier = modifier
            .height(300.dp)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.weight(1f))
        // Order matters: loading wins over everything. The empty message shows only when there is
        // no error. An error shows even when recommendations exist, for example after a failed
        // reload with old lines still present. If the view is not busy, has lines and has no
        // error, only the spacers render.
        when {
            isBusy -> {
                CircularProgressIndicator(color = TextPrimary)
                Text(
                    text = stringResource(id = R.string.email_recommender_loading),
                    fontSize = 16.sp,
                    fontFamily = AppFonts.family,
                    textAlign = TextAlign.Center
                )
            }
            isEmpty && error == null -> {
                Text(
                    text = stringResource(id = R.string.email_recommender_empty),
                    fontSize = 16.sp,
                    fontFamily = AppFonts.family,
                    textAlign = TextAlign.Center
                )
            }
            error != null -> {
                EmailRecommenderErrorState(error, onLearnMore)
            }
        }
        Spacer(Modifier.weight(1f))
    }
}
