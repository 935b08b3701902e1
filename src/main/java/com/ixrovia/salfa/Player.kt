package com.ixrovia.salfa

import android.net.Uri

/**
 * Data-class equality includes score, a mutable var, so changing it alters equals and hashCode.
 */
data class Player(
    val id: Int,
    val name: String,
    val imageUri: Uri? = null,
    var score: Int = 0
)
