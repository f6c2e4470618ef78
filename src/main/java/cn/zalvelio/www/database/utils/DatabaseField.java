package cn.zalvelio.www.database.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the annotated fields can be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    public boolean id() default false;
    /**
     * Fields allow null unless this is set to false.
     */
    public boolean canBeNull() default true;
}
