// Stand-in for the dashboard base library's preference callbacks (dev.jahir.frames), which no
// registry here serves.
package dev.jahir.frames.extensions.utils

object PreferenceKt {
    /** A switch preference's change listener: the new value is taken as it is. */
    @JvmStatic
    fun d(enabled: Boolean): Boolean = enabled
}
