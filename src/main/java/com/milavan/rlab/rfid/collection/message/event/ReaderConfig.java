/*
 * Marks a method that ConfigChangedProcessor calls by reflection with the new RFIDConfig. Runtime
 * retention lets getAnnotation see it.
 */
package com.milavan.rlab.rfid.collection.message.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReaderConfig {

}
