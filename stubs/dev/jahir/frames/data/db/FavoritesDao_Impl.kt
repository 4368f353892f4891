// Stand-in for the dashboard base library's favourite wallpapers table access (dev.jahir.frames),
// which no registry here serves. Each call runs one statement on the connection it is given.
package dev.jahir.frames.data.db

import androidx.sqlite.SQLiteConnection

class FavoritesDao_Impl {
    companion object {
        /** Every favourite's url. */
        @JvmStatic
        fun c(connection: SQLiteConnection) = connection.texts("SELECT url FROM favorites")

        /** Forgets every favourite. */
        @JvmStatic
        fun d(connection: SQLiteConnection) = connection.execute("DELETE FROM favorites")

        /** How many favourites there are. */
        @JvmStatic
        fun g(connection: SQLiteConnection) = connection.count("SELECT COUNT(*) FROM favorites")

        /** Makes sure the table exists. */
        @JvmStatic
        fun h(connection: SQLiteConnection) = connection.execute("CREATE TABLE IF NOT EXISTS favorites (url TEXT NOT NULL PRIMARY KEY)")
    }
}
