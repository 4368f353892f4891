// Stand-in for the dashboard base library's string extensions (dev.jahir.frames), which no
// registry here serves.
package dev.jahir.frames.extensions.resources

fun String?.hasContent(): Boolean = !this.isNullOrBlank()
