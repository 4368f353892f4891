// Stand-in for the dashboard library's email builder (dev.jahir.blueprint), which no registry here
// serves.
package dev.jahir.blueprint.extensions

import android.content.Intent
import android.net.Uri

object EmailBuilder {
    /** Addresses the intent to email apps only. */
    @JvmStatic
    fun a(intent: Intent): Intent = intent.setData(Uri.parse("mailto:"))
}
