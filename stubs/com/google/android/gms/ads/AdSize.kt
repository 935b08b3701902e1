// Stand-in for Google's mobile-ads SDK, which no registry here serves: only what MainActivity calls, and no ads.
package com.google.android.gms.ads

/** A banner's size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}
