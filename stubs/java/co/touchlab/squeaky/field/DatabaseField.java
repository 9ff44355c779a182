// Stand-in for the Squeaky ORM runtime: marks a stored model field. The generated mappers carry
// what it says; nothing reads it at run time.
package co.touchlab.squeaky.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    boolean id() default false;

    boolean generatedId() default false;

    boolean foreign() default false;

    boolean foreignAutoRefresh() default false;
}
