// Stand-in for the Squeaky ORM runtime: lookups shared by the daos and the generated mappers.
package co.touchlab.squeaky.dao;

import co.touchlab.squeaky.table.GeneratedTableMapper;

public class DaoHelper {
    public static Dao.ForeignRefresh findRefresh(Dao.ForeignRefresh[] refreshes, String fieldName) {
        for (Dao.ForeignRefresh refresh : refreshes) {
            if (refresh.fieldName.equals(fieldName)) {
                return refresh;
            }
        }
        return null;
    }

    /** The generated mapper of a model: the static instance of <Model>$$Configuration. */
    @SuppressWarnings("unchecked")
    public static <T> GeneratedTableMapper<T> getMapper(Class<T> type) {
        try {
            Class<?> mapper = Class.forName(type.getName() + "$$Configuration", true,
                    type.getClassLoader());
            return (GeneratedTableMapper<T>) mapper.getField("instance").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No table mapper for " + type.getName(), e);
        }
    }
}
