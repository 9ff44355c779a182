// Stand-in for the Squeaky ORM runtime: a table's name, columns and child collections, as a
// generated mapper's getTableConfig() gives them.
package co.touchlab.squeaky.table;

import co.touchlab.squeaky.field.FieldsEnum;
import co.touchlab.squeaky.field.ForeignCollectionInfo;

public class TableInfo<T> {
    public final String tableName;
    /** The columns, in the order fillRow reads them. */
    public final FieldsEnum[] fields;
    public final ForeignCollectionInfo[] foreignCollections;

    public TableInfo(Class<T> dataClass, String tableName, FieldsEnum[] fields,
            ForeignCollectionInfo[] foreignCollections) {
        this.tableName = tableName;
        this.fields = fields;
        this.foreignCollections = foreignCollections;
    }
}
