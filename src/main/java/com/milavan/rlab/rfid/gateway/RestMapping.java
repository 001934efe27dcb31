/*
 * Runtime-visible annotation on classes and methods whose name and path parts GatewayManager joins
 * with the file separator into routing keys.
 */
package com.milavan.rlab.rfid.gateway;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RestMapping {

    String name() default "";

    String path() default "";
}
