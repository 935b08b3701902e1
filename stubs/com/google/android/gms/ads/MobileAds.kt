// Stand-in for Google's mobile-ads SDK, which no registry here serves: only what MainActivity calls, and no ads.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** There is nothing to set up, so the listener is told at once that initialisation is complete. */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}
