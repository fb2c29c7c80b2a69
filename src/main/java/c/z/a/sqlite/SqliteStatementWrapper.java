/*
 * Adapts a platform SQLiteStatement to the androidx SupportSQLiteStatement interface by passing
 * each execute and query call straight to the wrapped statement. The superclass is handed the same
 * statement object.
 */
package c.z.a.sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public class SqliteStatementWrapper extends SqliteProgramBase implements SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        // Returns the new row's id from the platform call, or -1 when the insert did not succeed.
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
