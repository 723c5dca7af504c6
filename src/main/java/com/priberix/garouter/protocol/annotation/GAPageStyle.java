/*
 * Runtime retention lets the page style be read from the class by reflection; omitting getPageType
 * gives normal.
 */
package com.priberix.garouter.protocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a page class's stack style.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GAPageStyle {
    GAPageType getPageType() default GAPageType.normal;
}
