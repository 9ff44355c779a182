// Stand-in for the Squeaky ORM runtime: implemented by each generated mapper's Fields enum, whose
// constant order is the table's column order.
package co.touchlab.squeaky.field;

public interface FieldsEnum {
    FieldType getFieldType();
}
