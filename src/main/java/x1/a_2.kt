package x1

import android.database.sqlite.SQLiteDatabase

/**
 * A connection to a SQLite database, which prepares statements.
 */
class a_2(@JvmField val database: SQLiteDatabase) {
    fun prepare(sql: String, vararg args: Any?): c_2 = c_2(database, sql, args)
}
