/*
 * Adapts a JDBC connection to an in-memory SQLite database to the androidx.sqlite SQLiteConnection
 * and SQLiteStatement interfaces. prepare wraps each JDBC PreparedStatement in a Statement, which
 * runs it on the first step and then walks its ResultSet one row per step. Bind calls pass
 * androidx's 1-based parameter indexes straight through, while column reads shift androidx's
 * 0-based column indexes up by one for JDBC. All statements share the one connection, which close
 * ends.
 */
package sqlite

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.sql.DriverManager
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * A connection to an in-memory SQLite database through JDBC, whose driver brings SQLite for x86 and
 * Arm alike. Robolectric's own SQLite needs its native runtime, which exists for x86 only.
 */
class JdbcConnection : SQLiteConnection {
    /**
     * The ":memory:" URL gives each JdbcConnection its own fresh database, which lives only as
     * long as this connection.
     */
    private val connection = DriverManager.getConnection("jdbc:sqlite::memory:")

    override fun prepare(sql: String): SQLiteStatement = Statement(connection.prepareStatement(sql))

    override fun close() = connection.close()

    private class Statement(private val statement: PreparedStatement) : SQLiteStatement {
        // Null until a step has run a statement that returns rows, and again after reset; the
        // column getters that use !! expect a step to have come first.
        private var rows: ResultSet? = null
        private var executed = false

        // The first call executes the statement. For a statement without a result set, such as DDL
        // or DELETE, execute gives false and step reports no row. Each later call only advances
        // the cursor and gives false once the rows run out.
        override fun step(): Boolean {
            if (!executed) {
                executed = true
                if (!statement.execute()) return false
                rows = statement.resultSet
            }
            return rows?.next() ?: false
        }

        override fun bindBlob(index: Int, value: ByteArray) = statement.setBytes(index, value)
        override fun bindDouble(index: Int, value: Double) = statement.setDouble(index, value)
        override fun bindLong(index: Int, value: Long) = statement.setLong(index, value)
        override fun bindText(index: Int, value: String) = statement.setString(index, value)
        override fun bindNull(index: Int) = statement.setNull(index, java.sql.Types.NULL)
        // SQLiteStatement columns start at 0 and JDBC columns start at 1, so column 0 here reads
        // JDBC column 1.
        override fun getBlob(index: Int): ByteArray = rows!!.getBytes(index + 1)
        override fun getDouble(index: Int) = rows!!.getDouble(index + 1)
        override fun getLong(index: Int) = rows!!.getLong(index + 1)
        override fun getText(index: Int): String = rows!!.getString(index + 1)
        override fun isNull(index: Int) = rows!!.getObject(index + 1) == null
        // Gives 0 before the first step and for statements that return no rows.
        override fun getColumnCount() = rows?.metaData?.columnCount ?: 0
        override fun getColumnName(index: Int): String = rows!!.metaData.getColumnName(index + 1)
        override fun getColumnType(index: Int) = rows!!.metaData.getColumnType(index + 1)
        // Closing and dropping the result set, then clearing executed, makes the next step execute
        // the statement again with whatever bindings are set at that point.
        override fun reset() {
            rows?.close()
            rows = null
            executed = false
        }
        override fun clearBindings() = statement.clearParameters()
        override fun close() = statement.close()
    }
}
