// Stand-in for the licence checker library (com.github.javiersantos:piracychecker), which no
// registry here serves. It stands for a licence server and so always refuses.
package com.github.javiersantos.piracychecker

import android.content.Context

class PiracyChecker(val context: Context, val licenseKey: String?) {
    var destroyed = false
        private set

    /**
     * Reports the verdict to onResult: always false, the licence is not verified.
     */
    fun start(onResult: (allowed: Boolean) -> Unit) {
        if (!destroyed) onResult(false)
    }

    fun destroy() {
        destroyed = true
    }
}
