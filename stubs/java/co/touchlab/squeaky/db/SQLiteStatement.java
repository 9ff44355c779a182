// Stand-in for the Squeaky ORM runtime: the statement the generated mappers bind their values to
// (parameters are 1-based), backed by an Android SQLiteStatement.
package co.touchlab.squeaky.db;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    public SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }
}
