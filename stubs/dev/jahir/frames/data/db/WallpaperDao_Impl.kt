// Stand-in for the dashboard base library's wallpapers table access (dev.jahir.frames), which no
// registry here serves. Each call runs one statement on the connection it is given.
package dev.jahir.frames.data.db

import androidx.sqlite.SQLiteConnection

class WallpaperDao_Impl {
    companion object {
        /** Every wallpaper's name, by name. */
        @JvmStatic
        fun a(connection: SQLiteConnection) = connection.texts("SELECT name FROM wallpapers ORDER BY name")

        /** Forgets every wallpaper. */
        @JvmStatic
        fun g(connection: SQLiteConnection) = connection.execute("DELETE FROM wallpapers")

        /** Makes sure the table exists. */
        @JvmStatic
        fun h(connection: SQLiteConnection) =
            connection.execute("CREATE TABLE IF NOT EXISTS wallpapers (url TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL)")

        /** How many wallpapers there are. */
        @JvmStatic
        fun m(connection: SQLiteConnection) = connection.count("SELECT COUNT(*) FROM wallpapers")
    }
}
