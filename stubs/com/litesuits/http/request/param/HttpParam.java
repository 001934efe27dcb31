// Stand-in for LiteHttp's parameter annotation (com.litesuits.http.request.param.HttpParam): the
// name a field is sent under.
package com.litesuits.http.request.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpParam {
    String value();
}
