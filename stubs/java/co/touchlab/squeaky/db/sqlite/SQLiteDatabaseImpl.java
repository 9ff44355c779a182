// Stand-in for the Squeaky ORM runtime: wraps an Android SQLiteDatabase for TableUtils.
package co.touchlab.squeaky.db.sqlite;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteDatabaseImpl {
    private final SQLiteDatabase db;

    public SQLiteDatabaseImpl(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
