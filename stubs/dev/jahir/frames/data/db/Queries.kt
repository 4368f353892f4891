// Part of the stand-in for the dashboard base library's table access (dev.jahir.frames): the
// statements its DAOs run on a connection.
package dev.jahir.frames.data.db

import androidx.sqlite.SQLiteConnection

/** The first column of every row, as text. */
internal fun SQLiteConnection.texts(sql: String): List<String> = prepare(sql).use { statement ->
    buildList { while (statement.step()) add(statement.getText(0)) }
}

/** The first column of the first row, as a count. */
internal fun SQLiteConnection.count(sql: String): Int = prepare(sql).use { if (it.step()) it.getLong(0).toInt() else 0 }

internal fun SQLiteConnection.execute(sql: String) {
    prepare(sql).use { it.step() }
}
