// Stand-in for the dashboard base library's Muzei settings screen (dev.jahir.frames), which no
// registry here serves.
package dev.jahir.frames.ui.activities

import androidx.appcompat.app.AppCompatActivity

class MuzeiSettingsActivity : AppCompatActivity() {
    companion object {
        /** The summary line of a setting, from its (title, value) pair. */
        @JvmStatic
        fun o(setting: Pair<*, *>): String = "${setting.first}: ${setting.second}"
    }
}
