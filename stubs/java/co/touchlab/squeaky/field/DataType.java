// Stand-in for the Squeaky ORM runtime: the column data types the generated mappers name.
package co.touchlab.squeaky.field;

public enum DataType {
    STRING("TEXT"),
    INTEGER("INTEGER");

    /** Column type used in CREATE TABLE. */
    public final String sqlType;

    DataType(String sqlType) {
        this.sqlType = sqlType;
    }
}
