/*
 * Holds fixed composable lambdas as object properties, so each one is created once and the same
 * instance is reused wherever the home screen passes it as content.
 */
package app.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.ToolbarTitle
import app.theme.progressIndicatorColor
import com.melvevex.toolkit.R
import u2.s0_2
import y1.b4_2
import y2.a0_2
import y2.a_2

/**
 * Composable lambdas shared by the home screen.
 */
object HomeScreenComposableSingletons {
    /**
     * Shows the localized home title through ToolbarTitle.
     */
    val homeLabelLambdaValue: @Composable () -> Unit = {
        ToolbarTitle(stringResource(R.string.home))
    }

    /**
     * These icons have a null content description, so accessibility services do not announce them.
     */
    val firstIconLambdaValue: @Composable () -> Unit = {
        Icon(a0_2.a(Icons.Default), contentDescription = null)
    }

    val secondIconLambdaValue: @Composable () -> Unit = {
        Icon(a_2.a(Icons.Default), contentDescription = null)
    }

    /**
     * Draws a 16dp spinner with a 2dp stroke and 8dp end padding. Its AnimatedVisibilityScope
     * receiver means it can only run as AnimatedVisibility content.
     */
    val verificationMessageLambdaValue: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.padding(end = 8.dp).size(16.dp),
            color = progressIndicatorColor,
            strokeWidth = 2.dp,
        )
    }

    /**
     * These button lambdas ignore their s0_2 argument and show only a localized label.
     */
    val addContactsButtonLambdaValue: @Composable b4_2.(s0_2) -> Unit = {
        Text(stringResource(R.string.add_contacts))
    }

    val createEmailButtonLambdaValue: @Composable b4_2.(s0_2) -> Unit = {
        Text(stringResource(R.string.create_email))
    }
}
