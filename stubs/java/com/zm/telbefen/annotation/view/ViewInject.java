/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that AActivity fills from the layout by id; click names a method of the
 * activity, taking a View, that the view's clicks call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int id();

    String click() default "";
}
