// Stand-in for Google's mobile-ads SDK, which no registry here serves: only what MainActivity calls, and no ads.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.View

/** A plain grey box of the banner's size, where the banner would show. */
class AdView(context: Context) : View(context) {
    var adUnitId: String = ""
    private var adSize: AdSize? = null

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    fun setAdSize(size: AdSize) {
        adSize = size
        requestLayout()
    }

    fun loadAd(request: AdRequest) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        val size = adSize ?: return setMeasuredDimension(0, 0)
        setMeasuredDimension(
            resolveSize((size.width * density).toInt(), widthMeasureSpec),
            resolveSize((size.height * density).toInt(), heightMeasureSpec)
        )
    }
}
