/*
 * Builds a transition for content keyed by an index and player list: new content slides in and
 * fades in while old content slides out and fades out.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

import com.ixrovia.salfa.Player

/**
 * Each lambda receives the content's full width, so new content starts one width to the right and
 * old content ends one width to the left.
 */
private fun InformationScreenTransition(scope: AnimatedContentTransitionScope<Pair<Int, List<Player>>>) =
    (slideInHorizontally(initialOffsetX = { offset ->
        offset
    }) + fadeIn()) with
            (slideOutHorizontally(targetOffsetX = { offset ->
                -offset
            }) + fadeOut())
