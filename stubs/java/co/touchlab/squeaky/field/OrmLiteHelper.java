// Stand-in for the Squeaky ORM runtime: converts ids coming from the database (row ids are longs)
// to the type of the model's id field.
package co.touchlab.squeaky.field;

public class OrmLiteHelper {
    @SuppressWarnings("unchecked")
    public static <T> T safeConvert(Class<T> type, Object val) {
        if (val instanceof Number && (type == int.class || type == Integer.class)) {
            return (T) Integer.valueOf(((Number) val).intValue());
        }
        if (val != null && type == String.class) {
            return (T) val.toString();
        }
        return (T) val;
    }
}
