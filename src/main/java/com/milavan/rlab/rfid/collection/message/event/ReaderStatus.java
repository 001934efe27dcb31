/*
 * Marks a no-argument method that ReaderStatusProcessor calls when the event's status is listed in
 * values. The default empty list never matches.
 */
package com.milavan.rlab.rfid.collection.message.event;

import com.milavan.rlab.rfid.RFIDReaderStatus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReaderStatus {
    RFIDReaderStatus.Status[] values() default {};
}
