// Stand-in for the Squeaky ORM runtime: a SELECT on one dao's table, conditions joined with AND.
package co.touchlab.squeaky.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Query<T> {
    private final ModelDao<T> dao;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    Query(ModelDao<T> dao) {
        this.dao = dao;
    }

    public Query<T> eq(String fieldName, Object value) throws SQLException {
        return condition(fieldName, "=", value);
    }

    public Query<T> ne(String fieldName, Object value) throws SQLException {
        return condition(fieldName, "<>", value);
    }

    /** Orders by this column; null keeps the table's order. */
    public Query<T> orderBy(String columnName) {
        orderBy = columnName;
        return this;
    }

    public List<T> list() throws SQLException {
        return dao.select(null, where.length() == 0 ? null : where.toString(),
                args.toArray(new String[args.size()]), orderBy, dao.foreignRefreshes);
    }

    private Query<T> condition(String fieldName, String operator, Object value) throws SQLException {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(ModelDao.quote(dao.field(fieldName).columnName)).append(' ').append(operator)
                .append(" ?");
        args.add(dao.toArg(fieldName, value));
        return this;
    }
}
