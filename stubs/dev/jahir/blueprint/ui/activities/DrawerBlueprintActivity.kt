// Stand-in for the dashboard library's drawer variant of its base activity (dev.jahir.blueprint),
// which no registry here serves.
package dev.jahir.blueprint.ui.activities

import dev.jahir.blueprint.R

abstract class DrawerBlueprintActivity : BlueprintActivity() {
    companion object {
        /** Goes back to the icons section. */
        @JvmStatic
        fun A0(activity: DrawerBlueprintActivity) {
            activity.navigation.selectedItemId = R.id.icons
        }
    }
}
