// Stand-in for the Squeaky ORM runtime: creates and drops the tables of model classes, as their
// generated mappers describe them.
package co.touchlab.squeaky.table;

import co.touchlab.squeaky.dao.DaoHelper;
import co.touchlab.squeaky.db.sqlite.SQLiteDatabaseImpl;
import co.touchlab.squeaky.field.FieldType;

import java.sql.SQLException;

public class TableUtils {
    public static void createTables(SQLiteDatabaseImpl db, Class<?>... types) throws SQLException {
        createTables(db, false, types);
    }

    public static void createTablesIfNotExists(SQLiteDatabaseImpl db, Class<?>... types)
            throws SQLException {
        createTables(db, true, types);
    }

    /** With ignoreErrors, a table that cannot be dropped (e.g. does not exist) is skipped. */
    public static void dropTables(SQLiteDatabaseImpl db, boolean ignoreErrors, Class<?>... types)
            throws SQLException {
        for (Class<?> type : types) {
            String sql = "DROP TABLE " + quote(DaoHelper.getMapper(type).getTableConfig().tableName);
            try {
                db.getDatabase().execSQL(sql);
            } catch (android.database.SQLException e) {
                if (!ignoreErrors) {
                    throw new SQLException(e);
                }
            }
        }
    }

    // Columns in Fields order; a generated id is INTEGER PRIMARY KEY AUTOINCREMENT, a plain id
    // PRIMARY KEY.
    private static void createTables(SQLiteDatabaseImpl db, boolean ifNotExists, Class<?>... types)
            throws SQLException {
        for (Class<?> type : types) {
            TableInfo<?> info = DaoHelper.getMapper(type).getTableConfig();
            StringBuilder sql = new StringBuilder("CREATE TABLE ");
            if (ifNotExists) {
                sql.append("IF NOT EXISTS ");
            }
            sql.append(quote(info.tableName)).append(" (");
            for (int i = 0; i < info.fields.length; i++) {
                FieldType field = info.fields[i].getFieldType();
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(field.columnName)).append(' ').append(field.dataType.sqlType);
                if (field.generatedId) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                } else if (field.id) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(')');
            try {
                db.getDatabase().execSQL(sql.toString());
            } catch (android.database.SQLException e) {
                throw new SQLException(e);
            }
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
