// Stand-in for the Squeaky ORM runtime: the dao of one model class. SQL comes from the table as the
// generated mapper describes it; values are bound by the mapper or passed as query arguments.
package co.touchlab.squeaky.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.touchlab.squeaky.db.SQLiteStatement;
import co.touchlab.squeaky.db.sqlite.SqueakyOpenHelper;
import co.touchlab.squeaky.field.FieldType;
import co.touchlab.squeaky.field.FieldsEnum;
import co.touchlab.squeaky.field.ForeignCollectionInfo;
import co.touchlab.squeaky.table.GeneratedTableMapper;
import co.touchlab.squeaky.table.TableInfo;
import co.touchlab.squeaky.table.TransientCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ModelDao<T> implements Dao<T> {
    // How deep foreign auto-refresh reaches from the rows a dao reads
    private static final int MAX_REFRESH_LEVEL = 2;

    private final SqueakyOpenHelper openHelper;
    private final GeneratedTableMapper<T> mapper;
    private final TableInfo<T> tableInfo;
    private final FieldType idField;
    private final String selectSql;
    private final String insertSql;
    private final String updateSql;
    final Dao.ForeignRefresh[] foreignRefreshes;

    public ModelDao(SqueakyOpenHelper openHelper, Class<T> type) {
        this.openHelper = openHelper;
        mapper = DaoHelper.getMapper(type);
        try {
            tableInfo = mapper.getTableConfig();
            foreignRefreshes = autoRefreshes(tableInfo, MAX_REFRESH_LEVEL);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        FieldType id = null;
        StringBuilder all = new StringBuilder();
        StringBuilder insert = new StringBuilder();
        StringBuilder values = new StringBuilder();
        StringBuilder set = new StringBuilder();
        for (FieldsEnum fieldsEnum : tableInfo.fields) {
            FieldType field = fieldsEnum.getFieldType();
            String column = quote(field.columnName);
            append(all, column);
            if (!field.generatedId) {
                append(insert, column);
                append(values, "?");
            }
            if (field.id) {
                id = field;
            } else {
                append(set, column + " = ?");
            }
        }
        idField = id;
        String table = quote(tableInfo.tableName);
        selectSql = "SELECT " + all + " FROM " + table;
        insertSql = "INSERT INTO " + table + " (" + insert + ") VALUES (" + values + ")";
        updateSql = "UPDATE " + table + " SET " + set + " WHERE " + quote(idField.columnName) + " = ?";
    }

    public SqueakyOpenHelper getOpenHelper() {
        return openHelper;
    }

    @Override
    public void createOrUpdate(T data) throws SQLException {
        Object id = mapper.extractId(data);
        if (id != null && exists(id)) {
            update(data);
        } else {
            create(data);
        }
    }

    private void create(T data) throws SQLException {
        long rowId = execute(insertSql, data, true);
        if (idField.generatedId) {
            mapper.assignId(data, rowId);
        }
    }

    @Override
    public int update(T data) throws SQLException {
        return (int) execute(updateSql, data, false);
    }

    @Override
    public int delete(T data) throws SQLException {
        try {
            return db().delete(quote(tableInfo.tableName), quote(idField.columnName) + " = ?",
                    new String[] {String.valueOf(mapper.extractId(data))});
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    @Override
    public T queryForId(Object id) throws SQLException {
        List<T> list = select(null, idWhere(), new String[] {String.valueOf(id)}, null,
                foreignRefreshes);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public Query<T> queryForAll() {
        return new Query<>(this);
    }

    @Override
    public Query<T> queryForEq(String fieldName, Object value) throws SQLException {
        return new Query<>(this).eq(fieldName, value);
    }

    @Override
    public void refresh(T data, Dao.ForeignRefresh... refreshFields) throws SQLException {
        select(data, idWhere(), new String[] {String.valueOf(mapper.extractId(data))}, null,
                refreshFields);
    }

    /** Lets the mapper fill the named collection field of the object (see ForeignCollectionInfo). */
    public void fillForeignCollection(T data, String fieldName) throws SQLException {
        mapper.fillForeignCollection(data, this, fieldName);
    }

    public ForeignCollectionInfo findForeignCollectionInfo(String fieldName) {
        for (ForeignCollectionInfo info : tableInfo.foreignCollections) {
            if (info.fieldName.equals(fieldName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Runs the SELECT and fills one object per row, or only the given target when not null.
     */
    List<T> select(T target, String where, String[] args, String orderBy,
            Dao.ForeignRefresh[] refreshes) throws SQLException {
        String sql = selectSql;
        if (where != null) {
            sql += " WHERE " + where;
        }
        if (orderBy != null) {
            sql += " ORDER BY " + quote(orderBy);
        }
        List<T> result = new ArrayList<>();
        TransientCache cache = new TransientCache();
        try {
            Cursor cursor = db().rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    T data = target != null ? target : mapper.createObject(cursor);
                    mapper.fillRow(data, cursor, this, refreshes, cache);
                    result.add(data);
                }
            } finally {
                cursor.close();
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        return result;
    }

    FieldType field(String fieldName) throws SQLException {
        for (FieldsEnum fieldsEnum : tableInfo.fields) {
            if (fieldsEnum.getFieldType().fieldName.equals(fieldName)) {
                return fieldsEnum.getFieldType();
            }
        }
        throw new SQLException("No field " + fieldName + " in table " + tableInfo.tableName);
    }

    /** The query argument for a field's value; a referenced object stands for its id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    String toArg(String fieldName, Object value) throws SQLException {
        FieldType field = field(fieldName);
        if (field.foreign && field.fieldClass.isInstance(value)) {
            value = ((GeneratedTableMapper) DaoHelper.getMapper(field.fieldClass)).extractId(value);
        }
        return String.valueOf(value);
    }

    static String quote(String name) {
        return '"' + name + '"';
    }

    private SQLiteDatabase db() {
        return openHelper.getWritableDatabase();
    }

    private String idWhere() {
        return quote(idField.columnName) + " = ?";
    }

    private boolean exists(Object id) throws SQLException {
        try {
            return DatabaseUtils.longForQuery(db(),
                    "SELECT COUNT(*) FROM " + quote(tableInfo.tableName) + " WHERE " + idWhere(),
                    new String[] {String.valueOf(id)}) > 0;
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    // Runs an INSERT (returns the new row id) or UPDATE (returns the rows changed) with the values
    // the mapper binds.
    private long execute(String sql, T data, boolean insert) throws SQLException {
        try {
            android.database.sqlite.SQLiteStatement statement = db().compileStatement(sql);
            try {
                if (insert) {
                    mapper.bindCreateVals(new SQLiteStatement(statement), data);
                    return statement.executeInsert();
                }
                mapper.bindVals(new SQLiteStatement(statement), data);
                return statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    private static Dao.ForeignRefresh[] autoRefreshes(TableInfo<?> info, int level)
            throws SQLException {
        List<Dao.ForeignRefresh> list = new ArrayList<>();
        for (FieldsEnum fieldsEnum : info.fields) {
            FieldType field = fieldsEnum.getFieldType();
            if (field.foreign && field.foreignAutoRefresh) {
                Dao.ForeignRefresh[] nested = level > 1
                        ? autoRefreshes(DaoHelper.getMapper(field.fieldClass).getTableConfig(), level - 1)
                        : null;
                list.add(new Dao.ForeignRefresh(field.fieldName, nested));
            }
        }
        return list.toArray(new Dao.ForeignRefresh[list.size()]);
    }

    private static void append(StringBuilder list, String item) {
        if (list.length() > 0) {
            list.append(", ");
        }
        list.append(item);
    }
}
