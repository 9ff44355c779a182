// Stand-in for the Squeaky ORM runtime: marks a stored model class, whose table is described by
// the generated <Model>$$Configuration mapper beside it. Nothing reads it at run time.
package co.touchlab.squeaky.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DatabaseTable {
}
