// Part of the stand-in for the dashboard base library's table access (dev.jahir.frames): the
// statements its DAOs run on a connection.
package dev.jahir.frames.data.db

import x1.a_2

/** The first column of every row, as text. */
internal fun a_2.texts(sql: String): List<String> = prepare(sql).use { statement ->
    buildList { while (statement.k0()) add(statement.getText(0)) }
}

/** The first column of the first row, as a count. */
internal fun a_2.count(sql: String): Int = prepare(sql).use { if (it.k0()) it.getLong(0).toInt() else 0 }

internal fun a_2.execute(sql: String) {
    prepare(sql).use { it.k0() }
}
