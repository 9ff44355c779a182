// Stand-in for the Squeaky ORM runtime: the interface of the generated <Model>$$Configuration
// mappers, which move one model between its object and its table row.
package co.touchlab.squeaky.table;

import android.database.Cursor;

import co.touchlab.squeaky.dao.Dao;
import co.touchlab.squeaky.dao.ModelDao;
import co.touchlab.squeaky.db.SQLiteStatement;

import java.sql.SQLException;

public interface GeneratedTableMapper<T> {
    T createObject(Cursor results) throws SQLException;

    /** Reads the cursor's current row, whose columns are in Fields order. */
    void fillRow(T data, Cursor results, ModelDao<T> modelDao, Dao.ForeignRefresh[] foreignRefreshMap,
            TransientCache objectCache) throws SQLException;

    void assignId(T data, Object val);

    /** The object's id, or null when it has none yet. */
    Object extractId(T data);

    /** Binds the UPDATE parameters: the non-id columns in Fields order, then the id. */
    void bindVals(SQLiteStatement statement, T data) throws SQLException;

    /** Binds the INSERT parameters: the columns in Fields order, without a generated id. */
    void bindCreateVals(SQLiteStatement statement, T data) throws SQLException;

    String objectToString(T data) throws SQLException;

    boolean objectsEqual(T d1, T d2) throws SQLException;

    void fillForeignCollection(T data, ModelDao<T> modelDao, String fieldName) throws SQLException;

    TableInfo<T> getTableConfig() throws SQLException;
}
