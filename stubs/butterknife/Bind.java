/* Stand-in for ButterKnife 7's @Bind (ButterKnife 7 and 8.8.1 both ship a class butterknife.ButterKnife, so 7's jar can't stand
   beside 8.8.1 in the pom): the code's ButterKnife 7 binders (`X$$ViewBinder`) do the binding; this annotation only marks the fields. */
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

@Retention(CLASS)
@Target(FIELD)
public @interface Bind {
    /** View ID to which the field will be bound. */
    int[] value();
}
