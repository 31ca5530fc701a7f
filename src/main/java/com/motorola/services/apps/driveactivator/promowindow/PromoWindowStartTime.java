/*
 * Guice binding annotation that separates the promotion start time from other Long bindings;
 * runtime retention lets injection read it on fields and parameters.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface PromoWindowStartTime {

}
