// Stand-in for Weex's JS method annotation (com.taobao.weex.annotation.JSMethod): marks module and
// component methods pages may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    String NOT_SET = "_";

    String alias() default NOT_SET;

    boolean uiThread() default true;
}
