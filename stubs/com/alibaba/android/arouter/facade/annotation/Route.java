// Stand-in for ARouter's @Route (com.alibaba:arouter-annotation): not the real library.
// RUNTIME retention, so that the stand-in router finds the annotated classes by reflection.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** Path of the route, e.g. "/main/main". */
    String path();

    String name() default "";

    int extras() default Integer.MIN_VALUE;
}
