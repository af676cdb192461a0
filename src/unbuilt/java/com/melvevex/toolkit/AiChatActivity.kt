/*
 * An activity that shows the AI chat screen through Compose. onCreate pulls the navigator and
 * preferences from the activity graph, then calls the base onCreate. It publishes any pending
 * message from the launch intent into a value flow. The screen receives that flow, and when it
 * reports the message as consumed, the callback publishes null back into it.
 */
package com.melvevex.toolkit

import android.os.Bundle
import unnamed.ActivityGraphOwner
import unnamed.AiChatViewModel
import unnamed.AppNavigator
import unnamed.AppPreferences
import unnamed.ComposeHost
import unnamed.LazyViewModel
import unnamed.SystemBarStyler
import unnamed.UpActivityBase
import unnamed.ValueFlows
import unnamed.WindowDecor

class AiChatActivity : UpActivityBase(), ActivityGraphOwner
{
    lateinit var navigator: AppNavigator

    lateinit var preferences: AppPreferences

    // The view model is created on first access, using the activity's own store, default factory
    // and creation extras.
    private val viewModel: AiChatViewModel by LazyViewModel(
        AiChatViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    // Holds the message waiting for the chat screen. It starts as null and goes back to null once
    // the screen reports it consumed.
    private val pendingMessage = ValueFlows.create<String?>(null)

    @Suppress("LocalVariableName")
    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Dependencies are resolved before the base class is created.
        val graph = activityGraph()
        navigator = graph.navigatorProvider.get()
        preferences = graph.preferencesProvider.get()
        super.onCreate(savedInstanceState)
        WindowDecor.setFitsSystemWindows(window, false)
        SystemBarStyler.style(this)
        // getStringExtra returns null when the extra is absent, and `let` still runs then, so null
        // is published.
        intent.getStringExtra(EXTRA_PENDING_MESSAGE).let { msg ->
            pendingMessage.publish(msg)
        }
        ComposeHost.attach(this) {
            AiChatScreen(
                viewModel = viewModel,
                navigator = navigator,
                preferences = preferences,
                pendingMessage = pendingMessage,
                onPendingMessageConsumed = {
                    pendingMessage.publish(null)
                },
            )
        }
    }

    companion object
    {
        // The intent extra key under which a caller passes the message to preload.
        const val EXTRA_PENDING_MESSAGE = "extra_pending_message"
    }
}
