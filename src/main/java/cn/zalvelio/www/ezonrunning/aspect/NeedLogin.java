/*
 * Marks code that may run only for a bound user; runtime retention lets LoginAspect read
 * finishActivity.
 */
package cn.zalvelio.www.ezonrunning.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedLogin {
    boolean finishActivity() default false;
}
