// Stand-in for the Squeaky ORM runtime: builds a query on a dao from conditions on Java field
// names; all conditions are joined with AND.
package co.touchlab.squeaky.stmt;

import co.touchlab.squeaky.dao.Dao;
import co.touchlab.squeaky.dao.Query;

import java.sql.SQLException;

public class Where<T> {
    private final Query<T> query;

    public Where(Dao<T> dao) {
        query = dao.queryForAll();
    }

    /** The conditions that follow are joined with AND. */
    public Where<T> and() {
        return this;
    }

    public Where<T> eq(String fieldName, Object value) throws SQLException {
        query.eq(fieldName, value);
        return this;
    }

    public Where<T> ne(String fieldName, Object value) throws SQLException {
        query.ne(fieldName, value);
        return this;
    }

    public Query<T> query() {
        return query;
    }
}
