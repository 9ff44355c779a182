// Stand-in for the Squeaky ORM runtime: the operations on one model's table.
package co.touchlab.squeaky.dao;

import java.sql.SQLException;

public interface Dao<T> {
    /**
     * Updates the row when the object has an id and that row exists, else inserts it; a generated
     * id is then assigned to the object.
     */
    void createOrUpdate(T data) throws SQLException;

    /** Rewrites the non-id columns of the row with the object's id; returns the rows changed. */
    int update(T data) throws SQLException;

    int delete(T data) throws SQLException;

    /** The row with this id, or null. */
    T queryForId(Object id) throws SQLException;

    Query<T> queryForAll();

    /**
     * Rows whose field (Java field name) equals the value; for a foreign field the value may be
     * the referenced object, which matches by its id.
     */
    Query<T> queryForEq(String fieldName, Object value) throws SQLException;

    /**
     * Re-reads the row with the object's id into the same object; the given refreshes say which of
     * its foreign objects are read completely.
     */
    void refresh(T data, ForeignRefresh... refreshFields) throws SQLException;

    /**
     * Asks fillRow to read the foreign object in the named field completely, with refreshFields
     * for that object's own foreign fields.
     */
    class ForeignRefresh {
        public final String fieldName;
        public final ForeignRefresh[] refreshFields;

        public ForeignRefresh(String fieldName, ForeignRefresh[] refreshFields) {
            this.fieldName = fieldName;
            this.refreshFields = refreshFields;
        }
    }
}
