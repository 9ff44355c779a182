// Stand-in for the Squeaky ORM runtime: describes one column of a generated mapper's Fields enum.
package co.touchlab.squeaky.field;

public class FieldType {
    /** Java field name, used by queryForEq/Where and as the key of foreign refreshes. */
    public final String fieldName;
    public final String columnName;
    public final boolean id;
    public final boolean generatedId;
    /** A foreign field stores the referenced row's id in columnName. */
    public final boolean foreign;
    public final DataType dataType;
    /** The field's Java type; for a foreign field, the referenced model class. */
    public final Class<?> fieldClass;
    /** Rows read through a dao fill this foreign object completely, not just its id. */
    public final boolean foreignAutoRefresh;

    /**
     * Arguments 9 to 17 are further column options the generated mappers pass; this stand-in
     * keeps none of them.
     */
    public FieldType(String tableName, String fieldName, String columnName, boolean id,
            boolean generatedId, boolean foreign, DataType dataType, Class<?> fieldClass,
            boolean option9, Object option10, boolean option11, boolean option12, boolean option13,
            boolean option14, Object option15, Object option16, Object option17,
            boolean foreignAutoRefresh) {
        this.fieldName = fieldName;
        this.columnName = columnName;
        this.id = id;
        this.generatedId = generatedId;
        this.foreign = foreign;
        this.dataType = dataType;
        this.fieldClass = fieldClass;
        this.foreignAutoRefresh = foreignAutoRefresh;
    }
}
