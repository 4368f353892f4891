// Stand-in for the dashboard base library's favourite wallpapers table access (dev.jahir.frames),
// which no registry here serves. Each call runs one statement on the connection it is given.
package dev.jahir.frames.data.db

import x1.a_2

class FavoritesDao_Impl {
    companion object {
        const val CREATE = "CREATE TABLE IF NOT EXISTS favorites (url TEXT NOT NULL PRIMARY KEY)"

        /** Every favourite's url. */
        @JvmStatic
        fun c(connection: a_2): List<String> = connection.prepare("SELECT url FROM favorites").use { statement ->
            buildList { while (statement.k0()) add(statement.getText(0)) }
        }

        /** Forgets every favourite. */
        @JvmStatic
        fun d(connection: a_2) = connection.prepare("DELETE FROM favorites").use { it.k0() }

        /** How many favourites there are. */
        @JvmStatic
        fun g(connection: a_2): Int = connection.prepare("SELECT COUNT(*) FROM favorites").use {
            if (it.k0()) it.getLong(0).toInt() else 0
        }

        /** Makes sure the table exists. */
        @JvmStatic
        fun h(connection: a_2) = connection.prepare(CREATE).use { it.k0() }
    }
}
