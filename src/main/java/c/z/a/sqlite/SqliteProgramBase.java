/*
 * Lets code written against the androidx SupportSQLiteProgram interface bind arguments to a
 * platform program; the wrapper keeps no state of its own besides that program.
 */
package c.z.a.sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Adapts a platform SQLiteProgram to SupportSQLiteProgram: each bind, clear and close call passes
 * straight through to the program handed in.
 */
public class SqliteProgramBase implements SupportSQLiteProgram {
    public final SQLiteProgram program;

    public SqliteProgramBase(SQLiteProgram program) {
        this.program = program;
    }

    /**
     * Parameter indexes start at 1, following SQLite's numbering of bind arguments.
     */
    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        // The platform program rejects a null string, so a null value has to go through bindNull
        // instead.
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        // As with strings, a null array is rejected here; use bindNull for a missing blob.
        program.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
