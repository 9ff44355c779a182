// Stand-in for the Squeaky ORM runtime: marks a model's collection of child rows. The generated
// mappers carry what it says; nothing reads it at run time.
package co.touchlab.squeaky.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ForeignCollectionField {
    boolean eager() default false;

    String foreignFieldName() default "";
}
