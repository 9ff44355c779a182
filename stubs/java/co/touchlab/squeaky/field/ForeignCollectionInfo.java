// Stand-in for the Squeaky ORM runtime: describes a model's collection of child rows, found by the
// child's foreign field that points back at the model.
package co.touchlab.squeaky.field;

public class ForeignCollectionInfo {
    /** Column to order the children by, or null for no order. */
    public final String orderBy;
    /** The child's field that references the parent. */
    public final String foreignFieldName;
    /** The parent's collection field. */
    public final String fieldName;

    public ForeignCollectionInfo(boolean eager, int maxEagerLevel, String orderBy,
            String foreignFieldName, String fieldName, Class<?> componentType) {
        this.orderBy = orderBy;
        this.foreignFieldName = foreignFieldName;
        this.fieldName = fieldName;
    }
}
