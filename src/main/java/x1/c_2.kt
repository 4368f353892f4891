package x1

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * A prepared statement with its bound values. k0 steps to the next row of a query, or runs any
 * other statement once and returns false.
 */
class c_2(private val database: SQLiteDatabase, private val sql: String, private val args: Array<out Any?>) :
    AutoCloseable {
    private var cursor: Cursor? = null
    private var done = false

    fun k0(): Boolean {
        cursor?.let { return it.moveToNext() }
        if (done) return false
        done = true
        if (!sql.trimStart().startsWith("SELECT", ignoreCase = true)) {
            database.execSQL(sql, args)
            return false
        }
        val opened = database.rawQuery(sql, args.map { it?.toString() }.toTypedArray())
        cursor = opened
        return opened.moveToNext()
    }

    fun getLong(column: Int): Long = cursor!!.getLong(column)

    fun getText(column: Int): String = cursor!!.getString(column)

    override fun close() {
        cursor?.close()
    }
}
