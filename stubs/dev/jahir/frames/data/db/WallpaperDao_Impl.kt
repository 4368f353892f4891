// Stand-in for the dashboard base library's wallpapers table access (dev.jahir.frames), which no
// registry here serves. Each call runs one statement on the connection it is given.
package dev.jahir.frames.data.db

import x1.a_2

class WallpaperDao_Impl {
    companion object {
        const val CREATE = "CREATE TABLE IF NOT EXISTS wallpapers (url TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL)"

        /** Every wallpaper's name, by name. */
        @JvmStatic
        fun a(connection: a_2): List<String> = connection.prepare("SELECT name FROM wallpapers ORDER BY name").use { statement ->
            buildList { while (statement.k0()) add(statement.getText(0)) }
        }

        /** Forgets every wallpaper. */
        @JvmStatic
        fun g(connection: a_2) = connection.prepare("DELETE FROM wallpapers").use { it.k0() }

        /** Makes sure the table exists. */
        @JvmStatic
        fun h(connection: a_2) = connection.prepare(CREATE).use { it.k0() }

        /** How many wallpapers there are. */
        @JvmStatic
        fun m(connection: a_2): Int = connection.prepare("SELECT COUNT(*) FROM wallpapers").use {
            if (it.k0()) it.getLong(0).toInt() else 0
        }
    }
}
