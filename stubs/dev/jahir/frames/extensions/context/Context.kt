// Stand-in for the dashboard base library's context extensions (dev.jahir.frames), which no
// registry here serves.
package dev.jahir.frames.extensions.context

import android.content.Context

fun Context.integer(id: Int, fallback: Int = 0): Int =
    try {
        resources.getInteger(id)
    } catch (e: Exception) {
        fallback
    }

fun Context.dimenPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)
