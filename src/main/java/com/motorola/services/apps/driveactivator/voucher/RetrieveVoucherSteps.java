/*
 * Guice binding annotation that keeps the voucher step set apart from any other HandlerBase
 * bindings. It is allowed only on fields and kept at runtime so the injector can read it.
 */
package com.motorola.services.apps.driveactivator.voucher;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RetrieveVoucherSteps {
}
