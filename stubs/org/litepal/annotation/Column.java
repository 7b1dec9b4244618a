// Stand-in for LitePal's annotation.Column (LitePal is not served by any reachable registry):
// marks a model field's column; defaultValue becomes the column's DEFAULT in the table this
// project's replacement org.litepal.LitePal creates.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Column default, written as text ("0", "false", "abc"). Empty: no default. */
    String defaultValue() default "";
}
